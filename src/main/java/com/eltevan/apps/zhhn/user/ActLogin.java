/*
 * Runs the account screen: password login, third-party OAuth login, registration and password
 * reset with SMS codes, password change, and editing of nickname, password and avatar. Each mode
 * is a LinearLayout panel that is made visible while the others are hidden. Clicks check input on
 * the main thread, then start a worker Thread that calls a blocking API class and stores the
 * result in a field. The thread then posts a numeric code to mHandler, whose main-thread case
 * reads that field and updates preferences, the ActApplication fields and the UI. A second
 * Handler, handler, runs avatar download, display and upload, while mHandler codes 6 and 7 show
 * and hide the loading dialog.
 */
package com.eltevan.apps.zhhn.user;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddCustomer;
import com.eltevan.apps.zhhn.api.AddSmsVerifyCode;
import com.eltevan.apps.zhhn.api.ChkLogin;
import com.eltevan.apps.zhhn.api.ImageUpload;
import com.eltevan.apps.zhhn.api.ModCustomer;
import com.eltevan.apps.zhhn.api.ModPassword;
import com.eltevan.apps.zhhn.api.ModPasswordByVerifyCode;
import com.eltevan.apps.zhhn.api.RegYunMSG;
import com.eltevan.apps.zhhn.api.SendCustomerPwd;
import com.eltevan.apps.zhhn.api.UnRegYunMSG;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Logcat;
import com.eltevan.apps.zhhn.common.LoginByOtherUser;
import com.eltevan.apps.zhhn.common.MD5;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.ctrl.roundedimageview.RoundedImageView;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.ChkLoginItem;
import com.eltevan.apps.zhhn.news.ActNewsDetail;
import com.eltevan.apps.zhhn.qmtjz.utils.CustomDialog;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.ui.main.ActivityBox;
import com.eltevan.apps.zhhn.ui.main.frament.news.NewsConstants;
import com.eltevan.apps.zhhn.user.widget.FileUtil;
import com.eltevan.apps.zhhn.userstyle.biz.SearchMyParaTask;
import com.eltevan.apps.zhhn.userstyle.biz.UserIcoUtlis;
import com.eltevan.apps.zhhn.utils.FileUtils;
import com.eltevan.apps.zhhn.utils.Utils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * onCreate picks the panel from appS.bLogin: a logged-in user gets the edit panel, anyone else the
 * login panel with links to register and reset. Each worker thread writes its result field before
 * it posts the message whose handler reads that field.
 */
public class ActLogin extends ActBase {

	LinearLayout llLogin,llReg,llFindPassWord,llModPassWord,llEdit,llIcon;
	View view;
	PopupWindow PopMenu;
	/**
	 * Seconds left on the SMS-code countdown, shared by the registration and reset buttons. Each
	 * tick lowers it by one, and it is put back to 90 when a countdown ends.
	 */
	int iii = 90;
	
	/**
	 * Stop flag for both countdown threads. A new code request clears it so a countdown can run
	 * again, and the UI runnable sets it when iii reaches zero, which makes the worker return.
	 */
	boolean bThread =false;
	/**
	 * Random six-digit values made on each code request: (Math.random() * 9 + 1) * 100000 lies in
	 * [100000, 1000000), so the int cast gives 100000 to 999999; a random value of 0.5 gives
	 * 550000.
	 */
	String regCode="";
	String findCode="";
	/**
	 * Value of the sType extra. "1" or "1000", "2" and any other value lead to different endings
	 * after a login, and it stays empty when the activity starts without extras.
	 */
	String strType="";
	int verify;
	/**
	 * Set in onClickAuth. platformInfoListener reads this field, not its own argument, to choose
	 * which response keys hold the id, name and picture.
	 */
	SHARE_MEDIA platform = null;

	/**
	 * Written by ImageDownload on its worker thread and shown on the main thread by handler
	 * message 10.
	 */
	Drawable iconDrawable = null;
	RoundedImageView iv_User_icon;
	Button btn_Login, btn_Mod_Password, btn_FindPw, btn_Reg, btn_RegCode,
			btn_ModOK, btn_FindCodePw;
	TextView tv_Find_Password, tv_Reg;
	ActApplication appS;

	/**
	 * Result holders of the blocking API calls. Each is assigned by a worker thread and read by
	 * the matching set* method after its mHandler message. smsVerifyCode serves both the
	 * registration and the reset code requests.
	 */
	ChkLogin chkLogin;
	ModPassword modPassword;
	AddCustomer Customer;
	AddSmsVerifyCode smsVerifyCode;
	ModCustomer modCustomer;
	ModPasswordByVerifyCode PasswordByVerifyCode;
	SendCustomerPwd CustomerPwd;
	UnRegYunMSG unRegYun;
	/**
	 * Countdown threads started by setRegCode and setVerifyData; both use the shared iii and
	 * bThread.
	 */
	Thread ThReg;
	Thread ThPage;

	MyEditText et_userId, et_password, et_modPhoneNum, et_oldPassword,
			et_newPassword, et_OnenewPassword, et_FindPhoneNum, et_FindCode,
			et_Reg_Num, et_Reg_Code,et_EditNiName, etRegPassword, etRegOnePassword;
	MyEditText met_suggestcode;//推广码
	MyEditText et_EditoldPassword, et_EditnewPassword, et_EditOnenewPassword,etResetPassword, etResetOnePassword;

	/**
	 * Created only in login mode, so it stays null on the edit panel; onActivityResult checks for
	 * null before forwarding results to it.
	 */
	private UMShareAPI mShareAPI = null;
	/**
	 * Built on first use by uploadProfile and reused after that; onActivityResult only passes
	 * images to it once it exists.
	 */
	private UserIcoUtlis mIcoUtils = null;

	/**
	 * From the fragment extra. When true, successful logins broadcast the login action and the
	 * back control returns RESULT_OK with an ActMainActivity intent.
	 */
	private boolean isFragment = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Binds every view, masks the password fields, fills the account field from the phonenum
	 * preference, and then chooses the panel from appS.bLogin. Views must be bound before the
	 * listeners are set and before the logged-in branch fills et_EditNiName and asks for the icon.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		appS = (ActApplication) getApplicationContext();

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			strType = bundle.getString("sType");

			if (bundle.containsKey("fragment")) {
				isFragment = bundle.getBoolean("fragment");
			}
		}

		ActApplication.getInstance().addActivity(this);

		llModPassWord = (LinearLayout) findViewById(R.id.ll_mode_password);
		llFindPassWord = (LinearLayout) findViewById(R.id.ll_find_password);
		llLogin = (LinearLayout) findViewById(R.id.ll_login);
		llReg = (LinearLayout) findViewById(R.id.ll_reg);
		llEdit = (LinearLayout) findViewById(R.id.ll_edit_info);
		llIcon = (LinearLayout) findViewById(R.id.ll_icon);
		view = findViewById(R.id.ll_login_main);
		
		iv_User_icon = (RoundedImageView) findViewById(R.id.iv_user_icon);
		btn_RegCode = (Button) findViewById(R.id.btn_reg_code);

		btn_Mod_Password = (Button) findViewById(R.id.btn_mod_password);
		btn_Login = (Button) findViewById(R.id.btn_userlogin);
		btn_ModOK = (Button) findViewById(R.id.btn_mod_ok);
		btn_Reg = (Button) findViewById(R.id.btn_reg);
		btn_FindPw = (Button) findViewById(R.id.btn_find_password);
		btn_FindCodePw = (Button) findViewById(R.id.btn_find_code);

		tv_Reg = (TextView) findViewById(R.id.tv_reg);
		tv_Find_Password = (TextView) findViewById(R.id.tv_find_password);

		et_userId = (MyEditText) findViewById(R.id.met_id);
		et_password = (MyEditText) findViewById(R.id.met_password);

		TransformationMethod method = PasswordTransformationMethod
				.getInstance();
		et_password.setTransformationMethod(method);

		// phonenum is written by setData with the user id of the last successful login.
		et_userId.setText(appS.getPrefString("phonenum"));

		et_modPhoneNum = (MyEditText) findViewById(R.id.met_mode_phone_num);
		et_oldPassword = (MyEditText) findViewById(R.id.met_old_password);
		et_newPassword = (MyEditText) findViewById(R.id.met_new_password);
		et_OnenewPassword = (MyEditText) findViewById(R.id.met_one_new_password);

		et_FindPhoneNum = (MyEditText) findViewById(R.id.met_find_phone_num);
		et_FindCode = (MyEditText) findViewById(R.id.met_find_code);

		et_Reg_Num = (MyEditText) findViewById(R.id.met_phone_num);
		
		met_suggestcode = (MyEditText) findViewById(R.id.met_suggestcode);
		et_Reg_Code = (MyEditText) findViewById(R.id.met_code);
		etRegPassword = (MyEditText) findViewById(R.id.met_reg_new_password);
		etRegOnePassword = (MyEditText) findViewById(R.id.met_reg_one_new_password);

		etResetPassword = (MyEditText) findViewById(R.id.met_reset_new_password);
		etResetOnePassword = (MyEditText) findViewById(R.id.met_reset_one_new_password);

		et_EditoldPassword = (MyEditText) findViewById(R.id.met_edit_old_password);
		et_EditnewPassword = (MyEditText) findViewById(R.id.met_edit_new_password);
		et_EditOnenewPassword = (MyEditText) findViewById(R.id.met_edit_one_new_password);
		et_EditNiName = (MyEditText) findViewById(R.id.met_niname);

		// The password variation masks the characters in each of these eleven fields.
		etResetOnePassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_oldPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_newPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_OnenewPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etRegPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etRegOnePassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etResetPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_EditoldPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_EditnewPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_EditOnenewPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// One listener takes every click and switches on the view id.
		llIcon.setOnClickListener(btnClickListener);
		btn_FindPw.setOnClickListener(btnClickListener);
		btn_FindCodePw.setOnClickListener(btnClickListener);
		btn_RegCode.setOnClickListener(btnClickListener);
		btn_Reg.setOnClickListener(btnClickListener);
		btn_ModOK.setOnClickListener(btnClickListener);
		tv_Find_Password.setOnClickListener(btnClickListener);
		tv_Reg.setOnClickListener(btnClickListener);
		btn_Mod_Password.setOnClickListener(btnClickListener);
		btn_Login.setOnClickListener(btnClickListener);

		// Edit mode. The nickname starts as the current name, initTitle labels the right side 保存
		// and ivRight is routed to btnClickListener. The avatar is fetched only when a server icon
		// name is known.
		if (appS.bLogin) {
			llEdit.setVisibility(View.VISIBLE);
			llLogin.setVisibility(View.GONE);
			et_EditNiName.setText(appS.userName);
			tv_Reg.setVisibility(View.GONE);
			initTitle(false, false, getResources().getString(R.string.title_edit), this, "保存", 0);
			ivRight.setOnClickListener(btnClickListener);
			iv_Backup.setOnClickListener(btnClickListener);

			if (appS.bLogin && !TextUtils.isEmpty(appS.sIconFileName)) {
				// Message 9 on handler starts ImageDownload, which caches the avatar and shows it.
				handler.sendEmptyMessage(9);
			}
		} else {
			// Login mode. The share API is set up for the third-party buttons, and the title's
			// right text, 注册, is routed to btnClickListener.
			tv_Reg.setVisibility(View.VISIBLE);
			llEdit.setVisibility(View.GONE);
			llLogin.setVisibility(View.VISIBLE);

			mShareAPI = UMShareAPI.get(this);
			initTitle(false, true, getResources().getString(R.string.msg_login_title), this, "注册", 0);
			actTitleRight.setOnClickListener(btnClickListener);
			iv_Backup.setOnClickListener(btnClickListener);
		}
	}

	/**
	 * Hides any loading dialog still shown by message 6, for example one left by onClickAuth after
	 * authorization and a return to this screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		mHandler.sendEmptyMessage(7);
	}

	/**
	 * Maps the tapped button to a platform, shows loading and starts OAuth; umAuthListener
	 * continues the flow. An id outside the three cases leaves platform at its earlier value,
	 * which is null if nothing was picked before. The SINA case also sets the library-wide
	 * Config.REDIRECT_URL before authorizing.
	 */
	public void onClickAuth(View view) {
		switch (view.getId()) {
		case R.id.login_wechat:
			platform = SHARE_MEDIA.WEIXIN;
			break;
		case R.id.login_sina:
			platform = SHARE_MEDIA.SINA;
			Config.REDIRECT_URL = "http://www.sharesdk.cn";
			break;
		case R.id.login_qq:
			platform = SHARE_MEDIA.QQ;
			break;
		}
		mHandler.sendEmptyMessage(6);
		mShareAPI.doOauthVerify(this, platform, umAuthListener);
	}

	/**
	 * First stage of third-party login. After authorization succeeds it asks for the user's
	 * profile through platformInfoListener; error and cancel show a toast and hide loading.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			mShareAPI.getPlatformInfo(ActLogin.this, platform,
					platformInfoListener);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "登录失败",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(7);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT)
					.show();
			mHandler.sendEmptyMessage(7);
		}
	};

	/**
	 * 获取第三方用户信息
	 */
	private UMAuthListener platformInfoListener = new UMAuthListener() {
		@Override
		public void onCancel(SHARE_MEDIA shareMedia, int action) {
			Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT)
					.show();
			mHandler.sendEmptyMessage(7);
		}

		@Override
		public void onComplete(SHARE_MEDIA shareMedia, int action,
				Map<String, String> data) {
			// Each platform returns its profile under different keys, and SINA packs it as a JSON
			// string under result, which fastjson parses. The platform code, user id, name and
			// picture URL go into fields that ThreadChkLoginByOther and ImageDownloadWebLink read
			// later. A null map only shows a toast, and the loading dialog stays up.
			if (data != null) {
				if (platform == SHARE_MEDIA.QQ) {
					compid = "30002";
					uuid = data.get("openid");
					otherusername = data.get("screen_name");
					headimgurl = data.get("profile_image_url");
				} else if (platform == SHARE_MEDIA.WEIXIN) {
					compid = "30001";
					uuid = data.get("openid");
					otherusername = data.get("nickname");
					headimgurl = data.get("headimgurl");
				} else if (platform == SHARE_MEDIA.SINA) {
					String result = data.get("result");
					JSONObject json = JSONObject.parseObject(result);
					compid = "30003";
					uuid = String.valueOf(json.get("id"));
					otherusername = (String) json.get("screen_name");
					headimgurl = (String) json.get("profile_image_url");
				}
				// Message 78 starts ThreadChkLoginByOther half a second later, once the fields
				// above are set.
				mHandler.sendEmptyMessageDelayed(78, 500);
			} else {
				Toast.makeText(getApplicationContext(), "系统异常",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA shareMedia, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "登录失败",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(7);
		}
	};

	/**
	 * Appends one line to log.txt in a fixed directory through writeTxtToFile.
	 */
	private void initData(String content) {
		String filePath = "/sdcard/Test/";
		String fileName = "log.txt";
		writeTxtToFile(content, filePath, fileName);
	}

	/**
	 * 写入文件
	 * 
	 * @param strcontent
	 * @param filePath
	 * @param fileName
	 */
	public void writeTxtToFile(String strcontent, String filePath,
			String fileName) {
		// 生成文件夹之后，再生成文件，不然会出错
		makeFilePath(filePath, fileName);

		// The path is plain concatenation, so filePath must end with a separator, as the one from
		// initData does.
		String strFilePath = filePath + fileName;
		// 每次写入时，都换行写

		String strContent = strcontent + "\r\n";
		try {
			File file1 = new File(strFilePath);
			// makeFilePath may already have made the file. If it failed, this second try also
			// creates any missing parent directories with mkdirs.
			if (!file1.exists()) {
				Log.d("TestFile", "Create the file:" + strFilePath);
				file1.getParentFile().mkdirs();
				file1.createNewFile();
			}
			// Mode rwd writes the content to storage synchronously, and seeking to the current
			// length makes each call append. getBytes uses the platform default charset. Any
			// failure is only logged, so callers never see an error.
			RandomAccessFile raf = new RandomAccessFile(file1, "rwd");
			raf.seek(file1.length());
			raf.write(strContent.getBytes());
			raf.close();
		} catch (Exception e) {
			Log.e("TestFile", "Error on write File:" + e);
		}
	}

	/**
	 * 生成文件
	 * 
	 * @param filePath
	 * @param fileName
	 * @return
	 */
	public File makeFilePath(String filePath, String fileName) {
		// Creates the directory and then the empty file. The File is returned whether or not
		// creation worked, since exceptions are only printed.
		File file = null;
		makeRootDirectory(filePath);
		try {
			file = new File(filePath + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 生成文件夹
	 * 
	 * @param filePath
	 */
	public static void makeRootDirectory(String filePath) {
		// mkdir creates only the last path element, so it fails quietly when a parent is missing;
		// writeTxtToFile covers that case with mkdirs.
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			Log.i("error:", e + "");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reads the stream to its end in 1024-byte chunks and returns all the bytes. It also closes
	 * the input stream, so callers must not use it afterwards. An empty stream gives an empty
	 * array.
	 */
	public byte[] readStream(InputStream inStream) throws Exception {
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

	@Override
	protected void onDestroy() {
		this.finish();
		super.onDestroy();
	}

	/**
	 * Shows mIcoUtils' popup anchored on the main layout. The anonymous UserIcoUtlis is built
	 * once. Its uploadUserIcon hook starts ImageUploader for the chosen bitmap, and the path and
	 * crop-file hooks are empty here.
	 */
	public void uploadProfile() {
		if (mIcoUtils == null) {
			mIcoUtils = new UserIcoUtlis(this, appS) {
				@Override
				public void uploadUserIcon(Bitmap bitMap) {
					new ImageUploader(bitMap).start();
				}

				@Override
				public void setMyPath(String path, Uri mOutPutFileUri) {
				}

				@Override
				public void getCropFile(File file) {
				}
			};
		}
		mIcoUtils.showPopup(view);
	}

	/**
	 * Only RESULT_OK is handled, and the share API gets results only inside that check. Codes 2
	 * and 4 pass a camera or gallery image to mIcoUtils.cropImageUri with code 3, and 102 carries
	 * the cropped image. 122 returns from ActBundleOtherLogin, which ThreadChkLoginByOther starts
	 * when the third-party account has no phone number.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode  == RESULT_OK) {
		switch (requestCode) {
		case 2: // 相机拍照返回图片
			Logcat.d("2 图片来自相机拍照", "");
			// The camera result is read from mIcoUtils' temp file, not from the intent data.
			if (mIcoUtils != null)
				mIcoUtils.cropImageUri(Uri.fromFile(mIcoUtils.getTempFile()),
						3);

			break;
		case 4: // 从相册选中的图片返回
			Logcat.d("4 从相册选择的图片", "");
			if (mIcoUtils != null)
				mIcoUtils.cropImageUri(data.getData(),
						3);
			break;
		case 102: // 取得裁剪后的图片
			Logcat.d("3 取得裁剪后的图片", "");

			Uri uri = data.getData();
			// The cropped picture is resolved to a file path, decoded and handed to
			// mIcoUtils.setImageView with iv_User_icon. A null uri returns at once and also skips
			// the share API forwarding below.
			if (uri != null) {
				// 从uri取得path,根据path生成bitMap
				String cropImagePath = FileUtil.getRealFilePathFromUri(
						getApplicationContext(), uri);
				Bitmap bitMap = BitmapFactory.decodeFile(cropImagePath);
				if (mIcoUtils != null) {
					mIcoUtils.setImageView(bitMap, iv_User_icon);
				}
			} else {
				return;
			}

			break;

		case 122:
			// onActivityResult already runs on the main thread, so this runnable runs at once.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// With comefrom=bundle, a true isbundle means the phone number was bound. The
					// third-party profile is then saved as myuserinfo, the mine fragment is
					// refreshed, the login is broadcast and the screen closes. A false isbundle
					// undoes the login through message 47 and a logout broadcast. Without comefrom
					// the login stands, and only a fragment caller gets a broadcast.
					if ("1".equals(strType) || "1000".equals(strType)) {// 融媒体
						String comefrom = "";
						boolean isBundle = false;
						if (data != null) {
							comefrom = data.getStringExtra("comefrom");
							isBundle = data
									.getBooleanExtra("isbundle", false);
						}
						if ("bundle".equals(comefrom)) {
							if (isBundle) {
								String userinfo = JSON.toJSON(userInfoLogin)
										.toString();
								if (!TextUtils.isEmpty(userinfo)) {
									appS.setPrefString("myuserinfo", userinfo);
								}
								if (ActivityBox.ActMineFragment != null) {
									ActivityBox.ActMineFragment.updateLogin();
								}

								// 提交成功发送广播
								Intent intTemp = new Intent();
								intTemp.setAction("com.eltevan.apps.zhhn.login.login");
								ActLogin.this.sendBroadcast(intTemp);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(ActLogin.this, "数据同步成功", Toast.LENGTH_SHORT).show();
									}
								});
								finish();
							} else {
								// A zero delay still runs the reset after the current message
								// finishes. Message 47 starts ThreadUnReg.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										appS.sFileName = "";
										appS.setPrefString("iconfile", "");
										mHandler.sendEmptyMessage(47);

										Intent intTemp = new Intent();
										intTemp.setAction("com.eltevan.apps.zhhn.login.logout");
										getApplicationContext().sendBroadcast(intTemp);
									}
								}, 0);
							}

						} else {
							if (isFragment) {
								// 如果是来自于fragment,则发送登录广播
								Intent intTemp = new Intent();
								intTemp.setAction("com.eltevan.apps.zhhn.login.login");
								getApplicationContext().sendBroadcast(intTemp);
							}
							finish();
						}
					} else if ("2".equals(strType)) {
						Intent intent = new Intent(ActLogin.this,
								ActNewsDetail.class);
						setResult(RESULT_OK, intent);
						appS.bFirst = true;
					} else {
						String comefrom = "";
						boolean isBundle = false;
						if (data != null) {
							comefrom = data.getStringExtra("comefrom");
							isBundle = data
									.getBooleanExtra("isbundle", false);
						}
						if ("bundle".equals(comefrom)) {
							if (isBundle) {
								String userinfo = JSON.toJSON(userInfoLogin)
										.toString();
								if (!TextUtils.isEmpty(userinfo)) {
									appS.setPrefString("myuserinfo", userinfo);
								}
								if (ActivityBox.ActMineFragment != null) {
									ActivityBox.ActMineFragment.updateLogin();
								}

								// 提交成功发送广播
								Intent intTemp = new Intent();
								intTemp.setAction("com.eltevan.apps.zhhn.login.login");
								ActLogin.this.sendBroadcast(intTemp);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(ActLogin.this, "数据同步成功", Toast.LENGTH_SHORT).show();
									}
								});
								finish();
							} else {
								new Handler().postDelayed(new Runnable() {
									public void run() {
										appS.sFileName = "";
										appS.setPrefString("iconfile", "");
										mHandler.sendEmptyMessage(47);

										Intent intTemp = new Intent();
										intTemp.setAction("com.eltevan.apps.zhhn.login.logout");
										getApplicationContext().sendBroadcast(intTemp);
									}
								}, 0);
							}

						} else {
							if (isFragment) {
								// 如果是来自于fragment,则发送登录广播
								Intent intTemp = new Intent();
								intTemp.setAction("com.eltevan.apps.zhhn.login.login");
								getApplicationContext().sendBroadcast(intTemp);
							}
							finish();
						}
					}

				}

			});
			break;
		}
		// Passes the result to the share SDK so it can finish its authorization and report to
		// umAuthListener.
		if (mShareAPI != null) {
			Log.d("auth", "on activity re 2");
			mShareAPI.onActivityResult(requestCode, resultCode, data);
			Log.d("auth", "on activity re 3");
		}
		}
	}

	/**
	 * Uploads a new avatar bitmap off the main thread under a 14-digit name formed from the
	 * current time as yyyyMMddHHmmss. On success it deletes the old cached copy and saves the new
	 * name to the sIconFileName preference and field. It also sets isModifyHead so the save action
	 * can finish, and posts handler messages that refresh the icon.
	 */
	private class ImageUploader extends Thread {
		private Bitmap image;

		public ImageUploader(Bitmap image) {
			this.image = image;
		}

		@Override
		public void run() {
			try {
				Calendar calendar = Calendar.getInstance();
				Date date = calendar.getTime();
				// The old name is kept so its cache file can be removed after the name changes.
				// That file is named by the MD5 of the name plus .jpge, the same scheme
				// ImageDownload uses.
				String OldFile = appS.sIconFileName;
				// 文件名
				String Current = new SimpleDateFormat("yyyyMMddHHmmss")
						.format(date);
				ImageUpload api = ImageUpload.upload(appS.customerId, image,
						Current, getApplicationContext(), "");
				if (api.isSuccess()) {
					// 移除原来的缓存头像
					File cacheFile = new File(getCacheDir(), MD5.md5(OldFile)
							+ ".jpge");
					if (cacheFile.exists()) {
						cacheFile.delete();
					}

					appS.setPrefString("sIconFileName", Current);
					appS.sIconFileName = Current;
					isModifyHead = true;

					// Message 9 downloads the icon under the new name half a second later. Message
					// 10 shows iconDrawable at once; case 10 does not read the attached image.
					handler.sendEmptyMessageDelayed(9, 500);

					Message.obtain(handler, 10, image).sendToTarget();

				}
			} catch (Exception ex) {
				// Upload failures are reported through runOnUiThread because a Toast needs the
				// main looper. Other Throwables are rethrown and end the thread.
				ex.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "头像上传失败", Toast.LENGTH_LONG).show();
					}
				});
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	/**
	 * Fetches the current server avatar, caches it and shows it. The GET carries customerid, the
	 * device parameters below, a signature key, and fileName, which is the MD5 of sIconFileName
	 * plus .jpge, the same name as the cache file. Bytes that do not decode fall back to Glide,
	 * and the finally block closes the streams and the connection on every path.
	 */
	private class ImageDownload extends Thread {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream inStream = null;
			FileOutputStream outStream = null;
			FileInputStream fis = null;
			try {

				handler.sendEmptyMessage(6);
				StringBuffer param = new StringBuffer();
				String deviceId;
				// The device value is the push channel id when one exists, and the device id
				// otherwise; its encoded form also goes into the signature key.
				if (TextUtils.isEmpty(appS.channelId)) {
					param.append("y0102="
							+ URLEncoder.encode(appS.getDeviceID(), "UTF-8")
							+ "&");
					deviceId = URLEncoder.encode(appS.getDeviceID(), "UTF-8");
				} else {
					param.append("y0102="
							+ URLEncoder.encode(appS.channelId, "UTF-8") + "&");
					deviceId = URLEncoder.encode(appS.channelId, "UTF-8");
				}
				// Without a push user id the fixed value 000000 is sent.
				if (TextUtils.isEmpty(appS.userPushId)) {
					param.append("y0103=" + URLEncoder.encode("000000", "UTF-8")
							+ "&");
				} else {
					param.append("y0103="
							+ URLEncoder.encode(appS.userPushId, "UTF-8") + "&");
				}
				param.append("y0105=" + URLEncoder.encode("ANDROID", "UTF-8")
						+ "&"); // 设备对应的参数
				// The millisecond timestamp is sent as a parameter and is also fed to
				// Utils.getGeneralKey, so each request carries a different key.
				long ll_currentMillion = System.currentTimeMillis();
				param.append("timestamp=" + ll_currentMillion + "&");
				param.append("key="
						+ Utils.getGeneralKey(String.valueOf(ll_currentMillion),
								"SIGN_REQUEST_KEY_PLACEHOLDER", deviceId) + "&");
				String osversion = "android" + Build.VERSION.RELEASE;

				// The version and network-type lookups are best effort; a failure leaves an empty
				// string, which is still sent.
				String appversion = "";
				String connecttype = "";
				// 版本
				try {
					PackageInfo pi = getPackageManager().getPackageInfo(
							getPackageName(), 0);
					appversion = pi.versionName;
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				// 网络类型
				try {
					connecttype = appS.getCurrentNetworkType();
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				param.append("osversion="
						+ URLEncoder.encode(osversion, "UTF-8") + "&");
				param.append("appversion="
						+ URLEncoder.encode(appversion, "UTF-8") + "&");
				param.append("connecttype="
						+ URLEncoder.encode(connecttype, "UTF-8") + "&");
				param.append("phonetype="
						+ URLEncoder.encode(Build.MODEL, "UTF-8") + "&");
				param.append("setupsource="
						+ URLEncoder.encode(
								appS.getSetupSource(getString(R.string.item_setup_source)),
								"UTF-8") + "&");
				// Missing location preferences are sent as 未知 rather than as empty values.
				String localprovince = appS.getPrefString("localprovince", "");
				if (TextUtils.isEmpty(localprovince)) {
					localprovince = "未知";
				}
				String localcity = appS.getPrefString("localcity", "");
				if (TextUtils.isEmpty(localcity)) {
					localcity = "未知";
				}
				String localcounty = appS.getPrefString("localcounty", "");
				if (TextUtils.isEmpty(localcounty)) {
					localcounty = "未知";
				}
				param.append("localprovince="
						+ URLEncoder.encode(localprovince, "UTF-8") + "&");
				param.append("localcity="
						+ URLEncoder.encode(localcity, "UTF-8") + "&");
				param.append("localcounty="
						+ URLEncoder.encode(localcounty, "UTF-8"));

				// The method name is formatted into the service path, and customerid, the
				// parameters above and the file name follow as the query.
				String MethodName = String.format("http://server.example:8686/zhhn/%s.action", "downloadMyPhoto");
				MethodName = MethodName + "?customerid=" + appS.customerId;
				MethodName = MethodName + "&" + param.toString()+ "&fileName=" + MD5.md5(appS.sIconFileName) + ".jpge";

				URL trueurl = new URL(MethodName);

				conn = (HttpURLConnection) trueurl.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				// Only status 200 writes the cache. Other codes skip to disconnect and leave any
				// earlier cached file in place.
				if (conn.getResponseCode() == 200) {
					inStream = conn.getInputStream();
					// 获取二进制流
					byte[] Imagebyte = readStream(inStream);
					outStream = new FileOutputStream(new File(
							getCacheDir(),
							MD5.md5(appS.sIconFileName) + ".jpge"));
					outStream.write(Imagebyte);
					outStream.close();
					// 显示图片
					fis = new FileInputStream(
							new File(getCacheDir(), MD5.md5(appS.sIconFileName)
									+ ".jpge"));
					File file = new File(getCacheDir(), MD5
							.md5(appS.sIconFileName) +
							".jpge");
					// iconfile now holds the absolute path of the cached copy.
					appS.setPrefString("iconfile", file.getAbsolutePath());

					if (fis != null) {
						Bitmap bitmap = BitmapFactory.decodeStream(fis);// 生成位图
						iconDrawable = new BitmapDrawable(bitmap);
						fis.close();
						// A null bitmap means the bytes did not decode. The fallback then uses
						// Glide on the main thread to load sFileName, or the default icon when
						// that is empty.
						if (bitmap != null) {
							handler.sendEmptyMessage(10);
						} else {
							runOnUiThread(new Runnable() {
								@SuppressLint("NewApi")
								@Override
								public void run() {
									if (TextUtils.isEmpty(appS.sFileName)
											|| appS.sFileName == null) {
										Glide.with(mContext).load(R.drawable.default_icon).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(iv_User_icon);
									} else {
										String url = "";
										if (appS.sFileName
												.startsWith("http")) {
											url = appS.sFileName;
										} else {
											url = appS.sFileName;
										}
										appS.setPrefString("iconfile", url);

										iv_User_icon
												.setImageDrawable(null);
										iv_User_icon
												.setBackgroundDrawable(null);
										iv_User_icon.setBackground(null);
										// isCancel stops the fallback after the image has been
										// cleared, so the view stays empty; nothing is loaded into
										// it.
										if (isCancel) {
											return;
										}

										if (!TextUtils.isEmpty(url)) {
											Glide.with(mContext).load(url).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(iv_User_icon);
										}

									}
								}
							});
						}
					}

				}
				conn.disconnect();

			} catch (Exception ex) {
				handler.sendEmptyMessage(7);
				ex.printStackTrace();
			} finally {
				FileUtils.closeQuietly(inStream);
				FileUtils.closeQuietly(outStream);
				FileUtils.closeQuietly(fis);
				if (conn != null) {
					conn.disconnect();
				}
				handler.sendEmptyMessage(7);
			}
		}
	}

	/**
	 * Avatar handler on the main looper. 9 starts ImageDownload, 10 shows iconDrawable, 40 starts
	 * ImageDownloadWebLink, and 79 passes the downloaded third-party picture to mHandler code 33
	 * for upload. Returning false lets Handler.handleMessage run as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@SuppressLint("NewApi")
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
			case 9:
				// 先要取出二进制流并保存
				ImageDownload down = new ImageDownload();
				down.start();
				break;
			case 10:
				// Backgrounds are cleared so the drawable alone fills the rounded view; a null
				// iconDrawable leaves the image empty.
				if (iconDrawable != null) {
					iv_User_icon.setBackgroundDrawable(null);
				}

				iv_User_icon.setBackground(null);
				iv_User_icon.setImageDrawable(iconDrawable);
				break;

			case 40:
				ImageDownloadWebLink download = new ImageDownloadWebLink();
				download.start();
				break;

			case 79:
				Message msg = new Message();
				msg.obj = bitmap;
				msg.what = 33;
				mHandler.sendMessage(msg);
				break;
			}
			return false;
		}

	});

	/**
	 * Set by ImageUploader after a successful upload. The save action closes the screen on this
	 * flag when nothing else was edited.
	 */
	boolean isModifyHead = false;

	/**
	 * 页面消息处理
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Page messages on the main thread. Codes 1, 11, 13, 16, 17, 19 and 21 start worker
			// threads, and their results come back as 2, 12, 14, 15, 18, 20 and 22. 78 starts the
			// third-party check, and 6 and 7 show and hide loading.
			switch (msg.what) {
			case 1: // 登录
				// Loading shows first. setData hides it, or ThreadGetData does on failure.
				mHandler.sendEmptyMessage(6);

				ThreadGetData thread = new ThreadGetData();
				thread.start();
				break;
			case 2:
				setData();

				// 个人积分排名
				new SearchMyParaTask(ActLogin.this, appS).execute();
				break;
			case 6:
				showLoading(ActLogin.this,"请您稍等");
				break;
			case 7:
				hideLoading();
				break;
			case 11:
				ThreadModPassword modPw = new ThreadModPassword();
				modPw.start();
				break;
			case 12:
				setModData();
				break;
			case 13:
				ThreadGetVerifyCode threadVerify = new ThreadGetVerifyCode();
				threadVerify.start();
				break;
			case 14:
				setVerifyData();
				break;
			case 15:
				setFindPw();
				break;
			case 16:
				ThreadGetPw threadFindPw = new ThreadGetPw();
				threadFindPw.start();
				break;
			case 17:
				ThreadGetRegVerifyCode regThread = new ThreadGetRegVerifyCode();
				regThread.start();
				break;
			case 18:
				setRegCode();
				break;
			case 19:
				ThreadGetReg threadReg = new ThreadGetReg();
				threadReg.start();
				break;
			case 20:
				setReg();
				break;
			case 21:
				ThreadEditInfo threadEdit = new ThreadEditInfo();
				threadEdit.start();
				break;
			case 22:
				// obj holds the new password sent by ThreadEditInfo; an empty value means no new
				// password was sent.
				String isModifyPwd = (String) msg.obj;
				if (TextUtils.isEmpty(isModifyPwd)) {// 未修改密码
					setEditData(false);
				} else {// 修改了密码
					setEditData(true);
				}
				break;

			case 26:
				LogRegister register = new LogRegister();
				register.execute();
				break;

			case 33:
				Bitmap bm = (Bitmap) msg.obj;
				new ImageUploader(bm).start();
				break;

			case 47: // unreg
				ThreadUnReg unThread = new ThreadUnReg();
				unThread.start();
				break;

			// Unread counts from SearchSeeMarkThread; each empty string counts as 0, and a
			// non-numeric one makes Integer.parseInt throw here. For example, ab0601 3, ah2501
			// empty, AT 2 and SX 1 give a total of 6. That total is saved as pushTotalNumber next
			// to the raw ab0601 and SX values, and then the screen closes.
			case 51:
				int myAb0601 = 0;
				if (TextUtils.isEmpty(ab0601)) {
					myAb0601 = 0;
				} else {
					myAb0601 = Integer.parseInt(ab0601);
				}

				int myAh2501 = 0;
				
				if (TextUtils.isEmpty(ah2501)) {
					myAh2501 = 0;
				} else {
					myAh2501 = Integer.parseInt(ah2501);
				}

				int myAt = 0;
				if (TextUtils.isEmpty(AT)) {
					myAt = 0;
				} else {
					myAt = Integer.parseInt(AT);
				}

				int mySx = 0;
				if (TextUtils.isEmpty(SX)) {
					mySx = 0;
				} else {
					mySx = Integer.parseInt(SX);
				}

				int total = myAb0601 + myAh2501 + myAt + mySx;

				appS.setPrefString("pushCommentsNumber", ab0601);
				appS.setPrefString("pushSxNumber", SX);
				appS.setPrefString("pushTotalNumber", total + "");
				
				finish();
				break;
			// The third-party fields were filled by platformInfoListener before this message.
			case 78:
				ThreadChkLoginByOther chkloginbyother = new ThreadChkLoginByOther();
				chkloginbyother.start();
				break;
			}
		}

	};

	/**
	 * Profile from ChkLoginByOther, serialized into myuserinfo when the login completes.
	 */
	LoginByOtherUser userInfoLogin = null;

	/**
	 * Third-party identity filled by platformInfoListener. compid is the platform code and uuid
	 * the platform user id. headimgurl is the picture URL used when the server has no avatar.
	 */
	private String compid;
	private String uuid;
	private String otherusername;
	private String headimgurl;
	/**
	 * Picture decoded by ImageDownloadWebLink and passed on by handler message 79.
	 */
	Bitmap bitmap = null;

	/**
	 * 取消登录
	 */
	boolean isCancel = false;

	/**
	 * 按钮点击事件
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Handles every button, link and title control registered in onCreate and when panels
			// switch.
			switch (v.getId()) {
			case R.id.ll_icon:
				if (appS.hasNetWork()) {//修改头像
					uploadProfile();
				} else {
					Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_LONG).show();
				}
				break;

			// Requires a non-empty account and password, then starts the login with message 1
			// after 200 ms. ThreadGetData reads both fields again.
			case R.id.btn_userlogin: {
				if (appS.hasNetWork()) {
					String userId = et_userId.getText().toString();
					String  userPW = et_password.getText().toString();
					if ("".equals(userId)) {
						Toast.makeText(getApplicationContext(), "请输入帐号",Toast.LENGTH_LONG).show();
						return;
					}
					if (TextUtils.isEmpty(userPW)) {
						Toast.makeText(getApplicationContext(), "请输入密码",Toast.LENGTH_LONG).show();
						return;
					}
					mHandler.sendEmptyMessageDelayed(1, 200);
				} else {
					Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_LONG).show();
				}
			}
				break;
			// Switches to the change-password panel; its save goes through btn_mod_ok.
			case R.id.btn_mod_password: {
				tv_Reg.setVisibility(View.GONE);
				llLogin.setVisibility(View.GONE);
				llReg.setVisibility(View.GONE);
				llFindPassWord.setVisibility(View.GONE);
				llModPassWord.setVisibility(View.VISIBLE);
				initTitle(false, false, getResources().getString(R.string.msg_mod_password_title), ActLogin.this, "保存",0);
				iv_Backup.setOnClickListener(btnClickListener);

				break;
			}
			case R.id.tv_find_password: {
				tv_Reg.setVisibility(View.GONE);
				llLogin.setVisibility(View.GONE);
				llReg.setVisibility(View.GONE);
				llModPassWord.setVisibility(View.GONE);
				llFindPassWord.setVisibility(View.VISIBLE);

				initTitle(false, false,	getResources().getString(R.string.msg_find_password_title), ActLogin.this,"" ,0);
				iv_Backup.setOnClickListener(btnClickListener);
				
				break;
			}

			// Clearing bThread lets a new countdown run. The number must be exactly 11 characters
			// long. The button and the number field are then disabled, and ThreadGetRegVerifyCode
			// starts directly rather than through message 17.
			case R.id.btn_reg_code: { // 获取短信验证码
				if (appS.hasNetWork()) {
					bThread = false;
					verify = (int) ((Math.random() * 9 + 1) * 100000);
					regCode = Integer.toString(verify);

					String num = et_Reg_Num.getText().toString();

					if ("".equals(num)) {
						Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
						return;
					} else if (num.length() != 11) {
						Toast.makeText(getApplicationContext(),	"输入的手机号码有误,请重新输入", Toast.LENGTH_LONG).show();
						return;
					} else {
						btn_RegCode.setEnabled(false);
						et_Reg_Num.setEnabled(false);
						ThreadGetRegVerifyCode thread = new ThreadGetRegVerifyCode();
						thread.start();
					}
				} else {
					Toast.makeText(getApplicationContext(), "无网络",	Toast.LENGTH_LONG).show();
				}
				break;
			}

			// The checks run in order, and the first failure shows a toast and returns. The number
			// must be present and 11 characters long, and a code must be present. The password
			// needs at least 6 characters, and the confirmation must match it. ThreadGetReg sends
			// the typed code, not regCode.
			case R.id.btn_reg: {// 点击确定按钮

				if (appS.hasNetWork()) {
					String regCode1 = regCode;
					String PhoneNum = et_Reg_Num.getText().toString();
					String strCode = et_Reg_Code.getText().toString();
					String pass = etRegPassword.getText().toString();
					String passOne = etRegOnePassword.getText().toString();

					if ("".equals(PhoneNum)) {
						Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
						return;
					} else if (PhoneNum.length() != 11) {
						Toast.makeText(getApplicationContext(),	"输入的手机号码有误,请重新输入", Toast.LENGTH_LONG).show();
						return;
					} else if (TextUtils.isEmpty(strCode)) {
						Toast.makeText(getApplicationContext(), "请输入验证码",	Toast.LENGTH_LONG).show();
						return;
					} else if (TextUtils.isEmpty(pass)) {
						Toast.makeText(getApplicationContext(), "请输入密码",Toast.LENGTH_LONG).show();
						return;
					} else if (pass.length() < 6) {
						Toast.makeText(getApplicationContext(), "密码长度不能小于6位", Toast.LENGTH_LONG).show();
						return;
					} else if (TextUtils.isEmpty(passOne)) {
						Toast.makeText(getApplicationContext(), "请输入确认密码",Toast.LENGTH_LONG).show();
						return;
					} else if (!pass.equals(passOne)) {
						Toast.makeText(getApplicationContext(),"两次输入的密码不一至，请重新输入", Toast.LENGTH_LONG).show();
						return;
					} else {
						new ThreadGetReg().start();
					}
				} else {
					Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_LONG).show();
				}
				break;
			}

			// Unlike registration, only an empty number is refused; its length is not checked
			// before ThreadGetVerifyCode starts.
			case R.id.btn_find_code: {
				if (appS.hasNetWork()) {
					bThread = false;
					verify = (int) ((Math.random() * 9 + 1) * 100000);
					findCode = Integer.toString(verify);

					String phoneNum = et_FindPhoneNum.getText().toString();
					if ("".equals(phoneNum)) {
						Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
						return;
					} else {
						btn_FindCodePw.setEnabled(false);
						ThreadGetVerifyCode thread = new ThreadGetVerifyCode();
						thread.start();
					}
				} else {
					Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_LONG).show();
				}
				break;
			}
			// Same order of checks as registration, except that the number's length is not checked
			// and the code is trimmed. ThreadGetPw sends the number, the code and the new
			// password.
			case R.id.btn_find_password: {// 重置密码
				if (appS.hasNetWork()) {

					String code = et_FindCode.getText().toString().trim();
					String phoneNum = et_FindPhoneNum.getText().toString();
					String strResetPass = etResetPassword.getText().toString();
					String strResetOne = etResetOnePassword.getText().toString();

					if ("".equals(phoneNum)) {
						Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
						return;
					} else if (TextUtils.isEmpty(code)) {
						Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
						return;
					} else if (TextUtils.isEmpty(strResetPass)) {
						Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_LONG).show();
						return;
					} else if (strResetPass.length() < 6) {
						Toast.makeText(getApplicationContext(), "密码长度不能小于6位", Toast.LENGTH_LONG).show();
						return;
					} else if (TextUtils.isEmpty(strResetOne)) {
						Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_LONG).show();
						return;
					} else if (!strResetPass.equals(strResetOne)) {
						Toast.makeText(getApplicationContext(), "两次输入的密码不一致，请重新输入", Toast.LENGTH_LONG).show();
						return;
					} else {
						ThreadGetPw threadFindPw = new ThreadGetPw();
						threadFindPw.start();
					}
				} else {
					Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_LONG).show();
				}
				break;
			}

			// No checks here; ThreadModPassword only refuses mismatched new passwords.
			case R.id.btn_mod_ok: {
				if (appS.hasNetWork()) {
					mHandler.sendEmptyMessageDelayed(11, 200);
				} else {
					Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_LONG).show();
				}
				break;
			}
			// A fragment caller gets RESULT_OK with an ActMainActivity intent before the screen
			// closes.
			case R.id.iv_backup:// 返回
				if(isFragment) {
					Intent intentser = new Intent(ActLogin.this, ActMainActivity.class);
					setResult(RESULT_OK, intentser);
				}
				finish();
				break;
			case R.id.tv_reg: { // 注册

				// This case either registers or saves, depending on tv_Reg's text. With 注册 it
				// opens the registration panel; any other text runs the save of the edit form.
				if (tv_Reg.getText().toString().trim().equals("注册")) {

					tv_Reg.setVisibility(View.GONE);
					llLogin.setVisibility(View.GONE);
					llFindPassWord.setVisibility(View.GONE);
					llModPassWord.setVisibility(View.GONE);
					llReg.setVisibility(View.VISIBLE);
					llReg.setOnClickListener(btnClickListener);

					initTitle(false, false, getResources().getString(R.string.msg_reg_title), ActLogin.this, "",0);
					iv_Backup.setOnClickListener(btnClickListener);
				} else {

					// A blank nickname is refused. A changed nickname must measure 4 to 22 by
					// Utils.calculateLength and contain only letters, digits and CJK ideographs,
					// and then message 21 saves it together with any typed passwords. An unchanged
					// nickname saves only when both new-password fields are filled and equal. With
					// no edits at all, the screen closes only if an avatar was uploaded.
					if (et_EditNiName.getText() == null || TextUtils.isEmpty(et_EditNiName.getText().toString().trim()) ) {
						Toast.makeText(getApplicationContext(), "昵称不能为空", Toast.LENGTH_LONG).show();
						return;
					} else {
						// m is always set here, since the blank case has already returned above;
						// the changed-nickname branch uses its result.
						Matcher m = null;
						if(!TextUtils.isEmpty(et_EditNiName.getText().toString().trim())) {
							Pattern p = Pattern.compile("^[A-Za-z0-9\\u4e00-\\u9fa5]+$");
							m = p.matcher(et_EditNiName.getText().toString());
							String s = et_EditNiName.getText().toString().charAt(0)+"";
						}
						if (!TextUtils.isEmpty(et_EditNiName.getText().toString().trim()) && !et_EditNiName.getText().toString().equals(appS.userName)) {
							// 修改了昵称
							Log.i("ActLogin et_EditNiName",et_EditNiName.getText().toString().getBytes().length + "---------------");
							if(Utils.calculateLength(et_EditNiName.getText().toString()) < 4){
								Toast.makeText(getApplicationContext(), "昵称长度不能小于4个字符", Toast.LENGTH_LONG).show();
								return;
							} else if (Utils.calculateLength(et_EditNiName.getText().toString()) > 22) {
								Toast.makeText(getApplicationContext(), "昵称长度不能大于22个字符", Toast.LENGTH_LONG).show();
								return;
							} else if(!m.matches()) {
								Toast.makeText(getApplicationContext(), "昵称只能由数字、字母、汉字组成，并且不能以数字开头",
										Toast.LENGTH_LONG).show();
								return;
							} else {
								if (appS.hasNetWork()) {
									mHandler.sendEmptyMessageDelayed(21, 500);
								} else {
									Toast.makeText(getApplicationContext(),"当前没有网络", Toast.LENGTH_LONG).show();
								}
							}
							return;
						}
						if (!TextUtils.isEmpty(et_EditnewPassword.getText().toString()) && !TextUtils.isEmpty(et_EditOnenewPassword.getText().toString()) && et_EditnewPassword.getText().toString().equals(et_EditOnenewPassword.getText().toString())) {
							if (appS.hasNetWork()) {
								mHandler.sendEmptyMessageDelayed(21, 500);
							} else {
								Toast.makeText(getApplicationContext(), "当前没有网络", Toast.LENGTH_LONG).show();
							}
							return;
						}
						// Two empty fields are equal and fall through to the avatar check. One
						// filled field, or two different ones, is refused.
						if (!et_EditnewPassword.getText().toString().equals(et_EditOnenewPassword.getText().toString())) {
							Toast.makeText(getApplicationContext(),	"两次密码输入不一致", Toast.LENGTH_LONG).show();
							return;
						}
						if (isModifyHead) {
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "还未编辑最新的用户信息噢", Toast.LENGTH_LONG).show();
							return ;
						}
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 调用login接口
	 */
	public class ThreadGetData extends Thread {
		/**
		 * Runs the blocking ChkLogin call with the typed account and password. A non-empty result
		 * posts message 2, whose setData applies it and hides loading, and records login events. A
		 * null or empty result shows a toast and hides loading.
		 */
		@Override
		public void run() {
			try {
				String userId = et_userId.getText().toString();
				String	 userPW = et_password.getText().toString();

				chkLogin = ChkLogin.getInstance(ActLogin.this, userId, userPW);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				if (chkLogin != null && chkLogin.size() != 0) {

					mHandler.sendEmptyMessage(2);
					// 统计
					Utils.SetEvent(ActLogin.this,getString(R.string.item_login_code));
					TCAgent.onEvent(ActLogin.this, "用户登录");
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "登录失败",Toast.LENGTH_LONG).show();
						}
					});
					mHandler.sendEmptyMessage(7);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 修改密码
	 */
	public class ThreadModPassword extends Thread {
		/**
		 * Sends the number, old password and new password to ModPassword once the two new entries
		 * match. Only a non-empty result posts message 12; an empty one posts nothing.
		 */
		@Override
		public void run() {

			String modPhoneNum = et_modPhoneNum.getText().toString();
			String oldPassword = et_oldPassword.getText().toString();
			String newPassword = et_newPassword.getText().toString();
			String OnenewPassword = et_OnenewPassword.getText().toString();

			if (newPassword.compareTo(OnenewPassword) != 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "两次输入的密码不一致，请重新输入", Toast.LENGTH_LONG).show();
					}
				});
				return;
			}

			modPassword = ModPassword.getInstance(ActLogin.this, modPhoneNum,oldPassword, newPassword);

			try {
				if (modPassword != null && modPassword.size() != 0) {
					mHandler.sendEmptyMessage(12);
				}
			} catch (Exception ex) {
				ex.printStackTrace();

			}
		}
	}

	/**
	 * 获取验证码
	 */
	public class ThreadGetVerifyCode extends Thread {

		@Override
		public void run() {
			// Requests a reset code for the entered number with type 1002; registration uses 1001.
			// Success posts 14 so setVerifyData can start the countdown. An empty result or an
			// exception passes btn_FindCodePw to setEnabledOnUiThread, and the finally block hides
			// loading on every path.
			mHandler.sendEmptyMessage(6);

			String PhoneNum = et_FindPhoneNum.getText().toString();
			smsVerifyCode = AddSmsVerifyCode.getInstance(ActLogin.this,PhoneNum, "", "1002");

			try {
				if (smsVerifyCode != null && smsVerifyCode.size() != 0) {
					mHandler.sendEmptyMessage(14);
					mHandler.sendEmptyMessage(7);
				} else {
					setEnabledOnUiThread(btn_FindCodePw);
					mHandler.sendEmptyMessage(7);
				}
			} catch (Exception ex) {
				setEnabledOnUiThread(btn_FindCodePw);
				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(7);
			}
		}
	}

	/**
	 * 重置密码
	 */
	public class ThreadGetPw extends Thread {

		@Override
		public void run() {
			// Sends the number, code and new password to ModPasswordByVerifyCode. A non-empty
			// result posts 15 for setFindPw; otherwise nothing is posted.
			String PhoneNum = et_FindPhoneNum.getText().toString();
			String Pass = etResetPassword.getText().toString();
			String code = et_FindCode.getText().toString();

			PasswordByVerifyCode = ModPasswordByVerifyCode.getInstance(
					ActLogin.this, PhoneNum, code, Pass);

			try {
				if (PasswordByVerifyCode != null && PasswordByVerifyCode.size() != 0) {
					mHandler.sendEmptyMessage(15);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 获取手机验证码
	 */
	public class ThreadGetRegVerifyCode extends Thread {

		@Override
		public void run() {
			// Registration code request with type 1001. Success posts 18 for setRegCode, and
			// failure passes btn_RegCode to setEnabledOnUiThread.
			mHandler.sendEmptyMessage(6);
			String PhoneNum = et_Reg_Num.getText().toString();
			smsVerifyCode = AddSmsVerifyCode.getInstance(ActLogin.this,
					PhoneNum, "", "1001");

			try {
				if (smsVerifyCode != null && smsVerifyCode.size() != 0) {
					mHandler.sendEmptyMessage(18);
					mHandler.sendEmptyMessage(7);
				} else {
					setEnabledOnUiThread(btn_RegCode);
					mHandler.sendEmptyMessage(7);
				}
			} catch (Exception ex) {
				setEnabledOnUiThread(btn_RegCode);
				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(7);
			}
		}
	}

	/**
	 * 注册
	 */
	public class ThreadGetReg extends Thread {

		@Override
		public void run() {
			// Registers with the typed number, code, password and the optional promo code. A
			// non-empty result posts 20 for setReg, and the finally block hides loading on every
			// path.
			String PhoneNum = et_Reg_Num.getText().toString();
			String code = et_Reg_Code.getText().toString();
			String password = etRegPassword.getText().toString();
			String suggestcode=met_suggestcode.getText().toString();
			mHandler.sendEmptyMessage(6);
			Customer = AddCustomer.getInstance(ActLogin.this, PhoneNum, code,password, suggestcode);

			try {
				if (Customer != null && Customer.size() != 0) {
					mHandler.sendEmptyMessage(20);
					mHandler.sendEmptyMessage(7);
				} else {
					mHandler.sendEmptyMessage(7);
				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(7);
			}
		}
	}

	/**
	 * 修改信息
	 */
	public class ThreadEditInfo extends Thread {

		@Override
		public void run() {
			// Before loading is shown, unequal new passwords are refused, and so is a new password
			// shorter than 6 characters. ModCustomer gets the nickname and all password fields at
			// once; an empty new password means the password does not change. Message 22 carries
			// the new password so the result step knows which case this was.
			String niName = et_EditNiName.getText().toString();
			
			String oldPassword = et_EditoldPassword.getText().toString();
			String newPassword = et_EditnewPassword.getText().toString();
			String OnenewPassword = et_EditOnenewPassword.getText().toString();

			if (newPassword.compareTo(OnenewPassword) != 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "两次输入的密码不一致，请重新输入", Toast.LENGTH_LONG).show();
					}
				});
				return;
			} else if (!TextUtils.isEmpty(newPassword)) {// 走重置密码的步骤
				if (newPassword.length() < 6) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "密码长度不能小于6位", Toast.LENGTH_LONG).show();
						}
					});
					return;
				}
			}

			mHandler.sendEmptyMessage(6);

			modCustomer = ModCustomer.getInstance(ActLogin.this, appS.userId, appS.customerId, niName, oldPassword, newPassword, "");

			try {
				if (modCustomer != null && modCustomer.size() != 0) {
					Message msg = Message.obtain();
					msg.obj = newPassword;
					msg.what = 22;
					mHandler.sendMessage(msg);
				}
				mHandler.sendEmptyMessage(7);
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(7);
			}
		}
	}

	/**
	 * 注册
	 */
	private void setReg() {
		// Runs on the main thread from message 20. On success the account is stored in preferences
		// and on the ActApplication fields, and app and appS are the same instance.
		// Comment-notification preferences are reset, and a dialog confirms. Its button broadcasts
		// the login to a fragment caller and closes the screen. A failed result shows the server
		// message.
		try {
			if (Customer != null && Customer.size() != 0) {
				ChkLoginItem item = Customer.get(0);
				if (item.getSuccess()) {
					Utils.SetEvent(ActLogin.this,getString(R.string.item_login_code));
					Utils.SetEvent(ActLogin.this,getString(R.string.item_reg_code));
					ActApplication app = (ActApplication) getApplicationContext();
					app.setPrefString("userId", item.getUserId());
					app.setPrefString("customerId", item.getCustomerid());
					// Name, ac0133, graden and attestation are saved here only when a user name
					// came back; ac0133 and graden are written again below in every case.
					if (!TextUtils.isEmpty(item.getUsername())) {
						app.setPrefString("userName", item.getUsername());
						appS.setPrefString("ac0133", item.getAc0133());
						appS.setPrefString("graden", item.getGraden());
						appS.setPrefString("attestation",
								item.getAttestation());
					}
					app.setPrefString("jifen", item.getPoint());
					app.setPrefBoolean("prefLogin", true);
					app.setPrefString("iconfile", item.getFileName());
					app.setPrefString("ispolice", item.getIspolice());
					app.setPrefString("isinoutmanger", item.getIsinoutmanger());
					appS.setPrefString("isreporter", item.getIsreporter());
					appS.setPrefString("currentData", "");
					appS.setPrefString("mcurrentData", "");
					appS.sFileName = item.getFileName();
					appS.bLogin = true;
					app.bLogin = true;
					app.customerId = item.getCustomerid();
					app.userId = item.getUserId();
					app.userName = item.getUsername();
					app.jifen = item.getPoint();
					app.ac0133 = item.getAc0133();
					// 登录成功后必须
					app.graden = item.getGraden();
					app.ac0132 = item.getAc0132();
					app.setPrefString("ac0132", item.getAc0132());
					app.setPrefString("graden", item.getGraden());
					app.setPrefString("ac0133", item.getAc0133());

					// 需要清空提示数据
					appS.setPrefString("currentData", "");
					appS.setPrefString("commentTime", "");
					appS.setPrefString("commentNewsId", "");
					appS.setPrefInt("commentCount", 0);

					appS.setPrefBoolean("qiandaoFlag", false);
					appS.ispolice = item.getIspolice();
					app.isinoutmanger = item.getIsinoutmanger();
					app.isreporter = item.getIsreporter();

					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage("注册成功");
					builder.setTitle("");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (isFragment) {
								// 提交成功发送广播
								Intent intTemp = new Intent();
								intTemp.setAction("com.eltevan.apps.zhhn.login.login");
								getApplicationContext().sendBroadcast(intTemp);
							}
							dialog.dismiss();
							finish();

						}
					});
					builder.create().show();

				} else {
					Toast.makeText(getApplicationContext(), item.getMessage(),Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Started by message 26. When logged in, it registers the push channel and push user id for
	 * the customer on a background thread, logs the outcome and closes the activity. When not
	 * logged in it does nothing.
	 */
	private class LogRegister extends AsyncTask<String, Integer, RegYunMSG> {
		@Override
		protected RegYunMSG doInBackground(String... params) {
			if (appS.bLogin) {
				Log.i("appS.channelId, appS.userPushId", appS.channelId
						+ appS.userPushId);
				RegYunMSG reg = RegYunMSG.getInstance(ActLogin.this,
						appS.customerId, appS.channelId, appS.userPushId);
				// 返回注册结果
				if (reg.isSuccess()) {
					// 推送数据已传递后台
					android.util.Log.i("tuisong", "推送传值调用后台成功");
				} else {
					// 推送数据未传递后台
					android.util.Log.i("tuisong", "推送传值调用后台失败");
				}

				ActLogin.this.finish();
			}

			return null;
		}

		@Override
		protected void onPostExecute(RegYunMSG result) {
			super.onPostExecute(result);
		}

	}

	/**
	 * Same steps as LogRegister, without the first log line.
	 */
	private class SearchSeeMarkAsync extends
			AsyncTask<String, Integer, RegYunMSG> {
		@Override
		protected RegYunMSG doInBackground(String... params) {
			if (appS.bLogin) {
				RegYunMSG reg = RegYunMSG.getInstance(ActLogin.this,
						appS.customerId, appS.channelId, appS.userPushId);
				// 返回注册结果
				if (reg.isSuccess()) {
					// 推送数据已传递后台
					android.util.Log.i("tuisong", "推送传值调用后台成功");
				} else {
					// 推送数据未传递后台
					android.util.Log.i("tuisong", "推送传值调用后台失败");
				}

				ActLogin.this.finish();
			}

			return null;
		}

		@Override
		protected void onPostExecute(RegYunMSG result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Unread counts filled by SearchSeeMarkThread and summed by message 51; each stays an empty
	 * string when its key is missing.
	 */
	private String ab0601 = "";
	private String ah2501 = "";
	private String AT = "";
	private String SX = "";
	private String picture= "";

	/**
	 * 调用searchSeeMark接口
	 */
	private class SearchSeeMarkThread extends Thread {
		/**
		 * Posts customerid to searchSeeMark and reads the first object of the JSON array in
		 * result.root. Message 51 follows every successful response, even a null or unparsable
		 * one, and closes the screen. A request error or no network only shows a toast, and the
		 * screen stays open.
		 */
		@Override
		public void run() {
			super.run();

			if (appS.hasNetWork()) {
				RequestParams params = new RequestParams();
				params.put("customerid", appS.customerId);

				VolleyRequest.post(ActLogin.this,
						String.format("http://server.example:8686/zhhn/%s.action","searchSeeMark"),
						Root.class, params, new RequestJsonListener<Root>() {
							@Override
							public void requestSuccess(Root result) {

								if (null != result) {
									String root = result.root;

									try {
										JSONArray ja = new JSONArray(root);
										if (ja.length() > 0) {
											// Values are cast to String, so a numeric JSON value
											// throws ClassCastException. The catch below absorbs
											// it, and the earlier values are kept.
											org.json.JSONObject jobject = (org.json.JSONObject) ja.get(0);

											if (jobject.has("ab0601")) {
												ab0601 = (String) jobject.get("ab0601");
											}

											if (jobject.has("ah2501")) {
												ah2501 = (String) jobject.get("ah2501");
											}

											if (jobject.has("AT")) {
												AT = (String) jobject.get("AT");
											}

											if (jobject.has("SX")) {
												SX = (String) jobject.get("SX");
											}
											
											if (jobject.has("picture")) {
												picture = (String) jobject.get("picture");
											}
		
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								mHandler.sendEmptyMessage(51);
							}

							@Override
							public void requestError(VolleyError e) {
								Utils.ShowToast(getApplicationContext(),"服务器繁忙，请稍后再试");
							}
						});

			} else {
				Utils.ShowToast(getApplicationContext(), "当前网络不流畅，请检查网络");
			}
		}
	}

	/**
	 * 退出登录
	 */
	public class ThreadUnReg extends Thread {
		@Override
		public void run() {
			// Takes the customer id from preferences when the field is empty, and skips the push
			// unregister when both are empty. The logout broadcast and the mine fragment reset
			// then run on the main thread.
			if (TextUtils.isEmpty(appS.customerId)) {
				appS.customerId = appS.getPrefString("customerId");
			}

			if (!TextUtils.isEmpty(appS.customerId)) {
				// 注销推送
				Log.i("UnRegYunMSG", "appS.customerId:" + appS.customerId
						+ "PREF_CHANNELID:"
						+ appS.getPrefString("channelId")
						+ "PREF_PUSH_USER_ID:"
						+ appS.getPrefString("userPushId"));
				unRegYun = UnRegYunMSG.getInstance(mContext, appS.customerId,appS.getPrefString("channelId"),appS.getPrefString("userPushId"));
			}
			
			try {
				ActLogin.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 退出登录广播
						Intent intTemp = new Intent();
						intTemp.setAction("com.eltevan.apps.zhhn.login.logout");
						sendBroadcast(intTemp);
						
						// 注销时，清空个人信息
						if (ActivityBox.ActMineFragment != null) {
							ActivityBox.ActMineFragment.upDateUnLogin();
						}

					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Sends the third-party identity to ChkLoginByOther; a non-null result becomes the login. Its
	 * fields go into preferences and ActApplication, the server avatar or else the third-party
	 * picture becomes the icon, and the points and news-classification tasks run. Without a phone
	 * number the user goes to ActBundleOtherLogin; otherwise the screen ends according to sType.
	 * Nothing is sent when there is no network.
	 */
	private class ThreadChkLoginByOther extends Thread {

		@Override
		public void run() {

			if (ActApplication.getInstance().hasNetWork()) {
				RequestParams params = new RequestParams();
				
				// 第三方类型 微信:30001 QQ:30002 微博:30003
				params.put("compid", compid);
				params.put("uuid", uuid);
				params.put("username", otherusername);

				VolleyRequest.post(mContext,
						String.format("http://server.example:8686/zhhn/%s.action",
								"ChkLoginByOther"),
						LoginByOtherUser.class, params,
						new RequestJsonListener<LoginByOtherUser>() {
							@Override
							public void requestSuccess(LoginByOtherUser result) {

								mHandler.sendEmptyMessage(7);

								if (result == null) {
									// 异常
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(ActLogin.this,
													"服务器异常,请稍后再试", Toast.LENGTH_LONG).show();
										}
									});

								} else {

									userInfoLogin = result;

									// Signing in as an account other than the current one clears
									// currentData.
									if (!result.userId
											.equals(appS.userId)
											&& !TextUtils
													.isEmpty(appS.userId)) {
										appS.setPrefString(
												"currentData", "");
									}

									appS.setPrefString("userId",
											result.userId);
									appS.setPrefString("customerId",
											result.customerid);
									appS.setPrefString("userName",
											result.username);
									appS.setPrefString("jifen",
											result.ac0125);
									appS.setPrefBoolean("prefLogin",
											true);
									appS.setPrefString(
											"attestation",
											result.attestation);

									// With no server avatar, the third-party picture is used, and
									// message 40 later downloads it and uploads it as the avatar.
									if (!TextUtils.isEmpty(result.fileName)) {
										appS.setPrefString("iconfile",
												result.fileName);
										appS.sFileName = result.fileName;
										
									} else {
										// 没有头像时使用第三方头像
										if (!TextUtils.isEmpty(headimgurl)) {
											appS.setPrefString("iconfile",
													headimgurl);
											appS.sFileName = headimgurl;
											
											handler.sendEmptyMessageDelayed(40, 500);
										}
									}

									appS.setPrefString(
											"ispolice",
											result.ispolice);
									appS.sIconFileName = appS
											.getPrefString("sIconFileName");
									appS.setPrefString(
											"isinoutmanger",
											result.isinoutmanger);
									appS.setPrefString(
											"isreporter",
											result.isreporter);
									appS.setPrefString("currentData",
											"");
									// 登录成功后必须
									appS.bLogin = true;
									appS.customerId = result.customerid;
									appS.ac0132 = result.ac0132;
									appS.userId = result.userId;
									appS.userName = result.username;
									appS.jifen = result.ac0125;

									appS.setPrefString("ac0132",
											result.ac0132);
									appS.setPrefString("graden",
											result.graden);
									appS.setPrefString("ac0133",
											result.ac0133);

									// isclock 0 clears qiandaoFlag; any other value, null
									// included, sets it.
									if ("0".equals(result.isclock)) {
										appS.setPrefBoolean(
												"qiandaoFlag", false);
									} else {
										appS.setPrefBoolean(
												"qiandaoFlag", true);
									}

									// 统计
									MobclickAgent.onProfileSignIn(appS.userId);
									Utils.SetEvent(ActLogin.this, "login");

									appS.isinoutmanger = result.isinoutmanger;
									appS.isreporter = result.isreporter;

									// An empty telephone sends the user to bind a phone number
									// first, and the answer comes back as request code 122.
									if (TextUtils.isEmpty(result.telephone)) {
										// 未绑定手机号时跳转到绑定手机号页面
										Intent intent = new Intent(ActLogin.this, ActBundleOtherLogin.class);
										startActivityForResult(intent, 122);
									} else {

										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												String userinfo = JSON.toJSON(userInfoLogin).toString();
												 if (!TextUtils.isEmpty(userinfo)) {
														appS.setPrefString("myuserinfo", userinfo);
												}
												if ("1".equals(strType) || "1000".equals(strType)) {// 融媒体
													if (ActivityBox.ActMineFragment != null) {
														ActivityBox.ActMineFragment.updateLogin();
													}
													finish();
												} else if ("2".equals(strType)) {
													Intent intent = new Intent(ActLogin.this,
															ActNewsDetail.class);
													setResult(RESULT_OK, intent);
													appS.bFirst = true;
												} else {
														if (ActivityBox.ActMineFragment != null) {
															ActivityBox.ActMineFragment.updateLogin();
														}
														finish();
												}
											}
										});
										
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(ActLogin.this, "数据同步成功", Toast.LENGTH_SHORT).show();
											}
										});
										
									}
									Utils.SetEvent(
											ActLogin.this,
											getString(R.string.item_login_code));

									new SearchMyParaTask(ActLogin.this, appS).execute();
									// An empty customerid skips NewsConstants.GetNewsClassifyTask
									// and shows a login-failure toast.
									if (!TextUtils
											.isEmpty(result.customerid)) {
										// 分类获取
										NewsConstants.GetNewsClassifyTask(ActLogin.this,
												result.customerid,
												new NewsConstants.GetDataCallBack() {

													@Override
													public void onSuccess(
															int total,
															List<?> list,
															List<?> otherList) {

													}

													@Override
													public void onError() {

													}

													@Override
													public void onNoNetWork() {

													}
												});
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(ActLogin.this, "登陆失败", Toast.LENGTH_LONG).show();
											}
										});
									}
								}
							}

							@Override
							public void requestError(VolleyError e) {
								mHandler.sendEmptyMessage(7);
							}
						});
			}

			super.run();
		}
	}


	/**
	 * 注册验证码结果处理
	 */
	private void setRegCode() {
		// Applies the registration-code result on the main thread. On success ThReg posts a UI
		// update every second. While iii is above zero the button shows the remaining seconds. At
		// zero the runnable sets bThread, enables the button and restores its label. Failure
		// enables the button and shows the server message.
		try {
			if (smsVerifyCode != null && smsVerifyCode.size() != 0) {
				AddLogHistory item = smsVerifyCode.get(0);
				if (item.getSuccess()) {
					btn_RegCode.setEnabled(false);
					// 做一个倒计时
					ThReg = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								while (true) {
									ActLogin.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (iii > 0) {
												// The runnable is posted rather than run inline, so
												// the worker may only see bThread on its next pass.
												// This guard keeps that late runnable from writing
												// countdown text over the restored label.
												if (!bThread)
													btn_RegCode
															.setText(String
																	.format(getResources()
																			.getString(R.string.msg_time),
																			Integer.toString(iii)));
												btn_RegCode
														.setBackgroundResource(0);
												btn_RegCode
														.setBackgroundResource(R.drawable.yuanjiao_blue_bkbg);
											} else {
												bThread = true;
												iii = 90;
												btn_RegCode.setEnabled(true);
												btn_RegCode
														.setText(getResources()
																.getString(R.string.item_get_code));
												btn_RegCode
														.setBackgroundResource(0);
												btn_RegCode
														.setBackgroundResource(R.drawable.yuanjiao_blue_bkbg);
											}

											iii--;
										}

									});
									if (bThread) {
										iii = 90;
										return;
									}
									Thread.sleep(1000);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

					});
					ThReg.start();

					Toast.makeText(getApplicationContext(), item.getMessage(),Toast.LENGTH_LONG).show();
				} else {
					btn_RegCode.setEnabled(true);
					Toast.makeText(getApplicationContext(), item.getMessage(),Toast.LENGTH_LONG).show();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 重置密码结果处理
	 */
	private void setFindPw() {
		// Shows the server's reset message and closes the screen when the reset worked. It runs on
		// the main thread from message 15, so runOnUiThread runs its runnable at once.
		try {
			if (PasswordByVerifyCode != null
					&& PasswordByVerifyCode.size() != 0) {
				final AddLogHistory item = PasswordByVerifyCode.get(0);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								item.getMessage(), Toast.LENGTH_LONG).show();
					}
				});

				if (item.getSuccess()) {
					ActLogin.this.finish();
					return;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 找回密码验证码结果处理
	 */
	private void setVerifyData() {
		// Same countdown as setRegCode, for btn_FindCodePw. The loop here also tests bThread
		// before it posts, and iii drops only inside the counting branch, so the reset value stays
		// 90. A failed result enables the button and shows the server message.
		try {
			if (smsVerifyCode != null && smsVerifyCode.size() != 0) {
				final AddLogHistory item = smsVerifyCode.get(0);

				if (item.getSuccess()) {
					btn_FindCodePw.setEnabled(false);
					// 做一个倒计时
					ThPage = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								while (true && !bThread) {
									ActLogin.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (iii > 0) {
												btn_FindCodePw
														.setText(String
																.format(getResources()
																		.getString(R.string.msg_time),
																		Integer.toString(iii)));
												btn_FindCodePw
														.setBackgroundResource(0);
												btn_FindCodePw
														.setBackgroundResource(R.drawable.yuanjiao_blue_bkbg);
												iii--;
											} else {
												bThread = true;
												iii = 90;
												btn_FindCodePw
														.setEnabled(true);
												btn_FindCodePw
														.setText(getResources()
																.getString(R.string.item_get_code));
												btn_FindCodePw
														.setBackgroundResource(0);
												btn_FindCodePw
														.setBackgroundResource(R.drawable.yuanjiao_blue_bkbg);
											}

										}
									});
									if (bThread) {
										iii = 90;
										return;
									}

									Thread.sleep(1000);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

					});

					ThPage.start();
					Toast.makeText(getApplicationContext(), item.getMessage(),Toast.LENGTH_LONG).show();
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							btn_FindCodePw.setEnabled(true);
							Toast.makeText(getApplicationContext(),
									item.getMessage(), Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 修改密码结果处理
	 */
	private void setModData() {
		// Shows the server message for the password change and closes the screen when it worked.
		try {
			if (modPassword != null && modPassword.size() != 0) {
				AddLogHistory item = modPassword.get(0);

				if (item.getSuccess()) {
					Toast.makeText(getApplicationContext(), item.getMessage(),Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), item.getMessage(),Toast.LENGTH_LONG).show();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 登录结果处理
	 */
	private void setData() {
		// Applies a login result on the main thread, saving the whole result as myuserinfo first,
		// even for a failure. On success the account is stored only after
		// NewsConstants.GetNewsClassifyTask reports success; its error and no-network callbacks
		// just hide loading, and the user is then not marked as logged in. A failed login shows
		// the server message.
		try {
			if (chkLogin != null && chkLogin.size() != 0) {
				final ChkLoginItem item = chkLogin.get(0);

				if (item != null) {
					String userinfo = JSON.toJSON(item).toString();
					if (!TextUtils.isEmpty(userinfo)) {
						appS.setPrefString("myuserinfo", userinfo);
					}
				}

				if (item.getSuccess()) {
					NewsConstants.GetNewsClassifyTask(ActLogin.this,
							item.getCustomerid(), new NewsConstants.GetDataCallBack() {
								@Override
								public void onSuccess(int total, List<?> list,	List<?> otherList) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											
											ActApplication app = (ActApplication) getApplicationContext();
											// phonenum holds the previous login's user id, so
											// logging in with a different one clears currentData.
											if (!item.getUserId().equals(appS.getPrefString("phonenum"))	&& !TextUtils.isEmpty(appS.getPrefString("phonenum"))) {
												appS.setPrefString("currentData","");
											}

											app.setPrefString("phonenum", item.getUserId());
											app.setPrefString("userId", item.getUserId());
											app.setPrefString("customerId",item.getCustomerid());
											if (!TextUtils.isEmpty(item.getUsername())) {
												app.setPrefString("userName",item.getUsername());
												appS.setPrefString("ac0133",item.getAc0133());
												appS.setPrefString("graden",item.getGraden());
												appS.setPrefString("attestation",item.getAttestation());
											}

											app.setPrefString("jifen",item.getPoint());
											app.setPrefBoolean("prefLogin",	true);

											app.setPrefString("iconfile",item.getFileName());
											app.setPrefString("ispolice",item.getIspolice());
											appS.sIconFileName = appS.getPrefString("sIconFileName");
											app.setPrefString("isinoutmanger",item.getIsinoutmanger());
											appS.setPrefString("isreporter",item.getIsreporter());

											appS.sFileName = item.getFileName();

											// data
											appS.bLogin = true;
											app.bLogin = true;
											app.customerId = item.getCustomerid();
											app.userId = item.getUserId();
											app.userName = item.getUsername();
											app.jifen = item.getPoint();
											app.ac0133 = item.getAc0133();
											app.ac0132 = item.getAc0132();
											app.graden = item.getGraden();

											app.setPrefString("ac0132",item.getAc0132());
											app.setPrefString("graden",item.getGraden());
											app.setPrefString("ac0133",item.getAc0133());

											// isclock 0 clears qiandaoFlag; any other value sets
											// it.
											if ("0".equals(item.getIsclock())) {
												appS.setPrefBoolean("qiandaoFlag",false);
											} else {
												appS.setPrefBoolean("qiandaoFlag",true);
											}

											item.getIsclock();

											// 统计
											MobclickAgent.onProfileSignIn(app.userId);
											Utils.SetEvent(ActLogin.this,"login");

											appS.ispolice = item.getIspolice();
											app.isinoutmanger = item.getIsinoutmanger();
											app.isreporter = item.getIsreporter();

											runOnUiThread(new Runnable() {
												@Override
												public void run() {

													// For sType 1 or 1000 the screen waits for
													// SearchSeeMarkThread, whose message 51 closes it.
													// sType 2 sets the result and stays open. Other
													// callers close at once, and a fragment caller also
													// gets a login broadcast.
													if ("1".equals(strType) || "1000".equals(strType)) {
														if (isFragment) {
															// 提交成功发送广播
															Intent intTemp = new Intent();
															intTemp.setAction("com.eltevan.apps.zhhn.login.login");
															getApplicationContext().sendBroadcast(intTemp);
														}
														new SearchSeeMarkThread().start();
													} else if ("2".equals(strType)) {
														Intent intent = new Intent(ActLogin.this,ActNewsDetail.class);
														setResult(RESULT_OK,intent);
														appS.bFirst = true;
													} else {
														if (isFragment) {
															// 如果是来自于fragment,则发送登录广播
															Intent intTemp = new Intent();
															intTemp.setAction("com.eltevan.apps.zhhn.login.login");
															sendBroadcast(intTemp);
														}
														finish();
													}

												}
											});

											appS.setPrefString("commentTime", "");
											appS.setPrefString("commentNewsId", "");
											appS.setPrefInt("commentCount", 0);

											Toast.makeText(ActLogin.this, "数据同步成功", Toast.LENGTH_SHORT).show();
											
											if (ActivityBox.ActMineFragment != null) {
												ActivityBox.ActMineFragment.updateLogin();
											}
											
											mHandler.sendEmptyMessage(7);
											
										}
									});

								}

								@Override
								public void onError() {
									mHandler.sendEmptyMessage(7);
								}

								@Override
								public void onNoNetWork() {
									mHandler.sendEmptyMessage(7);
								}
							});

				} else {
					Toast.makeText(getApplicationContext(), item.getMessage(),Toast.LENGTH_LONG).show();
					mHandler.sendEmptyMessage(7);
				}
			}

		} catch (Exception ex) {
			mHandler.sendEmptyMessage(7);
			ex.printStackTrace();
		}
	}

	/**
	 * 修改信息结果处理
	 * 
	 * @param isExit
	 */
	private void setEditData(boolean isExit) {
		// Runs from message 22 after ThreadEditInfo. On success the typed nickname, when not
		// empty, becomes appS.userName and its preference. The caller then gets RESULT_OK with an
		// ActMainActivity intent and the screen closes. Otherwise the server message is shown.
		if (modCustomer != null && modCustomer.size() != 0) {
			final AddLogHistory item = modCustomer.get(0);
			if (item.getSuccess()) {
				if (!TextUtils.isEmpty(et_EditNiName.getText().toString())) {
					appS.userName = et_EditNiName.getText().toString();
				}
				appS.setPrefString("userName", appS.userName);
			
				Toast.makeText(getApplicationContext(), item.getMessage(),Toast.LENGTH_LONG).show();
				
				Intent intentser = new Intent(ActLogin.this, ActMainActivity.class);
				setResult(RESULT_OK, intentser);
				
				this.finish();
			} else {
				Toast.makeText(getApplicationContext(), item.getMessage(),Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Downloads the picture at headimgurl into the fixed cache file aa.jpge and decodes it into
	 * the bitmap field. It then posts handler message 79, which sends the bitmap through mHandler
	 * code 33 to ImageUploader. Non-200 responses and exceptions post nothing.
	 */
	private class ImageDownloadWebLink extends Thread {
		@Override
		public void run() {
			try {
				URL url = new URL(headimgurl);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				if (conn.getResponseCode() == 200) {
					InputStream inStream = conn.getInputStream();
					// 获取二进制流
					byte[] Imagebyte = readStream(inStream);
					FileOutputStream outStream = new FileOutputStream(
							new File(getCacheDir(), "aa" + ".jpge"));
					outStream.write(Imagebyte);
					outStream.close();
					// 显示图片
					FileInputStream fis = new FileInputStream(new File(
							getCacheDir(), "aa" + ".jpge"));

					if (fis != null) {
						bitmap = BitmapFactory.decodeStream(fis);// 生成位图
						fis.close();

						handler.sendEmptyMessage(79);

					}

				}

				conn.disconnect();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
