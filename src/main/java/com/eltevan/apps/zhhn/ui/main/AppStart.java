/*
 * Runs the launch splash screen: it fades in a start picture fetched from the server, then opens
 * the main activity or, via the detail button, a web page. onCreate prepares the window, records
 * the version code, starts the push service and reads the screen size, and intView then either
 * queues message 49 or, without a network, redirects after two seconds. Message 49 starts a worker
 * thread whose result comes back to mHandler as message 51. Case 51 loads the picture with Glide,
 * and either outcome schedules SeelpTextTask, which waits two seconds before redirecting.
 * claimStart and the bStart flag let the tap handler and the timed task redirect only once between
 * them, and redirectTo forwards any push-notification extras to the main activity.
 */
package com.eltevan.apps.zhhn.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eltevan.apps.zhhn.ActAppWebLink;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.HttpData;
import com.eltevan.apps.zhhn.api.SearchAppStartPicList;
import com.eltevan.apps.zhhn.api.SearchSysParaValue;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.IntroItem;
import com.eltevan.apps.zhhn.entry.ShareParaItem;
import com.eltevan.apps.zhhn.log.Log;

import io.vov.vitamio.LibsChecker;

/*
 * 应用启动界面
 */
public class AppStart extends Activity implements View.OnClickListener{
	 /**
	  * Root view that intView fades in.
	  */
	 private RelativeLayout layout;
	 /**
	  * Shown only when a detail link has been stored in temp1; onClick opens that link.
	  */
	 private Button btnDetail;
     /**
      * Set once by claimStart, so the tap path and the timed-task path cannot both redirect.
      */
     boolean bStart = false;
     /**
      * Fade-in animation; OnClikEvent cancels it when it claims the redirect.
      */
     private AlphaAnimation aa = null;
     ImageView imageview;
     
     /**
      * Written by worker threads and read by mHandler on the main thread.
      */
     SearchSysParaValue SysParaValueDetail;
     SearchAppStartPicList searchappstartpiclist;
     
     /**
      * Latest timed-redirect task; the detail button cancels it so the countdown does not leave
      * the web page behind.
      */
     SeelpTextTask task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        appS = (ActApplication) getApplicationContext();
        // A set FLAG_ACTIVITY_BROUGHT_TO_FRONT bit means the task was already running, so unless
        // the stored "fromNotify" flag is true the splash closes at once and the existing task
        // resumes.
        if(!appS.getPrefBoolean("fromNotify")&&(getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
        	AppStart.this.finish();
        }else{
        	// Window features must be requested before setContentView, or the framework throws.
        	this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        	
	        // The translucent status flag is only used from API 19 (KITKAT) on.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	            getWindow().addFlags(
	                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        }
	        
	        setContentView(R.layout.act_start);
		        // When the check returns false, onCreate stops here, so no data load, push
		        // registration or screen measurement happens.
		        if (LibsChecker.checkVitamioLibs(this)) {
		        	
		        }else{
		        	return;
		        }
		        try {
		    		PackageManager packageManager = getPackageManager();
		    		PackageInfo packageInfo = packageManager
		    				.getPackageInfo(getPackageName(), 0);
		    		// The version code is saved only when no earlier value exists, so lastVersion
		    		// is empty only on the first run.
		    		currentVersion = packageInfo.versionCode+"";
		    		lastVersion = appS.getPrefString("versionCode");
		    		if (TextUtils.isEmpty(lastVersion)) {
		    			appS.setPrefString("versionCode", currentVersion);
		    		} 
		    	} catch (PackageManager.NameNotFoundException e) {
		    		e.printStackTrace();
		    	} 
				// intView only queues message 49, and mHandler handles it after onCreate returns,
				// so screenWidth and screenHeight below are already set when case 51 builds the
				// image URL.
				intView();
					
		        // Restores the push identifiers saved in preferences onto the application object.
		        appS.userPushId = appS.getPrefString("userPushId");
		        appS.channelId = appS.getPrefString("channelId");
		        appS.appid = appS.getPrefString("app_Id");
		        PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, "YOUR_PUSH_API_KEY");
		        
		        WindowManager manage = getWindowManager();
		        Display display = manage.getDefaultDisplay();
		        // Pixel sizes that are appended to the start-picture URL so the server can size
		        // the image.
		        screenWidth = display.getWidth();
				screenHeight = display.getHeight();
        }

    }
    			
    /**
     * Binds the views, starts a 100 ms fade from 0.3 to full opacity and picks the loading path
     * from the network state.
     */
    private void intView() {
        layout = (RelativeLayout)findViewById(R.id.welcome);
        btnDetail = (Button)findViewById(R.id.btn_read_detail);
        btnDetail.setOnClickListener(this);
        imageview = (ImageView)findViewById(R.id.imageview);
        aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(100);
        layout.startAnimation(aa);
        
        ActApplication app = (ActApplication) getApplicationContext();
        boolean netWork = app.hasNetWork();
		// With a network the worker thread fetches data; without one, a toast shows and redirectTo
		// runs after 2000 ms without going through claimStart.
		if(netWork){
	    	mHandler.sendEmptyMessage(49);
		}else{
			Handler handler = new Handler();
	        handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                //进入主Activity
	                redirectTo();
	            }
	        }, 2000);
	    	Toast.makeText(AppStart.this, "当前网络不可用", Toast.LENGTH_LONG).show();
		}
		
    }
    
    /**
     * Tap handler that skips the wait; it does nothing if the timed task has already claimed the
     * redirect.
     */
    public void OnClikEvent(View v){
        if(claimStart()){
        	aa.cancel();
        	redirectTo();
        }
    }
    
    /**
     * Synchronized because the UI thread and the AsyncTask thread both call it; the first caller
     * gets true and every later call gets false.
     */
    private synchronized boolean claimStart(){
        if(bStart){
        	return false;
        }
        bStart = true;
        return true;
    }
    
	/**
	 * Copies push extras into the main-activity intent, plays the appear animation and finishes,
	 * so Back does not return to the splash.
	 */
	private void redirectTo() {
		Intent intent = new Intent(this, ActMainActivity.class);
		getPushAct(intent);
		startActivity(intent);
		overridePendingTransition(R.anim.appear, 0);
		finish();
	}
	
	ActApplication appS;
	String currentVersion;
	String lastVersion;
    /**
     * temp holds the sized image URL; temp1 holds the link the detail button opens.
     */
    String temp = "";
    String temp1 = "";
    /**
     * Created during field initialisation on the main thread, so messages are handled on the UI
     * thread.
     */
    Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    	    switch (msg.what) {
    	    // Starts the network fetch off the UI thread.
    	    case 49:
    	        Thread getData = new ThreadHomeStartData();
    	        getData.start();
    	        break;
    	    case 50:
			// Shows the button only if the first parameter item has a non-empty share link, with
			// each "<br>" turned into a newline.
			if (SysParaValueDetail.size() > 0) {
				ShareParaItem spi = SysParaValueDetail.get(0);
				if (!TextUtils.isEmpty(spi.getShareLink())) {
					temp1 = spi.getShareLink();
					temp1 = temp1.replace("<br>", "\n");
					btnDetail.setVisibility(View.VISIBLE);
				} else {
					btnDetail.setVisibility(View.GONE);
				}
			} else {
				btnDetail.setVisibility(View.GONE);
			}
    		break;
    	    case 51:
				// Takes the first item's image URL and appends the screen size; for example an
				// image URL ending in a.jpg on a 1080x1920 screen becomes a.jpg?w=1080&h=1920.
				if (searchappstartpiclist.size() > 0) {
					IntroItem it = searchappstartpiclist.get(0);
					if (!TextUtils.isEmpty(it.getImgurl().trim())) {
						temp = it.getImgurl().trim();
						temp = temp.replace("<br>", "\n");
						temp = temp + "?w=" + screenWidth + "&h="
								+ screenHeight;
						if(!TextUtils.isEmpty(temp.trim())){
							Glide.with(AppStart.this)
							.load(temp.trim())
							.listener(new RequestListener<String, GlideDrawable>() {
									// Both callbacks call sleepToMain, so a failed or a finished
									// load each start the two-second countdown. Returning false
									// leaves Glide to apply its default handling to the target.
									@Override
									public boolean onException(Exception e,
											String model, Target<GlideDrawable> target,
											boolean isFirstResource) {
										Toast.makeText(getApplicationContext(), "图片加载出错", Toast.LENGTH_SHORT).show();
										sleepToMain();
										return false;
									}
	
									@Override
									public boolean onResourceReady(
											GlideDrawable resource, String model,
											Target<GlideDrawable> target,
											boolean isFromMemoryCache,
											boolean isFirstResource) {
										sleepToMain();
										return false;
									}

								})
							.into(imageview);
						}else{
							sleepToMain();
						}
					} else {
						Toast.makeText(getApplicationContext(), "图片加载出错", Toast.LENGTH_SHORT).show();
						sleepToMain();
					}
					// The item's paracode, when present, replaces temp1 as the detail link.
					if (!TextUtils.isEmpty(it.getParacode())) {
						temp1 = it.getParacode();
						btnDetail.setVisibility(View.VISIBLE);
					} else {
						btnDetail.setVisibility(View.GONE);
					}
				} else {
					// An empty list still reaches the main screen through the timed task.
					Toast.makeText(getApplicationContext(), "图片加载出错", Toast.LENGTH_SHORT).show();
					sleepToMain();
				}
				break;
    	    default:
    	    	break;
    	    }
    	}
    };
	
	/**
	 * Fetches the start-picture list on this worker thread. A non-empty list is handed to case 51;
	 * otherwise an error message is chosen, shown on the UI thread, and the main screen opens
	 * directly.
	 */
	class ThreadHomeStartData extends Thread {
		public ThreadHomeStartData() {
		}
		@Override
		public void run() {
			searchappstartpiclist = SearchAppStartPicList.getInstance(AppStart.this);
			try {
				if(searchappstartpiclist != null && searchappstartpiclist.size() != 0){
					mHandler.sendEmptyMessage(51);
				}else{
					HttpData.Error error = searchappstartpiclist.getError();
					if (error == HttpData.Error.NONE) {
						int errorCode = searchappstartpiclist.getError()
								.getCode();
						// strMsg stays "" when there is no error, so the toast below is skipped.
						if (errorCode == 0) {
							strMsg = "";
						} 
					}else{
						try {
							// TIMEOUT becomes a timeout message, and HTTP or INVALID_URL become a
							// server-connection message; any other error leaves strMsg as it was.
							if (error == HttpData.Error.TIMEOUT) {
								strMsg = "连接超时";
							} 
							else	if (error == HttpData.Error.HTTP) {
								strMsg = "服务器连接失败";
							} 
							else	if (error == HttpData.Error.INVALID_URL) {
								strMsg = "服务器连接失败";
							}
							
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
					// Toasts must be shown from the UI thread, so the message is posted there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(!TextUtils.isEmpty(strMsg)){
								Toast.makeText(getApplication(), strMsg, Toast.LENGTH_LONG).show();
							}
						}
					});
					redirectTo();
				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
			}finally{
		        mHandler.sendEmptyMessage(7);
			}
		}
	}
	/**
	 * Written by the worker threads and read by the runnables they post.
	 */
	String strMsg = "";
	/**
	 * Fetches the HOMEPAGE_DETAIL_URL system parameter; a non-empty result is sent to case 50.
	 */
	class ThreadHomeStartDetailData extends Thread {
		public ThreadHomeStartDetailData() {
		}
		@Override
		public void run() {
			SysParaValueDetail = SearchSysParaValue.getInstance(
					AppStart.this, "HOMEPAGE_DETAIL_URL", "");
			try {
				if(SysParaValueDetail != null && SysParaValueDetail.size() != 0){
					mHandler.sendEmptyMessage(50);
				}else{
					btnDetail.setVisibility(View.GONE);
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(!TextUtils.isEmpty(strMsg)){
								Toast.makeText(getApplication(), strMsg, Toast.LENGTH_LONG).show();
							}
						}
					});
					redirectTo();
				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
			}finally{
		        mHandler.sendEmptyMessage(7);
			}
		}
	}
	
    /**
     * Forwards extras from the launching intent, such as a news item, live bundles, a play link or
     * push fields, to the main-activity intent. push_type selects which fields are copied and is
     * itself copied when non-empty.
     */
    @SuppressWarnings("deprecation")
	private void getPushAct(Intent intent){
    	if(getIntent().getSerializableExtra("newsItem") != null){
    		intent.putExtra("newsItem", getIntent().getSerializableExtra("newsItem"));
    		Log.i("bLogin", appS.getPrefBoolean("prefLogin")+ "getPushAct---------------");
    	}
    	
    	if(getIntent().getBundleExtra("ActLiveFromDetail") != null){
    		intent.putExtra("ActLiveFromDetail", getIntent().getBundleExtra("ActLiveFromDetail"));
    	}
    	
    	if(getIntent().getBundleExtra("ActLiveRadio") != null){
    		intent.putExtra("ActLiveRadio", getIntent().getBundleExtra("ActLiveRadio"));
    	}
    	
    	if(getIntent().getStringExtra("playlink_type") != null){
			intent.putExtra("playlink_type", getIntent().getStringExtra("playlink_type"));
			intent.putExtra("news_id", getIntent().getStringExtra("news_id"));
			intent.putExtra("sType", "1003");
			intent.putExtra("ismessage", getIntent().getStringExtra("ismessage"));
    	}
    	
    	if(getIntent().getStringExtra("push_type") != null&&!TextUtils.isEmpty(getIntent().getStringExtra("push_type"))){
    		if("0".equals(getIntent().getStringExtra("push_type"))){
    			intent.putExtra("msg_url", getIntent().getStringExtra("msg_url"));
    			intent.putExtra("msg_contents", getIntent().getStringExtra("msg_contents"));
    			intent.putExtra("type", getIntent().getStringExtra("type"));
    			intent.putExtra("seq", getIntent().getStringExtra("seq"));
    			intent.putExtra("title", getIntent().getStringExtra("title"));
    			intent.putExtra("news_id", getIntent().getStringExtra("news_id"));
    			intent.putExtra("notifyId", getIntent().getIntExtra("notifyId", 0));
    		}
    		else if("4".equals(getIntent().getStringExtra("push_type"))){
    			Bundle bundle = new Bundle();
    			// Type "4" reads from the extras bundle, and a missing notifyId becomes 0 through
    			// Bundle.getInt's default.
    			bundle.putString("msg_url", getIntent().getExtras().getString("msg_url"));
    			bundle.putString("type", getIntent().getExtras().getString("type"));
    			bundle.putString("seq", getIntent().getExtras().getString("seq"));
    			bundle.putString("title", getIntent().getExtras().getString("title"));
    			bundle.putString("message", getIntent().getExtras().getString("message"));
    			bundle.putInt("notifyId", getIntent().getExtras().getInt("notifyId"));
    			bundle.putString("news_id", getIntent().getExtras().getString("news_id"));
    			intent.putExtras(bundle);
    		}else if("5".equals(getIntent().getStringExtra("push_type"))){
	    		String strContent = getIntent().getStringExtra("content");
	    		// Content containing "ht" is passed as a fixed-title announcement, with the
	    		// content in "sharp" and an int type of 0; other content keeps the message fields.
	    		if (strContent.contains("ht")){
					intent.putExtra("title", "燃气公告");
					intent.putExtra("date", "");
					intent.putExtra("sharp",strContent);
					intent.putExtra("type", 0);
					intent.putExtra("seq", getIntent().getStringExtra("seq"));
				}else{
					intent.putExtra("msg_url", getIntent().getStringExtra("msg_url"));
					intent.putExtra("message", getIntent().getStringExtra("msg_contents"));
					intent.putExtra("type", getIntent().getStringExtra("type"));
					intent.putExtra("seq", getIntent().getStringExtra("seq"));
					intent.putExtra("news_id", getIntent().getStringExtra("news_id"));
	    			intent.putExtra("notifyId", getIntent().getIntExtra("notifyId", 0));
				}
	    		intent.putExtra("content", getIntent().getStringExtra("content"));
    		}else if("2".equals(getIntent().getStringExtra("push_type"))){
    			intent.putExtra("msg_url", getIntent().getStringExtra("msg_url"));
    			intent.putExtra("type", getIntent().getStringExtra("type"));
    			intent.putExtra("seq", getIntent().getStringExtra("seq"));
    			intent.putExtra("news_id", getIntent().getStringExtra("news_id"));
    			intent.putExtra("notifyId", getIntent().getIntExtra("notifyId", 0));
    		}else if("1".equals(getIntent().getStringExtra("push_type"))){
    			intent.putExtra("msg_url", getIntent().getStringExtra("msg_url"));
    			intent.putExtra("msg_contents", getIntent().getStringExtra("msg_contents"));
    			intent.putExtra("type", getIntent().getStringExtra("type"));
    			intent.putExtra("news_id", getIntent().getStringExtra("news_id"));
    			intent.putExtra("seq", getIntent().getStringExtra("seq"));
    		}
    		intent.putExtra("push_type", getIntent().getStringExtra("push_type"));
    	}
    }
    /**
     * 根据HTML判断应用内容加载情况
     */
    interface CompleteHtml {
    	@JavascriptInterface
    	void judgeIsComplete(String isComplete);
    }
    
    
	/**
	 * Background countdown that redirects after two seconds unless a tap has already claimed the
	 * start.
	 */
	class SeelpTextTask extends AsyncTask<Void, Integer, Integer> {
		SeelpTextTask(Context context) {
		}
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// cancel(true) interrupts this sleep, which ends in the catch block, so no
				// redirect happens.
				Thread.sleep(2000);
				if(claimStart()){
		        	redirectTo();
		        }
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Integer result) {
			
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
	}
	
	int screenWidth;
	int screenHeight;
    protected void sleepToMain(){
		// Each call creates a new task and overwrites the field, so only the latest task can be
		// cancelled by the detail button.
		task = new SeelpTextTask(this);
		task.execute();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {    
	    // Back is consumed so the splash cannot be dismissed before the redirect.
	    if (keyCode == KeyEvent.KEYCODE_BACK){
	      return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_read_detail:
			// Stops the countdown first, so the timed redirect cannot follow the web page being
			// opened.
			if(task != null)
				task.cancel(true);
			if(!TextUtils.isEmpty(temp1)){
				Intent intent = new Intent(this, ActAppWebLink.class);
				intent.putExtra("appweb", temp1);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
		
	}
}
