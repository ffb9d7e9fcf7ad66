/*
 * Inflates the app's real layouts under Robolectric and checks the binding classes: each field
 * maps to the right view id, included layouts get nested bindings, a missing required view is
 * reported by id, and a bound item's values land in the right views.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrario.rundayfree.R;

import challenge.ChallengerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingTest {

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void bindsIncludedBlocksInTheirOwnBindings() {
        FragmentChallengeBinding binding = FragmentChallengeBinding.inflate(inflater, null, false);

        assertEquals(R.id.layoutContent, binding.contentLayout.getRoot().getId());
        // The included layout's root is its scroll view itself, so both fields refer to one
        // object.
        assertSame(binding.contentLayout.getRoot(), binding.contentLayout.scrollView);
        assertEquals(R.id.tvChallnegeInfo, binding.situationLayout.infoText.getId());
        assertEquals(R.id.tvInviteChallengeCount, binding.situationLayout.inviteCountText.getId());
    }

    @Test
    public void namesTheFirstMissingView() {
        try {
            // An empty ConstraintLayout has none of the required views; the message names the
            // first one bind looks for.
            ChallengeSetCategoryBinding.bind(new ConstraintLayout(RuntimeEnvironment.getApplication()));
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.lorrario.rundayfree:id/btnNext", e.getMessage());
        }
    }

    @Test
    public void dataBindingSlotsFollowTheViewIds() {
        // A null binding component is passed, and the impl is built straight on the inflated item
        // layout.
        IconItemBindingImpl binding = new IconItemBindingImpl(null,
                inflater.inflate(R.layout.bottom_menu_overlay_item, null));

        assertEquals(R.id.ivIcon, binding.icon.getId());
        assertEquals(R.id.ivBeta, binding.betaIcon.getId());
        assertEquals(R.id.ivNew, binding.newIcon.getId());
        assertEquals(R.id.ivDropdown, binding.dropdownIcon.getId());
        assertEquals(R.id.tvTitle, binding.title.getId());
    }

    @Test
    public void rankRowShowsNameScoreAndPlaceInTheirOwnViews() {
        RankListItemBindingImpl binding = new RankListItemBindingImpl(null,
                inflater.inflate(R.layout.rank_list_item, null));
        binding.setItem(new ChallengerItem(3, "runner", 1800));
        // Data binding defers writing views until this call, so without it the texts would still
        // be unset.
        binding.executePendingBindings();

        assertEquals("runner", binding.nameText.getText().toString());
        assertEquals("1800", binding.scoreText.getText().toString());
        assertEquals("3", binding.detailText.getText().toString());
    }
}
