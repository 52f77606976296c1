/*
 * Looks up and maintains farmer-side records in the local SQLite database held in the inherited
 * mDatabase. It resolves a scanned farmer code to a farmer id, lists material issues for a plot,
 * upserts crops, and reads, adds and locates plots. Most methods open the database, run SQL with
 * bound arguments, map rows into strings or model objects and close the database again. Many
 * queries filter on shared state rather than parameters: GlobalStuffs.farmer_Id, plot_Id and
 * crop_id, plus the season and user ids kept in shared preferences. Caught SQLExceptions are
 * logged or printed and produce an empty, null, false or default result.
 */
package apps.corbelbiz.nfppindia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Log;
import apps.corbelbiz.nfppindia.models.Crop;
import apps.corbelbiz.nfppindia.models.NKCModel;
import apps.corbelbiz.nfppindia.models.Plot;

import java.util.ArrayList;

/**
 * DatabaseHelper's farmer QR look-up, NKC list, crops and plots.
 */
public abstract class DatabaseHelperPlots extends DatabaseHelperDiary {

	DatabaseHelperPlots(Context context) {
		super(context);
	}

	/**
	 * Resolves a scanned farmer code to a farmer id, but only for a stage '10' farmer mapped to
	 * the given user in the season stored in preferences ("0" when unset). Returns null when
	 * nothing matches. If several rows match, the first in farmer_code order is used.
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
	 * Lists material issue rows for the current GlobalStuffs farmer and plot. The correlated
	 * subquery replaces the volume unit id with the unit's name, so setMaterial_issue_volume_unit
	 * receives that name, or null when no units row matches.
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
	 * Inserts or updates one crop keyed by crop_id and forces crop_stage to 10. A null db makes
	 * the method open and use mDatabase. Whichever handle is used is closed in the finally block,
	 * so a caller that passes its own db cannot keep using it afterwards. Returns false only when
	 * an SQLException is thrown.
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

			// Whether a row with this crop_id already exists decides between update and insert, so
			// a second call for the same crop updates rather than inserts.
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
	 * Returns a Location with an empty provider name. When no plot matches, its latitude and
	 * longitude stay at the Location defaults.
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
	 * GROUP BY collapses duplicate plot ids, and the loop keeps overwriting response, so the last
	 * group returned wins. Returns "" when the farmer has no plots, because moveToFirst on an
	 * empty cursor leaves it after the last row and the loop never runs.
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
			// moveToLast puts the cursor on the final matching row, so with duplicates the last
			// name wins. The count check keeps getString off an empty cursor.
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
					// Example: flag "10" only updates plot. Flag "20" updates plot and also adds a
					// plot_geo row with flag 10 that carries the id argument as farmer id. A null
					// flag only updates plot.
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
		// Also returns true when no plot matched and nothing was written. Only a caught
		// SQLException returns false.
		return true;
	}

	/**
	 * Returns the names of every plot of GlobalStuffs.farmer_Id, with no stage, crop or season
	 * filter.
	 */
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
	 * The argument is bound to plot_farmer_plot_id, not to plot_name, so this returns the names of
	 * the current farmer's plots that have that farmer plot id.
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
	 * Keeps only the current farmer's stage 10 plots of GlobalStuffs.crop_id in the season from
	 * preferences. Only the farmer plot id, name and area are copied into each Plot.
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
	 * plot_id is the current time in whole seconds. plot_farmer_plot_id joins the farmer code,
	 * GlobalStuffs.crop_id and the user id from preferences with underscores, then appends the
	 * current milliseconds with no separator. Example: code F12, crop 3, user 7 and 5000 ms give
	 * plot_id 5 and "F12_3_75000".
	 */
	public boolean AddPlot(Plot plot) {
		long id = System.currentTimeMillis() / 1000;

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
			// The crop stored on the row comes from the plot argument, while the key built above
			// uses GlobalStuffs.crop_id.
			cv.put("plot_crop_id", plot.getPlot_crop_id());
			cv.put("plot_stage", "10");
			cv.put("flag", "10");
			cv.put("plot_season_id", pref.getString(GlobalStuffs.pref_season_id, "0"));

			Log.e("AddPlot", cv.toString());
			// SQLiteDatabase.insert returns -1 on failure instead of throwing, so status becomes
			// true only for a row id of 0 or more.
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
	 * Returns the crop's crop_area_unit, or "" when the crop id is unknown.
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
	 * Returns true when the current farmer already has a plot with this exact name for the crop,
	 * across all stages and seasons.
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

}
