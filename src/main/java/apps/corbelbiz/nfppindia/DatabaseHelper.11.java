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
 * Queues locally pending plot rows (flag '10') into the patch table as JSON patches and marks each
 * queued row as flag '20'.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Returns true when no row is pending or every batch was stored as a patch, false when a patch
     * insert fails or an exception is caught.
     */
    public boolean SyncPlotCultivatedArea() {
        openDatabase();
        try {
            JSONObject patchobj = new JSONObject();
            JSONArray patcharray = new JSONArray();
            JSONObject tableobj = new JSONObject();
            JSONArray rowArray = new JSONArray();
            // Only rows still at flag '10' are read, so rows already moved to '20' are never
            // queued again.
            Cursor queryall = this.mDatabase.rawQuery("SELECT id,plot_cultivated_plot_id,plot_cultivated_area,plot_cultivated_farmer_id,flag FROM plot_cultivated_area where flag='10' ", null);
            Log.d("SyncPlotCultivatedArea", "count" + queryall.getCount());
            // An empty result counts as success, since nothing is left to queue.
            if (queryall.getCount() == 0) {
                return true;
            }
            queryall.moveToFirst();
            boolean result = false;
            while (!queryall.isAfterLast()) {
                JSONObject row = new JSONObject();
                // An SQL NULL becomes JSONObject.NULL so the key still appears in the row.
                row.put("id", queryall.getString(0) == null ? JSONObject.NULL : queryall.getString(0));
                row.put("plot_cultivated_plot_id", queryall.getString(1) == null ? JSONObject.NULL : queryall.getString(1));
                row.put("plot_cultivated_area", queryall.getString(2) == null ? JSONObject.NULL : queryall.getString(2));
                row.put("plot_cultivated_farmer_id", queryall.getString(3) == null ? JSONObject.NULL : queryall.getString(3));
                rowArray.put(row);
                // Rows are stored as patches in batches of six, the remainder with the last row
                if (rowArray.length() > 5 || queryall.isLast()) {
                    String idForUpdate = "";
                    // The flag update and the patch insert share one transaction, which is marked
                    // successful only after the insert returns a row id.
                    this.mDatabase.beginTransaction();
                    for (int i = 0; i < rowArray.length(); i++) {
                        // Builds one OR clause over the batch, e.g. ids 3 and 4 give "`id`='3' OR
                        // `id`='4'".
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
                    // Each batch gets its own patch number, so 14 pending rows produce three
                    // patches holding 6, 6 and 2 rows.
                    cv.put("patch_no", getSyncPatchID());
                    cv.put("patch_value", patchobj.toString());
                    cv.put("patch_status", "10");
                    Log.e("patch", patchobj.toString());
                    Log.e("patchsql", " " + cv.toString());
                    long id = this.mDatabase.insert("patch", null, cv);
                    // The builders are reset after every batch so each patch carries one table
                    // entry with only that batch's rows.
                    patchobj = new JSONObject();
                    patcharray = new JSONArray();
                    tableobj = new JSONObject();
                    rowArray = new JSONArray();
                    // SQLiteDatabase.insert returns -1 when the row could not be inserted.
                    if (id == -1) {
                        Context context = this.mContext;
                        StringBuilder sb = new StringBuilder();
                        sb.append("Error inserting patch ");
                        sb.append("plot_cultivated_area");
                        // A duration of 0 is Toast.LENGTH_SHORT.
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
            // Holds the outcome of the last stored batch.
            return result;
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" plot_cultivated_area", "exception>>" + e);
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including the early return for an empty result.
            closeDatabase();
        }
    }

    /**
     * Same batching as SyncPlotCultivatedArea, for pending plot_geo rows; returns true on no
     * pending rows or all batches stored, false on a failed insert or caught exception.
     */
    public boolean SyncPlotGeo() {
        openDatabase();
        try {
            JSONObject patchobj = new JSONObject();
            JSONArray patcharray = new JSONArray();
            JSONObject tableobj = new JSONObject();
            JSONArray rowArray = new JSONArray();
            // Latitude and longitude are read as strings, so they go into the patch as text.
            Cursor queryall = this.mDatabase.rawQuery("SELECT id,plot_geo_plot_id,plot_geo_farmer_id,plot_geo_latitude,plot_geo_longitude,flag  FROM plot_geo where flag='10' ", null);
            Log.d(" plot_geo", "count" + queryall.getCount());
            if (queryall.getCount() == 0) {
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
                    if (id == -1) {
                        Context context = this.mContext;
                        StringBuilder sb = new StringBuilder();
                        sb.append("Error inserting patch ");
                        sb.append("plot_geo");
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
