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
import android.util.Log;
import android.widget.Toast;
import apps.corbelbiz.nfppindia.models.Crop;
import apps.corbelbiz.nfppindia.models.CropPestDisease;
import apps.corbelbiz.nfppindia.models.CropYieldCategory;
import apps.corbelbiz.nfppindia.models.LocationList;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

	private SQLiteDatabase mDatabase;
	GlobalStuffs globalStuffs = new GlobalStuffs();
	SharedPreferences pref;
private Context mContext;

	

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
			String query = "SELECT farmer_id,farmer_first_name,plot_id, plot_name, plot_latitude,plot_longitude FROM plot, farmer";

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

}
