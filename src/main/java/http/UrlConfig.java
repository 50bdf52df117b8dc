/*
 * Holds the server endpoint addresses as string constants. All but one are built by appending a
 * "controller/action" suffix to ROOT_URL, grouped by the segments homepage, mehome, message,
 * publish and login. Each constant's initializer is a compile-time constant expression, so the
 * Java compiler copies the final string into every class that reads it. Changing ROOT_URL or a
 * suffix therefore only reaches callers once those callers are recompiled too. The single
 * exception is MEHOME_ICON_APP, a complete standalone image address that does not depend on
 * ROOT_URL.
 */
package http;

/**
 * The class has only static constants and no behaviour, so callers read the fields directly and
 * never need an instance. A constant's name prefix does not always match the segment in its value.
 * For example, HOMEPAGE_ZCMONEY resolves to publish/zcmoney, and MEHOME_FJ_PEOPLE and
 * MEHOME_FJ_ACTAVE resolve to homepage paths. Go by the suffix string, not the prefix, to see
 * which server route a constant hits. Several names also differ from their path in spelling, such
 * as HOMEPAGE_FX_DELSHOUCNAG for fxDelshoucang, so search by value when locating a route.
 */
public class UrlConfig {

    /**
     * ROOT_URL must stay declared above every constant built from it, because Java rejects a
     * static initializer that reads a later-declared static field by its simple name. The base
     * already ends inside the query string, with the route held in the "r" parameter after
     * "default/". Appending "homepage/lvtu", for example, makes the request route
     * r=default/homepage/lvtu. Because of this, any extra request parameter added to one of these
     * addresses has to be joined with "&" rather than a second "?". The base also uses the https
     * scheme with a numeric host rather than a domain name.
     */
    public static final String ROOT_URL = "https://203.0.113.10/index.php?r=default/";

    // 定位
    public static final String HOMEPAGE_LOCATION = ROOT_URL+"mehome/location";
    // 我的流图列表
    public static final String HOMEPAGE_LVTU = ROOT_URL+"homepage/lvtu";
    // 活动列表
    public static final String HOMEPAGE_HDLIST = ROOT_URL+"homepage/hdList";
    // 活动删除
    public static final String HOMEPAGE_HD_DEL = ROOT_URL+"homepage/hdDel";
    // 活动子列表
    public static final String HOMEPAGE_HD_ZLIST = ROOT_URL+"homepage/hdZilist";
    // 流图列表
    public static final String HOMEPAGE_FXLIST = ROOT_URL+"homepage/fxList";
    // 流图删除
    public static final String HOMEPAGE_FX_DEL = ROOT_URL+"homepage/fxDel";
    // 流图删除好友
    public static final String HOMEPAGE_FXDELFRIEND = ROOT_URL+"homepage/fxDelfriend";
    // 众筹项目列表
    public static final String HOMEPAGE_ZHONGCHOU = ROOT_URL+"homepage/zhongChou";
    // 首页分类查询
    public static final String HOMEPAGE_INDEXTYPE = ROOT_URL+"homepage/indexType";
    // 众筹报名列表
    public static final String HOMEPAGE_ZCBMLIST = ROOT_URL+"homepage/zcbmList";
    // 流图评论列表
    public static final String HOMEPAGE_FXPLLIST = ROOT_URL+"homepage/fxplList";
    // 流图评论点赞
    public static final String HOMEPAGE_FXPLDIANZAN = ROOT_URL+"homepage/fxplDianzan";
    // 取消流图评论点赞
    public static final String HOMEPAGE_FXPLDIANZANDEL = ROOT_URL+"homepage/fxplDianzandel";
    // 查询方向
    public static final String HOMEPAGE_FXFIGURE = ROOT_URL+"homepage/fxFigure";
    // 查询流图信息
    public static final String HOMEPAGE_FXDETAIL = ROOT_URL+"homepage/fxDetail";
    // 查询流图用户详情
    public static final String HOMEPAGE_FXUSER_DETAIL = ROOT_URL+"homepage/fxUserdetail";
    // 流图点赞
    public static final String HOMEPAGE_FX_DIANZAN = ROOT_URL+"homepage/fxDianzan";
    // 流图信息取消点赞
    public static final String HOMEPAGE_FX_DELDIANZAN = ROOT_URL+"homepage/fxDeldianzan";
    // 流图评论
    public static final String HOMEPAGE_FX_PINGLUN = ROOT_URL+"homepage/fxPinglun";
    // 流图删除评论
    public static final String HOMEPAGE_FX_DEL_PINGLUN = ROOT_URL+"homepage/fxDelpinglun";
    // 流图转发
    public static final String HOMEPAGE_FX_ZHUANFA = ROOT_URL+"homepage/fxZhuanfa";
    // 流图收藏
    public static final String HOMEPAGE_FX_SHOUCANG = ROOT_URL+"homepage/fxShoucang";
    // 流图收藏删除
    public static final String HOMEPAGE_FX_DELSHOUCNAG = ROOT_URL+"homepage/fxDelshoucang";
    // 活动协议
    public static final String HOMEPAGE_HD_AGREEMNET = ROOT_URL+"homepage/hdAgreement";
    // 保存录音
    public static final String MESSAGE_SAVERECORD = ROOT_URL+"message/saveRecord";
    // 保存视频
    public static final String MESSAGE_SAVEVIDEO = ROOT_URL+"message/saveVideo";
    // 流图界面选择保险
    public static final String HOMPAGE_CHOOSE_BX = ROOT_URL+"homepage/choosebx";
    // 删除保险
    public static final String HOMPAGE_DEL_BX = ROOT_URL+"homepage/Delbx";
    // 众筹收藏
    public static final String HOMEPAGE_ZC_SHOUCANG = ROOT_URL+"homepage/zcShoucang";
    // 众筹取消收藏
    public static final String HOMEPAGE_ZC_SHOUCANG_DEL = ROOT_URL+"homepage/zcShoucangdel";
    // 保险协议
    public static final String HOMPAGE_BX_AGREEMENT = ROOT_URL+"homepage/bxAgreement";
    // 众筹点赞
    public static final String HOMEPAGE_ZC_DIANZAN = ROOT_URL+"homepage/zcDianzan";
    // 众筹取消点赞
    public static final String HOMEPAGE_ZC_DELDIANZAN = ROOT_URL+"homepage/zcDeldianzan";
    // 众筹评论
    public static final String HOMEPAGE_ZC_PINGLUN = ROOT_URL+"homepage/zcPinglun";
    // 众筹删除评论
    public static final String HOMEPAGE_ZC_DELPINGLUN = ROOT_URL+"homepage/zcDelpinglun";
    //众筹转发
    public static final String HOMEPAGE_ZC_ZHUANFA = ROOT_URL+"homepage/zcZhuanfa";
    //众筹评论列表
    public static final String HOMEPAGE_ZCPLLIST = ROOT_URL+"homepage/zcplList";
    //众筹评论点赞
    public static final String HOMEPAGE_ZCPL_DIANZAN = ROOT_URL+"homepage/zcplDianzan";
    //众筹评论取消点赞
    public static final String HOMEPAGE_ZCPL_DIANZAN_DEL = ROOT_URL+"homepage/zcplDianzandel";
    //静态转发
    public static final String HOMEPAGE_JS_ZHUANFA = ROOT_URL+"homepage/jsZhuanfa";
    //静态活动点赞
    public static final String HOMEPAGE_JS_DIANZAN = ROOT_URL+"homepage/jsDianzan";
    //静态活动取消点赞
    public static final String HOMEPAGE_JS_DELDIANZAN = ROOT_URL+"homepage/jsDeldianzan";
    //静态收藏
    public static final String HOMEPAGE_JS_SHOUCANG = ROOT_URL+"homepage/jsShoucang";
    //静态取消收藏
    public static final String HOMEPAGE_JS_SHOUCANG_DEL = ROOT_URL+"homepage/jsShoucangdel";
    //即时
    public static final String HOMEPAGE_JISHI = ROOT_URL+"homepage/jishi";
    //免责声明
    public static final String HOMEPAGE_MZXM = ROOT_URL+"homepage/mzsm";
    //搜索结果
    public static final String HOMEPAGE_QJ_SEARCH = ROOT_URL+"homepage/qjSearch";
    //热词列表
    public static final String HOMPAGE_HOTKEYLIST = ROOT_URL+"homepage/hotkeylist";
    //再次活动
    public static final String HOMEPAGE_RZLT_DIANZAN = ROOT_URL+"homepage/rzltDianzan";
    //再次活动取消点赞
    public static final String HOMEPAGE_RZLT_DELDIANZAN = ROOT_URL+"homepage/rzltDeldianzan";
    //再次流图收藏
    public static final String HOMEPAGE_RZLT_SHOUCANG = ROOT_URL+"homepage/rzltShoucang";
    //再次流图收藏删除
    public static final String HOMEPAGE_RZLT_SHOUCANG_DEL = ROOT_URL+"homepage/rzltShoucangdel";
    //再次流图转发
    public static final String HOMEPAGE_RZLT_ZHUANFA = ROOT_URL+"homepage/rzltZhuanfa";
    //首页音乐
    public static final String HOMEPAGE_MUSICLIST = ROOT_URL+"homepage/musicList";
    //意见反馈
    public static final String MEHOME_USER_IDEA = ROOT_URL+"mehome/userIdea";
    //附近的人
    public static final String MEHOME_FJ_PEOPLE = ROOT_URL+"homepage/fjPeople";
    //附近活动
    public static final String MEHOME_FJ_ACTAVE = ROOT_URL+"homepage/fjActave";

     /*-----------------我的页面----------------------*/
    //个人信息
    public static final String MEHOME_INFO = ROOT_URL+"mehome/info";
    //个人信息修改
    public static final String MEHOME_UPDINFO = ROOT_URL+"mehome/updInfo";
    //修改图片
    public static final String MEHOME_UPDPIC = ROOT_URL+"mehome/updatePic";
    //修改LOGO
    public static final String MEHOME_UPDLOGO = ROOT_URL+"mehome/updateLogo";
    //好友设置接口
    public static final String MEHOME_SET_FRIEND= ROOT_URL+"mehome/setFriend";
    //选择朋友接口
    public static final String MEHOME_SEL_FRIENDS = ROOT_URL+"mehome/selFriends";
    //添加标签
    public static final String MEHOME_ADD_TAG = ROOT_URL+"mehome/addTag";
    //删除标签
    public static final String MEHOME_DEL_TAG = ROOT_URL+"mehome/delTag";
    //订单管理
    public static final String MEHOME_MY_ORDER = ROOT_URL+"mehome/myorder";
    //删除好友信息
    public static final String MEHOME_DEL_FRIEND_INFO = ROOT_URL+"mehome/delFriendsinfo";
    //订单确认删除
    public static final String MEHOME_DINGDAN_DEL = ROOT_URL+"mehome/dingdanDel";
    //搜索脯朋友
    public static final String MEHOME_SEARCH_FRIEND = ROOT_URL+"mehome/searchFriend";
    //添加脯朋友
    public static final String MEHOME_NEW_FRIENDS = ROOT_URL+"mehome/newFriends";
    //脯朋友列表
    public static final String MEHOME_FRIEND_LIST = ROOT_URL+"mehome/friendList";
    //好友同意
    public static final String MEHOME_CONSENT_FRIEND = ROOT_URL+"mehome/consentFriend";
    //应用推荐
    public static final String MEHOME_RECOMMEND = ROOT_URL+"mehome/recommend";
    //关于我们
    public static final String MEHOME_ABOUTME = ROOT_URL+"mehome/aboutMe";
    //下载页面
    public static final String MEHOME_DOWN_LOADPAGE = ROOT_URL+"mehome/downloadpage";
    //MyDis
    public static final String MEHOME_MYDIS = ROOT_URL+"mehome/myDis";
    //添加支付宝绑定
    public static final String MEHOME_ADDPAY_BINDING = ROOT_URL+"mehome/addpaybinding";
    //添加银行绑定
    public static final String MEHOME_ADDBANK_BINDING = ROOT_URL+"mehome/addbankbinding";
    //银行卡列表
    public static final String MEHOME_BINDING_CARD_LIST = ROOT_URL+"mehome/bindingcardlist";
    //支付宝列表
    public static final String MEHOME_BINDING_PAY_LIST = ROOT_URL+"mehome/bindingpaylist";
    //MyDis点赞
    public static final String MEHOME_MYDIS_DIANZAN = ROOT_URL+"mehome/myDisdianzan";
    //MyDis评论
    public static final String MEHOME_MYDIS_PINGLUN = ROOT_URL+"mehome/myDispinglun";
    //我的收藏
    public static final String MEHOME_MY_DISSHOUCANG = ROOT_URL+"mehome/myDisshoucang";
    //我的积分
    public static final String MEHOME_MY_INTE = ROOT_URL+"mehome/myInte";
    //我的活动
    public static final String MEHOME_MY_ACTIVE = ROOT_URL+"mehome/myActive";
    //我收藏的活动
    public static final String MEHOME_MY_COLACTIVE = ROOT_URL+"mehome/myColactive";
    //我的提现
    public static final String MEHOME_MY_CASH = ROOT_URL+"mehome/myCash";
    //提现列表
    public static final String MEHOME_MY_CASE_LIST = ROOT_URL+"mehome/myCashlist";
    //删除支付宝
    public static final String MEHOME_DELPAY_BINDING = ROOT_URL+"mehome/delpaybinding";
    //删除银行
    public static final String MEHOME_DELBANK_BINDING = ROOT_URL+"mehome/delbankbinding";
    //APP头像地址
    public static final String MEHOME_ICON_APP = "http://images.example/upload/photos/512X512.jpg";
    //我的留圖删除评论
    public static final String MEHOME_MYFX_DELPINGLUN = ROOT_URL+"mehome/myfxDelpinglun";

    /*------------------信息栏---------------*/
    //信息栏系统列表
    public static final String MESSAGE_XITONG_LIST = ROOT_URL+"message/xitongList";
    //信息栏推荐列表
    public static final String MESSAGE_TUIJIAN_LIST = ROOT_URL+"message/tuijianList";
    //信息栏推荐详情
    public static final String MESSAGE_TJ_DETAIL = ROOT_URL+"message/tjDetail";
    //信息栏删除
    public static final String MESSAGE_DELXT = ROOT_URL+"message/delXt";

    /*--------------发布页面--------------------*/
    //上传图片
    public static final String PUBLIC_UPLOADPIC = ROOT_URL+"publish/uploadPic";
    //流图发布参加页面
    public static final String PUBLIC_JOIN = ROOT_URL+"publish/join";
    //静态页面发布
    public static final String PUBLIC_JSINS = ROOT_URL+"publish/jsIns";
    //发现发布
    public static final String PUBLIC_FXINS = ROOT_URL+"publish/fxIns";
    //保险发布
    public static final String PUBLIC_BAOXIAN = ROOT_URL+"publish/baoxian";
    //众筹发布信息
    public static final String PUBLIC_ZCINS = ROOT_URL+"publish/zcIns";
    //众筹目标金额数
    public static final String HOMEPAGE_ZCMONEY = ROOT_URL+"publish/zcmoney";
    //个人提现
    public static final String PUBLISH_ADDTK = ROOT_URL+"publish/addtk";
    //发送验证码
    public static final String LOGIN_SENDCODE = ROOT_URL+"login/sendCode";
    //用户登录
    public static final String LOGIN_DOLOGIN = ROOT_URL+"login/doLogin";
    //修改手机
    public static final String LOGIN_UPDPHONE = ROOT_URL+"login/updphone";
    //联系方式
    public static final String LOGIN_LXPHONE = ROOT_URL+"login/lxPhone";
    //提现客户端接口
    public static final String PUBLISH_ADDTKS = ROOT_URL+"publish/addtks";
    //用户协议协议
    public static final String LOGIN_USERAGREEMENT = ROOT_URL+"login/userAgreement";
}
