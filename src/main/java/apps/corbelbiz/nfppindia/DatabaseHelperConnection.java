/*
 * Opens one SQLite file chosen by the crop id stored in shared preferences and keeps a single
 * read-write handle that subclasses share. openDatabase reuses the handle while it is open, and
 * closeDatabase ends any open transactions before closing it. getDatabase and getDatabaseVersion
 * open the file first, so callers need no separate open call.
 */
package apps.corbelbiz.nfppindia;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * The per-crop database file: which file to open, the shared handle, and its version.
 */
public abstract class DatabaseHelperConnection extends SQLiteOpenHelper {

	SharedPreferences pref;
	Context mContext;
    public static String DBNAME = "";


	SQLiteDatabase mDatabase;


	 File file;
	GlobalStuffs globalStuffs = new GlobalStuffs();


	DatabaseHelperConnection(Context context) {
		super(context, DBNAME, null, 1);
		this.mContext = context;
		pref = context.getSharedPreferences(GlobalStuffs.pref_name, Context.MODE_PRIVATE);

		// DBNAME is static, so every new helper points all instances' openDatabase at the file for
		// the crop id now in preferences, or for "" when none is saved.
		DBNAME = GlobalStuffs.getDatabaseName(pref.getString(GlobalStuffs.pref_crop_id,""));
	}

	 public void openDatabase() {
	        String dbPath = mContext.getDatabasePath(DBNAME).getPath();
	        if (mDatabase != null && mDatabase.isOpen()) {
	            return;
	        }
	        mDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
	    }

	    public void closeDatabase() {
	        if (mDatabase != null) {
	            // A transaction that an error left open is ended here, which rolls it back.
	            while (mDatabase.isOpen() && mDatabase.inTransaction()) mDatabase.endTransaction();
	            mDatabase.close();
	        }
	    }

	public SQLiteDatabase getDatabase() {
		openDatabase();
		return mDatabase;
	}

	/**
	 * Falls back to 1 when reading the version throws.
	 */
	public int getDatabaseVersion() {
		openDatabase();
		int version=1;
		try {
			version=mDatabase.getVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

}
