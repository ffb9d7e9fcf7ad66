/*
 * On the dialog's positive button, removes the request at AgreeCallback's stored position,
 * notifies the adapter and redraws; unlike the success path it removes at once and leaves
 * needsRefresh unset.
 */
package app.friend;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;

class AgreeConfirmCallback extends MaterialDialog.ButtonCallback {

    private final AgreeCallback agreeCallback;

    AgreeConfirmCallback(AgreeCallback agreeCallback) {
        super();
        this.agreeCallback = agreeCallback;
    }

    @Override
    public void onPositive(AlertDialog dialog) {
        super.onPositive(dialog);

        agreeCallback.fragment.requests.remove(agreeCallback.position);
        agreeCallback.fragment.adapter.notifyDataSetChanged();
        agreeCallback.fragment.updateRequestList();
    }
}
