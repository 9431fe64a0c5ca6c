/*
 * Shows the user's favourited road-condition entries in a pull-to-refresh list, fetched from
 * SearchSjlkjkroad in pages of ten. onStart resets to page 1 and posts message 1 to mHandler after
 * 500 ms. The handler then starts ThreadGetData, which fetches off the UI thread and posts
 * messages 6, 2 and 7 back to show loading, bind the results through setData and hide loading.
 * bDataLoad decides whether setData replaces the list (header refresh, onStart) or appends to it
 * (footer refresh). Tapping a row opens ActRoadGridView for a result, and a returned item whose
 * getbFav is "0" is removed from the list.
 */
package com.eltevan.apps.zhhn.road;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.SearchSjlkjkroad;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ctrl.PullToRefreshView;
import com.eltevan.apps.zhhn.entry.JtydpItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的路况列表
 */
@SuppressLint("InflateParams")
public class ActLksjFavorites extends ActBase implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	ListView lvList;
	LayoutInflater li;
	View loadFinishView;
	LinearLayout llContents;
	PullToRefreshView prList;
	SjlkListtAdapter adapter;
	/**
	 * Backing list for the adapter: the adapter is built over this same list, and getView, the
	 * item click handler and onActivityResult all index into it by row position.
	 */
	ArrayList <JtydpItem> SjlkList;
	/**
	 * Written by ThreadGetData off the UI thread and read by setData on the UI thread once message
	 * 2 arrives.
	 */
	SearchSjlkjkroad MySjlkjkroad;
	/**
	 * True after a footer refresh, so setData appends; onStart and header refresh set it false, so
	 * setData replaces.
	 */
	boolean bDataLoad = false;
	/**
	 * Page number counted from 1; ThreadGetData turns it into a row offset, so page 3 asks for
	 * offset "20".
	 */
	int CurrentPage =1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lksj_favorites);
		initTitle(false, false, getResources().getString(R.string.field_lukuang), this, "", 0);
		SjlkList = new ArrayList<JtydpItem>();
		loadFinishView = getLayoutInflater().inflate(
				R.layout.view_loadfinish, null);
		ActApplication.getInstance().addActivity(this);
		lvList= (ListView)findViewById(R.id.lv_fav);
		// Added as a footer, so it occupies the row position just after the last entry.
		lvList.addFooterView(loadFinishView);
		li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		llContents = (LinearLayout)findViewById(R.id.ll_content);
		prList = (PullToRefreshView) findViewById(R.id.pr_list);
		prList.setOnHeaderRefreshListener(this);
		prList.setOnFooterRefreshListener(this);
		iv_Backup.setOnClickListener(btnClickListener);
	}
	
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case (1):
                    ThreadGetData getData = new ThreadGetData();
                    getData.start();
                    break;

                case (2):
                    setData();
                    break;

                case (7):
                    hideLoading();
                    break;

                case (6):
                    showLoading(ActLksjFavorites.this, "正在加载");
                    break;
            }
        }
    };

	@SuppressLint("ViewHolder")
	public class SjlkListtAdapter extends ArrayAdapter<JtydpItem> {
    	private ArrayList<JtydpItem> items;
    	LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
    	
    	class ViewHolder{
    		TextView tvRoadName;
    		TextView tvCount;
    	}
    	
    	public SjlkListtAdapter(Context ctx, int textViewResourceId, ArrayList<JtydpItem> Songlist, List<String> tag) {
			super(ctx, textViewResourceId, Songlist);
			items = Songlist;
		}

    	public SjlkListtAdapter(Context ctx, ArrayList<JtydpItem> Songlist) {
			super(ctx, R.layout.view_news_list_item, Songlist);
			items = Songlist;
		}
    	
    	public ArrayList<JtydpItem> getArray()
    	{
    		return items;
    	}
    	
    	/**
    	 * Each call inflates a new row rather than reusing convertView, so a row's text colour is
    	 * never carried over from an earlier item.
    	 */
    	public View getView(int position, View convertView, ViewGroup parents){
    		// 每次都重新创建行视图，避免复用视图残留选中颜色
    		View v = li.inflate(R.layout.view_lksj_item, null);
    		ViewHolder holder = new ViewHolder();
    		v.setTag(holder);
    		
    		JtydpItem item = SjlkList.get(position);
    		holder.tvRoadName = (TextView)v.findViewById(R.id.tv_road_name);
    		holder.tvCount = (TextView)v.findViewById(R.id.tv_count);
    		// Selected items get rgb(3, 173, 234) text; other rows keep the layout's colour
    		// because each row is freshly inflated.
    		if (item.isbSel()){
    			holder.tvRoadName.setTextColor(Color.rgb(3, 173, 234));
    			holder.tvCount.setTextColor(Color.rgb(3, 173, 234));
    		}
    		
    		holder.tvRoadName.setText(item.getROAD_NAME());
    		
    		return(v);
    	}
    }
	
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, 
				View view, int position,long id) {
			if (!bEventBlock)
    		{
				// The footer view sits at position SjlkList.size(), so this check makes taps on
				// the footer do nothing; with 10 entries, position 10 is skipped.
				if (position < SjlkList.size())
				{
					JtydpItem item = SjlkList.get(position);
					Intent i = new Intent(ActLksjFavorites.this,ActRoadGridView.class);
					Bundle b = new Bundle();
					// The item and its position travel together so onActivityResult can find the
					// same row again, and request code 1 matches its case 1.
					b.putSerializable("list", item);
					b.putInt("position", position);
					i.putExtras(b);
					ActLksjFavorites.this.startActivityForResult(i, 1);
				}
    		}
		}
    };
    
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {			
			case R.id.iv_backup:
				ActLksjFavorites.this.finish();
				break;
			default:
				break;
			}
			
		}
    };
    
    class ThreadGetData extends Thread {
        public ThreadGetData() {
        }

        public void run() {
            // Skips the whole fetch, including the loading messages, while bUserCancel is set.
            if (!ActLksjFavorites.this.bUserCancel) {
                ActLksjFavorites.this.mHandler.sendEmptyMessage(6);
                MySjlkjkroad = SearchSjlkjkroad.getInstance(ActLksjFavorites.this, ActLksjFavorites.this.appS.customerId,
                		Integer.toString((CurrentPage-1) * 10));
                try{
               	// On an empty result it installs a hidden "暂无收藏信息" view once, guarded by
               	// getEmptyView, which the ListView shows when it has no rows.
               	if(MySjlkjkroad == null || MySjlkjkroad.size() == 0){
	                	runOnUiThread(new Runnable(){
	                		@Override
	                		public void run(){
	                			if (lvList.getEmptyView() != null)
	                				return;
	                			TextView emptyView = new TextView(ActLksjFavorites.this);
	                            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);  
	                            emptyView.setLayoutParams(param);  
	                            emptyView.setText("暂无收藏信息");
	                            emptyView.setGravity(Gravity.CENTER);
	                            emptyView.setVisibility(View.GONE);  
	                            ((ViewGroup)lvList.getParent()).addView(emptyView);
	                            lvList.setEmptyView(emptyView);
	                		}
	                	});
	                	ActLksjFavorites.this.mHandler.sendEmptyMessage(7);
	                	return;
	                }else{
	                	// Message 2 is queued before 7, so setData runs before the loading
	                	// indicator is hidden; the finally block still queues one more 7.
	                	ActLksjFavorites.this.mHandler.sendEmptyMessage(2);
	                	ActLksjFavorites.this.mHandler.sendEmptyMessage(7);
	                }
                }catch(Exception e){
                	e.printStackTrace();
                }finally
                {
                	// A finally block runs on every exit, including the early return and a caught
                	// exception, so message 7 is always sent.
                	ActLksjFavorites.this.mHandler.sendEmptyMessage(7);
                }
            }
        }
    }
    
    /**
     * This runs on the UI thread through message 2. A null or empty result leaves the current list
     * untouched. Otherwise a footer load appends this page's entries not listed yet and any other
     * load replaces the list.
     */
    private void setData(){
    	try{
    		if(MySjlkjkroad == null || MySjlkjkroad.size() == 0)
    			return;
	    	// In replace mode the old entries are dropped before this page's entries are copied
	    	// in.
	    	if (!bDataLoad && SjlkList!= null && SjlkList.size()>0)
	    		SjlkList.clear();
	    	if (!bDataLoad && adapter!=null)
	    		adapter.clear();
	    	if(MySjlkjkroad != null ){
	    		for(int i=0;i<MySjlkjkroad.size();i++){
	    			JtydpItem item = MySjlkjkroad.get(i);
	    			// Only items whose getbFav is exactly "1" are kept. A null value is dropped
	    			// without throwing. A road already listed is not added again.
	    			boolean bListed = false;
	    			// Each result is compared by road name against every listed entry, entries
	    			// added from this same page included, so a road returned twice is listed once.
	    			for (JtydpItem old : SjlkList)
	    				bListed = bListed || old.getROAD_NAME().equals(item.getROAD_NAME());
	    			if ("1".equals(item.getbFav()) && !bListed)
	    				SjlkList.add(item);
	    		}
	    	}
	    	if (SjlkList!=null)
	    	{
	    		if (SjlkList.size()>0){
	    			// The adapter is rebuilt over SjlkList itself, which keeps row positions equal
	    			// to list indices.
	    			adapter = new SjlkListtAdapter(getApplicationContext(),SjlkList);
	    			lvList.setAdapter(adapter);
	    			lvList.setOnItemClickListener(onItemClickListener);
	    			mHandler.sendEmptyMessage(42);
	    		}else{
	    			// Reached when no result has getbFav "1". This installs the same one-time
	    			// empty view as ThreadGetData, with 16sp text.
	    			runOnUiThread(new Runnable(){
	            		public void run(){
	            			if (lvList.getEmptyView() != null)
	            				return;
	            			TextView emptyView = new TextView(ActLksjFavorites.this);
	                        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);  
	                        emptyView.setLayoutParams(param);  
	                        emptyView.setText("暂无收藏信息");
	                        emptyView.setTextSize(16);
	                        emptyView.setGravity(Gravity.CENTER);
	                        emptyView.setVisibility(View.GONE);  
	                        ((ViewGroup)lvList.getParent()).addView(emptyView);
	                        lvList.setEmptyView(emptyView);
	            		}
	            	});
	    		}
	    	}
    	}catch(Exception ex){
     	   ex.printStackTrace();
        }
    	
    }
    
	@Override
	protected void onStart(){	
		// onStart also runs when returning from ActRoadGridView, so every return reloads from page
		// 1 in replace mode after a 500 ms delay.
		CurrentPage = 1;
		bDataLoad = false;
		mHandler.sendEmptyMessageDelayed(1, 500);
		super.onStart();
	}
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to request 1 is handled; position is the index stored when the
		// row was clicked.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case 1:
				Bundle b = data.getExtras();
				if (b != null) {
					JtydpItem item = (JtydpItem)b.getSerializable("list");
					int position = b.getInt("position");
					if ("0".equals(item.getbFav())){
						SjlkList.remove(position);
					}
					// The adapter wraps SjlkList, so notifying it redraws the rows after a
					// removal.
					adapter.notifyDataSetChanged();
				}
			}
	}
    
	/**
	 * Uses the application context, so the toast does not depend on this activity being in front.
	 */
	public void showCustomToast(String paramString) {
		Toast.makeText(
				this.getApplication(),
				paramString, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page is fetched only when the list holds a multiple of ten entries, meaning the
		// last page looked full. With 20 entries page 3 is requested; with 17 none is, though
		// CurrentPage still increases.
		CurrentPage++;
		bDataLoad = true;
		if (SjlkList.size() % 10 ==0)
			mHandler.sendEmptyMessageDelayed(1, 500);
        // The footer indicator closes after one second, whether or not a fetch was started.
        prList.postDelayed(new Runnable() {
            @Override
            public void run() {
            	prList.onFooterRefreshComplete();
            }
        }, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Switches back to replace mode and closes the header indicator after 500 ms; no fetch
		// message is posted here.
		bDataLoad = false;
        prList.postDelayed(new Runnable() {
            @Override
            public void run() {
            	prList.onHeaderRefreshComplete();
            }
        }, 500);
	}
}
