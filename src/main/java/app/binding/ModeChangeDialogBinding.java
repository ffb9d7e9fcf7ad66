/*
 * Binds the dlg_changing_mode layout, exposing its change button, four image views and four text
 * views as final fields on a LinearLayoutCompat root. inflate produces the root and passes it to
 * bind. bind checks nine child ids in a fixed order and stops at the first absent one with a
 * NullPointerException naming it. Instances are only made by bind, since the constructor is
 * private.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

/**
 * Each field is assigned once in the private constructor and never reassigned, so a holder keeps
 * pointing at the views it found when bound.
 */
public final class ModeChangeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton changeButton;

  @NonNull
  public final AppCompatImageView afterModeIcon;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final AppCompatImageView beforeModeIcon;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatTextView afterModeText;

  @NonNull
  public final AppCompatTextView beforeModeText;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Receives views that bind has already checked to be non-null; nothing here validates them
   * again.
   */
  private ModeChangeDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton changeButton, @NonNull AppCompatImageView afterModeIcon,
      @NonNull AppCompatImageView arrowIcon, @NonNull AppCompatImageView beforeModeIcon,
      @NonNull AppCompatImageView closeIcon, @NonNull AppCompatTextView afterModeText,
      @NonNull AppCompatTextView beforeModeText, @NonNull AppCompatTextView contentText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.changeButton = changeButton;
    this.afterModeIcon = afterModeIcon;
    this.arrowIcon = arrowIcon;
    this.beforeModeIcon = beforeModeIcon;
    this.closeIcon = closeIcon;
    this.afterModeText = afterModeText;
    this.beforeModeText = beforeModeText;
    this.contentText = contentText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeChangeDialogBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the error.
    int id;
    // Lookups run from btn_change first to tv_title last. A failed check breaks out with id left
    // at that lookup, so the message names only the first missing view even when several are
    // absent; the remaining ids are not searched.
    missingId: {
      id = R.id.btn_change;
      AppCompatButton changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      id = R.id.iv_after_mode;
      AppCompatImageView afterModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (afterModeIcon == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_before_mode;
      AppCompatImageView beforeModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (beforeModeIcon == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tv_after_mode;
      AppCompatTextView afterModeText = ViewBindings.findChildViewById(rootView, id);
      if (afterModeText == null) {
        break missingId;
      }

      id = R.id.tv_before_mode;
      AppCompatTextView beforeModeText = ViewBindings.findChildViewById(rootView, id);
      if (beforeModeText == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the root cast can still fail with
      // ClassCastException if the root is not a LinearLayoutCompat.
      return new ModeChangeDialogBinding((LinearLayoutCompat) rootView, changeButton,
          afterModeIcon, arrowIcon, beforeModeIcon, closeIcon, afterModeText, beforeModeText,
          contentText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ModeChangeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent size the root without adding it, and
    // keeps the returned view as the layout root that bind needs. addView below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dlg_changing_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
