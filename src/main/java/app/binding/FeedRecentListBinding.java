/*
 * Binds the recent-feed list view: a LinearLayout root with a header layout, title, edit and empty
 * texts, a more icon, a RecyclerView and an empty-state layout. inflate builds the tree from
 * view_feed_recent_list and passes it to bind. bind looks up seven required children in order and
 * throws on the first one absent. Callers reach these views through the final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrario.rundayfree.R;

public final class FeedRecentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView moreIcon;

  /**
   * The RecyclerView is only looked up; this class sets neither its adapter nor its layout
   * manager.
   */
  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final TextView editText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout headerLayout;

  private FeedRecentListBinding(@NonNull LinearLayout rootView, @NonNull ImageView moreIcon,
      @NonNull RecyclerView feedList, @NonNull TextView editText, @NonNull TextView emptyText,
      @NonNull TextView title, @NonNull LinearLayout emptyLayout,
      @NonNull LinearLayout headerLayout) {
    this.rootView = rootView;
    this.moreIcon = moreIcon;
    this.feedList = feedList;
    this.editText = editText;
    this.emptyText = emptyText;
    this.title = title;
    this.emptyLayout = emptyLayout;
    this.headerLayout = headerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedRecentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the parent only supplies layout params.
    // attachToParent then adds it explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_feed_recent_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedRecentListBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // Lookups start with ivFeedMore and end with vgFeedHeader. The first null breaks here to throw
    // with that id, so a layout missing only the header reports vgFeedHeader after six successful
    // lookups.
    missingId: {
      id = R.id.ivFeedMore;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.rvFeed;
      RecyclerView feedList = ViewBindings.findChildViewById(rootView, id);
      if (feedList == null) {
        break missingId;
      }

      id = R.id.tvFeedEdit;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.tvFeedEmpty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tvFeedTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vgFeedEmpty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.vgFeedHeader;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      return new FeedRecentListBinding((LinearLayout) rootView, moreIcon, feedList, editText,
          emptyText, title, emptyLayout, headerLayout);
    }
    // getResourceName turns the numeric id back into its resource name so the exception message is
    // readable. It runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
