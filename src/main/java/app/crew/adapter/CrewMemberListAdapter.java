/*
 * Shows a crew's members, optionally preceded by one header row with the member count. Each member
 * row can be tapped to report the member or carry a friend button. The hasHeader flag, fixed at
 * construction, shifts every member row down by one: methods that map a member to a position add
 * one when it is set, and binding subtracts one. Row taps go to the item listener, while the
 * friend button reports through an ObjectCallback whose onSuccess and onFailure stand for its two
 * states. Whether the friend button shows depends on the member's flags, friendButtonsHidden, and
 * a blocked-user list read from preferences.
 */
package app.crew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewMemberObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import app.crew.callback.ObjectCallback;
import app.prefs.MintyPreferenceManager;

import listener.ItemClickListener;

import java.util.List;

public class CrewMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	Context context;
	List<CrewMemberObject> members;

	/**
	 * When true, position 0 is the header and member i sits at position i + 1.
	 */
	boolean hasHeader;
	boolean readOnly;
	/**
	 * Hides every friend button and also makes row taps do nothing.
	 */
	boolean friendButtonsHidden;

	ItemClickListener<CrewMemberObject> itemListener;
	ObjectCallback<CrewMemberObject> friendListener;

	public CrewMemberListAdapter(Context context,  List<CrewMemberObject> members, boolean hasHeader) {
		this.context = context;
		this.members = members;
		this.hasHeader = hasHeader;
	}

	// Blocked user ids are stored in the preferences as a JSON array.
	private boolean isBlocked(int userID) {
		// The stored list is read and parsed on each call, which means once per bound member row.
		// An empty stored string means nobody is blocked.
		boolean result = false;

		String jsonStr = MintyPreferenceManager.getInstance(context).getString2("user_pref", context.getString(R.string.user_other_user_blcok), "");

		if (!jsonStr.isEmpty()) {
			Gson gson = new Gson();
			java.lang.reflect.Type type = new TypeToken<List<Integer>>() {}.getType();
			List<Integer> blockedArray = gson.fromJson(jsonStr, type);
			// The int argument is autoboxed, so indexOf compares by value, and -1 means the id is
			// absent.
			int i = blockedArray.indexOf(userID);
			if(i != -1) result = true;
		}

		return result;
	}

	public CrewMemberObject getMemberByUserId(int userId) {
		CrewMemberObject object = null;

		// A negative id skips the search and returns null. Otherwise the first member with a
		// matching id is returned, or null if none matches.
		if (userId > -1) {
			for (CrewMemberObject member : members) {
				if (userId == member.getUserID()) {
					object = member;
					break;
				}
			}
		}

		return object;
	}

	public List<CrewMemberObject> getMembers() {
		return members;
	}

	/**
	 * Rebinds row 0 only when a header exists, and does nothing otherwise.
	 */
	public void notifyHeaderChanged() {
		if (hasHeader) {
			notifyItemChanged(0);
		}
	}

	public void removeMember(CrewMemberObject member) {
		if (members == null) {
			return;
		}

		// indexOf relies on CrewMemberObject equality, and a member not found leaves the adapter
		// untouched.
		int pos = members.indexOf(member);

		if (pos > -1) {
			members.remove(pos);

			// Under a header, the removed member's row is one past its list index, so removing
			// list index 2 notifies row 3. The rows after it are then rebound.
			if (hasHeader) {
				notifyItemRemoved(pos + 1);
				notifyItemRangeChanged(pos + 1, members.size() + 1);
			} else {
				notifyItemRemoved(pos);
				notifyItemRangeChanged(pos, members.size());
			}
		}
	}

	/**
	 * Rebinds the row of this member; the header shifts member rows by one.
	 */
	public void refreshMember(CrewMemberObject member) {
		// A null list or an unknown member does nothing.
		int pos = members == null ? -1 : members.indexOf(member);
		if (pos > -1) {
			notifyItemChanged(hasHeader ? pos + 1 : pos);
		}
	}

	public void setFriendButtonsHidden(boolean friendButtonsHidden) {
		this.friendButtonsHidden = friendButtonsHidden;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setItemClickListener(ItemClickListener<CrewMemberObject> listener) {
		itemListener = listener;
	}

	public void setFriendListener(ObjectCallback<CrewMemberObject> friendListener) {
		this.friendListener = friendListener;
	}

	/**
	 * Uses the same position mapping as refreshMember. A null list or a member not in the list is
	 * ignored.
	 */
	public void notifyMemberChanged(CrewMemberObject member) {
		if (members == null) {
			return;
		}

		int pos = members.indexOf(member);

		if (pos > -1) {
			if (hasHeader) {
				notifyItemChanged(pos + 1);
			} else {
				notifyItemChanged(pos);
			}
		}
	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows even when hasHeader is set. Otherwise the header adds one
		// row, so 4 members give 5 rows.
		if (members == null) {
			return 0;
		} else {
			int sz = members.size();

			if (hasHeader) {
				sz += 1;
			}

			return sz;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 is the header and type 2 a member row. onCreateViewHolder inflates by the same
		// numbers.
		if (hasHeader && position == 0) {
			return 1;
		} else {
			return 2;
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view;

		if (viewType == 1) {
			view = inflater.inflate(R.layout.crew_member_list_header_item, parent, false);
			return new CrewMemberHeaderViewHolder(view);
		} else {
			view = inflater.inflate(R.layout.crew_member_list_item, parent, false);
			return new CrewMemberViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The holder's class, not the position, decides which branch binds.
		if (holder instanceof CrewMemberHeaderViewHolder) {
			CrewMemberHeaderViewHolder headerViewHolder = (CrewMemberHeaderViewHolder) holder;

			if (headerViewHolder.countView != null) {
				String fmt = AppUtilKt.getLocalizedText(context, 5358);
				// The header counts the full member list and replaces the {63} placeholder in the
				// localized template.
				String txt = fmt.replace("{63}", members.size() + "");
				headerViewHolder.countView.setText(txt);
			}

			if (headerViewHolder.addAllFriendButton != null) {
				// The add-all button is hidden on every header bind.
				headerViewHolder.addAllFriendButton.setVisibility(View.GONE);
			}
		} else {
			CrewMemberObject object;

			if (hasHeader) {
				// Under a header, the member index is the position minus one.
				object = members.get(position - 1);
			} else {
				object = members.get(position);
			}

			CrewMemberViewHolder viewHolder = (CrewMemberViewHolder) holder;

			viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Row taps are ignored while friend buttons are hidden.
					if (friendButtonsHidden) {
						return;
					}

					if (itemListener != null) {
						itemListener.onClick(object);
					}
				}
			});

			if (viewHolder.photoView != null) {
				if (TextUtil.isNullOrEmpty(object.getProfileImage())) {
					viewHolder.photoView.setImgPhotoCircle("");
				} else {
					viewHolder.photoView.setImgPhotoCircle(String.format("%s%s", "https://crew-server.example:2941", object.getProfileImage()));
				}
			}

			if (viewHolder.nameView != null) {
				String leaderTag = "";

				if (object.isLeader()) {
					// Leaders get a localized tag in parentheses after the nickname.
					leaderTag = String.format(" (%s)", AppUtilKt.getLocalizedText(context, 5357));
				}

				viewHolder.nameView.setText(String.format("%s%s", object.getNickname(), leaderTag));
			}

			if (viewHolder.friendButton != null) {
				// The button is hidden for the viewer's own entry, existing friends, blocked
				// users, or when all friend buttons are hidden. Visibility is set both ways on
				// each bind, so a recycled row is reset.
				if (friendButtonsHidden || object.isMine() || object.isFriend() || isBlocked(object.getUserID())) {
					viewHolder.friendButton.setVisibility(View.GONE);
				} else {
					viewHolder.friendButton.setVisibility(View.VISIBLE);

					// A pending request shows the delete image and reports through onSuccess.
					// Otherwise the add image is shown and onFailure fires, so the listener tells
					// the two actions apart by which callback runs.
					if (object.isRequestingFriend()) {
						viewHolder.friendButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.btn_friends_del));
						viewHolder.friendButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (friendListener != null) {
									friendListener.onSuccess(object);
								}
							}
						});
					} else {
						viewHolder.friendButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.btn_friends_add));
						viewHolder.friendButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (friendListener != null) {
									friendListener.onFailure(object);
								}
							}
						});
					}
				}
			}
		}
	}

	class CrewMemberHeaderViewHolder extends RecyclerView.ViewHolder {

		TextView countView;

		TextView addAllFriendButton;

		CrewMemberHeaderViewHolder(@NonNull View itemView) {
			super(itemView);

			countView = itemView.findViewById(R.id.tvMemberNum);
			addAllFriendButton = itemView.findViewById(R.id.tvBtnAddAllFriend);
		}
	}

	class CrewMemberViewHolder extends RecyclerView.ViewHolder {

		View rootView;

		PhotoView photoView;

		TextView nameView;

		ImageButton friendButton;

		CrewMemberViewHolder(@NonNull View itemView) {
			super(itemView);

			rootView = itemView;

			photoView = itemView.findViewById(R.id.pvProfile);
			nameView = itemView.findViewById(R.id.tvName);
			friendButton = itemView.findViewById(R.id.ibAddDelFriend);
		}
	}
}
