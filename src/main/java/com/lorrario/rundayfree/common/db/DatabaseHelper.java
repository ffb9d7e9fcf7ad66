/*
 * Opens the app's SQLite database through OrmLite and keeps its schema current. On a fresh install
 * onCreate builds the whole table set in one pass. On an existing install the open helper calls
 * onUpgrade with the stored version, and every block whose threshold exceeds oldVersion runs in
 * ascending order, so a database several versions behind replays each later step. getListDao hands
 * out typed DAOs, which onUpgrade uses to run raw ALTER and UPDATE statements. The transaction
 * methods each fetch the writable database and forward to it, so callers must pair
 * beginTransaction with endTransaction themselves.
 */
package com.lorrario.rundayfree.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorrario.rundayfree.common.db.table.BaseTable;
import com.lorrario.rundayfree.common.db.table.BgmTable;
import com.lorrario.rundayfree.common.db.table.ChallengeExercise;
import com.lorrario.rundayfree.common.db.table.CourseState;
import com.lorrario.rundayfree.common.db.table.CourseTable;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.ExerciseDialy;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.db.table.MarketError;
import com.lorrario.rundayfree.common.db.table.MarketPurchase;
import com.lorrario.rundayfree.common.db.table.PersonalMarathonTable;
import com.lorrario.rundayfree.common.db.table.Pressure;
import com.lorrario.rundayfree.common.db.table.SectionExercise;
import com.lorrario.rundayfree.common.db.table.Shoes;
import com.lorrario.rundayfree.common.db.table.PeldeDexTable;
import com.lorrario.rundayfree.common.db.table.StrengthCourseTable;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.db.table.VoiceTable;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.sql.SQLException;

import logging.Logger;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME="runday_db";
	/**
	 * Raising this number makes the open helper call onUpgrade on existing installs; the matching
	 * step goes at the end of onUpgrade with a threshold equal to the new value, as oldVersion <
	 * 35 does for 35.
	 */
	private static final int    DATABASE_VERSION = 35;
	/**
	 * Kept for onUpgrade, which passes it to FileUtil.deleteFileTree when it clears the downloaded
	 * audio folders.
	 */
	private final Context mContext;


	/**
	 * The null argument selects SQLite's default cursor factory; the database file is opened only
	 * on the first getWritableDatabase or getReadableDatabase call.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    mContext = context;
	}

	/**
	 * The helper caches the open database, so this method and the ones below act on the same
	 * connection; a transaction begun here must be ended on the same thread.
	 */
	public void beginTransaction(){
		SQLiteDatabase db= this.getWritableDatabase();
		db.beginTransaction();
	}

	/**
	 * Marks the current transaction for commit; nothing is committed until endTransaction runs.
	 */
	public void setTransactionSuccessful(){
		SQLiteDatabase db= this.getWritableDatabase();
		db.setTransactionSuccessful();
	}
	/**
	 * Commits if setTransactionSuccessful was called since beginTransaction, otherwise rolls every
	 * change since then back.
	 */
	public void endTransaction(){
		SQLiteDatabase db= this.getWritableDatabase();
		db.endTransaction();
	}

	/**
	 * Commits and closes the current transaction in one call; a beginTransaction must already be
	 * open.
	 */
	public void successfulAndEndTransaction(){
		SQLiteDatabase db= this.getWritableDatabase();
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Returns an Integer-keyed OrmLite DAO for the runtime class of obj, which serves only to
	 * carry that class, so onUpgrade passes freshly built empty rows. Only BaseTable instances are
	 * looked up; for anything else, and when getDao throws, the result is null.
	 */
	public <T> Dao<T, Integer> getListDao(T obj)
	{
		Dao<T, Integer> dao = null;

		try
		{

			if (obj instanceof BaseTable) {
				// getDao goes through OrmLite's DaoManager, which caches one DAO per class, so the
				// many Exercise lookups in onUpgrade reuse the same instance.
				dao = (Dao<T, Integer>) getDao(obj.getClass());
			}
			else
				new Exception("not BaseTable instance");
		}
		catch (SQLException e)
		{
			// The exception is logged and swallowed, and the method then returns the still-null
			// dao.
			Logger.error(e.toString());
		}

		return dao;
	}


	/**
	 * Runs only when no database file exists yet. Any failure is rethrown unchecked, which makes
	 * the open helper roll back its creation transaction instead of recording version 35 for a
	 * half-built schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			Logger.info( "onCreate DB: " + DATABASE_NAME);
			
			// A new table needs a createTable call here for fresh installs and its own step in
			// onUpgrade for existing ones.
			TableUtils.createTable(connectionSource, User.class);
			TableUtils.createTable(connectionSource, Exercise.class);
			TableUtils.createTable(connectionSource, SectionExercise.class);
			TableUtils.createTable(connectionSource, Location.class);
			TableUtils.createTable(connectionSource, Shoes.class);
			TableUtils.createTable(connectionSource, BgmTable.class);
			TableUtils.createTable(connectionSource, ChallengeExercise.class);
			TableUtils.createTable(connectionSource, CourseState.class);
			TableUtils.createTable(connectionSource, ExerciseDialy.class);
			TableUtils.createTable(connectionSource, MarketError.class);
			TableUtils.createTable(connectionSource, MarketPurchase.class);
			TableUtils.createTable(connectionSource, PersonalMarathonTable.class);
			TableUtils.createTable(connectionSource, PeldeDexTable.class);
			TableUtils.createTable(connectionSource, Pressure.class);
			
		} catch (android.database.SQLException e) {
			// android.database.SQLException is a runtime type unrelated to java.sql.SQLException,
			// so the two are caught separately and wrapped the same way.
			Logger.error( "Can't create database", e);
	        throw new RuntimeException(e);
	    } catch (SQLException e) {
			Logger.error( "Can't create database", e);
			throw new RuntimeException(e);
		}
	}
	         
	         
	/**
	 * Blocks are cumulative and must stay in ascending order: upgrading from 20 runs the blocks
	 * for 21, 22, 23, 24, 26, 28, 29 and on through 35 in turn. SQLite rejects ADD COLUMN for a
	 * column that already exists, so a later block must not repeat a column an earlier one adds.
	 * newVersion is only logged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		
		Logger.info( "onUpgrade DB: " +oldVersion + "/" + newVersion);
		
		try {
			// A raw Dao lets each block reassign it to another table's DAO; executeRaw runs the
			// SQL text as given, whatever table the DAO maps.
			Dao DAO;
			
			if(oldVersion < 2)
			{
				DAO = getListDao(new BgmTable());
				DAO.executeRaw("ALTER TABLE 'BgmTable' ADD COLUMN isUpgrade BOOLEAN;");
				DAO.executeRaw("ALTER TABLE 'BgmTable' ADD COLUMN version INTEGER DEFAULT 0;");
				
				DAO = getListDao(new VoiceTable());
				DAO.executeRaw("ALTER TABLE 'VoiceTable' ADD COLUMN isUpgrade BOOLEAN;");
				DAO.executeRaw("ALTER TABLE 'VoiceTable' ADD COLUMN version INTEGER DEFAULT 0;");
				
				DAO = getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN exerciseType INTEGER DEFAULT 1;");
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN planId INTEGER DEFAULT 1;");
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN isNormalCompleteExercise BOOLEAN;");
				
				// This table is created only on the upgrade path, and the version-13 block drops
				// it again, so an install upgrading from 1 ends without it.
				TableUtils.createTable(connectionSource, StrengthCourseTable.class);
				
				Logger.info( "version 1 db update");
			}
			if(oldVersion < 3)
			{
				DAO = getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN runPace DOUBLE DEFAULT 0;");
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN walkPace DOUBLE DEFAULT 0;");
				
				Logger.info( "version 2 db update");
			}
			if(oldVersion < 4)
			{
				DAO = getListDao(new User());
				// ADD COLUMN fills every existing row with the column's DEFAULT, or NULL where
				// none is given, so old users read loginState as 0 and pw as NULL.
				DAO.executeRaw("ALTER TABLE 'User' ADD COLUMN loginState INTEGER DEFAULT 0;");
				DAO.executeRaw("ALTER TABLE 'User' ADD COLUMN emailAdress STRING DEFAULT TEST;");
				DAO.executeRaw("ALTER TABLE 'User' ADD COLUMN isEmailComplete BOOLEAN;");
				DAO.executeRaw("ALTER TABLE 'User' ADD COLUMN pw STRING;");
				DAO.executeRaw("ALTER TABLE 'User' ADD COLUMN accessToken STRING;");
				DAO.executeRaw("ALTER TABLE 'User' ADD COLUMN lseq STRING;");
				
				DAO = getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN trainingUID LONG DEFAULT 0;");
				
				Logger.info( "version 3 db update");
			}
			if(oldVersion < 5)
			{
				//이전버전 voice table 삭제, bgm table 비우기
				TableUtils.dropTable(connectionSource, VoiceTable.class, true);
				// The VoiceTable drop above ignores errors through its true flag; clearTable keeps
				// BgmTable's schema but deletes all its rows, matching the bgm files removed
				// below.
				TableUtils.clearTable(connectionSource, BgmTable.class);
				
				File voiceFile = new File("data/data/com.lorrario.rundayfree/files/language/");
				File bgmFile = new File("data/data/com.lorrario.rundayfree/files/bgm/");
				FileUtil.deleteFileTree(mContext, voiceFile);
				FileUtil.deleteFileTree(mContext, bgmFile);
				
				// These checks only log folders that still exist after deletion; the upgrade
				// continues either way.
				if(voiceFile.exists())
				{
					Logger.info( "voiceFile exists : " + voiceFile.getPath());
				}
				if(bgmFile.exists())
				{
					Logger.info( "bgmFile exists : " + bgmFile.getPath());
				}
				
				// Sets isBaseMusicDownload back to false on users where it is true, so the flag
				// agrees with the emptied bgm table; rows already false are not touched.
				Dao<User, Integer> userDao = getListDao(new User());
				UpdateBuilder<User, Integer> updateBuilder = userDao.updateBuilder();
				updateBuilder.updateColumnValue("isBaseMusicDownload", false);
				updateBuilder.where().eq("isBaseMusicDownload", true);
				
				updateBuilder.update();
				
				Logger.info( "version 4 db update");
			}
			if(oldVersion < 6)
			{
				DAO = getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN goalTime LONG DEFAULT 0;");
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN goalDistance DOUBLE DEFAULT 0;");
				
				DAO = getListDao(new Location());
				DAO.executeRaw("ALTER TABLE 'Location' ADD COLUMN realExerciseTime LONG DEFAULT 0;");
				Logger.info( "version 5 db update");
			}
			if(oldVersion < 7) 
			{
				DAO = getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN shoesName STRING;");
				
				DAO = getListDao(new Location());
				DAO.executeRaw("ALTER TABLE 'Location' ADD COLUMN realDistance DOUBLE DEFAULT 0;");
				
				Logger.info( "version 6 db update");
			}
			if(oldVersion < 8)
			{
				DAO =  getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN uutc STRING;");
				
				Logger.info( "version 7 db update");
			}
			if(oldVersion < 9)
			{
				DAO = getListDao(new CourseTable());
				DAO.executeRaw("ALTER TABLE 'CourseTable' ADD COLUMN loop_count INTEGER DEFAULT 0;");
				// Runs on the raw SQLiteDatabase rather than the DAO. A row with isCompleteCourse
				// 1 ends with loop_count 1, while a row with 0 keeps the default 0.
				db.execSQL("UPDATE 'CourseTable' SET loop_count = 1 WHERE 0 < isCompleteCourse");
				
				Logger.info( "version 9 db update");
			}
			if(oldVersion < 10)
			{
				DAO =  getListDao(new User());
				DAO.executeRaw("ALTER TABLE 'User' ADD COLUMN isFirstStretching BOOLEAN;");
				DAO.executeRaw("ALTER TABLE 'User' ADD COLUMN isFirstMuscle BOOLEAN;");
				
				Logger.info( "version 10 db update");
			}
			if(oldVersion < 11)
			{
				DAO =  getListDao(new Shoes());
				DAO.executeRaw("ALTER TABLE 'Shoes' ADD COLUMN shoesId LONG DEFAULT 0;");
				DAO.executeRaw("ALTER TABLE 'Shoes' ADD COLUMN uutc STRING;");
				DAO.executeRaw("ALTER TABLE 'Shoes' ADD COLUMN regDate STRING;");
				DAO.executeRaw("ALTER TABLE 'Shoes' ADD COLUMN baseDistance STRING DOUBLE DEFAULT 0;");
				DAO.executeRaw("ALTER TABLE 'Shoes' ADD COLUMN trainingDistance STRING DOUBLE DEFAULT 0;");
				// Copies each shoe's totalDistance into trainingDistance and then zeroes
				// totalDistance; in the reverse order the copied value would already be 0. A shoe
				// at 42.5 ends with trainingDistance 42.5 and totalDistance 0.
				DAO.executeRaw("UPDATE'Shoes' SET trainingDistance = totalDistance");
				DAO.executeRaw("UPDATE'Shoes' SET totalDistance = 0");
				
				DAO =  getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN shoesId LONG DEFAULT 0;");
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN shoesUutc STRING DOUBLE DEFAULT 0;");
				
				// onCreate also creates ChallengeExercise, so both fresh and upgraded installs
				// have it.
				TableUtils.createTable(connectionSource, ChallengeExercise.class);
				
				Logger.info( "version 11 db update");
			}
			if(oldVersion < 12)
			{
				DAO =  getListDao(new User());
				DAO.executeRaw("ALTER TABLE 'User' ADD COLUMN loginType INTEGER DEFAULT 0;");
				DAO.executeRaw("ALTER TABLE 'User' ADD COLUMN firebaseUid STRING;");
				DAO.executeRaw("ALTER TABLE 'User' ADD COLUMN sBirthDay STRING;");
				
				Logger.info( "version 12 db update");
			}

			if(oldVersion < 13){

				//이전 flat으로 만든 table은 삭제하자.
				TableUtils.dropTable(connectionSource, CourseTable.class, true);
				// The true flag makes dropTable ignore errors, so a table that was never created
				// does not abort the upgrade.
				TableUtils.dropTable(connectionSource, StrengthCourseTable.class, true);
				//otm new table
				TableUtils.createTable(connectionSource, CourseState.class);

				Logger.info( "version 13 db update");
			}

			if(oldVersion < 14){

				DAO =  getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN grade INTEGER DEFAULT -1;");

				Logger.info( "version 14 db update");
			}

			if(oldVersion < 15){

				// ExerciseDialy is created here for upgraded installs; fresh installs get it from
				// onCreate.
				TableUtils.createTable(connectionSource, ExerciseDialy.class);
				DAO =  getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN grantTrainingUID LONG DEFAULT 0;");

				Logger.info( "version 15 db update");
			}
			if(oldVersion < 16){

				DAO =  getListDao(new User());
				// Existing users read uid as -1 until it is written.
				DAO.executeRaw("ALTER TABLE 'User' ADD COLUMN uid LONG DEFAULT -1;");
				Logger.info( "version 16 db update");
			}
			if(oldVersion < 17){

				DAO =  getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN stepCount INTEGER DEFAULT -1;");


				Logger.info( "version 17 db update");
			}



			if(oldVersion < 18){

				DAO =  getListDao(new Exercise());
				// A DATE column has numeric affinity in SQLite and no default here, so existing
				// rows read eventStartTime as NULL.
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN eventStartTime DATE;");

				Logger.info( "version 18 db update");
			}
			if(oldVersion < 19){

				DAO =  getListDao(new Exercise());
				// Old rows get -1 for heartBeatCount and targetId, 0 for height, and NULL for the
				// columns that have no DEFAULT.
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN heartBeatCount INTEGER DEFAULT -1;");
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN footStepSpeed DOUBLE;");
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN height DOUBLE DEFAULT 0;");
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN courseEngName STRING;");

				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN targetId INTEGER DEFAULT -1;");

				//웨어러블 사용체크
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN useWatch BOOLEAN;");

				Logger.info( "version 19 db update");
			}

			if(oldVersion < 20){

				DAO =  getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN userStartTime DATE;");

				Logger.info( "version 20 db update");
			}
			if(oldVersion < 21){

				TableUtils.createTable(connectionSource, MarketError.class);

				TableUtils.createTable(connectionSource, MarketPurchase.class);

				Logger.info( "version 21 db update");
			}

			if(oldVersion < 22){

				TableUtils.createTable(connectionSource, PersonalMarathonTable.class);

				Logger.info( "version 22 db update");
			}

			if(oldVersion < 23){

				TableUtils.createTable(connectionSource, PeldeDexTable.class);

				Logger.info( "version 23 db update");
			}
			if(oldVersion < 24)
			{
				DAO = getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN userFloor INTEGER DEFAULT -1;");
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN goalFloor INTEGER DEFAULT -1;");

				TableUtils.createTable(connectionSource, Pressure.class);

				Logger.info( "version 24 db update");
			}
			// No block has threshold 25 or 27, so an upgrade from 24 runs this block and then the
			// one for 28; this block logs nothing.
			if(oldVersion < 26){
				DAO =  getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN usingWatchApp BOOLEAN DEFAULT false;");
			}
			if(oldVersion < 28){
				DAO =  getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN cadence INTEGER DEFAULT -1;");
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN maxCadence INTEGER DEFAULT -1;");
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN avgHeartRate INTEGER DEFAULT -1;");
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN maxHeartRate INTEGER DEFAULT -1;");
				Logger.info( "version 28 db update");
			}

			if(oldVersion < 29){
				DAO =  getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN courseType INTEGER DEFAULT -1;");
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN goalStep DOUBLE DEFAULT 0;");
				Logger.info( "version 29 db update");
			}
			if(oldVersion < 30){
				DAO =  getListDao(new Exercise());
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN appType INTEGER DEFAULT 0;");
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN deviceInfo TEXT;");

				Logger.info( "version 30 db update");
			}
			if(oldVersion < 31){
				DAO =  getListDao(new Location());
				DAO.executeRaw("ALTER TABLE 'Location' ADD COLUMN accuracy INTEGER DEFAULT 0;");
				DAO.executeRaw("ALTER TABLE 'Location' ADD COLUMN allLoc String;");	
				Logger.info( "version 31 db update");
			}
			if(oldVersion < 32){

				DAO =  getListDao(new Location());

				// Each ADD COLUMN sits in its own try, so a column that is already present neither
				// stops the other two from being added nor aborts the upgrade.
				try {
					DAO.executeRaw("ALTER TABLE 'Location' ADD COLUMN stepCount INTEGER DEFAULT -1;");
				} catch (Exception e){

				}

				try {
					DAO.executeRaw("ALTER TABLE 'Location' ADD COLUMN heartBeatCount INTEGER DEFAULT -1;");
				} catch (Exception e){

				}

				try {
					DAO.executeRaw("ALTER TABLE 'Location' ADD COLUMN footStepSpeed DOUBLE;");
				} catch (Exception e){

				}
			}
			if(oldVersion < 33){
				DAO = getListDao(new Exercise());
				//planId 3 코스 중 courseIndex 400 이상을 201씩 당긴다.
				DAO.executeRaw("UPDATE 'Exercise' SET courseIndex = courseIndex - 201 WHERE planId = 3 AND courseIndex >= 400;");
				Logger.info( "version 33 db update");
			}
			if(oldVersion < 34){
				DAO = getListDao(new Exercise());
				// Existing rows read roomId as 0 through its DEFAULT.
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN roomId Integer DEFAULT 0");
				Logger.info( "version 34 db update");
			}
			if(oldVersion < 35) {
				DAO = getListDao(new Exercise());
				// Existing rows read 0 for both altitude columns through their DEFAULT.
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN maxAltitude Double DEFAULT 0");
				DAO.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN totalAltitude Double DEFAULT 0");
				Logger.info( "version 35 db update");
			}



		} catch (SQLException e) {
			// Wrapping the error makes the open helper roll back its upgrade transaction, so the
			// stored version stays at oldVersion and the next open retries every block from there.
			// Runtime SQLite errors such as one from db.execSQL are not caught here but leave the
			// version unchanged the same way.
			Logger.error( "onUpgrade error : " + e.toString());
			throw new RuntimeException(e);
		}
	}
}
