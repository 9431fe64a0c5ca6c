// Stand-in for DanmakuFlameMaster (master.flame.danmaku): what a danmaku view reports.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

	public interface Callback {
		void updateTimer(DanmakuTimer timer);

		void prepared();
	}
}
