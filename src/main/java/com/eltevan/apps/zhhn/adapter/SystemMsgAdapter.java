/*
 * Binds system messages into a list through BaseQuickAdapter, where convert fills each row's time,
 * icon and trimmed text. The static format method turns a message time string into a short label.
 * Times within the last 24 hours show the clock time, with a prefix when the calendar day differs,
 * and older times show the full date and time.
 */
package com.eltevan.apps.zhhn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.entry.SystemMsgItem;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseViewHolder;
import com.eltevan.apps.zhhn.ui.main.utils.NewsTimesUtils;
import com.eltevan.apps.zhhn.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SystemMsgAdapter extends BaseQuickAdapter<SystemMsgItem,BaseViewHolder> {
    /**
     * Milliseconds in an hour: 3,600,000.
     */
    private static final long ONE_HOUR = 1000L * 60 * 60;

    /**
     * mContext is inherited from BaseQuickAdapter and is set here from the caller.
     */
    public SystemMsgAdapter(Context context, List<SystemMsgItem> data) {
        super(R.layout.act_system_msg_item, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMsgItem item, int positions) {

      // The time label is left unchanged when the message has no plan time; every row gets the
      // launcher icon.
      final TextView time = helper.getView(R.id.msg_time);
      final CircleImageView img = helper.getView(R.id.msg_ico);
        if (!TextUtils.isEmpty(item.getPlantime())) {
            time.setText(format(item.getPlantime()));
        }
        img.setImageResource(R.drawable.ic_launcher);
        helper.setText(R.id.msg_content,item.getMessage().trim());
    }


    /**
     * Parses time with NewsTimesUtils.ConverToDate and returns the input as is if that fails or
     * gives null. Age is measured against the current time with seconds dropped. Under 24 hours
     * gives "HH:mm", prefixed with "昨天 " unless the year, month and day all match now: 09:00 seen
     * at 10:00 the same day gives "09:00", and 23:30 seen at 08:10 the next day gives "昨天 23:30".
     * Older times give "yyyy-MM-dd HH:mm".
     */
    public static String format(String time) {
        Date date = null;
        try {
            date = NewsTimesUtils.ConverToDate(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date == null) {
            return time;
        }
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int temp_year = now.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
        int temp_month = now.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
        int temp_day = now.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH);
        String dateNowStr = "";
        long delta = 0;
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Now is formatted to the minute and parsed back, so seconds do not count in delta.
        Date currentDate = Calendar.getInstance().getTime();
        String currentTime = dateFormatter.format(currentDate);
        try {
            // If parsing the current time fails, delta stays 0 and the short form is used.
            delta = NewsTimesUtils.ConverToDate(currentTime).getTime() - date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (delta < 1L * ONE_HOUR * 24) {
            long hours = toHours(delta);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            dateNowStr = sdf.format(date);
            if (hours < 24) {
                if ((temp_day == 0) && (temp_year == 0) && (temp_month == 0)) {
                } else {
                    dateNowStr = "昨天 " + dateNowStr;
                }
            } else {
                dateNowStr = "昨天 " + dateNowStr;
            }
        } else {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dateNowStr = sdf.format(date);
        }
        return dateNowStr;
    }

    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60;
    }

    /**
     * Integer division at each step truncates, so 5,400,000 ms gives 1 hour.
     */
    private static long toHours(long date) {
        return toMinutes(date) / 60;
    }

}
