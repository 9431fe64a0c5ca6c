package com.eltevan.apps.zhhn.emoji;

import android.view.KeyEvent;
import android.widget.EditText;

import com.eltevan.apps.zhhn.emoji.bean.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The emojis the comment keyboard offers (Unicode faces), and the keyboard's backspace.
 */
public class DisplayRules {

	private static final int[] CODES = { 0x1F600, 0x1F602, 0x1F603, 0x1F604, 0x1F609, 0x1F60A,
			0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F622, 0x1F62D, 0x1F620, 0x1F621, 0x1F631,
			0x1F44D, 0x1F44F, 0x1F64F, 0x1F339, 0x2764 };

	public static List<Emojicon> getAllByType() {
		List<Emojicon> list = new ArrayList<Emojicon>();
		for (int code : CODES) {
			list.add(new Emojicon(new String(Character.toChars(code))));
		}
		return list;
	}

	/**
	 * Deletes before the cursor as the delete key does, an emoji as a whole.
	 */
	public static void backspace(EditText editText) {
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
	}
}
