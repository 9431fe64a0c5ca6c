package com.eltevan.apps.zhhn.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/**
 * The app's request classes against the replacement server: what one call writes, a later call
 * reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplacementServerTest {

	@BeforeClass
	public static void startServer() {
		ReplacementServer.start();
	}

	private final Context app = RuntimeEnvironment.getApplication();

	private String register(String phone, String password) {
		assertTrue(AddSmsVerifyCode.getInstance(app, phone, "", "1001").get(0).getSuccess());
		AddCustomer customer = AddCustomer.getInstance(app, phone, ReplacementServer.smsCode(phone), password, "");
		assertTrue(customer.get(0).getMessage(), customer.get(0).getSuccess());
		return customer.get(0).getCustomerid();
	}

	@Test
	public void registerWithSmsCodeThenLogIn() {
		String customerid = register("13800000011", "secret11");

		ChkLogin login = ChkLogin.getInstance(app, "13800000011", "secret11");
		assertTrue(login.get(0).getSuccess());
		assertEquals(customerid, login.get(0).getCustomerid());
		assertFalse(ChkLogin.getInstance(app, "13800000011", "secret12").get(0).getSuccess());

		// a code is good once, for its own phone
		assertTrue(AddSmsVerifyCode.getInstance(app, "13800000012", "", "1001").get(0).getSuccess());
		String code = ReplacementServer.smsCode("13800000012");
		assertFalse(AddCustomer.getInstance(app, "13800000012", code + "1", "secret12", "").get(0).getSuccess());
		assertFalse(AddSmsVerifyCode.getInstance(app, "13800000011", "", "1001").get(0).getSuccess());
	}

	@Test
	public void favouriteIsListedUntilCancelled() {
		String customerid = register("13800000021", "secret21");

		assertTrue(AddFavorites.getInstance(app, "10003", customerid).get(0).getSuccess());
		assertTrue(CheckFavorites.getInstance(app, "10003", customerid).get(0).getSuccess());
		SearchMyFavorites mine = SearchMyFavorites.getInstance(app, customerid, "0", "");
		assertEquals(1, mine.getTotal());
		assertEquals("10003", mine.get(0).getId());

		assertTrue(CancelFavorites.getInstance(app, "10003", customerid).get(0).getSuccess());
		assertFalse(CheckFavorites.getInstance(app, "10003", customerid).get(0).getSuccess());
		assertEquals(0, SearchMyFavorites.getInstance(app, customerid, "0", "").size().intValue());
	}

	@Test
	public void commentIsReadBackAndClosedNewsRefusesOne() {
		String customerid = register("13800000031", "secret31");

		assertTrue(AddNewsComments.getInstance(app, "10002", customerid, "支持县城建设", "").get(0).getSuccess());
		SearchNewsComments comments = SearchNewsComments.getInstance(app, "10002", "0");
		assertEquals("支持县城建设", comments.get(0).getcomment());
		assertEquals("13800000031", comments.get(0).getuserId());

		assertFalse(AddNewsComments.getInstance(app, "10092", customerid, "好", "").get(0).getSuccess());
		assertFalse(AddNewsComments.getInstance(app, "10002", "", "好", "").get(0).getSuccess());
	}

	@Test
	public void channelIsPagedByStartOrCursor() {
		NewsList first = NewsList.getInstance(app, "1201", "0", "");
		NewsList second = NewsList.getInstance(app, "1201", "10", "");
		assertEquals(10, first.size().intValue());
		assertEquals(2, second.size().intValue());
		assertEquals("10011", second.get(0).getId());

		NewsList after = NewsList.getInstance(app, "1201", "0", first.get(9).getab0302());
		assertEquals("10011", after.get(0).getId());
	}

	@Test
	public void streamUrlsDecryptInThePanelList() {
		SearchPanelList tv = SearchPanelList.getInstance(app, "1001", "");
		assertEquals(2, tv.size().intValue());
		assertEquals("http://media.example:8686/live/hntv1.m3u8", tv.get(0).getVideoUrl());
	}
}
