/*
 * Binds the item_chat_message layout, holding ten child views alongside the ConstraintLayout root
 * as typed, non-null fields. inflate creates the tree and passes it to bind. bind looks up every
 * ID in turn and builds the object only once all ten are found. The first absent ID ends binding
 * with a NullPointerException carrying that ID's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

public final class ChatMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFromMessage;

  @NonNull
  public final ImageView ivToMessage;

  @NonNull
  public final LinearLayout llFromMessage;

  /**
   * Declared as RelativeLayout, while llToMessage is a ConstraintLayout. bind assigns each lookup
   * to a local of the field's type, so a layout element of a different class makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout llSystemMessage;

  @NonNull
  public final ConstraintLayout llToMessage;

  @NonNull
  public final PhotoView pvFromProfile;

  /**
   * The field name is camelCase, but bind finds this view through R.id.tv_from_message. Renaming
   * that ID in the layout means changing the lookup, not this field.
   */
  @NonNull
  public final AppCompatTextView tvFromMessage;

  @NonNull
  public final AppCompatTextView tvFromNickname;

  @NonNull
  public final AppCompatTextView tvSystemMessage;

  @NonNull
  public final AppCompatTextView tvToMessage;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private ChatMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFromMessage,
      @NonNull ImageView ivToMessage, @NonNull LinearLayout llFromMessage,
      @NonNull RelativeLayout llSystemMessage, @NonNull ConstraintLayout llToMessage,
      @NonNull PhotoView pvFromProfile, @NonNull AppCompatTextView tvFromMessage,
      @NonNull AppCompatTextView tvFromNickname, @NonNull AppCompatTextView tvSystemMessage,
      @NonNull AppCompatTextView tvToMessage) {
    this.rootView = rootView;
    this.ivFromMessage = ivFromMessage;
    this.ivToMessage = ivToMessage;
    this.llFromMessage = llFromMessage;
    this.llSystemMessage = llSystemMessage;
    this.llToMessage = llToMessage;
    this.pvFromProfile = pvFromProfile;
    this.tvFromMessage = tvFromMessage;
    this.tvFromNickname = tvFromNickname;
    this.tvSystemMessage = tvSystemMessage;
    this.tvToMessage = tvToMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches afterward only if asked, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the ID being
    // searched. This lets a single error path after the block report which view was missing.
    missingId: {
      id = R.id.ivFromMessage;
      ImageView ivFromMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivFromMessage == null) {
        break missingId;
      }

      id = R.id.ivToMessage;
      ImageView ivToMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivToMessage == null) {
        break missingId;
      }

      id = R.id.llFromMessage;
      LinearLayout llFromMessage = ViewBindings.findChildViewById(rootView, id);
      if (llFromMessage == null) {
        break missingId;
      }

      id = R.id.llSystemMessage;
      RelativeLayout llSystemMessage = ViewBindings.findChildViewById(rootView, id);
      if (llSystemMessage == null) {
        break missingId;
      }

      id = R.id.llToMessage;
      // This ConstraintLayout is a child found by ID and is separate from the root. Only the root
      // is cast at the end of bind.
      ConstraintLayout llToMessage = ViewBindings.findChildViewById(rootView, id);
      if (llToMessage == null) {
        break missingId;
      }

      id = R.id.pvFromProfile;
      PhotoView pvFromProfile = ViewBindings.findChildViewById(rootView, id);
      if (pvFromProfile == null) {
        break missingId;
      }

      // Unlike the other IDs here, this one is snake_case, so searching the layout for
      // tvFromMessage finds nothing.
      id = R.id.tv_from_message;
      AppCompatTextView tvFromMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFromMessage == null) {
        break missingId;
      }

      id = R.id.tvFromNickname;
      AppCompatTextView tvFromNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvFromNickname == null) {
        break missingId;
      }

      id = R.id.tvSystemMessage;
      AppCompatTextView tvSystemMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemMessage == null) {
        break missingId;
      }

      id = R.id.tvToMessage;
      AppCompatTextView tvToMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvToMessage == null) {
        break missingId;
      }

      // All ten views were found. The cast throws ClassCastException if the inflated root is not a
      // ConstraintLayout.
      return new ChatMessageBinding((ConstraintLayout) rootView, ivFromMessage, ivToMessage,
          llFromMessage, llSystemMessage, llToMessage, pvFromProfile, tvFromMessage, tvFromNickname,
          tvSystemMessage, tvToMessage);
    }
    // For example, if tv_from_message were absent, the first six lookups would succeed, id would
    // hold R.id.tv_from_message, and the message would end in id/tv_from_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
