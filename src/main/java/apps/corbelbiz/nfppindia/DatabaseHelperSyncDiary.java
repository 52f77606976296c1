/*
 * Turns locally changed records into patch rows for upload. Each Sync method reads the rows of one
 * table whose flag is 10, turns each row into a JSON object, and groups the rows into batches of
 * at most six. For each batch, inside one transaction, the rows are set to flag 20 and a patch row
 * holding {"patch":[{"table":…,"data":[…]}]} is inserted, with a number from getSyncPatchID and
 * patch_status 10. If that insert fails, the transaction ends without being marked successful, so
 * the flag change is rolled back and the rows stay at 10 for the next run. Visit reports with a
 * picture are sent one per patch and name the picture in patch_picture_name. SYNC_ALL calls the
 * sync methods in a fixed order and stops at the first one that returns false.
 */
package apps.corbelbiz.nfppindia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DatabaseHelper's sync patches for crop loss, the diary, visit reports and sustainability,
 * and SYNC_ALL, which runs every sync.
 */
public abstract class DatabaseHelperSyncDiary extends DatabaseHelperSyncFarmers {

	DatabaseHelperSyncDiary(Context context) {
		super(context);
	}

	/**
	 * Sends only the crop-loss rows of the current crop; the crop id is appended to the SQL
	 * unquoted. Returns true when there is nothing to send or every batch committed. Returns false
	 * when a patch insert fails or an exception is caught. The finally block closes the database
	 * on every return path, including the early return for zero rows.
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
			String query = "SELECT crop_loss_id,crop_loss_farmer_id,crop_loss_plot_id,crop_loss_reason,crop_loss_percentage,crop_loss_crop_id,flag FROM crop_loss   where flag='10'  AND crop_loss_crop_id =" + pref.getString(GlobalStuffs.pref_crop_id,"0");
			c = mDatabase.rawQuery(query, null);
			Log.d(" " + "crop_loss", "count" + c.getCount());
			if (c.getCount() == 0) {
				c.close();
				return true;
			}
			c.moveToFirst();
			while (!c.isAfterLast()) {
				JSONObject jsonObject1 = new JSONObject();
				try {
					// getString gives null for an SQL NULL. Putting JSONObject.NULL keeps the key
					// in the JSON with a null value, whereas putting a Java null would remove the
					// key.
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
						// With 13 pending rows, a batch closes after rows 6 and 12, because a
						// length of 6 is more than 5, and again at row 13 because of isLast. That
						// gives three patches of 6, 6 and 1 rows.
						mDatabase.beginTransaction();
						String idsql = "";
						for (int i = 0; i < jArray.length(); i++) {

							if (idsql.contentEquals("")) {
								// The OR chain covers exactly the ids in this batch, for example
								// `crop_loss_id`='4' OR `crop_loss_id`='7', with each id written
								// in as a quoted literal.
								idsql = "`crop_loss_id`='" + jArray.getJSONObject(i).getString("crop_loss_id") + "'";
							} else {
								idsql += " OR `crop_loss_id`='" + jArray.getJSONObject(i).getString("crop_loss_id") + "'";
							}
						}
						idsql = "UPDATE " + "crop_loss" + " set `flag`='20' where " + idsql + ";";
						Log.e("idsql", " " + idsql);
						// The flag update runs before the patch insert. Both are inside the
						// transaction begun above, so they commit or roll back together.
						mDatabase.execSQL(idsql);
						jsonObject.put("table", "crop_loss");
						jsonObject.put("data", jArray);
						mainArrayData.put(jsonObject);
						jsonfinalObject.put("patch", mainArrayData);
						ContentValues values = new ContentValues();
						// Each batch takes its own number from getSyncPatchID. patch_status starts
						// at '10', the same value that marks unsent data rows.
						values.put("patch_no", getSyncPatchID());
						values.put("patch_value", jsonfinalObject.toString());
						values.put("patch_status", "10");
						Log.e("patch",jsonfinalObject.toString());
						Log.e("patchsql", " " + values.toString());
						long r = mDatabase.insert("patch", null, values);
						// The containers are replaced before the next batch; without this, the
						// next patch would carry the rows already sent.
						jsonfinalObject = new JSONObject();
						mainArrayData = new JSONArray();
						jsonObject = new JSONObject();
						jArray = new JSONArray();

						// insert returns -1 on failure. Ending the transaction without
						// setTransactionSuccessful discards this batch's flag update, so its rows
						// stay at 10. Batches committed earlier in the loop stay committed.
						if (r == -1) {
							mDatabase.endTransaction();
							Toast.makeText(mContext, "Error inserting patch " + "crop_loss", Toast.LENGTH_SHORT).show();
							c.close();
							return false;
						} else {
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
			closeDatabase();
		}
	}

    /**
     * Uses the same batching as SyncCropLoss, but over fertilizer_data rows of every crop, because
     * this query has no crop filter. status becomes true after each committed batch and is
     * returned at the end. So the result is true when all batches committed, and false after a
     * failed patch insert or a caught exception.
     */
    public boolean SyncFertilizerData() {
        boolean status = false;
        openDatabase();
        try {

            JSONObject obj = new JSONObject();
            JSONArray arrgroup = new JSONArray();
            JSONObject tableobj = new JSONObject();
            JSONArray arr = new JSONArray();

            String sql = "SELECT "
                    + "fertilizer_data_id,"
                    + "fertilizer_data_farmer_id,"
                    + "fertilizer_data_plot_id,"
                    + "fertilizer_data_fertilizer_id,"
                    + "fertilizer_data_others," +
                    "fertilizer_data_quanty," +
                    "fertilizer_data_unit_id,"
                    + "fertilizer_data_brand,"
                    + "fertilizer_data_date,"
                    + "fertilizer_data_crop_id,"
                    + "fertilizer_data_crop_management_practice_id,"
                    + "fertilizer_data_applied,"
                    + "flag FROM " + "fertilizer_data"
                    + "   where flag='10'";

            Cursor c = mDatabase.rawQuery(sql, null);
            Log.d(" " + "fertilizer_data", "count" + c.getCount());
            if (c.getCount() == 0) {
                c.close();
                return true;
            }
            c.moveToFirst();
            while (!c.isAfterLast()) {
                JSONObject jo_inside = new JSONObject();
                jo_inside.put("fertilizer_data_id", c.getString(0) == null ? JSONObject.NULL : c.getString(0));
                jo_inside.put("fertilizer_data_farmer_id", c.getString(1) == null ? JSONObject.NULL : c.getString(1));
                jo_inside.put("fertilizer_data_plot_id", c.getString(2) == null ? JSONObject.NULL : c.getString(2));
                jo_inside.put("fertilizer_data_fertilizer_id", c.getString(3) == null ? JSONObject.NULL : c.getString(3));
                jo_inside.put("fertilizer_data_others", c.getString(4) == null ? JSONObject.NULL : c.getString(4));
                jo_inside.put("fertilizer_data_quanty", c.getString(5) == null ? JSONObject.NULL : c.getString(5));
                jo_inside.put("fertilizer_data_unit_id", c.getString(6) == null ? JSONObject.NULL : c.getString(6));
                jo_inside.put("fertilizer_data_brand", c.getString(7) == null ? JSONObject.NULL : c.getString(7));
                jo_inside.put("fertilizer_data_date", c.getString(8) == null ? JSONObject.NULL : c.getString(8));
                jo_inside.put("fertilizer_data_crop_id", c.getString(9) == null ? JSONObject.NULL : c.getString(9));
                jo_inside.put("fertilizer_data_crop_management_practice_id", c.getString(10) == null ? JSONObject.NULL : c.getString(10));
                jo_inside.put("fertilizer_data_applied", c.getString(11) == null ? JSONObject.NULL : c.getString(11));

                arr.put(jo_inside);
                // flush a patch once more than five rows are collected, or at the last row
                if (arr.length() > 5 || c.isLast()) {

                    // The id list here is built as quoted literals in the SQL text, the same way
                    // as in SyncCropLoss.
                    String idsql = "";
                    mDatabase.beginTransaction();


                    for (int i = 0; i < arr.length(); i++) {
                        if (idsql.contentEquals("")) {
                            idsql = "`" + "fertilizer_data_id" +
                                    "`='" +
                                    arr.getJSONObject(i).getString("fertilizer_data_id") + "'";
                        } else {
                            idsql = idsql + " OR `" + "fertilizer_data_id" +
                                    "`='"
                                    + arr.getJSONObject(i).getString("fertilizer_data_id") + "'";
                        }
                    }

                    idsql = "UPDATE " + "fertilizer_data" + " set `" +
                            "flag`='20' where " + idsql + ";";
                    Log.e("idsql", " " + idsql);
                    mDatabase.execSQL(idsql);


                    tableobj.put("table", "fertilizer_data");
                    tableobj.put("data", arr);
                    arrgroup.put(tableobj);
                    obj.put("patch", arrgroup);

                    ContentValues values = new ContentValues();
                    values.put("patch_no", getSyncPatchID());
                    values.put("patch_value", obj.toString());
                    values.put("patch_status", "10");
                    Log.e("patch", obj.toString());
                    Log.e("patchsql", " " + values.toString());
                    long id_insert_n = mDatabase.insert("patch", null, values);

                    obj = new JSONObject();
                    arrgroup = new JSONArray();
                    tableobj = new JSONObject();
                    arr = new JSONArray();

                    // On a failed insert, the batch's flag update is rolled back and the method
                    // returns false at once. Later rows keep flag 10.
                    if (id_insert_n == -1) {

                        mDatabase.endTransaction();
                        Toast.makeText(mContext, "Error inserting patch " + "fertilizer_data", Toast.LENGTH_SHORT).show();
                        status = false;
                        c.close();
                        return status;

                    } else {
                        status = false;
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                        status = true;
                    }
                }
                c.moveToNext();
            }
            c.close();

        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" " + "fertilizer_data", "exception>>" + e);
            e.printStackTrace();
            status = false;
        } finally {
            closeDatabase();
        }
        return status;
    }

    /**
     * Batches pesticide_data rows of every crop, including the packet collection and disposal
     * columns, into patches of up to six rows. Here the ids in the flag update are bound as ?
     * arguments, one per row, instead of being written into the SQL text. returnValue is true
     * after each committed batch and false after a failed insert, so the value at the end reflects
     * the last batch handled.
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
			if (cursor.getCount() == 0) {
				cursor.close();
				return true;
			}

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) 
			{
				JSONObject objRows = new JSONObject();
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

					String idssql = "";
					// idArgs is filled in the same order as the placeholders are added, so the nth
					// ? gets the nth row's id.
					List<String> idArgs = new ArrayList<>();
					mDatabase.beginTransaction();
					for(int jj=0;jj<arrRows.length();jj++){
						if (idssql.contentEquals("")) {
							idssql="`pesticide_data_id`=?";
						} else {
							idssql = idssql + " OR `pesticide_data_id`=?";
						}
						idArgs.add(arrRows.getJSONObject(jj).getString("pesticide_data_id"));
					}
					idssql="UPDATE pesticide_data set `flag`='20' where "+idssql+";";
					Log.e("idsql", " "+idssql);
					mDatabase.execSQL(idssql, idArgs.toArray());

					ObjTable.put("table", "pesticide_data");
					ObjTable.put("data", arrRows);
					arr.put(ObjTable);
					objPatch.put("patch", arr);									

					ContentValues patchValues = new ContentValues();
					patchValues.put("patch_no", getSyncPatchID());
					patchValues.put("patch_value",objPatch.toString());
					patchValues.put("patch_status", "10");
					Log.e("patch", objPatch.toString());
					Log.e("patchsql", " " + patchValues.toString());
					long cnt = mDatabase.insert("patch", null, patchValues);

					objPatch = new JSONObject();
					arr = new JSONArray();
					ObjTable = new JSONObject();
					arrRows = new JSONArray();

					if(cnt==-1){
						mDatabase.endTransaction();
						Toast.makeText(mContext, "Error inserting patch " + "pesticide_data", Toast.LENGTH_SHORT).show();
						// Leaving the loop skips the remaining rows, which keep flag 10 for the
						// next run. The cursor is still closed after the loop.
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

	/**
	 * Batches irrigation_data rows of every crop into patches, as SyncCropLoss does. temp holds
	 * the result: it is true after each committed batch, and set to false with an immediate break
	 * when a patch insert fails. A caught exception falls through to the final return false, after
	 * finally has closed the database.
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

			if(cur.getCount()==0){
				cur.close();
				return true;
			}
			cur.moveToFirst();
			boolean temp=false;
			while (cur.isAfterLast() == false) {
				JSONObject jsnobject2 = new JSONObject();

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

				if(jsonArray.length()>5 ||   cur.isLast()){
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

					jsnobject = new JSONObject();
					jsonArray = new JSONArray();
					patchobject = new JSONObject();
					patcharray = new JSONArray();

					// This is true when the insert failed. The transaction is ended uncommitted,
					// so the batch's flag update is undone before the loop is left.
					if (!(j != -1)) {
						mDatabase.endTransaction();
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
	 * Sends visit reports of the current crop in two ways. A report whose visit_report_img is not
	 * null becomes a patch of its own, carrying the image value in patch_picture_name. The rest
	 * are batched up to six per patch. Returns true when there are no rows; otherwise it returns
	 * temp, which is true once any write has committed and false after a failed batch insert.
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
					" where flag='10'  AND visit_report_crop_id =?" +
					// Reports with a picture come first, so the last row read flushes the batch of
					// the others.
					" ORDER BY visit_report_img IS NULL";
			// Unlike SyncCropLoss, the crop id is bound as an argument here.
			Cursor cur = mDatabase.rawQuery(sql, new String[]{pref.getString(GlobalStuffs.pref_crop_id, "0")});

			Log.d(" "+"visit_report","count"+cur.getCount());

			if(cur.getCount()==0){
				cur.close();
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
				// Column 8 (flag) is read by the query but not copied into the JSON, so
				// visit_report_crop_id is taken from index 9.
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
					contentValues1.put("patch_picture_name", cur.getString(7));
					contentValues1.put("patch_status", "10");
					Log.e("patchsql", " " + contentValues1.toString());

					// In this branch the patch is inserted first. The flag update for the single
					// report runs only when the insert succeeded, and its id is appended unquoted
					// into the WHERE clause.
					long l = mDatabase.insert("patch", null, contentValues1);
					if (l != -1) {
						String query;
						String id = jsnobject2.getString("visit_report_id");
						query = "UPDATE " + "visit_report" + " SET `flag`='20'" + " WHERE `visit_report_id`=" + id + ";";
						mDatabase.execSQL(query);
						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();
						temp=true;

					} else {
						// A failed picture patch ends the transaction uncommitted and leaves that
						// report at flag 10. It does not change temp, and the loop goes on to the
						// next row.
						mDatabase.endTransaction();
						Toast.makeText(
								mContext,
								"Inserting to patch table error, "
										+ "visit_report",
								Toast.LENGTH_SHORT).show();
					}
				}else{
					jsonArray.put(jsnobject2);
					// With 2 reports that have pictures and 7 without, the two go out as single
					// patches. The other seven close a batch at the sixth of them (length 6) and
					// again at the ninth row overall by isLast, so four patches are written in
					// all.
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

						// The insert failed: the batch's flag update is undone, temp becomes false
						// and the remaining rows are skipped.
						if (!(j != -1)) {
							mDatabase.endTransaction();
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

	/**
	 * Batches sustainability_item_data rows of every crop into patches of up to six, binding the
	 * ids in the flag update as ? arguments. The JSON keys, and the table name written into the
	 * patch, use the spelling sustinability_item_data. Returns true when there are no rows or all
	 * batches commit, and false on a failed insert or a caught exception.
	 */
	public boolean SyncSustainability() {
		openDatabase();
		try {

			JSONObject patch = new JSONObject();
			JSONArray patchlist = new JSONArray();
			JSONObject patchdata = new JSONObject();
			JSONArray dataarray = new JSONArray();

			String sql = "SELECT "
					+ "`sustainability_item_data_id`,"
					+ "`sustainability_item_data_farmer_id`,"

					+ "`sustainability_item_data_sustainability_item_id`,"
					+ "`sustainability_item_data_choice_id`"
					+

					" FROM `sustainability_item_data` WHERE `flag`=10";
			Cursor cur = mDatabase.rawQuery(sql, null);

			Log.d("sustinability_item_data", "count" + cur.getCount());
			if (cur.getCount() == 0) {
				cur.close();
				return true;
			}

			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				JSONObject jsonobject = new JSONObject();

				jsonobject.put(
						"sustinability_item_data_id",
						cur.getString(0) == null ? JSONObject.NULL : cur
								.getString(0));
				jsonobject
						.put("sustinability_item_data_farmer_id",
								cur.getString(1) == null ? JSONObject.NULL : cur
										.getString(1));
				jsonobject
						.put("sustinability_item_data_sustainability_item_id",
								cur.getString(2) == null ? JSONObject.NULL : cur
										.getString(2));
				jsonobject.put(
						"sustinability_item_data_choice_id",
						cur.getString(3) == null ? JSONObject.NULL : cur
								.getString(3));
				
				dataarray.put(jsonobject);
				// write a patch once more than 5 rows are collected, and at the last row
				if (dataarray.length() > 5
						|| cur.isLast()) {
					mDatabase.beginTransaction();
					String ids = "";
					ArrayList<String> idArgs = new ArrayList<String>();
					for (int i = 0; i < dataarray.length(); i++) {
						if (ids.contentEquals(""))
							ids = "`sustainability_item_data_id`=?";
						else
							ids = ids
									+ " OR `sustainability_item_data_id`=?";
						// The id is read back through the sustinability_item_data_id key used when
						// the row object was built above. The two spellings must match, or
						// getString throws JSONException and the method returns false.
						idArgs.add(dataarray.getJSONObject(i).getString(
								"sustinability_item_data_id"));
					}
					String idSql = "UPDATE sustainability_item_data set `flag`='20' where "
							+ ids + ";";
					Log.e("idsql", " " + idSql);
					mDatabase.execSQL(idSql, idArgs.toArray());
					patchdata.put("table", "sustinability_item_data");
					patchdata.put("data", dataarray);
					patchlist.put(patchdata);
					patch.put("patch", patchlist);
					ContentValues cv = new ContentValues();
					cv.put("patch_no", getSyncPatchID());
					cv.put("patch_value", patch.toString());
					cv.put("patch_status", "10");
					Log.e("patch", patch.toString());
					Log.e("patchsql", " " + cv.toString());

					long res = mDatabase.insert("patch", null, cv);
					patch = new JSONObject();
					patchlist = new JSONArray();
					patchdata = new JSONObject();
					dataarray = new JSONArray();
					// Committing here makes this batch's flag 20 and its patch row permanent
					// before the next batch starts, so a later failure does not undo it.
					if (res != -1) {

						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();

					} else {
						mDatabase.endTransaction();
						Toast.makeText(mContext,
								"Error inserting patch sustinability_item_data", Toast.LENGTH_SHORT).show();
						cur.close();
						return false;
					}
				}
				cur.moveToNext();
			}
			cur.close();

			return true;

		} catch (JSONException | SQLException | OutOfMemoryError e) {
			Log.d("sustinability_item_data", "exception>>" + e);
			e.printStackTrace();
			return false;
		} finally {
			closeDatabase();
		}

	}

	/**
	 * Runs eighteen sync steps in a fixed order and returns false as soon as one of them returns
	 * false, so the steps after it do not run in that call. SYNC_ALL itself rolls nothing back. It
	 * returns true only when every step returns true.
	 */
	public boolean SYNC_ALL() {

		if (!SyncPlot()) {
			return false;
		}

		if (!SyncPlotArea()) {
			return false;
		}

		if (!SyncCropManagementActivityData()) {
			return false;
		}

		if (!SyncDoG()) {
			return false;
		}

		if (!SyncPestDiseaseAlert()) {
			return false;
		}

		if (!SyncPlotCultivatedArea()) {
			return false;
		}

		if (!SyncPlotGeo()) {
			return false;
		}

		if (!SyncFarmerPic()) {
			return false;
		}

		if (!SyncHarvest()) {
			return false;
		}

		if (!SyncPackingDetails()) {
			return false;
		}

		if (!SyncSample()) {
			return false;
		}

		if (!SyncGoodsPurchased()) {
			return false;
		}

		// From here on the steps are the six defined in this class, in the order crop loss,
		// fertilizer, pesticide, irrigation, visit report and sustainability.
		if (!SyncCropLoss()) {
			return false;
		}

		if (!SyncFertilizerData()) {
			return false;
		}

		if (!SyncPesticideData()) {
			return false;
		}

		if (!SyncIrrigationData()) {
			return false;
		}

		if (!SyncVisitReport()) {
			return false;
		}
		
		if (!SyncSustainability()) {
			return false;
		}
		return true;

	}

}
