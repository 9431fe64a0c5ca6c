/*
 * Holds one record of identity and driving-licence details as plain strings, each read and written
 * through its own get/set pair named after the field in lowercase. No setter checks, trims or
 * converts its argument, so dates, codes, points and lengths stay in whatever text form the caller
 * supplies, and null is stored as given. The fields are package-private, so code in the same
 * package can also reach them directly without the accessors. The class extends History.
 */
package com.eltevan.apps.zhhn.entry;

public class JSZInfoItem  extends History{
	
	String sfzmmc ;//*身份证明名称
	String sfzmhm ;//*身份证明号码
	/**
	 * Held as text rather than a number, and nothing here compares it with the actual length of
	 * sfzmhm, so the two can disagree.
	 */
	String hmcd ;//*号码长度
	String xm ;//*姓名
	String xb ;//*性别
	String csrq ;//*出生日期
	String gj ;//*国籍
	String djzsxzqh ;//户口登记住址行政区号 
	String djzsxxdz ; //户口登记住址详细地址
	String lxzsxzqh ; //联系住址行政区号
	String lxzsyzbm ; //联系住址邮政编码
	String lxdh ;//联系电话
	/**
	 * Paired with yxqs further down; the two are independent strings, and no setter checks that
	 * the start comes before the end.
	 */
	String yxqz ;//*有效期止
	String sjhm ;//手机号码
	String zt ; //状态
	String dzyx ;//电子邮箱
	String dabh ;//档案编号
	String zjcx;//准驾车型
	/**
	 * Points are kept as a string, so any caller doing arithmetic must parse it and handle null or
	 * non-numeric text itself.
	 */
	String ljjf;//累计记分
	String cclzrq;//初次领证日期
	String jzqx ;//记载期限
	String syrq ;//使用日期
	/**
	 * Set separately from yxqz, so updating one end of the validity range leaves the other
	 * unchanged.
	 */
	String yxqs ;//有效期起
	String xzqh;//行政区划
	String zzzm ;//  准驾ZZ证明
	String gxsj ;//更新数据
	String zxbh; //注销编号
	String fzjg;//签发机关
	
	public void setsfzmmc(String sfzmmc){
		this.sfzmmc = sfzmmc;
	}
	public String getsfzmmc(){
		return sfzmmc;
	}
	public void setsfzmhm(String sfzmhm){
		this.sfzmhm = sfzmhm;
	}
	public String getsfzmhm(){
		return sfzmhm;
	}
	public void sethmcd(String hmcd){
		this.hmcd = hmcd;
	}
	public String gethmcd(){
		return hmcd;
	}
	public void setxm(String xm){
		this.xm = xm;
	}
	public String getxm(){
		return xm;
	}
	public void setxb(String xb){
		this.xb = xb;
	}
	public String getxb(){
		return xb;
	}
	public void setcsrq(String csrq){
		this.csrq = csrq;
	}
	public String getcsrq(){
		return csrq;
	}
	public void setgj(String gj){
		this.gj = gj;
	}
	public String getgj(){
		return gj;
	}
	public void setdjzsxzqh(String djzsxzqh){
		this.djzsxzqh = djzsxzqh;
	}
	public String getdjzsxzqh(){
		return djzsxzqh;
	}
	public void setdjzsxxdz(String djzsxxdz){
		this.djzsxxdz = djzsxxdz;
	}
	public String getdjzsxxdz(){
		return djzsxxdz;
	}
	public void setlxzsxzqh(String lxzsxzqh){
		this.lxzsxzqh = lxzsxzqh;
	}
	public String getlxzsxzqh(){
		return lxzsxzqh;
	}
	public void setlxzsyzbm(String lxzsyzbm){
		this.lxzsyzbm = lxzsyzbm;
	}
	public String getlxzsyzbm(){
		return lxzsyzbm;
	}
	public void setlxdh(String lxdh){
		this.lxdh = lxdh;
	}
	public String getlxdh(){
		return lxdh;
	}
	/**
	 * Overwrites the stored value unconditionally, including with null or empty text.
	 */
	public void setyxqz(String yxqz){
		this.yxqz=yxqz;
	}
	public String getyxqz(){
		return yxqz;
	}
	public void setsjhm(String sjhm){
		this.sjhm = sjhm;
	}
	public String getsjhm(){
		return sjhm;
	}
	public void setzt(String zt){
		this.zt = zt;
	}
	public String getzt(){
		return zt;
	}
	public void setdzyx(String dzyx){
		this.dzyx = dzyx;
	}
	public String getdzyx(){
		return dzyx;
	}
	public void setdabh(String dabh){
		this.dabh = dabh;
	}
	public String getdabh(){
		return dabh;
	}
	public void setzjcx(String zjcx){
		this.zjcx = zjcx;
	}
	public String getzjcx(){
		return zjcx;
	}
	public void setljjf(String ljjf){
		this.ljjf = ljjf;
	}
	public String getljjf(){
		return ljjf;
	}
	public void setcclzrq(String cclzrq){
		this.cclzrq = cclzrq;
	}
	public String getcclzrq(){
		return cclzrq;
	}
	public void setjzqx(String jzqx){
		this.jzqx = jzqx;
	}
	public String getjzqx(){
		return jzqx;
	}
	public void setsyrq(String syrq){
		this.syrq = syrq;
	}
	public String getsyrq(){
		return syrq;
	}
	public void setyxqs(String yxqs){
		this.yxqs= yxqs;
	}
	public String getyxqs(){
		return yxqs;
	}
	public void setxzqh(String xzqh){
		this.xzqh = xzqh;
	}
	public String getxzqh(){
		return xzqh;
	}
	public void setzzzm(String zzzm){
		this.zzzm = zzzm;
	}
	public String getzzzm(){
		return zzzm;
	}
	public void setgxsj(String gxsj){
		this.gxsj = gxsj;
	}
	public String getgxsj(){
		return gxsj;
	}
	public void setzxbh(String zxbh){
		this.zxbh = zxbh;
	}
	public String getzxbh(){
		return zxbh;
	}
	public void setfzjg(String fzjg){
		this.fzjg = fzjg;
	}
	public String getfzjg(){
		return fzjg;
	}
	
	
	

}
