/*
 * Gathers the app's shared constants in one static holder: string keys for tokens, ids and profile
 * fields, a fixed HTML prefix, a base folder under external storage, and a long run of integer
 * codes grouped by name prefix such as LOGIN_, HOMEPAGE_, PUBLIC_, MESSAGE_ and MEHOME_. Every
 * field is static final, and all but the storage path are compile-time constants.
 */
package http;

import android.os.Environment;

public  class Constant {


	/**
	 * Because these are compile-time constants, javac copies each literal into the classes that
	 * use it, so a changed value reaches a class only when that class is recompiled.
	 */
	public static final String TOKEN = "token";
	public static final String USER_ID = "user_id";

	public static final String LOGO = "logo";
	public static final String PIC = "pic";
	public static final String STATE = "state";
	public static final String SIGH1 = "sign1";
	public static final String MESSAGE = "message";
	public static final String LIST = "list";

	public static final String NAME = "name";

	public static final String GENDER = "gender";
	public static final String PHONE = "phone";
	public static final String HDPHONE = "hdphone";
	public static final String BIRTHDAY = "birthday";
	public static final String BEWRITE = "bewrite";
	public static final String TYPE = "type";


	/**
	 * The integer codes do not form one numeric sequence, so a new code has to be checked against
	 * the whole list, not taken as the next number.
	 */
	public static final int MESSAGE_TUIJIAN_LIST = 32;


	/**
	 * Ends after the opening body tag and a newline, so text appended to it falls inside the body;
	 * it declares UTF-8 and has no closing tags, so the caller adds them.
	 */
	public static final String HTML_HEAD_MESSAGE = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">"
			+ "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
			+ "<meta http-equiv=\"Content-Style-Type\" content=\"text/css\"</head>"
			+ "<body>\n";



	public static final int PUBLISH_ADDTK = 510;
	public static final String ISFIRSTOPEN = "isFirstOpen";

	public static final int LOGIN_DOLOGIN = 100001;
	public static final int LOGIN_SENDCODE = 100002;
	public static final int LOGIN_UPDPHONE = 10008;
	public static final int LOGIN_LXPHONE = 100007;

	/**
	 * HOMEPAGE_ codes mostly sit in the 20000s, though the HOMPAGE_ entries and the FXPLDIANZAN
	 * pair use three-digit values.
	 */
	public static final int HOMEPAGE_LOCATION = 20427;
	public static final int HOMPAGE_HOTKEYLIST = 221;

	public static final int HOMEPAGE_INDEXTYPE = 20021;
	public static final int HOMEPAGE_FXFIGURE = 20022;
	public static final int HOMEPAGE_FXLIST = 20023;
	public static final int HOMEPAGE_FX_PINGLUN = 20212;
	public static final int HOMEPAGE_FX_ZHUANFA = 20211;
	public static final int HOMEPAGE_FX_SHOUCANG = 20225;
	public static final int HOMEPAGE_FX_DELSHOUCNAG = 20226;
	public static final int HOMEPAGE_FX_DIANZAN = 20029;
	public static final int HOMEPAGE_FX_DELDIANZAN = 20210;
	public static final int HOMEPAGE_FX_DEL_PINGLUN = 20213;
	public static final int HOMEPAGE_FXPLLIST = 20230;
	public static final int HOMEPAGE_FXDELFRIEND = 20229;
	public static final int HOMEPAGE_FXDETAIL = 20026;
	public static final int HOMEPAGE_FXUSER_DETAIL = 20027;
	public static final int HOMEPAGE_FX_DEL = 20028;
	public static final int HOMEPAGE_MUSICLIST = 20034;
	public static final int MESSAGE_SAVERECORD = 20035;
	public static final int MESSAGE_SAVEVIDEO = 20036;

	public static final int HOMEPAGE_HDLIST = 20215;
	public static final int HOMEPAGE_HD_AGREEMNET = 20218;
	public static final int HOMEPAGE_HD_ZLIST = 20216;

	public static final int HOMEPAGE_QJ_SEARCH = 20220;

	public static final int HOMPAGE_DEL_BX = 228;
	public static final int HOMPAGE_CHOOSE_BX = 227;

	public static final int HOMEPAGE_FXPLDIANZAN = 231;
	public static final int HOMEPAGE_FXPLDIANZANDEL = 232;

	/**
	 * Several codes have a DEL counterpart, often at the next value, for example 20233 and 20234
	 * here.
	 */
	public static final int HOMEPAGE_ZC_DIANZAN = 20233;
	public static final int HOMEPAGE_ZC_DELDIANZAN = 20234;
	public static final int HOMEPAGE_ZC_ZHUANFA = 20235;
	public static final int HOMEPAGE_ZC_DELPINGLUN = 20237;
	public static final int HOMEPAGE_ZC_PINGLUN = 20236;
	public static final int HOMEPAGE_ZC_SHOUCANG = 20238;
	public static final int HOMEPAGE_ZC_SHOUCANG_DEL = 20239;

	public static final int HOMEPAGE_RZLT_DIANZAN = 20240;
	public static final int HOMEPAGE_RZLT_DELDIANZAN = 20241;
	public static final int HOMEPAGE_RZLT_ZHUANFA = 20242;
	public static final int HOMEPAGE_RZLT_SHOUCANG = 20243;
	public static final int HOMEPAGE_RZLT_SHOUCANG_DEL = 20244;

	public static final int HOMEPAGE_JS_DIANZAN = 20245;
	public static final int HOMEPAGE_JS_DELDIANZAN = 20246;
	public static final int HOMEPAGE_JS_ZHUANFA = 20247;

	public static final int HOMEPAGE_JS_SHOUCANG = 20248;
	public static final int HOMEPAGE_JS_SHOUCANG_DEL = 20249;

	public static final int HOMEPAGE_ZCPL_DIANZAN = 20250;
	public static final int HOMEPAGE_ZCPL_DIANZAN_DEL = 20251;

	public static final int HOMEPAGE_JISHI = 20252;

	public static final int HOMEPAGE_ZHONGCHOU = 20253;

	public static final int HOMEPAGE_LVTU = 20254;

	public static final int HOMEPAGE_ZCPLLIST = 20256;
	public static final int HOMEPAGE_ZCMONEY = 20257;
	public static final int HOMEPAGE_ZCBMLIST = 20258;

	/**
	 * PUBLIC_ codes run from 20051 to 20056, apart from PUBLIC_JOIN at 20259, just after
	 * HOMEPAGE_ZCBMLIST.
	 */
	public static final int PUBLIC_FXINS = 20051;
	public static final int PUBLIC_ZCINS = 20052;
	public static final int PUBLIC_UPLOADPIC = 20053;
	public static final int PUBLIC_JSINS = 20055;
	public static final int PUBLIC_BAOXIAN = 20056;
	public static final int PUBLIC_JOIN = 20259;

	public static final int MESSAGE_XITONG_LIST = 310;
	public static final int MESSAGE_DELXT = 312;

	public static final int MEHOME_FJ_ACTAVE = 222;
	public static final int MEHOME_FJ_PEOPLE = 223;

	public static final int MEHOME_MY_CASH = 410;
	public static final int MEHOME_MY_CASE_LIST = 411;
	public static final int MEHOME_MY_ORDER = 412;

	/**
	 * MEHOME_ codes use 41 to 49 and 410 to 436, besides 222 and 223 above.
	 */
	public static final int MEHOME_INFO = 41;
	public static final int MEHOME_MY_ACTIVE = 47;
	public static final int MEHOME_MY_COLACTIVE = 48;
	public static final int MEHOME_MY_INTE = 49;
	public static final int MEHOME_ABOUTME = 419;
	public static final int MEHOME_RECOMMEND = 413;
	public static final int MEHOME_BINDING_CARD_LIST = 414;
	public static final int MEHOME_BINDING_PAY_LIST = 415;
	public static final int MEHOME_DELBANK_BINDING = 416;
	public static final int MEHOME_ADDBANK_BINDING = 417;
	public static final int MEHOME_ADDPAY_BINDING = 418;
	public static final int MEHOME_DELPAY_BINDING = 420;

	public static final int MEHOME_UPDINFO = 42;
	public static final int MEHOME_MYDIS = 43;
	public static final int MEHOME_MYDIS_PINGLUN = 44;
	public static final int MEHOME_MYDIS_DIANZAN = 45;
	public static final int MEHOME_MY_DISSHOUCANG = 46;

	public static final int MEHOME_NEW_FRIENDS = 425;
	public static final int MEHOME_SET_FRIEND = 421;
	public static final int MEHOME_FRIEND_LIST = 422;
	public static final int MEHOME_SEARCH_FRIEND = 423;
	public static final int MEHOME_CONSENT_FRIEND = 424;
	public static final int MEHOME_USER_IDEA = 426;

	public static final int MEHOME_UPDLOGO = 428;
	public static final int MEHOME_UPDPIC = 429;
	public static final int MEHOME_UPDATE_PIC = 432;
	public static final int MEHOME_UPDATE_LOGO = 431;

	public static final int MEHOME_ADD_TAG = 433;
	public static final int MEHOME_DEL_TAG = 434;
	public static final int MEHOME_SEL_FRIENDS = 433;
	public static final int MEHOME_DEL_FRIEND_INFO = 435;
	public static final int MEHOME_DINGDAN_DEL = 436;

	public static final int MEHOME_MYFX_DELPINGLUN = 432;


	/**
	 * Not a compile-time constant: it is built once, when the class initializes, from the external
	 * storage root plus /nilu/, and the trailing slash lets a file name be appended directly.
	 */
	public final static String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/nilu/";

	public final static int PAGEINDEX = 1;


	/**
	 * Same text as ACCOUNT_REMOVED in chat.controller.Constant, so the two match each other.
	 */
	public static final String ACCOUNT_REMOVED = "account_removed";


	public static final String USER_INFO_SP = "user_info_sp";
	public static final String ISLOGIN = "isLogin";
}
