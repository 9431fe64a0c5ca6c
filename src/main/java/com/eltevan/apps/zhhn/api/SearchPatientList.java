/*
 * Requests the patient records for one customerid and maps each entry of the response's "root"
 * array onto a Patient. getInstance sets the parameters, uses GET, attaches the context and runs
 * connect before returning. Callers can therefore read the results straight away through size, get
 * or getPatientList.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.Patient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 根据用户ID查询该用户下所有就诊人信息
 * 
 */

public class SearchPatientList extends CSDataDefault {

	/**
	 * Only connect adds to this list, and nothing clears it.
	 */
	private List<Patient> Items = new ArrayList<Patient>();

	protected SearchPatientList() {
		super("SearchOutPatientList");
	}

	public static SearchPatientList getInstance(Context context,
			String customerid) {
		SearchPatientList articleList = new SearchPatientList();
		articleList.putParameter("customerid", customerid);
		ActApplication app = (ActApplication) context.getApplicationContext();
		articleList.putParameter("y0102", app.channelId);
		articleList.putParameter("y0103", app.userPushId);
		articleList.putParameter("y0105", "ANDROID");
		articleList.setMethod(HttpData.Method.GET);
		articleList.setContext(context);
		articleList.connect();
		return articleList;
	}

	@Override
	public void connect() {
		super.connect();
		List<Map<String, Object>> root = (List<Map<String, Object>>) super
				.get("root");

		// A response without "root" leaves the list empty.
		if (root == null) {
			return;
		}
		for (Map<String, Object> mm : root) {
			Patient ppi = new Patient();
			// Each field is a direct (String) cast. A missing key yields null, while a non-string
			// value throws ClassCastException. That exception is not caught here, so it ends
			// connect, and getInstance, with only the patients parsed so far.
			ppi.setAl0601((String) mm.get("al0601"));
			ppi.setPatientCard((String) mm.get("patientCard"));
			ppi.setUserName((String) mm.get("userName"));
			ppi.setIdType((String) mm.get("idType"));
			ppi.setIdNumber((String) mm.get("idNumber"));
			ppi.setUserSex((String) mm.get("userSex"));
			ppi.setCaller((String) mm.get("caller"));
			ppi.setUserPhone((String) mm.get("userPhone"));
			ppi.setUserBirthday((String) mm.get("userBirthday"));
			ppi.setUserAddress((String) mm.get("userAddress"));
			ppi.setGuardianName((String) mm.get("guardianName"));
			ppi.setGuardianIdNumber((String) mm.get("guardianIdNumber"));
			ppi.setEscortIdNumber((String) mm.get("escortIdNumber"));
			Items.add(ppi);
		}
	}

	public Integer size() {
		return Items.size();
	}

	/**
	 * Hands out the live internal list, not a copy.
	 */
	public List<Patient> getPatientList() {
		return Items;
	}

	public Patient get(int index) {
		return Items.get(index);
	}
}
