/*
 * Gives typed access to the four-box password layout. inflate builds it unattached and calls bind,
 * which checks nine required ids in array order and throws for the first absent one. Unlike the
 * labeled-block style of the other bindings, the lookups run in a loop, and the constructor
 * arguments are taken by position from the same array.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

/**
 * Binding for R.layout.password_view: the four password boxes of PasswordView, the mark shown on
 * each filled box and the length hint.
 */
public final class PasswordViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etPassword1;

  @NonNull
  public final EditText etPassword2;

  @NonNull
  public final EditText etPassword3;

  @NonNull
  public final EditText etPassword4;

  @NonNull
  public final ImageView ivPassword1;

  @NonNull
  public final ImageView ivPassword2;

  @NonNull
  public final ImageView ivPassword3;

  @NonNull
  public final ImageView ivPassword4;

  @NonNull
  public final TextView lengthHint;

  private PasswordViewBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etPassword1,
      @NonNull EditText etPassword2, @NonNull EditText etPassword3, @NonNull EditText etPassword4,
      @NonNull ImageView ivPassword1, @NonNull ImageView ivPassword2,
      @NonNull ImageView ivPassword3, @NonNull ImageView ivPassword4,
      @NonNull TextView lengthHint) {
    this.rootView = rootView;
    this.etPassword1 = etPassword1;
    this.etPassword2 = etPassword2;
    this.etPassword3 = etPassword3;
    this.etPassword4 = etPassword4;
    this.ivPassword1 = ivPassword1;
    this.ivPassword2 = ivPassword2;
    this.ivPassword3 = ivPassword3;
    this.ivPassword4 = ivPassword4;
    this.lengthHint = lengthHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root itself for bind. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.password_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordViewBinding bind(@NonNull View rootView) {
    // Order matters because views[i] is cast by index below: ids 0 to 3 must be the EditTexts, 4
    // to 7 the ImageViews and 8 the TextView. Reordering this array without changing the casts
    // throws ClassCastException.
    int[] ids = {R.id.etPassword1, R.id.etPassword2, R.id.etPassword3, R.id.etPassword4,
        R.id.ivPassword1, R.id.ivPassword2, R.id.ivPassword3, R.id.ivPassword4, R.id.lengthHint};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // The first null stops the loop, so only that id appears in the message. For example, if
      // etPassword3 is missing, etPassword4 and ivPassword1 onward are never searched.
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Every slot is non-null here, because the loop would have thrown otherwise. The root must be
    // a ConstraintLayout.
    return new PasswordViewBinding((ConstraintLayout) rootView, (EditText) views[0],
        (EditText) views[1], (EditText) views[2], (EditText) views[3], (ImageView) views[4],
        (ImageView) views[5], (ImageView) views[6], (ImageView) views[7], (TextView) views[8]);
  }
}
