/*
 * Handles the server's reply to accepting the friend request at a stored position in
 * FriendRequestFragment's shared requests list. On success it shows a completion popup and, 2000
 * ms later on the main thread, removes that request, sets the activity's needsRefresh flag and
 * redraws through updateRequestList. On a failed result it picks one of three paths by result
 * code; a network failure shows a dialog.
 */
package app.friend;

import android.os.Handler;
import android.os.Looper;

import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsAgreeResponse;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import logging.Logger;

class AgreeCallback implements Callback<FriendsAgreeResponse> {

    final FriendRequestFragment fragment;
    /**
     * Index into fragment.requests at the moment accept was tapped; the success path looks the
     * item up again after the delay instead of reusing this index.
     */
    final int position;

    AgreeCallback(FriendRequestFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    /**
     * Takes a freshly found index, not the stored one, then redraws; updateRequestList also
     * re-asks the activity for its new-friend check.
     */
    private void removeRequest(int position) {
        fragment.requests.remove(position);
        fragment.adapter.notifyDataSetChanged();
        fragment.activity.needsRefresh = true;
        fragment.updateRequestList();
    }

    @Override
    public void onFailure(Call<FriendsAgreeResponse> call, Throwable t) {
        PopupManager popMgr = fragment.popupManager;
        popMgr.createDialog(21, null, null).show();
    }

    @Override
    public void onResponse(Call<FriendsAgreeResponse> call, Response<FriendsAgreeResponse> response) {
        FriendsAgreeResponse body = response.body();
        if (body.isSuccess()) {
            Logger.log("onFriendConfirm : " + position);
            Logger.log("onFriendConfirm : " + fragment.requests.size());
            fragment.popupManager.showSendComplete(fragment.context,
                    AppUtilKt.getLocalizedText(fragment.context, 6578), 2000);

            // 완료 메시지가 표시된 뒤 목록에서 제거한다.
            final Object item = fragment.requests.get(position);
            // The item is captured before the delay, which matches the popup's 2000 ms, so the
            // later indexOf still finds it if other rows moved; a result of -1 means it is already
            // gone and nothing is removed.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                int index = fragment.requests.indexOf(item);
                if (index >= 0) {
                    removeRequest(index);
                }
            }, 2000);
        } else {
            // Codes 12906 and 12908 open the confirm dialog, 12909 shows one with the requester's
            // nickname, and any other code goes to checkCommonError. Example: Result 12908 fails
            // the first test and reaches the else branch with dialog 1231.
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
                        .createDialog(1231, new AgreeConfirmCallback(this))
                        .show();
            }
        }
    }
}
