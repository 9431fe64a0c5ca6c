// Stand-in for DanmakuFlameMaster (master.flame.danmaku): reads Bilibili-style danmaku XML, each
// <d p="seconds,type,size,colour,...">text</d> one danmaku.
package master.flame.danmaku.danmaku.parser.android;

import android.text.Html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class BiliDanmukuParser extends BaseDanmakuParser {

	private static final Pattern ITEM = Pattern.compile("<d p=\"([^\"]*)\">([^<]*)</d>");

	@Override
	protected Danmakus parse() {
		Danmakus result = new Danmakus();
		if (mDataSource == null || !(mDataSource.data() instanceof String)) {
			return result;
		}
		Matcher m = ITEM.matcher((String) mDataSource.data());
		while (m.find()) {
			String[] p = m.group(1).split(",");
			if (p.length < 4) {
				continue;
			}
			try {
				// The type field p[1] is not read here, and every item is a plain BaseDanmaku;
				// DanmakuFlameMaster makes each item of the type p[1] names.
				BaseDanmaku d = new BaseDanmaku();
				d.time = (long) (Float.parseFloat(p[0]) * 1000);
				d.textSize = Float.parseFloat(p[2]);
				d.textColor = (int) (Long.parseLong(p[3]) | 0xFF000000L);
				d.text = Html.fromHtml(m.group(2)).toString();
				result.add(d);
			} catch (NumberFormatException e) {
				// a malformed item is skipped
			}
		}
		return result;
	}
}
