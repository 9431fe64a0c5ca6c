package com.eltevan.apps.zhhn.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.eltevan.apps.zhhn.AppTest;
import com.eltevan.apps.zhhn.R;

import org.junit.Test;

import java.util.List;

/**
 * The launcher opens the main screen, whose home tab and title show the server's
 * banner, service icons, news modules and weather.
 */
public class AppStartTest extends AppTest {

	@Test
	public void launcherOpensHomeFilledFromServer() {
		AppStart splash = start(AppStart.class, new Intent(Intent.ACTION_MAIN));
		until(() -> org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null);
		ActMainActivity main = follow(splash, ActMainActivity.class);
		RecyclerView home = main.findViewById(R.id.act_news_type);
		TextView weather = main.findViewById(R.id.tv_left);
		until(() -> home.getChildCount() >= 2);
		until(() -> !TextUtils.isEmpty(weather.getText()));
		assertEquals("智慧衡南", text(main, R.id.tv_mid));
		assertEquals("22℃", weather.getText().toString());
		List<String> texts = texts(home);
		// banner caption and the first news of the module 衡南要闻
		assertTrue(texts.toString(), texts.indexOf("衡南县召开2025年经济工作会议") < texts.lastIndexOf("衡南县召开2025年经济工作会议"));
		assertTrue(texts.toString(), texts.containsAll(List.of("天气", "号码通", "县直机关", "衡南要闻", "县委理论学习中心组开展专题学习")));
	}
}
