/*
 * Lets the user set a challenge's start and end dates with two date pickers and shows them
 * formatted in the app language's locale. Picked dates go only to the shared viewModel. Its
 * observers then write them back into startDate and endDate, and those fields seed the pickers and
 * their limits. handleNext lets the flow continue only when the start is strictly before the end;
 * otherwise it shows a dialog.
 */
package app.challenge.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import com.lorrario.rundayfree.common.util.AppUtils
import com.lorrario.rundayfree.common.util.getFragmentText
import app.prefs.AppConfig
import app.binding.ChallengeSetDateBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DateRangeFragment: ChallengeCreateBaseFragment() {
    companion object {
        fun newInstance() = DateRangeFragment()
    }

    private lateinit var binding: ChallengeSetDateBinding
    /**
     * Lazy, so the context and the app language are read only once the fragment is in use. The
     * pattern gives year.month.day followed by the short weekday name.
     */
    private val dateFormat by lazy { SimpleDateFormat("yyyy.MM.dd (E)", AppUtils.LocaleUtils.getLocaleFor(AppConfig.getAppLanguage(context))) }
    /**
     * Both fields start at the current time and are replaced by the view model observers. They
     * supply the pickers' initial values and bounds, and the comparison in handleNext.
     */
    private var startDate = Date(System.currentTimeMillis())
    private var endDate = Date(System.currentTimeMillis())
    /**
     * This lives on the fragment instance, not on the view, so it stays true when only the view is
     * recreated.
     */
    private var endDateDefaulted = false

    override fun isNextEnabled(): Boolean {
        return true // 항상 선택 가능
    }

    override fun goNext() {
    }

    // Labels are looked up by their id in the app's text table
    private fun setupViews() {
        binding.apply {
            vStartDate.setInfo(this@DateRangeFragment.getFragmentText(6462))
            vStartDate.setOnClickListener(::onStartDateClicked)
            vEndDate.setInfo(this@DateRangeFragment.getFragmentText(6463))
            vEndDate.setOnClickListener(::onEndDateClicked)
        }
    }

    private fun onStartDateClicked(selectedView: View) {
        showStartDatePicker()
    }

    private fun onEndDateClicked(selectedView: View) {
        showEndDatePicker()
    }

    private fun showEndDatePicker() {
        DatePickerDialog(
            requireContext(), { v, y, m, d -> onEndDatePicked(v, y, m, d) },
            AppUtils.getYear(endDate),
            AppUtils.getMonthIndex(endDate),
            AppUtils.getDayOfMonth(endDate)
        ).run {
            // The end may fall anywhere from the start day to 365 days counting the start, which
            // is the start plus 364 days.
            datePicker.minDate = startDate.time
            datePicker.maxDate = calculateDate(startDate, 365).time
            show()
        }

    }

    private fun onEndDatePicked(v: DatePicker, y: Int, m: Int, d: Int) {
        // Calendar.getInstance() begins at the current moment and set(y, m, d) changes only the
        // date, so the result keeps the current time of day. m is the picker's zero-based month.
        val newEnd = Calendar.getInstance().run {
            set(y, m, d)
            time
        }

        viewModel.updateEndDate(newEnd)
    }

    private fun showNotAllowedDialog() {
        if (isAdded) {
            dialogFactory.createDialog(1237).show()
        }
    }

    /**
     * Counts the given date as day one, so calculateDate(d, 30) adds 29 days to d.
     */
    private fun calculateDate(date: Date, day: Int) = AppUtils.addToDate(date, Calendar.DATE, day - 1)

    private fun showStartDatePicker() {
        DatePickerDialog(
            requireContext(),
            { v, y, m, d -> onStartDatePicked(v, y, m, d) },
            AppUtils.getYear(startDate), AppUtils.getMonthIndex(startDate), AppUtils.getDayOfMonth(startDate)
        ).run {
            // The start may be chosen from now through 29 days ahead, measured from the picker's
            // own minDate.
            datePicker.minDate = Calendar.getInstance().time.time
            datePicker.maxDate = calculateDate(Date(datePicker.minDate), 30).time
            show()
        }
    }

    private fun onStartDatePicked(v: DatePicker, y: Int, m: Int, d: Int) {
        val newStart = Calendar.getInstance().run {
            set(y, m, d)
            time
        }

        viewModel.updateStartDate(newStart)
    }

    private fun initObserver() {
        viewModel.startDate.observe(viewLifecycleOwner) { date ->
            startDate = date
            val formatted = dateFormat.format(date.time)
            binding.vStartDate.setValue(formatted)
        }

        viewModel.endDate.observe(viewLifecycleOwner) { date ->
            endDate = date
            val formatted = dateFormat.format(date.time)
            binding.vEndDate.setValue(formatted)
        }

        // Default end is 30 days counting the start, based on whatever startDate holds at this
        // point. It is applied only once, so a picked end date is kept.
        if (!endDateDefaulted) {
            endDateDefaulted = true
            viewModel.updateEndDate(calculateDate(startDate, 30))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChallengeSetDateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
        setupViews()
        refreshNextButtonState()
    }

    override fun handleNext() {
        // before is strict and compares full timestamps, so equal start and end instants are
        // rejected.
        if (startDate.before(endDate)) {
            super.handleNext()
        } else {
            showNotAllowedDialog()
        }
    }
}
