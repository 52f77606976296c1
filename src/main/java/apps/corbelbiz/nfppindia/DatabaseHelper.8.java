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

/**
 * Turns locally changed rows (flag 10) into JSON patches stored in the `patch` table with status
 * 10, and marks those rows with flag 20.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private SQLiteDatabase mDatabase;
	private Context mContext;

	/**
	 * Queues every plot_area row with flag 10 as patches of up to six rows. Returns true when
	 * there was nothing to queue or the last patch was inserted, and false on an insert error or a
	 * caught exception.
	 */
	public boolean SyncPlotArea() {
		openDatabase();
		boolean isPlotAreaSyncDone = false;
		try {
			JSONObject patches = new JSONObject();
			JSONArray patchArray = new JSONArray();
			JSONObject patch;
			patch = new JSONObject();
			JSONArray dataArray = new JSONArray();

			boolean allDataSynced = false;

			Cursor csr = null;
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
			// No pending rows counts as success, so callers can treat an empty table as already
			// synced.
			if (count == 0) {
				csr.close();
				isPlotAreaSyncDone = true;
				return true;
			}
			csr.moveToFirst();
			JSONObject plot_area = null;

			while (!csr.isAfterLast()) {
				plot_area = new JSONObject();
				// A null column is stored as JSONObject.NULL because putting a plain null would
				// remove the key, and every field should stay in the payload.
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

				// The batch rule flushes at six rows, so 14 pending rows become patches of 6, 6
				// and 2.
				if (allDataSynced == true) {

					String PlotAreaId = "";
					// The flag update and the patch insert share one transaction, so rows are
					// marked as queued only when their patch is committed.
					mDatabase.beginTransaction();


					for (int i = 0; i < dataArray.length(); i++) {
						if (PlotAreaId.contentEquals("")) {
							// The clause grows one OR term per row, for example `plot_area_id`='3'
							// OR `plot_area_id`='7'.
							PlotAreaId = "`plot_area_id`=" + "'" + dataArray.getJSONObject(i).getString("plot_area_id") + "'";
						} else {
							PlotAreaId = PlotAreaId + " OR " + "`plot_area_id`=" + "'" + dataArray.getJSONObject(i).getString("plot_area_id") + "'";
						}

					}

					// Flag 20 keeps these rows out of the next run's flag=10 query, so the same
					// row is not queued twice.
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

					// Fresh containers are needed for the next batch; reusing them would append
					// this batch's rows and patch again.
					patches = new JSONObject();
					patchArray = new JSONArray();
					patch = new JSONObject();
					dataArray = new JSONArray();

					if (ret == -1) {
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
			// JSON errors, SQL errors and running out of memory all end the run with false. The
			// database is still closed in the finally block.
			Log.d("plot_area", "JSON exception>>" + jsex);
			jsex.printStackTrace();
			isPlotAreaSyncDone = false;
		} finally {
			closeDatabase();
		}

		return  isPlotAreaSyncDone;
	}

	/**
	 * Queues crop_management_activity_data rows with flag 10. A row with an image becomes its own
	 * single-row patch. Other rows are batched six at a time, like plot_area.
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
					" where flag='10'";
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
				// The batch is sent as a JSON number, while the other fields are sent as strings.
				crop_management_activity_data.put("crop_management_activity_data_batch",csr.getInt(9));
				crop_management_activity_data.put("crop_management_activity_data_crop_id", (csr.getString(11) == null) ? JSONObject.NULL : csr.getString(11));
				String image=csr.getString(6);

				if(image!=null) {
					// Rows with an image go out as a patch of their own
					mDatabase.beginTransaction();
					// The image row is wrapped in the same table/data/patch structure as a batch,
					// but holds only this row.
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
					// The picture name is kept in its own column next to the JSON, so the image
					// can be matched to its patch.
					initialValues.put("patch_picture_name", image);
					initialValues.put("patch_status", "10");
					Log.e("patchsql", " " + initialValues.toString());
					long ret = mDatabase.insert("patch", null, initialValues);
					if(ret != -1)
					{
						// Here the row is flagged only after its patch insert has succeeded,
						// inside the same transaction.
						String update="UPDATE crop_management_activity_data SET `flag`='20' WHERE `crop_management_activity_data_id`="+crop_management_activity_data.getString("crop_management_activity_data_id")+";";
						mDatabase.execSQL(update);
						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();
						isSyncDone = true;
					}
					else
					{
						Toast.makeText(mContext,"Inserting to patch table error, " +"Crop Management Activity Data", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					dataArray.put(crop_management_activity_data);
					// Flush a patch once more than five rows are collected, or at the last row
					allDataSynced = dataArray.length() > 5 || csr.isLast();

					// The batch rule only counts rows without images, so image rows never add to
					// dataArray's length.
					if (allDataSynced == true) {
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

						// Fresh containers are needed for the next batch; reusing them would
						// append this batch's rows and patch again.
						patches = new JSONObject();
						patchArray = new JSONArray();
						patch = new JSONObject();
						dataArray = new JSONArray();

						if (ret == -1) {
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


}
