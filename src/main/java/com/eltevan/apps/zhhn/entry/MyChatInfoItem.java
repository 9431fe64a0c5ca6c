/*
 * Holds one chat or post entry as eleven strings with code-style names plus a list of picture
 * strings, each with a get/set pair. The class neither extends History nor implements
 * Serializable, and every setter stores its argument as given.
 */
package com.eltevan.apps.zhhn.entry;

import java.util.ArrayList;

public class MyChatInfoItem {
	/**
	 * All eight are declared on one line but set independently; each starts as null until its
	 * setter runs.
	 */
	private String ah2501,ah2502,ah2503,ah2504,ah2507,ah2515,ah2518,pltimes;
	private String ac0126, ac0102, ac0101;
	/**
	 * Starts null, so getPicList returns null until setPicList runs and then returns the very list
	 * passed in; callers must check for null before iterating.
	 */
	ArrayList<String> picList = null;
	
	public String getAc0102(){
		return ac0102;
	}
	public String getAc0101(){
		return ac0101;
	}
	public String getAc0126(){
		return ac0126;
	}
	public String getAh2518(){
		return ah2518;
	}
	public String getAh2501(){
		return ah2501;
	}
	public String getAh2502(){
		return ah2502;
	}
	public String getAh2503(){
		return ah2503;
	}
	public String getAh2507(){
		return ah2507;
	}
	public String getAh2515(){
		return ah2515;
	}
	public String getAh2504(){
		return ah2504;
	}
	public String getPltimes(){
		return pltimes;
	}
	public ArrayList<String> getPicList(){
		return picList;
	}
	
	public void setAc0102( String ac0102 ){
		this.ac0102 = ac0102;
	}
	public void setAc0101( String ac0101 ){
		this.ac0101 = ac0101;
	}
	public void setAc0126( String ac0126 ){
		this.ac0126 = ac0126;
	}
	public void setAh2518( String ah2518 ){
		this.ah2518 = ah2518;
	}
	
	public void setAh2501( String ah2501 ){
		this.ah2501 = ah2501;
	}
	
	public void setAh2502( String ah2502 ){
		this.ah2502 = ah2502;
	}
	public void setAh2503( String ah2503 ){
		this.ah2503 = ah2503;
	}
	public void setAh2507( String ah2507 ){
		this.ah2507 = ah2507;
	}
	public void setAh2515( String ah2515 ){
		this.ah2515 = ah2515;
	}
	public void setAh2504( String ah2504 ){
		this.ah2504 = ah2504;
	}
	public void setPltimes( String pltimes ){
		this.pltimes = pltimes;
	}
	public void setPicList(ArrayList<String> picList){
		this.picList = picList;
	}
}
