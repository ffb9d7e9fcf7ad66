/*
 * Binds the room_count_down_frag layout, whose root is a LinearLayoutCompat, to three
 * AppCompatTextView fields. inflate builds the tree and calls bind, which looks up content_text,
 * message_time_text and remain_time_text in that order. It builds the binding only when all three
 * are found, and the first absent one is named in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class RoomCountDownFragBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final AppCompatTextView messageTimeText;

  @NonNull
  public final AppCompatTextView remainTimeText;

  private RoomCountDownFragBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView contentText, @NonNull AppCompatTextView messageTimeText,
      @NonNull AppCompatTextView remainTimeText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.messageTimeText = messageTimeText;
    this.remainTimeText = remainTimeText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomCountDownFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so a given parent only supplies layout params. A true attachToParent adds
    // the root afterwards by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.room_count_down_frag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomCountDownFragBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failed lookup reports its name.
    int id;
    // If content_text exists but message_time_text does not, the break leaves id at
    // message_time_text. The error then names that view even if remain_time_text is also absent.
    missingId: {
      id = R.id.content_text;
      AppCompatTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.message_time_text;
      AppCompatTextView messageTimeText = ViewBindings.findChildViewById(rootView, id);
      if (messageTimeText == null) {
        break missingId;
      }

      id = R.id.remain_time_text;
      AppCompatTextView remainTimeText = ViewBindings.findChildViewById(rootView, id);
      if (remainTimeText == null) {
        break missingId;
      }

      // The cast needs the root given to bind to be a LinearLayoutCompat, else ClassCastException.
      return new RoomCountDownFragBinding((LinearLayoutCompat) rootView, contentText,
          messageTimeText, remainTimeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
