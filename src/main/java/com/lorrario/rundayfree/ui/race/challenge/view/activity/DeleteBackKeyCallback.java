/*
 * Back-key callback given to the delete confirmation dialog; it holds the DeleteClickListener that
 * opened that dialog.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.activity;

import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;

class DeleteBackKeyCallback implements MaterialDialog.BackCallBack {

    final DeleteClickListener listener;
    
    DeleteBackKeyCallback(final DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void doBackKeyClick() {

    }
}
