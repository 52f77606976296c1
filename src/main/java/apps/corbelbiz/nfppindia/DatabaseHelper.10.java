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

public class DatabaseHelper extends SQLiteOpenHelper 
{
	/**
	 * SQLiteDatabase for accessing database
	 */
	private SQLiteDatabase mDatabase;
	
	private Context mContext;
	
	SharedPreferences pref;
	
	/**
	 * Inserts the records of the pest_disease_alert table that are not yet synced for the current crop
	 * into the patch table. Records with a picture get a patch of their own, the others are sent in batches.
	 * @return true if there was nothing to sync or the last patch was inserted, else false
	 */
	public boolean SyncPestDiseaseAlert()
	{
		openDatabase();
		
		try {
			JSONObject json_all = new JSONObject();
			JSONArray jsonArray_value = new JSONArray();
			JSONObject json_value = new JSONObject();
			JSONArray jsonArray_data = new JSONArray();
			
			String SQL_SELECT_TABLE = "SELECT pest_disease_alert_id," +
			"pest_disease_alert_plot_id," +
			"pest_disease_alert_date," +
			"pest_disease_alert_crop_pest_disease_id," +
			"pest_disease_alert_area_affected," +
			"pest_disease_alert_observation," +
			"pest_disease_alert_escalate," +
			"pest_disease_alert_image," +
			"pest_disease_alert_disease_other,"+
			"pest_disease_alert_farmer_id,"+
			"flag," +
			"pest_disease_alert_crop_id "+
			"FROM pest_disease_alert "+
			"  where flag='10' " +
			" AND pest_disease_alert_crop_id =?";
			// Only rows flagged '10' for the crop id stored in preferences are read. If no crop id
			// is stored, "0" is used.
			Cursor cur_table = mDatabase.rawQuery(SQL_SELECT_TABLE,
					new String[]{pref.getString(GlobalStuffs.pref_crop_id, "0")});
			
			Log.d("plot", "count"+ cur_table.getCount() );
			// Nothing to sync counts as success. The finally block still closes the database.
			if(cur_table.getCount() == 0)
				return true;
			else
			{
				cur_table.moveToFirst();
			
				// Holds the result of the most recent patch insert only, so an earlier failure is
				// overwritten by a later success.
				int Status_Flag =0;
				while(!cur_table.isAfterLast())
				{
					// Convert each row to JSONObject
					JSONObject json_data = new JSONObject();
					// JSONObject.NULL keeps the key in the JSON with a null value, because putting
					// a Java null would drop the key.
					json_data.put("id", cur_table.getString(0) == null ? JSONObject.NULL : cur_table.getString(0));
					json_data.put("pest_disease_alert_plot_id", cur_table.getString(1) == null ? JSONObject.NULL : cur_table.getString(1));
					json_data.put("pest_disease_alert_date", cur_table.getString(2) == null ? JSONObject.NULL : cur_table.getString(2));
					json_data.put("pest_disease_alert_crop_pest_disease_id", cur_table.getString(3) == null ? JSONObject.NULL : cur_table.getString(3));
					json_data.put("pest_disease_alert_area_affected", cur_table.getString(4) == null ? JSONObject.NULL : cur_table.getString(4));
					json_data.put("pest_disease_alert_observation", cur_table.getString(5) == null ? JSONObject.NULL : cur_table.getString(5));
					json_data.put("pest_disease_alert_escalate", cur_table.getString(6) == null ? JSONObject.NULL : cur_table.getString(6));
					json_data.put("pest_disease_alert_image", cur_table.getString(7) == null ? JSONObject.NULL : cur_table.getString(7));
					// The JSON key differs from the column name pest_disease_alert_disease_other.
					json_data.put("pest_disease_alert_crop_pest_disease_other", cur_table.getString(8) == null ? JSONObject.NULL : cur_table.getString(8));
					json_data.put("pest_disease_alert_farmer_id", cur_table.getString(9) == null ? JSONObject.NULL : cur_table.getString(9));
					// Column 10 (flag) is not sent.
					json_data.put("pest_disease_alert_crop_id", cur_table.getString(11) == null ? JSONObject.NULL : cur_table.getString(11));

					String imgeName = cur_table.getString(7);
					
					// A record with a picture is never added to the batch. Its patch also stores
					// the picture name.
					if(imgeName!=null)
					{
						// A record with a picture gets a patch of its own
						mDatabase.beginTransaction();
						
						JSONArray jsonArray_picture_data = new JSONArray();
					
						jsonArray_picture_data.put(json_data);
						
						JSONObject json_picture_value = new JSONObject();
					
						json_picture_value.put("table", "pest_disease_alert");	
						json_picture_value.put("data", jsonArray_picture_data);
						
						JSONArray jsonArray_picture_value = new JSONArray();
					
						jsonArray_picture_value.put(json_picture_value);

						JSONObject json_picture_all = new JSONObject();
						json_picture_all.put("patch", jsonArray_picture_value);
					
						// Building the content values
						ContentValues content_values = new ContentValues();
		
						content_values.put("patch_no", getSyncPatchID());
						content_values.put("patch_value", json_picture_all.toString());
						content_values.put("patch_picture_name", imgeName);
						content_values.put("patch_status", "10");

						Log.e("patchsql"," "+content_values.toString());
	
						long ret_pk = mDatabase.insert("patch", null, content_values);
						
						if(ret_pk != -1)
						{
							// The flag is set to '20' only when the patch row was inserted, in the
							// same transaction, so a record is never marked sent without a patch.
							String SQL_UPDATE_TABLE_PLOT = "UPDATE pest_disease_alert SET `flag`='20' WHERE `pest_disease_alert_id`="+
							json_data.getString("id")+";";
							mDatabase.execSQL(SQL_UPDATE_TABLE_PLOT);
							mDatabase.setTransactionSuccessful();
							mDatabase.endTransaction();
							Status_Flag=1;
						}
						else
						{
							// Ending without setTransactionSuccessful rolls back. The record stays
							// at '10' and the loop goes on to the next row.
							mDatabase.endTransaction();
							Toast.makeText(mContext, "Inserting to patch table error, pest_disease_alert", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						jsonArray_data.put(json_data);
						
						// Records without a picture are sent once more than five are collected or the last row is reached
						if(jsonArray_data.length() > 5 || cur_table.isLast())
						{
							mDatabase.beginTransaction();
							String idsql="";
							for(int i=0;i<jsonArray_data.length();i++)
							{
							if(idsql.contentEquals(""))
							 idsql="`pest_disease_alert_id`='"+jsonArray_data.getJSONObject(i).getString("id")+"'";
							 else
							 idsql=idsql+" OR `pest_disease_alert_id`='"+jsonArray_data.getJSONObject(i).getString("id")+"'";
							}
							// This update runs before the insert but inside the transaction, so a
							// failed insert rolls it back.
							String sql_update_patch="UPDATE pest_disease_alert set `flag`='20' where "+idsql+";";
							Log.e("idsql"," "+sql_update_patch);
							mDatabase.execSQL(sql_update_patch);	
							
			
							json_value = new JSONObject();
			
							json_value.put("table", "pest_disease_alert");	
							json_value.put("data", jsonArray_data);
		
							jsonArray_value = new JSONArray();
				
							jsonArray_value.put(json_value);
	
							json_all = new JSONObject();
							json_all.put("patch", jsonArray_value);
			
							// Building the content values
							ContentValues content_values = new ContentValues();
			
							content_values.put("patch_no", getSyncPatchID());
							content_values.put("patch_value", json_all.toString());
							content_values.put("patch_status", "10");

							Log.e("patch",json_all.toString());
							Log.e("patchsql"," "+content_values.toString());

							long ret_pk = mDatabase.insert("patch", null, content_values);
			
							// The batch is cleared whether or not the insert worked. On failure
							// the rolled-back rows remain '10' for a later sync.
							jsonArray_data = new JSONArray();
							json_value = new JSONObject();
							json_all = new JSONObject();
							if(ret_pk != -1)
							{
								mDatabase.setTransactionSuccessful();
								mDatabase.endTransaction();
								Status_Flag=1;
							}
							else
							{
								Status_Flag=0;
								mDatabase.endTransaction();
								
								Toast.makeText(mContext, "Error inserting patch pest_disease_alert", Toast.LENGTH_SHORT).show();
								// A failed batch insert stops the whole loop, unlike a failed
								// picture patch.
								break;
							}
						}
					
					}
					cur_table.moveToNext();
				}
			
				cur_table.close();
				
				if(Status_Flag==1)
					return true;
				else
					return false;
			}
		} 
		catch (JSONException | SQLException | OutOfMemoryError e) 
		{
			Log.d("plot", "JSON exception>>"+e);
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Runs on every return path, including the early return for an empty result.
			closeDatabase();
		}

	}	
}
