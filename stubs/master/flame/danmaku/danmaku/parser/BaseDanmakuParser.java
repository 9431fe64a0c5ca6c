// Stand-in for DanmakuFlameMaster (master.flame.danmaku): turns loaded data into danmaku, and
// carries the timer and screen they are shown with.
package master.flame.danmaku.danmaku.parser;

import android.content.res.Resources;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

	private final DanmakuTimer mTimer = new DanmakuTimer();
	protected IDataSource<?> mDataSource;

	public BaseDanmakuParser load(IDataSource<?> source) {
		mDataSource = source;
		return this;
	}

	public DanmakuTimer getTimer() {
		return mTimer;
	}

	public IDisplayer getDisplayer() {
		return () -> Resources.getSystem().getDisplayMetrics().density;
	}

	/** What the view shows first. */
	public Danmakus getDanmakus() {
		return parse();
	}

	protected abstract Danmakus parse();
}
