/*
 * Binds the fragment_main_crew layout, rooted at a LinearLayout, to fourteen child views: three
 * image icons, four linear layouts, two RecyclerViews and five TextViews. inflate creates the tree
 * detached, optionally adds it to parent, and calls bind. bind resolves each id in turn and
 * constructs the binding only when all fourteen are found. Field names differ from the ids
 * (ivCrewCreate feeds crewCreateIcon, rvMyCrewList feeds myCrewList), so tracing a layout id to
 * its field means reading bind rather than matching names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class FragmentMainCrewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView crewCreateIcon;

  @NonNull
  public final ImageView myCrewDetailIcon;

  @NonNull
  public final ImageView topCrewDetailIcon;

  @NonNull
  public final LinearLayout createCrewLayout;

  @NonNull
  public final LinearLayout crewListMoreLayout;

  @NonNull
  public final LinearLayout myCrewListMoreLayout;

  @NonNull
  public final LinearLayout topCrewListMoreLayout;

  @NonNull
  public final RecyclerView myCrewList;

  @NonNull
  public final RecyclerView topCrewList;

  @NonNull
  public final TextView crewMore;

  @NonNull
  public final TextView crewMoreInfo;

  @NonNull
  public final TextView myCrewListEmpty;

  @NonNull
  public final TextView myCrewTitle;

  @NonNull
  public final TextView topCrewDetailTitle;

  /**
   * Parameters follow the field order, grouped by view type, and match the argument order in bind.
   * Because several share a type, swapping two same-typed arguments would compile and silently
   * bind the wrong views.
   */
  private FragmentMainCrewBinding(@NonNull LinearLayout rootView, @NonNull ImageView crewCreateIcon,
      @NonNull ImageView myCrewDetailIcon, @NonNull ImageView topCrewDetailIcon,
      @NonNull LinearLayout createCrewLayout, @NonNull LinearLayout crewListMoreLayout,
      @NonNull LinearLayout myCrewListMoreLayout, @NonNull LinearLayout topCrewListMoreLayout,
      @NonNull RecyclerView myCrewList, @NonNull RecyclerView topCrewList,
      @NonNull TextView crewMore, @NonNull TextView crewMoreInfo, @NonNull TextView myCrewListEmpty,
      @NonNull TextView myCrewTitle, @NonNull TextView topCrewDetailTitle) {
    this.rootView = rootView;
    this.crewCreateIcon = crewCreateIcon;
    this.myCrewDetailIcon = myCrewDetailIcon;
    this.topCrewDetailIcon = topCrewDetailIcon;
    this.createCrewLayout = createCrewLayout;
    this.crewListMoreLayout = crewListMoreLayout;
    this.myCrewListMoreLayout = myCrewListMoreLayout;
    this.topCrewListMoreLayout = topCrewListMoreLayout;
    this.myCrewList = myCrewList;
    this.topCrewList = topCrewList;
    this.crewMore = crewMore;
    this.crewMoreInfo = crewMoreInfo;
    this.myCrewListEmpty = myCrewListEmpty;
    this.myCrewTitle = myCrewTitle;
    this.topCrewDetailTitle = topCrewDetailTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainCrewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root that bind expects,
    // while parent still supplies layout params. With attachToParent true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.fragment_main_crew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainCrewBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Lookups run in the listed order, and the first null breaks out with id still set to that
    // lookup. For example, if both rvMyCrewList and tvCrewMore are missing, only rvMyCrewList is
    // reported.
    missingId: {
      id = R.id.ivCrewCreate;
      // Each find searches the views below rootView by id, and the result is cast to the declared
      // type on assignment. An id that exists on a view of another class therefore throws
      // ClassCastException instead of reaching the missing-id message.
      ImageView crewCreateIcon = ViewBindings.findChildViewById(rootView, id);
      if (crewCreateIcon == null) {
        break missingId;
      }

      id = R.id.ivMyCrewDetail;
      ImageView myCrewDetailIcon = ViewBindings.findChildViewById(rootView, id);
      if (myCrewDetailIcon == null) {
        break missingId;
      }

      id = R.id.ivTopCrewDetail;
      ImageView topCrewDetailIcon = ViewBindings.findChildViewById(rootView, id);
      if (topCrewDetailIcon == null) {
        break missingId;
      }

      id = R.id.llCreateCrew;
      LinearLayout createCrewLayout = ViewBindings.findChildViewById(rootView, id);
      if (createCrewLayout == null) {
        break missingId;
      }

      id = R.id.llCrewListMore;
      LinearLayout crewListMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (crewListMoreLayout == null) {
        break missingId;
      }

      id = R.id.llMyCrewListMore;
      LinearLayout myCrewListMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (myCrewListMoreLayout == null) {
        break missingId;
      }

      id = R.id.llTopCrewListMore;
      LinearLayout topCrewListMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (topCrewListMoreLayout == null) {
        break missingId;
      }

      id = R.id.rvMyCrewList;
      RecyclerView myCrewList = ViewBindings.findChildViewById(rootView, id);
      if (myCrewList == null) {
        break missingId;
      }

      id = R.id.rvTopCrewList;
      RecyclerView topCrewList = ViewBindings.findChildViewById(rootView, id);
      if (topCrewList == null) {
        break missingId;
      }

      id = R.id.tvCrewMore;
      TextView crewMore = ViewBindings.findChildViewById(rootView, id);
      if (crewMore == null) {
        break missingId;
      }

      id = R.id.tvCrewMoreInfo;
      TextView crewMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (crewMoreInfo == null) {
        break missingId;
      }

      id = R.id.tvMyCrewListEmpty;
      TextView myCrewListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (myCrewListEmpty == null) {
        break missingId;
      }

      id = R.id.tvMyCrewTitle;
      TextView myCrewTitle = ViewBindings.findChildViewById(rootView, id);
      if (myCrewTitle == null) {
        break missingId;
      }

      id = R.id.tvTopCrewDetailTitle;
      TextView topCrewDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (topCrewDetailTitle == null) {
        break missingId;
      }

      // Adding a child to this binding needs a field, a constructor parameter, an assignment and a
      // lookup block here, all kept in the same order so the positional arguments line up.
      return new FragmentMainCrewBinding((LinearLayout) rootView, crewCreateIcon, myCrewDetailIcon,
          topCrewDetailIcon, createCrewLayout, crewListMoreLayout, myCrewListMoreLayout,
          topCrewListMoreLayout, myCrewList, topCrewList, crewMore, crewMoreInfo, myCrewListEmpty,
          myCrewTitle, topCrewDetailTitle);
    }
    // Reached only through a break, so id is always assigned, and its resource name identifies the
    // first absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
