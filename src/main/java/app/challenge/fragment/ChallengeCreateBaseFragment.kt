/*
 * Base class for each step of a challenge-creation flow hosted by ChallengeCreateActivity, with
 * every step sharing the activity-scoped ChallengeCreateViewModel. onViewCreated binds btnNext
 * from the subclass layout and routes its clicks to handleNext. handleNext hides the keyboard,
 * runs the subclass's goNext, then asks the host activity to move to the next step. Subclasses
 * call refreshNextButtonState whenever their input changes, so that the button's enabled state
 * follows isNextEnabled.
 */
package app.challenge.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.fragment.app.activityViewModels
import base.BaseFragment
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeCreateViewModel
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeCreateActivity

abstract class ChallengeCreateBaseFragment : BaseFragment() {

    protected lateinit var btnNext: Button

    /**
     * Resolved on first access and then cached, and the cast requires the host to be
     * ChallengeCreateActivity.
     */
    private val activityLazy = lazy { activity as ChallengeCreateActivity }

    /**
     * Scoped to the activity, so every step fragment reads and writes the same view model
     * instance.
     */
    private val viewModelLazy = activityViewModels<ChallengeCreateViewModel>()

    protected val challengeActivity: ChallengeCreateActivity?
        get() = activityLazy.value

    protected val viewModel: ChallengeCreateViewModel
        get() = viewModelLazy.value

    override fun getLayoutId(): Int = 0

    override fun initViews(view: View?) = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! makes this throw if the subclass layout has no view with id btnNext.
        btnNext = view.findViewById<Button>(R.id.btnNext)!!
        btnNext.setOnClickListener(this::onNextClicked)
    }

    protected fun refreshNextButtonState() {
        btnNext.isEnabled = isNextEnabled()
    }

    abstract fun isNextEnabled(): Boolean

    /**
     * The keyboard is hidden first, and the subclass runs goNext before the activity advances.
     */
    protected open fun handleNext() {
        hideKeyboard()
        goNext()
        notifyActivityNext()
    }

    private fun onNextClicked(view: View) {
        handleNext()
    }

    abstract fun goNext()

    private fun notifyActivityNext() {
        challengeActivity?.goToNextStep()
    }

    private fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view there is no window token, so the method returns without hiding
        // anything.
        val binder = activity?.currentFocus?.windowToken ?: return
        imm.hideSoftInputFromWindow(binder, 0)
    }
}
