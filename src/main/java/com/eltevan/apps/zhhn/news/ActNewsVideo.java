/*
 * Shows one news video with its details, a comment list and a reward pop-up, and can move on to
 * the next item by itself. onCreate builds the comment helper and its header view, wires
 * ActNewsVideoUtils to the VideoView, and calls initData. initData posts the item id and parses
 * the reply into item; playback starts directly on the first load and through nextVideoPlayTips on
 * later loads. The setAdapterAfter callback fills the header through setUIValue, which also stores
 * nextnewsid. onVideoCompletion and onVideoError use nextnewsid to load the next item, and
 * mPosition with isPlaying carry the playback position across pauses for the reward pop-up and the
 * lifecycle.
 */
package com.eltevan.apps.zhhn.news;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.communication.web.JsonToObjectUtils;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.news.tuwen.utils.CommentUIHelper;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.user.recharge.ActPayActivity;
import com.eltevan.apps.zhhn.utils.ActNewsVideoUtils;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.widget.CircleImageView;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target both for the comment helper (CommentUiInterFace) and for the video
 * utilities (NewsVideoInterface), so those helpers drive the layout changes and the moves to the
 * next item.
 */
public class ActNewsVideo extends FragmentActivity implements CommentUIHelper.CommentUiInterFace,ActNewsVideoUtils.NewsVideoInterface {
	private VideoView mVideoView;
	private ActNewsVideoUtils mVideoUtils=null;
	/**
	 * Detail list parsed from the server reply; only element 0 is ever read, and it is replaced on
	 * each load.
	 */
	List<NewsVideoItem> item=null;
	TextView newsTitle,newsContent,userName,tv_reward,tv_chat_total;
	LinearLayout rewardLayout=null;
	TextView newsData=null;
	CircleImageView userIco=null;
	/**
	 * Kept in step with the device orientation by onConfigurationChanged; the back handling uses
	 * it to decide between leaving landscape and finishing.
	 */
	boolean isPortrait=true;
	private FrameLayout fl_controller;
	private RelativeLayout relativeLayout;
	RelativeLayout videoOtherInfoLayout=null;
	LinearLayout backLayout=null;
	/**
	 * Saved playback position in milliseconds; a value above 0 means a seek and resume are
	 * pending, and each resume path sets it back to 0 so the seek happens only once.
	 */
	private long mPosition=0;
	/**
	 * Id of the item currently shown; it is sent in the detail request, replaced by nextnewsid
	 * when advancing, and returned as "news_id" in the result intent.
	 */
	String ab0101="";
	String path="";
	LinearLayout onVideoErrorLayout=null;
	CommentUIHelper mUiHelper=null;
	/**
	 * Stays true until the first non-empty path has started playing; it decides between direct
	 * playback and nextVideoPlayTips in initData.
	 */
	boolean isFirst=true;
	TextView tvEmptyTips = null;
	ImageView imgDashang = null;
	RewardPop rewardpop=null;
	List<RewardPop.RewardRule> mRewardRultArray=null;
	/**
	 * Id of the following item, set in setUIValue; an empty value stops the automatic advance.
	 */
	String nextnewsid="";
	LinearLayout video_loading=null;
	LinearLayout bottomChatLayout=null;
	/**
	 * Records whether the video was playing when the reward icon was tapped, so cancelling or
	 * paying resumes playback only in that case.
	 */
	boolean  isPlaying=true;
	TextView errorTips=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Vitamio.isInitialized(getApplicationContext());
		setContentView(R.layout.act_news_video_main);
		ab0101=getIntent().getStringExtra("ab0101");
		// The header view must exist before initView, because initView looks up the title, author
		// and reward views inside mHeadView.
		if(mUiHelper==null) {
			mUiHelper = new CommentUIHelper(this, this);
			mUiHelper.setNeedAddHeadView(true);
		}
		if(mUiHelper.mHeadView==null){
			mUiHelper.mHeadView= (LinearLayout) View.inflate(this, R.layout.act_news_video_header, null);
		}
		bottomChatLayout=(LinearLayout) findViewById(R.id.comment_layout);
		video_loading=(LinearLayout) findViewById(R.id.video_loading);
		mVideoView = (VideoView)findViewById(R.id.surface_view);
		// Passes this activity as the NewsVideoInterface, so playback events come back to
		// videoStartPlay, onVideoCompletion, onVideoError and the layout callbacks.
		mVideoUtils=new ActNewsVideoUtils(ActNewsVideo.this,mVideoView,this);
		mVideoUtils.startListener();
		initView();
		initData();
		// rewardpop is assigned after initData has only queued its request, so by the time
		// setUIValue runs it can create RewardRule instances from it.
		rewardpop=new RewardPop(this, new RewardPop.RewardListener() {
			@Override
			public void rewardCancel() {
				rewardpop.hideInput();
				rewardpop.hidePop();
				// Resumes only if the video was playing when the pop-up opened and a position was
				// saved; resetting mPosition keeps onResume from seeking a second time.
				if(isPlaying){
					if(mPosition>0) {
						mVideoView.seekTo(mPosition);
						mPosition = 0;
						mVideoView.resume();
					}
				}
			}
			@Override
			public void rewardPay(String rewardDouNum,String douParams) {
				// Both values are parsed as integers; for example, a reward of 50 against a
				// balance of "30" fails here, isRewarding is cleared so the user can try again,
				// and a toast is shown.
				if(Integer.parseInt(rewardDouNum)>Integer.parseInt(ActApplication.getInstance().jifen)){
					rewardpop.isRewarding=false;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utils.ShowToast(ActNewsVideo.this,"打赏失败，智慧豆余额不足");
						}
					});
				}else {
					// RewardPop's inner request class is bound to rewardpop and gets the item id,
					// the chosen parameters and the amount as strings.
					RewardPop.ZhdRewardInterface zhdrewardinterface=rewardpop.new ZhdRewardInterface(ab0101,""+douParams,""+rewardDouNum);
					zhdrewardinterface.start();
				}
			}
			@Override
			public void recharge() {
				rewardpop.hidePop();
				startActivity(new Intent(ActNewsVideo.this,ActPayActivity.class));
			}

			@Override
			public void rewardSuccess(final String allReward) {
					// A delay of 0 queues the work behind the current message on the looper of the
					// thread that calls rewardSuccess.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							rewardpop.hidePop();
							if(isPlaying){
								if(mPosition>0) {
									mVideoView.seekTo(mPosition);
									mPosition = 0;
									mVideoView.resume();
								}
							}
							if(tv_reward!=null){
								// The new total is wrapped in a font tag, so Html.fromHtml shows
								// it in orange inside the fixed text.
								String strDeault = "已获得打赏 " + String.format("<font color='#ffa042'>%s</font>", allReward) + " 智慧豆";
								tv_reward.setText(Html.fromHtml(strDeault));
							}
						}
					}, 0);
			}
		});
		if(mVideoUtils!=null){
			mVideoUtils.orientationHandler();
		}
	}

	private void initView(){
		relativeLayout=(RelativeLayout) findViewById(R.id.rela);
		videoOtherInfoLayout=(RelativeLayout) findViewById(R.id.video_other_info_layout);
		fl_controller=(FrameLayout) findViewById(R.id.fl_controller);
		onVideoErrorLayout=(LinearLayout) findViewById(R.id.error_layout);
		errorTips=(TextView) findViewById(R.id.error_text);
		rewardLayout=(LinearLayout) mUiHelper.mHeadView.findViewById(R.id.reward_layout);
		newsTitle=(TextView) mUiHelper.mHeadView.findViewById(R.id.video_title);
		newsContent=(TextView) mUiHelper.mHeadView.findViewById(R.id.video_content);
		userIco=(CircleImageView) mUiHelper.mHeadView.findViewById(R.id.iv_user_icon);
		newsData=(TextView) mUiHelper.mHeadView.findViewById(R.id.tv_data);
		userName=(TextView) mUiHelper.mHeadView.findViewById(R.id.tv_user_name);
		tv_reward=(TextView) mUiHelper.mHeadView.findViewById(R.id.tv_reward);
		tv_chat_total=(TextView) mUiHelper.mHeadView.findViewById(R.id.tv_chat_total);
		imgDashang = (ImageView)mUiHelper.mHeadView.findViewById(R.id.dashang_img);
		// A logged-in user gets the pop-up with the position saved; a user who is not logged in is
		// sent to the login screen, and only isPlaying is recorded.
		imgDashang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ActApplication.getInstance().bLogin){
					if(mVideoView.isPlaying()){
						isPlaying=true;
						mPosition=mVideoView.getCurrentPosition();
						mVideoView.pause();
					}else{
						isPlaying=false;
					}
					// The rules are reapplied each time the pop-up opens; mRewardRultArray stays
					// null until setUIValue has parsed a non-empty rule string.
					if(rewardpop!=null&&!rewardpop.isShowing()){
						rewardpop.setRuleList(mRewardRultArray);
						rewardpop.showRewardPop();
					}
				}else{
					if(mVideoView.isPlaying()){
						isPlaying=true;
					}
					startActivity(new Intent(ActNewsVideo.this,ActLogin.class));
				}
			}
		});
		backLayout=(LinearLayout) findViewById(R.id.back_layout);
		tvEmptyTips=(TextView)findViewById(R.id.empty_tips);
		/**
		 * 初始化 列表
		 */
		if(mUiHelper!=null) {
			// The helper needs its RecyclerView set before its own initView can attach the list.
			mUiHelper.mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
			mUiHelper.initView();
		}
	}

	private void initData(){
		// On later loads the loading indicator comes back while the next item is fetched; the
		// first load relies on the layout's initial state.
		if(!isFirst&&video_loading.getVisibility()==View.GONE){
			video_loading.setVisibility(View.VISIBLE);
		}
		RequestParams  params = new RequestParams();
		params.put("ab0101", ab0101);
		params.put("customerid", ActApplication.getInstance().customerId);
		params.put("download", "0");
		VolleyRequest.post(ActNewsVideo.this, String.format("http://api.example:8686/zhhn/%s.action", "ViewNewsDetailEx"),String.class,params, new RequestJsonListener<String>() {
			@Override
			public void requestSuccess(final String result) {
				// Parsing is postponed by 100 ms on a Handler; Volley delivers its results on the
				// main thread, so the UI updates below happen there.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						JsonToObjectUtils<NewsVideoItem> object = JSON.parseObject(result,
								new TypeReference<JsonToObjectUtils<NewsVideoItem>>() {
								});
						Log.e("222","获取视频信息数据:"+result);
						item=object.getViewNewsDetail();
						if(item.size()>0){
							path=item.get(0).getAb0109();
							if(mVideoUtils!=null){
								// On the first load an empty path calls onVideoError; since
								// nextnewsid is still "" at that point, the error layout stays up
								// and nothing further is loaded.
								if(isFirst){
									if(!TextUtils.isEmpty(path)) {
										mVideoUtils.playfunction(path, fl_controller);
										mVideoUtils.myOnClick();
										isFirst=false;
									}else{
										onVideoError();
									}
								}else{
									if(!TextUtils.isEmpty(path)) {
										nextVideoPlayTips();
									}else{
										onVideoError();
									}
								}
							}
							videoOtherInfoLayout.setVisibility(View.VISIBLE);
							if(mUiHelper!=null) {
								mUiHelper.setmAb0101(ab0101);
								// Fetches the comments for the new id; the header text is filled
								// later, when the setAdapterAfter callback runs.
								mUiHelper.SearchNewsComments("");
							}
						}else{
							// An empty detail list clears nextnewsid, so completion or error
							// callbacks stop advancing.
							nextnewsid="";
						}
					}
				}, 100);
			}

			@Override
			public void requestError(VolleyError e) {
				// A network failure hides the loader, clears the global play flag and shows the
				// error layout with a network message.
				video_loading.setVisibility(View.GONE);
				ActApplication.getInstance().bPlay=false;
				errorTips.setText("网络异常，请稍后重试");
				onVideoErrorLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Switches to an already loaded next item: it hides the loader and error layout, announces the
	 * new title near the top, empties the comment list, resets paging, and starts the new path
	 * after one second.
	 */
	private void nextVideoPlayTips(){
		if(video_loading.getVisibility()==View.VISIBLE){
			video_loading.setVisibility(View.GONE);
			ActApplication.getInstance().bPlay=false;
		}
		onVideoErrorLayout.setVisibility(View.GONE);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast= Toast.makeText(ActNewsVideo.this, "接下来播放"+item.get(0).getAb0102(), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.TOP,0,120);
				toast.show();
			}
		});
		if(mUiHelper.adapter!=null) {
			// The header is taken off and the old comments cleared before the helper's paging
			// state is reset in clearData.
			mUiHelper.adapter.removeHeaderView(mUiHelper.mHeadView);
			mUiHelper.adapter.getData().clear();
			mUiHelper.adapter.notifyDataSetChanged();
		}
		clearData();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mVideoUtils!=null){
					mVideoUtils.playfunction(path,fl_controller);
					mVideoUtils.myOnClick();
				}
			}
		}, 1000);
	}

	/**
	 * Fills the header from item 0, using total as the comment count, then sets up sharing; it
	 * also stores nextnewsid, so advancing depends on this having run.
	 */
	private   void setUIValue(int total) {
		nextnewsid=item.get(0).getNextnewsid();
		newsTitle.setText(item.get(0).getAb0102());
		// An empty author name hides both the name and the avatar instead of loading the image.
		if (!TextUtils.isEmpty(item.get(0).getAb0203())) {
			userName.setText(item.get(0).getAb0203());
			Glide.with(ActNewsVideo.this)
					.load(item.get(0).getTx())
					.placeholder(R.drawable.act_service_defalt_ico)      //占位图
					.error(R.drawable.act_service_defalt_ico)               //错误时加载的图片
					.dontAnimate()                                          //切换图像时不要显示动画效果
					.skipMemoryCache(false)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(userIco);
		}else{
			userName.setVisibility(View.GONE);
			userIco.setVisibility(View.GONE);
		}
		newsContent.setText(item.get(0).getAb0107());
		newsData.setText(item.get(0).getAa0007());
		if(!TextUtils.isEmpty(item.get(0).getReward_rule())){
			mRewardRultArray=new ArrayList<>();
			// reward_rule is a JSON array of objects with "idn" and "reward"; for example,
			// [{"idn":"1","reward":"10"}] gives one RewardRule and makes the reward row visible.
			JSONArray array= JSON.parseArray(item.get(0).getReward_rule());
			for (int i=0;i<array.size();i++){
				JSONObject obj=(JSONObject)array.get(i);
				RewardPop.RewardRule item=rewardpop.new RewardRule();
				item.setIdn(obj.getString("idn"));
				item.setReward(obj.getString("reward"));
				mRewardRultArray.add(item);
			}
		}
		if(mRewardRultArray!=null) {
			if (mRewardRultArray.size() > 0) {
				rewardLayout.setVisibility(View.VISIBLE);
				String strDeault = "已获得打赏 " + String.format("<font color='#ffa042'>%s</font>", item.get(0).getAreward()) + " 智慧豆";
				tv_reward.setText(Html.fromHtml(strDeault));
			} else {
				rewardLayout.setVisibility(View.GONE);
			}
		}else{
			rewardLayout.setVisibility(View.GONE);
		}
		tv_chat_total.setText("评论"+total);
		setVideoShareInfo();
	}
/**
 * Click handler with the same steps as the back key: in landscape it first requests portrait and
 * stays open; in portrait full screen it goes back to the normal portrait layout; otherwise it
 * finishes, adding "news_id" with result -1 (RESULT_OK) when retCancelFavorites is set.
 */
public void onBackEvent(View view){
	if(!isPortrait) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	if(!isPortraitFull){
		if(isPortrait){
			if(mUiHelper.retCancelFavorites) {
				Intent intent = new Intent();
				intent.putExtra("news_id", ab0101);
				setResult(-1, intent);
				finish();
			}else{
				finish();
			}
		}
	}else{
		isPortraitFull=false;
		setPortraitLayout();
	}
}

	@Override
	public void videoStartPlay(boolean play) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onVideoErrorLayout.setVisibility(View.GONE);
						video_loading.setVisibility(View.GONE);
						ActApplication.getInstance().bPlay=false;
					}
				}, 1000);
		mVideoView.setOnTouchListener(mVideoUtils.getMc().mTouchListener);
		fl_controller.setOnTouchListener(mVideoUtils.getMc().mTouchListener);
	}

	@Override
	public void onVideoBtnEvevt(boolean play) {

	}
	/**
	 * Full-screen video while the device stays in portrait, switched on and off by
	 * onClickUiPortraitLayout and cleared by the back paths.
	 */
	boolean isPortraitFull=false;
	@Override
	public void onClickUiPortraitLayout() {
		if (!isPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if(!isPortraitFull){
			isPortraitFull=true;
			setFullVideoLayout();
		}else{
			isPortraitFull=false;
			setPortraitLayout();
		}
	}
	@Override
	public void goBackEvent() {

	}

	@Override
	public void updatePlay() {

	}
	@Override
	public void rePlay() {

	}
	@Override
	public void onVideoCompletion() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!TextUtils.isEmpty(nextnewsid)) {
					ab0101=nextnewsid;
					initData();
				}
			}
		}, 0);
	}
	@Override
	public void onVideoError() {
		if(video_loading.getVisibility()==View.VISIBLE){
			video_loading.setVisibility(View.GONE);
			ActApplication.getInstance().bPlay=false;
		}
		errorTips.setText("资源不存在，加载下一个视频");
		onVideoErrorLayout.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!TextUtils.isEmpty(nextnewsid)) {
					ab0101 = nextnewsid;
					clearData();
					initData();
				}
			}
		}, 2000);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape always switches to full screen; returning to portrait requests portrait
		// orientation, lets the utilities react to it, and restores the split layout.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isPortrait = false;
			backLayout.setVisibility(View.VISIBLE);
			//把我的FrameLayout设置为全屏
			setFullVideoLayout();
		} else {
			isPortrait = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if(mVideoUtils!=null){
				mVideoUtils.orientationHandler();
			}
			setPortraitLayout();//还原到竖屏
		}
	}
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}
	/**
	 * Clears the full-screen window flags and gives fl_controller height 0 with weight 3, so it
	 * takes a share of the parent LinearLayout's height instead of all of it.
	 */
	private void setPortraitLayout() {
		backLayout.setVisibility(View.VISIBLE);
		bottomChatLayout.setVisibility(View.VISIBLE);
		if(mVideoUtils!=null){
		MediaController controller=mVideoUtils.getMc();
		if(controller!=null){
			controller.setFullScreenIconState(false);
		}
		}
		if(mVideoUtils!=null){
			mVideoUtils.orientationHandler();
		}
		//显示消息栏
		android.view.WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attr);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		LinearLayout.LayoutParams playoutParams = (LinearLayout.LayoutParams) fl_controller.getLayoutParams();
		playoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		playoutParams.height = 0;
		playoutParams.weight=3;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		// The video view gets new centred params with its current measured size, then
		// VIDEO_LAYOUT_SCALE rescales the picture inside them.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mVideoView.getWidth(), mVideoView.getHeight());
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mVideoView. setLayoutParams(lp);
		videoOtherInfoLayout.setVisibility(View.VISIBLE);
		mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE,0);
	}
	/**
	 * Sets the window to full screen and without layout limits, hides the details and comment bar,
	 * and stretches the video frame to fill the parent.
	 */
	private void setFullVideoLayout() {
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		videoOtherInfoLayout.setVisibility(View.GONE);
		bottomChatLayout.setVisibility(View.GONE);
		if(mVideoUtils!=null){
			MediaController controller=mVideoUtils.getMc();
			if(controller!=null){
				controller.setFullScreenIconState(true);
			}
		}
		LinearLayout.LayoutParams playoutParams = (LinearLayout.LayoutParams) fl_controller.getLayoutParams();
		playoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		playoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(mVideoView.getWidth(), mVideoView.getHeight());
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		mVideoView. setLayoutParams(lp2);
		mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE,0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always reported as handled, even when it only leaves landscape or full
		// screen; other keys go to the default handling.
		boolean isBackbool=true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(!isPortrait) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				if(!isPortraitFull){
					if(isPortrait){
						if(mUiHelper.retCancelFavorites) {
							Intent intent = new Intent();
							intent.putExtra("news_id", ab0101);
							setResult(-1, intent);
							finish();
						}else{
							finish();
						}
					}
				}else{
					isPortraitFull=false;
					setPortraitLayout();
				}
				break;
			default:
				isBackbool= super.onKeyDown(keyCode, event);
				break;
		}
		return isBackbool;
	}

	@Override
	protected void onPause() {
		// Saves the position so onResume can seek back to it; a paused video leaves mPosition
		// unchanged.
		if(mVideoView.isPlaying()){
			mPosition=mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also resumes after the login or recharge screens, as long as a position was saved before
		// leaving.
		if(mPosition>0) {
			mVideoView.seekTo(mPosition);
			mPosition = 0;
			mVideoView.resume();
		}
	}

	@Override
	public void initCommentView() {
		mUiHelper.commentContent = (MyEditText) findViewById(R.id.tv_comment);
		mUiHelper.web_iv_shoucang = (ImageView) findViewById(R.id.web_iv_shoucang);
		mUiHelper.web_iv_fav_cancel = (ImageView) findViewById(R.id.web_iv_fav_cancel);
		mUiHelper.web_iv_sharp_news = (ImageView) findViewById(R.id.web_iv_sharp_news);
		mUiHelper.commentCount=(TextView) findViewById(R.id.tv_commentnum);
		mUiHelper.iv_toComment=(ImageView)findViewById(R.id.iv_toComment);
	}

	@Override
	public void visibilityEmptyView(boolean visibility) {
		if(visibility){
			tvEmptyTips.setVisibility(View.VISIBLE);
		}else{
			tvEmptyTips.setVisibility(View.GONE);
		}
	}

	@Override
	public void setSharInfo() {

	}

	@Override
	public void setAdapterAfter() {
		if(mUiHelper!=null) {
			setUIValue(mUiHelper.Num);
		}
	}
	/**
	 * Builds the share data from item 0; for example, a link "a?id=1" of type "bigvideot" becomes
	 * "a?id=1&newsType=shortVideo", and the contains check keeps the suffix from being added
	 * twice.
	 */
	private   void setVideoShareInfo() {
		String shareUrl="";
		String shareImgurl="";
		String shareTitle="";
		if(item.get(0).getShare_link()!=null&&!TextUtils.isEmpty(item.get(0).getShare_link())){
			shareUrl=item.get(0).getShare_link();
		}
		if(item.get(0).getNewstype().equals("bigvideot")){
			if(!shareUrl.contains("newsType=shortVideo")) {
				shareUrl += "&newsType=shortVideo";
			}
		}
		if(item.get(0).getAb0102()!=null&&!TextUtils.isEmpty(item.get(0).getAb0102())){
			shareTitle=item.get(0).getAb0102();
		}
		if(item!=null) {
			// The image URL stays empty, and the title is passed both as the title and as the
			// text.
			mUiHelper.mUmShare.setShareContent(shareUrl, shareImgurl, shareTitle, shareTitle);
		}
	}
	/**
	 * Resets the comment paging to page 1 for a new item and clears the favorites-cancelled flag
	 * that the back paths read.
	 */
	private void clearData(){
		mUiHelper.CurrentPage=1;
		mUiHelper.isOnRefresh=false;
		mUiHelper.retCancelFavorites=false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActApplication.getInstance().bPlay=false;
		mVideoView.stopPlayback();
		mVideoUtils.stopListener();
		if(mVideoUtils.getService()!=null){
			mVideoUtils.getFuture().cancel(false);
			mVideoUtils.getService().shutdown();
		}
		if(mUiHelper.retCancelFavorites) {
			Intent intent = new Intent();
			intent.putExtra("news_id", ab0101);
			setResult(-1, intent);
			finish();
		}
	}
}
