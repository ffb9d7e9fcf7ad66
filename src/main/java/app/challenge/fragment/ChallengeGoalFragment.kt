/*
 * Runs the goal step of a challenge-creation flow: it reads the category, goal type and any
 * earlier choices from the shared viewModel, lets the user pick a goal condition, type a goal
 * number and pick a limit, and writes these back in goNext. Four delegated properties hold the
 * local picks, and each one's afterChange updates the views and calls refreshNextButtonState, so
 * the Next state follows every change. Several observers on viewModel.goalType rebuild the
 * condition group, the goal field's labels and validator, and the limit picker with its default
 * value. When the goal type is Walk and the condition is SINGLE, the limit row stops opening the
 * picker and the limit copies the goal value instead. binding must be inflated before any pick is
 * assigned, because every setter touches views.
 */
package app.challenge.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ChallengeSetGoalBinding
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.dialog.popup.MultiplePickerDialog
import com.lorrario.rundayfree.common.dialog.popup.MultiplePickerDialogFactory
import com.lorrario.rundayfree.common.util.LocationUtil
import com.lorrario.rundayfree.common.util.AppUtil
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.common.util.RundayUtil
import util.SingleClickListener
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeCategoryType
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeGoalConditionType
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeGoalType
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeGoalType.LimitType
import com.lorrario.rundayfree.ui.common.view.component.UserInputView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ChallengeGoalFragment : ChallengeCreateBaseFragment() {

    /**
     * Assigned in onCreateView; every property delegate below reads it in afterChange, so no pick
     * may be set before the view exists.
     */
    private lateinit var binding: ChallengeSetGoalBinding
    /**
     * Rebuilt on each goal type change to match its limit type; null when the goal type has no
     * limit type, and then a tap on the limit row opens nothing.
     */
    private var pickerDialog: MultiplePickerDialog? = null
    /**
     * Read by LimitValueProperty to choose how a new limit is shown; while it is null the limit
     * view is not redrawn.
     */
    private var limitType: LimitType? = null

    /**
     * One shared instance, so WalkSingleProperty can detach it from the limit row and attach the
     * same listener again later.
     */
    private val clickListener = PickerClickListener(this)

    /**
     * Assigning any of these four runs its delegate's afterChange, which updates views and
     * rechecks the Next button.
     */
    private var selectedGoalCondition: ChallengeGoalConditionType? by GoalConditionProperty(null, this)
    private var selectedGoalValue: Int? by GoalValueProperty(null, this)
    private var selectedLimitValue: Double? by LimitValueProperty(null, this)
    private var isWalkSingle: Boolean by WalkSingleProperty(false, this)

    /**
     * Next needs a condition only for Run and Walk goals, plus a goal value inside the goal type's
     * range and any limit value; for example, a Time goal with goal 30 inside its range and limit
     * 60.0 passes with no condition.
     */
    override fun isNextEnabled(): Boolean {
        val goalType = viewModel.goalType.value

        val isValidCondition =
            !((goalType == ChallengeGoalType.Run || goalType == ChallengeGoalType.Walk)
                    && selectedGoalCondition == null)

        val isValidGoalValue = isGoalValueValid(selectedGoalValue)
        val isValidLimitValue = selectedLimitValue != null

        return isValidCondition && isValidGoalValue && isValidLimitValue
    }

    /**
     * The condition is sent even when null, while a null goal or limit value makes no update call
     * at all.
     */
    override fun goNext() {
        viewModel.updateGoalCondition(selectedGoalCondition)
        selectedGoalValue?.let { viewModel.updateGoalValue(it) }
        selectedLimitValue?.let { viewModel.updateLimitValue(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ChallengeSetGoalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindCategory()
        bindGoalCondition()
        bindGoalInputs()
        bindLimitInputs()
    }

    /**
     * Any category outside the listed cases, null included, leaves the title empty.
     */
    private fun bindCategory() {
        viewModel.category.observe(viewLifecycleOwner) { category ->
            val title = when (category) {
                ChallengeCategoryType.FAMILY -> getFragmentText(6443)
                ChallengeCategoryType.RELATIONSHIP -> getFragmentText(6444)
                ChallengeCategoryType.FRIENDS -> getFragmentText(6445)
                ChallengeCategoryType.BUILDING -> getFragmentText(6446)
                ChallengeCategoryType.RUNDAY_FRIENDS -> getFragmentText(6447)
                ChallengeCategoryType.RUNNING_CREW -> getFragmentText(6448)
                ChallengeCategoryType.ETC -> getFragmentText(6449)
                else -> ""
            }

            binding.tvTitle.text = title
        }
    }

    /**
     * Run and Walk goals show the condition group and default it to accumulation; other goal types
     * hide it, clear the condition and turn walk-single mode off.
     */
    private fun bindGoalCondition() {
        val layoutTypeContainer = binding.vgGoalCondition
        val rgCondition = binding.rgGoalCondition

        viewModel.goalType.observe(viewLifecycleOwner) { goalType ->
            if (goalType == ChallengeGoalType.Run
                || goalType == ChallengeGoalType.Walk
            ) {
                layoutTypeContainer.visibility = View.VISIBLE
                // Once the change listener below is attached, checking a button here reaches
                // selectedGoalCondition through it.
                rgCondition.check(R.id.rbAccumulation)
            } else {
                layoutTypeContainer.visibility = View.GONE
                selectedGoalCondition = null
                updateWalkSingle(false)
            }
        }

        // A saved condition becomes the local pick and checks its button; null only clears the
        // pick, and GoalConditionProperty then clears the check.
        viewModel.goalCondition.observe(viewLifecycleOwner) { goalConditionType ->
            selectedGoalCondition = goalConditionType
            when (goalConditionType) {
                ChallengeGoalConditionType.ACCUMULATION -> rgCondition.check(R.id.rbAccumulation)
                ChallengeGoalConditionType.COOPERATION -> rgCondition.check(R.id.rbCooperation)
                ChallengeGoalConditionType.SINGLE -> rgCondition.check(R.id.rbSingle)
                null -> Unit
            }
        }

        rgCondition.setOnCheckedChangeListener { group, checkedId ->
            val type = when (checkedId) {
                R.id.rbAccumulation -> ChallengeGoalConditionType.ACCUMULATION
                R.id.rbCooperation -> ChallengeGoalConditionType.COOPERATION
                R.id.rbSingle -> ChallengeGoalConditionType.SINGLE
                else -> null
            }
            // Skips the assignment when the group reports the value already held, such as after
            // the goalCondition observer checked a button, so afterChange does not run twice.
            if (selectedGoalCondition != type) {
                selectedGoalCondition = type
            }
        }
    }

    /**
     * Each non-null goal type sets the field's title, unit, hint and a validator carrying that
     * type's range error text; a null goal type leaves the field unchanged.
     */
    private fun bindGoalInputs() {
        val vGoal = binding.vGoal

        viewModel.goalType.observe(viewLifecycleOwner) { goalType ->
            if (goalType != null) {
                setGoalTitle(goalType.goalTitle)
                setGoalUnit(goalType.goalUnit)

                val listener = buildInputValidator(goalType.goalRangeErrorMsg)

                vGoal.validateListener = listener
            }
        }

        viewModel.goalValue.observe(viewLifecycleOwner) {
            selectedGoalValue = it
        }
    }

    /**
     * Rebuilds the picker for the goal type's limit type and resets the limit to that type's
     * default, e.g. DISTANCE starts at 1.0; a goal type with no limit type sets the limit to null,
     * which keeps Next off.
     */
    private fun bindLimitInputs() {
        viewModel.goalType.observe(viewLifecycleOwner) { goalType ->
            limitType = goalType?.let { ChallengeGoalType.getLimitType(it.id) }
            pickerDialog = limitType?.let { createPickerDialog(it) }
            setLimitValue(limitType?.let { defaultLimitValue(it) })

            if (limitType != null && goalType != null) {
                updateLimitInfo(limitType!!, goalType)
            }
        }

        // A limit stored in the viewModel replaces the default set above.
        viewModel.limitValue.observe(viewLifecycleOwner) {
            selectedLimitValue = it
        }

        binding.vLimit.setOnClickListener(clickListener)
    }

    /**
     * Every dialog returns its result through setLimitValue, so LimitValueProperty redraws the
     * limit text and picker positions; the TIME result is converted to Double first.
     */
    private fun createPickerDialog(limitPickerType: LimitType): MultiplePickerDialog {
        return when (limitPickerType) {

            LimitType.PACE -> {
                // Time goals allow a higher pace maximum than other goals: 29:59 against 13:59 in
                // minutes and seconds.
                val maxLimitValue = if (isTimeGoal()) {
                    LocationUtil.minuteSecondToMinutes(29, 59)
                } else {
                    LocationUtil.minuteSecondToMinutes(13, 59)
                }

                MultiplePickerDialogFactory.createPaceDialog(
                    context,
                    maxPaceNum = maxLimitValue,
                    resultCallback = {
                        setLimitValue(it)
                    }
                )
            }

            LimitType.DISTANCE -> {
                MultiplePickerDialogFactory.createDistanceDialog(
                    context,
                    resultCallback = {
                        setLimitValue(it)
                    }
                )
            }

            LimitType.TIME -> {
                MultiplePickerDialogFactory.createTimeDialog(
                    context,
                    resultCallback = {
                        setLimitValue(it.toDouble())
                    }
                )
            }
        }
    }

    private fun setGoalValue(value: Int?) {
        selectedGoalValue = value
    }

    private fun setLimitValue(value: Double?) {
        selectedLimitValue = value
    }

    private fun updateWalkSingle(enabled: Boolean) {
        isWalkSingle = enabled
    }

    /**
     * Copies the goal value into the limit, or 0.0 when there is no goal value; for example, goal
     * 5 gives limit 5.0.
     */
    private fun resetGoalValue() {
        setLimitValue(selectedGoalValue?.toDouble() ?: 0.0)
    }

    /**
     * In walk-single mode the limit row has no click listener and the limit follows the goal
     * value; leaving the mode restores the listener and reruns bindLimitInputs to bring back the
     * picker and the default limit.
     */
    class WalkSingleProperty(initialValue: Boolean, private val fragment: ChallengeGoalFragment) :
        ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Boolean,
            newValue: Boolean,
        ) {
            // Acts only on a real change, so repeated updateWalkSingle(false) calls from goal
            // types other than Run and Walk do nothing.
            if (oldValue != newValue) {
                val clickListener = if (newValue) null else fragment.clickListener
                fragment.binding.vLimit.setOnClickListener(clickListener)

                if (newValue) {
                    fragment.resetGoalValue()
                } else {
                    fragment.bindLimitInputs()
                }
            }
        }
    }

    class GoalConditionProperty(
        initialValue: ChallengeGoalConditionType?,
        private val fragment: ChallengeGoalFragment,
    ) : ObservableProperty<ChallengeGoalConditionType?>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: ChallengeGoalConditionType?,
            newValue: ChallengeGoalConditionType?,
        ) {
            val goalCondition = newValue

            // A null condition clears the radio group's check; a non-null one updates the
            // description, which can also switch walk-single mode.
            if (goalCondition == null) {
                fragment.binding.rgGoalCondition.clearCheck()
            }

            goalCondition?.let { fragment.updateConditionDescription(it) }

            fragment.refreshNextButtonState()
        }
    }

    class GoalValueProperty(initialValue: Int?, private val fragment: ChallengeGoalFragment) :
        ObservableProperty<Int?>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Int?, newValue: Int?) {
            // Only a change from a number to null clears the input text; null to null leaves it
            // untouched.
            if (newValue == null && oldValue != null) {
                fragment.binding.vGoal.setValue("")
            }

            // In walk-single mode every goal change is copied into the limit.
            if (fragment.isWalkSingle) {
                fragment.resetGoalValue()
            }

            fragment.refreshNextButtonState()
        }
    }

    class LimitValueProperty(initialValue: Double?, private val fragment: ChallengeGoalFragment) :
        ObservableProperty<Double?>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Double?, newValue: Double?) {
            val limit = fragment.limitType
            val newLimit = newValue
            // The limit is redrawn only when both its type and its value are known, while Next is
            // rechecked either way.
            if (limit != null && newLimit != null) {
                fragment.updateLimitUi(limit, newLimit)
            }
            fragment.refreshNextButtonState()
        }
    }

    class PickerClickListener(private val fragment: ChallengeGoalFragment) : SingleClickListener() {
        /**
         * Shows the current picker; nothing happens while pickerDialog is null.
         */
        override fun onSingleClick(v: View?) {
            fragment.pickerDialog?.show()
        }
    }

    /**
     * goalRange is read as an inclusive range from its first two elements; a null goal type, range
     * or value fails, e.g. range [1, 100] accepts 100 and rejects 0.
     */
    private fun isGoalValueValid(goalValue: Int?): Boolean {
        val goalType = viewModel.goalType.value
        val goalRange = goalType?.goalRange

        val rangeOk = goalRange != null &&
                IntRange(goalRange[0], goalRange[1]).contains(goalValue)

        return rangeOk
    }


    private fun isTimeGoal(): Boolean {
        return viewModel.goalType.value == ChallengeGoalType.Time
    }

    private fun buildInputValidator(
        errorMsg: String,
    ): UserInputView.ValidateListener {
        return object : UserInputView.ValidateListener {
            /**
             * Returns 0 for digits within range, 3 for digits out of range or too long for Int, 2
             * for any non-digit character and -1 for empty input.
             */
            override fun validateInput(inputData: String): Int {
                return when {
                    // 정상
                    inputData.isNotEmpty() && TextUtils.isDigitsOnly(inputData) ->
                        if (isGoalValueValid(inputData.toIntOrNull())) {
                            0
                        } else {
                            3
                        }

                    // 숫자만 가능
                    inputData.isNotEmpty() && !TextUtils.isDigitsOnly(inputData) -> 2

                    else -> -1
                }
            }

            override fun onInputValidated(code: Int, value: String) {
                setGoalValue(
                    when (code) {
                        0 -> value.toInt()
                        // A digit string too long for Int is stored as Int.MAX_VALUE, which fails
                        // the range check, so Next stays off.
                        3 -> value.toIntOrNull() ?: Int.MAX_VALUE
                        else -> null
                    }
                )

                when (code) {
                    0 -> binding.vGoal.setErrorText("")
                    // 숫자만 가능
                    2 -> binding.vGoal.setErrorText("숫자만 입력가능합니다.")
                    3 -> binding.vGoal.setErrorText(errorMsg)
                    -1 -> binding.vGoal.setErrorText("")
                }
            }
        }
    }

    /**
     * Pace defaults to 15:30 for time goals and 12:30 otherwise, converted by
     * minuteSecondToMinutes; distance defaults to 1.0 and time to 60.0.
     */
    private fun defaultLimitValue(type: LimitType): Double {
        return when (type) {
            LimitType.PACE -> if (isTimeGoal()) {
                LocationUtil.minuteSecondToMinutes(15, 30)
            } else {
                LocationUtil.minuteSecondToMinutes(12, 30)
            }
            LimitType.DISTANCE -> 1.0
            LimitType.TIME -> 60.0
        }
    }

    /**
     * The info text depends on the limit type, and Walk goals get their own distance text.
     */
    private fun updateLimitInfo(limit: LimitType, goalType: ChallengeGoalType) {
        binding.vLimit.setInfo(
            when (limit) {
                LimitType.PACE -> getFragmentText(6441)
                LimitType.DISTANCE -> {
                    if (goalType == ChallengeGoalType.Walk) {
                        getFragmentText(6442)
                    } else {
                        getFragmentText(6454)
                    }
                }
                LimitType.TIME -> getFragmentText(6459)
            }
        )
    }

    private fun setGoalTitle(title: String) {
        binding.vGoal.title = title
    }

    private fun setGoalUnit(unit: String) {
        binding.vGoal.suffix = unit
        // The hint is two dashes followed by the unit, e.g. unit "km" gives "--km".
        binding.vGoal.hint = "--$unit"
    }

    /**
     * Treats the value as whole seconds, dropping any fraction, then shows it formatted and moves
     * picker columns 1 to 3 to the parts returned by splitSeconds.
     */
    private fun showTimeValue(sec: Double) {
        val secValue = sec.toInt()
        binding.vLimit.setValue(AppUtil.formatSecondsHms(secValue))
        val (h, m, s) = AppUtil.splitSeconds(secValue)
        pickerDialog?.setValue(1, h)
        pickerDialog?.setValue(2, m)
        pickerDialog?.setValue(3, s)
    }

    /**
     * Shows the formatted pace followed by " /" and the distance unit label, and moves picker
     * columns 1 and 2 to the minutes and seconds from hoursToMinutesSeconds.
     */
    private fun showPaceValue(hours: Double) {
        val (m, s) = LocationUtil.hoursToMinutesSeconds(hours)
        val unit = RundayUtil.getDistanceUnitLabel()
        binding.vLimit.setValue(LocationUtil.formatPaceOrSpeed(false, false, hours) + " /" + unit)
        pickerDialog?.setValue(1, m)
        pickerDialog?.setValue(2, s)
    }

    private fun showDistanceValue(km: Double) {
        val unit = RundayUtil.getDistanceUnitLabel()
        // Whole numbers show without decimals, e.g. 3.0 shows as "3", while other values go
        // through formatDistance.
        val value = if (Math.floor(km) == km) {
            km.toInt().toString()
        } else LocationUtil.formatDistance(false, km)
        binding.vLimit.setValue(value + unit)

        // Zero also shows the unit hint and leaves the picker as it was; other values are split by
        // splitDecimal across picker columns 1 and 2.
        if (km == 0.0) {
            binding.vLimit.setHint("--$unit")
        } else {
            val (one, two) = LocationUtil.splitDecimal(km)
            pickerDialog?.setValue(1, one)
            pickerDialog?.setValue(2, two)
        }
    }

    private fun updateConditionDescription(condition: ChallengeGoalConditionType) {
        binding.tvTypeDescription.text = when (condition) {
            ChallengeGoalConditionType.ACCUMULATION -> getFragmentText(6434)
            ChallengeGoalConditionType.COOPERATION -> getFragmentText(6435)
            ChallengeGoalConditionType.SINGLE -> getFragmentText(6436)
        }

        val isWalk = viewModel.goalType.value == ChallengeGoalType.Walk
        val isSingle = condition == ChallengeGoalConditionType.SINGLE

        // Walk-single mode turns on only for a Walk goal with the SINGLE condition, and any other
        // condition turns it off.
        updateWalkSingle(isWalk && isSingle)
    }

    /**
     * Chooses the display for the limit by its type; the same Double is read as a pace, a distance
     * or seconds.
     */
    private fun updateLimitUi(limit: LimitType, value: Double) {
        when (limit) {
            LimitType.PACE -> showPaceValue(value)
            LimitType.DISTANCE -> showDistanceValue(value)
            LimitType.TIME -> showTimeValue(value)
        }
    }

    companion object {
        fun create() = ChallengeGoalFragment()
    }

}
