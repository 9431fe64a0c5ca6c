/*
 * Mutable, Serializable record of twenty-eight String fields, each with a setter and getter that
 * keep the field's lower-case spelling and store or return the value unchanged. Every value is
 * text, so any numeric or date handling happens in callers. It extends History, which is not
 * Serializable, so the Date set by setDateByFormat is not written out and reads back null after
 * deserialization, making getDateByFormat return "".
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class
 * structure; adding or renaming members changes it and older serialized copies then fail to load.
 */
public class JDCInfoItem extends History implements Serializable {
	/**
	 * These fields have no access modifier, so classes in this package can read and write them
	 * directly, bypassing the accessors below.
	 */
	String xh;
	String hpzl;
	String hphm;
	String clpp1;
	String clxh;
	String syxz;
	String fdjh;
	String clsbdh;
	String csys;
	String cllx;
	String syr;
	String ccdjrq;
	String yxqz;
	String qzbfqz;
	String zt;
	String fdjxh;
	String rlzl;
	String pl;
	String gl;
	String zs;
	String zj;
	String qlj;
	String hlj;
	String zzl;
	String zbzl;
	String hdzzl;
	String hdzk;
	String ccrq;

	/**
	 * Because accessor names keep the lower-case field spelling, JavaBeans introspection reports
	 * properties named exactly like the fields, such as xh and hpzl.
	 */
	public void setxh(String xh) {
		this.xh = xh;
	}

	public String getxh() {
		return xh;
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

	public void setclpp1(String clpp1) {
		this.clpp1 = clpp1;
	}

	public String getclpp1() {
		return clpp1;
	}

	public void setclxh(String clxh) {
		this.clxh = clxh;
	}

	public String getclxh() {
		return clxh;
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

	public void setcllx(String cllx) {
		this.cllx = cllx;
	}

	public String getcllx() {
		return cllx;
	}

	public void setsyr(String syr) {
		this.syr = syr;
	}

	public String getsyr() {
		return syr;
	}

	public void setccdjrq(String ccdjrq) {
		this.ccdjrq = ccdjrq;
	}

	public String getccdjrq() {
		return ccdjrq;
	}

	public void setyxqz(String yxqz) {
		this.yxqz = yxqz;
	}

	public String getyxqz() {
		return yxqz;
	}

	public void setqzbfqz(String qzbfqz) {
		this.qzbfqz = qzbfqz;
	}

	public String getqzbfqz() {
		return qzbfqz;
	}

	public void setzt(String zt) {
		this.zt = zt;
	}

	public String getzt() {
		return zt;
	}

	public void setfdjxh(String fdjxh) {
		this.fdjxh = fdjxh;
	}

	public String getfdjxh() {
		return fdjxh;
	}

	public void setrlzl(String rlzl) {
		this.rlzl = rlzl;
	}

	public String getrlzl() {
		return rlzl;
	}

	public void setpl(String pl) {
		this.pl = pl;
	}

	public String getpl() {
		return pl;
	}

	public void setgl(String gl) {
		this.gl = gl;
	}

	public String getgl() {
		return gl;
	}

	public void setzs(String zs) {
		this.zs = zs;
	}

	public String getzs() {
		return zs;
	}

	public void setzj(String zj) {
		this.zj = zj;
	}

	public String getzj() {
		return zj;
	}

	public void setqlj(String qlj) {
		this.qlj = qlj;
	}

	public String getqlj() {
		return qlj;
	}

	public void sethlj(String hlj) {
		this.hlj = hlj;
	}

	public String gethlj() {
		return hlj;
	}

	public void setzzl(String zzl) {
		this.zzl = zzl;
	}

	public String getzzl() {
		return zzl;
	}

	public void setzbzl(String zbzl) {
		this.zbzl = zbzl;
	}

	public String getzbzl() {
		return zbzl;
	}

	public void sethdzzl(String hdzzl) {
		this.hdzzl = hdzzl;
	}

	public String gethdzzl() {
		return hdzzl;
	}

	public void sethdzk(String hdzk) {
		this.hdzk = hdzk;
	}

	public String gethdzk() {
		return hdzk;
	}

	public void setccrq(String ccrq) {
		this.ccrq = ccrq;
	}

	public String getccrq() {
		return ccrq;
	}
}
