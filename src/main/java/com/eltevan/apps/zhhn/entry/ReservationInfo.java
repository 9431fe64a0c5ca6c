/*
 * Collects one reservation's patient, payment, slot and result fields as strings. Getters exist
 * for the patient, identity, payment card and slot fields. The order id, fees, queue and operator
 * fields and the display names have setters only. customerid and gradeId have getters only.
 */
package com.eltevan.apps.zhhn.entry;

/**
 * A hospital reservation: what AddReservationInfo sends and SearchCustomerInfo reads.
 */
public class ReservationInfo {

	/**
	 * orderId can only be written here: setOrderId has no matching getter in this class.
	 */
	private String orderId;
	private String patientCard;
	private String userName;
	private String memberId;
	private String idType;
	private String idNumber;
	/**
	 * Sex, phone and birthday are free strings, and the setters do no validation.
	 */
	private String userSex;
	private String userPhone;
	private String userBirthday;
	private String userAddress;
	private String guardianName;
	private String guardianIdNumber;
	/**
	 * The guardian and escort id numbers sit beside the patient's own id, each with a getter and a
	 * setter.
	 */
	private String escortIdNumber;
	/**
	 * feePaid and fee have setters only, while feeType has both; all three are strings, so amounts
	 * need parsing before any arithmetic.
	 */
	private String feePaid;
	private String feeType;
	/**
	 * paycardId and extPaycardId both have getters, so either card id can be read back after it is
	 * set.
	 */
	private String paycardId;
	private String extPaycardId;
	private String transactionId;
	private String hospitalId;
	private String departId;
	private String doctorId;
	/**
	 * levelId is only set and gradeId is only read; they are separate fields, so setting one never
	 * fills the other.
	 */
	private String levelId;
	private String orderDate;
	private String periodId;
	private String fee;
	/**
	 * The fields from sequence through orderStatus have setters only, so this class never hands
	 * them back.
	 */
	private String sequence;
	private String passport;
	private String noticeMessage;
	private String estimatedTime;
	private String operatorId;
	private String operatorName;
	/**
	 * orderStatus is a plain string, so no set of allowed values is enforced here.
	 */
	private String orderStatus;
	/**
	 * customerid and gradeId have no setter in this class, so their getters return null unless the
	 * fields are written directly.
	 */
	private String customerid;
	private String gradeId;
	/**
	 * The four display names have setters only and are kept apart from the ids: setting departName
	 * leaves departId unchanged.
	 */
	private String doctorName;
	private String departName;
	private String hospitalName;
	private String gradeName;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPatientCard() {
		return patientCard;
	}

	public void setPatientCard(String patientCard) {
		this.patientCard = patientCard;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserBirthday() {
		return userBirthday;
	}

	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getGuardianName() {
		return guardianName;
	}

	public void setGuardianName(String guardianName) {
		this.guardianName = guardianName;
	}

	public String getGuardianIdNumber() {
		return guardianIdNumber;
	}

	public void setGuardianIdNumber(String guardianIdNumber) {
		this.guardianIdNumber = guardianIdNumber;
	}

	public String getEscortIdNumber() {
		return escortIdNumber;
	}

	public void setEscortIdNumber(String escortIdNumber) {
		this.escortIdNumber = escortIdNumber;
	}

	public void setFeePaid(String feePaid) {
		this.feePaid = feePaid;
	}

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public String getPaycardId() {
		return paycardId;
	}

	public void setPaycardId(String paycardId) {
		this.paycardId = paycardId;
	}

	public String getExtPaycardId() {
		return extPaycardId;
	}

	public void setExtPaycardId(String extPaycardId) {
		this.extPaycardId = extPaycardId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getDepartId() {
		return departId;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getPeriodId() {
		return periodId;
	}

	public void setPeriodId(String periodId) {
		this.periodId = periodId;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public void setNoticeMessage(String noticeMessage) {
		this.noticeMessage = noticeMessage;
	}

	public void setEstimatedTime(String estimatedTime) {
		this.estimatedTime = estimatedTime;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getCustomerid() {
		return customerid;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
}
