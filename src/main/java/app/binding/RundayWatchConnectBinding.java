/*
 * Binds a layout with a LinearLayout root holding a completion button, a UserInputView input,
 * three TextViews and a ConstraintLayout help area. Both inflate overloads create the view, attach
 * it only when asked, and then run bind. bind returns a binding only when all six children are
 * found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.component.UserInputView;

public final class RundayWatchConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btAuthComplete;

  @NonNull
  public final UserInputView etWatchAuth;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvRundayWatchContent;

  @NonNull
  public final TextView tvRundayWatchTitle;

  @NonNull
  public final ConstraintLayout vgHelp;

  private RundayWatchConnectBinding(@NonNull LinearLayout rootView,
      @NonNull Button btAuthComplete, @NonNull UserInputView etWatchAuth, @NonNull TextView tvHelp,
      @NonNull TextView tvRundayWatchContent, @NonNull TextView tvRundayWatchTitle,
      @NonNull ConstraintLayout vgHelp) {
    this.rootView = rootView;
    this.btAuthComplete = btAuthComplete;
    this.etWatchAuth = etWatchAuth;
    this.tvHelp = tvHelp;
    this.tvRundayWatchContent = tvRundayWatchContent;
    this.tvRundayWatchTitle = tvRundayWatchTitle;
    this.vgHelp = vgHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RundayWatchConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root gets no parent layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RundayWatchConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done only by the check below, and that check needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.runday_watch_connect_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RundayWatchConnectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it still holds the ID that was not
      // found, and the later lookups never run.
      id = R.id.btAuthComplete;
      Button btAuthComplete = ViewBindings.findChildViewById(rootView, id);
      if (btAuthComplete == null) {
        break missingId;
      }

      id = R.id.etWatchAuth;
      // A view with this ID that is not a UserInputView fails the cast with ClassCastException
      // here, rather than being reported as missing.
      UserInputView etWatchAuth = ViewBindings.findChildViewById(rootView, id);
      if (etWatchAuth == null) {
        break missingId;
      }

      id = R.id.tvHelp;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tvRundayWatchContent;
      TextView tvRundayWatchContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRundayWatchContent == null) {
        break missingId;
      }

      id = R.id.tvRundayWatchTitle;
      TextView tvRundayWatchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRundayWatchTitle == null) {
        break missingId;
      }

      id = R.id.vgHelp;
      // This is the last lookup. A ConstraintLayout is required for this child, while the root
      // itself must be a LinearLayout.
      ConstraintLayout vgHelp = ViewBindings.findChildViewById(rootView, id);
      if (vgHelp == null) {
        break missingId;
      }

      // Constructed only after all six views are non-null, so every public field is set when a
      // caller gets the binding.
      return new RundayWatchConnectBinding((LinearLayout) rootView, btAuthComplete, etWatchAuth,
          tvHelp, tvRundayWatchContent, tvRundayWatchTitle, vgHelp);
    }
    // getResourceName maps the numeric ID back to its resource name, so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
