/*
 * Holds the form state for creating a challenge in private MutableLiveData fields, each exposed
 * read-only through a LiveData getter. Each update method writes only when the new value differs
 * from the current one, so observers are not notified of repeated values. clear resets most of the
 * form, while clearSetGoalForm resets only the goal's condition, value and limit. Dates start at
 * the moment the view model is created, and text fields start empty.
 */
package com.lorrario.rundayfree.ui.race.challenge.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.util.Date

class ChallengeCreateViewModel: ViewModel() {

    /**
     * Category and the goal fields start with no value (null) until their update method is called.
     */
    private val _category = MutableLiveData<ChallengeCategoryType>()
    private val _goalType = MutableLiveData<ChallengeGoalType>()
    private val _goalCondition = MutableLiveData<ChallengeGoalConditionType>()
    private val _goalValue = MutableLiveData<Int>()
    private val _limitValue = MutableLiveData<Double>()
    /**
     * Both dates start at the instant of construction, so they are equal until one of them is
     * updated.
     */
    private val _startDate = MutableLiveData(Date())
    private val _endDate = MutableLiveData(Date())
    private val _subject = MutableLiveData("")
    private val _summary = MutableLiveData("")
    private val _description = MutableLiveData("")
    private val _coverImgPath = MutableLiveData("")

    val category: LiveData<ChallengeCategoryType>
        get() = _category

    val goalType: LiveData<ChallengeGoalType>
        get() = _goalType

    val goalCondition: LiveData<ChallengeGoalConditionType>
        get() = _goalCondition

    val goalValue: LiveData<Int>
        get() = _goalValue

    val limitValue: LiveData<Double>
        get() = _limitValue

    val startDate: LiveData<Date>
        get() = _startDate

    val endDate: LiveData<Date>
        get() = _endDate

    val subject: LiveData<String>
        get() = _subject

    val summary: LiveData<String>
        get() = _summary

    val description: LiveData<String>
        get() = _description

    val coverImgPath: LiveData<String>
        get() = _coverImgPath

    fun updateCategory(category: ChallengeCategoryType) {
        if (_category.value != category) {
            _category.value = category
        }
    }

    fun updateGoalType(goalType: ChallengeGoalType) {
        if (_goalType.value != goalType) {
            _goalType.value = goalType
        }
    }

    /**
     * Takes a nullable value, so passing null clears the condition; this notifies observers only
     * when a condition was set.
     */
    fun updateGoalCondition(goalConditionType: ChallengeGoalConditionType?) {
        if (_goalCondition.value != goalConditionType) {
            _goalCondition.value = goalConditionType
        }
    }

    fun updateGoalValue(goalValue: Int) {
        if (_goalValue.value != goalValue) {
            _goalValue.value = goalValue
        }
    }

    fun updateLimitValue(limitValue: Double) {
        if (_limitValue.value != limitValue) {
            _limitValue.value = limitValue
        }
    }

    /**
     * Date equality compares milliseconds, so a different Date object for the same instant does
     * not trigger an update.
     */
    fun updateStartDate(date: Date) {
        if (_startDate.value != date) {
            _startDate.value = date
        }
    }

    fun updateEndDate(date: Date) {
        if (_endDate.value != date) {
            _endDate.value = date
        }
    }

    fun updateSubject(subject: String) {
        if (_subject.value != subject) {
            _subject.value = subject
        }
    }

    fun updateSummary(summary: String) {
        if (_summary.value != summary) {
            _summary.value = summary
        }
    }

    fun updateDescription(description: String) {
        if (_description.value != description) {
            _description.value = description
        }
    }

    fun updateCoverImgPath(path: String) {
        if (_coverImgPath.value != path) {
            _coverImgPath.value = path
        }
    }

    /**
     * Leaves category and endDate unchanged and resets startDate to the current time; setting
     * LiveData.value must happen on the main thread.
     */
    fun clear() {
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

    /**
     * Keeps goalType so the user can re-enter the goal details without choosing the goal type
     * again.
     */
    fun clearSetGoalForm() {
        _goalCondition.value = null
        _goalValue.value = null
        _limitValue.value = null
    }
}
