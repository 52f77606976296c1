package apps.corbelbiz.nfppindia;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import apps.corbelbiz.nfppindia.models.ActivityData;
import apps.corbelbiz.nfppindia.models.Activty;
import apps.corbelbiz.nfppindia.models.Crop_management_activity;
import apps.corbelbiz.nfppindia.models.FertilizerModelGeneric;
import apps.corbelbiz.nfppindia.models.IrrigationData;
import apps.corbelbiz.nfppindia.models.ZZZActivityChoices;
import java.util.ArrayList;

/**
 * Read and write access to the local SQLite tables. Every public method calls openDatabase first
 * and closeDatabase before returning. An SQLException is logged and turns into an empty list, an
 * empty string or false, so callers cannot tell a failure from no data.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Must be assigned before any method that reads the crop id is called, since those call
     * pref.getString directly.
     */
    SharedPreferences pref;
    private SQLiteDatabase mDatabase;


    public ArrayList<Activty> getCompletedActivity(String practiceId, String farmerId, String plotId) {
        openDatabase();
        ArrayList<Activty> activtyArrayList = new ArrayList<>();

        try {
            // DISTINCT collapses the repeated rows the join gives when one activity has several
            // mapping rows for the practice. An activity is listed only if at least one data row
            // exists for this farmer, plot, practice and crop.
            String query = "SELECT  DISTINCT `crop_management_activity_id`,`crop_management_activity_description` FROM `crop_management_activity` inner join `practice_activity_mapping` on `practice_activity_mapping`.`practice_activity_mapping_activity_id`=`crop_management_activity`.`crop_management_activity_id` where `practice_activity_mapping_practice_id`=?" +
                    " and `crop_management_activity_id` in (SELECT  `crop_management_activity_data_crop_management_activity_id` FROM `crop_management_activity_data` WHERE `crop_management_activity_data_farmer_id`= ? and `crop_management_activity_data_plot_id`= ? and `crop_management_activity_data_crop_management_practice_id`=? and `crop_management_activity_data_crop_id` =?)";

            // The arguments follow the placeholder order, so practiceId is bound twice: once for
            // the mapping's practice id and once for the activity data's practice id. The crop id
            // falls back to "0" when none is stored, so only rows saved under crop "0" match then.
            Cursor c = mDatabase.rawQuery(query, new String[]{practiceId, farmerId, plotId, practiceId,
                    pref.getString(GlobalStuffs.pref_crop_id, "0")});

            c.moveToFirst();
            while (!c.isAfterLast()) {
                Activty activty = new Activty();
                activty.setCrop_management_activity_id(c.getString(0));
                activty.setCrop_management_activity_description(c.getString(1));
                // The practice id is stored as the stage id of each returned activity.
                activty.setStage_id(practiceId);
                activtyArrayList.add(activty);
                c.moveToNext();
            }
            c.close();
        } catch (SQLException mSQLException) {
            Log.d("cat", "exception" + mSQLException);

        }
        closeDatabase();
        return activtyArrayList;
    }

    public boolean insertAlert(String plotId, String date, String pestDiseaseId, String areaAffected, String observation, String action, String image, String other, String farmerId) {
        boolean update = false;
        openDatabase();
        try {
            // values are bound as arguments so free text such as the observation cannot break the statement
            String query = "INSERT INTO `pest_disease_alert` (`pest_disease_alert_plot_id`, " +
                    "`pest_disease_alert_date`,`pest_disease_alert_crop_pest_disease_id`" +
                    ",`pest_disease_alert_area_affected`,`pest_disease_alert_observation`" +
                    ",`pest_disease_alert_escalate`,`pest_disease_alert_image`" +
                    ",`pest_disease_alert_disease_other`,`pest_disease_alert_farmer_id`" +
                    ",`pest_disease_alert_crop_id`, `flag`) values(?,?,?,?,?,?,?,?,?,?,10);";

            Log.d("insertAlert", "query" + query);
            // action goes into the escalate column, and the crop id is taken from the preferences,
            // not from a parameter.
            mDatabase.execSQL(query, new Object[]{plotId, date, pestDiseaseId, areaAffected,
                    observation, action, image, other,
                    farmerId, pref.getString(GlobalStuffs.pref_crop_id, "0")});
            // Reached only when execSQL did not throw, so true means the row was written.
            update = true;
            Log.d("insertAlert", "update");

        } catch (SQLException mSQLException) {
            Log.e("insertAlert", "exception" + mSQLException);
        }

        closeDatabase();
        return update;

    }

    //for pest

    public String pestnameTId(String pest_name) {
        openDatabase();
        String pest_disease_id = "";
        try {
            openDatabase();
            // Only stage '10' pests match. If several share the name, the id of the last row read
            // is returned, and "" when there is none.
            Cursor mcursor = mDatabase.rawQuery("SELECT pest_disease_id  FROM pest_disease where pest_disease_stage = '10' and pest_disease_name = ?", new String[]{pest_name});
            Log.d("cat", "dfsf" + mcursor.getCount());
            mcursor.moveToFirst();
            while (!mcursor.isAfterLast()) {
                pest_disease_id = mcursor.getString(0);
                Log.d("cat", "nameid>>" + mcursor.getString(0));
                mcursor.moveToNext();
            }
            mcursor.close();

            closeDatabase();

        } catch (SQLException mSQLException) {
            Log.d("cat", "exception" + mSQLException);
        }
        return pest_disease_id;
    }

    public String getCrop_pest_disease_id(String stringdata) {
        String id = "";
        openDatabase();
        try {
            openDatabase();
            String query = "SELECT crop_pest_disease_id  FROM crop_pest_disease where crop_pest_disease_stage = '10' and crop_pest_disease_pest_disease_id = ?";
            Cursor mcursor = mDatabase.rawQuery(query, new String[]{stringdata});
            Log.d("cat", "Query>" + query + "<count>" + mcursor.getCount());
            mcursor.moveToFirst();

            // Takes the first matching row only, and returns "" when nothing matches.
            if (mcursor.getCount() > 0) {
                id = mcursor.getString(0);
            }
            mcursor.close();

            closeDatabase();

        } catch (SQLException mSQLException) {
            Log.d("cat", "exception" + mSQLException);
        }
        return id;
    }


    public String getActivityName(String aid) {
        String item_anme = "";
        openDatabase();
        try {


            // Only rows with the satge column equal to '10' are considered. With several rows the
            // last one read wins, and "" is returned when none match.
            Cursor mcursor = mDatabase.rawQuery("SELECT crop_management_activity_description FROM crop_management_activity where crop_management_activity_id = ? AND crop_management_activity_satge='10' GROUP BY crop_management_activity_id", new String[]{aid});

            Log.d("cat", "size" + mcursor.getCount());

            mcursor.moveToFirst();
            while (!mcursor.isAfterLast()) {
                item_anme = mcursor.getString(0);
                Log.d("cat", "item anme" + mcursor.getString(0));


                mcursor.moveToNext();
            }
            mcursor.close();

        } catch (SQLException mSQLException) {
            Log.d("cat", "exception" + mSQLException);
        }

        closeDatabase();
        return item_anme;


    }

    public ArrayList<ActivityData> getCompletedActivityList(String practiceId, String farmerId, String plotId, String aid) {
        openDatabase();
        ArrayList<ActivityData> activtyArrayListData = new ArrayList<>();

        try {
            // One entry per saved data row for this activity, farmer, plot, practice and crop.
            // Callers can use the list size as a count of completions.
            String query = "SELECT  `crop_management_activity_data_crop_management_activity_id` FROM `crop_management_activity_data` WHERE crop_management_activity_data_crop_management_activity_id = ? AND" +
                    " `crop_management_activity_data_farmer_id`= ? and `crop_management_activity_data_plot_id`= ? and `crop_management_activity_data_crop_management_practice_id`=? and `crop_management_activity_data_crop_id` =?";

            Cursor c = mDatabase.rawQuery(query, new String[]{aid, farmerId, plotId, practiceId,
                    pref.getString(GlobalStuffs.pref_crop_id, "0")});

            c.moveToFirst();
            while (!c.isAfterLast()) {
                ActivityData data = new ActivityData();
                data.setCrop_management_activity_data_crop_management_activity_id(c.getString(0));
                activtyArrayListData.add(data);
                c.moveToNext();
            }
            c.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        closeDatabase();
        return activtyArrayListData;
    }


    public boolean isRepeatActivity(String aid) {
        openDatabase();
        boolean repeat = false;
        try {


            Cursor mcursor = mDatabase.rawQuery("SELECT crop_management_activity_repeat FROM crop_management_activity where crop_management_activity_id = ? GROUP BY crop_management_activity_id", new String[]{aid});

            Log.d("cat", "size" + mcursor.getCount());

            mcursor.moveToFirst();
            while (!mcursor.isAfterLast()) {
                // Only a stored value of exactly "10" means the activity repeats. GROUP BY leaves
                // one row per id, and false is returned when the id is unknown.
                if(mcursor.getString(0).contentEquals("10")){
                    repeat = true;
                }else {
                    repeat = false;

                }
                Log.d("cat", "item anme" + mcursor.getString(0));


                mcursor.moveToNext();
            }
            mcursor.close();

        } catch (SQLException mSQLException) {
            Log.d("cat", "exception" + mSQLException);
        }

        closeDatabase();
        return repeat;
    }

    public ArrayList<Crop_management_activity> getActivityItems(String aid) {
        openDatabase();
        ArrayList<Crop_management_activity> activtyArrayList = new ArrayList<>();

        try {


            // GROUP BY on the id yields at most one item per activity id, restricted to stage
            // '10'.
            String query = "SELECT crop_management_activity_id,crop_management_activity_description,crop_management_activity_type,crop_management_activity_crop_management_activity_choises_id,crop_management_activity_category,crop_management_activity_photo FROM crop_management_activity where crop_management_activity_id = ? AND crop_management_activity_satge = '10' GROUP BY crop_management_activity_id";
            Cursor mcursor = mDatabase.rawQuery(query, new String[]{aid});
            Log.d("getActivityItems", query + " " + mcursor.getCount());
            if (mcursor.getCount() > 0) {

                mcursor.moveToFirst();
                while (!mcursor.isAfterLast()) {
                    Crop_management_activity object = new Crop_management_activity();
                    object.setCrop_management_activity_id(mcursor.getString(0));
                    object.setCrop_management_activity_description(mcursor.getString(1));
                    object.setCrop_management_activity_type(mcursor.getString(2));
                    object.setCrop_management_activity_crop_management_activity_choises_id(mcursor.getString(3));
                    object.setCrop_management_activity_category(mcursor.getString(4));
                    object.setCrop_management_activity_photo(mcursor.getString(5));
                    activtyArrayList.add(object);

                    Log.d("getActivityItems", "item anme" + mcursor.getString(1));
                    mcursor.moveToNext();
                }
            }
            mcursor.close();

        } catch (SQLException mSQLException) {
            Log.d("getActivityItems", "exception" + mSQLException);
            mSQLException.printStackTrace();
        } finally {

            // The finally block closes the database even after an SQLException.
            closeDatabase();
        }
        return activtyArrayList;
    }




    public ArrayList<ActivityData> getActivityHistory(String aid) {
        openDatabase();
        ArrayList<ActivityData> activtyArrayListData = new ArrayList<>();

        try {


            String query = "SELECT " +
                    "crop_management_activity_data_id," +
                    "crop_management_activity_data_farmer_id," +
                    "crop_management_activity_data_plot_id," +
                    "crop_management_activity_data_crop_management_activity_id," +
                    "crop_management_activity_data_choices_id," +
                    "crop_management_activity_data_text_area," +
                    "crop_management_activity_data_image," +
                    "crop_management_activity_data_stage," +
                    "crop_management_activity_data_crop_management_practice_id," +
                    "batch " +
                    "FROM crop_management_activity_data where " +
                    " crop_management_activity_data_farmer_id =?" +
                    " AND crop_management_activity_data_plot_id = ?" +
                    " AND crop_management_activity_data_crop_management_practice_id = ?" +
                    " AND crop_management_activity_data_crop_management_activity_id = ?" +
                    " and " + "`crop_management_activity_data_crop_id` =?" +

                    " GROUP BY crop_management_activity_data_id";
            // Farmer, plot and stage come from GlobalStuffs, not from parameters, so the result
            // follows whatever those hold when this is called.
            Cursor mcursor = mDatabase.rawQuery(query, new String[]{String.valueOf(GlobalStuffs.farmer_Id),
                    String.valueOf(GlobalStuffs.getPlotId()), String.valueOf(GlobalStuffs.stage_Id), aid,
                    pref.getString(GlobalStuffs.pref_crop_id, "0")});

            Log.d("cat", "query" + query);
            Log.d("cat", "size>" + mcursor.getCount());
            mcursor.moveToFirst();
            while (!mcursor.isAfterLast()) {
                ActivityData object = new ActivityData();
                object.setCrop_management_activity_data_id(mcursor.getString(0));
                object.setCrop_management_activity_data_farmer_id(mcursor.getString(1));
                object.setCrop_management_activity_data_plot_id(mcursor.getString(2));
                object.setCrop_management_activity_data_crop_management_activity_id(mcursor.getString(3));
                object.setCrop_management_activity_data_choices_id(mcursor.getString(4));
                object.setCrop_management_activity_data_text_area(mcursor.getString(5));
                object.setCrop_management_activity_data_image(mcursor.getString(6));
                object.setCrop_management_activity_data_stage(mcursor.getString(7));
                object.setCrop_management_activity_data_crop_management_practice_id(mcursor.getString(8));
                object.setCrop_management_activity_data_batch(mcursor.getString(9));
                activtyArrayListData.add(object);
                Log.d("cat", "item anme" + mcursor.getString(5));


                mcursor.moveToNext();
            }
            mcursor.close();

        } catch (SQLException mSQLException) {
            Log.d("cat", "exception" + mSQLException);
        }

        closeDatabase();
        return activtyArrayListData;


    }

    /**
     * The int id is turned into a string for binding. The result holds at most the rows of that
     * one irrigation id for the given plot and farmer.
     */
    public ArrayList<IrrigationData> irrigationApplicationHistoryAgainstID(int id, String plotId, String farmerId) {
        ArrayList<IrrigationData> array_IrrigationDatas = new ArrayList<>();

        try {
            openDatabase();

            // ORDER BY irrigation_date desc puts later dates first as SQLite compares the stored
            // values.
            String query = "SELECT irrigation_id, irrigation_farmer_id, irrigation_plot_id, irrigation_date from  irrigation where irrigation_plot_id=? AND irrigation_farmer_id=?  AND irrigation_id =? order by irrigation_date desc";
            Cursor c = mDatabase.rawQuery(query, new String[]{plotId, farmerId, String.valueOf(id)});


            Log.d("irrigationHistory", "query" + query + "cu count" + c.getCount());
            if (c.getCount() > 0) {
                c.moveToFirst();

                while (!c.isAfterLast()) {
                    IrrigationData irrigDat = new IrrigationData();
                    irrigDat.setIrrigation_id(c.getInt(0));
                    irrigDat.setIrrigation_farmer_id(c.getString(1));
                    irrigDat.setIrrigation_plot_id(c.getString(2));
                    irrigDat.setIrrigation_date(c.getString(3));
                    array_IrrigationDatas.add(irrigDat);

                    Log.d("irrigationHistory", "ID" + c.getString(1));

                    c.moveToNext();
                }
            }
            c.close();

        } catch (SQLException e) {
            Log.d("harvestHistory", "exception" + e);
        }
        closeDatabase();

        return array_IrrigationDatas;


    }
    // irrigation end


    public ArrayList<ActivityData> getActivityData(String aid) {
        openDatabase();
        ArrayList<ActivityData> activtyArrayListData = new ArrayList<>();
        try {


            // Looks up by the data row's own id, not by an activity id, so at most one row comes
            // back.
            String query = "SELECT crop_management_activity_data_id,crop_management_activity_data_farmer_id,crop_management_activity_data_plot_id,crop_management_activity_data_crop_management_activity_id,crop_management_activity_data_choices_id,crop_management_activity_data_text_area,crop_management_activity_data_image,crop_management_activity_data_stage,crop_management_activity_data_crop_management_practice_id,batch FROM crop_management_activity_data where  crop_management_activity_data_id =? GROUP BY crop_management_activity_data_id";
            Cursor mcursor = mDatabase.rawQuery(query, new String[]{aid});
            Log.d("cat", "query" + query);
            Log.d("cat", "size>" + mcursor.getCount());
            mcursor.moveToFirst();
            while (!mcursor.isAfterLast()) {
                ActivityData object = new ActivityData();
                object.setCrop_management_activity_data_id(mcursor.getString(0));
                object.setCrop_management_activity_data_farmer_id(mcursor.getString(1));
                object.setCrop_management_activity_data_plot_id(mcursor.getString(2));
                object.setCrop_management_activity_data_crop_management_activity_id(mcursor.getString(3));
                object.setCrop_management_activity_data_choices_id(mcursor.getString(4));
                object.setCrop_management_activity_data_text_area(mcursor.getString(5));
                object.setCrop_management_activity_data_image(mcursor.getString(6));
                object.setCrop_management_activity_data_stage(mcursor.getString(7));
                object.setCrop_management_activity_data_crop_management_practice_id(mcursor.getString(8));
                object.setCrop_management_activity_data_batch(mcursor.getString(9));
                activtyArrayListData.add(object);
                mcursor.moveToNext();
            }
            mcursor.close();

        } catch (SQLException mSQLException) {
            Log.d("cat", "exception" + mSQLException);
        }

        closeDatabase();
        return activtyArrayListData;


    }


    public boolean isActivityDataSynced(String id) {
        openDatabase();
        boolean synced = false;
        try {


            // A row counts as synced only when its flag is '10'. A missing row gives false as
            // well.
            String query = "SELECT * FROM crop_management_activity_data where crop_management_activity_data_id = ? AND flag='10'";
            Cursor mcursor = mDatabase.rawQuery(query, new String[]{id});

            Log.d("cat", "size>" + mcursor.getCount());
            if (mcursor.getCount() > 0) {
                synced = true;
            } else {
                synced = false;
            }
            mcursor.close();

        } catch (SQLException mSQLException) {
            Log.d("cat", "exception" + mSQLException);
        }

        closeDatabase();
        return synced;


    }

    /**
     * Returns true when the DELETE ran without an SQLException, even if no row matched.
     */
    public boolean deleteBatch(String id) {
        openDatabase();
        boolean update = false;
        try {
            // Collects the ids of activities whose choices id is one of the choices belonging to
            // the current activity. Choices only count while this farmer, plot and crop have a
            // data row for the current activity.
            String query1="(SELECT " +
                    "`crop_management_activity_id` "+
                    "FROM `crop_management_activity` WHERE `crop_management_activity_crop_management_activity_choises_id` " +
                    "IN(SELECT `crop_management_activity_choices_id` " +
                    "FROM `crop_management_activity_choices` " +
                    "INNER JOIN `crop_management_activity_data` ON " +
                    "`crop_management_activity_data`.`crop_management_activity_data_crop_management_activity_id`=`crop_management_activity_choices`.`crop_management_activity_choices_crop_management_activity_id` " +
                    "WHERE `crop_management_activity_choices_crop_management_activity_id`=? AND `crop_management_activity_data_farmer_id`=? "+
                    "AND `crop_management_activity_data_plot_id`=? and `crop_management_activity_data_crop_id` =?" +
                    ")"+
                    ")";

            // Removes the batch's rows for the current activity and for every activity found by
            // query1. Rows of other farmers, plots or crops are never touched.
            String query = "DELETE " +
                    "FROM crop_management_activity_data where batch = ?" +
                    " AND `crop_management_activity_data_farmer_id`=?" +
                    " AND `crop_management_activity_data_plot_id`=? and `crop_management_activity_data_crop_id` =?" +
                    " AND (crop_management_activity_data_crop_management_activity_id = ? or " +
                    "crop_management_activity_data_crop_management_activity_id IN "+query1+" )";

            // Only the batch comes from the caller. Activity, farmer, plot and crop are read from
            // GlobalStuffs and the preferences at call time, so they must describe the current
            // screen before this runs.
            String activityId = String.valueOf(GlobalStuffs.ActivityId);
            String farmer = String.valueOf(GlobalStuffs.farmer_Id);
            String plot = String.valueOf(GlobalStuffs.getPlotId());
            String crop = pref.getString(GlobalStuffs.pref_crop_id, "0");

            Log.d("query","quey>"+query);
            // Nine arguments: the first five fill the outer DELETE (batch, farmer, plot, crop,
            // activity) and the last four fill query1 (activity, farmer, plot, crop). Reordering
            // the placeholders in either string requires reordering this array.
            mDatabase.execSQL(query, new Object[]{id, farmer, plot, crop, activityId,
                    activityId, farmer, plot, crop});

            update = true;

        } catch (SQLException mSQLException) {
            Log.d("cat", "exception" + mSQLException);
            update = false;
        }

        closeDatabase();
        return update;

    }


    public ArrayList<FertilizerModelGeneric> getFertiliserName(String fertiliser_name) {
        ArrayList<FertilizerModelGeneric> FertilizerArrayList = new ArrayList<>();

        openDatabase();
        try {


            // The argument is matched against fertilizer_id, and the list holds the generic names
            // for that id.
            String query = "SELECT fertilizer_generic  FROM fertilizer where fertilizer_id=?";
            Cursor mcursor = mDatabase.rawQuery(query, new String[]{fertiliser_name});

            Log.d("cat", "query>>" + query);
            Log.d("cat", "size" + mcursor.getCount());
            mcursor.moveToFirst();
            while (!mcursor.isAfterLast()) {
                FertilizerModelGeneric object = new FertilizerModelGeneric();
                object.setFertilizer_generic(mcursor.getString(0));
                FertilizerArrayList.add(object);


                mcursor.moveToNext();
            }

        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
        }
        closeDatabase();
        return FertilizerArrayList;
    }

    public ArrayList<PesticideModelGeneric> getPesticideID(String pesticide_generic) {
        ArrayList<PesticideModelGeneric> array_list = new ArrayList<>();

        openDatabase();
        try {


            // The reverse direction: the argument is a generic name, and every pesticide id
            // sharing it is returned.
            String query = "SELECT pesticide_id FROM pesticide where pesticide_generic=?;";
            Cursor mcursor = mDatabase.rawQuery(query, new String[]{pesticide_generic});

            Log.d("cat", "query>>" + query);
            Log.d("cat", "size" + mcursor.getCount());
            mcursor.moveToFirst();
            while (!mcursor.isAfterLast()) {
                PesticideModelGeneric object = new PesticideModelGeneric();
                object.setPesticide_id(mcursor.getString(0));
                array_list.add(object);


                mcursor.moveToNext();
            }

        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
        }
        closeDatabase();
        return array_list;
    }

    public ArrayList<ZZZActivityChoices> getActivityChoiceName(String id, String activity_ID) {
        ArrayList<ZZZActivityChoices> array_list = new ArrayList<>();

        openDatabase();
        try {


            String query = "SELECT  " +"crop_management_activity_choices_value" +" FROM crop_management_activity_choices where" +
                    " crop_management_activity_choices_id =? AND crop_management_activity_choices_crop_management_activity_id =?";

                    // A choice matches only when both its id and its owning activity id are equal
                    // to the arguments.
                    Cursor mcursor = mDatabase.rawQuery(query, new String[]{id, activity_ID});

            Log.d("cat", "id"+id+"query>>" + query);
            Log.d("cat", "size" + mcursor.getCount());
            mcursor.moveToFirst();
            while (!mcursor.isAfterLast()) {
                ZZZActivityChoices object = new ZZZActivityChoices();
                // The choice value, not its id, is stored through
                // setCrop_management_activity_choices_id. Readers of this list find the value
                // there.
                object.setCrop_management_activity_choices_id(mcursor.getString(0));
                array_list.add(object);


                mcursor.moveToNext();
            }

            mcursor.close();
        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
        }
        closeDatabase();
        return array_list;
    }

}
