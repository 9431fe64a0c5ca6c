/*
 * Shows the live camera images for one road as a grid and lets the user add that road to
 * favourites or remove it. onCreate reads the road from the launching extras and, when the network
 * is up, posts code 23 after 500 ms. From then on every step goes through mHandler codes. Worker
 * threads make the blocking API calls, store the results in the shared fields Sjlk, Favorites and
 * cancelFav, and then post codes back: 6 and 7 show and hide the loading view, 2 builds the
 * adapter, and 28 and 30 apply favourite results. Tapping an image opens ActLksjDetail with the
 * road and the tapped position.
 */
package com.eltevan.apps.zhhn.road;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.api.CancelFavorites;
import com.eltevan.apps.zhhn.api.SearchSjlk;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.JtydpItem;
import com.eltevan.apps.zhhn.entry.SjlkItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;

import java.util.ArrayList;
import java.util.List;

// 实景路况站点详情
@SuppressLint("HandlerLeak")
public class ActRoadGridView extends ActBase {
    
    private GridView gv_Real;
    
    /**
     * Road passed in under the "list" extra. Its bFav flag is set to "1" when adding to favourites
     * succeeds and to "0" when cancelling succeeds, and the object is forwarded to ActLksjDetail
     * on every image tap.
     */
    JtydpItem item;
    int currentIndex;
    
    View llLoading;
    View llFailure;
    
    /**
     * Camera list from the latest fetch. ThreadGetData writes it off the main thread before
     * posting 2, and setData and the adapter constructor read it.
     */
    SearchSjlk Sjlk;
    String strCurrentRoad;
    /**
     * Response of the latest add call. ThreadFavorites assigns it before posting 28, and case 28
     * reads element 0.
     */
    AddFavorites Favorites;
    /**
     * Toast text chosen by case 28 or setCancelData just before the toast runnable reads it.
     */
    String strMsg;
    /**
     * Response of the latest cancel call. ThreadCancelFavorites assigns it before posting 30, and
     * setCancelData reads element 0.
     */
    CancelFavorites cancelFav;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_road_gridview);
        
        // Without extras, item and strCurrentRoad stay null and the title is never set up, yet the
        // fetch below still runs with a null road name.
        Bundle bundleObject = getIntent().getExtras();
        if (bundleObject != null)
        {
            item = (JtydpItem)bundleObject.getSerializable("list");
            currentIndex = bundleObject.getInt("position");
            strCurrentRoad = item.getROAD_NAME();
            
            // The right-hand title text starts as a literal cancel label. The tv_reg handler
            // compares the current text with field_fav to choose between adding and cancelling.
            initTitle(false, true, strCurrentRoad, this, "取消收藏", 0);
            this.actTitleRight.setOnClickListener(btnClickListener);
        }
        
        ActApplication.getInstance().addActivity(this);
        iv_Backup.setOnClickListener(btnClickListener);
        gv_Real = (GridView)findViewById(R.id.gridview);
        
        llLoading = findViewById(R.id.ll_loading);
        llFailure = findViewById(R.id.loading_failure_layout);
        
        llFailure.setOnClickListener(btnReLoadClickListener);
        
        // When offline at start-up, only the failure panel is shown. Tapping it re-checks the
        // network through btnReLoadClickListener.
        if (!appS.hasNetWork())
        {
            llFailure.setVisibility(View.VISIBLE);
        }
        else
        {
            // Code 23 starts ThreadGetData after half a second.
            mHandler.sendEmptyMessageDelayed(23, 500);
        }
    }
    
    private View.OnClickListener btnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
            case R.id.iv_backup:
                finish();
                break;
            
            // The label decides the action. Text equal to field_fav means the road is not yet a
            // favourite, so code 27 adds it. Any other text, including the initial label, sends
            // code 29 to cancel.
            case R.id.tv_reg:
                if (actTitleRight.getText()
                    .toString()
                    .equals(ActRoadGridView.this.getResources().getString(R.string.field_fav)))
                {
                    mHandler.sendEmptyMessage(27);
                }
                else
                {
                    mHandler.sendEmptyMessage(29);
                }
                break;
            }
        }
    };
    
    private View.OnClickListener btnReLoadClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Retry path: it swaps the failure panel for the loading view and queues the same
            // delayed code 23 as onCreate, so a failed start can be repeated as often as the user
            // taps.
            if (!appS.hasNetWork())
            {
                llFailure.setVisibility(View.VISIBLE);
            }
            else
            {
                llFailure.setVisibility(View.GONE);
                llLoading.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(23, 500);
            }
        }
    };
    
    /**
     * Built with the no-argument constructor while the activity is being constructed, so it
     * dispatches on that thread's looper. Worker threads only post codes here, and all view
     * changes happen inside these cases.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
            
            case 23:
                ThreadGetData thread = new ThreadGetData();
                thread.start();
                break;
            
            // 加载数据
            case 2:
                setData();
                break;
            
            // 开启加载动画
            case 6:
                llLoading.setVisibility(View.VISIBLE);
                break;
            
            // 取消加载动画
            case 7:
                llLoading.setVisibility(View.INVISIBLE);
                break;
            
            // 添加收藏数据
            case 28:
                // Only the first record of the add response is checked. ThreadFavorites posts 28
                // only after confirming the list is non-null and non-empty, so get(0) has an
                // element.
                AddLogHistory Log = Favorites.get(0);
                if (Log.getSuccess())
                {
                    // Marks the road as a favourite and switches the button label to
                    // field_fav_cancel, so the next tap takes the cancel branch.
                    item.setbFav("1");
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            initTitle(false,
                                true,
                                strCurrentRoad,
                                ActRoadGridView.this,
                                ActRoadGridView.this.getResources().getString(R.string.field_fav_cancel),
                                0);
                        }
                    });
                    strMsg = ActRoadGridView.this.getResources().getString(R.string.msg_fav_sucess);
                }
                else
                {
                    strMsg = ActRoadGridView.this.getResources().getString(R.string.msg_fav_err);
                }
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showToast(strMsg);
                    }
                });
                break;
            
            // 添加收藏
            case 27:
                ThreadFavorites threadFav = new ThreadFavorites();
                threadFav.start();
                break;
            
            // 取消收藏
            case 29:
                ThreadCancelFavorites threadFavCancel = new ThreadCancelFavorites();
                threadFavCancel.start();
                break;
            
            case 30:
                setCancelData();
                break;
            }
        }
        
    };
    
    /**
     * Counterpart of case 28 for cancelling. On success it resets bFav to "0" and restores the
     * field_fav label so the next tap adds again. In both outcomes a toast reports the result.
     * ThreadCancelFavorites posts 30 only when cancelFav has at least one element.
     */
    private void setCancelData()
    {
        
        AddLogHistory Log = cancelFav.get(0);
        
        if (Log.getSuccess())
        {
            item.setbFav("0");
            strMsg = this.getResources().getString(R.string.msg_cancel_fav_sucess);
        }
        else
        {
            strMsg = this.getResources().getString(R.string.msg_cancel_fav_err);
        }
        
        if (Log.getSuccess())
        {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    initTitle(false,
                        true,
                        strCurrentRoad,
                        ActRoadGridView.this,
                        ActRoadGridView.this.getResources().getString(R.string.field_fav),
                        0);
                }
            });
        }
        
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showToast(strMsg);
            }
        });
    }
    
    /**
     * 获取站点信息
     * 
     */
    private void setData()
    {
        // A null or empty fetch leaves the grid as it is. Code 7 from ThreadGetData still hides
        // the loading view.
        if (Sjlk == null || Sjlk.size() == 0)
            return;
        GridviewRoadAdapter adapter = new GridviewRoadAdapter(Sjlk, this);
        gv_Real.setAdapter(adapter);
    }
    
    /**
     * Shows the loading view, fetches the camera list for strCurrentRoad with a blocking
     * SearchSjlk call, and posts 2 only if at least one entry came back. Code 7 is posted from
     * finally, so the loading view is hidden even on the early return.
     */
    private class ThreadGetData extends Thread
    {
        public ThreadGetData()
        {
            
        }
        
        @Override
        public void run()
        {
            mHandler.sendEmptyMessage(6);
            Sjlk = SearchSjlk.getInstance(ActRoadGridView.this, strCurrentRoad, "0");
            try
            {
                if (Sjlk == null || Sjlk.size() == 0)
                {
                    return;
                }
                mHandler.sendEmptyMessage(2);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                mHandler.sendEmptyMessage(7);
            }
        }
    }
    
    /**
     * Calls CancelFavorites for this road with appS.customerId under type "LKSJ". A null or empty
     * response shows the cancel-error toast here. Otherwise code 30 evaluates the result on the
     * handler's thread. Code 7 is posted from finally on every path.
     */
    public class ThreadCancelFavorites extends Thread
    {
        @Override
        public void run()
        {
            mHandler.sendEmptyMessage(6);
            cancelFav = CancelFavorites.getInstance(ActRoadGridView.this,
                strCurrentRoad,
                appS.customerId,
                "LKSJ",
                "",
                "",
                "",
                "");
            
            try
            {
                if (cancelFav == null || cancelFav.size() == 0)
                {
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            showToast(ActRoadGridView.this.getResources()
                                .getString(R.string.msg_cancel_fav_err));
                        }
                    });
                    mHandler.sendEmptyMessage(7);
                    return;
                }
                
                mHandler.sendEmptyMessage(30);
                
            }
            catch (Exception ex)
            {
                mHandler.sendEmptyMessage(7);
                ex.printStackTrace();
            }
            finally
            {
                mHandler.sendEmptyMessage(7);
            }
            
        }
    }
    
    /**
     * Same flow as ThreadCancelFavorites but calls AddFavorites. A null or empty response shows
     * the add-error toast, and a non-empty one is handed to case 28.
     */
    public class ThreadFavorites extends Thread
    {
        @Override
        public void run()
        {
            mHandler.sendEmptyMessage(6);
            Favorites =
                AddFavorites.getInstance(ActRoadGridView.this,
                    strCurrentRoad,
                    appS.customerId,
                    "LKSJ",
                    "",
                    "",
                    "",
                    "");
            
            try
            {
                if (Favorites == null || Favorites.size() == 0)
                {
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            showToast(ActRoadGridView.this.getResources().getString(R.string.msg_fav_err));
                        }
                    });
                    mHandler.sendEmptyMessage(7);
                    return;
                }
                
                mHandler.sendEmptyMessage(28);
                
            }
            catch (Exception ex)
            {
                mHandler.sendEmptyMessage(7);
                ex.printStackTrace();
            }
            finally
            {
                mHandler.sendEmptyMessage(7);
            }
            
        }
    }
    
    /**
     * Copies each SjlkItem into a Picture (name, url, time) once, at construction. getView then
     * binds the name and loads the url with Glide, reusing cells through a ViewHoder kept in each
     * cell's tag.
     */
    @SuppressLint("InflateParams")
    public class GridviewRoadAdapter extends BaseAdapter
    {
        private List<Picture> pictures;
        private LayoutInflater inflater;
        Context context;
        
        public GridviewRoadAdapter(SearchSjlk newslist, Context context)
        {
            this.context = context;
            pictures = new ArrayList<Picture>();
            inflater = LayoutInflater.from(context);
            // Entries come from the activity's Sjlk field, which setData has already confirmed is
            // non-null and non-empty before it constructs the adapter.
            for (int i = 0; i < Sjlk.size(); i++)
            {
                SjlkItem item = Sjlk.get(i);
                Picture picure = new Picture(item);
                pictures.add(picure);
            }
        }
        
        @Override
        public int getCount()
        {
            return pictures != null ? pictures.size() : 0;
        }
        
        @Override
        public Object getItem(int position)
        {
            return pictures.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            
            ViewHoder viewHoder;
            
            // A recycled cell already carries its holder in the tag, so findViewById runs only
            // when a cell is first inflated.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.gridview_item, null);
                viewHoder = new ViewHoder();
                viewHoder.images = (ImageView)convertView.findViewById(R.id.images);
                viewHoder.title = (TextView)convertView.findViewById(R.id.titles);
                convertView.setTag(viewHoder);
            }
            else
            {
                viewHoder = (ViewHoder)convertView.getTag();
            }
            
            // The image view's id is replaced by the grid position so the click handler can read
            // it back with v.getId() and send it as "position". For example, tapping the third
            // cell sends 2.
            viewHoder.images.setId(position);
            viewHoder.images.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(ActRoadGridView.this, ActLksjDetail.class);
                    Bundle bundleObject = new Bundle();
                    // item here is the activity's JtydpItem, not an SjlkItem, so the detail screen
                    // receives the whole road plus the tapped index.
                    bundleObject.putSerializable("list", item);
                    bundleObject.putInt("position", v.getId());
                    intent.putExtras(bundleObject);
                    startActivityForResult(intent, 1);
                }
            });
            
            // Once the view has been laid out, the item's url gets its size appended as w and h
            // query parameters, e.g. url + "?w=200&h=150".
            final String imageId = pictures.get(position).getImageId();
            final ImageView imageView = viewHoder.images;
            // With an empty url no load is started and the image view is left as it is.
            if (!TextUtils.isEmpty(imageId))
            {
                // Posting defers building the url until the runnable runs on the view's queue
                // rather than inside getView. Glide shows default_icon both while loading and on
                // error, so a failed load looks the same as a pending one.
                imageView.post(new Runnable()
                {
                    public void run()
                    {
                        String img = imageId + "?w=" + imageView.getWidth() + "&h=" + imageView.getHeight();
                        // 加载图片
                        Glide.with(context)
                            .load(img)
                            .placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon)
                            .into(imageView);
                    }
                });
            }
            
            viewHoder.title.setText(pictures.get(position).getTitle());
            return convertView;
            
        }
        
        class ViewHoder
        {
            public ImageView images;
            public TextView title;
        }
        
        /**
         * Holds the display fields of one SjlkItem. Id and date are stored, but getView reads only
         * title and imageId.
         */
        class Picture
        {
            
            private String Id;
            private String imageId, date, title;
            
            public Picture()
            {
                
            }
            
            public Picture(SjlkItem item)
            {
                this.title = item.getJKIMAGE_NAME();
                this.imageId = item.getUrl();
                this.date = item.getTime();
            }
            
            public String getDate()
            {
                return date;
            }
            
            public String getTitle()
            {
                return title;
            }
            
            public void setTitle(String title)
            {
                this.title = title;
            }
            
            public void setId(String Id)
            {
                this.Id = Id;
            }
            
            public String getId()
            {
                return Id;
            }
            
            public String getImageId()
            {
                return imageId;
            }
            
            public void setImageId(String imageId)
            {
                this.imageId = imageId;
            }
            
        }
        
    }
    
}
