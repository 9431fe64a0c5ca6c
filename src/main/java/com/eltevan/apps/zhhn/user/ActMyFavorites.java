/*
 * Presents a menu of favourite categories and opens the matching list screen when a logged-in user
 * taps a row. onCreate binds six rows to one listener that switches on the view id, and the back
 * icon has its own listener that closes the screen. Four of the row ids launch an activity. The
 * bus and gas rows reach the default case and do nothing.
 */
package com.eltevan.apps.zhhn.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddSignin;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.road.ActJtydpFavorites;
import com.eltevan.apps.zhhn.road.ActLksjFavorites;
import com.eltevan.apps.zhhn.road.ActOfficeWebsite;
import com.eltevan.apps.zhhn.ui.base.ActBase;

/*
    我的收藏
 */
public class ActMyFavorites extends ActBase {
    Button btn_Logout;
    TextView tv_Info, tv_Version, tv_Jifen;
    ActApplication app;
    LinearLayout llBus, llNews, ll_Office, llLukuang, llJiaotongdaoping, llGas;
    ImageView iv_QianDao;
    AddSignin Signin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_favorites);
        initTitle(false, false,
                getResources().getString(R.string.item_my_shoucang), this, "", 0);
        ActApplication.getInstance().addActivity(this);
        app = (ActApplication) getApplicationContext();

        ll_Office = (LinearLayout) findViewById(R.id.ll_office_count);
        llNews = (LinearLayout) findViewById(R.id.ll_news_count);
        llLukuang = (LinearLayout) findViewById(R.id.ll_lukuang);
        llBus = (LinearLayout) findViewById(R.id.ll_bus_count);
        llJiaotongdaoping = (LinearLayout) findViewById(R.id.ll_jiaotongdaoping);
        llGas = (LinearLayout) findViewById(R.id.ll_gas);


        // All six rows share btnClickListener, and only ids with a case in its switch lead
        // anywhere. Adding a row needs both a binding here and a case there.
        llBus.setOnClickListener(btnClickListener);
        ll_Office.setOnClickListener(btnClickListener);
        llNews.setOnClickListener(btnClickListener);
        llLukuang.setOnClickListener(btnClickListener);
        llJiaotongdaoping.setOnClickListener(btnClickListener);
        llGas.setOnClickListener(btnClickListener);
        iv_Backup.setOnClickListener(btnBackupClickListener);
    }


    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_news_count:
                    // A logged-out tap returns with no prompt or navigation, and the same check
                    // guards each of the four destinations.
                    if (!appS.bLogin) {
                        return;
                    } else {
                        // Intents are built with the application context and started from this
                        // activity; the news row opens ActFavorites.
                        Intent intentVersion = new Intent(ActMyFavorites.this.getApplication(), ActFavorites.class);
                        ActMyFavorites.this.startActivity(intentVersion);

                    }
                    break;
                case R.id.ll_office_count:
                    if (!appS.bLogin) {
                        return;
                    } else {
                        // The office, lukuang and jiaotongdaoping rows open ActOfficeWebsite,
                        // ActLksjFavorites and ActJtydpFavorites in the same way.
                        Intent intentVersion = new Intent(ActMyFavorites.this.getApplication(), ActOfficeWebsite.class);
                        ActMyFavorites.this.startActivity(intentVersion);

                    }
                    break;
                case R.id.ll_lukuang:
                    if (!appS.bLogin) {
                        return;
                    } else {
                        Intent intentVersion = new Intent(ActMyFavorites.this.getApplication(), ActLksjFavorites.class);
                        ActMyFavorites.this.startActivity(intentVersion);

                    }
                    break;
                case R.id.ll_jiaotongdaoping:
                    if (!appS.bLogin) {
                        return;
                    } else {
                        Intent intentVersion = new Intent(ActMyFavorites.this.getApplication(), ActJtydpFavorites.class);
                        ActMyFavorites.this.startActivity(intentVersion);

                    }
                    break;

                // R.id.ll_bus_count and R.id.ll_gas land here, so tapping those rows has no
                // effect.
                default:
                    break;
            }
        }
    };

    /**
     * Only iv_Backup is registered with this listener, so its switch has one live case, which
     * finishes the activity.
     */
    private View.OnClickListener btnBackupClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_backup:
                    ActMyFavorites.this.finish();
                    break;
                default:
                    break;
            }
        }
    };


}
