/*
 * Groups the popup callback types; it holds no state of its own.
 */
package com.lorrario.rundayfree.common.dialog.popup;

import androidx.appcompat.app.AlertDialog;

/**
 * Callbacks of the popups that {@link PopupManager} builds.
 */
public class MaterialDialog {

	/**
	 * Called with the shown dialog when its positive or negative button is pressed.
	 */
	public abstract static class ButtonCallback {

		/**
		 * Both hooks are empty, so a subclass overrides only the button it handles.
		 */
		public void onPositive(AlertDialog dialog) {
		}

		public void onNegative(AlertDialog dialog) {
		}
	}

	/**
	 * Called when the dialog is closed with the back key.
	 */
	public interface BackCallBack {
		void doBackKeyClick();
	}
}
