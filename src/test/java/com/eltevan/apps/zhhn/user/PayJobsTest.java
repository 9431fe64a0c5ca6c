/*
 * Drives recharge end to end: the pay screen makes an order, a hand-built WeChat answer starts
 * WXPayEntryActivity, and the bill screen lists paid orders. Each outcome is checked in two
 * places: the app's "jifen" preference and the server's count of paid orders, read over HTTP.
 * ActPayActivity's static currentPayInfo and out_trade_no carry the pending order from the pay
 * screen to the result screen.
 */
package com.eltevan.apps.zhhn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.user.recharge.ActOrderList;
import com.eltevan.apps.zhhn.user.recharge.ActPayActivity;
import com.eltevan.apps.zhhn.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

/**
 * Recharge creates an order that stays unpaid here (no WeChat app); only these tests
 * deliver WeChat's answer to WXPayEntryActivity. Then the bill of paid recharges.
 */
public class PayJobsTest extends AppTest {

	private final ActApplication app = ActApplication.getInstance();

	/**
	 * WeChat's answer to a pay request, as WeChat starts WXPayEntryActivity with it: the SDK's
	 * token and the checksum the SDK computes over content, version and sender.
	 */
	private static Intent weChatAnswer(int errCode) {
		// errCode 0 gives the success screen below and -2 the failure screen; toBundle writes it
		// into the extras.
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		String content = "weixin://sendresp";
		return new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
				.putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
				.putExtra("_mmessage_appPackage", "com.tencent.mm")
				.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
	}

	/**
	 * Calls the server's <action>.action on port 8686 and returns the whole body as UTF-8 text;
	 * the query is appended unescaped, so callers pass only URL-safe values such as numeric ids.
	 */
	private static String server(String host, String action, String query) throws Exception {
		try (InputStream in = new URL("http://" + host + ":8686/zhhn/" + action + ".action?" + query).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * The "total" of CheckZF for this calendar year, kept as text; the tests expect "0" before a
	 * paid recharge and "1" after one.
	 */
	private static String paidOrders(String customerId) throws Exception {
		return JSON.parseObject(server("server.example", "CheckZF", "customerid=" + customerId + "&year="
				+ Calendar.getInstance().get(Calendar.YEAR))).getString("total");
	}

	@Test
	public void rechargeIsPaidOnlyByWeChatsAnswer() throws Exception {
		String me = signedIn("13914146501");
		ActPayActivity pay = start(ActPayActivity.class, new Intent());
		GridView grid = pay.findViewById(R.id.recharge_grid);
		// The six recharge options arrive asynchronously, so wait before reading the grid.
		until(() -> grid.getCount() == 6);
		assertEquals("我的智慧豆：100", text(pay, R.id.recharge_zhd));
		// Position 2 is the option checked below: 100 智慧豆 for 10 yuan, which takes the balance
		// from 100 to 200.
		grid.performItemClick(grid, 2, 2);
		pay.findViewById(R.id.btn_recharge_pay).performClick();
		until(() -> toast() != null);
		// With no WeChat app the pay call fails, yet the order already exists: its number is in
		// currentPayInfo while the server still counts no paid order.
		assertEquals("无法启动微信支付，请确认已安装微信", toast());
		assertTrue(ActPayActivity.currentPayInfo, ActPayActivity.currentPayInfo.startsWith("充值100智慧豆，支付10元，订单号："));
		assertEquals("0", paidOrders(me));

		WXPayEntryActivity result = start(WXPayEntryActivity.class, weChatAnswer(0));
		assertEquals("充值成功", text(result, R.id.recharge_result_title));
		assertEquals(ActPayActivity.currentPayInfo, text(result, R.id.recharge_description));
		until(() -> "200".equals(app.getPrefString("jifen")));
		assertEquals("1", paidOrders(me));
		result.findViewById(R.id.act_result_callback).performClick();
		assertTrue(pay.isFinishing());
		assertTrue(result.isFinishing());
	}

	@Test
	public void billListsThePaidRecharges() throws Exception {
		String me = signedIn("13914146601");
		// This test skips the pay screen: AddZF makes an order for rechargeid 2 (the 50 智慧豆 at 5
		// yuan row checked below), and ZFSuccess marks its out_trade_no paid.
		String trade = JSON.parseObject(server("server.example", "AddZF", "customerid=" + me + "&rechargeid=2"))
				.getJSONArray("root").getJSONObject(0).getString("out_trade_no");
		server("app.example", "ZFSuccess", "customerid=" + me + "&tradeno=" + trade);

		WXPayEntryActivity result = start(WXPayEntryActivity.class, weChatAnswer(-2));
		assertEquals("/(ㄒoㄒ)/~~ 充值失败", text(result, R.id.recharge_result_title));
		result.findViewById(R.id.image_right).performClick();
		idle();
		// The menu must open again after being dismissed, so it is opened, closed and opened once
		// more.
		shadowOf(app).getLatestPopupWindow().dismiss(); // as a touch outside the menu does
		result.findViewById(R.id.image_right).performClick();
		idle();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		ListView items = menu.getContentView().findViewById(R.id.menu_listview);
		assertEquals(List.of("账单", "帮助"), texts(items));
		items.performItemClick(items.getChildAt(0), 0, 0);
		ActOrderList bill = follow(result, ActOrderList.class);
		ListView rows = bill.findViewById(R.id.act_order_listview);
		until(() -> rows.getChildCount() > 0);
		assertTrue(texts(rows).toString(), texts(rows).containsAll(List.of("50智慧豆", "5")));
		assertEquals("￥5", text(bill, R.id.specoal_total_price));
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", text(bill, R.id.act_order_year));
	}

	/** Unpaid answers and claims for unknown orders credit nothing; no login, no order; no paid order, an empty bill. */
	@Test
	public void nothingIsCreditedWithoutAPaidOrder() throws Exception {
		ActPayActivity pay = start(ActPayActivity.class, new Intent());
		GridView grid = pay.findViewById(R.id.recharge_grid);
		until(() -> grid.getCount() == 6);
		// No option is picked and nobody is signed in, so paying stops at the login prompt and
		// makes no order.
		pay.findViewById(R.id.btn_recharge_pay).performClick();
		until(() -> toast() != null);
		assertEquals("请先登录", toast());

		String me = signedIn("13914146602");
		// A number the server never issued: the screen still says success, but nothing is
		// credited.
		ActPayActivity.out_trade_no = "20250101000000999";
		WXPayEntryActivity result = start(WXPayEntryActivity.class, weChatAnswer(0));
		assertEquals("充值成功", text(result, R.id.recharge_result_title));
		// Nothing is expected to change, so there is no condition to wait for; idling a fixed 20
		// times gives any credit time to land.
		for (int i = 0; i < 20; i++) {
			idle();
		}
		assertEquals("100", app.getPrefString("jifen"));
		assertEquals("0", paidOrders(me));

		ActOrderList bill = start(ActOrderList.class, new Intent());
		until(() -> bill.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
	}
}
