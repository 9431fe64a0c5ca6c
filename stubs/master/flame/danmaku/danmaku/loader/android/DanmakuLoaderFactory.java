// Stand-in for DanmakuFlameMaster (master.flame.danmaku): a loader that reads Bilibili-style
// danmaku XML as text.
package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {

	public static final String TAG_BILI = "bili";

	/**
	 * Every tag gets this text loader here; DanmakuFlameMaster returns null for a tag it doesn't
	 * know.
	 */
	public static ILoader create(String tag) {
		return new ILoader() {
			private String mXml = "";

			@Override
			public void load(InputStream in) throws IllegalDataException {
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
					mXml = out.toString("UTF-8");
				} catch (IOException e) {
					throw new IllegalDataException(e);
				}
			}

			@Override
			public IDataSource<?> getDataSource() {
				final String xml = mXml;
				return (IDataSource<String>) () -> xml;
			}
		};
	}
}
