package com.eltevan.apps.zhhn.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.RunApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 1 and 7: the launcher opens the main screen, whose home tab and title show the server's
 * banner, service icons, news modules and weather.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensHomeFilledFromServer() throws Exception {
		ActMainActivity main = RunApp.start();
		assertEquals("智慧衡南", ((TextView) main.findViewById(R.id.tv_mid)).getText().toString());
		assertEquals("22℃", ((TextView) main.findViewById(R.id.tv_left)).getText().toString());
		List<String> home = RunApp.texts(main.findViewById(R.id.act_news_type));
		// banner caption and the first news of the module 衡南要闻
		assertTrue(home.toString(), home.indexOf("衡南县召开2025年经济工作会议") < home.lastIndexOf("衡南县召开2025年经济工作会议"));
		assertTrue(home.toString(), home.containsAll(List.of("天气", "号码通", "县直机关", "衡南要闻", "县委理论学习中心组开展专题学习")));
	}
}
