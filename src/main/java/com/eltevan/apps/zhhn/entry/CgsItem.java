/*
 * Gathers the values of one application form: customerid, twenty-four ah-prefixed strings and a
 * list of upload file paths. All fields are public and every field has a setter, but there are no
 * getters, so code that reads the form takes values straight from the fields, while code that
 * fills it may use either route.
 */
package com.eltevan.apps.zhhn.entry;

import java.util.ArrayList;

public class CgsItem {
	/**
	 * Every string field starts as "", so an unset value reads as an empty string rather than
	 * null; only uploadFilePahtList starts null.
	 */
	public String customerid = "";
	/**
	 * ah2202, ah2203, ah2224 and ah2204 are independent strings; nothing here checks that a
	 * subcategory matches its category.
	 */
	public String ah2202 = ""; //大类
	public String ah2203 ="";//小类
	public String ah2224 ="";//小类细分
	public String ah2204 ="";//相关小类
    public String ahYuanyin ="";//相关小类原因
    public String ahType ="";//车牌类型
    public String ahNum ="";//车牌号码
    public String ahName ="";//境内车主姓名
    public String ahCardId ="";//境内车主身份证号
    public String ahShibiema ="";//车辆识别代码
    public String ahWDName ="";//买车时间（年检网点）
    public String ahAddreInfo ="";//车主地址
    public String ahPhone ="";//手机号码
    public String ahPostNum ="";//邮编
    public String ahTel ="";//固定电话号码
    public String ahAddress ="";//邮寄地址
    public String ahEmail ="";//电子邮箱
    public String ahDnagan ="";//客户档案编号和档案森林编号
    public String ahZhunjia ="";//准驾车型
    public String ahPhoneNum ="";//获证人手机号码
    public String ahLanjian ="";//认证蓝牌
    public String ahYouji ="";//邮寄电子牌照
    public String ahFangshi ="";//电子牌照申领方式
	/**
	 * setuploadFilePahtList stores the caller's list by reference, so later additions or removals
	 * by the caller show up here; null until set.
	 */
	public ArrayList<String> uploadFilePahtList;
	public String ah2219 = "";
	
	/**
	 * Setter names keep the field spelling after set, including lowercase starts such as
	 * setcustomerid and setahName, so callers must match it exactly.
	 */
	public void setuploadFilePahtList(ArrayList<String> uploadFilePahtList) {
		this.uploadFilePahtList = uploadFilePahtList;
	}
	
	public void setah2219(String ah2219) {
		this.ah2219 = ah2219;
	}
	
	public void setcustomerid(String customerid){
		this.customerid=customerid;
	}
	
	public void setah2202(String ah2202){
		this.ah2202=ah2202;
	}
	public void setah2203(String ah2203){
		this.ah2203=ah2203;
	}
	public void setah2224(String ah2224){
		this.ah2224=ah2224;
	}
	public void setah2204(String ah2204){
		this.ah2204=ah2204;
	}
    public void setahYuanyin(String ahYuanyin){
		this.ahYuanyin=ahYuanyin;
	}
    public void setahType(String ahType){
		this.ahType=ahType;
	}
    public void setahNum(String ahNum){
		this.ahNum=ahNum;
	}
    public void setahName(String ahName){
		this.ahName=ahName;
	}
    public void setahCardId(String ahCardId){
		this.ahCardId=ahCardId;
	}
    public void setahShibiema(String ahShibiema){
		this.ahShibiema=ahShibiema;
	}
    public void setahWDName(String ahWDName){
		this.ahWDName=ahWDName;
	}
    public void setahAddreInfo(String ahAddreInfo){
		this.ahAddreInfo=ahAddreInfo;
	}
    public void setahPhone(String ahPhone){
		this.ahPhone=ahPhone;
	}
    public void setahPostNum(String ahPostNum){
		this.ahPostNum=ahPostNum;
	}
    public void setahTel(String ahTel){
		this.ahTel=ahTel;
	}
    public void setahAddress(String ahAddress){
		this.ahAddress=ahAddress;
	}
    public void setahEmail(String ahEmail){
		this.ahEmail=ahEmail;
	}
    public void setahDnagan(String ahDnagan){
		this.ahDnagan=ahDnagan;
	}
    public void setahZhunjia(String ahZhunjia){
		this.ahZhunjia=ahZhunjia;
	}
    public void setahPhoneNum(String ahPhoneNum){
		this.ahPhoneNum=ahPhoneNum;
	}
    public void setahLanjian(String ahLanjian){
		this.ahLanjian=ahLanjian;
	}
    public void setahYouji(String ahYouji){
		this.ahYouji=ahYouji;
	}
    public void setahFangshi(String ahFangshi){
		this.ahFangshi=ahFangshi;
	}
}
