/*
 * Binds the room chat input bar: a ConstraintLayout root holding a send button and an edit text.
 * inflate builds the tree from room_chat_edit_text and hands it to bind. bind checks btn_send,
 * then et_chat, and throws naming the first missing one. Otherwise it exposes the two views as
 * final fields for the caller to wire up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class RoomChatEditTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton sendButton;

    @NonNull
    public final AppCompatEditText chatInput;

    private RoomChatEditTextBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull AppCompatImageButton sendButton, @NonNull AppCompatEditText chatInput) {
        this.rootView = rootView;
        this.sendButton = sendButton;
        this.chatInput = chatInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomChatEditTextBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, so the parent only lends layout params. If attachToParent
        // is true, addView attaches it, and that requires a non-null parent.
        View root = inflater.inflate(R.layout.room_chat_edit_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomChatEditTextBinding bind(@NonNull View rootView) {
        // id holds the first required view that is missing, for the error message.
        int id;
        // If both views are absent, the message names btn_send, because its failed lookup breaks
        // out before et_chat is tried.
        missingId:
        {
            id = R.id.btn_send;
            AppCompatImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.et_chat;
            AppCompatEditText chatInput = ViewBindings.findChildViewById(rootView, id);
            if (chatInput == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed. A root that is not a
            // ConstraintLayout then throws ClassCastException.
            return new RoomChatEditTextBinding((ConstraintLayout) rootView, sendButton,
                    chatInput);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
