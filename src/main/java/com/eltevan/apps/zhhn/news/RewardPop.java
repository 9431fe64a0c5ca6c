/*
 * Shows a tipping dialog that offers preset amounts in a grid plus a custom amount field, and
 * reports the user's choice through RewardListener. The caller supplies rules with setRuleList and
 * then calls showRewardPop. Grid clicks, focus on the custom field and the keyboard opening all
 * write the shared fields rewardBeatNum and douParams, and the pay button passes those fields to
 * rewardPay. Each choice is compared with the balance appS.jifen to gray the pay button and show
 * the recharge row. A rule whose reward is "0" stands for the custom amount. ZhdRewardInterface
 * posts the tip on its own thread and reports the returned Areward through rewardSuccess.
 */
package com.eltevan.apps.zhhn.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder;
import com.eltevan.apps.zhhn.user.recharge.ScrollAndOnGridView;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardPop implements View.OnClickListener {


	//调用打赏pop的Activity的Context
    private Context context;
    private RewardListener rewardlistener;
    private Dialog rewardPop;
    /**
     * Its jifen string is parsed with Integer.parseInt at every balance check, so it must hold a
     * decimal integer.
     */
    ActApplication appS;

    /**
     * Starts empty and is replaced by setRuleList; a rule with reward "0" is left out of the grid
     * and supplies the idn used for custom amounts.
     */
    private List<RewardRule> list;
	
    
    //GridView当前选中的位置
    int gridViewClickTemp=0;
    
    /**
     * Current amount and rule idn that the pay button hands to rewardPay; every selection path
     * overwrites both together.
     */
    private String rewardBeatNum="0";
    private String douParams="0";
    
    EditText user_defined;
    Button bt_reward;
    LinearLayout ll_recharge;
    
    /**
     * Set on a pay click and cleared on invalid custom input and on each outcome of
     * ZhdRewardInterface, so repeated taps cannot start a second payment meanwhile.
     */
    boolean isRewarding = false;
    
    public RewardPop(Context context,RewardListener rewardlistener)
    {
    	this.context = context;
    	this.rewardlistener = rewardlistener;
    	appS = (ActApplication) context.getApplicationContext();
    	list = new ArrayList<RewardPop.RewardRule>();
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		//取消
		case R.id.iv_cancel:
			if(rewardlistener!=null)
			{
				rewardlistener.rewardCancel();
			}
			break;
			
		case R.id.bt_reward:
			if(!isRewarding)
			{
				isRewarding = true;
				// A non-empty custom field overrides the grid choice. For example, typing "25"
				// with a rule {reward "0", idn X} in the list sets rewardBeatNum "25" and
				// douParams X.
				if(user_defined!=null && !TextUtils.isEmpty(user_defined.getText().toString()))
				{
					if(Integer.parseInt(user_defined.getText().toString())>0)
					{
						rewardBeatNum = user_defined.getText().toString();
						for (RewardRule rewardRule : list) {
							if("0".equals(rewardRule.getReward()))
							{
								douParams = rewardRule.getIdn();
								break;
							}
						}
						
					}else 
					{
						
						// For zero or a negative number, show a toast on the UI thread, clear the
						// flag and break out of the switch, so rewardPay is not called.
						Activity act = (Activity) context;
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Utils.ShowToast(context, "请输入大于0的智慧豆值");
							}
						});
						//不进行操作
						isRewarding = false;
						break;
					}
					
				}
				// Only recolours the button and toggles the recharge row. With an amount of 50 and
				// jifen "30" the button turns gray and the row shows, yet rewardPay below is still
				// called in both branches.
				if (Integer.parseInt(rewardBeatNum)>Integer.parseInt(appS.jifen)) {
					if(bt_reward!=null)
					{
						bt_reward.setBackgroundResource(R.drawable.yuanjiao_30du_gray_bg);
					}
					if(ll_recharge!=null)
					{
						ll_recharge.setVisibility(View.VISIBLE);
					}
					
				}else 
				{
					if(bt_reward!=null)
					{
						bt_reward.setBackgroundResource(R.drawable.yuanjiao_30du_orange_bg);
					}
					if(ll_recharge!=null)
					{
						ll_recharge.setVisibility(View.INVISIBLE);
					}
					
				}
				//键盘立即消失
				hideInput(context, user_defined);
				if(rewardlistener!=null)
				{
					rewardlistener.rewardPay(rewardBeatNum,douParams);
				}
			}
			
			break;
			
		case R.id.tv_recharge:
			hideInput(context, user_defined);
			if(rewardlistener!=null)
			{
				rewardlistener.recharge();
			}
			break;
			
		default:
			break;
		}
	}
    
    /**
     * Returns false both before the first show and after hidePop has nulled the dialog.
     */
    public boolean isShowing(){
    	return rewardPop ==null ? false : rewardPop.isShowing();
    }
	
	/**
	 * Builds a fresh Dialog and fresh listeners on every call and keeps references to the new
	 * views in the fields.
	 */
	public void showRewardPop()
	{
		// With no rules yet, only show a waiting toast and create no dialog.
		if (list!=null&&list.size()!=0) {
			rewardPop = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
			rewardPop.setContentView(R.layout.reward_layout);
			final TextView tv_recharge = (TextView) rewardPop.findViewById(R.id.tv_recharge);
			tv_recharge.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
			final ScrollAndOnGridView gridview = (ScrollAndOnGridView) rewardPop.findViewById(R.id.select_recharge);
			ImageView iv_cancel = (ImageView)rewardPop.findViewById(R.id.iv_cancel);
			ll_recharge = (LinearLayout)rewardPop.findViewById(R.id.ll_recharge);
			// The grid lists only preset amounts; every reward "0" rule is filtered out.
			List<RewardRule> myList = new ArrayList<RewardPop.RewardRule>(); 
			for (RewardRule rewardRule : list) {
				if(!"0".equals(rewardRule.getReward()))
				{
					myList.add(rewardRule);
				}
			}
			
			// Returns false, so the dialog still runs its own back handling and, being cancelable,
			// closes after the cancel callback.
			rewardPop.setOnKeyListener(new DialogInterface.OnKeyListener() {			
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// repeatCount 0 skips the auto-repeat events sent while the back key is held
					// down.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						hideInput(context, user_defined);
						if(rewardlistener!=null)
						{
							rewardlistener.rewardCancel();
						}
					}
					return false;
				}
			});
			
			final RechargeShangAdapter adapter = new RechargeShangAdapter(myList);
			gridview.setAdapter(adapter);
			adapter.setSeclection(0);
			//默认第一个
			RewardRule first = myList.isEmpty() ? list.get(0) : myList.get(0);
			rewardBeatNum = first.getReward();
			douParams = first.getIdn();
			
			user_defined = (EditText) rewardPop.findViewById(R.id.user_defined);
			user_defined.setFocusable(true);
			user_defined.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus)
					{
					   for(int i=0;i<gridview.getCount();i++) 
					   {  
					        LinearLayout recharge_layout = (LinearLayout) gridview.getChildAt(i).findViewById(R.id.recharge_item_layout);  
					        recharge_layout.setBackgroundResource(R.drawable.nonyaunjiao_recharge_normal);
					        for (RewardRule rewardRule : list) {
								if("0".equals(rewardRule.getReward()))
								{
									douParams = rewardRule.getIdn();
									rewardBeatNum = rewardRule.getReward();
									break;
								}
							}
					   }
					}
				}
			});
			bt_reward = (Button) rewardPop.findViewById(R.id.bt_reward);
			bt_reward.setOnClickListener(this);
			tv_recharge.setOnClickListener(this);
			iv_cancel.setOnClickListener(this);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					hideInput(context, user_defined);
					adapter.setSeclection(position);
					adapter.notifyDataSetChanged();
					// Read amount and idn from the adapter's filtered list, because grid positions
					// index myList, not list.
					rewardBeatNum = ((RewardRule) adapter.getItem(position)).getReward();
					douParams = ((RewardRule) adapter.getItem(position)).getIdn();
					// Clearing the custom field matters because a non-empty field would override
					// this grid choice at pay time.
					user_defined.setText("");
					user_defined.clearFocus();   //清除焦点
					
					if(Integer.parseInt(rewardBeatNum)>Integer.parseInt(appS.jifen))
					{
				    	if(bt_reward!=null)
				    	{
				    		bt_reward.setBackgroundResource(R.drawable.yuanjiao_30du_gray_bg);
				    	}
				    	if(ll_recharge!=null)
				    	{
				    		ll_recharge.setVisibility(View.VISIBLE);
				    	}
				    	
					}else 
					{
						if(bt_reward!=null)
						{
							bt_reward.setBackgroundResource(R.drawable.yuanjiao_30du_orange_bg);
						}
						if(ll_recharge!=null)
						{
							ll_recharge.setVisibility(View.INVISIBLE);
						}
						
					}
				}
			});
	        
	        //设置base按钮
			if(Integer.parseInt(appS.jifen)>0)
			{
				bt_reward.setBackgroundResource(R.drawable.yuanjiao_30du_orange_bg);
				ll_recharge.setVisibility(View.INVISIBLE);
			}else 
			{
				bt_reward.setBackgroundResource(R.drawable.yuanjiao_30du_gray_bg);
				ll_recharge.setVisibility(View.VISIBLE);
			}
			
			SoftKeyboardStateHelper softkeyboardstatehelper = new SoftKeyboardStateHelper(user_defined);
	        // Opening the keyboard resets the grid and the shared state to the custom-amount rule,
	        // the same way gaining focus does.
	        softkeyboardstatehelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
	        	@Override
	            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
	            	//取消gridview的选中状态，改用自定义数额
	            	for(int i=0;i<gridview.getCount();i++) 
  					{  
  					    LinearLayout recharge_layout = (LinearLayout) gridview.getChildAt(i).findViewById(R.id.recharge_item_layout);  
  					    recharge_layout.setBackgroundResource(R.drawable.nonyaunjiao_recharge_normal);
  					    for (RewardRule rewardRule : list) {
							if("0".equals(rewardRule.getReward()))
							{
								douParams = rewardRule.getIdn();
								rewardBeatNum = rewardRule.getReward();
								break;
							}
  					    }
  				    }
				}
				@Override
				public void onSoftKeyboardClosed() { }
			});
	        user_defined.addTextChangedListener(mTextWatcher2);
	        
	        rewardPop.setCancelable(true);
	        rewardPop.show();
	    
		}else 
		{
			Utils.ShowToast(context, "正在获取打赏信息...请稍后");
		}
	}
    
    /**
     * Dismisses and drops the dialog only while it is showing; a dialog that is not showing keeps
     * its reference.
     */
    public void hidePop()
    {
      if(rewardPop!=null)
      {
    	  if(rewardPop.isShowing())
    	  {
    		  rewardPop.dismiss();
    		  rewardPop = null;
    	  }
    	  
      }  
    }
    
    private void toggleInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Uses the window token of the given view, so that view must already be attached for the
	 * keyboard to hide.
	 */
	private void hideInput(Context context, View editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	/**
	 * Safe to call before any dialog exists, because user_defined stays null until showRewardPop
	 * runs.
	 */
	public void hideInput()
	{
		if (user_defined != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(user_defined.getWindowToken(), 0);
		}
	}
	
	  /*========================================打赏框的Adapter=======================================================*/
    
    class RechargeShangAdapter extends BaseAdapter{

    	/**
    	 * Holds the filtered list built in showRewardPop, with no reward "0" entries.
    	 */
    	List<RewardRule> mlist;
    	public RechargeShangAdapter(List<RewardRule> mlist) {
			this.mlist = mlist;
		}
		@Override
		public  int getCount() {
			return mlist.size();
		}

		@Override
		public  Object getItem(int position) {
			return mlist.get(position);
		}
		/**
		 * Only writes the shared index; a notifyDataSetChanged call is needed before the highlight
		 * redraws.
		 */
		public void setSeclection(int position){
			gridViewClickTemp = position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public  View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled view is given, so both backgrounds are set explicitly
			// below to overwrite the recycled state.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.act_recharge_item, parent, false);
			}

			LinearLayout layoutBg = BaseViewHolder.get(convertView,
					R.id.recharge_item_layout);
			if (gridViewClickTemp == position) {
				layoutBg.setBackgroundResource(R.drawable.nonyuanjiao_orange_recharge_selected);
			} else {
				layoutBg.setBackgroundResource(R.drawable.nonyaunjiao_recharge_normal);
			}
			TextView zhihuidou = BaseViewHolder.get(convertView, R.id.act_zhihuidou);
			TextView money = BaseViewHolder.get(convertView, R.id.act_zhihuidou_money);
			zhihuidou.setText(mlist.get(position).getReward()+" 豆");
			zhihuidou.setTextSize(14);
			// Enlarges only the number. For reward "20" the text is "20 豆", start is 2, and
			// characters 0 to 2 are drawn at 18dp while the suffix keeps 14sp.
			Spannable span=new SpannableString(zhihuidou.getText());
			int start=zhihuidou.getText().toString().indexOf(" 豆");
			int end=zhihuidou.getText().toString().length();
			span.setSpan(new AbsoluteSizeSpan(18,true), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			zhihuidou.setText(span);
			zhihuidou.setTextColor(Color.parseColor("#6a6a6a"));
			zhihuidou.setGravity(Gravity.CENTER);
			zhihuidou.setPadding(0, ScreenUtils.dp2px(appS,7), 0, ScreenUtils.dp2px(appS,7));
			money.setVisibility(View.GONE);
			return convertView;
		}
    	
    }
    
    /**
     * Compares each typed amount with the balance and updates the button colour and the recharge
     * row as the user types.
     */
    private TextWatcher mTextWatcher2 = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = user_defined.getSelectionStart();
			editEnd = user_defined.getSelectionEnd();
			// The listener is removed before setText and added back after it, because setText
			// would otherwise call this method again without end.
			user_defined.removeTextChangedListener(mTextWatcher2);
			if(s!=null && s.length()>0)
			{
				// For example, typing "40" with jifen "30" grays the button and shows the recharge
				// row; "20" restores the orange button and hides the row.
				if (Integer.parseInt(s.toString()) > Integer.parseInt(appS.jifen)) {
					if(bt_reward!=null)
					{
						bt_reward.setBackgroundResource(R.drawable.yuanjiao_30du_gray_bg);
					}
					if(ll_recharge!=null)
					{
						ll_recharge.setVisibility(View.VISIBLE);
					}
				}else 
				{
					if(bt_reward!=null)
					{
						bt_reward.setBackgroundResource(R.drawable.yuanjiao_30du_orange_bg);
					}
					if(ll_recharge!=null)
					{
						ll_recharge.setVisibility(View.INVISIBLE);
					}
				}
			}
			user_defined.setText(s.toString());
			// setText moves the cursor, so the selection start saved above is put back.
			user_defined.setSelection(editStart);
			user_defined.addTextChangedListener(mTextWatcher2);
		}
	};
	
	
	/**
	 * Posts one tip with the item id, customer id, rule idn and amount, and reports the result on
	 * the UI thread.
	 */
	public class ZhdRewardInterface extends Thread
	{
		String RewardSB_AC0125;
		String Areward;
		private String ab0101;
		private String doparams1;
		private String zhd;
		
		public ZhdRewardInterface(String ab0101,String doparams1,String zhd)
		{
			this.ab0101 = ab0101;
			this.doparams1 = doparams1;
			this.zhd = zhd;
		}
		
		@Override
		public  void run() {
			super.run();
			  final Activity act = (Activity)context;
			  // Without a network, clear the flag and show a toast without sending anything.
			  if(appS.hasNetWork())
			  {
				  RequestParams params = new RequestParams();
				  params.put("ab0101", ab0101);
				  params.put("customerid",appS.customerId);
				  params.put("doparams1",doparams1);
				  params.put("zhd",zhd);
				  
				  VolleyRequest.post(appS, String.format("http://server.example:8686/zhhn/%s.action","zhdReward"),
			        	Root.class,params,new RequestJsonListener<Root>(){
						@Override
						public  void requestSuccess(final Root result) {
							// The flag is cleared as soon as any reply arrives, before the reply
							// is checked.
							isRewarding = false;
							if(result!=null)
							{
		    					String success = result.success;
		    					String root = result.root;
								boolean suc = Boolean.parseBoolean(success);
								if(suc)
								{   
									// The success toast and rewardSuccess run only when success
									// parses as true and root is non-empty.
									if(!TextUtils.isEmpty(root))
									{
										try {
											JSONArray jarray = new JSONArray(root);
											// An empty array returns early, so neither the toast
											// nor rewardSuccess follows.
											if(jarray.length()<=0)
											{
												return;
											}
											// Each element overwrites the two fields, so the
											// values from the last element win.
											for (int i = 0; i < jarray.length(); i++) {
												JSONObject jobjet = (JSONObject) jarray.get(i);
												RewardSB_AC0125 = (String) jobjet.get("RewardSB_AC0125");
												ZhdRewardInterface.this.Areward = (String) jobjet.get("Areward");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										
										act.runOnUiThread(new Runnable() {
											@Override
											public  void run() {
										       Toast.makeText(context, "打赏成功", Toast.LENGTH_LONG).show();
											}
										});
										
										if(rewardlistener!=null)
										{
											rewardlistener.rewardSuccess(ZhdRewardInterface.this.Areward);
										}
										
									}
								}else 
								{
									act.runOnUiThread(new Runnable() {
										@Override
										public  void run() {
									       Toast.makeText(context, result.msg, Toast.LENGTH_LONG).show();
										}
									});
								}
							}
						}
			        	
						@Override
						public  void requestError(VolleyError e) {
							isRewarding = false;
							act.runOnUiThread(new Runnable() {
								@Override
								public  void run() {
									Utils.ShowToast(context, "当前网络不流畅，请检查网络");
								}
							});
						}
			        
			       });
				  
			} else {
				isRewarding = false;
				act.runOnUiThread(new Runnable() {
					@Override
					public  void run() {
						Utils.ShowToast(context, "当前网络不流畅，请检查网络");
					}
				});

			}
		}
		
	}
	
	/**
	 * Replaces the list reference; showRewardPop reads the new list the next time it runs.
	 */
	public void setRuleList(List<RewardRule> list)
	{
		this.list = list;
	}
	
	/**
	 * Callbacks from the dialog: recharge request, cancel, a pay request carrying the amount and
	 * rule idn, and a completed tip carrying the returned Areward.
	 */
	public interface RewardListener
	{
	   void recharge();
	   void rewardCancel();
	   void rewardPay(String rewardBeatNum,String douParams);
	   void rewardSuccess(String areward);
	}
	
	/**
	 * An inner, non-static class, so each instance needs an enclosing RewardPop, for example
	 * pop.new RewardRule().
	 */
	public class RewardRule
	{
		private String reward;
		private String idn;
		
		public String getReward() {
			return reward;
		}
		public String getIdn() {
			return idn;
		}
		public void setIdn(String idn) {
			this.idn = idn;
		}
		public void setReward(String reward) {
			this.reward = reward;
		}
	}
}
