package apps.corbelbiz.nfppindia;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import apps.corbelbiz.nfppindia.models.Activty;
import apps.corbelbiz.nfppindia.models.CropLoss;
import apps.corbelbiz.nfppindia.models.Stage;
import apps.corbelbiz.nfppindia.models.VisitReport;
import java.util.ArrayList;

// Database Class
public class DatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase mDatabase;
	/**
	 * This must be set before any method that reads GlobalStuffs.pref_crop_id is called.
	 */
	SharedPreferences pref;
	
	
	public ArrayList<CropLoss> getCropLoss(String farmer_id, String plot_id) {
		ArrayList<CropLoss> cropLoss = new ArrayList<CropLoss>();
		openDatabase();
		try {
			 String selectQuery = "SELECT crop_loss_reason,crop_loss_percentage FROM crop_loss where crop_loss_farmer_id=? AND crop_loss_plot_id =? AND crop_loss_crop_id =?";
				Cursor cu = mDatabase.rawQuery(selectQuery, new String[] { farmer_id, plot_id, pref.getString(GlobalStuffs.pref_crop_id, "0") });
				Log.d("cat","count"+cu.getCount());
				cu.moveToFirst();
				while (!cu.isAfterLast()) {
					CropLoss obj = new CropLoss();
					obj.setCrop_loss_reason(cu.getString(0));
					obj.setCrop_loss_percentage(cu.getString(1));
					cropLoss.add(obj);
					Log.d("cat","item area"+cu.getString(0));
					cu.moveToNext();
				}
				cu.close();
		} catch (SQLException mSQLException) {
			Log.d("cat", "exception"+mSQLException);
		}
		finally{
			closeDatabase();
		}
		return cropLoss;
	}
	
	public boolean VisitReportInsert(VisitReport visitReport) {
		boolean flag = false;
		openDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("visit_report_farmer_id",visitReport.getVisit_report_farmer_id());
			values.put("visit_report_plot_id",visitReport.getVisit_report_plot_id());
			values.put("visit_report_latitude",visitReport.getVisit_report_latitude());
			values.put("visit_report_longitude",visitReport.getVisit_report_longitude());
			values.put("visit_report_date",visitReport.getVisit_report_date());
			values.put("visit_report_note",visitReport.getVisit_report_note());
			values.put("visit_report_img",visitReport.getVisit_report_img());
			values.put("visit_report_crop_id",visitReport.getVisit_report_crop_id());
			// New rows are stored with flag "10". insertDOG writes the same value.
			values.put("flag", "10");

			Log.d("VisitReportInsert", values.toString());

			// insert returns the new row id, or -1 on failure. Any other exception is swallowed,
			// and the method returns false.
			if (mDatabase.insert("visit_report", null, values) > -1) {
				flag = true;
			} else {
				Log.e("VisitReportInsert", "Not Inserted");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			closeDatabase();
		}

		return flag;
	}
	
	
	public ArrayList<VisitReport> getVisitReportHistory(String plotId) {
		openDatabase();
		ArrayList<VisitReport> visitReportList = new ArrayList<VisitReport>();
		try {
			String selectQuery = "SELECT `visit_report_id`, `visit_report_farmer_id`, visit_report_plot_id, `visit_report_latitude`, `visit_report_longitude`, `visit_report_date`, `visit_report_note`, `visit_report_img`, `visit_report_crop_id`, `flag` FROM `visit_report` where `visit_report_plot_id`=?"
					+ " AND visit_report_crop_id=?"
					+ " order by `visit_report_id` DESC";

			Cursor cu = mDatabase.rawQuery(selectQuery, new String[] { plotId, pref.getString(GlobalStuffs.pref_crop_id, "0") });
			Log.d("visitHistory", "query" + selectQuery + "cu count"
					+ cu.getCount());
			if (cu.getCount() > 0) {
				cu.moveToFirst();
				while (!cu.isAfterLast()) {
					VisitReport visitReport = new VisitReport();
					visitReport.setVisit_report_id(cu.getString(0));
					visitReport.setVisit_report_farmer_id(cu.getString(1));
					visitReport.setVisit_report_plot_id(cu.getString(2));
					// Coordinates are read as doubles. A NULL column reads as 0.0.
					visitReport.setVisit_report_latitude(cu.getDouble(3));
					visitReport.setVisit_report_longitude(cu.getDouble(4));
					visitReport.setVisit_report_date(cu.getString(5));
					visitReport.setVisit_report_note(cu.getString(6));
					visitReport.setVisit_report_img(cu.getString(7));
					visitReport.setVisit_report_crop_id(cu.getString(8));
					visitReport.setFlag(cu.getString(9));

					visitReportList.add(visitReport);
					cu.moveToNext();
				}
			}
			cu.close();
		} catch (SQLException mSQLException) {
			mSQLException.printStackTrace();
		}
		finally {
			closeDatabase();
		}
		return visitReportList;
	}
	
	public String getVisitReportLastHistory(String plotId) {
		String lastDate = "";
		openDatabase();

		try {
			String selectQuery = "SELECT `visit_report_date` FROM `visit_report` where `visit_report_plot_id`=?"
					+ " AND visit_report_crop_id=?"
					+ " order by `visit_report_date` DESC LIMIT 1";

			Cursor cu = mDatabase.rawQuery(selectQuery, new String[] { plotId, pref.getString(GlobalStuffs.pref_crop_id, "0") });
			Log.d("visitHistory", "query" + selectQuery + "cu count"
					+ cu.getCount());
			if (cu.getCount() > 0) {
				cu.moveToFirst();
				while (!cu.isAfterLast()) {
					VisitReport visitReport = new VisitReport();

					lastDate = cu.getString(0);

					cu.moveToNext();
				}
			}
			cu.close();
		} catch (SQLException mSQLException) {
			Log.d("visitHistory", "exception" + mSQLException);
			mSQLException.printStackTrace();
		}
		finally {
			closeDatabase();
		}

		return lastDate;
	}
	
	public boolean VisitReportDelete(VisitReport visitReport) {
		openDatabase();
		try {
			String update = "DELETE FROM visit_report WHERE visit_report_id=?"
					+ " AND visit_report_farmer_id=?"
					+ " AND visit_report_plot_id=?"
					+ " AND visit_report_crop_id=?";
			mDatabase.execSQL(update, new Object[] {
					visitReport.getVisit_report_id(),
					visitReport.getVisit_report_farmer_id(),
					visitReport.getVisit_report_plot_id(),
					visitReport.getVisit_report_crop_id() });
			// The method returns true whenever the statement runs, even if no row matched all four
			// keys.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeDatabase();
		}
	}
	
	
	// Inserts or updates the date of germination for the plot and current crop
	public boolean insertDOG(String dog, String plot_id, String farmer_id) {
		openDatabase();

		boolean flag = false;
		try {
			String cropId = pref.getString(GlobalStuffs.pref_crop_id, "0");
			String query1 = "SELECT count(*) FROM date_of_germination where date_of_germination_farmer_id = ?"
					+ " and   date_of_germination_plot_id =?"
					+ " AND date_of_germination_crop_id =?";
			Cursor cu = mDatabase.rawQuery(query1, new String[] { farmer_id, plot_id, cropId });
			cu.moveToFirst();
			Log.d("cat", "count" + cu.getInt(0));
			// There is one germination row per farmer, plot and crop. The count decides between
			// insert and update, so two rows never exist for the same key through this method.
			if (cu.getInt(0) == 0) {

				String query = "INSERT into date_of_germination(date_of_germination_plot_id,date_of_germination_date,"
						+ "date_of_germination_farmer_id,date_of_germination_crop_id,flag) values (?,?,?,?,10);";
				Log.d("act", "query" + query);
				mDatabase.execSQL(query, new Object[] { plot_id, dog, farmer_id, cropId });
				Log.d("cat", "insert");

			} else {
				String query = "UPDATE date_of_germination SET date_of_germination_date =?"
						+ ", flag = 10 "
						+ " where date_of_germination_farmer_id = ?"
						+ " and   date_of_germination_plot_id =?"
						+ " AND date_of_germination_crop_id =?;";
				Log.d("act", "query" + query);

				// The placeholders here are date, farmer, plot, crop. That differs from the insert
				// above, which uses plot, date, farmer, crop.
				mDatabase.execSQL(query, new Object[] { dog, farmer_id, plot_id, cropId });
				Log.d("cat", "update");
			}
			cu.close();
			// The result becomes true only when neither statement threw an SQLException.
			flag = true;
		} catch (SQLException mSQLException) {
			Log.d("cat", "exception" + mSQLException);
		}
		closeDatabase();
		return flag;

	}
	
	public String alertName(String id)
	{
		openDatabase();
		 String name="";
		try{openDatabase();
		 
			String selectQuery = "SELECT pest_disease_name FROM pest_disease " +
					"INNER JOIN crop_pest_disease ON crop_pest_disease.crop_pest_disease_pest_disease_id=pest_disease.pest_disease_id WHERE crop_pest_disease_id=?";
			
	
		 
	 	Cursor cu = mDatabase.rawQuery(selectQuery, new String[] { id });
		Log.d("cat", "alertName"+selectQuery+"cu count"+ cu.getCount());
		 if ( cu.getCount() > 0) {
			 cu.moveToFirst(); 

            	 name=cu.getString(0);
                 
                 cu.moveToNext(); 
		   }
		 
		cu.close();
		closeDatabase();
		}catch(SQLException mSQLException)
		{Log.d("cat", "exception"+mSQLException);}
	return name;	
	}
	
public String alertReply(String alert_id,String plot_id,String farmer_id) {
	
		openDatabase();
		 String reply="";
		try{openDatabase();
		 
			String selectQuery = "SELECT pest_disease_alert_reply_details" 
			 +" FROM pest_disease_alert_reply "
			 +"where `pest_disease_alert_reply_pest_disease_alert_id`=? "
			 +"AND `pest_disease_alert_reply_plot_id`=? "
			 +"AND `pest_disease_alert_reply_farmer_id`=?";
	
		 
	 	Cursor cu = mDatabase.rawQuery(selectQuery, new String[] { alert_id, plot_id, farmer_id });
		
		
		Log.d("cat", "cu count"+ cu.getCount());
		 if ( cu.getCount() > 0) {
			 cu.moveToFirst(); 

            	 reply=cu.getString(0);
                 
                 cu.moveToNext(); 
		   }
		 
		cu.close();
		closeDatabase();
		}catch(SQLException mSQLException)
		{Log.d("cat", "exception"+mSQLException);}
	return reply;	
		
	}

public String getPestSymptom(String pestDiesseName){
	String symptom="";
	openDatabase();
	String query="SELECT `crop_pest_disease_symptoms` FROM `crop_pest_disease` "
			+"INNER JOIN `pest_disease` "
			+"ON `pest_disease`.`pest_disease_id`=`crop_pest_disease`.`crop_pest_disease_pest_disease_id` "
			+"WHERE `crop_pest_disease_crop_id`=?"
			+" AND `pest_disease_name`=?";
	try{
		
	Cursor cursor = mDatabase.rawQuery(query, new String[] { pref.getString(GlobalStuffs.pref_crop_id, "0"), pestDiesseName });
	Log.d("cat", "size"+">"+cursor.getCount());
	cursor.moveToFirst();	
	
		while (!cursor.isAfterLast())  {
		 	// A column holding the literal text "null" is treated the same as SQL NULL or an empty
		 	// string. The last non-blank row wins.
		 	if(cursor.getString(0)!=null && !cursor.getString(0).isEmpty() && !cursor.getString(0).equals("null") )
		 	{
		 		symptom=cursor.getString(0);
		 	}
		 	
		 	Log.d("cat", "item pic>>"+cursor.getString(0));
			
			cursor.moveToNext();
		}
		
	cursor.close();}catch(SQLException mSQLException)
	{Log.d("cat", "exception"+mSQLException);}
	closeDatabase();
	return symptom;
}
	
	public String getPestManage(String pestDiesseName)
{
	String manage="";
	openDatabase();
	String query="SELECT `crop_pest_disease_management` FROM `crop_pest_disease` "
			+"INNER JOIN `pest_disease` "
			+"ON `pest_disease`.`pest_disease_id`=`crop_pest_disease`.`crop_pest_disease_pest_disease_id` "
			+"WHERE `crop_pest_disease_crop_id`=?"
			+" AND `pest_disease_name`=?";
	try{
		
	Cursor cursor = mDatabase.rawQuery(query, new String[] { pref.getString(GlobalStuffs.pref_crop_id, "0"), pestDiesseName });
	Log.d("cat", "size"+">"+cursor.getCount());
	cursor.moveToFirst();	
	
		while (!cursor.isAfterLast())  {
		 	// The same rule as getPestSymptom applies: skip NULL, empty or "null" text, and keep
		 	// the last non-blank value.
		 	if(cursor.getString(0)!=null && !cursor.getString(0).isEmpty() && !cursor.getString(0).equals("null") )
		 	{
		 		manage=cursor.getString(0);
		 	}
		 	
		 	Log.d("cat", "item pic>>"+cursor.getString(0));
			
			cursor.moveToNext();
		}
		
	cursor.close();}catch(SQLException mSQLException)
	{Log.d("cat", "exception"+mSQLException);}
	closeDatabase();
	return manage;
}
	
	public  ArrayList<String> fetchPestDiesseCombo()
	{
		
		openDatabase();
		ArrayList<String> pestDiesse =new ArrayList<String>();
		try{openDatabase();
		
			// No DISTINCT is used, so a name repeats once per matching crop_pest_disease row. The
			// list is not filtered by the current crop.
			String selectQuery = "SELECT pest_disease_name FROM pest_disease "+
							" inner join crop_pest_disease on "+
							"`crop_pest_disease`.`crop_pest_disease_pest_disease_id`=`pest_disease`.`pest_disease_id` "+ 
							"and pest_disease.pest_disease_stage = '10'";
		 
	 	Cursor cu = mDatabase.rawQuery(selectQuery, null);
		
		
		Log.d("cat", "cu"+ cu.getCount());
		
		   
		
		
		 cu.moveToFirst(); 
             while (!cu.isAfterLast()) 
             { 
            	 
            	 pestDiesse.add(cu.getString(0));
            	
                 Log.d("cat", "nameid"+cu.getString(0));
                 cu.moveToNext(); 
             } 
          
		   // The "other" entry is appended after the database names, so it is always last. It is
		   // skipped only if the query throws.
		   pestDiesse.add(GlobalStuffs.other);
		cu.close();
		closeDatabase();}catch(SQLException exception){Log.d("cat", "exception"+exception);}
	return pestDiesse;	
	}
	
	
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
					// Every practice returned here gets DOG "0", whatever its stored days value,
					// because no germination date is known yet.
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
	
	 public ArrayList<Activty> getPendingActivity(String stage_id, String farmer_id, String plot_id)
     {
             ArrayList<Activty> PendingActivityIDList = new ArrayList<Activty>();
             openDatabase();

             try {

                     
                     // An activity drops out once any data row exists for this farmer, plot,
                     // practice and crop, so an activity is either pending or done, with no
                     // partial count. Results follow mapping priority, lowest first.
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

                     // stage_id is bound twice: once to pick the practice's activities and once to
                     // match recorded data for that same practice. The argument order follows the
                     // placeholders' order in the SQL text.
                     Cursor cursor = mDatabase.rawQuery(query, new String[] { stage_id, farmer_id, plot_id, stage_id,
                                     pref.getString(GlobalStuffs.pref_crop_id, "0") });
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
             closeDatabase();
             return PendingActivityIDList;
     }
	
	public ArrayList<Stage> getPending(final String dog) {
		ArrayList<Stage> pendingStages = new ArrayList<Stage>();
		openDatabase();
		try {
			String query = "SELECT crop_management_practice_id,crop_management_practice_name,crop_management_practice_days_after_germination," +
					" crop_management_practice_interval "
			  +" FROM crop_management_practice"
			  +" where crop_management_practice_days_after_germination<? ORDER BY crop_management_practice_days_after_germination";
			// The dog value is bound as text. The comparison is numeric only if the days column
			// has numeric affinity; with text affinity "10" sorts before "9".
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
	
	public ArrayList<Activty> getAllActivities(String stageId, String cropId,
			String farmerId) {
		ArrayList<Activty> activities = new ArrayList<Activty>();
		openDatabase();
		try {
			// The subquery's three placeholders come before the outer WHERE in the SQL text, so
			// the bind order is farmer, plot, crop and then stage. The plot comes from
			// GlobalStuffs.plot_Id, not from a parameter.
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
					// "completed" is the count of recorded data rows, passed on as a string, for
					// example "0" or "2".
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
	
	
	
	
	public boolean isIrrigationDoneAgainstStage(String stage_id,
			String farmer_id, String plot_id) {
		openDatabase();
		boolean flag = false;
		try {
			String query = "SELECT * FROM irrigation_data where irrigation_data_crop_management_practice_id = ?"
					+ " AND irrigation_data_farmer_id = ?"
					+ " AND irrigation_data_plot_id = ?"
					+" AND irrigation_data_crop_id = ?";
			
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
	
	
	
	
}
