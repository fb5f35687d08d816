/*
 * Keeps licence and user-profile records for the app in a local SQLite file, creating both tables
 * the first time the database is opened. Each public method opens the database itself through the
 * helper, stores the handle in the shared database field and swallows any exception after printing
 * it, so callers detect failure only through a return value of -1, false or null. Licence rows are
 * matched by coursepack for updates, and the single-row readers take whichever row the query
 * returns first.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LicenceDbHelper extends SQLiteOpenHelper {

	private static final int dbVersion = 1;
	private static final String licenceDbName = "dm_epub.db";
	/**
	 * Because parent_id is declared as an INTEGER primary key, SQLite treats it as the rowid, so
	 * inserts that leave it out get a new number assigned automatically.
	 */
	public String licenceTableSql = "CREATE TABLE licence_detail ( `coursepack` TEXT, `device_id` TEXT, `date_time` TEXT, `licence_id` TEXT, `exp_date_time` TEXT, `ex_sdcard_id` TEXT, `standard_name` TEXT, `lastlaunchdate` TEXT, `parent_id` INTEGER, `is_expiry` INTEGER, `totaldays` TEXT, PRIMARY KEY(`parent_id`) )";
	public String profileTableSql = "CREATE TABLE profile_detail ( `first_name` TEXT, `last_name` TEXT, `display_name` TEXT, `email_id` TEXT, `password` TEXT, `contant_number` TEXT, `security_question` TEXT, `answer` TEXT, `licenceId` TEXT, `usertype` TEXT, `birth_date` TEXT )";
	/**
	 * Overwritten by every method. SQLiteOpenHelper hands back its cached connection, so all
	 * methods share one open handle.
	 */
	public SQLiteDatabase database;

    	public LicenceDbHelper(Context context) {
		super(context, licenceDbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
                // Runs only when the database file does not yet exist, so later changes to these
                // CREATE strings never reach installed databases while dbVersion stays 1.
                db.execSQL(licenceTableSql);
        	db.execSQL(profileTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/***************************** Update Licence Table ************************************/

	public long insertLicence(String course_pack, String dateTime, String licenceId,
			String expireDate, String exSdcard, String standardName, String deviceId, String lastlaunchAppdate, int isExpiry, String totalDays){
		// Stays -1 when opening or inserting throws; SQLiteDatabase.insert also returns -1 when
		// the row is rejected.
		long result = -1;
		try {
			database = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();

			contentValues.put("coursepack", course_pack);
			contentValues.put("device_id", deviceId);
			contentValues.put("date_time", dateTime);
			contentValues.put("licence_id", licenceId);
			contentValues.put("exp_date_time", expireDate);
			contentValues.put("ex_sdcard_id", exSdcard);
			contentValues.put("standard_name", standardName);
			contentValues.put("lastlaunchdate", lastlaunchAppdate);
			contentValues.put("is_expiry", isExpiry);
			contentValues.put("totaldays", totalDays);

			// Returns the new rowid, which is the parent_id value assigned to the row.
			result = database.insert("licence_detail", null, contentValues);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public long upsertLicence(String course_pack, String dateTime, String licenceId, 
			String expireDate, String exSdcard, String standardName, String deviceId, String lastlaunchAppdate, int isExpiry, String totalDays) {
		long result = -1;
		try {
			database = this.getWritableDatabase();
			ContentValues cv = new ContentValues();

			cv.put("exp_date_time", expireDate);
			cv.put("totaldays", totalDays);

			// Changes only the expiry date and total days of existing rows, and the result is the
			// number of rows changed, not a row id.
			result = database.update("licence_detail", cv, "coursepack = ?", new String[]{String.valueOf(course_pack)});

			// No row for this coursepack, so the full record is inserted instead. For example, the
			// update returns 0, the insert returns the new rowid 3, and 3 is returned; a hit
			// returns the update count, such as 1.
			if(result == 0){
				result = insertLicence(course_pack,dateTime,licenceId,expireDate,exSdcard,standardName,deviceId,lastlaunchAppdate,isExpiry,totalDays);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public void updateLicenceDetails(String course_pack, String dateTime, String licenceId, 
			String expireDate, String exSdcard, String standardName, String deviceId, String lastlaunchAppdate, int isExpiry, String totalDays) {
		try {
			database = this.getWritableDatabase();
			ContentValues cv = new ContentValues();

			cv.put("device_id", deviceId);
			cv.put("date_time", dateTime);
			cv.put("exp_date_time", expireDate);
			cv.put("ex_sdcard_id", exSdcard);
			cv.put("standard_name", standardName);
			cv.put("lastlaunchdate", lastlaunchAppdate);
			cv.put("is_expiry", isExpiry);
			cv.put("totaldays", totalDays);

			// Every field except licence_id is rewritten on all rows that share this coursepack;
			// when none match, nothing is inserted.
			database.update("licence_detail", cv, "coursepack = ?", new String[]{String.valueOf(course_pack)});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public Date getLastLaunchDate(){
		Date dbLastLaunchDate = null;
		try{
			database = this.getWritableDatabase();
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			// Default used when the table is empty or reading fails part way; parsing this
			// placeholder uses the format's default lenient rules.
			dbLastLaunchDate = sdf.parse("00-00-0000");

			String QUERY_SELECT = "SELECT lastlaunchdate FROM licence_detail";
			Cursor cursor = database.rawQuery(QUERY_SELECT, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				if (cursor.getCount() > 0)
					dbLastLaunchDate = sdf.parse(cursor.getString(0));
			}
			cursor.close();
			// Asks SQLite to free whatever cache memory it can spare once the cursor is closed.
			SQLiteDatabase.releaseMemory();
		}catch(Exception e){
			e.printStackTrace();
		}
		return dbLastLaunchDate;
	}

	public Cursor queryRawCursor(String rawQuery){
    		Cursor cu = null;
		try{
			database = this.getWritableDatabase();
			cu = database.rawQuery(rawQuery, null);
			// Places the cursor before the first row so a caller's moveToNext loop starts at row
			// one. The caller must close it, and it is null if the query threw.
			cu.moveToPosition(-1);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cu;
	}

	public Cursor queryFirstRow(String rawQuery){
    		Cursor cu = null;
		try{
			database = this.getReadableDatabase();
			cu = database.rawQuery(rawQuery, null);
			// On an empty result the cursor is still returned, but moveToFirst has failed, so the
			// caller should check getCount first.
			cu.moveToFirst();
		}catch(Exception e){
			e.printStackTrace();
		}
		return cu;
	}

	public ArrayList<TopicInfo> getActiveLicences(){
		database = this.getWritableDatabase();
		// Stays null when no unexpired licence exists, so callers get null rather than an empty
		// list.
		ArrayList<TopicInfo> topics = null;

		try{
			String qry = "select * from licence_detail where is_expiry = 0";
			Cursor c = database.rawQuery(qry, null);
			if (c!= null && c.getCount() > 0){
				c.moveToFirst();
				do{
					if(topics == null)
						topics = new ArrayList<>();

					TopicInfo tipinfo = new TopicInfo();
					// Licence columns are carried in TopicInfo fields with unrelated names, for
					// example exp_date_time in topic name and totaldays in thumbnail, so readers
					// must use the same mapping.
					tipinfo.setCourseTitle(c.getString(c.getColumnIndex("licence_id")));
					tipinfo.setDescription(c.getString(c.getColumnIndex("coursepack")));
					tipinfo.setAuthor(c.getString(c.getColumnIndex("device_id")));
					tipinfo.setTopicName(c.getString(c.getColumnIndex("exp_date_time")));
					tipinfo.setSubtitle(c.getString(c.getColumnIndex("ex_sdcard_id")));
					tipinfo.setDuration(c.getString(c.getColumnIndex("standard_name")));
					tipinfo.setThumbnail(c.getString(c.getColumnIndex("totaldays")));

					topics.add(tipinfo);
				}while(c.moveToNext());
			}
			c.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return topics;
	}

	public String getLicenceId() {
		database = this.getWritableDatabase();

		String licenceId = null;
		try{
			String qry = "Select * from licence_detail";
			Cursor c = database.rawQuery(qry, null);
			if (c!= null && c.getCount() > 0){
				c.moveToFirst();
				// Takes licence_id from the first row only and returns null when the table is
				// empty.
				licenceId = c.getString(c.getColumnIndex("licence_id"));
			}
			c.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return licenceId;
	}

	public void updateExpiry(String course_pack, int is_expiry) {
		try {
			database = this.getWritableDatabase();
			ContentValues cv = new ContentValues();

			cv.put("is_expiry", is_expiry);

			// Marks every row with this coursepack, and does nothing when none match.
			database.update("licence_detail", cv, "coursepack = ?", new String[]{String.valueOf(course_pack)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean executeSql(String Sql){
		database = this.getWritableDatabase();
		boolean isExec = false;
		try{
			database.execSQL(Sql);
			// Reached only if execSQL did not throw, so true means the statement ran without
			// error.
			isExec = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return isExec;
	}

		/***************************** Update profile Table ************************************/
	public void insertProfile(LicenceUser user){
		try {
			database = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("first_name", user.getFirstName());
			cv.put("last_name", user.getLastName());
			cv.put("display_name", user.getDisplayName());
			cv.put("email_id", user.getEmail());
			cv.put("password", user.getPassword());
			cv.put("contant_number", user.getContactNumber());
			cv.put("security_question", user.getSecurityQuestion());
			cv.put("answer", user.getAnswer());
			cv.put("birth_date", user.getBirthDate());

			// The licenceId and usertype columns are not set here and stay NULL in the new row.
			database.insert("profile_detail", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
