/*
 * Shows a three-column grid of sub-entries fetched from a server for the category picked by the
 * "subId" extra, and opens a web detail page when an entry is tapped. onCreate maps subId to a
 * classify code and builds the grid and two spare empty-state views. It then either calls getData
 * or shows the no-network view. getData posts the classify code and the screen size, and its
 * callbacks refill subArray and attach a fresh SubIcoAdapter. The adapter's constructor reads
 * subArray, so that field must hold the wanted list before each adapter is built.
 */
package com.eltevan.apps.zhhn.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.communication.web.JsonToObjectUtils;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.entry.SecondarySub;
import com.eltevan.apps.zhhn.ui.base.ActActivity;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseViewHolder;
import com.eltevan.apps.zhhn.ui.main.recycle.listener.OnItemClickListener;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.SubInfoTemp;
import com.eltevan.apps.zhhn.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondarySubActivity extends ActActivity {

    List<SecondarySub> subArray = null;
    RecyclerView mRecyclerView = null;
    SubIcoAdapter adapter = null;
    View notNetWork = null;
    View noData = null;
    /**
     * Stays "" when subId is outside 0 to 2, and the request then sends an empty classify value.
     */
    String classify = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondary_sub_main);
        // The cast unboxes to int, so an absent "subId" extra gives null here and throws a
        // NullPointerException.
        int subId = (Integer) getIntent().getExtras().get("subId");
        // Maps the position to a category code; for example, subId 1 selects "1002" and 2 selects
        // "1003".
        switch (subId) {
            case 0:
                classify = "1001";
                break;
            case 1:
                classify = "1002";
                break;
            case 2:
                classify = "1003";
                break;
        }
        setTitleLeft(R.drawable.backup, "");
        // The "subName" extra must be present, since toString is called on it directly.
        setTitleMid(getIntent().getExtras().get("subName").toString());
        setTitleRight(0, "");
        mRecyclerView = (RecyclerView) findViewById(R.id.secondary_sub_recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter parameter shadows the field, so the tapped item is read from whichever
        // adapter delivered the touch.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SecondarySub item = (SecondarySub) adapter.getItem(position);
                // The sub's id, link and name travel in a SubInfoTemp inside a
                // HomeClickEventModule, which ActNewsWebDetail receives as the "newsItem" extra.
                HomeClickEventModule homeModult = new HomeClickEventModule();
                SubInfoTemp subInfo = new SubInfoTemp();
                subInfo.setOther_fun_id(item.getZzhid());
                subInfo.setWeb_link(item.getWeb_link());
                subInfo.setAa0202(item.getZzhname());
                homeModult.setSubInfo(subInfo);
                startActivity(new Intent(SecondarySubActivity.this, ActNewsWebDetail.class).putExtra("newsItem", homeModult));
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // Both views are inflated against the RecyclerView's parent for layout params but not
        // attached, so they can later be handed to setEmptyView.
        noData = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        notNetWork = getLayoutInflater().inflate(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent(), false);
        // Tapping the no-network view retries. It can only be tapped after it was set as an empty
        // view, and that happens only once adapter is assigned.
        notNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActApplication.getInstance().hasNetWork()) {
                    adapter.setEmptyView(R.layout.loading, (ViewGroup) mRecyclerView.getParent());
                    // A delay of 0 still defers the run to a later pass of the main looper, so the
                    // loading view is set before getData starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    }, 0);
                } else {
                    subArray = new ArrayList<SecondarySub>();
                    adapter.setEmptyView(R.layout.loading, (ViewGroup) mRecyclerView.getParent());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setEmptyView(notNetWork);
                        }
                    }, 0);
                }
            }
        });
        // Network availability is checked once, at startup; later retries go through the
        // no-network view's click listener.
        if (ActApplication.getInstance().hasNetWork()) {
            getData();
        } else {
            subArray = new ArrayList<SecondarySub>();
            // Built over the empty list so that the no-network empty view is shown instead of any
            // items.
            adapter = new SubIcoAdapter();
            mRecyclerView.setAdapter(adapter);
            adapter.setEmptyView(notNetWork);
        }
    }

    /**
     * Posts the classify code and the screen height and width as strings. The success callback
     * replaces subArray and rebuilds the adapter, and the error callback shows the retry view.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("classify", classify);
        params.put("phoneheight", String.valueOf(ScreenUtils.getScreenH(this)));
        params.put("phonewidth", String.valueOf(ScreenUtils.getScreenW(this)));
        VolleyRequest.post(this, String.format("http://news-api.example:8686/zhhn/%s.action", "child_companyclassify"), String.class,
                params, "", new RequestJsonListener<String>() {
                    @Override
                    public void requestSuccess(String result) {
                        // A null result does nothing, so whatever view was showing, for example
                        // the loading view after a retry, stays in place.
                        if (result != null) {
                            try {
                                // Expects a JSON object whose root list deserializes into
                                // SecondarySub entries.
                                JsonToObjectUtils<SecondarySub> chatArray = JSON.parseObject(result, new TypeReference<JsonToObjectUtils<SecondarySub>>() {
                                });
                                // If parsing yields null, subArray keeps its previous value, and
                                // the adapter is rebuilt over that list.
                                if (chatArray != null) {
                                    subArray = chatArray.getRoot();
                                }
                                if (subArray == null) {
                                    subArray = new ArrayList<SecondarySub>();
                                }
                                // A non-empty list gets a new adapter at once. An empty one is
                                // handled in a posted Runnable that also configures the no-data
                                // view.
                                if (subArray.size() > 0) {
                                    adapter = new SubIcoAdapter();
                                    mRecyclerView.setAdapter(adapter);
                                } else {
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter = new SubIcoAdapter();
                                            mRecyclerView.setAdapter(adapter);
                                            ((TextView)noData.findViewById(R.id.tv_empty_tips)).setText("暂无数据");
                                            ((TextView)noData.findViewById(R.id.tv_empty_tips)).setTextColor(0xff000000);
                                            // The no-data view shows its tip text in opaque black
                                            // before it becomes the adapter's empty view.
                                            adapter.setEmptyView(noData);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any exception from parsing is caught and logged here.
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void requestError(VolleyError e) {
                        try {
                            // The Handler binds to the calling thread's Looper, so this callback
                            // must run on a thread that has one.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter = new SubIcoAdapter();
                                    mRecyclerView.setAdapter(adapter);
                                    adapter.setEmptyView(notNetWork);
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onLeftTitleClick() {
        super.onLeftTitleClick();
        finish();
    }

    /**
     * Grid adapter over the activity's subArray, with one cell per SecondarySub showing an image
     * and a name.
     */
    private class SubIcoAdapter extends BaseQuickAdapter<SecondarySub, BaseViewHolder> {

        public SubIcoAdapter() {
            super(R.layout.secondary_sub_main_item, subArray);
        }

        @Override
        protected void convert(BaseViewHolder helper, SecondarySub item, int position) {
            ImageView img = (ImageView) helper.getView(R.id.sub_image);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A null or empty image URL shows the default icon directly. Otherwise Glide loads the
            // URL and uses the same icon as placeholder and on error.
            if (!TextUtils.isEmpty(item.getZzhpic())) {
                if (mContext != null) {
                    Glide.with(mContext).load(item.getZzhpic()).placeholder(R.drawable.act_service_defalt_ico).error(R.drawable.act_service_defalt_ico).into(img);
                }
            } else {
                img.setImageResource(R.drawable.act_service_defalt_ico);
            }
            helper.setText(R.id.sub_title, item.getZzhname());

        }
    }
}
