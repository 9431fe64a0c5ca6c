// Stand-in for the Umeng share SDK (com.umeng.socialize): hands the share on to the host (an
// ACTION_SEND chooser) and reports the result to the listener on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private final Activity mActivity;
	private SHARE_MEDIA mPlatform;
	private UMShareListener mListener;
	private String mText, mTargetUrl, mTitle;

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		mPlatform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	/** The host's text share carries the link, not the image. */
	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withText(String text) {
		mText = text;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		mTargetUrl = url;
		return this;
	}

	public ShareAction withTitle(String title) {
		mTitle = title;
		return this;
	}

	public void share() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (mTitle != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		}
		String text = TextUtils.isEmpty(mText) ? "" : mText;
		if (!TextUtils.isEmpty(mTargetUrl)) {
			text = text.isEmpty() ? mTargetUrl : text + " " + mTargetUrl;
		}
		send.putExtra(Intent.EXTRA_TEXT, text);
		try {
			mActivity.startActivity(Intent.createChooser(send, mTitle));
			if (mListener != null) {
				new Handler(Looper.getMainLooper()).post(() -> mListener.onResult(mPlatform));
			}
		} catch (ActivityNotFoundException e) {
			if (mListener != null) {
				new Handler(Looper.getMainLooper()).post(() -> mListener.onError(mPlatform, e));
			}
		}
	}
}
