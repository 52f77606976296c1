/*
 * Reads and writes crop data in the per-crop database: plot locations for a map, the crop and pest
 * and disease library, yield categories, and the area a plot has under each yield category. Most
 * query methods call openDatabase, run a parameterised rawQuery, copy each row into a model object
 * and close the database in a finally block. On no rows or an SQLException they return an empty
 * list, "" or 0. Filters come from shared preferences (crop and season id) and from static fields
 * on GlobalStuffs (farmer, plot and pest or disease id), so those must be set before these methods
 * are called. AddPlotwithYield writes a plot and its yield area rows in one transaction.
 */
package apps.corbelbiz.nfppindia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import apps.corbelbiz.nfppindia.models.Crop;
import apps.corbelbiz.nfppindia.models.CropPestDisease;
import apps.corbelbiz.nfppindia.models.CropYieldCategory;
import apps.corbelbiz.nfppindia.models.LocationList;
import apps.corbelbiz.nfppindia.models.Plot;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;

/**
 * DatabaseHelper's pictures, locations, dynamic data, pest and disease library, crops and
 * crop yields.
 */
public abstract class DatabaseHelperCrops extends DatabaseHelperPlots {

	DatabaseHelperCrops(Context context) {
		super(context);
	}

	/**
	 * Decodes the named file under the image directory and converts the Bitmap with
	 * BitMapToString; returns "" when decodeFile yields null or an exception is thrown. No
	 * database access happens here.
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
	 * Joins each plot to its farmer, skipping plots whose latitude is null, and builds a LatLng
	 * from columns 4 and 5 of each row.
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
	 * The insert goes through the db argument, not mDatabase, and nothing here closes either
	 * handle, so the caller keeps control of its connection and any transaction. insert returns -1
	 * on failure, so the result is true only for a row id of 0 or more.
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
	 * Returns the stage '10' entries for crop id and the pest or disease id held in
	 * GlobalStuffs.Crop_pest_disease_id; both tables must be at stage '10' for a row to appear.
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
					// The management column is stored in the preventive measures field.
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
	 * Collects the picture names whose picture_referance_id points at a stage '10'
	 * crop_pest_disease row for this crop and the pest or disease id in GlobalStuffs; only
	 * pictures tagged with table 'crop_pest_disease' and stage '10' count.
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

/**
 * Lists the pest and disease entries for the crop id in preferences, defaulting to "0", each with
 * at most one picture name. The correlated subquery uses LIMIT 0,1 (offset 0, one row), so a row
 * with no picture gets a null image.
 */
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

		// Grouping by crop_pest_disease_id leaves one row per entry, even if the join matches
		// several pest_disease rows.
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
	 * Fills one Crop for each stage 10 crop row with this id; an unknown id gives an empty list.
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
					// crop_yield is read as a double, and the other columns as strings.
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
	 * Returns every stage 10 yield category, with no filter on crop or season.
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
	 * Creates no tables; the methods here open the existing file by path through openDatabase.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Performs no migration on a version change.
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
		// dId defaults to the current GlobalStuffs.plot_Id. When a plot is given it becomes farmer
		// code, crop id and user id joined by "_", with the millisecond time appended directly.
		// For example, code "F12", crop 3, user "7" and time 1000 give "F12_3_71000". With a null
		// plot, m stays 0, so only yield rows are written, keyed to the existing plot id.
		String dId = GlobalStuffs.plot_Id;

		if (plot != null) {

			String fId = getFarmerCode(GlobalStuffs.farmer_Id);
			dId = fId + "_" + GlobalStuffs.crop_id + "_"
					+ pref.getString(GlobalStuffs.prefUsedId, "0") 
					+ System.currentTimeMillis();

		}
		openDatabase();
		ContentValues values = null;
		boolean b1 = false;
		try {
			mDatabase.beginTransaction();
			long m = 0;
			if (plot != null) {
				values = new ContentValues();
				// plot_id is whole seconds, so two plots added within the same second get the same
				// value.
				values.put("plot_id",
						(System.currentTimeMillis() / 1000));
				values.put("plot_farmer_plot_id", dId);
				values.put("plot_farmer_id", GlobalStuffs.farmer_Id);
				values.put("plot_name", plot.getPlot_name());

				// The plot row's own area is always 0; the areas per yield category go into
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

			// m is -1 only when the plot insert failed; then no yield rows are written, the
			// transaction is not marked successful and b stays true.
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
						// Setting i to the size ends the loop at the first failed insert.
						i = arycropyield.size();

					}

				}
				b = b1;
				// Commit only when every yield area row was inserted
				if (b1 == false)
					mDatabase.setTransactionSuccessful();

			}
		} catch (SQLException e) {
			// An SQLException before b is reassigned leaves b true, and the unmarked transaction
			// is rolled back in finally.
			e.printStackTrace();

		} catch (Throwable e) {
			// Left unmarked, so the plot row rolls back with its yield rows before the error goes on.
			throw e;
		} finally {
			// endTransaction commits only if setTransactionSuccessful was called; otherwise the
			// plot row and its area rows are all rolled back.
			mDatabase.endTransaction();
			closeDatabase();
		}
		return b;

	}

	/*
	 * Crop Yielding
	 */

	public String getCropYieldType() {

		// Reads crop_yield_type of the stage 10 crop whose id is in preferences. If several rows
		// match, the loop keeps the last one; it returns "" when none match.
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

	/**
	 * The LEFT JOIN keeps plot_area rows even when their category has no crop_yield_category row,
	 * in which case the name is null. Rows are filtered by season and crop from preferences and by
	 * the farmer and plot ids in GlobalStuffs. Only a plot id matching the plot_area_plot_id
	 * written by AddPlotwithYield finds rows.
	 */
	public ArrayList<CropYieldCategory> getCropYieldCategoryViewPlot() {

		ArrayList<CropYieldCategory> plist = new ArrayList<CropYieldCategory>();
		try {
			openDatabase();
			String strSQL = "SELECT `plot_areacrop_yield_category_id`,crop_yield_category_name,"
					+ "`plot_area_plot_area`,`flag`"
					+ " FROM  plot_area"
					+ " LEFT JOIN crop_yield_category ON crop_yield_category.crop_yield_category_id = plot_area.plot_areacrop_yield_category_id"
					+ " WHERE `plot_area_season_id`=?"
					+ " AND `plot_area_crop_id`=?"
					+ " AND "
					+ " `plot_area_farmer_id`=?"
					+ " AND `plot_area_plot_id` =?";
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
					// The area is read back as a string; the flag column is selected but not read.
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

	/**
	 * Counts plot_area rows for the current plot, crop, season and farmer; the four arguments
	 * follow the placeholder order.
	 */
	public int getCropYieldCategoryPlotAreaAdded() {

		int count = 0;
		try {
			openDatabase();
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
			// count(*) always returns one row, so this branch runs on any successful query, and
			// the result is 0 when nothing matches.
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

		return count;
	}

}
