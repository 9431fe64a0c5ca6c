/*
 * Callbacks for a live detail screen: passing its list and online-count view, the position, four
 * video URLs and socket disconnection.
 */
package com.eltevan.apps.zhhn.live;

import android.widget.ListView;
import android.widget.TextView;

public interface LiveDetailInterface {

	public void getList(ListView listview);

	public void getPosition(int position);

	public void setVideoUrl(String url1, String url2, String url3, String url4);

	public void disConnectSocket();
	public void getOnlineTextView(TextView textView);
}
