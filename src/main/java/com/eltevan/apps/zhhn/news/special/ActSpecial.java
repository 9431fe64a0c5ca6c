/*
 * Shows a paged list of news items in one special topic, picked by the "news_id" and "id" intent
 * extras, with a share button in the title bar. A ThreadGetZhuanTiList fetches each batch off the
 * main thread into the shared newsList field. It then sends message 24, so setZhuanTiList merges
 * the batch into arNewsItem on the main thread, while messages 6 and 7 show and hide the loading
 * dialog. Reaching the list's bottom waits two seconds, then starts another fetch that passes the
 * ab0302 of the last merged item. Tapping an item bumps its shown click count and passes a
 * HomeClickEventModule built from it to HomeOnClickEvent.
 */
package com.eltevan.apps.zhhn.news.special;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.CardsAnimationAdapter;
import com.eltevan.apps.zhhn.adapter.NewsListtAdapter;
import com.eltevan.apps.zhhn.api.SearchSpecialListById;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.view.CustomSwipeToRefresh;
import com.eltevan.apps.zhhn.entry.NewsItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.HomeOnClickEvent;
import com.eltevan.apps.zhhn.utils.UmShare;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.wedget.swiptlistview.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

public class ActSpecial extends ActBase {
    private SwipeListView mListView;
    private CustomSwipeToRefresh mSwipeLayout;
    NewsListtAdapter adapter;
    SearchSpecialListById newsList;
    View headView;
    /**
     * Starts at 1 and only chooses between first load and append in setZhuanTiList; it is not sent
     * with the request.
     */
    int CurrentPage = 1;
    String sNewsId ="";
    String sNewsClassId ="";
    String strMsg="";
    String title;
    ArrayList<NewsItem> arNewsItem;
    boolean bReset = false;
    /**
     * Starts empty and is overwritten with the ab0302 of each merged item, so the next fetch sends
     * the last item's value.
     */
    String ab0302 ="";
    private UmShare mUmShare = null;
    /**
     * Handles the title bar's right icon, which opens the share panel; every share callback
     * ignores its outcome.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_comment:
                    if (null != mUmShare) {
                        mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack() {

                            @Override
                            public void onResult(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onError(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {

                            }

                        });

                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_special);
        sNewsId = getIntent().getStringExtra("news_id");
        sNewsClassId = getIntent().getStringExtra("id");
        // When this extra is absent, the title falls back to a fixed label, but setShareContent
        // still receives null.
        title = getIntent().getStringExtra("specialtitle");
        findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            initTitle(false, false, title, this, "", R.drawable.share_white);
        } else {
            initTitle(false, false, "专题", this, "", R.drawable.share_white);
        }
        ivRight.setOnClickListener(btnClickListener);
        mUmShare = UmShare.getInstance(this);
        mUmShare.setShareContent("", "", title, "");
        initView();
    }

    private void initView(){
        mListView = (SwipeListView) findViewById(R.id.listview);
        arNewsItem = new ArrayList<NewsItem>();
        // Runs when the list reports its bottom. After the two-second delay it checks the network,
        // then moves to the next page and starts a fetch.
        mListView.setOnBottomListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        if (ActApplication.getInstance().hasNetWork()) {
                            CurrentPage = CurrentPage+1;
                            ThreadGetZhuanTiList threadgetzhuantilist = new ThreadGetZhuanTiList();
                            threadgetzhuantilist.start();
                        } else {
                            Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_LONG).show();
                        }
                    }

                }, 2000);
            }
        });
        // Message 23 starts the first load through the handler instead of calling the thread
        // directly.
        mHandler.sendEmptyMessage(23);
    }

    /**
     * Created during construction on the main thread, so it binds to the main looper. Message 23
     * starts a load, 24 renders the batch, 6 shows the loading dialog and 7 hides it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 23:
                    // Message 6 is queued before the thread starts, so the dialog is shown before
                    // any 24 or 7 the thread sends.
                    mHandler.sendEmptyMessage(6);
                    ThreadGetZhuanTiList threadgetzhuantilist = new ThreadGetZhuanTiList();
                    threadgetzhuantilist.start();
                    break;
                case 24:
                    setZhuanTiList();
                    break;

                case 6:
                    showLoading(ActSpecial.this, "正在加载");
                    break;
                case 7:
                    hideLoading();
                    break;
                default:
                    break;
            }
        }

    };


    private class ThreadGetZhuanTiList extends Thread {

        public ThreadGetZhuanTiList(){

        }
        public void run() {
            // Runs on the worker thread and stores the result in the shared newsList field, which
            // setZhuanTiList reads later on the main thread.
            newsList = SearchSpecialListById.getInstance(getApplicationContext(),sNewsClassId,ab0302,sNewsId);
            newsList = SearchSpecialListById.getInstance(getApplicationContext(),sNewsClassId,ab0302,sNewsId);
            try {
                // An empty or null batch hides the loading dialog and the list footer, then
                // returns without rendering.
                if(newsList == null||newsList.size()==0){
                    mHandler.sendEmptyMessage(7);
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            mListView.setFooterVisible(false);
                        }});
                    return;
                }
                // Rendering is handed back to the main thread through message 24.
                mHandler.sendEmptyMessage(24);
            }catch (Exception ex){
                ex.printStackTrace();
            }finally {
                // Runs on every path, so message 7 follows the 24 and is also sent again after the
                // early return.
                mHandler.sendEmptyMessage(7);
            }
        }
    }

    /**
     * 设置列表
     */
    private void setZhuanTiList(){
        // Hides the dialog first, so a render that returns early or throws still clears it.
        mHandler.sendEmptyMessage(7);
        try {
            if(!bReset){
                if (null == newsList || newsList.size() == 0) {
                    mListView.setFooterVisible(false);
                    return;
                } else {
                    if (newsList != null) {
                        // On the first page, the whole batch goes into arNewsItem and a new
                        // adapter is built. ab0302 ends up holding the last item's value.
                        if (CurrentPage == 1) {
                            for (int i = 0; i < newsList.size(); i++) {
                                NewsItem item = newsList.get(i);
                                ab0302 = item.getab0302();
                                arNewsItem.add(item);
                            }
                            adapter = new NewsListtAdapter(this, arNewsItem,false);
                            adapter.setIsZhuanTi(true);
                            adapter.setIsInfomation(false);
                            // The wrapping animation adapter is given the list view before it is
                            // set on that list.
                            AnimationAdapter animationAdapter = new CardsAnimationAdapter(adapter);
                            animationAdapter.setAbsListView(mListView);
                            mListView.setAdapter(animationAdapter);
                            mListView.setOnItemClickListener(onItemClickListener);
                        }else{
                            if(newsList!=null){
                                // Compares the last id of the new batch with the last stored item.
                                // When they match, the batch is treated as already shown and
                                // nothing is appended.
                                NewsItem temp = newsList.get(newsList.size()-1);
                                NewsItem temp1 = arNewsItem.get(arNewsItem.size()-1);
                                if (temp.getId() != temp1.getId()) {
                                    for (int i = 0; i < newsList.size(); i++) {
                                        NewsItem item = newsList.get(i);
                                        arNewsItem.add(item);
                                        ab0302 = item.getab0302();
                                    }
                                    adapter.notifyDataSetChanged();
                                    if(newsList.size() % 10 != 0){
                                        runOnUiThread(new Runnable(){

                                            @Override
                                            public void run() {
                                            }
                                        });

                                    }
                                }
                            }
                        }
                    }
                }

            }
            // Reached after a first load, an append or a skipped repeat batch, but not after the
            // early return for an empty batch.
            mListView.onBottomComplete();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private Intent intent;
    /**
     * ListView每项的点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NewsItem item;
            int index;
            // Positions count header views, so with one header a tap at position 3 maps to item
            // index 2.
            if(mListView.getHeaderViewsCount()>0){
                item = arNewsItem.get(position-1);
                index = position-1;
            }else{
                item = arNewsItem.get(position);
                index = position;
            }
            // A clickCount that is not a decimal integer counts as zero. The count is raised
            // locally only for display.
            item.setClickCount(Utils.addOne(item.getClickCount()));
            arNewsItem.remove(index);
            arNewsItem.add(index, item);
            adapter.notifyDataSetChanged();
            if(item!=null){
                HomeClickEventModule homeModult = new HomeClickEventModule();
                homeModult.setAd0101(item.getAd0101());
                homeModult.setAb0102(item.getTitle());
                homeModult.setNewstype(item.getNewsType());
                homeModult.setNewsid(item.getId());
                homeModult.setAd0106(item.getAd0106());
                homeModult.setSubject_sign(item.getSubject_sign());
                homeModult.setWeb_link(item.getWeb_link());
                // aa0216 is set to the topic's class id from the intent, not to a value from the
                // item.
                homeModult.setAa0216(sNewsClassId);
                homeModult.setShare(item.getShare());
                homeModult.setList(item.getList());
                homeModult.setAb0117(item.getAb0117());
                homeModult.setmPic(item.getImgUrl());
                homeModult.setClassifyid(item.getClassifyid());
                HomeOnClickEvent.NewsCellOnClickEvent(mContext,homeModult);
            }
        }
    };
}
