// Stand-in for DanmakuFlameMaster (master.flame.danmaku): the time the danmaku view has played to.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

	public long currMillisecond;
}
