/*
 * Connects a KeyboardView to whichever EditText has focus in the host activity: the constructor
 * loads the key layout and installs one listener whose onKey edits that field. registerEditText
 * only stops the system keyboard from showing; the keypad types into any focused EditText,
 * registered or not. The content view must already be set, since the constructor looks the
 * KeyboardView up by id.
 */
package com.example.bet_sia;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

/**
 * The bet keypad: shows a keyboard from an XML resource in the screen's KeyboardView. The fields
 * registered with it take their input from the keypad instead of the system keyboard, and each key
 * types at the end of the focused field; delete removes its last character.
 */
public class CustomKeyboard {

	private final Activity mHostActivity;

	public CustomKeyboard(Activity host, int viewid, int layoutid) {
		mHostActivity = host;
		KeyboardView mKeyboardView = (KeyboardView) host.findViewById(viewid);
		mKeyboardView.setKeyboard(new Keyboard(host, layoutid));
		mKeyboardView.setPreviewEnabled(false);
		mKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
			@Override
			public void onKey(int primaryCode, int[] keyCodes) {
				View focus = mHostActivity.getWindow().getCurrentFocus();
				// Keys pressed while nothing, or a view that is not a text field, has focus are
				// ignored.
				if (!(focus instanceof EditText)) {
					return;
				}
				EditText edittext = (EditText) focus;
				Editable editable = edittext.getText();
				if (primaryCode == Keyboard.KEYCODE_DELETE) {
					if (editable.length() > 0) {
						editable.delete(editable.length() - 1, editable.length());
					}
				} else {
					// Any other code is appended as a character, so after the keys 1, 2, # and the
					// delete key the field ends in "12", with the cursor moved to the end.
					editable.append((char) primaryCode);
				}
				edittext.setSelection(editable.length());
			}

			@Override public void onPress(int primaryCode) {}
			@Override public void onRelease(int primaryCode) {}
			@Override public void onText(CharSequence text) {}
			@Override public void swipeLeft() {}
			@Override public void swipeRight() {}
			@Override public void swipeDown() {}
			@Override public void swipeUp() {}
		});
	}

	public void registerEditText(int resid) {
		((EditText) mHostActivity.findViewById(resid)).setShowSoftInputOnFocus(false);
	}
}
