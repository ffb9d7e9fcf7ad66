/*
 * Inflates or wraps the fragment_room_pwd layout and holds typed references to twenty-five
 * required children: ten AppCompatButton fields, an image button, nine ImageView fields, a
 * RelativeLayout and four text views. inflate defers to bind, which looks these up one at a time
 * in a fixed order under the root. bind stops at the first absent id and throws with its resource
 * name. Only when all are found is the root cast to ConstraintLayout and the binding built, with
 * every reference held in a final field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class RoomPwdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed as a plain ImageView, unlike pwdBack, which is an AppCompatImageButton.
   */
  @NonNull
  public final ImageView infoBack;

  /**
   * num0 through num9 map one to one onto btnNum0 through btnNum9, so each field's digit matches
   * its id suffix.
   */
  @NonNull
  public final AppCompatButton num0;

  @NonNull
  public final AppCompatButton num1;

  @NonNull
  public final AppCompatButton num2;

  @NonNull
  public final AppCompatButton num3;

  @NonNull
  public final AppCompatButton num4;

  @NonNull
  public final AppCompatButton num5;

  @NonNull
  public final AppCompatButton num6;

  @NonNull
  public final AppCompatButton num7;

  @NonNull
  public final AppCompatButton num8;

  @NonNull
  public final AppCompatButton num9;

  @NonNull
  public final AppCompatImageButton pwdBack;

  @NonNull
  public final AppCompatTextView roomEnter;

  /**
   * Each passwordN field has a passwordNPress partner. The ids use an underscore form such as
   * ivPassword1_press, while the field names drop it.
   */
  @NonNull
  public final ImageView password1;

  @NonNull
  public final ImageView password1Press;

  @NonNull
  public final ImageView password2;

  @NonNull
  public final ImageView password2Press;

  @NonNull
  public final ImageView password3;

  @NonNull
  public final ImageView password3Press;

  @NonNull
  public final ImageView password4;

  @NonNull
  public final ImageView password4Press;

  @NonNull
  public final RelativeLayout filterTop;

  @NonNull
  public final AppCompatTextView defaultKeyword;

  /**
   * The only field typed as a plain TextView; the other text fields are AppCompatTextView.
   */
  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final AppCompatTextView passwordFail;

  /**
   * Private, so instances come only from bind, which has already confirmed every argument was
   * found. Parameters are stored unchanged, in the same order as the fields.
   */
  private RoomPwdBinding(@NonNull ConstraintLayout root, @NonNull ImageView infoBack,
      @NonNull AppCompatButton num0, @NonNull AppCompatButton num1, @NonNull AppCompatButton num2,
      @NonNull AppCompatButton num3, @NonNull AppCompatButton num4, @NonNull AppCompatButton num5,
      @NonNull AppCompatButton num6, @NonNull AppCompatButton num7, @NonNull AppCompatButton num8,
      @NonNull AppCompatButton num9, @NonNull AppCompatImageButton pwdBack,
      @NonNull AppCompatTextView roomEnter, @NonNull ImageView password1,
      @NonNull ImageView password1Press, @NonNull ImageView password2,
      @NonNull ImageView password2Press, @NonNull ImageView password3,
      @NonNull ImageView password3Press, @NonNull ImageView password4,
      @NonNull ImageView password4Press, @NonNull RelativeLayout filterTop,
      @NonNull AppCompatTextView defaultKeyword, @NonNull TextView infoTitle,
      @NonNull AppCompatTextView passwordFail) {
    this.root = root;
    this.infoBack = infoBack;
    this.num0 = num0;
    this.num1 = num1;
    this.num2 = num2;
    this.num3 = num3;
    this.num4 = num4;
    this.num5 = num5;
    this.num6 = num6;
    this.num7 = num7;
    this.num8 = num8;
    this.num9 = num9;
    this.pwdBack = pwdBack;
    this.roomEnter = roomEnter;
    this.password1 = password1;
    this.password1Press = password1Press;
    this.password2 = password2;
    this.password2Press = password2Press;
    this.password3 = password3;
    this.password3Press = password3Press;
    this.password4 = password4;
    this.password4Press = password4Press;
    this.filterTop = filterTop;
    this.defaultKeyword = defaultKeyword;
    this.infoTitle = infoTitle;
    this.passwordFail = passwordFail;
  }

  /**
   * Returns the same root passed to bind, typed as ConstraintLayout by the cast there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RoomPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, which bind requires. addView
    // then attaches it on request and fails if parent is null.
    View root = inflater.inflate(R.layout.fragment_room_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search walks the views below rootView, and the root itself is not matched by id, so it is
   * cast rather than looked up.
   */
  @NonNull
  public static RoomPwdBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so a break leaves the failing id in place. For
    // example, a layout lacking only btnNum5 passes btnInfoBack and btnNum0 to btnNum4, breaks on
    // the seventh of twenty-five steps and never searches the rest.
    missingId: {
      id = R.id.btnInfoBack;
      ImageView infoBack = ViewBindings.findChildViewById(rootView, id);
      if (infoBack == null) {
        break missingId;
      }

      id = R.id.btnNum0;
      AppCompatButton num0 = ViewBindings.findChildViewById(rootView, id);
      if (num0 == null) {
        break missingId;
      }

      id = R.id.btnNum1;
      AppCompatButton num1 = ViewBindings.findChildViewById(rootView, id);
      if (num1 == null) {
        break missingId;
      }

      id = R.id.btnNum2;
      AppCompatButton num2 = ViewBindings.findChildViewById(rootView, id);
      if (num2 == null) {
        break missingId;
      }

      id = R.id.btnNum3;
      AppCompatButton num3 = ViewBindings.findChildViewById(rootView, id);
      if (num3 == null) {
        break missingId;
      }

      id = R.id.btnNum4;
      AppCompatButton num4 = ViewBindings.findChildViewById(rootView, id);
      if (num4 == null) {
        break missingId;
      }

      id = R.id.btnNum5;
      AppCompatButton num5 = ViewBindings.findChildViewById(rootView, id);
      if (num5 == null) {
        break missingId;
      }

      id = R.id.btnNum6;
      AppCompatButton num6 = ViewBindings.findChildViewById(rootView, id);
      if (num6 == null) {
        break missingId;
      }

      id = R.id.btnNum7;
      AppCompatButton num7 = ViewBindings.findChildViewById(rootView, id);
      if (num7 == null) {
        break missingId;
      }

      id = R.id.btnNum8;
      AppCompatButton num8 = ViewBindings.findChildViewById(rootView, id);
      if (num8 == null) {
        break missingId;
      }

      id = R.id.btnNum9;
      AppCompatButton num9 = ViewBindings.findChildViewById(rootView, id);
      if (num9 == null) {
        break missingId;
      }

      // pwdBack is searched after all ten digit buttons, so if a digit button and pwdBack are both
      // missing, the digit's id is the one reported.
      id = R.id.btnPwdBack;
      AppCompatImageButton pwdBack = ViewBindings.findChildViewById(rootView, id);
      if (pwdBack == null) {
        break missingId;
      }

      id = R.id.btnRoomEnter;
      AppCompatTextView roomEnter = ViewBindings.findChildViewById(rootView, id);
      if (roomEnter == null) {
        break missingId;
      }

      // Images are checked in pairs, plain then press, from 1 to 4, so the reported id follows
      // that interleaved order.
      id = R.id.ivPassword1;
      ImageView password1 = ViewBindings.findChildViewById(rootView, id);
      if (password1 == null) {
        break missingId;
      }

      id = R.id.ivPassword1_press;
      ImageView password1Press = ViewBindings.findChildViewById(rootView, id);
      if (password1Press == null) {
        break missingId;
      }

      id = R.id.ivPassword2;
      ImageView password2 = ViewBindings.findChildViewById(rootView, id);
      if (password2 == null) {
        break missingId;
      }

      id = R.id.ivPassword2_press;
      ImageView password2Press = ViewBindings.findChildViewById(rootView, id);
      if (password2Press == null) {
        break missingId;
      }

      id = R.id.ivPassword3;
      ImageView password3 = ViewBindings.findChildViewById(rootView, id);
      if (password3 == null) {
        break missingId;
      }

      id = R.id.ivPassword3_press;
      ImageView password3Press = ViewBindings.findChildViewById(rootView, id);
      if (password3Press == null) {
        break missingId;
      }

      id = R.id.ivPassword4;
      ImageView password4 = ViewBindings.findChildViewById(rootView, id);
      if (password4 == null) {
        break missingId;
      }

      id = R.id.ivPassword4_press;
      ImageView password4Press = ViewBindings.findChildViewById(rootView, id);
      if (password4Press == null) {
        break missingId;
      }

      // The last four lookups cover the RelativeLayout and three text views. A failure here means
      // all twenty-one earlier views were found.
      id = R.id.rlFilterTop;
      RelativeLayout filterTop = ViewBindings.findChildViewById(rootView, id);
      if (filterTop == null) {
        break missingId;
      }

      id = R.id.tvDefaultKeyword;
      AppCompatTextView defaultKeyword = ViewBindings.findChildViewById(rootView, id);
      if (defaultKeyword == null) {
        break missingId;
      }

      id = R.id.tvInfoTitle;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.tvPasswordFail;
      AppCompatTextView passwordFail = ViewBindings.findChildViewById(rootView, id);
      if (passwordFail == null) {
        break missingId;
      }

      // The cast happens only after every lookup passes, so a root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view message. Arguments must stay in
      // constructor order, since many share a type and a swap would still compile.
      return new RoomPwdBinding((ConstraintLayout) rootView, infoBack, num0, num1, num2, num3, num4,
          num5, num6, num7, num8, num9, pwdBack, roomEnter, password1, password1Press, password2,
          password2Press, password3, password3Press, password4, password4Press, filterTop,
          defaultKeyword, infoTitle, passwordFail);
    }
    // Turns the failing integer id into its full resource name, for example
    // com.lorrario.rundayfree:id/btnNum5, so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is not caught here, so it propagates to whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
