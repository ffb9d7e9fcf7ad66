/*
 * Gives typed access to the room_create_act layout: twenty-one child views, including an EditText,
 * a PasswordView, two RecyclerViews and an included toolbar. Both inflate overloads end in bind,
 * which resolves the ids one after another, wraps the toolbar view in AppBarToolbarBinding and
 * passes everything to the private constructor. The first id not found stops the chain and is
 * reported by name in a NullPointerException. getRoot returns the ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lordezo.staticview.PasswordView;

public final class RoomCreateActBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnRoomCreateClose;

  @NonNull
  public final AppCompatTextView btnRoomEnter;

  @NonNull
  public final TextView btnRoomTarget;

  /**
   * Filled from id etRoomtitle, whose casing differs from this field's name. That id is the one
   * the layout must declare.
   */
  @NonNull
  public final EditText etRoomTitle;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivRemoveAll;

  @NonNull
  public final RelativeLayout llCreateTop;

  @NonNull
  public final LinearLayout llRoomCreateKeyword;

  @NonNull
  public final LinearLayout llRoomCreateMode;

  @NonNull
  public final LinearLayout llRoomPassword;

  @NonNull
  public final LinearLayout llRoomTitle;

  @NonNull
  public final PasswordView pvCode;

  @NonNull
  public final RecyclerView rcRoomCreateKeyword;

  @NonNull
  public final RecyclerView rcRoomCreateMode;

  @NonNull
  public final TextView tvRoomKeyword;

  @NonNull
  public final TextView tvRoomMode;

  @NonNull
  public final AppCompatTextView tvRoomPW;

  @NonNull
  public final AppCompatTextView tvRoomPWHint;

  @NonNull
  public final AppCompatTextView tvRoomTitle;

  @NonNull
  public final TextView tvRoomtitleErrMsg;

  /**
   * Nested binding for the included toolbar, built from the view with id vgToolBar.
   */
  @NonNull
  public final AppBarToolbarBinding vgToolBar;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no field is
   * ever null.
   */
  private RoomCreateActBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnRoomCreateClose, @NonNull AppCompatTextView btnRoomEnter,
      @NonNull TextView btnRoomTarget, @NonNull EditText etRoomTitle, @NonNull ImageView ivLine,
      @NonNull ImageView ivRemoveAll, @NonNull RelativeLayout llCreateTop,
      @NonNull LinearLayout llRoomCreateKeyword, @NonNull LinearLayout llRoomCreateMode,
      @NonNull LinearLayout llRoomPassword, @NonNull LinearLayout llRoomTitle,
      @NonNull PasswordView pvCode, @NonNull RecyclerView rcRoomCreateKeyword,
      @NonNull RecyclerView rcRoomCreateMode, @NonNull TextView tvRoomKeyword,
      @NonNull TextView tvRoomMode, @NonNull AppCompatTextView tvRoomPW,
      @NonNull AppCompatTextView tvRoomPWHint, @NonNull AppCompatTextView tvRoomTitle,
      @NonNull TextView tvRoomtitleErrMsg, @NonNull AppBarToolbarBinding vgToolBar) {
    this.rootView = rootView;
    this.btnRoomCreateClose = btnRoomCreateClose;
    this.btnRoomEnter = btnRoomEnter;
    this.btnRoomTarget = btnRoomTarget;
    this.etRoomTitle = etRoomTitle;
    this.ivLine = ivLine;
    this.ivRemoveAll = ivRemoveAll;
    this.llCreateTop = llCreateTop;
    this.llRoomCreateKeyword = llRoomCreateKeyword;
    this.llRoomCreateMode = llRoomCreateMode;
    this.llRoomPassword = llRoomPassword;
    this.llRoomTitle = llRoomTitle;
    this.pvCode = pvCode;
    this.rcRoomCreateKeyword = rcRoomCreateKeyword;
    this.rcRoomCreateMode = rcRoomCreateMode;
    this.tvRoomKeyword = tvRoomKeyword;
    this.tvRoomMode = tvRoomMode;
    this.tvRoomPW = tvRoomPW;
    this.tvRoomPWHint = tvRoomPWHint;
    this.tvRoomTitle = tvRoomTitle;
    this.tvRoomtitleErrMsg = tvRoomtitleErrMsg;
    this.vgToolBar = vgToolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomCreateActBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent and without attaching it, so no container layout params
    // apply to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomCreateActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the parent, if any, only supplies layout params. The addView
    // below does the attaching, which makes a non-null parent a precondition of a true flag.
    View root = inflater.inflate(R.layout.room_create_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomCreateActBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failed lookup reports its name.
    int id;
    // Labeled block: every null result breaks to the code after the block, leaving id at the
    // failed lookup. Only a run where all twenty-one lookups succeed reaches the return.
    missingId: {
      id = R.id.btnRoomCreateClose;
      // findChildViewById returns null when no descendant carries the id. Its result is cast to
      // each local's declared type, so a view of another class under that id fails with
      // ClassCastException rather than the missing-view message.
      ImageView btnRoomCreateClose = ViewBindings.findChildViewById(rootView, id);
      if (btnRoomCreateClose == null) {
        break missingId;
      }

      id = R.id.btnRoomEnter;
      AppCompatTextView btnRoomEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnRoomEnter == null) {
        break missingId;
      }

      id = R.id.btnRoomTarget;
      TextView btnRoomTarget = ViewBindings.findChildViewById(rootView, id);
      if (btnRoomTarget == null) {
        break missingId;
      }

      id = R.id.etRoomtitle;
      EditText etRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (etRoomTitle == null) {
        break missingId;
      }

      id = R.id.ivLine;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.ivRemoveAll;
      ImageView ivRemoveAll = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveAll == null) {
        break missingId;
      }

      id = R.id.llCreateTop;
      RelativeLayout llCreateTop = ViewBindings.findChildViewById(rootView, id);
      if (llCreateTop == null) {
        break missingId;
      }

      id = R.id.llRoomCreateKeyword;
      LinearLayout llRoomCreateKeyword = ViewBindings.findChildViewById(rootView, id);
      if (llRoomCreateKeyword == null) {
        break missingId;
      }

      id = R.id.llRoomCreateMode;
      LinearLayout llRoomCreateMode = ViewBindings.findChildViewById(rootView, id);
      if (llRoomCreateMode == null) {
        break missingId;
      }

      id = R.id.llRoomPassword;
      LinearLayout llRoomPassword = ViewBindings.findChildViewById(rootView, id);
      if (llRoomPassword == null) {
        break missingId;
      }

      id = R.id.llRoomTitle;
      LinearLayout llRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (llRoomTitle == null) {
        break missingId;
      }

      id = R.id.pvCode;
      PasswordView pvCode = ViewBindings.findChildViewById(rootView, id);
      if (pvCode == null) {
        break missingId;
      }

      id = R.id.rcRoomCreateKeyword;
      RecyclerView rcRoomCreateKeyword = ViewBindings.findChildViewById(rootView, id);
      if (rcRoomCreateKeyword == null) {
        break missingId;
      }

      id = R.id.rcRoomCreateMode;
      RecyclerView rcRoomCreateMode = ViewBindings.findChildViewById(rootView, id);
      if (rcRoomCreateMode == null) {
        break missingId;
      }

      id = R.id.tvRoomKeyword;
      TextView tvRoomKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomKeyword == null) {
        break missingId;
      }

      id = R.id.tvRoomMode;
      TextView tvRoomMode = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomMode == null) {
        break missingId;
      }

      id = R.id.tvRoomPW;
      AppCompatTextView tvRoomPW = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomPW == null) {
        break missingId;
      }

      id = R.id.tvRoomPWHint;
      AppCompatTextView tvRoomPWHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomPWHint == null) {
        break missingId;
      }

      id = R.id.tvRoomTitle;
      AppCompatTextView tvRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomTitle == null) {
        break missingId;
      }

      id = R.id.tvRoomtitleErrMsg;
      TextView tvRoomtitleErrMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomtitleErrMsg == null) {
        break missingId;
      }

      id = R.id.vgToolBar;
      // The toolbar is fetched as a plain View because it is only handed on to
      // AppBarToolbarBinding.bind.
      View vgToolBar = ViewBindings.findChildViewById(rootView, id);
      if (vgToolBar == null) {
        break missingId;
      }
      AppBarToolbarBinding binding_vgToolBar = AppBarToolbarBinding.bind(vgToolBar);

      // Arguments must follow the constructor's parameter order. Many share a type such as
      // ImageView, LinearLayout or TextView, so a swap would still compile and bind the wrong
      // views.
      return new RoomCreateActBinding((ConstraintLayout) rootView, btnRoomCreateClose, btnRoomEnter,
          btnRoomTarget, etRoomTitle, ivLine, ivRemoveAll, llCreateTop, llRoomCreateKeyword,
          llRoomCreateMode, llRoomPassword, llRoomTitle, pvCode, rcRoomCreateKeyword,
          rcRoomCreateMode, tvRoomKeyword, tvRoomMode, tvRoomPW, tvRoomPWHint, tvRoomTitle,
          tvRoomtitleErrMsg, binding_vgToolBar);
    }
    // Resolves the last attempted id to its resource name so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
