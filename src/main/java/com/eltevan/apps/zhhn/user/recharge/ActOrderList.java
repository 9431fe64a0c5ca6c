/*
 * Shows the customer's bills for the current year, loaded ten at a time from the CheckZF action,
 * with the yearly total above the list. initData posts customerid, year and a start offset, parses
 * the reply into tempList and passes it to setData. On the first page setData rebuilds arOrderItem
 * and the adapter; on later pages it appends. CurrentPage is shared state: pull-to-refresh resets
 * it to 1, a click on the list's bottom raises it, and a failed request lowers it again. The
 * server's total stops further paging once arOrderItem holds that many entries.
 */
package com.eltevan.apps.zhhn.user.recharge;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.CardsAnimationAdapter;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ui.base.ActActivity;
import com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder;
import com.eltevan.apps.zhhn.user.recharge.entry.OrderEntry;
import com.eltevan.apps.zhhn.utils.InitView;
import com.eltevan.apps.zhhn.wedget.swiptlistview.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单列表
 *
 */
public class ActOrderList extends ActActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeLayout;
    /**
     * Backing list read directly by OrderAdapter; it grows as pages are appended and is cleared
     * when page 1 reloads.
     */
    ArrayList<OrderEntry> arOrderItem;
    SwipeListView listView = null;
    /**
     * Holds only the page from the latest reply; initData replaces it on every request.
     */
    private List<OrderEntry> tempList = null;
    String totalPrice = "";
    /**
     * One-based page number. The request offset is (CurrentPage - 1) * 10, so page 3 asks for
     * start "20".
     */
    int CurrentPage = 1;
    /**
     * Id of the last entry copied into arOrderItem; onRefresh resets it to empty.
     */
    String lastPayId = "";
    OrderAdapter adapter = null;
    TextView tvTotalPrice = null;
    TextView year = null;
    /**
     * Entry count reported by the server. The bottom listener compares it with arOrderItem.size()
     * to decide whether another page exists.
     */
    int total = 0;
    TextView tvEmpty = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_list);
        arOrderItem = new ArrayList<OrderEntry>();
        setTitleLeft(R.drawable.backup, "");
        setTitleMid("账单");
        setTitleRight(0, "");
        initView();
        initData();
    }

    private void initView() {
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        listView = (SwipeListView) findViewById(R.id.act_order_listview);
        year = (TextView) findViewById(R.id.act_order_year);
        tvTotalPrice = ((TextView) findViewById(R.id.specoal_total_price));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(listView, this);
        InitView.instance().initListView(listView, this);
    }

    private void initData() {
        // A fresh list per request keeps the entries of an earlier page out of this page's result.
        tempList = new ArrayList<OrderEntry>();
        RequestParams params = new RequestParams();
        params.put("customerid", ActApplication.getInstance().customerId);
        params.put("year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        params.put("start", Integer.toString((CurrentPage - 1) * 10));
        params.put("limit", "10");

        VolleyRequest.post(this, String.format("http://server.example:8686/zhhn/%s.action", "CheckZF"),
                Root.class, params, new RequestJsonListener<Root>() {
                    // result.root is a JSON string whose payallfee field is the yearly total and
                    // whose paynum array holds this page's bills.
                    public void requestSuccess(Root result) {
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.root)) {
                                try {
                                    total = Integer.valueOf(result.total);
                                    JSONObject jsonObject = new JSONObject(result.root);
                                    totalPrice = jsonObject.getString("payallfee");
                                    tvTotalPrice.setText("￥" + totalPrice);
                                    year.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) + "年");
                                    // Each paynum element must have payid, paytype, title, paytime
                                    // and payfee; a missing key throws JSONException, which drops
                                    // the rest of this page.
                                    JSONArray jsonArray = (JSONArray) jsonObject.get("paynum");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = (JSONObject) jsonArray.get(i);
                                        OrderEntry entry = new OrderEntry();
                                        entry.setId(obj.getString("payid"));
                                        entry.setPayType(obj.getString("paytype"));
                                        entry.setTitle(obj.getString("title"));
                                        entry.setDate(obj.getString("paytime"));
                                        entry.setPrice(obj.getString("payfee"));
                                        tempList.add(entry);
                                    }
                                    // An empty page on page 1 swaps the list for the empty view.
                                    // On a later page it marks the list as having no more data,
                                    // provided entries are already shown.
                                    if (tempList.size() == 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (CurrentPage == 1) {
                                                    swipeLayout.setVisibility(View.GONE);
                                                    tvEmpty.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                        if (arOrderItem != null && arOrderItem.size() > 0) {
                                            listView.setHasMore(false);
                                        }
                                        listView.onBottomComplete();
                                    } else {
                                        setData();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (CurrentPage == 1) {
                                            swipeLayout.setVisibility(View.GONE);
                                            tvEmpty.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }
                        // The refresh spinner is stopped both now and in a queued post, covering
                        // the case where refreshing has not yet taken effect; this runs after a
                        // null result, an empty root or a parsed page.
                        swipeLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (swipeLayout.isRefreshing()) {
                                    swipeLayout.setRefreshing(false);
                                }
                            }
                        });
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        // Errors end the refresh and bottom loading and undo any CurrentPage
                        // increment from load more. The list and the empty view stay as they were.
                        if (CurrentPage > 1) {
                            CurrentPage--;
                        }
                        listView.onBottomComplete();
                        swipeLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (swipeLayout.isRefreshing()) {
                                    swipeLayout.setRefreshing(false);
                                }
                            }
                        });
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Called only when tempList is non-empty. Page 1 replaces the whole list and installs a new
     * adapter with its listeners; any later page is appended to the current adapter's data.
     */
    private void setData() {
        if (CurrentPage == 1) {
            if (arOrderItem.size() >= 0) {
                arOrderItem.clear();
            }
            if (tempList != null) {
                for (int i = 0; i < tempList.size(); i++) {
                    OrderEntry item = tempList.get(i);
                    lastPayId = item.getId();
                    arOrderItem.add(item);
                }
                if (this != null) {
                    adapter = new OrderAdapter();
                    // OrderAdapter is wrapped in CardsAnimationAdapter, which needs the list view
                    // set before it is attached.
                    AnimationAdapter animationAdapter = new CardsAnimationAdapter(adapter);
                    animationAdapter.setAbsListView(listView);
                    listView.setAdapter(animationAdapter);
                    // Loads more only while total differs from the loaded count. For example, with
                    // total 25 and 20 loaded, CurrentPage goes to 3 and offset 20 is fetched. Once
                    // the counts match, the footer is hidden instead.
                    listView.setOnBottomListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//加载更多 每次点击加载下一页的数据
                            if (total != arOrderItem.size()) {
                                CurrentPage++;
                                initData();
                            } else {
                                listView.setFooterVisible(false);
                            }
                        }
                    });
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        }
                    });
                }

            }
        } else {
            if (tempList != null) {
                // If the new page ends with the same id as the list already shown, the same page
                // has come back twice, so nothing is appended.
                OrderEntry temp = tempList.get(tempList.size() - 1);
                OrderEntry temp1 = arOrderItem.get(arOrderItem.size() - 1);
                if (!TextUtils.equals(temp.getId(), temp1.getId())) {
                    for (int i = 0; i < tempList.size(); i++) {
                        OrderEntry item = tempList.get(i);
                        arOrderItem.add(item);
                        lastPayId = item.getId();
                    }
                    // Notifying the inner adapter is enough, because the animation wrapper
                    // installed on page 1 reads through to it.
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Ends the list's bottom-loading state whether or not entries were added.
        listView.onBottomComplete();
    }

    @Override
    protected void onLeftTitleClick() {
        super.onLeftTitleClick();
        finish();
    }

    /**
     * Reads arOrderItem live, so list changes show after notifyDataSetChanged or when a new
     * adapter is set.
     */
    class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arOrderItem.size();
        }

        @Override
        public Object getItem(int i) {
            return arOrderItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(ActOrderList.this).inflate(R.layout.act_order_list_item, parent, false);
            }
            ImageView imgTypeIco = (ImageView) BaseViewHolder.get(convertView, R.id.img_recharge_type);
            TextView title = (TextView) BaseViewHolder.get(convertView, R.id.act_order_title);
            TextView date = (TextView) BaseViewHolder.get(convertView, R.id.act_order_date);
            TextView price = (TextView) BaseViewHolder.get(convertView, R.id.img_order_price);

            if (arOrderItem != null) {
                // The pay type "wx" or "zfb" picks the icon; for any other type the icon is not
                // set here.
                if (arOrderItem.get(position).getPayType().equals("wx")) {
                    imgTypeIco.setImageResource(R.drawable.act_order_wxzf);
                } else if (arOrderItem.get(position).getPayType().equals("zfb")) {
                    imgTypeIco.setImageResource(R.drawable.act_order_zfbzf);
                }
                title.setText(arOrderItem.get(position).getTitle());
                date.setText(arOrderItem.get(position).getDate());
                price.setText(arOrderItem.get(position).getPrice());
            }


            return convertView;
        }
    }

    @Override
    public void onRefresh() {
        // Without a network connection, only the spinner is stopped and a toast is shown; the
        // current list stays.
        if (!ActApplication.getInstance().hasNetWork()) {
            swipeLayout.setRefreshing(false);
            Toast.makeText(ActOrderList.this, "当前网络不可用", Toast.LENGTH_LONG).show();
        } else {
            // Going back to page 1 makes setData clear and rebuild the list. Showing the footer
            // again re-enables load more after it was hidden at the end of the data.
            CurrentPage = 1;
            lastPayId = "";
            listView.setFooterVisible(true);
            initData();

        }
    }

}
