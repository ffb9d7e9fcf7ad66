/*
 * Handles the server's reply to rejecting the friend request at a stored position in
 * FriendRequestFragment's requests list. Success removes that entry at once and redraws. Codes
 * 12906 or 12908 open a confirm dialog whose DenyConfirmCallback removes it, 12909 shows a dialog
 * with the requester's nickname, and other codes go to the activity's common error check. A
 * network failure shows a dialog.
 */
package app.friend;

import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsDenyResponse;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

class DenyCallback implements Callback<FriendsDenyResponse> {

    final FriendRequestFragment fragment;
    final int position;

    DenyCallback(FriendRequestFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onFailure(Call<FriendsDenyResponse> call, Throwable t) {
        PopupManager popMgr = fragment.popupManager;
        popMgr.createDialog(21, null, null).show();
    }

    @Override
    public void onResponse(Call<FriendsDenyResponse> call, Response<FriendsDenyResponse> response) {
        FriendsDenyResponse body = response.body();
        if (body.isSuccess()) {
            // Removal happens immediately at the stored index, with no delay and no needsRefresh
            // flag, unlike the accept path.
            fragment.requests.remove(position);
            fragment.adapter.notifyDataSetChanged();
            fragment.updateRequestList();
        } else {
            if (body.Result != 12906 && body.Result != 12908) {
                if (body.Result == 12909) {
                    String nickName = fragment.requests.get(position).nickname;
                    fragment.popupManager
                            .createDialog(1232, 0, nickName, null, null)
                            .show();
                } else {
                    fragment.activity.checkCommonError(fragment.userSession, response.body(), null, null);
                }
            } else {
                fragment.popupManager
                        .createDialog(1231, new DenyConfirmCallback(this))
                        .show();
            }
        }
    }
}
