/*
 * Shows a toast with a styled TextView for a caller-chosen time, longer than a normal toast lasts.
 * show starts a TimeCount for the requested milliseconds and begins showUntilCancel, which
 * re-shows the toast through the Handler. When the countdown finishes, TimeCount calls hide, which
 * cancels the toast and the timer and sets canceled. The canceled flag, shared by all three, is
 * what ends the re-show loop.
 */
package com.eltevan.apps.zhhn.qmtjz.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.utils.ScreenUtils;

public class CustomToast
{
  /**
   * True while nothing is showing; show starts a new cycle only when it is true.
   */
  private boolean canceled = true;
  private Context context;
  private Handler handler;
  private TextView toast_content;
  private Toast toast;
  private TimeCount time;
  
  public CustomToast(Context context)
  {
    // The default Handler binds to the calling thread's Looper, so this constructor must run on a
    // thread that has one, usually the main thread.
    this(context, new Handler());
  }
  
  public CustomToast(Context context, Handler handler)
  {
    this.handler = handler;
	 this.context=context;	
    this.toast_content = new TextView(context);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    if (this.toast == null) {
      this.toast = new Toast(context);
    }
    this.toast_content.setLayoutParams(layoutParams);
    this.toast_content.setBackground(context.getResources().getDrawable(R.drawable.toast_bg2));
    this.toast_content.setTextColor(context.getResources().getColor(R.color.white));
    this.toast_content.setTextSize(14.0F);
    this.toast_content.setGravity(17);
    this.toast.setDuration(1);
    this.toast.setView(this.toast_content);
  }
  
  // Re-shows the toast every 3 seconds until hide() is called
  private void showUntilCancel()
  {
    // hide sets canceled before the next delayed run, so that run returns without posting again
    // and the loop ends.
    if (!this.canceled)
    {
      this.toast.show();
      this.handler.postDelayed(new Runnable()
      {
        public void run()
        {
          CustomToast.this.showUntilCancel();
        }
      }, 3000L);
    }
  }
  
  public void show(String msg, int time, String position)
  {
    this.toast_content.setText(msg);
    // Position "2" offsets the centred toast vertically by 90dp and "3" by 180dp; any other value
    // keeps the toast's current gravity.
    if ("2".equals(position)){
    	toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dp2px(context,90.0F));
    }else if("3".equals(position)){
    	toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dp2px(context,180.0F));
    }
    // A call while a toast is already up only changes its text and position, and the running
    // countdown is not restarted. Example: show(msg, 5000, "2") shows the toast at 0 and 3000 ms,
    // hide runs at 5000 ms, and the post due at 6000 ms finds canceled true and stops.
    if (this.canceled)
    {
    	this.time = new TimeCount(time, 1000L);
    	this.time.start();
      this.canceled = false;
      showUntilCancel();
    }
  }
  
  public void hide()
  {
    if (this.toast != null) {
      this.toast.cancel();
    }
    if (this.time != null) {
      this.time.cancel();
    }
    this.canceled = true;
  }
  
  class TimeCount
    extends CountDownTimer
  {
    public TimeCount(long millisInFuture, long countDownInterval)
    {
      super(millisInFuture, countDownInterval);
    }
    
    /**
     * Ticks every second but does nothing; only onFinish matters.
     */
    public void onTick(long millisUntilFinished) {}
    
    public void onFinish()
    {
      CustomToast.this.hide();
    }
  }
}
