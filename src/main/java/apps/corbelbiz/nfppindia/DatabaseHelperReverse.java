/*
 * Reads and writes a local SQLite database whose file name comes from the crop id saved in
 * preferences, and tracks how patches are applied to it. Forward patches are raw SQL run in a
 * transaction and logged in user_patch and user_patch_list. Reverse patches are JSON rows inserted
 * into data tables with flag 20. The user_reverse_patch_master table lists pending tables with
 * flag 10, holds their JSON data and counts, and switches to flag 20 once updateTableStatus runs;
 * its "last_patch" and "user_specific" rows keep last patch ids. Most public methods share the
 * mDatabase handle, opening it at the start and closing it in a finally block.
 */
package apps.corbelbiz.nfppindia;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import apps.corbelbiz.nfppindia.models.Patch;
import apps.corbelbiz.nfppindia.models.ReversePatchMaster;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelperReverse extends SQLiteOpenHelper{
	private Context mContext;

	/**
	 * Static, so the value set by the latest constructor call is what openDatabase uses for every
	 * instance.
	 */
	public static String DBNAME = "";

	SharedPreferences pref;
	/**
	 * Maps each data table accepted by InsertReversePatch to the column whose value is recorded as
	 * that table's last reverse patch id; it is filled lazily on the first such call. The key
	 * keeps the server spelling "sustinability_item_data", while its id column uses the local
	 * spelling that the renamed JSON keys end up with.
	 */
	Map<String, String> table_ids = new HashMap<String, String>();
	private void setReversePatchTables() {
		table_ids.put("crop_management_activity_data", "crop_management_activity_data_id");
		table_ids.put("date_of_germination", "date_of_germination_id");
		table_ids.put("fertilizer_data", "fertilizer_data_id");
		table_ids.put("irrigation_data", "irrigation_data_id");
		table_ids.put("pesticide_data", "pesticide_data_id");
		table_ids.put("pest_disease_alert", "pest_disease_alert_id");
		table_ids.put("pest_disease_alert_reply", "id");
		table_ids.put("picture", "picture_id");
		table_ids.put("plot", "plot_id");
		table_ids.put("sustinability_item_data", "sustainability_item_data_id");
		table_ids.put("harvest", "harvest_id");
		table_ids.put("visit_report", "visit_report_id");
		table_ids.put("plot_area", "plot_area_id");
	}

	public DatabaseHelperReverse(Context context) {
		super(context, DBNAME, null, 1);
		this.mContext = context;
		pref = mContext.getSharedPreferences(GlobalStuffs.pref_name,
				Context.MODE_PRIVATE);
		// The crop id defaults to an empty string when none is saved, and GlobalStuffs turns it
		// into the database file name.
		DBNAME = GlobalStuffs.getDatabaseName(pref.getString(GlobalStuffs.pref_crop_id, ""));
	}
	/**
	 * Single connection shared by every method; reopened on demand by openDatabase and released by
	 * closeDatabase.
	 */
	private SQLiteDatabase mDatabase;
	public void openDatabase() {
		String dbPath = mContext.getDatabasePath(DBNAME).getPath();
		// An already open handle is reused, so calling openDatabase twice does not open a second
		// connection.
		if (this.mDatabase != null && this.mDatabase.isOpen()) {
			return;

		}
		// Only OPEN_READWRITE is passed, without CREATE_IF_NECESSARY, so the file must already
		// exist or the open throws.
		this.mDatabase = SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}
	public void closeDatabase() {
		if (this.mDatabase != null) {
			// A transaction that an error left open is ended here, which rolls it back.
			while (this.mDatabase.isOpen() && this.mDatabase.inTransaction()) this.mDatabase.endTransaction();
			this.mDatabase.close();
		}
	}
	/**
	 * Returns the shared handle; most other methods of this helper close it when they finish, so
	 * callers should not keep it across such calls.
	 */
	public SQLiteDatabase getDatabase() {
		openDatabase();
		return mDatabase;
	}
	/**
	 * Reads SQLite's user_version and returns 0 if that fails; the connection is left open
	 * afterwards.
	 */
	public int getDatabaseVersion(){
		openDatabase();
		int version = 0;
		try {
			version = mDatabase.getVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * VACUUM is run on its own, outside any transaction, since SQLite refuses to vacuum inside
	 * one; returns false on an SQL error.
	 */
	public boolean Vacuum(){
		openDatabase();
		boolean result = true;
		try {

			String sql="vacuum";
			mDatabase.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		} finally {
			closeDatabase();
		}
		return result;

	}
	/**
	 * True when user_patch_list already holds the patch id, which InsertPatch records; false when
	 * absent or when the query fails.
	 */
	public Boolean checkpatchdownloaded(int patchid){
		openDatabase();
		Boolean result = false;

		int count = 0;
		try {
			String sql = "SELECT COUNT(*) FROM `user_patch_list` WHERE `user_patch_list_patch_id`=" + patchid;
			Cursor c = mDatabase.rawQuery(sql, null);
			c.moveToFirst();
			count = c.getInt(0);
			if (count > 0) {
				result = true;
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}


		Log.d("checkpatchdownloaded",result+" ");
		return result;

	}


	/**
	 * Runs one patch script on the caller's connection, inside the caller's transaction if there
	 * is one. SQL errors return false so the caller can decide whether to commit, while any other
	 * throwable propagates. Android's execSQL does not support several statements separated by
	 * semicolons.
	 */
	public boolean executePatch(SQLiteDatabase db,String sql, int patchid){
		boolean result = true;

		try {

			db.execSQL(sql);

		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("catE","Error"+e);
			result = false;
		} catch (Throwable e) {
			throw e;
		}

		return result;
	}


	// Returns false once the patch has been applied and recorded
	public boolean InsertPatch(String sql, int patchid, String cropid){
		// The patch script and both bookkeeping writes share one transaction. If a bookkeeping
		// statement throws, the transaction is never marked successful, endTransaction rolls back
		// the patch too, and the method returns true, the same as a failed script.
		openDatabase();
		boolean result = true;
		try {

			mDatabase.beginTransaction();
			Boolean bol = executePatch(mDatabase,sql,  patchid);

			if (bol){
				// Here user_patch keeps one last patch id per crop: inserted on first use, updated
				// afterwards. Example: crop 3 with no row gets (patchid, 3), and the next patch
				// for crop 3 overwrites that id.
				String sq = "select count(*) from user_patch where user_patch.user_patch_crop_id=?";
				Cursor c = mDatabase.rawQuery(sq, new String[]{String.valueOf(cropid)});
				c.moveToFirst();
				int sa = c.getInt(0);
				if (sa == 0) {
					sq = "INSERT INTO user_patch (`user_patch_last_patch_id`,user_patch_crop_id) VALUES (" + patchid + "," + cropid + ")";
					mDatabase.execSQL(sq);
				} else {
					sq = "update user_patch set user_patch_last_patch_id='" + patchid + "' where user_patch.user_patch_crop_id=?";
					mDatabase.execSQL(sq, new Object[]{String.valueOf(cropid)});
				}

				c.close();
				// Every applied patch id is appended to user_patch_list, which
				// checkpatchdownloaded reads.
				sq = "INSERT INTO user_patch_list (`user_patch_list_patch_id`) VALUES (" + patchid + ")";
				mDatabase.execSQL(sq);
			}
			if (bol) {
				mDatabase.setTransactionSuccessful();
				result = false;
			} else {
				Log.e("ERROR", " INSERTPATCH()");

			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			mDatabase.endTransaction();
			closeDatabase();
		}
		return result;
	}



	public ArrayList<String> getImages() {
        ArrayList<String> imgarray = new ArrayList<String>();
		openDatabase();
        try {
			// Collects picture file names from two sources joined by UNION, which also drops
			// duplicates. The first is non-farmer pictures at stage 10 that have a name. The
			// second is pictures of farmers at stage 10 mapped to the current user and season
			// taken from preferences, both defaulting to "0".
			String query =
					"SELECT picture.picture_name FROM picture where picture_stage=10 AND picture.picture_name notnull AND picture.picture_table <> 'farmer' " +
					"union " +
					"Select picture.picture_name from USER_FARMER_MAPPING  " +
					"Inner join farmer on " +
					"user_farmer_mapping.user_farmer_mapping_farmer_id=farmer.farmer_id " +
					"inner join picture on " +
					"picture.picture_referance_id=farmer.farmer_id " +
				"where USER_FARMER_MAPPING.user_farmer_mapping_user_id=? " +
					"AND user_farmer_mapping_season_id=? " +
					"AND farmer.farmer_stage='10'";

			Cursor c = mDatabase.rawQuery(query, new String[]{
					pref.getString(GlobalStuffs.prefUsedId, "0"),
					pref.getString(GlobalStuffs.pref_season_id, "0")});
			// moveToFirst is called only when rows exist, so an empty result gives an empty list.
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					imgarray.add(c.getString(0));
				} while (c.moveToNext());
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return imgarray;
	}

    /**
     * Returns the row count of the patch table, or 0 if the query fails.
     */
    public int preparepostpatch() {
		openDatabase();
		int result = 0;
		try {
			Cursor c = mDatabase.rawQuery("SELECT COUNT(*) FROM patch", null);
			Log.e("ssql", "SELECT COUNT(*) FROM patch" + " ->" + c.getCount());
			c.moveToFirst();
			result = c.getInt(0);
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return result;
	}


	public Patch getPatchfrmtb(){
		openDatabase();
		Patch pst =null;
		try{
			// There is no ORDER BY, so SQLite decides which row is returned; the result is null
			// when the table is empty.
			Cursor c = mDatabase.rawQuery("SELECT patch_no,patch_value,patch_picture_name FROM patch limit 1", null);
			if(c.getCount() > 0){
				c.moveToFirst();

				pst = new Patch();
				Log.e("patch 0",c.getString(0));
				Log.e("patch 1",c.getString(1));
				pst.setPatch_id(c.getString(0));
				pst.setPatch_content(c.getString(1));
				pst.setPatch_picture_name(c.getString(2));

			}
			c.close();
		}catch(SQLException e){
			e.printStackTrace();
		} finally{
			closeDatabase();
		}
		return pst;
	}

	/**
	 * Looks up the last forward patch id for a crop whatever the language, or "0" when no row
	 * exists; the column is read as an int and then turned back into text.
	 */
	public String getlastPatchid(String crop_id) {
		openDatabase();
		String patch = "0";
		try {
			String sql = "SELECT user_patch_last_patch_id FROM user_patch WHERE user_patch_crop_id=?";
			Cursor c = mDatabase.rawQuery(sql, new String[]{String.valueOf(crop_id)});
			Log.d("response", " last" + c.getCount());
			if (c.getCount() > 0) {
				c.moveToFirst();
				patch = String.valueOf(c.getInt(0));
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return patch;
	}

	/**
	 * Returns the id that InsertReversePatch recorded for a data table, or an empty string when
	 * that table has no row yet or the query fails.
	 */
	public String getLastPatchID(String table) {
		openDatabase();
		String patch = "";
		try {
			String sql = "SELECT user_reverse_patch_last_patch_id FROM user_reverse_patch WHERE user_reverse_patch_table=?";
			Cursor c = mDatabase.rawQuery(sql, new String[]{String.valueOf(table)});
			if (c.getCount() > 0) {
				c.moveToFirst();
				patch = c.getString(0);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return patch;
	}

	/**
	 * Inserts the rows of jsonArray from index i into table, one transaction per row, so rows
	 * before a failure stay committed. After each inserted row, the row's id column from table_ids
	 * is saved as the table's last reverse patch id. pDialog advances by one for each processed
	 * row, including one that fails. start is only added to the index in the error message: start
	 * 200 and i 7 report row 207. Returns false on the first failure or exception.
	 */
	public boolean InsertReversePatch(int i, JSONArray jsonArray, String table, ProgressDialog pDialog, int start ){
		if (table_ids.size() == 0)
			setReversePatchTables();

		openDatabase();
		boolean flag = true;
		try {

			while (i < jsonArray.length()) {

				mDatabase.beginTransaction();

				JSONObject obj = jsonArray.getJSONObject(i);
				ContentValues values = new ContentValues();
				// Marks the row as coming from a reverse patch, which the image queries select by
				// flag 20; a "flag" key in the JSON overwrites this value.
				values.put("flag", 20);

				Iterator<?> keys = obj.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					// Every value is taken as text through getString, whatever its JSON type.
					Object value = obj.getString(key);

					// The local schema spells these columns "sustainability_item"
					if (table.contentEquals("sustinability_item_data")) {
						// replaceAll changes every occurrence: "sustinability_item_data_id"
						// becomes "sustainability_item_data_id", the id column that table_ids
						// expects.
						key = key.replaceAll("sustinability_item", "sustainability_item");
					}

					// Empty strings and the literal text "null" are stored as SQL NULL.
					String val = (value.toString().contentEquals("") || value.toString().contentEquals("null"))?null:value.toString();
					values.put(key, val);
				}

				// These keys from the server are dropped, so they are never written for these
				// tables.
				if (table.contentEquals("harvest")) {
					values.remove("harvest_farmer_harvest_id");
					values.remove("harvest_season_id");
					values.remove("harvest_lost");
				} else if (table.contentEquals("sustinability_item_data")) {
					values.remove("sustainability_item_data_season_id");
				} else if (table.contentEquals("visit_report")) {
					values.remove("visit_report_season_id");
				}

				Log.d("query", table	 + "->" + values.toString());
				// insert returns -1 on failure instead of throwing, which the check below relies
				// on; the misspelled table name is mapped to its local spelling.
				long res = mDatabase.insert(table.contentEquals("sustinability_item_data") ? "sustainability_item_data": table, null, values);
				if (res > -1) {
					ContentValues patchValues = new ContentValues();
					// A table missing from table_ids, or a row without its id column, makes this
					// line throw. The outer catch then returns false, and closeDatabase ends the
					// open transaction, rolling it back.
					patchValues.put("user_reverse_patch_last_patch_id", values.get(table_ids.get(table)).toString());

					String sql = "SELECT user_reverse_patch_last_patch_id FROM user_reverse_patch WHERE user_reverse_patch_table=?";
					Cursor c = mDatabase.rawQuery(sql, new String[] { table });
					// Upserts the per-table progress row: updates it when one exists, otherwise
					// inserts it with the table name. Only a successful write marks the
					// transaction successful, so a failed write rolls back the data row as well.
					if (c.getCount() > 0) {

						int r = mDatabase.update("user_reverse_patch", patchValues, "user_reverse_patch_table = ?", new String[] { table });
						Log.e("sql update aaa", "-> " + r + " " + patchValues.toString());
						if (r <= 0) {
							// error on update patch
							flag = false;
						} else {
							mDatabase.setTransactionSuccessful();
							flag = true;
						}

					} else {
						patchValues.put("user_reverse_patch_table", table);
						Log.d("sql insert", " " + table_ids.get(table) + " " + values.get("crop_management_activity_data_id"));
						res = mDatabase.insert("user_reverse_patch", null, patchValues);
						if (res <= -1) {
							// failed to insert patch
							flag = false;
						} else {
							mDatabase.setTransactionSuccessful();
							flag = true;
						}
					}
					c.close();
				} else {
					// failed to insert reverse patch data

					flag = false;
				}

				// Ending the transaction here commits or rolls back this row before the next one
				// begins.
				mDatabase.endTransaction();
				if (!flag) {
					// failed to update current patch; stop the loop
					Log.e("error","jafdjkshfk");
					pDialog.setMessage(
							"\n" +
							"\n Error on Reverse Patch - "+table+", "+(start+i));
					pDialog.setCancelable(true);
					// Setting i to the length, followed by the i++ below, ends the loop after this
					// row.
					i = jsonArray.length();
				}

				pDialog.setProgress(pDialog.getProgress() + 1);

				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally {
			closeDatabase();
		}

		return flag;
	}

	/**
	 * Both callbacks are empty; schema changes are applied through upgradeDatabase instead.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public ArrayList<String> getImagesCrop_management_activity_data() {
		ArrayList<String> imgarray = new ArrayList<String>();
		openDatabase();
		try {
			// Selects activity images from rows inserted by InsertReversePatch, which sets flag
			// 20.
			String query =
                    "select crop_management_activity_data.crop_management_activity_data_image from crop_management_activity_data where crop_management_activity_data.flag=20\n" +
                            "    and crop_management_activity_data.crop_management_activity_data_image notnull";
			Cursor c = mDatabase.rawQuery(query, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					imgarray.add(c.getString(0));
				} while (c.moveToNext());
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return imgarray;
	}

	public ArrayList<String> getImagesPest_disease_alert_image() {
		ArrayList<String> imgarray = new ArrayList<String>();
		openDatabase();
		try {
			// Same pattern for pest and disease alert images from reverse patched rows.
			String query =
                    "select pest_disease_alert_image from pest_disease_alert where flag='20' " +
                            "   and pest_disease_alert_image notnull";
			Cursor c = mDatabase.rawQuery(query, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					imgarray.add(c.getString(0));
				} while (c.moveToNext());
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return imgarray;
	}

	/**
	 * True when user_patch has no row for this crop and language, so no forward patch id is stored
	 * yet; also true if the query fails.
	 */
	public boolean getIsReversePatch(String crop_id, String language_id) {
		openDatabase();
		boolean result = true;
		try {
			String sql = "SELECT user_patch_last_patch_id FROM user_patch WHERE user_patch_crop_id=? " +
					"AND user_patch_language_id=? Limit 1";
			Cursor c = mDatabase.rawQuery(sql, new String[]{String.valueOf(crop_id), String.valueOf(language_id)});
			Log.d("response", " last" + c.getCount());
			if (c.getCount() > 0) {
				result = false;
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * True when user_reverse_patch_master has no rows, and also when the query fails.
	 */
	public boolean checkReversePatchTableEmpty() {
		openDatabase();
		boolean result = true;
		try {
			Cursor c = mDatabase.rawQuery("SELECT * FROM user_reverse_patch_master", null);
			if(c.getCount() > 0){
				result = false;
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		Log.d("Reverse", "checkTableEmpty "+result);
		return result;
	}

	/**
	 * With a caller's connection, the caller owns the transaction and nothing is closed here. With
	 * null, it opens the shared connection, wraps the write in its own transaction, then commits
	 * and closes it. Rows are upserted by user_reverse_patch_master_table, but an existing
	 * "user_specific" row is left as is, which still counts as success. Returns false only when
	 * insert reports -1 or an SQLException is thrown.
	 */
	public boolean InsertReversePatchMaster(SQLiteDatabase db, ContentValues values) {
		boolean flag = false;
		try {
			Log.d("InsertReverse", values.toString());
			boolean saved = true;
			boolean commit = false;
			if (db == null) {
				Log.e("InsertReverse ", "Dtaabase is null");
				openDatabase();
				db = mDatabase;
				commit = true;

				mDatabase.beginTransaction();
			}

			Cursor c = db.rawQuery("SELECT * FROM user_reverse_patch_master WHERE user_reverse_patch_master_table=?",
					new String[]{String.valueOf(values.getAsString("user_reverse_patch_master_table"))});
			long res = 0;
			if(c.getCount() > 0){
				if (!values.getAsString("user_reverse_patch_master_table").contentEquals("user_specific"))
					res = db.update("user_reverse_patch_master", values, "user_reverse_patch_master_table=?", new String[]{values.getAsString("user_reverse_patch_master_table")});
			}else {
				res = db.insert("user_reverse_patch_master", null, values);
			}
			c.close();

			if (res <= -1) {
				// failed to insert patch
				Log.e("ERROR", " InsertReversePatchMaster()");
				saved = false;
			}

			if (commit){
				db.setTransactionSuccessful();

				db.endTransaction();

				db.close();
			}
			flag = saved;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag;
	}



	public int getTableRowsPatchCount() {
		openDatabase();
		int result = 0;
		try {
			// Totals the counts of tables still pending (flag 10). SUM over no rows gives NULL,
			// which is read back as 0.
			Cursor c = mDatabase.rawQuery("SELECT SUM(user_reverse_patch_master_count) FROM user_reverse_patch_master WHERE flag=10", null);
			if (c.getCount() > 0){
				c.moveToFirst();
				result = c.getInt(0);
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * Same lookup as getlastPatchid, but keyed by both crop and language.
	 */
	public String getLastPatchId(String crop_id, String language_id) {
		openDatabase();
		String patch = "0";
		try {
			String sql = "SELECT user_patch_last_patch_id FROM user_patch WHERE user_patch_crop_id=? AND user_patch_language_id=?";
			Cursor c = mDatabase.rawQuery(sql, new String[]{String.valueOf(crop_id), String.valueOf(language_id)});
			Log.d("response", " last" + c.getCount());
			if (c.getCount() > 0) {
				c.moveToFirst();
				patch = String.valueOf(c.getInt(0));
			} else {
				// First run: take the last patch id from the reverse patch master
				patch = getlastPatchIdFromReversePatch(false);
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return patch;
	}

	public String getlastPatchIdFromReversePatch(boolean userspecific) {
		openDatabase();
		String patch = "0";
		try {
			// Picks the "user_specific" or the "last_patch" master row, limited to type 30 rows
			// marked done with flag 20; the result is "0" when no such row exists.
			String sql = "SELECT user_reverse_patch_master_last_patch_id FROM user_reverse_patch_master WHERE user_reverse_patch_master_table='"+( userspecific ? "user_specific" : "last_patch" )+"'"
					+ " AND type=30 AND flag=20";
			Cursor c = mDatabase.rawQuery(sql, null);
			Log.d("response", " last" + c.getCount());
			if (c.getCount() > 0) {
				c.moveToFirst();
				patch = c.getString(0);
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return patch;
	}

	/**
	 * Upserts the user_patch row for a crop and language, the row shape that getLastPatchId and
	 * getIsReversePatch read. Unlike most methods here, it leaves the connection open afterwards.
	 */
	public void updateLastPatchIdfromReverse(String lastpatchId, String crop_id, String language_id) {
		openDatabase();
		try {
			String sq = "select count(*) from user_patch where user_patch.user_patch_crop_id=? AND user_patch_language_id =?";
			Cursor c = mDatabase.rawQuery(sq, new String[]{String.valueOf(crop_id), String.valueOf(language_id)});
			c.moveToFirst();
			int sa = c.getInt(0);
			if (sa == 0) {
				sq = "INSERT INTO user_patch (`user_patch_last_patch_id`,user_patch_crop_id,user_patch_language_id) VALUES (" + lastpatchId + "," + crop_id + "," + language_id+ ")";
				mDatabase.execSQL(sq);
			} else {
				sq = "update user_patch set user_patch_last_patch_id=? where user_patch.user_patch_crop_id=? AND user_patch_language_id=?";
				mDatabase.execSQL(sq, new Object[]{String.valueOf(lastpatchId), String.valueOf(crop_id), String.valueOf(language_id)});
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes one pending master row (flag 10) and fills a ReversePatchMaster from it, or returns
	 * null when nothing is pending. The stored data array is kept both as parsed JSON strings and
	 * as a raw split.
	 */
	public ReversePatchMaster getReversePatchMaster() {
		openDatabase();
		ReversePatchMaster filemaster = null;
		try {
			Cursor c = mDatabase.rawQuery("SELECT user_reverse_patch_master_table,user_reverse_patch_master_data_array,user_reverse_patch_master_count," +
					"user_reverse_patch_master_last_patch_id,type,flag FROM user_reverse_patch_master WHERE flag=10 LIMIT 1", null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				filemaster = new ReversePatchMaster();
				filemaster.setPatchMasterTable(c.getString(0));
				filemaster.setPatchMasterDataArray(c.getString(1));
				filemaster.setPatchMasterCount(c.getInt(2));
				filemaster.setPatchMasterLastPatchId(c.getString(3));
				filemaster.setType(c.getInt(4));
				filemaster.setFlag(c.getInt(5));

				try {
					JSONArray jsonArray = new JSONArray(c.getString(1));
					for (int i = 0; i < jsonArray.length(); i++)
						filemaster.list.add(jsonArray.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// For ["a","b"] the list gets a and b, but data gets "a" and "b" with the quotes
				// kept, since only the brackets are stripped before splitting on commas. If JSON
				// parsing fails above, list stays empty while data is still set.
				filemaster.data = c.getString(1).replaceAll("\\]","").replaceAll("\\[","").split(",");
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return filemaster;
	}

	/**
	 * Marks the table's master rows as done (flag 20), so getReversePatchMaster moves on to the
	 * next pending table.
	 */
	public boolean updateTableStatus( String table) {
		openDatabase();
		try {

			String sql = "UPDATE user_reverse_patch_master SET flag=20 " +
					" WHERE user_reverse_patch_master_table=?";
			mDatabase.execSQL(sql, new Object[]{String.valueOf(table)});
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeDatabase();
		}
		return true;
	}

	/**
	 * Inserts one master data row and, in the same transaction, stores lastpatchId on the table's
	 * master row. A failed insert returns -1, skips the update and rolls back. If no master row
	 * exists for the table, the UPDATE changes nothing and the insert still commits.
	 */
	public boolean InsertMasterData(String table, ContentValues values , String lastpatchId) {
		openDatabase();
		boolean flag = false;

		try {

			mDatabase.beginTransaction();
			Log.d("BIBIN", lastpatchId+","+ values.toString());
			long res = -1;
			res = mDatabase.insert(table, null, values);

			if (res > -1) {

				String sql = "UPDATE user_reverse_patch_master SET user_reverse_patch_master_last_patch_id=?"
						+ " WHERE user_reverse_patch_master_table=?";
				mDatabase.execSQL(sql, new Object[]{String.valueOf(lastpatchId), String.valueOf(table)});


				mDatabase.setTransactionSuccessful();
				flag = true;
			} else {
				flag = false;
				Log.e("ERROR", " InsertMasterData()");

			}
		} catch (SQLException e) {
			e.printStackTrace();

		} finally {
			mDatabase.endTransaction();
			closeDatabase();
		}
		return flag;
	}

	public ArrayList<String> getImagesVisitReport() {
		ArrayList<String> imgarray = new ArrayList<String>();
		openDatabase();
		try {
			String query =
                    "select visit_report_img from visit_report where flag='20' " +
                            "   and visit_report_img notnull";
			Cursor c = mDatabase.rawQuery(query, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					imgarray.add(c.getString(0));
				} while (c.moveToNext());
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return imgarray;
	}

	/**
	 * Collects only column 1, the file name, for files of type 10.
	 */
	public ArrayList<String> getImagesPatchPic() {
		ArrayList<String> imgarray = new ArrayList<String>();
		openDatabase();
		try {
			Cursor c = mDatabase.rawQuery("SELECT user_patch_file_id,user_patch_file_file,user_patch_file_type,user_patch_file_action FROM user_patch_file where user_patch_file_type=10", null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					imgarray.add(c.getString(1));
				} while (c.moveToNext());
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return imgarray;
	}

	/**
	 * Records a file name with its type; a failed insert is not reported, and the connection stays
	 * open.
	 */
	public void InsertPatchPic(String type, String file) {
				openDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("user_patch_file_type",type);
			values.put("user_patch_file_file",file);
			mDatabase.insert("user_patch_file",null,values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when any user_patch row exists for the crop, in any language.
	 */
	public boolean getLastPatchIdExists(String crop_id) {
		openDatabase();
		boolean patch = false;
		try {
			String sql = "SELECT user_patch_last_patch_id FROM user_patch WHERE user_patch_crop_id=?";
			Cursor c = mDatabase.rawQuery(sql, new String[]{String.valueOf(crop_id)});
			Log.d("response", " last" + c.getCount());
			if (c.getCount() > 0) {
				patch = true;
			}
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return patch;
	}

	/**
	 * Inserts a row and, in the same transaction, records lastpatchId through
	 * updateUserSpecificLastPatchQuery; a failed insert leaves the transaction unmarked, so
	 * nothing commits.
	 */
	public boolean insertDataUserSpecific(String table, ContentValues values, int lastpatchId) {
		openDatabase();
		boolean flag = false;

		try {

			mDatabase.beginTransaction();
			long res = -1;
			res = mDatabase.insert(table, null, values);
			if (res > -1) {

				String sql = updateUserSpecificLastPatchQuery(lastpatchId);
				mDatabase.execSQL(sql);


				mDatabase.setTransactionSuccessful();
				flag = true;
			} else {
				flag = false;
				Log.e("ERROR", " InsertMasterData()");

			}
		} catch (SQLException e) {
			e.printStackTrace();

		} finally {
			mDatabase.endTransaction();
			closeDatabase();
		}
		return flag;
	}

	/**
	 * table, clause and where are pasted in as given, so they must already be valid SQL fragments
	 * with values quoted. Example: table "plot", clause "plot_area='2'" and where "plot_id=5" run
	 * UPDATE plot SET plot_area='2' WHERE plot_id=5. The change and the patch id record commit
	 * together, or neither does.
	 */
	public boolean updateDataUserSpecific(String table, String where, String clause, int lastpatchId) {
		openDatabase();
		try {
			mDatabase.beginTransaction();
			mDatabase.execSQL("UPDATE " + table + " SET " + clause + " WHERE " + where);

			String sql = updateUserSpecificLastPatchQuery(lastpatchId);
			mDatabase.execSQL(sql);

			mDatabase.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			return false;

		} finally {
			mDatabase.endTransaction();
			closeDatabase();
		}

		return true;

	}


	/**
	 * Deletes by a raw where fragment and records lastpatchId in the same transaction; on an
	 * SQLException nothing commits and false is returned.
	 */
	public boolean deleteDataUserSpecific(String table, String where, int lastpatchId) {
		openDatabase();
		try {
			mDatabase.beginTransaction();
			mDatabase.execSQL("DELETE FROM " + table + " WHERE " + where);

			String sql = updateUserSpecificLastPatchQuery(lastpatchId);
			mDatabase.execSQL(sql);

			mDatabase.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			return false;

		} finally {
			mDatabase.endTransaction();
			closeDatabase();
		}

		return true;
	}

	// Records the patch id in the support list and returns the query that stores it as the user specific last patch
	private String updateUserSpecificLastPatchQuery(int lastpatchId) {
		// The default is an UPDATE of the user_specific master row. It becomes an INSERT with type
		// 30 and flag 20 when that row is missing, the same type and flag that
		// getlastPatchIdFromReversePatch filters on.
		String sql = "UPDATE user_reverse_patch_master SET user_reverse_patch_master_last_patch_id='"
				+ lastpatchId + "' WHERE user_reverse_patch_master_table='user_specific'" ;

		try {
			Cursor c = mDatabase.rawQuery("select * from user_reverse_patch_master where user_reverse_patch_master_table='user_specific'", null);

			if (c.getCount() == 0)
				sql = "INSERT INTO user_reverse_patch_master(`user_reverse_patch_master_table`,`user_reverse_patch_master_last_patch_id`,`type`,`flag`) VALUES('user_specific','"+lastpatchId+"',30,20)";

			c.close();


			// This insert runs at once on the shared connection, inside the caller's transaction,
			// before the returned statement is executed. Its errors are swallowed, so the query is
			// still returned.
			String qu = "INSERT INTO user_patch_support_list(`user_patch_support_list_patch_id`) VALUES(?)";
			Log.d("ee", qu);
			mDatabase.execSQL(qu, new String[]{String.valueOf(lastpatchId)});

		}catch (Exception e){
			e.printStackTrace();
		}
		return sql;
	}

	/**
	 * Removes a farmer and the rows in other tables that reference it, then records patch_id as
	 * the user specific last patch. No transaction wraps these statements, so each DELETE commits
	 * on its own, and an exception stops the rest and returns false.
	 */
	public boolean deleteFarmerData(String farmer_id, int patch_id ) {
		openDatabase();
		boolean flag = true;
		try {
			String sql[] = {"DELETE FROM farmer WHERE farmer.farmer_id=?",
					"DELETE FROM picture WHERE picture.picture_referance_id=? AND picture.picture_table='farmer'",
					"DELETE FROM alert_reply WHERE alert_reply.alert_reply_farmer_id=?",
					"DELETE FROM crop_management_activity_data WHERE crop_management_activity_data.crop_management_activity_data_farmer_id=?",
					"DELETE FROM date_of_germination WHERE date_of_germination.date_of_germination_farmer_id=?",
					"DELETE FROM fertilizer_data WHERE fertilizer_data.fertilizer_data_farmer_id=?",
					"DELETE FROM goods_purchased WHERE goods_purchased.goods_purchased_farmer_id=?",
					"DELETE FROM harvest WHERE harvest.harvest_farmer_id=?",
					"DELETE FROM goods_purchased WHERE goods_purchased.goods_purchased_farmer_id=?",
					"DELETE FROM irrigation_data WHERE irrigation_data.irrigation_data_farmer_id=?",
					"DELETE FROM material_issue WHERE material_issue.material_issue_farmer_id=?",
					"DELETE FROM packing_details WHERE packing_details.packing_details_farmer_id=?",
					"DELETE FROM perimeter_mapping WHERE perimeter_mapping.perimeter_mapping_farmer_id=?",
					"DELETE FROM pest_disease_alert WHERE pest_disease_alert.pest_disease_alert_farmer_id=?",
					"DELETE FROM pest_disease_alert_reply WHERE pest_disease_alert_reply.pest_disease_alert_reply_farmer_id=?",
					"DELETE FROM pesticide_data WHERE pesticide_data.pesticide_data_farmer_id=?",
					"DELETE FROM plot WHERE plot.plot_farmer_id=?",
					"DELETE FROM plot_area WHERE plot_area.plot_area_farmer_id=?",
					"DELETE FROM plot_cultivated_area WHERE plot_cultivated_area.plot_cultivated_farmer_id=?",
					"DELETE FROM plot_geo WHERE plot_geo.plot_geo_farmer_id=?",
					"DELETE FROM sample WHERE sample.sample_farmer_id=?",
					"DELETE FROM sustainability_item_data WHERE sustainability_item_data.sustainability_item_data_farmer_id=?",
					"DELETE FROM visit_report WHERE visit_report.visit_report_farmer_id=?",
					"DELETE FROM user_farmer_mapping WHERE user_farmer_mapping.user_farmer_mapping_farmer_id=?"};

			// The picture name must be read before the picture rows are deleted below; a missing
			// row or a NULL name leaves it empty, and no file is touched.
			String query = "select picture_name from picture where picture_table='farmer'  AND picture_referance_id=?";
			String picture_name = "";
			try {
				Cursor c = mDatabase.rawQuery(query, new String[]{farmer_id});
				if (c.getCount() > 0) {
					c.moveToFirst();
					if (c.getString(0) != null) {
						picture_name = c.getString(0);
					} else {
						picture_name = "";
					}
				} else {
					picture_name = "";
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!picture_name.contentEquals(""))
				deleteFile(picture_name);


			for (int i = 0; i < sql.length; i++) {
				mDatabase.execSQL(sql[i], new Object[]{farmer_id});
			}
			String patchSql = updateUserSpecificLastPatchQuery(patch_id);
			mDatabase.execSQL(patchSql);

		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally {
			closeDatabase();
		}

		return flag;
	}

	/**
	 * Deletes the named file from the image directory given by GlobalStuffs if it exists; the
	 * result of delete is ignored.
	 */
	private void deleteFile(String name) {
		File root = GlobalStuffs.getNewImageDirectory(mContext);
		File file = new File(root, name);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Runs each statement in jsonArray, then sets the schema version, all in one transaction, so a
	 * failure applies neither the statements nor the version. On error,
	 * GlobalStuffs.setErrorMessage gets the index of the failing statement (2 when the third
	 * fails), and closeDatabase ends the open transaction. A null array returns false without
	 * opening the database.
	 */
	public boolean upgradeDatabase(JSONArray jsonArray, int version) {
		boolean flag = false;
		if (jsonArray != null) {
			openDatabase();
			int i = 0;
			try {
				mDatabase.beginTransaction();
				for (i = 0; i < jsonArray.length(); i++) {
					String query = jsonArray.getString(i);
					mDatabase.execSQL(query);
				}



				mDatabase.setVersion(version);
				mDatabase.setTransactionSuccessful();
				mDatabase.endTransaction();

				flag = true;
			} catch (Exception e) {
				GlobalStuffs.setErrorMessage(i, e.getMessage());
				e.printStackTrace();
			} finally {
				closeDatabase();
			}
		}
		return flag;
	}
}
