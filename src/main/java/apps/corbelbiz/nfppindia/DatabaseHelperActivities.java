/*
 * Reads and writes the local SQLite tables that hold crop-management practices (stages), the
 * activities mapped to each practice, and the records a farmer saves against them for a plot and
 * crop. It also covers pest alerts, irrigation entries and fertilizer and pesticide name lookups.
 * Nearly every method follows one pattern: call openDatabase from DatabaseHelperConnection, run a
 * parameterized query on the shared mDatabase, copy cursor columns by index into model objects,
 * then call closeDatabase. The crop filter comes from the preference key
 * GlobalStuffs.pref_crop_id, with "0" as the default. Several methods take the farmer, plot,
 * practice or activity from GlobalStuffs static fields rather than from their arguments, so those
 * fields must be set before the call. When an SQLException occurs, the methods report it through
 * Log or printStackTrace and return whatever they had built so far: an empty or partial list, an
 * empty string or false.
 */
package apps.corbelbiz.nfppindia;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;
import apps.corbelbiz.nfppindia.models.ActivityData;
import apps.corbelbiz.nfppindia.models.Activty;
import apps.corbelbiz.nfppindia.models.Crop_management_activity;
import apps.corbelbiz.nfppindia.models.FertilizerModelGeneric;
import apps.corbelbiz.nfppindia.models.IrrigationData;
import apps.corbelbiz.nfppindia.models.Stage;
import apps.corbelbiz.nfppindia.models.ZZZActivityChoices;

import java.util.ArrayList;

/**
 * DatabaseHelper's stages, practice activities and the data recorded against them.
 */
public abstract class DatabaseHelperActivities extends DatabaseHelperConnection {

	/**
	 * Package-private, so only classes in this package can chain to it; the context is handed
	 * straight to DatabaseHelperConnection.
	 */
	DatabaseHelperActivities(Context context) {
		super(context);
	}

	/**
	 * Lists the practices whose days-after-germination value is below '0', in ascending order.
	 * Each Stage gets its DOG set to "0" instead of the stored column 2, so callers see these
	 * practices as falling at day zero; the interval comes from column 3. Any exception, not only
	 * SQLException, is logged, and the list built so far is returned. The finally block closes the
	 * database on every path.
	 */
	public ArrayList<Stage> getPendingWithOutDOG() {
		ArrayList<Stage> pendingStages = new ArrayList<Stage>();
		openDatabase();
		try {
			String query="SELECT crop_management_practice_id,crop_management_practice_name,crop_management_practice_days_after_germination,crop_management_practice_interval "
			  +" FROM crop_management_practice"
			  +" where crop_management_practice_days_after_germination<'0' ORDER BY crop_management_practice_days_after_germination";
			Cursor cursor = mDatabase.rawQuery(query, null);
			Log.d("getPendingWithOutDOG","query>>"+query+" "+cursor.getCount());
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Stage stage = new Stage();
					stage.setStageId(cursor.getString(0));
					stage.setStage(cursor.getString(1));
					stage.setDOG("0");
					stage.setCrop_management_practice_interval(cursor.getString(3));
					pendingStages.add(stage);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception mSQLException) {
			Log.e("getPendingWithOutDOG", "exception" + mSQLException);
			mSQLException.printStackTrace();
		}
		finally{
			closeDatabase();
		}
		return pendingStages;
	}
	
	 /**
	  * Returns the activities mapped to practice stage_id that have no record yet in
	  * crop_management_activity_data for this farmer, plot, practice and the current crop, ordered
	  * by mapping priority. Only activities whose satge column is '10' are included. DISTINCT
	  * collapses an activity that is mapped more than once into a single entry. Each Activty
	  * carries the practice id it was looked up under.
	  */
	 public ArrayList<Activty> getPendingActivity(String stage_id, String farmer_id, String plot_id)
     {
             ArrayList<Activty> PendingActivityIDList = new ArrayList<Activty>();
             openDatabase();

             try {

                     
                     String query = "SELECT DISTINCT `crop_management_activity_id`,`crop_management_activity_description` "
                                     + "FROM `crop_management_activity` "
                                     + " inner join `practice_activity_mapping` "
                                     + "on `practice_activity_mapping`.`practice_activity_mapping_activity_id`=`crop_management_activity`.`crop_management_activity_id` "
                                     + "where `practice_activity_mapping_practice_id`=?"
                                     + " AND crop_management_activity_satge = '10'  "
                                     + "and `crop_management_activity_id` not in "
                                     + "(SELECT  `crop_management_activity_data_crop_management_activity_id` FROM "
                                     + "`crop_management_activity_data` WHERE `crop_management_activity_data_farmer_id`= ?"
                                     + " and `crop_management_activity_data_plot_id`= ?"
                                     + " and `crop_management_activity_data_crop_management_practice_id`=?"
                                     + " and `crop_management_activity_data_crop_id` =?"
                                     + ") ORDER BY  practice_activity_mapping.practice_activity_mapping_priority asc";

                     // Placeholders bind in text order: the practice id for the mapping, then
                     // farmer, plot and the practice id again for the NOT IN subquery, then the
                     // preference crop id. Passing stage_id twice keeps the mapping and the
                     // recorded-data check on the same practice.
                     Cursor cursor = mDatabase.rawQuery(query, new String[] { stage_id, farmer_id, plot_id, stage_id,
                                     pref.getString(GlobalStuffs.pref_crop_id, "0") });
                     // With no rows, moveToFirst leaves the cursor past the end, so isAfterLast is
                     // true at once and an empty list is returned.
                     cursor.moveToFirst();
                     while (!cursor.isAfterLast()) {

                             Activty item = new Activty();
                             item.setCrop_management_activity_id(cursor.getString(0));
                             item.setCrop_management_activity_description(cursor
                                             .getString(1));
                             item.setStage_id(stage_id);
                             PendingActivityIDList.add(item);

                             cursor.moveToNext();

                     }
                     cursor.close();
             } catch (SQLException mSQLException) {
                     Log.d("getPendingActivity", "exception" + mSQLException);
                     mSQLException.printStackTrace();
             }
             // closeDatabase sits after the catch rather than in a finally block, so it runs both
             // after success and after a caught SQLException.
             closeDatabase();
             return PendingActivityIDList;
     }
	
	/**
	 * Returns the practices whose days-after-germination is below dog, in ascending order, keeping
	 * the stored value in DOG. For example, with stored values 0, 15 and 30 and dog "20", the
	 * first two are returned. dog is bound as a string, so the comparison follows SQLite's rules
	 * for the column's declared type.
	 */
	public ArrayList<Stage> getPending(final String dog) {
		ArrayList<Stage> pendingStages = new ArrayList<Stage>();
		openDatabase();
		try {
			String query = "SELECT crop_management_practice_id,crop_management_practice_name,crop_management_practice_days_after_germination," +
					" crop_management_practice_interval "
			  +" FROM crop_management_practice"
			  +" where crop_management_practice_days_after_germination<? ORDER BY crop_management_practice_days_after_germination";
			Cursor cursor = mDatabase.rawQuery(query, new String[] { dog });
			Log.d("cat", "idquery>>"+query);
			Log.d("cat", "size"+cursor.getCount());
			cursor.moveToFirst();	
			while (!cursor.isAfterLast()) {
				Stage stage = new Stage();
				stage.setStageId(cursor.getString(0));
			 	stage.setStage(cursor.getString(1));
			 	stage.setDOG(cursor.getString(2));
			 	stage.setCrop_management_practice_interval(cursor.getString(3));
				pendingStages.add(stage);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (SQLException mSQLException) {
			Log.d("cat", "exception" + mSQLException);
		}
		finally{
			closeDatabase();
		}
		return pendingStages;
	}
	
	/**
	 * Returns every practice row, ordered by days after germination, with no filter on farmer,
	 * plot or progress. The query itself does not decide which practices are completed.
	 */
	public ArrayList<Stage> getCompleted() {
		ArrayList<Stage> completedStages = new ArrayList<Stage>();
		openDatabase();
		try {
			 String query = "SELECT crop_management_practice_id,crop_management_practice_name,crop_management_practice_days_after_germination," +
			 		"crop_management_practice_interval "
					+ " FROM crop_management_practice  "
					+ " ORDER BY crop_management_practice_days_after_germination";
			 
			 Cursor cursor = mDatabase.rawQuery(query, null);
			 Log.d("getCompleted", "id"+cursor.getCount()+"query>>"+query);
			 cursor.moveToFirst();
			 while (!cursor.isAfterLast()) {
					Stage stage = new Stage();
					stage.setStageId(cursor.getString(0));
				 	stage.setStage(cursor.getString(1));
				 	stage.setDOG(cursor.getString(2));
				 	stage.setCrop_management_practice_interval(cursor.getString(3));
				 	completedStages.add(stage);
					cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception mSQLException) {
			Log.d("getCompleted", "exception" + mSQLException);
			mSQLException.printStackTrace();
		}
		finally{
			closeDatabase();
		}
		return completedStages;
	}
	
	/**
	 * Builds one Activty per activity mapped to practice stageId, in mapping priority order, with
	 * its label, its repeat value and a completed count of matching records. The count is a
	 * correlated subquery evaluated for each row. A result of "0" means nothing has been recorded
	 * yet; "2" means two records exist for this farmer, plot, crop, practice and activity. The
	 * plot comes from GlobalStuffs.plot_Id, not from an argument.
	 */
	public ArrayList<Activty> getAllActivities(String stageId, String cropId,
			String farmerId) {
		ArrayList<Activty> activities = new ArrayList<Activty>();
		openDatabase();
		try {
			String query = "select practice_activity_mapping.practice_activity_mapping_practice_id,crop_management_activity.crop_management_activity_id, crop_management_activity.crop_management_activity_description,"
					+ "crop_management_activity.crop_management_activity_label, crop_management_activity.crop_management_activity_repeat,";

			// "completed" counts the activity data rows recorded for this farmer, plot, practice, activity and crop
			query = query+
					" (select count(*) from crop_management_activity_data where crop_management_activity_data.crop_management_activity_data_farmer_id=?"
							+" AND crop_management_activity_data.crop_management_activity_data_plot_id=?"
							+" AND crop_management_activity_data.crop_management_activity_data_crop_management_practice_id= practice_activity_mapping.practice_activity_mapping_practice_id"
							+" AND crop_management_activity_data.crop_management_activity_data_crop_management_activity_id= crop_management_activity.crop_management_activity_id"
							+" AND crop_management_activity_data.crop_management_activity_data_crop_id=?"
							+ ") AS completed from practice_activity_mapping"
					+ " inner join crop_management_activity on practice_activity_mapping.practice_activity_mapping_activity_id=crop_management_activity.crop_management_activity_id"
					+ " where practice_activity_mapping.practice_activity_mapping_practice_id=?"
					+ " order by practice_activity_mapping.practice_activity_mapping_priority ASC";
			// Bind order follows the placeholders: farmer, plot and crop belong to the count
			// subquery, and stageId belongs to the outer WHERE. Column 0, the practice id, is
			// selected but not read below; reading starts at index 1.
			Cursor cursor = mDatabase.rawQuery(query, new String[] { farmerId, String.valueOf(GlobalStuffs.plot_Id), cropId, stageId });
			Log.d("getPendingWithOutDOG", "query>>"+query+" "+cursor.getCount());
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Activty activty = new Activty();
					activty.setActivity_id(cursor.getString(1));
					activty.setCrop_management_activity_description(cursor.getString(2));
					activty.setCrop_management_activity_label(cursor.getString(3));
					activty.setRepeat(cursor.getString(4));
					// The count column is read as text, so completed holds a numeric string such
					// as "0" or "3".
					activty.setCompleted(cursor.getString(5));									
					activities.add(activty);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception mSQLException) {
			Log.e("getPendingWithOutDOG", "exception" + mSQLException);
			mSQLException.printStackTrace();
		}
		finally{
			closeDatabase();
		}
		return activities;
	}
	
	
	
	
	/**
	 * Returns true when at least one irrigation_data row exists for the practice, farmer, plot and
	 * preference crop; the number of matching rows is not reported. The next two methods run the
	 * same check over fertilizer_data and pesticide_data.
	 */
	public boolean isIrrigationDoneAgainstStage(String stage_id,
			String farmer_id, String plot_id) {
		openDatabase();
		boolean flag = false;
		try {
			String query = "SELECT * FROM irrigation_data where irrigation_data_crop_management_practice_id = ?"
					+ " AND irrigation_data_farmer_id = ?"
					+ " AND irrigation_data_plot_id = ?"
					+" AND irrigation_data_crop_id = ?";
			
			// The crop comes from preferences, so changing pref_crop_id changes which rows count,
			// with the same arguments.
			Cursor cursor = mDatabase.rawQuery(query, new String[] { stage_id, farmer_id, plot_id, pref.getString(GlobalStuffs.pref_crop_id, "0") });
			if (cursor.getCount() > 0) {
				flag = true;
			}
			cursor.close();
		} catch (SQLException mSQLException) {
			Log.d("cat", "exception" + mSQLException);
		}
		closeDatabase();
		return flag;
	}

	public boolean isFertilizerApplicationDoneAgainstStage(String stage_id,
			String farmer_id, String plot_id) {
		openDatabase();
		boolean flag = false;
		try {
			String query = "SELECT * FROM fertilizer_data where fertilizer_data_crop_management_practice_id = ?"
					+ " AND fertilizer_data_farmer_id = ?"
					+ " AND fertilizer_data_plot_id = ?"
					+" AND fertilizer_data_crop_id = ?";
			Cursor cursor = mDatabase.rawQuery(query, new String[] { stage_id, farmer_id, plot_id, pref.getString(GlobalStuffs.pref_crop_id, "0") });
			if (cursor.getCount() > 0) {
				flag = true;
			}
			cursor.close();
		} catch (SQLException mSQLException) {
			Log.d("cat", "exception" + mSQLException);
			mSQLException.printStackTrace();
		}
		closeDatabase();
		return flag;
	}
	
	
	public boolean isChemicalDoneAgainstStage(String stage_id,
			String farmer_id, String plot_id) {
		openDatabase();
		boolean flag = false;
		try {
			String query = "SELECT * FROM pesticide_data where pesticide_data_crop_management_practice_id = ?"
					+ " AND pesticide_data_farmer_id = ?"
					+ " AND pesticide_data_plot_id = ?"
					+" AND pesticide_data_crop_id = ?";
			Cursor cursor = mDatabase.rawQuery(query, new String[] { stage_id, farmer_id, plot_id, pref.getString(GlobalStuffs.pref_crop_id, "0") });
			if (cursor.getCount() > 0) {
				flag = true;
			}
			cursor.close();
		} catch (SQLException mSQLException) {
			Log.d("cat", "exception" + mSQLException);
		}
		closeDatabase();
		return flag;
	}

    /**
     * Counterpart of getPendingActivity that uses IN instead of NOT IN: it returns activities
     * mapped to practiceId that already have at least one record for this farmer, plot, practice
     * and crop. Unlike that method, it applies no satge filter and no ORDER BY, so rows come back
     * in whatever order SQLite returns them.
     */
    public ArrayList<Activty> getCompletedActivity(String practiceId, String farmerId, String plotId) {
        openDatabase();
        ArrayList<Activty> activtyArrayList = new ArrayList<>();

        try {
            String query = "SELECT  DISTINCT `crop_management_activity_id`,`crop_management_activity_description` FROM `crop_management_activity` inner join `practice_activity_mapping` on `practice_activity_mapping`.`practice_activity_mapping_activity_id`=`crop_management_activity`.`crop_management_activity_id` where `practice_activity_mapping_practice_id`=?" +
                    " and `crop_management_activity_id` in (SELECT  `crop_management_activity_data_crop_management_activity_id` FROM `crop_management_activity_data` WHERE `crop_management_activity_data_farmer_id`= ? and `crop_management_activity_data_plot_id`= ? and `crop_management_activity_data_crop_management_practice_id`=? and `crop_management_activity_data_crop_id` =?)";

            // practiceId is bound twice, once for the mapping and once for the data subquery, in
            // the same order as in getPendingActivity.
            Cursor c = mDatabase.rawQuery(query, new String[]{practiceId, farmerId, plotId, practiceId,
                    pref.getString(GlobalStuffs.pref_crop_id, "0")});

            c.moveToFirst();
            while (!c.isAfterLast()) {
                Activty activty = new Activty();
                activty.setCrop_management_activity_id(c.getString(0));
                activty.setCrop_management_activity_description(c.getString(1));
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

    /**
     * Inserts one pest_disease_alert row. The action argument is written to the escalate column,
     * the crop id comes from preferences, and flag is written as the literal 10. Returns true only
     * when execSQL completes without an SQLException; other exception types are not caught here.
     */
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
            // The ten objects match the ten placeholders in column order: plot, date, pest id,
            // area, observation, action, image, other, farmer and crop.
            mDatabase.execSQL(query, new Object[]{plotId, date, pestDiseaseId, areaAffected,
                    observation, action, image, other,
                    farmerId, pref.getString(GlobalStuffs.pref_crop_id, "0")});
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
        // Looks up the id of the pest_disease row with this name and stage '10'. If several rows
        // match, the loop overwrites the result each time, so the last row wins. With no match,
        // the initial empty string is returned.
        openDatabase();
        String pest_disease_id = "";
        try {
            openDatabase();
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

    /**
     * Maps a pest_disease id to a crop_pest_disease id for stage '10'. Only the first row is read.
     * The getCount check guards that read, so an empty result returns the empty string instead of
     * reading from a cursor with no row.
     */
    public String getCrop_pest_disease_id(String stringdata) {
        String id = "";
        openDatabase();
        try {
            openDatabase();
            String query = "SELECT crop_pest_disease_id  FROM crop_pest_disease where crop_pest_disease_stage = '10' and crop_pest_disease_pest_disease_id = ?";
            Cursor mcursor = mDatabase.rawQuery(query, new String[]{stringdata});
            Log.d("cat", "Query>" + query + "<count>" + mcursor.getCount());
            mcursor.moveToFirst();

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


    /**
     * Returns the description of activity aid with satge '10', or an empty string when there is
     * none. GROUP BY on the id returns at most one row, so the loop assigns at most once.
     */
    public String getActivityName(String aid) {
        String item_anme = "";
        openDatabase();
        try {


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

    /**
     * Returns one ActivityData per record of activity aid for this farmer, plot, practice and
     * crop, carrying only the activity id. The list size equals the number of matching records;
     * for example, three saved records give a list of three.
     */
    public ArrayList<ActivityData> getCompletedActivityList(String practiceId, String farmerId, String plotId, String aid) {
        openDatabase();
        ArrayList<ActivityData> activtyArrayListData = new ArrayList<>();

        try {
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


    /**
     * Reports whether activity aid repeats: true only when its repeat column reads exactly "10".
     * GROUP BY yields at most one row, and when there is no row the default false is returned.
     */
    public boolean isRepeatActivity(String aid) {
        openDatabase();
        boolean repeat = false;
        try {


            Cursor mcursor = mDatabase.rawQuery("SELECT crop_management_activity_repeat FROM crop_management_activity where crop_management_activity_id = ? GROUP BY crop_management_activity_id", new String[]{aid});

            Log.d("cat", "size" + mcursor.getCount());

            mcursor.moveToFirst();
            while (!mcursor.isAfterLast()) {
                // contentEquals compares the text exactly, so "10" matches while "10.0" or " 10"
                // would not.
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

    /**
     * Loads the definition of activity aid, restricted to satge '10': description, type, choices
     * id, category and photo column. GROUP BY on the id limits the result to at most one object.
     * An empty list means no activity with that id passes the satge filter.
     */
    public ArrayList<Crop_management_activity> getActivityItems(String aid) {
        openDatabase();
        ArrayList<Crop_management_activity> activtyArrayList = new ArrayList<>();

        try {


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

            closeDatabase();
        }
        return activtyArrayList;
    }




    /**
     * Lists the records saved for activity aid. Farmer, plot and practice are taken from
     * GlobalStuffs.farmer_Id, getPlotId() and stage_Id rather than from arguments, so those must
     * already describe the current selection. GROUP BY on the record id keeps one row per record.
     */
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
            // Bind order is farmer, plot, practice, aid, then the preference crop id, matching the
            // five placeholders.
            Cursor mcursor = mDatabase.rawQuery(query, new String[]{String.valueOf(GlobalStuffs.farmer_Id),
                    String.valueOf(GlobalStuffs.getPlotId()), String.valueOf(GlobalStuffs.stage_Id), aid,
                    pref.getString(GlobalStuffs.pref_crop_id, "0")});

            Log.d("cat", "query" + query);
            Log.d("cat", "size>" + mcursor.getCount());
            mcursor.moveToFirst();
            while (!mcursor.isAfterLast()) {
                ActivityData object = new ActivityData();
                // Indexes 0 to 9 follow the SELECT list above, ending with the batch column.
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
     * Reads the irrigation rows that match the plot, the farmer and the given irrigation_id,
     * newest date first. Because irrigation_id is part of the filter, every returned row has that
     * id. The int id is converted to a string for binding.
     */
    public ArrayList<IrrigationData> irrigationApplicationHistoryAgainstID(int id, String plotId, String farmerId) {
        ArrayList<IrrigationData> array_IrrigationDatas = new ArrayList<>();

        try {
            openDatabase();

            String query = "SELECT irrigation_id, irrigation_farmer_id, irrigation_plot_id, irrigation_date from  irrigation where irrigation_plot_id=? AND irrigation_farmer_id=?  AND irrigation_id =? order by irrigation_date desc";
            Cursor c = mDatabase.rawQuery(query, new String[]{plotId, farmerId, String.valueOf(id)});


            Log.d("irrigationHistory", "query" + query + "cu count" + c.getCount());
            if (c.getCount() > 0) {
                c.moveToFirst();

                while (!c.isAfterLast()) {
                    IrrigationData irrigDat = new IrrigationData();
                    // irrigation_id is read as an int; the other three columns are read as
                    // strings.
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
        // Fetches a single record by its crop_management_activity_data_id, using the same column
        // order as getActivityHistory; here aid is matched against the record id. GROUP BY on the
        // id gives at most one entry.
        openDatabase();
        ArrayList<ActivityData> activtyArrayListData = new ArrayList<>();
        try {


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


    /**
     * Returns true when the record with this id has flag '10'. Returns false when its flag is
     * anything else or when no record has that id.
     */
    public boolean isActivityDataSynced(String id) {
        openDatabase();
        boolean synced = false;
        try {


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
     * Deletes the records of batch id for the current farmer, plot and crop that belong either to
     * GlobalStuffs.ActivityId itself or to any activity reached through that activity's choices,
     * as selected by query1. Returns true whenever execSQL finishes without an SQLException,
     * including when no row matched, because execSQL reports no row count.
     */
    public boolean deleteBatch(String id) {
        openDatabase();
        boolean update = false;
        try {
            // query1 collects the activity ids whose choices id appears among the choices of the
            // current activity. Those choices count only where the current activity has records
            // for this farmer, plot and crop. Its four placeholders are bound last.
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

            String query = "DELETE " +
                    "FROM crop_management_activity_data where batch = ?" +
                    " AND `crop_management_activity_data_farmer_id`=?" +
                    " AND `crop_management_activity_data_plot_id`=? and `crop_management_activity_data_crop_id` =?" +
                    " AND (crop_management_activity_data_crop_management_activity_id = ? or " +
                    "crop_management_activity_data_crop_management_activity_id IN "+query1+" )";

            // Farmer, plot and activity come from GlobalStuffs and the crop from preferences, so
            // the batch is the only filter the caller chooses.
            String activityId = String.valueOf(GlobalStuffs.ActivityId);
            String farmer = String.valueOf(GlobalStuffs.farmer_Id);
            String plot = String.valueOf(GlobalStuffs.getPlotId());
            String crop = pref.getString(GlobalStuffs.pref_crop_id, "0");

            Log.d("query","quey>"+query);
            // Nine arguments, in placeholder order: batch, farmer, plot, crop and activity for the
            // outer DELETE, then activity, farmer, plot and crop for query1. Reordering either
            // part of the SQL requires the same change here.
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


    /**
     * Despite the parameter name, the value is matched against fertilizer_id, and the result lists
     * the generic name stored for that id, one object per matching row.
     */
    public ArrayList<FertilizerModelGeneric> getFertiliserName(String fertiliser_name) {
        ArrayList<FertilizerModelGeneric> FertilizerArrayList = new ArrayList<>();

        openDatabase();
        try {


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

    /**
     * Reverse of getPesticideName: returns one PesticideModelGeneric per pesticide whose generic
     * name equals the argument, each holding only its id.
     */
    public ArrayList<PesticideModelGeneric> getPesticideID(String pesticide_generic) {
        ArrayList<PesticideModelGeneric> array_list = new ArrayList<>();

        openDatabase();
        try {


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

    /**
     * Returns the value text of the choice with this id under activity_ID. The value column is
     * stored through setCrop_management_activity_choices_id, so callers read the value from the id
     * field of each object.
     */
    public ArrayList<ZZZActivityChoices> getActivityChoiceName(String id, String activity_ID) {
        ArrayList<ZZZActivityChoices> array_list = new ArrayList<>();

        openDatabase();
        try {


            String query = "SELECT  " +"crop_management_activity_choices_value" +" FROM crop_management_activity_choices where" +
                    " crop_management_activity_choices_id =? AND crop_management_activity_choices_crop_management_activity_id =?";

                    Cursor mcursor = mDatabase.rawQuery(query, new String[]{id, activity_ID});

            Log.d("cat", "id"+id+"query>>" + query);
            Log.d("cat", "size" + mcursor.getCount());
            mcursor.moveToFirst();
            while (!mcursor.isAfterLast()) {
                ZZZActivityChoices object = new ZZZActivityChoices();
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

    /**
     * Lists the records of one batch for the current farmer, plot and crop that belong to
     * GlobalStuffs.getActivityId() or to an activity reached through its choices. This is the same
     * set that deleteBatch removes. The activity id is used twice: concatenated into the outer
     * condition and bound as an argument for the subquery.
     */
    public ArrayList<ActivityData> getActivityDetailsRespectToBatch(String batch) {
        ArrayList<ActivityData> arrayList = new ArrayList<ActivityData>();
        openDatabase();

        try {

            //Activities reachable through the choices recorded for the current activity, farmer, plot and crop
            String subQuery = "(SELECT `crop_management_activity_id` FROM `crop_management_activity` WHERE `crop_management_activity_crop_management_activity_choises_id` IN(SELECT `crop_management_activity_choices_id` FROM `crop_management_activity_choices` INNER JOIN `crop_management_activity_data` ON `crop_management_activity_data`.`crop_management_activity_data_crop_management_activity_id`=`crop_management_activity_choices`.`crop_management_activity_choices_crop_management_activity_id` WHERE `crop_management_activity_choices_crop_management_activity_id`=?"
                    +" AND `crop_management_activity_data_farmer_id`=? AND `crop_management_activity_data_plot_id`=?"
                    +" AND `crop_management_activity_data_crop_id` =?))";

            String sql = "SELECT * FROM crop_management_activity_data where  crop_management_activity_data_farmer_id =? AND crop_management_activity_data_plot_id = ?"
                    +" AND `crop_management_activity_data_crop_id` =? AND batch =?"
                    +" AND (crop_management_activity_data_crop_management_activity_id = "+GlobalStuffs.getActivityId()+" or crop_management_activity_data_crop_management_activity_id IN "
                    +subQuery+") GROUP BY crop_management_activity_data_id";

            // When no crop is stored in preferences, the filter binds "0".
            String cropId = pref.getString(GlobalStuffs.pref_crop_id, "0");
            String farmer = String.valueOf(GlobalStuffs.getFramerId());
            String plot = String.valueOf(GlobalStuffs.getPlotId());
            // Eight arguments: farmer, plot, crop and batch for the outer WHERE, then activity,
            // farmer, plot and crop for the subquery's four placeholders.
            String[] args = new String[]{farmer, plot, cropId, batch,
                    String.valueOf(GlobalStuffs.getActivityId()), farmer, plot, cropId};

            Cursor cu = mDatabase.rawQuery(sql, args);
            Log.d("getActivityDetails", "query" + sql);
            Log.d("getActivityDetails", "size>" + cu.getCount());
            for (cu.moveToFirst(); !cu.isAfterLast(); cu.moveToNext()) {

                ActivityData activityData = new ActivityData();
                // SELECT * is read by index, so this mapping assumes the table's first ten columns
                // are id, farmer, plot, activity, choices, text area, image, stage, practice and
                // batch, in that order. A schema change that reorders those columns would shift
                // every field.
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

    /**
     * Returns true only when the photo column of activityId reads exactly "10". If several rows
     * matched, the last one decides; with no row the result stays false.
     */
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

    /**
     * Returns the generic name of the pesticide with this id, in a list with one entry per
     * matching row.
     */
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

}
