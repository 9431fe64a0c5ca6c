/*
 * Shows and posts comments for one news item. onCreate reads the news id and an optional
 * NewsDetailItem from the intent, then drives everything through mHandler message codes: 49
 * fetches the news detail on a worker thread, 51 stores it, 1 fetches a page of comments, and 2
 * renders that page into llContents. Sending runs as 32 → ThreadSendComment → 33 → setResult,
 * which adds the new comment at the top and reloads page 1. Worker threads write strMsg,
 * newDetail, NewsComments and Comments, and the main thread reads them only after the matching
 * handler message arrives.
 */
package com.eltevan.apps.zhhn.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddNewsComments;
import com.eltevan.apps.zhhn.api.NewsDetail;
import com.eltevan.apps.zhhn.api.SearchNewsComments;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.ctrl.PullToRefreshView;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.NewsCommentsItem;
import com.eltevan.apps.zhhn.entry.NewsDetailItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActCommentList extends ActBase implements ViewPager.OnPageChangeListener,
		View.OnTouchListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	LinearLayout llContents;
	LayoutInflater li;
	PullToRefreshView prList;
	/**
	 * Latest page of comments, replaced by each ThreadGetData run and read by setData on the main
	 * thread.
	 */
	SearchNewsComments NewsComments;
	AddNewsComments Comments;
	String strNewsId = "";
	String strMsg;
	NewsDetail newDetail;
	/**
	 * News detail from the intent extras, replaced by setData1 when the detail request returns
	 * data; the send button checks it before posting.
	 */
	NewsDetailItem Item;
	Dialog dialog;

	EditText et_Comment;

	ImageView iv_SendComment, iv_CloseComment;

	LinearLayout ll_Comment;
	/**
	 * False makes the next setData clear the list and start over; true (set by footer refresh)
	 * makes it append.
	 */
	boolean bDataLoad = false;
	/**
	 * 1-based page number; ThreadGetData turns it into an offset of (CurrentPage - 1) * 10.
	 */
	int CurrentPage = 1;

	/**
	 * Copy of the submitted text for setResult, needed because ThreadSendComment clears the input
	 * box before the request returns.
	 */
	String strContents = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_comment);

		initTitle(false, false, "评论", ActCommentList.this, "", 0);
		ActApplication.getInstance().addActivity(this);


		
		li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		llContents = (LinearLayout) findViewById(R.id.ll_content);

		prList = (PullToRefreshView) findViewById(R.id.pr_list);
		prList.setOnHeaderRefreshListener(this);
		prList.setOnFooterRefreshListener(this);

		iv_SendComment = (ImageView) findViewById(R.id.iv_comment_send);
		iv_CloseComment = (ImageView) findViewById(R.id.iv_comment_close);

		final View activityRootView = findViewById(R.id.ll_main);
		ll_Comment = (LinearLayout) findViewById(R.id.ll_send_comment);

        et_Comment = (EditText) findViewById(R.id.et_comment);
        et_Comment.setSingleLine(false);

        // 根据软键盘是否弹出切换评论输入框的样式
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A gap of more than 100 px between the window's root view and this layout
                        // is taken as the soft keyboard being open: the box grows to 5 lines and
                        // the send bar appears, and it shrinks back to one line when the keyboard
                        // closes.
                        if (activityRootView.getRootView().getHeight() - activityRootView.getHeight() > 100) {
                            ll_Comment.setVisibility(View.VISIBLE);
                            et_Comment.setMinLines(5);
                            et_Comment.setCompoundDrawables(null, null, null,
                                    null);
                            et_Comment.setHint(null);
                            et_Comment.setBackgroundResource(R.drawable.edit_input);

                        } else {
                            et_Comment.setMinLines(1);
                            ll_Comment.setVisibility(View.GONE);
                            et_Comment.setHint(R.string.item_pinglun);
                            et_Comment.setBackgroundResource(R.drawable.conment_input_bg);
                        }
                    }
                });




		iv_CloseComment.setOnClickListener(btnClickListener);
		iv_SendComment.setOnClickListener(btnClickListener);


		Bundle bundle = getIntent().getExtras();

		if (bundle != null)
		{
			strNewsId = bundle.getString("news_id");
			Item = (NewsDetailItem)bundle.getSerializable("NewsDetailItem");
		}



		// getString may return null, which isEmpty also rejects. Comments load through the
		// detail chain (49 → 51 → 1), or directly if the detail call returns nothing.
		if (!TextUtils.isEmpty(strNewsId))
		{
			mHandler.sendEmptyMessageDelayed(49, 500);
		}

	}


	@SuppressLint("SimpleDateFormat")
	private void setResult()
	{
		if (bUserCancel)return;
		if ((Comments == null)||(Comments.size() <= 0))
			return ;

		// This local Item is the first AddLogHistory result and hides the NewsDetailItem field of
		// the same name inside this method; the toast at the end reads its message.
		final AddLogHistory Item = Comments.get(0);

		if (Item.getSuccess())
		{
			// The new row is built on the device from the submitted text, the current time at
			// minute precision and the logged-in user's name and icon, without waiting for the
			// reload.
			NewsCommentsItem item = new NewsCommentsItem();
			item.setcomment(strContents);

			Calendar calendar = Calendar.getInstance();
			Date date = calendar.getTime();
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String Current = sdf2.format(date);

			item.setcommentData(Current);

			String name = appS.userName;

			// When userId equals userName, characters 3 to 7 are replaced, e.g. "13812345678"
			// becomes "138****5678".
			if (appS.userId.equals(appS.userName))
			{
				name = name.substring(0, 3) + "****" + name.substring(8, name.length());
			}  




			item.setuserId(name);
			item.setUrl(appS.sIconFileName);

			View v = li.inflate(R.layout.view_hudong_comment_item, null);

			TextView tvName = (TextView) v.findViewById(R.id.tv_niname);
			TextView tvContents = (TextView) v.findViewById(R.id.tv_contents);
			TextView ivData = (TextView) v.findViewById(R.id.tv_data);

			ImageView imgIcon = (ImageView) v.findViewById(R.id.iv_user_icon);

			// Names over 8 characters are cut to 8 plus "...", e.g. "138****5678" shows as
			// "138****5...".
			if (item.getuserId().length() > 8)
			{
				String sName = item.getuserId().substring(0, 8) + "...";
				tvName.setText(sName);
			}
			else
			{
				tvName.setText(item.getuserId());
			}


			tvContents.setText(item.getcomment());
			ivData.setText(item.getcommentData());

			if (!TextUtils.isEmpty(item.getUrl()) && mContext != null)
			{
				Glide.with(mContext)
				.load("http://media.example:8686/portal"+item.getUrl())
				.placeholder(R.drawable.default_icon)
				.error(R.drawable.default_icon)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.centerCrop()
				.into(imgIcon);
			}

			// Index 0 places the new comment above the rows already shown.
			llContents.addView(v,0);
		}


		// The list reloads from page 1 whether or not the post succeeded, replacing the local row
		// with the server's copy.
		bDataLoad = false;
		CurrentPage = 1;
		mHandler.sendEmptyMessageDelayed(1, 500);

		prList.postDelayed(new Runnable() {

			@Override
			public void run() {
				prList.onHeaderRefreshComplete();

			}
		}, 500);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Toast.makeText(getApplicationContext(), Item.getMessage(), Toast.LENGTH_SHORT).show();

			}
		});

	}


	protected void setData1() {
		if ((newDetail != null) && (newDetail.size() > 0))
		{
			Item = newDetail.get(0);

		}

		mHandler.sendEmptyMessageDelayed(1, 500);

	}

	@SuppressLint("InflateParams")
	private void setData()
	{
		try {

	
			// An empty page returns early and leaves the rows already on screen untouched.
			if (NewsComments.size() == 0) {

				return;
			}

			// The clear happens only after a non-empty page arrives, so a failed refresh keeps the
			// old list.
			if(!bDataLoad)
			{
				if (NewsComments.size() > 0)
					llContents.removeAllViews();
			}

			for (int i = 0; i < NewsComments.size(); i++) {
				NewsCommentsItem item = NewsComments.get(i);

				View v = li.inflate(R.layout.view_hudong_comment_item, null);

				TextView tvName = (TextView) v.findViewById(R.id.tv_niname);
				TextView tvContents = (TextView) v.findViewById(R.id.tv_contents);
				TextView ivData = (TextView) v.findViewById(R.id.tv_data);

				ImageView imgIcon = (ImageView) v.findViewById(R.id.iv_user_icon);

				tvName.setText(item.getuserId());
				tvContents.setText(item.getcomment());
				ivData.setText(item.getcommentData());

				if (!TextUtils.isEmpty(item.getUrl()) && mContext != null)
				{
					Glide.with(mContext)
					.load("http://media.example:8686/portal"+item.getUrl())
					.placeholder(R.drawable.default_icon)
					.error(R.drawable.default_icon)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.centerCrop()
					.into(imgIcon);
				}


				// Ids are page-relative (0 to size - 1), so rows from different pages can share an
				// id.
				v.setId(i);
				llContents.addView(v);
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public void showCustomToast(String text) {
		Toast.makeText(this.getApplication(), text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.iv_backup:
			{
				finish();

			}

			break;

			case R.id.iv_comment_send:
			{
				// When the user is not logged in the tap does nothing.
				if (appS.bLogin)
				{
					if (TextUtils.isEmpty(et_Comment.getText().toString())) {
						Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
						return;
					}

					// A news item whose Ab0117 is "1002" is refused here, before any request is
					// made, and the typed text is cleared.
					if(Item != null && "1002".equals(Item.getAb0117())){
						showToast("本条新闻暂不支持评论");
						((MyEditText) findViewById(R.id.et_comment)).setText("");
						return;
					}

					// The box is collapsed and the keyboard hidden right away, while the actual
					// post starts 500 ms later through message 32.
					mHandler.sendEmptyMessageDelayed(32, 500);


					et_Comment.setMinLines(1);
					et_Comment.setHint(R.string.item_pinglun);
					et_Comment.setBackgroundResource(R.drawable.conment_input_bg);


					InputMethodManager im = (InputMethodManager) ActCommentList.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(et_Comment.getWindowToken(), 0);

				}
			}

			break;

			case R.id.iv_comment_close:
			{
				et_Comment.setMinLines(1);
				et_Comment.setText("");
				et_Comment.setHint(R.string.item_pinglun);
				et_Comment.setBackgroundResource(R.drawable.conment_input_bg);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(et_Comment.getWindowToken(), 0);
			}

			break;

			default:
				break;
			}

		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down always resets to page 1 in replace mode; the refresh spinner is closed on a
		// fixed 500 ms timer rather than when the data arrives.
		bDataLoad = false;
		CurrentPage = 1;
		mHandler.sendEmptyMessageDelayed(1, 500);


		prList.postDelayed(new Runnable() {

			@Override
			public void run() {
				prList.onHeaderRefreshComplete();

			}
		}, 500);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// CurrentPage advances only when a request is sent.
		bDataLoad = true;

		// Another page is asked for only when the row count is a multiple of 10, i.e. the last
		// page was full: 20 rows gives CurrentPage 3 and offset 20, while 15 rows sends no
		// request.
		if(llContents.getChildCount() % 10 == 0)
		{
			CurrentPage ++;
			mHandler.sendEmptyMessageDelayed(1, 500);
		}

		prList.postDelayed(new Runnable()
		{

			@Override
			public void run() {
				prList.onFooterRefreshComplete();
			}

		}, 1000);

	}

	/**
	 * Created on the main thread with the activity, so each case runs on the UI thread: 1/2 load
	 * and render comments, 32/33 send and apply a comment, 49/51 load and store the news detail,
	 * 6/7 show and hide the loading dialog.
	 */
	private Handler mHandler = new Handler() {



		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			{
				ThreadGetData getData = new ThreadGetData();

				getData.start();				
			}
			break;

			case 2:
			{
				setData();
			}

			break;

			case 32:
			{
				ThreadSendComment sendComment = new ThreadSendComment();
				sendComment.start();
			}

			break;

			case 33:
			{
				setResult();
			}

			break;

			case 49:
			{
				ThreadNewsDetail Detail = new ThreadNewsDetail();
				Detail.start();
			}

			break;

			case 51:
			{
				setData1();
			}
			break;

			case 6:
			{
				showLoading(ActCommentList.this, strMsg);
			}
			break;

			case 7:

				hideLoading();

				break;


			default:
				break;
			}
		}


	};
	public class ThreadNewsDetail extends Thread

	{

		@Override
		public void run() {
			if (!"".equals(strNewsId)){
				strMsg = "加载中。。。";
				// Blocking network call, run on this worker thread; its result is handed to the
				// main thread through message 51.
				newDetail = NewsDetail.getInstance(
						ActCommentList.this,
						strNewsId, appS.customerId);

				try {
					if ((newDetail == null)
							|| (newDetail.size() == 0)) {

						mHandler.sendEmptyMessage(7);
						// Without a detail the comments are still loaded, leaving Item as it came
						// from the intent.
						mHandler.sendEmptyMessageDelayed(1, 500);
					} else {



						mHandler.sendEmptyMessage(51);

					}
				} catch (Exception ex) {

					ex.printStackTrace();
				}
			}

		}


	}



	public class ThreadSendComment extends Thread
	{
		@Override
		public void run() {
			if (bUserCancel)return;

			// Reads the box contents before the clear posted below can run on the UI thread.
			final String contents = et_Comment.getText().toString();

			if (TextUtils.isEmpty(contents)) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_empty_contents), Toast.LENGTH_SHORT).show();
						et_Comment.setText("");
					}
				});

				return;
			}

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					et_Comment.setText("");

				}
			});


			strContents = contents;
			strMsg = "正在提交";
			// strMsg is written before message 6 so showLoading picks up this text.
			mHandler.sendEmptyMessage(6);

			Comments = AddNewsComments.getInstance(ActCommentList.this,strNewsId,
					appS.customerId,
					contents,
					"");

			try {
				if (Comments == null
						|| Comments.size() == 0) {

					// Message 7 is sent on every path: here, in the catch and again in finally, so
					// the dialog is hidden even when setResult is skipped.
					mHandler.sendEmptyMessage(7);
				} else 
					mHandler.sendEmptyMessage(33);
			} catch (Exception ex) {

				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
				return;
			}finally
			{
				mHandler.sendEmptyMessage(7);

			}
		}
	}

	//加载数据
	class ThreadGetData extends Thread {
		public ThreadGetData() {

		}

		@Override
		public void run() {
			if (bUserCancel)return;
			strMsg = "正在加载";
			mHandler.sendEmptyMessage(6);

			// Offset for page 3 is "20"; a page holds 10 comments.
			NewsComments = SearchNewsComments.getInstance(ActCommentList.this, strNewsId,
					Integer.toString((CurrentPage - 1) * 10));

			try {
				if (NewsComments == null
						|| NewsComments.size() == 0) {

					mHandler.sendEmptyMessage(7);
					runOnUiThread(new Runnable() {
						public void run() {
							// A load-more that returns nothing steps CurrentPage back, so the next
							// pull-up asks for the same page again instead of skipping ahead.
							if (bDataLoad && CurrentPage > 1)
								CurrentPage--;
							showCustomToast("暂无数据");
						}
					});

					return;
				}
				else
					mHandler.sendEmptyMessage(2);
			} catch (Exception ex) {

				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
				return;
			}finally
			{
				mHandler.sendEmptyMessage(7);

			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}




}
