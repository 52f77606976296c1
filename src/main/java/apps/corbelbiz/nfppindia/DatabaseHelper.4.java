package apps.corbelbiz.nfppindia;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import apps.corbelbiz.nfppindia.models.ActivityData;
import apps.corbelbiz.nfppindia.models.Sample;
import apps.corbelbiz.nfppindia.models.Threshing;
import java.util.ArrayList;

/**
 * Database helper class containing the methods to be performed on database
 */

public class DatabaseHelper extends SQLiteOpenHelper {


    private SQLiteDatabase mDatabase;

    /**
     * Supplies the current crop id. Every lookup falls back to "0" when none is stored, so queries
     * then match crop id "0".
     */
    SharedPreferences pref;

    public ArrayList<ActivityData> getActivityDetailsRespectToBatch(String batch) {
        ArrayList<ActivityData> arrayList = new ArrayList<ActivityData>();
        openDatabase();

        try {

            //Activities reachable through the choices recorded for the current activity, farmer, plot and crop
            String subQuery = "(SELECT `crop_management_activity_id` FROM `crop_management_activity` WHERE `crop_management_activity_crop_management_activity_choises_id` IN(SELECT `crop_management_activity_choices_id` FROM `crop_management_activity_choices` INNER JOIN `crop_management_activity_data` ON `crop_management_activity_data`.`crop_management_activity_data_crop_management_activity_id`=`crop_management_activity_choices`.`crop_management_activity_choices_crop_management_activity_id` WHERE `crop_management_activity_choices_crop_management_activity_id`=?"
                    +" AND `crop_management_activity_data_farmer_id`=? AND `crop_management_activity_data_plot_id`=?"
                    +" AND `crop_management_activity_data_crop_id` =?))";

            // Outer placeholders are farmer, plot, crop and batch. The activity id is concatenated
            // into the text. Rows match either the current activity directly or an activity
            // reached through its recorded choices. GROUP BY yields one row per
            // crop_management_activity_data_id.
            String sql = "SELECT * FROM crop_management_activity_data where  crop_management_activity_data_farmer_id =? AND crop_management_activity_data_plot_id = ?"
                    +" AND `crop_management_activity_data_crop_id` =? AND batch =?"
                    +" AND (crop_management_activity_data_crop_management_activity_id = "+GlobalStuffs.getActivityId()+" or crop_management_activity_data_crop_management_activity_id IN "
                    +subQuery+") GROUP BY crop_management_activity_data_id";

            // The same crop fallback applies here, so an unset crop restricts results to crop id
            // "0".
            String cropId = pref.getString(GlobalStuffs.pref_crop_id, "0");
            String farmer = String.valueOf(GlobalStuffs.getFramerId());
            String plot = String.valueOf(GlobalStuffs.getPlotId());
            // Values bind to the "?" marks in text order. The first four fill the outer query and
            // the last four fill subQuery, which is appended after them. Reordering either string
            // means reordering this array.
            String[] args = new String[]{farmer, plot, cropId, batch,
                    String.valueOf(GlobalStuffs.getActivityId()), farmer, plot, cropId};

            Cursor cu = mDatabase.rawQuery(sql, args);
            Log.d("getActivityDetails", "query" + sql);
            Log.d("getActivityDetails", "size>" + cu.getCount());
            // Column indexes 0 to 9 follow the column order of crop_management_activity_data
            // because the query uses SELECT *. Adding or moving a table column shifts every getter
            // below.
            for (cu.moveToFirst(); !cu.isAfterLast(); cu.moveToNext()) {

                ActivityData activityData = new ActivityData();
                activityData.setCrop_management_activity_data_id(cu.getString(0));
                activityData.setCrop_management_activity_data_farmer_id(cu.getString(1));
                activityData.setCrop_management_activity_data_plot_id(cu.getString(2));
                activityData.setCrop_management_activity_data_crop_management_activity_id(cu.getString(3));
                activityData.setCrop_management_activity_data_choices_id(cu.getString(4));
                activityData.setCrop_management_activity_data_text_area(cu.getString(5));
                activityData.setCrop_management_activity_data_image(cu.getString(6));
                activityData.setCrop_management_activity_data_stage(cu.getString(7));
                activityData.setCrop_management_activity_data_crop_management_practice_id(cu.getString(8));
                activityData.setCrop_management_activity_data_batch(cu.getString(9));

                arrayList.add(activityData);
            }
            cu.close();
        } catch (SQLException mSQLException) {
            Log.d("getActivityDetails", "exception" + mSQLException);
            mSQLException.printStackTrace();
        } finally {
            closeDatabase();
        }
        return arrayList;
    }

    public boolean doesActivityHasImage(String activityId){



        boolean i = false;
        ArrayList<String> arrayList = new ArrayList<String>();

        //Open database to perform operations
        openDatabase();

        try {

            //Query to check if activity can have image
            String fetchQuery = "SELECT crop_management_activity_photo FROM crop_management_activity where crop_management_activity_id=?";

            Cursor cu = mDatabase.rawQuery(fetchQuery, new String[]{activityId});
            Log.d("doesActivityHasImage", "idquery>>"+fetchQuery);
            Log.d("doesActivityHasImage", "size" + cu.getCount());
            if(cu.getCount()>0) {
                for (cu.moveToFirst(); !cu.isAfterLast(); cu.moveToNext()) {

                    // Only the stored text "10" counts as having a photo. With several matching
                    // rows the last row read decides the result.
                    if (cu.getString(0).contentEquals("10")) {
                        i = true;
                    } else {
                        i = false;
                    }

                    Log.d("doesActivityHasImage", "item name" + cu.getString(0));

                }
            }
            cu.close();
        }
        catch (SQLException mSQLException) {
            Log.d("doesActivityHasImage", "exception" + mSQLException);
        }
        closeDatabase();

        return i;
    }

    public ArrayList<PesticideModelGeneric> getPesticideName(String id) {
        ArrayList<PesticideModelGeneric> arrayList = new ArrayList<PesticideModelGeneric>();
        openDatabase();


        try {

            String sql = "SELECT pesticide_generic FROM pesticide where pesticide_id=?;";

            Cursor cursor = mDatabase.rawQuery(sql, new String[]{id});
            Log.d("cat", "query>>"+sql);
            Log.d("cat", "size" + cursor.getCount());
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                PesticideModelGeneric pesticideModel = new PesticideModelGeneric();

                pesticideModel.setPesticide_generic(cursor.getString(0));
                arrayList.add(pesticideModel);
                Log.d("cat", "pesticide name" + cursor.getString(0));
            }
        } catch (SQLException e) {
            Log.d("cat", "exception" + e);

        }
        closeDatabase();
        return arrayList;
    }

    public boolean insertCropLoss(String farmerId, String plotId, String per, String note) {

        boolean res = false;
        openDatabase();
        try{

            String cropId = pref.getString(GlobalStuffs.pref_crop_id, "0");
            String sqlCheck = "SELECT * FROM crop_loss where crop_loss_farmer_id=? AND crop_loss_plot_id =? AND crop_loss_crop_id =?";
            Cursor c = mDatabase.rawQuery(sqlCheck, new String[]{farmerId, plotId, cropId});
            Log.d("cat", "count"+c.getCount());
            // Keeps at most one crop_loss row per farmer, plot and crop. A second call overwrites
            // the reason and percentage instead of adding a row.
            if(c.getCount()==0) {

                String query = "INSERT into crop_loss(crop_loss_farmer_id,crop_loss_plot_id,crop_loss_crop_id,crop_loss_reason,crop_loss_percentage,flag) values (?,?,?,?,?,'10');";
                Log.d("act", "query" + query);
                // The method takes percentage before note, but the columns list reason before
                // percentage. That is why note is bound ahead of per here.
                mDatabase.execSQL(query, new Object[]{farmerId, plotId, cropId, note, per});
                Log.d("cat", "insert");
            }else{

                // Both branches leave flag at 10, so an update marks the row the same way a fresh
                // insert does.
                String update = "UPDATE crop_loss SET crop_loss_reason =?,crop_loss_percentage=?, flag = 10 where crop_loss_farmer_id=? AND crop_loss_plot_id =? AND crop_loss_crop_id =?;";
                Log.d("act", "query" + update);
                mDatabase.execSQL(update, new Object[]{note, per, farmerId, plotId, cropId});
                Log.d("cat", "update");
            }
            res = true;
            }
            catch (SQLException e) {
            Log.d("cat", "exception" + e);
        }
        closeDatabase();
        return res;
    }


    public boolean insertPackaging(String plotId, String farmerId, String lotNum, String qty, String type_id, String date) {

        boolean result = false;
        openDatabase();
        try{
            int flag = 10;

            String query1 = "INSERT INTO `packing_details` (packing_details_farmer_id,packing_details_plot_id,packing_details_lot_no,packing_details_qty" +
                    " ,packing_details_available_qty,packing_details_type_id,packing_details_date,packing_details_crop_id,flag)" +
               " values(?,?,?,?,?,?,?,?,"+flag+");";
            Log.d("insertPackaging", "query" + query1);
            // The method takes plotId first, but farmerId is bound first to match the column list.
            // qty is bound twice, so the available quantity starts equal to the packed quantity.
            mDatabase.execSQL(query1, new Object[]{farmerId, plotId, lotNum, qty, qty, type_id, date, pref.getString(GlobalStuffs.pref_crop_id, "0")});

            Log.d("insertPackaging", "update");
            result = true;
        }       catch (SQLException mSQLException) {
            Log.d("cat", "exception" + mSQLException);
        }
        closeDatabase();
        return result;
    }

    /**
     * Returns the id of the last matching type for the current crop, or "" when no stage-10 type
     * has this name.
     */
    public String packageTypeID(String typename) {
        openDatabase();
        String name="" ;
        try {
            openDatabase();
            Cursor cursor = mDatabase.rawQuery("SELECT packing_type_id FROM packing_type  where  packing_type_name = ? AND  packing_type_stage = '10' AND packing_type_crop_id=?",
                    new String[]{typename, pref.getString(GlobalStuffs.pref_crop_id, "0")});
            Log.d("cat", "cu" + cursor.getCount());
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                name =cursor.getString(0);



                Log.d("cat", "nameid" + cursor.getString(0));
            }
            cursor.close();
            closeDatabase();
        }catch (SQLException e){
            Log.d("cat", "exception" + e);

        }
        return name;
    }

    /**
     * Returns how many packing rows this farmer and plot have for the current crop. Returns 0 when
     * the query fails.
     */
    public int packingDetailsCount(String id, String plot){
        openDatabase();
        int name=0 ;
        try {
            openDatabase();
            Cursor cursor = mDatabase.rawQuery("SELECT * FROM packing_details where packing_details_farmer_id =? AND packing_details_plot_id=? AND packing_details_crop_id=?",
                    new String[]{id, plot, pref.getString(GlobalStuffs.pref_crop_id, "0")});
            Log.d("cat", "cu" + cursor.getCount());
            name =cursor.getCount();
            closeDatabase();
        }catch (SQLException e){
            Log.d("cat", "exception" + e);

        }
        return name;
    }

    /**
     * Returns "-" when no farmer has this id or the query fails. Otherwise returns the first row's
     * farmer_code.
     */
    public String getFarmerCode(String farmerID){

        String farmerCode = "-";
        openDatabase();
        try{
            String query = "SELECT farmer_code  FROM FARMER WHERE farmer_id = ?";

            Cursor cursor1 = mDatabase.rawQuery(query, new String[]{farmerID});

            if (cursor1.getCount()>0) {

                cursor1.moveToFirst();
                farmerCode = cursor1.getString(0);
            }
            cursor1.close();

        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }

        closeDatabase();
        return farmerCode;
    }
    /**
     * Fetch the names of the package types of the current crop
     */
    public ArrayList<String> fetchPackageTypeCombo(){

        openDatabase();
        ArrayList<String> strings = new ArrayList<String>();

        try {

            openDatabase();
            Cursor cursor = mDatabase.rawQuery("SELECT packing_type_name FROM packing_type  where packing_type_stage = '10'  AND packing_type_crop_id ='"+pref.getString(GlobalStuffs.pref_crop_id, "0")+"'", null);
            Log.d("cat", "cu" + cursor.getCount());
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                strings.add(cursor.getString(0));

                Log.d("cat", "nameid" + cursor.getString(0));
            }
            cursor.close();
            closeDatabase();
        }catch (SQLException e){
            Log.d("cat", "exception" + e);

        }
        return strings;
    }

    /**
     * Rows come newest first by packing_details_date. SQLite compares these values as stored, so
     * the order is chronological only if the date text sorts that way.
     */
    public ArrayList<Threshing> threshingHistory(String plotId, String farmerId) {

        openDatabase();
        ArrayList<Threshing> arrayList = new ArrayList<Threshing>();

        try {

            openDatabase();
            String sql = "SELECT packing_details_id, packing_details_farmer_id, packing_details_plot_id,packing_details_lot_no,packing_details_qty,packing_details_available_qty,packing_details_type_id, packing_details_date from " +
                    " packing_details where packing_details_plot_id=? AND packing_details_farmer_id=?  AND packing_details_crop_id =? order by packing_details_date desc";

            Cursor cu = mDatabase.rawQuery(sql, new String[]{plotId, farmerId, pref.getString(GlobalStuffs.pref_crop_id, "0")});
            Log.d("threshingHistory", "query" + sql+ "cu count" + cu.getCount());
            if(cu.getCount()>0) {
                for (cu.moveToFirst(); !cu.isAfterLast(); cu.moveToNext()) {

                    Threshing threshing = new Threshing();
                    threshing.setPacking_details_id(cu.getString(0));
                    threshing.setPacking_details_farmer_id(cu.getString(1));
                    threshing.setPacking_details_plot_id(cu.getString(2));
                    threshing.setPacking_details_lot_no(cu.getString(3));
                    threshing.setPacking_details_qty(cu.getString(4));
                    threshing.setPacking_details_available_qty(cu.getString(5));
                    threshing.setPacking_details_type_id(cu.getString(6));
                    threshing.setPacking_details_date(cu.getString(7));

                    arrayList.add(threshing);

                    Log.d("threshingHistory", "ID" + cu.getString(1));
                }
            }
            cu.close();
            closeDatabase();
        } catch (SQLException mSQLException) {
            Log.d("threshingHistory", "exception" + mSQLException);
        }
        return arrayList;
    }

    /**
     * Fetch the package type name of a package type id
     */
    public String packageTypeName(String typeid) {
        // Mirrors packageTypeID in reverse. It returns "" when the id has no stage-10 type for the
        // current crop.
        openDatabase();
        String name="" ;
        try {
            openDatabase();
            Cursor cursor = mDatabase.rawQuery("SELECT packing_type_name FROM packing_type  where  packing_type_id = ? AND  packing_type_stage = '10' AND packing_type_crop_id=?",
                    new String[]{typeid, pref.getString(GlobalStuffs.pref_crop_id, "0")});
            Log.d("cat", "cu" + cursor.getCount());
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                name =cursor.getString(0);



                Log.d("cat", "nameid" + cursor.getString(0));
            }
            cursor.close();
            closeDatabase();
        }catch (SQLException e){
            Log.d("cat", "exception" + e);

        }
        return name;
    }

    /**
     * Returns true when no row for this lot, farmer, plot and crop has flag 20. That includes the
     * case where the lot does not exist at all. It returns false only when such a flag-20 row is
     * found or the query fails.
     */
    public boolean isThreshingSynced(String lotNum, String farmerId, String plotId){
        openDatabase();
        boolean flag =false;
        try {
            String selectQuery = "SELECT * FROM packing_details where packing_details_lot_no = ? AND packing_details_farmer_id = ? AND packing_details_plot_id = ?" +
                    " AND packing_details_crop_id= ? AND flag=20";


            Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{lotNum, farmerId, plotId, pref.getString(GlobalStuffs.pref_crop_id, "0")});
            if ((cursor.getCount() == 0)) {
                flag = true;


            }

            cursor.close();

        }

        catch(SQLException e){
            Log.d("cat", "exception"+e);
            e.printStackTrace();
        }
        closeDatabase();

        return flag;
    }

    /**
     * Returns true only when at least one sample for this lot, farmer, plot and crop has flag 20.
     */
    public boolean isThreshingHaveSample(String lotnum, String farmerId, String plotId){
        openDatabase();
        boolean flag =false;
        try {
            String selectQuery = "SELECT * FROM sample where sample_lot_no = ? AND sample_farmer_id = ? AND sample_plot_id = ?" +
                    " AND sample_crop_id =? AND flag=20";


            Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{lotnum, farmerId, plotId, pref.getString(GlobalStuffs.pref_crop_id, "0")});
            if ((cursor.getCount() > 0)) {
                flag = true;


            }

            cursor.close();

        }

        catch(SQLException e){
            Log.d("cat", "exception"+e);
            e.printStackTrace();
        }
        closeDatabase();

        return flag;
    }

    /**
     * Delete particular entry of threshing
     */
    public boolean deleteThreshing(String lotno, String farmerid, String plotid) {
        openDatabase();
        boolean result = false;
        try {

            String query = "DELETE FROM packing_details  where packing_details_lot_no = ?" + " AND packing_details_farmer_id = ?"
                    + " AND packing_details_plot_id = ?" + " AND packing_details_crop_id = ?";


            Log.d("query", "quey>"+query);

            mDatabase.execSQL(query, new Object[]{lotno, farmerid, plotid, pref.getString(GlobalStuffs.pref_crop_id, "0")});
            // execSQL reports no row count, so true means the statement ran, not that a row
            // matched.
            result = true;

        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
            e.printStackTrace();
        }
        closeDatabase();
        return result;
    }

    public boolean insertSample(String plotId, String farmerId, String lotNum, String number, String sampDate, String qty, String lab) {

        boolean result = false;
        openDatabase();
        try{
            // New samples start with status '10', an empty grade and flag 10. The eight "?" marks
            // take farmer, plot, lot, number, date, qty, lab and crop in that order.
            String query1 = "INSERT INTO `sample` (sample_farmer_id,sample_plot_id,sample_lot_no,sample_no,sample_date,sample_status,sample_grade,sample_qty,sample_lab," +
                    "sample_crop_id,flag) values(?,?,?,?,?,'10','',?,?,?,10);";
            Log.d("insertSample", "query" + query1);
            mDatabase.execSQL(query1, new Object[]{farmerId, plotId, lotNum, number, sampDate, qty, lab, pref.getString(GlobalStuffs.pref_crop_id, "0")});

            Log.d("insertSample", "update");
            result = true;
        }       catch (SQLException mSQLException) {
            Log.d("cat", "exception" + mSQLException);
            mSQLException.printStackTrace();
        }
        closeDatabase();
        return result;
    }

    public ArrayList<String> fetchLotNoCombo(String farmerId, String plotId){

        openDatabase();
        ArrayList<String> strings = new ArrayList<String>();
        try {

            openDatabase();
            Cursor cursor = mDatabase.rawQuery("SELECT packing_details_lot_no FROM packing_details  where  packing_details_farmer_id =? AND packing_details_plot_id=? AND packing_details_crop_id=?",
                    new String[]{farmerId, plotId, pref.getString(GlobalStuffs.pref_crop_id, "0")});
            Log.d("cat", "cu" + cursor.getCount());
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                strings.add(cursor.getString(0));

                Log.d("cat", "nameid" + cursor.getString(0));
            }
            cursor.close();
            closeDatabase();
        }catch (SQLException e){
            Log.d("cat", "exception" + e);

        }
        return strings;
    }

    /**
     * Returns the count as text. It stays "0" when the query fails.
     */
    public String sampleCount(String id, String plot, String lotno){

        String num = "0";
        openDatabase();
        try {

            openDatabase();
            Cursor cursor = mDatabase.rawQuery("SELECT * FROM sample where sample_farmer_id =? AND sample_plot_id=? AND sample_lot_no=? AND sample_crop_id=?",
                    new String[]{id, plot, lotno, pref.getString(GlobalStuffs.pref_crop_id, "0")});
            Log.d("cat", "cu" + cursor.getCount());

                num = String.valueOf(cursor.getCount());

            closeDatabase();
        }catch (SQLException e){
            Log.d("cat", "exception" + e);

        }
        return num;
    }

    /**
     * Matches on lot number alone, across all farmers, plots and crops. When several rows share
     * the lot, the last one read supplies the quantity. Returns "" when none match.
     */
    public String qtyofLot(String lotno) {
        openDatabase();
        String name="" ;
        try {
            openDatabase();
            Cursor cursor = mDatabase.rawQuery("SELECT packing_details_qty FROM packing_details where packing_details_lot_no =?", new String[]{lotno});
            Log.d("cat", "cu" + cursor.getCount());
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                name =cursor.getString(0);



                Log.d("cat", "nameid" + cursor.getString(0));
            }
            cursor.close();
            closeDatabase();
        }catch (SQLException e){
            Log.d("cat", "exception" + e);

        }
        return name;
    }

    /**
     * Returns the price from the last row for the current crop, or "" when the crop has no
     * indicative price.
     */
    public String indicativePrice() {

        openDatabase();
        String price="";
        try {

            openDatabase();
            String query = "SELECT  indicative_price_price from  indicative_price WHERE indicative_price_crop_id ='"+pref.getString(GlobalStuffs.pref_crop_id, "0")+"'";



            Cursor cu = mDatabase.rawQuery(query, null);
            Log.d("threshingHistory", "query" + query + "cu count" + cu.getCount());
            if(cu.getCount()>0) {
                for (cu.moveToFirst(); !cu.isAfterLast(); cu.moveToNext()) {


                    price = cu.getString(0);

                    Log.d("cat", "cat" + price);

                }
            }
            cu.close();
            closeDatabase();
        } catch (SQLException mSQLException) {
            Log.d("threshingHistory", "exception" + mSQLException);
        }


        return price;
    }

    /**
     * Lists the samples of one lot under the current crop, newest sample_date first. The same
     * text-ordering rule applies as for packing dates.
     */
    public ArrayList<Sample> sampleHistory(String plotId, String farmerId, String lotno) {

        openDatabase();
        ArrayList<Sample> arrayList = new ArrayList<Sample>();

        try {

            openDatabase();
            String sql = "SELECT sample_id, sample_farmer_id, sample_plot_id,sample_lot_no,sample_no,sample_date,sample_status,sample_grade,sample_qty,sample_lab from " +
                    " sample where sample_plot_id=? AND sample_farmer_id=?  AND sample_lot_no=?  AND sample_crop_id =? order by sample_date desc";

            Cursor cu = mDatabase.rawQuery(sql, new String[]{plotId, farmerId, lotno, pref.getString(GlobalStuffs.pref_crop_id, "0")});
            Log.d("sampleHistory", "query" + sql+ "cu count" + cu.getCount());
            if(cu.getCount()>0) {
                for (cu.moveToFirst(); !cu.isAfterLast(); cu.moveToNext()) {

                    Sample sample = new Sample();
                    sample.setSample_id(cu.getString(0));
                    sample.setSample_farmer_id(cu.getString(1));
                    sample.setSample_plot_id(cu.getString(2));
                    sample.setSample_lot_no(cu.getString(3));
                    sample.setSample_no(cu.getString(4));
                    sample.setSample_date(cu.getString(5));
                    sample.setSample_status(cu.getString(6));
                    sample.setSample_grade(cu.getString(7));
                    sample.setSample_qty(cu.getString(8));
                    sample.setSample_lab(cu.getString(9));


                    arrayList.add(sample);

                    Log.d("sampleHistory", "ID" + cu.getString(0));
                }
            }
            cu.close();
            closeDatabase();
        } catch (SQLException mSQLException) {
            Log.d("sampleHistory", "exception" + mSQLException);
        }
        return arrayList;
    }

    /**
     * Farmer, plot and stage come from the GlobalStuffs fields rather than from parameters. The
     * crop id comes from preferences.
     */
    public Boolean insertIrrigation(String appliedValue, String startDate) {

        long inserted = -1;
        openDatabase();

        try {

            ContentValues initialValues = new ContentValues();
            initialValues.put("irrigation_data_farmer_id", GlobalStuffs.farmer_Id);
            initialValues.put("irrigation_data_plot_id", GlobalStuffs.plot_Id);
            initialValues.put("irrigation_data_crop_id", pref.getString(GlobalStuffs.pref_crop_id, "0"));
            initialValues.put("irrigation_data_crop_management_practice_id", GlobalStuffs.stage_Id);
            initialValues.put("irrigation_data_applied", appliedValue);
            // The date is stored only when appliedValue is "10". For any other value the column is
            // left out of the insert.
            if(appliedValue.contentEquals("10")) {
                initialValues.put("irrigation_data_date", startDate);
            }
            initialValues.put("flag", "10");

            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. The check
            // below relies on that -1.
            inserted = mDatabase.insert("irrigation_data", null, initialValues);

            Log.d("insertIrrigation", "query" + initialValues.toString());

            Log.d("insertIrrigation", "update");
        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
            e.printStackTrace();
        }
        closeDatabase();
        Boolean value = (inserted > -1) ? true : false;
        return value;
    }





}
