/*
 * Extends EditText with a login check on typing, a tap zone that clears the text, and a shake
 * animation. Every constructor path reaches init and initEditText, which register this view as its
 * own focus and text listener and add a second TextWatcher. That watcher reads
 * ActApplication.bLogin and works with bExitReady and exitHandler, so a user who is not logged in
 * is prompted once and then briefly left alone.
 */
package com.eltevan.apps.zhhn.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.Toast;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.user.ActLogin;

public class DanMuClearEdittext extends EditText implements
		View.OnFocusChangeListener, TextWatcher {
	private boolean hasFoucs;
	private Context mcontext;
	/**
	 * The one- and two-argument constructors chain here, so init and initEditText run once per
	 * instance whichever constructor is used.
	 */
	public DanMuClearEdittext(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mcontext=context;
		init();
		initEditText();
	}

	public DanMuClearEdittext(Context context) {
		this(context, null);
		mcontext=context;
	}

	public DanMuClearEdittext(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
		mcontext=context;
	}
	private void init() {
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	/**
	 * 显示光标；未登录时输入文字则提示并跳转到登录页
	 */
	private void initEditText() {
		setCursorVisible(true);
	
		try {
			addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable editable) {
				  
				}
				 public void beforeTextChanged(CharSequence s, int start,
				   int before, int count) {
				 }
				 public void onTextChanged(CharSequence s, int start, int before,
				   int count) {
					   
					 // before==0 with count>=1 means characters were inserted without replacing
					 // any: typing one letter gives before=0, count=1, while deletions give
					 // count=0 and skip this branch.
					 if (before==0&&count>=1) {
						ActApplication appS=(ActApplication) mcontext.getApplicationContext();
						// Not logged in, typing 'a' shows the toast, opens ActLogin and sets
						// bExitReady. Typing 'b' then skips the prompt and posts message 8, which
						// clears bExitReady after 1000 ms, so a later letter prompts again.
						if (appS.bLogin||bExitReady) {
							 exitHandler.sendEmptyMessageDelayed(8, 1000);
						}else {
							bExitReady=true;
							  Toast.makeText(mcontext,"请您先登录" , Toast.LENGTH_SHORT).show();
							  mcontext.startActivity(new Intent(mcontext, ActLogin.class));
						}
					}
				 }
				 });
		} catch (Exception e) {
		} }
	/**
	 * 当ACTION_UP的时候，如果右侧图标存在，且点击的位置在图标的区域内 则清空内容
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {

			if (getCompoundDrawables()[2] != null) {

				// Index 2 of getCompoundDrawables is the right drawable, whose zone runs from
				// width minus total right padding to width minus plain right padding. With width
				// 300, paddingRight 10 and totalPaddingRight 50, taps with x between 250 and 290
				// clear the text.
				boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
						&& (event.getX() < ((getWidth() - getPaddingRight())));
 				if (isInnerWidth) {
					setText("");
				}
			}

		}
		return super.onTouchEvent(event);
	}
	/**
	 * Set once the login prompt is shown; message 8 in exitHandler is the only thing that resets
	 * it.
	 */
	boolean bExitReady=false;
	
	private Handler exitHandler = new Handler() {  
		@Override  
		public void handleMessage(Message msg) {  
			switch (msg.what) { 
			case 8:  
				bExitReady=false;
				break; 
			default:  
				break;  
			}  
		}  
	}; 
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;
		if (!hasFocus) {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (hasFoucs) {
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	public void setShakeAnimation(){
		this.setAnimation(shakeAnimation(5));
	}

	/**
	 * CycleInterpolator turns the 0-to-10 pixel move into a sine swing between -10 and +10 pixels,
	 * repeated counts times within 1000 ms.
	 */
	public static Animation shakeAnimation(int counts){
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}
}
