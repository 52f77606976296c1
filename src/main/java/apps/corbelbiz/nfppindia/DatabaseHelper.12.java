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
 * Packages locally changed rows (flag '10') into JSON patches stored in the patch table with
 * patch_status '10', and marks those rows flag '20' so later runs do not select them again.
 */
public class DatabaseHelper extends SQLiteOpenHelper {


 private Context mContext;
    /**
     * Used only between openDatabase() and closeDatabase(); each sync method closes it in its
     * finally block.
     */
    private SQLiteDatabase mDatabase;



/**
 * Returns true when there is nothing to send or every batch was committed. Returns false when a
 * patch insert fails or a JSON, SQL or out-of-memory error is caught.
 */
public boolean SyncFarmer() {

    openDatabase();
    boolean isActivity = false;

    try {
        JSONObject wholePatch = new JSONObject();
        JSONArray allTablesArray = new JSONArray();

        JSONObject onePatchInfo = new JSONObject();
        JSONArray dataInItsTable = new JSONArray();

        String patchName = "farmer";

            Cursor theCursor = mDatabase.rawQuery("SELECT id,farmer_id,farmer_picture,flag  FROM farmer  where (flag='10')", null);

            Log.d(" " + patchName, "count" + theCursor.getCount());
            // No pending rows counts as success; returning inside try still runs closeDatabase()
            // in finally.
            if (theCursor.getCount() == 0) {
                theCursor.close();
                return true;

            } else {
                theCursor.moveToFirst();

                while (!theCursor.isAfterLast()) {
                    JSONObject everyEntryOfFullTable = new JSONObject();


                    // Null columns are stored as JSONObject.NULL so the key stays in the JSON with
                    // a null value rather than being dropped.
                    everyEntryOfFullTable.put("id", theCursor.getString(0) == null ? JSONObject.NULL : theCursor.getString(0));
                    everyEntryOfFullTable.put("farmer_id", theCursor.getString(1) == null ? JSONObject.NULL : theCursor.getString(1));
                    everyEntryOfFullTable.put("farmer_picture",
                            theCursor.getString(2) == null ? JSONObject.NULL : getImageInString(theCursor.getString(2)));

                    dataInItsTable.put(everyEntryOfFullTable);
                    // rows are sent in batches of six, plus whatever is left at the last row
                    if (dataInItsTable.length() > 5 || theCursor.isLast()) {
                        //Now putting this patch to the database
                        mDatabase.beginTransaction();
                        String updateQuery = "";
                        // Builds one WHERE clause for the whole batch, e.g. `id`='3' OR `id`='7'
                        // OR `id`='9'.
                        for(int y=0;y<dataInItsTable.length();y++) {

                            if (updateQuery.contentEquals("")) {
                                String rowI = "`id`='" + (dataInItsTable.getJSONObject(y).getString("id")) + "'";
                                updateQuery = rowI;
                            } else {
                                String rowI = "`id`='" + (dataInItsTable.getJSONObject(y).getString("id")) + "'";
                                updateQuery = updateQuery + " OR " + rowI;
                            }
                        }
                        // The flag update and the patch insert share one transaction, so rows
                        // become '20' only if their patch row is committed.
                        String finalUpdateQuery = "UPDATE " + "farmer" + " set `flag`='" + "20" + "' where " + updateQuery + ";";
                        Log.e("idsql", " " + finalUpdateQuery.toString());
                        mDatabase.execSQL(finalUpdateQuery);




                        onePatchInfo.put("table", "farmer");
                        onePatchInfo.put("data", dataInItsTable);
                        allTablesArray.put(onePatchInfo);
                        // Payload shape is {"patch":[{"table":"farmer","data":[...rows...]}]}.
                        wholePatch.put("patch", allTablesArray);

                        ContentValues patchEntryValues = new ContentValues();
                        // Every batch gets its own patch number; 14 pending rows give three patch
                        // rows holding 6, 6 and 2 rows.
                        patchEntryValues.put("patch_no", getSyncPatchID());
                        patchEntryValues.put("patch_value", wholePatch.toString());
                        patchEntryValues.put("patch_status", "10");
                        Log.e("patch", wholePatch.toString());
                        Log.e("patchsql", " " + patchEntryValues.toString());
                        long inPatch = mDatabase.insert("patch", null, patchEntryValues);
                        // The payload was already copied out by toString(), so the accumulators
                        // can be cleared before the insert result is checked.
                        wholePatch = new JSONObject();
                        allTablesArray = new JSONArray();

                        onePatchInfo = new JSONObject();
                        dataInItsTable = new JSONArray();

                        if (inPatch == -1) {
                            Toast.makeText(mContext, "Error inserting patch " + patchName, Toast.LENGTH_SHORT).show();
                            theCursor.close();
                            return false;
                        }
                        //transaction committing
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    }
                    theCursor.moveToNext();}
                theCursor.close();
                    }

        // Reached only after every batch has been committed.
        isActivity = true;

    }  catch (JSONException | SQLException | OutOfMemoryError exception) {
        android.util.Log.d(" " + "farmer", "exception>>" + exception);
        exception.printStackTrace();
    }
    finally {
        closeDatabase();
    }
    return isActivity;

}

    /**
     * Sends picture rows one per patch. The patch row also records the file name in
     * patch_picture_name.
     */
    public boolean SyncFarmerPic() {

        openDatabase();
        boolean isActivity = false;

        try {
            JSONObject wholePatch = new JSONObject();
            JSONArray allTablesArray = new JSONArray();

            JSONObject onePatchInfo = new JSONObject();
            JSONArray dataInItsTable = new JSONArray();

            String patchName = "farmer";

            Cursor theCursor = mDatabase.rawQuery("SELECT id,picture_referance_id,picture_name,flag  FROM picture  where flag='10'", null);

            Log.d(" " + patchName, "count" + theCursor.getCount());
            if (theCursor.getCount() == 0) {
                theCursor.close();
                return true;

            } else {
                theCursor.moveToFirst();

                while (!theCursor.isAfterLast()) {
                    JSONObject everyEntryOfFullTable = new JSONObject();


                    everyEntryOfFullTable.put("id", theCursor.getString(0) == null ? JSONObject.NULL : theCursor.getString(0));
                    everyEntryOfFullTable.put("farmer_id", theCursor.getString(1) == null ? JSONObject.NULL : theCursor.getString(1));
                    // The picture columns are sent under the farmer_id and farmer_picture keys.
                    // The name is sent as stored, unlike SyncFarmer, which sends
                    // getImageInString() of it.
                    everyEntryOfFullTable.put("farmer_picture",
                            theCursor.getString(2) == null ? JSONObject.NULL : theCursor.getString(2));
                    String pictureName = theCursor.getString(2) == null ? null : theCursor.getString(2);

                    dataInItsTable.put(everyEntryOfFullTable);
                        // each picture goes into a patch of its own
                        mDatabase.beginTransaction();
                        // Index 0 is the only entry, because the array is cleared after every row.
                        String updateQuery = "`id`='" + (dataInItsTable.getJSONObject(0).getString("id")) + "'";
                        String finalUpdateQuery = "UPDATE " + "picture" + " set `flag`='" + "20" + "' where " + updateQuery + ";";
                        Log.e("idsql", " " + finalUpdateQuery.toString());
                        mDatabase.execSQL(finalUpdateQuery);




                        // This payload is also labelled "farmer", though the rows come from the
                        // picture table.
                        onePatchInfo.put("table", "farmer");
                        onePatchInfo.put("data", dataInItsTable);
                        allTablesArray.put(onePatchInfo);
                        wholePatch.put("patch", allTablesArray);

                        ContentValues patchEntryValues = new ContentValues();
                        patchEntryValues.put("patch_no", getSyncPatchID());
                        patchEntryValues.put("patch_value", wholePatch.toString());
                        patchEntryValues.put("patch_picture_name", pictureName);
                        patchEntryValues.put("patch_status", "10");
                        Log.e("patch", wholePatch.toString());
                        Log.e("patchsql", " " + patchEntryValues.toString());
                        long inPatch = mDatabase.insert("patch", null, patchEntryValues);
                        wholePatch = new JSONObject();
                        allTablesArray = new JSONArray();

                        onePatchInfo = new JSONObject();
                        dataInItsTable = new JSONArray();

                        if (inPatch == -1) {
                            Toast.makeText(mContext, "Error inserting patch " + patchName, Toast.LENGTH_SHORT).show();
                            theCursor.close();
                            return false;
                        }
                        //transaction committing
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    theCursor.moveToNext();
                }
                theCursor.close();


            // Set only when rows existed; the empty case has already returned true above.
            isActivity = true;
            }

            }  catch (JSONException | SQLException | OutOfMemoryError exception) {
                android.util.Log.d(" " + "farmer", "exception>>" + exception);
            // Unlike the other sync methods, this one also shows a Toast when an exception is
            // caught.
            Toast.makeText(mContext, "Error farmer pic", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();
            }
            finally {
                closeDatabase();
            }
            return isActivity;

    }

    /**
     * Same batching as SyncFarmer, keyed on harvest_id. All six columns are copied as text, with
     * JSON null for null columns.
     */
    public boolean SyncHarvest() {

    openDatabase();
    boolean isActivity = false;

    try {
        JSONObject wholePatch = new JSONObject();
        JSONArray allTablesArray = new JSONArray();

        JSONObject onePatchInfo = new JSONObject();
        JSONArray dataInItsTable = new JSONArray();

        String patchName = "harvest";

        Cursor theCursor = mDatabase.rawQuery("SELECT harvest_id,harvest_farmer_id,harvest_plot_id,harvest_date,harvest_php_implemented,harvest_crop_id, flag " +
                "FROM harvest where flag='" + "10" + "'", null);

        Log.d(" " + patchName, "count" + theCursor.getCount());
        if (theCursor.getCount() == 0) {
            theCursor.close();
            return true;
        } else {
            theCursor.moveToFirst();

            while (!theCursor.isAfterLast()) {
                JSONObject everyEntryOfFullTable = new JSONObject();


                everyEntryOfFullTable.put("harvest_id", theCursor.getString(0) == null ? JSONObject.NULL : theCursor.getString(0));
                everyEntryOfFullTable.put("harvest_farmer_id", theCursor.getString(1) == null ? JSONObject.NULL : theCursor.getString(1));
                everyEntryOfFullTable.put("harvest_plot_id",
                        theCursor.getString(2) == null ? JSONObject.NULL : theCursor.getString(2));
                everyEntryOfFullTable.put("harvest_date",
                        theCursor.getString(3) == null ? JSONObject.NULL : theCursor.getString(3));
                everyEntryOfFullTable.put("harvest_php_implemented",
                        theCursor.getString(4) == null ? JSONObject.NULL : theCursor.getString(4));
                everyEntryOfFullTable.put("harvest_crop_id",
                        theCursor.getString(5) == null ? JSONObject.NULL : theCursor.getString(5));



                dataInItsTable.put(everyEntryOfFullTable);
                // rows are sent in batches of six, plus whatever is left at the last row
                if (dataInItsTable.length() > 5 || theCursor.isLast()) {
                    //Now putting this patch to the database
                    mDatabase.beginTransaction();
                    String updateQuery = "";
                    for(int y=0;y<dataInItsTable.length();y++) {

                        if (updateQuery.contentEquals("")) {
                            String rowI = "`harvest_id`='" + (dataInItsTable.getJSONObject(y).getString("harvest_id")) + "'";
                            updateQuery = rowI;
                        } else {
                            String rowI = "`harvest_id`='" + (dataInItsTable.getJSONObject(y).getString("harvest_id")) + "'";
                            updateQuery = updateQuery + " OR " + rowI;
                        }
                    }
                    // Rows in this batch become '20' in the same transaction as their patch insert
                    // below.
                    String finalUpdateQuery = "UPDATE " + "harvest" + " set `flag`='" + "20" + "' where " + updateQuery + ";";
                    Log.e("idsql", " " + finalUpdateQuery.toString());
                    mDatabase.execSQL(finalUpdateQuery);




                    onePatchInfo.put("table","harvest");
                    onePatchInfo.put("data",dataInItsTable);
                    allTablesArray.put(onePatchInfo);
                    wholePatch.put("patch",allTablesArray);

                    ContentValues patchEntryValues = new ContentValues();
                    patchEntryValues.put("patch_no", getSyncPatchID());
                    patchEntryValues.put("patch_value", wholePatch.toString());
                    patchEntryValues.put("patch_status", "10");
                    Log.e("patch",wholePatch.toString());
                    Log.e("patchsql"," "+patchEntryValues.toString());
                    long inPatch = mDatabase.insert("patch", null, patchEntryValues);
                    wholePatch = new JSONObject();
                     allTablesArray = new JSONArray();

                     onePatchInfo = new JSONObject();
                     dataInItsTable = new JSONArray();

                    // On a failed insert the method stops at this batch. Earlier committed batches
                    // stay marked '20' with their patches stored.
                    if (inPatch == -1) {
                        Toast.makeText(mContext, "Error inserting patch "+patchName, Toast.LENGTH_SHORT).show();
                        theCursor.close();
                        return false;

                    }
                    //transaction committing
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
                theCursor.moveToNext();}
            theCursor.close();
        }
        isActivity = true;

    }  catch (JSONException | SQLException | OutOfMemoryError exception) {
        android.util.Log.d(" " + "harvest", "exception>>" + exception);
        exception.printStackTrace();
    }
    finally {
        closeDatabase();
    }
    return isActivity;

}


}
