/*
 * Builds its children in code: an EditText taking the spare width, and an ImageButton that is
 * hidden while the text is empty. The text watcher shows or hides the button and forwards each
 * change, and the editor action listener handles the search key. release detaches both the
 * listener and the watcher.
 */
package com.lorrario.rundayfree.ui.common.view.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A one-line search box with a clear button. The listener hears each change of the text, the
 * search key of the keyboard and the clear button.
 */
public class SearchView extends LinearLayout {

	public interface SearchListener {
		/** The search key was pressed with this text. */
		void onSearch(String text);

		/**
		 * Default methods let a caller implement only onSearch.
		 */
		default void onTextChanged(String text) {
		}

		/** The clear button emptied the box. */
		default void onClear() {
		}
	}

	private final EditText editText;
	private final ImageButton clearButton;
	@Nullable
	private SearchListener listener;

	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every change, including setText from the clear button. Clearing therefore
			// hides the button and reports onTextChanged with an empty string before onClear.
			clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
			if (listener != null)
				listener.onTextChanged(s.toString());
		}
	};

	public SearchView(Context context) {
		this(context, null);
	}

	public SearchView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		editText = new EditText(context);
		editText.setSingleLine(true);
		editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editText.addTextChangedListener(textWatcher);
		editText.setOnEditorActionListener((v, actionId, event) -> {
			// Covers both the keyboard's search action and a hardware Enter key; for Enter only
			// the key-down counts, so one press searches once.
			boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
			// Returning false leaves other editor actions to the EditText's default handling.
			if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter)
				return false;
			hideKeyboard();
			if (listener != null)
				listener.onSearch(editText.getText().toString());
			return true;
		});
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

		clearButton = new ImageButton(context);
		clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		clearButton.setBackground(null);
		clearButton.setVisibility(GONE);
		clearButton.setOnClickListener(this::onClearClick);
		addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void onClearClick(View v) {
		editText.setText("");
		if (listener != null)
			listener.onClear();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// When getSystemService gives null, the keyboard is left as it is.
		if (imm != null)
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public void setSearchListener(@Nullable SearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Drops the listener and the text watcher when the screen goes away.
	 */
	public void release() {
		listener = null;
		// After this the clear button no longer follows the text, and the search key only hides
		// the keyboard.
		editText.removeTextChangedListener(textWatcher);
	}
}
