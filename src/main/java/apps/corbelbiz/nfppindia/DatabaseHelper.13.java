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

public class DatabaseHelper extends SQLiteOpenHelper {
    private Context mContext;

    private SQLiteDatabase mDatabase;

    /**
     * Turns every packing_details row with flag '10' into patch records of at most six rows each
     * and marks those rows '20'. It returns false if JSON building, SQL or a patch insert fails.
     */
    public boolean SyncPackingDetails() {
        openDatabase();
        JSONObject patch, tabledata = null;
        JSONArray patchbody = null, tabledataBody = null;
        try {
            patch = new JSONObject();
            patchbody = new JSONArray();

            tabledata = new JSONObject();
            tabledataBody = new JSONArray();


            String selectQuery = "SELECT packing_details_id,packing_details_farmer_id," +
                    "packing_details_plot_id,packing_details_lot_no,packing_details_qty," +
                    "packing_details_available_qty,packing_details_type_id," +
                    "packing_details_date,flag,packing_details_crop_id " +
                    " FROM packing_details where flag='10' ";

            Cursor revCursor = mDatabase.rawQuery(selectQuery, null);
            Log.d(" " + "packing_details", "count" + revCursor.getCount());

            // An empty result counts as success, since there is nothing to queue.
            if (revCursor.getCount() == 0)
                return true;

            revCursor.moveToFirst();

            while (!revCursor.isAfterLast()) {
                JSONObject tableRow = new JSONObject();


                // Null columns become JSONObject.NULL, so every key stays present in the row
                // object.
                tableRow.put("packing_details_id", revCursor.getString(0) == null ? JSONObject.NULL : revCursor.getString(0));
                tableRow.put("packing_details_farmer_id", revCursor.getString(1) != null ? revCursor.getString(1) : JSONObject.NULL);
                tableRow.put("packing_details_plot_id", revCursor.getString(2) != null ? revCursor.getString(2) : JSONObject.NULL);
                tableRow.put("packing_details_lot_no", revCursor.getString(3) != null ? revCursor.getString(3) : JSONObject.NULL);
                tableRow.put("packing_details_qty", revCursor.getString(4) != null ? revCursor.getString(4) : JSONObject.NULL);
                tableRow.put("packing_details_available_qty", revCursor.getString(5) != null ? revCursor.getString(5) : JSONObject.NULL);
                tableRow.put("packing_details_type_id", revCursor.getString(6) != null ? revCursor.getString(6) : JSONObject.NULL);
                tableRow.put("packing_details_date", revCursor.getString(7) != null ? revCursor.getString(7) : JSONObject.NULL);
                tabledataBody.put(tableRow);

                // Rows are flushed into a patch once more than five are collected, or at the last row
                if (tabledataBody.length() > 5 || revCursor.isLast()) {
                    // The flag update and the patch insert share one transaction, so a batch is
                    // marked '20' only when its patch is committed too.
                    mDatabase.beginTransaction();

                    String str = "";

                    // Builds an OR chain over the batch ids. For example, ids 4 and 9 give
                    // `packing_details_id`='4' OR `packing_details_id`='9'.
                    for (int i = 0; i < tabledataBody.length(); i++) {
                        if (str.contentEquals("")) {
                            str += "`packing_details_id`='" + tabledataBody.getJSONObject(i).getString("packing_details_id") + "'";
                        } else {
                            str += " OR `packing_details_id`='" + tabledataBody.getJSONObject(i).getString("packing_details_id") + "'";
                        }
                    }
                    String query = "UPDATE packing_details " +
                            "set `flag`='20' where " + str + ";";

                    Log.e("idsql", " " + query);
                    mDatabase.execSQL(query);

                    tabledata.put("table", "packing_details");
                    tabledata.put("data", tabledataBody);
                    patchbody.put(tabledata);

                    // Patch shape: {"patch":[{"table":"packing_details","data":[rows]}]}.
                    patch.put("patch", patchbody);


                    ContentValues patchContent = new ContentValues();

                    patchContent.put("patch_no", getSyncPatchID());
                    patchContent.put("patch_value", patch.toString());
                    patchContent.put("patch_status", "10");
                    Log.e("patch", patch.toString());

                    Log.e("patchsql", " " + patchContent.toString());
                    long patchRecordID = mDatabase.insert("patch", null, patchContent);

                    // Each batch starts with fresh builders; reusing them would repeat earlier
                    // rows in later patches. With 13 rows this yields patches of 6, 6 and 1.
                    patch = new JSONObject();
                    patchbody = new JSONArray();
                    tabledata = new JSONObject();
                    tabledataBody = new JSONArray();


                    if (patchRecordID == -1) {
                        Toast.makeText(mContext, "Error inserting patch " + "packing_details", Toast.LENGTH_SHORT).show();
                        revCursor.close();
                        return false;
                    } else {
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    }
                }
                revCursor.moveToNext();
            }
            revCursor.close();
            return true;
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" " + "packing_details", "exception>>" + e);
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every return, including the early one for an empty result.
            closeDatabase();
        }
    }


}
