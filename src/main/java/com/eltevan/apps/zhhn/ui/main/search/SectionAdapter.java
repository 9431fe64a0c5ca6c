/*
 * Renders the search results list, in which each section header is followed by rows that show one
 * of three things: a grid of apps, a list of news items, or a list of department phone numbers.
 * convert reads the HomeSearchNews held by a row and shows the matching layout, hiding the other
 * two. It then attaches nested adapters and click handlers that pass taps to HomeOnClickEvent,
 * start activities, or open a bottom dialog for dialing. The appList and phoneNums fields are
 * shared by all rows: convert or a call-button tap fills them, and AppAdapter, the grid listener
 * and the dial dialog read them when they run. Most taps finish by calling callBack.onClosePoup()
 * when a callback is present.
 */
package com.eltevan.apps.zhhn.ui.main.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.CommonAdapter;
import com.eltevan.apps.zhhn.adapter.ViewHolder;
import com.eltevan.apps.zhhn.ctrl.cropimageview.CropImageView;
import com.eltevan.apps.zhhn.ui.main.ctrl.MyGridView;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullListView;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullListViewAdapter;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullViewHolder;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseSectionQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseViewHolder;
import com.eltevan.apps.zhhn.ui.main.search.entity.MySection;
import com.eltevan.apps.zhhn.ui.main.search.entity.SearchApp;
import com.eltevan.apps.zhhn.ui.main.search.entity.SearchNews;
import com.eltevan.apps.zhhn.ui.main.search.entity.SearchNum;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.HomeOnClickEvent;
import com.eltevan.apps.zhhn.ui.main.utils.SubInfoTemp;
import com.eltevan.apps.zhhn.user.ActPhoneNumRecovererror;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A section adapter whose header rows are bound by convertHead and whose content rows are bound by
 * convert.
 */
public class SectionAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {

    /**
     * Several paths cast this to Activity: the call button, the correction button and the dial
     * dialog. The context passed in must therefore be an Activity.
     */
    public Context mContext = null;
    /**
     * Each app row overwrites this field in convert. AppAdapter and the grid click listener read
     * it at the moment they run, not when they were created.
     */
    List<SearchApp> appList = null;
    /**
     * May be null; every use below checks for null first.
     */
    ActHomeSearch.ClickEventCallBack callBack = null;
    List<MySection> list = null;
    /**
     * Holds the numbers of the last tapped call button. The dial dialog's list adapter is built on
     * this same list object.
     */
    private ArrayList<String> phoneNums;

    /**
     * data goes to the base adapter and is also kept in list; its elements are used as MySection.
     */
    public SectionAdapter(Context context, int layoutResId, int sectionHeadResId, List data,ActHomeSearch.ClickEventCallBack callBack) {
        super(layoutResId, sectionHeadResId, data);
        mContext = context;
        phoneNums = new ArrayList<>();
        this.callBack = callBack;
        this.list = data;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, final MySection item) {
        helper.setText(R.id.tv_search_content_title, item.header);
        helper.setVisible(R.id.more, item.isMore());
        helper.addOnClickListener(R.id.more);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item, int postion) {
        // A ClassCastException is thrown here if item.t is not a HomeSearchNews.
        final HomeSearchNews newsInfo = (HomeSearchNews) item.t;
        final LinearLayout appLayout = helper.getView(R.id.search_app_layout);
        final LinearLayout newsLayout = helper.getView(R.id.search_news_item_layout);
        final LinearLayout numListLayout = helper.getView(R.id.layout_numlist);
        if (newsInfo.getAppList() != null) {
            appLayout.setVisibility(View.VISIBLE);
            newsLayout.setVisibility(View.GONE);
            numListLayout.setVisibility(View.GONE);
            // This must be assigned before the AppAdapter is created below, because AppAdapter
            // reads the field rather than a copy.
            appList = newsInfo.getAppList();
            MyGridView gridView = helper.getView(R.id.rv_search_app);
            // A transparent selector removes the grid's default press highlight.
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setAdapter(new AppAdapter());
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HomeClickEventModule homeModult = new HomeClickEventModule();
                    // The tapped app is looked up in the shared appList field at tap time. The
                    // fields of a SubInfoTemp are filled from it, with an empty News_defflag, and
                    // it is wrapped in a HomeClickEventModule for NewsCellOnClickEvent.
                    SearchApp appInfo = appList.get(position);
                    SubInfoTemp temp = new SubInfoTemp();
                    temp.setAa0201(appInfo.getAa0201());                // 功能编号
                    temp.setAa0202(appInfo.getAa0202());                //功能名称
                    temp.setAa0216(appInfo.getAa0216());
                    temp.setNews_defflag("");
                    temp.setOther_fun_id(appInfo.getOther_fun_id());    //第三方接口编号
                    temp.setBtn_type(appInfo.getBtn_type());
                    temp.setWeb_link(appInfo.getWeb_link());            //url链接
                    homeModult.setSubInfo(temp);
                    HomeOnClickEvent.NewsCellOnClickEvent(mContext, homeModult);
                    if (callBack!=null){
                        callBack.onClosePoup();
                    }
                }
            });


        } else if (newsInfo.getNewsList() != null) {
            appLayout.setVisibility(View.GONE);
            numListLayout.setVisibility(View.GONE);
            newsLayout.setVisibility(View.VISIBLE);
            NestFullListView lv = helper.getView(R.id.home_search_news_lv);
            final List<SearchNews> mDataList = newsInfo.getNewsList();//listview的数据源
            // The background is only set for a non-empty list. An empty list leaves whatever
            // background the recycled view already had.
            if (mDataList.size() > 0) {
                lv.setBackgroundResource(R.drawable.act_search_news_bg);
            }
            lv.setAdapter(new NestFullListViewAdapter<SearchNews>(R.layout.act_home_search_news, mDataList) {
                @Override
                public void onBind(int pos, SearchNews searchNews, NestFullViewHolder holder) {
                    //为每个item指定数据
                    holder.setText(R.id.tv_search_title, searchNews.getAb0102());
                    // The last item hides its separator line, and every other item shows it again,
                    // so recycled rows do not keep a hidden line.
                    if (pos == mDataList.size() - 1) {
                        holder.setVisible(R.id.searh_news_item_line, false);
                    } else {
                        holder.setVisible(R.id.searh_news_item_line, true);
                    }
                }
            });
            lv.setOnItemClickListener(new NestFullListView.OnItemClickListener() {
                @Override
                public void onItemClick(NestFullListView parent, View view, int position) {
                    HomeClickEventModule homeModult = new HomeClickEventModule();
                    // Each field of the tapped SearchNews is copied into the module. newsid comes
                    // from getAb0101, Aa0216 is forced to empty, and share and picture come from
                    // getShare_link and getAb0104.
                    homeModult.setAd0101(mDataList.get(position).getAd0101());
                    homeModult.setNewstype(mDataList.get(position).getNewstype());
                    homeModult.setAb0102(mDataList.get(position).getAb0102());
                    homeModult.setNewsid(mDataList.get(position).getAb0101());
                    homeModult.setAd0106(mDataList.get(position).getAd0106());
                    homeModult.setSubject_sign(mDataList.get(position).getSubject_sign());
                    homeModult.setAb0117(mDataList.get(position).getAb0117());
                    homeModult.setWeb_link(mDataList.get(position).getWeb_link());    //web_link
                    homeModult.setAa0216("");
                    homeModult.setShare(mDataList.get(position).getShare_link());    //分享地址
                    homeModult.setmPic(mDataList.get(position).getAb0104());    //展示图片
                    homeModult.setClassifyid(mDataList.get(position).getClassifyid());
                    HomeOnClickEvent.NewsCellOnClickEvent(mContext, homeModult);
                    if (callBack!=null){
                        callBack.onClosePoup();
                    }
                }
            });


        } else if (newsInfo.getNumList() != null) {
            appLayout.setVisibility(View.GONE);
            newsLayout.setVisibility(View.GONE);
            numListLayout.setVisibility(View.VISIBLE);

            NestFullListView numList = helper.getView(R.id.home_search_num_lv);
            final List<SearchNum> mDataList = newsInfo.getNumList();//listview的数据源
            // As in the news branch, the background is only applied when there is at least one
            // number entry.
            if (mDataList.size() > 0) {
                numList.setBackgroundResource(R.drawable.act_search_news_bg);
            }
            numList.setAdapter(new NestFullListViewAdapter<SearchNum>(R.layout.act_home_search_num_item, mDataList) {
                @Override
                public void onBind(int pos, final SearchNum searchNews, NestFullViewHolder holder) {

                    holder.setText(R.id.tv_depname, searchNews.getDep_name());
                    // When several numbers are stored comma-separated, only the first is
                    // displayed. For example, "111,222" shows "111". A null or empty number shows
                    // a fixed placeholder text instead.
                    String[] numbers = null;
                    if (searchNews.getNumber() != null && searchNews.getNumber().contains(",")){
                       numbers = searchNews.getNumber().split(",");
                    }
                    if (!TextUtils.isEmpty(searchNews.getNumber())) {
                        if (searchNews.getNumber().contains(",")){
                            if (numbers!=null){
                                holder.setText(R.id.tv_dep_num, numbers[0]);
                            }
                        }else {
                            holder.setText(R.id.tv_dep_num, searchNews.getNumber());
                        }

                    } else {
                        holder.setText(R.id.tv_dep_num, "暂无号码");
                    }
                    final ImageButton layoutCall = holder.getView(R.id.img_call);
                    // Only the last entry hides its separator line here. No branch makes the line
                    // visible again.
                    if (pos==mDataList.size()-1){
                        holder.setVisible(R.id.searh_num_item_line, false);
                    }
                    layoutCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The shared list is cleared first, so the dialog only ever lists the
                            // numbers of the button just tapped.
                            if (phoneNums.size()>0){
                                phoneNums.clear();
                            }
                            // "111,222" adds two entries, "111" and "222". A value without a
                            // comma, including null or empty, is added as a single entry. In that
                            // case the check below shows a toast instead of the dialog.
                            if (searchNews.getNumber() != null && searchNews.getNumber().contains(",")){
                                String[] numbers = searchNews.getNumber().split(",");
                                if (numbers.length>0){
                                  for (int i = 0; i < numbers.length; i++) {
                                        phoneNums.add(numbers[i]);
                                    }
                                }
                            }else{
                                phoneNums.add(searchNews.getNumber());
                            }
                            // The icon switches to its selected state and the keyboard is hidden
                            // through the callback before the dialog opens. The dialog's dismiss
                            // listener restores the normal icon.
                            if (!TextUtils.isEmpty(searchNews.getNumber())&&searchNews.getNumber()!=null) {
                                ((Activity)mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutCall.setImageResource(R.drawable.act_phone_selected);
                                        if (callBack!=null){
                                            callBack.hideSoftInputFromWindow();
                                        }// 隐藏键盘
                                        showBottomPoup(layoutCall);
                                    }
                                });

                            } else {
                                Utils.ShowToast(mContext, "很抱歉，暂时没有可用号码");
                            }
                        }
                    });

                    final ImageButton layoutCorrection = holder.getView(R.id.img_jiucuo);
                    layoutCorrection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens ActPhoneNumRecovererror with the department name as "mytitle"
                            // and a fixed "title" extra, then asks the callback to close the
                            // popup.
                            Intent intent = new Intent((Activity)mContext, ActPhoneNumRecovererror.class);
                            intent.putExtra("mytitle", searchNews.getDep_name());
                            intent.putExtra("title", "号码通");
                            ((Activity)mContext).startActivity(intent);
                            if (callBack!=null){
                                callBack.onClosePoup();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds a bottom, full-width dialog that lists phoneNums; tapping an entry dials it. Any
     * dismissal (outside touch, back, cancel or dialing) resets btn to the normal phone icon
     * through the dismiss listener.
     */
    private void showBottomPoup(final ImageButton btn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                btn.setImageResource(R.drawable.act_phone_normal);
            }
        });
        // The layout is inflated without a parent and set with zero spacing, so it fills the
        // dialog's content area.
        View view = View.inflate(mContext, R.layout.act_select_date_listview, null);
        //将布局设置给Dialog
        dialog.setView(view, 0, 0, 0, 0);

        LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        ll_main.setBackground(mContext.getResources().getDrawable(R.color.phonenum_white));
        final ListView lvGroup = (ListView) view.findViewById(R.id.lvGroup);
        // The spacer view and the cancel button are made visible explicitly for this dialog.
        view.findViewById(R.id.myview).setVisibility(View.VISIBLE);
        bt_cancel.setVisibility(View.VISIBLE);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancel restores the call icon. Any other dismissal restores it through
                        // the dismiss listener.
                        btn.setImageResource(R.drawable.act_phone_normal);

                        dialog.dismiss();
                    }
                });
            }
        });

        // The adapter wraps the shared phoneNums list filled by the call button's click just
        // before this dialog was opened.
        lvGroup.setAdapter(new CommonAdapter<String>(mContext, phoneNums, R.layout.act_select_date_listview_item) {
            @Override
            public void convert(ViewHolder helper, String item) {
                // Only the groupDate text is used, showing the number itself; the groupWeek view
                // is hidden.
                helper.getView(R.id.groupWeek).setVisibility(View.GONE);
                TextView tv = helper.getView(R.id.groupDate);
                // setTextSize with a single float argument uses sp units.
                tv.setTextSize(13);
                tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                helper.setText(R.id.groupDate, item);
                //单独设置行高
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
                // Each row's height is fixed at 37dp, converted to pixels by ScreenUtils.dp2px,
                // and its padding is cleared so the text fills that height.
                lp.height = ScreenUtils.dp2px(mContext,37);
                tv.setLayoutParams(lp);
                tv.setPadding(0, 0, 0, 0);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dials the row's text as a tel: URI. ACTION_CALL places the call directly
                        // and requires the CALL_PHONE permission; without it, startActivity throws
                        // a SecurityException.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv.getText()));
                        ((Activity)mContext).startActivity(intent);
                        if (callBack!=null){
                            callBack.onClosePoup();
                        }
                        // Dismissing after the call has started also fires the dismiss listener,
                        // which restores the call icon.
                        dialog.dismiss();
                    }
                });
            }
        });
        lvGroup.setDivider(mContext.getResources().getDrawable(R.color.phonenum_diver));
        // The divider height is in pixels.
        lvGroup.setDividerHeight(2);
        // Gravity, animation, alpha and width are applied to the window after show().
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.personal_info_bottom_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // An alpha of 0.8 makes the whole dialog window 80% opaque.
        lp.alpha = 0.8f;
        // 获取屏幕的宽
        WindowManager windanager = ((Activity)mContext).getWindowManager();
        Display disp = windanager.getDefaultDisplay();
        // The default display's width in pixels becomes the dialog width, so the dialog spans the
        // screen.
        int width = disp.getWidth();
        lp.width = width;
        window.setAttributes(lp);
    }


    /**
     * Backs the app grid with the shared appList field, so count and items always reflect the list
     * most recently assigned in convert.
     */
    private class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return appList.size();
        }

        @Override
        public Object getItem(int i) {
            return appList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A new row is only inflated when the grid offers no recycled view. Otherwise the old
            // view is rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.act_home_search_app, viewGroup, false);
            }

            // Child views are found in convertView through the ctrl package's BaseViewHolder.get
            // helper, not the recycle package's BaseViewHolder used by the outer adapter.
            LinearLayout bg = com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder.get(convertView, R.id.home_ico_bg);
            CropImageView imageView = com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder.get(convertView, R.id.ItemImageView);
            TextView textView = com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder.get(convertView, R.id.itemTextView);
            // The icon URL is loaded when it exists. Otherwise the default icon is loaded, so a
            // reused convertView does not keep its last image.
            if (!TextUtils.isEmpty(appList.get(i).getAa0208())) {

                // The default service icon is used both while loading and when loading fails.
                Glide.with(mContext).load(appList.get(i).getAa0208())
                        .placeholder(R.drawable.act_service_defalt_ico)
                        .error(R.drawable.act_service_defalt_ico)
                        .into(imageView);
            } else {
                Glide.with(mContext).load(R.drawable.act_service_defalt_ico).into(imageView);
            }
            imageView.setCropType(1);
            // The label shows getAa0202 in white on a transparent background, and this is reset on
            // every bind.
            textView.setText(appList.get(i).getAa0202());
            textView.setTextColor(Color.WHITE);
            bg.setBackgroundColor(Color.TRANSPARENT);
            return convertView;
        }
    }
}
