/*
 * Dismisses the given Dialog and keeps no reference, so the caller owns the dialog.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import android.app.Dialog

/** 음악 다이얼로그를 닫아요. */
 fun dismissMusicDialog(musicDialog: Dialog) {
    musicDialog.dismiss()
}
