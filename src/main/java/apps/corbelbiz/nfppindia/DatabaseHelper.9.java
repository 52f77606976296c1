package apps.corbelbiz.nfppindia;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {
	private SQLiteDatabase mDatabase;
	private Context mContext;
	SharedPreferences pref;

	/**
	 * Queues unsent germination rows (flag '10') for the selected crop as patch records and marks
	 * them sent (flag '20'). Returns true when there is nothing to send.
	 */
	public boolean SyncDoG() {
		openDatabase();
		Object String_DoG_Id;
		Object String_DoG_Plot_Id;
		Object String_DoG_Farmer_Id;
		Object String_DoG_Date;
		Object String_DoG_Crop_Id;
		try {
			JSONObject patchdetails = new JSONObject();
			JSONArray data1 = new JSONArray();
			JSONObject patch = new JSONObject();
			JSONArray rows = new JSONArray();

			String selectQuery = "SELECT date_of_germination_id, date_of_germination_plot_id,"
					+ "date_of_germination_farmer_id, date_of_germination_date, date_of_germination_crop_id FROM date_of_germination where flag='10' "
					+ " AND date_of_germination_crop_id =?";
			Cursor c = mDatabase.rawQuery(selectQuery,
					new String[] { pref.getString(GlobalStuffs.pref_crop_id, "0") });
			Log.d("DOG", "count" +c.getCount());

			Log.d("", "");
			if (c.getCount() == 0)
				return true;
			c.moveToFirst();

			boolean inserted = false;
			while (!c.isAfterLast()) {
				JSONObject props = new JSONObject();

				// JSONObject.NULL keeps the key in the payload; putting a Java null would drop the
				// key.
				String_DoG_Id = c.getString(0) == null ? JSONObject.NULL : c.getString(0);
				props.put("id", String_DoG_Id);
				String_DoG_Plot_Id = c.getString(1) == null ? JSONObject.NULL : c.getString(1);
				props.put("date_of_germination_plot_id", String_DoG_Plot_Id);
				String_DoG_Farmer_Id = c.getString(2) == null ? JSONObject.NULL : c.getString(2);
				props.put("date_of_germination_farmer_id", String_DoG_Farmer_Id);
				String_DoG_Date = c.getString(3) == null ? JSONObject.NULL : c.getString(3);
				props.put("date_of_germination_date", String_DoG_Date);
				String_DoG_Crop_Id = c.getString(4) == null ? JSONObject.NULL : c.getString(4);
				props.put("date_of_germination_crop_id", String_DoG_Crop_Id);

				rows.put(props);
				// Rows are sent in batches; flush when the batch is full or on the last row
				if (rows.length() > 5 || c.isLast()) {
					// The size check runs after the put, so a batch flushes at six rows: 14 rows
					// give batches of 6, 6 and 2.
					String idsql ="";
					// The flag update and the patch insert share one transaction, so rows are
					// marked '20' only when their patch is committed.
					mDatabase.beginTransaction();
					for (int j = 0; j < rows.length(); j++) {
						if (idsql.contentEquals(""))
							idsql = "`date_of_germination_id`='"
									+ rows.getJSONObject(j).getString("id")
									+ "'";
						else
							idsql += " OR "
									+ "`date_of_germination_id`='"
									+ rows.getJSONObject(j).getString("id")
									+ "'";
					}

					String SQLUpdate_SyncStatus = "UPDATE date_of_germination set `flag`='20' where "
							+ idsql + ";";

					Log.e("idsql", " " + SQLUpdate_SyncStatus);

					mDatabase.execSQL(SQLUpdate_SyncStatus);

					patch.put("table", "date_of_germination");
					patch.put("data", rows);
					data1.put(patch);
					patchdetails.put("patch", data1);
					ContentValues cv = new ContentValues();
					cv.put("patch_no", getSyncPatchID());
					cv.put("patch_value", patchdetails.toString());
					cv.put("patch_status", "10");
					Log.e("patch", patchdetails.toString());
					Log.e("patchsql", " " + cv.toString());
					long result = mDatabase.insert("patch", null, cv);

					// Fresh containers keep each patch to its own batch instead of piling up
					// earlier batches.
					patchdetails = new JSONObject();
					data1 = new JSONArray();
					patch = new JSONObject();
					rows = new JSONArray();

					if (result == -1) {
						Toast.makeText(mContext,
								"Error inserting patch plot", 0).show();
						inserted = false;
						break;
					}
					mDatabase.setTransactionSuccessful();
					mDatabase.endTransaction();
					inserted = true;
				}
				c.moveToNext();
			}

			c.close();
			// True only if every batch inserted, since the first failure breaks with false.
			return inserted;

		} catch (JSONException | SQLException | OutOfMemoryError je) {
			Log.d("plot", "JSON exception>>" + je);
			je.printStackTrace();
			return false;
		} finally {
			// Runs on every exit, including the early empty-result return.
			closeDatabase();
		}
	}
}
