/*
 * Shows one picture-news article, with logged-in users able to comment on it, add or remove it
 * from their favorites, and share it. Work is driven through mHandler: onCreate posts message 1, a
 * worker thread fetches the detail and posts 2, and setData fills the views and WebView, then (if
 * logged in) posts 25 to check the favorite state. Button taps post codes that start more worker
 * threads; each thread stores its API result in a field and posts a result code that the handler
 * turns into UI updates. A global-layout listener watches the root height to switch the comment
 * bar between a collapsed and an expanded mode.
 */
package com.eltevan.apps.zhhn.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.api.AddNewsComments;
import com.eltevan.apps.zhhn.api.CancelFavorites;
import com.eltevan.apps.zhhn.api.CheckFavorites;
import com.eltevan.apps.zhhn.api.DoReg;
import com.eltevan.apps.zhhn.api.NewsDetail;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.NewsDetailItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.utils.UmShare;
import com.eltevan.apps.zhhn.utils.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/***
 * 新闻详情
 * 
 */

@SuppressLint("SetJavaScriptEnabled")
public class ActTPDetail extends ActBase {

	TextView tv_NewsTitle, tv_NewsDate;
	ImageView iv_VideoImg, iv_Shoucang, iv_Sharp, iv_CancelShoucang,
			iv_SendComment, iv_CloseComment;
	LinearLayout ll_Comment, llWeb;
	MyEditText tv_Comment;
	FrameLayout flFav;
	WebView wvContents;
	/**
	 * Shared between worker threads and the UI thread; strMsg must be assigned before message 6 is
	 * sent, because showLoading reads it when the message is handled.
	 */
	String doparams2, strMsg, strTitle, strImgUrl, strContents, strUrl, strNewsId;
	/**
	 * Stays null until setData runs, which is why every listener that reads it checks for null
	 * first.
	 */
	NewsDetailItem Item;
	private UmShare mUmShare = null;
	NewsDetail newDetail;
	AddFavorites Favorites;
	CancelFavorites cancelFavorites;
	CheckFavorites checkFavorites;
	AddNewsComments NewsComments;

	/**
	 * Tracks whether the article is in the user's favorites and decides which of the two favorite
	 * icons is shown each time the bar is restored.
	 */
	boolean bShoucang = false;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加载数据
				ThreadNewsDetail thread = new ThreadNewsDetail();
				thread.start();
				break;

			// Posted by ThreadNewsDetail once newDetail holds at least one record.
			case 2:
				setData();
				break;

			case 6:// 显示加载中
				showLoading(ActTPDetail.this, strMsg);
				break;

			case 7:// 关闭加载中
				hideLoading();
				break;

			case 25:// 检查收藏
				ThreadCheckFavorites threadCheck = new ThreadCheckFavorites();
				threadCheck.start();
				break;
			case 26:// 提交分享
				ThreadSharpLog SharpLog = new ThreadSharpLog();
				SharpLog.start();
				break;

			case 27:// 提交收藏
				ThreadFavorites threadFa = new ThreadFavorites();
				threadFa.start();
				break;

			case 28:// 提交收藏结果
				setFavorites();
				break;

			case 29:// 取消收藏
				ThreadCancelFavorites threadCancel = new ThreadCancelFavorites();
				threadCancel.start();
				break;
			case 30:// 取消收藏结果
				setCancelFavorites();
				break;
			case 31:// 检查是否已经收藏
				setCheckFavorites();
				break;
			case 32:// 提交评论
				ThreadSendComment sendComment = new ThreadSendComment();
				sendComment.start();
				break;

			case 33:// 评论结果
				setResult();
				break;

			}
		}

	};

	@SuppressLint("ShowToast")
	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sending, favoriting and opening the comment list all send a logged-out user to the
			// login screen instead.
			switch (v.getId()) {// 评论提交
			case R.id.iv_comment_send:
				if (appS.bLogin) {
					if (TextUtils.isEmpty(tv_Comment.getText().toString())) {
						Toast.makeText(getApplicationContext(), "请输入评论内容",
								Toast.LENGTH_SHORT).show();
					} else {
						// Items whose ab0117 is "1002" refuse comments; the field is cleared so
						// the text is not sent later.
						if (Item != null && "1002".equals(Item.getAb0117())) {
							showToast("本条新闻暂不支持评论");
							tv_Comment.setText("");
						} else {
							// The 500 ms delay gives the bar time to collapse; ThreadSendComment
							// reads the field's text when it runs and clears it itself, so nothing
							// here may clear it first.
							mHandler.sendEmptyMessageDelayed(32, 500);
							tv_Comment.setMinLines(1);
							tv_Comment
									.setHint(R.string.item_pinglun);
							tv_Comment
									.setBackgroundResource(R.drawable.conment_input_bg);
							flFav.setVisibility(View.VISIBLE);

							// Only one of the two favorite icons is made visible again, chosen by
							// bShoucang.
							if (!bShoucang) {
								iv_Shoucang.setVisibility(View.VISIBLE);
							} else {
								iv_CancelShoucang.setVisibility(View.VISIBLE);
							}

							iv_Sharp.setVisibility(View.VISIBLE);
							InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							im.hideSoftInputFromWindow(tv_Comment.getWindowToken(),
									0);
						}
					}
				} else {
					startActivity(new Intent(ActTPDetail.this, ActLogin.class));
				}
				break;

			case R.id.iv_backup:
				finish();
				break;

			case R.id.iv_sharp_news:
				// The callbacks do nothing, so share results do not change this screen.
				if (mUmShare != null) {
					UmShare.OnUMShareListenerCallBack callBack = new UmShare.OnUMShareListenerCallBack() {
						@Override
						public void onResult(SHARE_MEDIA share_media) {
						}

						@Override
						public void onError(SHARE_MEDIA share_media) {
						}

						@Override
						public void onCancel(SHARE_MEDIA share_media) {
						}
					};
					mUmShare.addDisplayList(callBack);
				}
				break;

			case R.id.iv_shoucang:// 收藏
				if (appS.bLogin) {
					mHandler.sendEmptyMessageDelayed(27, 200);
				} else {
					startActivity(new Intent(ActTPDetail.this, ActLogin.class));
				}
				break;

			case R.id.iv_fav_cancel:// 取消收藏
				// There is no login check here, since the cancel icon is only made visible once a
				// favorite state has been set.
				mHandler.sendEmptyMessageDelayed(29, 200);
				break;

			case R.id.iv_comment:
				if (appS.bLogin) {
					// Before the detail has loaded, Item is null and the tap does nothing.
					if (Item != null && !"1002".equals(Item.getAb0117())) {
						Intent i = new Intent(ActTPDetail.this,
								ActCommentList.class);
						i.putExtra("news_id", strNewsId);
						startActivity(i);
					}
				} else {
					startActivity(new Intent(ActTPDetail.this, ActLogin.class));
				}
				break;

			// Returns the bar to the same collapsed state the send button leaves it in.
			case R.id.iv_comment_close:
				tv_Comment.setMinLines(1);
				tv_Comment.setHint(R.string.item_pinglun);
				tv_Comment.setBackgroundResource(R.drawable.conment_input_bg);
				flFav.setVisibility(View.VISIBLE);

				if (!bShoucang) {
					iv_Shoucang.setVisibility(View.VISIBLE);
				} else {
					iv_CancelShoucang.setVisibility(View.VISIBLE);
				}
				iv_Sharp.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tv_Comment.getWindowToken(), 0);
				break;
			}

		}
	};

	/**
	 * 详情
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tupian_news_detail);
		initTitle(false, false, getResources().getString(R.string.msg_detail_title), this, "",
				R.drawable.comment);

		Utils.SetEvent(ActTPDetail.this, getResources().getString(R.string.item_news_detail_code));

		ivRight.setOnClickListener(btnClickListener);

		ActApplication.getInstance().addActivity(this);

		final View activityRootView = findViewById(R.id.ll_main);
		flFav = (FrameLayout) findViewById(R.id.fl_fav);

		tv_NewsTitle = (TextView) findViewById(R.id.tv_news_title);
		tv_NewsDate = (TextView) findViewById(R.id.tv_news_date);
		ll_Comment = (LinearLayout) findViewById(R.id.ll_send_comment);
		tv_Comment = (MyEditText) findViewById(R.id.tv_comment);

		iv_Sharp = (ImageView) findViewById(R.id.iv_sharp_news);
		iv_Shoucang = (ImageView) findViewById(R.id.iv_shoucang);
		iv_CancelShoucang = (ImageView) findViewById(R.id.iv_fav_cancel);
		iv_CancelShoucang.setVisibility(View.INVISIBLE);

		iv_SendComment = (ImageView) findViewById(R.id.iv_comment_send);
		iv_CloseComment = (ImageView) findViewById(R.id.iv_comment_close);
		iv_CloseComment.setOnClickListener(btnClickListener);
		iv_SendComment.setOnClickListener(btnClickListener);

		iv_Sharp.setOnClickListener(btnClickListener);
		iv_CancelShoucang.setOnClickListener(btnClickListener);
		iv_Shoucang.setOnClickListener(btnClickListener);

		llWeb = (LinearLayout) findViewById(R.id.ll_web);

		// Without extras strNewsId stays null, and the threads' check against "" lets null
		// through.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			strNewsId = bundle.getString("news_id");
		}

		// Runs on every layout pass; a large gap between the window's root height and this view's
		// height is taken to mean the soft keyboard is open.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Example: a root of 1920 px and a content view of 1100 px give 820, above
						// 100, so the expanded mode is used.
						int heightDiff = activityRootView.getRootView()
								.getHeight() - activityRootView.getHeight();
						if (heightDiff > 100) { // if more than 100 pixels, its
												// probably a keyboard...
							if (Item != null && !"1002".equals(Item.getAb0117())) {
								ll_Comment.setVisibility(View.VISIBLE);
								tv_Comment.setMinLines(5);
								tv_Comment.setCompoundDrawables(null, null,
										null, null);
								tv_Comment.setHint(null);
								tv_Comment
										.setBackgroundResource(R.drawable.edit_input);

								flFav.setVisibility(View.GONE);
								iv_Shoucang.setVisibility(View.GONE);
								iv_Sharp.setVisibility(View.GONE);
								iv_CancelShoucang.setVisibility(View.GONE);
							}
						} else {
							flFav.setVisibility(View.VISIBLE);
							tv_Comment.setMinLines(1);
							tv_Comment.setHint(R.string.item_pinglun);
							tv_Comment
									.setBackgroundResource(R.drawable.conment_input_bg);
							ll_Comment.setVisibility(View.GONE);// 隐藏

							// Both icons are hidden first so exactly one ends up visible, even if
							// both were shown before.
							iv_Shoucang.setVisibility(View.GONE);
							iv_CancelShoucang.setVisibility(View.GONE);
							if (!bShoucang) {
								iv_Shoucang.setVisibility(View.VISIBLE);
							} else {
								iv_CancelShoucang.setVisibility(View.VISIBLE);
							}
							iv_Sharp.setVisibility(View.VISIBLE);
						}
					}
				});

		tv_Comment.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_MULTI_LINE
				| InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		tv_Comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Grows the field only if it still measures under 50 px, so a field that is
					// already large keeps its size.
					if (tv_Comment.getMeasuredHeight() < 50) {
						tv_Comment.setMinLines(5);
					}
					tv_Comment.setCompoundDrawables(null, null, null, null);
					tv_Comment.setHint(null);
					tv_Comment.setBackgroundResource(R.drawable.edit_input);
				}
			}
		});

		// Starts the load chain: message 1 runs ThreadNewsDetail, which leads to setData.
		mHandler.sendEmptyMessageDelayed(1, 500);

		// The WebView is built in code and added to llWeb below; onDestroy removes and destroys
		// it.
		wvContents = new WebView(this);
		wvContents.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		WebSettings settings = wvContents.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(false);
		settings.setGeolocationEnabled(false);
		settings.setSaveFormData(false);
		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);
		// Together with clearCache in onPageFinished, article content is never served from the
		// WebView cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);

		wvContents.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 直播页面留在本页，其他链接交给系统打开
				if (url.contains("http://client/zb.html")
						|| url.contains("media.example:8686/zhibo.jsp")) {
				} else {

					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
				// Returning true for every URL means the WebView itself never navigates away from
				// the loaded article.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Clears the cache, including disk files, after each page finishes loading.
				view.clearCache(true);
			}

		});

		llWeb.addView(wvContents);

		mUmShare = UmShare.getInstance(ActTPDetail.this);
	}

	/***
	 * 分享
	 */
	public class ThreadSharpLog extends Thread {

		public ThreadSharpLog() {
			super();
		}

		@Override
		public void run() {

			// Only an empty id skips the share log; the record count is read just to run the
			// request, and any exception is printed and ignored.
			if (!"".equals(strNewsId)) {
				DoReg reg = DoReg.getInstance(ActTPDetail.this, "新闻分享", strUrl,
						appS.customerId, doparams2);

				if (reg != null) {
					try {
						reg.size().intValue();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/***
	 * 收藏
	 */
	public class ThreadFavorites extends Thread {

		public ThreadFavorites() {
			super();
		}

		@Override
		public void run() {

			// Each worker below follows this pattern: skip if the user cancelled or the id is
			// empty, call the API, then post a result code or hide the loading dialog.
			if (!bUserCancel && !"".equals(strNewsId)) {
				strMsg = "正在提交...";
				mHandler.sendEmptyMessage(6);
				Favorites = AddFavorites.getInstance(ActTPDetail.this,
						strNewsId, appS.customerId);
				try {
					// The finally block posts 7 on every path, including after the early return,
					// so after an exception the hide message is posted twice.
					if (Favorites == null || Favorites.size().intValue() == 0) {
						mHandler.sendEmptyMessage(7);
						return;
					} else {
						mHandler.sendEmptyMessage(28);
					}

				} catch (Exception ex) {
					mHandler.sendEmptyMessage(7);
					ex.printStackTrace();
				} finally {
					mHandler.sendEmptyMessage(7);
				}
			}

		}
	}

	/***
	 * 取消收藏
	 */
	public class ThreadCancelFavorites extends Thread {

		public ThreadCancelFavorites() {
			super();
		}

		@Override
		public void run() {

			if (!bUserCancel && !"".equals(strNewsId)) {
				strMsg = "正在提交...";
				mHandler.sendEmptyMessage(6);
				cancelFavorites = CancelFavorites.getInstance(ActTPDetail.this,
						strNewsId, appS.customerId);
				try {
					if (cancelFavorites == null
							|| cancelFavorites.size().intValue() == 0) {
						mHandler.sendEmptyMessage(7);
						return;
					} else {
						mHandler.sendEmptyMessage(30);
					}

				} catch (Exception ex) {
					mHandler.sendEmptyMessage(7);
					ex.printStackTrace();
				} finally {
					mHandler.sendEmptyMessage(7);
				}
			}

		}
	}

	/***
	 * 提交评论
	 */
	public class ThreadSendComment extends Thread {

		public ThreadSendComment() {
			super();
		}

		@Override
		public void run() {

			if (!bUserCancel && !"".equals(strNewsId)) {
				// The text is read on this worker thread after the 500 ms delay posted by the
				// click handler.
				final String contents = tv_Comment.getText().toString();

				// The click handler already rejects empty text, so this branch is reached only if
				// the field was emptied during the delay.
				if (TextUtils.isEmpty(contents)) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.msg_empty_contents),
									Toast.LENGTH_LONG).show();
							tv_Comment.setText("");
						}
					});
				} else {

					// The field is cleared before the request, so the typed text survives only in
					// the local contents variable.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							tv_Comment.setText("");
						}
					});

					strMsg = "正在提交...";
					mHandler.sendEmptyMessage(6);

					NewsComments = AddNewsComments.getInstance(ActTPDetail.this,
							strNewsId, appS.customerId, contents, "");
					try {
						if (NewsComments == null
								|| NewsComments.size().intValue() == 0) {
							mHandler.sendEmptyMessage(7);
							return;
						} else {
							mHandler.sendEmptyMessage(33);
						}

					} catch (Exception ex) {
						mHandler.sendEmptyMessage(7);
						ex.printStackTrace();
					} finally {
						mHandler.sendEmptyMessage(7);
					}

				}

			}

		}
	}

	/***
	 * 检查是否收藏
	 */
	public class ThreadCheckFavorites extends Thread {

		public ThreadCheckFavorites() {
			super();
		}

		@Override
		public void run() {

			// No loading dialog is shown for this check; hideLoading is called on each path
			// anyway.
			if (!bUserCancel && !"".equals(strNewsId)) {
				checkFavorites = CheckFavorites.getInstance(ActTPDetail.this,
						strNewsId, appS.customerId);
				try {
					if (checkFavorites == null
							|| checkFavorites.size().intValue() == 0) {
						hideLoading();
						return;
					} else {
						mHandler.sendEmptyMessage(31);
					}

				} catch (Exception ex) {
					hideLoading();
					ex.printStackTrace();
				} finally {
					hideLoading();
				}
			}

		}
	}

	/***
	 * 加载新闻详情
	 */
	public class ThreadNewsDetail extends Thread {

		public ThreadNewsDetail() {
			super();
		}

		@Override
		public void run() {

			if (!bUserCancel && !"".equals(strNewsId)) {
				// showLoading and hideLoading are called directly from this worker thread rather
				// than through mHandler.
				showLoading(ActTPDetail.this, "正在加载...");
				newDetail = NewsDetail.getInstance(ActTPDetail.this, strNewsId,
						appS.customerId);
				try {
					if (newDetail == null || newDetail.size().intValue() == 0) {
						hideLoading();
						return;
					} else {
						mHandler.sendEmptyMessage(2);
					}

				} catch (Exception ex) {
					hideLoading();
					ex.printStackTrace();
				} finally {
					hideLoading();
				}
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When returning from another screen (such as login), the favorite state is checked again
		// after 50 ms, but only if the user is now logged in.
		if (appS.bLogin) {
			mHandler.sendEmptyMessageDelayed(25, 50);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the server's message from the first comment result record; a failed request leaves
	 * NewsComments empty and shows nothing.
	 */
	private void setResult() {
		if (!bUserCancel) {
			if (NewsComments != null && NewsComments.size().intValue() > 0) {
				final AddLogHistory Item = NewsComments.get(0);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								Item.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	private void setCheckFavorites() {
		if (!bUserCancel) {
			// The first record's success flag is taken as "already favorited" and sets bShoucang
			// and the icon pair to match.
			if (checkFavorites != null && checkFavorites.size().intValue() > 0) {
				final AddLogHistory Item = checkFavorites.get(0);
				if (Item.getSuccess()) {
					bShoucang = true;
					flFav.setVisibility(View.VISIBLE);

					iv_Shoucang.setVisibility(View.GONE);
					iv_CancelShoucang.setVisibility(View.VISIBLE);
				} else {
					flFav.setVisibility(View.VISIBLE);
					bShoucang = false;
					iv_CancelShoucang.setVisibility(View.GONE);
					iv_Shoucang.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void setFavorites() {
		if (!bUserCancel) {
			if (Favorites != null && Favorites.size().intValue() > 0) {
				final AddLogHistory Item = Favorites.get(0);
				// On failure the icons and bShoucang keep their previous state, and only a toast
				// is shown.
				if (Item.getSuccess()) {
					bShoucang = true;
					flFav.setVisibility(View.VISIBLE);

					iv_CancelShoucang.setVisibility(View.VISIBLE);
					iv_Shoucang.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "收藏成功",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "收藏失败",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/***
	 * 取消收藏
	 * 
	 */
	private void setCancelFavorites() {
		if (!bUserCancel) {
			if (cancelFavorites != null
					&& cancelFavorites.size().intValue() > 0) {
				final AddLogHistory Item = cancelFavorites.get(0);
				// A successful cancel sets bShoucang to false, so later bar restores show the add
				// icon again.
				if (Item.getSuccess()) {
					bShoucang = false;
					flFav.setVisibility(View.VISIBLE);
					iv_CancelShoucang.setVisibility(View.GONE);
					iv_Shoucang.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "取消收藏成功",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "取消收藏失败",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private void setData() {

		// Runs on the UI thread through message 2 and uses only the first detail record.
		if (!bUserCancel) {
			if (newDetail != null && newDetail.size().intValue() > 0) {
				Item = newDetail.get(0);
				strTitle = Item.getTitle();
				// Adds a size query to the image URL used as the share thumbnail.
				strImgUrl = Item.getImgUrl() + "?h=200&w=200";

				try {
					strContents = Item.getContents();
					// The share description is the article body with HTML markup removed; if
					// parsing throws, strContents keeps the raw HTML.
					strContents = Html.fromHtml(strContents).toString();

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// For ab0117 "1002" the comment field is disabled and shows a notice, and the
				// comment-list button is hidden.
				if ((Item != null && "1002".equals(Item.getAb0117()))) {

					tv_Comment.setText("本条新闻暂不支持评论");
					tv_Comment.setEnabled(false);

					findViewById(R.id.iv_comment).setVisibility(View.GONE);
				}

				tv_NewsTitle.setText(Item.getTitle());
				tv_NewsDate.setText(Item.getDate());

				// This formatted source-and-date text replaces the plain date set on the line
				// above.
				tv_NewsDate.setText(String.format(
						getString(R.string.msg_news_tupian_detail_inifo),
						Item.getSource(), Item.getDate()));

				String Contents = Item.getContents();
				try {
					DisplayMetrics dm = getResources().getDisplayMetrics();
					// Example: if px2dip returns 360 for the screen width, images get width 306
					// and height 229 (306 × 0.75 = 229.5, truncated).
					int px2 = appS.px2dip(ActTPDetail.this, dm.widthPixels);// 屏幕宽度

					int wigth = (int) (px2 * 0.85);// 图片宽度
					int height = (int) (wigth * 0.75);// 计算高度

					// Sizing and the XHTML wrapper are applied only when the body has no "width="
					// anywhere; then every img tag gets the computed attributes.
					if (!Contents.contains("width=")) {
						Contents = Contents.replaceAll("<img",
								" <img align=baseline width=\"" + wigth
										+ " \"  height= \"" + height + "\"");

						Contents = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"  \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\" ><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title></head><body>"
								+ Contents + "</body></html>";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The base URL gives relative links and images in the article a host to resolve
				// against.
				wvContents
						.loadDataWithBaseURL(
								"http://media.example:8686/zhhn/%s.action",
								Contents, "text/html", "utf-8", null);

				// The share link, thumbnail, title and plain-text body are all passed to the share
				// helper together here.
				strUrl = Item.getShareLink();

				if (mUmShare != null) {
					mUmShare.setShareContent(strUrl, strImgUrl, strTitle,
							strContents);
				}

				// The favorite check is chained after the detail load, so the icons reflect the
				// server state only once data is shown.
				if (appS.bLogin) {
					mHandler.sendEmptyMessageDelayed(25, 200);
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from its parent before destroy, as WebView.destroy requires.
		llWeb.removeView(wvContents);
		wvContents.destroy();
		super.onDestroy();
	}

}
