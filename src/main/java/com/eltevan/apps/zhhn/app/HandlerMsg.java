/*
 * Defines integer message codes with values from 1 to 100. Most come in GET_ and SET_ pairs with
 * neighbouring numbers, such as GET_NEWS_LIST 23 and SET_NEWS_LIST 24. The order within a pair is
 * not fixed, since GET_FIND_PW is 16 and SET_FIND_PW is 15.
 */
package com.eltevan.apps.zhhn.app;

/**
 * HandlerMsg.java: 定义消息，均大于0
 */
public class HandlerMsg
{
	//数据回调与UI事件的处理
	public final static int REGISTER_WEBPOLICE = 83;
	/**
	 * The police codes run from 80 to 89, split between this block and the one at the end of the
	 * class.
	 */
	public final static int SELECT_POLICE_QUESTION = 82;
	public final static int GET_POLICE_ISREGISTER = 81;
	public final static int GET_BUNDLE_POLICLOGIN = 80;
	public final static int GET_VERSION = 79;
	public final static int SHOW_TANMU = 77;
	public final static int GET_TANMU = 76;
	public final static int OTHER_LOGIN_CHECK = 78;
	public final static int SENT_TANMU = 75;
	/**
	 * These two form the live-list pair, with the SET code one above the GET code.
	 */
	public final static int SET_WOHUOLIVE_LIST = 74;
	public final static int GET_WOHUOLIVE_LIST = 73;
	public final static int QI_DONG_YE = 72;
	/**
	 * Bus codes occupy 68 to 71, and metro codes occupy 59 to 63 just below.
	 */
	public final static int GET_BUS_FAVORITES = 71;
	public final static int SET_BUS_FAVORITES = 70;
	public final static int GET_BUS_LINE = 69;
	public final static int SET_BUS_LINE = 68;
	public final static int DELETE_ALL = 67;
	public final static int SET_CODE = 65;
	/**
	 * GET_CODE 64 and SET_CODE 65 sit next to DELETE_ALL 67, leaving 66 for DELETE_MY_PATIENT at
	 * the end of the class.
	 */
	public final static int GET_CODE = 64;
	public final static int GET_METRO_LINE = 63;
	public final static int SET_METRO_STOP_LIST = 62;
	public final static int GET_METRO_STOP_LIST = 61;
	public final static int SET_METRO_INFO = 60;
	public final static int SET_METRO_LINE = 59;
	public final static int CHECK_CAR_BNS = 58;
	public final static int SET_HELP = 57;
	public final static int GET_HELP = 56;
	public final static int SET_SEARCH = 55;
	public final static int GET_SEARCH = 54;
	public final static int SET_MY_CAR = 53;
	public final static int DELETE_MY_CAR = 44;
	public final static int GET_CAR_INFO = 53;
	public final static int SET_CAR_INFO = 52;
	public final static int SET_WEB_TITLE = 52;
	public final static int GET_PROGRAM_RECOMMEND = 48;
	public final static int SET_PROGRAM_RECOMMEND = 50;
	public final static int SET_DATA_ACT1 = 51;
	public final static int GET_DATA_ACT1 = 49;
	public final static int SET_DATA_ACT2 = 50;
	public final static int GET_DATA_ACT2 = 48;
	public final static int GET_LIST_DATA = 38;
	public final static int SET_LIST_DATA = 39;
	/**
	 * SET_LIVE_CLASSIFY holds the largest value, 100, far from its GET_LIVE_CLASSIFY partner at
	 * 90.
	 */
	public final static int SET_LIVE_CLASSIFY = 100;
	public final static int DELETE_SET = 37;
	public final static int SET_UPLOAD_DATA = 36;
	public final static int SET_NEWSCLASS_ID = 35;
	public final static int GET_NEWSCLASS_ID = 34;
	public final static int GET_RESULT = 33;
	public final static int SEND_COMMENT = 32;
	public final static int GET_CANCEL_FAVORITES = 29;
	public final static int SET_CANCEL_FAVORITES = 30;
	public final static int SET_CHECK_FAVORITES = 31;
	public final static int GET_CHECK_FAVORITES = 25;
	public final static int GET_FAVORITES = 27;
	public final static int SET_FAVORITES = 28;
	public final static int SET_SHARP = 26;
	public final static int GET_NEWS_LIST = 23;
	public final static int SET_NEWS_LIST = 24;
	public final static int GET_EDIT_INFO = 21;
	public final static int SET_EDIT_INFO = 22;
	public final static int GET_REG = 19;
	public final static int SET_REG = 20;
	public final static int GET_REG_CODE = 17;
	public final static int GET_FIND_PW = 16;
	public final static int SET_REG_CODE = 18;
	public final static int SET_FIND_PW = 15;
	public final static int GET_VERIFYER_CODE = 13;//注册验证码
	public final static int SET_VERIFYER_CODE = 14;//注册验证码
	public final static int GET_MOD_PW = 11;
	public final static int SET_MOD_PW = 12;
	public final static int SET_IMAGE = 10;
	public final static int GET_ICON_DATA = 9;
	/**
	 * The lowest codes, 1 to 8, cover general events: data get and set, user log, user init done,
	 * error display, the loading indicator and exit cancel.
	 */
	public final static int APP_EXIT_CANCEL = 8;
	/**
	 * GET_UNREG is declared here, but its value, 47, lies with the 40s codes defined further down.
	 */
	public final static int GET_UNREG = 47;
	public final static int HIDE_LOADING = 7;       //隐藏进度条
	public final static int SHOW_LOADING = 6;       //显示进度条
	public final static int SHOW_ERR	= 5;		//显示错误
	public final static int USER_INIT_DONE = 4;
	public final static int GET_CHANNEL_ALL = 49;
	public final static int SET_CHANNEL_ALL = 51;
	public final static int USER_LOG	= 3;
	public final static int SET_DATA	= 2;
	public final static int GET_DATA	= 1;
	
	/**
	 * The QIANDAO, JTYDP and CODE_PARA pairs take values between 40 and 46, each with GET one
	 * below SET.
	 */
	public final static int GET_QIANDAO = 45;
	public final static int SET_QIANDAO = 46;
	public final static int GET_JTYDP = 42;
	public final static int SET_JTYDP = 43;
	public final static int GET_CODE_PARA = 40;
	public final static int SET_CODE_PARA = 41;
	
	/**
	 * The remaining police codes, 84 to 89, come here, along with GET_LIVE_CLASSIFY at 90 and
	 * DELETE_MY_PATIENT at 66.
	 */
	public final static int GET_POLICE_RECOMMAND = 85;
	public final static int GET_POLICE_ALL = 86;
	public final static int GET_POLICE_SUBMIT1 = 87;
	public final static int GET_POLICE_SUBMIT2 = 88;
	public final static int GET_POLICE_BUSINESS_ZHUANGTAI = 89;
	public final static int GET_LIVE_CLASSIFY = 90;
	public final static int CHECK_POLICE_REGISTER = 84;
	public final static int DELETE_MY_PATIENT = 66;
}
