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

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Queues every pesticide_data row with flag '10' into the patch table as JSON batches and
     * marks the rows as flag '20'. Returns true when nothing is pending or the last batch was
     * stored, and false otherwise.
     */
    public boolean SyncPesticideData() {
    	openDatabase();
    	try {
			boolean returnValue = false;
			JSONObject objPatch = new JSONObject();
			JSONArray arr = new JSONArray();
			JSONObject ObjTable = new JSONObject();
			JSONArray arrRows = new JSONArray();
			Cursor cursor = null;

			String sql = "SELECT pesticide_data_id,pesticide_data_farmer_id,pesticide_data_plot_id,pesticide_data_pesticide_id," +
					"pesticide_data_others,pesticide_data_quanty,pesticide_data_unit_id,pesticide_data_brand,pesticide_data_pest_disease_id," +
					"pesticide_data_pest_disease_others,pesticide_data_date,pesticide_data_crop_id,pesticide_data_crop_management_practice_id,pesticide_data_applied, packets_collected,packets_disposed,disposed_by FROM pesticide_data " +
					"  where flag='10' " ;

			cursor = mDatabase.rawQuery(sql, null);
			Log.d(" " + "pesticide_data", "count" + cursor.getCount());
			// No pending rows counts as a successful sync.
			if (cursor.getCount() == 0) {
				return true;
			}

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) 
			{
				JSONObject objRows = new JSONObject();
				// A null column is stored as JSONObject.NULL so the key stays in the row object,
				// because putting a plain null would drop it.
				objRows.put("pesticide_data_id", (cursor.getString(0)==null?JSONObject.NULL:cursor.getString(0)) );  
				objRows.put("pesticide_data_farmer_id", (cursor.getString(1)==null?JSONObject.NULL:cursor.getString(1)) );  
				objRows.put("pesticide_data_plot_id", (cursor.getString(2)==null?JSONObject.NULL:cursor.getString(2)) );  
				objRows.put("pesticide_data_pesticide_id", (cursor.getString(3)==null?JSONObject.NULL:cursor.getString(3)) );  
				objRows.put("pesticide_data_others", (cursor.getString(4)==null?JSONObject.NULL:cursor.getString(4)) );  
				objRows.put("pesticide_data_quanty", (cursor.getString(5)==null?JSONObject.NULL:cursor.getString(5)) );  
				objRows.put("pesticide_data_unit_id", (cursor.getString(6)==null?JSONObject.NULL:cursor.getString(6)) );  
				objRows.put("pesticide_data_brand", (cursor.getString(7)==null?JSONObject.NULL:cursor.getString(7)) );  
				objRows.put("pesticide_data_pest_disease_id", (cursor.getString(8)==null?JSONObject.NULL:cursor.getString(8)) );  
				objRows.put("pesticide_data_pest_disease_others", (cursor.getString(9)==null?JSONObject.NULL:cursor.getString(9)) );  
				objRows.put("pesticide_data_date", (cursor.getString(10)==null?JSONObject.NULL:cursor.getString(10)) );  
				objRows.put("pesticide_data_crop_id", (cursor.getString(11)==null?JSONObject.NULL:cursor.getString(11)) );  
				objRows.put("pesticide_data_crop_management_practice_id", (cursor.getString(12)==null?JSONObject.NULL:cursor.getString(12)) );  
				objRows.put("pesticide_data_applied", (cursor.getString(13)==null?JSONObject.NULL:cursor.getString(13)) );
				objRows.put("packets_collected", (cursor.getString(14)==null?JSONObject.NULL:cursor.getString(14)) );
				objRows.put("packets_disposed", (cursor.getString(15)==null?JSONObject.NULL:cursor.getString(15)) );
				objRows.put("disposed_by", (cursor.getString(16)==null?JSONObject.NULL:cursor.getString(16)) );
				
				arrRows.put(objRows);

				// Rows are written out as a patch every six rows and at the last row
				if (arrRows.length() > 5 || cursor.isLast()) {

					// There is one placeholder per batched row, bound in the same order from
					// idArgs. For example, three rows give "id=? OR id=? OR id=?".
					String idssql = "";
					List<String> idArgs = new ArrayList<>();
					// The flag update and the patch insert share this transaction, so they are
					// only marked successful together.
					mDatabase.beginTransaction();
					for(int jj=0;jj<arrRows.length();jj++){
						if (idssql.contentEquals("")) {
							idssql="`pesticide_data_id`=?";
						} else {
							idssql = idssql + " OR `pesticide_data_id`=?";
						}
						idArgs.add(arrRows.getJSONObject(jj).getString("pesticide_data_id"));
					}
					// Flag '20' keeps these rows out of the next sync's flag '10' query.
					idssql="UPDATE pesticide_data set `flag`='20' where "+idssql+";";
					Log.e("idsql", " "+idssql);
					mDatabase.execSQL(idssql, idArgs.toArray());

					ObjTable.put("table", "pesticide_data");
					ObjTable.put("data", arrRows);
					arr.put(ObjTable);
					objPatch.put("patch", arr);									

					ContentValues newusum_value = new ContentValues();
					newusum_value.put("patch_no", getSyncPatchID());
					newusum_value.put("patch_value",objPatch.toString());
					newusum_value.put("patch_status", "10");
					Log.e("patch", objPatch.toString());
					Log.e("patchsql", " " + newusum_value.toString());
					long cnt = mDatabase.insert("patch", null, newusum_value);

					// The batch containers are reset so the next patch holds only its own rows.
					// For example, fourteen rows give patches of 6, 6 and 2.
					objPatch = new JSONObject();
					arr = new JSONArray();
					ObjTable = new JSONObject();
					arrRows = new JSONArray();

					// On a failed insert the transaction is never marked successful and the
					// remaining rows are not processed.
					if(cnt==-1){
						Toast.makeText(mContext, "Error inserting patch " + "pesticide_data", Toast.LENGTH_SHORT).show();
						returnValue = false;
						break;
					}

					mDatabase.setTransactionSuccessful();
					mDatabase.endTransaction();
					returnValue = true;
				}
				cursor.moveToNext();
			}

			cursor.close();
			return returnValue;
		} catch (JSONException | SQLException | OutOfMemoryError e) {
			Log.d(" " + "pesticide_data", "exception>>" + e);
			e.printStackTrace();
			return false;
		}finally{
			closeDatabase();
		}
    	
    }

}
