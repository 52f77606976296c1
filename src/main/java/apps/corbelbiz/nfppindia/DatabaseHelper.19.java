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

/**
 * Queues locally pending rows into the "patch" table as JSON payloads; each sync method opens the
 * database on entry and always closes it in its finally block.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
    private SQLiteDatabase mDatabase;
    private Context mContext;
    SharedPreferences pref;
	/**
	 * Moves every irrigation_data row with flag '10' into patches of up to six rows and sets those
	 * rows to flag '20'. Returns true when nothing is pending or the last batch was stored, and
	 * false on a failed insert or a caught exception.
	 */
	public boolean SyncIrrigationData() {
		openDatabase();
		try {
			JSONObject jsnobject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject patchobject = new JSONObject();
			JSONArray patcharray = new JSONArray();
			String sql= "SELECT irrigation_data_id,irrigation_data_farmer_id,irrigation_data_plot_id,irrigation_data_date,irrigation_data_crop_id,irrigation_data_crop_management_practice_id," +
					"irrigation_data_applied,flag FROM irrigation_data   where flag='10'";
			Cursor cur = mDatabase.rawQuery(sql, null);

			Log.d(" "+"irrigation_data","count"+cur.getCount());

			// With no pending rows there is nothing to queue, and that counts as success.
			if(cur.getCount()==0){
				return true;
			}
			cur.moveToFirst();
			boolean temp=false;
			while (cur.isAfterLast() == false) {
				JSONObject jsnobject2 = new JSONObject();

				// JSONObject.put with a null value removes the key, so JSONObject.NULL is used to
				// keep every column in the payload as an explicit JSON null.
				jsnobject2.put("irrigation_data_id",cur.getString(0) == null ? JSONObject.NULL
						: cur.getString(0));
				jsnobject2.put("irrigation_data_farmer_id",cur.getString(1) == null ? JSONObject.NULL
						: cur.getString(1));
				jsnobject2.put("irrigation_data_plot_id",cur.getString(2) == null ? JSONObject.NULL
						: cur.getString(2));
				jsnobject2.put("irrigation_data_date",cur.getString(3) == null ? JSONObject.NULL
						: cur.getString(3));
				jsnobject2.put("irrigation_data_crop_id",cur.getString(4) == null ? JSONObject.NULL
						: cur.getString(4));
				jsnobject2.put("irrigation_data_crop_management_practice_id",cur.getString(5) == null ? JSONObject.NULL
						: cur.getString(5));
				jsnobject2.put("irrigation_data_applied",cur.getString(6) == null ? JSONObject.NULL
						: cur.getString(6));

				jsonArray.put(jsnobject2);

				// The batch is flushed once it holds six rows or the cursor is on its final row.
				// For example, 14 pending rows give patches of 6, 6 and 2.
				if(jsonArray.length()>5 ||   cur.isLast()){
					// The flag update and the patch insert share one transaction, which is marked
					// successful only when the insert returns a row id.
					mDatabase.beginTransaction();
					String idsql="";
					for(int t=0; t < jsonArray.length(); t++){
						JSONObject c = jsonArray.getJSONObject(t);
						if (idsql.contentEquals("")){
							idsql="`irrigation_data_id`='"+c.getString("irrigation_data_id")+"'" ;
						}else{
							idsql=idsql+" OR `irrigation_data_id`='"+c.getString("irrigation_data_id")+"'";
						}
					}
					String query;
					// Setting flag '20' keeps these rows out of the flag='10' query on later runs,
					// so they are not queued twice.
					query = "UPDATE irrigation_data set `flag`='20' where "+idsql+";";
					Log.e("idsql"," "+query);
					mDatabase.execSQL(query);
					patchobject.put("table", "irrigation_data");
					patchobject.put("data", jsonArray); 			// create patchobject

					patcharray.put(patchobject);
					jsnobject.put("patch", patcharray);

					// Insert to local patch table...
					ContentValues contentValues = new ContentValues();
					contentValues.put("patch_no", getSyncPatchID());
					contentValues.put("patch_value", jsnobject.toString());
					contentValues.put("patch_status", "10");

					Log.e("patch",jsnobject.toString());

					Log.e("patchsql", " " + contentValues.toString());
					long j = mDatabase.insert("patch",
							null, contentValues);

					// The builders are reset after every flush so the next patch holds only rows
					// read after this point.
					jsnobject = new JSONObject();
					jsonArray = new JSONArray();
					patchobject = new JSONObject();
					patcharray = new JSONArray();

					if (!(j != -1)) {
						Toast.makeText(
								mContext,
								"Error inserting patch "
										+ "irrigation_data", Toast.LENGTH_SHORT)
								.show();
						temp = false;
						// Breaking the loop..
						break;
					}else {
						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();
						temp=true;
					}
				}
				cur.moveToNext();
			}


			cur.close();
			// This reflects only the most recently flushed batch.
			return temp;
		} catch (JSONException | SQLException | OutOfMemoryError e) {
			Log.d(" "+"irrigation_data","exception>>"+e);
			e.printStackTrace();
		}
		finally {
			closeDatabase();
		}
		return false;
	}
	/**
	 * Same batching as SyncIrrigationData, but only for visit reports of the crop stored in
	 * preferences. Reports with a picture bypass the batch.
	 */
	public boolean SyncVisitReport() {
		openDatabase();
		try {
			JSONObject jsnobject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject patchobject = new JSONObject();
			JSONArray patcharray = new JSONArray();
			String sql= "SELECT visit_report_id,visit_report_farmer_id,visit_report_plot_id,visit_report_latitude,visit_report_longitude," +
					"visit_report_date,visit_report_note,visit_report_img,flag,visit_report_crop_id FROM visit_report  " +
					" where flag='10'  AND visit_report_crop_id =?";
			// If no crop id has been saved, the query matches crop id "0".
			Cursor cur = mDatabase.rawQuery(sql, new String[]{pref.getString(GlobalStuffs.pref_crop_id, "0")});

			Log.d(" "+"visit_report","count"+cur.getCount());

			if(cur.getCount()==0){
				return true;
			}

			cur.moveToFirst();
			boolean temp=false;
			while (cur.isAfterLast() == false) {
				JSONObject jsnobject2 = new JSONObject();

				jsnobject2.put("visit_report_id",cur.getString(0) == null ? JSONObject.NULL
						: cur.getString(0));
				jsnobject2.put("visit_report_farmer_id",cur.getString(1) == null ? JSONObject.NULL
						: cur.getString(1));
				jsnobject2.put("visit_report_plot_id",cur.getString(2) == null ? JSONObject.NULL
						: cur.getString(2));
				jsnobject2.put("visit_report_latitude",cur.getString(3) == null ? JSONObject.NULL
						: cur.getString(3));
				jsnobject2.put("visit_report_longitude",cur.getString(4) == null ? JSONObject.NULL
						: cur.getString(4));
				jsnobject2.put("visit_report_date",cur.getString(5) == null ? JSONObject.NULL
						: cur.getString(5));
				jsnobject2.put("visit_report_note",cur.getString(6) == null ? JSONObject.NULL
						: cur.getString(6));
				jsnobject2.put("visit_report_img",cur.getString(7) == null ? JSONObject.NULL
						: cur.getString(7));
				jsnobject2.put("visit_report_crop_id",cur.getString(9) == null ? JSONObject.NULL
						: cur.getString(9));

				// Reports with a picture go into a patch of their own
				if(cur.getString(7)!=null) {
					mDatabase.beginTransaction();
					JSONArray jsonArray1 = new JSONArray();
					jsonArray1.put(jsnobject2);

					JSONObject patchobject1 = new JSONObject();
					patchobject1.put("table", "visit_report");
					patchobject1.put("data", jsonArray1);
					JSONArray patcharray1 = new JSONArray();
					patcharray1.put(patchobject1);
					JSONObject jsnobject1 = new JSONObject();
					jsnobject1.put("patch", patcharray1);
					ContentValues contentValues1 = new ContentValues();
					contentValues1.put("patch_no", getSyncPatchID());
					contentValues1.put("patch_value", jsnobject1.toString());
					// The image name is kept in its own column alongside the JSON so it can be
					// found without parsing patch_value.
					contentValues1.put("patch_picture_name", cur.getString(7));
					contentValues1.put("patch_status", "10");
					Log.e("patchsql", " " + contentValues1.toString());

					long l = mDatabase.insert("patch", null, contentValues1);
					// In this branch the row's flag changes only after its patch row has been
					// inserted, so a failed insert leaves the report at '10'.
					if (l != -1) {
						String query;
						String id = jsnobject2.getString("visit_report_id");
						query = "UPDATE " + "visit_report" + " SET `flag`='20'" + " WHERE `visit_report_id`=" + id + ";";
						mDatabase.execSQL(query);
						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();
						temp=true;

					} else {
						Toast.makeText(
								mContext,
								"Inserting to patch table error, "
										+ "visit_report",
								Toast.LENGTH_SHORT).show();
					}
				}else{
					jsonArray.put(jsnobject2);
					// Only picture-less reports count toward the six-row limit, so a patch can
					// also be flushed with fewer rows when the cursor reaches its last row.
					if(jsonArray.length()>5 ||   cur.isLast()){
						mDatabase.beginTransaction();
						String idsql="";
						for(int t=0; t < jsonArray.length(); t++){
							JSONObject c = jsonArray.getJSONObject(t);
							if (idsql.contentEquals("")){
								idsql="`visit_report_id`='"+c.getString("visit_report_id")+"'" ;
							}else{
								idsql=idsql+" OR `visit_report_id`='"+c.getString("visit_report_id")+"'";
							}
						}
						String query;
						query = "UPDATE visit_report set `flag`='20' where "+idsql+";";
						Log.e("idsql"," "+query);
						mDatabase.execSQL(query);
						patchobject.put("table", "visit_report");
						patchobject.put("data", jsonArray); 			// create patchobject

						patcharray.put(patchobject);
						jsnobject.put("patch", patcharray);

						// Insert to local patch table...
						ContentValues contentValues = new ContentValues();
						contentValues.put("patch_no", getSyncPatchID());
						contentValues.put("patch_value", jsnobject.toString());
						contentValues.put("patch_status", "10");

						Log.e("patch",jsnobject.toString());

						Log.e("patchsql", " " + contentValues.toString());
						long j = mDatabase.insert("patch",
								null, contentValues);

						jsnobject = new JSONObject();
						jsonArray = new JSONArray();
						patchobject = new JSONObject();
						patcharray = new JSONArray();

						if (!(j != -1)) {
							Toast.makeText(
									mContext,
									"Error inserting patch "
											+ "visit_report", Toast.LENGTH_SHORT)
									.show();
							temp = false;
							// Breaking the loop..
							break;
						}else {
							mDatabase.setTransactionSuccessful();
							mDatabase.endTransaction();
							temp=true;
						}
					}
				}
				cur.moveToNext();
			}


			cur.close();
			return temp;
		} catch (JSONException | SQLException | OutOfMemoryError e) {
			Log.d(" "+"visit_report","exception>>"+e);
			e.printStackTrace();
		}
		finally {
			closeDatabase();
		}
		return false;
    }

}
