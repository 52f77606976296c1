/*
 * Stores and reads crop-diary records in SQLite for the current farmer, plot and crop: irrigation,
 * fertiliser applications, chemical (pesticide) applications and harvests. It also loads the
 * lookup lists of fertilisers, units, pest diseases and pesticides used to fill entry spinners.
 * Each method opens the inherited mDatabase handle, works through it and then calls closeDatabase.
 * Farmer, plot and stage ids come from static GlobalStuffs fields, and the crop id comes from the
 * pref preferences with "0" as the default, so these must be set before inserting or querying.
 * Inserts return a boolean success flag; reads copy cursor columns by position into model objects.
 */
package apps.corbelbiz.nfppindia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import apps.corbelbiz.nfppindia.models.ChemicalApplication;
import apps.corbelbiz.nfppindia.models.FertiliserApplication;
import apps.corbelbiz.nfppindia.models.FertilizerModel;
import apps.corbelbiz.nfppindia.models.IrrigationData;
import apps.corbelbiz.nfppindia.models.PestDisease;
import apps.corbelbiz.nfppindia.models.Units;

import java.util.ArrayList;

/**
 * DatabaseHelper's crop diary: irrigation, fertiliser and chemical applications, harvest.
 */
public abstract class DatabaseHelperDiary extends DatabaseHelperProduce {

	/**
	 * Only passes the context to the parent helper; the class is abstract, so it is built through
	 * a subclass.
	 */
	DatabaseHelperDiary(Context context) {
		super(context);
	}

    /**
     * Inserts one irrigation_data row for the current farmer, plot, crop and stage and returns
     * true when SQLite gives back a row id. appliedValue is saved as given; startDate is saved
     * only when appliedValue is exactly "10", otherwise irrigation_data_date is left out of the
     * row and takes the column default.
     */
    public Boolean insertIrrigation(String appliedValue, String startDate) {

        long inserted = -1;
        openDatabase();

        try {

            ContentValues initialValues = new ContentValues();
            initialValues.put("irrigation_data_farmer_id", GlobalStuffs.farmer_Id);
            initialValues.put("irrigation_data_plot_id", GlobalStuffs.plot_Id);
            // The crop id is read from preferences rather than from GlobalStuffs; if none is
            // stored, "0" is written.
            initialValues.put("irrigation_data_crop_id", pref.getString(GlobalStuffs.pref_crop_id, "0"));
            initialValues.put("irrigation_data_crop_management_practice_id", GlobalStuffs.stage_Id);
            initialValues.put("irrigation_data_applied", appliedValue);
            // contentEquals needs a non-null appliedValue; a null value throws
            // NullPointerException, which the SQLException catch below does not handle.
            if(appliedValue.contentEquals("10")) {
                initialValues.put("irrigation_data_date", startDate);
            }
            // New rows from this method carry flag "10", which the history query returns with each
            // row.
            initialValues.put("flag", "10");

            // SQLiteDatabase.insert returns -1 rather than throwing on most failures, so success
            // is judged from the row id below and not from the catch block.
            inserted = mDatabase.insert("irrigation_data", null, initialValues);

            Log.d("insertIrrigation", "query" + initialValues.toString());

            Log.d("insertIrrigation", "update");
        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
            e.printStackTrace();
        }
        closeDatabase();
        // A row id of 0 or more counts as success; -1 from a failed insert, or the initial -1 left
        // when an exception skipped the insert, gives false.
        Boolean value = (inserted > -1) ? true : false;
        return value;
    }

    /**
     * Getting Irrigation Application History
     */
    public ArrayList<IrrigationData> irrigationApplicationHistory(
            String plotId, String farmerId,
            String managementPractice_Id) {
        openDatabase();
        ArrayList<IrrigationData> dataList = new ArrayList<IrrigationData>();
        try {
            openDatabase();
            // Rows must match the plot, farmer and stage passed in and the crop id from
            // preferences. Newest dates come first and ties fall back to the highest
            // irrigation_data_id; rows saved without a date sort after all dated rows, because
            // SQLite treats NULL as the smallest value.
            String query = "SELECT irrigation_data_id, irrigation_data_farmer_id, irrigation_data_plot_id, irrigation_data_date, irrigation_data_crop_id, irrigation_data_crop_management_practice_id, irrigation_data_applied, flag "
                    + "from  irrigation_data where irrigation_data_plot_id=?"
                    + " AND irrigation_data_farmer_id=?"
                    + "  AND irrigation_data_crop_id=?"
                    + " AND irrigation_data_crop_management_practice_id=?"
                    + " order by irrigation_data_date desc, irrigation_data_id DESC";
            // String.valueOf on a null String yields the text "null", so a missing argument binds
            // that text and matches no ordinary row instead of failing the bind.
            String[] args = new String[]{
                    String.valueOf(plotId),
                    String.valueOf(farmerId),
                    pref.getString(GlobalStuffs.pref_crop_id, "0"),
                    String.valueOf(managementPractice_Id)};

            Cursor cu = mDatabase.rawQuery(query, args);
            Log.d("irrigationHistory", "query" + query + "cu count"
                    + cu.getCount());

            // The count check keeps moveToFirst from running on an empty cursor; with no rows the
            // list is returned empty.
            if (cu.getCount() > 0) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    IrrigationData cl = new IrrigationData();
                    // Columns are read by position, so this order must follow the SELECT list: 0
                    // id, 1 farmer, 2 plot, 3 date, 4 crop, 5 stage, 6 applied, 7 flag.
                    cl.setIrrigation_data_id(cu.getString(0));
                    cl.setIrrigation_data_farmer_id(cu.getString(1));
                    cl.setIrrigation_data_plot_id(cu.getString(2));
                    cl.setIrrigation_data_date(cu.getString(3));
                    cl.setIrrigation_data_crop_id(cu.getString(4));
                    cl.setIrrigation_data_crop_management_practice_id(cu
                            .getString(5));
                    cl.setIrrigation_data_applied(cu.getString(6));
                    cl.setFlag(cu.getString(7));
                    dataList.add(cl);
                    Log.d("irrigationHistory", "ID" + cu.getString(1));
                    cu.moveToNext();
                }
            }
            cu.close();
            closeDatabase();
        } catch (SQLException e) {
            Log.d("harvestHistory", "exception" + e);
            e.printStackTrace();

        }
        return dataList;

    }

    /**
     * Deleting an Irrigation Application
     */

    public boolean deleteIrrigationData(String irrigation_data_id) {
        boolean result = false;
        openDatabase();
        try {

            // The delete is limited to the current farmer, plot and preference crop as well as the
            // id, so an id that belongs to another plot or crop removes nothing.
            String query = "DELETE FROM irrigation_data "
                    + "where irrigation_data_id = ?"
                    + " AND irrigation_data_farmer_id = ?"
                    + " AND irrigation_data_plot_id = ?"
                    + " AND irrigation_data_crop_id = ?";
            Object[] args = new Object[]{
                    String.valueOf(irrigation_data_id),
                    String.valueOf(GlobalStuffs.farmer_Id),
                    String.valueOf(GlobalStuffs.plot_Id),
                    pref.getString(GlobalStuffs.pref_crop_id, "0")};

            Log.d("query", "quey>" + query);
            // execSQL reports no affected-row count, so result becomes true whenever the statement
            // runs, even if no row matched; only a thrown SQLException gives false.
            mDatabase.execSQL(query, args);
            result = true;

        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
            e.printStackTrace();
            result = false;
        } finally {
            // closeDatabase is in finally, so it runs on both the success and the exception path.
            closeDatabase();
        }
        return result;
    }

    /**
     * Getting Fertiliser Application Query with generic name
     */
    public ArrayList<FertilizerModel> getFertilizerSpinner(
    ) {
        openDatabase();

        ArrayList<FertilizerModel> cat = new ArrayList<FertilizerModel>();
        try {
            openDatabase();
            // Only fertilisers with fertilizer_stage '10' are listed; each row gives its numeric
            // id and generic name to a FertilizerModel.
            String query = "SELECT fertilizer.fertilizer_id, fertilizer_generic FROM fertilizer where fertilizer_stage = '10'";
            Cursor cu = mDatabase.rawQuery(query, null);
            Log.d("cat", "cu" + cu.getCount());

            // There is no count check here: on an empty cursor moveToFirst fails and isAfterLast
            // is already true, so the loop never runs and the list stays empty.
            cu.moveToFirst();
            while (!cu.isAfterLast()) {
                FertilizerModel label = new FertilizerModel();
                label.setId(cu.getInt(0));
                label.setTitle(cu.getString(1));
                cat.add(label);
                Log.d("cat", "nameid" + cu.getString(0));
                cu.moveToNext();
            }
            cu.close();
            closeDatabase();
        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
            e.printStackTrace();
        }
        return cat;

    }

    /**
     * Getting Units for Spinner
     */
    public ArrayList<Units> getUnits() {
        ArrayList<Units> dataList = new ArrayList<Units>();
        openDatabase();

        try {
            // Units are filtered the same way, on units_stage '10', and their ids and names are
            // kept as strings.
            String query = "SELECT units_id,units_name  FROM units where units_stage='10'";
            Cursor cu = mDatabase.rawQuery(query, null);
            Log.d("cat", "Query>" + query + "<count>" + cu.getCount());

            cu.moveToFirst();

            if (cu.getCount() > 0) {
                while (!cu.isAfterLast()) {
                    Units data = new Units();
                    data.setUnits_id(cu.getString(0));
                    data.setUnits_name(cu.getString(1));

                    dataList.add(data);
                    cu.moveToNext();
                }
            }

            cu.close();
        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
            e.printStackTrace();

        } finally {
            closeDatabase();
        }
        return dataList;

    }

    /**
     * Insert Fertiliser Application
     */
    public boolean insertFertiliserApplication(FertiliserApplication fertiliserApplication) {
        openDatabase();
        boolean result = false;
        long rowId = -1;
        try {
            ContentValues values = new ContentValues();
            // The applied value is always stored. The detail columns below are added only when it
            // equals "10", so any other value produces a row that holds just the applied value,
            // the owner ids and the flag.
            values.put("fertilizer_data_applied",
                    fertiliserApplication.getFertilizer_data_applied());
            if (fertiliserApplication.getFertilizer_data_applied().contentEquals("10")) {
                values.put("fertilizer_data_fertilizer_id",
                        fertiliserApplication.getFertiliser_application_fertiliser_id());
                // A fertiliser id of 0 marks a typed entry, and only then is the typed name stored
                // in fertilizer_data_others. For example, id 0 with the text "compost" stores
                // "compost", while id 7 stores no others text and its name is looked up later.
                if (fertiliserApplication.getFertiliser_application_fertiliser_id() == 0) {
                    values.put("fertilizer_data_others",
                            fertiliserApplication.getFertiliser_application_fertiliser_others());
                }

                values.put("fertilizer_data_quanty",
                        fertiliserApplication.getFertiliser_application_qty());
                values.put("fertilizer_data_unit_id",
                        fertiliserApplication.getFertiliser_application_unit_id());
                values.put("fertilizer_data_brand",
                        fertiliserApplication.getFertilizer_data_brand());
                values.put("fertilizer_data_date",
                        fertiliserApplication.getFertiliser_application_date());
            }

            // The owner columns come from shared state and not from the model, so
            // GlobalStuffs.farmer_Id, plot_Id and stage_Id must hold the current selection before
            // this call.
            values.put("fertilizer_data_farmer_id", GlobalStuffs.farmer_Id);
            values.put("fertilizer_data_plot_id", GlobalStuffs.plot_Id);
            values.put("fertilizer_data_crop_id",
                    pref.getString(GlobalStuffs.pref_crop_id, "0"));
            values.put("fertilizer_data_crop_management_practice_id",
                    GlobalStuffs.stage_Id);
            values.put("flag", "10");

            rowId = mDatabase.insert("fertilizer_data", null, values);
            Log.d("insertFertilizer", "query" + values.toString());
            Log.d("insertFertilizer", "update");
        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
            e.printStackTrace();
        }
        // close the database
        closeDatabase();
        // As with irrigation, a row id of -1, whether from a failed insert or from an insert
        // skipped by an exception, yields false.
        result = rowId > -1;
        return result;
    }

    /**
     * Getting Fertilizer Application History
     */
    public ArrayList<FertiliserApplication> fertilizerApplicationHistory(
            String fertilizer_data_id) {
        openDatabase();
        ArrayList<FertiliserApplication> dataList = new ArrayList<FertiliserApplication>();
        try {
            openDatabase();
            // The CASE column gives a display name: the generic name looked up in fertilizer when
            // the fertiliser id is positive, otherwise the typed text in fertilizer_data_others.
            // units_name is looked up from the unit id and is null when no unit matches. Rows are
            // limited to the current plot, farmer, preference crop and stage.
            String query = "SELECT fertilizer_data_id,fertilizer_data_fertilizer_id,fertilizer_data_others,"
                    + "fertilizer_data_quanty, fertilizer_data_brand, fertilizer_data_date,"
                    + "fertilizer_data_applied, CASE WHEN fertilizer_data_fertilizer_id>0 THEN (select fertilizer.fertilizer_generic FROM fertilizer"
                    + " WHERE fertilizer.fertilizer_id=fertilizer_data.fertilizer_data_fertilizer_id) "
                    + "ELSE fertilizer_data_others END fertilizer_generic,"
                    + "flag, (select units.units_name from units where units.units_id=fertilizer_data_unit_id) AS units_name "
                    + "from fertilizer_data where fertilizer_data_plot_id='"
                    + GlobalStuffs.plot_Id
                    + "'  AND fertilizer_data_farmer_id='"
                    + GlobalStuffs.farmer_Id
                    + "' AND fertilizer_data_crop_id='"
                    + pref.getString(GlobalStuffs.pref_crop_id, "0")
                    + "' AND fertilizer_data_crop_management_practice_id='"
                    + GlobalStuffs.stage_Id + "'";
            // a non-empty argument limits the history to the selected application
            if (!fertilizer_data_id.contentEquals("")) {
                // The value compared is GlobalStuffs.FertiliserApplicationId, not the argument;
                // the argument only decides whether this filter is added, and it must not be null
                // because contentEquals is called on it.
                query = query + " AND fertilizer_data_id" + "='"
                        + GlobalStuffs.FertiliserApplicationId + "'";
            }
            // Newest date first, ties broken by the highest id; rows without a date come last.
            query = query + " ORDER BY fertilizer_data_date DESC,fertilizer_data_id DESC";

            Cursor cu = mDatabase.rawQuery(query, null);
            Log.d("fertilizerHistory", "query" + query + "cu count"
                    + cu.getCount());

            if (cu.getCount() > 0) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    FertiliserApplication cl = new FertiliserApplication();
                    cl.setFertiliser_application_id(cu.getInt(0));
                    cl.setFertiliser_application_fertiliser_id(cu.getInt(1));
                    // Example: fertiliser id 0 takes column 2, the stored typed text, and
                    // fertiliser id 5 takes column 7, the generic name the CASE looked up for id
                    // 5. Either way the others field ends up holding a display name. A negative id
                    // also takes column 7, where the CASE falls back to the typed text.
                    if (cl.getFertiliser_application_fertiliser_id() == 0) {
                        cl.setFertiliser_application_fertiliser_others(cu
                                .getString(2));

                    } else {
                        cl.setFertiliser_application_fertiliser_others(cu
                                .getString(7));
                    }
                    cl.setFertiliser_application_qty(cu.getString(3));
                    cl.setFertilizer_data_brand(cu.getString(4));
                    cl.setFertiliser_application_date(cu.getString(5));
                    cl.setFertilizer_data_applied(cu.getString(6));
                    // Columns 8 and 9 are the flag and the looked-up units_name; the raw unit id
                    // is not selected, so it is not set on the model.
                    cl.setFlag(cu.getString(8));
                    cl.setUnit_name(cu.getString(9));

                    dataList.add(cl);
                    Log.d("fertilizerHistory", "ID" + cu.getString(0));
                    cu.moveToNext();
                }
            }
            cu.close();
            closeDatabase();
        } catch (SQLException e) {
            Log.d("fertilizerHistory", "exception" + e);
            e.printStackTrace();

        }
        return dataList;

    }

    /**
     * Deletes one fertilizer_data row that matches the id and the current farmer, plot and
     * preference crop. Because execSQL gives no row count, true only means that no SQLException
     * was thrown; closeDatabase runs after the catch on both paths.
     */
    public boolean deleteFertiliserApplication(int fertiliser_application_id) {
        boolean result = false;
        openDatabase();
        try {

            String query = "DELETE FROM fertilizer_data "
                    + "where fertilizer_data_id = '"
                    + fertiliser_application_id
                    + "'AND fertilizer_data_farmer_id = '" + GlobalStuffs.farmer_Id
                    + "'AND fertilizer_data_plot_id = '" + GlobalStuffs.plot_Id
                    + "' AND fertilizer_data_crop_id ='"
                    + pref.getString(GlobalStuffs.pref_crop_id, "0") + "'";
            Log.d("query", "quey>" + query);
            mDatabase.execSQL(query);
            result = true;

        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
            e.printStackTrace();
            result = false;
        }
        closeDatabase();
        return result;

    }

    /**
     * Pest Diseases for Spinner
     */
    public ArrayList<PestDisease> fetchPestDiseases() {
        openDatabase();
        ArrayList<PestDisease> pestDiseaseList = new ArrayList<PestDisease>();

        try {
            // The inner join keeps only pest diseases linked to the preference crop in
            // crop_pest_disease and at stage 10. A pest disease linked to that crop by more than
            // one row appears once for each link.
            String query = "SELECT pest_disease_id, pest_disease_name FROM pest_disease INNER JOIN crop_pest_disease ON crop_pest_disease.crop_pest_disease_pest_disease_id=pest_disease.pest_disease_id WHERE pest_disease.pest_disease_stage=10"
                    + " AND crop_pest_disease.crop_pest_disease_crop_id='"
                    + pref.getString(GlobalStuffs.pref_crop_id, "0") + "'";
            Log.e("fetchPestDiseaseCombo", query);
            Cursor cu = mDatabase.rawQuery(query, null);
            Log.d("cat", "cu" + cu.getCount());

            // An empty result leaves the list empty, because isAfterLast is true on an empty
            // cursor and the loop is skipped.
            cu.moveToFirst();
            while (!cu.isAfterLast()) {
                PestDisease pestDisease = new PestDisease();
                pestDisease.setPest_disease_id(cu.getString(0));
                pestDisease.setPest_disease_name(cu.getString(1));
                pestDiseaseList.add(pestDisease);
                Log.d("cat", "nameid" + cu.getString(1));
                cu.moveToNext();
            }
            cu.close();
        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
            e.printStackTrace();
        }

        finally {
            closeDatabase();
        }
        return pestDiseaseList;

    }

    /**
     * Select Pesticides to fill spinner
     */
    public ArrayList<PesticideModelGeneric> fetchPesticides() {
        ArrayList<PesticideModelGeneric> pesticideList = new ArrayList<PesticideModelGeneric>();
        openDatabase();
        try {
            // Only pesticides at pesticide_stage '10' are listed, with their id and generic name
            // kept as strings.
            String query = "select pesticide_id, pesticide_generic from pesticide where pesticide_stage='10'";
            Cursor cu = mDatabase.rawQuery(query, null);
            Log.d("fetchPesticides", " " + query + " <cu" + cu.getCount());
            cu.moveToFirst();
            while (!cu.isAfterLast()) {
                PesticideModelGeneric pesticideModelGeneric = new PesticideModelGeneric();
                pesticideModelGeneric.setPesticide_id(cu.getString(0));
                pesticideModelGeneric.setPesticide_generic(cu.getString(1));
                pesticideList.add(pesticideModelGeneric);
                Log.d("fetchPesticides", "nameid" + cu.getString(0));
                cu.moveToNext();
            }
            cu.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        // The size is logged after closeDatabase, so it also reports a list left short or empty by
        // a caught SQLException.
        Log.d("fetchPesticides", "size" + pesticideList.size());
        return pesticideList;

    }

    /**
     * Insert Pesticide Application
     */
    public boolean insertChemicalApplication(
            ChemicalApplication chemicalApplication) {
        openDatabase();
        boolean result = false;
        long rowId = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("pesticide_data_applied",
                    chemicalApplication.getChemical_application_data_applied());

            // The date and the other detail columns are stored only when the applied value equals
            // "10"; contentEquals throws on a null applied value.
            if (chemicalApplication.getChemical_application_data_applied()
                    .contentEquals("10")) {
                values.put("pesticide_data_date",
                        chemicalApplication.getChemical_application_date());
                values.put("pesticide_data_pesticide_id",
                        chemicalApplication.getChemical_application_pesticide_id());
                // A pesticide id of "0" marks a typed entry, and only then is the typed pesticide
                // name stored. The comparison is on the string, so only the exact text "0" counts.
                if (chemicalApplication.getChemical_application_pesticide_id().contentEquals("0")) {
                    values.put("pesticide_data_others",
                            chemicalApplication.getChemical_application_pesticide_others());
                }

                values.put("pesticide_data_pest_disease_id",
                        chemicalApplication.getChemical_application_pest_disease_id());
                // The same rule applies to the pest disease: the typed name is stored only when
                // its id is the string "0".
                if (chemicalApplication.getChemical_application_pest_disease_id().contentEquals("0")) {
                    values.put("pesticide_data_pest_disease_others",
                            chemicalApplication.getChemical_application_pest_disease_others());
                }

                values.put("pesticide_data_quanty",
                        chemicalApplication.getChemical_application_qty());
                values.put("pesticide_data_unit_id",
                        chemicalApplication.getChemical_application_unit_id());
                // The brand column receives the model's brand-others text.
                values.put("pesticide_data_brand",
                        chemicalApplication
                                .getChemical_application_chemical_brand_others());

            }
            values.put("pesticide_data_farmer_id", GlobalStuffs.farmer_Id);
            values.put("pesticide_data_plot_id", GlobalStuffs.plot_Id);
            values.put("pesticide_data_crop_id",
                    pref.getString(GlobalStuffs.pref_crop_id, "0"));
            values.put("pesticide_data_crop_management_practice_id",
                    GlobalStuffs.stage_Id);
            values.put("flag", 10);

            // Unlike the detail fields above, the packet collection and disposal values are stored
            // whatever the applied value is.
            values.put("packets_collected", chemicalApplication.getPackets_collected());
            values.put("packets_disposed", chemicalApplication.getPackets_disposed());
            values.put("disposed_by", chemicalApplication.getDisposed_by());

            rowId = mDatabase.insert("pesticide_data", null, values);
            Log.d("insertPesticide", "query" + values.toString());
            Log.d("insertPesticide", "update");
        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
            e.printStackTrace();
        }
        // close the database
        closeDatabase();
        // A row id of -1 gives false, as in the other inserts.
        result = rowId > -1;
        return result;

    }

    // Chemical Deletion Code
    public boolean deleteChemicalApplication(
            String chemicalApplicationId,
            String farmer_unique_code_selected,
            String plotId) {
        boolean result = false;
        openDatabase();
        try {

            // Matches on the id, farmer and plot passed as arguments; unlike the other deletes,
            // there is no crop condition.
            String query = "pesticide_data_id" + " = ?"
                    + " AND "
                    + "pesticide_data_farmer_id" + " = ?"
                    + " AND "
                    + "pesticide_data_plot_id" + " = ?";
            String[] args = new String[]{
                    String.valueOf(chemicalApplicationId),
                    String.valueOf(farmer_unique_code_selected),
                    String.valueOf(plotId)};
            Log.d("deleteChemicalApplic", " " + query);
            // delete returns the number of rows removed, so result is true only when at least one
            // row went. A missing id gives false here, unlike the execSQL deletes above.
            int resultSet = mDatabase.delete("pesticide_data", query, args);
            if (resultSet > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;
        } finally {
            closeDatabase();
        }
        return result;

    }

    /**
     * Getting Chemical Application History
     */
    public ArrayList<ChemicalApplication> chemicalApplicationHistoryList() {
        ArrayList<ChemicalApplication> dataList = new ArrayList<ChemicalApplication>();
        try {
            openDatabase();
            // Lists summary columns (id, date, brand, applied, flag) for the current plot, farmer
            // and stage; crop is not a filter here. Newest date comes first, ties go to the
            // highest id, and undated rows come last.
            String query = "SELECT pesticide_data_id,pesticide_data_date,pesticide_data_brand,pesticide_data_applied,flag "
                    + "FROM pesticide_data WHERE pesticide_data_plot_id='"
                    + GlobalStuffs.plot_Id
                    + "' AND pesticide_data_farmer_id='"
                    + GlobalStuffs.farmer_Id
                    + "'"
                    + "  AND pesticide_data_crop_management_practice_id='"
                    + GlobalStuffs.stage_Id
                    + "' ORDER BY pesticide_data_date DESC, pesticide_data_id desc";

            Cursor cu = mDatabase.rawQuery(query, null);
            Log.d("ChemicalHistory", "query" + query + "cu count"
                    + cu.getCount());

            if (cu.getCount() > 0) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    ChemicalApplication cl = new ChemicalApplication();
                    // Positions follow the SELECT list: 0 id, 1 date, 2 brand, 3 applied, 4 flag.
                    cl.setChemical_application_id(cu.getString(0));
                    cl.setChemical_application_date(cu.getString(1));
                    cl.setChemical_application_chemical_brand_others(cu
                            .getString(2));
                    cl.setChemical_application_data_applied(cu.getString(3));
                    cl.setFlag(cu.getString(4));
                    dataList.add(cl);
                    Log.d("ChemicalHistory", "ID" + cu.getString(1));
                    cu.moveToNext();
                }
            }
            cu.close();
        } catch (SQLException e) {
            Log.d("harvestHistory", "exception" + e);
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return dataList;

    }

    /**
     * View Chemical Application History
     */
    public ArrayList<ChemicalApplication> chemicalApplicationHistoryView(
            String chemicalApplication_id) {
        ArrayList<ChemicalApplication> dataList = new ArrayList<ChemicalApplication>();
        try {
            openDatabase();

            // Loads the full detail of one application by id for the current plot and farmer.
            // Subqueries resolve the pest disease name, the pesticide generic name and the unit
            // name; the unit name is found only for units at stage '10' and is null otherwise.
            String query = "SELECT pesticide_data_id,pesticide_data_date,pesticide_data_pest_disease_id," +
                    " (SELECT pest_disease.pest_disease_name FROM pest_disease WHERE pesticide_data.pesticide_data_pest_disease_id=pest_disease.pest_disease_id) AS diseases," +
                    " pesticide_data.pesticide_data_pest_disease_others, " +
                    " pesticide_data.pesticide_data_pesticide_id, (SELECT pesticide.pesticide_generic" +
                    " FROM pesticide WHERE pesticide_data.pesticide_data_pesticide_id=pesticide.pesticide_id) AS pesticide_others, pesticide_data_others," +
                    " pesticide_data_brand, pesticide_data_quanty, pesticide_data_unit_id, (SELECT units.units_name FROM units WHERE units.units_id=pesticide_data.pesticide_data_unit_id " +
                    " AND units.units_stage='10') AS units_name, flag, packets_collected,packets_disposed,disposed_by " +
                    "FROM pesticide_data WHERE pesticide_data_plot_id=? AND pesticide_data_farmer_id=? " +
                    "AND pesticide_data_id=? ORDER BY pesticide_data_date DESC";
            String[] args = new String[]{
                    String.valueOf(GlobalStuffs.plot_Id),
                    String.valueOf(GlobalStuffs.farmer_Id),
                    String.valueOf(chemicalApplication_id)};

            Cursor cu = mDatabase.rawQuery(query, args);
            Log.d("chemicalAppHistoryView", "query" + query + "cu count"
                    + cu.getCount());

            if (cu.getCount() > 0) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    ChemicalApplication cl = new ChemicalApplication();
                    cl.setChemical_application_id(cu.getString(0));
                    cl.setChemical_application_date(cu.getString(1));

                    cl.setChemical_application_pest_disease_id(cu.getString(2));
                    // A pest disease id of "0" means typed text, so column 4 is used; any other id
                    // takes column 3, the name looked up in pest_disease. For example, id "3"
                    // shows the pest_disease_name of row 3. Because "0".equals is null-safe, a
                    // null id takes column 3, which is then null.
                    if ("0".equals(cu.getString(2))) {
                        cl.setChemical_application_pest_disease_others(cu
                                .getString(4));
                    } else {
                        cl.setChemical_application_pest_disease_others(cu
                                .getString(3));
                    }

                    cl.setChemical_application_pesticide_id(cu.getString(5));
                    // The same rule applies to the pesticide: "0" takes column 7, the typed name,
                    // and any other id takes column 6, which is aliased pesticide_others but holds
                    // pesticide_generic.
                    if ("0".equals(cu.getString(5))) {
                        cl.setChemical_application_pesticide_others(cu.getString(7));
                    } else {
                        cl.setChemical_application_pesticide_others(cu.getString(6));
                    }

                    cl.setChemical_application_chemical_brand_others(cu
                            .getString(8));
                    cl.setChemical_application_qty(cu.getString(9));

                    // The raw unit id and the resolved unit name are both kept, so the model
                    // carries the id and a display text.
                    cl.setChemical_application_unit_id(cu.getString(10));
                    cl.setUnit_name(cu.getString(11));
                    cl.setFlag(cu.getString(12));
                    // Columns 13 to 15 hold the packet collection and disposal values stored by
                    // insertChemicalApplication.
                    cl.setPackets_collected(cu.getString(13));
                    cl.setPackets_disposed(cu.getString(14));
                    cl.setDisposed_by(cu.getString(15));

                    dataList.add(cl);
                    cu.moveToNext();
                }
            }
            cu.close();
        } catch (SQLException e) {
            Log.d("harvestHistory", "exception" + e);
            e.printStackTrace();

        }
        finally {
            closeDatabase();
        }
        return dataList;

    }

    /**
     * Insert Harvest Records
     */
    public boolean insertHarvest(String applied, String harvest_date,
                                 int harvest_php_implemented) {
        openDatabase();
        boolean result = false;
        long rowId = -1;
        try {
            ContentValues values = new ContentValues();
            // harvest_php_implemented is stored in every case. The applied argument is not stored;
            // it only decides whether the date is kept.
            values.put("harvest_php_implemented", harvest_php_implemented);

            // The harvest date is stored only when applied is "10". Otherwise the row
            // is saved without a date.
            if (applied.contentEquals("10")) {
                values.put("harvest_date", harvest_date);
            }
            values.put("harvest_farmer_id", GlobalStuffs.farmer_Id);
            values.put("harvest_plot_id", GlobalStuffs.plot_Id);
            // Harvest rows carry farmer, plot and preference crop but no stage column.
            values.put("harvest_crop_id",
                    pref.getString(GlobalStuffs.pref_crop_id, "0"));
            values.put("flag", 10);

            rowId = mDatabase.insert("harvest", null, values);
            Log.d("insertPesticide", "query" + values.toString());
            Log.d("insertPesticide", "update");
        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
            e.printStackTrace();
        }
        // close the database
        closeDatabase();
        // true only when insert returned a row id other than -1.
        result = rowId > -1;
        return result;

    }

	/**
	 * Reads the current farmer, plot and preference crop's harvest rows into IrrigationData
	 * objects, with the newest date first, then the highest harvest_id, and undated rows last.
	 */
	public ArrayList<IrrigationData> harvestApplicationHistory() {
		ArrayList<IrrigationData> list = new ArrayList<>();
		IrrigationData data;
		Cursor cu;
		try {
			openDatabase();

			String query = "SELECT harvest_id,harvest_farmer_id, harvest_plot_id,harvest_date,harvest_php_implemented,flag FROM harvest WHERE harvest_farmer_id=?" +
					" AND harvest_plot_id=? AND harvest_crop_id=?" +
					" ORDER BY harvest_date DESC,harvest_id DESC";

			cu = mDatabase.rawQuery(query, new String[]{String.valueOf(GlobalStuffs.farmer_Id), String.valueOf(GlobalStuffs.plot_Id),
					pref.getString(GlobalStuffs.pref_crop_id, "0")});
			Log.d("irrigationHistory", "query" + query + "cu count" + cu.getCount());
			if (cu.getCount() > 0) {
				cu.moveToFirst();
				while (!cu.isAfterLast()) {
					data = new IrrigationData();
					// Harvest columns are mapped onto irrigation setters: harvest_id to the id,
					// and harvest_php_implemented (column 4) to the applied field, so callers read
					// the implemented value through the applied getter.
					data.setIrrigation_id(cu.getInt(0));
					data.setIrrigation_farmer_id(cu.getString(1));
					data.setIrrigation_plot_id(cu.getString(2));
					data.setIrrigation_data_date(cu.getString(3));
					data.setIrrigation_data_applied(cu.getString(4));
					data.setFlag(cu.getString(5));
					list.add(data);
					Log.d("irrigationHistory", "ID" + cu.getString(1));
					cu.moveToNext();
				}
			}
			cu.close();
		} catch (SQLException e) {
			Log.d("harvestHistory", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return list;
	}

	/**
	 * The argument is matched against harvest_id, together with the current farmer, plot and
	 * preference crop.
	 */
	public boolean deleteHarvest(int irrigation_id) {
		openDatabase();
		try {
			String query = "DELETE FROM harvest where harvest_id=? AND harvest_farmer_id=? AND harvest_plot_id=?" +
					" AND harvest_crop_id=?";
			Log.d("query", "quey>" + query);
			mDatabase.execSQL(query, new Object[]{String.valueOf(irrigation_id), String.valueOf(GlobalStuffs.farmer_Id),
					String.valueOf(GlobalStuffs.plot_Id), pref.getString(GlobalStuffs.pref_crop_id, "0")});
			// Returning from inside try still runs the finally block, so the database is closed
			// before true reaches the caller. false is returned only after a caught SQLException,
			// and a statement that matches no row still returns true.
			return true;
		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return false;
	}

}
