/*
 * Opens the SQLite file through OrmLite, creating the full table set on a fresh install and
 * migrating older files up to version 32. onUpgrade is a ladder of `oldVersion < N` blocks. Each
 * block gets a Dao from getListDao and runs raw ALTER TABLE, table create or drop, or data-fixing
 * statements. The transaction helpers wrap the writable database so callers can group their own
 * writes. A java.sql.SQLException anywhere in the ladder is rethrown unchecked, aborting the
 * upgrade.
 */
package com.lorrario.rundayfree.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorrario.rundayfree.db.table.BaseTable;
import com.lorrario.rundayfree.db.table.BgmTable;
import com.lorrario.rundayfree.db.table.ChallengeExercise;
import com.lorrario.rundayfree.db.table.CourseState;
import com.lorrario.rundayfree.db.table.CourseTable;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.ExerciseDialy;
import com.lorrario.rundayfree.db.table.Location;
import com.lorrario.rundayfree.db.table.MarketError;
import com.lorrario.rundayfree.db.table.MarketPurchase;
import com.lorrario.rundayfree.db.table.PersonalMarathonTable;
import com.lorrario.rundayfree.db.table.Pressure;
import com.lorrario.rundayfree.db.table.SectionExercise;
import com.lorrario.rundayfree.db.table.Shoes;
import com.lorrario.rundayfree.db.table.PeldeDexTable;
import com.lorrario.rundayfree.db.table.StrengthCourseTable;
import com.lorrario.rundayfree.db.table.User;
import com.lorrario.rundayfree.db.table.VoiceTable;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    
	/**
	 * Changing the name opens a different, empty file, so onCreate would run again and existing
	 * rows would no longer be read.
	 */
	private static final String DATABASE_NAME = "runday_db";
	/**
	 * Raising this number makes the open helper call onUpgrade with the stored version as
	 * oldVersion. Each increase needs a matching `if (oldVersion < N)` block, and onCreate must
	 * build the same final schema.
	 */
	private static final int DATABASE_VERSION = 32;
	 
	/**
	 * Used only by FileUtil.deleteTree in the version 5 migration step.
	 */
	private Context mContext;
	
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }
 
    /**
     * Must be paired with endTransaction on the same thread. Without setTransactionSuccessful in
     * between, ending rolls the work back.
     */
    public void beginTransaction(){
    	getWritableDatabase().beginTransaction();
    }
    public void endTransaction(){
    	getWritableDatabase().endTransaction();
    }
    /**
     * Marks success and then ends, so everything since beginTransaction commits as one unit.
     */
    public void successfulAndEndTransaction(){
    	getWritableDatabase().setTransactionSuccessful();
    	getWritableDatabase().endTransaction();
    }
    /**
     * Only flags the open transaction for commit; the commit itself happens at the following
     * endTransaction.
     */
    public void setTransactionSuccessful(){
    	getWritableDatabase().setTransactionSuccessful();
    }
    /**
     * Only the runtime class of t is used, so onUpgrade passes a throwaway instance such as new
     * Exercise() just to name the table. The result is null if t is not a BaseTable or getDao
     * throws; in that case the error is only logged.
     */
    @SuppressWarnings("unchecked")
	public <T> Dao<T, Integer> getListDao(T t)
    {
    	Dao<T, Integer> dao = null;
    	try 
    	{
    		if(t instanceof BaseTable){
    			dao = (Dao<T, Integer>) getDao(t.getClass());
    		}
    		else
    		{
    			new Exception("not BaseTable instance");
    		}
    		
		} catch (SQLException e) {
			LogUtil.error(e.toString());
		}
    	
    	return dao;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource con) {
        try 
        {
        	LogUtil.debug("onCreate DB: "+DATABASE_NAME);
        	
            TableUtils.createTable(con, User.class);
            TableUtils.createTable(con, Exercise.class);
            TableUtils.createTable(con, SectionExercise.class);

            TableUtils.createTable(con, Location.class);
            TableUtils.createTable(con, Shoes.class);
            TableUtils.createTable(con, BgmTable.class);
            TableUtils.createTable(con, ChallengeExercise.class);
            TableUtils.createTable(con, CourseState.class);
            TableUtils.createTable(con, ExerciseDialy.class);
            TableUtils.createTable(con, MarketError.class);
            TableUtils.createTable(con, MarketPurchase.class);
            TableUtils.createTable(con, PersonalMarathonTable.class);
            TableUtils.createTable(con, PeldeDexTable.class);
            TableUtils.createTable(con, Pressure.class);
            
        } 
        catch (android.database.SQLException e) 
        {
        	LogUtil.errorWithCause("Can't create database", e);
            // The android SQLException is unchecked and is rethrown, failing the open. OrmLite's
            // checked SQLException in the next catch is only logged.
            throw new RuntimeException(e);
        } 
        catch (SQLException e) 
        {
        	LogUtil.errorWithCause("Can't create database", e);
		}
    }
	
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource con, int oldVersion, int newVersion) {
    	LogUtil.debug("onUpgrade DB: "+oldVersion+"/"+newVersion);
    	
        try {
        	// Blocks are cumulative, not exclusive. A file at version 20 runs the blocks for < 21
        	// through < 32 in order, and a file at version 1 runs every block. Each step therefore
        	// builds on the schema left by the ones before it.
        	if(oldVersion < 2)
        	{
        		// executeRaw sends the string unchanged, so the quoted table name must match the
        		// table OrmLite created for that class.
        		Dao<BgmTable, Integer> listDao = getListDao(new BgmTable());
        		listDao.executeRaw("ALTER TABLE 'BgmTable' ADD COLUMN isUpgrade BOOLEAN;");
        		listDao.executeRaw("ALTER TABLE 'BgmTable' ADD COLUMN version INTEGER DEFAULT 0;");
        		
        		Dao<VoiceTable, Integer> listDao2 = getListDao(new VoiceTable());
        		listDao2.executeRaw("ALTER TABLE 'VoiceTable' ADD COLUMN isUpgrade BOOLEAN;");
        		listDao2.executeRaw("ALTER TABLE 'VoiceTable' ADD COLUMN version INTEGER DEFAULT 0;");
        		
        		Dao<Exercise, Integer> listDao3 = getListDao(new Exercise());
        		// Existing rows get exerciseType 1 and planId 1 from the DEFAULT clauses.
        		// isNormalCompleteExercise has no default, so it reads null on old rows.
        		listDao3.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN exerciseType INTEGER DEFAULT 1;");
        		listDao3.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN planId INTEGER DEFAULT 1;");
        		listDao3.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN isNormalCompleteExercise BOOLEAN;");
        		
        		// Created here for files coming from version 1, then dropped again by the version
        		// 13 step below, so a file climbing from 1 ends up without it.
        		TableUtils.createTable(con, StrengthCourseTable.class);
        		LogUtil.debug("version 1 db update");
        	}
        	
        	if(oldVersion < 3)
        	{
        		Dao<Exercise, Integer> listDao = getListDao(new Exercise());
        		// Paces default to 0 for exercises recorded before this step.
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN runPace DOUBLE DEFAULT 0;");
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN walkPace DOUBLE DEFAULT 0;");
        		LogUtil.debug("version 2 db update");
        	}
        	
        	if(oldVersion < 4)
        	{
        		Dao<User, Integer> listDao = getListDao(new User());
        		listDao.executeRaw("ALTER TABLE 'User' ADD COLUMN loginState INTEGER DEFAULT 0;");
        		listDao.executeRaw("ALTER TABLE 'User' ADD COLUMN emailAdress STRING DEFAULT TEST;");
        		listDao.executeRaw("ALTER TABLE 'User' ADD COLUMN isEmailComplete BOOLEAN;");
        		listDao.executeRaw("ALTER TABLE 'User' ADD COLUMN pw STRING;");
        		listDao.executeRaw("ALTER TABLE 'User' ADD COLUMN accessToken STRING;");
        		listDao.executeRaw("ALTER TABLE 'User' ADD COLUMN lseq STRING;");
        		
        		Dao<Exercise, Integer> listDao2 = getListDao(new Exercise());
        		// Old exercises get trainingUID 0.
        		listDao2.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN trainingUID LONG DEFAULT 0;");
        		
        		LogUtil.debug("version 3 db update");
        	}
        	
        	if(oldVersion < 5)
        	{
        		// The true flag makes dropTable ignore errors, for example when VoiceTable is
        		// absent. clearTable empties BgmTable's rows but keeps its columns.
        		TableUtils.dropTable(con, VoiceTable.class, true);
        		TableUtils.clearTable(con, BgmTable.class);
        		
        		File voiceFolder = new File("data/data/com.lorrario.rundayfree/files/language/");
        		File bgmFolder = new File("data/data/com.lorrario.rundayfree/files/bgm/");
        		
        		// The on-disk folders are removed alongside the table changes above. These
        		// deletions are file operations, so they are not undone if a later step fails.
        		FileUtil.deleteTree(mContext, voiceFolder);
        		FileUtil.deleteTree(mContext, bgmFolder);
        		
        		// These checks only log; a folder that survived deletion does not stop the
        		// upgrade.
        		if( voiceFolder.exists() ){
        			LogUtil.debug("voiceFile exists : "+ voiceFolder.getPath());
        		}
        		if( bgmFolder.exists() ){
        			LogUtil.debug("bgmFile exists : "+ bgmFolder.getPath());
        		}
        		
        		Dao<User, Integer> listDao = getListDao(new User());
        		// Sets isBaseMusicDownload to false on each User row where it was true; rows that
        		// were already false are left untouched.
        		UpdateBuilder<User, Integer> updateBuilder = listDao.updateBuilder();
        		updateBuilder.updateColumnValue("isBaseMusicDownload", false);
        		updateBuilder.where().eq("isBaseMusicDownload", true);
        		updateBuilder.update();
        		
        		LogUtil.debug("version 4 db update");
        	}
        	
        	if(oldVersion < 6)
        	{
        		Dao<Exercise, Integer> listDao = getListDao(new Exercise());
        		// Old exercises read goalTime 0 and goalDistance 0 rather than null.
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN goalTime LONG DEFAULT 0;");
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN goalDistance DOUBLE DEFAULT 0;");
        		
        		Dao<Location, Integer> listDao2 = getListDao(new Location());
        		listDao2.executeRaw("ALTER TABLE 'Location' ADD COLUMN realExerciseTime LONG DEFAULT 0;");
        		
        		LogUtil.debug("version 5 db update");
        	}
        	
        	if(oldVersion < 7)
        	{
        		Dao<Exercise, Integer> listDao = getListDao(new Exercise());
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN shoesName STRING;");
        		
        		Dao<Location, Integer> listDao2 = getListDao(new Location());
        		listDao2.executeRaw("ALTER TABLE 'Location' ADD COLUMN realDistance DOUBLE DEFAULT 0;");
        		
        		LogUtil.debug("version 6 db update");
        	}
        	
        	if(oldVersion < 8)
        	{
        		Dao<Exercise, Integer> listDao = getListDao(new Exercise());
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN uutc STRING;");
        		
        		LogUtil.debug("version 7 db update");
        	}
        	
        	// course
        	if(oldVersion < 9)
        	{
        		// Adds loop_count with default 0, then sets it to 1 on rows whose isCompleteCourse
        		// is positive. A row with isCompleteCourse 1 gets 1, and a row with 0 keeps 0. The
        		// update goes through db, the raw SQLiteDatabase passed in, instead of the Dao.
        		Dao<CourseTable, Integer> listDao = getListDao(new CourseTable());
        		listDao.executeRaw("ALTER TABLE 'CourseTable' ADD COLUMN loop_count INTEGER DEFAULT 0;");
        		
        		db.execSQL("UPDATE 'CourseTable' SET loop_count = 1 WHERE 0 < isCompleteCourse");
        		LogUtil.debug("version 9 db update");
        	}
        	
        	if(oldVersion < 10)
        	{
        		Dao<User, Integer> listDao = getListDao(new User());
        		listDao.executeRaw("ALTER TABLE 'User' ADD COLUMN isFirstStretching BOOLEAN;");
        		listDao.executeRaw("ALTER TABLE 'User' ADD COLUMN isFirstMuscle BOOLEAN;");
        		
        		LogUtil.debug("version 10 db update");
        	}
        	
        	if(oldVersion < 11)
        	{
        		Dao<Shoes, Integer> listDao = getListDao(new Shoes());
        		listDao.executeRaw("ALTER TABLE 'Shoes' ADD COLUMN shoesId LONG DEFAULT 0;");
        		listDao.executeRaw("ALTER TABLE 'Shoes' ADD COLUMN uutc STRING;");
        		listDao.executeRaw("ALTER TABLE 'Shoes' ADD COLUMN regDate STRING;");
        		listDao.executeRaw("ALTER TABLE 'Shoes' ADD COLUMN baseDistance STRING DOUBLE DEFAULT 0;");
        		listDao.executeRaw("ALTER TABLE 'Shoes' ADD COLUMN trainingDistance STRING DOUBLE DEFAULT 0;");
        		// Order matters here: totalDistance is copied into trainingDistance first and only
        		// then zeroed, so swapping the two would copy 0. For example, a shoe at 120.5 ends
        		// with trainingDistance 120.5 and totalDistance 0.
        		listDao.executeRaw("UPDATE'Shoes' SET trainingDistance = totalDistance");
        		listDao.executeRaw("UPDATE'Shoes' SET totalDistance = 0");
        		
        		Dao<Exercise, Integer> listDao2 = getListDao(new Exercise());
        		listDao2.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN shoesId LONG DEFAULT 0;");
        		listDao2.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN shoesUutc STRING DOUBLE DEFAULT 0;");
        		
        		// Created here for upgraded files; onCreate creates it directly on fresh installs.
        		TableUtils.createTable(con, ChallengeExercise.class);
        		
        		LogUtil.debug("version 11 db update");
        	}
        	if(oldVersion < 12)
        	{
        		Dao<User, Integer> listDao = getListDao(new User());
        		listDao.executeRaw("ALTER TABLE 'User' ADD COLUMN loginType INTEGER DEFAULT 0;");
        		listDao.executeRaw("ALTER TABLE 'User' ADD COLUMN firebaseUid STRING;");
        		listDao.executeRaw("ALTER TABLE 'User' ADD COLUMN sBirthDay STRING;");
        		

        		LogUtil.debug("version 12 db update");
        	}
        	
        	if(oldVersion < 13)
        	{
        		// CourseTable and StrengthCourseTable are dropped with their data rather than
        		// migrated. CourseState takes their place, and the loop_count added in the version
        		// 9 step is lost with its table.
        		TableUtils.dropTable(con, CourseTable.class, true);
        		TableUtils.dropTable(con, StrengthCourseTable.class, true);
        		
        		TableUtils.createTable(con, CourseState.class);
        		
        		LogUtil.debug("version 13 db update");
        	}
        	
        	if(oldVersion < 14)
        	{
        		Dao<Exercise, Integer> listDao = getListDao(new Exercise());
        		// Old rows read grade -1. Most Exercise counters added later also default to -1
        		// (stepCount, heartBeatCount, targetId, userFloor, avgHeartRate, courseType),
        		// while distances and paces default to 0.
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN grade INTEGER DEFAULT -1;");
        		
        		LogUtil.debug("version 14 db update");
        	}
        	if(oldVersion < 15)
        	{
        		// ExerciseDialy is created, and existing exercises get grantTrainingUID 0.
        		TableUtils.createTable(con, ExerciseDialy.class);
        		Dao<Exercise, Integer> listDao = getListDao(new Exercise());
                listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN grantTrainingUID LONG DEFAULT 0;");
        		LogUtil.debug("version 15 db update");
        	}
        	if(oldVersion < 16)
        	{
        		Dao<User, Integer> listDao = getListDao(new User());
        		// Users stored before this step get uid -1.
        		listDao.executeRaw("ALTER TABLE 'User' ADD COLUMN uid LONG DEFAULT -1;");
        		
        		LogUtil.debug("version 16 db update");
        	}
        	if(oldVersion < 17)
        	{
        		Dao<Exercise, Integer> listDao = getListDao(new Exercise());
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN stepCount INTEGER DEFAULT -1;");
        		
        		LogUtil.debug("version 17 db update");
        	}
        	
        	if(oldVersion < 18)
        	{
        		Dao<Exercise, Integer> listDao = getListDao(new Exercise());
        		// DATE with no default, so existing rows read null for eventStartTime;
        		// userStartTime in the version 20 step behaves the same way.
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN eventStartTime DATE;");
        		
        		LogUtil.debug("version 18 db update");
        	}
        	
        	if(oldVersion < 19)
        	{
        		Dao<Exercise, Integer> listDao = getListDao(new Exercise());
        		
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN heartBeatCount INTEGER DEFAULT -1;");
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN footStepSpeed DOUBLE;");
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN height DOUBLE DEFAULT 0;");
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN courseEngName STRING;");
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN targetId INTEGER DEFAULT -1;");
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN useWatch BOOLEAN;");

        		LogUtil.debug("version 19 db update");
        	}
        	
        	if(oldVersion < 20)
        	{
        		Dao<Exercise, Integer> listDao = getListDao(new Exercise());
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN userStartTime DATE;");
        		
        		LogUtil.debug("version 20 db update"); 
        	}
        	
        	if(oldVersion < 21)
        	{
        		// TableUtils.createTable fails if the table already exists. These create-only
        		// steps rely on the version threshold to run once per file.
        		TableUtils.createTable(con, MarketError.class);
        		TableUtils.createTable(con, MarketPurchase.class);
        		
        		LogUtil.debug("version 21 db update"); 
        	}
        	
        	if(oldVersion < 22)
        	{
        		TableUtils.createTable(con, PersonalMarathonTable.class);
        		
        		LogUtil.debug("version 22 db update"); 
        	}
        	
        	if(oldVersion < 23)
        	{
        		TableUtils.createTable(con, PeldeDexTable.class);
        		
        		LogUtil.debug("version 23 db update"); 
        	}
        	
        	if( oldVersion < 24 ){
        		
        		Dao<Exercise, Integer> listDao = getListDao(new Exercise());
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN userFloor INTEGER DEFAULT -1;");
                listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN goalFloor INTEGER DEFAULT -1;");
                
        		// Pressure joins the two floor columns in the same step, so a file passing version
        		// 24 gets both together.
        		TableUtils.createTable(con, Pressure.class);
        		
        		LogUtil.debug("version 24 db update"); 
        		
        	}

        	// The threshold skips 25, so files at version 24 or 25 both receive usingWatchApp.
        	// There is likewise no < 27 block: a file at 26 or 27 starts at the < 28 check.
        	if( oldVersion < 26 ){
        		Dao<Exercise, Integer> listDao = getListDao(new Exercise());
                listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN usingWatchApp BOOLEAN DEFAULT false;");

            }

            if(oldVersion < 28)
            {
            	Dao<Exercise, Integer> listDao = getListDao(new Exercise());
        		// cadence and maxCadence have no default and read null on old rows, while the
        		// heart-rate columns read -1.
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN cadence DOUBLE;");
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN maxCadence DOUBLE;");
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN avgHeartRate INTEGER DEFAULT -1;");
        		listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN maxHeartRate INTEGER DEFAULT -1;");

        		LogUtil.debug("version 28 db update");
            }

            if(oldVersion < 29) {
                Dao<Exercise, Integer> listDao = getListDao(new Exercise());
                listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN courseType INTEGER DEFAULT -1;");
                listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN goalStep DOUBLE DEFAULT 0;");

                LogUtil.debug("version 29 db update");
            }

            if (oldVersion < 30) {
                Dao<Exercise, Integer> listDao = getListDao(new Exercise());
                // Existing rows read 0 for appType and null for deviceInfo, since the TEXT column
                // has no default.
                listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN appType INTEGER DEFAULT 0;");
                listDao.executeRaw("ALTER TABLE 'Exercise' ADD COLUMN deviceInfo TEXT;");

                LogUtil.debug("version 30 db update");
            }

            if (oldVersion < 31) {
                Dao<Location, Integer> locationDao = getListDao(new Location());
                // Location rows recorded earlier get accuracy 0 and a null allLoc.
                locationDao.executeRaw("ALTER TABLE 'Location' ADD COLUMN accuracy INTEGER DEFAULT 0;");
                locationDao.executeRaw("ALTER TABLE 'Location' ADD COLUMN allLoc String;");

                LogUtil.debug("version 31 db update");
            }

            if (oldVersion < 32) {
                Dao<Location, Integer> locationDao = getListDao(new Location());
                // Each ALTER has its own try, so a failure in one is discarded and the next still
                // runs. Unlike the other steps, an error here never reaches the outer catch.
                try {
                    locationDao.executeRaw("ALTER TABLE 'Location' ADD COLUMN stepCount INTEGER DEFAULT -1;");
                } catch (Exception e) {}
                try {
                    locationDao.executeRaw("ALTER TABLE 'Location' ADD COLUMN heartBeatCount INTEGER DEFAULT -1;");
                } catch (Exception e) {}
                try {
                    locationDao.executeRaw("ALTER TABLE 'Location' ADD COLUMN footStepSpeed DOUBLE;");
                } catch (Exception e) {}
            }

        } 
        catch (SQLException e) {
        	// Rethrowing unchecked makes the failure propagate out of the open helper. The open
        	// helper runs onUpgrade inside a transaction, so partial schema changes roll back and
        	// the stored version stays at oldVersion.
        	LogUtil.error("onUpgrade error : "+e.toString());
        	throw new RuntimeException(e);
        }
    }
}
