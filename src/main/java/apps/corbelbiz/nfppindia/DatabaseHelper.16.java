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
	SharedPreferences pref;
	private Context mContext;

	/**
	 * Packs crop_loss rows still flagged '10' for the selected crop into patch rows, marking each
	 * packed row '20'; returns true when nothing is pending or all batches are stored, false on
	 * JSON, SQL or memory errors.
	 */
	public boolean SyncCropLoss()
	{
		openDatabase();
		try
		{
			Cursor c = null;
			JSONObject jsonObject = new JSONObject();
			JSONArray mainArrayData = new JSONArray();
			JSONArray jArray = new JSONArray();
			JSONObject jsonfinalObject = new JSONObject();
			// Uses the crop id from preferences, or "0" when none is stored.
			String query = "SELECT crop_loss_id,crop_loss_farmer_id,crop_loss_plot_id,crop_loss_reason,crop_loss_percentage,crop_loss_crop_id,flag FROM crop_loss   where flag='10'  AND crop_loss_crop_id =" + pref.getString(GlobalStuffs.pref_crop_id,"0");
			c = mDatabase.rawQuery(query, null);
			Log.d(" " + "crop_loss", "count" + c.getCount());
			if (c.getCount() == 0) {
				return true;
			}
			c.moveToFirst();
			while (!c.isAfterLast()) {
				JSONObject jsonObject1 = new JSONObject();
				try {
					jsonObject1.put("crop_loss_id", (c.getString(0) == null) ? JSONObject.NULL : c.getString(0));
					jsonObject1.put("crop_loss_farmer_id", (c.getString(1) != null) ? c.getString(1) : JSONObject.NULL);
					jsonObject1.put("crop_loss_plot_id", (c.getString(2) != null) ? c.getString(2) : JSONObject.NULL);
					jsonObject1.put("crop_loss_reason", (c.getString(3) != null) ? c.getString(3) : JSONObject.NULL);
					jsonObject1.put("crop_loss_percentage", (c.getString(4) != null) ? c.getString(4) : JSONObject.NULL);
					jsonObject1.put("crop_loss_crop_id", (c.getString(5) != null) ? c.getString(5) : JSONObject.NULL);
					jArray.put(jsonObject1);

					// Flush a batch once more than 5 rows are collected or the last row is reached
					if(jArray.length()>5 ||  c.isLast())
					{
						// A batch holds at most six rows, so 14 pending rows become patches of 6,
						// 6 and 2.
						mDatabase.beginTransaction();
						String idsql = "";
						for (int i = 0; i < jArray.length(); i++) {

							if (idsql.contentEquals("")) {
								idsql = "`crop_loss_id`='" + jArray.getJSONObject(i).getString("crop_loss_id") + "'";
							} else {
								idsql += " OR `crop_loss_id`='" + jArray.getJSONObject(i).getString("crop_loss_id") + "'";
							}
						}
						// For ids 3 and 7 this gives: UPDATE crop_loss set `flag`='20' where
						// `crop_loss_id`='3' OR `crop_loss_id`='7';
						idsql = "UPDATE " + "crop_loss" + " set `flag`='20' where " + idsql + ";";
						Log.e("idsql", " " + idsql);
						mDatabase.execSQL(idsql);
						jsonObject.put("table", "crop_loss");
						jsonObject.put("data", jArray);
						mainArrayData.put(jsonObject);
						// Each patch holds {"patch":[{"table":"crop_loss","data":[...]}]} for this
						// batch only.
						jsonfinalObject.put("patch", mainArrayData);
						ContentValues values = new ContentValues();
						values.put("patch_no", getSyncPatchID());
						values.put("patch_value", jsonfinalObject.toString());
						values.put("patch_status", "10");
						Log.e("patch",jsonfinalObject.toString());
						Log.e("patchsql", " " + values.toString());
						long r = mDatabase.insert("patch", null, values);
						// The builders are reset so the next patch does not repeat earlier
						// batches.
						jsonfinalObject = new JSONObject();
						mainArrayData = new JSONArray();
						jsonObject = new JSONObject();
						jArray = new JSONArray();

						if (r == -1) {
							Toast.makeText(mContext, "Error inserting patch " + "crop_loss", Toast.LENGTH_SHORT).show();
							c.close();
							return false;
						} else {
							// The flag update and patch insert share one transaction, marked
							// successful only when the insert returns a row id.
							mDatabase.setTransactionSuccessful();
							mDatabase.endTransaction();
						}
					}
				} catch (JSONException e) {
					Log.d(" " + "crop_loss", "exception>>" + e);
					e.printStackTrace();
					return false;
				} catch (SQLException ex) {
					Log.d(" " + "crop_loss", "exception>>" + ex);
					ex.printStackTrace();
					return false;
				} catch (OutOfMemoryError e) {
					Log.d(" " + "crop_loss", "exception>>" + e);
					e.printStackTrace();
					return false;
				}
				c.moveToNext();
			}
			c.close();
			return true;
		} catch (SQLException ex) {
			Log.d(" " + "crop_loss", "exception>>" + ex);
			ex.printStackTrace();
			return false;
		} catch (OutOfMemoryError v) {
			Log.d(" " + "crop_loss", "exception>>" + v);
			v.printStackTrace();
			return false;
		} finally {
			// Runs on every return path, including the early return when no rows are found.
			closeDatabase();
		}
	}


}
