/*
 * Holds typed references to the map screen's views: a map, a my-position button and a touch layer
 * inside a ConstraintLayout root. inflate builds the view tree from the map layout and hands it to
 * bind. bind looks up each required child by id in a fixed order and either returns a binding or
 * throws naming the first absent id. The fields are final, so a binding stays tied to one view
 * tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.lorrario.rundayfree.R;

public final class ExerciseMapBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final MapView mapView;
    @NonNull
    public final AppCompatImageButton myPositionButton;
    @NonNull
    public final FrameLayout touchLayer;

    private ExerciseMapBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton myPositionButton,
            @NonNull FrameLayout touchLayer,
            @NonNull MapView mapView
    ) {
        this.rootView = rootView;
        this.myPositionButton = myPositionButton;
        this.touchLayer = touchLayer;
        this.mapView = mapView;
    }

    @NonNull
    public static ExerciseMapBinding bind(@NonNull View rootView) {
        // id holds the first required view that is missing, for the error message.
        int id;
        // Each lookup that finds nothing breaks out of this block to the shared error path below,
        // with id still holding the failed id. For example, if both the button and the map are
        // absent, the message names btn_map_my_position because it is checked first.
        missingId:
        {
            id = R.id.btn_map_my_position;
            AppCompatImageButton myPositionButton = ViewBindings.findChildViewById(rootView, id);
            if (myPositionButton == null) {
                break missingId;
            }

            id = R.id.fl_map_touch_layer;
            FrameLayout touchLayer = ViewBindings.findChildViewById(rootView, id);
            if (touchLayer == null) {
                break missingId;
            }

            id = R.id.map_view;
            MapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            return new ExerciseMapBinding(
                    (ConstraintLayout) rootView,
                    myPositionButton,
                    touchLayer,
                    mapView
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExerciseMapBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToRoot false still lets the parent supply layout params, and the
        // addView below decides attachment. If attachToParent is true and parent is null, addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.view_exercise_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
