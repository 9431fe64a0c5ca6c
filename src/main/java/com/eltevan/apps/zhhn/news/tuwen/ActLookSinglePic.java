/*
 * Shows one image from the "mUrl" extra with Glide, using default_icon on failure, and lets the
 * user share that URL under the "title" extra. onClick sets the share content on every tap and
 * then opens the panel. Activity results go to UMShareAPI so that share flows can finish.
 */
package com.eltevan.apps.zhhn.news.tuwen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.utils.UmShare;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ActLookSinglePic extends ActBase implements View.OnClickListener {
	private ImageView iv_pics;
	View titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pics_layout);
		bundle = getIntent().getExtras();
		if (bundle != null) {
			mUrl = bundle.getString("mUrl");
			title = bundle.getString("title");
		}
		initView();
		// iv_comment is the only id onClick handles.
		findViewById(R.id.iv_comment).setOnClickListener(this);
		mUmShare = UmShare.getInstance(this);

	}

	private void initView() {
		titleView = findViewById(R.id.titleLayout);
		titleView.setVisibility(View.VISIBLE);
		iv_pics = (ImageView) findViewById(R.id.iv_pics);
		initTitle(false, false, "", this, "", R.drawable.share_white);
		// An empty or missing URL skips loading, so the ImageView shows whatever its layout sets.
		if (!TextUtils.isEmpty(mUrl)) {
		Glide.with(this).load(mUrl).error(R.drawable.default_icon).into(iv_pics);
		}

	}

	Bundle bundle = null;
	String mUrl = "";
	/** 分享 */
	private UmShare mUmShare = null;
	String title = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_comment:
			// The image argument is empty and the description is a fixed string; the title comes
			// from the "title" extra, "" if there were no extras.
			mUmShare.setShareContent(mUrl, "", title, "智慧衡南 ");
			if (mUmShare != null) {
				mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack() {
					@Override
					public void onResult(SHARE_MEDIA platform) {

					}

					@Override
					public void onError(SHARE_MEDIA platform) {

					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
					}
				});
			}
			break;

		default:
			break;
		}
	}

	ViewGroup.LayoutParams params = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * @desc 按屏幕宽度以16:7的比例设置图片高度
	 * @param imgRate
	 */
	private void setFullImageRate(View imgRate) {
		params = imgRate.getLayoutParams();
		// Integer math with multiplication first: a 1080-wide screen gives 7560/16 = 472.
		params.height = (ScreenUtils.getScreenW(this) * 7) / 16;
		imgRate.setLayoutParams(params);
	}
}
