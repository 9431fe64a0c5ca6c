/*
 * Loads the schedule entries of one department between two dates through the
 * "SearchDepartScheduleByList" request and keeps each one as a DoctorItem. getInstance sets the
 * hospital, department and date parameters, picks GET and calls connect before returning. connect
 * reads the parent's "root" list and copies eighteen keys from each row. getDocList, size and get
 * expose the result.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.DoctorItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：用于医生列表
 * 
 * @class SearchDoctorList
 */
public class SearchDoctorList extends CSDataDefault {

	private List<DoctorItem> Items = new ArrayList<DoctorItem>();

	protected SearchDoctorList() {
		super("SearchDepartScheduleByList");
	}

	@SuppressLint("SimpleDateFormat")
	public static SearchDoctorList getInstance(Context context,
			String hospitalId, String departId, String startDate,
			String endDate) {
		SearchDoctorList api = new SearchDoctorList();
		api.putParameter("hospitalId", hospitalId);
		api.putParameter("departId", departId);
		// The dates are sent as given, with no parsing or formatting here.
		api.putParameter("startDate", startDate);
		api.putParameter("endDate", endDate);
		ActApplication app = (ActApplication) context.getApplicationContext();
		api.putParameter("y0102", app.channelId);
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setMethod(HttpData.Method.GET);
		api.setContext(context);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		List<Map<String, Object>> list = (List<Map<String, Object>>) super
				.get("root");
		// A missing "root" list gives an empty result rather than an error.
		if (list == null) {
			return;
		}

		// There is no try/catch here. A missing key only yields null, but a value that is not a
		// String throws ClassCastException out of connect and getInstance, and the rows added
		// before it stay in the list.
		for (Map<String, Object> it : list) {
			DoctorItem info = new DoctorItem();
			info.setGradeId((String) it.get("gradeId"));
			info.setGradeName((String) it.get("gradeName"));
			info.setGradeType((String) it.get("gradeType"));
			info.setPeriodName((String) it.get("periodName"));
			info.setHospitalId((String) it.get("hospitalId"));
			info.setDepartName((String) it.get("departName"));
			info.setDepartId((String) it.get("departId"));
			info.setOrderDate((String) it.get("orderDate"));
			info.setPeriodId((String) it.get("periodId"));
			info.setHospitalName((String) it.get("hospitalName"));
			info.setTotalNumber((String) it.get("totalNumber"));
			info.setUsedNumber((String) it.get("usedNumber"));
			info.setDoctorId((String) it.get("doctorId"));
			info.setDoctorName((String) it.get("doctorName"));
			info.setFee((String) it.get("fee"));
			info.setNeedPay((String) it.get("needPay"));
			info.setAllowOrder((String) it.get("allowOrder"));
			info.setAvailableNumber((String) it.get("availableNumber"));
			Items.add(info);
		}
	}

	/**
	 * Returns the field itself, not a copy, so caller changes affect size and get.
	 */
	public List<DoctorItem> getDocList() {
		return Items;

	}
	/* 数据数量 */
	public Integer size() {
		return Items.size();
	}

	/* 数据获取 */
	public DoctorItem get(int index) {
		return Items.get(index);
	}

}
