// Stand-in for TalkingData analytics (com.tendcloud.tenddata): takes the events and records nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
