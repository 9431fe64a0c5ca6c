/*
 * Shows the outcome of a recharge and offers the next steps. result_code from the launching intent
 * picks the title and background: -1 and -2 mean failure, 0 means success, and other values leave
 * the title empty. The screen also shows the current time and ActPayActivity.currentPayInfo. One
 * button just closes this screen; the other also finishes the pay screen held in the static
 * ActPayActivity.mPayInstance. The title bar's right icon toggles a popup menu that opens the bill
 * list or the help page.
 */
package com.eltevan.apps.zhhn.user.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.PopMenuAdapter;
import com.eltevan.apps.zhhn.ui.base.ActActivity;
import com.eltevan.apps.zhhn.user.ActAbout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 充值完成
 *
 */
public class ActPayResult extends ActActivity {
    LinearLayout resultLayoutBg = null;
    PopupWindow popupWindow = null;
    Button btnCancel = null;
    Button btnContinue;

    int result_code = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recharge_results);
        setTitleLeft(R.drawable.backup, "");
        setTitleMid("充值");
        setTitleRight(R.drawable.act_help_recharge, "");
        // The launching intent must carry extras. A missing result_code key reads as 0 and shows
        // the success state.
        result_code = getIntent().getExtras().getInt("result_code");
        initView();
    }

    private void initView() {
        resultLayoutBg = (LinearLayout) findViewById(R.id.rechareg_layout_bg);
        btnContinue = (Button) findViewById(R.id.btn_continue_recharge);
        btnCancel = (Button) findViewById(R.id.act_result_callback);
        btnContinue.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);

        String title = "";
        switch (result_code) {
            // -1 has no body and falls through to the failure case of -2.
            case -1:

            case -2:
                title = "/(ㄒoㄒ)/~~ 充值失败";
                resultLayoutBg.setBackgroundResource(R.drawable.act_recharge_error);
                break;
            case 0:
                title = "充值成功";
                resultLayoutBg.setBackgroundResource(R.drawable.act_recharge_blue);
                break;
            default:
                break;
        }
        ((TextView) findViewById(R.id.recharge_result_title)).setText(title);
        ((TextView) findViewById(R.id.recharge_result_date)).setText(getCurrentDate());
        ((TextView) findViewById(R.id.recharge_description)).setText(ActPayActivity.currentPayInfo);

        btnContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closes only this screen, which returns to the pay screen still on the stack for
                // another recharge.
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Finishes the pay screen as well and clears the static reference, so it is not
                // finished twice or kept after it closes.
                if (ActPayActivity.mPayInstance != null) {
                    ActPayActivity.mPayInstance.finish();
                    ActPayActivity.mPayInstance = null;
                }
                finish();
            }
        });
    }

    @Override
    protected void onLeftTitleClick() {
        super.onLeftTitleClick();
        finish();
    }

    @Override
    protected void onRightTITLEClick() {
        super.onRightTITLEClick();
        // The same icon closes an open popup; otherwise a new popup is built each time it opens.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            ArrayList<String> array = new ArrayList<String>();
            array.add("账单");
            array.add("帮助");

            ImageView right = (ImageView) findViewById(R.id.image_right);
            View bubbleView = LayoutInflater.from(ActPayResult.this).inflate(R.layout.act_help_pop, null);

            ListView listView = (ListView) bubbleView.findViewById(R.id.menu_listview);
            PopMenuAdapter adapter = new PopMenuAdapter(ActPayResult.this, array);
            adapter.setTextColor(Color.parseColor("#ff000000"));
            listView.setAdapter(adapter);
            listView.setFocusableInTouchMode(true);
            listView.setFocusable(true);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 opens the bill list; position 1 opens ActAbout with msg_about
                    // "3".
                    switch (position) {
                        case 0:
                            ActPayResult.this.startActivity(new Intent(ActPayResult.this, ActOrderList.class));
                            break;
                        case 1:
                            ActPayResult.this.startActivity(new Intent(ActPayResult.this, ActAbout.class)
                                    .putExtra("msg_about", "3"));
                            break;
                        default:
                            break;
                    }
                    // The popup is dismissed after any choice, and popupWindow is cleared so the
                    // next click of the right icon opens it again.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            popupWindow = new PopupWindow(bubbleView,
                    getResources().getDimensionPixelSize(R.dimen.popmenu_recharge_helper_width), LinearLayout.LayoutParams.WRAP_CONTENT);
            // An empty background drawable together with focus and outside touch lets a tap
            // outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(right);
        }
    }

    /**
     * 获取当前时间
     */
    @SuppressLint("SimpleDateFormat")
    private String getCurrentDate() {
        // The date comes from Calendar and the time of day from a separate new Date(). Calendar
        // months count from zero, so month index 0 prints as 1月.
        SimpleDateFormat df = null;
        Calendar calendar = Calendar.getInstance();
        df = new SimpleDateFormat("HH:mm:ss");
        String str = df.format(new Date());
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1)
                + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 " + str;
    }

}
