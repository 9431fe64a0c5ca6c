// Stand-in for DanmakuFlameMaster (master.flame.danmaku): the screen danmaku are drawn for.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

	float getDensity();
}
