/*
 * Binds an input block: a ConstraintLayout root with an EditText, a notice icon, and title, error
 * and limit texts. inflate builds the tree from view_apply_edit and hands it to bind. bind
 * resolves the five children in order and throws naming the first absent id. The final fields let
 * callers read input and update the surrounding texts without further lookups.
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

public final class ViewApplyEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText content;

  @NonNull
  public final ImageView noticeIcon;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView limitText;

  @NonNull
  public final TextView title;

  private ViewApplyEditBinding(@NonNull ConstraintLayout rootView, @NonNull EditText content,
      @NonNull ImageView noticeIcon, @NonNull TextView errorText, @NonNull TextView limitText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.noticeIcon = noticeIcon;
    this.errorText = errorText;
    this.limitText = limitText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewApplyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the parent's layout params. Attachment happens only through
    // addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_apply_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewApplyEditBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // Each null result breaks here with id left on the failed view. If etContent is missing,
    // tvTitle is never looked up and the message names etContent.
    missingId: {
      id = R.id.etContent;
      EditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ivNotice;
      ImageView noticeIcon = ViewBindings.findChildViewById(rootView, id);
      if (noticeIcon == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.tvLimit;
      TextView limitText = ViewBindings.findChildViewById(rootView, id);
      if (limitText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewApplyEditBinding((ConstraintLayout) rootView, content, noticeIcon, errorText,
          limitText, title);
    }
    // The numeric id is resolved into its resource name for the message. The NullPointerException
    // tells the caller which required view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
