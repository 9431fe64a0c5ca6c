/*
 * Holds one bookable doctor period as plain string fields that are set through setters; the class
 * offers no getters.
 */
package com.eltevan.apps.zhhn.entry;

/**
 * A doctor's bookable period (SearchDoctorList).
 */
public class DoctorItem {

	private String gradeId;
	private String gradeName;
	private String gradeType;
	private String periodName;
	private String hospitalId;
	private String departName;
	private String departId;
	/**
	 * The order date is a plain string, and no format is enforced here.
	 */
	private String orderDate;
	private String periodId;
	private String hospitalName;
	/**
	 * The counts are kept as strings like every other field here, so comparing or adding them
	 * needs parsing first.
	 */
	private String totalNumber;
	private String usedNumber;
	private String doctorId;
	private String doctorName;
	/**
	 * The fee and the payment flag are strings too, and nothing here checks their format.
	 */
	private String fee;
	private String needPay;
	private String allowOrder;
	private String availableNumber;

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setGradeType(String gradeType) {
		this.gradeType = gradeType;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public void setPeriodId(String periodId) {
		this.periodId = periodId;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setTotalNumber(String totalNumber) {
		this.totalNumber = totalNumber;
	}

	public void setUsedNumber(String usedNumber) {
		this.usedNumber = usedNumber;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setNeedPay(String needPay) {
		this.needPay = needPay;
	}

	public void setAllowOrder(String allowOrder) {
		this.allowOrder = allowOrder;
	}

	public void setAvailableNumber(String availableNumber) {
		this.availableNumber = availableNumber;
	}
}
