/*
 * Renders a news comment's child replies into a nested list and opens an input dialog that posts a
 * new comment or reply. parseCommentList fills the adapter and adds a "more"/"collapse" link.
 * Tapping a reply goes to OnCommentClickListener, or to the login screen when no customer id is
 * set. initCommentNameInfo writes each reply's "name 回复 name" header, adding badge images that
 * Glide loads. inputComment chooses a hint and shows the dialog through showInputComment; on
 * publish it checks the text, builds RequestParams and hands them to sendCommentRequest, which
 * reports back through InputCommentListener. Instance fields carry the news id, position, dialog,
 * publish button and content between these steps, so a later inputComment call overwrites what an
 * earlier one left.
 */
package com.eltevan.apps.zhhn.news.tuwen.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.news.CommentPop;
import com.eltevan.apps.zhhn.news.tuwen.entry.ChildComment;
import com.eltevan.apps.zhhn.news.tuwen.entry.CommentItem;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullListView;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullListViewAdapter;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullViewHolder;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.utils.ACache;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.utils.SoftKeyBoardListener;
import com.eltevan.apps.zhhn.utils.Utils;

import java.util.ArrayList;

/**
 * Click handlers cast the constructor's context to Activity to call runOnUiThread, so it must be
 * an Activity whenever lists are bound or links are tapped.
 */
public class CommentUtils {
	/**
	 * Backing list of the current adapter; parseCommentList creates a new one each call, and the
	 * more link refills it in place.
	 */
	ArrayList<ChildComment> childCommentTempList = null;
	/**
	 * Full child list read from the more link's tag at click time.
	 */
	ArrayList<ChildComment> tagComment = null;
	NestFullListViewAdapter adapter = null;
	Context context = null;
	/**
	 * Screen density read once at construction; initCommentNameInfo picks the badge scale factor
	 * from it.
	 */
	float Density;

	/**
	 * onContentClick gets the tapped row with isChild true and its index in the child list;
	 * closeExpandableComment gets the full list with true after an expand click and false after a
	 * collapse click.
	 */
	public interface OnCommentClickListener{
		void onContentClick(View view, CommentItem item, boolean isChild, int position);
		void closeExpandableComment(ArrayList<ChildComment> childCommentTempList, boolean bClose);
	}

	public CommentUtils(Context context){
		this.context = context;
		Density = ScreenUtils.getScreenDensity(context);
	}

	/**
	 * 解析评论列表
	 * @param item
	 * @param commentList
	 * @param clickListener
     */
	public void parseCommentList(CommentItem item, NestFullListView commentList, final OnCommentClickListener clickListener) {
		// A fresh list per call, so an adapter built earlier keeps its own list object.
		childCommentTempList = new ArrayList<>();
		if (item.getChildComments() != null) {
			if (item.getChildComments().size() > 0) {
				// When collapsed, at most the first three children are shown; when expanded, all
				// are shown. With five children, collapsed gives rows 0 to 2.
				if (!item.isShowAllComment()) {
					if (item.getChildComments().size() > 3) {
						for (int i = 0; i < 3; i++) {
							childCommentTempList.add(item.getChildComments().get(i));
						}
					} else {
						for (int i = 0; i < item.getChildComments().size(); i++) {
							childCommentTempList.add(item.getChildComments().get(i));
						}
					}
				} else {
					for (int i = 0; i < item.getChildComments().size(); i++) {
						childCommentTempList.add(item.getChildComments().get(i));
					}
				}
				// The list is shown only when the item has at least one child; a null or empty
				// child list hides it.
				commentList.setVisibility(View.VISIBLE);
				commentList.setBackgroundColor(Color.parseColor("#f4f4f4"));
				adapter = new NestFullListViewAdapter<ChildComment>(R.layout.public_comment_child_item, childCommentTempList) {
					@Override
					public void onBind(final int pos, final ChildComment childComment, final NestFullViewHolder holder) {
						holder.getView(R.id.more_view).setVisibility(View.GONE);
						// Truncation writes back into the ChildComment, so the shortened value
						// stays in the model: a 15-character value keeps its first 11.
						if (!TextUtils.isEmpty(childComment.getAb0602()) && childComment.getAb0602().length() > 11) {
							childComment.setAb0602(childComment.getAb0602().substring(0, 11));
						}
						if (!TextUtils.isEmpty(childComment.getUpname()) && childComment.getUpname().length() > 11) {
							childComment.setUpname(childComment.getUpname().substring(0, 11));
						}
						LinearLayout backgroundBg = (LinearLayout) holder.getView(R.id.layout_comment_item_bg);
						TextView content = (TextView) holder.getView(R.id.comment_content);
						TextView more = (TextView) holder.getView(R.id.comment_more);
						// The label follows the item's expanded flag, and the click handler below
						// branches on this same text.
						if (!item.isShowAllComment()) {
							more.setText("查看更多 >");
						} else {
							more.setText("收起   >");
						}
						more.setClickable(true);
						more.setMovementMethod(LinkMovementMethod.getInstance());
						// The link appears only when there are more than three children, and only
						// on the last shown row: with five children that is row 2 when collapsed
						// and row 4 when expanded.
						if (item.getChildComments().size() > 3) {
							if (pos == childCommentTempList.size() - 1) {
								more.setVisibility(View.VISIBLE);
								holder.getView(R.id.more_view).setVisibility(View.VISIBLE);
								more.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(final View view) {
										(((Activity)context)).runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// The tag holds the item's full child list, set on
												// every bind further down.
												tagComment = (ArrayList<ChildComment>) view.getTag();
												if (((TextView) view).getText().toString().contains("查看更多")) {
													// The list is refilled in place, so the adapter's
													// own list now holds every child before the listener
													// is told to expand.
													childCommentTempList.clear();
													for (int i = 0; i < tagComment.size(); i++) {
														childCommentTempList.add(tagComment.get(i));
													}
													if (clickListener != null) {
														clickListener.closeExpandableComment(childCommentTempList, true);
													}
												}else {
													// On collapse the full list is passed with false;
													// the shortening is left to the listener.
													if (clickListener != null) {
														clickListener.closeExpandableComment(tagComment, false);
													}
												}
											}
										});
									}
								});
							} else {
								more.setVisibility(View.GONE);
							}

						} else {
							more.setVisibility(View.GONE);
							holder.getView(R.id.more_view).setVisibility(View.GONE);
						}
						// Set on every row, even where the link is hidden, so the click handler
						// always finds the full list.
						more.setTag(item.getChildComments());
						content.setText(childComment.getAb0604());
						backgroundBg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// An empty customer id counts as logged out and opens the login
								// screen instead.
								if(!TextUtils.isEmpty(ActApplication.getInstance().customerId)) {
									// Item and position come from the view tags set below, not
									// from the closure, so the handler reads whatever row the view
									// was last bound to.
									final CommentItem chat = (CommentItem) view.getTag(KYE_COMMENT_ITEM);
									final int mPostion = (int)view.getTag(KYE_COMMENT_POSTION);
									ChildComment info = chat.getChildComments().get(mPostion);

									// Replying to one's own reply is refused with a toast, and no
									// callback is made.
									if(info.getAb0603().equals(ActApplication.getInstance().customerId)){
										(((Activity)context)).runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Utils.ShowToast(context, "抱歉,不支持自言自语");
											}
										});
									} else {
										clickListener.onContentClick(view, chat, true, mPostion);
									}
								} else {
									context.startActivity(new Intent(context,  ActLogin.class));
								}
							}
						});
						backgroundBg.setTag(KYE_COMMENT_POSTION, pos);
						backgroundBg.setTag(KYE_COMMENT_ITEM, item);
						initCommentNameInfo(childComment, holder);
					}
				};
				commentList.setAdapter(adapter);
			} else {
				commentList.setVisibility(View.GONE);
			}

		}else {
			commentList.setVisibility(View.GONE);
		}
	}


	/**
	 * Tag keys for the tapped row. Both are negative, so their top byte is 0xFF, which
	 * View.setTag(int, Object) accepts as a key.
	 */
	public static final int KYE_COMMENT_ITEM = -201703;
	public static final int KYE_COMMENT_POSTION = -20170329;
	/**
	 * Trimmed text of the last publish; after a successful top-level post it is recorded through
	 * CommentPop.setPrefOneLimit.
	 */
	String mcontent;
	/**
	 * 发评论
	 */
	public void inputComment(final Activity activity, final RecyclerView listView,  final String newsId, CommentItem item, boolean isChild, final View btnComment, final InputCommentListener listener, final int postion) {
		ah2501 = newsId;
		this.postion = postion;
		this.title = title;
		boolean tag = isChild;
		String hint = "";
		if (ActApplication.getInstance().bLogin) {
			// The hint is chosen as follows: -1 gives "我要评论"; a reply to the item gives "回复: "
			// plus its ab0602; a reply to a child whose ab0603 is the current customer id gives
			// "我要评论", and any other child gives its ab0602.
			if(postion == -1){
				hint = "我要评论";
			}else {
				if(item != null) {
					if (!tag) {
						hint = "回复: " + item.getAb0602();
					}else {
						if(item.getChildComments().size() > 0) {
							ChildComment childComment = item.getChildComments().get(postion);
							if(childComment.getAb0603().equals(ActApplication.getInstance().customerId)){
								hint = "我要评论";
							}else {
								hint = "回复: " + childComment.getAb0602();
							}
						} else if (postion != -1) {
							hint = "回复: " + item.getAb0602();
						}else {
							hint = "我要评论";
						}
					}
				}
			}
			//获取评论按钮的坐标
			final int[] coord = new int[2];
			if(listView != null) {
				btnComment.getLocationOnScreen(coord);
			}
			showInputComment(activity, hint, listener, new CommentDialogListener() {
				@Override
				public void onClickPublish(final Dialog dialog, EditText input, final TextView btn) {
					// The dialog and button are kept in fields so the request callbacks can close
					// the dialog or make the button clickable again.
					mDialog = dialog;
					mPublishBtn = btn;
					// Login is checked again at publish time, since the dialog may outlive the
					// session state.
					if (ActApplication.getInstance().bLogin) {
						final String content = input.getText().toString().trim();

						if(TextUtils.isEmpty(content)){
							Utils.ShowToast(activity, "请输入有效内容");
						}else {
							// When CommentPop.isChinese is false for the trimmed text, input of
							// length one is rejected; the length is taken from the untrimmed text.
							if(!CommentPop.isChinese(input.getText().toString().trim())){
								int length = input.getText().length();
								if (length == 1) {
									Utils.ShowToast(activity, "请输入有效内容");
									return;
								}
							}
							//发评论
							int ret = 0;
							// The saved draft is cleared before sending, so the next dialog starts
							// empty.
							ACache.get(activity).put("edit_content", "");
							RequestParams params = new RequestParams();
							params.put("ab0101", ah2501);
							params.put("customerid", ActApplication.getInstance().customerId);
							// The server gets the untrimmed text, while mcontent keeps the trimmed
							// one.
							params.put("ab0604", input.getText().toString());
							params.put("ab0606", "ZX");
							// An empty ac0132 is filled from preferences and written back to the
							// application field for later calls.
							if(TextUtils.isEmpty(ActApplication.getInstance().ac0132)){
								ActApplication.getInstance().ac0132 = ActApplication.getInstance().getPrefString("ac0132");
							}
							params.put("ac0132", ActApplication.getInstance().ac0132);
							params.put("ah2501", newsId);
							mcontent = content;
							// Only top-level comments pass the CommentPop limiter; replies keep
							// ret at 0 and are always sent. Per the toasts, ret 1 means the same
							// content was posted too recently and ret 2 means posting is too fast.
							if(postion == -1){
								CommentPop pop = new CommentPop(activity);
								ret = pop.setLimitOneLimit(ah2501, content);
								params.put("ab0601", "");
								params.put("upclassid", "");
								params.put("ab0603", "");
								isMain = true;
							}else {
								isMain = false;
								// A reply to a child sends the parent item's ab0601 with the
								// child's ab0601 as upclassid and the child's ab0603. A reply to
								// the item sends the item's values for all three.
								if(tag){
									ChildComment childComment = item.getChildComments().get(postion);
									params.put("ab0601", item.getAb0601());
									params.put("upclassid", childComment.getAb0601());
									params.put("ab0603", childComment.getAb0603());
									addContent = ActApplication.getInstance().userName + "回复" + childComment.getAb0602() + " : " + content;
								}else {
									params.put("ab0601", item.getAb0601());
									params.put("upclassid", item.getAb0601());
									params.put("ab0603", item.getAb0603());
									addContent = ActApplication.getInstance().userName + "回复" + item.getAb0602() + " : " + content;
								}
							}
							if (ret == 0) {
								sendCommentRequest(activity, params, postion, listener);
							}else if(ret == 1){
								Utils.ShowToast(activity,  "抱歉，短时间内不能连续评论相同内容");
								closeDialog(dialog);
							}else if(ret == 2){
								Utils.ShowToast(activity, "您说话太快了，请休息一会儿");
								closeDialog(dialog);
							}
							// After a send attempt the button stops taking clicks; only a request
							// error makes it clickable again.
							btn.setClickable(false);
						}
					}else {
						activity.startActivity(new Intent(activity,  ActLogin.class));
					}
				}

				@Override
				public void onShow(int[] coord) {
					listener.onShowLocation(btnComment, coord);
				}
			});
		}else {
			activity.startActivity(new Intent(activity, ActLogin.class));
			closeDialog(null);
		}

	}


	Dialog mDialog = null;
	TextView mPublishBtn = null;

	/**
	 * Posts the parameters to the AddNewsComments action and parses the response as Root.
	 */
	private void sendCommentRequest(final Activity activity, RequestParams params, final int postion, final InputCommentListener listener) {
		VolleyRequest.post(activity,
				String.format("http://news.example:8686/zhhn/%s.action", "AddNewsComments"),
				Root.class, params, "", new RequestJsonListener<Root>() {

					@Override
					public void requestSuccess(Root result) {

						// Success requires result.success to parse as true; any other response
						// makes no callback.
						if (result != null && !TextUtils.isEmpty(result.success) && Boolean.parseBoolean(result.success)) {
							closeDialog(mDialog);
							// The draft is cleared again after 300 ms because closing the dialog
							// can hide the keyboard, and the keyboard-hide handler in
							// showInputComment writes the input text back under the same key.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									ACache.get(activity).put("edit_content", "");
								}
							}, 300);

							// A top-level post is recorded for the limiter and reported as (null,
							// -1); a reply is reported with the server's msg and its position.
							if(postion == -1){
								CommentPop pop = new CommentPop(activity);
								pop.setPrefOneLimit(ah2501, mcontent);
								if(listener != null){
									listener.onCommitComment(null, -1);
								}
							} else {
								listener.onCommitComment(result.msg, postion);
							}
						}
					}

					@Override
					public void requestError(VolleyError e) {
						// A failed request is the only path that makes the publish button
						// clickable again.
						Utils.ShowToast(activity, "评论失败，请稍后重试");
						if (mPublishBtn != null) {
							mPublishBtn.setClickable(true);
						}
					}
				});
	}

	public interface InputCommentListener {
		//评论框显示后，回传评论按钮和输入区域在屏幕上的坐标
		void onShowLocation(View btnComment, int[] coord);

		//评论提交成功的回调
		void onCommitComment(String msg, int mPostion);
	}

	public interface CommentDialogListener{
		void onClickPublish(Dialog dialog, EditText input, TextView btn);
		void onShow(final int[] coord);
	}

	/**
	 * News id from the last inputComment call, used as the limiter key in both the check and the
	 * record.
	 */
	String ah2501 = "";
	String addContent = "";
	String title = "";
	boolean isMain = false;
	int postion = 0;
	/**
	 * 显示 评论框
	 *
	 * @return
	 */
	private Dialog showInputComment(final Activity activity, CharSequence hint, InputCommentListener inputListener, final CommentDialogListener listener) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.view_input_comment);
		TextView tips = (TextView) dialog.findViewById(R.id.tv_tip);
		tips.setText(hint);
		final TextView cancel = (TextView) dialog.findViewById(R.id.tv_comment_cancel);

		final TextView btn = (TextView) dialog
				.findViewById(R.id.btn_publish_comment);
		final MyEditText input = (MyEditText) dialog
				.findViewById(R.id.input_comment);
		input.setSingleLine(false);
		input.setHorizontallyScrolling(false);
		input.setVerticalScrollBarEnabled(true);
		// Publish is enabled and black only while the raw text is non-empty; whitespace alone
		// still enables it, which is why onClickPublish trims.
		input.setCallBack(new MyEditText.TextChangedCallBack() {

			@Override
			public void afterTextChangedCallBack(Editable editable) {
				if(editable.toString().length() > 0){
					btn.setEnabled(true);
					btn.setTextColor(Color.parseColor("#ff000000"));
				}else {
					btn.setEnabled(false);
					btn.setTextColor(Color.parseColor("#AAAAAA"));
				}

			}
		});

		// Restores the draft that cancel or keyboard hide saved, and moves the cursor to its end.
		String str = ACache.get(activity).getAsString("edit_content");
		if(!TextUtils.isEmpty(str)){
			input.setText(str);
			if(!TextUtils.isEmpty(str)){
				input.setSelection(str.length());//将光标追踪到内容的最后
			}
		}else {
			input.setText("");
		}

		// Cancel saves the trimmed draft, hides the keyboard and closes the dialog.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ACache.get(activity).put("edit_content", input.getText().toString().trim());
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);//隐藏键盘
				closeDialog(dialog);
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClickPublish(dialog,input,btn);
				}
			}
		});

		dialog.setCancelable(true);
		dialog.show();
		// The input area's screen position is read 300 ms after show so the dialog has been laid
		// out; inputComment passes it on through onShowLocation.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					int[] coord = new int[2];
					dialog.findViewById(R.id.input_comment_container).getLocationOnScreen(coord);
					listener.onShow(coord);
				}
			}
		}, 300);

		// Hiding the keyboard also saves the draft and closes the dialog, so dismissing the
		// keyboard ends input.
		SoftKeyBoardListener.setListener(activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {

			}

			@Override
			public void keyBoardHide(int height) {
				ACache.get(activity).put("edit_content", input.getText().toString().trim());
				closeDialog(dialog);
			}
		});

		return dialog;
	}

	//切换键盘显示/隐藏状态
	public static void toggleInput(Context activity){
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/*
	* 关闭对话框
	* */
	private void closeDialog(Dialog dialog){
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Shared by every row; each image load overwrites them.
	 */
	Bitmap bCommentator = null;
	Bitmap bReceiver = null;
	Bitmap bitmapIco = null;
	/**
	 * The name view is tagged with its comment so late Glide callbacks can tell whether the row
	 * was rebound to another comment, and skip writing if so.
	 */
	private void initCommentNameInfo(final ChildComment comment, NestFullViewHolder holder){
		holder.setText(R.id.comment_time, comment.getAb0605());
		final TextView tv = ((TextView) holder.getView(R.id.commentator_name));
		tv.setText("");
		tv.setTag(comment);
		final Matrix matrix = new Matrix();
		// The badge scale depends on density: below 2 gives 0.6, from 2 up to but not including 3
		// gives 0.8, exactly 3 gives 1.2, and above 3 gives 1.6. A density of 2.75, for example,
		// gives 0.8.
		if (Density < 2.0) {
			matrix.postScale(0.6f, 0.6f);
		} else if (Density > 3.0) {
			matrix.postScale(1.6f, 1.6f);
		} else if (Density == 3.0) {
			matrix.postScale(1.2f, 1.2f);
		} else {
			matrix.postScale(0.8f, 0.8f);
		}
		// There are four cases, by which badge URLs are present: both, commentator only, receiver
		// only, or neither.
		if (!TextUtils.isEmpty(comment.getAttestationn()) && !TextUtils.isEmpty(comment.getUpattestation())) {
			// A one-slot array lets the first load's callback hand its bitmap to the second load's
			// callback.
			final Bitmap[] commentator = new Bitmap[1];
			if(context != null) {
				Glide.with(context).load(comment.getAttestationn()).asBitmap()
						.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onLoadStarted(Drawable placeholder) {

					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
					}

					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						commentator[0] = bitmap;
					}
				});
			}
			if(context != null) {
				Glide.with(context).load(comment.getUpattestation()).asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onLoadStarted(Drawable placeholder) {

					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						// On failure the line is written without badges, the other name in blue.
						String str = comment.getAb0602() + " 回复 " + comment.getUpname();
						SpannableStringBuilder style = new SpannableStringBuilder(str);
						// lastIndexOf finds the second name even when both names match. With
						// ab0602 "Li" and upname "Li", the text is "Li 回复 Li", so fstart is 6 and
						// fend is 8.
						int fstart = str.lastIndexOf(comment.getUpname());
						int fend = fstart + comment.getUpname().length();
						style.setSpan(new ForegroundColorSpan(Color.parseColor("#2DB1ED")), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						if (tv.getTag() == comment) tv.append(style);
					}

					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						if (tv.getTag() != comment) return;
						bReceiver = bitmap;
						bCommentator = commentator[0];
						tv.setText("");
						SpannableString spanCommentator = null;
						if (bCommentator != null) {
							bCommentator = Bitmap.createBitmap(bCommentator, 0, 0, bCommentator.getWidth(), bCommentator.getHeight(), matrix, true);
							ImageSpan imgSpanCommentator = new ImageSpan(context, bCommentator);
							// The four placeholder characters are covered by the image span, so
							// the badge draws in their place.
							spanCommentator = new SpannableString("jpge");
							spanCommentator.setSpan(imgSpanCommentator, 0, "jpge".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						}
						SpannableString spanReceiver = null;
						if (bReceiver != null) {
							bReceiver = Bitmap.createBitmap(bReceiver, 0, 0, bReceiver.getWidth(), bReceiver.getHeight(), matrix, true);
							ImageSpan imgSpanReceiver = new ImageSpan(context, bReceiver);
							spanReceiver = new SpannableString("jpge");
							spanReceiver.setSpan(imgSpanReceiver, 0, "jpge".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						// The result reads: commentator badge, " name 回复 " with 回复 in grey,
						// receiver badge, then " upname". With ab0602 "Li" the middle text is " Li
						// 回复 ", so bstart is 4 and bend is 6.
						if (bCommentator != null && bReceiver != null) {
							tv.setText(spanCommentator);
							String str = " " + comment.getAb0602() + " 回复 ";
							int bstart = str.indexOf("回复");
							int bend = bstart + "回复".length();
							SpannableStringBuilder style = new SpannableStringBuilder(str);
							style.setSpan(new ForegroundColorSpan(Color.parseColor("#AAAAAA")), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							tv.append(style);
							ImageSpan imgSpan = new ImageSpan(context, bReceiver);
							SpannableString spanString = new SpannableString("jpge");
							spanString.setSpan(imgSpan, 0, "jpge".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tv.append(spanString);
							tv.append(" " + comment.getUpname());
						}
					}
				});
			}
			// The base colour is blue when both badges exist and grey in the other three cases.
			holder.setTextColor(R.id.commentator_name, Color.parseColor("#2DB1ED"));
		} else if (!TextUtils.isEmpty(comment.getAttestationn()) && TextUtils.isEmpty(comment.getUpattestation())) {
			if(context != null) {
				Glide.with(context).load(comment.getAttestationn()).asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onLoadStarted(Drawable placeholder) {

					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						if (tv.getTag() != comment) return;
						String str = comment.getAb0602() + " 回复 " + comment.getUpname();
						SpannableStringBuilder style = new SpannableStringBuilder(str);
						// In " Li 回复 Bo" the first name starts at 1; in the no-badge failure text
						// it starts at 0.
						int fstart = str.indexOf(comment.getAb0602());
						int fend = fstart + comment.getAb0602().length();
						style.setSpan(new ForegroundColorSpan(Color.parseColor("#2DB1ED")), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						tv.append(style);
					}

					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						if (tv.getTag() != comment) return;
						bitmapIco = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						ImageSpan imgSpan = new ImageSpan(context, bitmapIco);
						SpannableString spanString = new SpannableString("jpge");
						spanString.setSpan(imgSpan, 0, "jpge".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv.setText(spanString);
						String str = " " + comment.getAb0602() + " 回复 " + comment.getUpname();
						int fstart = str.indexOf(comment.getAb0602());
						int fend = fstart + comment.getAb0602().length();
						SpannableStringBuilder style = new SpannableStringBuilder(str);
						style.setSpan(new ForegroundColorSpan(Color.parseColor("#2DB1ED")), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						tv.append(style);
					}
				});
			}
			holder.setTextColor(R.id.commentator_name, Color.parseColor("#8B8B8B"));
		} else if (TextUtils.isEmpty(comment.getAttestationn()) && !TextUtils.isEmpty(comment.getUpattestation())) {
			// The plain prefix is set at once; the callback then appends the receiver badge, if it
			// loads, and a blue " upname".
			String str = comment.getAb0602() + " 回复 ";
			tv.setText(str);
			if(context != null) {
				Glide.with(context).load(comment.getUpattestation()).asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onLoadStarted(Drawable placeholder) {

					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						if (tv.getTag() != comment) return;
						String str = " " + comment.getUpname();
						SpannableStringBuilder style = new SpannableStringBuilder(str);
						int fstart = str.indexOf(comment.getUpname());
						int fend = fstart + comment.getUpname().length();
						style.setSpan(new ForegroundColorSpan(Color.parseColor("#2DB1ED")), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						tv.append(style);
					}

					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						if (tv.getTag() != comment) return;
						bitmapIco = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						ImageSpan imgSpan = new ImageSpan(context, bitmapIco);
						SpannableString spanString = new SpannableString("jpge");
						spanString.setSpan(imgSpan, 0, "jpge".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv.append(spanString);
						String str = " " + comment.getUpname();
						SpannableStringBuilder style = new SpannableStringBuilder(str);
						int fstart = str.indexOf(comment.getUpname());
						int fend = fstart + comment.getUpname().length();
						style.setSpan(new ForegroundColorSpan(Color.parseColor("#2DB1ED")), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						tv.append(style);
					}
				});
			}
			holder.setTextColor(R.id.commentator_name, Color.parseColor("#8B8B8B"));
		} else {
			// With no badges, the whole header is plain text in the grey base colour.
			String str = comment.getAb0602() + " 回复 " + comment.getUpname();
			tv.setText(str);
			holder.setTextColor(R.id.commentator_name, Color.parseColor("#8B8B8B"));
		}
	}
}
