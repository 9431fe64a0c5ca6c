// Stand-in for the KSY live-stream SDK (com.ralviria.recordlib): status reports of a streamer
// (0 stream opened, 1000 init done, negative codes failures).
package com.ralviria.recordlib.service.streamer;

public interface OnStatusListener {

	void onStatus(int what, int arg1, int arg2, String msg);
}
