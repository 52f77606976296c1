package apps.corbelbiz.nfppindia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper{

	private Context mContext;
	private SQLiteDatabase mDatabase;

	/**
	 * Reads flagged plot rows, packs them into sync patch records in batches
	 * and marks the rows as sent.
	 */
	public boolean SyncPlot() {
		boolean status=false;
		openDatabase();
		try {
			JSONObject jobj = new JSONObject();
			JSONObject patchobj;
			JSONObject tobj = new JSONObject();;
			JSONArray patchArr;
			JSONArray tarr = new JSONArray();;
			patchArr = new JSONArray();
			String query;
			Cursor datacursor;
			query = "SELECT `id`, `plot_farmer_plot_id`, `plot_farmer_id`, `plot_area`, `plot_crop_id`, `plot_stage`, `plot_name`, `plot_address`, `plot_longitude`, `plot_latitude` FROM plot where flag='10' ";

			datacursor = mDatabase.rawQuery(query, null);

			Log.d("plot","count"+datacursor.getCount());
			Log.d("", "");
			// No flagged rows counts as success.
			if (datacursor.getCount() == 0) {
				status=true;
				return status;
			}
			datacursor.moveToFirst();
			while (!datacursor.isAfterLast()) {
				patchobj = new JSONObject();
				// A null column is written as JSON null, because putting a Java null would drop
				// the key.
				patchobj.put("id", datacursor.getString(0) == null ? JSONObject.NULL : datacursor.getString(0));
				patchobj.put("plot_id", datacursor.getString(1) == null ? JSONObject.NULL : datacursor.getString(1));
				patchobj.put("plot_farmer_id", datacursor.getString(2) == null ? JSONObject.NULL : datacursor.getString(2));
				patchobj.put("plot_area", datacursor.getString(3) == null ? JSONObject.NULL : datacursor.getString(3));
				patchobj.put("plot_crop_id", datacursor.getString(4) == null ? JSONObject.NULL : datacursor.getString(4));
				patchobj.put("plot_stage", datacursor.getString(5) == null ? JSONObject.NULL : datacursor.getString(5));
				patchobj.put("plot_name", datacursor.getString(6) == null ? JSONObject.NULL : datacursor.getString(6));
				patchobj.put("plot_address", datacursor.getString(7) == null ? JSONObject.NULL : datacursor.getString(7));
				patchobj.put("plot_longitude", datacursor.getString(8) == null ? JSONObject.NULL : datacursor.getString(8));
				patchobj.put("plot_latitude", datacursor.getString(9) == null ? JSONObject.NULL : datacursor.getString(9));

				patchArr.put(patchobj);
				// A batch is flushed once it holds more than five rows or the last row is reached
				if (patchArr.length() > 5 || datacursor.isLast()) {
					mDatabase.beginTransaction();
					String whereidclause="";
					String[] whereArgs = new String[patchArr.length()];
					for(int k=0;k<patchArr.length();k++) {
						// The "plot_id" key holds the plot_farmer_plot_id column, so the UPDATE
						// matches on that column with one placeholder per batched row.
						whereArgs[k] = patchArr.getJSONObject(k).getString("plot_id");
						if(whereidclause.contentEquals(""))
							whereidclause = "`plot_farmer_plot_id`=?";
						else
							whereidclause += " OR `plot_farmer_plot_id`=?";
					}
					String wrhouse;
					wrhouse = "UPDATE plot set `flag`='20' where " +whereidclause+";";
					Log.e("idsql", " " + wrhouse);
					// Moving flag from 10 to 20 keeps these rows out of the next run, which
					// selects only flag 10.
					mDatabase.execSQL(wrhouse, whereArgs);

					tobj.put("table", "plot");
					tobj.put("data", patchArr);

					tarr.put(tobj);

					// Each record has the shape {"patch":[{"table":"plot","data":[...]}]}.
					jobj.put("patch", tarr);

					ContentValues contentValues = new ContentValues();
					contentValues.put("patch_no", getSyncPatchID());
					contentValues.put("patch_value", jobj.toString());
					contentValues.put("patch_status", "10");
					Log.e("patch", jobj.toString());

					Log.e("patchsql", " " + contentValues.toString());
					long patchid = mDatabase.insert("patch", null, contentValues);
					// New objects let the next record carry only the next batch.
					jobj = new JSONObject();
					tarr = new JSONArray();
					tobj = new JSONObject();
					patchArr = new JSONArray();
					if (patchid == -1) {
						status = false;
						Toast.makeText(mContext, "Error inserting patch plot", Toast.LENGTH_SHORT).show();
						break;
					}
					else {
						// The flag update and the patch insert commit together, and only when the
						// insert returned a row id.
						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();
						status=true;
					}
				}
				datacursor.moveToNext();
			}
			datacursor.close();
			return status;
		} catch (JSONException | SQLException | OutOfMemoryError je) {
			Log.d("plot", "JSON exception>>" + je);
			je.printStackTrace();
			return false;
		} finally {
			closeDatabase();
		}
	}

}
