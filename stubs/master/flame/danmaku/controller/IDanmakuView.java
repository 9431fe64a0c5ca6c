// Stand-in for DanmakuFlameMaster (master.flame.danmaku): a view that scrolls bullet comments.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Subset only; the library's interface also pauses, resumes and seeks.
 */
public interface IDanmakuView {

	int getWidth();

	void setVisibility(int visibility);

	void addDanmaku(BaseDanmaku danmaku);

	void setCallback(DrawHandler.Callback callback);

	void prepare(BaseDanmakuParser parser);

	void start();

	void release();

	void showFPS(boolean show);

	void enableDanmakuDrawingCache(boolean enable);
}
