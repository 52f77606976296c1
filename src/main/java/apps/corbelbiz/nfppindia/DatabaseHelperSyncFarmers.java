/*
 * Collects local rows whose flag is '10' from the farmer, picture, harvest, packing_details,
 * sample and goods_purchased tables, turns each row into a JSON object, and stores them as new
 * rows in the patch table with patch_status '10'. Each Sync method opens the database and walks a
 * cursor over the flagged rows. At each flush it runs one transaction that sets those rows' flag
 * to '20' and inserts the patch, so a failed insert also rolls back that group's flag change. The
 * methods share the inherited mDatabase, mContext and pref fields and take patch numbers from
 * getSyncPatchID. Each returns true when nothing is flagged, and false when a patch insert fails
 * or a JSON, SQL or out-of-memory error is caught.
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
 * DatabaseHelper's sync patches for farmers, their pictures, harvests, packing, samples and
 * goods purchased.
 */
public abstract class DatabaseHelperSyncFarmers extends DatabaseHelperSyncPlots {

	/**
	 * Hands the context to DatabaseHelperSyncPlots; this class sets up no state of its own.
	 */
	DatabaseHelperSyncFarmers(Context context) {
		super(context);
	}

/**
 * Packs every farmer row with flag '10' into patch rows of at most six farmers each and moves
 * those rows to flag '20'. The stored picture value is replaced by the result of getImageInString.
 * Returns true when nothing is flagged or every batch is stored. Returns false when a patch insert
 * fails or an exception is caught.
 */
public boolean SyncFarmer() {

    openDatabase();
    // isActivity stays false unless the whole loop completes, so a caught exception makes the
    // method report failure even when earlier batches were already committed.
    boolean isActivity = false;

    try {
        // These four containers build the shape {"patch":[{"table":..., "data":[rows]}]}. They are
        // recreated after every flush, so each patch row holds only its own batch.
        JSONObject wholePatch = new JSONObject();
        JSONArray allTablesArray = new JSONArray();

        JSONObject onePatchInfo = new JSONObject();
        JSONArray dataInItsTable = new JSONArray();

        String patchName = "farmer";

            // Only flag '10' rows are read. Rows that an earlier run already moved to '20' are not
            // picked up again. The flag column is selected but never copied into the JSON.
            Cursor theCursor = mDatabase.rawQuery("SELECT id,farmer_id,farmer_picture,flag  FROM farmer  where (flag='10')", null);

            Log.d(" " + patchName, "count" + theCursor.getCount());
            // With no flagged rows the method returns true at once. The return still passes
            // through the finally block, so the database is closed.
            if (theCursor.getCount() == 0) {
                theCursor.close();
                return true;

            } else {
                theCursor.moveToFirst();

                while (!theCursor.isAfterLast()) {
                    JSONObject everyEntryOfFullTable = new JSONObject();


                    // A null column becomes JSONObject.NULL, so the key stays present in the row
                    // object instead of being dropped.
                    everyEntryOfFullTable.put("id", theCursor.getString(0) == null ? JSONObject.NULL : theCursor.getString(0));
                    everyEntryOfFullTable.put("farmer_id", theCursor.getString(1) == null ? JSONObject.NULL : theCursor.getString(1));
                    // The row carries the result of getImageInString rather than the stored column
                    // value. A null column skips that call and is sent as JSONObject.NULL.
                    everyEntryOfFullTable.put("farmer_picture",
                            theCursor.getString(2) == null ? JSONObject.NULL : getImageInString(theCursor.getString(2)));

                    dataInItsTable.put(everyEntryOfFullTable);
                    // rows are sent in batches of six, plus whatever is left at the last row
                    if (dataInItsTable.length() > 5 || theCursor.isLast()) {
                        //Now putting this patch to the database
                        mDatabase.beginTransaction();
                        // updateQuery ORs together one `id` test per buffered row, with no leading
                        // OR before the first. For ids 4 and 9 it becomes `id`='4' OR `id`='9'.
                        String updateQuery = "";
                        // Example with 14 flagged rows: flushes happen at the 6th and 12th rows
                        // because the length reaches 6, and at the 14th because isLast is true,
                        // giving patches of 6, 6 and 2 rows.
                        for(int y=0;y<dataInItsTable.length();y++) {

                            if (updateQuery.contentEquals("")) {
                                String rowI = "`id`='" + (dataInItsTable.getJSONObject(y).getString("id")) + "'";
                                updateQuery = rowI;
                            } else {
                                String rowI = "`id`='" + (dataInItsTable.getJSONObject(y).getString("id")) + "'";
                                updateQuery = updateQuery + " OR " + rowI;
                            }
                        }
                        // The flag update runs inside the transaction before the patch insert. If
                        // the insert then fails, ending without setTransactionSuccessful rolls the
                        // update back, so those rows keep flag '10' for a later run.
                        String finalUpdateQuery = "UPDATE " + "farmer" + " set `flag`='" + "20" + "' where " + updateQuery + ";";
                        Log.e("idsql", " " + finalUpdateQuery.toString());
                        mDatabase.execSQL(finalUpdateQuery);




                        // The table label and row array are wrapped twice, giving the patch_value
                        // a one-element "patch" array for this table.
                        onePatchInfo.put("table", "farmer");
                        onePatchInfo.put("data", dataInItsTable);
                        allTablesArray.put(onePatchInfo);
                        wholePatch.put("patch", allTablesArray);

                        ContentValues patchEntryValues = new ContentValues();
                        // patch_no takes whatever getSyncPatchID returns at this flush, and the
                        // new patch row starts with patch_status '10'.
                        patchEntryValues.put("patch_no", getSyncPatchID());
                        patchEntryValues.put("patch_value", wholePatch.toString());
                        patchEntryValues.put("patch_status", "10");
                        Log.e("patch", wholePatch.toString());
                        Log.e("patchsql", " " + patchEntryValues.toString());
                        long inPatch = mDatabase.insert("patch", null, patchEntryValues);
                        // The containers are cleared before the insert result is checked, so the
                        // next batch starts empty. On failure the method returns before using
                        // them.
                        wholePatch = new JSONObject();
                        allTablesArray = new JSONArray();

                        onePatchInfo = new JSONObject();
                        dataInItsTable = new JSONArray();

                        // A failed insert ends only this batch's transaction without success,
                        // undoing its flag update. Batches committed earlier in the loop stay
                        // committed, together with their patch rows.
                        if (inPatch == -1) {
                            mDatabase.endTransaction();
                            Toast.makeText(mContext, "Error inserting patch " + patchName, Toast.LENGTH_SHORT).show();
                            theCursor.close();
                            return false;
                        }
                        //transaction committing
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    }
                    // moveToNext runs whether or not this row caused a flush. The last row always
                    // flushes, so no buffered rows are left when the loop ends.
                    theCursor.moveToNext();}
                theCursor.close();
                    }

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
     * Writes one patch row for each picture row with flag '10' and moves that picture to flag
     * '20'. The patch is labelled with table "farmer", and its farmer_id and farmer_picture keys
     * hold the picture's reference id and name. Unlike SyncFarmer, the name is copied as stored
     * and is also placed in the patch_picture_name column.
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

            // The flag column is selected but not copied into the JSON. Only flag '10' pictures
            // are read, so pictures already moved to '20' are skipped on later runs.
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
                    everyEntryOfFullTable.put("farmer_picture",
                            theCursor.getString(2) == null ? JSONObject.NULL : theCursor.getString(2));
                    // pictureName keeps the raw name for the patch_picture_name column. When the
                    // column is null, ContentValues stores SQL NULL there.
                    String pictureName = theCursor.getString(2) == null ? null : theCursor.getString(2);

                    dataInItsTable.put(everyEntryOfFullTable);
                        // each picture goes into a patch of its own
                        mDatabase.beginTransaction();
                        // Index 0 is always the current picture, because dataInItsTable is
                        // recreated after every insert and so holds exactly one entry here.
                        String updateQuery = "`id`='" + (dataInItsTable.getJSONObject(0).getString("id")) + "'";
                        String finalUpdateQuery = "UPDATE " + "picture" + " set `flag`='" + "20" + "' where " + updateQuery + ";";
                        Log.e("idsql", " " + finalUpdateQuery.toString());
                        // The flag change and the patch insert share one transaction. A failed
                        // insert leaves this picture at '10' so it is sent again on a later run.
                        mDatabase.execSQL(finalUpdateQuery);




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

                        // On failure this picture's flag update is rolled back. Pictures committed
                        // earlier in the loop keep flag '20' and keep their patch rows.
                        if (inPatch == -1) {
                            mDatabase.endTransaction();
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


            // isActivity is set only after every picture has been stored. The empty case already
            // returned true above.
            isActivity = true;
            }

            }  catch (JSONException | SQLException | OutOfMemoryError exception) {
                android.util.Log.d(" " + "farmer", "exception>>" + exception);
            // Unlike the other methods, a caught error here also shows a toast before the method
            // returns false.
            Toast.makeText(mContext, "Error farmer pic", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();
            }
            finally {
                closeDatabase();
            }
            return isActivity;

    }

    /**
     * Uses the same batching as SyncFarmer over harvest rows with flag '10', keyed by harvest_id
     * instead of id. Six harvest columns are copied as strings, nulls become JSONObject.NULL, and
     * the flag is left out.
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

        // The flag value is joined into the SQL text, so this reads the same rows as flag='10'.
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
                    // Builds one harvest_id test per buffered row joined by OR. For ids 3 and 7
                    // this gives `harvest_id`='3' OR `harvest_id`='7'.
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
                    String finalUpdateQuery = "UPDATE " + "harvest" + " set `flag`='" + "20" + "' where " + updateQuery + ";";
                    Log.e("idsql", " " + finalUpdateQuery.toString());
                    // Marking the rows '20' before the insert is safe only because both steps
                    // share the transaction. A failed insert undoes the update.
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
                    // The containers are cleared before the failure check, so a successful flush
                    // always leaves the next batch starting empty.
                    wholePatch = new JSONObject();
                     allTablesArray = new JSONArray();

                     onePatchInfo = new JSONObject();
                     dataInItsTable = new JSONArray();

                    // A failed insert rolls back only this batch. Earlier harvest batches stay
                    // committed with flag '20'.
                    if (inPatch == -1) {
                        mDatabase.endTransaction();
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
        // Reached only after the loop finishes. An exception from any batch skips this line and
        // leaves the result false.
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

    /**
     * Batches packing_details rows with flag '10' into patches of up to six, updating their flags
     * to '20' in the same transaction as each patch insert. Unlike SyncFarmer it returns directly
     * from inside the try. It returns true with nothing flagged or after the last batch, and false
     * on a failed insert or a caught error.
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


            // Ten columns are selected, but each row object gets only indexes 0 to 7. The flag at
            // index 8 and the crop id at index 9 are not copied.
            String selectQuery = "SELECT packing_details_id,packing_details_farmer_id," +
                    "packing_details_plot_id,packing_details_lot_no,packing_details_qty," +
                    "packing_details_available_qty,packing_details_type_id," +
                    "packing_details_date,flag,packing_details_crop_id " +
                    " FROM packing_details where flag='10' ";

            Cursor revCursor = mDatabase.rawQuery(selectQuery, null);
            Log.d(" " + "packing_details", "count" + revCursor.getCount());

            // An empty result returns true before moveToFirst, and the finally block still closes
            // the database.
            if (revCursor.getCount() == 0) {
                revCursor.close();
                return true;
            }

            revCursor.moveToFirst();

            while (!revCursor.isAfterLast()) {
                JSONObject tableRow = new JSONObject();


                // Each of the eight values keeps its key, with JSONObject.NULL standing in when
                // the column is null.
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
                    mDatabase.beginTransaction();

                    // str grows one test per buffered row. For ids 2, 5 and 8 it reads
                    // `packing_details_id`='2' OR `packing_details_id`='5' OR
                    // `packing_details_id`='8'.
                    String str = "";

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

                    // tabledata, patchbody and patch are filled only at flush time, so each patch
                    // row wraps exactly the rows gathered since the previous flush.
                    tabledata.put("table", "packing_details");
                    tabledata.put("data", tabledataBody);
                    patchbody.put(tabledata);

                    patch.put("patch", patchbody);


                    ContentValues patchContent = new ContentValues();

                    patchContent.put("patch_no", getSyncPatchID());
                    patchContent.put("patch_value", patch.toString());
                    patchContent.put("patch_status", "10");
                    Log.e("patch", patch.toString());

                    Log.e("patchsql", " " + patchContent.toString());
                    long patchRecordID = mDatabase.insert("patch", null, patchContent);

                    // All four containers are recreated before the result check, so the next batch
                    // never repeats rows already placed in a patch.
                    patch = new JSONObject();
                    patchbody = new JSONArray();
                    tabledata = new JSONObject();
                    tabledataBody = new JSONArray();


                    // Without setTransactionSuccessful the flag update for this batch is undone,
                    // while earlier batches remain committed.
                    if (patchRecordID == -1) {
                        mDatabase.endTransaction();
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
            // Every row has been flushed by now, because the last row always triggers a flush.
            return true;
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" " + "packing_details", "exception>>" + e);
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Batches sample rows with flag '10' that match the crop id stored in preferences. Both the
     * crop id and the sample ids are bound as query arguments rather than joined into the SQL.
     * result becomes true only when a batch is committed, so the method returns true only if at
     * least one patch was written or nothing was flagged.
     */
    public boolean SyncSample() {
        boolean result = false;
        openDatabase();
        try {
            JSONObject mainObject = new JSONObject();
            JSONArray patchArray = new JSONArray();
            JSONObject patchObject = new JSONObject();
            JSONArray data = new JSONArray();
            String Query = "";
            Cursor cursor = null;
            Query = "SELECT sample_id,sample_farmer_id,sample_plot_id,sample_lot_no,sample_no,sample_date,sample_qty,sample_lab,flag,sample_crop_id "
                    + " FROM sample"
                    + " where flag='10' "
                    + " AND sample_crop_id=?";
            // pref_crop_id falls back to "0" when the preference is missing. In that case only
            // samples whose crop id equals "0" are read.
            cursor = mDatabase.rawQuery(Query, new String[]{pref.getString(GlobalStuffs.pref_crop_id, "0")});
            Log.d(" " + "sample", "count" + cursor.getCount());
            if (cursor.getCount() == 0) {
                cursor.close();
                return true;
            }
            // moveToFirst guards the loop. If it fails, no batch is written and result stays
            // false.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    JSONObject jb = new JSONObject();
                    jb.put("sample_id",
                            cursor.getString(0) == null ? JSONObject.NULL
                                    : cursor.getString(0));
                    jb.put("sample_farmer_id",
                            cursor.getString(1) == null ? JSONObject.NULL
                                    : cursor.getString(1));
                    jb.put("sample_plot_id",
                            cursor.getString(2) == null ? JSONObject.NULL
                                    : cursor.getString(2));
                    jb.put("sample_lot_no",
                            cursor.getString(3) == null ? JSONObject.NULL
                                    : cursor.getString(3));
                    jb.put("sample_no",
                            cursor.getString(4) == null ? JSONObject.NULL
                                    : cursor.getString(4));
                    jb.put("sample_date",
                            cursor.getString(5) == null ? JSONObject.NULL
                                    : cursor.getString(5));
                    jb.put("sample_qty",
                            cursor.getString(6) == null ? JSONObject.NULL
                                    : cursor.getString(6));
                    jb.put("sample_lab",
                            cursor.getString(7) == null ? JSONObject.NULL
                                    : cursor.getString(7));
                    // Index 8 is the flag and is skipped; the crop id comes from index 9.
                    jb.put("sample_crop_id",
                            cursor.getString(9) == null ? JSONObject.NULL
                                    : cursor.getString(9));
                    data.put(jb);
                    // write a patch once more than five rows are collected or the last row is reached
                    if (data.length() > 5 || cursor.isLast()) {
                        String idsql = "";
                        List<String> idArgs = new ArrayList<>();
                        mDatabase.beginTransaction();
                        // Adds one placeholder per buffered row and pushes the matching id onto
                        // idArgs in the same order. Three rows give `sample_id`=? OR `sample_id`=?
                        // OR `sample_id`=? with three arguments.
                        for (int m = 0; m < data.length(); m++)
                        {
                            if (idsql.contentEquals("")) {

                                idsql = "`sample_id`=?";

                            } else {
                                idsql = idsql + " OR `sample_id`=?";
                            }
                            idArgs.add(data.getJSONObject(m).getString("sample_id"));
                        }

                        idsql = "UPDATE sample set `flag`='20' where " + idsql + ";";
                        Log.e("idsql", " " + idsql);

                        // The id list is passed as bind arguments, so the placeholder count always
                        // equals the number of rows in this batch.
                        mDatabase.execSQL(idsql, idArgs.toArray());

                        patchObject.put("table", "sample");
                        patchObject.put("data", data);
                        patchArray.put(patchObject);
                        mainObject.put("patch", patchArray);

                        ContentValues values = new ContentValues();

                        values.put("patch_no", getSyncPatchID());
                        values.put("patch_value", mainObject.toString());
                        values.put("patch_status", "10");
                        Log.e("patch",mainObject.toString());
                        Log.e("patchsql"," "+values.toString());

                        long success = mDatabase.insert("patch", null,
                                values);

                        // The containers are cleared before the insert result is checked, so the
                        // next batch starts empty.
                        mainObject = new JSONObject();
                        patchArray = new JSONArray();
                        patchObject = new JSONObject();
                        data = new JSONArray();

                        // A failed insert rolls back this batch's flag update and returns false.
                        // Batches committed before it stay committed.
                        if (success == -1) {
                            mDatabase.endTransaction();
                            Toast.makeText(
                                    mContext,
                                    "Error inserting patch "
                                            + "sample",
                                    Toast.LENGTH_SHORT).show();
                            cursor.close();
                            return false;
                        } else {
                            mDatabase.setTransactionSuccessful();
                            mDatabase.endTransaction();
                            // Set on every committed batch. Because the last row always flushes,
                            // the loop ends with true whenever every batch was stored.
                            result = true;
                        }
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return result;
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" " + "sample", "exception>>" + e);
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Batches goods_purchased rows with flag '10' for the preference's crop id into patches of up
     * to six and moves them to flag '20'. The crop id is bound as a query argument, but the row
     * ids are joined into the update text. success records whether the last completed step stored
     * a batch.
     */
    public boolean SyncGoodsPurchased() {
        String TABLE_NAME = "goods_purchased";
        boolean success = false;
        openDatabase();
        try {
            JSONObject patch = new JSONObject();
            JSONArray patch2 = new JSONArray();
            JSONObject patchonject2 = new JSONObject();
            JSONArray patchData2 = new JSONArray();

            String query = "SELECT goods_purchased_id" +
                    ",goods_purchased_farmer_id" +
                    ",goods_purchased_plot_id" +
                    ",goods_purchased_lot_no" +
                    ",goods_purchased_qty" +
                    ",goods_purchased_price" +
                    ",goods_purchased_indicative_price" +
                    ",goods_purchased_date" +
                    ",goods_purchased_crop_id" +
                    ",flag " +
                    " FROM " + TABLE_NAME + " where flag='10'" +
                    "  AND goods_purchased_crop_id=?";
            // A missing pref_crop_id preference falls back to "0", so only rows with that crop id
            // are read.
            Cursor requestCursor = mDatabase.rawQuery(query,
                    new String[]{pref.getString(GlobalStuffs.pref_crop_id, "0")});

            Log.d(" " + TABLE_NAME, "count" + requestCursor.getCount());

            // With nothing flagged the method returns true straight away, and the finally block
            // closes the database.
            if (requestCursor.getCount() == 0) {
                requestCursor.close();
                return true;
            }

            requestCursor.moveToFirst();
            while (!requestCursor.isAfterLast()) {
                JSONObject patchData = new JSONObject();

                patchData.put("goods_purchased_id", requestCursor.getString(0) == null ? JSONObject.NULL : requestCursor.getString(0));
                patchData.put("goods_purchased_farmer_id", requestCursor.getString(1) == null ? JSONObject.NULL : requestCursor.getString(1));
                patchData.put("goods_purchased_plot_id", requestCursor.getString(2) == null ? JSONObject.NULL : requestCursor.getString(2));
                patchData.put("goods_purchased_lot_no", requestCursor.getString(3) == null ? JSONObject.NULL : requestCursor.getString(3));
                patchData.put("goods_purchased_qty", requestCursor.getString(4) == null ? JSONObject.NULL : requestCursor.getString(4));
                patchData.put("goods_purchased_price", requestCursor.getString(5) == null ? JSONObject.NULL : requestCursor.getString(5));
                patchData.put("goods_purchased_indicative_price", requestCursor.getString(6) == null ? JSONObject.NULL : requestCursor.getString(6));
                patchData.put("goods_purchased_date", requestCursor.getString(7) == null ? JSONObject.NULL : requestCursor.getString(7));
                // All nine data columns are copied. The flag at index 9 is the only selected
                // column that stays out of the JSON.
                patchData.put("goods_purchased_crop_id", requestCursor.getString(8) == null ? JSONObject.NULL : requestCursor.getString(8));

                patchData2.put(patchData);

                // Rows are written out as a patch once more than five are collected or the last row is reached
                if (patchData2.length() > 5 || requestCursor.isLast()) {
                    String where = "";
                    mDatabase.beginTransaction();
                    // where joins one id test per buffered row. For ids 10 and 11 it reads
                    // `goods_purchased_id`='10' OR `goods_purchased_id`='11'.
                    for (int i = 0; i < patchData2.length(); i++) {
                        if (where.contentEquals(""))
                            where = "`" + "goods_purchased_id" + "`='" + patchData2.getJSONObject(i).getString("goods_purchased_id") + "'";
                        else
                            where = where + " OR `" + "goods_purchased_id" + "`='" + patchData2.getJSONObject(i).getString("goods_purchased_id") + "'";
                    }
                    String idsql = "UPDATE " + TABLE_NAME
                            + " set `flag`='20' where " +
                            where + ";";
                    Log.e("idsql", " " + idsql);
                    // The update and the following insert share the transaction, so a failed
                    // insert leaves these rows at flag '10'.
                    mDatabase.execSQL(idsql);
                    patchonject2.put("table", TABLE_NAME);
                    patchonject2.put("data", patchData2);
                    patch2.put(patchonject2);
                    patch.put("patch", patch2);

                    ContentValues patchValues = new ContentValues();
                    patchValues.put("patch_no", getSyncPatchID());
                    patchValues.put("patch_value", patch.toString());
                    patchValues.put("patch_status", "10");
                    Log.e("patch", patch.toString());
                    Log.e("patchsql", " " + patchValues.toString());
                    long ids = mDatabase.insert("patch", null, patchValues);
                    // The containers are cleared before the result check, so the next batch starts
                    // with empty arrays.
                    patch = new JSONObject();
                    patch2 = new JSONArray();
                    patchonject2 = new JSONObject();
                    patchData2 = new JSONArray();
                    // On failure only this batch is rolled back. Earlier batches stay committed,
                    // and the method returns false.
                    if (ids == -1) {
                        mDatabase.endTransaction();
                        Toast.makeText(mContext, "Error inserting patch " + TABLE_NAME, Toast.LENGTH_SHORT).show();
                        requestCursor.close();
                        return false;
                    } else {
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                        success = true;
                    }
                }
                requestCursor.moveToNext();
            }
            requestCursor.close();
        } catch (JSONException | SQLException | OutOfMemoryError ex) {
            Log.d(" " + TABLE_NAME, "exception>>" + ex);
            ex.printStackTrace();
            // A caught error overrides any earlier true, so the method reports failure even if
            // some batches were stored.
            success = false;
        } finally {
            closeDatabase();
        }

        // Reached after a normal finish or a caught error. A return from inside the try skips this
        // line, but the finally block still runs closeDatabase.
        return success;
    }

}
