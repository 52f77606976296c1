package apps.corbelbiz.nfppindia;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;
import apps.corbelbiz.nfppindia.models.ActivityData;
import apps.corbelbiz.nfppindia.models.Activty;
import apps.corbelbiz.nfppindia.models.Alert;
import apps.corbelbiz.nfppindia.models.ChemicalApplication;
import apps.corbelbiz.nfppindia.models.Crop;
import apps.corbelbiz.nfppindia.models.CropLoss;
import apps.corbelbiz.nfppindia.models.CropPestDisease;
import apps.corbelbiz.nfppindia.models.CropYieldCategory;
import apps.corbelbiz.nfppindia.models.Crop_management_activity;
import apps.corbelbiz.nfppindia.models.Crop_management_activity_choices;
import apps.corbelbiz.nfppindia.models.FarmerListModel;
import apps.corbelbiz.nfppindia.models.FertiliserApplication;
import apps.corbelbiz.nfppindia.models.FertilizerModel;
import apps.corbelbiz.nfppindia.models.FertilizerModelGeneric;
import apps.corbelbiz.nfppindia.models.IrrigationData;
import apps.corbelbiz.nfppindia.models.Languages;
import apps.corbelbiz.nfppindia.models.LocationList;
import apps.corbelbiz.nfppindia.models.NKCModel;
import apps.corbelbiz.nfppindia.models.PackageOfPractice;
import apps.corbelbiz.nfppindia.models.PestDisease;
import apps.corbelbiz.nfppindia.models.Plot;
import apps.corbelbiz.nfppindia.models.Sample;
import apps.corbelbiz.nfppindia.models.Stage;
import apps.corbelbiz.nfppindia.models.SustainabilityCategory;
import apps.corbelbiz.nfppindia.models.SustainabilityItem;
import apps.corbelbiz.nfppindia.models.SustainabilityItemChoices;
import apps.corbelbiz.nfppindia.models.Threshing;
import apps.corbelbiz.nfppindia.models.Training;
import apps.corbelbiz.nfppindia.models.TrainingCategory;
import apps.corbelbiz.nfppindia.models.Units;
import apps.corbelbiz.nfppindia.models.VisitReport;
import apps.corbelbiz.nfppindia.models.ZZZActivityChoices;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads, inserts, updates and deletes rows in the per-crop SQLite file, and packs rows flagged '10'
 * into JSON sync patches in the patch table. Most methods close the shared handle before
 * returning, so no caller should keep a cursor or the database across calls.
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
	            // A transaction that an error left open is ended here, which rolls it back.
	            while (mDatabase.isOpen() && mDatabase.inTransaction()) mDatabase.endTransaction();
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
					// Values stored as the text "null", or SQL NULL, are skipped. For example, district "null"
					// with state "Maharashtra" gives "Maharashtra", and "Pune" with "Maharashtra"
					// gives "Pune,Maharashtra".
					if (!String.valueOf(cursor.getString(6)).contentEquals("null"))
						place += cursor.getString(6);
					if (!String.valueOf(cursor.getString(7)).contentEquals("null")) {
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
						", flag=10,picture_stage='10' WHERE picture_table='farmer' AND picture.picture_referance_id=? AND picture_stage='10'";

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
            // Column order here fixes the cursor indices 0 to 7 read below. Rows come newest date
            // first, and rows with the same date come by id descending.
            String query = "SELECT irrigation_data_id, irrigation_data_farmer_id, irrigation_data_plot_id, irrigation_data_date, irrigation_data_crop_id, irrigation_data_crop_management_practice_id, irrigation_data_applied, flag "
                    + "from  irrigation_data where irrigation_data_plot_id=?"
                    + " AND irrigation_data_farmer_id=?"
                    + "  AND irrigation_data_crop_id=?"
                    + " AND irrigation_data_crop_management_practice_id=?"
                    + " order by irrigation_data_date desc, irrigation_data_id DESC";
            // String.valueOf turns a null id into the text "null", so the bind array never holds a
            // null. The query then matches no row instead of failing. The crop id comes from
            // preferences, not from a parameter.
            String[] args = new String[]{
                    String.valueOf(plotId),
                    String.valueOf(farmerId),
                    pref.getString(GlobalStuffs.pref_crop_id, "0"),
                    String.valueOf(managementPractice_Id)};

            Cursor cu = mDatabase.rawQuery(query, args);
            Log.d("irrigationHistory", "query" + query + "cu count"
                    + cu.getCount());

            // Only SQLException is caught. If it is thrown partway through the loop, the method
            // returns the rows already added to the list.
            if (cu.getCount() > 0) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    IrrigationData cl = new IrrigationData();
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

            // The delete is limited to the current farmer, plot and crop. An id that belongs to
            // another plot or crop removes nothing.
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
            // execSQL does not report how many rows changed, so true means the statement ran, not
            // that a row was deleted.
            mDatabase.execSQL(query, args);
            result = true;

        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
            e.printStackTrace();
            result = false;
        } finally {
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
            String query = "SELECT fertilizer.fertilizer_id, fertilizer_generic FROM fertilizer where fertilizer_stage = '10'";
            Cursor cu = mDatabase.rawQuery(query, null);
            Log.d("cat", "cu" + cu.getCount());

            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty list is returned.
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
            values.put("fertilizer_data_applied",
                    fertiliserApplication.getFertilizer_data_applied());
            // The detail columns are written only when the applied value is "10". For any other
            // value the row holds just the applied value and the ownership columns, and the detail
            // columns stay empty.
            if (fertiliserApplication.getFertilizer_data_applied().contentEquals("10")) {
                values.put("fertilizer_data_fertilizer_id",
                        fertiliserApplication.getFertiliser_application_fertiliser_id());
                // Fertiliser id 0 marks a free-text entry. Only then is the typed name stored, and
                // the history query reads it back from fertilizer_data_others.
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

            // Ownership columns are always written, whatever the applied value, so the history and
            // delete filters can find the row.
            values.put("fertilizer_data_farmer_id", GlobalStuffs.farmer_Id);
            values.put("fertilizer_data_plot_id", GlobalStuffs.plot_Id);
            values.put("fertilizer_data_crop_id",
                    pref.getString(GlobalStuffs.pref_crop_id, "0"));
            values.put("fertilizer_data_crop_management_practice_id",
                    GlobalStuffs.stage_Id);
            values.put("flag", "10");

            // SQLiteDatabase.insert reports most failures by returning -1 instead of throwing. The
            // check below relies on that return value.
            rowId = mDatabase.insert("fertilizer_data", null, values);
            Log.d("insertFertilizer", "query" + values.toString());
            Log.d("insertFertilizer", "update");
        } catch (SQLException e) {
            Log.d("cat", "exception" + e);
            e.printStackTrace();
        }
        // close the database
        closeDatabase();
        // Success means a row id of 0 or more came back. It stays -1 if insert failed or if an
        // SQLException skipped the insert.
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
            // Column 7 gives the generic name from the fertilizer table when the id is above 0,
            // and otherwise the free-text name. Column 9 is the unit name looked up by unit id,
            // and it is null when no unit matches. The indices read below follow this order.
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
                // Only whether the argument is empty matters. The id compared is
                // GlobalStuffs.FertiliserApplicationId, so that value must be set before a
                // non-empty argument is passed.
                query = query + " AND fertilizer_data_id" + "='"
                        + GlobalStuffs.FertiliserApplicationId + "'";
            }
            // Newest first. Entries with the same date are ordered by id descending.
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
                    // Id 0 shows the stored free text. Any other id shows the looked-up generic
                    // name, and both go into the same "others" field.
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
     * Deletes one fertiliser row only if it belongs to the current farmer, plot and crop. Returns
     * true whenever the statement runs, even if no row matched.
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
            // The list holds only pest and disease entries with stage 10 that are linked to the
            // current crop through crop_pest_disease.
            String query = "SELECT pest_disease_id, pest_disease_name FROM pest_disease INNER JOIN crop_pest_disease ON crop_pest_disease.crop_pest_disease_pest_disease_id=pest_disease.pest_disease_id WHERE pest_disease.pest_disease_stage=10"
                    + " AND crop_pest_disease.crop_pest_disease_crop_id='"
                    + pref.getString(GlobalStuffs.pref_crop_id, "0") + "'";
            Log.e("fetchPestDiseaseCombo", query);
            Cursor cu = mDatabase.rawQuery(query, null);
            Log.d("cat", "cu" + cu.getCount());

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

            // The detail columns are stored only when the applied value is "10". Packets and
            // disposal fields are written in every case.
            if (chemicalApplication.getChemical_application_data_applied()
                    .contentEquals("10")) {
                values.put("pesticide_data_date",
                        chemicalApplication.getChemical_application_date());
                values.put("pesticide_data_pesticide_id",
                        chemicalApplication.getChemical_application_pesticide_id());
                // Pesticide id "0" marks a typed name. The view query reads it back from
                // pesticide_data_others.
                if (chemicalApplication.getChemical_application_pesticide_id().contentEquals("0")) {
                    values.put("pesticide_data_others",
                            chemicalApplication.getChemical_application_pesticide_others());
                }

                values.put("pesticide_data_pest_disease_id",
                        chemicalApplication.getChemical_application_pest_disease_id());
                // Pest or disease id "0" marks a typed name, stored in
                // pesticide_data_pest_disease_others and shown by the view when the id is "0".
                if (chemicalApplication.getChemical_application_pest_disease_id().contentEquals("0")) {
                    values.put("pesticide_data_pest_disease_others",
                            chemicalApplication.getChemical_application_pest_disease_others());
                }

                values.put("pesticide_data_quanty",
                        chemicalApplication.getChemical_application_qty());
                values.put("pesticide_data_unit_id",
                        chemicalApplication.getChemical_application_unit_id());
                values.put("pesticide_data_brand",
                        chemicalApplication
                                .getChemical_application_chemical_brand_others());

            }
            // The crop id is saved with each row, but the chemical history list does not filter on
            // it.
            values.put("pesticide_data_farmer_id", GlobalStuffs.farmer_Id);
            values.put("pesticide_data_plot_id", GlobalStuffs.plot_Id);
            values.put("pesticide_data_crop_id",
                    pref.getString(GlobalStuffs.pref_crop_id, "0"));
            values.put("pesticide_data_crop_management_practice_id",
                    GlobalStuffs.stage_Id);
            values.put("flag", 10);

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

            // The selection matches the row id together with the given farmer and plot. Unlike the
            // other deletes, the crop is not checked.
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
            // delete returns the number of rows removed, so the result is true only if at least
            // one row matched.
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
            // Filters by plot, farmer and management practice but not by crop. A newer date comes
            // first, and entries with the same date come by id descending.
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

            // Each subquery gives a name for one id: the pest or disease name, the pesticide
            // generic name, and the unit name. The unit name matches only units with stage '10'
            // and is null otherwise. Columns 0 to 15 follow this order.
            String query = "SELECT pesticide_data_id,pesticide_data_date,pesticide_data_pest_disease_id," +
                    " (SELECT pest_disease.pest_disease_name FROM pest_disease WHERE pesticide_data.pesticide_data_pest_disease_id=pest_disease.pest_disease_id) AS diseases," +
                    " pesticide_data.pesticide_data_pest_disease_others, " +
                    " pesticide_data.pesticide_data_pesticide_id, (SELECT pesticide.pesticide_generic" +
                    " FROM pesticide WHERE pesticide_data.pesticide_data_pesticide_id=pesticide.pesticide_id) AS pesticide_others, pesticide_data_others," +
                    " pesticide_data_brand, pesticide_data_quanty, pesticide_data_unit_id, (SELECT units.units_name FROM units WHERE units.units_id=pesticide_data.pesticide_data_unit_id " +
                    " AND units.units_stage='10') AS units_name, flag, packets_collected,packets_disposed,disposed_by " +
                    "FROM pesticide_data WHERE pesticide_data_plot_id=? AND pesticide_data_farmer_id=? " +
                    "AND pesticide_data_id=? ORDER BY pesticide_data_date DESC";
            // The bind order must match the placeholders: plot, then farmer, then the application
            // id.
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
                    // Id "0" takes the typed pest or disease name from column 4. Any other id
                    // takes the looked-up name from column 3.
                    if ("0".equals(cu.getString(2))) {
                        cl.setChemical_application_pest_disease_others(cu
                                .getString(4));
                    } else {
                        cl.setChemical_application_pest_disease_others(cu
                                .getString(3));
                    }

                    cl.setChemical_application_pesticide_id(cu.getString(5));
                    // Id "0" takes the typed pesticide name from column 7. Any other id takes the
                    // generic name from column 6.
                    if ("0".equals(cu.getString(5))) {
                        cl.setChemical_application_pesticide_others(cu.getString(7));
                    } else {
                        cl.setChemical_application_pesticide_others(cu.getString(6));
                    }

                    cl.setChemical_application_chemical_brand_others(cu
                            .getString(8));
                    cl.setChemical_application_qty(cu.getString(9));

                    cl.setChemical_application_unit_id(cu.getString(10));
                    cl.setUnit_name(cu.getString(11));
                    cl.setFlag(cu.getString(12));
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
    public boolean insertHarvest(String juty, String harvest_date,
                                 int harvest_php_implemented) {
        openDatabase();
        boolean result = false;
        long rowId = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("harvest_php_implemented", harvest_php_implemented);

            // The harvest date is stored only when the first argument is "10". Otherwise the row
            // is saved without a date.
            if (juty.contentEquals("10")) {
                values.put("harvest_date", harvest_date);
            }
            values.put("harvest_farmer_id", GlobalStuffs.farmer_Id);
            values.put("harvest_plot_id", GlobalStuffs.plot_Id);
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
        // True only if insert returned a row id. An exception or a rejected insert leaves it at
        // -1.
        result = rowId > -1;
        return result;

    }

	/**
	 * Harvest rows for the current farmer, plot and crop (crop from preferences, "0" if unset),
	 * newest date first, with the higher id first on equal dates. An SQLException leaves the list
	 * empty or partly filled.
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
	 * Deletes only when the id also belongs to the current farmer, plot and crop. Returns true
	 * whenever no exception occurs, even if no row matched.
	 */
	public boolean deleteHarvest(int irrigation_id) {
		openDatabase();
		try {
			String query = "DELETE FROM harvest where harvest_id=? AND harvest_farmer_id=? AND harvest_plot_id=?" +
					" AND harvest_crop_id=?";
			Log.d("query", "quey>" + query);
			mDatabase.execSQL(query, new Object[]{String.valueOf(irrigation_id), String.valueOf(GlobalStuffs.farmer_Id),
					String.valueOf(GlobalStuffs.plot_Id), pref.getString(GlobalStuffs.pref_crop_id, "0")});
			return true;
		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return false;
	}

	/**
	 * Returns the farmer id only for a stage '10' farmer mapped to this user in the current
	 * season; null when there is no match or the query fails. If several match, the lowest
	 * farmer_code wins.
	 */
	public String checkFarmerQr(String farmer_qr, String user_id) {
		Cursor c;
		String f_id = null;
		try {
			openDatabase();
			// Scanned code and user id are bound as arguments instead of being pasted into the SQL
			String query = "SELECT farmer_id FROM FARMER inner join USER_FARMER_MAPPING on USER_FARMER_MAPPING.user_farmer_mapping_farmer_id=farmer.farmer_id  " +
					"where  USER_FARMER_MAPPING.user_farmer_mapping_user_id =? AND user_farmer_mapping_season_id=?" +
					" AND  FARMER.farmer_code=? AND farmer.farmer_stage='10' order by farmer_code ASC";

			c = mDatabase.rawQuery(query, new String[]{String.valueOf(user_id), pref.getString(GlobalStuffs.pref_season_id, "0"), String.valueOf(farmer_qr)});
			Log.d("ChemicalHistory", "query" + query + "cu count" + c.getCount());
			if (c.getCount() > 0) {
				c.moveToFirst();
				f_id = c.getString(0);
			}
			c.close();
		} catch (SQLException e) {
			Log.d("harvestHistory", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return f_id;
	}

	/**
	 * The unit name comes from a subquery on units, so it is null when no units row matches the
	 * volume unit. Rows are filtered by farmer and plot only, not by crop.
	 */
	public ArrayList<NKCModel> getNKCList() {
		ArrayList<NKCModel> nkc_list = new ArrayList<>();
		NKCModel nkcModel;
		Cursor cu;
		try {
			openDatabase();

			String query = "select material_issue_id,material_issue_no,material_issue_date, material_issue_material, material_issue_active_ingredient,"
					+ " material_issue_mrp,material_issue_dealer_price,material_issue_rate, material_issue_qty,material_issue_volume, (select units.units_name"
					+ " from units where units.units_id=material_issue.material_issue_volume_unit) AS units_name from material_issue where"
					+ " material_issue_farmer_id=? AND material_issue_plot_id=?";
			cu = mDatabase.rawQuery(query, new String[]{String.valueOf(GlobalStuffs.farmer_Id), String.valueOf(GlobalStuffs.plot_Id)});
			Log.d("getNKCList", "query" + query + "cu count" + cu.getCount());
			if (cu.getCount() > 0) {
				cu.moveToFirst();
				while (!cu.isAfterLast()) {
					nkcModel = new NKCModel();
					nkcModel.setMaterial_issue_id(cu.getString(0));
					nkcModel.setMaterial_issue_no(cu.getString(1));
					nkcModel.setMaterial_issue_date(cu.getString(2));
					nkcModel.setMaterial_issue_material(cu.getString(3));
					nkcModel.setMaterial_issue_active_ingredient(cu.getString(4));
					nkcModel.setMaterial_issue_mrp(cu.getString(5));
					nkcModel.setMaterial_issue_dealer_price(cu.getString(6));
					nkcModel.setMaterial_issue_rate(cu.getString(7));
					nkcModel.setMaterial_issue_qty(cu.getString(8));
					nkcModel.setMaterial_issue_volume(cu.getString(9));
					nkcModel.setMaterial_issue_volume_unit(cu.getString(10));
					nkc_list.add(nkcModel);
					cu.moveToNext();
				}
			}
			cu.close();
		} catch (SQLException e) {
			Log.d("getNKCList", "exception" + e);
		} finally {
			closeDatabase();
		}
		return nkc_list;
	}

	/**
	 * Inserts the crop or, if a row with that crop_id exists, updates it in place, always with
	 * crop_stage 10. Uses the shared database when db is null. The database used is closed on
	 * return, including one passed in by the caller.
	 */
	public boolean insertCrop(Crop crop, SQLiteDatabase db) {
		Cursor cu;
		boolean result = true;
		if (db == null) {
			openDatabase();
			db = mDatabase;
		}
		try {
			ContentValues values = new ContentValues();
			values.put("crop_id", crop.getCrop_id());

			values.put("crop_name", crop.getCrop_name());
			values.put("crop_stage", 10);
			values.put("flag", crop.getFlag());
			values.put("crop_yield", crop.getCrop_yield());
			values.put("crop_area_unit", crop.getCrop_area_unit());

			cu = db.rawQuery("select * from crop where crop.crop_id=?", new String[]{String.valueOf(crop.getCrop_id())});
			if (cu.getCount() > 0) {
				cu.moveToFirst();
				db.update("crop", values, "crop.crop_id=?",
						new String[]{crop.getCrop_id()});
			} else {
				db.insert("crop", null, values);
			}

			cu.close();
		} catch (SQLException e) {
			result = false;
			Log.e("insertCropYield", "exception" + e);
			e.printStackTrace();
		} finally {
			db.close();
		}
		return result;
	}

	/**
	 * With no matching plot the returned location keeps its default coordinates 0.0, 0.0.
	 */
	public Location getPlotLatLng(String plot_Id) {
		Location loc = new Location("");
		Cursor cursor;
		openDatabase();
		try {
			String query = "SELECT plot_latitude,plot_longitude FROM plot where plot_farmer_plot_id=?";
			cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(plot_Id)});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				loc.setLatitude(cursor.getDouble(0));
				loc.setLongitude(cursor.getDouble(1));
			}
			cursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return loc;
	}

	/**
	 * Every matching row is read and each overwrites the last, so the result is the id of the
	 * final grouped row; "" when the farmer has no plot.
	 */
	public String getPlotOfFarmer(String id) {
		String response = "";
		Cursor plotCursor;
		openDatabase();
		try {
			String query = "SELECT plot_farmer_plot_id FROM plot where plot_farmer_id = ? GROUP BY plot_farmer_plot_id";
			plotCursor = mDatabase.rawQuery(query, new String[]{String.valueOf(id)});
			Log.d("cat", "id" + id + "query>>" + query);
			Log.d("cat", "size" + plotCursor.getCount());
			plotCursor.moveToFirst();
			while (!plotCursor.isAfterLast()) {
				response = plotCursor.getString(0);
				Log.d("cat", "item name" + plotCursor.getString(0));
				plotCursor.moveToNext();
			}
			plotCursor.close();
		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
		}
		closeDatabase();
		return response;
	}

	public String getPlotName(String plotId) {
		String res = "";
		Cursor cursor;
		openDatabase();
		try {
			String query = "SELECT plot_name  FROM plot where plot_farmer_plot_id =?";
			cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(plotId)});
			// Takes the last matching row when several plots share the id; the count check keeps
			// an empty cursor from being read.
			cursor.moveToLast();

			if (cursor.getCount() > 0) {

				res = cursor.getString(0);
			}
			cursor.close();

		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
		}
		closeDatabase();
		return res;
	}

	/**
	 * Returns true whenever no SQLException occurs, even if no plot matched and nothing was
	 * written; false only after an exception.
	 */
	public boolean UpdatePlotLatLng(String id, String plot_Id, String latitude,
									String longitude) {
		Cursor cursor;
		openDatabase();
		boolean status = false;
		try {
			String query = "Select flag from plot WHERE plot_farmer_plot_id =?;";
			cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(plot_Id)});

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				String query1 = "UPDATE plot SET plot_latitude =? , plot_longitude =? WHERE plot_farmer_plot_id =?;";
				Log.d("UpdatePlotLatLng", "query1 " + query1);
				mDatabase.execSQL(query1, new Object[]{String.valueOf(latitude), String.valueOf(longitude), String.valueOf(plot_Id)});

				// Plots not newly created locally (flag other than 10) also get a plot_geo row
				if (cursor.getString(0) != null
						&& !cursor.getString(0).contentEquals("10")) {
					String query2 = "INSERT INTO `plot_geo` (`plot_geo_plot_id`,`plot_geo_farmer_id`, `plot_geo_latitude`, `plot_geo_longitude`,`flag`) values(?, ?, ?, ?,10);";
					Log.d("UpdatePlotLatLng", "query2 " + query2);
					mDatabase.execSQL(query2, new Object[]{String.valueOf(plot_Id), String.valueOf(id), String.valueOf(latitude), String.valueOf(longitude)});
				}
			}
			cursor.close();

		} catch (SQLException e) {
			Log.d("UpdatePlotLatLng", "exception" + e);
			e.printStackTrace();
			return status;
		} finally {
			closeDatabase();
		}
		return true;
	}

	public ArrayList<String> getPlots() {
		openDatabase();
		ArrayList<String> list = new ArrayList<>();
		Cursor cu;
		try {
			String query = "SELECT plot.plot_name" +
					" FROM plot WHERE plot.plot_farmer_id=?";
			cu = mDatabase.rawQuery(query, new String[]{String.valueOf(GlobalStuffs.farmer_Id)});
			Log.d("query", query + " " + cu.getCount());
			if (cu.getCount() > 0) {
				cu.moveToFirst();
				while (!cu.isAfterLast()) {
					Log.e("crop_id", cu.getString(0));
					list.add(cu.getString(0));
					cu.moveToNext();
				}
			}
			cu.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return list;
	}

	/**
	 * The argument is compared with plot_farmer_plot_id, not with plot_name.
	 */
	public ArrayList<String> getPlots(String plotName) {
		openDatabase();
		ArrayList<String> list = new ArrayList<>();
		Cursor cu;
		try {
			String query = "SELECT plot.plot_name" +
					" FROM plot WHERE plot.plot_farmer_id=?" +
					" AND plot.plot_farmer_plot_id=?";
			cu = mDatabase.rawQuery(query, new String[]{String.valueOf(GlobalStuffs.farmer_Id), String.valueOf(plotName)});
			Log.d("query", query + " " + cu.getCount());
			if (cu.getCount() > 0) {
				cu.moveToFirst();
				while (!cu.isAfterLast()) {
					Log.e("crop_id", cu.getString(0));
					list.add(cu.getString(0));
					cu.moveToNext();
				}
			}
			cu.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return list;
	}

	/**
	 * Only stage 10 plots of the current farmer for the global crop and the season in preferences.
	 */
	public ArrayList<Plot> getPlotsAll() {
		openDatabase();
		ArrayList<Plot> list = new ArrayList<>();
		Cursor cu;
		try {
			String query = "select plot_id,plot_farmer_plot_id,plot_name,plot_area from plot where plot.plot_farmer_id=?" +
					" AND plot.plot_stage=10 and plot_crop_id=? and plot_season_id=?";
			cu = mDatabase.rawQuery(query, new String[]{String.valueOf(GlobalStuffs.farmer_Id), String.valueOf(GlobalStuffs.crop_id),
					pref.getString(GlobalStuffs.pref_season_id, "0")});
			Log.d("query", query + " " + cu.getCount());
			if (cu.getCount() > 0) {
				cu.moveToFirst();
				while (!cu.isAfterLast()) {
					Plot plot = new Plot();
					plot.setPlot_farmer_plot_id(cu.getString(1));
					plot.setPlot_name(cu.getString(2));
					plot.setPlot_area(cu.getDouble(3));
					list.add(plot);
					cu.moveToNext();
				}
			}
			cu.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return list;
	}

	/**
	 * Creates a local plot with stage and flag 10. plot_id is whole seconds since the epoch, so
	 * two plots added in the same second get the same plot_id. Returns true only when the insert
	 * yields a row id, never when it reports -1 or throws.
	 */
	public boolean AddPlot(Plot plot) {
		long id = System.currentTimeMillis() / 1000;

		// Built as farmerCode_cropId_userId followed directly by the milliseconds, with no
		// separator before them; for example "F12", 3, "7" and 1700000000000 give
		// "F12_3_71700000000000".
		String plot_farmer_plot_id = getFarmerCode(GlobalStuffs.farmer_Id) + "_" +
				GlobalStuffs.crop_id + "_" + pref.getString(GlobalStuffs.prefUsedId, "0") +
				System.currentTimeMillis();

		openDatabase();

		boolean status = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("plot_id", id);
			cv.put("plot_farmer_plot_id", plot_farmer_plot_id);
			cv.put("plot_farmer_id", GlobalStuffs.farmer_Id);
			cv.put("plot_name", plot.getPlot_name());
			cv.put("plot_area", plot.getPlot_area());
			cv.put("plot_crop_id", plot.getPlot_crop_id());
			cv.put("plot_stage", "10");
			cv.put("flag", "10");
			cv.put("plot_season_id", pref.getString(GlobalStuffs.pref_season_id, "0"));

			Log.e("AddPlot", cv.toString());
			if (mDatabase.insert("plot", null, cv) > -1) {
				status = true;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return status;
	}

	/**
	 * "" when the crop has no row.
	 */
	public String getPlotAreaUnit(String crop_id) {
		openDatabase();

		Cursor cursor;
		String area_unit = "";
		try {
			String query = "select crop_area_unit from crop where crop_id=?";
			cursor = mDatabase.rawQuery(query, new String[]{String.valueOf(crop_id)});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				area_unit = cursor.getString(0);
			}

			cursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return area_unit;
	}

	/**
	 * The name counts as taken only for the same farmer and crop; the same name under another crop
	 * is accepted.
	 */
	public boolean plotNameExits(String plot_name, String crop_id) {
		openDatabase();
		Cursor cu;
		boolean b = false;
		try {
			// Farmer id, crop id and the typed plot name are bound as arguments
			String query = "select plot_name from plot where plot_farmer_id=?" +
					" and plot_crop_id=? AND plot_name=?";
			cu = mDatabase.rawQuery(query, new String[]{String.valueOf(GlobalStuffs.farmer_Id), String.valueOf(crop_id), String.valueOf(plot_name)});
			if (cu.getCount() > 0) {
				b = true;
			}
			cu.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return b;
	}

	/**
	 * Crop id from preferences (or "0") put directly in front of the current milliseconds; for
	 * example crop "3" gives "31700000000000".
	 */
	public String getSyncPatchID() {
		String s = String.valueOf(System.currentTimeMillis());
		String crop_id = pref.getString(GlobalStuffs.pref_crop_id, "0");
		s = crop_id + s;
		return s;
	}

	/**
	 * Reads flagged plot rows, packs them into sync patch records in batches
	 * and marks the rows as sent.
	 */
	public boolean SyncPlot() {
		boolean status=false;
		openDatabase();
		try {
			JSONObject jobj = new JSONObject();
			JSONObject patchobj;
			JSONObject tobj = new JSONObject();;
			JSONArray patchArr;
			JSONArray tarr = new JSONArray();;
			patchArr = new JSONArray();
			String query;
			Cursor datacursor;
			query = "SELECT `id`, `plot_farmer_plot_id`, `plot_farmer_id`, `plot_area`, `plot_crop_id`, `plot_stage`, `plot_name`, `plot_address`, `plot_longitude`, `plot_latitude` FROM plot where flag='10' ";

			datacursor = mDatabase.rawQuery(query, null);

			Log.d("plot","count"+datacursor.getCount());
			Log.d("", "");
			// No flagged rows counts as success.
			if (datacursor.getCount() == 0) {
				status=true;
				datacursor.close();
				return status;
			}
			datacursor.moveToFirst();
			while (!datacursor.isAfterLast()) {
				patchobj = new JSONObject();
				// A null column is written as JSON null, because putting a Java null would drop
				// the key.
				patchobj.put("id", datacursor.getString(0) == null ? JSONObject.NULL : datacursor.getString(0));
				patchobj.put("plot_id", datacursor.getString(1) == null ? JSONObject.NULL : datacursor.getString(1));
				patchobj.put("plot_farmer_id", datacursor.getString(2) == null ? JSONObject.NULL : datacursor.getString(2));
				patchobj.put("plot_area", datacursor.getString(3) == null ? JSONObject.NULL : datacursor.getString(3));
				patchobj.put("plot_crop_id", datacursor.getString(4) == null ? JSONObject.NULL : datacursor.getString(4));
				patchobj.put("plot_stage", datacursor.getString(5) == null ? JSONObject.NULL : datacursor.getString(5));
				patchobj.put("plot_name", datacursor.getString(6) == null ? JSONObject.NULL : datacursor.getString(6));
				patchobj.put("plot_address", datacursor.getString(7) == null ? JSONObject.NULL : datacursor.getString(7));
				patchobj.put("plot_longitude", datacursor.getString(8) == null ? JSONObject.NULL : datacursor.getString(8));
				patchobj.put("plot_latitude", datacursor.getString(9) == null ? JSONObject.NULL : datacursor.getString(9));

				patchArr.put(patchobj);
				// A batch is flushed once it holds more than five rows or the last row is reached
				if (patchArr.length() > 5 || datacursor.isLast()) {
					mDatabase.beginTransaction();
					String whereidclause="";
					String[] whereArgs = new String[patchArr.length()];
					for(int k=0;k<patchArr.length();k++) {
						// The "plot_id" key holds the plot_farmer_plot_id column, so the UPDATE
						// matches on that column with one placeholder per batched row.
						whereArgs[k] = patchArr.getJSONObject(k).getString("plot_id");
						if(whereidclause.contentEquals(""))
							whereidclause = "`plot_farmer_plot_id`=?";
						else
							whereidclause += " OR `plot_farmer_plot_id`=?";
					}
					String wrhouse;
					wrhouse = "UPDATE plot set `flag`='20' where " +whereidclause+";";
					Log.e("idsql", " " + wrhouse);
					// Moving flag from 10 to 20 keeps these rows out of the next run, which
					// selects only flag 10.
					mDatabase.execSQL(wrhouse, whereArgs);

					tobj.put("table", "plot");
					tobj.put("data", patchArr);

					tarr.put(tobj);

					// Each record has the shape {"patch":[{"table":"plot","data":[...]}]}.
					jobj.put("patch", tarr);

					ContentValues contentValues = new ContentValues();
					contentValues.put("patch_no", getSyncPatchID());
					contentValues.put("patch_value", jobj.toString());
					contentValues.put("patch_status", "10");
					Log.e("patch", jobj.toString());

					Log.e("patchsql", " " + contentValues.toString());
					long patchid = mDatabase.insert("patch", null, contentValues);
					// New objects let the next record carry only the next batch.
					jobj = new JSONObject();
					tarr = new JSONArray();
					tobj = new JSONObject();
					patchArr = new JSONArray();
					if (patchid == -1) {
						status = false;
						mDatabase.endTransaction();
						Toast.makeText(mContext, "Error inserting patch plot", Toast.LENGTH_SHORT).show();
						break;
					}
					else {
						// The flag update and the patch insert commit together, and only when the
						// insert returned a row id.
						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();
						status=true;
					}
				}
				datacursor.moveToNext();
			}
			datacursor.close();
			return status;
		} catch (JSONException | SQLException | OutOfMemoryError je) {
			Log.d("plot", "JSON exception>>" + je);
			je.printStackTrace();
			return false;
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Queues every plot_area row with flag 10 as patches of up to six rows. Returns true when
	 * there was nothing to queue or the last patch was inserted, and false on an insert error or a
	 * caught exception.
	 */
	public boolean SyncPlotArea() {
		openDatabase();
		boolean isPlotAreaSyncDone = false;
		try {
			JSONObject patches = new JSONObject();
			JSONArray patchArray = new JSONArray();
			JSONObject patch;
			patch = new JSONObject();
			JSONArray dataArray = new JSONArray();

			boolean allDataSynced = false;

			Cursor csr = null;
			csr = mDatabase.rawQuery("SELECT `plot_area_id`,`plot_area_plot_id`," +
					"`plot_area_farmer_id`," +
					"`plot_areacrop_yield_category_id`," +
					"`plot_area_plot_area`," +
					"`plot_area_crop_id`," +
					"`plot_area_season_id`" +
					" FROM `plot_area` " +
					"WHERE flag=10", null);

			Log.d("plot", "count" + csr.getCount());
			Log.d("", "");
			int count = csr.getCount();
			// No pending rows counts as success, so callers can treat an empty table as already
			// synced.
			if (count == 0) {
				csr.close();
				isPlotAreaSyncDone = true;
				return true;
			}
			csr.moveToFirst();
			JSONObject plot_area = null;

			while (!csr.isAfterLast()) {
				plot_area = new JSONObject();
				// A null column is stored as JSONObject.NULL because putting a plain null would
				// remove the key, and every field should stay in the payload.
				plot_area.put("plot_area_id", (csr.getString(0) == null) ? JSONObject.NULL : csr.getString(0));
				plot_area.put("plot_area_plot_id", (csr.getString(1) == null) ?  JSONObject.NULL : (csr.getString(1)));
				plot_area.put("plot_area_farmer_id", (csr.getString(2) == null) ?  JSONObject.NULL : csr.getString(2));
				plot_area.put("plot_areacrop_yield_category_id", (csr.getString(3) == null) ? JSONObject.NULL :csr.getString(3) );
				plot_area.put("plot_area_plot_area", (csr.getString(4) == null) ?  JSONObject.NULL : csr.getString(4));
				plot_area.put("plot_area_crop_id", (csr.getString(5) == null) ?  JSONObject.NULL : csr.getString(5));
				plot_area.put("plot_area_season_id",(csr.getString(6) == null) ? JSONObject.NULL :csr.getString(6));

				dataArray.put(plot_area);

				// Flush a patch once more than five rows are collected, or at the last row
				allDataSynced = dataArray.length() > 5 || csr.isLast();

				// The batch rule flushes at six rows, so 14 pending rows become patches of 6, 6
				// and 2.
				if (allDataSynced == true) {

					String PlotAreaId = "";
					// The flag update and the patch insert share one transaction, so rows are
					// marked as queued only when their patch is committed.
					mDatabase.beginTransaction();


					for (int i = 0; i < dataArray.length(); i++) {
						if (PlotAreaId.contentEquals("")) {
							// The clause grows one OR term per row, for example `plot_area_id`='3'
							// OR `plot_area_id`='7'.
							PlotAreaId = "`plot_area_id`=" + "'" + dataArray.getJSONObject(i).getString("plot_area_id") + "'";
						} else {
							PlotAreaId = PlotAreaId + " OR " + "`plot_area_id`=" + "'" + dataArray.getJSONObject(i).getString("plot_area_id") + "'";
						}

					}

					// Flag 20 keeps these rows out of the next run's flag=10 query, so the same
					// row is not queued twice.
					String update = "UPDATE plot_area set `flag`='20' where " + PlotAreaId + ";";
					Log.e("idsql", " " + update);
					mDatabase.execSQL(update);

					patch.put("table", "plot_area");
					patch.put("data", dataArray);

					patchArray.put(patch);
					patches.put("patch", patchArray);

					ContentValues initialValues = new ContentValues();
					initialValues.put("patch_no", getSyncPatchID());
					initialValues.put("patch_value", patches.toString());
					initialValues.put("patch_status", "10");
					Log.e("patch", patches.toString());
					Log.e("patchsql", " " + initialValues.toString());
					long ret = mDatabase.insert("patch", null, initialValues);

					// Fresh containers are needed for the next batch; reusing them would append
					// this batch's rows and patch again.
					patches = new JSONObject();
					patchArray = new JSONArray();
					patch = new JSONObject();
					dataArray = new JSONArray();

					if (ret == -1) {
						mDatabase.endTransaction();
						Toast.makeText(mContext, "Error inserting patch " + "plot_area", Toast.LENGTH_SHORT).show();

						isPlotAreaSyncDone = false;
						break;
					} else {

						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();
						isPlotAreaSyncDone = true;
					}
				}
				csr.moveToNext();
			}

			csr.close();

		} catch (JSONException | SQLException | OutOfMemoryError jsex) {
			// JSON errors, SQL errors and running out of memory all end the run with false. The
			// database is still closed in the finally block.
			Log.d("plot_area", "JSON exception>>" + jsex);
			jsex.printStackTrace();
			isPlotAreaSyncDone = false;
		} finally {
			closeDatabase();
		}

		return  isPlotAreaSyncDone;
	}

	/**
	 * Queues crop_management_activity_data rows with flag 10. A row with an image becomes its own
	 * single-row patch. Other rows are batched six at a time, like plot_area.
	 */
	public boolean SyncCropManagementActivityData() {
		openDatabase();
		boolean isSyncDone = false;
		try {
			JSONObject patches = new JSONObject();
			JSONArray patchArray = new JSONArray();
			JSONObject patch;
			patch = new JSONObject();
			JSONArray dataArray = new JSONArray();



			boolean allDataSynced = false;
			String selectQuery="SELECT crop_management_activity_data_id," +
					"crop_management_activity_data_farmer_id," +
					"crop_management_activity_data_plot_id," +
					"crop_management_activity_data_crop_management_activity_id," +
					"crop_management_activity_data_choices_id," +
					"crop_management_activity_data_text_area," +
					"crop_management_activity_data_image," +
					"crop_management_activity_data_stage," +
					"crop_management_activity_data_crop_management_practice_id," +
					"batch,flag, " +
                    "crop_management_activity_data_crop_id " +
					"FROM crop_management_activity_data " +
					" where flag='10'" +
					// Rows with an image come first, so the last row read flushes the batch
					// of the others.
					" ORDER BY crop_management_activity_data_image IS NULL";
			Cursor csr = null;
			csr = mDatabase.rawQuery(selectQuery, null);
			Log.d("crop_management_acti", "count" + csr.getCount());
			int count = csr.getCount();
			if (count == 0) {
				csr.close();
				isSyncDone = true;
				return true;
			}
			csr.moveToFirst();
			JSONObject crop_management_activity_data = null;

			while (!csr.isAfterLast()) {
				crop_management_activity_data = new JSONObject();

				crop_management_activity_data.put("crop_management_activity_data_id", (csr.getString(0) == null) ? JSONObject.NULL : csr.getString(0));
				crop_management_activity_data.put("crop_management_activity_data_farmer_id", (csr.getString(1) == null) ? JSONObject.NULL : csr.getString(1));
				crop_management_activity_data.put("crop_management_activity_data_plot_id", (csr.getString(2) == null) ? JSONObject.NULL : csr.getString(2));
				crop_management_activity_data.put("crop_management_activity_data_crop_management_activity_id", (csr.getString(3) == null) ? JSONObject.NULL : csr.getString(3));
				crop_management_activity_data.put("crop_management_activity_data_choices_id", (csr.getString(4) == null) ? JSONObject.NULL : csr.getString(4));
				crop_management_activity_data.put("crop_management_activity_data_text_area", (csr.getString(5) == null) ? JSONObject.NULL : csr.getString(5));
				crop_management_activity_data.put("crop_management_activity_data_image", (csr.getString(6) == null) ? JSONObject.NULL : csr.getString(6));
				crop_management_activity_data.put("crop_management_activity_data_stage", (csr.getString(7) == null) ? JSONObject.NULL : csr.getString(7));
				crop_management_activity_data.put("crop_management_activity_data_crop_management_practice_id", (csr.getString(8) == null) ? JSONObject.NULL : csr.getString(8));
				// The batch is sent as a JSON number, while the other fields are sent as strings.
				crop_management_activity_data.put("crop_management_activity_data_batch",csr.getInt(9));
				crop_management_activity_data.put("crop_management_activity_data_crop_id", (csr.getString(11) == null) ? JSONObject.NULL : csr.getString(11));
				String image=csr.getString(6);

				if(image!=null) {
					// Rows with an image go out as a patch of their own
					mDatabase.beginTransaction();
					// The image row is wrapped in the same table/data/patch structure as a batch,
					// but holds only this row.
					JSONArray imageDataArray = new JSONArray();
					imageDataArray.put(crop_management_activity_data);
					JSONObject imagePatch = new JSONObject();
					imagePatch.put("table", "crop_management_activity_data");
					imagePatch.put("data", imageDataArray);
					JSONArray imagePatchArray = new JSONArray();
					imagePatchArray.put(imagePatch);
					JSONObject imagePatches = new JSONObject();
					imagePatches.put("patch", imagePatchArray);
					ContentValues initialValues = new ContentValues();
					initialValues.put("patch_no", getSyncPatchID());
					initialValues.put("patch_value", imagePatches.toString());
					// The picture name is kept in its own column next to the JSON, so the image
					// can be matched to its patch.
					initialValues.put("patch_picture_name", image);
					initialValues.put("patch_status", "10");
					Log.e("patchsql", " " + initialValues.toString());
					long ret = mDatabase.insert("patch", null, initialValues);
					if(ret != -1)
					{
						// Here the row is flagged only after its patch insert has succeeded,
						// inside the same transaction.
						String update="UPDATE crop_management_activity_data SET `flag`='20' WHERE `crop_management_activity_data_id`="+crop_management_activity_data.getString("crop_management_activity_data_id")+";";
						mDatabase.execSQL(update);
						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();
						isSyncDone = true;
					}
					else
					{
						mDatabase.endTransaction();
						Toast.makeText(mContext,"Inserting to patch table error, " +"Crop Management Activity Data", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					dataArray.put(crop_management_activity_data);
					// Flush a patch once more than five rows are collected, or at the last row
					allDataSynced = dataArray.length() > 5 || csr.isLast();

					// The batch rule only counts rows without images, so image rows never add to
					// dataArray's length.
					if (allDataSynced == true) {
						mDatabase.beginTransaction();
						String crop_management_activity_data_id = "";

						for (int i = 0; i < dataArray.length(); i++) {
							if (crop_management_activity_data_id.contentEquals("")) {
								crop_management_activity_data_id = "`crop_management_activity_data_id`=" + "'" + dataArray.getJSONObject(i).getString("crop_management_activity_data_id") + "'";
							} else {
								crop_management_activity_data_id = crop_management_activity_data_id + " OR " + "`crop_management_activity_data_id`=" + "'" + dataArray.getJSONObject(i).getString("crop_management_activity_data_id") + "'";
							}
						}

						String update = "UPDATE crop_management_activity_data  set `flag`='20' where " + crop_management_activity_data_id + ";";
						Log.e("idsql", " " + update);
						mDatabase.execSQL(update);

						patch.put("table", "crop_management_activity_data");
						patch.put("data", dataArray);

						patchArray.put(patch);
						patches.put("patch", patchArray);

						ContentValues initialValues = new ContentValues();
						initialValues.put("patch_no", getSyncPatchID());
						initialValues.put("patch_value", patches.toString());
						initialValues.put("patch_status", "10");
						Log.e("patch", patches.toString());
						Log.e("patchsql", " " + initialValues.toString());
						long ret = mDatabase.insert("patch", null, initialValues);

						// Fresh containers are needed for the next batch; reusing them would
						// append this batch's rows and patch again.
						patches = new JSONObject();
						patchArray = new JSONArray();
						patch = new JSONObject();
						dataArray = new JSONArray();

						if (ret == -1) {
							mDatabase.endTransaction();
							Toast.makeText(mContext, "Error inserting " + "crop_management_activity_data", Toast.LENGTH_SHORT).show();

							isSyncDone = false;
							break;
						} else {
							mDatabase.setTransactionSuccessful();
							mDatabase.endTransaction();
							isSyncDone = true;
						}
					}

				}
				csr.moveToNext();
			}
			csr.close();
		} catch (JSONException | SQLException | OutOfMemoryError jsex) {
			Log.d("plot", "JSON exception>>" + jsex);
			jsex.printStackTrace();
			isSyncDone=false;
		} finally {
			closeDatabase();
		}

		return isSyncDone;
	}

	/**
	 * Queues unsent germination rows (flag '10') for the selected crop as patch records and marks
	 * them sent (flag '20'). Returns true when there is nothing to send.
	 */
	public boolean SyncDoG() {
		openDatabase();
		Object String_DoG_Id;
		Object String_DoG_Plot_Id;
		Object String_DoG_Farmer_Id;
		Object String_DoG_Date;
		Object String_DoG_Crop_Id;
		try {
			JSONObject patchdetails = new JSONObject();
			JSONArray data1 = new JSONArray();
			JSONObject patch = new JSONObject();
			JSONArray rows = new JSONArray();

			String selectQuery = "SELECT date_of_germination_id, date_of_germination_plot_id,"
					+ "date_of_germination_farmer_id, date_of_germination_date, date_of_germination_crop_id FROM date_of_germination where flag='10' "
					+ " AND date_of_germination_crop_id =?";
			Cursor c = mDatabase.rawQuery(selectQuery,
					new String[] { pref.getString(GlobalStuffs.pref_crop_id, "0") });
			Log.d("DOG", "count" +c.getCount());

			Log.d("", "");
			if (c.getCount() == 0) {
				c.close();
				return true;
			}
			c.moveToFirst();

			boolean inserted = false;
			while (!c.isAfterLast()) {
				JSONObject props = new JSONObject();

				// JSONObject.NULL keeps the key in the payload; putting a Java null would drop the
				// key.
				String_DoG_Id = c.getString(0) == null ? JSONObject.NULL : c.getString(0);
				props.put("id", String_DoG_Id);
				String_DoG_Plot_Id = c.getString(1) == null ? JSONObject.NULL : c.getString(1);
				props.put("date_of_germination_plot_id", String_DoG_Plot_Id);
				String_DoG_Farmer_Id = c.getString(2) == null ? JSONObject.NULL : c.getString(2);
				props.put("date_of_germination_farmer_id", String_DoG_Farmer_Id);
				String_DoG_Date = c.getString(3) == null ? JSONObject.NULL : c.getString(3);
				props.put("date_of_germination_date", String_DoG_Date);
				String_DoG_Crop_Id = c.getString(4) == null ? JSONObject.NULL : c.getString(4);
				props.put("date_of_germination_crop_id", String_DoG_Crop_Id);

				rows.put(props);
				// Rows are sent in batches; flush when the batch is full or on the last row
				if (rows.length() > 5 || c.isLast()) {
					// The size check runs after the put, so a batch flushes at six rows: 14 rows
					// give batches of 6, 6 and 2.
					String idsql ="";
					// The flag update and the patch insert share one transaction, so rows are
					// marked '20' only when their patch is committed.
					mDatabase.beginTransaction();
					for (int j = 0; j < rows.length(); j++) {
						if (idsql.contentEquals(""))
							idsql = "`date_of_germination_id`='"
									+ rows.getJSONObject(j).getString("id")
									+ "'";
						else
							idsql += " OR "
									+ "`date_of_germination_id`='"
									+ rows.getJSONObject(j).getString("id")
									+ "'";
					}

					String SQLUpdate_SyncStatus = "UPDATE date_of_germination set `flag`='20' where "
							+ idsql + ";";

					Log.e("idsql", " " + SQLUpdate_SyncStatus);

					mDatabase.execSQL(SQLUpdate_SyncStatus);

					patch.put("table", "date_of_germination");
					patch.put("data", rows);
					data1.put(patch);
					patchdetails.put("patch", data1);
					ContentValues cv = new ContentValues();
					cv.put("patch_no", getSyncPatchID());
					cv.put("patch_value", patchdetails.toString());
					cv.put("patch_status", "10");
					Log.e("patch", patchdetails.toString());
					Log.e("patchsql", " " + cv.toString());
					long result = mDatabase.insert("patch", null, cv);

					// Fresh containers keep each patch to its own batch instead of piling up
					// earlier batches.
					patchdetails = new JSONObject();
					data1 = new JSONArray();
					patch = new JSONObject();
					rows = new JSONArray();

					if (result == -1) {
						mDatabase.endTransaction();
						Toast.makeText(mContext,
								"Error inserting patch plot", 0).show();
						inserted = false;
						break;
					}
					mDatabase.setTransactionSuccessful();
					mDatabase.endTransaction();
					inserted = true;
				}
				c.moveToNext();
			}

			c.close();
			// True only if every batch inserted, since the first failure breaks with false.
			return inserted;

		} catch (JSONException | SQLException | OutOfMemoryError je) {
			Log.d("plot", "JSON exception>>" + je);
			je.printStackTrace();
			return false;
		} finally {
			// Runs on every exit, including the early empty-result return.
			closeDatabase();
		}
	}

	/**
	 * Inserts the records of the pest_disease_alert table that are not yet synced for the current crop
	 * into the patch table. Records with a picture get a patch of their own, the others are sent in batches.
	 * @return true if there was nothing to sync or the last patch was inserted, else false
	 */
	public boolean SyncPestDiseaseAlert()
	{
		openDatabase();
		
		try {
			JSONObject json_all = new JSONObject();
			JSONArray jsonArray_value = new JSONArray();
			JSONObject json_value = new JSONObject();
			JSONArray jsonArray_data = new JSONArray();
			
			String SQL_SELECT_TABLE = "SELECT pest_disease_alert_id," +
			"pest_disease_alert_plot_id," +
			"pest_disease_alert_date," +
			"pest_disease_alert_crop_pest_disease_id," +
			"pest_disease_alert_area_affected," +
			"pest_disease_alert_observation," +
			"pest_disease_alert_escalate," +
			"pest_disease_alert_image," +
			"pest_disease_alert_disease_other,"+
			"pest_disease_alert_farmer_id,"+
			"flag," +
			"pest_disease_alert_crop_id "+
			"FROM pest_disease_alert "+
			"  where flag='10' " +
			" AND pest_disease_alert_crop_id =?" +
			// Rows with a picture come first, so the last row read flushes the batch of the others.
			" ORDER BY pest_disease_alert_image IS NULL";
			// Only rows flagged '10' for the crop id stored in preferences are read. If no crop id
			// is stored, "0" is used.
			Cursor cur_table = mDatabase.rawQuery(SQL_SELECT_TABLE,
					new String[]{pref.getString(GlobalStuffs.pref_crop_id, "0")});
			
			Log.d("plot", "count"+ cur_table.getCount() );
			// Nothing to sync counts as success. The finally block still closes the database.
			if(cur_table.getCount() == 0) {
				cur_table.close();
				return true;
			}
			else
			{
				cur_table.moveToFirst();
			
				// Holds the result of the most recent patch insert only, so an earlier failure is
				// overwritten by a later success.
				int Status_Flag =0;
				while(!cur_table.isAfterLast())
				{
					// Convert each row to JSONObject
					JSONObject json_data = new JSONObject();
					// JSONObject.NULL keeps the key in the JSON with a null value, because putting
					// a Java null would drop the key.
					json_data.put("id", cur_table.getString(0) == null ? JSONObject.NULL : cur_table.getString(0));
					json_data.put("pest_disease_alert_plot_id", cur_table.getString(1) == null ? JSONObject.NULL : cur_table.getString(1));
					json_data.put("pest_disease_alert_date", cur_table.getString(2) == null ? JSONObject.NULL : cur_table.getString(2));
					json_data.put("pest_disease_alert_crop_pest_disease_id", cur_table.getString(3) == null ? JSONObject.NULL : cur_table.getString(3));
					json_data.put("pest_disease_alert_area_affected", cur_table.getString(4) == null ? JSONObject.NULL : cur_table.getString(4));
					json_data.put("pest_disease_alert_observation", cur_table.getString(5) == null ? JSONObject.NULL : cur_table.getString(5));
					json_data.put("pest_disease_alert_escalate", cur_table.getString(6) == null ? JSONObject.NULL : cur_table.getString(6));
					json_data.put("pest_disease_alert_image", cur_table.getString(7) == null ? JSONObject.NULL : cur_table.getString(7));
					// The JSON key differs from the column name pest_disease_alert_disease_other.
					json_data.put("pest_disease_alert_crop_pest_disease_other", cur_table.getString(8) == null ? JSONObject.NULL : cur_table.getString(8));
					json_data.put("pest_disease_alert_farmer_id", cur_table.getString(9) == null ? JSONObject.NULL : cur_table.getString(9));
					// Column 10 (flag) is not sent.
					json_data.put("pest_disease_alert_crop_id", cur_table.getString(11) == null ? JSONObject.NULL : cur_table.getString(11));

					String imgeName = cur_table.getString(7);
					
					// A record with a picture is never added to the batch. Its patch also stores
					// the picture name.
					if(imgeName!=null)
					{
						// A record with a picture gets a patch of its own
						mDatabase.beginTransaction();
						
						JSONArray jsonArray_picture_data = new JSONArray();
					
						jsonArray_picture_data.put(json_data);
						
						JSONObject json_picture_value = new JSONObject();
					
						json_picture_value.put("table", "pest_disease_alert");	
						json_picture_value.put("data", jsonArray_picture_data);
						
						JSONArray jsonArray_picture_value = new JSONArray();
					
						jsonArray_picture_value.put(json_picture_value);

						JSONObject json_picture_all = new JSONObject();
						json_picture_all.put("patch", jsonArray_picture_value);
					
						// Building the content values
						ContentValues content_values = new ContentValues();
		
						content_values.put("patch_no", getSyncPatchID());
						content_values.put("patch_value", json_picture_all.toString());
						content_values.put("patch_picture_name", imgeName);
						content_values.put("patch_status", "10");

						Log.e("patchsql"," "+content_values.toString());
	
						long ret_pk = mDatabase.insert("patch", null, content_values);
						
						if(ret_pk != -1)
						{
							// The flag is set to '20' only when the patch row was inserted, in the
							// same transaction, so a record is never marked sent without a patch.
							String SQL_UPDATE_TABLE_PLOT = "UPDATE pest_disease_alert SET `flag`='20' WHERE `pest_disease_alert_id`="+
							json_data.getString("id")+";";
							mDatabase.execSQL(SQL_UPDATE_TABLE_PLOT);
							mDatabase.setTransactionSuccessful();
							mDatabase.endTransaction();
							Status_Flag=1;
						}
						else
						{
							// Ending without setTransactionSuccessful rolls back. The record stays
							// at '10' and the loop goes on to the next row.
							mDatabase.endTransaction();
							Toast.makeText(mContext, "Inserting to patch table error, pest_disease_alert", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						jsonArray_data.put(json_data);
						
						// Records without a picture are sent once more than five are collected or the last row is reached
						if(jsonArray_data.length() > 5 || cur_table.isLast())
						{
							mDatabase.beginTransaction();
							String idsql="";
							for(int i=0;i<jsonArray_data.length();i++)
							{
							if(idsql.contentEquals(""))
							 idsql="`pest_disease_alert_id`='"+jsonArray_data.getJSONObject(i).getString("id")+"'";
							 else
							 idsql=idsql+" OR `pest_disease_alert_id`='"+jsonArray_data.getJSONObject(i).getString("id")+"'";
							}
							// This update runs before the insert but inside the transaction, so a
							// failed insert rolls it back.
							String sql_update_patch="UPDATE pest_disease_alert set `flag`='20' where "+idsql+";";
							Log.e("idsql"," "+sql_update_patch);
							mDatabase.execSQL(sql_update_patch);	
							
			
							json_value = new JSONObject();
			
							json_value.put("table", "pest_disease_alert");	
							json_value.put("data", jsonArray_data);
		
							jsonArray_value = new JSONArray();
				
							jsonArray_value.put(json_value);
	
							json_all = new JSONObject();
							json_all.put("patch", jsonArray_value);
			
							// Building the content values
							ContentValues content_values = new ContentValues();
			
							content_values.put("patch_no", getSyncPatchID());
							content_values.put("patch_value", json_all.toString());
							content_values.put("patch_status", "10");

							Log.e("patch",json_all.toString());
							Log.e("patchsql"," "+content_values.toString());

							long ret_pk = mDatabase.insert("patch", null, content_values);
			
							// The batch is cleared whether or not the insert worked. On failure
							// the rolled-back rows remain '10' for a later sync.
							jsonArray_data = new JSONArray();
							json_value = new JSONObject();
							json_all = new JSONObject();
							if(ret_pk != -1)
							{
								mDatabase.setTransactionSuccessful();
								mDatabase.endTransaction();
								Status_Flag=1;
							}
							else
							{
								Status_Flag=0;
								mDatabase.endTransaction();
								
								Toast.makeText(mContext, "Error inserting patch pest_disease_alert", Toast.LENGTH_SHORT).show();
								// A failed batch insert stops the whole loop, unlike a failed
								// picture patch.
								break;
							}
						}
					
					}
					cur_table.moveToNext();
				}
			
				cur_table.close();
				
				if(Status_Flag==1)
					return true;
				else
					return false;
			}
		} 
		catch (JSONException | SQLException | OutOfMemoryError e) 
		{
			Log.d("plot", "JSON exception>>"+e);
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Runs on every return path, including the early return for an empty result.
			closeDatabase();
		}

	}	

    /**
     * Returns true when no row is pending or every batch was stored as a patch, false when a patch
     * insert fails or an exception is caught.
     */
    public boolean SyncPlotCultivatedArea() {
        openDatabase();
        try {
            JSONObject patchobj = new JSONObject();
            JSONArray patcharray = new JSONArray();
            JSONObject tableobj = new JSONObject();
            JSONArray rowArray = new JSONArray();
            // Only rows still at flag '10' are read, so rows already moved to '20' are never
            // queued again.
            Cursor queryall = this.mDatabase.rawQuery("SELECT id,plot_cultivated_plot_id,plot_cultivated_area,plot_cultivated_farmer_id,flag FROM plot_cultivated_area where flag='10' ", null);
            Log.d("SyncPlotCultivatedArea", "count" + queryall.getCount());
            // An empty result counts as success, since nothing is left to queue.
            if (queryall.getCount() == 0) {
                queryall.close();
                return true;
            }
            queryall.moveToFirst();
            boolean result = false;
            while (!queryall.isAfterLast()) {
                JSONObject row = new JSONObject();
                // An SQL NULL becomes JSONObject.NULL so the key still appears in the row.
                row.put("id", queryall.getString(0) == null ? JSONObject.NULL : queryall.getString(0));
                row.put("plot_cultivated_plot_id", queryall.getString(1) == null ? JSONObject.NULL : queryall.getString(1));
                row.put("plot_cultivated_area", queryall.getString(2) == null ? JSONObject.NULL : queryall.getString(2));
                row.put("plot_cultivated_farmer_id", queryall.getString(3) == null ? JSONObject.NULL : queryall.getString(3));
                rowArray.put(row);
                // Rows are stored as patches in batches of six, the remainder with the last row
                if (rowArray.length() > 5 || queryall.isLast()) {
                    String idForUpdate = "";
                    // The flag update and the patch insert share one transaction, which is marked
                    // successful only after the insert returns a row id.
                    this.mDatabase.beginTransaction();
                    for (int i = 0; i < rowArray.length(); i++) {
                        // Builds one OR clause over the batch, e.g. ids 3 and 4 give "`id`='3' OR
                        // `id`='4'".
                        idForUpdate = idForUpdate.contentEquals("") ? "`id`='" + rowArray.getJSONObject(i).getString("id") + "'" : idForUpdate + " OR `id`='" + rowArray.getJSONObject(i).getString("id") + "'";
                    }
                    String idForUpdate2 = "UPDATE plot_cultivated_area set `flag`='20' where " + idForUpdate + ";";
                    Log.e("idsql", " " + idForUpdate2);
                    this.mDatabase.execSQL(idForUpdate2);
                    tableobj.put("table", "plot_cultivated_area");
                    tableobj.put("data", rowArray);
                    patcharray.put(tableobj);
                    patchobj.put("patch", patcharray);
                    ContentValues cv = new ContentValues();
                    // Each batch gets its own patch number, so 14 pending rows produce three
                    // patches holding 6, 6 and 2 rows.
                    cv.put("patch_no", getSyncPatchID());
                    cv.put("patch_value", patchobj.toString());
                    cv.put("patch_status", "10");
                    Log.e("patch", patchobj.toString());
                    Log.e("patchsql", " " + cv.toString());
                    long id = this.mDatabase.insert("patch", null, cv);
                    // The builders are reset after every batch so each patch carries one table
                    // entry with only that batch's rows.
                    patchobj = new JSONObject();
                    patcharray = new JSONArray();
                    tableobj = new JSONObject();
                    rowArray = new JSONArray();
                    // SQLiteDatabase.insert returns -1 when the row could not be inserted.
                    if (id == -1) {
                        Context context = this.mContext;
                        StringBuilder sb = new StringBuilder();
                        sb.append("Error inserting patch ");
                        sb.append("plot_cultivated_area");
                        this.mDatabase.endTransaction();
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(context, sb.toString(), 0).show();
                        result = false;
                        break;
                    }
                    this.mDatabase.setTransactionSuccessful();
                    this.mDatabase.endTransaction();
                    result = true;
                }
                queryall.moveToNext();
            }
            queryall.close();
            // Holds the outcome of the last stored batch.
            return result;
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" plot_cultivated_area", "exception>>" + e);
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including the early return for an empty result.
            closeDatabase();
        }
    }

    /**
     * Same batching as SyncPlotCultivatedArea, for pending plot_geo rows; returns true on no
     * pending rows or all batches stored, false on a failed insert or caught exception.
     */
    public boolean SyncPlotGeo() {
        openDatabase();
        try {
            JSONObject patchobj = new JSONObject();
            JSONArray patcharray = new JSONArray();
            JSONObject tableobj = new JSONObject();
            JSONArray rowArray = new JSONArray();
            // Latitude and longitude are read as strings, so they go into the patch as text.
            Cursor queryall = this.mDatabase.rawQuery("SELECT id,plot_geo_plot_id,plot_geo_farmer_id,plot_geo_latitude,plot_geo_longitude,flag  FROM plot_geo where flag='10' ", null);
            Log.d(" plot_geo", "count" + queryall.getCount());
            if (queryall.getCount() == 0) {
                queryall.close();
                return true;
            }
            queryall.moveToFirst();
            boolean result = false;
            while (!queryall.isAfterLast()) {
                JSONObject row = new JSONObject();
                row.put("id", queryall.getString(0) == null ? JSONObject.NULL : queryall.getString(0));
                row.put("plot_geo_plot_id", queryall.getString(1) == null ? JSONObject.NULL : queryall.getString(1));
                row.put("plot_geo_farmer_id", queryall.getString(2) == null ? JSONObject.NULL : queryall.getString(2));
                row.put("plot_geo_latitude", queryall.getString(3) == null ? JSONObject.NULL : queryall.getString(3));
                row.put("plot_geo_longitude", queryall.getString(4) == null ? JSONObject.NULL : queryall.getString(4));
                rowArray.put(row);
                // Rows are stored as patches in batches of six, the remainder with the last row
                if (rowArray.length() > 5 || queryall.isLast()) {
                    String idForUpdate = "";
                    this.mDatabase.beginTransaction();
                    for (int i = 0; i < rowArray.length(); i++) {
                        idForUpdate = idForUpdate.contentEquals("") ? "`id`='" + rowArray.getJSONObject(i).getString("id") + "'" : idForUpdate + " OR `id`='" + rowArray.getJSONObject(i).getString("id") + "'";
                    }
                    String idForUpdate2 = "UPDATE plot_geo set `flag`='20' where " + idForUpdate + ";";
                    Log.e("idsql", " " + idForUpdate2);
                    this.mDatabase.execSQL(idForUpdate2);
                    tableobj.put("table", "plot_geo");
                    tableobj.put("data", rowArray);
                    patcharray.put(tableobj);
                    patchobj.put("patch", patcharray);
                    ContentValues cv = new ContentValues();
                    cv.put("patch_no", getSyncPatchID());
                    cv.put("patch_value", patchobj.toString());
                    cv.put("patch_status", "10");
                    Log.e("patch", patchobj.toString());
                    Log.e("patchsql", " " + cv.toString());
                    long id = this.mDatabase.insert("patch", null, cv);
                    patchobj = new JSONObject();
                    patcharray = new JSONArray();
                    tableobj = new JSONObject();
                    rowArray = new JSONArray();
                    if (id == -1) {
                        Context context = this.mContext;
                        StringBuilder sb = new StringBuilder();
                        sb.append("Error inserting patch ");
                        sb.append("plot_geo");
                        this.mDatabase.endTransaction();
                        Toast.makeText(context, sb.toString(), 0).show();
                        result = false;
                        break;
                    }
                    this.mDatabase.setTransactionSuccessful();
                    this.mDatabase.endTransaction();
                    result = true;
                }
                queryall.moveToNext();
            }
            queryall.close();
            return result;
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" plot_geo", "exception>>" + e);
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
    }

/**
 * Returns true when there is nothing to send or every batch was committed. Returns false when a
 * patch insert fails or a JSON, SQL or out-of-memory error is caught.
 */
public boolean SyncFarmer() {

    openDatabase();
    boolean isActivity = false;

    try {
        JSONObject wholePatch = new JSONObject();
        JSONArray allTablesArray = new JSONArray();

        JSONObject onePatchInfo = new JSONObject();
        JSONArray dataInItsTable = new JSONArray();

        String patchName = "farmer";

            Cursor theCursor = mDatabase.rawQuery("SELECT id,farmer_id,farmer_picture,flag  FROM farmer  where (flag='10')", null);

            Log.d(" " + patchName, "count" + theCursor.getCount());
            // No pending rows counts as success; returning inside try still runs closeDatabase()
            // in finally.
            if (theCursor.getCount() == 0) {
                theCursor.close();
                return true;

            } else {
                theCursor.moveToFirst();

                while (!theCursor.isAfterLast()) {
                    JSONObject everyEntryOfFullTable = new JSONObject();


                    // Null columns are stored as JSONObject.NULL so the key stays in the JSON with
                    // a null value rather than being dropped.
                    everyEntryOfFullTable.put("id", theCursor.getString(0) == null ? JSONObject.NULL : theCursor.getString(0));
                    everyEntryOfFullTable.put("farmer_id", theCursor.getString(1) == null ? JSONObject.NULL : theCursor.getString(1));
                    everyEntryOfFullTable.put("farmer_picture",
                            theCursor.getString(2) == null ? JSONObject.NULL : getImageInString(theCursor.getString(2)));

                    dataInItsTable.put(everyEntryOfFullTable);
                    // rows are sent in batches of six, plus whatever is left at the last row
                    if (dataInItsTable.length() > 5 || theCursor.isLast()) {
                        //Now putting this patch to the database
                        mDatabase.beginTransaction();
                        String updateQuery = "";
                        // Builds one WHERE clause for the whole batch, e.g. `id`='3' OR `id`='7'
                        // OR `id`='9'.
                        for(int y=0;y<dataInItsTable.length();y++) {

                            if (updateQuery.contentEquals("")) {
                                String rowI = "`id`='" + (dataInItsTable.getJSONObject(y).getString("id")) + "'";
                                updateQuery = rowI;
                            } else {
                                String rowI = "`id`='" + (dataInItsTable.getJSONObject(y).getString("id")) + "'";
                                updateQuery = updateQuery + " OR " + rowI;
                            }
                        }
                        // The flag update and the patch insert share one transaction, so rows
                        // become '20' only if their patch row is committed.
                        String finalUpdateQuery = "UPDATE " + "farmer" + " set `flag`='" + "20" + "' where " + updateQuery + ";";
                        Log.e("idsql", " " + finalUpdateQuery.toString());
                        mDatabase.execSQL(finalUpdateQuery);




                        onePatchInfo.put("table", "farmer");
                        onePatchInfo.put("data", dataInItsTable);
                        allTablesArray.put(onePatchInfo);
                        // Payload shape is {"patch":[{"table":"farmer","data":[...rows...]}]}.
                        wholePatch.put("patch", allTablesArray);

                        ContentValues patchEntryValues = new ContentValues();
                        // Every batch gets its own patch number; 14 pending rows give three patch
                        // rows holding 6, 6 and 2 rows.
                        patchEntryValues.put("patch_no", getSyncPatchID());
                        patchEntryValues.put("patch_value", wholePatch.toString());
                        patchEntryValues.put("patch_status", "10");
                        Log.e("patch", wholePatch.toString());
                        Log.e("patchsql", " " + patchEntryValues.toString());
                        long inPatch = mDatabase.insert("patch", null, patchEntryValues);
                        // The payload was already copied out by toString(), so the accumulators
                        // can be cleared before the insert result is checked.
                        wholePatch = new JSONObject();
                        allTablesArray = new JSONArray();

                        onePatchInfo = new JSONObject();
                        dataInItsTable = new JSONArray();

                        if (inPatch == -1) {
                            mDatabase.endTransaction();
                            Toast.makeText(mContext, "Error inserting patch " + patchName, Toast.LENGTH_SHORT).show();
                            theCursor.close();
                            return false;
                        }
                        //transaction committing
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    }
                    theCursor.moveToNext();}
                theCursor.close();
                    }

        // Reached only after every batch has been committed.
        isActivity = true;

    }  catch (JSONException | SQLException | OutOfMemoryError exception) {
        android.util.Log.d(" " + "farmer", "exception>>" + exception);
        exception.printStackTrace();
    }
    finally {
        closeDatabase();
    }
    return isActivity;

}

    /**
     * Sends picture rows one per patch. The patch row also records the file name in
     * patch_picture_name.
     */
    public boolean SyncFarmerPic() {

        openDatabase();
        boolean isActivity = false;

        try {
            JSONObject wholePatch = new JSONObject();
            JSONArray allTablesArray = new JSONArray();

            JSONObject onePatchInfo = new JSONObject();
            JSONArray dataInItsTable = new JSONArray();

            String patchName = "farmer";

            Cursor theCursor = mDatabase.rawQuery("SELECT id,picture_referance_id,picture_name,flag  FROM picture  where flag='10'", null);

            Log.d(" " + patchName, "count" + theCursor.getCount());
            if (theCursor.getCount() == 0) {
                theCursor.close();
                return true;

            } else {
                theCursor.moveToFirst();

                while (!theCursor.isAfterLast()) {
                    JSONObject everyEntryOfFullTable = new JSONObject();


                    everyEntryOfFullTable.put("id", theCursor.getString(0) == null ? JSONObject.NULL : theCursor.getString(0));
                    everyEntryOfFullTable.put("farmer_id", theCursor.getString(1) == null ? JSONObject.NULL : theCursor.getString(1));
                    // The picture columns are sent under the farmer_id and farmer_picture keys.
                    // The name is sent as stored, unlike SyncFarmer, which sends
                    // getImageInString() of it.
                    everyEntryOfFullTable.put("farmer_picture",
                            theCursor.getString(2) == null ? JSONObject.NULL : theCursor.getString(2));
                    String pictureName = theCursor.getString(2) == null ? null : theCursor.getString(2);

                    dataInItsTable.put(everyEntryOfFullTable);
                        // each picture goes into a patch of its own
                        mDatabase.beginTransaction();
                        // Index 0 is the only entry, because the array is cleared after every row.
                        String updateQuery = "`id`='" + (dataInItsTable.getJSONObject(0).getString("id")) + "'";
                        String finalUpdateQuery = "UPDATE " + "picture" + " set `flag`='" + "20" + "' where " + updateQuery + ";";
                        Log.e("idsql", " " + finalUpdateQuery.toString());
                        mDatabase.execSQL(finalUpdateQuery);




                        // This payload is also labelled "farmer", though the rows come from the
                        // picture table.
                        onePatchInfo.put("table", "farmer");
                        onePatchInfo.put("data", dataInItsTable);
                        allTablesArray.put(onePatchInfo);
                        wholePatch.put("patch", allTablesArray);

                        ContentValues patchEntryValues = new ContentValues();
                        patchEntryValues.put("patch_no", getSyncPatchID());
                        patchEntryValues.put("patch_value", wholePatch.toString());
                        patchEntryValues.put("patch_picture_name", pictureName);
                        patchEntryValues.put("patch_status", "10");
                        Log.e("patch", wholePatch.toString());
                        Log.e("patchsql", " " + patchEntryValues.toString());
                        long inPatch = mDatabase.insert("patch", null, patchEntryValues);
                        wholePatch = new JSONObject();
                        allTablesArray = new JSONArray();

                        onePatchInfo = new JSONObject();
                        dataInItsTable = new JSONArray();

                        if (inPatch == -1) {
                            mDatabase.endTransaction();
                            Toast.makeText(mContext, "Error inserting patch " + patchName, Toast.LENGTH_SHORT).show();
                            theCursor.close();
                            return false;
                        }
                        //transaction committing
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    theCursor.moveToNext();
                }
                theCursor.close();


            // Set only when rows existed; the empty case has already returned true above.
            isActivity = true;
            }

            }  catch (JSONException | SQLException | OutOfMemoryError exception) {
                android.util.Log.d(" " + "farmer", "exception>>" + exception);
            // Unlike the other sync methods, this one also shows a Toast when an exception is
            // caught.
            Toast.makeText(mContext, "Error farmer pic", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();
            }
            finally {
                closeDatabase();
            }
            return isActivity;

    }

    /**
     * Same batching as SyncFarmer, keyed on harvest_id. All six columns are copied as text, with
     * JSON null for null columns.
     */
    public boolean SyncHarvest() {

    openDatabase();
    boolean isActivity = false;

    try {
        JSONObject wholePatch = new JSONObject();
        JSONArray allTablesArray = new JSONArray();

        JSONObject onePatchInfo = new JSONObject();
        JSONArray dataInItsTable = new JSONArray();

        String patchName = "harvest";

        Cursor theCursor = mDatabase.rawQuery("SELECT harvest_id,harvest_farmer_id,harvest_plot_id,harvest_date,harvest_php_implemented,harvest_crop_id, flag " +
                "FROM harvest where flag='" + "10" + "'", null);

        Log.d(" " + patchName, "count" + theCursor.getCount());
        if (theCursor.getCount() == 0) {
            theCursor.close();
            return true;
        } else {
            theCursor.moveToFirst();

            while (!theCursor.isAfterLast()) {
                JSONObject everyEntryOfFullTable = new JSONObject();


                everyEntryOfFullTable.put("harvest_id", theCursor.getString(0) == null ? JSONObject.NULL : theCursor.getString(0));
                everyEntryOfFullTable.put("harvest_farmer_id", theCursor.getString(1) == null ? JSONObject.NULL : theCursor.getString(1));
                everyEntryOfFullTable.put("harvest_plot_id",
                        theCursor.getString(2) == null ? JSONObject.NULL : theCursor.getString(2));
                everyEntryOfFullTable.put("harvest_date",
                        theCursor.getString(3) == null ? JSONObject.NULL : theCursor.getString(3));
                everyEntryOfFullTable.put("harvest_php_implemented",
                        theCursor.getString(4) == null ? JSONObject.NULL : theCursor.getString(4));
                everyEntryOfFullTable.put("harvest_crop_id",
                        theCursor.getString(5) == null ? JSONObject.NULL : theCursor.getString(5));



                dataInItsTable.put(everyEntryOfFullTable);
                // rows are sent in batches of six, plus whatever is left at the last row
                if (dataInItsTable.length() > 5 || theCursor.isLast()) {
                    //Now putting this patch to the database
                    mDatabase.beginTransaction();
                    String updateQuery = "";
                    for(int y=0;y<dataInItsTable.length();y++) {

                        if (updateQuery.contentEquals("")) {
                            String rowI = "`harvest_id`='" + (dataInItsTable.getJSONObject(y).getString("harvest_id")) + "'";
                            updateQuery = rowI;
                        } else {
                            String rowI = "`harvest_id`='" + (dataInItsTable.getJSONObject(y).getString("harvest_id")) + "'";
                            updateQuery = updateQuery + " OR " + rowI;
                        }
                    }
                    // Rows in this batch become '20' in the same transaction as their patch insert
                    // below.
                    String finalUpdateQuery = "UPDATE " + "harvest" + " set `flag`='" + "20" + "' where " + updateQuery + ";";
                    Log.e("idsql", " " + finalUpdateQuery.toString());
                    mDatabase.execSQL(finalUpdateQuery);




                    onePatchInfo.put("table","harvest");
                    onePatchInfo.put("data",dataInItsTable);
                    allTablesArray.put(onePatchInfo);
                    wholePatch.put("patch",allTablesArray);

                    ContentValues patchEntryValues = new ContentValues();
                    patchEntryValues.put("patch_no", getSyncPatchID());
                    patchEntryValues.put("patch_value", wholePatch.toString());
                    patchEntryValues.put("patch_status", "10");
                    Log.e("patch",wholePatch.toString());
                    Log.e("patchsql"," "+patchEntryValues.toString());
                    long inPatch = mDatabase.insert("patch", null, patchEntryValues);
                    wholePatch = new JSONObject();
                     allTablesArray = new JSONArray();

                     onePatchInfo = new JSONObject();
                     dataInItsTable = new JSONArray();

                    // On a failed insert the method stops at this batch. Earlier committed batches
                    // stay marked '20' with their patches stored.
                    if (inPatch == -1) {
                        mDatabase.endTransaction();
                        Toast.makeText(mContext, "Error inserting patch "+patchName, Toast.LENGTH_SHORT).show();
                        theCursor.close();
                        return false;

                    }
                    //transaction committing
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
                theCursor.moveToNext();}
            theCursor.close();
        }
        isActivity = true;

    }  catch (JSONException | SQLException | OutOfMemoryError exception) {
        android.util.Log.d(" " + "harvest", "exception>>" + exception);
        exception.printStackTrace();
    }
    finally {
        closeDatabase();
    }
    return isActivity;

}

    /**
     * Turns every packing_details row with flag '10' into patch records of at most six rows each
     * and marks those rows '20'. It returns false if JSON building, SQL or a patch insert fails.
     */
    public boolean SyncPackingDetails() {
        openDatabase();
        JSONObject patch, tabledata = null;
        JSONArray patchbody = null, tabledataBody = null;
        try {
            patch = new JSONObject();
            patchbody = new JSONArray();

            tabledata = new JSONObject();
            tabledataBody = new JSONArray();


            String selectQuery = "SELECT packing_details_id,packing_details_farmer_id," +
                    "packing_details_plot_id,packing_details_lot_no,packing_details_qty," +
                    "packing_details_available_qty,packing_details_type_id," +
                    "packing_details_date,flag,packing_details_crop_id " +
                    " FROM packing_details where flag='10' ";

            Cursor revCursor = mDatabase.rawQuery(selectQuery, null);
            Log.d(" " + "packing_details", "count" + revCursor.getCount());

            // An empty result counts as success, since there is nothing to queue.
            if (revCursor.getCount() == 0) {
                revCursor.close();
                return true;
            }

            revCursor.moveToFirst();

            while (!revCursor.isAfterLast()) {
                JSONObject tableRow = new JSONObject();


                // Null columns become JSONObject.NULL, so every key stays present in the row
                // object.
                tableRow.put("packing_details_id", revCursor.getString(0) == null ? JSONObject.NULL : revCursor.getString(0));
                tableRow.put("packing_details_farmer_id", revCursor.getString(1) != null ? revCursor.getString(1) : JSONObject.NULL);
                tableRow.put("packing_details_plot_id", revCursor.getString(2) != null ? revCursor.getString(2) : JSONObject.NULL);
                tableRow.put("packing_details_lot_no", revCursor.getString(3) != null ? revCursor.getString(3) : JSONObject.NULL);
                tableRow.put("packing_details_qty", revCursor.getString(4) != null ? revCursor.getString(4) : JSONObject.NULL);
                tableRow.put("packing_details_available_qty", revCursor.getString(5) != null ? revCursor.getString(5) : JSONObject.NULL);
                tableRow.put("packing_details_type_id", revCursor.getString(6) != null ? revCursor.getString(6) : JSONObject.NULL);
                tableRow.put("packing_details_date", revCursor.getString(7) != null ? revCursor.getString(7) : JSONObject.NULL);
                tabledataBody.put(tableRow);

                // Rows are flushed into a patch once more than five are collected, or at the last row
                if (tabledataBody.length() > 5 || revCursor.isLast()) {
                    // The flag update and the patch insert share one transaction, so a batch is
                    // marked '20' only when its patch is committed too.
                    mDatabase.beginTransaction();

                    String str = "";

                    // Builds an OR chain over the batch ids. For example, ids 4 and 9 give
                    // `packing_details_id`='4' OR `packing_details_id`='9'.
                    for (int i = 0; i < tabledataBody.length(); i++) {
                        if (str.contentEquals("")) {
                            str += "`packing_details_id`='" + tabledataBody.getJSONObject(i).getString("packing_details_id") + "'";
                        } else {
                            str += " OR `packing_details_id`='" + tabledataBody.getJSONObject(i).getString("packing_details_id") + "'";
                        }
                    }
                    String query = "UPDATE packing_details " +
                            "set `flag`='20' where " + str + ";";

                    Log.e("idsql", " " + query);
                    mDatabase.execSQL(query);

                    tabledata.put("table", "packing_details");
                    tabledata.put("data", tabledataBody);
                    patchbody.put(tabledata);

                    // Patch shape: {"patch":[{"table":"packing_details","data":[rows]}]}.
                    patch.put("patch", patchbody);


                    ContentValues patchContent = new ContentValues();

                    patchContent.put("patch_no", getSyncPatchID());
                    patchContent.put("patch_value", patch.toString());
                    patchContent.put("patch_status", "10");
                    Log.e("patch", patch.toString());

                    Log.e("patchsql", " " + patchContent.toString());
                    long patchRecordID = mDatabase.insert("patch", null, patchContent);

                    // Each batch starts with fresh builders; reusing them would repeat earlier
                    // rows in later patches. With 13 rows this yields patches of 6, 6 and 1.
                    patch = new JSONObject();
                    patchbody = new JSONArray();
                    tabledata = new JSONObject();
                    tabledataBody = new JSONArray();


                    if (patchRecordID == -1) {
                        mDatabase.endTransaction();
                        Toast.makeText(mContext, "Error inserting patch " + "packing_details", Toast.LENGTH_SHORT).show();
                        revCursor.close();
                        return false;
                    } else {
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    }
                }
                revCursor.moveToNext();
            }
            revCursor.close();
            return true;
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" " + "packing_details", "exception>>" + e);
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every return, including the early one for an empty result.
            closeDatabase();
        }
    }

    public boolean SyncSample() {
        boolean result = false;
        openDatabase();
        try {
            JSONObject mainObject = new JSONObject();
            JSONArray patchArray = new JSONArray();
            JSONObject patchObject = new JSONObject();
            JSONArray data = new JSONArray();
            String Query = "";
            Cursor cursor = null;
            Query = "SELECT sample_id,sample_farmer_id,sample_plot_id,sample_lot_no,sample_no,sample_date,sample_qty,sample_lab,flag,sample_crop_id "
                    + " FROM sample"
                    + " where flag='10' "
                    + " AND sample_crop_id=?";
            // Only the current crop's rows are read; if no crop id is stored, "0" is used.
            cursor = mDatabase.rawQuery(Query, new String[]{pref.getString(GlobalStuffs.pref_crop_id, "0")});
            Log.d(" " + "sample", "count" + cursor.getCount());
            // Having nothing pending counts as a successful sync. The finally block still closes
            // the database.
            if (cursor.getCount() == 0) {
                cursor.close();
                return true;
            }
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    JSONObject jb = new JSONObject();
                    // JSONObject.NULL keeps the key with a JSON null; putting a plain null would
                    // drop the key.
                    jb.put("sample_id",
                            cursor.getString(0) == null ? JSONObject.NULL
                                    : cursor.getString(0));
                    jb.put("sample_farmer_id",
                            cursor.getString(1) == null ? JSONObject.NULL
                                    : cursor.getString(1));
                    jb.put("sample_plot_id",
                            cursor.getString(2) == null ? JSONObject.NULL
                                    : cursor.getString(2));
                    jb.put("sample_lot_no",
                            cursor.getString(3) == null ? JSONObject.NULL
                                    : cursor.getString(3));
                    jb.put("sample_no",
                            cursor.getString(4) == null ? JSONObject.NULL
                                    : cursor.getString(4));
                    jb.put("sample_date",
                            cursor.getString(5) == null ? JSONObject.NULL
                                    : cursor.getString(5));
                    jb.put("sample_qty",
                            cursor.getString(6) == null ? JSONObject.NULL
                                    : cursor.getString(6));
                    jb.put("sample_lab",
                            cursor.getString(7) == null ? JSONObject.NULL
                                    : cursor.getString(7));
                    // Column 8 (flag) is selected but is not sent.
                    jb.put("sample_crop_id",
                            cursor.getString(9) == null ? JSONObject.NULL
                                    : cursor.getString(9));
                    data.put(jb);
                    // write a patch once more than five rows are collected or the last row is reached
                    if (data.length() > 5 || cursor.isLast()) {
                        String idsql = "";
                        List<String> idArgs = new ArrayList<>();
                        // The flag update and the patch insert share one transaction. It is marked
                        // successful only after the insert returns a row id.
                        mDatabase.beginTransaction();
                        for (int m = 0; m < data.length(); m++)
                        {
                            if (idsql.contentEquals("")) {

                                idsql = "`sample_id`=?";

                            } else {
                                idsql = idsql + " OR `sample_id`=?";
                            }
                            idArgs.add(data.getJSONObject(m).getString("sample_id"));
                        }

                        // Flag '20' takes these rows out of the flag='10' selection, so a later
                        // call does not send them again.
                        idsql = "UPDATE sample set `flag`='20' where " + idsql + ";";
                        Log.e("idsql", " " + idsql);

                        // The ids are bound as arguments, one `?` per row, so their values never
                        // enter the SQL text.
                        mDatabase.execSQL(idsql, idArgs.toArray());

                        patchObject.put("table", "sample");
                        patchObject.put("data", data);
                        patchArray.put(patchObject);
                        mainObject.put("patch", patchArray);

                        ContentValues values = new ContentValues();

                        values.put("patch_no", getSyncPatchID());
                        values.put("patch_value", mainObject.toString());
                        values.put("patch_status", "10");
                        Log.e("patch",mainObject.toString());
                        Log.e("patchsql"," "+values.toString());

                        long success = mDatabase.insert("patch", null,
                                values);

                        // The buffers are reset after every patch, so each patch holds only its
                        // own rows, wrapped as {"patch":[{"table":"sample","data":[...]}]}.
                        mainObject = new JSONObject();
                        patchArray = new JSONArray();
                        patchObject = new JSONObject();
                        data = new JSONArray();

                        if (success == -1) {
                            mDatabase.endTransaction();
                            Toast.makeText(
                                    mContext,
                                    "Error inserting patch "
                                            + "sample",
                                    Toast.LENGTH_SHORT).show();
                            cursor.close();
                            return false;
                        } else {
                            mDatabase.setTransactionSuccessful();
                            mDatabase.endTransaction();
                            result = true;
                        }
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return result;
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" " + "sample", "exception>>" + e);
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Copies rows flagged '10' for the selected crop into JSON patches in the patch table. Returns
     * true when nothing is pending or a patch was stored, and false on an insert failure or a
     * caught exception.
     */
    public boolean SyncGoodsPurchased() {
        String TABLE_NAME = "goods_purchased";
        boolean success = false;
        openDatabase();
        try {
            JSONObject patch = new JSONObject();
            JSONArray patch2 = new JSONArray();
            JSONObject patchonject2 = new JSONObject();
            JSONArray patchData2 = new JSONArray();

            String query = "SELECT goods_purchased_id" +
                    ",goods_purchased_farmer_id" +
                    ",goods_purchased_plot_id" +
                    ",goods_purchased_lot_no" +
                    ",goods_purchased_qty" +
                    ",goods_purchased_price" +
                    ",goods_purchased_indicative_price" +
                    ",goods_purchased_date" +
                    ",goods_purchased_crop_id" +
                    ",flag " +
                    " FROM " + TABLE_NAME + " where flag='10'" +
                    "  AND goods_purchased_crop_id=?";
            // Uses the crop id from preferences, or "0" if none is saved.
            Cursor requestCursor = mDatabase.rawQuery(query,
                    new String[]{pref.getString(GlobalStuffs.pref_crop_id, "0")});

            Log.d(" " + TABLE_NAME, "count" + requestCursor.getCount());

            if (requestCursor.getCount() == 0) {
                requestCursor.close();
                return true;
            }

            requestCursor.moveToFirst();
            while (!requestCursor.isAfterLast()) {
                JSONObject patchData = new JSONObject();

                // Null columns are written as JSON null so every key is present in the patch.
                patchData.put("goods_purchased_id", requestCursor.getString(0) == null ? JSONObject.NULL : requestCursor.getString(0));
                patchData.put("goods_purchased_farmer_id", requestCursor.getString(1) == null ? JSONObject.NULL : requestCursor.getString(1));
                patchData.put("goods_purchased_plot_id", requestCursor.getString(2) == null ? JSONObject.NULL : requestCursor.getString(2));
                patchData.put("goods_purchased_lot_no", requestCursor.getString(3) == null ? JSONObject.NULL : requestCursor.getString(3));
                patchData.put("goods_purchased_qty", requestCursor.getString(4) == null ? JSONObject.NULL : requestCursor.getString(4));
                patchData.put("goods_purchased_price", requestCursor.getString(5) == null ? JSONObject.NULL : requestCursor.getString(5));
                patchData.put("goods_purchased_indicative_price", requestCursor.getString(6) == null ? JSONObject.NULL : requestCursor.getString(6));
                patchData.put("goods_purchased_date", requestCursor.getString(7) == null ? JSONObject.NULL : requestCursor.getString(7));
                patchData.put("goods_purchased_crop_id", requestCursor.getString(8) == null ? JSONObject.NULL : requestCursor.getString(8));

                patchData2.put(patchData);

                // Rows are written out as a patch once more than five are collected or the last row is reached
                if (patchData2.length() > 5 || requestCursor.isLast()) {
                    String where = "";
                    // The flag update and the patch insert share one transaction, so they are
                    // committed together.
                    mDatabase.beginTransaction();
                    for (int i = 0; i < patchData2.length(); i++) {
                        // Builds an OR list matching each id in the current batch.
                        if (where.contentEquals(""))
                            where = "`" + "goods_purchased_id" + "`='" + patchData2.getJSONObject(i).getString("goods_purchased_id") + "'";
                        else
                            where = where + " OR `" + "goods_purchased_id" + "`='" + patchData2.getJSONObject(i).getString("goods_purchased_id") + "'";
                    }
                    // Setting flag '20' keeps these rows out of the flag='10' query on the next
                    // run, so each row goes into one patch.
                    String idsql = "UPDATE " + TABLE_NAME
                            + " set `flag`='20' where " +
                            where + ";";
                    Log.e("idsql", " " + idsql);
                    mDatabase.execSQL(idsql);
                    patchonject2.put("table", TABLE_NAME);
                    patchonject2.put("data", patchData2);
                    patch2.put(patchonject2);
                    patch.put("patch", patch2);

                    ContentValues patchValues = new ContentValues();
                    patchValues.put("patch_no", getSyncPatchID());
                    patchValues.put("patch_value", patch.toString());
                    patchValues.put("patch_status", "10");
                    Log.e("patch", patch.toString());
                    Log.e("patchsql", " " + patchValues.toString());
                    long ids = mDatabase.insert("patch", null, patchValues);
                    // Accumulators are reset so the next patch starts with no rows from this one.
                    patch = new JSONObject();
                    patch2 = new JSONArray();
                    patchonject2 = new JSONObject();
                    patchData2 = new JSONArray();
                    if (ids == -1) {
                        mDatabase.endTransaction();
                        Toast.makeText(mContext, "Error inserting patch " + TABLE_NAME, Toast.LENGTH_SHORT).show();
                        requestCursor.close();
                        return false;
                    } else {
                        // The transaction is committed only after the patch row was inserted.
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                        success = true;
                    }
                }
                requestCursor.moveToNext();
            }
            requestCursor.close();
        } catch (JSONException | SQLException | OutOfMemoryError ex) {
            Log.d(" " + TABLE_NAME, "exception>>" + ex);
            ex.printStackTrace();
            success = false;
        } finally {
            // Runs on every exit that passes through the try, including exceptions.
            closeDatabase();
        }

        return success;
    }

	/**
	 * Packs crop_loss rows still flagged '10' for the selected crop into patch rows, marking each
	 * packed row '20'; returns true when nothing is pending or all batches are stored, false on
	 * JSON, SQL or memory errors.
	 */
	public boolean SyncCropLoss()
	{
		openDatabase();
		try
		{
			Cursor c = null;
			JSONObject jsonObject = new JSONObject();
			JSONArray mainArrayData = new JSONArray();
			JSONArray jArray = new JSONArray();
			JSONObject jsonfinalObject = new JSONObject();
			// Uses the crop id from preferences, or "0" when none is stored.
			String query = "SELECT crop_loss_id,crop_loss_farmer_id,crop_loss_plot_id,crop_loss_reason,crop_loss_percentage,crop_loss_crop_id,flag FROM crop_loss   where flag='10'  AND crop_loss_crop_id =" + pref.getString(GlobalStuffs.pref_crop_id,"0");
			c = mDatabase.rawQuery(query, null);
			Log.d(" " + "crop_loss", "count" + c.getCount());
			if (c.getCount() == 0) {
				c.close();
				return true;
			}
			c.moveToFirst();
			while (!c.isAfterLast()) {
				JSONObject jsonObject1 = new JSONObject();
				try {
					jsonObject1.put("crop_loss_id", (c.getString(0) == null) ? JSONObject.NULL : c.getString(0));
					jsonObject1.put("crop_loss_farmer_id", (c.getString(1) != null) ? c.getString(1) : JSONObject.NULL);
					jsonObject1.put("crop_loss_plot_id", (c.getString(2) != null) ? c.getString(2) : JSONObject.NULL);
					jsonObject1.put("crop_loss_reason", (c.getString(3) != null) ? c.getString(3) : JSONObject.NULL);
					jsonObject1.put("crop_loss_percentage", (c.getString(4) != null) ? c.getString(4) : JSONObject.NULL);
					jsonObject1.put("crop_loss_crop_id", (c.getString(5) != null) ? c.getString(5) : JSONObject.NULL);
					jArray.put(jsonObject1);

					// Flush a batch once more than 5 rows are collected or the last row is reached
					if(jArray.length()>5 ||  c.isLast())
					{
						// A batch holds at most six rows, so 14 pending rows become patches of 6,
						// 6 and 2.
						mDatabase.beginTransaction();
						String idsql = "";
						for (int i = 0; i < jArray.length(); i++) {

							if (idsql.contentEquals("")) {
								idsql = "`crop_loss_id`='" + jArray.getJSONObject(i).getString("crop_loss_id") + "'";
							} else {
								idsql += " OR `crop_loss_id`='" + jArray.getJSONObject(i).getString("crop_loss_id") + "'";
							}
						}
						// For ids 3 and 7 this gives: UPDATE crop_loss set `flag`='20' where
						// `crop_loss_id`='3' OR `crop_loss_id`='7';
						idsql = "UPDATE " + "crop_loss" + " set `flag`='20' where " + idsql + ";";
						Log.e("idsql", " " + idsql);
						mDatabase.execSQL(idsql);
						jsonObject.put("table", "crop_loss");
						jsonObject.put("data", jArray);
						mainArrayData.put(jsonObject);
						// Each patch holds {"patch":[{"table":"crop_loss","data":[...]}]} for this
						// batch only.
						jsonfinalObject.put("patch", mainArrayData);
						ContentValues values = new ContentValues();
						values.put("patch_no", getSyncPatchID());
						values.put("patch_value", jsonfinalObject.toString());
						values.put("patch_status", "10");
						Log.e("patch",jsonfinalObject.toString());
						Log.e("patchsql", " " + values.toString());
						long r = mDatabase.insert("patch", null, values);
						// The builders are reset so the next patch does not repeat earlier
						// batches.
						jsonfinalObject = new JSONObject();
						mainArrayData = new JSONArray();
						jsonObject = new JSONObject();
						jArray = new JSONArray();

						if (r == -1) {
							mDatabase.endTransaction();
							Toast.makeText(mContext, "Error inserting patch " + "crop_loss", Toast.LENGTH_SHORT).show();
							c.close();
							return false;
						} else {
							// The flag update and patch insert share one transaction, marked
							// successful only when the insert returns a row id.
							mDatabase.setTransactionSuccessful();
							mDatabase.endTransaction();
						}
					}
				} catch (JSONException e) {
					Log.d(" " + "crop_loss", "exception>>" + e);
					e.printStackTrace();
					return false;
				} catch (SQLException ex) {
					Log.d(" " + "crop_loss", "exception>>" + ex);
					ex.printStackTrace();
					return false;
				} catch (OutOfMemoryError e) {
					Log.d(" " + "crop_loss", "exception>>" + e);
					e.printStackTrace();
					return false;
				}
				c.moveToNext();
			}
			c.close();
			return true;
		} catch (SQLException ex) {
			Log.d(" " + "crop_loss", "exception>>" + ex);
			ex.printStackTrace();
			return false;
		} catch (OutOfMemoryError v) {
			Log.d(" " + "crop_loss", "exception>>" + v);
			v.printStackTrace();
			return false;
		} finally {
			// Runs on every return path, including the early return when no rows are found.
			closeDatabase();
		}
	}

    /**
     * Copies rows flagged '10' into "patch" rows of at most six records each, then flags those
     * rows '20'. Returns true when there is nothing to send or every batch was stored, and false
     * on a failed insert or a caught error.
     */
    public boolean SyncFertilizerData() {
        boolean status = false;
        openDatabase();
        try {

            JSONObject obj = new JSONObject();
            JSONArray arrgroup = new JSONArray();
            JSONObject tableobj = new JSONObject();
            JSONArray arr = new JSONArray();

            String sql = "SELECT "
                    + "fertilizer_data_id,"
                    + "fertilizer_data_farmer_id,"
                    + "fertilizer_data_plot_id,"
                    + "fertilizer_data_fertilizer_id,"
                    + "fertilizer_data_others," +
                    "fertilizer_data_quanty," +
                    "fertilizer_data_unit_id,"
                    + "fertilizer_data_brand,"
                    + "fertilizer_data_date,"
                    + "fertilizer_data_crop_id,"
                    + "fertilizer_data_crop_management_practice_id,"
                    + "fertilizer_data_applied,"
                    + "flag FROM " + "fertilizer_data"
                    + "   where flag='10'";

            Cursor c = mDatabase.rawQuery(sql, null);
            Log.d(" " + "fertilizer_data", "count" + c.getCount());
            if (c.getCount() == 0) {
                // With no pending rows this counts as success; the finally block still closes the
                // database.
                c.close();
                return true;
            }
            c.moveToFirst();
            while (!c.isAfterLast()) {
                JSONObject jo_inside = new JSONObject();
                // SQL NULL becomes JSONObject.NULL so the key stays in the payload, because
                // putting a plain null would drop the key.
                jo_inside.put("fertilizer_data_id", c.getString(0) == null ? JSONObject.NULL : c.getString(0));
                jo_inside.put("fertilizer_data_farmer_id", c.getString(1) == null ? JSONObject.NULL : c.getString(1));
                jo_inside.put("fertilizer_data_plot_id", c.getString(2) == null ? JSONObject.NULL : c.getString(2));
                jo_inside.put("fertilizer_data_fertilizer_id", c.getString(3) == null ? JSONObject.NULL : c.getString(3));
                jo_inside.put("fertilizer_data_others", c.getString(4) == null ? JSONObject.NULL : c.getString(4));
                jo_inside.put("fertilizer_data_quanty", c.getString(5) == null ? JSONObject.NULL : c.getString(5));
                jo_inside.put("fertilizer_data_unit_id", c.getString(6) == null ? JSONObject.NULL : c.getString(6));
                jo_inside.put("fertilizer_data_brand", c.getString(7) == null ? JSONObject.NULL : c.getString(7));
                jo_inside.put("fertilizer_data_date", c.getString(8) == null ? JSONObject.NULL : c.getString(8));
                jo_inside.put("fertilizer_data_crop_id", c.getString(9) == null ? JSONObject.NULL : c.getString(9));
                jo_inside.put("fertilizer_data_crop_management_practice_id", c.getString(10) == null ? JSONObject.NULL : c.getString(10));
                jo_inside.put("fertilizer_data_applied", c.getString(11) == null ? JSONObject.NULL : c.getString(11));

                arr.put(jo_inside);
                // flush a patch once more than five rows are collected, or at the last row
                if (arr.length() > 5 || c.isLast()) {

                    String idsql = "";
                    // Flagging the rows '20' and inserting their patch share one transaction, so
                    // the rows count as sent only once the patch is committed.
                    mDatabase.beginTransaction();


                    for (int i = 0; i < arr.length(); i++) {
                        if (idsql.contentEquals("")) {
                            idsql = "`" + "fertilizer_data_id" +
                                    "`='" +
                                    arr.getJSONObject(i).getString("fertilizer_data_id") + "'";
                        } else {
                            idsql = idsql + " OR `" + "fertilizer_data_id" +
                                    "`='"
                                    + arr.getJSONObject(i).getString("fertilizer_data_id") + "'";
                        }
                    }

                    // For ids 3 and 7 this builds: UPDATE fertilizer_data set `flag`='20' where
                    // `fertilizer_data_id`='3' OR `fertilizer_data_id`='7';
                    idsql = "UPDATE " + "fertilizer_data" + " set `" +
                            "flag`='20' where " + idsql + ";";
                    Log.e("idsql", " " + idsql);
                    mDatabase.execSQL(idsql);


                    tableobj.put("table", "fertilizer_data");
                    tableobj.put("data", arr);
                    arrgroup.put(tableobj);
                    // Payload shape: {"patch":[{"table":"fertilizer_data","data":[row, ...]}]}.
                    obj.put("patch", arrgroup);

                    ContentValues values = new ContentValues();
                    values.put("patch_no", getSyncPatchID());
                    values.put("patch_value", obj.toString());
                    values.put("patch_status", "10");
                    Log.e("patch", obj.toString());
                    Log.e("patchsql", " " + values.toString());
                    long id_insert_n = mDatabase.insert("patch", null, values);

                    // Fresh containers keep the next batch from carrying rows already stored. For
                    // example, 14 pending rows give patches of 6, 6 and 2.
                    obj = new JSONObject();
                    arrgroup = new JSONArray();
                    tableobj = new JSONObject();
                    arr = new JSONArray();

                    if (id_insert_n == -1) {

                        mDatabase.endTransaction();
                        Toast.makeText(mContext, "Error inserting patch " + "fertilizer_data", Toast.LENGTH_SHORT).show();
                        status = false;
                        c.close();
                        return status;

                    } else {
                        status = false;
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                        status = true;
                    }
                }
                c.moveToNext();
            }
            c.close();

        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" " + "fertilizer_data", "exception>>" + e);
            e.printStackTrace();
            status = false;
        } finally {
            closeDatabase();
        }
        return status;
    }

    /**
     * Queues every pesticide_data row with flag '10' into the patch table as JSON batches and
     * marks the rows as flag '20'. Returns true when nothing is pending or the last batch was
     * stored, and false otherwise.
     */
    public boolean SyncPesticideData() {
    	openDatabase();
    	try {
			boolean returnValue = false;
			JSONObject objPatch = new JSONObject();
			JSONArray arr = new JSONArray();
			JSONObject ObjTable = new JSONObject();
			JSONArray arrRows = new JSONArray();
			Cursor cursor = null;

			String sql = "SELECT pesticide_data_id,pesticide_data_farmer_id,pesticide_data_plot_id,pesticide_data_pesticide_id," +
					"pesticide_data_others,pesticide_data_quanty,pesticide_data_unit_id,pesticide_data_brand,pesticide_data_pest_disease_id," +
					"pesticide_data_pest_disease_others,pesticide_data_date,pesticide_data_crop_id,pesticide_data_crop_management_practice_id,pesticide_data_applied, packets_collected,packets_disposed,disposed_by FROM pesticide_data " +
					"  where flag='10' " ;

			cursor = mDatabase.rawQuery(sql, null);
			Log.d(" " + "pesticide_data", "count" + cursor.getCount());
			// No pending rows counts as a successful sync.
			if (cursor.getCount() == 0) {
				cursor.close();
				return true;
			}

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) 
			{
				JSONObject objRows = new JSONObject();
				// A null column is stored as JSONObject.NULL so the key stays in the row object,
				// because putting a plain null would drop it.
				objRows.put("pesticide_data_id", (cursor.getString(0)==null?JSONObject.NULL:cursor.getString(0)) );  
				objRows.put("pesticide_data_farmer_id", (cursor.getString(1)==null?JSONObject.NULL:cursor.getString(1)) );  
				objRows.put("pesticide_data_plot_id", (cursor.getString(2)==null?JSONObject.NULL:cursor.getString(2)) );  
				objRows.put("pesticide_data_pesticide_id", (cursor.getString(3)==null?JSONObject.NULL:cursor.getString(3)) );  
				objRows.put("pesticide_data_others", (cursor.getString(4)==null?JSONObject.NULL:cursor.getString(4)) );  
				objRows.put("pesticide_data_quanty", (cursor.getString(5)==null?JSONObject.NULL:cursor.getString(5)) );  
				objRows.put("pesticide_data_unit_id", (cursor.getString(6)==null?JSONObject.NULL:cursor.getString(6)) );  
				objRows.put("pesticide_data_brand", (cursor.getString(7)==null?JSONObject.NULL:cursor.getString(7)) );  
				objRows.put("pesticide_data_pest_disease_id", (cursor.getString(8)==null?JSONObject.NULL:cursor.getString(8)) );  
				objRows.put("pesticide_data_pest_disease_others", (cursor.getString(9)==null?JSONObject.NULL:cursor.getString(9)) );  
				objRows.put("pesticide_data_date", (cursor.getString(10)==null?JSONObject.NULL:cursor.getString(10)) );  
				objRows.put("pesticide_data_crop_id", (cursor.getString(11)==null?JSONObject.NULL:cursor.getString(11)) );  
				objRows.put("pesticide_data_crop_management_practice_id", (cursor.getString(12)==null?JSONObject.NULL:cursor.getString(12)) );  
				objRows.put("pesticide_data_applied", (cursor.getString(13)==null?JSONObject.NULL:cursor.getString(13)) );
				objRows.put("packets_collected", (cursor.getString(14)==null?JSONObject.NULL:cursor.getString(14)) );
				objRows.put("packets_disposed", (cursor.getString(15)==null?JSONObject.NULL:cursor.getString(15)) );
				objRows.put("disposed_by", (cursor.getString(16)==null?JSONObject.NULL:cursor.getString(16)) );
				
				arrRows.put(objRows);

				// Rows are written out as a patch every six rows and at the last row
				if (arrRows.length() > 5 || cursor.isLast()) {

					// There is one placeholder per batched row, bound in the same order from
					// idArgs. For example, three rows give "id=? OR id=? OR id=?".
					String idssql = "";
					List<String> idArgs = new ArrayList<>();
					// The flag update and the patch insert share this transaction, so they are
					// only marked successful together.
					mDatabase.beginTransaction();
					for(int jj=0;jj<arrRows.length();jj++){
						if (idssql.contentEquals("")) {
							idssql="`pesticide_data_id`=?";
						} else {
							idssql = idssql + " OR `pesticide_data_id`=?";
						}
						idArgs.add(arrRows.getJSONObject(jj).getString("pesticide_data_id"));
					}
					// Flag '20' keeps these rows out of the next sync's flag '10' query.
					idssql="UPDATE pesticide_data set `flag`='20' where "+idssql+";";
					Log.e("idsql", " "+idssql);
					mDatabase.execSQL(idssql, idArgs.toArray());

					ObjTable.put("table", "pesticide_data");
					ObjTable.put("data", arrRows);
					arr.put(ObjTable);
					objPatch.put("patch", arr);									

					ContentValues newusum_value = new ContentValues();
					newusum_value.put("patch_no", getSyncPatchID());
					newusum_value.put("patch_value",objPatch.toString());
					newusum_value.put("patch_status", "10");
					Log.e("patch", objPatch.toString());
					Log.e("patchsql", " " + newusum_value.toString());
					long cnt = mDatabase.insert("patch", null, newusum_value);

					// The batch containers are reset so the next patch holds only its own rows.
					// For example, fourteen rows give patches of 6, 6 and 2.
					objPatch = new JSONObject();
					arr = new JSONArray();
					ObjTable = new JSONObject();
					arrRows = new JSONArray();

					// On a failed insert the transaction is never marked successful and the
					// remaining rows are not processed.
					if(cnt==-1){
						mDatabase.endTransaction();
						Toast.makeText(mContext, "Error inserting patch " + "pesticide_data", Toast.LENGTH_SHORT).show();
						returnValue = false;
						break;
					}

					mDatabase.setTransactionSuccessful();
					mDatabase.endTransaction();
					returnValue = true;
				}
				cursor.moveToNext();
			}

			cursor.close();
			return returnValue;
		} catch (JSONException | SQLException | OutOfMemoryError e) {
			Log.d(" " + "pesticide_data", "exception>>" + e);
			e.printStackTrace();
			return false;
		}finally{
			closeDatabase();
		}
    	
    }

	/**
	 * Moves every irrigation_data row with flag '10' into patches of up to six rows and sets those
	 * rows to flag '20'. Returns true when nothing is pending or the last batch was stored, and
	 * false on a failed insert or a caught exception.
	 */
	public boolean SyncIrrigationData() {
		openDatabase();
		try {
			JSONObject jsnobject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject patchobject = new JSONObject();
			JSONArray patcharray = new JSONArray();
			String sql= "SELECT irrigation_data_id,irrigation_data_farmer_id,irrigation_data_plot_id,irrigation_data_date,irrigation_data_crop_id,irrigation_data_crop_management_practice_id," +
					"irrigation_data_applied,flag FROM irrigation_data   where flag='10'";
			Cursor cur = mDatabase.rawQuery(sql, null);

			Log.d(" "+"irrigation_data","count"+cur.getCount());

			// With no pending rows there is nothing to queue, and that counts as success.
			if(cur.getCount()==0){
				cur.close();
				return true;
			}
			cur.moveToFirst();
			boolean temp=false;
			while (cur.isAfterLast() == false) {
				JSONObject jsnobject2 = new JSONObject();

				// JSONObject.put with a null value removes the key, so JSONObject.NULL is used to
				// keep every column in the payload as an explicit JSON null.
				jsnobject2.put("irrigation_data_id",cur.getString(0) == null ? JSONObject.NULL
						: cur.getString(0));
				jsnobject2.put("irrigation_data_farmer_id",cur.getString(1) == null ? JSONObject.NULL
						: cur.getString(1));
				jsnobject2.put("irrigation_data_plot_id",cur.getString(2) == null ? JSONObject.NULL
						: cur.getString(2));
				jsnobject2.put("irrigation_data_date",cur.getString(3) == null ? JSONObject.NULL
						: cur.getString(3));
				jsnobject2.put("irrigation_data_crop_id",cur.getString(4) == null ? JSONObject.NULL
						: cur.getString(4));
				jsnobject2.put("irrigation_data_crop_management_practice_id",cur.getString(5) == null ? JSONObject.NULL
						: cur.getString(5));
				jsnobject2.put("irrigation_data_applied",cur.getString(6) == null ? JSONObject.NULL
						: cur.getString(6));

				jsonArray.put(jsnobject2);

				// The batch is flushed once it holds six rows or the cursor is on its final row.
				// For example, 14 pending rows give patches of 6, 6 and 2.
				if(jsonArray.length()>5 ||   cur.isLast()){
					// The flag update and the patch insert share one transaction, which is marked
					// successful only when the insert returns a row id.
					mDatabase.beginTransaction();
					String idsql="";
					for(int t=0; t < jsonArray.length(); t++){
						JSONObject c = jsonArray.getJSONObject(t);
						if (idsql.contentEquals("")){
							idsql="`irrigation_data_id`='"+c.getString("irrigation_data_id")+"'" ;
						}else{
							idsql=idsql+" OR `irrigation_data_id`='"+c.getString("irrigation_data_id")+"'";
						}
					}
					String query;
					// Setting flag '20' keeps these rows out of the flag='10' query on later runs,
					// so they are not queued twice.
					query = "UPDATE irrigation_data set `flag`='20' where "+idsql+";";
					Log.e("idsql"," "+query);
					mDatabase.execSQL(query);
					patchobject.put("table", "irrigation_data");
					patchobject.put("data", jsonArray); 			// create patchobject

					patcharray.put(patchobject);
					jsnobject.put("patch", patcharray);

					// Insert to local patch table...
					ContentValues contentValues = new ContentValues();
					contentValues.put("patch_no", getSyncPatchID());
					contentValues.put("patch_value", jsnobject.toString());
					contentValues.put("patch_status", "10");

					Log.e("patch",jsnobject.toString());

					Log.e("patchsql", " " + contentValues.toString());
					long j = mDatabase.insert("patch",
							null, contentValues);

					// The builders are reset after every flush so the next patch holds only rows
					// read after this point.
					jsnobject = new JSONObject();
					jsonArray = new JSONArray();
					patchobject = new JSONObject();
					patcharray = new JSONArray();

					if (!(j != -1)) {
						mDatabase.endTransaction();
						Toast.makeText(
								mContext,
								"Error inserting patch "
										+ "irrigation_data", Toast.LENGTH_SHORT)
								.show();
						temp = false;
						// Breaking the loop..
						break;
					}else {
						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();
						temp=true;
					}
				}
				cur.moveToNext();
			}


			cur.close();
			// This reflects only the most recently flushed batch.
			return temp;
		} catch (JSONException | SQLException | OutOfMemoryError e) {
			Log.d(" "+"irrigation_data","exception>>"+e);
			e.printStackTrace();
		}
		finally {
			closeDatabase();
		}
		return false;
	}
	/**
	 * Same batching as SyncIrrigationData, but only for visit reports of the crop stored in
	 * preferences. Reports with a picture bypass the batch.
	 */
	public boolean SyncVisitReport() {
		openDatabase();
		try {
			JSONObject jsnobject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject patchobject = new JSONObject();
			JSONArray patcharray = new JSONArray();
			String sql= "SELECT visit_report_id,visit_report_farmer_id,visit_report_plot_id,visit_report_latitude,visit_report_longitude," +
					"visit_report_date,visit_report_note,visit_report_img,flag,visit_report_crop_id FROM visit_report  " +
					" where flag='10'  AND visit_report_crop_id =?" +
					// Reports with a picture come first, so the last row read flushes the batch of
					// the others.
					" ORDER BY visit_report_img IS NULL";
			// If no crop id has been saved, the query matches crop id "0".
			Cursor cur = mDatabase.rawQuery(sql, new String[]{pref.getString(GlobalStuffs.pref_crop_id, "0")});

			Log.d(" "+"visit_report","count"+cur.getCount());

			if(cur.getCount()==0){
				cur.close();
				return true;
			}

			cur.moveToFirst();
			boolean temp=false;
			while (cur.isAfterLast() == false) {
				JSONObject jsnobject2 = new JSONObject();

				jsnobject2.put("visit_report_id",cur.getString(0) == null ? JSONObject.NULL
						: cur.getString(0));
				jsnobject2.put("visit_report_farmer_id",cur.getString(1) == null ? JSONObject.NULL
						: cur.getString(1));
				jsnobject2.put("visit_report_plot_id",cur.getString(2) == null ? JSONObject.NULL
						: cur.getString(2));
				jsnobject2.put("visit_report_latitude",cur.getString(3) == null ? JSONObject.NULL
						: cur.getString(3));
				jsnobject2.put("visit_report_longitude",cur.getString(4) == null ? JSONObject.NULL
						: cur.getString(4));
				jsnobject2.put("visit_report_date",cur.getString(5) == null ? JSONObject.NULL
						: cur.getString(5));
				jsnobject2.put("visit_report_note",cur.getString(6) == null ? JSONObject.NULL
						: cur.getString(6));
				jsnobject2.put("visit_report_img",cur.getString(7) == null ? JSONObject.NULL
						: cur.getString(7));
				jsnobject2.put("visit_report_crop_id",cur.getString(9) == null ? JSONObject.NULL
						: cur.getString(9));

				// Reports with a picture go into a patch of their own
				if(cur.getString(7)!=null) {
					mDatabase.beginTransaction();
					JSONArray jsonArray1 = new JSONArray();
					jsonArray1.put(jsnobject2);

					JSONObject patchobject1 = new JSONObject();
					patchobject1.put("table", "visit_report");
					patchobject1.put("data", jsonArray1);
					JSONArray patcharray1 = new JSONArray();
					patcharray1.put(patchobject1);
					JSONObject jsnobject1 = new JSONObject();
					jsnobject1.put("patch", patcharray1);
					ContentValues contentValues1 = new ContentValues();
					contentValues1.put("patch_no", getSyncPatchID());
					contentValues1.put("patch_value", jsnobject1.toString());
					// The image name is kept in its own column alongside the JSON so it can be
					// found without parsing patch_value.
					contentValues1.put("patch_picture_name", cur.getString(7));
					contentValues1.put("patch_status", "10");
					Log.e("patchsql", " " + contentValues1.toString());

					long l = mDatabase.insert("patch", null, contentValues1);
					// In this branch the row's flag changes only after its patch row has been
					// inserted, so a failed insert leaves the report at '10'.
					if (l != -1) {
						String query;
						String id = jsnobject2.getString("visit_report_id");
						query = "UPDATE " + "visit_report" + " SET `flag`='20'" + " WHERE `visit_report_id`=" + id + ";";
						mDatabase.execSQL(query);
						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();
						temp=true;

					} else {
						mDatabase.endTransaction();
						Toast.makeText(
								mContext,
								"Inserting to patch table error, "
										+ "visit_report",
								Toast.LENGTH_SHORT).show();
					}
				}else{
					jsonArray.put(jsnobject2);
					// Only picture-less reports count toward the six-row limit, so a patch can
					// also be flushed with fewer rows when the cursor reaches its last row.
					if(jsonArray.length()>5 ||   cur.isLast()){
						mDatabase.beginTransaction();
						String idsql="";
						for(int t=0; t < jsonArray.length(); t++){
							JSONObject c = jsonArray.getJSONObject(t);
							if (idsql.contentEquals("")){
								idsql="`visit_report_id`='"+c.getString("visit_report_id")+"'" ;
							}else{
								idsql=idsql+" OR `visit_report_id`='"+c.getString("visit_report_id")+"'";
							}
						}
						String query;
						query = "UPDATE visit_report set `flag`='20' where "+idsql+";";
						Log.e("idsql"," "+query);
						mDatabase.execSQL(query);
						patchobject.put("table", "visit_report");
						patchobject.put("data", jsonArray); 			// create patchobject

						patcharray.put(patchobject);
						jsnobject.put("patch", patcharray);

						// Insert to local patch table...
						ContentValues contentValues = new ContentValues();
						contentValues.put("patch_no", getSyncPatchID());
						contentValues.put("patch_value", jsnobject.toString());
						contentValues.put("patch_status", "10");

						Log.e("patch",jsnobject.toString());

						Log.e("patchsql", " " + contentValues.toString());
						long j = mDatabase.insert("patch",
								null, contentValues);

						jsnobject = new JSONObject();
						jsonArray = new JSONArray();
						patchobject = new JSONObject();
						patcharray = new JSONArray();

						if (!(j != -1)) {
							mDatabase.endTransaction();
							Toast.makeText(
									mContext,
									"Error inserting patch "
											+ "visit_report", Toast.LENGTH_SHORT)
									.show();
							temp = false;
							// Breaking the loop..
							break;
						}else {
							mDatabase.setTransactionSuccessful();
							mDatabase.endTransaction();
							temp=true;
						}
					}
				}
				cur.moveToNext();
			}


			cur.close();
			return temp;
		} catch (JSONException | SQLException | OutOfMemoryError e) {
			Log.d(" "+"visit_report","exception>>"+e);
			e.printStackTrace();
		}
		finally {
			closeDatabase();
		}
		return false;
    }

	public boolean SyncSustainability() {
		openDatabase();
		try {

			JSONObject patch = new JSONObject();
			JSONArray patchlist = new JSONArray();
			JSONObject patchdata = new JSONObject();
			JSONArray dataarray = new JSONArray();

			String sql = "SELECT "
					+ "`sustainability_item_data_id`,"
					+ "`sustainability_item_data_farmer_id`,"

					+ "`sustainability_item_data_sustainability_item_id`,"
					+ "`sustainability_item_data_choice_id`"
					+

					" FROM `sustainability_item_data` WHERE `flag`=10";
			Cursor cur = mDatabase.rawQuery(sql, null);

			Log.d("sustinability_item_data", "count" + cur.getCount());
			// Nothing pending counts as success. The finally block still closes the database.
			if (cur.getCount() == 0) {
				cur.close();
				return true;
			}

			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				JSONObject jsonobject = new JSONObject();

				// Null columns become JSONObject.NULL because putting a plain null removes the
				// key; the server still gets every field, with a JSON null.
				jsonobject.put(
						"sustinability_item_data_id",
						cur.getString(0) == null ? JSONObject.NULL : cur
								.getString(0));
				jsonobject
						.put("sustinability_item_data_farmer_id",
								cur.getString(1) == null ? JSONObject.NULL : cur
										.getString(1));
				jsonobject
						.put("sustinability_item_data_sustainability_item_id",
								cur.getString(2) == null ? JSONObject.NULL : cur
										.getString(2));
				jsonobject.put(
						"sustinability_item_data_choice_id",
						cur.getString(3) == null ? JSONObject.NULL : cur
								.getString(3));
				
				dataarray.put(jsonobject);
				// write a patch once more than 5 rows are collected, and at the last row
				if (dataarray.length() > 5
						|| cur.isLast()) {
					// Marking rows as sent and inserting their patch share one transaction, so
					// rows move to flag 20 only if their patch row is stored.
					mDatabase.beginTransaction();
					String ids = "";
					ArrayList<String> idArgs = new ArrayList<String>();
					for (int i = 0; i < dataarray.length(); i++) {
						// Builds one placeholder per batched row, OR-joined. For three rows: id=?
						// OR id=? OR id=?, with the three ids bound in the same order.
						if (ids.contentEquals(""))
							ids = "`sustainability_item_data_id`=?";
						else
							ids = ids
									+ " OR `sustainability_item_data_id`=?";
						// Reads the id back under the JSON key written above, so both key
						// spellings must stay identical or the lookup throws JSONException.
						idArgs.add(dataarray.getJSONObject(i).getString(
								"sustinability_item_data_id"));
					}
					// Flag 20 takes these rows out of the flag=10 query, so a later run does not
					// send them again.
					String idSql = "UPDATE sustainability_item_data set `flag`='20' where "
							+ ids + ";";
					Log.e("idsql", " " + idSql);
					mDatabase.execSQL(idSql, idArgs.toArray());
					patchdata.put("table", "sustinability_item_data");
					patchdata.put("data", dataarray);
					patchlist.put(patchdata);
					patch.put("patch", patchlist);
					ContentValues cv = new ContentValues();
					cv.put("patch_no", getSyncPatchID());
					cv.put("patch_value", patch.toString());
					cv.put("patch_status", "10");
					Log.e("patch", patch.toString());
					Log.e("patchsql", " " + cv.toString());

					long res = mDatabase.insert("patch", null, cv);
					// Fresh objects for the next batch, so each patch carries only its own rows
					// and not those of earlier batches.
					patch = new JSONObject();
					patchlist = new JSONArray();
					patchdata = new JSONObject();
					dataarray = new JSONArray();
					if (res != -1) {

						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();

					} else {
						mDatabase.endTransaction();
						Toast.makeText(mContext,
								"Error inserting patch sustinability_item_data", Toast.LENGTH_SHORT).show();
						cur.close();
						return false;
					}
				}
				cur.moveToNext();
			}
			cur.close();

			return true;

		} catch (JSONException | SQLException | OutOfMemoryError e) {
			Log.d("sustinability_item_data", "exception>>" + e);
			e.printStackTrace();
			return false;
		} finally {
			closeDatabase();
		}

	}

	/**
	 * Runs each table sync in this fixed order and stops at the first failure. Patches already
	 * written by earlier steps stay committed, and the later steps do not run.
	 */
	public boolean SYNC_ALL() {

		if (!SyncPlot()) {
			return false;
		}

		if (!SyncPlotArea()) {
			return false;
		}

		if (!SyncCropManagementActivityData()) {
			return false;
		}

		if (!SyncDoG()) {
			return false;
		}

		if (!SyncPestDiseaseAlert()) {
			return false;
		}

		if (!SyncPlotCultivatedArea()) {
			return false;
		}

		if (!SyncPlotGeo()) {
			return false;
		}

		if (!SyncFarmerPic()) {
			return false;
		}

		if (!SyncHarvest()) {
			return false;
		}

		if (!SyncPackingDetails()) {
			return false;
		}

		if (!SyncSample()) {
			return false;
		}

		if (!SyncGoodsPurchased()) {
			return false;
		}

		if (!SyncCropLoss()) {
			return false;
		}

		if (!SyncFertilizerData()) {
			return false;
		}

		if (!SyncPesticideData()) {
			return false;
		}

		if (!SyncIrrigationData()) {
			return false;
		}

		if (!SyncVisitReport()) {
			return false;
		}
		
		if (!SyncSustainability()) {
			return false;
		}
		return true;

	}

	/**
	 * Returns an empty string when the file is missing, cannot be decoded, or an exception is
	 * raised. Callers cannot tell these cases apart from an image that encodes to nothing.
	 */
	public String getImageInString(String mPlot_pic_name) {
		String bitmapString = "";
		File mediaStorage = GlobalStuffs.getNewImageDirectory(mContext);

		String mPlotImagePath = mPlot_pic_name;

		File imgName = new File(mediaStorage, mPlotImagePath);

		try {

			Bitmap mImageBitmap = BitmapFactory.decodeFile(imgName
					.getAbsolutePath());
			if (mImageBitmap != null) {
				bitmapString = globalStuffs.BitMapToString(mImageBitmap);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmapString;
	}

	/**
	 * A SQL error is logged and an empty list is returned. The database is closed in every case.
	 */
	public ArrayList<LocationList> getAllGeo() {
		ArrayList<LocationList> geoList = new ArrayList<LocationList>();
		openDatabase();
		try {
			String query = "SELECT farmer_id,farmer_first_name,plot_farmer_plot_id, plot_name, plot_latitude,plot_longitude FROM plot, farmer WHERE plot_farmer_id = farmer_id AND plot_latitude IS NOT NULL";

			Cursor cu = mDatabase.rawQuery(
					query,
					null);

			Log.d("getAllGeo", "query >>" + query + " " + cu.getCount());
			if (cu.getCount() > 0) {

				cu.moveToFirst();
				while (!cu.isAfterLast()) {

					LocationList loc = new LocationList();
					loc.setFarmer_id(cu.getString(0));
					loc.setFarmer_name(cu.getString(1));
					loc.setPlot_id(cu.getString(2));
					loc.setPlot_name(cu.getString(3));
					loc.setLoc(new LatLng(cu.getDouble(4), cu.getDouble(5)));

					geoList.add(loc);
					Log.d("getAllGeo", "geo lat " + cu.getDouble(4) + " <long> "
							+ cu.getDouble(5));
					cu.moveToNext();
				}
			}
			cu.close();
		} catch (SQLException e) {

			e.printStackTrace();
		}

		finally {

			closeDatabase();
		}
		return geoList;
	}
	
	/**
	 * Inserts through the database passed in, not mDatabase. Returns false both when insert
	 * reports -1 and when an exception is swallowed.
	 */
	public boolean InsertDynamicData(ContentValues cv, SQLiteDatabase db) {
		Log.e("InsertDynamicData", " " + cv.getAsString("crop_management_activity_data_crop_management_activity_id"));

		boolean result = false;
		try {
			openDatabase();
			long insert_status = db.insert(
					"crop_management_activity_data", null, cv);

			if (insert_status > -1) {
				result = true;
			} else {
				Log.e("InsertDynamicData", " error on inserting");

				result = false;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Column 2 comes from crop_pest_disease_management but is stored as preventive measures. The
	 * pest/disease id is taken from the static GlobalStuffs.Crop_pest_disease_id, not from a
	 * parameter.
	 */
	public ArrayList<CropPestDisease> getPestDiseaseData(String id)
	{
		ArrayList<CropPestDisease> list = new ArrayList<CropPestDisease>();
		try
		{
			openDatabase();

			String query =
					"SELECT crop_pest_disease.crop_pest_disease_id, crop_pest_disease.crop_pest_disease_symptoms, "
							+ "crop_pest_disease.crop_pest_disease_management, pest_disease.pest_disease_name "
							+ "from crop_pest_disease inner join `pest_disease` ON "
							+ "crop_pest_disease.crop_pest_disease_pest_disease_id=pest_disease.pest_disease_id "
							+ "where crop_pest_disease.crop_pest_disease_crop_id=? AND "
							+ "crop_pest_disease.crop_pest_disease_pest_disease_id=? AND "
							+ "crop_pest_disease.crop_pest_disease_stage='10' AND pest_disease.pest_disease_stage='10'";
			Log.d("query",query);
			Cursor cu = mDatabase.rawQuery(query, new String[] { id,
					String.valueOf(GlobalStuffs.Crop_pest_disease_id) });
			Log.e("getData ", "query cu count" + cu.getCount());
			if (cu.getCount() > 0) {
				cu.moveToFirst();
				while (!cu.isAfterLast()) {
					CropPestDisease cDise = new CropPestDisease();
					cDise.setCrop_pest_disease_id(cu.getString(0));
					cDise.setCrop_pest_disease_symptoms(cu.getString(1));
					cDise.setCrop_pest_disease_preventive_measures(cu.getString(2));
					cDise.setPest_disease_name(cu.getString(3));
					list.add(cDise);

					Log.d("getData", "ID" + cu.getString(3));
					cu.moveToNext();
				}
			}
			cu.close();
		} catch (SQLException e) {
			Log.d("getData", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return list;
	}

	/**
	 * Uses the same crop and pest/disease filters as getPestDiseaseData, and also keeps only
	 * pictures with stage 10 that belong to crop_pest_disease. Returns file names only.
	 */
	public ArrayList<String> getDiseaseDetailImages(String id){
		ArrayList<String> list = new ArrayList<String>();
			try
		{
			openDatabase();

			String query =
					"SELECT picture.picture_name from picture inner join  " +
							"crop_pest_disease ON picture.picture_referance_id=crop_pest_disease.crop_pest_disease_id" +
							" where picture.picture_table='crop_pest_disease' AND " +
							"crop_pest_disease.crop_pest_disease_crop_id=?" +
							" AND crop_pest_disease.crop_pest_disease_pest_disease_id=?" +
							" AND crop_pest_disease.crop_pest_disease_stage='10'" +
							" AND picture.picture_stage='10'";

			Log.d("query images ",query);

			Cursor cu = mDatabase.rawQuery(query, new String[] { id,
					String.valueOf(GlobalStuffs.Crop_pest_disease_id) });
			Log.d("getData images ", " cu count" + cu.getCount());

			if (cu.getCount() > 0) {
				cu.moveToFirst();
				while (!cu.isAfterLast()) {

					list.add(cu.getString(0));

					Log.d("getData", "ID" + cu.getString(0));
					cu.moveToNext();
				}
			}
			cu.close();
		} catch (SQLException e) {
			Log.d("getData", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return list;
	}

public ArrayList<CropPestDisease> getCropPestDiseaseListData()
{
	ArrayList<CropPestDisease> list = new ArrayList<CropPestDisease>();
	try
	{
		openDatabase();

		String query =
				"SELECT crop_pest_disease.crop_pest_disease_id, " +
						"crop_pest_disease.crop_pest_disease_pest_disease_id, " +
						"crop_pest_disease.crop_pest_disease_symptoms, " +
						"pest_disease.pest_disease_name, " +
						"(SELECT picture.picture_name FROM picture WHERE picture.picture_referance_id=" +
						"crop_pest_disease.crop_pest_disease_id AND " +
						"picture.picture_table='crop_pest_disease' AND " +
						"picture.picture_stage='10' LIMIT 0,1) as pic " +
						"from crop_pest_disease INNER JOIN pest_disease ON " +
						"pest_disease.pest_disease_id=crop_pest_disease.crop_pest_disease_pest_disease_id  " +
						"WHERE crop_pest_disease.crop_pest_disease_crop_id=? AND " +
						"crop_pest_disease.crop_pest_disease_stage='10'";

		// Grouping by id leaves one row per crop_pest_disease entry.
		query+=" group by crop_pest_disease_id";
		Log.d("disease query", query);
		Cursor cu = mDatabase.rawQuery(query,
				new String[] { pref.getString(GlobalStuffs.pref_crop_id,"0") });
		Log.e("disease getData ", "query cu count" + cu.getCount());
		if (cu.getCount() > 0) {
			cu.moveToFirst();
			while (!cu.isAfterLast()) {
				CropPestDisease cDise = new CropPestDisease();
				cDise.setCrop_pest_disease_id(cu.getString(0));
				cDise.setCrop_pest_disease_pest_disease_id(cu.getString(1));
				cDise.setCrop_pest_disease_symptoms(cu.getString(2));
				cDise.setPest_disease_name(cu.getString(3));
				cDise.setImage(cu.getString(4));
				list.add(cDise);

				Log.d("getData", "ID" + cu.getString(3));
				cu.moveToNext();
			}
		}
		cu.close();
	} catch (SQLException e) {
		Log.d("disease query", "exception" + e);
		e.printStackTrace();
	} finally {
		closeDatabase();
	}
	return list;
}

	/**
	 * Returns a list even though it filters on a single crop_id with stage 10. It is empty when
	 * that crop is missing, not at stage 10, or a SQL error occurs.
	 */
	public ArrayList<Crop> getCropDetails(String id){
		ArrayList<Crop> list = new ArrayList<Crop>();

			try
		{
			openDatabase();

			String query =
					"select crop_id,crop_name,crop_yield,"
							+ "crop_area_unit,crop_yield_type "
							+ "FROM crop WHERE crop.crop_stage=10 AND " +
							"crop_id=?;";

			Cursor cu = mDatabase.rawQuery(query, new String[] { id });
			Log.d("getCropDetails", "query cu count" + cu.getCount());

			if (cu.getCount() > 0) {
				cu.moveToFirst();
				while (!cu.isAfterLast()) {

					Crop c = new Crop();
					c.setCrop_id(cu.getString(0));
					c.setCrop_name(cu.getString(1));
					// Yield is read as a double, while the id is kept as a string.
					c.setCrop_yield(cu.getDouble(2));
					c.setCrop_area_unit(cu.getString(3));
					c.setCrop_yield_type(cu.getString(4));
					list.add(c);

					Log.d("getCropDetails", "ID" + cu.getString(3));
					cu.moveToNext();
				}
			}
			cu.close();
		} catch (SQLException e) {
			Log.d("getCropDetails", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return list;
	}

	/**
	 * Only categories with stage 10 are listed. A SQL error yields an empty list, not an
	 * exception.
	 */
	public ArrayList<CropYieldCategory> getCropYieldCategoryList(){
		ArrayList<CropYieldCategory> list = new ArrayList<CropYieldCategory>();
		String query = "SELECT crop_yield_category_id, crop_yield_category_name " +
				"FROM crop_yield_category WHERE crop_yield_category_stage=10";
try
{
	openDatabase();

	Cursor cu = mDatabase.rawQuery(query,null);
	Log.d("getCropYieldCateList", "" + query+
			" cu count" + cu.getCount());

	if (cu.getCount() > 0) {
		cu.moveToFirst();
		while (!cu.isAfterLast()) {

			CropYieldCategory c = new CropYieldCategory();
			c.setCrop_yield_category_id(cu.getInt(0));
			c.setCrop_yield_category_name(cu.getString(1));
			list.add(c);

			Log.d("getCropYieldCateList", "ID" + cu.getString(1));
			cu.moveToNext();
		}
	}
	cu.close();
} catch (SQLException e) {
	Log.d("getCropYieldCateList", "exception" + e);
	e.printStackTrace();
} finally {
	closeDatabase();
}
		return list;
	}

	/**
	 * Left empty, so no table is created here. Every query below depends on tables that already
	 * exist in the database file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Left empty, so a version change leaves existing tables and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/*
	 * Methods Of Plot
	 */

	public boolean AddPlotwithYield(Plot plot,
			ArrayList<CropYieldCategory> arycropyield) {
		// true when an insert fails or an SQL error occurs, false once every row is stored
		boolean b = true;
		// With no plot, the yield rows are attached to the plot already selected in
		// GlobalStuffs.plot_Id.
		String dId = GlobalStuffs.plot_Id;

		if (plot != null) {

			String fId = getFarmerCode(GlobalStuffs.farmer_Id);
			// Builds the farmer plot key. Farmer code "F12", crop 3, user "7" and millis
			// 1234567890123 give "F12_3_71234567890123". The user id and the millis have no
			// separator between them.
			dId = fId + "_" + GlobalStuffs.crop_id + "_"
					+ pref.getString(GlobalStuffs.prefUsedId, "0") 
					+ System.currentTimeMillis();

		}
		openDatabase();
		ContentValues values = null;
		boolean b1 = false;
		// The plot row and all its yield area rows are written in one transaction, so they are
		// kept or rolled back together.
		try {
			mDatabase.beginTransaction();
			// Stays 0 when plot is null, so the yield rows are still inserted under the existing
			// plot id.
			long m = 0;
			if (plot != null) {
				values = new ContentValues();
				// Seconds since the epoch, so two plots added within the same second get the same
				// value.
				values.put("plot_id",
						(System.currentTimeMillis() / 1000));
				values.put("plot_farmer_plot_id", dId);
				values.put("plot_farmer_id", GlobalStuffs.farmer_Id);
				values.put("plot_name", plot.getPlot_name());

				// The plot row always starts with area 0. Per-category areas are stored only in
				// plot_area.
				values.put("plot_area", 0);

				values.put("plot_crop_id", plot.getPlot_crop_id());
				values.put("plot_stage", "10");
				values.put("flag", "10");

				// Shared Pref
				values.put("plot_season_id", pref.getString(GlobalStuffs.pref_season_id, "0"));
				Log.e("AddPlotwithYield", values.toString());
				m = mDatabase.insert("plot", null, values);
			}

			// insert returns -1 on failure. In that case the transaction is never marked
			// successful and the yield rows are skipped.
			if (m > -1) {
				for (int i = 0; i < arycropyield.size(); i++) {
					CropYieldCategory cycat = arycropyield.get(i);
					values = new ContentValues();

					values.put("plot_area_plot_id", dId);
					values.put("plot_area_farmer_id", GlobalStuffs.farmer_Id);
					values.put("plot_areacrop_yield_category_id",
							cycat.getCrop_yield_category_id());
					values.put("plot_area_plot_area", cycat.getArea());
					values.put("plot_area_crop_id", pref.getString(GlobalStuffs.pref_crop_id, "0"));
					values.put("plot_area_season_id", pref.getString(GlobalStuffs.pref_season_id, "0"));
					values.put("flag", 10);
					long m1 = mDatabase.insert("plot_area", null, values);
					if (m1 == -1) {
						b1 = true;
						// Ends the loop at the first failed row. Later categories are not tried
						// and the whole transaction rolls back.
						i = arycropyield.size();

					}

				}
				// Reports false only when every yield row was inserted. An empty list counts as
				// success.
				b = b1;
				// Commit only when every yield area row was inserted
				if (b1 == false)
					mDatabase.setTransactionSuccessful();

			}
		} catch (SQLException e) {
			// An SQL error leaves the transaction unmarked, so it rolls back, and the method
			// returns true.
			e.printStackTrace();

		} catch (Throwable e) {
			// Left unmarked, so the plot row rolls back with its yield rows before the error goes on.
			throw e;
		} finally {
			// Commits or rolls back depending on whether setTransactionSuccessful was reached.
			mDatabase.endTransaction();
			closeDatabase();
		}
		return b;

	}

	/*
	 * Crop Yielding
	 */

	public String getCropYieldType() {

		String Croptype = "";
		try {
			openDatabase();
			String strSQL = "SELECT crop_yield_type FROM crop WHERE crop.crop_stage=10 AND crop.crop_id=?";

			Log.d("getCropYieldType", strSQL);

			Cursor cursor = mDatabase.rawQuery(strSQL,
					new String[] { pref.getString(GlobalStuffs.pref_crop_id, "0") });

			Log.e("getCropYieldType", "query cu count" + cursor.getCount());
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					// When several rows match, the last one wins. Returns "" when no crop matches
					// or the query fails.
					Croptype = cursor.getString(0);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (SQLException e) {
			Log.d("getCropYieldType", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return Croptype;
	}

	public ArrayList<CropYieldCategory> getCropYieldCategoryViewPlot() {

		ArrayList<CropYieldCategory> plist = new ArrayList<CropYieldCategory>();
		try {
			openDatabase();
			// LEFT JOIN keeps area rows whose category is missing. Their category name is then
			// null.
			String strSQL = "SELECT `plot_areacrop_yield_category_id`,crop_yield_category_name,"
					+ "`plot_area_plot_area`,`flag`"
					+ " FROM  plot_area"
					+ " LEFT JOIN crop_yield_category ON crop_yield_category.crop_yield_category_id = plot_area.plot_areacrop_yield_category_id"
					+ " WHERE `plot_area_season_id`=?"
					+ " AND `plot_area_crop_id`=?"
					+ " AND "
					+ " `plot_area_farmer_id`=?"
					+ " AND `plot_area_plot_id` =?";
			// Rows must match the current season, crop, farmer and plot. Missing prefs fall back
			// to "0".
			Cursor cursor = mDatabase.rawQuery(strSQL, new String[] {
					pref.getString(GlobalStuffs.pref_season_id, "0"),
					pref.getString(GlobalStuffs.pref_crop_id, "0"),
					String.valueOf(GlobalStuffs.farmer_Id),
					String.valueOf(GlobalStuffs.plot_Id) });

			Log.d("getCropYieldCateList", strSQL + " cu count"
					+ cursor.getCount());
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					CropYieldCategory plot = new CropYieldCategory();
					plot.setCrop_yield_category_id(cursor.getInt(0));
					plot.setCrop_yield_category_name(cursor.getString(1));
					plot.setArea(cursor.getString(2));

					plist.add(plot);
					Log.d("getCropYieldCateList", "ID" + cursor.getString(1));
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (SQLException e) {
			Log.d("getCropYieldCateList", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return plist;
	}

	public int getCropYieldCategoryPlotAreaAdded() {

		int count = 0;
		try {
			openDatabase();
			// count(*) always returns exactly one row. 0 means nothing is stored for this plot,
			// crop, season and farmer.
			String strSQL = "SELECT count(*) FROM plot_area" + " WHERE "
					+ "plot_area_plot_id=? AND "
					+ "plot_area_crop_id=?"
					+ " AND "
					+ "plot_area_season_id=?"
					+ " AND "
					+ "plot_area_farmer_id=?";
			Cursor cursor = mDatabase.rawQuery(strSQL, new String[] {
					String.valueOf(GlobalStuffs.plot_Id),
					pref.getString(GlobalStuffs.pref_crop_id, "0"),
					pref.getString(GlobalStuffs.pref_season_id, "0"),
					String.valueOf(GlobalStuffs.farmer_Id) });

			Log.d("PlotAreaAdded", "query cu count" + cursor.getCount());
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}
			cursor.close();
		} catch (SQLException e) {
			Log.d("getCropYieldCateList", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		// Also 0 when the query throws.
		return count;
	}

	public ArrayList<Languages> languageCombo() {
		openDatabase();
		ArrayList<Languages> list = new ArrayList<Languages>();
		try {
			openDatabase();

			String strSQL = "SELECT language_id,language_name "
					+ " FROM languages where  language_stage= '10'";

			Cursor cursor = mDatabase.rawQuery(strSQL, null);
			Log.d("cat", "cu" + cursor.getCount());
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {

					// A fixed "English" entry with id "0" is placed ahead of the table rows. It is
					// only added when the table has at least one row, so an empty table gives an
					// empty list.
					if (cursor.isFirst()) {
						Languages tmp = new Languages();
						tmp.setLanguage_id("0");
						tmp.setLanguage_name("English");
						list.add(tmp);
					}

					Languages tmp = new Languages();

					tmp.setLanguage_id(cursor.getString(0));
					tmp.setLanguage_name(cursor.getString(1));

					list.add(tmp);
					Log.d("cattie", "des" + cursor.getString(1));
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
		} finally {
			closeDatabase();
		}
		return list;
	}

	// Get the translated description of a sustainability item
	public String sustainability_translation(String languageID,
			String sustainability_item_id) {

		openDatabase();
		String description = "";
		try {
			openDatabase();

			// Only translations with stage 10 are used. If several match, the last row read wins,
			// and "" means no translation.
			String strSQL = "SELECT sustainability_translation_description"
					+ " FROM sustainability_translation where  sustainability_translation_stage= '10'"
					+ " AND sustainability_translation_sustainability_item_id =?"
					+ " AND sustainability_translation_language_id = ?";

			Cursor cursor = mDatabase.rawQuery(strSQL, new String[] {
					sustainability_item_id, languageID });
			Log.d("cat", "cu" + cursor.getCount());
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					description = cursor.getString(0);
					Log.d("cattie", "des" + cursor.getString(0));
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
		} finally {
			closeDatabase();
		}
		return description;
	}

	public ArrayList<SustainabilityCategory> sustainabilityCategoryList() {

		openDatabase();
		ArrayList<SustainabilityCategory> tmpList = new ArrayList<SustainabilityCategory>();
		try {
			openDatabase();

			String strSQL = "SELECT sustainability_category_id,sustainability_category_name "
					+ " FROM sustainability_category where  sustainability_category_stage= '10'";

			Cursor cursor = mDatabase.rawQuery(strSQL, null);
			Log.d("cat5", "cu" + cursor.getCount());
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {

					SustainabilityCategory tmp = new SustainabilityCategory();
					tmp.setSustainability_category_id(cursor.getString(0));
					tmp.setSustainability_category_name(cursor.getString(1));

					tmpList.add(tmp);
					Log.d("cattie", "des" + cursor.getString(1));
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return tmpList;

	}

	public ArrayList<SustainabilityItem> sustainabilityItemList(
			String sustainabilityCatId, String farmer_id) {

		openDatabase();
		ArrayList<SustainabilityItem> tmpList = new ArrayList<SustainabilityItem>();
		try {
			openDatabase();

			// Leaves out items this farmer has already answered in sustainability_item_data, so
			// answered items drop out of later lists. Results are ordered by priority.
			String strSQL = "SELECT sustainability_item_id,sustainability_item_description,sustainability_item_stage,sustainability_item_priority"
					+ " FROM sustainability_item"
					+ " where sustainability_item_sustainability_category_id = ?"
					+ " AND sustainability_item_id NOT IN(Select sustainability_item_data_sustainability_item_id from sustainability_item_data where sustainability_item_data_farmer_id = ?"
					+ ")" + " order by sustainability_item_priority asc";

			Cursor cursor = mDatabase.rawQuery(strSQL, new String[] {
					sustainabilityCatId, farmer_id });
			Log.d("cat", "cu" + cursor.getCount());
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {

					SustainabilityItem tmp = new SustainabilityItem();
					tmp.setStainability_item_id(cursor.getString(0));
					tmp.setSustainability_item_description(cursor.getString(1));
					tmp.setSustainability_item_stage(cursor.getString(2));
					tmp.setSustainability_item_priority(cursor.getString(3));

					tmpList.add(tmp);
					Log.d("cattie", "des" + cursor.getString(1));
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return tmpList;

	}

	public ArrayList<SustainabilityItemChoices> sustainabilityItemChoices(
			String sustainabilityItemId) {

		openDatabase();
		ArrayList<SustainabilityItemChoices> tmpList = new ArrayList<SustainabilityItemChoices>();
		try {
			openDatabase();

			// Returns every choice for the item, whatever its stage, along with its score as a
			// string.
			String strSQL = "SELECT sustainability_item_choices_id,sustainability_item_choices_sustainability_item_id,sustainability_item_choices_description,sustainability_item_choices_score,sustainability_item_choices_stage"
					+ " FROM sustainability_item_choices"
					+ " where sustainability_item_choices_sustainability_item_id=?";

			Cursor cursor = mDatabase.rawQuery(strSQL,
					new String[] { sustainabilityItemId });
			Log.d("cat", "cu" + cursor.getCount());
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {

					SustainabilityItemChoices tmp = new SustainabilityItemChoices();
					tmp.setSustainability_item_choices_id(cursor.getString(0));
					tmp.setSustainability_item_choices_sustainability_item_id(cursor
							.getString(1));
					tmp.setSustainability_item_choices_description(cursor
							.getString(2));
					tmp.setSustainability_item_choices_score(cursor
							.getString(3));
					tmp.setSustainability_item_choices_stage(cursor.getString(4));

					tmpList.add(tmp);

					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return tmpList;

	}

	public boolean insertSustainbilityData(String farmerId,
			String sustainabilityId, String choiceId) {
		openDatabase();
		boolean isInserted = false;
		try {

			// Each call adds a new row, so answering the same item twice stores two rows. Rows are
			// written with flag 10.
			String strQry = "INSERT INTO `sustainability_item_data` (`sustainability_item_data_farmer_id`,`sustainability_item_data_sustainability_item_id`,`sustainability_item_data_choice_id`,flag) values(?,?,?,10);";

			Log.d("insertSustainbilityData", "query" + strQry);

			mDatabase.execSQL(strQry, new Object[] { farmerId,
					sustainabilityId, choiceId });
			Log.d("insertSustainbilityData", "update");
			// Reached only when execSQL did not throw.
			isInserted = true;

		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
			e.printStackTrace();
		}

		closeDatabase();
		return isInserted;

	}

	/*
	 * This Method will get List of Packages of Practices for the crop selected.
	 */
	public ArrayList<PackageOfPractice> getPOPList() {

		ArrayList<PackageOfPractice> plist = new ArrayList<PackageOfPractice>();
		try {
			openDatabase();

			// Returns packages for the current crop with stage 10, ordered by from date as stored.
			String qry = "SELECT package_of_practice_id, "
					+ "package_of_practice_crop_management_practice_id, "
					+ "package_of_practice_from_date, package_of_practice_to_date, "
					+ "package_of_practice_name, package_of_practice_short_note "
					+ "FROM package_of_practice WHERE package_of_practice_stage=10 AND "
					+ "package_of_practice_crop_id=?"
					+ " ORDER BY package_of_practice_from_date ASC";
			Log.d("query ", " " + qry);
			Cursor cursor = mDatabase.rawQuery(qry,
					new String[] { pref.getString(GlobalStuffs.pref_crop_id, "") });
			Log.e("getData ", "query cu count" + cursor.getCount());
			Log.e("dates", "**********");

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					PackageOfPractice plot = new PackageOfPractice();

					plot.setPackage_of_practice_id((int) cursor.getInt(0));
					plot.setPackage_of_practice_crop_management_practice_id(cursor
							.getInt(1));
					plot.setPackage_of_practice_from_date(cursor.getString(2));
					plot.setPackage_of_practice_to_date(cursor.getString(3));
					plot.setPackage_of_practice_name(cursor.getString(4));
					plot.setPackage_of_practice_short_note(cursor.getString(5));
					// The raw date strings are kept and also parsed into dates with string2date.
					plot.setFromdate(GlobalStuffs.string2date((cursor
							.getString(2))));
					plot.setTodate(GlobalStuffs.string2date((cursor
							.getString(3))));
					Log.d(cursor.getString(1), cursor.getString(2));
					plist.add(plot);
					Log.d("getData", " ID " + cursor.getString(3));

					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("getData", "exception" + e);
		} finally {
			closeDatabase();
		}
		return plist;
	}

	/*
	 * This Method will get List of Images for a Package of Practice.
	 */
	public ArrayList<String> getPOPImages() {

		ArrayList<String> images = new ArrayList<String>();
		try {
			openDatabase();

			// Pictures are linked by table name plus reference id. Both the picture and its
			// package must have stage 10.
			String qry = "SELECT picture.picture_name from picture "
					+ "inner join  package_of_practice ON picture.picture_referance_id=package_of_practice.package_of_practice_id "
					+ "WHERE picture.picture_table='package_of_practice' AND package_of_practice.package_of_practice_id=?"
					+ " "
					+ "AND package_of_practice.package_of_practice_stage='10' AND picture.picture_stage='10'";

			Log.d("query images ", qry);
			// The package id comes from GlobalStuffs.getPopdetailspopid(), not from a parameter.
			Cursor cursor = mDatabase.rawQuery(qry,
					new String[] { String.valueOf(GlobalStuffs.getPopdetailspopid()) });
			Log.d("getData images ", " cu count" + cursor.getCount());
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {

					images.add(cursor.getString(0));
					Log.d("getimages", "ID" + cursor.getString(0));
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (SQLException e) {
			Log.d("getimages", "exception" + e);
		} finally {
			closeDatabase();
		}
		return images;
	}

	/*
	 * Get Details of a Selected Package of Practice
	 */
	public ArrayList<PackageOfPractice> getPOPDetails() {

		ArrayList<PackageOfPractice> plist = new ArrayList<PackageOfPractice>();
		try {
			openDatabase();
			// Returns a list even though a single package id is filtered on. It is empty when the
			// package is not at stage 10.
			String qry = "SELECT package_of_practice.package_of_practice_id, package_of_practice.package_of_practice_from_date, "
					+ "package_of_practice.package_of_practice_to_date, package_of_practice.package_of_practice_name, "
					+ "package_of_practice.package_of_practice_detailed_note "
					+ "from package_of_practice "
					+ "where package_of_practice.package_of_practice_id=?"
					+ " "
					+ "AND package_of_practice.package_of_practice_stage='10'";

			Cursor cursor = mDatabase.rawQuery(qry,
					new String[] { String.valueOf(GlobalStuffs.getPopdetailspopid()) });
			Log.d("getData ", "query cu count" + cursor.getCount());
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {

					PackageOfPractice plot = new PackageOfPractice();
					plot.setPackage_of_practice_id((int) cursor.getInt(0));
					plot.setPackage_of_practice_from_date(cursor.getString(1));
					plot.setPackage_of_practice_to_date(cursor.getString(2));
					plot.setPackage_of_practice_name(cursor.getString(3));
					plot.setPackage_of_practice_detailed_note(cursor
							.getString(4));
					plot.setFromdate(GlobalStuffs.string2date((cursor
							.getString(1))));
					plot.setTodate(GlobalStuffs.string2date((cursor
							.getString(2))));
					plist.add(plot);
					Log.d("getData", "ID" + cursor.getString(3));
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("getData", "exception" + e);
		} finally {
			closeDatabase();
		}
		return plist;
	}

	/*
	 * Get Package of practice document here
	 */
	public String getPOPDocument() {

		openDatabase();
		String res = null;
		try {
			// Picks only the highest version for the current crop. Returns null when there is none
			// or on any exception.
			String qry = "SELECT package_of_practice_doc_name FROM package_of_practice_doc WHERE "
					+ " package_of_practice_doc_crop_id=?"
					+ " "
					+ "AND package_of_practice_doc_stage=10 ORDER BY package_of_practice_doc_version DESC LIMIT 1";

			Cursor cursor = mDatabase.rawQuery(qry,
					new String[] { pref.getString(GlobalStuffs.pref_crop_id, "0") });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				res = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDatabase.close();
		}
		return res;
	}

	/*
	 * This Method will get Training Categories.
	 */

	public ArrayList<TrainingCategory> getTrainingCategory() {
		openDatabase();
		ArrayList<TrainingCategory> list = new ArrayList<TrainingCategory>();
		try {

			// Only categories with stage 10 are listed. Any exception yields an empty or partial
			// list.
			String strSQL = "SELECT training_category_id,training_category_name "
					+ "FROM training_category WHERE training_category_stage=10";
			Cursor cursor = mDatabase.rawQuery(strSQL, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					TrainingCategory tcat = new TrainingCategory();
					tcat.setTraining_category_id((int) cursor.getInt(0));
					tcat.setTraining_category_name(cursor.getString(1));
					list.add(tcat);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return list;
	}

	/**
	 * This Method will return list of trainings associated with selected crop
	 * and Selected TrainingCategory
	 **/

	public ArrayList<Training> getTrainingData() {
		openDatabase();

		ArrayList<Training> trainingData = new ArrayList<Training>();
		try {
			String qry = "SELECT training_id, training_title, training_description, training_name, training_type "
					+ "FROM training "
					+ "WHERE training_crop_id=?"
					+ " AND "
					+ "training_training_category_id=?"
					+ " AND "
					+ "training_stage=10";
			Log.d("query", " " + qry);
			// GlobalStuffs.trainingid is matched against the training category column, together
			// with the current crop.
			Cursor cursor = mDatabase.rawQuery(qry, new String[] {
					pref.getString(GlobalStuffs.pref_crop_id, "0"),
					String.valueOf(GlobalStuffs.trainingid) });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					Training train = new Training();
					train.setTraining_id(cursor.getInt(0));
					train.setTraining_title(cursor.getString(1));
					train.setTraining_description(cursor.getString(2));
					train.setTraining_name(cursor.getString(3));
					train.setTraining_type(cursor.getInt(4));
					trainingData.add(train);
					cursor.moveToNext();
				}
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return trainingData;
	}

}
