/*
 * Holds one record as plain text values, which the fields' own comments label as a traffic
 * violation together with the vehicle, owner, notice, handling and payment data tied to it. Each
 * value is a package-private String reached through a get/set pair. Nothing is computed, parsed or
 * checked, so the object only carries data between whatever fills it and whatever reads it. It
 * extends History, so it can be passed wherever a History is expected.
 */
package com.eltevan.apps.zhhn.entry;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every field starts
 * as null until its setter runs.
 */
public class WeifaInfoItem extends History{
	/**
	 * Fields have default package access, so other classes in com.eltevan.apps.zhhn.entry can read
	 * or write them directly without going through the accessors.
	 */
	String jlxdm;
	String wfdm;//违法代码
	String wfjfs;
	String fltw;
	String wfgd;
	String znj;
	String fxjg;
	String fxjgmc;
	String jszh; //驾驶证号
	String wfjf;
	String xh;//序号
	String cjjg;
	String cjjgmc;
	String clfl;//车辆分类
	String hpzl;//号牌种类
	String hphm;//号牌号码
	String jdcsyr;//机动车所有人
	String syxz;//使用性质
	String fdjh;//发动机号
	String clsbdh;//车辆识别代码
	String csys;//车身颜色
	String clpp;//车辆品牌
	String jtfs;//交通方式
	String fzjg;//发证机关
	String zsxzqh;//住所行政区划
	String zsxxdz;//住所详细地址
	String dh;//电话
	String lxfs;//联系方式
	String tzsh;//通知书号
	String tzbj;//通知标记
	String tzrq;//通知日期
	String cjfs;
	/**
	 * Times and dates such as this one are plain strings with no enforced format, so readers must
	 * parse them themselves.
	 */
	String wfsj;//违法时间
	String wfdd;//违法地点
	String wfdz;//违法地址
	String wfxw;
	/**
	 * The fine amount stays text, so any arithmetic or comparison needs a parse by the caller,
	 * which must also handle null when it was never set.
	 */
	String fkje;//罚款金额
	String scz;
	String bzz;
	String zqmj;//执勤民警
	String cljg;//处理结果
	String clsj;//处理时间
	/**
	 * Flags such as this one and jkbj are strings, not booleans, so checks have to compare text
	 * values, and no allowed values are defined here.
	 */
	String clbj;//处理标记
	String jkfs;//缴款方式
	String jkbj;//缴款标记
	String jkrq;//缴款日期
	String pzbh;//凭证编号
	String wfbh;//违法编号
	String jdsbh;//决定书编号
	String wsjyw;
	String jdslb;//决定书类别
	String dsr;//当事人
	String jbr;//经办人
	String lrr;//录入人
	String lrsj;//录入时间
	String jllx;//记录类型
	String cldxbj;//处理对象标记
	String xrms;
	String jsjg;
	String fsjg;
	String gxsj;//更新时间
	String bz;//备注

	/**
	 * Every setter stores the argument as given, with no trimming or null check, so passing null
	 * clears the value.
	 */
	public void setJlxdm(String jlxdm) {
		this.jlxdm = jlxdm;
	}
	/**
	 * No accessor is synchronized, so an instance shared across threads needs outside
	 * coordination.
	 */
	public String getJlxdm() {
		return jlxdm;
	}
	public void setWfdm(String wfdm) {
		this.wfdm = wfdm;
	}
	public String getWfdm() {
		return wfdm;
	}
	public void setWfjfs(String wfjfs) {
		this.wfjfs = wfjfs;
	}
	public String getWfjfs() {
		return wfjfs;
	}
	public void setFltw(String fltw) {
		this.fltw = fltw;
	}
	public void setWfgd(String wfgd) {
		this.wfgd = wfgd;
	}
	public String getWfgd() {
		return wfgd;
	}
	public void setZnj(String znj) {
		this.znj = znj;
	}
	public String getZnj() {
		return znj;
	}
	public void setFxjg(String fxjg) {
		this.fxjg = fxjg;
	}
	public String getFxjg() {
		return fxjg;
	}
	public void setFxjgmc(String fxjgmc) {
		this.fxjgmc = fxjgmc;
	}
	public String getFxjgmc() {
		return fxjgmc;
	}
	public void setJszh(String jszh) {
		this.jszh = jszh;
	}
	public String getJszh() {
		return jszh;
	}
	/**
	 * getFltw sits here, apart from setFltw, and returns the same field that setFltw writes.
	 */
	public String getFltw() {
		return fltw;
	}
	
	/**
	 * From here on, accessor names keep the field's lowercase first letter after get or set, so
	 * callers use getwfjf and setwfjf rather than getWfjf.
	 */
	public void setwfjf(String wfjf) {
		this.wfjf = wfjf;
	}
	public String getwfjf() {
		return wfjf;
	}
	
	public void setxh(String xh) {
		this.xh = xh;
	}
	public String getxh() {
		return xh;
	}
	
	public void setcjjg(String cjjg) {
		this.cjjg = cjjg;
	}
	public String getcjjg() {
		return cjjg;
	}
	
	public void setcjjgmc(String cjjgmc) {
		this.cjjgmc = cjjgmc;
	}
	public String getcjjgmc() {
		return cjjgmc;
	}
	
	public void setclfl(String clfl) {
		this.clfl = clfl;
	}
	public String getclfl() {
		return clfl;
	}
	
	public void sethpzl(String hpzl) {
		this.hpzl = hpzl;
	}
	public String gethpzl() {
		return hpzl;
	}
	
	public void sethphm(String hphm) {
		this.hphm = hphm;
	}
	public String gethphm() {
		return hphm;
	}
	
	public void setjdcsyr(String jdcsyr) {
		this.jdcsyr = jdcsyr;
	}
	public String getjdcsyr() {
		return jdcsyr;
	}
	
	public void setsyxz(String syxz) {
		this.syxz = syxz;
	}
	public String getsyxz() {
		return syxz;
	}
	
	public void setfdjh(String fdjh) {
		this.fdjh = fdjh;
	}
	public String getfdjh() {
		return fdjh;
	}
	
	public void setclsbdh(String clsbdh) {
		this.clsbdh = clsbdh;
	}
	public String getclsbdh() {
		return clsbdh;
	}
	
	public void setcsys(String csys) {
		this.csys = csys;
	}
	public String getcsys() {
		return csys;
	}
	
	public void setclpp(String clpp) {
		this.clpp = clpp;
	}
	public String getclpp() {
		return clpp;
	}
	
	public void setjtfs(String jtfs) {
		this.jtfs = jtfs;
	}
	public String getjtfs() {
		return jtfs;
	}
	
	public void setfzjg(String fzjg) {
		this.fzjg = fzjg;
	}
	public String getfzjg() {
		return fzjg;
	}
	
	public void setzsxzqh(String zsxzqh) {
		this.zsxzqh = zsxzqh;
	}
	public String getzsxzqh() {
		return zsxzqh;
	}
	
	public void setzsxxdz(String zsxxdz) {
		this.zsxxdz = zsxxdz;
	}
	public String getzsxxdz() {
		return zsxxdz;
	}
	
	public void setdh(String dh) {
		this.dh = dh;
	}
	public String getdh() {
		return dh;
	}
	
	public void setlxfs(String lxfs) {
		this.lxfs = lxfs;
	}
	public String getlxfs() {
		return lxfs;
	}
	
	public void settzsh(String tzsh) {
		this.tzsh = tzsh;
	}
	public String gettzsh() {
		return tzsh;
	}
	
	public void settzbj(String tzbj) {
		this.tzbj = tzbj;
	}
	public String gettzbj() {
		return tzbj;
	}
	
	public void settzrq(String tzrq) {
		this.tzrq = tzrq;
	}
	public String gettzrq() {
		return tzrq;
	}
	
	public void setcjfs(String cjfs) {
		this.cjfs = cjfs;
	}
	public String getcjfs() {
		return cjfs;
	}
	
	public void setwfsj(String wfsj) {
		this.wfsj = wfsj;
	}
	public String getwfsj() {
		return wfsj;
	}
	
	public void setwfdd(String wfdd) {
		this.wfdd = wfdd;
	}
	public String getwfdd() {
		return wfdd;
	}
	
	public void setwfdz(String wfdz) {
		this.wfdz = wfdz;
	}
	public String getwfdz() {
		return wfdz;
	}
	
	public void setwfxw(String wfxw) {
		this.wfxw = wfxw;
	}
	public String getwfxw() {
		return wfxw;
	}
	
	public void setfkje(String fkje) {
		this.fkje = fkje;
	}
	public String getfkje() {
		return fkje;
	}
	
	public void setscz(String scz) {
		this.scz = scz;
	}
	public String getscz() {
		return scz;
	}
	
	public void setbzz(String bzz) {
		this.bzz = bzz;
	}
	public String getbzz() {
		return bzz;
	}
	
	public void setzqmj(String zqmj) {
		this.zqmj = zqmj;
	}
	public String getzqmj() {
		return zqmj;
	}
	
	public void setcljg(String cljg) {
		this.cljg = cljg;
	}
	public String getcljg() {
		return cljg;
	}
	
	public void setclsj(String clsj) {
		this.clsj = clsj;
	}
	public String getclsj() {
		return clsj;
	}
	
	public void setclbj(String clbj) {
		this.clbj = clbj;
	}
	public String getclbj() {
		return clbj;
	}
	
	public void setjkfs(String jkfs) {
		this.jkfs = jkfs;
	}
	public String getjkfs() {
		return jkfs;
	}

	public void setjkbj(String jkbj) {
		this.jkbj = jkbj;
	}
	public String getjkbj() {
		return jkbj;
	}
	
	public void setjkrq(String jkrq) {
		this.jkrq = jkrq;
	}
	public String getjkrq() {
		return jkrq;
	}
	
	/**
	 * This setter is named setcpzbh but writes field pzbh, which getpzbh returns.
	 */
	public void setcpzbh(String pzbh) {
		this.pzbh = pzbh;
	}
	public String getpzbh() {
		return pzbh;
	}
	
	public void setwfbh(String wfbh) {
		this.wfbh = wfbh;
	}
	public String getwfbh() {
		return wfbh;
	}
	
	public void setjdsbh(String jdsbh) {
		this.jdsbh = jdsbh;
	}
	public String getjdsbh() {
		return jdsbh;
	}
	
	public void setwsjyw(String wsjyw) {
		this.wsjyw = wsjyw;
	}
	public String getwsjyw() {
		return wsjyw;
	}
	
	/**
	 * Without a set prefix, jdslb(String) is the method that assigns field jdslb, and getjdslb
	 * reads it back.
	 */
	public void jdslb(String jdslb) {
		this.jdslb = jdslb;
	}
	public String getjdslb() {
		return jdslb;
	}
	
	public void setdsr(String dsr) {
		this.dsr = dsr;
	}
	public String getdsr() {
		return dsr;
	}
	
	public void setjbr(String jbr) {
		this.jbr = jbr;
	}
	public String getjbr() {
		return jbr;
	}
	
	public void setlrr(String lrr) {
		this.lrr = lrr;
	}
	public String getlrr() {
		return lrr;
	}
	
	public void setlrsj(String lrsj) {
		this.lrsj = lrsj;
	}
	public String getlrsj() {
		return lrsj;
	}
	
	public void setjllx(String jllx) {
		this.jllx = jllx;
	}
	public String getjllx() {
		return jllx;
	}
	
	public void setcldxbj(String cldxbj) {
		this.cldxbj = cldxbj;
	}
	public String getcldxbj() {
		return cldxbj;
	}
	
	public void setxrms(String xrms) {
		this.xrms = xrms;
	}
	public String getxrms() {
		return xrms;
	}
	
	public void setjsjg(String jsjg) {
		this.jsjg = jsjg;
	}
	public String getjsjg() {
		return jsjg;
	}
	
	public void setfsjg(String fsjg) {
		this.fsjg = fsjg;
	}
	public String getfsjg() {
		return fsjg;
	}
	
	/**
	 * Like the other timestamp fields, gxsj is kept as unparsed text.
	 */
	public void setgxsj(String gxsj) {
		this.gxsj = gxsj;
	}
	public String getgxsj() {
		return gxsj;
	}
	
	
	public void setbz(String bz) {
		this.bz = bz;
	}
	/**
	 * Returns null if setbz was never called on this instance.
	 */
	public String getbz() {
		return bz;
	}	
	
	
	
	
}
