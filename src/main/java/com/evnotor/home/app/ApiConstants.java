/*
 * Gathers the request constants of the HTTP API: parameter keys, version strings, base URLs and
 * endpoint names grouped under the base each belongs to. The five base values come from UrlConfig
 * once, when this class is first initialized, and every group base such as customerApiUrl or
 * billApiUrl is concatenated from mlBaseUrl or h5BaseUrl at that same moment. These are plain
 * static Strings computed at load time, so setting the evnotor.host property or reassigning
 * mlBaseUrl afterwards leaves the derived values unchanged.
 */
package com.evnotor.home.app;

public class ApiConstants {

    /**
     * A public static final String set from a literal is a compile-time constant, so its value is
     * copied into each class that reads it, and a change here needs those classes rebuilt.
     */
    public static final String defaultKey = "1234567890";

    /**
     * 60000 milliseconds is 60 seconds; like the other final constants it is inlined into the
     * classes that read it.
     */
    public static final int timeoutMillis = 60000;

    /**
     * Because this is the constant true, any branch guarded only by this flag is always taken.
     */
    public static final boolean debugEnabled = true;

    public static final String version10 = "1.0";
    public static final String version11 = "1.1";

    public static final String versionPrefix = "v";
    public static final String paramMethod = "method";

    public static final String paramDevId = "devId";
    public static final String paramJpushId = "jpushId"; // 极光推送注册号
    public static final String appTag = "MY+_Android";  // 渠道

    public static final String paramParams = "params";
    public static final String paramSessionId = "sessionId";
    public static final String paramReqId = "reqId";

    /**
     * The first call to a UrlConfig getter runs UrlConfig's static initializer, so its prod fields
     * are already set when host() reads them. The compiler rejects any group URL below that names
     * mlBaseUrl before this declaration.
     */
    public static String mlBaseUrl = UrlConfig.getMlApiUrl();
    public static String gmlBaseUrl = UrlConfig.getGmlBaseUrl();
    public static String h5BaseUrl = UrlConfig.getH5MlUrl();
    public static String roomDetailUrl = UrlConfig.getRoomDetailUrl();
    public static String payStatusUrl = UrlConfig.getPayStatusUrl();

    //身份认证
    public static String customerApiUrl = mlBaseUrl + "/api/customer";
    /**
     * Endpoint names have no leading slash, unlike sysPath, feedbackPath, uploadPath and
     * versionDetailUrl, which start with '/'; keep the same form when adding a name to a group.
     */
    public static String loginByPasswordPath = "loginByPassword";
    public static String registerPath = "register";
    public static String loginByVcodePath = "loginByVcode";//验证码登录
    public static String checkIdCardPath = "checkIdCard";//校验身份证号码
    public static String sendCheckcodePath = "sendCheckcode";//发送验证码
    public static String modifyMobilePath = "modifyMobile";
    public static String modifyPasswordPath = "modifyPassword";//修改登录密码接口
    public static String forgetPasswordPath = "forgetPassword";//忘记密码
    public static String authenticationStatusPath = "authenticationStatus";//认证状态查询接口
    public static String authenticationPath = "authentication";//个人实名认证
    public static String modifyCustomerPath = "modifyCustomer";//修改租客信息接口
    public static String createLoginPasswordPath = "createLoginPassword";//创建登录密码接口


    //房间
    public static String roomApiUrl = mlBaseUrl+ "/api/room";
    /**
     * Although it is listed in the room group, this is a path fragment starting with '/', not a
     * name under roomApiUrl.
     */
    public static String sysPath = "/api/sys";
    public static String roomListPath = "roomList";//查询房间列表
    public static String roomGuestListPath = "roomGuestList";
    public static String addGuestPath = "addGuest";
    public static String removeGuestPath = "removeGuest";//删除入住人信息接口
    public static String agreeCheckInPath = "agreeCheckIn";
    public static String currentFacilityListPath = "currentFacilityList";
    public static String applyChangeRoomPath = "applyChangeRoom";
    public static String applyCheckOutRoomPath = "applyCheckOutRoom";//提交退房
    public static String addFacilityPath = "addFacility";//创建申报接口
    public static String myHomePath = "myHome";//房间概况接口
    public static String previewAddFacilityPath = "previewAddFacility";//创建报修果画面预览接口
    public static String queryLivingRoomListPath = "queryLivingRoomList";//查询正在居住中的房间列表
    public static String roomRepayPlanListPath = "roomRepayPlanList";//获取租金规划列表接口
    public static String myRoomListPath = "myRoomList";
    public static String waitGuestPath = "waitGuest";
    /**
     * Holds the same string as addGuestPath, so both fields name one endpoint.
     */
    public static String addGuestPath2 = "addGuest";
    public static String guestValidatePath = "guestValidate";//住户信息校验

    //房产详情
    public static String estateApiUrl = mlBaseUrl +"/api/estate";
    public static String facilityListPath = "facilityList";//物品列表查询接口
    public static String getUsableRoomsPath = "getUsableRooms";//查询可用房间列表

    //账单
    public static String billApiUrl = mlBaseUrl + "/api/bill"; // 账单逻辑处理地址
    public static String billListPath = "billList"; // 待缴账单
    public static String historyListPath = "historyList";// 历史账单
    public static String billsPath = "bills";// 账单详情
    public static String billRequestTag = "billDetail";

    //订单管理
    public static String orderApiUrl = mlBaseUrl + "/api/order";
    public static String cancelOrderPath = "cancelOrder";
    public static String createOrderPath = "createOrder";
    public static String orderDetailPath = "orderDetail";
    public static String queryOrderListPath = "queryOrderList";

    //合同查看
    public static String contractApiUrl = mlBaseUrl + "/api/contract";
    public static String unsignedContractListPath = "unsignedContractList";// 未签待生效合同
    public static String currentContractListPath = "currentContractList";// 当前合同(已生效)
    public static String invalidContractListPath = "invalidContractList";// 历史合同(失效)
    /**
     * Ends with '?', so query parameters are appended directly; both contract page URLs build on
     * h5BaseUrl rather than mlBaseUrl.
     */
    public static String contractViewerUrl = h5BaseUrl + "/pdf_view/examples/mobile-viewer/viewer.html?";
    public static String contractSignUrl = h5BaseUrl + "/contractSign/index.html";

    //房间管理打开蓝牙门锁
    public static String openEstateRoomDoorPath = "openEstateRoomDoor";
    public static String openHouseRoomDoorPath = "openHouseRoomDoor";

    //支付宝
    public static String paymentApiUrl =  mlBaseUrl + "/api/payment";//客户端调用-支付宝下单接口
    public static String alipaySignPath = "alipaySign";

    //微信
    public static String paymentApiUrl2 = mlBaseUrl + "/api/payment";;
    /**
     * paymentApiUrl2 holds the same string as paymentApiUrl, so both signing names share one base.
     */
    public static String wechatSignPath = "wechatSign";

    //我的
    public static String customerApiUrl2 = mlBaseUrl + "/api/customer";
    /**
     * customerApiUrl2 equals customerApiUrl, so this name sits under the same customer base.
     */
    public static String bindBankCardPath = "bindBankCard";//绑定银行卡

    //消息中心
    public static String messageApiUrl = mlBaseUrl + "/api/message";
    public static String messageCenterPath = "messageCenter";//1、消息中心查询
    public static String readMessagePath = "readMessage";//2、消息开封接口
    public static String messagesQueryByPagePath = "messagesQueryByPage";//消息分页查询接口
    public static String messagesBizPath = "messagesBiz";//查询业务消息

    //升级
    public static String versionJsonUrl = "http://www.app.example/app/version/android_zf_app.json";//升级地址

    public static String startScreenPicPath = "startScreenPic";
    public static String settingPath = "setting";

    //搜索
    public static String haveHouseCityPath = "haveHouseCity";//有房源的城市列表
    public static String searchByPagePath = "searchByPage";//分页查询

    //意见反馈
    public static String feedbackPath = "/api/feedback";
    public static String createFeedBackPath = "createFeedBack";

    /**
     * Unlike its neighbours, this is a complete URL: mlBaseUrl plus uploadPath's value plus
     * '/avatar'.
     */
    public static String avatarUploadUrl = mlBaseUrl + "/api/sys/upload/avatar";//图片上传
    public static String tenantBookingPath = "tenantBooking";

    //在线预定信息配置接口
    public static String  intelligentRoomTypeListPath = "intelligentRoomTypeList";
    public static String intelligentTenantTimePath = "intelligentTenantTime";
    public static String myBookingsPath = "myBookings";
    public static String enableStatusPath = "enableStatus";
    public static String queryCouponListPath = "queryCouponList";//优惠券
    public static String addRatePath = "addRate";//评论

    /**
     * A relative path with no base prepended, whereas avatarUploadUrl above already includes
     * mlBaseUrl.
     */
    public static String uploadPath = "/api/sys/upload";

    //版本详情
    public static String versionDetailUrl = "/api/version";
    //订单场景
    public static String sceneUrl = orderApiUrl;
    /**
     * sceneUrl copies orderApiUrl's value at class init, so this method name is paired with the
     * order base.
     */
    public static String sceneMethod = "orderScene";
    public static String checkSessionMethod = "checkSession";//校验登录状态



}
