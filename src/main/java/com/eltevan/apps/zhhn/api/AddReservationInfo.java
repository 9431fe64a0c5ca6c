/*
 * Sends an outpatient reservation request built from one ReservationInfo and turns the reply into
 * a ChkLoginItem status plus, on success, a ReservationInfo read from the reply's "ROOT" object.
 * getInstance copies the booking, patient, guardian and payment fields into request parameters,
 * adds the channel, push and OS identifiers from ActApplication, sets GET and calls connect()
 * before returning. connect() runs the base request first and only then fills history and items,
 * which callers read through getResponseData() and getReservationList().
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.ChkLoginItem;
import com.eltevan.apps.zhhn.entry.ReservationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddReservationInfo extends CSDataDefault {
	/**
	 * Created empty in the constructor; each connect() adds at most one entry, and none when the
	 * reply is empty, unsuccessful, has no ROOT or fails to parse.
	 */
	private List<ReservationInfo> items = null;
	/**
	 * Replaced by a new ChkLoginItem on every connect(), so it reflects only the latest reply and
	 * is null before connect() has run.
	 */
	private ChkLoginItem history;
	

	@Override
	public void connect() {
		super.connect();
		history = new ChkLoginItem();
		// An empty reply is reported as a failure with a fixed connection-error message instead of
		// being parsed.
		if(!responseData.isEmpty()){
			try{
				// The value is turned into text and parsed by Boolean(String), so only "true" in
				// any letter case gives true; for example "1" or "yes" give false.
				Boolean su = new Boolean(this.responseData.get("success").toString());
				history.setSuccess(su.booleanValue());
				history.setMessage(this.responseData.get("msg").toString());
				if(su){
					// Every ROOT value is cast to String, so a number or nested object there
					// throws ClassCastException, is caught below, and no reservation is added,
					// although success and msg are already set on history.
					Map<String, Object> ROOT = this.getObject("ROOT");
					if(ROOT != null){
					    ReservationInfo reservationInfo = new ReservationInfo();
						reservationInfo.setOrderId((String) ROOT.get("orderId"));
						reservationInfo.setPatientCard((String) ROOT.get("patientCard"));
						reservationInfo.setUserName((String) ROOT.get("userName"));
						reservationInfo.setMemberId((String) ROOT.get("memberId"));
						reservationInfo.setIdType((String) ROOT.get("idType"));
						reservationInfo.setIdNumber((String) ROOT.get("idNumber"));
						reservationInfo.setUserSex((String) ROOT.get("userSex"));
						reservationInfo.setUserPhone((String) ROOT.get("userPhone"));
						reservationInfo.setUserBirthday((String) ROOT.get("userBirthday"));
						reservationInfo.setUserAddress((String) ROOT.get("userAddress"));
						reservationInfo.setGuardianName((String) ROOT.get("guardianName"));
						reservationInfo.setGuardianIdNumber((String) ROOT.get("guardianIdNumber"));
						reservationInfo.setEscortIdNumber((String) ROOT.get("escortIdNumber"));
						reservationInfo.setFeePaid((String) ROOT.get("feePaid"));
						reservationInfo.setFeeType((String) ROOT.get("feeType"));
						reservationInfo.setPaycardId((String) ROOT.get("paycardId"));
						reservationInfo.setExtPaycardId((String) ROOT.get("extPaycardId"));
						reservationInfo.setTransactionId((String) ROOT.get("transactionId"));
						reservationInfo.setHospitalId((String) ROOT.get("hospitalId"));
						reservationInfo.setDepartId((String) ROOT.get("departId"));
						reservationInfo.setDoctorId((String) ROOT.get("doctorId"));
						reservationInfo.setLevelId((String) ROOT.get("levelId"));
						reservationInfo.setOrderDate((String) ROOT.get("orderDate"));
						reservationInfo.setPeriodId((String) ROOT.get("periodId"));
						reservationInfo.setFee((String) ROOT.get("fee"));
						reservationInfo.setSequence((String) ROOT.get("sequence"));
						reservationInfo.setPassport((String) ROOT.get("passport"));
						reservationInfo.setNoticeMessage((String) ROOT.get("noticeMessage"));
						reservationInfo.setEstimatedTime((String) ROOT.get("estimatedTime"));
						reservationInfo.setOperatorId((String) ROOT.get("operatorId"));
						reservationInfo.setOperatorName((String) ROOT.get("operatorName"));
						reservationInfo.setOrderStatus((String) ROOT.get("orderStatus"));
						// Reached only after all fields were copied, so a partly filled
						// reservation is never added.
						items.add(reservationInfo);
					}
				}
			}catch(Exception e){
				// Parsing errors are only logged; for example a missing "msg" leaves the success
				// flag set but no message.
				System.err.println("AddLog Pasing error: " + e);
			}
			
		}else{
			history.setSuccess(false);
			history.setMessage("服务器连接异常!");
		}
	}

	/**
	 * Fixes the service name and creates the list before connect() can add to it.
	 */
	protected AddReservationInfo() {
		super("AddOutPatientReservation");
		items = new ArrayList<ReservationInfo>();
	}
	
	/**
	 * Fields are passed as-is with no empty checks, so null or empty values are sent too; the
	 * request runs inside this call, so the returned object already holds the parsed result.
	 */
	public static AddReservationInfo getInstance(Context context,ReservationInfo reservationInfo) {
		AddReservationInfo data = new AddReservationInfo();
		data.putParameter("customerid", reservationInfo.getCustomerid());
		data.putParameter("hospitalId", reservationInfo.getHospitalId());
	    data.putParameter("departId", reservationInfo.getDepartId());
		data.putParameter("doctorId", reservationInfo.getDoctorId());
		// The request sends the grade id, while connect() fills levelId from the reply; they are
		// separate fields.
		data.putParameter("gradeId",  reservationInfo.getGradeId());	    
		data.putParameter("orderDate",  reservationInfo.getOrderDate());	    
		data.putParameter("periodId",  reservationInfo.getPeriodId());	  
		//就诊卡
		data.putParameter("patientCard",  reservationInfo.getPatientCard());	  
		//就诊者信息
		//就诊人姓名
		data.putParameter("userName",  reservationInfo.getUserName());	  
		//就诊人身份证型
		data.putParameter("idType",  reservationInfo.getIdType());	  
		//就诊人身份证号
		data.putParameter("idNumber",  reservationInfo.getIdNumber());	  
		//性别 1：男 2：女
		data.putParameter("userSex",  reservationInfo.getUserSex());	  
		//联系方式
		data.putParameter("userPhone",  reservationInfo.getUserPhone());	  
		//出生日期
		data.putParameter("userBirthday",  reservationInfo.getUserBirthday());	  
		//地址
		data.putParameter("userAddress",  reservationInfo.getUserAddress());	  
		//陪护结对信息
		//陪护人姓名
		data.putParameter("guardianName",  reservationInfo.getGuardianName());	  
		//陪护人身份证号
		data.putParameter("guardianIdNumber",  reservationInfo.getGuardianIdNumber());	  
		//陪诊人身份证号
		data.putParameter("escortIdNumber",  reservationInfo.getEscortIdNumber());	
		//支付信息
		//费用类型
		data.putParameter("feeType",  reservationInfo.getFeeType());	
		data.putParameter("paycardId",  reservationInfo.getPaycardId());	 
		//院内账户
	    data.putParameter("extPaycardId",  reservationInfo.getExtPaycardId());	 
	    //密码
	    data.putParameter("extPaycardPassword", "");	
		// Channel and push ids come from the shared application object, not from the
		// ReservationInfo.
		ActApplication app = (ActApplication) context.getApplicationContext();
		data.putParameter("y0102", app.channelId);// 下载频道
		data.putParameter("y0103", app.userPushId);// 推送标识
		data.putParameter("y0105", "ANDROID");// 操作系统类型

		// Method and context must be set before connect(), which runs the request.
		data.setMethod(HttpData.Method.GET);
		data.setContext(context);
		data.connect();
		return data;
	}
	
	 /*挂号信息*/
    public ChkLoginItem getResponseData()
    {
        return history;
    }
	
	/**
	 * Returns the list itself, so changes made by the caller affect this object.
	 */
	public List<ReservationInfo> getReservationList(){
		return items;
	}
}
