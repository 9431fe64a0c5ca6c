/*
 * Loads the user's personal settings off the UI thread through a SearchMyPara request, then on the
 * UI thread writes the alarm sound preferences into ActApplication. Three setting codes are
 * handled. An empty value turns the sound on with an empty name, "-1" turns it off and stores
 * "-1", and any other value turns it on with that value as the sound name. An empty result resets
 * all three to on with empty names.
 */
package com.eltevan.apps.zhhn.userstyle.biz;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.eltevan.apps.zhhn.app.ActApplication;

import java.util.List;

/**
 * 获取个人设置
 */
public class SearchMyParaTask extends AsyncTask<String, Integer, MyParaBiz> {
	private Context mContext = null;
	private ActApplication appS=null;
	
	public SearchMyParaTask(Context context,ActApplication application) {
		mContext = context;
		appS=application;
	}

	@Override
	protected MyParaBiz doInBackground(String... params) {
		// The execute arguments are ignored; the customer, channel and push ids are read from the
		// application when the task runs.
		return MyParaBiz.getInstance(mContext, "SearchMyPara", appS.customerId, "", "",
				appS.channelId, appS.userPushId);
	}

	@Override
	protected void onPostExecute(MyParaBiz result) {
		super.onPostExecute(result);
		if (result!=null) {
			//获取到个人设置的提醒铃声
			List<MyParaBiz.myPara> list=result.getMyParaList();
			if (list.size()>0) {
				for (int i = 0; i < list.size(); i++) {
					// A null or non-numeric ac1202 makes Integer.valueOf throw. Codes other than
					// 1000, 1001 and 1002 are skipped, and a later row with the same code
					// overwrites an earlier one.
					switch (Integer.valueOf(list.get(i).getAc1202())) {
					case 1000://紧急通知
						if (TextUtils.isEmpty(list.get(i).getAc1203())) {
							appS.setPrefBoolean("alarmsound", true);
							appS.setPrefString("alarmName", "");
						} else if (list.get(i).getAc1203().equals("-1")) {
							appS.setPrefBoolean("alarmsound", false);
							appS.setPrefString("alarmName", "-1");
						} else {
							appS.setPrefBoolean("alarmsound", true);
							appS.setPrefString("alarmName", list.get(i).getAc1203());
						}
						break;
					case 1001://预约上门提醒
						if(TextUtils.isEmpty(list.get(i).getAc1203())){
							appS.setPrefBoolean("alarmAppointmentSound", true);
							appS.setPrefString("alarmAppointmentName", "");
						}else if (list.get(i).getAc1203().equals("-1")) {
							appS.setPrefBoolean("alarmAppointmentSound", false);
							appS.setPrefString("alarmAppointmentName", "-1");
						}else {
							appS.setPrefBoolean("alarmAppointmentSound", true);
							appS.setPrefString("alarmAppointmentName", list.get(i).getAc1203());
						}
						break;
					case 1002://下载提醒
						if(TextUtils.isEmpty(list.get(i).getAc1203())){
							appS.setPrefBoolean("alarmDownSound", true);
							appS.setPrefString("alarmDownName", "");
						}else if (list.get(i).getAc1203().equals("-1")) {
							appS.setPrefBoolean("alarmDownSound", false);
							appS.setPrefString("alarmDownName", "-1");
						}else {
							appS.setPrefBoolean("alarmDownSound", true);
							appS.setPrefString("alarmDownName", list.get(i).getAc1203());
						}
						break;
					}
					
				}
			}else {
				// This branch also runs when the response had no root list, because items is then
				// empty, so a failed search resets all three preferences to their defaults.
				appS.setPrefBoolean("alarmsound", true);
				appS.setPrefString("alarmName", "");
				appS.setPrefBoolean("alarmAppointmentSound", true);
				appS.setPrefString("alarmAppointmentName", "");
				appS.setPrefBoolean("alarmDownSound", true);
				appS.setPrefString("alarmDownName", "");
			}
		}
	}

}
