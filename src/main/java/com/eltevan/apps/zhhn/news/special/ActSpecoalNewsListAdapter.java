/*
 * Binds a list of news groups, each a map holding "id", "typename" and a "newslist" of news maps,
 * into rows made of a titled header and a nested NestFullListView of news cells. updateHideList
 * toggles a group id in hideList, and getView reads that list to collapse or expand each group's
 * nested list and to switch its header icon. Each nested cell picks one of four layouts from its
 * "newstype" and fills in titles, cover images through setImage, a source/time or type-icon label,
 * and a read count. setImageRate and setFullImageRate size image views from the screen width
 * through the shared params field. Clicking a cell raises its stored read count, greys its title
 * in place and passes a HomeClickEventModule built from the cell's map to HomeOnClickEvent.
 */
package com.eltevan.apps.zhhn.news.special;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.ctrl.cropimageview.CropImageView;
import com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder;
import com.eltevan.apps.zhhn.ui.main.ctrl.textStyle.UIUtils;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullListView;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullListViewAdapter;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullViewHolder;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.HomeOnClickEvent;
import com.eltevan.apps.zhhn.ui.main.utils.NewsTimesUtils;
import com.eltevan.apps.zhhn.utils.PreferenceUtils;
import com.eltevan.apps.zhhn.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActSpecoalNewsListAdapter extends BaseAdapter {
    /**
     * Holds the caller's list by reference, since the constructor only assigns it. getCount reads
     * its size, so it must not be null while the adapter is attached.
     */
    public List<Map<String, Object>> newsItem = null;
    private Context mContext = null;
    private updateSpecoalData mUpdate = null;
    /**
     * Ids of collapsed groups. Each id appears at most once, because updateHideList removes an id
     * it finds instead of adding it a second time.
     */
    ArrayList<String> hideList = null;
    /**
     * Scratch field shared by setFullImageRate and setImageRate. Each call overwrites it with the
     * target view's own LayoutParams object, so it only ever holds the one from the last call.
     */
    ViewGroup.LayoutParams params =null;
    /**
     * Set by updateHideList to record whether the id was found and removed. It only means
     * something right after that call.
     */
    boolean delete =false;
    /**
     * hideList starts empty, so every group is drawn expanded until updateHideList is called.
     */
    public ActSpecoalNewsListAdapter(List<Map<String,Object>> data, Context context, updateSpecoalData update){
        this.newsItem = data;
        this.mContext = context;
        this.mUpdate = update;
        this.hideList = new ArrayList<String>();

    }

    /**
     * Toggles one id. For example, with hideList ["a"], passing "a" leaves [] and passing "b"
     * leaves ["a","b"]. The loop breaks right after removing, so the index shift from remove()
     * never skips an element. Nothing is redrawn here; the change only shows at the next getView.
     */
    public void updateHideList(String hideNewsID){
        if(hideList == null){
            return;
        }
        delete = false;
        for(int i=0;i<hideList.size();i++){
            if(hideList.get(i).equals(hideNewsID)){
                hideList.remove(i);
                delete = true;
                break;
            }
        }
        if(!delete){
            hideList.add(hideNewsID);
        }
    }
    @Override
    public int getCount() {
        return newsItem.size();
    }
    @Override
    public Object getItem(int arg0) {
        return newsItem.get(arg0);
    }
    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return arg0;
    }

    @Override
    public View getView(final int arg0, View convertView, ViewGroup arg2) {
        // A view is inflated only when none is recycled, so every view set below must be reset on
        // each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.act_specoal_news_list_item, null,false);
        }
        LinearLayout topLayout = (LinearLayout) BaseViewHolder.get(convertView,R.id.specoal_top_layout);
        ImageView img = (ImageView) BaseViewHolder.get(convertView,R.id.extend_ico);
        TextView title  = (TextView) BaseViewHolder.get(convertView,R.id.specoal_title);
        final NestFullListView listView = (NestFullListView) BaseViewHolder.get(convertView,R.id.act_specoal_news_item_lv);
        // Reset to VISIBLE because a recycled row may have been hidden by an earlier bind of the
        // special id checked next.
        topLayout.setVisibility(View.VISIBLE);
        // The "id" value must be non-null, since equals is called on it. A group whose id equals
        // this literal loses its whole header.
        if(!newsItem.get(arg0).get("id").equals("00000000000000")){
            // A recycled row may still be GONE from an earlier binding, so it is made visible
            // (with the expanded icon) first and then collapsed again only if its id is in hideList.
            listView.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.act_shouqi_ico);
            for(int i=0;i<hideList.size();i++){
                if(hideList.get(i).equals(newsItem.get(arg0).get("id"))){
                    listView.setVisibility(View.GONE);
                    img.setImageResource(R.drawable.act_specoal_close);
                    break;
                }
            }
        }else{
            topLayout.setVisibility(View.GONE);
        }
        // The cast requires "typename" to hold a String or null.
        title.setText((String)newsItem.get(arg0).get("typename"));
        // "newslist" must be present, because size() is called on it directly.
        final List<Map<String, Object>> list = (List<Map<String, Object>>) newsItem.get(arg0).get("newslist");
        // A fresh adapter is set even for an empty list, so a recycled row never keeps the cells
        // of the group it showed before.
        if(list.size()>0){
            listView.setAdapter(new NestFullListViewAdapter<Map<String,Object>>(R.layout.act_home_news_layout,list) {
                @Override
                public void onBind(final int pos, Map<String, Object> obj, NestFullViewHolder holder) {
                    LinearLayout defaultType = (LinearLayout) holder.getView(R.id.news_item_defalut_layout);
                    LinearLayout photoType = (LinearLayout) holder.getView(R.id.layout_photo);
                    LinearLayout bigphototType = (LinearLayout) holder.getView(R.id.layout_big_news_item);
                    LinearLayout bigType = (LinearLayout) holder.getView(R.id.act_big_news_layout);
                    // The read flag is stored in preferences under the news id "ab0101", with "0"
                    // as the default. Only "1" greys the title in the branches below.
                    String hadRead = PreferenceUtils.getPrefString(mContext, (String)obj.get("ab0101"), "0");
                    // The type must be non-null, because equals is called on it. It selects which
                    // of the four cell layouts is shown.
                    String newsType= (String) obj.get("newstype");
                    // Three-thumbnail layout. Each branch makes exactly one of the four layouts
                    // visible and hides the other three.
                    if(newsType.equals("photo")||newsType.equals("virtualphoto")){

                        photoType.setVisibility(View.VISIBLE);
                        defaultType.setVisibility(View.GONE);
                        bigphototType.setVisibility(View.GONE);
                        bigType.setVisibility(View.GONE);

                        List<Map<String,Object>>list= (List<Map<String, Object>>) obj.get("list");

                        final CropImageView imgOne = (CropImageView) holder.getView(R.id.iv_news_one);
                        final CropImageView imgThree= (CropImageView) holder.getView(R.id.iv_news_three);
                        final CropImageView imgTwo= (CropImageView) holder.getView(R.id.iv_news_two);

                        // Sizing and image loading run 200 ms after the bind, on a Handler tied to
                        // the binding thread's looper. The runnable uses the pos, holder and views
                        // captured at bind time.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            // Each thumbnail is given the full screen width and a fixed 48 dp
                            // height, converted to pixels by ScreenUtils.dp2px.
                            setImageRate(R.id.iv_news_one,holder);
                            setImageRate(R.id.iv_news_two, holder);
                            setImageRate(R.id.iv_news_three, holder);
                            // Loads up to three thumbnails from the news item's "list". An entry
                            // is used only if its map is non-empty, and slots without an entry are
                            // left as they were. setId replaces each image view's id with the cell
                            // position.
                            if(list!=null && list.size() > 0) {
                                if (list.get(0).size() > 0) {
                                    setImage((String) list.get(0).get("ab1303"), imgOne);
                                    imgOne.setCropType(1);
                                    imgOne.setId(pos);
                                }
                                if (list.size() > 1) {
                                    if (list.get(1).size() > 0) {
                                        setImage((String) list.get(1).get("ab1303"), imgTwo);
                                        imgTwo.setCropType(1);
                                        imgTwo.setId(pos);
                                    }
                                }
                                if(list.size()>2){
                                    if(list.get(2).size()>0){
                                        setImage((String) list.get(2).get("ab1303"),imgThree);
                                        imgThree.setCropType(1);
                                        imgThree.setId(pos);
                                    }
                                }
                            }
                            }
                        },200);

                        holder.setText(R.id.tv_title, (String) obj.get("ab0102"));
                        if (hadRead.equals("1")) {
                            ((TextView) holder.getView(R.id.tv_title)).setTextColor(Color.parseColor("#919191"));
                        } else {
                            ((TextView) holder.getView(R.id.tv_title)).setTextColor(Color.parseColor("#000000"));
                        }

                        String ab0116=(String) obj.get("ab0116");
                        String from=(String) obj.get("ab0204");
                        // "ab0116" must be non-null, and the literal string "null" counts as
                        // empty. Without a type, the label reads "source | formatted time" only
                        // when the source, the raw time and the formatted time are all non-empty;
                        // otherwise the label is left untouched.
                        if(ab0116.equals("null")||TextUtils.isEmpty(ab0116)){
                            if(!TextUtils.isEmpty(from)&&!TextUtils.isEmpty((String) obj.get("aa0007"))) {
                                String time = (String) obj.get("aa0007");
                                if (!TextUtils.isEmpty(time)) {
                                    String strDate = NewsTimesUtils.format((String) obj.get("aa0007"));
                                    if (!TextUtils.isEmpty(strDate)) {
                                        TextView tv = (TextView) holder.getView(R.id.tv_news_type);
                                        tv.setText(from + " | " + strDate);
                                        tv.setCompoundDrawables(null, null, null, null);
                                    }
                                }
                            }
                        }else{
                            // With a type, its icon is drawn to the right of "source | ". If the
                            // lookup returns null, the label is left untouched.
                            Drawable drawable=UIUtils.getNewsTypeResoure(mContext,ab0116);
                            if(drawable!=null){
                                // setCompoundDrawables draws with the drawable's current bounds,
                                // unlike the WithIntrinsicBounds variant. Without this line the
                                // icon would have empty bounds.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                                TextView tv=(TextView) holder.getView(R.id.tv_news_type);
                                tv.setText(from+" | ");
                                tv.setCompoundDrawables(null, null, drawable, null);
                            }

                        }

                        //设置阅读数
                        if(!TextUtils.isEmpty((String) obj.get("ab0402"))){
                            // An empty count leaves whatever text the view already shows.
                            holder.setText(R.id.tv_pageviews, " " + (String) obj.get("ab0402"));
                        }

                    }else if(newsType.equals("bigphotot")||newsType.equals("bigurlt")){


                        // Cover layout with a summary line.
                        photoType.setVisibility(View.GONE);
                        defaultType.setVisibility(View.GONE);
                        bigphototType.setVisibility(View.VISIBLE);
                        bigType.setVisibility(View.GONE);

                        holder.setText(R.id.tv_big_news_title, (String) obj.get("ab0102"));
                        // An empty or missing summary "ab0107" is shown as an empty string.
                        holder.setText(R.id.tv_big_title_content,TextUtils.isEmpty((String) obj.get("ab0107"))? "" : (String) obj.get("ab0107"));
                        //如果已读   字体变灰
                        if (hadRead.equals("1")) {
                            ((TextView) holder.getView(R.id.tv_big_news_title)).setTextColor(Color.parseColor("#919191"));
                        } else {
                            ((TextView) holder.getView(R.id.tv_big_news_title)).setTextColor(Color.parseColor("#000000"));
                        }
                        // Only the first cell gets new cover params, with a 15 px top margin.
                        // Other positions keep the params they already have.
                        if (pos == 0) {
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(0, 15, 0, 0);
                            holder.setViewLayoutParams(R.id.iv_cover, lp);
                        }
                        //图片封面
                        String url = (String) obj.get("ab0104");
                        final CropImageView imageBigPhotot = (CropImageView) holder.getView(R.id.iv_cover);
                        // An empty URL makes setImage show the local default icon. Otherwise a
                        // fixed size query is appended before loading.
                        if(TextUtils.isEmpty(url)){
                            setImage("", imageBigPhotot);
                        }else{
                            url = url + "?h=405&w=720";
                            setImage(url, imageBigPhotot);
                        }
                        imageBigPhotot.setCropType(1);
                        imageBigPhotot.setId(pos);
                        // Sets the width to the screen width and the height to width*7/16 in
                        // integer math, so a 1080 px screen gives 7560/16 = 472.
                        setFullImageRate(R.id.iv_cover,holder);
                        String ab0116=(String) obj.get("ab0116");
                        String from=(String) obj.get("ab0204");
                        if(ab0116.equals("null")||TextUtils.isEmpty(ab0116)){
                            if(!TextUtils.isEmpty(from)&&!TextUtils.isEmpty((String) obj.get("aa0007"))) {
                                String time = (String) obj.get("aa0007");
                                if (!TextUtils.isEmpty(time)) {
                                    String strDate = NewsTimesUtils.format((String) obj.get("aa0007"));
                                    if (!TextUtils.isEmpty(strDate)) {
                                        TextView tv = (TextView) holder.getView(R.id.tv_big_news_form);
                                        tv.setText(from + " | " + strDate);
                                        tv.setCompoundDrawables(null, null, null, null);
                                    }
                                }
                            }
                        }else{
                            Drawable drawable=UIUtils.getNewsTypeResoure(mContext,ab0116);
                            if(drawable!=null){
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                                TextView tv=(TextView) holder.getView(R.id.tv_big_news_form);
                                tv.setText(from+" | ");
                                tv.setCompoundDrawables(null, null, drawable, null);
                            }
                        }

                        //设置阅读数
                        if(!TextUtils.isEmpty((String) obj.get("ab0402"))){
                            holder.setText(R.id.tv_big_news_pageviews, " " + (String) obj.get("ab0402"));
                        }



                    }else if(newsType.equals("bigphoto")||newsType.equals("bigvideo")||newsType.equals("bigurl")){

                        // Big-picture layout used for the bigphoto, bigvideo and bigurl types.
                        photoType.setVisibility(View.GONE);
                        defaultType.setVisibility(View.GONE);
                        bigphototType.setVisibility(View.GONE);
                        bigType.setVisibility(View.VISIBLE);

                        // The video overlay is shown only for bigvideo. It is hidden explicitly
                        // for the other two types so a reused cell cannot keep it.
                        if(newsType.equals("bigvideo")){
                            holder.setVisible(R.id.flayout_video_bg,true);
                        }else{
                            holder.setVisible(R.id.flayout_video_bg,false);
                        }

                        //第一条新闻和其他标题上面 设置不同的margin
                        if (pos == 0) {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(0, 8, 0, 15);
                            holder.setViewLayoutParams(R.id.act_big_news_layout, lp);
                        }else {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(0, 15, 0, 15);
                            holder.setViewLayoutParams(R.id.act_big_news_layout, lp);
                        }
                        holder.setText(R.id.tv_big_pic_title, (String) obj.get("ab0102"));
                        //大图封面
                        String url = (String) obj.get("ab0104");
                        final CropImageView bigImageView = (CropImageView) holder.getView(R.id.iv_bigcover);
                        if(TextUtils.isEmpty(url)){
                            setImage("", bigImageView);
                        }else{
                            url = url + "?h=405&w=720";
                            setImage(url, bigImageView);
                        }
                        bigImageView.setCropType(1);
                        bigImageView.setId(pos);
                        setFullImageRate(R.id.iv_bigcover,holder);
                    } else {

                        // Default layout used for every other type, including textnews and video.
                        photoType.setVisibility(View.GONE);
                        defaultType.setVisibility(View.VISIBLE);
                        bigphototType.setVisibility(View.GONE);
                        bigType.setVisibility(View.GONE);

                        //textnews新闻去掉右侧大图

                        if(!newsType.equals("textnews")){
                            holder.getView(R.id.fl_icon).setVisibility(View.VISIBLE);
                            String url = (String) obj.get("ab0104");
                            CropImageView imageView = (CropImageView) holder.getView(R.id.iv_news);
                            if(TextUtils.isEmpty(url)){
                                setImage("", imageView);
                            }else{
                                url = url + "?h=405&w=720";
                                setImage(url, imageView);
                            }
                            imageView.setCropType(1);
                            imageView.setId(pos);
                            // The image frame's top margin is 10 px for the first cell and 15 px
                            // for the rest.
                            if(pos==0) {
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.setMargins(6, 10, 0, 15);
                                holder.setViewLayoutParams(R.id.fl_icon,lp);
                            }else{
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.setMargins(6, 15, 0, 15);
                                holder.setViewLayoutParams(R.id.fl_icon, lp);
                            }
                            //视频新闻标记
                            if(newsType.equals("video")){

                                // The duration text comes from "ab0110". An empty value hides the
                                // overlay.
                                String ab0110=(String) obj.get("ab0110");

                                if(!TextUtils.isEmpty(ab0110)){
                                    holder.setVisible(R.id.flayout_big_news_defult_bg,true);
                                    holder.setText(R.id.news_defult_video_flag,"" + (String) obj.get("ab0110"));
                                    // An 8-character value is treated as hh:mm:ss. For example,
                                    // "00:03:25" becomes "03:25", while "01:03:25" and values of
                                    // any other length are shown unchanged.
                                    if(ab0110.length()==8){
                                        String temp= ab0110.substring(0,2);
                                        // drop a leading "00:" hour part
                                        if(temp.equals("00")){
                                            holder.setText(R.id.news_defult_video_flag,ab0110.substring(3, ab0110.length()));
                                        }else{
                                            holder.setText(R.id.news_defult_video_flag,ab0110);
                                        }

                                    }else{
                                        holder.setText(R.id.news_defult_video_flag,ab0110);
                                    }
                                }else{
                                    holder.setVisible(R.id.flayout_big_news_defult_bg,false);
                                }
                            }else {
                                // Non-video types hide the duration overlay explicitly, so a
                                // reused cell cannot keep it.
                                holder.setVisible(R.id.flayout_big_news_defult_bg,false);
                            }
                        }else{
                            // A textnews cell hides the image frame and gives the title 15 px top
                            // and bottom margins instead.
                            holder.getView(R.id.fl_icon).setVisibility(View.GONE);
                            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(0, 15, 0, 15);
                            holder.setViewLayoutParams(R.id.tv_news_defult_title,lp);
                        }
                        holder.setText(R.id.tv_news_defult_title, (String) obj.get("ab0102"));
                        //如果已读   字体变灰
                        if (hadRead.equals("1")) {
                            ((TextView) holder.getView(R.id.tv_news_defult_title)).setTextColor(Color.parseColor("#919191"));
                        } else {
                            ((TextView) holder.getView(R.id.tv_news_defult_title)).setTextColor(Color.parseColor("#000000"));
                        }

                        String ab0116=(String) obj.get("ab0116");
                        String from=(String) obj.get("ab0204");
                        // Same label rule as in the first branch, applied to this layout's type
                        // label.
                        if(ab0116.equals("null")||TextUtils.isEmpty(ab0116)){
                            if(!TextUtils.isEmpty(from)&&!TextUtils.isEmpty((String) obj.get("aa0007"))) {
                                String time = (String) obj.get("aa0007");
                                if (!TextUtils.isEmpty(time)) {
                                    String strDate = NewsTimesUtils.format((String) obj.get("aa0007"));
                                    if (!TextUtils.isEmpty(strDate)) {
                                        TextView tv = (TextView) holder.getView(R.id.tv_news_default_type);
                                        tv.setText(from + " | " + strDate);
                                        tv.setCompoundDrawables(null, null, null, null);
                                    }
                                }
                            }
                        }else{
                            Drawable drawable=UIUtils.getNewsTypeResoure(mContext,ab0116);
                            if(drawable!=null){
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                                TextView tv=(TextView) holder.getView(R.id.tv_news_default_type);
                                tv.setText(from + " | ");
                                tv.setCompoundDrawables(null, null, drawable, null);
                            }

                        }
                        //设置阅读数
                        if(!TextUtils.isEmpty((String) obj.get("ab0402"))){
                            holder.setText(R.id.tv_news_default_pageviews, " "+(String) obj.get("ab0402"));
                        }

                    }
                }
            });
        }else{
            listView.setAdapter(new NestFullListViewAdapter<Map<String,Object>>(R.layout.act_home_news_layout,list) {
                @Override
                public void onBind(final int pos, Map<String, Object> obj, NestFullViewHolder holder) {
                }
            });
        }
        // The listener is replaced on every bind. It captures the row position arg0 and looks up
        // newsItem again at click time.
        listView.setOnItemClickListener(new NestFullListView.OnItemClickListener() {
            @Override
            public void onItemClick(NestFullListView parent, View view, int position) {
                List<Map<String, Object>> list = (List<Map<String, Object>>) newsItem.get(arg0).get("newslist");
                // The clicked position indexes this group's newslist.
                Map<String, Object> item = list.get(position);
                // A missing or empty "ab0402" counts as 0. Otherwise it must be an integer string,
                // because parseInt throws on non-digits. The map keeps the new value, so "41"
                // becomes "42" and later bindings show it.
                item.put("ab0402", String.valueOf((TextUtils.isEmpty((String) item.get("ab0402")) ? 0 : Integer.parseInt((String) item.get("ab0402"))) + 1));
                // Parses the value just stored, so this is the new count, for example "42".
                String count=String.valueOf(Integer.parseInt((String) item.get("ab0402")));
                String newsType= (String) item.get("newstype");
                // Updates the visible cell in place without a rebind, assuming child index equals
                // cell position. Cells of type bigphoto and bigvideo get no in-place update.
                if(newsType.equals("photo")||newsType.equals("virtualphoto")){
                    ((TextView)parent.getChildAt(position).findViewById(R.id.tv_pageviews)).setText(count);
                    ((TextView)parent.getChildAt(position).findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#919191"));
                }else if(newsType.equals("bigphotot")||newsType.equals("bigurlt")){
                    ((TextView)parent.getChildAt(position).findViewById(R.id.tv_big_news_pageviews)).setText(count);
                    ((TextView)parent.getChildAt(position).findViewById(R.id.tv_big_news_title)).setTextColor(Color.parseColor("#919191"));

                }else if(!newsType.equals("bigphoto")&&!newsType.equals("bigvideo")){
                    ((TextView)parent.getChildAt(position).findViewById(R.id.tv_news_default_pageviews)).setText(count);
                    ((TextView)parent.getChildAt(position).findViewById(R.id.tv_news_defult_title)).setTextColor(Color.parseColor("#919191"));
                }

                // Copies the cell's fields into the event model. aa0216 is always "0", and
                // classifyid and mPic are set only when their keys exist.
                HomeClickEventModule homeModult = new HomeClickEventModule();
                homeModult.setAd0101((String)item.get("ad0101"));
                homeModult.setAb0102((String)item.get("ab0102"));
                homeModult.setNewstype((String)item.get("newstype"));
                homeModult.setNewsid((String)item.get("ab0101"));
                homeModult.setAd0106((String)item.get("ad0106"));
                homeModult.setSubject_sign((String)item.get("subject_sign"));
                homeModult.setWeb_link((String)item.get("web_link"));
                homeModult.setAa0216("0");
                homeModult.setShare((String)item.get("share_link"));
                homeModult.setList((List)item.get("list"));
                homeModult.setAb0117((String) item.get("ab0117"));
                if (item.containsKey("classifyid")) {
                    homeModult.setClassifyid((String)item.get("classifyid"));
                }
                if(item.containsKey("ab0104")){
                    homeModult.setmPic(item.get("ab0104").toString());
                }
                // Hands the event model to the shared click handler, which performs the
                // navigation.
                HomeOnClickEvent.NewsCellOnClickEvent(mContext,  homeModult);
            }
        });

        return convertView;
    }

    /**
     * Changes the existing LayoutParams object in place and sets it back on the view.
     */
    private void setFullImageRate(int viewId,NestFullViewHolder holder){
        params = holder.getView(viewId).getLayoutParams();
        params.width= ScreenUtils.getScreenW(mContext);
        params.height=ScreenUtils.getScreenW(mContext)*7/16;
        holder.setViewLayoutParams(viewId,params);

    }

    /**
     * Every view passed here gets the full screen width, so three thumbnails side by side each ask
     * for that width.
     */
    private void setImageRate(final int viewId, NestFullViewHolder holder){

        params = holder.getView(viewId).getLayoutParams();
        params.width=ScreenUtils.getScreenW(mContext);
        params.height=ScreenUtils.dp2px(mContext,48.0F);
        holder.setViewLayoutParams(viewId,params);

    }

    /**
     * An empty or null URL shows the local default news icon without calling Glide. A URL
     * containing ".gif" anywhere is loaded as an animated GIF. Both paths use default_icon as
     * placeholder and error image and cache the transformed result on disk. With a null context
     * nothing is loaded and the view keeps its previous image.
     */
    private void setImage(String url, ImageView imageView) {
        if(!TextUtils.isEmpty(url)){
            if(url.contains(".gif")){

                if(mContext!=null){

                    Glide.with(mContext)
                            .load(url).asGif().placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(imageView);
                }
            }else{
                if(mContext!=null){
                    Glide.with(mContext)
                            .load(url)
                            .placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(imageView);
                }
            }
        }else{
            imageView.setImageResource(R.drawable.default_news_ico);
        }
    }
}
