/*
 * Holds the app's process-wide constants and mutable statics and the helpers many screens share.
 * Server URLs are built once from domain when the class loads, and screens hand ids, flags and
 * results to one another through the public static fields. The common crops database, per-crop
 * database names, app folders and image file names are derived here. The database and folder
 * helpers fall back on appContext, so init must have run before any of them is called without a
 * context. The date helpers convert between the stored text forms and the display forms, always in
 * English and with strict parsing.
 */
package apps.corbelbiz.nfppindia;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import apps.corbelbiz.nfppindia.models.CommonCrops;
import apps.corbelbiz.nfppindia.models.VisitReport;

/**
 * Preference keys, server URLs, state handed between screens, and database, file, network and
 * date helpers.
 */
public class GlobalStuffs {

    /* ---------- SharedPreferences ---------- */

    public static String pref_name = "nfpp_pref";
    /**
     * Key of the saved login token; InValidToken removes it when the server refuses the token.
     */
    public static String pref_token = "pref_token";
    public static String pref_crop_id = "pref_crop_id";
    public static String pref_crop_name = "pref_crop_name";
    public static String pref_season_id = "pref_season_id";
    /**
     * FileNameDynamic reads this key and uses "0" when it is unset.
     */
    public static String prefUsedId = "prefUsedId";
    public static String prefUsedName = "prefUsedName";
    public static String pref_language_id = "pref_language_id";
    public static String pref_yield_type = "pref_yield_type";
    public static String pref_patch_db_upload = "pref_patch_db_upload";
    public static String pref_patch_fix = "pref_patch_fix";
    public static String pref_sync_inprogress = "pref_sync_inprogress";
    public static String pref_sync_time = "pref_sync_time";

    public static String getPrefName() {
        return pref_name;
    }

    /* ---------- Server ---------- */

    /** Read once; the system property "nfpp.server" (ending in "/") overrides GS.domain0. */
    static String domain = System.getProperty("nfpp.server", GS.domain0);

    /**
     * Each URL is concatenated once when the class is initialised, so the server property must be
     * set before GlobalStuffs is first used; changing domain afterwards leaves these strings
     * unchanged.
     */
    public static String licenceURL = domain + "api/licence?app=nfpp";
    public static String patchCountURL = domain + "api/patch_count";
    public static String getPatchURL = domain + "api/patch?app=nfpp";
    public static String getPatchFixURL = domain + "api/patch_fix?app=nfpp";
    public static String getReversePatchCountMasterURL = domain + "api/reverse_count?type=10";
    public static String getReversePatchCountUserDataURL = domain + "api/reverse_count?type=20";
    public static String getReversePatchCountUserSpecificURL = domain + "api/reverse_count?type=30";
    public static String getReversePatchDataMasterURL = domain + "api/reverse_data";
    public static String getReversePatchDataUserSpecificURL = domain + "api/user_specific_data";
    public static String postpatchurl = domain + "api/post_patch";
    public static String getPost_dbURL = domain + "api/post_db";
    public static String forceupdateurl = domain + "api/force_update";
    public static String getImageURL = domain + "files/";
    public static String trainingurl = domain + "training/";
    public static String weatherURL = domain + "api/weather";

    /** Server "msg" values. */
    public static String invalid_token = "Invalid Token";
    public static String update_app_block = "Update App";

    public static int patch_fix = 1;
    /**
     * Copied once from CNTS at class load; ImageClarity is the JPEG quality that BitMapToString
     * passes to Bitmap.compress, which takes 0 to 100.
     */
    public static int ImageWidthRatio = CNTS.ImageWidthRatio;
    public static int ImageClarity = CNTS.ImageClarity;

    /** Label of the free-text entry appended to the pest/disease list. */
    public static String other = "Others";

    /* ---------- State shared between screens ---------- */

    public static String crop_id = "";
    public static String deviceId;
    public static String imagepath;
    /**
     * farmer_Id and plot_Id start as "" rather than null; MapsActivity reads both when it saves a
     * plot's location.
     */
    public static String farmer_Id = "";
    public static String plot_Id = "";
    public static String stage_Id;
    public static String ActivityId;
    public static String ActivityBatchID;
    public static String ChemicalApplicationId;
    public static String FertiliserApplicationId;
    public static String Crop_pest_disease_id;
    public static String Crop_pest_disease_Name;
    public static int trainingid;
    public static String trainingname;
    public static String LotNo;
    /**
     * Result slot for MapsActivity in visit report mode: set to null when that screen opens and to
     * the found position just before it finishes.
     */
    public static LatLng LatLng;
    /**
     * MapsActivity uses its result mode only when this is true and it was also started for a
     * result.
     */
    public static boolean visitReport;
    public static boolean viewVisitReport;
    public static VisitReport visitReportModel;
    public static boolean addedPlots;
    public static int Error_Message_pos;
    public static String Error_Message_msg;
    public static int popdetailspopid;
    public static String sustainabilityCategoryId;

    public static void setCropId(String cropId) {
        crop_id = cropId;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static String getFramerId() {
        return farmer_Id;
    }

    public static String getPlotId() {
        return plot_Id;
    }

    public static String getActivityId() {
        return ActivityId;
    }

    public static void setErrorMessage(int pos, String msg) {
        Error_Message_pos = pos;
        Error_Message_msg = msg;
    }

    public static int getPopdetailspopid() {
        return popdetailspopid;
    }

    public static void setPopdetailspopid(int id) {
        popdetailspopid = id;
    }

    public static String getSustainabilityCategoryId() {
        return sustainabilityCategoryId;
    }

    public static void setSustainabilityCategoryId(String id) {
        sustainabilityCategoryId = id;
    }

    /* ---------- Databases ---------- */

    /** Application context for the helpers that get none; AppController.onCreate calls init. */
    static Context appContext;

    /**
     * Keeps the application context rather than the caller's, so holding it statically keeps no
     * activity alive.
     */
    static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** One database file per crop; "" when no crop is chosen (null, "" or "0"). */
    public static String getDatabaseName(String cropId) {
        // Example: "12" gives "nfpp_12.db", while null, "" and "0" all give "", which marks that
        // no crop is chosen.
        if (cropId == null || cropId.isEmpty() || cropId.contentEquals("0")) {
            return "";
        }
        return "nfpp_" + cropId + ".db";
    }

    public static String getDatabasePath(String dbName) {
        // Uses appContext, so init must have run; the returned path need not exist yet.
        return appContext.getDatabasePath(dbName).getAbsolutePath();
    }

    /** Copies the template database from the assets to dbName. */
    public static boolean copyDatabase(Context context, String dbName) {
        File dest = context.getDatabasePath(dbName);
        // The databases folder may not exist before the first database is opened; the mkdirs
        // result is ignored because the folder may already be there.
        dest.getParentFile().mkdirs();
        // try-with-resources closes both streams on success and on failure; FileOutputStream
        // truncates an existing file, so a database of that name is replaced by the template.
        try (InputStream in = context.getAssets().open(GS.DB_TEMPLATE_NAME);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            Log.e("copyDatabase", dbName, e);
            return false;
        }
    }

    private static SQLiteDatabase openCommonDatabase(Context context) {
        File file = context.getDatabasePath(GS.DB_COMMON_NAME);
        file.getParentFile().mkdirs();
        // openOrCreateDatabase creates the common database on first use, and CREATE TABLE IF NOT
        // EXISTS makes every open ensure the crops table before it is queried; each caller closes
        // the handle it gets.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS crops (crops_id TEXT, crops_name TEXT, crops_token TEXT,"
                + " crops_user_name TEXT, crops_userid TEXT, crops_season_id TEXT)");
        return db;
    }

    /** Replaces the row of the same crop and season. */
    public static void InsertCommonCrops(CommonCrops c, String seasonId) {
        SQLiteDatabase db = openCommonDatabase(appContext);
        try {
            // Delete and insert run in one transaction so each crop and season keeps one row; if
            // anything throws, endTransaction without setTransactionSuccessful rolls both back.
            // The new row gets a fresh rowid, so a replaced crop moves to the end of
            // getAllCommonCrops' order.
            db.beginTransaction();
            db.delete("crops", "crops_id = ? AND crops_season_id = ?", new String[]{c.getCrops_id(), seasonId});
            ContentValues values = new ContentValues();
            values.put("crops_id", c.getCrops_id());
            values.put("crops_name", c.getCrops_name());
            values.put("crops_token", c.getCrops_token());
            values.put("crops_user_name", c.getCrops_user_name());
            values.put("crops_userid", c.getCrops_userid());
            values.put("crops_season_id", seasonId);
            db.insert("crops", null, values);
            db.setTransactionSuccessful();
        } finally {
            // Runs on success and on exception, and the database is closed on every call, so each
            // call opens it anew.
            db.endTransaction();
            db.close();
        }
    }

    public static ArrayList<CommonCrops> getAllCommonCrops(String seasonId) {
        ArrayList<CommonCrops> list = new ArrayList<>();
        SQLiteDatabase db = openCommonDatabase(appContext);
        // Columns are read by position, so the SELECT list must stay in the order of the getString
        // indexes 0 to 5. Rows come in rowid order; a season with no rows gives an empty list,
        // never null. The cursor is closed before the finally block closes the database.
        try (Cursor cursor = db.rawQuery("SELECT crops_id, crops_name, crops_token, crops_user_name, crops_userid,"
                + " crops_season_id FROM crops WHERE crops_season_id = ? ORDER BY rowid", new String[]{seasonId})) {
            while (cursor.moveToNext()) {
                CommonCrops c = new CommonCrops();
                c.setCrops_id(cursor.getString(0));
                c.setCrops_name(cursor.getString(1));
                c.setCrops_token(cursor.getString(2));
                c.setCrops_user_name(cursor.getString(3));
                c.setCrops_userid(cursor.getString(4));
                c.setCrops_season_id(cursor.getString(5));
                list.add(c);
            }
        } finally {
            db.close();
        }
        return list;
    }

    /* ---------- Files ---------- */

    public static String directory_ext = "Android/data/" + BuildConfig.APPLICATION_ID + "/files/NFPP/images";

    /** External app files (internal files if there is no external storage) / NFPP; created. */
    public static File getAppFolder(Context context) {
        // A null context falls back to appContext, which needs init to have run.
        if (context == null) {
            context = appContext;
        }
        // getExternalFilesDir returns null when shared storage is unavailable; the NFPP folder
        // then goes under the internal files folder instead.
        File base = context.getExternalFilesDir(null);
        return mkdirs(new File(base != null ? base : context.getFilesDir(), "NFPP"));
    }

    public static File getNewImageDirectory(Context context) {
        // getImageFromName looks only in this "images" folder; "pictures" and "training" are
        // separate sibling folders under NFPP.
        return mkdirs(new File(getAppFolder(context), "images"));
    }

    public static File getImageDirectory(Context context) {
        return mkdirs(new File(getAppFolder(context), "pictures"));
    }

    public static File getAppDirectory(Context context) {
        return mkdirs(new File(getAppFolder(context), "training"));
    }

    private static File mkdirs(File dir) {
        // The result is ignored because false also means the folder already exists; callers get
        // the File either way.
        dir.mkdirs();
        return dir;
    }

    /** Null when the name is empty or the file is missing from getNewImageDirectory. */
    public Bitmap getImageFromName(String name, Context context) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        // decodeFile can also return null for a file that exists but is not a decodable image.
        File file = new File(getNewImageDirectory(context), name);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, ImageClarity, out);
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inserted every 76
        // characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public String FileNameDynamic(Context context) {
        // The user id falls back to "0" when none is saved, and the millisecond clock keeps one
        // user's names apart.
        String userId = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE).getString(prefUsedId, "0");
        return "DYN_" + userId + "_" + System.currentTimeMillis() + ".jpg";
    }

    public static String NameFileVisitReport(String userId, String cropId, String farmerId) {
        // Example: user "5", crop "3" and farmer "9" give "VR_5_3_9_" followed by the current
        // milliseconds and ".jpg".
        return "VR_" + userId + "_" + cropId + "_" + farmerId + "_" + System.currentTimeMillis() + ".jpg";
    }

    /* ---------- Session, network and system ---------- */

    /** The saved token was refused: forget it and go back to the login screen. */
    public static void InValidToken(Context context, String token, String cropName) {
        // apply writes the removal in the background, while the in-memory preferences change at
        // once.
        context.getSharedPreferences(pref_name, Context.MODE_PRIVATE).edit().remove(pref_token).apply();
        SQLiteDatabase db = openCommonDatabase(context);
        try {
            // Blanks the token on every crops row that holds it, in any season, so no stored crop
            // keeps the refused token.
            db.execSQL("UPDATE crops SET crops_token = '' WHERE crops_token = ?", new Object[]{token});
        } finally {
            db.close();
        }
        Toast.makeText(context, "Session expired for " + cropName + ", please login again", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK removes every
        // screen of the task so Back cannot return to one that needs the token.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, and a network that is
        // still connecting does not count.
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /** Connected through Wi-Fi, or through a mobile network of 3G or better. */
    public static boolean isFastNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Wi-Fi counts as fast whatever its speed, while any other non-mobile type, such as
        // Ethernet, counts as slow.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        // Unknown and 2G-class subtypes are slow; any other mobile subtype, such as UMTS, HSPA or
        // LTE, counts as 3G or better.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return false;
            default:
                return true;
        }
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, which is treated as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly as the package matches, so a separate process such as
            // "package:remote" does not count.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void openPlaystore(Context context) {
        String id = context.getPackageName();
        try {
            // The market scheme opens the store app; with no handler for it,
            // ActivityNotFoundException falls back to the store's web page. NEW_TASK lets a
            // non-activity context start either one.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /* ---------- UI ---------- */

    /** Sizes a ListView nested in a scrolling parent to the sum of its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // With no convertView, getView inflates a fresh row each time; measure(0, 0) is
            // UNSPECIFIED on both axes, so each row reports its natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 =
        // 304, and an empty adapter gives max(-1, 0) = 0 dividers and a height of 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /* ---------- Dates ---------- */
    // Stored: "yyyy-MM-dd" and, for visits, "yyyy-MM-dd HH:mm:ss". The rest are display forms.

    private static final String DB_DATE = "yyyy-MM-dd";
    private static final String DB_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SUPPORT_DATE = "dd-MM-yyyy";

    private static String format(Date date, String pattern) {
        // Locale.ENGLISH keeps digits and month names such as "Jan" the same whatever the device
        // language, and a new formatter per call means no instance is shared across threads.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** Null when the text matches none of the patterns (tried in order). */
    private static Date parse(String text, String... patterns) {
        if (text == null) {
            return null;
        }
        for (String pattern : patterns) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
            // Non-lenient, so an out-of-range field such as month 13 throws instead of rolling
            // into the next year; parse reads from the start and ignores trailing text, so the
            // order of the patterns matters.
            sdf.setLenient(false);
            try {
                // The first pattern that parses wins; a failure only moves on to the next pattern.
                return sdf.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public static String date2DBstring(Date date) {
        return format(date, DB_DATE);
    }

    public static String date2VRDBstring(Date date) {
        return format(date, DB_DATE_TIME);
    }

    public static String date2stringSupport(Date date, Context context) {
        return format(date, SUPPORT_DATE);
    }

    public static String date2stringVR(Date date) {
        // hh with a gives 12-hour time followed by AM or PM.
        return format(date, "dd MMM yyyy hh:mm a");
    }

    public static String date2stringPOP(Date date, Context context) {
        return date == null ? "" : format(date, "dd MMM");
    }

    /** Parses "yyyy-MM-dd" (a trailing time is ignored); null if unparseable. */
    public static Date string2date(String text) {
        return parse(text, DB_DATE);
    }

    /** Parses a stored visit date (a date alone is accepted); null if unparseable. */
    public static Date string2dateTime(String text) {
        // A full date-time must be tried first, because DB_DATE alone would also accept it and
        // drop the time; a bare yyyy-MM-dd fails the first pattern and is read at midnight by the
        // second.
        return parse(text, DB_DATE_TIME, DB_DATE);
    }

    /** "dd-MM-yyyy" back to "yyyy-MM-dd"; the input itself if unparseable. */
    public static String string2DBStringdt(String text, Context context) {
        Date date = parse(text, SUPPORT_DATE);
        return date == null ? text : date2DBstring(date);
    }

    /** A stored date to "dd MMM yyyy"; the input ("" for null) if unparseable. */
    public static String string2dtString(String text, Context context) {
        Date date = parse(text, DB_DATE);
        // A stored date-time also parses here, because trailing text is ignored, and it is shown
        // without its time.
        return date == null ? (text == null ? "" : text) : format(date, "dd MMM yyyy");
    }

    /** A stored visit date to date2stringVR's form; the input ("" for null) if unparseable. */
    public static String string2dtStringVR(String text, Context context) {
        // Only a full date-time converts; a date alone fails this pattern and is returned
        // unchanged.
        Date date = parse(text, DB_DATE_TIME);
        return date == null ? (text == null ? "" : text) : date2stringVR(date);
    }
}
