/*
 * On the dialog's positive button, removes the rejected request at DenyCallback's stored position,
 * notifies the adapter and redraws through updateRequestList.
 */
package app.friend;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;

class DenyConfirmCallback extends MaterialDialog.ButtonCallback {

    private final DenyCallback denyCallback;

    DenyConfirmCallback(DenyCallback denyCallback) {
        super();
        this.denyCallback = denyCallback;
    }

    @Override
    public void onPositive(AlertDialog dialog) {
        super.onPositive(dialog);

        denyCallback.fragment.requests.remove(denyCallback.position);
        denyCallback.fragment.adapter.notifyDataSetChanged();
        denyCallback.fragment.updateRequestList();
    }
}
