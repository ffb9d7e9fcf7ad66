/*
 * Binds the room_setting_frag layout, whose LinearLayout root holds a toolbar, a line image,
 * runner and supporter containers, four RecyclerViews for keywords, runners, settings and
 * supporters, and two text views. inflate creates the root and passes it to bind. bind resolves
 * ten required ids in a fixed order and either builds the holder or throws, naming the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

/**
 * Instances come only from bind, through the private constructor, and store views that were all
 * found non-null.
 */
public final class RoomSettingFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView lineImage;

  @NonNull
  public final LinearLayout runnerContainer;

  @NonNull
  public final LinearLayout supporterContainer;

  @NonNull
  public final RecyclerView keywordList;

  @NonNull
  public final RecyclerView runnerList;

  @NonNull
  public final RecyclerView settingList;

  @NonNull
  public final RecyclerView supporterList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView defaultKeywordText;

  @NonNull
  public final AppCompatTextView infoTitleText;

  private RoomSettingFragBinding(@NonNull LinearLayout rootView, @NonNull ImageView lineImage,
      @NonNull LinearLayout runnerContainer, @NonNull LinearLayout supporterContainer,
      @NonNull RecyclerView keywordList, @NonNull RecyclerView runnerList,
      @NonNull RecyclerView settingList, @NonNull RecyclerView supporterList,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView defaultKeywordText,
      @NonNull AppCompatTextView infoTitleText) {
    this.rootView = rootView;
    this.lineImage = lineImage;
    this.runnerContainer = runnerContainer;
    this.supporterContainer = supporterContainer;
    this.keywordList = keywordList;
    this.runnerList = runnerList;
    this.settingList = settingList;
    this.supporterList = supporterList;
    this.toolbar = toolbar;
    this.defaultKeywordText = defaultKeywordText;
    this.infoTitleText = infoTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The ids are searched below rootView, and the cast further down requires rootView itself to be
   * a LinearLayout. A view with no ivLine beneath it fails on the very first lookup.
   */
  @NonNull
  public static RoomSettingFragBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the error.
    int id;
    // Lookups run from ivLine through tvInfoTitle, and each null breaks here with id naming that
    // view. Example: if rvSettingList is absent, the first five lookups succeed and the sixth
    // breaks. The message names rvSettingList, and toolbar and the two text views are never
    // searched.
    missingId: {
      id = R.id.ivLine;
      ImageView lineImage = ViewBindings.findChildViewById(rootView, id);
      if (lineImage == null) {
        break missingId;
      }

      id = R.id.llRunner;
      LinearLayout runnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (runnerContainer == null) {
        break missingId;
      }

      id = R.id.llSupporter;
      LinearLayout supporterContainer = ViewBindings.findChildViewById(rootView, id);
      if (supporterContainer == null) {
        break missingId;
      }

      id = R.id.rvKeyword;
      RecyclerView keywordList = ViewBindings.findChildViewById(rootView, id);
      if (keywordList == null) {
        break missingId;
      }

      id = R.id.rvRunner;
      RecyclerView runnerList = ViewBindings.findChildViewById(rootView, id);
      if (runnerList == null) {
        break missingId;
      }

      id = R.id.rvSettingList;
      RecyclerView settingList = ViewBindings.findChildViewById(rootView, id);
      if (settingList == null) {
        break missingId;
      }

      id = R.id.rvSupporter;
      RecyclerView supporterList = ViewBindings.findChildViewById(rootView, id);
      if (supporterList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDefaultKeyword;
      AppCompatTextView defaultKeywordText = ViewBindings.findChildViewById(rootView, id);
      if (defaultKeywordText == null) {
        break missingId;
      }

      id = R.id.tvInfoTitle;
      AppCompatTextView infoTitleText = ViewBindings.findChildViewById(rootView, id);
      if (infoTitleText == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed; a root that is not a LinearLayout then fails with
      // ClassCastException instead of the missing-view message.
      return new RoomSettingFragBinding((LinearLayout) rootView, lineImage, runnerContainer,
          supporterContainer, keywordList, runnerList, settingList, supporterList, toolbar,
          defaultKeywordText, infoTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RoomSettingFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root for bind while still using parent
    // for layout params. When attachToParent is true, addView is called directly on parent, which
    // must then be non-null.
    View root = inflater.inflate(R.layout.room_setting_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
