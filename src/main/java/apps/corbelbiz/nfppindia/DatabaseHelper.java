/*
 * Serves the farmer screens from the local SQLite database. It lists and searches farmers, totals
 * plot area, and reads crop yields, pest and disease lists and alerts. It also records pictures,
 * germination dates and visit reports. Each public method opens the shared mDatabase handle from
 * the parent chain, runs one or two queries (mostly with bound arguments), maps the cursor into
 * models or strings, then closes the handle. Many queries are scoped to stage '10' rows and to the
 * crop or season id kept in pref, which falls back to "0" when unset. Caught errors are logged, so
 * callers see empty lists, empty strings, null, zeros or false instead of an exception.
 */
package apps.corbelbiz.nfppindia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;
import apps.corbelbiz.nfppindia.models.Alert;
import apps.corbelbiz.nfppindia.models.Crop;
import apps.corbelbiz.nfppindia.models.CropLoss;
import apps.corbelbiz.nfppindia.models.Crop_management_activity_choices;
import apps.corbelbiz.nfppindia.models.FarmerListModel;
import apps.corbelbiz.nfppindia.models.VisitReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads, inserts, updates and deletes rows in the per-crop SQLite file, and packs rows flagged '10'
 * into JSON sync patches in the patch table. Most methods close the shared handle before
 * returning, so no caller should keep a cursor or the database across calls.
 *
 * The members are kept by area in a chain of parent classes, from DatabaseHelperConnection
 * (the file and its handle) through the queries and the sync patches to this class (farmers,
 * plots, alerts, crop loss and visit reports).
 */
public class DatabaseHelper extends DatabaseHelperSyncDiary {

	/**
	 * Only passes the context up the parent chain; this class keeps no state of its own.
	 */
	public DatabaseHelper(Context context) {
		super(context);
	}

	/**
	 * searchBy picks the column to search: FN for first name, FC for code, FV for village, FT or FM for
	 * tashil. Any other value applies no filter and returns every farmer at stage 10.
	 */
	public ArrayList<FarmerListModel> getFarmersList(String id, String character, String searchBy) {

		// A null searchBy throws inside the try; the catch takes it and the method returns an
		// empty list.
		ArrayList<FarmerListModel> farmersdetails = new ArrayList<FarmerListModel>();
		openDatabase();
		try {
			String whereFarmer = "";
			String[] whereArgs = null;
			if(searchBy.contentEquals("FN")){
				whereFarmer = " AND farmer.farmer_first_name like ?";
			}
			else if(searchBy.contentEquals("FC")){
				whereFarmer =" AND  FARMER.farmer_code like ? ";

			}else if(searchBy.contentEquals("FV")){
				whereFarmer =" AND  FARMER.farmer_village like ?";

			}else if(searchBy.contentEquals("FT") || searchBy.contentEquals("FM")){
				whereFarmer = " AND  FARMER.farmer_tashil like ?";
			}
			// the search text is bound as a parameter
			if (!whereFarmer.isEmpty()) {
				// For example, searchBy "FV" with character "ra" binds "%ra%", which matches any
				// village containing "ra". SQLite LIKE ignores ASCII case, so "Rampur" matches
				// too. An empty character binds "%%", which matches every non-null value.
				whereArgs = new String[]{"%" + character + "%"};
			}

			// Each scalar subquery yields one value per farmer: the first matching picture or
			// phone row, or NULL when there is none. Only stage '10' farmers are listed, sorted by
			// code.
			String sql = "SELECT  farmer_id,farmer_first_name,farmer_last_name,farmer_code,farmer_father_name,farmer_village,farmer_tashil, "+
					"(select picture.picture_name FROM picture WHERE picture.picture_table='farmer' AND picture.picture_referance_id=farmer.farmer_id and picture.picture_stage='10') AS pic, " +
					"(SELECT phone_number.phone_number_value from phone_number WHERE phone_number.phone_number_table='farmer' AND phone_number.phone_number_referance_id=farmer.farmer_id) AS ph " +
					",tphone FROM FARMER  where  farmer.farmer_stage='10'" + whereFarmer + " order by farmer_code ASC ";
			// whereArgs stays null when no filter was chosen, which matches a query with no
			// placeholders.
			Cursor cursor = mDatabase.rawQuery(sql, whereArgs);

			Log.d("getFarmersList", "farmersdetaisl query"+sql+cursor.getCount());
			if(cursor.getCount()>0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					FarmerListModel lm = new FarmerListModel();
					// Cursor indexes follow the SELECT list order: 0 is farmer_id, 7 is the
					// picture subquery and 8 is the phone subquery. Reordering the SELECT list
					// needs the same change here.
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
			// Runs in finally, so the handle is closed even when the query throws.
			closeDatabase();
		}

		return farmersdetails;

	}

	/**
	 * Returns [farmer count, total area to two decimals, crop area unit], or an empty list if the
	 * query failed before the row was read.
	 */
	public ArrayList<String> getTOTAreaFarmCount(String id) {
		ArrayList<String> farmerTotalCount = new ArrayList<String>();
		String sqlAreaFarmCount="";
		// Yield type "20" sums the per-category rows in plot_area. Any other value, including the
		// default "10", sums the area column on plot itself. Both variants count stage '10' plots
		// of stage '10' farmers only.
		String area_type=pref.getString(GlobalStuffs.pref_yield_type,"10");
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

			// Three scalar subqueries in one SELECT return all three figures in a single row, so
			// one cursor read fills the list.
			String sql="Select(SELECT count(*) FROM farmer where farmer_stage=10) AS count,"+
					"("+sqlAreaFarmCount+") AS area,"+
					"(SELECT crop_area_unit FROM crop WHERE crop.crop_id=?) AS unit";

			// The area subquery has no placeholders, so the only bound value is the crop id, for
			// the unit lookup.
			Cursor cursor = mDatabase.rawQuery(sql, new String[]{pref.getString(GlobalStuffs.pref_crop_id,"0")});

			Log.d("getTOTAreaFarmCount", sql +" "+cursor.getCount());
			if(cursor.getCount()>0) {
				cursor.moveToFirst();

				farmerTotalCount.add(String.valueOf(cursor.getInt(0)));
				// SUM over no rows is NULL, which getDouble reads as 0, giving "0.00". For
				// example, 3.5 formats as "3.50". String.format uses the default locale, so some
				// locales print a comma as the decimal separator.
				farmerTotalCount.add(String.format("%.2f", cursor.getDouble(1)));
				// Null when no crop row has the stored crop id.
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

	/**
	 * Returns the stage-10 choices of the crop management activity whose id is s, in priority
	 * order. The list is empty on no match or on error.
	 */
	public ArrayList<Crop_management_activity_choices> getSpinnerCropManagementActivity(String s) {

		ArrayList<Crop_management_activity_choices> choices = new ArrayList<>();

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
					choices.add(lm);
					cursor.moveToNext();
				}
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return choices;

	}

	// To Get Activity calender ID
	public ArrayList<Integer> getSpinnerActivityID(int s) {

		// s is an int, so concatenating it puts a plain number into the SQL. The result lists
		// every activity id whose choice column equals s, with no stage filter.
		ArrayList<Integer> activityCalenderID = new ArrayList<>();

		openDatabase();

		try {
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


	/**
	 * Returns one model per farmer row with that id, with place built from district and state. The
	 * list is empty when nothing matches.
	 */
	public ArrayList<FarmerListModel> getFarmerDetails(String farmer_id) {
		ArrayList<FarmerListModel> farmersid = new ArrayList<FarmerListModel>();
		openDatabase();
		try {

			String sql = "SELECT farmer_id,farmer_first_name,farmer_code,farmer_father_name,farmer_village,farmer_tashil,farmer_district,farmer_state, " +
					"(SELECT phone_number.phone_number_value from phone_number WHERE phone_number.phone_number_table='farmer' AND phone_number.phone_number_referance_id=farmer.farmer_id) AS ph " +
					"FROM FARMER WHERE farmer_id = ?";
			// The phone subquery gives the first phone row for the farmer, or null.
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

		// Runs after the try, not in a finally; only SQLException is caught above.
		closeDatabase();
		return farmersid;

	}
	/**
	 * Returns only the plot names of the farmer, in the order SQLite returns them. There is no
	 * stage filter and no ORDER BY. The plot ids are selected but not returned.
	 */
	public List<CharSequence> getPlotSpinner(String farmer_id) {

		List<CharSequence> flag = new ArrayList<CharSequence>();

		openDatabase();
		try {
			String sql = "SELECT plot_farmer_plot_id,plot_name FROM plot where  plot_farmer_id =?";
			Cursor cursor = mDatabase.rawQuery(sql, new String[]{farmer_id});
			Log.d("cat", "query" + sql);
			Log.d("cat", "size>" +  cursor.getCount());

			// On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped
			// and the list is empty.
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
	 * Returns null when no stage-10 crop row matches the stored crop id. The area subquery yields
	 * NULL for an unknown or non-stage-10 plot, which getDouble reads as 0.
	 */
	public Crop getArea(String plotid) {

		Crop tempValue = null;
		openDatabase();
		try {
			String sqlPlot = "SELECT crop_yield, (SELECT plot_area FROM plot where plot_farmer_plot_id=? AND plot_stage=10) as area from crop where crop_id=? AND crop_stage=10";
			// Argument order must follow the placeholders: the plot id for the subquery first,
			// then the crop id.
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
	 * Returns "" when no stage-10 crop row matches; a NULL column makes getString return null.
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
			// Sums the area of the plots of stage-10 farmers mapped to the given user for the
			// season in pref. The mapping join has no plot stage filter.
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
					// SUM over no rows is NULL, so the result stays "" in that case. Otherwise the
					// sum comes back as SQLite's text form of the number.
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
	 * Returns the last stage-10 farmer picture name that is neither null, empty nor the text
	 * "null". Otherwise it returns "".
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
	 * Returns the germination date for the plot under the current crop. When several rows exist
	 * the last one read wins, and the result is "" when none exists.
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
	 * Totals area and area-weighted yield over the farmer's yield-category plot rows for the
	 * current crop and season. The farmer comes from the static GlobalStuffs.farmer_Id, which must
	 * be set before the call. A null plotid covers all of that farmer's plots. The method never
	 * returns null: on no rows or an error it returns a Crop with both values 0.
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
				// Arguments are added in placeholder order; the optional plot filter is appended
				// to the SQL last, so its argument is added last.
				List<String> args = new ArrayList<String>();
				args.add(pref.getString(GlobalStuffs.pref_crop_id,"0"));
				args.add(String.valueOf(GlobalStuffs.farmer_Id));
				args.add(pref.getString(GlobalStuffs.pref_season_id,"0"));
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
					// Each row adds value × area. For example, rows (area 2, value 10) and (area
					// 3, value 8) give area 5 and yield 2×10 + 3×8 = 44.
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
	 * Sums the area of every plot row whose plot id belongs to a stage-10 plot of the farmer.
	 * Returns 0.0 when there is none, because a NULL sum reads as 0.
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
	 * Updates the farmer's stage-10 picture row if one exists, otherwise inserts a new one. In
	 * both paths flag is set to 10 so the row is picked up for syncing.
	 */
	public boolean addFarmerPic(String id, String farmerPic) {

		boolean flag = false;
		openDatabase();
		try {
			String checkSql="SELECT count(*)  from picture where picture_table='farmer'AND picture_referance_id=? AND picture_stage='10'";


			Cursor cursor = mDatabase.rawQuery(checkSql, new String[]{id});
			cursor.moveToFirst();

			// count(*) always returns one row, so moveToFirst and getInt(0) are safe here.
			if(cursor.getInt(0)>0){

				String updatePic="UPDATE picture SET picture_name=?"+
						", flag=10,picture_stage='10' WHERE picture_table='farmer' AND picture.picture_referance_id=? AND picture_stage='10'";

				// The update touches every stage-10 picture row of that farmer, so duplicates all
				// get the same name.
				mDatabase.execSQL(updatePic, new Object[]{farmerPic, id});

			}
			else {


				ContentValues cv = new ContentValues();


				cv.put("picture_table","farmer");
				cv.put("picture_referance_id", id);
				cv.put("picture_name", farmerPic);
				cv.put("picture_stage", 10);
				cv.put("flag", 10);


				// insert returns -1 on failure instead of throwing, and that value is only logged.
				// The method's result reports only that no SQLException occurred.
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
	 * Returns the pest and disease alerts for the plot under the current crop, oldest first by id.
	 * The list is empty when there are none or on error.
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
					// Column 2 holds the crop_pest_disease id, not a name; alertName turns it into
					// the pest or disease name.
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

	/**
	 * Returns each loss reason and percentage recorded for the farmer, plot and current crop. Both
	 * are read as text.
	 */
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
	
	/**
	 * Stores one visit report with flag "10" so it is queued for syncing. Returns true only when
	 * insert yields a row id, which is not -1.
	 */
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
			values.put("flag", "10");

			Log.d("VisitReportInsert", values.toString());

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
	
	
	/**
	 * Lists the plot's visit reports under the current crop, newest first by id. Latitude and
	 * longitude are read as doubles, so NULL coordinates come back as 0.
	 */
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
			// Ordering is on the stored date text. DESC LIMIT 1 gives the latest visit only when
			// dates sort as text, as with year-month-day. Returns "" when the plot has no visits.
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
	
	/**
	 * Deletes only the row whose id, farmer, plot and crop all match. execSQL reports no row
	 * count, so true means only that no exception was thrown, even when nothing matched.
	 */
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
			// A count of 0 inserts a new row; otherwise every matching row is updated. The crop id
			// read once above is used in both branches.
			if (cu.getInt(0) == 0) {

				String query = "INSERT into date_of_germination(date_of_germination_plot_id,date_of_germination_date,"
						+ "date_of_germination_farmer_id,date_of_germination_crop_id,flag) values (?,?,?,?,10);";
				Log.d("act", "query" + query);
				// Insert arguments follow its column list: plot, date, farmer, crop.
				mDatabase.execSQL(query, new Object[] { plot_id, dog, farmer_id, cropId });
				Log.d("cat", "insert");

			} else {
				String query = "UPDATE date_of_germination SET date_of_germination_date =?"
						+ ", flag = 10 "
						+ " where date_of_germination_farmer_id = ?"
						+ " and   date_of_germination_plot_id =?"
						+ " AND date_of_germination_crop_id =?;";
				Log.d("act", "query" + query);

				// Update arguments follow its placeholders: date first, then farmer, plot and
				// crop. This order differs from the insert.
				mDatabase.execSQL(query, new Object[] { dog, farmer_id, plot_id, cropId });
				Log.d("cat", "update");
			}
			cu.close();
			flag = true;
		} catch (SQLException mSQLException) {
			Log.d("cat", "exception" + mSQLException);
		}
		closeDatabase();
		return flag;

	}
	
	/**
	 * Maps a crop_pest_disease id to its pest or disease name. Returns the first row's name, or ""
	 * when the id is unknown.
	 */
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
		// The handle is closed inside the try, so an SQLException thrown before this point leaves
		// it to the next caller's open.
		closeDatabase();
		}catch(SQLException mSQLException)
		{Log.d("cat", "exception"+mSQLException);}
	return name;	
	}
	
/**
 * Returns the reply details of the first matching reply row for the alert, plot and farmer, or ""
 * when there is no reply.
 */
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

/**
 * Looks up the symptoms text for a pest or disease by name under the current crop. It keeps the
 * last row that is neither null, empty nor the text "null", and returns "" otherwise.
 */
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
	
	/**
	 * Same lookup as getPestSymptom, but reads the management column.
	 */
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
	
	/**
	 * Lists stage-10 pest and disease names linked to any crop, not just the current one. A name
	 * linked to several crops appears once per link. GlobalStuffs.other is added after the
	 * database names.
	 */
	public  ArrayList<String> fetchPestDiesseCombo()
	{
		
		openDatabase();
		ArrayList<String> pestDiesse =new ArrayList<String>();
		try{openDatabase();
		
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
          
		   // Added only when the loop finishes without an SQLException, so on error the returned
		   // list may lack this last entry.
		   pestDiesse.add(GlobalStuffs.other);
		cu.close();
		closeDatabase();}catch(SQLException exception){Log.d("cat", "exception"+exception);}
	return pestDiesse;	
	}
	
	
}
