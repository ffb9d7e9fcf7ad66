/*
 * Lists the challenge goal types as selectable rows, shows a guide text for the picked type, and
 * stores the pick in the shared viewModel when the flow moves on. A tap reaches onClick, which
 * converts the item code back to a ChallengeGoalType. Assigning selectedGoalType then updates the
 * guide and the next button, and clears the adapter's highlight when the value is null. On view
 * creation, a goal type held by the view model is copied in before clearSetGoalForm() is called.
 */
package app.challenge.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import listener.ItemClickListener
import app.locale.BottomSpacingDecoration
import app.model2.ListItem
import util.DpUtil
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeGoalType
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeGoalType.Altitude
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeGoalType.Calorie
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeGoalType.Count
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeGoalType.Run
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeGoalType.Time
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeGoalType.Walk
import app.binding.ChallengeSetTypeBinding
import adapter.SelectableGridAdapter
import kotlin.properties.Delegates

class GoalTypeFragment : ChallengeCreateBaseFragment(), ItemClickListener<ListItem> {
    companion object {
        fun newInstance() = GoalTypeFragment()
    }

    override fun isNextEnabled(): Boolean {
        return selectedGoalType != null
    }

    override fun goNext() {
        selectedGoalType?.let {
            viewModel.updateGoalType(it)
        }
    }

    /**
     * Each row carries the goal type's id, title and subtitle, and the id is what onClick maps
     * back to a type.
     */
    private val adapter = SelectableGridAdapter(
        context,
        R.layout.challenge_set_type_item,
        listOf(
            ListItem(Run.id, Run.title, Run.subTitle),
            ListItem(Walk.id, Walk.title, Walk.subTitle),
            ListItem(Time.id, Time.title, Time.subTitle),
            ListItem(Count.id, Count.title, Count.subTitle),
            ListItem(Calorie.id, Calorie.title, Calorie.subTitle),
            ListItem(Altitude.id, Altitude.title, Altitude.subTitle)
        ),
        this
    )
    /**
     * Declared after adapter, which the callback uses. Any assignment writes to binding through
     * updateGuide, so it must happen after onCreateView has set binding.
     */
    private var selectedGoalType by Delegates.observable(null as ChallengeGoalType?) { _, _, newValue ->
        if (newValue == null) {
            adapter.clearSelection()
        }
        updateGuide(newValue)
        refreshNextButtonState()
    }

    private lateinit var binding: ChallengeSetTypeBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChallengeSetTypeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.goalType.observe(viewLifecycleOwner) {
            selectedGoalType = it

            viewModel.clearSetGoalForm()
        }

        binding.rvGoalType.apply {
            adapter = this@GoalTypeFragment.adapter
            addItemDecoration(BottomSpacingDecoration(DpUtil.dpToPx(12)))
        }
    }

    // Guide texts are looked up by their id in the app's text table
    private fun updateGuide(type: ChallengeGoalType?) {
        // Run, Walk and Altitude each get their own text and null blanks the guide. Every other
        // type, including Time, Count and Calorie, shares one text.
        binding.tvGuide.text = when(type) {
            Run -> getFragmentText(6425)
            Walk -> getFragmentText(6426)
            Altitude -> getFragmentText(6428)
            null -> ""
            else -> getFragmentText(6427)
        }
    }

    override fun onClick(item: ListItem?) {
        item?.let {
            // A null result from getType clears the adapter's highlighted row and blanks the
            // guide.
            selectedGoalType = ChallengeGoalType.getType(it.code)
        }
    }
}
