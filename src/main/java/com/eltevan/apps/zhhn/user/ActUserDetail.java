/*
 * Shows the user's profile header: name, points (jifen), avatar and a daily check-in (qiandao)
 * icon, with fixed prompt texts when appS.bLogin is false. The avatar comes from a cache file
 * keyed by the MD5 of sIconFileName, or from a download through ImageDownload, or is loaded by
 * Glide from sFileName. Tapping the avatar opens a bottom popup to take or pick a photo.
 * onActivityResult passes that bitmap to ImageUploader, which crops it to a 220x220 square,
 * uploads it and renames the cached avatar. Worker threads report back through two Handlers:
 * handler runs the progress dialog and avatar swap (messages 1, 6, 7, 10), and mHandler runs the
 * check-in (45, 46).
 */
package com.eltevan.apps.zhhn.user;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddSignin;
import com.eltevan.apps.zhhn.api.ImageUpload;
import com.eltevan.apps.zhhn.api.RegYunMSG;
import com.eltevan.apps.zhhn.api.downloadMyPhoto;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.MD5;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.utils.Util;
import com.eltevan.apps.zhhn.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads login state, preferences and profile fields from the inherited appS, and refreshes the
 * header from them on creation, on resume and after each activity result.
 */
public class ActUserDetail extends ActBase {
	
	/**
	 * Intent action that messageReceiver compares case-insensitively, and on a match it switches
	 * the header to the logged-out texts.
	 */
	public static final String ACTION_LOGOUT = "com.eltevan.apps.zhhn.login.logout";
	
	private ProgressDialog pdialog;
	
	LinearLayout llWeb,llLogin;
	Button btn_jiashizheng,bnt_car;
	
	FrameLayout fl_qiandao;
	ImageView ivQiandao;
	TextView completeZiliao,tv_Name;
	//电子名片
	Button btn_Mingpian;
	//我的优惠券
	Button btn_card;
	Button btnPolice,btnPushList,btnMyResever;
	//我的积分
	Button btn_Point;
	Button btn_Fav,btn_myList;
	protected Map<String, Object> responseData ;
	TextView tv_Jifen;
	downloadMyPhoto myPhoto;
	
	AddSignin Signin;
	
	/**
	 * Root ll_user view, used by showPopup as the anchor for the photo menu shown at the bottom of
	 * the screen.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	View view;
	WebView wvContents;
	
	/**
	 * bFirst and bResult decide whether onResume downloads the avatar again. onPause sets bFirst
	 * only while bResult is false, and onActivityResult sets bResult for request codes 0, 1 and
	 * 200.
	 */
	boolean bFirst = false;
	boolean bResult = false;
	
	/**
	 * 图标
	 */
	ImageView iv_User_icon;
	String sType = "";
	String sCode = "";
	/**
	 * ImageDownload and ImageUploader write this on their worker threads. Message 10 of handler
	 * reads it, shows it in the avatar and then closes the progress dialog.
	 */
	Drawable iconDrawable = null;
	
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		try{
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered. Swallowing it lets destruction always reach super.onDestroy.
			unregisterReceiver(messageReceiver);
		}catch(IllegalArgumentException e){
			
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (!bResult)
			bFirst = true;
		super.onPause();
	}

	@Override
	protected void onStart() {
		// When logged in, the check-in icon is made visible; otherwise the avatar is reset to the
		// man drawable, and any failure is only printed.
		if (appS.bLogin) {
			ivQiandao.setVisibility(View.VISIBLE);
		} else {
			try{
				iv_User_icon.setImageResource(R.drawable.man);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		handler.sendEmptyMessageDelayed(2, 1000);
		super.onStart();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		// The refresh runs only after an activity result has set bResult. When logged in and
		// paused before (bFirst), message 1 downloads the avatar again, and bFirst is cleared so
		// the next resume skips it unless another pause sets it again.
		if (bResult){
			if (appS.bLogin) {
				if (bFirst){
					handler.sendEmptyMessage(1);
				}
	
				bFirst = false;
			}
	
			if (appS.bLogin) {
				ivQiandao.setVisibility(View.VISIBLE);
				// Here the points come from the jifen preference, formatted through the
				// msg_my_point string.
				tv_Jifen.setText(String.format(
						getResources().getString(R.string.msg_my_point),
						appS.getPrefString("jifen")));
                tv_Name.setText(appS.getPrefString("userName"));
			} else {
				btnPolice.setVisibility(View.INVISIBLE);
				tv_Name.setText("立即登录");
				tv_Jifen.setText("登录后可攒积分换大礼");
				ivQiandao.setVisibility(View.GONE);
			}
		}else{
			bResult=false;
		}
		super.onResume();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_detail);
        initTitle(false, false, getResources().getString(R.string.item_user_info), this, "", 0);

		
		responseData = new HashMap<String, Object>();
		
		view = findViewById(R.id.ll_user);
		
		ActApplication.getInstance().addActivity(this);
		
		iv_User_icon =(ImageView) findViewById(R.id.iv_user_icon);
		tv_Jifen = (TextView)findViewById(R.id.tv_jifen);
		tv_Name=(TextView)findViewById(R.id.tv_name);
		ivQiandao = (ImageView) findViewById(R.id.iv_qiandao);
		btnPolice = (Button) findViewById(R.id.btn_police);
		// Tapping the check-in icon posts 45 to mHandler, which runs ThreadGetQiandao off the main
		// thread.
		ivQiandao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mHandler.sendEmptyMessage(45);
			}
		});
        /**
         * 签到
         */
        if (appS.bLogin){
            ivQiandao.setVisibility(View.VISIBLE);
        }else{
            btnPolice.setVisibility(View.INVISIBLE);
            tv_Name.setText("立即登录");
            tv_Jifen.setText("登录后可攒积分换大礼");
            ivQiandao.setVisibility(View.GONE);
        }
        
        //签到状态 背景
        String sToday = appS.getPrefString("currentData");
		// The drawable depends on Util.checkToday with the stored currentData preference: qiandao
		// when it returns true, unqiandao otherwise. onActivityResult repeats the same check.
		if(!Util.checkToday(sToday)){
            ivQiandao.setBackgroundResource(R.drawable.unqiandao);
		}else{//已签到
            ivQiandao.setBackgroundResource(R.drawable.qiandao);
		}
		
		if (appS.bLogin) {
			// The avatar is clickable only when logged in, and a click opens the camera/gallery
			// popup through uploadProfile.
			iv_User_icon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					uploadProfile();
				}
			});
			/**
			 * 积分 头图标
			 */
			tv_Jifen.setText(String.format(
					getResources().getString(R.string.msg_my_point), appS.jifen));
			tv_Name.setText(appS.userName);
			// Avatar source order: the cached file for sIconFileName, or a download (message 1)
			// when that file is missing. Glide loads sFileName only when sIconFileName is empty.
			if(!TextUtils.isEmpty(appS.sIconFileName)){//文件名
				// The cache name is the MD5 of the icon file name plus the .jpge suffix.
				// ImageDownload and ImageUploader build the same name, so all three places must
				// change together.
				File imgFile = new File(getCacheDir(), MD5.md5(appS.sIconFileName)+".jpge");
				if(imgFile.exists()){
					try {
						FileInputStream fis = new FileInputStream(new File(getCacheDir(), MD5.md5(appS.sIconFileName)+".jpge"));

						if(fis!=null){
							final Bitmap bitmap = BitmapFactory.decodeStream(fis);
							final Drawable drawable = new BitmapDrawable(bitmap);
							
							// onCreate runs on the main thread, so runOnUiThread performs the swap
							// at once instead of queuing it.
							this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									iv_User_icon.setImageDrawable(null);
									iv_User_icon.setImageDrawable(drawable);
								}
							});
						}
						
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}else{
					handler.sendEmptyMessage(1);
				}
			}else if(!TextUtils.isEmpty(appS.sFileName)){
				String url = "";
				// A value starting with http is used as a full URL. Any other value is appended to
				// the server base path, so /a.jpg becomes the base followed by /a.jpg.
				if(appS.sFileName.startsWith("http")){
					url = appS.sFileName;
				}else{
					url = "http://server.example:8686/zhhn"+appS.sFileName;
				}
				iv_User_icon.setImageDrawable(null); 
				if(!TextUtils.isEmpty(url)&&mContext!=null)
					Glide.with(mContext).load(url).placeholder(R.drawable.man).error(R.drawable.man).into(iv_User_icon);
			}
		} else {
			btnPolice.setVisibility(View.INVISIBLE);
			tv_Name.setText("立即登录");
			tv_Jifen.setText("登录后可攒积分换大礼");
			ivQiandao.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			// Only the logout action is handled, and the avatar is left unchanged. The logout
			// branch of onActivityResult, by contrast, also resets the avatar to man.
			if (action.equalsIgnoreCase(ACTION_LOGOUT)) {
				btnPolice.setVisibility(View.INVISIBLE);		
				tv_Name.setText("立即登录");
				tv_Jifen.setText("登录后可攒积分换大礼");
				ivQiandao.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Calls AddSignin on a worker thread and stores the result in the shared Signin field. It
	 * posts 46 only when that result has entries, and setQianDao then reads Signin on the main
	 * thread. The thread does nothing once bUserCancel is set.
	 */
	public class ThreadGetQiandao extends Thread {

		@Override
		public void run() {
			if (!bUserCancel){
				/**
				 * 签到 接口
				 */
				Signin = AddSignin.getInstance(ActUserDetail.this, appS.customerId);				
				try {
					if(Signin!=null){
						if(Signin.size().intValue()!=0){//签到信息
							mHandler.sendEmptyMessage(46);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages run there: 45
	 * starts the check-in thread and 46 applies its result.
	 */
	@SuppressLint("HandlerLeak") Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 45://签到
				ThreadGetQiandao threadQiandao = new ThreadGetQiandao();
				threadQiandao.start();
				break;
			case 46://添加签到成功以后
				setQianDao();
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Uses only the first AddLogHistory entry. On success it updates the points text, appS.jifen
	 * and the jifen preference, and switches the icon to qiandao. The entry's message is shown as
	 * a toast in both cases.
	 */
	private void setQianDao(){
		if(Signin!=null){
			if(Signin.size().intValue()>0){
				final AddLogHistory item = Signin.get(0);
				if(item.getSuccess()){
					//更新积分
					tv_Jifen.setText(String.format(
						getResources().getString(R.string.msg_my_point), item.getJifen()));
					tv_Name.setText(appS.userName);
					appS.jifen = item.getJifen();
					appS.setPrefString("jifen", appS.jifen);
					//设置签到
                    ivQiandao.setBackgroundResource(R.drawable.qiandao);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							showToast(item.getMessage());
						}
					});
					
				}else{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							showToast(item.getMessage());
						}
					});
				}
			}
		}
	}
	
	
	/**
	 * Message codes: 1 starts ImageDownload, 6 shows the blocking progress dialog, 7 closes it if
	 * present, and 10 puts iconDrawable into the avatar and then sends 7. Returning false lets the
	 * Handler's own handleMessage run as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
			case 1:
				ImageDownload down = new ImageDownload();
				down.start();
				break;
			case 6:
				// Each 6 replaces pdialog, so a later 7 closes only the most recent dialog.
				pdialog = ProgressDialog.show(ActUserDetail.this, "正在加载...", "系统正在处理您的请求", true);
				break;
			case 7:
				if (pdialog != null)
					pdialog.dismiss();
				break;
			case 10:
				// A null iconDrawable still sends 7, so the dialog closes either way.
				if (iconDrawable != null) {
					try {
						iv_User_icon.setImageDrawable(null);
						iv_User_icon.setImageDrawable(iconDrawable);
						handler.sendEmptyMessage(7);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}else{
					handler.sendEmptyMessage(7);
				}
				break;
			}
			return false;
		}
	});

	/**
	 * 读取网络数据
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public byte[] readStream(InputStream inStream) throws Exception {
		// Copies the stream in reads of at most 1024 bytes until read returns -1, then closes both
		// streams; a 2500-byte body ends as one 2500-byte array. The caller's stream is closed
		// here, so the caller must not reuse it.
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}

		outSteam.close();
		inStream.close();
		
		return outSteam.toByteArray();
	}

	/**
	 * 图片剪裁
	 * @param bitmap
	 * @return
	 */
	private Bitmap cropImage(Bitmap bitmap) {
		// 裁剪后图像
		Bitmap croppedImage = null;

		try {
			// 原图尺寸
			int nWidth = bitmap.getWidth();
			int nHeight = bitmap.getHeight();
			
			System.out.println("W: "+nWidth+", H:"+nHeight);

			// Takes the centred square from the longer side. For 400x300 the ratio 1.33 exceeds 1,
			// giving X=(400-300)/2=50, Y=0 and a 300x300 square. For 300x400 the result is X=0,
			// Y=50, and either square is then scaled to 220x220.
			double dblInputAspectRatio = (double) nWidth / (double) nHeight;
			double dblOutputAspectRatio = 1.0;

			/******* 裁剪区域计算：取居中的正方形 *******/

			int nDrawX = 0;
			int nDrawY = 0;
			int nDrawWidth = 0;
			int nDrawHeight = 0;

			if (dblInputAspectRatio > dblOutputAspectRatio) {
				nDrawX = (nWidth - nHeight) / 2;
				nDrawY = 0;
				nDrawWidth = nHeight;
				nDrawHeight = nHeight;
			} else {
				nDrawX = 0;
				nDrawY = (nHeight - nWidth) / 2;
				nDrawWidth = nWidth;
				nDrawHeight = nWidth;
			}

			// 定义输出bitmap，固定为220x220
			croppedImage = Bitmap.createBitmap(220, 220,
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas();
			canvas.setBitmap(croppedImage);

			canvas.drawBitmap(bitmap,// 要绘制的Bitmap
							new Rect(nDrawX, nDrawY, nDrawX + nDrawWidth, nDrawY + nDrawHeight),// 使用Rect来指定要画Bitmap的那一块，如果为null则画整片Bitmap
							new Rect(0, 0, croppedImage.getWidth(), croppedImage.getHeight()),// 指定要将Bitmap画在Canvas的什么地方，如果Rect的长宽与指定要画的Bitmap区域长宽不同，则会进行缩放
							new Paint());
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null input bitmap, returns null. ImageUploader passes that
			// null unchanged to ImageUpload.upload.
			croppedImage = null;
		}

		return croppedImage;
	}

	/**
	 * Fills result, msg and success only after both required keys parse, so a missing msg or
	 * success leaves the map empty. ac0125 is added when present, and its absence is ignored.
	 */
	private Map<String, Object> getObject(JSONObject object) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			String strMsg = object.getString("msg");
			boolean bSuccess = object.getBoolean("success");
			result.put("result", "OK");
			result.put("msg", strMsg);
			result.put("success", bSuccess);
			try {
				// 可选字段
				strMsg = object.getString("ac0125");
				result.put("ac0125", strMsg);
			} catch (Exception e) {
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * On a worker thread and only when logged in, registers customerId, channelId and userPushId
	 * through RegYunMSG; errors are only printed. onActivityResult starts it for request codes 100
	 * and 1000.
	 */
	private class ThreadLogRegister extends Thread {

		public ThreadLogRegister() {

		}

		@Override
		public void run() {
			try {
				if (appS.bLogin) {
					RegYunMSG reg = RegYunMSG.getInstance(ActUserDetail.this, appS.customerId, appS.channelId, appS.userPushId);
					reg.isSuccess();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 修改默认图像
	 */
	public void uploadProfile(){
		showPopup(view);
	}
	
	/**
	 * Runs the upload off the main thread: crops the given bitmap, uploads it under a timestamp
	 * name, switches the cached avatar to that name and shows the result through handler. On
	 * failure it closes the dialog and shows a toast.
	 */
	private class ImageUploader extends Thread {
		private Bitmap image;

		public ImageUploader(Bitmap image) {
			this.image = image;
		}

		@Override
		public void run() {
			try {
				Bitmap bitmap = cropImage(image);
				
				Calendar calendar = Calendar.getInstance();
				Date date = calendar.getTime();
				
				// The old name is saved before sIconFileName is replaced, so the old cache file
				// can still be found and deleted after a successful upload.
				String OldFile = appS.sIconFileName;
				
				// The new file name is the local time as yyyyMMddHHmmss, so 14:05:09 gives a name
				// ending in 140509.
				String Current = new SimpleDateFormat("yyyyMMddHHmmss")
						.format(date);
				
				ImageUpload api = ImageUpload.upload(appS.customerId,bitmap, Current, getApplicationContext(),"");
				if (api.isSuccess()) {

					handler.sendEmptyMessage(7);
					// Deleting the old cache file stops onCreate from finding a stale avatar. A
					// new cache file is written only on the download path below.
					File cacheFile = new File(getCacheDir(), MD5.md5(OldFile)+".jpge");
					try {
						if (cacheFile.exists()) {
							cacheFile.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					appS.setPrefString("sIconFileName", Current);
					appS.sIconFileName = Current;
					
					
					// With a bitmap in hand, the cropped image is shown at once through message
					// 10. Otherwise the new file is fetched from downloadMyPhoto into the cache
					// and decoded from there.
					if (image != null) {
						iconDrawable = new BitmapDrawable(bitmap);
						handler.sendEmptyMessage(10);
					} else {
						try {
							String MethodName = String.format("http://server.example:8686/zhhn/" + "%s.action", "downloadMyPhoto");
							
							MethodName = MethodName + "?customerid=" + appS.customerId +"&fileName="+MD5.md5(appS.sIconFileName)+".jpge";
							URL url = new URL(MethodName);
							
							// 使用HttpURLConnection打开连接
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							// 设置超时的时间
							conn.setConnectTimeout(5000);
							// 设置获取图片的方式
							conn.setRequestMethod("GET");
							if (conn.getResponseCode() == 200) {
								// 获得图片的二进制流
								InputStream inStream = conn.getInputStream();
								// 将二进制流转为字节数组
								    byte[] Imagebyte = readStream(inStream);
								    
								    FileOutputStream outStream = new FileOutputStream(new File(getCacheDir(), MD5.md5(appS.sIconFileName)+".jpge"));
									outStream.write(Imagebyte);
									outStream.close();
									
									FileInputStream fis = new FileInputStream(new File(getCacheDir(), MD5.md5(appS.sIconFileName)+".jpge"));

									if(fis!=null){
										Bitmap bitmap1 = BitmapFactory.decodeStream(fis);
										iconDrawable = new BitmapDrawable(bitmap1);
										fis.close();
										
										if (bitmap1 != null){
											if (bitmap1.isRecycled())
											bitmap1.recycle();
											handler.sendEmptyMessage(10);
										}
									}
								}else{
									//网络地址错误显示
									handler.sendEmptyMessage(7);				  
								}	  
							//销毁网络请求
							conn.disconnect();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					/**
					 * 是否支付警务通用户功能
					 */
					try {
						if (appS.bLogin) {
							if( "1".equals(appS.ispolice)){
								btnPolice.setVisibility(View.INVISIBLE);
							}else{
								btnPolice.setVisibility(View.INVISIBLE);
							}
							ivQiandao.setVisibility(View.VISIBLE);
							tv_Jifen.setText(String.format(getResources()
									.getString(R.string.msg_my_point),
									appS.getPrefString("jifen")));
							tv_Name.setText(appS.getPrefString("userName"));
						} else {
							btnPolice.setVisibility(View.INVISIBLE);
							tv_Name.setText("立即登录");
							tv_Jifen.setText("登录后可攒积分换大礼");
							ivQiandao.setVisibility(View.GONE);
						}							
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A failed upload closes the dialog and shows a toast on the main thread.
					handler.sendEmptyMessage(7);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							showToast("上传头像失败");
						}
					});
				}
				
				
			}catch(Exception ex){
				// Any other exception only closes the dialog, with no toast.
				handler.sendEmptyMessage(7);
			}
		}
	}
	
	private class ImageDownload extends Thread {
		@Override
		public void run() {
			try {
				// Message 6 opens the dialog, and the finally block always sends 7, so the dialog
				// closes on every path, sometimes more than once.
				handler.sendEmptyMessage(6);
				StringBuffer param = new StringBuffer();
				String deviceId;
				// y0102 is channelId, or the device ID when channelId is empty. The key below is
				// derived from that same encoded value.
				if (TextUtils.isEmpty(appS.channelId)) {
					param.append("y0102=" + URLEncoder.encode(appS.getDeviceID(), "UTF-8") + "&");
					deviceId = URLEncoder.encode(appS.getDeviceID(), "UTF-8");
				} else {
					param.append("y0102=" + URLEncoder.encode(appS.channelId, "UTF-8") + "&");
					deviceId = URLEncoder.encode(appS.channelId, "UTF-8");
				}
					
				// An empty userPushId is sent as 000000.
				if (TextUtils.isEmpty(appS.userPushId))
					param.append("y0103=" + URLEncoder.encode("000000", "UTF-8") + "&");
				else
					param.append("y0103=" + URLEncoder.encode(appS.userPushId, "UTF-8") + "&");
						
				param.append("y0105=" + URLEncoder.encode("ANDROID", "UTF-8") + "&");
						
				// The same millisecond timestamp is sent as a parameter and passed to
				// Utils.getGeneralKey, so both must come from this one reading.
				long ll_currentMillion = System.currentTimeMillis();
				param.append("timestamp=" + ll_currentMillion + "&");		
				param.append("key=" + Utils.getGeneralKey(String.valueOf(ll_currentMillion), "YOUR_KEY_SALT", deviceId) + "&"); 					
						
				String osversion = "android" + android.os.Build.VERSION.RELEASE;
				String appversion = "";
				String connecttype = "";
				// A failed package lookup leaves appversion empty instead of aborting the request,
				// and a failed network-type lookup does the same for connecttype.
				try {
					PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
						appversion = pi.versionName;
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
						
				try {
					connecttype = appS.getCurrentNetworkType();
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
						
				param.append("osversion=" + URLEncoder.encode(osversion, "UTF-8") + "&");
				param.append("appversion=" + URLEncoder.encode(appversion, "UTF-8") + "&");
				param.append("connecttype=" + URLEncoder.encode(connecttype, "UTF-8") + "&");
				param.append("phonetype=" + URLEncoder.encode(android.os.Build.MODEL, "UTF-8") + "&");
				param.append("setupsource=" + URLEncoder.encode(appS.getSetupSource(getString(R.string.item_setup_source)), "UTF-8") + "&");
						
				// Empty location preferences are replaced by a fixed fallback text before
				// encoding.
				String localprovince = appS.getPrefString("localprovince","");
				if(TextUtils.isEmpty(localprovince)){
					localprovince = "未知";
				}
				String localcity = appS.getPrefString("localcity","");
				if(TextUtils.isEmpty(localcity)){
					localcity = "未知";
				}
				String localcounty = appS.getPrefString("localcounty","");
				if(TextUtils.isEmpty(localcounty)){
					localcounty = "未知";
				}
						
				param.append("localprovince=" + URLEncoder.encode(localprovince, "UTF-8") + "&");
				param.append("localcity=" + URLEncoder.encode(localcity, "UTF-8") + "&");
				// The last parameter has no trailing ampersand because the URL below adds one
				// before fileName.
				param.append("localcounty=" + URLEncoder.encode(localcounty, "UTF-8"));

				String MethodName = String.format("http://server.example:8686/zhhn/" + "%s.action", "downloadMyPhoto");
				// The requested file name is the MD5 of sIconFileName plus .jpge, the same as the
				// cache name the body is written to.
				MethodName = MethodName + "?customerid=" + appS.customerId + "&" + param.toString() +"&fileName="+MD5.md5(appS.sIconFileName)+".jpge";


				URL url = new URL(MethodName);

				// 使用HttpURLConnection打开连接
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// 设置超时的时间
				conn.setConnectTimeout(5000);
				// 设置获取图片的方式
				conn.setRequestMethod("GET");

				// Only HTTP 200 writes the body to the cache. Any other code ends with the finally
				// block closing the dialog.
				if (conn.getResponseCode() == 200) {
					/**
					 * get file
					 */
					// 获得图片的二进制流
					InputStream inStream = conn.getInputStream();
					// 将二进制流转为字节数组
					    byte[] Imagebyte = readStream(inStream);
					    
					    FileOutputStream outStream = new FileOutputStream(new File(getCacheDir(), MD5.md5(appS.sIconFileName)+".jpge"));
						outStream.write(Imagebyte);
						outStream.close();
						
						FileInputStream fis = new FileInputStream(new File(getCacheDir(), MD5.md5(appS.sIconFileName)+".jpge"));

						if(fis!=null){
							Bitmap bitmap = BitmapFactory.decodeStream(fis);
							iconDrawable = new BitmapDrawable(bitmap);
							fis.close();
							
							// When the cached bytes do not decode into a bitmap, Glide loads
							// sFileName into the avatar on the main thread, with man as both
							// placeholder and error image.
							if (bitmap != null){
								handler.sendEmptyMessage(10);
							}else{
								// 缓存图片无效时按网络地址加载
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										String url= "";
										if(appS.sFileName.startsWith("http")){
											url = appS.sFileName;
										}else{
											url = "http://server.example:8686/zhhn"+appS.sFileName;
										}
										iv_User_icon.setImageDrawable(null); 
										if(!TextUtils.isEmpty(url)&&mContext!=null)
											Glide.with(mContext).load(url).placeholder(R.drawable.man).error(R.drawable.man).into(iv_User_icon);
									}
								});
							}
						}
				}
				// 销毁网络请求
				conn.disconnect();
			} catch (Exception ex) {
				handler.sendEmptyMessage(7);
				ex.printStackTrace();
			} finally {
				handler.sendEmptyMessage(7);
			}
		}
	}
	
	public void complete(View view){
		
	}
	
	/**
	 * Request code 0 is the camera and 1 the gallery, both started from showPopup. 200, 100 and
	 * 1000 are returns from other screens, after which the header is refreshed. A missing data
	 * intent only prints a stack trace, because every branch is wrapped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 0) {
				bResult = true;
				// The camera bitmap comes from the data extra. It is copied at full size with
				// createBitmap before ImageUploader receives it.
				Bitmap image = (Bitmap) data.getParcelableExtra("data");

				if (image != null) {
					Bitmap resizeBmp;
					resizeBmp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), null, true);
					ImageUploader handle = new ImageUploader(resizeBmp);
					handle.start();
					
					if (image != null) {
						if (image.isRecycled()) {
							image.recycle();
						}
					}
				}
			} else if (requestCode == 1) {
				bResult = true;
				Uri uri = null;
				String path = null;
				try {
					// 获取图像信息
					uri = data.getData();
					// The file path comes from the MediaStore DATA column when the resolver
					// returns a cursor, and from the URI's own path otherwise.
					Cursor cursor = managedQuery(uri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);

					if (null != cursor) {
						cursor.moveToFirst();
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						path = cursor.getString(column_index);
					} else {
						path = uri.getPath();
					}

					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 4 decodes at a quarter of each side, so 2000x1600 becomes
					// 500x400, before the crop to 220x220.
					options.inSampleSize = 4;
					Bitmap image = BitmapFactory.decodeFile(path, options);

					if (image != null) {
						ImageUploader handle = new ImageUploader(image);
						handle.start();

					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}else if (requestCode == 200) {//退出或登陆
				if (appS.bLogin) {
					ivQiandao.setVisibility(View.VISIBLE);
					try{
						tv_Name.setText(appS.userName);
						/**
						 * 是否支付警务通功能
						 */
						btnPolice.setVisibility(View.INVISIBLE);
					}catch(Exception ex){
						
					}

				}else{
					btnPolice.setVisibility(View.INVISIBLE);		
					tv_Name.setText("立即登录");
					tv_Jifen.setText("登录后可攒积分换大礼");
					ivQiandao.setVisibility(View.GONE);
					
					iv_User_icon.setImageResource(R.drawable.man);
					iv_User_icon.setBackgroundDrawable(null);
				}
				 //签到状态 背景
		        String sToday = appS.getPrefString("currentData");
				if(!Util.checkToday(sToday)){
		            ivQiandao.setBackgroundResource(R.drawable.unqiandao);
				}else{//已签到
		            ivQiandao.setBackgroundResource(R.drawable.qiandao);
				}
			}else if(requestCode == 100 || requestCode == 1000){				
				try {
					if (!TextUtils.isEmpty(appS.jifen))
						tv_Jifen.setText(String.format(getResources().getString(R.string.msg_my_point),appS.jifen));
					if (!TextUtils.isEmpty(appS.jifen))
						tv_Name.setText(appS.userName);
					if (appS.bLogin) {
						ivQiandao.setVisibility(View.VISIBLE);
					} else {
						ivQiandao.setVisibility(View.GONE);
					}
					 //签到状态 背景
			        String sToday = appS.getPrefString("currentData");
					if(!Util.checkToday(sToday)){
			            ivQiandao.setBackgroundResource(R.drawable.unqiandao);
					}else{//已签到
			            ivQiandao.setBackgroundResource(R.drawable.qiandao);
					}
					
					//是否刷新登陆后数据
					if (appS.bLogin) {
						ThreadLogRegister threadPush = new ThreadLogRegister();
						threadPush.start();
						ivQiandao.setVisibility(View.VISIBLE);
					} else {
						btnPolice.setVisibility(View.INVISIBLE);
						tv_Name.setText("立即登录");
						tv_Jifen.setText("登录后可攒积分换大礼");
						ivQiandao.setVisibility(View.GONE);
						iv_User_icon.setImageDrawable(null);
						iv_User_icon.setImageResource(R.drawable.man);
					}
					
					if (appS.bLogin){
						ivQiandao.setVisibility(View.VISIBLE);
					}

					if (appS.bLogin)
						handler.sendEmptyMessage(1);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 反向获取拍照时角度
	 */
	public static synchronized int GetExifOrientation(String filepath) {
		// Returns 90, 180 or 270 for the matching rotate tags, and 0 for any other orientation, a
		// missing tag or an unreadable file. Because the method is static synchronized, concurrent
		// calls run one at a time on the class lock.
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (exif != null) {
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}

			}
		}

		return degree;
	}

	/**
	 * 是否拍照上传
	 */
	PopupWindow PopMenu;
	
	/**
	 * Works as a toggle: a visible PopMenu is dismissed. Otherwise, unless bUserCancel is set, a
	 * short thread posts the popup build to the main thread. The popup fills the width and is
	 * shown at the bottom of the window, anchored through v.
	 */
	protected void showPopup(final View v) {

		if (PopMenu != null && PopMenu.isShowing()) {
			PopMenu.dismiss();
		} else {
			Thread popupThread = new Thread() {
				public void run() {
					try {
						if (!bUserCancel) {
							ActUserDetail.this.runOnUiThread(new Runnable() {
								public void run() {
									// 获取自定义布局文件dialog_camera.xml的视图
									final LinearLayout llPopup = (LinearLayout) LayoutInflater
											.from(ActUserDetail.this).inflate(
													R.layout.dialog_camera, null);
									
									TextView tvCamera = (TextView) llPopup.findViewById(R.id.tv_camera);
									TextView tvPic = (TextView) llPopup.findViewById(R.id.tv_pic);
									TextView tvCancel = (TextView) llPopup.findViewById(R.id.tv_cancel);

									tvCamera.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											// Without an output URI the camera returns a small
											// bitmap in the data extra, and onActivityResult reads
											// it for request 0.
											Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
											intent.putExtra("orientation", 0);
											startActivityForResult(intent, 0);
											PopMenu.dismiss();
										}
									});
									
									tvPic.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											PopMenu.dismiss();
											// 打开文件夹
											Intent intent = new Intent(Intent.ACTION_PICK);
											// The picked image URI comes back through
											// data.getData() for request 1.
											intent.setType("vnd.android.cursor.dir/image");
											startActivityForResult(intent, 1);
										}
									});
									
									tvCancel.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											PopMenu.dismiss();
										}
									});
									
									// 创建一个PopupWindow
									PopMenu = new PopupWindow(ActUserDetail.this);
									
									// PopupWindow needs a background drawable so that
									// setOutsideTouchable and setFocusable can dismiss it on an
									// outside touch or back press.
									PopMenu.setBackgroundDrawable(new BitmapDrawable());
									
									// 设置宽度
									PopMenu.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
									PopMenu.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
									
									// 设置可以获取焦点
									PopMenu.setOutsideTouchable(true);
									PopMenu.setFocusable(true);
									PopMenu.update();
									// 设置PopupWindow的视图内容
									PopMenu.setContentView(llPopup);

									Rect rect = new Rect();

									getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

									// 在底部显示popupwindow
									PopMenu.showAtLocation(v, Gravity.BOTTOM,0, 0);
								}
							});
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};				
			popupThread.start();
		}
	}
}
