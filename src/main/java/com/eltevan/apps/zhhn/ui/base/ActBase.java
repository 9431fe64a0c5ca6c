/*
 * Base fragment activity that hides the window title and starts a Baidu LocationClient on
 * creation. Each location fix is written into shared fields and preferences of ActApplication.
 * onCreate also stores this activity in ActivityBox.ActBase. onDestroy stops location updates,
 * clears that reference only if it still points here, and removes the activity from the
 * application. Subclasses call initTitle after their layout is set, because it looks up the title
 * views in the given activity. The class also offers a loading dialog, a toast and a one-second
 * event-blocking flag.
 */
package com.eltevan.apps.zhhn.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ui.main.ActivityBox;
import com.eltevan.apps.zhhn.widget.CustomProgressDialog;

public class ActBase extends ActBaseFragmentActivity{

    public TextView actTitle;
    public TextView actTitleRight;
    public TextView actTitleLeft;
    public ImageView ivRight;
    public ImageView iv_Backup;
    protected ActApplication appS;
    /**
     * True for one second after clearEventBlock, then reset by a delayed task.
     */
    protected boolean bEventBlock;
    public BDLocation location;
    public Context mContext;
    /**
     * False after onCreate, set true once onDestroy begins.
     */
    protected boolean bUserCancel;
    /**
     * The activity passed to the latest initTitle call; the back icon finishes this one.
     */
    Activity mAct;
    LocationClient mLocClient;
    CustomProgressDialog dialog;
    /**
     * Only the back icon is handled, and it finishes mAct, so initTitle must have run before that
     * icon can be clicked.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_backup:
                    mAct.finish();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.bUserCancel = false;
        this.mContext = this;

        this.appS = (ActApplication)getApplication();
        this.mLocClient = new LocationClient(this.getApplicationContext());
        // The listener is an inner class, so each fix is written into this activity's appS.
        this.mLocClient.registerLocationListener(new ActBase.MyLocationListenner());
        LocationClientOption option = new LocationClientOption();
        // Positioning runs with GPS off, full address data and bd09ll coordinates, requesting a
        // fix every 1000 ms until the listener stops the client.
        option.setOpenGps(false);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        this.mLocClient.setLocOption(option);
        this.mLocClient.start();
        // The most recently created ActBase wins; onDestroy clears the reference only if no newer
        // activity has replaced it.
        ActivityBox.ActBase = ActBase.this;
    }

    @Override
    public void notifyThis(String desc, String title, String type,
                           String content, String id, String seq, String url,String newstype,String classifyid,String subject_sign) {
        // The first two parameters are named desc then title, and they are forwarded to
        // showNotifyDialog in the order title, desc.
        new ActivityBox().showNotifyDialog(this, title, desc, type, content,id,seq,url,newstype,classifyid,subject_sign);
    }

    public void callbackRightClick(){};

    /**
     * hideTitle and showTitle toggle the rl_title_con container of the given activity and do
     * nothing if the layout has no such view.
     */
    public void hideTitle(Activity activity){
        LinearLayout title = (LinearLayout)activity.findViewById(R.id.rl_title_con);
        if (title != null){
            title.setVisibility(View.GONE);
        }
    }
    public void showTitle(Activity activity){
        LinearLayout llTitle = (LinearLayout) activity.findViewById(R.id.rl_title_con);
        if (llTitle != null){
            llTitle.setVisibility(View.VISIBLE);
        }
    }

    public LinearLayout getTitleLayout(Activity activity){
        return (LinearLayout)activity.findViewById(R.id.rl_title_con);
    }

    /**
     * Binds the title views of activity and picks the right-hand slot. With isShowIco, the text
     * view shows titleRight and the image is hidden. Otherwise a positive imageRight wins over
     * text, text alone shows the text, and neither hides both. bMain is not read. Example:
     * isShowIco false, titleRight "Save", imageRight 0 shows tv_reg with Save and hides
     * iv_comment.
     */
    public void initTitle(boolean bMain, boolean isShowIco, String title, Activity activity, String titleRight, int imageRight) {
        mAct = activity;
        actTitleRight = (TextView) activity.findViewById(R.id.tv_reg);
        actTitleLeft = (TextView) activity.findViewById(R.id.tv_left);
        iv_Backup = (ImageView) activity.findViewById(R.id.iv_backup);
        ivRight = (ImageView)activity.findViewById(R.id.iv_comment);

        iv_Backup.setOnClickListener(btnClickListener);
        if (isShowIco) {
            actTitleRight.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.GONE);
            actTitleRight.setText(titleRight);
        } else {
            if (TextUtils.isEmpty(titleRight) && imageRight == 0){
                actTitleRight.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
            }else if (imageRight > 0){
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setImageResource(imageRight);
                actTitleRight.setVisibility(View.GONE);
            }else if (!TextUtils.isEmpty(titleRight)){
                actTitleRight.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.GONE);
                actTitleRight.setText(titleRight);
            }
        }


        actTitle = (TextView) activity.findViewById(R.id.tv_title);
        // A null title makes the view invisible but keeps its space; an empty string still shows
        // an empty title.
        if (title == null) {
            actTitle.setVisibility(View.INVISIBLE);
        } else {
            actTitle.setVisibility(View.VISIBLE);
            actTitle.setText(title);
        }
    }

    /**
     * Follows the same right-slot and title rules as the six-argument overload, then handles the
     * left text: a non-empty titleLeft shows tv_left with that text, and otherwise tv_left is
     * removed with GONE.
     */
    public void initTitle(boolean bMain, boolean isShowIco, String title, Activity activity,
                          String titleRight, int imageRight, String titleLeft) {
        mAct = activity;
        actTitleRight = (TextView) activity.findViewById(R.id.tv_reg);
        actTitleLeft = (TextView) activity.findViewById(R.id.tv_left);
        iv_Backup = (ImageView) activity.findViewById(R.id.iv_backup);
        ivRight = (ImageView)activity.findViewById(R.id.iv_comment);
        if (iv_Backup != null)
            iv_Backup.setOnClickListener(btnClickListener);
        if (isShowIco) {
            if (actTitleRight != null){
                actTitleRight.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.GONE);
                actTitleRight.setText(titleRight);
            }
        } else {
            if (TextUtils.isEmpty(titleRight) && imageRight == 0){
                actTitleRight.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
            }else if (imageRight > 0){
                if (ivRight != null) {
                    ivRight.setVisibility(View.VISIBLE);
                    ivRight.setImageResource(imageRight);
                    actTitleRight.setVisibility(View.GONE);
                }
            }else if (!TextUtils.isEmpty(titleRight)){
                if (actTitleRight != null){
                    actTitleRight.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.GONE);
                    actTitleRight.setText(titleRight);
                }

            }
        }


        actTitle = (TextView) activity.findViewById(R.id.tv_title);
        if (title == null) {
            if (actTitle != null)
                actTitle.setVisibility(View.INVISIBLE);
        } else {
            if (actTitle != null){
                actTitle.setVisibility(View.VISIBLE);
                actTitle.setText(title);
            }

        }

        if (!TextUtils.isEmpty(titleLeft)) {
            if (actTitleLeft != null){
                actTitleLeft.setVisibility(View.VISIBLE);
                actTitleLeft.setText(titleLeft);
            }

        } else {
            if (actTitleLeft != null)
                actTitleLeft.setVisibility(View.GONE);
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one, such as the main thread.
     */
    protected void clearEventBlock() {
        this.bEventBlock = true;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ActBase.this.bEventBlock = false;
            }
        }, 1000L);
    }

    public class MyLocationListenner implements BDLocationListener {

        public MyLocationListenner() {
        }

        public void onReceiveLocation(BDLocation location) {

            // Every non-null fix updates mll and stores the latitude string in Weidu and the
            // longitude string in Jingdu, whatever its type.
            if (location != null) {
                ActBase.this.appS.mll = new LatLng(location.getLatitude(),
                        location.getLongitude());

                appS.Weidu = Double.toString(appS.mll.latitude);
                appS.Jingdu = Double.toString(appS.mll.longitude);
                // Only fixes whose getLocType() is 161 update the address. When the address string
                // is non-empty, the client stops, which ends the 1000 ms polling; otherwise fixes
                // keep arriving.
                if (location.getLocType() == 161) {
                    ActBase.this.appS.Address = location.getAddrStr();
                    if (!TextUtils.isEmpty(ActBase.this.appS.Address)) {
                        // Province, city and district are joined with no separator, and the same
                        // three parts are saved as separate preference strings.
                        ActBase.this.appS.m_Address = location.getProvince()+ location.getCity()+ location.getDistrict();
                        ActBase.this.appS.setPrefString("localprovince",
                                location.getProvince());
                        ActBase.this.appS.setPrefString("localcity",
                                location.getCity());
                        ActBase.this.appS.setPrefString("localcounty",
                                location.getDistrict());
                        ActBase.this.mLocClient.stop();
                    }
                }
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onDestroy() {
        if (this.mLocClient != null) {
            // stop is wrapped so that an exception from the location client cannot skip the rest
            // of the teardown below.
            try {
                this.mLocClient.stop();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        this.bUserCancel = true;
        // Identity check, so destroying an older activity does not clear a newer one's
        // registration.
        if (ActivityBox.ActBase == this) {
            ActivityBox.ActBase = null;
        }
        ActApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showToast(String paramString) {
        // Built with the application context, so the toast is not tied to this activity.
        Toast.makeText(getApplication(), paramString, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Enables v on the main thread; for request threads that give a button back.
     */
    protected void setEnabledOnUiThread(final View v) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        });
    }

    @Override
    public void showLoading(Context context,String msg) {
        // A new dialog replaces the field on every call; only the latest one can be hidden.
        dialog = new CustomProgressDialog();
        if (dialog != null){
            dialog.showProgressDialog(context,msg);
        }
    }

    @Override
    public void hideLoading() {
        if (dialog != null){
            dialog.hideProgressDialog();
            dialog = null;
        }
    }
}
