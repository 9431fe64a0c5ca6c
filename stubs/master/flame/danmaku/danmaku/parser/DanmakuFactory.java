// Stand-in for DanmakuFlameMaster (master.flame.danmaku): makes danmaku; the view scrolls every
// one right to left across its width.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

	public static BaseDanmaku createDanmaku(int type, float viewportWidth) {
		return new BaseDanmaku();
	}
}
