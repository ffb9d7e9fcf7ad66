/*
 * Binds the room activity layout, a ConstraintLayout root with one required FragmentContainerView
 * under nav_host_fragment. The one-argument inflate delegates with no parent and no attachment.
 * Every path ends in bind, which returns the binding or throws if the container is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class RoomActBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView navHostFragment;

    private RoomActBinding(@NonNull ConstraintLayout rootView,
                           @NonNull FragmentContainerView navHostFragment) {
        this.rootView = rootView;
        this.navHostFragment = navHostFragment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomActBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null and false skips the addView branch, which would otherwise dereference the
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        View root = inflater.inflate(R.layout.room_act, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomActBinding bind(@NonNull View rootView) {
        // id holds the required view that is missing, for the error message.
        int id;
        // Only one view is checked, so the error, when thrown, always names nav_host_fragment.
        missingId:
        {
            id = R.id.nav_host_fragment;
            FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
            if (navHostFragment == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast with ClassCastException.
            return new RoomActBinding((ConstraintLayout) rootView, navHostFragment);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
