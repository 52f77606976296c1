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

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase mDatabase;
    private Context mContext;

    SharedPreferences pref;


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
            // Only the current crop's rows are read; if no crop id is stored, "0" is used.
            cursor = mDatabase.rawQuery(Query, new String[]{pref.getString(GlobalStuffs.pref_crop_id, "0")});
            Log.d(" " + "sample", "count" + cursor.getCount());
            // Having nothing pending counts as a successful sync. The finally block still closes
            // the database.
            if (cursor.getCount() == 0) {
                return true;
            }
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    JSONObject jb = new JSONObject();
                    // JSONObject.NULL keeps the key with a JSON null; putting a plain null would
                    // drop the key.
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
                    // Column 8 (flag) is selected but is not sent.
                    jb.put("sample_crop_id",
                            cursor.getString(9) == null ? JSONObject.NULL
                                    : cursor.getString(9));
                    data.put(jb);
                    // write a patch once more than five rows are collected or the last row is reached
                    if (data.length() > 5 || cursor.isLast()) {
                        String idsql = "";
                        List<String> idArgs = new ArrayList<>();
                        // The flag update and the patch insert share one transaction. It is marked
                        // successful only after the insert returns a row id.
                        mDatabase.beginTransaction();
                        for (int m = 0; m < data.length(); m++)
                        {
                            if (idsql.contentEquals("")) {

                                idsql = "`sample_id`=?";

                            } else {
                                idsql = idsql + " OR `sample_id`=?";
                            }
                            idArgs.add(data.getJSONObject(m).getString("sample_id"));
                        }

                        // Flag '20' takes these rows out of the flag='10' selection, so a later
                        // call does not send them again.
                        idsql = "UPDATE sample set `flag`='20' where " + idsql + ";";
                        Log.e("idsql", " " + idsql);

                        // The ids are bound as arguments, one `?` per row, so their values never
                        // enter the SQL text.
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

                        // The buffers are reset after every patch, so each patch holds only its
                        // own rows, wrapped as {"patch":[{"table":"sample","data":[...]}]}.
                        mainObject = new JSONObject();
                        patchArray = new JSONArray();
                        patchObject = new JSONObject();
                        data = new JSONArray();

                        if (success == -1) {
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

}
