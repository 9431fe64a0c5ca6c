// Stand-in for DanmakuFlameMaster (master.flame.danmaku): a plain View that scrolls each danmaku
// once, right to left, over DURATION ms from its time, on a timer that runs from start() to release().
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

	private static final long DURATION = 4000;
	private static final long FRAME = 16;

	private final List<BaseDanmaku> mDanmakus = new ArrayList<>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private DrawHandler.Callback mCallback;
	private DanmakuTimer mTimer = new DanmakuTimer();
	private long mStartedAt = -1;
	private boolean mShowFps, mDrawingCache;
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mTimer.currMillisecond = SystemClock.uptimeMillis() - mStartedAt;
			if (mCallback != null) {
				mCallback.updateTimer(mTimer);
			}
			if (!mDanmakus.isEmpty()) {
				invalidate();
			}
			postDelayed(this, FRAME);
		}
	};

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addDanmaku(BaseDanmaku danmaku) {
		mDanmakus.add(danmaku);
		invalidate();
	}

	@Override
	public void setCallback(DrawHandler.Callback callback) {
		mCallback = callback;
	}

	@Override
	public void prepare(BaseDanmakuParser parser) {
		mTimer = parser.getTimer();
		// Parsing runs on the calling thread here; DanmakuFlameMaster parses on its own handler
		// thread before it calls prepared().
		mDanmakus.addAll(parser.getDanmakus());
		post(() -> {
			if (mCallback != null) {
				mCallback.prepared();
			}
		});
	}

	@Override
	public void start() {
		mStartedAt = SystemClock.uptimeMillis() - mTimer.currMillisecond;
		removeCallbacks(mTick);
		post(mTick);
	}

	@Override
	public void release() {
		mStartedAt = -1;
		removeCallbacks(mTick);
		mDanmakus.clear();
		invalidate();
	}

	/** Kept as set; the placeholder draws no frame rate. */
	@Override
	public void showFPS(boolean show) {
		mShowFps = show;
	}

	/** Kept as set; each frame is drawn afresh. */
	@Override
	public void enableDanmakuDrawingCache(boolean enable) {
		mDrawingCache = enable;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mStartedAt < 0) {
			return;
		}
		DanmakuGlobalConfig config = DanmakuGlobalConfig.DEFAULT;
		float lineY = 0;
		for (Iterator<BaseDanmaku> it = mDanmakus.iterator(); it.hasNext(); ) {
			BaseDanmaku d = it.next();
			long age = mTimer.currMillisecond - d.time;
			if (age > DURATION) {
				it.remove();
				continue;
			}
			if (age < 0) {
				continue;
			}
			String text = d.text == null ? "" : d.text;
			mPaint.setTextSize(d.textSize);
			float x = getWidth() - (getWidth() + mPaint.measureText(text)) * age / DURATION;
			lineY += d.textSize + 2 * d.padding;
			if (lineY > getHeight()) {
				lineY = d.textSize + 2 * d.padding;
			}
			if (config.style == 2 && config.strokeWidth > 0) {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(config.strokeWidth);
				mPaint.setColor(Color.BLACK);
				canvas.drawText(text, x, lineY - d.padding, mPaint);
				mPaint.setStyle(Paint.Style.FILL);
			}
			mPaint.setColor(d.textColor);
			canvas.drawText(text, x, lineY - d.padding, mPaint);
		}
	}
}
