/*
 * A single shared manager wraps a DatabaseHelper and exposes ORMLite DAO operations for exercise
 * records and their location, pressure and section rows, and for shoes, users, course states and
 * exercise diaries. Each method picks its table by passing a model instance to helper.getListDao
 * and then runs one query, insert, update or delete. Most writes run between
 * helper.beginTransaction() and helper.successfulAndEndTransaction(), with the second call in a
 * finally block. Two reads use TransactionManager.callInTransaction instead. Most failures are
 * caught and logged, and the caller gets null or 0 rather than an exception.
 */
package com.lorrario.rundayfree.common.db;

import android.content.Context;

import com.lorrario.rundayfree.common.db.table.CourseState;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.ExerciseDialy;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.db.table.Pressure;
import com.lorrario.rundayfree.common.db.table.SectionExercise;
import com.lorrario.rundayfree.common.db.table.Shoes;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import logging.Logger;

public class MintyDatabaseManager {

	/**
	 * Created lazily by getInstance and cleared by reset(), so all callers share one manager and
	 * one helper until reset() is called.
	 */
	private static MintyDatabaseManager instance;
	/**
	 * Built once in the constructor; every method gets its DAOs and transactions from this helper.
	 */
	private DatabaseHelper helper;

	// 기록 조회 시 선택하는 컬럼들
	private static final String[] RECORD_COLUMNS =
			new String[]{"id", "trainingUID", "exerciseType", "planId", "courseIndex", "courseName", "stepCount", "distance",
					"pace", "calorie", "runningTime", "startTime", "endTime", "usingWatchApp", "targetID",
					"isCompleteExercise", "appType", "roomId", "maxAltitude", "totalAltitude"};

	private MintyDatabaseManager(Context context) {
		helper = new DatabaseHelper(context);
		Logger.log("DB NAME 2: " + helper.getDatabaseName());

	}

	/**
	 * Only the first call's context is used to build the helper. Later calls ignore the argument
	 * and return the same instance until reset() clears it.
	 */
	public static MintyDatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new MintyDatabaseManager(context);
			Logger.log("MintyDatabaseManager create instance");
		}
		return instance;
	}

	/**
	 * Insert model object
	 *
	 */
	@SuppressWarnings("unchecked")
	public <T> int addObject(T model) {
		// Stays 0 if create throws; otherwise it holds the row count that dao.create reports.
		int result = 0;
		Dao<T, Integer> dao = null;

		try {
			helper.beginTransaction();
			dao = helper.getListDao(model);
			result = dao.create(model);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Runs even when create threw, so the transaction begun above is ended on every path.
			helper.successfulAndEndTransaction();
		}

		return result;
	}

	/**
	 * Insert model object
	 *
	 */
	@SuppressWarnings("unchecked")
	public void addLocationList(List<Location> locations) {
		Dao<Location, Integer> dao = null;

		try {
			helper.beginTransaction();
			// An empty list makes no DAO call, but the transaction is still begun and ended. If
			// one item throws, the loop stops and the items after it are skipped.
			for (int i = 0; i < locations.size(); i++) {
				dao = helper.getListDao(new Location());
				// createOrUpdate inserts the location or updates the row that already has its id,
				// so passing the same list twice does not duplicate rows.
				dao.createOrUpdate(locations.get(i));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.successfulAndEndTransaction();
		}
	}

	/**
	 * Insert model object
	 *
	 */
	@SuppressWarnings("unchecked")
	public void addSectionExerciseList(List<SectionExercise> sectionExercises) {
		Dao<SectionExercise, Integer> dao = null;

		try {
			helper.beginTransaction();
			for (int i = 0; i < sectionExercises.size(); i++) {
				dao = helper.getListDao(new SectionExercise());
				// Unlike the location and pressure lists, this uses create, so every item is
				// inserted as a new row. An item whose id already exists makes create throw, which
				// stops the loop.
				dao.create(sectionExercises.get(i));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.successfulAndEndTransaction();
		}
	}

	/**
	 * Insert model object
	 *
	 */
	@SuppressWarnings("unchecked")
	public void addPressureList(List<Pressure> pressures) {
		Dao<Pressure, Integer> dao = null;

		try {
			helper.beginTransaction();
			for (int i = 0; i < pressures.size(); i++) {
				dao = helper.getListDao(new Pressure());
                dao.createOrUpdate(pressures.get(i));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.successfulAndEndTransaction();
		}
	}

	/**
	 * Insert model object
	 *
	 */
	@SuppressWarnings("unchecked")
	public <T> void addOrUpdateObject(T model) {
		Dao<T, Integer> dao = null;

		try {
			helper.beginTransaction();
			dao = helper.getListDao(model);
			dao.createOrUpdate(model);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.successfulAndEndTransaction();
		}
	}
	
	/**
	 * Matches on the exerciseId column, not on the diary's own id. Returns the number of rows
	 * removed, or 0 when nothing matched or an error was caught.
	 */
	public int deleteExerciseDialy(int id) {
		try {
			helper.beginTransaction();
			Dao<ExerciseDialy, Integer> adapter = helper
					.getListDao(new ExerciseDialy());
			DeleteBuilder<ExerciseDialy, Integer> builder = adapter.deleteBuilder();
			builder.where().eq("exerciseId", id);
			// The finally block still ends the transaction before this count reaches the caller.
			return builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.successfulAndEndTransaction();
		}
		return 0;
	}

	@SuppressWarnings("unchecked")
	public <T> int deleteObject(T object, int id) {
		try {
			helper.beginTransaction();
			Dao<T, Integer> adapter = helper
					.getListDao(object);
			DeleteBuilder<T, Integer> builder = adapter.deleteBuilder();
			builder.where().idEq(id);
			return builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.successfulAndEndTransaction();
		}
		return 0;
	}

	/**
	 * Matches the shoesId column against a long value. Returns the deleted count, or 0 on error.
	 */
	public int deleteShoes(long id) {
		try {
			helper.beginTransaction();
			Dao<Shoes, Integer> adapter = helper
					.getListDao(new Shoes());
			DeleteBuilder<Shoes, Integer> builder = adapter.deleteBuilder();
			builder.where().eq("shoesId", id);
			return builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.successfulAndEndTransaction();
		}
		return 0;
	}
	

	@SuppressWarnings("unchecked")
	public List<Location> getAllLocationExerciseID(final Object id) {
		try {
			// Runs inside an ORMLite transaction on the helper's connection source rather than
			// through the helper's begin/end pair. A SQLException makes the method return null
			// instead of a list.
			return TransactionManager.callInTransaction(
                    helper.getConnectionSource(), new Callable<List<Location>>() {

				@Override
				public List<Location> call() throws Exception {
					Dao<Location, Integer> dao = helper.getListDao(new Location());
					// exercise_id is the foreign-key column that links each location to its
					// exercise.
					return dao.queryForEq("exercise_id", id);
				}
			});
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public List<Location> getAllLocationTime(final Object start, final Object end) {
		List<Location> locations = null;
		try {
			Dao<Location, Integer> dao = helper.getListDao(new Location());

			QueryBuilder<Location, Integer> queryBuilder = dao.queryBuilder();

			Where<Location, Integer> where = queryBuilder.where();

			where.between("time", start, end);
			locations = queryBuilder.query();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		// This is null if the query failed, or an empty list if no location falls in the range.
		return locations;
	}
	
	@SuppressWarnings("unchecked")
	public List<SectionExercise> getAllOSectionExercise(final Object id) {
		List<SectionExercise> secExercise = null;
		try {
			Dao<SectionExercise, Integer> dao = helper.getListDao(new SectionExercise());
			
			// Plain read with no transaction. The result is null on failure.
			secExercise = dao.queryForEq("exercise_id", id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
			
		return secExercise;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getAllObject(T model) {
		List<T> list = null;
		Dao<T, Integer> dao = null;

		try {
			dao = helper.getListDao(model);

			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getAllObjectDistance(T model) {
		List<T> list = null;
		Dao<T, Integer> dao = null;

		try {
			dao = helper.getListDao(model);
			QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();

			// TOTAL sums distance over every row into a single aggregated row. In SQLite it gives
			// 0.0 rather than NULL when there are no rows, so one row comes back even for an empty
			// table.
			queryBuilder.selectRaw("TOTAL(distance) AS distance");
			queryBuilder.orderBy("startTime", false);

			// The raw row mapper fills a T from the result columns, so only the distance field of
			// the returned object is set from the query.
			list = dao.queryRaw(queryBuilder.prepareStatementString(), dao.getRawRowMapper()).getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	@SuppressWarnings("unchecked")
	public List<Exercise> getAllObjectExercise(Object id) {
		List<Exercise> list = null;
		Dao<Exercise, Integer> dao = null;

		try {
			dao = helper.getListDao(new Exercise());
			// Filters on the user_userId foreign-key column. The result is null on failure.
			list = dao.queryForEq("user_userId", id);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getAllObjectMonth(T model, Date mStartDate,
                                         Date mEndDate, int appType) {
		List<T> list = null;
		Dao<T, Integer> dao = null;
		List<Integer> stateListA = null;
		List<Integer> stateListB = null;
		List<Integer> stateListMarathon = null;

		try {
			dao = helper.getListDao(model);
			QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();

			// Only the listed record columns are read, so any other fields of the returned objects
			// keep their default values.
			queryBuilder.selectColumns(RECORD_COLUMNS);

			stateListA = RundayUtil.getStateListA();
			stateListB = RundayUtil.getStateListB();
			stateListMarathon = RundayUtil.getMarathonStateList();

			// appType 2 excludes plan ids in all three state lists, 3 keeps list A and marathon
			// plans, and 4 keeps list B. Every case also limits startTime to the inclusive date
			// range and keeps only rows with isCompleteExercise true. Any other appType applies
			// just the date and completion filters.
			switch (appType) {
			case 2:

                queryBuilder
                        .where()
                        .notIn("planId", stateListA)
						.and()
                        .notIn("planId", stateListB)
                        .and()
                        .notIn("planId", stateListMarathon)
						.and()
						.between("startTime", mStartDate, mEndDate)
						.and()
						.in("isCompleteExercise", true);
				break;
			case 3:
				queryBuilder
						.where()
						.in("planId", stateListA)
						.or().in("planId", stateListMarathon)
						.and()
						.between("startTime", mStartDate, mEndDate)
						.and()
						.in("isCompleteExercise", true);
				break;
			case 4:
				queryBuilder
						.where()
						.in("planId", stateListB)
						.and()
						.between("startTime", mStartDate, mEndDate)
						.and()
						.in("isCompleteExercise", true);
				break;
			default:
				queryBuilder
						.where()
						.between("startTime", mStartDate, mEndDate)
						.and()
						.in("isCompleteExercise", true);
				break;
			}
			// Newest start time first.
			queryBuilder.orderBy("startTime", false);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	@SuppressWarnings("unchecked")
	public List<Shoes> getAllObjectShoes(String id) {
		List<Shoes> list = null;
		Dao<Shoes, Integer> dao = null;

		try {
			dao = helper.getListDao(new Shoes());
			// Same lookup as getAllObjectExercise but against the shoes table, and it takes the
			// user id as a String.
			list = dao.queryForEq("user_userId", id);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getAllObjectWithColumn(T model, String columnName,
                                              Object value) {
		List<T> list = null;
		Dao<T, Integer> dao = null;

		try {
			dao = helper.getListDao(model);
			QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
			// Single equality filter on a caller-chosen column, with no ordering. The result is
			// null on failure.
			queryBuilder.where().eq(columnName, value);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	public List<CourseState> getAllPlanCourse(int planId) {
		List<CourseState> list = null;
		Dao<CourseState, Integer> dao = null;

		try {
			dao = helper.getListDao(new CourseState());
			// Returns every course state row of the plan, or null on failure.
			list = dao.queryForEq("planId", planId);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	@SuppressWarnings("unchecked")
	public List<Pressure> getAllPressureExerciseID(final Object id) {
		try {
			// Same transaction pattern as getAllLocationExerciseID but against the pressure table,
			// keyed by exercise_id.
			return TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<List<Pressure>>() {
				
				@Override
				public List<Pressure> call() throws Exception {
					Dao<Pressure, Integer> dao = helper.getListDao(new Pressure());
					return dao.queryForEq("exercise_id", id);
				}
			});
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Get model object
	 *
	 */
	@SuppressWarnings("unchecked")
	public <T> T getCourse(T model, int courseId) {
		Dao<T, Integer> dao = null;
		T object = null;

		try {
			dao = helper.getListDao(model);
			// Looks up the row by primary key. It returns null if no row has that id.
			object = dao.queryForId(courseId);			

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * Get model object
	 *
	 */
	@SuppressWarnings("unchecked")
	public <T> T getCourseTable(T model, int planId, int index) {
		Dao<T, Integer> dao = null;
		T object = null;
		QueryBuilder<T, Integer> queryBuilder = null;

		try {
			dao = helper.getListDao(model);
			queryBuilder = dao.queryBuilder();
			
			// The index argument is matched against the courseId column, not courseIndex.
			// queryForFirst returns the first match or null.
			queryBuilder.where().eq("planId", planId).and().eq("courseId", index);
			object = queryBuilder.queryForFirst();

		} catch (SQLException e) {
			// Errors are only logged, and the method returns null.
			Logger.log(e.toString());
		}

		return object;
	}

	public Exercise getExercise(int id) {
		Dao<Exercise, Integer> dao = null;
		Exercise object = null;
		try {
			dao = helper.getListDao(new Exercise());
			object = dao.queryForId(id);
		} catch (SQLException e) {
			Logger.log(e.toString());
		}
		return object;
	}
	
	/**
	 * The read runs inside a helper transaction. The first diary whose exerciseId matches is
	 * returned, or null when none matches or the query fails.
	 */
	public ExerciseDialy getExerciseDiary(int id) {
		try {
			Dao<ExerciseDialy, Integer> dao = null;
			QueryBuilder<ExerciseDialy, Integer> builder = null;
			
			helper.beginTransaction();
			dao = helper.getListDao(new ExerciseDialy());
			builder = dao.queryBuilder();
			builder.where().eq("exerciseId", id);
			return builder.queryForFirst();
		} catch (SQLException e) {
			Logger.log(e.toString());
		}finally{
			helper.successfulAndEndTransaction();
		}
		return null;
	}

	public Exercise getExerciseTable(int planId, int index) {
		Dao<Exercise, Integer> dao = null;
		Exercise object = null;
		QueryBuilder<Exercise, Integer> queryBuilder = null;

		try {
			dao = helper.getListDao(new Exercise());
			queryBuilder = dao.queryBuilder();
			
			// Several exercises can share a plan and course index. Sorting by id descending makes
			// queryForFirst return the one with the highest id; for example, if ids 5 and 9 both
			// match, 9 is returned.
			queryBuilder.where().eq("planId", planId).and().eq("courseIndex", index);
			queryBuilder.orderBy("id", false);
			object = queryBuilder.queryForFirst();

		} catch (SQLException e) {
			Logger.log(e.toString());
		}

		return object;
	}

	/**
	 * Gives callers direct access to the helper for work this manager does not wrap.
	 */
	public DatabaseHelper getHelper() {
		return helper;
	}
	
	/**
	 * Sorting by id descending makes this the location with the highest id for the exercise, or
	 * null if there is none or on error.
	 */
	public Location getLastLocationExerciseID(final Object id) {
		Dao<Location, Integer> dao = null;
		Location object = null;
		QueryBuilder<Location, Integer> queryBuilder = null;

		try {
			dao = helper.getListDao(new Location());
			queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq("exercise_id" ,id);
			queryBuilder.orderBy("id", false);
			object = queryBuilder.queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
			object = null;
		}

		return object;
	}
	
	/**
	 * Same as getLastLocationExerciseID but for the pressure rows of an exercise.
	 */
	public Pressure getLastPressureExerciseID(final Object id) {
		Dao<Pressure, Integer> dao = null;
		Pressure object = null;
		QueryBuilder<Pressure, Integer> queryBuilder = null;

		try {
			dao = helper.getListDao(new Pressure());
			queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq("exercise_id" ,id);
			queryBuilder.orderBy("id", false);
			object = queryBuilder.queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
			object = null;
		}

		return object;
	}

	@SuppressWarnings("unchecked")
	public <T> T getObject(T model, Exercise exercise) {
		Dao<T, Integer> dao = null;
		T object = null;
		QueryBuilder<T, Integer> queryBuilder = null;

		try {
			dao = helper.getListDao(model);
			queryBuilder = dao.queryBuilder();
			// A null exercise throws NullPointerException here. Only SQLException is caught, so it
			// leaves the method.
			queryBuilder.where().eq("exercise_id" ,exercise.getId());
			object = queryBuilder.queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
			object = null;
		}

		return object;
	}
	
	@SuppressWarnings("unchecked")
	public <T> List<T> getObjectWithColumn(T model, String columnName, Object value) {
		List<T> list = null;
		Dao<T, Integer> dao = null;

		try {
			dao = helper.getListDao(model);
			QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
			
			queryBuilder.where().eq(columnName, value);
			list = queryBuilder.query();
			
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}

		return list;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getRecordObject(T model, int appType) {
		List<T> list = null;
		List<Integer> stateListA = null;
		List<Integer> stateListB = null;
		List<Integer> stateListMarathon = null;
		// The DAO lookup and column selection run before the try, so only the query steps below
		// are covered by the SQLException handler.
		Dao<T, Integer> dao = helper.getListDao(model);
		QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
		queryBuilder.selectColumns(RECORD_COLUMNS);

		try {
			stateListA = RundayUtil.getStateListA();
			stateListB = RundayUtil.getStateListB();
			stateListMarathon = RundayUtil.getMarathonStateList();
			switch (appType) {
			case 2:
                queryBuilder
                        .where()
                        .notIn("planId", stateListA)
						.and()
                        .notIn("planId", stateListB)
                        .and()
                        .notIn("planId", stateListMarathon);
				break;
			case 3:
				queryBuilder
						.where()
						.in("planId", stateListA)
						.or().in("planId", stateListMarathon);
				break;
			case 4:
				queryBuilder
						.where()
						.in("planId", stateListB);
				break;
			// With no where clause, other appType values return every row, limited to the record
			// columns. Unlike getAllObjectMonth, no case here filters by date or completion.
			default:
				break;
			}
			queryBuilder.orderBy("startTime", false);
			list = queryBuilder.query();

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	public User getUser(String id){
		List<User> userList;
		Dao<User, Integer> dao;
		try {
			dao = helper.getListDao(new User());
			userList = dao.queryForEq("userId", id);
			if(userList == null || userList.isEmpty()){
				return null;
			}
			for(User user : userList){
				// Each row that queryForEq returns is checked again with equals, and the first
				// exact match is returned. If getUserId() is null, the NullPointerException is
				// caught below and null is returned.
				if(user.getUserId().equals(id)){
					return user;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sets isStamp to false on every course state of the plan. Returns the number of rows updated,
	 * or 0 on error.
	 */
	public int initStamp(int planId) {
		Dao<CourseState, Integer> courseDao;

		try {
			helper.beginTransaction();
			courseDao = helper.getListDao(new CourseState());

			UpdateBuilder<CourseState, Integer> updateBuilder = courseDao.updateBuilder();
			updateBuilder.where().eq("planId", planId);
			updateBuilder.updateColumnValue("isStamp", false);
			return updateBuilder.update();
		} catch (SQLException e) {
			Logger.log(e.toString());
			return 0;
		} catch (Exception e) {
			Logger.log(e.toString());
			return 0;
		}finally{
			helper.successfulAndEndTransaction();
		}
	}

	/**
	 * Only the static reference is cleared. The next getInstance builds a new manager and a new
	 * DatabaseHelper, while callers still holding this object keep using the old helper.
	 */
	public void reset () {
		instance = null;
	}

	@SuppressWarnings("unchecked")
	public <T> int updateObject(T model, int id, ContentValue cv) {
		try {
			helper.beginTransaction();
			Dao<T, Integer> dao;
			UpdateBuilder<T, Integer> updateBuilder;

			dao = helper.getListDao(model);
			updateBuilder = dao.updateBuilder();

			// 업뎃할 값들을 대입한다.
			Map<String, Object> valueMap = cv.getMap();
			Iterator<String> keys = valueMap.keySet().iterator();
			while( keys.hasNext() ){
				String key = keys.next();
				Object contentValue = valueMap.get(key);
				Logger.trace("updateObject : " + key + "/" + AppUtilKt.createGson().toJson(contentValue));

				// 작은따옴표가 들어간 값은 바인딩 인자로 넘긴다.
				if (AppUtilKt.createGson().toJson(contentValue).contains("'")) updateBuilder.updateColumnValue(key, new SelectArg(contentValue));
				else updateBuilder.updateColumnValue(key, valueMap.get(key));
			}
			// Matches the literal column name id, unlike updateObjectNeedPostProcessing, which
			// uses idEq.
			updateBuilder.where().eq("id", id);
			return updateBuilder.update();

		} catch (SQLException e) {
			Logger.log(e.toString());
			return 0;
		} catch (Exception e) {
			Logger.log(e.toString());
			return 0;
		}finally{
			helper.successfulAndEndTransaction();
		}
	}

	/**
	 * Runs without a helper transaction and without catching anything, so SQL and other errors
	 * reach the caller, as the throws clause allows.
	 */
	public <T> int updateObjectNeedPostProcessing(T model, int id, ContentValue cv) throws Exception {
		Dao<T, Integer> dao;
		UpdateBuilder<T, Integer> updateBuilder;
		dao = helper.getListDao(model);
		updateBuilder = dao.updateBuilder();
		// 업뎃할 값들을 대입한다.
		Map<String, Object> valueMap = cv.getMap();
		Iterator<String> keys = valueMap.keySet().iterator();
		while( keys.hasNext() ){
			String key = keys.next();
			Object contentValue = valueMap.get(key);
			// Every value is bound through a SelectArg, so no quote check is needed here.
			updateBuilder.updateColumnValue(key, new SelectArg(contentValue));
		}
		updateBuilder.where().idEq(id);
		return updateBuilder.update();
	}

	/**
	 * Every shoes row whose uutc equals the argument gets its shoesId set to id. Returns the
	 * updated count, or 0 on error.
	 */
	public int updateShoes(String uutc, long id) {
		try {
			helper.beginTransaction();
			Dao<Shoes, Integer> dao;
			UpdateBuilder<Shoes, Integer> updateBuilder;

			dao = helper.getListDao(new Shoes());
			updateBuilder = dao.updateBuilder();

			updateBuilder.where().eq("uutc", uutc);
			updateBuilder.updateColumnValue("shoesId", id);
			return updateBuilder.update();
		} catch (SQLException e) {
			Logger.log(e.toString());
			return 0;
		} catch (Exception e) {
			Logger.log(e.toString());
			return 0;
		}finally{
			helper.successfulAndEndTransaction();
		}
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getAllObject(T model, String columnName, boolean isOrderBy) {
		List<T> list = null;
		Dao<T, Integer> dao = null;

		try {
			dao = helper.getListDao(model);
			QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
			// With isOrderBy true the rows are ascending by columnName; with false they are
			// descending.
			queryBuilder.orderBy(columnName, isOrderBy);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * Overload of getExercise that looks up by uutc instead of primary key. With no ordering, the
	 * row chosen when several share a uutc is not fixed by this query.
	 */
	public Exercise getExercise(String uutc) {
		Dao<Exercise, Integer> dao = null;
		Exercise object = null;
		QueryBuilder<Exercise, Integer> builder = null;
		try {
			dao = helper.getListDao(new Exercise());
			builder = dao.queryBuilder();
			builder.where().eq("uutc", uutc);
			object = builder.queryForFirst();
		} catch (SQLException e) {
			Logger.log(e.toString());
		}
		return object;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getAllObjectWithColumn(T model, String columnName, Object value, boolean isOrderBy) {
		List<T> list = null;
		Dao<T, Integer> dao = null;

		try {
			dao = helper.getListDao(model);
			QueryBuilder<T, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq(columnName, value);
			// The sort is always on endTime, whichever column the filter uses; isOrderBy true
			// means ascending.
			queryBuilder.orderBy("endTime", isOrderBy);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Deletes every row of the model's table whose exercise_id equals the exercise's id. A null
	 * exercise throws inside the try, is caught by the generic handler, and the method returns 0.
	 */
	public <T> int deleteObject(T object, Exercise exercise) {
		try {
			helper.beginTransaction();
			Dao<T, Integer> adapter = helper.getListDao(object);
			DeleteBuilder<T,Integer> builder = adapter.deleteBuilder();
			builder.where().eq("exercise_id", exercise.getId());
			return builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.successfulAndEndTransaction();
		}
		return 0;
	}

}
