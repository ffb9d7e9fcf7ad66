/*
 * Renders challenge feed posts in a RecyclerView from its own copy of the list given at
 * construction, which addItems, updateItem and clear then change with matching notify calls. Each
 * bound row wires its taps to the two listeners set after construction: a row tap goes to the item
 * click listener, a profile tap to onFeedAction and a like tap to onFeedTextSubmit. The view
 * holder looks up every optional view once per row, and binding writes only to those it found.
 */
package app.challenge.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedObject;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listener.ChallengeFeedListener;
import listener.ItemClickListener;

/**
 * The posts of a challenge feed, in the row layout the list passes in; a view the layout lacks
 * is skipped. A like tap reports the post with the list's tag, so the screen knows which list to
 * refresh. maxItemCount -1 shows every post.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {

	private final Context context;
	private final List<ChallengeFeedObject> feeds;
	@LayoutRes
	private final int layoutRes;
	/**
	 * Any value below 0 disables the cap, and 0 shows no rows.
	 */
	private final int maxItemCount;
	private final String tag;
	private final SimpleDateFormat dateFormat;
	private ItemClickListener<ChallengeFeedObject> clickListener;
	private ChallengeFeedListener feedListener;

	public FeedAdapter(Context context, List<ChallengeFeedObject> feeds, FeedType.EFeedListViewType viewType, @LayoutRes int layoutRes, String tag) {
		this(context, feeds, viewType, layoutRes, -1, tag);
	}

	public FeedAdapter(Context context, List<ChallengeFeedObject> feeds, FeedType.EFeedListViewType viewType, @LayoutRes int layoutRes, int maxItemCount, String tag) {
		this.context = context;
		// The list is copied so that later changes by the caller do not reach the adapter, and a
		// null list becomes empty.
		this.feeds = feeds == null ? new ArrayList<>() : new ArrayList<>(feeds);
		this.layoutRes = layoutRes;
		this.maxItemCount = maxItemCount;
		this.tag = tag;
		// The full list shows the time too; the summaries only the date.
		dateFormat = new SimpleDateFormat(viewType == FeedType.EFeedListViewType.FEED_LIST ? "yyyy.MM.dd a hh:mm" : "yyyy.MM.dd", Locale.getDefault());
	}

	public void setOnItemClickListener(ItemClickListener<ChallengeFeedObject> clickListener) {
		this.clickListener = clickListener;
	}

	public void setFeedListener(ChallengeFeedListener feedListener) {
		this.feedListener = feedListener;
	}

	public List<ChallengeFeedObject> getItems() {
		return feeds;
	}

	public void addItems(List<ChallengeFeedObject> items) {
		if (items == null || items.isEmpty())
			return;
		int start = feeds.size();
		feeds.addAll(items);
		// Rows are appended at the old size. For example, 5 posts plus 3 new ones notifies
		// positions 5 to 7.
		notifyItemRangeInserted(start, items.size());
	}

	/** Replaces the post with the same feed id, if the list holds it. */
	public void updateItem(ChallengeFeedObject feed) {
		for (int i = 0; i < feeds.size(); i++) {
			if (feeds.get(i).getFeedID() == feed.getFeedID()) {
				feeds.set(i, feed);
				notifyItemChanged(i);
				return;
			}
		}
	}

	public void clear() {
		int size = feeds.size();
		feeds.clear();
		// The removed count is taken before clearing, since after clear() the size is 0.
		notifyItemRangeRemoved(0, size);
	}

	@Override
	public int getItemCount() {
		// With maxItemCount 3 and 10 posts this reports 3; with 2 posts it reports 2.
		return maxItemCount > -1 ? Math.min(feeds.size(), maxItemCount) : feeds.size();
	}

	@NonNull
	@Override
	public FeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Every row uses the one layout passed in, whatever the viewType.
		return new FeedViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull FeedViewHolder holder, int position) {
		ChallengeFeedObject feed = feeds.get(position);
		// The lambda captures this row's post, so a tap reports the post bound last. Listeners set
		// later are still read at tap time.
		holder.itemView.setOnClickListener(v -> {
			if (clickListener != null)
				clickListener.onClick(feed);
		});
		if (holder.profileView != null) {
			// An empty image path is passed on as an empty string; otherwise the path is appended
			// to a fixed server prefix.
			holder.profileView.setImgPhotoCircle(TextUtil.isNullOrEmpty(feed.getProfileImage()) ? "" : "https://community.example:2941" + feed.getProfileImage());
			holder.profileView.setOnClickListener(v -> {
				if (feedListener != null)
					feedListener.onFeedAction(feed);
			});
		}
		setText(holder.nameText, feed.getNickname());
		setText(holder.titleText, feed.getTitle());
		setText(holder.contentText, feed.getContent());
		// Counts are shown as plain numbers, without formatting.
		setText(holder.likeCountText, String.valueOf(feed.getLikeCount()));
		setText(holder.commentCountText, String.valueOf(feed.getReplyCount()));
		if (feed.getRegistDate() != null)
			setText(holder.dateText, dateFormat.format(feed.getRegistDate()));
		// The selected or normal favorite drawable follows getIsLike.
		if (holder.likeIcon != null)
			holder.likeIcon.setImageDrawable(ContextCompat.getDrawable(context, feed.getIsLike() ? R.drawable.ic_favorite_selected_s : R.drawable.ic_favorite_normal_s));
		if (holder.likeLayout != null) {
			holder.likeLayout.setOnClickListener(v -> {
				if (feedListener != null)
					feedListener.onFeedTextSubmit(feed, tag);
			});
		}
		// The image area is hidden when the post has no images, so a recycled row does not keep
		// showing one.
		if (holder.imageLayout != null)
			holder.imageLayout.setVisibility(feed.getImageCount() > 0 ? View.VISIBLE : View.GONE);
		if (holder.feedImage != null && feed.getImageCount() > 0)
			holder.feedImage.setImgPhoto("https://community.example:2941" + feed.getFeedImage());
	}

	/**
	 * Skips the write when the row layout lacks that view, which lets list and summary layouts
	 * share this adapter.
	 */
	private static void setText(TextView view, String text) {
		if (view != null)
			view.setText(text);
	}

	/**
	 * Holds nullable references, because findViewById returns null for ids the row layout lacks,
	 * and every use checks for that.
	 */
	static class FeedViewHolder extends RecyclerView.ViewHolder {
		final PhotoView profileView;
		final TextView nameText;
		final TextView titleText;
		final TextView contentText;
		final TextView likeCountText;
		final TextView commentCountText;
		final TextView dateText;
		final ImageView likeIcon;
		final View likeLayout;
		final View imageLayout;
		final PhotoView feedImage;

		FeedViewHolder(View itemView) {
			super(itemView);
			profileView = itemView.findViewById(R.id.pvProfile);
			nameText = itemView.findViewById(R.id.tvName);
			titleText = itemView.findViewById(R.id.tvTitle);
			contentText = itemView.findViewById(R.id.tvContent);
			likeCountText = itemView.findViewById(R.id.tvLikeNum);
			commentCountText = itemView.findViewById(R.id.tvCommentNum);
			dateText = itemView.findViewById(R.id.tvDate);
			likeIcon = itemView.findViewById(R.id.ivLike);
			likeLayout = itemView.findViewById(R.id.llLike);
			imageLayout = itemView.findViewById(R.id.flImg);
			feedImage = itemView.findViewById(R.id.feedImg);
		}
	}
}
