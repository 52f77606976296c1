/*
 * Reads reference content from the local SQLite database held in the inherited mDatabase:
 * languages, sustainability categories, items and answer choices, packages of practice with their
 * pictures and document, and trainings. It also records a farmer's sustainability answers. Most
 * methods follow one pattern: open the database, run one query, copy each cursor row into a model
 * object or string, close the cursor, then close the database in a finally block. Several queries
 * take their filters from shared state instead of parameters (the crop id in shared preferences,
 * GlobalStuffs.getPopdetailspopid() and GlobalStuffs.trainingid), so callers must set those first.
 * Sustainability reads and writes interlock: each answer stored by insertSustainbilityData removes
 * that item from later sustainabilityItemList results for the same farmer.
 */
package apps.corbelbiz.nfppindia;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;
import apps.corbelbiz.nfppindia.models.Languages;
import apps.corbelbiz.nfppindia.models.PackageOfPractice;
import apps.corbelbiz.nfppindia.models.SustainabilityCategory;
import apps.corbelbiz.nfppindia.models.SustainabilityItem;
import apps.corbelbiz.nfppindia.models.SustainabilityItemChoices;
import apps.corbelbiz.nfppindia.models.Training;
import apps.corbelbiz.nfppindia.models.TrainingCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * DatabaseHelper's languages, sustainability, package of practice and training.
 */
public abstract class DatabaseHelperLibrary extends DatabaseHelperCrops {

	DatabaseHelperLibrary(Context context) {
		super(context);
	}

	/**
	 * Builds the language picker list from languages with stage '10' and puts a fixed entry with
	 * id "0" and name "English" in front of the first row. That entry is added inside the loop
	 * only while the cursor is on its first row, so an empty table gives an empty list rather than
	 * English alone. Example: rows (3, A) and (5, B) give [0 English, 3 A, 5 B].
	 */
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
		// Stays empty when no translation row matches. When several rows match, the loop
		// overwrites it each time, so the last row the cursor returns wins.
		String description = "";
		try {
			openDatabase();

			String strSQL = "SELECT sustainability_translation_description"
					+ " FROM sustainability_translation where  sustainability_translation_stage= '10'"
					+ " AND sustainability_translation_sustainability_item_id =?"
					+ " AND sustainability_translation_language_id = ?";

			// The arguments go item id first and language id second, matching the order of the two
			// placeholders in the SQL.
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

	/**
	 * Lists the categories with stage '10' in whatever order the database returns them, since the
	 * query has no ORDER BY.
	 */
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

	/**
	 * Returns the items of one category that the given farmer has not answered yet. The NOT IN
	 * subquery drops every item id already stored in sustainability_item_data for that farmer, so
	 * the list shrinks as insertSustainbilityData records answers. There is no stage filter here,
	 * so each item's stage is copied into the model instead. Rows are sorted by priority
	 * ascending.
	 */
	public ArrayList<SustainabilityItem> sustainabilityItemList(
			String sustainabilityCatId, String farmer_id) {

		openDatabase();
		ArrayList<SustainabilityItem> tmpList = new ArrayList<SustainabilityItem>();
		try {
			openDatabase();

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

	/**
	 * Loads every answer choice of one item, with its score and stage, with no stage filter and no
	 * ordering. An unknown item id yields an empty list.
	 */
	public ArrayList<SustainabilityItemChoices> sustainabilityItemChoices(
			String sustainabilityItemId) {

		openDatabase();
		ArrayList<SustainabilityItemChoices> tmpList = new ArrayList<SustainabilityItemChoices>();
		try {
			openDatabase();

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

	/**
	 * Stores a farmer's chosen answer for one item with flag 10. Returns true only if execSQL
	 * finished without an SQLException.
	 */
	public boolean insertSustainbilityData(String farmerId,
			String sustainabilityId, String choiceId) {
		openDatabase();
		boolean isInserted = false;
		try {

			String strQry = "INSERT INTO `sustainability_item_data` (`sustainability_item_data_farmer_id`,`sustainability_item_data_sustainability_item_id`,`sustainability_item_data_choice_id`,flag) values(?,?,?,10);";

			Log.d("insertSustainbilityData", "query" + strQry);

			mDatabase.execSQL(strQry, new Object[] { farmerId,
					sustainabilityId, choiceId });
			Log.d("insertSustainbilityData", "update");
			isInserted = true;

		} catch (SQLException e) {
			Log.d("cat", "exception" + e);
			e.printStackTrace();
		}

		// The database is closed after the try rather than in a finally block. This point is
		// reached both on success and after a caught SQLException.
		closeDatabase();
		return isInserted;

	}

	/*
	 * This Method will get List of Packages of Practices for the crop selected.
	 */
	public ArrayList<PackageOfPractice> getPOPList() {

		// Packages are selected by the crop id stored in shared preferences ("" when unset) and
		// are ordered ascending by the stored from-date value.
		ArrayList<PackageOfPractice> plist = new ArrayList<PackageOfPractice>();
		try {
			openDatabase();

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

					plot.setPackage_of_practice_id(cursor.getInt(0));
					plot.setPackage_of_practice_crop_management_practice_id(cursor
							.getInt(1));
					plot.setPackage_of_practice_from_date(cursor.getString(2));
					plot.setPackage_of_practice_to_date(cursor.getString(3));
					plot.setPackage_of_practice_name(cursor.getString(4));
					plot.setPackage_of_practice_short_note(cursor.getString(5));
					// Each date is kept twice: the raw column text, and the value
					// GlobalStuffs.string2date produces from that same text.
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

		// Collects picture file names for the package whose id GlobalStuffs.getPopdetailspopid()
		// currently returns, so that id must be set before the call. A picture row points at its
		// owner through picture_referance_id plus picture_table. The join keeps only pictures
		// tagged 'package_of_practice' where both the package and the picture have stage '10'.
		ArrayList<String> images = new ArrayList<String>();
		try {
			openDatabase();

			String qry = "SELECT picture.picture_name from picture "
					+ "inner join  package_of_practice ON picture.picture_referance_id=package_of_practice.package_of_practice_id "
					+ "WHERE picture.picture_table='package_of_practice' AND package_of_practice.package_of_practice_id=?"
					+ " "
					+ "AND package_of_practice.package_of_practice_stage='10' AND picture.picture_stage='10'";

			Log.d("query images ", qry);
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

		// Uses the same package id source as getPOPImages. It fills the detailed note instead of
		// the short note and leaves the crop management practice id unset. An id with no stage
		// '10' row gives an empty list.
		ArrayList<PackageOfPractice> plist = new ArrayList<PackageOfPractice>();
		try {
			openDatabase();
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
					plot.setPackage_of_practice_id(cursor.getInt(0));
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

		// Returns the file name of the highest-versioned stage 10 document for the crop id in
		// preferences ("0" when unset), or null when none exists. ORDER BY version DESC with LIMIT
		// 1 picks that single row.
		openDatabase();
		String res = null;
		try {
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
		// Lists stage 10 training categories in database order and reads each id as an int.
		openDatabase();
		ArrayList<TrainingCategory> list = new ArrayList<TrainingCategory>();
		try {

			String strSQL = "SELECT training_category_id,training_category_name "
					+ "FROM training_category WHERE training_category_stage=10";
			Cursor cursor = mDatabase.rawQuery(strSQL, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					TrainingCategory tcat = new TrainingCategory();
					tcat.setTraining_category_id(cursor.getInt(0));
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
		// Returns stage 10 trainings for the crop id in preferences and the value of
		// GlobalStuffs.trainingid, which is bound to the training_training_category_id
		// placeholder. Both must be set before calling. Example: crop "2" with trainingid 4
		// returns only trainings whose crop id is 2 and category id is 4.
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
