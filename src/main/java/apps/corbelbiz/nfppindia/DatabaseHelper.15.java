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

/**
 * SQLite helper that holds its own open database handle, context and preferences.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase mDatabase;
    private Context mContext;
    SharedPreferences pref;

    /**
     * Copies rows flagged '10' for the selected crop into JSON patches in the patch table. Returns
     * true when nothing is pending or a patch was stored, and false on an insert failure or a
     * caught exception.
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
            // Uses the crop id from preferences, or "0" if none is saved.
            Cursor requestCursor = mDatabase.rawQuery(query,
                    new String[]{pref.getString(GlobalStuffs.pref_crop_id, "0")});

            Log.d(" " + TABLE_NAME, "count" + requestCursor.getCount());

            if (requestCursor.getCount() == 0) {
                return true;
            }

            requestCursor.moveToFirst();
            while (!requestCursor.isAfterLast()) {
                JSONObject patchData = new JSONObject();

                // Null columns are written as JSON null so every key is present in the patch.
                patchData.put("goods_purchased_id", requestCursor.getString(0) == null ? JSONObject.NULL : requestCursor.getString(0));
                patchData.put("goods_purchased_farmer_id", requestCursor.getString(1) == null ? JSONObject.NULL : requestCursor.getString(1));
                patchData.put("goods_purchased_plot_id", requestCursor.getString(2) == null ? JSONObject.NULL : requestCursor.getString(2));
                patchData.put("goods_purchased_lot_no", requestCursor.getString(3) == null ? JSONObject.NULL : requestCursor.getString(3));
                patchData.put("goods_purchased_qty", requestCursor.getString(4) == null ? JSONObject.NULL : requestCursor.getString(4));
                patchData.put("goods_purchased_price", requestCursor.getString(5) == null ? JSONObject.NULL : requestCursor.getString(5));
                patchData.put("goods_purchased_indicative_price", requestCursor.getString(6) == null ? JSONObject.NULL : requestCursor.getString(6));
                patchData.put("goods_purchased_date", requestCursor.getString(7) == null ? JSONObject.NULL : requestCursor.getString(7));
                patchData.put("goods_purchased_crop_id", requestCursor.getString(8) == null ? JSONObject.NULL : requestCursor.getString(8));

                patchData2.put(patchData);

                // Rows are written out as a patch once more than five are collected or the last row is reached
                if (patchData2.length() > 5 || requestCursor.isLast()) {
                    String where = "";
                    // The flag update and the patch insert share one transaction, so they are
                    // committed together.
                    mDatabase.beginTransaction();
                    for (int i = 0; i < patchData2.length(); i++) {
                        // Builds an OR list matching each id in the current batch.
                        if (where.contentEquals(""))
                            where = "`" + "goods_purchased_id" + "`='" + patchData2.getJSONObject(i).getString("goods_purchased_id") + "'";
                        else
                            where = where + " OR `" + "goods_purchased_id" + "`='" + patchData2.getJSONObject(i).getString("goods_purchased_id") + "'";
                    }
                    // Setting flag '20' keeps these rows out of the flag='10' query on the next
                    // run, so each row goes into one patch.
                    String idsql = "UPDATE " + TABLE_NAME
                            + " set `flag`='20' where " +
                            where + ";";
                    Log.e("idsql", " " + idsql);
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
                    // Accumulators are reset so the next patch starts with no rows from this one.
                    patch = new JSONObject();
                    patch2 = new JSONArray();
                    patchonject2 = new JSONObject();
                    patchData2 = new JSONArray();
                    if (ids == -1) {
                        Toast.makeText(mContext, "Error inserting patch " + TABLE_NAME, Toast.LENGTH_SHORT).show();
                        requestCursor.close();
                        return false;
                    } else {
                        // The transaction is committed only after the patch row was inserted.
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
            success = false;
        } finally {
            // Runs on every exit that passes through the try, including exceptions.
            closeDatabase();
        }

        return success;
    }
}
