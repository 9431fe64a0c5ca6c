/*
 * Title bar helper that remembers the left, middle and right title content and applies it to views
 * looked up by id in the activity passed as context. Each setter stores its values, then tries to
 * apply them at once. invalidate applies the stored values again, which covers setters called
 * before the layout existed. initView wires the left and right click areas to the ActActivity
 * callbacks, so the context must be an ActActivity. inInvalidate starts true and turns false once
 * a right text gets a custom color; after that, invalidate does nothing.
 */
package com.eltevan.apps.zhhn.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.ctrl.MyEditText;

/**
 * API 16 covers the setBackground call in setText; the runtime version check there uses
 * setBackgroundDrawable below 16.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ActBaseTitle implements IActBaseTitle{
	private Context mContext;
	private int mRightImageResId;
	private int mLeftImageResId;
	private CharSequence mTextLeft;
	private CharSequence mTextRight;
	private CharSequence mTextMid;
	private LinearLayout titleView = null;
	ImageView rightImageView = null;
	/**
	 * Once false it is never set back, so one custom right text color stops every later
	 * invalidate, including its middle and left redraws.
	 */
	boolean inInvalidate = true;

	public ActBaseTitle(Context context) {
		super();
		mContext = context;
	}

	@Override
	public void setLeftImage(int drawable, CharSequence text) {
		mLeftImageResId = drawable;
		mTextLeft = text;
		setActLeftImage(R.id.tv_left,R.id.img_tianqi,drawable, text);
	}

	@Override
	public void setRightImageOrText(int drawable, CharSequence text) {
		mTextRight = text;
		mRightImageResId = drawable;
		// A color of 0 selects the default white text.
		setRightImageOrText(R.id.tv_right,R.id.image_right,drawable, text, 0);
	}

	@Override
	public void setRightImageOrText(int drawable, CharSequence text, int color) {
		mTextRight = text;
		mRightImageResId = drawable;
		setRightImageOrText(R.id.tv_right,R.id.image_right, drawable, text, color);
	}

	@Override
	public void setRightTextColor(int color) {

	}

	@Override
	public void setMidText(CharSequence text) {
		mTextMid = text;
		setText(R.id.tv_mid,mTextMid);
	}

	@Override
	public void invalidate() {
		if (inInvalidate) {
			if(mTextMid != null)
				setText(R.id.tv_mid,mTextMid);
			// Goes through the two-argument setter, which passes color 0, so a redraw here would
			// reset the right text to white.
			if(mTextRight != null ||mRightImageResId > 0)
				setRightImageOrText(mRightImageResId,mTextRight);
			if(mLeftImageResId > 0)
				setActLeftImage(R.id.tv_left,R.id.img_tianqi,mLeftImageResId, mTextLeft);
		}

	}

	//设置标题的内容
	private void setText(int textviewid, CharSequence text) {

		// Non-empty text shows the view in white, hides act_home_search and clears the background.
		// Empty or null text only blanks the view and leaves the search field as it is.
		int sdk_int = Build.VERSION.SDK_INT;
		TextView tv = (TextView) ((Activity)mContext).findViewById(textviewid);
		MyEditText editText = (MyEditText) ((Activity)mContext).findViewById(R.id.act_home_search);
		if(null != tv){
			if(!TextUtils.isEmpty(text)){
				tv.setVisibility(View.VISIBLE);
				tv.setTextColor(Color.parseColor("#ffffff"));
				tv.setText(text);
				editText.setVisibility(View.GONE);
				if (sdk_int < 16) {
					tv.setBackgroundDrawable(null);
				} else {
					tv.setBackground(null);
				}

			}else{
				tv.setText("");
			}

		}
	}

	//设置左侧的图片和文字
	private void setActLeftImage(int textviewid,int imageviewid,int image, CharSequence text) {
		TextView tv = (TextView) ((Activity)mContext).findViewById(textviewid);
		ImageView image_setting =  (ImageView) ((Activity)mContext).findViewById(imageviewid);
		if(null != tv && null != image_setting){
			// There are four cases by image id and text. Image only shows the icon and makes the
			// text invisible; text only shows the text and removes the icon; both show both;
			// neither hides both. Example: image 0 with text "Back" shows Back and no icon.
			if(TextUtils.isEmpty(text) && image >0){
				tv.setVisibility(View.INVISIBLE);
				image_setting.setVisibility(View.VISIBLE);
				image_setting.setImageResource(image);
			}else if(image ==0 && !TextUtils.isEmpty(text)){
				tv.setVisibility(View.VISIBLE);
				image_setting.setVisibility(View.GONE);
				mTextLeft = text;
				tv.setText(mTextLeft);
			}else if(image > 0 && !TextUtils.isEmpty(text)){
				tv.setVisibility(View.VISIBLE);
				image_setting.setVisibility(View.VISIBLE);
				mTextLeft = text;
				tv.setText(mTextLeft);
				image_setting.setImageResource(image);
			}else{
				tv.setVisibility(View.INVISIBLE);
				image_setting.setVisibility(View.GONE);
			}

		}
	}


	//设置右侧的图片或文字
	private void setRightImageOrText(int textviewid,int imageviewid,int image, CharSequence text,int textColor) {
		TextView tv = (TextView) ((Activity)mContext).findViewById(textviewid);
		// Reassigned on every call, so getRightImage returns the view found by the latest call, or
		// null before any call.
		rightImageView =  (ImageView) ((Activity)mContext).findViewById(imageviewid);
		if(null != tv && null != rightImageView){
			// Only one of the two views is ever shown. If both text and an image are given, or
			// neither, the final branch hides both; for example, text "Done" with image 5 shows
			// nothing.
			if(TextUtils.isEmpty(text) && image >0){
				tv.setText("");
				tv.setVisibility(View.GONE);
				rightImageView.setVisibility(View.VISIBLE);
				rightImageView.setImageResource(image);
			}else if(!TextUtils.isEmpty(text) && image ==0){
				tv.setVisibility(View.VISIBLE);
				rightImageView.setVisibility(View.GONE);
				tv.setText(text);
				if (textColor == 0){
					tv.setTextColor(Color.parseColor("#ffffff"));
				}else {
					// Stops invalidate from later overwriting this custom color with white through
					// the two-argument setter.
					inInvalidate = false;
					tv.setTextColor(textColor);
				}
			}else {
				tv.setText("");
				tv.setVisibility(View.INVISIBLE);
				rightImageView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void initView(Activity activity) {

		// The layout_left, image_right and tv_right lookups are used without checks, so the layout
		// must contain all three. Each click casts mContext to ActActivity to call its title
		// callbacks.
		titleView = (LinearLayout) ((Activity)mContext).findViewById(R.id.rl_title_con);
		((Activity)mContext).findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((ActActivity)mContext).onLeftTitleClick();
			}
		});
		((Activity)mContext).findViewById(R.id.image_right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((ActActivity)mContext).onRightTITLEClick();
			}
		});
		((Activity)mContext).findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((ActActivity)mContext).onRightTITLEClick();
			}
		});
	}

	@Override
	public LinearLayout getTitleView() {
		// Null until initView runs.
		return titleView;
	}

	@Override
	public ImageView getRightImage() {
		return rightImageView;
	}
}
