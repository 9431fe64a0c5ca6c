// Stand-in for the Vitamio player (io.vov.vitamio): it plays through the host's own media player,
// so there is no library to unpack and it is always ready.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean isInitialized(Context context) {
		return true;
	}
}
