// Stand-in for DanmakuFlameMaster (master.flame.danmaku): one bullet comment.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

	public String text;
	public int padding;
	public byte priority;
	public long time;
	public float textSize;
	public int textColor;
}
