/*
 * Holds the in-progress state of a challenge-creation form as LiveData, with one private mutable
 * holder exposed read-only for each field. Each update method writes only when the new value
 * differs from the held one, so observers are not notified again with an equal value. clear resets
 * the goal, start date and text fields for a new form, and clearSetGoalForm resets only the goal
 * condition, value and limit.
 */
package com.lorrario.rundayfree.ui.app.challenge.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Date

class ChallengeCreateViewModel : ViewModel() {

    /**
     * These holders start with no value, so observers get no callback until the matching update or
     * clear sets one.
     */
    private val _category = MutableLiveData<ChallengeCategoryType>()
    private val _goalType = MutableLiveData<ChallengeGoalType?>()
    private val _goalCondition = MutableLiveData<ChallengeGoalConditionType?>()
    private val _goalValue = MutableLiveData<Int?>()
    private val _limitValue = MutableLiveData<Double?>()
    /**
     * Dates start at the instant the view model is built and text fields at an empty string, so
     * these holders have a value before any update.
     */
    private val _startDate = MutableLiveData( Date() )
    private val _endDate = MutableLiveData( Date() )
    private val _subject = MutableLiveData( "" )
    private val _summary = MutableLiveData( "" )
    private val _description = MutableLiveData( "" )
    private val _coverImgPath = MutableLiveData( "" )

    val category: LiveData<ChallengeCategoryType>
            get() = _category

    /**
     * Assigning value calls setValue, which must run on the main thread, and every update and
     * clear method here assigns that way.
     */
    fun updateCategory( category: ChallengeCategoryType ) {

        if ( _category.value != category )
            _category.value = category

    }

    val goalType: LiveData<ChallengeGoalType?>
        get() = _goalType

    fun updateGoalType( goalType: ChallengeGoalType ) {

        if ( _goalType.value != goalType )
            _goalType.value = goalType

    }

    val goalCondition: LiveData<ChallengeGoalConditionType?>
        get() = _goalCondition

    fun updateGoalCondition( type: ChallengeGoalConditionType? ) {

        if ( _goalCondition.value != type )
            _goalCondition.value = type

    }

    val goalValue: LiveData<Int?>
        get() = _goalValue

    fun updateGoalValue( value: Int ) {

        // The first call after clear or creation always writes, since the held value is then null.
        if ( _goalValue.value == null || _goalValue.value != value )
            _goalValue.value = value

    }

    val limitValue: LiveData<Double?>
        get() = _limitValue

    fun updateLimitValue( value: Double ) {

        if ( _limitValue.value != value )
            _limitValue.value = value

    }

    val startDate: LiveData<Date>
        get() = _startDate

    fun updateStartDate( date: Date ) {

        // Date equality compares milliseconds, so the same instant is skipped while a different
        // time on the same day is written.
        if ( startDate.value != date )
            _startDate.value = date

    }

    val endDate: LiveData<Date>
        get() = _endDate

    fun updateEndDate( date: Date ) {

        if ( endDate.value != date )
            _endDate.value = date

    }

    val subject: LiveData<String>
        get() = _subject

    fun updateSubject( subject: String ) {

        if ( this.subject.value != subject )
            _subject.value = subject

    }

    val summary: LiveData<String>
        get() = _summary

    fun updateSummary( summary: String ) {

        if ( this.summary.value != summary )
            _summary.value = summary

    }

    val description: LiveData<String>
        get() = _description

    fun updateDescription( description: String ) {

        if ( this.description.value != description )
            _description.value = description

    }

    val coverImgPath: LiveData<String>
        get() = _coverImgPath

    fun updateCoverImgPath( path: String ) {

        if ( coverImgPath.value != path )
            _coverImgPath.value = path

    }

    fun clear() {

        // Date() is taken at the moment of the call, so a cleared form's start date becomes the
        // time of clearing.
        _goalType.value = null
        _goalCondition.value = null
        _goalValue.value = null
        _limitValue.value = null
        _startDate.value = Date()
        _subject.value = ""
        _summary.value = ""
        _description.value = ""
        _coverImgPath.value = ""

    }

    fun clearSetGoalForm() {

        // Goal type and every other field are left as they are.
        _goalCondition.value = null
        _goalValue.value = null
        _limitValue.value = null

    }

}
