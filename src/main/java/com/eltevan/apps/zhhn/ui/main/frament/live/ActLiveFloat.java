/*
 * Shows a full-screen popup menu of Subappitem entries. For the entry whose title matches the
 * main_sub_tuiliuliving string, it checks login and then asks the server for the user's
 * live-streaming status. showPopupWindow inflates the layout, wires the close button and list
 * clicks, then shows the popup below the given anchor view. A click from a logged-in user posts
 * message 49 to mHandler, which starts ThreadGetCollectIsLogin. That thread posts the customer id
 * to the ChkLoginget action and, based on the success flag and state code, opens the collect
 * screen, opens the apply screen or shows a pending-review dialog.
 */
package com.eltevan.apps.zhhn.ui.main.frament.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ctrl.SubListView;
import com.eltevan.apps.zhhn.entry.Subappitem;
import com.eltevan.apps.zhhn.live.ActApplyLivingConfirm;
import com.eltevan.apps.zhhn.live.ActLivngCollectMain;
import com.eltevan.apps.zhhn.qmtjz.utils.CustomDialog;
import com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.utils.Utils;

import java.util.ArrayList;

public class ActLiveFloat {
	/**
	 * The list shown by the adapter; it is set on each showPopupWindow call and read by getView
	 * and by item clicks.
	 */
	ArrayList<Subappitem> item = null;
	Context mContext = null;
    SubListView listView = null;

	/**
	 * Set to null after the close button or a handled click dismisses the popup.
	 */
	PopupWindow popupWindow;
	View layout;
	public ActLiveFloat(Context context) {
		mContext = context;
	}

	/**
	 * Every call inflates a fresh layout and builds a new popup, replacing the references held
	 * from any earlier call.
	 */
	public void showPopupWindow(final ArrayList<Subappitem> item,View parent){
		this.item = item;
		layout = LayoutInflater.from(mContext).inflate(
				R.layout.act_news_float, null);

		listView = (SubListView) layout.findViewById(R.id.act_news_type_list);

		ImageButton imgBtn = (ImageButton) layout.findViewById(R.id.float_cs_ico);
		imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});



		// 给listView添加点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position indexes item directly, because the adapter serves this same list.
				Subappitem subItem = item.get(position);

				// Only this entry is acted on; tapping any other entry shows the upgrade toast.
				if(subItem.getAa0201().equals(mContext.getString(R.string.main_sub_tuiliuliving))){
					// Login state comes from the stored "prefLogin" preference through the
					// application singleton.
					boolean bLoged=ActApplication.getInstance().getPrefBoolean("prefLogin");
					if(!bLoged) {
						mContext.startActivity(new Intent(mContext, ActLogin.class));
					}else {


					    // The status check is not run here; it is handed to mHandler as message
					    // 49, which starts the network thread.
					    mHandler.sendEmptyMessage(49);
						if (popupWindow != null) {
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
				}else{
					Utils.ShowToast(mContext,"版本升级才能使用的新功能!快去个人中心检测升级吧!");
				}

			}
		});


		listView.setAdapter(new NewsFloatAdapter());

		/**
		 * 将显示widget的popWindow投放于指定的View控件之上
		 */
		popupWindow = new PopupWindow(mContext);
		popupWindow.setAnimationStyle(R.anim.slide_bottom_in);
		// On older platform versions, a popup closes on an outside touch only when a background
		// drawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
 		// 设置宽度
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置高度
		popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置点击弹窗外隐藏自身
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);

		// From API 24 onward, the popup is placed just under the anchor with showAtLocation;
		// earlier versions use showAsDropDown.
		if (Build.VERSION.SDK_INT >= 24) {
			int yoff=0;
			int[] location = new int[2];
			parent.getLocationInWindow(location);

			if (Build.VERSION.SDK_INT ==25 ){
				WindowManager wm = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
				int screenHeight = wm.getDefaultDisplay().getHeight();
				 yoff = (int) parent.getY();
				// Example: screen height 1920, anchor window y 200, anchor height 100 and getY 50
				// give a popup height of 1920-200-100-50 = 1570, shown at y = 200+100+50 = 350.
				popupWindow.setHeight(screenHeight - location[1] - parent.getHeight() - yoff);
			}
			// x uses the anchor's position inside its parent, while y uses window coordinates plus
			// the anchor height plus yoff, which stays 0 except on API 25.
			int xoff = (int) parent.getX();
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, xoff,
					location[1] + parent.getHeight() + yoff);
		} else {
			popupWindow.showAsDropDown(parent,0,0);
		}
	}


	/**
	 * Bound to the looper of the thread that constructs ActLiveFloat; only what 49 triggers any
	 * action.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

				case 49:
					ThreadGetCollectIsLogin threadcollectislogin = new ThreadGetCollectIsLogin();
					threadcollectislogin.start();
					break;
				default:
					break;
			}

		}
	};
	/**
	 * Shows one row per Subappitem, with an icon and a title.
	 */
	private class NewsFloatAdapter  extends BaseAdapter {



		@Override
		public int getCount() {
			return item.size();
		}

		@Override
		public Object getItem(int position) {
			return item.get(position);
		}

		@Override
		public long getItemId(int position) {
			return  position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
		// A recycled row is reused as is; a new row is inflated only when none is passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.act_news_float_item, null);
		}
		ImageView imageIco = BaseViewHolder
				.get(convertView, R.id.float_news_ico);
			TextView tvTitle = BaseViewHolder.get(convertView, R.id.float_news_title);
			if(item!=null) {

				// An empty image URL loads the default icon directly; otherwise the default icon
				// serves as both placeholder and error image.
				if(!TextUtils.isEmpty(item.get(position).getaa0208())) {
					Glide.with(mContext).load(item.get(position).getaa0208())
							.placeholder(R.drawable.act_service_defalt_ico)
							.error(R.drawable.act_service_defalt_ico).into(imageIco);
				} else {
					Glide.with(mContext).load(R.drawable.act_service_defalt_ico).into(imageIco);
				}
                tvTitle.setText(item.get(position).getAa0202());
			}
			// The icon is fixed at 35dp square with an 18dp left margin, so its right edge sits at
			// 53dp; the title's 65dp left margin leaves a 12dp gap after it.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ScreenUtils.dp2px(mContext, 35.0F), ScreenUtils.dp2px(mContext, 35.0F));
			params.setMargins(ScreenUtils.dp2px(mContext, 18.0F),
					ScreenUtils.dp2px(mContext, 10.0F), 0,
					ScreenUtils.dp2px(mContext, 10.0F));
			imageIco.setLayoutParams(params);
			RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(mContext, 30.0F));
			paramsTitle.setMargins(ScreenUtils.dp2px(mContext, 65.0F),
					ScreenUtils.dp2px(mContext, 9.0F), 0, 0);
			tvTitle.setLayoutParams(paramsTitle);
			return convertView;
		}
	}


	/**
	 * Runs the server status check off the thread that posted message 49.
	 */
	private class ThreadGetCollectIsLogin extends Thread {

		@Override
		public void run() {

			// Without a network connection, nothing is requested and no message is sent.
			if(ActApplication.getInstance().hasNetWork()) {
				RequestParams params = new RequestParams();
				// customerId is read from the application object reached through the context.
				params.put("customerid",((ActApplication) mContext.getApplicationContext()).customerId);
				VolleyRequest.post(mContext,
						String.format("http://api.example:8686/app/%s.action","ChkLoginget"),
						Root.class,
						params, new RequestJsonListener<Root>() {
							@Override
							public void requestSuccess(Root result) {
								if (result != null) {
									String success = result.success;
									String msg = result.msg;
									String state = result.state;
									// Boolean.parseBoolean returns true only for "true", ignoring
									// case; null or any other text counts as failure.
									boolean succe = Boolean.parseBoolean(success);
									if (succe) {
										// On success, only state 1001 opens the collect screen;
										// every success branch also sends message 7.
										if("1001".equals(state)) {
											mContext.startActivity(new Intent(mContext,ActLivngCollectMain.class));
										}
										mHandler.sendEmptyMessage(7);
									} else {
										mHandler.sendEmptyMessage(7);
										// On failure, an empty state opens the apply screen and
										// state 1002 shows the pending-review dialog; any other
										// state shows nothing.
										if(TextUtils.isEmpty(state)) {
											mContext.startActivity(new Intent(mContext,ActApplyLivingConfirm.class));
										}else if("1002".equals(state)){
											//后台正在审核中
											CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
											builder.setMessage("后台正在审核中,请耐心等待");
											builder.setTitle("");
											builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}});
											builder.create().show();
										}
									}
								}
							}

							@Override
							public void requestError(VolleyError e) {
								// A request error sends message 7 and shows a long toast asking
								// the user to retry later.
								mHandler.sendEmptyMessage(7);
								Toast.makeText(mContext,"服务器繁忙，请稍后再试", Toast.LENGTH_LONG)
										.show();
							}
						});
			}
			super.run();
		}

	}
}
