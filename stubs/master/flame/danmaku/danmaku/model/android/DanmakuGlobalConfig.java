// Stand-in for DanmakuFlameMaster (master.flame.danmaku): how danmaku are drawn; style 2 outlines
// the text with a stroke of the given width.
package master.flame.danmaku.danmaku.model.android;

public class DanmakuGlobalConfig {

	public static final DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();

	public int style;
	public float strokeWidth;

	public DanmakuGlobalConfig setDanmakuStyle(int style, float... values) {
		this.style = style;
		strokeWidth = values.length > 0 ? values[0] : 0;
		return this;
	}
}
