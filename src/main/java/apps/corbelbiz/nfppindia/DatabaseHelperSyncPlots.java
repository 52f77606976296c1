/*
 * Turns local rows flagged '10' in seven tables into JSON patch records in the patch table with
 * patch_status '10', then sets the source rows' flag to '20'. Each Sync method opens the database,
 * reads the pending rows into JSON objects and flushes them in batches of up to six. Each batch
 * gets its own transaction covering the flag update and the patch insert, and a failed insert ends
 * the loop. Activity data and pest alerts with an image are sent as single-row patches that also
 * carry patch_picture_name. mDatabase, pref and mContext come from the superclass, and every
 * patch_no comes from getSyncPatchID.
 */
package apps.corbelbiz.nfppindia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;
import apps.corbelbiz.nfppindia.models.Crop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DatabaseHelper's sync patches for plots, plot areas, activity data, germination dates,
 * alerts, cultivated areas and plot locations.
 */
public abstract class DatabaseHelperSyncPlots extends DatabaseHelperLibrary {

	/**
	 * Only hands the context to DatabaseHelperLibrary; the class is abstract, so instances come
	 * from a subclass, and the mDatabase, pref and mContext fields used below are inherited rather
	 * than declared here.
	 */
	DatabaseHelperSyncPlots(Context context) {
		super(context);
	}

	/**
	 * Builds the patch_no stored with each patch by plain string concatenation: the crop id saved
	 * in preferences ("0" if none) followed by the current epoch milliseconds, e.g. crop id "3"
	 * and 1234 ms give "31234".
	 */
	public String getSyncPatchID() {
		String s = String.valueOf(System.currentTimeMillis());
		String crop_id = pref.getString(GlobalStuffs.pref_crop_id, "0");
		s = crop_id + s;
		return s;
	}

	/**
	 * Reads flagged plot rows, packs them into sync patch records in batches
	 * and marks the rows as sent.
	 */
	public boolean SyncPlot() {
		// Stays false until a batch commits and then holds the outcome of the last batch handled,
		// so a failure after earlier successes still yields false.
		boolean status=false;
		// Every exit from the try below, including the early return for an empty result, passes
		// through the finally block that calls closeDatabase.
		openDatabase();
		try {
			JSONObject jobj = new JSONObject();
			JSONObject patchobj;
			JSONObject tobj = new JSONObject();
			JSONArray patchArr;
			JSONArray tarr = new JSONArray();
			patchArr = new JSONArray();
			String query;
			Cursor datacursor;
			// Flag '10' marks rows waiting to be packed; each packed row is set to '20', so a
			// later call with this query does not read it again.
			query = "SELECT `id`, `plot_farmer_plot_id`, `plot_farmer_id`, `plot_area`, `plot_crop_id`, `plot_stage`, `plot_name`, `plot_address`, `plot_longitude`, `plot_latitude` FROM plot where flag='10' ";

			datacursor = mDatabase.rawQuery(query, null);

			Log.d("plot","count"+datacursor.getCount());
			Log.d("", "");
			// Having nothing to send counts as success, so callers get true.
			if (datacursor.getCount() == 0) {
				status=true;
				datacursor.close();
				return status;
			}
			datacursor.moveToFirst();
			// isLast is checked on the same cursor inside the loop, so the final partial batch is
			// flushed before moveToNext steps past the end.
			while (!datacursor.isAfterLast()) {
				patchobj = new JSONObject();
				// Each column is read as text and a SQL NULL becomes JSONObject.NULL, so every key
				// is still written; column 1, plot_farmer_plot_id, goes out under the key plot_id.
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
					// The flag update and the patch insert share this transaction: if the insert
					// fails, endTransaction runs without setTransactionSuccessful, the flag change
					// is rolled back and those rows stay at '10'.
					mDatabase.beginTransaction();
					String whereidclause="";
					// One bound argument per row, each matching one `plot_farmer_plot_id`=? term,
					// e.g. three rows give three terms joined by OR and three args; the update
					// keys on plot_farmer_plot_id, not the local id column.
					String[] whereArgs = new String[patchArr.length()];
					for(int k=0;k<patchArr.length();k++) {
						whereArgs[k] = patchArr.getJSONObject(k).getString("plot_id");
						if(whereidclause.contentEquals(""))
							whereidclause = "`plot_farmer_plot_id`=?";
						else
							whereidclause += " OR `plot_farmer_plot_id`=?";
					}
					String update = "UPDATE plot set `flag`='20' where " +whereidclause+";";
					Log.e("idsql", " " + update);
					mDatabase.execSQL(update, whereArgs);

					// The stored value has the shape {"patch":[{"table":"plot","data":[row,
					// ...]}]}, one table entry per patch.
					tobj.put("table", "plot");
					tobj.put("data", patchArr);

					tarr.put(tobj);

					jobj.put("patch", tarr);

					ContentValues contentValues = new ContentValues();
					contentValues.put("patch_no", getSyncPatchID());
					contentValues.put("patch_value", jobj.toString());
					contentValues.put("patch_status", "10");
					Log.e("patch", jobj.toString());

					Log.e("patchsql", " " + contentValues.toString());
					// insert returns the new patch row id, or -1 when the row could not be
					// written.
					long patchid = mDatabase.insert("patch", null, contentValues);
					// The builders are replaced before the result is checked, so the next batch
					// starts empty whichever way this one ended.
					jobj = new JSONObject();
					tarr = new JSONArray();
					tobj = new JSONObject();
					patchArr = new JSONArray();
					// On failure the loop stops at once; rows not yet read keep flag '10' and get
					// no patch in this call.
					if (patchid == -1) {
						status = false;
						mDatabase.endTransaction();
						Toast.makeText(mContext, "Error inserting patch plot", Toast.LENGTH_SHORT).show();
						break;
					}
					else {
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

	/**
	 * Uses the same batching as SyncPlot for plot_area rows: six rows per patch, the remainder at
	 * the last row, and each batch flagged '20' and stored in its own transaction. The ids are
	 * matched on plot_area_id and written into the UPDATE as quoted literals, not bound arguments.
	 * Returns true when there are no rows or the last batch committed, and false after a failed
	 * insert or a caught error.
	 */
	public boolean SyncPlotArea() {
		openDatabase();
		// Returned after the finally block; the catch resets it to false, while the empty case
		// returns true directly.
		boolean isPlotAreaSyncDone = false;
		try {
			JSONObject patches = new JSONObject();
			JSONArray patchArray = new JSONArray();
			JSONObject patch;
			patch = new JSONObject();
			JSONArray dataArray = new JSONArray();

			boolean allDataSynced = false;

			Cursor csr = null;
			// Reads pending plot_area rows for every crop and season; nothing here filters on the
			// crop id in preferences.
			csr = mDatabase.rawQuery("SELECT `plot_area_id`,`plot_area_plot_id`," +
					"`plot_area_farmer_id`," +
					"`plot_areacrop_yield_category_id`," +
					"`plot_area_plot_area`," +
					"`plot_area_crop_id`," +
					"`plot_area_season_id`" +
					" FROM `plot_area` " +
					"WHERE flag=10", null);

			Log.d("plot", "count" + csr.getCount());
			Log.d("", "");
			int count = csr.getCount();
			if (count == 0) {
				csr.close();
				isPlotAreaSyncDone = true;
				return true;
			}
			csr.moveToFirst();
			JSONObject plot_area = null;

			while (!csr.isAfterLast()) {
				plot_area = new JSONObject();
				plot_area.put("plot_area_id", (csr.getString(0) == null) ? JSONObject.NULL : csr.getString(0));
				plot_area.put("plot_area_plot_id", (csr.getString(1) == null) ?  JSONObject.NULL : (csr.getString(1)));
				plot_area.put("plot_area_farmer_id", (csr.getString(2) == null) ?  JSONObject.NULL : csr.getString(2));
				plot_area.put("plot_areacrop_yield_category_id", (csr.getString(3) == null) ? JSONObject.NULL :csr.getString(3) );
				plot_area.put("plot_area_plot_area", (csr.getString(4) == null) ?  JSONObject.NULL : csr.getString(4));
				plot_area.put("plot_area_crop_id", (csr.getString(5) == null) ?  JSONObject.NULL : csr.getString(5));
				plot_area.put("plot_area_season_id",(csr.getString(6) == null) ? JSONObject.NULL :csr.getString(6));

				dataArray.put(plot_area);

				// Flush a patch once more than five rows are collected, or at the last row
				allDataSynced = dataArray.length() > 5 || csr.isLast();

				if (allDataSynced == true) {

					// Builds an OR chain over the batch ids, e.g. ids 7 and 9 give
					// `plot_area_id`='7' OR `plot_area_id`='9'.
					String PlotAreaId = "";
					mDatabase.beginTransaction();


					for (int i = 0; i < dataArray.length(); i++) {
						if (PlotAreaId.contentEquals("")) {
							PlotAreaId = "`plot_area_id`=" + "'" + dataArray.getJSONObject(i).getString("plot_area_id") + "'";
						} else {
							PlotAreaId = PlotAreaId + " OR " + "`plot_area_id`=" + "'" + dataArray.getJSONObject(i).getString("plot_area_id") + "'";
						}

					}

					// Runs inside the transaction opened above, so a failed patch insert rolls
					// this flag change back too.
					String update = "UPDATE plot_area set `flag`='20' where " + PlotAreaId + ";";
					Log.e("idsql", " " + update);
					mDatabase.execSQL(update);

					patch.put("table", "plot_area");
					patch.put("data", dataArray);

					patchArray.put(patch);
					patches.put("patch", patchArray);

					ContentValues initialValues = new ContentValues();
					initialValues.put("patch_no", getSyncPatchID());
					initialValues.put("patch_value", patches.toString());
					initialValues.put("patch_status", "10");
					Log.e("patch", patches.toString());
					Log.e("patchsql", " " + initialValues.toString());
					long ret = mDatabase.insert("patch", null, initialValues);

					// Fresh builders per batch, so each patch holds only its own rows.
					patches = new JSONObject();
					patchArray = new JSONArray();
					patch = new JSONObject();
					dataArray = new JSONArray();

					// A failed insert ends the transaction without marking it successful and stops
					// the loop, leaving the unread rows at flag 10.
					if (ret == -1) {
						mDatabase.endTransaction();
						Toast.makeText(mContext, "Error inserting patch " + "plot_area", Toast.LENGTH_SHORT).show();

						isPlotAreaSyncDone = false;
						break;
					} else {

						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();
						isPlotAreaSyncDone = true;
					}
				}
				csr.moveToNext();
			}

			csr.close();

		} catch (JSONException | SQLException | OutOfMemoryError jsex) {
			Log.d("plot_area", "JSON exception>>" + jsex);
			jsex.printStackTrace();
			isPlotAreaSyncDone = false;
		} finally {
			closeDatabase();
		}

		return  isPlotAreaSyncDone;
	}

	/**
	 * Packs pending crop_management_activity_data rows in two ways. A row with an image gets a
	 * patch of its own that also records the image name. Rows without one are batched six at a
	 * time, like the plot tables. Returns true when there are no rows, otherwise the last value
	 * set for isSyncDone.
	 */
	public boolean SyncCropManagementActivityData() {
		openDatabase();
		boolean isSyncDone = false;
		try {
			JSONObject patches = new JSONObject();
			JSONArray patchArray = new JSONArray();
			JSONObject patch;
			patch = new JSONObject();
			JSONArray dataArray = new JSONArray();



			boolean allDataSynced = false;
			// The cursor indexes below follow this column order: 9 is batch, 10 is flag and 11 is
			// the crop id.
			String selectQuery="SELECT crop_management_activity_data_id," +
					"crop_management_activity_data_farmer_id," +
					"crop_management_activity_data_plot_id," +
					"crop_management_activity_data_crop_management_activity_id," +
					"crop_management_activity_data_choices_id," +
					"crop_management_activity_data_text_area," +
					"crop_management_activity_data_image," +
					"crop_management_activity_data_stage," +
					"crop_management_activity_data_crop_management_practice_id," +
					"batch,flag, " +
                    "crop_management_activity_data_crop_id " +
					"FROM crop_management_activity_data " +
					" where flag='10'" +
					// Rows with an image come first, so the last row read flushes the batch
					// of the others.
					" ORDER BY crop_management_activity_data_image IS NULL";
			Cursor csr = null;
			csr = mDatabase.rawQuery(selectQuery, null);
			Log.d("crop_management_acti", "count" + csr.getCount());
			int count = csr.getCount();
			if (count == 0) {
				csr.close();
				isSyncDone = true;
				return true;
			}
			csr.moveToFirst();
			JSONObject crop_management_activity_data = null;

			while (!csr.isAfterLast()) {
				crop_management_activity_data = new JSONObject();

				crop_management_activity_data.put("crop_management_activity_data_id", (csr.getString(0) == null) ? JSONObject.NULL : csr.getString(0));
				crop_management_activity_data.put("crop_management_activity_data_farmer_id", (csr.getString(1) == null) ? JSONObject.NULL : csr.getString(1));
				crop_management_activity_data.put("crop_management_activity_data_plot_id", (csr.getString(2) == null) ? JSONObject.NULL : csr.getString(2));
				crop_management_activity_data.put("crop_management_activity_data_crop_management_activity_id", (csr.getString(3) == null) ? JSONObject.NULL : csr.getString(3));
				crop_management_activity_data.put("crop_management_activity_data_choices_id", (csr.getString(4) == null) ? JSONObject.NULL : csr.getString(4));
				crop_management_activity_data.put("crop_management_activity_data_text_area", (csr.getString(5) == null) ? JSONObject.NULL : csr.getString(5));
				crop_management_activity_data.put("crop_management_activity_data_image", (csr.getString(6) == null) ? JSONObject.NULL : csr.getString(6));
				crop_management_activity_data.put("crop_management_activity_data_stage", (csr.getString(7) == null) ? JSONObject.NULL : csr.getString(7));
				crop_management_activity_data.put("crop_management_activity_data_crop_management_practice_id", (csr.getString(8) == null) ? JSONObject.NULL : csr.getString(8));
				// batch is read with getInt and put as a number, without the null check used for
				// the other columns.
				crop_management_activity_data.put("crop_management_activity_data_batch",csr.getInt(9));
				crop_management_activity_data.put("crop_management_activity_data_crop_id", (csr.getString(11) == null) ? JSONObject.NULL : csr.getString(11));
				// The raw image value picks the path below; a null image sends the row into the
				// shared batch.
				String image=csr.getString(6);

				if(image!=null) {
					// Rows with an image go out as a patch of their own
					mDatabase.beginTransaction();
					// The single-row patch has the same table/data shape as a batch patch, with a
					// one-element data array.
					JSONArray imageDataArray = new JSONArray();
					imageDataArray.put(crop_management_activity_data);
					JSONObject imagePatch = new JSONObject();
					imagePatch.put("table", "crop_management_activity_data");
					imagePatch.put("data", imageDataArray);
					JSONArray imagePatchArray = new JSONArray();
					imagePatchArray.put(imagePatch);
					JSONObject imagePatches = new JSONObject();
					imagePatches.put("patch", imagePatchArray);
					ContentValues initialValues = new ContentValues();
					initialValues.put("patch_no", getSyncPatchID());
					initialValues.put("patch_value", imagePatches.toString());
					// patch_picture_name is set only for these single-row patches; batch patches
					// leave it out.
					initialValues.put("patch_picture_name", image);
					initialValues.put("patch_status", "10");
					Log.e("patchsql", " " + initialValues.toString());
					long ret = mDatabase.insert("patch", null, initialValues);
					// The row is set to '20' only after its patch row exists, and both commit
					// together; the id goes into the SQL unquoted.
					if(ret != -1)
					{
						String update="UPDATE crop_management_activity_data SET `flag`='20' WHERE `crop_management_activity_data_id`="+crop_management_activity_data.getString("crop_management_activity_data_id")+";";
						mDatabase.execSQL(update);
						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();
						isSyncDone = true;
					}
					else
					{
						// A failed insert here only ends the transaction and shows a toast; the
						// loop goes on to the next row and isSyncDone keeps its earlier value.
						mDatabase.endTransaction();
						Toast.makeText(mContext,"Inserting to patch table error, " +"Crop Management Activity Data", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					dataArray.put(crop_management_activity_data);
					// Flush a patch once more than five rows are collected, or at the last row
					allDataSynced = dataArray.length() > 5 || csr.isLast();

					if (allDataSynced == true) {
						// Flag update and batch insert commit together or not at all.
						mDatabase.beginTransaction();
						String crop_management_activity_data_id = "";

						for (int i = 0; i < dataArray.length(); i++) {
							if (crop_management_activity_data_id.contentEquals("")) {
								crop_management_activity_data_id = "`crop_management_activity_data_id`=" + "'" + dataArray.getJSONObject(i).getString("crop_management_activity_data_id") + "'";
							} else {
								crop_management_activity_data_id = crop_management_activity_data_id + " OR " + "`crop_management_activity_data_id`=" + "'" + dataArray.getJSONObject(i).getString("crop_management_activity_data_id") + "'";
							}
						}

						String update = "UPDATE crop_management_activity_data  set `flag`='20' where " + crop_management_activity_data_id + ";";
						Log.e("idsql", " " + update);
						mDatabase.execSQL(update);

						patch.put("table", "crop_management_activity_data");
						patch.put("data", dataArray);

						patchArray.put(patch);
						patches.put("patch", patchArray);

						ContentValues initialValues = new ContentValues();
						initialValues.put("patch_no", getSyncPatchID());
						initialValues.put("patch_value", patches.toString());
						initialValues.put("patch_status", "10");
						Log.e("patch", patches.toString());
						Log.e("patchsql", " " + initialValues.toString());
						long ret = mDatabase.insert("patch", null, initialValues);

						patches = new JSONObject();
						patchArray = new JSONArray();
						patch = new JSONObject();
						dataArray = new JSONArray();

						// Unlike the image path, a failed batch insert sets isSyncDone to false
						// and ends the loop.
						if (ret == -1) {
							mDatabase.endTransaction();
							Toast.makeText(mContext, "Error inserting " + "crop_management_activity_data", Toast.LENGTH_SHORT).show();

							isSyncDone = false;
							break;
						} else {
							mDatabase.setTransactionSuccessful();
							mDatabase.endTransaction();
							isSyncDone = true;
						}
					}

				}
				csr.moveToNext();
			}
			csr.close();
		} catch (JSONException | SQLException | OutOfMemoryError jsex) {
			Log.d("plot", "JSON exception>>" + jsex);
			jsex.printStackTrace();
			isSyncDone=false;
		} finally {
			closeDatabase();
		}

		return isSyncDone;
	}

	/**
	 * Sends date_of_germination rows with flag '10' for the crop id stored in preferences ("0" if
	 * unset), in batches of six plus the remainder at the last row. Each batch sets its rows to
	 * '20' and stores one patch in a single transaction. Returns true when no rows match, false
	 * when an insert fails or an error is caught, and otherwise true once the last batch commits.
	 */
	public boolean SyncDoG() {
		openDatabase();
		// Declared as Object because each holds either the column string or JSONObject.NULL.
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
			// The crop id is passed as a bound argument, so only rows of the current crop are
			// read.
			Cursor c = mDatabase.rawQuery(selectQuery,
					new String[] { pref.getString(GlobalStuffs.pref_crop_id, "0") });
			Log.d("DOG", "count" +c.getCount());

			Log.d("", "");
			if (c.getCount() == 0) {
				c.close();
				return true;
			}
			c.moveToFirst();

			boolean inserted = false;
			while (!c.isAfterLast()) {
				JSONObject props = new JSONObject();

				// The row id goes out under the key "id", which the batch loop below reads back to
				// build the update.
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
					// Builds `date_of_germination_id`='x' OR ... over the batch, e.g. six rows
					// give six quoted terms.
					String idsql ="";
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

					patchdetails = new JSONObject();
					data1 = new JSONArray();
					patch = new JSONObject();
					rows = new JSONArray();

					if (result == -1) {
						// Ending without setTransactionSuccessful rolls back the flag update
						// above, so these rows stay at '10'.
						mDatabase.endTransaction();
						// The literal 0 passed as the duration is the value of Toast.LENGTH_SHORT.
						Toast.makeText(mContext,
								"Error inserting patch plot", 0).show();
						inserted = false;
						break;
					}
					// Only reached when the insert succeeded, since the failure branch breaks out
					// of the loop.
					mDatabase.setTransactionSuccessful();
					mDatabase.endTransaction();
					inserted = true;
				}
				c.moveToNext();
			}

			c.close();
			return inserted;

		} catch (JSONException | SQLException | OutOfMemoryError je) {
			Log.d("plot", "JSON exception>>" + je);
			je.printStackTrace();
			return false;
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Inserts the records of the pest_disease_alert table that are not yet synced for the current crop
	 * into the patch table. Records with a picture get a patch of their own, the others are sent in batches.
	 * @return true if there was nothing to sync or the last patch was inserted, else false
	 */
	public boolean SyncPestDiseaseAlert()
	{
		// The finally block below closes the database on every path out of the try, including the
		// early return when no rows match.
		openDatabase();
		
		try {
			// These outer builders are recreated for each batch below; picture records use their
			// own local builders.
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
			" AND pest_disease_alert_crop_id =?" +
			// Rows with a picture come first, so the last row read flushes the batch of the others.
			" ORDER BY pest_disease_alert_image IS NULL";
			// Only rows of the crop id stored in preferences are read, bound as an argument, with
			// "0" used when none is stored.
			Cursor cur_table = mDatabase.rawQuery(SQL_SELECT_TABLE,
					new String[]{pref.getString(GlobalStuffs.pref_crop_id, "0")});
			
			Log.d("plot", "count"+ cur_table.getCount() );
			if(cur_table.getCount() == 0) {
				cur_table.close();
				return true;
			}
			else
			{
				cur_table.moveToFirst();
			
				// Set to 1 by any stored patch and back to 0 only by a failed batch insert; its
				// final value decides the result.
				int Status_Flag =0;
				while(!cur_table.isAfterLast())
				{
					// Convert each row to JSONObject
					JSONObject json_data = new JSONObject();
					json_data.put("id", cur_table.getString(0) == null ? JSONObject.NULL : cur_table.getString(0));
					json_data.put("pest_disease_alert_plot_id", cur_table.getString(1) == null ? JSONObject.NULL : cur_table.getString(1));
					json_data.put("pest_disease_alert_date", cur_table.getString(2) == null ? JSONObject.NULL : cur_table.getString(2));
					json_data.put("pest_disease_alert_crop_pest_disease_id", cur_table.getString(3) == null ? JSONObject.NULL : cur_table.getString(3));
					json_data.put("pest_disease_alert_area_affected", cur_table.getString(4) == null ? JSONObject.NULL : cur_table.getString(4));
					json_data.put("pest_disease_alert_observation", cur_table.getString(5) == null ? JSONObject.NULL : cur_table.getString(5));
					json_data.put("pest_disease_alert_escalate", cur_table.getString(6) == null ? JSONObject.NULL : cur_table.getString(6));
					json_data.put("pest_disease_alert_image", cur_table.getString(7) == null ? JSONObject.NULL : cur_table.getString(7));
					// Column 8, pest_disease_alert_disease_other, is sent under the key
					// pest_disease_alert_crop_pest_disease_other; column 10, flag, is not sent.
					json_data.put("pest_disease_alert_crop_pest_disease_other", cur_table.getString(8) == null ? JSONObject.NULL : cur_table.getString(8));
					json_data.put("pest_disease_alert_farmer_id", cur_table.getString(9) == null ? JSONObject.NULL : cur_table.getString(9));
					json_data.put("pest_disease_alert_crop_id", cur_table.getString(11) == null ? JSONObject.NULL : cur_table.getString(11));

					// A null image name sends the row to the batch path below.
					String imgeName = cur_table.getString(7);
					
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
						
						// The source row is set to '20' only after its patch row exists, and both
						// commit together; the id is placed unquoted in the SQL.
						if(ret_pk != -1)
						{
							String SQL_UPDATE_TABLE_PLOT = "UPDATE pest_disease_alert SET `flag`='20' WHERE `pest_disease_alert_id`="+
							json_data.getString("id")+";";
							mDatabase.execSQL(SQL_UPDATE_TABLE_PLOT);
							mDatabase.setTransactionSuccessful();
							mDatabase.endTransaction();
							Status_Flag=1;
						}
						else
						{
							// On failure the picture path only ends the transaction and shows a
							// toast; the loop moves on and Status_Flag keeps its value.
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
							// Flag update and batch insert share this transaction, so a failed
							// insert leaves the batch at flag '10'.
							mDatabase.beginTransaction();
							String idsql="";
							for(int i=0;i<jsonArray_data.length();i++)
							{
							if(idsql.contentEquals(""))
							 idsql="`pest_disease_alert_id`='"+jsonArray_data.getJSONObject(i).getString("id")+"'";
							 else
							 idsql=idsql+" OR `pest_disease_alert_id`='"+jsonArray_data.getJSONObject(i).getString("id")+"'";
							}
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
			
							// Cleared before the result check so the next batch starts from an
							// empty array.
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
								// A failed batch insert clears Status_Flag and stops the loop, so
								// the method returns false even if earlier patches were stored.
								Status_Flag=0;
								mDatabase.endTransaction();
								
								Toast.makeText(mContext, "Error inserting patch pest_disease_alert", Toast.LENGTH_SHORT).show();
								break;
							}
						}
					
					}
					cur_table.moveToNext();
				}
			
				cur_table.close();
				
				// True only when the last change to Status_Flag came from a stored patch.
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
			closeDatabase();
		}

	}	

    /**
     * Applies the plot table batching to plot_cultivated_area. Pending rows go out six per patch
     * with the remainder at the last row, and each batch is set to '20' by `id` and stored in one
     * transaction. Returns true when there are no rows or the last batch committed, and false
     * after a failed insert or a caught error.
     */
    public boolean SyncPlotCultivatedArea() {
        openDatabase();
        try {
            JSONObject patchobj = new JSONObject();
            JSONArray patcharray = new JSONArray();
            JSONObject tableobj = new JSONObject();
            JSONArray rowArray = new JSONArray();
            // No crop filter here: every pending row is read regardless of the crop id in
            // preferences.
            Cursor queryall = this.mDatabase.rawQuery("SELECT id,plot_cultivated_plot_id,plot_cultivated_area,plot_cultivated_farmer_id,flag FROM plot_cultivated_area where flag='10' ", null);
            Log.d("SyncPlotCultivatedArea", "count" + queryall.getCount());
            if (queryall.getCount() == 0) {
                queryall.close();
                return true;
            }
            queryall.moveToFirst();
            boolean result = false;
            while (!queryall.isAfterLast()) {
                JSONObject row = new JSONObject();
                row.put("id", queryall.getString(0) == null ? JSONObject.NULL : queryall.getString(0));
                row.put("plot_cultivated_plot_id", queryall.getString(1) == null ? JSONObject.NULL : queryall.getString(1));
                row.put("plot_cultivated_area", queryall.getString(2) == null ? JSONObject.NULL : queryall.getString(2));
                row.put("plot_cultivated_farmer_id", queryall.getString(3) == null ? JSONObject.NULL : queryall.getString(3));
                rowArray.put(row);
                // Rows are stored as patches in batches of six, the remainder with the last row
                if (rowArray.length() > 5 || queryall.isLast()) {
                    String idForUpdate = "";
                    this.mDatabase.beginTransaction();
                    for (int i = 0; i < rowArray.length(); i++) {
                        // Appends one quoted `id` term per row, e.g. ids 1, 2 and 3 give `id`='1'
                        // OR `id`='2' OR `id`='3'.
                        idForUpdate = idForUpdate.contentEquals("") ? "`id`='" + rowArray.getJSONObject(i).getString("id") + "'" : idForUpdate + " OR `id`='" + rowArray.getJSONObject(i).getString("id") + "'";
                    }
                    String idForUpdate2 = "UPDATE plot_cultivated_area set `flag`='20' where " + idForUpdate + ";";
                    Log.e("idsql", " " + idForUpdate2);
                    this.mDatabase.execSQL(idForUpdate2);
                    tableobj.put("table", "plot_cultivated_area");
                    tableobj.put("data", rowArray);
                    patcharray.put(tableobj);
                    patchobj.put("patch", patcharray);
                    ContentValues cv = new ContentValues();
                    cv.put("patch_no", getSyncPatchID());
                    cv.put("patch_value", patchobj.toString());
                    cv.put("patch_status", "10");
                    Log.e("patch", patchobj.toString());
                    Log.e("patchsql", " " + cv.toString());
                    // id is the new patch row id, or -1 when the insert failed.
                    long id = this.mDatabase.insert("patch", null, cv);
                    patchobj = new JSONObject();
                    patcharray = new JSONArray();
                    tableobj = new JSONObject();
                    rowArray = new JSONArray();
                    // On failure the transaction ends without success, rolling back the flag
                    // update, and the loop stops; the 0 duration equals Toast.LENGTH_SHORT.
                    if (id == -1) {
                        Context context = this.mContext;
                        StringBuilder sb = new StringBuilder();
                        sb.append("Error inserting patch ");
                        sb.append("plot_cultivated_area");
                        this.mDatabase.endTransaction();
                        Toast.makeText(context, sb.toString(), 0).show();
                        result = false;
                        break;
                    }
                    // Reached only after a successful insert, since the failure branch breaks.
                    this.mDatabase.setTransactionSuccessful();
                    this.mDatabase.endTransaction();
                    result = true;
                }
                queryall.moveToNext();
            }
            queryall.close();
            return result;
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" plot_cultivated_area", "exception>>" + e);
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Packs pending plot_geo rows (plot id, farmer id, latitude and longitude) into patches six at
     * a time, with the remainder at the last row. Each batch sets its rows to '20' by `id` and
     * stores one patch in a single transaction. Returns true when there are no rows or the last
     * batch committed, and false otherwise.
     */
    public boolean SyncPlotGeo() {
        openDatabase();
        try {
            JSONObject patchobj = new JSONObject();
            JSONArray patcharray = new JSONArray();
            JSONObject tableobj = new JSONObject();
            JSONArray rowArray = new JSONArray();
            // Reads pending rows for all crops; every value is taken with getString, so
            // coordinates are sent as strings.
            Cursor queryall = this.mDatabase.rawQuery("SELECT id,plot_geo_plot_id,plot_geo_farmer_id,plot_geo_latitude,plot_geo_longitude,flag  FROM plot_geo where flag='10' ", null);
            Log.d(" plot_geo", "count" + queryall.getCount());
            if (queryall.getCount() == 0) {
                queryall.close();
                return true;
            }
            queryall.moveToFirst();
            boolean result = false;
            while (!queryall.isAfterLast()) {
                JSONObject row = new JSONObject();
                row.put("id", queryall.getString(0) == null ? JSONObject.NULL : queryall.getString(0));
                row.put("plot_geo_plot_id", queryall.getString(1) == null ? JSONObject.NULL : queryall.getString(1));
                row.put("plot_geo_farmer_id", queryall.getString(2) == null ? JSONObject.NULL : queryall.getString(2));
                row.put("plot_geo_latitude", queryall.getString(3) == null ? JSONObject.NULL : queryall.getString(3));
                row.put("plot_geo_longitude", queryall.getString(4) == null ? JSONObject.NULL : queryall.getString(4));
                rowArray.put(row);
                // Rows are stored as patches in batches of six, the remainder with the last row
                if (rowArray.length() > 5 || queryall.isLast()) {
                    String idForUpdate = "";
                    // Opened per batch so that each batch's flag update and patch insert are
                    // committed or rolled back together.
                    this.mDatabase.beginTransaction();
                    for (int i = 0; i < rowArray.length(); i++) {
                        idForUpdate = idForUpdate.contentEquals("") ? "`id`='" + rowArray.getJSONObject(i).getString("id") + "'" : idForUpdate + " OR `id`='" + rowArray.getJSONObject(i).getString("id") + "'";
                    }
                    String idForUpdate2 = "UPDATE plot_geo set `flag`='20' where " + idForUpdate + ";";
                    Log.e("idsql", " " + idForUpdate2);
                    this.mDatabase.execSQL(idForUpdate2);
                    tableobj.put("table", "plot_geo");
                    tableobj.put("data", rowArray);
                    patcharray.put(tableobj);
                    patchobj.put("patch", patcharray);
                    ContentValues cv = new ContentValues();
                    cv.put("patch_no", getSyncPatchID());
                    cv.put("patch_value", patchobj.toString());
                    cv.put("patch_status", "10");
                    Log.e("patch", patchobj.toString());
                    Log.e("patchsql", " " + cv.toString());
                    long id = this.mDatabase.insert("patch", null, cv);
                    patchobj = new JSONObject();
                    patcharray = new JSONArray();
                    tableobj = new JSONObject();
                    rowArray = new JSONArray();
                    // A -1 here ends the transaction without setTransactionSuccessful, so this
                    // batch's flag update is undone and the remaining rows stay at '10'.
                    if (id == -1) {
                        Context context = this.mContext;
                        StringBuilder sb = new StringBuilder();
                        sb.append("Error inserting patch ");
                        sb.append("plot_geo");
                        this.mDatabase.endTransaction();
                        Toast.makeText(context, sb.toString(), 0).show();
                        result = false;
                        break;
                    }
                    this.mDatabase.setTransactionSuccessful();
                    this.mDatabase.endTransaction();
                    result = true;
                }
                queryall.moveToNext();
            }
            queryall.close();
            // result reflects only the last batch processed, or false if no batch was flushed.
            return result;
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" plot_geo", "exception>>" + e);
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
    }

}
