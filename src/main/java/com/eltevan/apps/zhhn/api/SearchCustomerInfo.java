/*
 * Fetches a customer's reservation list under the name "SearchOutPatientReservationList", not the
 * class name, and keeps each entry as a ReservationInfo. getInstance sends the customerid, a limit
 * of "999" and the app's identifiers by GET, then calls connect. connect copies 36 keyed values
 * from each map in "root", covering the order, the hospital and doctor, the patient, the fee and
 * the status. size, get and getHospList expose the result.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.ReservationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查询已预约列表
 */
public class SearchCustomerInfo extends CSDataDefault {
    private List<ReservationInfo> Items = new ArrayList<ReservationInfo>();

    protected SearchCustomerInfo() {
        super("SearchOutPatientReservationList");
    }

    public static SearchCustomerInfo getInstance(Context context, String customerid) {
        SearchCustomerInfo customerboundcar = new SearchCustomerInfo();
        customerboundcar.putParameter("customerid", customerid);
        // The limit is fixed at "999" and no start offset is sent, so each request asks for up to
        // 999 reservations.
        customerboundcar.putParameter("limit", "999");
        final ActApplication app = (ActApplication) context.getApplicationContext();
        customerboundcar.putParameter("y0102", app.channelId);
        customerboundcar.putParameter("y0103", app.userPushId);
        customerboundcar.putParameter("y0105", "ANDROID");
        customerboundcar.setMethod(HttpData.Method.GET);
        customerboundcar.setContext(context);
        customerboundcar.connect();
        return customerboundcar;
    }

    @Override
    public void connect() {
        super.connect();
        // 在这里执行请求数据的操作
        List<Map<String, Object>> List = (List<Map<String, Object>>) super.get("root");
        if (List != null) {
            // This loop has no try/catch. A value that is not a String throws ClassCastException
            // out of connect and out of getInstance. Items parsed before that entry stay in the
            // list, and the failing entry is not added.
            for (Map<String, Object> obj : List) {
                ReservationInfo map = new ReservationInfo();
                // Each value is cast as it is read, so a missing key just leaves that field null,
                // while a number or other non-String value throws.
                map.setOrderId((String) obj.get("orderId"));
                map.setDoctorName((String) obj.get("doctorName"));
                map.setDepartName((String) obj.get("departName"));
                map.setHospitalName((String) obj.get("hospitalName"));
                map.setGradeName((String) obj.get("gradeName"));
                map.setPatientCard((String) obj.get("patientCard"));
                map.setUserName((String) obj.get("userName"));
                map.setMemberId((String) obj.get("memberId"));
                map.setIdType((String) obj.get("idType"));
                map.setIdNumber((String) obj.get("idNumber"));
                map.setUserSex((String) obj.get("userSex"));
                map.setUserPhone((String) obj.get("userPhone"));
                map.setUserBirthday((String) obj.get("userBirthday"));
                map.setUserAddress((String) obj.get("userAddress"));
                map.setGuardianName((String) obj.get("guardianName"));
                map.setGuardianIdNumber((String) obj.get("guardianIdNumber"));
                map.setEscortIdNumber((String) obj.get("escortIdNumber"));
                map.setFeePaid((String) obj.get("feePaid"));
                map.setFeeType((String) obj.get("feeType"));
                map.setPaycardId((String) obj.get("paycardId"));
                map.setExtPaycardId((String) obj.get("extPaycardId"));
                map.setTransactionId((String) obj.get("transactionId"));
                map.setHospitalId((String) obj.get("hospitalId"));
                map.setDepartId((String) obj.get("departId"));
                map.setDoctorId((String) obj.get("doctorId"));
                map.setLevelId((String) obj.get("levelId"));
                map.setOrderDate((String) obj.get("orderDate"));
                map.setPeriodId(((String) obj.get("periodId")));
                map.setFee((String) obj.get("fee"));
                map.setSequence((String) obj.get("sequence"));
                map.setPassport((String) obj.get("passport"));
                map.setNoticeMessage(((String) obj.get("noticeMessage")));
                map.setEstimatedTime(((String) obj.get("estimatedTime")));
                map.setOperatorId((String) obj.get("operatorId"));
                map.setOperatorName(((String) obj.get("operatorName")));
                map.setOrderStatus(((String) obj.get("orderStatus")));
                // An item is added only after all 36 fields are copied, so every stored
                // ReservationInfo is complete.
                Items.add(map);
            }
        }
    }


    public Integer size() {
        return Items.size();
    }

    /**
     * Returns the internal list itself. Whatever the caller adds or removes there also changes
     * what size and get report.
     */
    public List<ReservationInfo> getHospList() {
        return Items;
    }

    /**
     * The index must be in range 0 to size() - 1; otherwise ArrayList throws
     * IndexOutOfBoundsException.
     */
    public ReservationInfo get(int index) {
        return Items.get(index);
    }
}
