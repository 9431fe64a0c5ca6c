/*
 * Lets the user pick a recharge tier and pay for it with WeChat Pay. onCreate builds the tier grid
 * and asks the server for the tiers. Tapping a tile moves the selection. The pay button posts the
 * chosen tier to the server, turns the order it returns into a PayReq and hands that to the WeChat
 * API. The order number and a summary text are left in static fields for the result page. getCedit
 * can be called from any screen to refresh the bean balance that onResume shows.
 */
package com.eltevan.apps.zhhn.user.recharge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.CommonAdapter;
import com.eltevan.apps.zhhn.adapter.ViewHolder;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ui.base.ActActivity;
import com.eltevan.apps.zhhn.user.recharge.entry.RechargeEntry;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值智慧豆：选择充值档位（SearchRecharge），在服务器下单（AddZF），再把订单交给微信支付；
 * 支付结果由 wxapi/WXPayEntryActivity 显示并通知服务器（ZFSuccess）。
 */
public class ActPayActivity extends ActActivity {

    /** 与 WXPayEntryActivity 相同的微信 AppID */
    private static final String APP_ID = "YOUR_WX_APP_ID";

    /** 当前订单号，支付成功后通知服务器 */
    public static String out_trade_no = "";
    /** 当前订单的说明，显示在充值结果页 */
    public static String currentPayInfo = "";
    /** 充值结果页“取消”时关闭本页 */
    public static ActPayActivity mPayInstance = null;

    private ActApplication appS;
    private IWXAPI api;
    private TextView tvZhd;
    private List<RechargeEntry> entries = new ArrayList<RechargeEntry>();
    /**
     * Index into entries of the chosen tier. It starts at 0, so the first tile is highlighted and
     * is the one paid for unless another tile is tapped.
     */
    private int selected = 0;
    private CommonAdapter<RechargeEntry> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recharge);
        setTitleLeft(R.drawable.backup, "");
        setTitleMid("充值");
        setTitleRight(0, "");
        // Kept static so another screen can finish this one. Each new instance overwrites it.
        mPayInstance = this;
        appS = ActApplication.getInstance();
        // pay() sends its request through this api object, which is registered once here with the
        // app ID.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.registerApp(APP_ID);

        tvZhd = (TextView) findViewById(R.id.recharge_zhd);
        ScrollAndOnGridView gridView = (ScrollAndOnGridView) findViewById(R.id.recharge_grid);
        adapter = new CommonAdapter<RechargeEntry>(this, entries, R.layout.act_recharge_item) {
            @Override
            public void convert(ViewHolder helper, RechargeEntry item) {
                helper.setText(R.id.act_zhihuidou, item.getRechargename());
                helper.setText(R.id.act_zhihuidou_money, "￥" + item.getRechargefee());
                // The highlight compares the item's index in entries with selected. After a tap,
                // notifyDataSetChanged redraws every tile, and only the tile at the new index gets
                // the selected background.
                helper.getView(R.id.recharge_item_layout).setBackgroundResource(entries.indexOf(item) == selected
                        ? R.drawable.nonyuanjiao_orange_recharge_selected : R.drawable.nonyaunjiao_recharge_normal);
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is stored; the tier itself is read from entries when pay() runs.
                selected = position;
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btn_recharge_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // The tiers arrive asynchronously. Until they do, entries is empty and the pay button does
        // nothing.
        getRecharge();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a balance that getCedit updated meanwhile shows
        // here. An empty balance shows as 0.
        tvZhd.setText(getString(R.string.smart_dounum, TextUtils.isEmpty(appS.jifen) ? "0" : appS.jifen));
    }

    @Override
    protected void onLeftTitleClick() {
        super.onLeftTitleClick();
        finish();
    }

    /** 充值档位 */
    private void getRecharge() {
        RequestParams params = new RequestParams();
        // The customer id from the application singleton goes with every request in this class.
        params.put("customerid", appS.customerId);
        VolleyRequest.post(this, String.format("http://server.example:8686/zhhn/%s.action", "SearchRecharge"),
                Root.class, params, new RequestJsonListener<Root>() {
                    @Override
                    public void requestSuccess(Root result) {
                        // An empty root leaves the grid as it is. Otherwise the parsed tiers are
                        // appended to entries, the same list the adapter holds, so
                        // notifyDataSetChanged is enough to show them.
                        if (result != null && !TextUtils.isEmpty(result.root)) {
                            entries.addAll(JSON.parseArray(result.root, RechargeEntry.class));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        // On a network error only a toast appears, and the grid keeps whatever it
                        // had.
                        Toast.makeText(ActPayActivity.this, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** 下单，再交给微信支付 */
    private void pay() {
        // With no tiers loaded, a tap on pay returns without any message.
        if (entries.isEmpty()) {
            return;
        }
        // The entry is fixed here, so the summary built in the callback names the tier that was
        // ordered even if the user taps another tile while the request runs.
        final RechargeEntry entry = entries.get(selected);
        RequestParams params = new RequestParams();
        params.put("customerid", appS.customerId);
        params.put("rechargeid", entry.getRechargeid());
        VolleyRequest.post(this, String.format("http://server.example:8686/zhhn/%s.action", "AddZF"),
                Root.class, params, "正在下单...", new RequestJsonListener<Root>() {
                    @Override
                    public void requestSuccess(Root result) {
                        // Boolean.parseBoolean accepts only "true" in any letter case. A missing
                        // or other success value counts as a failure and shows the server's msg.
                        if (result == null || !Boolean.parseBoolean(result.success)) {
                            Toast.makeText(ActPayActivity.this, result == null ? "下单失败" : result.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            // The order is the first object of the root JSON array. An empty
                            // array, a root that is not JSON or a missing key throws and ends in
                            // the generic failure toast before anything is sent to WeChat.
                            JSONObject order = new JSONArray(result.root).getJSONObject(0);
                            PayReq req = new PayReq();
                            req.appId = APP_ID;
                            // Every field but the app ID is copied as a string from the order the
                            // server built and signed.
                            req.partnerId = order.getString("partnerid");
                            req.prepayId = order.getString("prepayid");
                            req.nonceStr = order.getString("noncestr");
                            req.timeStamp = order.getString("timestamp");
                            req.packageValue = order.getString("package");
                            req.sign = order.getString("sign");
                            // Set before sendReq, so the order number and the summary are stored
                            // even when WeChat cannot be opened.
                            out_trade_no = order.getString("out_trade_no");
                            currentPayInfo = "充值" + entry.getRechargename() + "，支付" + entry.getRechargefee()
                                    + "元，订单号：" + out_trade_no;
                            // sendReq returns false when the request cannot be handed to WeChat.
                            // When it succeeds, the payment outcome does not come back to this
                            // method.
                            if (!api.sendReq(req)) {
                                Toast.makeText(ActPayActivity.this, "无法启动微信支付，请确认已安装微信", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(ActPayActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        Toast.makeText(ActPayActivity.this, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** 重新从服务器取智慧豆余额（jifen） */
    public static void getCedit(Context context) {
        // Static so any screen can refresh the balance. The customer id and the storage come from
        // the application singleton; the context is only passed to the request.
        final ActApplication appS = ActApplication.getInstance();
        RequestParams params = new RequestParams();
        params.put("customerid", appS.customerId);
        VolleyRequest.post(context, String.format("http://api.example:8686/zhhn/%s.action", "findcedit"),
                Root.class, params, new RequestJsonListener<Root>() {
                    @Override
                    public void requestSuccess(Root result) {
                        try {
                            // A null result or a root that is not JSON throws inside the try and
                            // is only logged. An empty array leaves the stored balance unchanged.
                            JSONArray root = new JSONArray(result.root);
                            if (root.length() > 0) {
                                appS.jifen = root.getJSONObject(0).getString("cedit");
                                // The balance goes both into the application field that onResume
                                // reads and into preferences, and reload_jifen is set to false
                                // once a fresh value is in.
                                appS.setPrefString("jifen", appS.jifen);
                                appS.setPrefBoolean("reload_jifen", false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors are ignored, so the previous balance stays.
                    @Override
                    public void requestError(VolleyError error) {
                    }
                });
    }
}
