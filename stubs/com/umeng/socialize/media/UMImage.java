// Stand-in for the Umeng share SDK (com.umeng.socialize): an image to share, from a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, int drawableRes) {
	}
}
