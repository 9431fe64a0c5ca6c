/*
 * Shows a news item's comments in a swipe-to-refresh list and hands loading and the comment bar to
 * a CommentUIHelper. onCreate builds the helper from the arguments' newsId. setContentView
 * inflates rootView, initView gives the helper its RecyclerView and swipe layout, and bindData
 * starts the first query, each step needing the one before. The helper calls back through
 * CommentUiInterFace, and those callbacks read the host view from setmView and the serializable
 * newsItem. A static field exposes the most recent live instance.
 */
package com.eltevan.apps.zhhn.news.tuwen;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.news.tuwen.utils.CommentUIHelper;
import com.eltevan.apps.zhhn.ui.main.frament.base.BaseFragment;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.utils.UmShare;

public class ActCommentFragment extends BaseFragment implements
        CommentUIHelper.CommentUiInterFace, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Stays "" when there is no arguments bundle; with a bundle that lacks the key, getString
     * gives null instead.
     */
    private String newsId = "";
    private HomeClickEventModule newsItem;
    Bundle mBundle;
    /**
     * Host view given through setmView; initCommentView finds the comment-bar widgets in it and
     * does nothing while it is null.
     */
    public View mView;
    CommentUIHelper mUIHelper = null;
    /**
     * Holds the most recently created instance; it is set in onCreate and cleared in onDestroy.
     */
    public static ActCommentFragment commentFragment = null;
    /**
     * When true, setContentView zeroes the top block's margins.
     */
    public boolean isVideo;
    public SwipeRefreshLayout swipeLayout;

    public CommentUIHelper getmUIHelper() {
        return mUIHelper;
    }

    public void setmView(View mView) {
        this.mView = mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        if (mBundle != null) {
            newsId = mBundle.getString("newsId");
            newsItem = (HomeClickEventModule) mBundle.getSerializable("newsItem");
            isVideo = mBundle.getBoolean("isVideo");
        }
        // The helper is built before any view exists; its RecyclerView is assigned later in
        // initView.
        mUIHelper = new CommentUIHelper(getActivity(), this);
        mUIHelper.setmAb0101(newsId);
        mUIHelper.mUmShare = UmShare.getInstance(getActivity());
        commentFragment = this;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only cleared if this instance is still the stored one, so a newer fragment created
        // before this one is destroyed stays reachable.
        if (commentFragment == this) {
            commentFragment = null;
        }
    }

    @Override
    public void setContentView(ViewGroup container) {
        // Passing false inflates with the container's layout params but does not attach the view
        // to it.
        rootView = mInflater.inflate(R.layout.act_comment_main, container, false);
        if (isVideo) {
            LinearLayout act_news_layout_top = (LinearLayout) rootView.findViewById(R.id.act_news_layout_top);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) act_news_layout_top.getLayoutParams();
            params.setMargins(0, 0, 0, 0);// 去掉评论数量处空白
        }
    }

    public RecyclerView getRvList() {
        // Returns null until initView has assigned the helper's RecyclerView.
        return mUIHelper != null && mUIHelper.mRecyclerView != null ? mUIHelper.mRecyclerView : null;
    }

    @Override
    public void initView() {
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        if (mUIHelper != null) {
            // Must come before mUIHelper.initView, which works with this RecyclerView.
            mUIHelper.mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
            mUIHelper.initView();
            mUIHelper.setSwipeLayout(swipeLayout);
        }
    }

    @Override
    public void bindData() {
        if (mUIHelper != null) {
            mUIHelper.SearchNewsComments("");
        }
    }

    @Override
    public void initCommentView() {
        if (mView != null) {
            // These widgets come from the host view, not from rootView, so the bar can sit outside
            // this fragment's layout.
            mUIHelper.commentCount = (TextView) mView.findViewById(R.id.tv_commentnum);
            mUIHelper.commentContent = (MyEditText) mView.findViewById(R.id.tv_comment);
            mUIHelper.web_iv_shoucang = (ImageView) mView.findViewById(R.id.web_iv_shoucang);
            mUIHelper.web_iv_fav_cancel = (ImageView) mView.findViewById(R.id.web_iv_fav_cancel);
            mUIHelper.web_iv_sharp_news = (ImageView) mView.findViewById(R.id.web_iv_sharp_news);
            mUIHelper.iv_toComment = (ImageView) mView.findViewById(R.id.iv_toComment);
        }
    }

    @Override
    public void setAdapterAfter() {

    }

    @Override
    public void visibilityEmptyView(boolean visibility) {
        // Only true acts: clearing the data and then setting notDataView shows the helper's
        // placeholder. false leaves the adapter unchanged.
        if (visibility && mUIHelper != null) {
            mUIHelper.adapter.setNewData(null);
            mUIHelper.adapter.setEmptyView(mUIHelper.notDataView);
        }
    }
    @Override
    public void onRefresh() {
        if (mUIHelper != null) {
            // The flag is set before onReLoad, so the reload already sees it; the spinner is then
            // shown explicitly.
            mUIHelper.isOnRefresh = true;
            mUIHelper.onReLoad();
            swipeLayout.setRefreshing(true);
        }
    }


    /**
     * 设置分享标题和URL等
     */
    @Override
    public void setSharInfo() {
        // Without a newsItem from the arguments, no share content is set and the shared UmShare
        // keeps what it already held.
        if (newsItem == null) {
            return;
        }
        String shareUrl = "";
        String shareImgurl = "";
        String shareTitle = "";
        if (newsItem.getShare() != null && !TextUtils.isEmpty(newsItem.getShare())) {
            shareUrl = newsItem.getShare();
        }
        // getNewstype() is read without a null check. For "piclivenew" the marker is appended
        // once: "a?id=1" becomes "a?id=1&newsType=picLive", and a URL that already has it stays as
        // it is.
        if (newsItem.getNewstype().equals("piclivenew")) {
            if (!shareUrl.contains("newsType=picLive")) {
                shareUrl += "&newsType=picLive";
            }
        }
        if (newsItem.getmPic() != null && !TextUtils.isEmpty(newsItem.getmPic())) {
            shareImgurl = newsItem.getmPic();
        }
        if (newsItem.getAb0102() != null && !TextUtils.isEmpty(newsItem.getAb0102())) {
            shareTitle = newsItem.getAb0102();
        }
        // The news title serves as both the share title and the description; any missing field is
        // passed as "".
        mUIHelper.mUmShare.setShareContent(shareUrl,
                shareImgurl, shareTitle, shareTitle);
    }
}
