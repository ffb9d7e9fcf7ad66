/*
 * Stores diary details for one workout as an ORMLite row: memo, weather, temperature, shoes, an
 * evaluation and a list of companions. It links to its workout through the plain exerciseId number
 * rather than an ORMLite foreign field, so no Exercise is loaded with it. The people list is
 * written as a single serialized value.
 */
package com.lorrario.rundayfree.common.db.table;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.TogetherPeopleInfo;
import com.lorrario.rundayfree.ui.common.model.SerializedList;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

public class ExerciseDialy extends BaseTable implements Serializable {
    public static final String EXERCISE_ID = "exerciseId";
    public static final String MEMO = "memo";
    public static final String WEATHER = "weather";
    public static final String TEMP = "temp";
    public static final String SHOES_ID = "shoesId";
    public static final String EVALUATION = "evaluation";
    public static final String PEOPLE = "people";

    /**
     * A plain long, so ORMLite does not resolve or refresh the linked Exercise; callers look it up
     * themselves.
     */
    @DatabaseField
    private long exerciseId;
    @DatabaseField
    String memo = "";
    /**
     * weather and evaluation start at -1 and temp at -999, so a fresh row stores those values
     * rather than 0 until a setter runs.
     */
    @DatabaseField
    int weather = -1;
    @DatabaseField
    int temp = -999;
    /**
     * DataType.SERIALIZABLE stores the whole list as one serialized value. That requires the list
     * and its TogetherPeopleInfo elements to be serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private SerializedList<TogetherPeopleInfo> people;
    @DatabaseField
    private long shoesId;
    @DatabaseField
    int evaluation = -1;

    public int getEvaluation() {
        return evaluation;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * Exposes the list as a plain List. It is null until setPeople is called or a row with people
     * is loaded.
     */
    public List<TogetherPeopleInfo> getPeople() {
        return people;
    }

    public long getShoesId() {
        return shoesId;
    }

    public int getTemp() {
        return temp;
    }

    public int getWeather() {
        return weather;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Takes SerializedList rather than List, so the stored value always has the type the
     * SERIALIZABLE column expects.
     */
    public void setPeople(SerializedList<TogetherPeopleInfo> people) {
        this.people = people;
    }

    public void setShoesId(long shoesId) {
        this.shoesId = shoesId;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }
}
