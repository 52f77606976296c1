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
    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * Copies rows flagged '10' into "patch" rows of at most six records each, then flags those
     * rows '20'. Returns true when there is nothing to send or every batch was stored, and false
     * on a failed insert or a caught error.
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
                // With no pending rows this counts as success; the finally block still closes the
                // database.
                return true;
            }
            c.moveToFirst();
            while (!c.isAfterLast()) {
                JSONObject jo_inside = new JSONObject();
                // SQL NULL becomes JSONObject.NULL so the key stays in the payload, because
                // putting a plain null would drop the key.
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

                    String idsql = "";
                    // Flagging the rows '20' and inserting their patch share one transaction, so
                    // the rows count as sent only once the patch is committed.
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

                    // For ids 3 and 7 this builds: UPDATE fertilizer_data set `flag`='20' where
                    // `fertilizer_data_id`='3' OR `fertilizer_data_id`='7';
                    idsql = "UPDATE " + "fertilizer_data" + " set `" +
                            "flag`='20' where " + idsql + ";";
                    Log.e("idsql", " " + idsql);
                    mDatabase.execSQL(idsql);


                    tableobj.put("table", "fertilizer_data");
                    tableobj.put("data", arr);
                    arrgroup.put(tableobj);
                    // Payload shape: {"patch":[{"table":"fertilizer_data","data":[row, ...]}]}.
                    obj.put("patch", arrgroup);

                    ContentValues values = new ContentValues();
                    values.put("patch_no", getSyncPatchID());
                    values.put("patch_value", obj.toString());
                    values.put("patch_status", "10");
                    Log.e("patch", obj.toString());
                    Log.e("patchsql", " " + values.toString());
                    long id_insert_n = mDatabase.insert("patch", null, values);

                    // Fresh containers keep the next batch from carrying rows already stored. For
                    // example, 14 pending rows give patches of 6, 6 and 2.
                    obj = new JSONObject();
                    arrgroup = new JSONArray();
                    tableobj = new JSONObject();
                    arr = new JSONArray();

                    if (id_insert_n == -1) {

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


}
