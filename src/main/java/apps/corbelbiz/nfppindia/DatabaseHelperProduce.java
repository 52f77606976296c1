/*
 * Stores and reads produce-stage records in the local SQLite database: crop losses, packing lots
 * (the threshing records), samples, package types and the indicative price. Each method calls
 * openDatabase before it touches mDatabase, runs one query or statement, and calls closeDatabase
 * afterwards. Most methods limit rows to the crop id saved in preferences under
 * GlobalStuffs.pref_crop_id, and use "0" when no crop id is saved. New and edited rows get flag
 * 10. In the sync code that is shown, flag-10 rows are put into patches and then set to 20, and
 * the two "is…" checks here look for flag 20. Methods log an SQLException and return a default
 * value instead of throwing it.
 */
package apps.corbelbiz.nfppindia;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;
import apps.corbelbiz.nfppindia.models.Sample;
import apps.corbelbiz.nfppindia.models.Threshing;

import java.util.ArrayList;

/**
 * DatabaseHelper's crop loss, packing, threshing and sample records.
 */
public abstract class DatabaseHelperProduce extends DatabaseHelperActivities {

	DatabaseHelperProduce(Context context) {
		super(context);
	}

    /**
     * Keeps one crop-loss row per farmer, plot and current crop: the SELECT decides whether to
     * INSERT or UPDATE. The UPDATE also sets flag back to 10, so SyncCropLoss sends a loss again
     * even if it was already synced. Returns true when either statement ran without SQLException,
     * and false otherwise. The database is closed in both cases.
     */
    public boolean insertCropLoss(String farmerId, String plotId, String per, String note) {

        boolean res = false;
        openDatabase();
        try{

            // The crop id comes from preferences, so the same farmer and plot can have one loss
            // row for each crop.
            String cropId = pref.getString(GlobalStuffs.pref_crop_id, "0");
            String sqlCheck = "SELECT * FROM crop_loss where crop_loss_farmer_id=? AND crop_loss_plot_id =? AND crop_loss_crop_id =?";
            Cursor c = mDatabase.rawQuery(sqlCheck, new String[]{farmerId, plotId, cropId});
            Log.d("cat", "count"+c.getCount());
            if(c.getCount()==0) {

                // Arguments bind in column order: note goes to crop_loss_reason and per goes to
                // crop_loss_percentage. The flag is fixed at '10'.
                String query = "INSERT into crop_loss(crop_loss_farmer_id,crop_loss_plot_id,crop_loss_crop_id,crop_loss_reason,crop_loss_percentage,flag) values (?,?,?,?,?,'10');";
                Log.d("act", "query" + query);
                mDatabase.execSQL(query, new Object[]{farmerId, plotId, cropId, note, per});
                Log.d("cat", "insert");
            }else{

                String update = "UPDATE crop_loss SET crop_loss_reason =?,crop_loss_percentage=?, flag = 10 where crop_loss_farmer_id=? AND crop_loss_plot_id =? AND crop_loss_crop_id =?;";
                Log.d("act", "query" + update);
                mDatabase.execSQL(update, new Object[]{note, per, farmerId, plotId, cropId});
                Log.d("cat", "update");
            }
            // This is set only after the INSERT or UPDATE has run, so an SQLException leaves it
            // false.
            res = true;
            }
            catch (SQLException e) {
            Log.d("cat", "exception" + e);
        }
        closeDatabase();
        return res;
    }


    /**
     * Adds one packing lot for the current crop with flag 10. No check for an existing row with
     * the same lot number is made here. The given qty is written to both packing_details_qty and
     * packing_details_available_qty, so a new lot starts fully available. Returns false only when
     * an SQLException is caught.
     */
    public boolean insertPackaging(String plotId, String farmerId, String lotNum, String qty, String type_id, String date) {

        boolean result = false;
        openDatabase();
        try{
            int flag = 10;

            String query1 = "INSERT INTO `packing_details` (packing_details_farmer_id,packing_details_plot_id,packing_details_lot_no,packing_details_qty" +
                    " ,packing_details_available_qty,packing_details_type_id,packing_details_date,packing_details_crop_id,flag)" +
               " values(?,?,?,?,?,?,?,?,"+flag+");";
            Log.d("insertPackaging", "query" + query1);
            // The eight values match the eight placeholders in column order, with qty used twice.
            // The flag is the literal 10 appended to the SQL text.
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
     * Looks up the id of a package type by name, among types with stage '10' for the current crop.
     * If several rows match, the loop keeps overwriting name, so the last row read wins. With no
     * match, or when an SQLException is caught, it returns an empty string.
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
     * Counts the packing rows for the farmer, plot and current crop using the cursor's row count.
     * The result stays 0 when none match or the query fails.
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
     * Returns the farmer_code of the first row for farmerID. Returns "-" when no farmer matches or
     * the query fails. Unlike most lookups here, it does not filter by crop.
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
            // The crop id is written into the SQL text as a quoted literal, so the query takes no
            // arguments. Names are added in the order SQLite returns them. The list is empty when
            // none match or an SQLException is caught.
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
     * Builds one Threshing per packing_details row for the plot, farmer and current crop. Rows are
     * ordered by packing_details_date, descending, as SQLite compares the stored values. Columns 0
     * to 7 of the SELECT map one to one onto the setters below, so a column added to the query
     * needs a setter at the matching index. Returns an empty list when nothing matches or the
     * query fails.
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
        openDatabase();
        String name="" ;
        try {
            openDatabase();
            // This is the reverse of packageTypeID: it matches on id with the same stage and crop
            // filters. When several rows match, the last name read wins; with no match or on
            // failure the result is an empty string.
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
     * Returns true when a row for this lot, farmer, plot and crop has flag 20. It returns false
     * when no such row is found or the query fails.
     */
    public boolean isThreshingSynced(String lotNum, String farmerId, String plotId){
        openDatabase();
        boolean flag =false;
        try {
            String selectQuery = "SELECT * FROM packing_details where packing_details_lot_no = ? AND packing_details_farmer_id = ? AND packing_details_plot_id = ?" +
                    " AND packing_details_crop_id= ? AND flag=20";


            Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{lotNum, farmerId, plotId, pref.getString(GlobalStuffs.pref_crop_id, "0")});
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
     * Returns true only when a sample for this lot, farmer, plot and current crop has flag 20.
     * Samples still at flag 10 do not count, and a failed query gives false.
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

            // Removes every packing_details row with this lot, farmer, plot and current crop,
            // whatever its flag. Rows in the sample table are not touched. result is true whenever
            // the statement runs, even if no row matched.
            String query = "DELETE FROM packing_details  where packing_details_lot_no = ?" + " AND packing_details_farmer_id = ?"
                    + " AND packing_details_plot_id = ?" + " AND packing_details_crop_id = ?";


            Log.d("query", "quey>"+query);

            mDatabase.execSQL(query, new Object[]{lotno, farmerid, plotid, pref.getString(GlobalStuffs.pref_crop_id, "0")});
            result = true;

        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
            e.printStackTrace();
        }
        closeDatabase();
        return result;
    }

    /**
     * Adds a sample row for the current crop with sample_status '10', an empty sample_grade and
     * flag 10. Returns false only when an SQLException is caught.
     */
    public boolean insertSample(String plotId, String farmerId, String lotNum, String number, String sampDate, String qty, String lab) {

        boolean result = false;
        openDatabase();
        try{
            String query1 = "INSERT INTO `sample` (sample_farmer_id,sample_plot_id,sample_lot_no,sample_no,sample_date,sample_status,sample_grade,sample_qty,sample_lab," +
                    "sample_crop_id,flag) values(?,?,?,?,?,'10','',?,?,?,10);";
            Log.d("insertSample", "query" + query1);
            // The bound values follow the column list, with status and grade skipped because they
            // are literals. So number goes to sample_no, qty to sample_qty and lab to sample_lab,
            // and the crop id comes last.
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

    /**
     * Lists lot numbers for the farmer, plot and current crop, one entry per packing row, so a lot
     * number stored in two rows appears twice. The list is empty when nothing matches or the query
     * fails.
     */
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
     * Returns the number of sample rows for the farmer, plot, lot and current crop as a string,
     * for example "3" for three rows. It stays "0" when the query fails.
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
     * Looks up packing_details_qty by lot number alone, with no farmer, plot or crop filter. When
     * several rows share that lot number, the last one read wins. It reads the quantity column,
     * not packing_details_available_qty. Returns an empty string when no row matches or the query
     * fails.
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
     * Returns the indicative price stored for the current crop. With several rows the last one
     * read is kept; with none, or on failure, the result is an empty string. The crop id is
     * written into the SQL as a quoted literal.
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
     * Maps each matching sample row onto a Sample, newest sample_date first, as SQLite compares
     * the stored values. The ten SELECT columns line up with the setters by index, so both must
     * change together. Returns an empty list when nothing matches or the query fails.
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

}
