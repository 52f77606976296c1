package apps.corbelbiz.nfppindia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import apps.corbelbiz.nfppindia.models.CommonCrops;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The state a login leaves (the licence stand-in refuses every login, so tests begin behind it)
 * and small fixtures in the crop database.
 */
public final class TestData {

    private TestData() {
    }

    /** Saves what a login of user 5 on crop 1 keeps and brings the crop database up as the app does. */
    public static void login(Context ctx) {
        ctx.getSharedPreferences(GlobalStuffs.pref_name, 0).edit()
                .putString(GlobalStuffs.pref_token, "tok-5-cotton")
                .putString(GlobalStuffs.prefUsedId, "5")
                .putString(GlobalStuffs.prefUsedName, "Field Officer")
                .putString(GlobalStuffs.pref_season_id, "3")
                .putString(GlobalStuffs.pref_crop_id, "1")
                .putString(GlobalStuffs.pref_crop_name, "Cotton")
                .commit();
        CommonCrops crop = new CommonCrops();
        crop.setCrops_id("1");
        crop.setCrops_name("Cotton");
        crop.setCrops_token("tok-5-cotton");
        crop.setCrops_user_name("Field Officer");
        crop.setCrops_userid("5");
        crop.setCrops_season_id("3");
        GlobalStuffs.InsertCommonCrops(crop, "3");
        GlobalStuffs.setCropId("1");
        Robolectric.buildActivity(DatabaseVersionActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Runs one statement on the crop database. */
    public static void sql(Context ctx, String sql, Object... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(GlobalStuffs.getDatabasePath(GlobalStuffs.getDatabaseName("1")),
                null, SQLiteDatabase.OPEN_READWRITE);
        try {
            db.execSQL(sql, args);
        } finally {
            db.close();
        }
    }

    /** The first column of the first row of a query on the crop database, or null. */
    public static String one(Context ctx, String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(GlobalStuffs.getDatabasePath(GlobalStuffs.getDatabaseName("1")),
                null, SQLiteDatabase.OPEN_READONLY);
        try (android.database.Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    /** Crop 1, farmer F001 Ramesh Kumar of user 5 with plot P1; the hub's ids point at them. */
    public static void farmer(Context ctx) {
        sql(ctx, "INSERT INTO crop (crop_id,crop_name,crop_yield,crop_area_unit,crop_yield_type,crop_stage,flag) VALUES (1,'Cotton',8.5,'Acres',10,10,20)");
        sql(ctx, "INSERT INTO farmer (farmer_id,farmer_first_name,farmer_last_name,farmer_code,farmer_father_name,farmer_village,"
                + "farmer_tashil,farmer_district,farmer_state,farmer_picture,tphone,farmer_stage,flag) "
                + "VALUES (1,'Ramesh','Kumar','F001','Suresh Kumar','Bela','Adilabad Rural','Adilabad','Telangana','','9000000001',10,20)");
        sql(ctx, "INSERT INTO user_farmer_mapping VALUES (5,1,3)");
        sql(ctx, "INSERT INTO phone_number VALUES ('9000000001','farmer',1)");
        sql(ctx, "INSERT INTO plot (plot_id,plot_farmer_plot_id,plot_farmer_id,plot_name,plot_area,plot_crop_id,plot_season_id,"
                + "plot_stage,plot_address,flag) VALUES (1,'F001_1_51717000000001',1,'P1',2.5,1,3,10,'Bela',20)");
        GlobalStuffs.farmer_Id = "1";
        GlobalStuffs.plot_Id = "F001_1_51717000000001";
    }

    /** Lets the main looper run (network answers, AsyncTask results) until the condition holds, at most 20 s. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
