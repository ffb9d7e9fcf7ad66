/*
 * Binds the watch_connect_frag layout, whose LinearLayout root holds nine required views: four
 * SwitchView toggles, one Switch and four TextViews. inflate creates the layout unattached and
 * optionally adds it to parent before calling bind. bind looks up each id in order and constructs
 * the binding when all are present. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.component.SwitchView;

public final class WatchConnectFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchView fitbitSwitch;

  @NonNull
  public final SwitchView garminSwitch;

  /**
   * mibandSwitch is a framework Switch rather than a SwitchView like the other four toggles, so
   * code that handles all toggles alike cannot treat it as a SwitchView.
   */
  @NonNull
  public final Switch mibandSwitch;

  @NonNull
  public final SwitchView samsungSwitch;

  @NonNull
  public final TextView watchConnectContent;

  @NonNull
  public final TextView watchConnectTitle;

  @NonNull
  public final TextView watchEtcTitle;

  @NonNull
  public final TextView watchRundayTitle;

  @NonNull
  public final SwitchView wearOsSwitch;

  /**
   * Private constructor. The parameter order mirrors the lookup order in bind, and four parameters
   * share the SwitchView type, so a reordering would still compile yet mismatch the fields.
   */
  private WatchConnectFragBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchView fitbitSwitch, @NonNull SwitchView garminSwitch,
      @NonNull Switch mibandSwitch, @NonNull SwitchView samsungSwitch,
      @NonNull TextView watchConnectContent, @NonNull TextView watchConnectTitle,
      @NonNull TextView watchEtcTitle, @NonNull TextView watchRundayTitle,
      @NonNull SwitchView wearOsSwitch) {
    this.rootView = rootView;
    this.fitbitSwitch = fitbitSwitch;
    this.garminSwitch = garminSwitch;
    this.mibandSwitch = mibandSwitch;
    this.samsungSwitch = samsungSwitch;
    this.watchConnectContent = watchConnectContent;
    this.watchConnectTitle = watchConnectTitle;
    this.watchEtcTitle = watchEtcTitle;
    this.watchRundayTitle = watchRundayTitle;
    this.wearOsSwitch = wearOsSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchConnectFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false; parent.addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.watch_connect_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchConnectFragBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before looking it up, so after a break id names the first absent
    // view, and no later ids are tried.
    missingId: {
      id = R.id.fitbit_switch;
      SwitchView fitbitSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fitbitSwitch == null) {
        break missingId;
      }

      id = R.id.garmin_switch;
      SwitchView garminSwitch = ViewBindings.findChildViewById(rootView, id);
      if (garminSwitch == null) {
        break missingId;
      }

      id = R.id.miband_switch;
      // Declared as Switch, so the view with this id must be a Switch or a subclass; any other
      // class throws ClassCastException at this assignment.
      Switch mibandSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mibandSwitch == null) {
        break missingId;
      }

      id = R.id.samsung_switch;
      SwitchView samsungSwitch = ViewBindings.findChildViewById(rootView, id);
      if (samsungSwitch == null) {
        break missingId;
      }

      id = R.id.tvWatchConnectContent;
      TextView watchConnectContent = ViewBindings.findChildViewById(rootView, id);
      if (watchConnectContent == null) {
        break missingId;
      }

      id = R.id.tvWatchConnectTitle;
      TextView watchConnectTitle = ViewBindings.findChildViewById(rootView, id);
      if (watchConnectTitle == null) {
        break missingId;
      }

      // For example, with all six earlier views found and tvWatchETCTitle absent, id equals
      // R.id.tvWatchETCTitle, and the message ends with that resource name.
      id = R.id.tvWatchETCTitle;
      TextView watchEtcTitle = ViewBindings.findChildViewById(rootView, id);
      if (watchEtcTitle == null) {
        break missingId;
      }

      id = R.id.tvWatchRundayTitle;
      TextView watchRundayTitle = ViewBindings.findChildViewById(rootView, id);
      if (watchRundayTitle == null) {
        break missingId;
      }

      id = R.id.wear_os_switch;
      SwitchView wearOsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (wearOsSwitch == null) {
        break missingId;
      }

      // Reaching this line means all nine views are non-null; the root cast requires a
      // LinearLayout.
      return new WatchConnectFragBinding((LinearLayout) rootView, fitbitSwitch, garminSwitch,
          mibandSwitch, samsungSwitch, watchConnectContent, watchConnectTitle, watchEtcTitle,
          watchRundayTitle, wearOsSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
