/*
 * Builds and shows a comment input dialog around a KJChatKeyboard and reports the user's actions
 * to a CommentPopListener. showNewsPop inflates the layout and restores a draft stored in ACache
 * under "edit_content". On send it rejects empty text and overlong text (limits of 800 in post
 * mode and 600 in comment mode), then calls onSendComment. Cancelling or closing the soft keyboard
 * saves the draft and dismisses the dialog. In post mode a TextWatcher mirrors the typed text into
 * the edit text given to setBledittext. setLimitOneLimit and setPrefOneLimit share four preference
 * keys to limit repeated comments on one news id within 180 seconds.
 */
package com.eltevan.apps.zhhn.news;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.emoji.DisplayRules;
import com.eltevan.apps.zhhn.emoji.KJChatKeyboard;
import com.eltevan.apps.zhhn.emoji.OnOperationListener;
import com.eltevan.apps.zhhn.emoji.bean.Emojicon;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.qmtjz.utils.CustomToast;
import com.eltevan.apps.zhhn.utils.ACache;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.widget.CustomProgressDialog;

import java.util.Date;

/**
 * description:评论框
 */
public class CommentPop {
	
	
	public interface SecretQQCallBack{
		/** 改变底部padding*/
		void setBottomPad(boolean isFont);
		void startToImage();
	}
	
	MyEditText edittext;
	private MyEditText bledittext;

	/**
	 * Read at send time: when true, the dialog and keyboard stay open after a successful send.
	 */
	private boolean softBool;//为false时发送后隐藏软键盘并关闭评论框
	
	KJChatKeyboard box;//自己的输入框
	private Context mContext;
	/**
	 * Read by showNewsPop, so it must be set before the dialog is shown. True selects the 800
	 * limit and turns on mirroring into bledittext.
	 */
	private boolean isCircleSend =false; //默认是评论
	private int backCode = 0; //回退的参数
	/**
	 * One-shot flag: showNewsPop opens the emoji panel and then clears it, so the next show starts
	 * with the plain keyboard.
	 */
	private boolean faceOnClick = false;
	/**
	 * Null whenever no dialog is showing, because closeNewsPop clears it after dismissing.
	 */
	Dialog mdialog=null;
	/** 提示框 */
	CustomProgressDialog dialog;
	ActApplication appS;
	/** 发表评论的回调*/
	// 这个是公共接口，留给使用者来实现的方法。
    public CommentPopListener commentpoplistener;
    
    /** 自定义提示框 */
	CustomToast customtoast;
    
    /**
     * The context's application context must be an ActApplication, or the cast throws
     * ClassCastException.
     */
    public CommentPop(Context mContext) {
		super();
		this.mContext = mContext;
		appS = (ActApplication) mContext.getApplicationContext();

		customtoast = new CustomToast(appS);
	}
    public CommentPop(Context mContext,CommentPopListener commentpoplistener) {
		super();
		this.mContext = mContext;
		this.commentpoplistener=commentpoplistener;
		appS = (ActApplication) mContext.getApplicationContext();

		customtoast = new CustomToast(appS);
	}
	/**
     * 公共接口类
     */
    public interface CommentPopListener
    {
     public void onSendComment(String content);
     public void cancel();
     public void setFontContent(TextView tvTips);
     public void onShowLocation(int[] location);
    }
    /**
     * 设置xpopupwindow的模式进行切换
     * @param isCircleSend  为true时为发表说说模式，为false时为评论模式。
     */
	public void setCircleSend(boolean isCircleSend) {
		this.isCircleSend = isCircleSend;
	}
	/** 
	 * 加载数据提示框
	 */
	public void showLoading(Context context,String msg){
		dialog = new CustomProgressDialog();
		if(dialog!=null)
		dialog.showProgressDialog(context, msg);
	}
	/**
	 * 关闭数据提示框
	 */
	public void hideLoading(){
		// Clearing the field makes a second hide call do nothing.
		if(dialog!=null){
			dialog.hideProgressDialog();
			dialog = null;
		}
	}
	
	/** 设置点击表情即弹起*/
	public void setFaceOnClick(boolean faceOnClick) {
		this.faceOnClick = faceOnClick;
	}
	public void setBackCode(int backCode) {
		this.backCode = backCode;
	}
	
	/** 返回editText*/
	public MyEditText getEdittext() {
		return edittext;
	}
	
	/**
	 * 显示图文的评论框
	 */
	public void showNewsPop() {
		//评论框
		final View contentView = LayoutInflater.from(mContext).inflate(R.layout.comment_layout, null);
		
		
		
		box = contentView.findViewById(R.id.chat_msg_input_box);
		
		
		final LinearLayout layout=contentView.findViewById(R.id.ll_main);
		box.setContext(mContext);
		
		// Assigned only here, so getEdittext returns null until showNewsPop has run.
		edittext=(MyEditText) box.getEditTextBox();
		
		final TextView tvTips = box.getTvTips();
		box.setCircleSend(isCircleSend);
		if(isCircleSend){
			// The watcher writes to bledittext, so setBledittext must be called before the user
			// types in post mode.
			edittext.addTextChangedListener(mTextWatcher);
		}
		box.setOnOperationListener(new OnOperationListener() {
			@Override
			public void send(String content) {
				
				if(TextUtils.isEmpty(edittext.getText().toString().trim())){
					Utils.ShowToast(mContext, "请输入有效内容");
				}else if(tvTips.getText().toString().equals("我要评论")&&!isChinese(edittext.getText().toString().trim())&&edittext.getText().length()==1){
					Utils.ShowToast(mContext, "请输入有效内容");
				}else{
					
					if(isCircleSend){
							// The length is taken from Utils.calculateLength on the trimmed text;
							// anything above the mode's limit stops the send before the listener
							// is called.
							if(Utils.calculateLength(edittext.getText().toString().trim())>800){
								Utils.ShowToast(mContext, "发布内容过长");
								return;
							}
					}else{
							if(Utils.calculateLength(edittext.getText().toString().trim())>600){
								Utils.ShowToast(mContext, "评论内容过长");
								return;
							}
					}
						if(commentpoplistener!=null)
							commentpoplistener.onSendComment(edittext.getText().toString());
						if(!softBool)
						{
						hideInput(mContext,edittext);
						closeNewsPop();
						}
					
					
				}
					
					
				
				
			}
			@Override
			public void cancel(String content) {
				if(edittext!=null)
				edittext.setVisibility(View.GONE);
				
				// Cancelling saves the trimmed text as the draft, and showNewsPop restores it on
				// the next open.
				ACache.get(mContext).put("edit_content", content.trim());
				hideInput(mContext, edittext);
				closeNewsPop();
				if(commentpoplistener!=null)
				commentpoplistener.cancel();
				
			}
			@Override
			public void selectedEmoji(Emojicon content) {
			}
			@Override
			public void selectedBackSpace(Emojicon back) {
				DisplayRules.backspace(box.getEditTextBox());
			}
		});
		
		if(commentpoplistener!=null)
		commentpoplistener.setFontContent(tvTips);//通过回调设置底部文字的显示
		
		//设置edittext默认的草稿
		String edit_content = ACache.get(mContext).getAsString("edit_content");
		// A restored draft places the cursor at its end so that typing continues after it.
		if(edit_content!=null&&!TextUtils.isEmpty(edit_content)){
			edittext.setText(edit_content);
			edittext.setSelection(edittext.getText().toString().length());
		}
		
        final SoftKeyboardStateHelper softKeyboardStateHelper =
                new SoftKeyboardStateHelper(edittext);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            
        	
			@Override
                public void onSoftKeyboardOpened(int keyboardHeightInPx) {
				
                   //隐藏到普通状态
					box.hidekey=0;
                }
                


                @Override
                public void onSoftKeyboardClosed() {
                	Log.i("软键盘","收起==============");
                	// Closing the keyboard also dismisses the dialog: after 100 ms the draft is
                	// saved and closeNewsPop runs.
                	new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
		                	//关闭软键盘时候自动保存草稿
		                	ACache.get(mContext).put("edit_content", edittext.getText().toString().trim());
		                	closeNewsPop();
						}
					},100);
                	
                }

            });
		mdialog=new Dialog(mContext,android.R.style.Theme_Translucent_NoTitleBar);
		mdialog.setContentView(contentView);
		mdialog.setCancelable(true);
		mdialog.show();
		// The 200 ms delay gives the dialog time to lay out before getLocationOnScreen reports the
		// position of R.id.main to the listener.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(commentpoplistener!=null){
					int[] location = new int[2];
					contentView.findViewById(R.id.main).getLocationOnScreen(location);
					commentpoplistener.onShowLocation(location);
				}
			}
		},200);
		
		
		if (faceOnClick) {
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					//弹起表情
					box.getFunctionBtnListener(1);
					faceOnClick = false;
				}
			},200);
		}
	}
	
	   
	public void setBledittext(MyEditText bledittext) {
		this.bledittext = bledittext;
	}
	private TextWatcher mTextWatcher = new TextWatcher() {
    	private int editStart ;
        private int editEnd ;
        
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				
				editStart = edittext.getSelectionStart();
                editEnd = edittext.getSelectionEnd();
                edittext.removeTextChangedListener(mTextWatcher);
                // When the computed length is zero the mirror is cleared; otherwise it gets the
                // full text with its cursor at the end. The watcher is detached during this update
                // and attached again afterwards.
                if(Utils.calculateLength(s.toString()) == 0)
                	bledittext.setText("");
                else{
                	bledittext.setText(s.toString());
                	bledittext.setSelection(s.length());
                }
                edittext.addTextChangedListener(mTextWatcher);
	  }
   };
   
   /** 所有字符都是汉字时返回true */
   public static boolean isChinese(String string) {
	    for (int i = 0; i < string.length(); i++) {
	          int c = string.charAt(i);
	          // Accepts code units from 0x4E00 up to but not including 0x9FA5. "中a" fails at 'a',
	          // and an empty string returns true because the loop never runs.
	          if (!(0x4E00<=c && c<0x9FA5))
	              return false ;
	      }

	    return true ;
   }
	
    /**
     * 关闭评论框
     */
    public void closeNewsPop() {
    	// Safe to call repeatedly: once dismissed, mdialog is null and later calls do nothing.
    	if(mdialog!=null&&mdialog.isShowing()){
    		mdialog.dismiss();
    		mdialog=null;
    	}
	}
    
    public boolean isPopShow(){
    	if(mdialog!=null){
    		return mdialog.isShowing();
    	}else{
    		return false;
    	}
    }
    
    
    /**
     * 设置输入法是否弹起时候隐藏
     */
   	public void setSoftHide(boolean softBool) {
   		this.softBool=softBool;
   	}
	    
    /**
	 * 切换输入法
	 * @param context 		当前窗口
	 */
	@SuppressWarnings("unused")
	private void toggleInput(Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 隐藏输入法
	 * @param context		当前窗口
	 * @param view			隐藏依赖的view的token
	 */
	private void hideInput(Context context,View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	 //评论次数限制
	public int setLimitOneLimit(String newsId,String content)
	{
		//上次评论的时候
		long foreDate=0;
		// Returns 0 to allow, 1 when the same trimmed content was sent on the same news id within
		// 180 seconds, and 2 when different content comes within that window after a stored count
		// of 2 or more. A stored count of 0 counts as 1. With no stored time, foreDate is 0 and
		// the window has long passed. Example: two sends on news "A" within three minutes leave
		// the count at 2, so a third, different text returns 2.
		if(appS.getPrefString("commentTime")!=null&&!TextUtils.isEmpty(appS.getPrefString("commentTime")))
		{
			foreDate=Long.parseLong(appS.getPrefString("commentTime"));
		}
		int commentCount=appS.getPrefInt("commentCount")==0?1:appS.getPrefInt("commentCount");
		String foreNewsid="";
		if(appS.getPrefString("commentNewsId")!=null&&!TextUtils.isEmpty(appS.getPrefString("commentNewsId")))
		{
			foreNewsid=appS.getPrefString("commentNewsId");
		}
		String foreContent="";
		if(appS.getPrefString("commentContent")!=null&&!TextUtils.isEmpty(appS.getPrefString("commentContent")))
		{
			foreContent=appS.getPrefString("commentContent");
		}
		Date lastDate = new Date();
		long chaNum= (lastDate.getTime()-foreDate)/1000;
		
		if(newsId.equals(foreNewsid)){
		if(chaNum<=180)
		{
			if(foreContent.trim().equals(content.trim())){
				return 1;
			}
			else if(commentCount>=2)
			{
			
				return 2;
				
			}
		}
		
		else
		{
		
			// The window has expired for the same news id, so the count restarts at 1 and the
			// comment is allowed.
			appS.setPrefInt("commentCount", 1);
		
		
		}}
		
			return 0;
	}
	
	
	
	//保存本次评论记录
		public void  setPrefOneLimit(String newsId,String content)
		{
			// The count rises by one for the same stored news id and restarts at 1 for a new one.
			// The time in milliseconds, the news id and the content are then stored for
			// setLimitOneLimit to read.
			if(appS.getPrefString("commentNewsId")!=null&&!TextUtils.isEmpty(appS.getPrefString("commentNewsId"))&&newsId.equals(appS.getPrefString("commentNewsId")))
			{
				appS.setPrefInt("commentCount",appS.getPrefInt("commentCount")+1 );
				
			}
			else
			{
				appS.setPrefInt("commentCount",1);
				
			}
			Date date = new Date();
			//开始评论的日期
			appS.setPrefString("commentTime", date.getTime()+"");
			appS.setPrefString("commentNewsId", newsId);
			appS.setPrefString("commentContent",content);
			
			
		}
	
		//处理下content
		
		public String getContent(String name,String content)
		{
			
			// Builds the reply text as the application's userName, then "回复 : ", then the content.
			return appS.userName+"回复"+" : "+content;
			
		}
	
}
