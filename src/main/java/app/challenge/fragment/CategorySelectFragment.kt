/*
 * Shows a grid of challenge categories and keeps the user's pick so the create flow can move on. A
 * tap reaches onClick, which maps the item code back to a ChallengeCategoryType and stores it in
 * selectCategory. That store refreshes the next button, and goNext hands the held category to the
 * shared viewModel. On view creation, a category already in the view model is copied in before the
 * grid is attached.
 */
package app.challenge.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import listener.ItemClickListener
import app.locale.SpacingItemDecoration
import app.model2.ListItem
import util.DpUtil
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.getDrawableById
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeCategoryType
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeCategoryType.BUILDING
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeCategoryType.ETC
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeCategoryType.FAMILY
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeCategoryType.FRIENDS
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeCategoryType.RELATIONSHIP
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeCategoryType.RUNDAY_FRIENDS
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeCategoryType.RUNNING_CREW
import app.binding.ChallengeSetCategoryBinding
import adapter.SelectableGridAdapter
import kotlin.properties.Delegates

class CategorySelectFragment : ChallengeCreateBaseFragment(), ItemClickListener<ListItem> {
    companion object {
        fun newInstance() = CategorySelectFragment()
    }
    /**
     * Holds the chosen category and is null until one is picked. Every assignment re-runs
     * refreshNextButtonState, even one that repeats the same value.
     */
    private var selectCategory by Delegates.observable(null as ChallengeCategoryType?) { _, _, _ ->
        refreshNextButtonState()
    }

    override fun isNextEnabled(): Boolean {
        return selectCategory != null
    }

    override fun goNext() {
        // With no category held, the view model is left unchanged.
        selectCategory?.let {
            viewModel.updateCategory(it)
        }
    }

    /**
     * Built lazily because requireContext() works only once the fragment is attached. Each
     * ListItem pairs a category id with its text and icon, and onClick later turns that id back
     * into a type.
     */
    private val adapter by lazy {
        SelectableGridAdapter(
            requireContext(),
            R.layout.challenge_set_group_item,
            listOf(
                ListItem(FAMILY.id, FAMILY.toString(), R.drawable.img_type_family.getDrawableById()),
                ListItem(RELATIONSHIP.id, RELATIONSHIP.toString(), R.drawable.img_type_relationship.getDrawableById()),
                ListItem(FRIENDS.id, FRIENDS.toString(), R.drawable.img_type_friends.getDrawableById()),
                ListItem(BUILDING.id, BUILDING.toString(), R.drawable.img_type_building.getDrawableById()),
                ListItem(RUNDAY_FRIENDS.id, RUNDAY_FRIENDS.toString(), R.drawable.img_type_runday_friends.getDrawableById()),
                RUNNING_CREW.run { ListItem(id, toString(), R.drawable.img_type_running_crew.getDrawableById()) },
                ListItem(ETC.id, ETC.toString(), R.drawable.img_type_etc.getDrawableById())
            ),
            this
        )
    }

    private lateinit var binding: ChallengeSetCategoryBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChallengeSetCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stored value is copied into selectCategory before viewModel.clear() runs, so the
        // restored pick survives the clear.
        viewModel.category.observe(viewLifecycleOwner) {
            selectCategory = it

            viewModel.clear()
        }
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.rvCategory.apply {
            adapter = this@CategorySelectFragment.adapter

            addItemDecoration(
                SpacingItemDecoration(
                    (layoutManager as GridLayoutManager).spanCount,
                    DpUtil.dpToPx(8),
                    false
                )
            )
        }
    }

    override fun onClick(item: ListItem?) {
        item?.let {
            // Whatever getType returns for the item code replaces the current selection.
            selectCategory = ChallengeCategoryType.getType(it.code)
        }
    }
}
