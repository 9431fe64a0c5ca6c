/*
 * Shows a two-tab pager, TV then radio, where every page is a LiveRadioFragment given its tab
 * position as the "position" argument. The intent's sType picks the starting tab and its title
 * sets the header; back cancels notification 1 and finishes.
 */
package com.eltevan.apps.zhhn.live;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eltevan.apps.view.indicator.TabPageIndicator;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.ui.main.frament.live.LiveRadioFragment;

import io.vov.vitamio.Vitamio;

public class ActTvAndRadio extends ActBase implements View.OnClickListener{
	
	private String msgType = null;
	private String title = null;
	
	private TabPageIndicator indicator = null;
    private ViewPager pager;
    /**
     * The array length sets the page count, and each entry is the tab label for its position.
     */
    private static final String[] titlearr= new String[] {"电视","电台"};
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tv_and_radio);
		// Requires intent extras with sType; title may be absent.
		msgType = getIntent().getExtras().getString("sType");
		title = getIntent().getExtras().getString("title");
		initTitle(false, false, title, this, "", 0);
		iv_Backup.setOnClickListener(this);
		
		indicator = (TabPageIndicator) findViewById(R.id.tv_and_radio_indicator);
        pager = (ViewPager) findViewById(R.id.tv_and_radio_indicator_pager);
		
		initTab();
		Vitamio.isInitialized(getApplicationContext());
	}
	
	private void initTab(){
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

        int pos = 0;
        // sType "1002" opens the second (radio) tab; any other value opens the first.
        if (msgType.equals("1002")) {
        	pos = 1;
		}
        // The adapter is set before the indicator binds to the pager, and the starting tab is
        // chosen only after binding.
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);

        indicator.setCurrentItem(pos);
	}
	
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
    	
		Fragment fragment = null;

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position,
			// so each tab gets one fragment tagged with its index.
			Fragment fragment = new LiveRadioFragment();
	        Bundle bundle = new Bundle();  
	        bundle.putInt("position" , position);
	        fragment.setArguments(bundle); 
	        
			return fragment;
		}


		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range, e.g. position 3 maps to 3 % 2 = 1.
			return titlearr[position % titlearr.length];
		}

		@Override
		public int getCount() {
			return titlearr.length;
		}
    	
    }

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_backup:
			// Cancels notification 1 before leaving, matching the radio screen's back behaviour.
			if (appS.context != null) {// 删除通知栏
				NotificationManager notifi = (NotificationManager) appS.context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				if (notifi != null) {
					notifi.cancel(1);
				}
			}
			finish();
			break;

		default:
			break;
		}
	}

}
