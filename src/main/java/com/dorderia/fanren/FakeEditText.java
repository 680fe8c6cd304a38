/*
 * Turns a zero-size, focusable EditText into a keyboard bridge. Each character the soft keyboard
 * sends goes to native code through GL2JNILib.OnKeyUp and is also kept in composedText, so
 * deletions know how much text exists. ShowKeyboard must run first, because it fills composedText
 * and sets the handler that later steps use. Back and Enter post tasks to that handler, and losing
 * focus hides the keyboard, drops the buffer and tells native code that the keyboard closed.
 */
package com.dorderia.fanren;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorderia.glf.GL2JNILib;

public class FakeEditText extends EditText implements View.OnFocusChangeListener {

	/**
	 * Always passes true as fullEditor to the base class, whatever value the caller gives.
	 */
	private final class FakeInputConnection extends BaseInputConnection {
		public FakeInputConnection(View targetView, boolean fullEditor) {
			super(targetView, true);
		}

		@Override
		public final boolean sendKeyEvent(KeyEvent event) {

			// Only key releases are handled: backspace is consumed here, Back and Enter submit,
			// and digits are sent as text; the last two cases still reach the base class.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) // BackSpace
																// handling
				{
					deleteChars(1);
					return true;
				} else if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
						|| KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
					onSubmitKey();
				} else if (KeyEvent.KEYCODE_0 <= event.getKeyCode()
						&& KeyEvent.KEYCODE_9 >= event.getKeyCode()) {
					// numeric keys
					String str = Character.toString(event.getNumber());
					sendText(str);
				}
			}
			return super.sendKeyEvent(event);
		}

		@Override
		public final boolean deleteSurroundingText(int beforeLength,
				int afterLength) {
			// a single backspace arrives as (1, 0); anything else deletes
			// back to the previous space

			if (1 == beforeLength && afterLength == 0) {

				deleteChars(1);
				return true;
			}

			// Deletes back through the previous space, counting that space. For "ab cd" the loop
			// counts d, c and the space, so three characters go and "ab" stays. With no space the
			// whole text goes, and empty text deletes nothing.
			String curText = composedText.toString();

			int numDel = 0;
			for (int idx = curText.length() - 1; idx >= 0; idx--) {
				numDel += 1;
				if (curText.charAt(idx) == ' ') {
					break;
				}
			}
			deleteChars(numDel);
			return super.deleteSurroundingText(beforeLength, afterLength);
		}

		@Override
		public final boolean commitText(CharSequence text, int newCursorPosition) {

			sendText(text);

			return super.commitText(text, newCursorPosition);
		}

	}

	/**
	 * Mirrors the text sent to native code; it is null until resetText runs and becomes null again
	 * after focus is lost.
	 */
	public StringBuffer composedText = null;

	View hostView = null;
	Handler handler = null;
	Context context = null;

	public FakeEditText(Context context) {
		super(context);
		setWidth(0);
		setHeight(0);
		setMaxHeight(0);
		setMaxWidth(0);
		setEnabled(true);
		setFocusable(true);
		setFocusableInTouchMode(true);

		this.context = context;
		this.setOnFocusChangeListener(this);
	}

	private FakeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private FakeEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
			// back or enter released: hand off to the handler's thread
			if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
					|| KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
				// Posted rather than run inline, so the task runs on the handler's thread after
				// this event returns.
				handler.post(new KeyReturnTask(this));
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return new FakeInputConnection(this, true);
	}

	/**
	 * Appends first, then sends one key per character, so "hi" makes two OnKeyUp calls.
	 */
	private void sendText(CharSequence text) {
		composedText.append(text);
		for (int i = 0, nb = text.length(); i < nb; i++) {
			// output keypress
		GL2JNILib.OnKeyUp(text.charAt(i));
		}
	}

	public final void onSubmitKey() {

		handler.post(new ClearTextTask(this));
	}

	public final void resetText(String startString) {
		this.composedText = new StringBuffer();
		composedText.append(startString);
	}

	public static void ShowKeyboard(FakeEditText edit, Handler mHandler,
			View layout, String prefilledText) {
		edit.resetText(prefilledText);
		edit.hostView = layout;
		edit.handler = mHandler;

		mHandler.post(new ShowKeyboardTask(edit));
	}

	/**
	 * Removes the last n characters and sends one key code for each one removed. An empty buffer
	 * sends nothing, and n must not exceed the buffer length.
	 */
	private void deleteChars(int n) {

		int curLen = composedText.length();
		if (curLen > 0) {
			composedText.delete(curLen - n, curLen);
			for (int i = 0; i < n; ++i) {
				GL2JNILib.OnKeyUp(54);
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.d("GAME", "onFocusChange hasFocus=" + hasFocus);

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (hasFocus) {
			imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
		} else {
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
			composedText = null;
			GL2JNILib.OnKeyboardClosed();
		}
	}
}
