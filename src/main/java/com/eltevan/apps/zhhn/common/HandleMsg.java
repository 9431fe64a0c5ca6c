/*
 * Holds integer codes for the what field of Android Message objects passed to Handlers, with one
 * public constant per request or result kind. The values run from 0x00 to 0x55 with no gaps and no
 * repeats, so a handler's switch can tell every code apart, and a new code should take 0x56. Most
 * codes come in GET_/SET_ pairs on adjacent values. The class has no state and no methods.
 */
package com.eltevan.apps.zhhn.common;

public class HandleMsg {
	/**
	 * USER_LOG is 0, the same value a Message carries when what was never set, so a switch treats
	 * both alike.
	 */
	public final static int USER_LOG = 0x00;
	public final static int USER_INIT_DONE = 0x01;
	public final static int GET_DATA = 0x02;
	public final static int SET_DATA = 0x03;
	public final static int SHOW_ERR = 0x04;
	
	public final static int GET_NEWSCLASS_ID = 0x05;
	public final static int SET_NEWSCLASS_ID = 0x06;
	public final static int GET_NEWS_LIST = 0x07;
	public final static int SET_NEWS_LIST = 0x08;
	public final static int GET_LIST_DATA = 0x09;
	public final static int SET_LIST_DATA = 0x0a;
	/**
	 * GEG_IMAGE and SET_IMAGE are listed out of numeric order, 0x0c before 0x0b, so a constant's
	 * place in this list does not give its value.
	 */
	public final static int GEG_IMAGE = 0x0c;
	public final static int SET_IMAGE = 0x0b;
	/**
	 * TIME_EVENT_BLOCK at 0x0d resumes the sequence after the swapped image pair.
	 */
	public final static int TIME_EVENT_BLOCK = 0x0d;
	public final static int SEND_VOTE = 0x0e;
	public final static int GET_VOTE_RESULT = 0x0f;
	public final static int SET_VOTE_RESULT = 0x10;
	public final static int GET_BUS_LINE = 0x11;
	public final static int SET_BUS_LINE = 0x12;
	public final static int GET_METRO_LINE = 0x13;
	public final static int SET_METRO_LINE = 0x14;
	public final static int SET_METRO_INFO = 0x15;
	public final static int GET_METRO_STOP_LIST = 0x16;
	public final static int SET_METRO_STOP_LIST = 0x17;
	public final static int GET_QIANDAO = 0x18;
	public final static int SET_QIANDAO = 0x19;
	public final static int GET_MOD_PW = 0x1a;
	public final static int SET_MOD_PW = 0x1b;
	public final static int GET_VERIFYER_CODE = 0x1c;
	public final static int SET_VERIFYER_CODE=0x1d;
	public final static int GET_FIND_PW = 0x1e;
	public final static int SET_FIND_PW = 0x1f;
	public final static int GET_REG = 0x20;
	public final static int SET_REG=0x21;
	public final static int GET_REG_CODE=0x22;
	public final static int SET_REG_CODE=0x23;
	public final static int GET_EDIT_INFO=0x24;
	public final static int SET_EDIT_INFO=0x25;
	public final static int GET_FAVORITES=0x26;
	public final static int SET_FAVORITES=0x27;
	public final static int GET_CANCEL_FAVORITES=0x28;
	public final static int SET_CANCEL_FAVORITES=0x29;
	public final static int GET_CHECK_FAVORITES=0x2a;
	public final static int SET_CHECK_FAVORITES=0x2b;
	public final static int SHOW_COMMENT_DLG=0x2c;
	/**
	 * From here the prefix is written 0X, which Java reads the same as 0x; for example, 0X2d is
	 * 45.
	 */
	public final static int SEND_COMMENT = 0X2d;       
	public final static int GET_RESULT = 0X2e;
	public final static int GET_SININ = 0X2f;
	public final static int SET_SININ = 0X30;
	public final static int SHOW_LOADING = 0X31;
	public final static int HIDE_LOADING = 0X32;
	/**
	 * The trailing decimal comments restate each hex value, e.g. 0X34 is 3*16+4 = 52. DELETE_SET
	 * and DELETE_MY_CAR are listed out of order, 52 before 51.
	 */
	public final static int DELETE_SET = 0X34;//52
	public final static int DELETE_MY_CAR = 0X33;//51
	public final static int GET_ICON_DATA = 0X35;//53
	public final static int SET_ICON_DATA = 0X36;//54
	public final static int SET_UPLOAD_DATA = 0X37;//55
	public final static int GET_BUS_FAVORITES = 0X38;//56
	public final static int SET_BUS_FAVORITES = 0X39;//57
	public final static int GET_CODE_PARA = 0X3a;//58
	public final static int SET_CODE_PARA = 0X3b;//59
	public final static int GET_VERSION  = 0X3c;//60
	public final static int SET_VERSION  = 0X3d;//61
	public final static int GET_HOR  = 0X3e;//62
	public final static int SET_HOR  = 0X3f;//63
	public final static int GET_CODE  = 0X40;//64
	public final static int SET_CODE  = 0X41;//65
	public final static int CHECK_CAR_BNS  = 0X42;//66
	public final static int GET_HELP  = 0X43;//67
	public final static int SET_HELP  = 0X44;//68
	public final static int GET_JTYDP  = 0X45;//69
	public final static int SET_JTYDP  = 0X46;//70
	public final static int GET_SEARCH  = 0X47;//71
	public final static int SET_SEARCH  = 0X48;//72
	public final static int APP_EXIT_CANCEL  = 0X49;//73
	public final static int GET_UNREG   = 0X4a;//74
	public final static int SET_UNREG   = 0X4b;//75
	public final static int SET_SHARP  = 0X4c;//76
	public final static int DELETE_ALL  = 0X4d;//77
	public final static int GET_JDC_INFO  = 0X4e;//78
	public final static int SET_JDC_INFO  = 0X4f;//79
	public final static int GET_JSZ_INFO  = 0X50;//80
	public final static int SET_JSZ_INFO  = 0X51;//81 
	public final static int GET_CSBANK_RESULT = 0X52; //82 
	public final static int QI_DONG_YE = 0X53; //83      
	public final static int DELETE_MY_PATIENT = 0X54; // 84
	/**
	 * 0X55 is 85, the highest code, giving 86 constants in all that cover 0 through 85.
	 */
	public final static int LOOK_MY_PATIENT = 0X55; // 85
	

}
