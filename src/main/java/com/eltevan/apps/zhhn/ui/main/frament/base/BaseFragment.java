/*
 * Keeps login and user fields in sync between the shared application object and its preference
 * store, and fixes the order in which subclasses build their views. onCreate caches the host
 * activity, an inflater and the ActApplication cast of the application context. onResume copies
 * stored values into that object, and onSaveInstanceState writes them back. onCreateView calls
 * setContentView, initView, bindData and setOnClickListener in that order and returns rootView.
 * showLoading and hideLoading share one progress dialog held in a field.
 */
package com.eltevan.apps.zhhn.ui.main.frament.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.widget.CustomProgressDialog;

/**
 * @ClassName: BaseFragment
 * @Description: Fragment基类
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Shared application object that holds the user fields; it is assigned only in onCreate.
	 */
	public ActApplication appS;
	/**
	 * 父容器 Activity
	 */
	public Activity mActivity;
	/**
	 * 布局装载器对象
	 */
	public LayoutInflater mInflater;
	/**
	 * 根视图
	 */
	public View rootView;

	/**
	 * Subclasses can read this flag after the view is torn down; nothing here sets it back to
	 * false.
	 */
	public boolean isDestroyView=false;

	@Override
	public void onResume() {
		// Any exception from the preference reads is printed and swallowed, so super.onResume
		// still runs.
		try {
			// Each string field is replaced only when its stored value is non-empty, so an empty
			// or absent preference keeps whatever the application object already holds;
			// TextUtils.isEmpty already treats null as empty.
			if (!TextUtils.isEmpty(appS.getPrefString("sIconFileName"))
					&& appS.getPrefString("sIconFileName") != null){
				appS.sIconFileName = appS.getPrefString("sIconFileName");
			}

			if (!TextUtils.isEmpty(appS.getPrefString("iconfile"))
					&& appS.getPrefString("iconfile") != null){
				appS.sFileName = appS.getPrefString("iconfile");
			}

			// Unlike the string fields, the login flag is always overwritten, even with false.
			appS.bLogin  = appS.getPrefBoolean("prefLogin");

			if (!TextUtils.isEmpty(appS.getPrefString("userId")) && appS.getPrefString("userId") != null)
				appS.userId = appS.getPrefString("userId");
			if (!TextUtils.isEmpty(appS.getPrefString("customerId")) && appS.getPrefString("customerId") != null)
				appS.customerId = appS.getPrefString("customerId");
			if (!TextUtils.isEmpty(appS.getPrefString("jifen")) && appS.getPrefString("jifen") != null)
				appS.jifen = appS.getPrefString("jifen");
			if (!TextUtils.isEmpty(appS.getPrefString("userName")) && appS.getPrefString("userName") != null)
				appS.userName = appS.getPrefString("userName");
			if (!TextUtils.isEmpty(appS.getPrefString("userPushId")) && appS.getPrefString("userPushId") != null)
				appS.userPushId = appS.getPrefString("userPushId");
			if (!TextUtils.isEmpty(appS.getPrefString("channelId")) && appS.getPrefString("channelId") != null)
				appS.channelId = appS.getPrefString("channelId");
		}catch (Exception ex){
			ex.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mInflater = LayoutInflater.from(mActivity);
		// onResume and onSaveInstanceState both use appS, so they rely on onCreate having run with
		// an attached activity.
		appS = (ActApplication)getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setContentView must assign rootView before initView looks up controls in it; otherwise
		// this method returns null.
		setContentView(container);
		initView();
		bindData();
		setOnClickListener();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		isDestroyView=true;

		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// For each of these keys, an empty in-memory value causes the stored value to be written
		// back unchanged, so saving never clears the preference.
		if (!TextUtils.isEmpty(appS.sFileName))
			appS.setPrefString("iconfile",appS.sFileName);
		else
			appS.setPrefString("iconfile",appS.getPrefString("iconfile"));

		// The login flag is saved as is, including false.
		appS.setPrefBoolean("prefLogin",appS.bLogin);

		if (appS.getPrefString("isbundle") != null
				&& !TextUtils.isEmpty(appS.getPrefString("isbundle")))
			appS.setPrefString("isbundle",appS.getPrefString("isbundle"));
		Log.i("isbundle", appS.getPrefString("isbundle"));

		// userId is persisted under the key "phonenum".
		if (!TextUtils.isEmpty(appS.userId))
			appS.setPrefString("phonenum",appS.userId);
		else
			appS.setPrefString("phonenum",appS.getPrefString("phonenum"));

		if (!TextUtils.isEmpty(appS.customerId))
			appS.setPrefString("customerId",appS.customerId);
		else
			appS.setPrefString("customerId",appS.getPrefString("customerId"));

		if (!TextUtils.isEmpty(appS.userName))
			appS.setPrefString("userName",appS.userName);
		else
			appS.setPrefString("userName",appS.getPrefString("userName"));

		// bPushShow is reset to false on every save.
		appS.setPrefBoolean("bPushShow",false);
		// Push and channel ids are saved only when they are non-empty and differ from "000000";
		// otherwise the stored preference is left untouched.
		if (!TextUtils.isEmpty(appS.userPushId) && !"000000".equals(appS.userPushId))
			appS.setPrefString("userPushId",appS.userPushId);
		if (!TextUtils.isEmpty(appS.channelId) && !"000000".equals(appS.channelId))
			appS.setPrefString("channelId",appS.channelId);

		// appid is written under the key "app_Id", and only when it is non-empty.
		if(!TextUtils.isEmpty(appS.appid))
			appS.setPrefString("app_Id",appS.appid);
		super.onSaveInstanceState(outState);
	}
	/**
	 * 设置根布局资源，setContentView()
	 *
	 * @param container
	 *            容器
	 */
	public abstract void setContentView(ViewGroup container);

	/**
	 * 初始化控件
	 */
	public abstract void initView();

	/**
	 * 为控件绑定数据
	 */
	public abstract void bindData();

	/**
	 * 设置监听事件，setListener()
	 */
	public void setOnClickListener() {
	};

	  public String getNewUrl(String url){
		  return "";
	  }
      /**
       * Each showLoading call replaces this dialog with a new instance, and hideLoading acts on
       * whichever dialog was created last.
       */
      private CustomProgressDialog dialog;
	  public  void showLoading(Context context ,String msg){
		  dialog =new CustomProgressDialog();
		  if(dialog!=null)
			  dialog.showProgressDialog(context, msg);
	  }

	  public void hideLoading(){
		 if(dialog!=null){
			 dialog.hideProgressDialog();
			 // Clearing the field makes a second hideLoading call do nothing.
			 dialog = null;
		 }
	  }
}
