package apps.corbelbiz.nfppindia;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import apps.corbelbiz.nfppindia.models.Alert;
import apps.corbelbiz.nfppindia.models.Crop;
import apps.corbelbiz.nfppindia.models.Crop_management_activity_choices;
import apps.corbelbiz.nfppindia.models.FarmerListModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only and single-row helpers over the per-crop SQLite file. Most query methods close the
 * shared handle before returning, so no caller should keep a cursor or the database across calls.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	SharedPreferences pref;
	private Context mContext;
    /**
     * Static, so the helper constructed last decides which file every instance opens, because
     * openDatabase reads it at call time.
     */
    public static String DBNAME = "";


	private SQLiteDatabase mDatabase;


	 File file;
	GlobalStuffs globalStuffs = new GlobalStuffs();


	public DatabaseHelper(Context context) {
		super(context, DBNAME, null, 1);
		this.mContext = context;
		pref = context.getSharedPreferences(GlobalStuffs.pref_name, 0);

		// The file name comes from the crop id saved in preferences when this helper is built. A
		// later change to that preference has no effect until another helper is constructed.
		DBNAME = GlobalStuffs.getDatabaseName(pref.getString(GlobalStuffs.pref_crop_id,""));
	}

	 /**
	  * Opens the existing file directly with OPEN_READWRITE, bypassing the helper's create and
	  * upgrade path. The file must already exist, or SQLiteDatabase throws. An already open handle
	  * is reused.
	  */
	 public void openDatabase() {
	        String dbPath = mContext.getDatabasePath(DBNAME).getPath();
	        if (mDatabase != null && mDatabase.isOpen()) {
	            return;
	        }
	        mDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
	    }

	    /**
	     * Query methods call this when they finish, so the next openDatabase call opens a fresh
	     * handle.
	     */
	    public void closeDatabase() {
	        if (mDatabase != null) {
	            mDatabase.close();
	        }
	    }

	/**
	 * The returned handle is closed by the next query method that runs on this helper.
	 */
	public SQLiteDatabase getDatabase() {
		openDatabase();
		return mDatabase;
	}

	/**
	 * Falls back to 1 if reading the version throws. The handle is left open.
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

	/**
	 * fti picks the column to search: FN for first name, FC for code, FV for village, FT or FM for
	 * tashil. Any other value applies no filter and returns every farmer at stage 10.
	 */
	public ArrayList<FarmerListModel> getFarmersList(String id, String character, String fti) {

		ArrayList<FarmerListModel> farmersdetails = new ArrayList<FarmerListModel>();
		openDatabase();
		try {
			String whereFarmer = "";
			String[] whereArgs = null;
			if(fti.contentEquals("FN")){
				whereFarmer = " AND farmer.farmer_first_name like ?";
			}
			else if(fti.contentEquals("FC")){
				whereFarmer =" AND  FARMER.farmer_code like ? ";

			}else if(fti.contentEquals("FV")){
				whereFarmer =" AND  FARMER.farmer_village like ?";

			}else if(fti.contentEquals("FT") || fti.contentEquals("FM")){
				whereFarmer = " AND  FARMER.farmer_tashil like ?";
			}
			// the search text is bound as a parameter
			if (!whereFarmer.isEmpty()) {
				// Substring match. For example, "ra" matches "Ramesh" and "Kumar", and LIKE in
				// SQLite ignores ASCII case.
				whereArgs = new String[]{"%" + character + "%"};
			}

			// Each scalar subquery yields its first matching row, or NULL when there is none, so
			// pic and ph may be null.
			String sql = "SELECT  farmer_id,farmer_first_name,farmer_last_name,farmer_code,farmer_father_name,farmer_village,farmer_tashil, "+
					"(select picture.picture_name FROM picture WHERE picture.picture_table='farmer' AND picture.picture_referance_id=farmer.farmer_id and picture.picture_stage='10') AS pic, " +
					"(SELECT phone_number.phone_number_value from phone_number WHERE phone_number.phone_number_table='farmer' AND phone_number.phone_number_referance_id=farmer.farmer_id) AS ph " +
					",tphone FROM FARMER  where  farmer.farmer_stage='10'" + whereFarmer + " order by farmer_code ASC ";
			Cursor cursor = mDatabase.rawQuery(sql, whereArgs);

			Log.d("getFarmersList", "farmersdetaisl query"+sql+cursor.getCount());
			if(cursor.getCount()>0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					FarmerListModel lm = new FarmerListModel();
					lm.setFarmer_id(cursor.getString(0));
					lm.setFirst_name(cursor.getString(1));
					lm.setLast_name(cursor.getString(2));
					lm.setFarmer_code(cursor.getString(3));
					lm.setFarmer_father_name(cursor.getString(4));
					lm.setFarmer_village(cursor.getString(5));
					lm.setFarmer_tashil(cursor.getString(6));

					lm.setPic(cursor.getString(7));
					lm.setPhone_number_value(cursor.getString(8));
					farmersdetails.add(lm);

					Log.d("cat", "farmersvalue>" + cursor.getString(5) + "<");
					cursor.moveToNext();
				}
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return farmersdetails;

	}

	/**
	 * Returns [farmer count, area to two decimals, area unit]. The list is empty only if the query
	 * fails.
	 */
	public ArrayList<String> getTOTAreaFarmCount(String id) {
		ArrayList<String> farmerTotalCount = new ArrayList<String>();
		String sqlAreaFarmCount="";
		String area_type=pref.getString(GlobalStuffs.pref_yield_type,"10");
		// Yield type "20" sums the per-category areas in plot_area. Anything else, including the
		// default "10", sums plot.plot_area.
		if (area_type.contentEquals("20")){
			sqlAreaFarmCount="SELECT SUM( plot_area_plot_area ) " +
					"FROM farmer INNER JOIN plot ON plot.plot_farmer_id = farmer.farmer_id " +
					"INNER JOIN plot_area ON plot_area.plot_area_plot_id = plot.plot_farmer_plot_id " +
					"WHERE farmer_stage='10' and plot.plot_stage='10'";
		}
		else {
			sqlAreaFarmCount="SELECT SUM( plot_area ) " +
					"FROM farmer INNER JOIN plot ON plot.plot_farmer_id = farmer.farmer_id " +
					"WHERE farmer_stage='10' and plot.plot_stage='10'";
		}


		try {
			openDatabase();

			// Every part is an aggregate or scalar subquery, so the result always has exactly one
			// row.
			String sql="Select(SELECT count(*) FROM farmer where farmer_stage=10) AS count,"+
					"("+sqlAreaFarmCount+") AS area,"+
					"(SELECT crop_area_unit FROM crop WHERE crop.crop_id=?) AS unit";

			Cursor cursor = mDatabase.rawQuery(sql, new String[]{pref.getString(GlobalStuffs.pref_crop_id,"0")});

			Log.d("getTOTAreaFarmCount", sql +" "+cursor.getCount());
			if(cursor.getCount()>0) {
				cursor.moveToFirst();

				farmerTotalCount.add(String.valueOf(cursor.getInt(0)));
				// Uses the default locale, so some devices print a comma as the decimal separator.
				farmerTotalCount.add(String.format("%.2f", cursor.getDouble(1)));
				farmerTotalCount.add(cursor.getString(2));

			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return farmerTotalCount;

	}

	public ArrayList<Crop_management_activity_choices> getSpinnerCropManagementActivity(String s) {

		ArrayList<Crop_management_activity_choices> farmersf = new ArrayList<>();

		openDatabase();

		try {
			String sql = "select crop_management_activity_choices_id,crop_management_activity_choices_crop_management_activity_id,crop_management_activity_choices_value from crop_management_activity_choices " +
					"where  crop_management_activity_choices.crop_management_activity_choices_crop_management_activity_id=?"+
					" AND crop_management_activity_choices_stage=10 order by crop_management_activity_choices_priority ";

			Log.d("getSpinnerCropManagem", sql);

			Cursor cursor = mDatabase.rawQuery(sql, new String[]{s});

			Log.d("getSpinnerCropManagem", cursor.getCount() + " ");

			if(cursor.getCount()>0) {

				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					Crop_management_activity_choices lm = new Crop_management_activity_choices();
					lm.setCrop_management_activity_choices_id(cursor.getInt(0));
					lm.setCrop_management_activity_choices_crop_management_activity_id(cursor.getInt(1));
					lm.setCrop_management_activity_choices_value(cursor.getString(2));
					farmersf.add(lm);
					cursor.moveToNext();
				}
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return farmersf;

	}

	// To Get Activity calender ID
	public ArrayList<Integer> getSpinnerActivityID(int s) {

		ArrayList<Integer> activityCalenderID = new ArrayList<>();

		openDatabase();

		try {
			// s is an int, so the concatenation can only insert digits.
			String sql = "select crop_management_activity.crop_management_activity_id from crop_management_activity" +
					" where crop_management_activity.crop_management_activity_crop_management_activity_choises_id="+s;

			Log.d("getSpinnerActivityID", sql);

			Cursor cursor = mDatabase.rawQuery(sql, null);

			Log.d("getSpinnerActivityID", cursor.getCount() + " ");

			if(cursor.getCount()>0) {

				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					activityCalenderID.add(cursor.getInt(0));
					cursor.moveToNext();
				}
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return activityCalenderID;

	}


	public ArrayList<FarmerListModel> getFarmerDetails(String farmer_id) {
		ArrayList<FarmerListModel> farmersid = new ArrayList<FarmerListModel>();
		openDatabase();
		try {

			String sql = "SELECT farmer_id,farmer_first_name,farmer_code,farmer_father_name,farmer_village,farmer_tashil,farmer_district,farmer_state, " +
					"(SELECT phone_number.phone_number_value from phone_number WHERE phone_number.phone_number_table='farmer' AND phone_number.phone_number_referance_id=farmer.farmer_id) AS ph " +
					"FROM FARMER WHERE farmer_id = ?";
			Cursor cursor = mDatabase.rawQuery(sql, new String[]{farmer_id});
			Log.d("getFarmerDetails", " "+sql+" "+cursor.getCount());

			if(cursor.getCount()>0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					FarmerListModel lm = new FarmerListModel();
					lm.setFarmer_id(cursor.getString(0));
					lm.setFirst_name(cursor.getString(1));
					lm.setFarmer_code(cursor.getString(2));
					lm.setFarmer_father_name(cursor.getString(3));
					lm.setFarmer_village(cursor.getString(4));
					lm.setFarmer_tashil(cursor.getString(5));
					// place is "district,state", skipping values stored as "null"
					String place = "";
					// Values stored as the text "null" are skipped. For example, district "null"
					// with state "Maharashtra" gives "Maharashtra", and "Pune" with "Maharashtra"
					// gives "Pune,Maharashtra".
					if (!cursor.getString(6).contentEquals("null"))
						place += cursor.getString(6);
					if (!cursor.getString(7).contentEquals("null")) {
						if (!place.contentEquals("")) place += ",";
						place += cursor.getString(7);
					}
					lm.setPlace(place);
					lm.setPhone_number_value(cursor.getString(8));
					farmersid.add(lm);

					cursor.moveToNext();
				}
			}
			cursor.close();

		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
			e.printStackTrace();
		}

		closeDatabase();
		return farmersid;

	}
	/**
	 * Returns plot names only, in query order, with no stage filter.
	 */
	public List<CharSequence> getPlotSpinner(String farmer_id) {

		List<CharSequence> flag = new ArrayList<CharSequence>();

		openDatabase();
		try {
			String sql = "SELECT plot_farmer_plot_id,plot_name FROM plot where  plot_farmer_id =?";
			Cursor cursor = mDatabase.rawQuery(sql, new String[]{farmer_id});
			Log.d("cat", "query" + sql);
			Log.d("cat", "size>" +  cursor.getCount());

			// For an empty cursor isAfterLast is already true, so the loop does not run.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				flag.add(cursor.getString(1));
				cursor.moveToNext();
			}

			cursor.close();

		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
		}

		closeDatabase();

		return flag;
	}

	/**
	 * Returns null when no active crop row matches the saved crop id. If the plot is missing or
	 * not at stage 10, the area subquery is NULL.
	 */
	public Crop getArea(String plotid) {

		Crop tempValue = null;
		openDatabase();
		try {
			String sqlPlot = "SELECT crop_yield, (SELECT plot_area FROM plot where plot_farmer_plot_id=? AND plot_stage=10) as area from crop where crop_id=? AND crop_stage=10";
			Cursor cursor = mDatabase.rawQuery(sqlPlot, new String[]{plotid, pref.getString(GlobalStuffs.pref_crop_id,"0")});
			if(cursor.getCount()>0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					tempValue = new Crop();

					tempValue.setCrop_yield(cursor.getDouble(0));
					tempValue.setCrop_plot_area(cursor.getDouble(1));
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		catch (SQLException e) {
			Log.d("getarea", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return tempValue;
	}

	/**
	 * Returns "" when the saved crop id has no active crop row.
	 */
	public String getCrop_area_unit(){
		String area_unit="";
		openDatabase();

		try {
			String	sql= "SELECT crop_area_unit  FROM crop WHERE crop_stage=10 AND crop_id=?";



			Cursor cursor = mDatabase.rawQuery(sql, new String[]{pref.getString(GlobalStuffs.pref_crop_id,"0")});
			if(cursor.getCount()>0) {
				cursor.moveToFirst();
				area_unit = cursor.getString(0);
			}

			cursor.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return area_unit;
	}
	// GEt Crop area of farmer under executive...
	public String cropAreaOfFarmersUnderExe(String user_id) {

		String cropArea_Executive = "";
		openDatabase();
		try {
			// SUM always returns one row, and its value is NULL when nothing matches.
			String sql = "SELECT SUM( plot_area )" +
					" FROM farmer" +
					" INNER JOIN plot ON plot.plot_farmer_id = farmer.farmer_id" +
					" INNER JOIN user_farmer_mapping ON user_farmer_mapping.user_farmer_mapping_farmer_id = farmer.farmer_id" +
					" WHERE user_farmer_mapping_user_id =?" +
					" AND user_farmer_mapping_season_id=?" +
					" AND farmer_stage='10';";
			Cursor cursor = mDatabase.rawQuery(sql, new String[]{user_id, pref.getString(GlobalStuffs.pref_season_id, "0")});
			if(cursor.getCount()>0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					// A NULL sum leaves the result as "".
					if(!(cursor.getString(0) == null))
						cropArea_Executive = cursor.getString(0);

					cursor.moveToNext();
				}
			}

			cursor.close();
		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
		}

		closeDatabase();
		return cropArea_Executive;

	}

	/**
	 * When several active pictures match, the last non-empty one that is not "null" wins.
	 */
	public String getFarmerPic(String farmer_pic_id) {

		String pic = "";
		openDatabase();
		try {
			String sql = "Select picture_name from picture where picture_table='farmer' AND" +
					" picture_referance_id =? AND  picture_stage='10'";
			Cursor cursor = mDatabase.rawQuery(sql, new String[]{farmer_pic_id});
			Log.d("cat", "size>" + cursor.getCount());

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				String phoneck = cursor.getString(0);
				if (!((phoneck == null) || (phoneck.isEmpty()) || (phoneck.equals("null")))) {
					pic = cursor.getString(0);
				}

				cursor.moveToNext();
			}

			cursor.close();
		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
		}

		closeDatabase();
		return pic;

	}

	/**
	 * Returns "" when there is no germination date. If several rows match, the last one wins.
	 */
	public String getDOG(String plot_id) {
		String value="";
		openDatabase();
		try {
			String sql = "SELECT date_of_germination_date FROM date_of_germination where date_of_germination_plot_id=? AND date_of_germination_crop_id =?";


			Cursor cursor = mDatabase.rawQuery(sql, new String[]{plot_id, pref.getString(GlobalStuffs.pref_crop_id,"0")});
			if(cursor.getCount()>0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					value=cursor.getString(0);

					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (SQLException e) {
			Log.d("getDOG", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return value;

	}

	/**
	 * Area-weighted totals over the farmer's yield categories for the saved crop and season. For
	 * example, a row with area 2.0 and value 10 plus a row with area 1.5 and value 20 give area
	 * 3.5 and yield 2.0*10 + 1.5*20 = 50. A Crop is always returned, with zeros when there are no
	 * rows or the query fails.
	 */
	public Crop getAreaYieldArea_PlotArea(String plotid) {

		Crop tempValue = null;
		Double area=0.0;
		Double yield=0.0;
		openDatabase();
		try {
				String sql = "SELECT crop_yield.crop_yield_crop_yield_category_id, plot_area.plot_area_plot_area, crop_yield.crop_yield_value " +
						"FROM crop_yield " +
						"INNER JOIN crop_yield_category ON crop_yield_category.crop_yield_category_id = crop_yield.crop_yield_crop_yield_category_id " +
						"INNER JOIN plot_area ON plot_area.plot_areacrop_yield_category_id = crop_yield.crop_yield_crop_yield_category_id " +
						"WHERE crop_yield.crop_yield_crop_id=? " +
								"AND crop_yield_category.crop_yield_category_stage=10 " +
								"AND plot_area_farmer_id = ? AND plot_area_season_id=?";
				List<String> args = new ArrayList<String>();
				args.add(pref.getString(GlobalStuffs.pref_crop_id,"0"));
				// The farmer comes from the static GlobalStuffs.farmer_Id, not from a parameter.
				args.add(String.valueOf(GlobalStuffs.farmer_Id));
				args.add(pref.getString(GlobalStuffs.pref_season_id,"0"));
				// A null plotid totals every plot of the farmer in the season.
				if(plotid!=null)
				{
					sql+=" AND plot_area.plot_area_plot_id=?";
					args.add(plotid);
				}

			Cursor cursor = mDatabase.rawQuery(sql, args.toArray(new String[0]));

			if(cursor.getCount()>0) {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					area += cursor.getDouble(1);
					yield += (cursor.getDouble(2)*cursor.getDouble(1));
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		catch (SQLException e) {
			Log.d("getarea", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		tempValue = new Crop();
		tempValue.setCrop_plot_area(area);
		tempValue.setCrop_yield(yield);
		return tempValue;
	}


	/**
	 * Sum of plot areas over the farmer's plots at stage 10.
	 */
	public Double getareaTotal(String id)
	{
		Double areaTotal = Double.valueOf("0.00");
		openDatabase();

		try {
			String sqlPlot = "SELECT  sum(plot_area) FROM plot where  plot_farmer_plot_id IN ( SELECT  `plot_farmer_plot_id` FROM `plot` WHERE plot_farmer_id =? AND plot_stage=10)";

			Cursor cursor = mDatabase.rawQuery(sqlPlot, new String[]{id});
			Log.d("getareaTotal", "idqueryllot area>>"+sqlPlot+" "+cursor.getCount());
			if(cursor.getCount()>0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					areaTotal=cursor.getDouble(0);
					cursor.moveToNext();
				}
			}
			cursor.close();

		} catch (SQLException e) {
			Log.d("getareaTotal", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return areaTotal;
	}

	/**
	 * Updates the existing active farmer picture if there is one, otherwise inserts one at stage
	 * 10 with flag 10. Returns true once the statements have run without an SQLException.
	 */
	public boolean addFarmerPic(String id, String farmerPic) {

		boolean flag = false;
		openDatabase();
		try {
			String checkSql="SELECT count(*)  from picture where picture_table='farmer'AND picture_referance_id=? AND picture_stage='10'";


			Cursor cursor = mDatabase.rawQuery(checkSql, new String[]{id});
			cursor.moveToFirst();

			// count(*) always returns one row, so moveToFirst has a row to read.
			if(cursor.getInt(0)>0){

				String updatePic="UPDATE picture SET picture_name=?"+
						", flag=10,picture_stage='10' WHERE picture.picture_referance_id=? ";

				mDatabase.execSQL(updatePic, new Object[]{farmerPic, id});

			}
			else {


				ContentValues cv = new ContentValues();


				cv.put("picture_table","farmer");
				cv.put("picture_referance_id", id);
				cv.put("picture_name", farmerPic);
				cv.put("picture_stage", 10);
				cv.put("flag", 10);


				long rid = mDatabase.insert("picture", null, cv);
				Log.e("ImageUpload","row "+rid);


			}
			cursor.close();

			flag = true;

		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
			e.printStackTrace();
		}

		closeDatabase();

		Log.e("ImageUpload"," status "+flag);

		return flag;

	}

	/**
	 * Alerts for one plot under the saved crop id, oldest id first.
	 */
	public ArrayList<Alert> alertHistry(String plotid) {
		ArrayList<Alert> alerts;
		openDatabase();
		alerts = new ArrayList<Alert>();
		try {

			String sqlSearch = "SELECT pest_disease_alert_id, `pest_disease_alert_date`, pest_disease_alert_crop_pest_disease_id, `pest_disease_alert_area_affected`, `pest_disease_alert_observation`, `pest_disease_alert_escalate`, `pest_disease_alert_image`," +
					"`pest_disease_alert_disease_other`,`pest_disease_alert_plot_id`,`pest_disease_alert_farmer_id` FROM `pest_disease_alert` where `pest_disease_alert_plot_id`=? AND pest_disease_alert_crop_id=? order by pest_disease_alert_id    ";

			Cursor cursor = mDatabase.rawQuery(sqlSearch, new String[]{plotid, pref.getString(GlobalStuffs.pref_crop_id,"0")});


			if(cursor.getCount()>0) {
				int i = 0;
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					Alert alert = new Alert();
					Log.d("cat", " i+ " + i);
					i++;
					alert.setId(cursor.getString(0));
					alert.setDate(cursor.getString(1));
					alert.setAlertType(cursor.getString(2));
					alert.setLoss(cursor.getString(3));
					alert.setObservation(cursor.getString(4));
					alert.setEsculate(cursor.getString(5));
					alert.setImage(cursor.getString(6));
					alert.setOthers(cursor.getString(7));
					alert.setPlotID(cursor.getString(8));
					alert.setFarmerID(cursor.getString(9));
					alerts.add(alert);

					cursor.moveToNext();
				}
			}
			cursor.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return alerts;
	}

}
