/*
 * Defines, as public static final String constants, the endpoint addresses used for the app's
 * network requests: one absolute page address and a large set of relative paths in
 * Controller/Action form. Most relative paths end in a question mark, so key=value query pairs can
 * be appended right after them with no extra separator. A few end in a slash or in a bare action
 * name and must be joined differently. The class has no methods and no mutable state. String
 * literals assigned to static final fields are compile-time constants that Java copies into every
 * class that reads them, so an edited value takes effect only after those callers are recompiled.
 */
package com.dalribex.bjyx.global;

/**
 * desc: 网络地址
 */

public class HttpUrl {

    /**
     * 服务协议地址
     */
    public static final String RegistServiceUrl = "http://m.carshare.example/uc/page/policy";

    /**
     * Unlike the Controller/Action? paths further down, this path and the three after it are
     * lowercase, slash-separated and have no trailing question mark, so a caller appending a query
     * string here must add its own '?' first.
     */
    public static final String JavaCarSearchGroupList = "car/map/search/groupList";    // 地图集合搜索

    /**
     * Has no map/ segment, unlike the map-search paths beside it, and like them it carries no
     * trailing question mark.
     */
    public static final String JavaCarSearch = "car/search"; //车辆搜索

    /**
     * Adds a /group segment to car/map/search, and car/map/search/groupList adds to it again. A
     * startsWith test against the shorter path also matches the longer ones, so compare whole
     * strings when telling these apart.
     */
    public static final String JavaCarSearchMapGroup = "car/map/search/group";  //点击选中的地区

    /**
     * Base of the map-search family: car/map/search/group and car/map/search/groupList both begin
     * with this exact text.
     */
    public static final String JavaCarSearchMap = "car/map/search"; //获取地图 搜索数据


    /**
     * User 登录1
     */
    public static final String Userlogin = "User/login?";
    /**
     * logout 登出2
     */
    public static final String Userlogout = "User/logout?";
    /**
     * 绑定设备3
     */
    public static final String UserbindDevice = "User/bindDevice?";

    //Java 保险的列表
    public static final String InsureAppSearch = "insure/app/search/";

    //Java 保险更详细的信息
    public static final String InsureAppParameterSearch = "insure/app/parameter/search/";

    //Java 保险提交订单
    public static final String InsureAppAdd = "insure/app/add";

    //Java 企业列表的接口
    public static final String JavaCorporationSearch = "corporation/search";
    //Java 获取门店列表的接口
    public static final String StoreCarList = "car/getSroreList";


    /**
     * 检查手机号是否已经存在  4
     */
    public static final String Usercheckmobile = "User/checkmobile?";
    /**
     * addmobile 添加手机5
     */
    public static final String Useraddmobile = "User/addmobile?";
    /**
     * 验证手机6
     */
    public static final String Userverifymobile = "User/verifymobile?";
    /**
     * 完善会员信息7
     */
    public static final String UserPerfectMember = "User/PerfectMember?";
    /**
     * 发送非本人手机验证码
     */
    public static final String SendOtherMobileCode = "User/SendOtherMobileCode?";

    /**
     * 验证非本人手机验证码
     */
    public static final String VerifyMobileCode = "User/VerifyOtherMobileCode?";

    /**
     * 重设密码
     */
    public static final String UserResetPw = "User/ResetPw?";

    /**
     * 语音验证码
     */

    public static final String UserSendVerifyVoice = "User/SendVerifyVoice?";

    /**
     * Shares the User/ controller and the trailing question mark with the login and mobile paths
     * above; only the action name differs.
     */
    public static final String UserTestDriverRecommend = "User/TestDriverRecommend?";

    //微信登录
    public static final String UserGetWeixin = "user/getWeixin?";

    //微信绑定
    public static final String UserSetWeixin = "user/setWeixin?";


    //教车 首页进入
    public static final String MyDriveTest = "DriveTest/MyDriveTest?";

    //教车 考场搜索地址
    public static final String GetSearchList = "DriveTest/GetSearchList?";


    //教车 搜索了之后的列表
    public static final String GetDriveTestCarList = "DriveTest/GetDriveTestCarList?";


    //教车 搜索了之后的车辆详情
    public static final String GetDriveTestCarDetail = "DriveTest/GetDriveTestCarDetail?";


    /**
     * 修改订单
     */
    public static final String DriveTestChangeOrder = "DriveTest/ChangeOrder?";

    /**
     * 取消请求驾考
     */
    public static final String RenterCancelRequest = "DriveTest/RenterCancelRequest?";

    //车辆地址
    public static final String PublishCarAddress = "PublishCar/Address?";

    //教车所有的设置

    //提交处理驾考申请
    public static final String DriveTestCarOwnerAgree = "DriveTest/CarOwnerAgree?";

    //设置驾考追踪接口
    public static final String DriveTestSetDriveTestTrack = "DriveTest/SetDriveTestTrack?";

    //获取驾考详情接口
    public static final String DriveTestCarOwnerDriveTestDetail = "DriveTest/CarOwnerDriveTestDetail?";

    //获取车主车辆驾考申请列表查询接口
    public static final String DriveTestOwnerDriveTestProcess = "DriveTest/OwnerDriveTestProcess";


    /**
     * 删除图片
     */
    public static final String DisputePictureDel = "OwnerOrder/DelCarPicture?";

    /**
     * 上传拍照图片
     */
    public static final String DisputePictureUpload = "RenterOrder/TakeCarPicture?";


    /**
     * 结算账单获取信息
     */
    public static final String DriveTestApplySettlement = "DriveTest/ApplySettlement?";

    /**
     * Sits on MemberVerify/, as do VerifyList, UploadVerifyCarPic, GuideGoUp and the later
     * memberVerify constants, so renaming that controller means editing every one of these
     * strings.
     */
    public static final String AlreadyVerify = "MemberVerify/AlreadyVerify?";


    //获取租客请求
    public static final String GetRenterRequest = "DriveTest/GetRenterRequest?";

    /**
     * Holds exactly the same text as DisputePictureUpload above, so both names reach one endpoint.
     * Editing one constant leaves the other on the old path, so change them together.
     */
    public static final String RenterOrderTakeCarPicture = "RenterOrder/TakeCarPicture?";

    //进行详情的数据查询

    public static final String Detail = "DriveTest/Detail?";

    /**
     * Trade获取车主Id和车名
     */
    public static final String Trade3GetRentCarInfo = "Trade3/GetRentCarInfo?";

    /**
     * Same action as Trade3GetRentCarInfo and the Trade5 variant on the next line, differing only
     * in the numbered Trade controller. Picking the wrong constant sends the same action to a
     * different controller.
     */
    public static final String Trade4GetRentCarInfo = "Trade4/GetRentCarInfo?";

    /**
     * The Trade5 constants that follow (CheckAvaiLable, NologinCheckAvaiLable, CheckCarRentTime,
     * Protection, Submit, SubmitAddress) sit on this same Trade5 controller.
     */
    public static final String Trade5GetRentCarInfo = "Trade5/GetRentCarInfo?";

    //获取指定时间段时长，车辆是否可租
    public static final String Trade5CheckAvaiLable = "Trade5/CheckAvaiLable?";

    //未登录时获取指定时间段车辆是否可租
    public static final String Trade5NologinCheckAvaiLable = "Trade5/NologinCheckAvaiLable?";

    //检查车辆可租时间
    public static final String Trade5CheckCarRentTime = "Trade5/CheckCarRentTime?";

    /**
     * This is the only constant on the CarAutoServer controller. Pay2GetCarAuto further down is a
     * Pay2 path, not an action on this controller.
     */
    public static final String CarAutoServerGetAutoServerFee = "CarAutoServer/GetAutoServerFee?";


    /**
     * 认证列表
     */
    public static final String VerifyList = "MemberVerify/VerifyList?";

    /**
     * A picture upload under MemberVerify. UploadVerifyCarLicense further down is a separate
     * upload action on Trade3, so the two are not interchangeable.
     */
    public static final String UploadVerifyCarPic = "MemberVerify/UploadVerifyCarPic?";

    /**
     * 驾考选择车型
     */
    public static final String GetSelectModel = "DriveTest/GetSelectModel?";


    /**
     * 金币首页
     */
    public static final String MemberCoinIndex = "MemberCoin/index?";
    /**
     * 金币充值
     */
    public static final String MemberCoinRecharge = "MemberCoin/recharge?";
    /**
     * 金币支付
     */
    public static final String Pay2getPayByCoin = "Pay2/getPayByCoin?";


    /**
     * 租客认证
     */
    public static final String MemberRenterCertify = "Member/RenterCertify?";
    /**
     * 假客/租客订单列表10
     */
    public static final String MemberOrderIndex = "MemberOrder/Index?";

    /**
     * 假客/租客订单处理页11
     */
    public static final String MemberOrderProcess = "MemberOrder/Process?";
    /**
     * 假客/租客订单处理页（已修改,已结算)12
     */
    public static final String memberOrderProcess1505 = "memberOrder/Process1505?";

    /**
     * Written with a lowercase memberOrder segment, like memberOrderProcess1505 just above, while
     * most order paths use MemberOrder. A search for the controller name has to cover both
     * spellings.
     */
    public static final String memberOrderProcessDriving = "memberOrder/ProcessDriving?";

    /**
     * 假客/租客订单详情13
     */
    public static final String MemberOrderDetail1505 = "MemberOrder/Detail1505?";
    /**
     * 假客/租客订单详情14
     */
    public static final String MemberOrderDetail = "MemberOrder/Detail?";
    /**
     * 订单详情（双订单）15
     */
    public static final String MemberOrderDetailDouble = "MemberOrder/DetailDouble?";
    /**
     * 假客租客申请结算16
     */
    public static final String MemberOrderJiakeSettlement = "MemberOrder/JiakeSettlement?";


    /**
     * Double variant of the JiakeSettlement path above. MemberOrderDetailDouble and
     * MemberOrderChedongApplySettlementDouble use the same trailing Double on the MemberOrder
     * controller.
     */
    public static final String MemberOrderJiakeSettlementDouble = "MemberOrder/JiakeSettlementDouble?";

    /**
     * Sits on RenterOrderHour rather than MemberOrder, unlike the settlement paths around it. The
     * other RenterOrderHour actions (RenterDetail, RenterCompleteSettlement, JiakeSettlement,
     * RenterAgreeSettlement, RenterRefuseSettlement) appear further down.
     */
    public static final String RenterOrderHourJiakeChangeOrder = "RenterOrderHour/JiakeChangeOrder?";

    /**
     * 假客同意结算（请求打款）17
     */
    public static final String MemberOrderJiakeAgreeSettlement = "MemberOrder/JiakeAgreeSettlement?";
    /**
     * 假客拒绝结算方案18
     */
    public static final String JiakeRefuseSettlement = "MemberOrder/JiakeRefuseSettlement?";
    /**
     * 假客结算添加优惠码19
     */
    public static final String JiakeSettlementAddCounpon = "MemberOrder/JiakeSettlementAddCounpon?";
    /**
     * 假客结算更换优惠码20
     */
    public static final String JiakeSettlementChangeCounpon = "MemberOrder/JiakeSettlementChangeCounpon?";
    /**
     * 假客结算移除优惠码21
     */
    public static final String JiakeSettlementRemoveCounpon = "MemberOrder/JiakeSettlementRemoveCounpon?";
    /**
     * 车主订单列表22
     */
    public static final String MemberOrderChedongOrderList = "MemberOrder/ChedongOrderList?";
    /**
     * 车主订单处理23
     */
    public static final String MemberOrderChedongProcess = "MemberOrder/ChedongProcess?";

    /**
     * 车主订单处理（已编辑）24
     */
    public static final String MemberOrderChedongProcess1505 = "MemberOrder/ChedongProcess1505?";
    /**
     * 车主订单详情25
     */
    public static final String MemberOrderChedongDetail1505 = "MemberOrder/ChedongDetail1505?";
    /**
     * 车主订单详情26
     */
    public static final String MemberOrderChedongDetail = "MemberOrder/ChedongDetail?";
    /**
     * 车主申请结算（双订单）27
     */
    public static final String MemberOrderChedongApplySettlementDouble = "MemberOrder/ChedongApplySettlementDouble?";
    /**
     * 结算申请-车主申请结算28
     */
    public static final String MemberOrderChedongSettlement = "MemberOrder/ChedongSettlement?";
    /**
     * 车主提交审核29
     */
    public static final String MemberOrderChedongApplySettlement = "MemberOrder/ChedongApplySettlement?";

    /**
     * 失效原因29
     */
    public static final String MemberChedongCancelHandle = "Member/ChedongCancelHandle?";

    /**
     * 长租订单列表30
     */
    public static final String RenterLongRentList = "MemberOrder/RenterLongRentList?";
    /**
     * 长租订单详情31
     */
    public static final String RenterLongRentDetail = "MemberOrder/RenterLongRentDetail?";
    /**
     * RenterOrder/Detail? differs from the MemberOrder detail paths above only by controller.
     * RenterOrderCarPool/Detail? later uses the same action name on yet another controller.
     */
    public static final String RenterOrderDetail = "RenterOrder/Detail?";

    /**
     * 不登录收藏车辆数量（未使用）
     */
    public static final String collectionNumForNoLogin = "Member/RenterNoLoginIndex?";
    /**
     * 假客尚未接单车辆，实时操作（未使用）32
     */
    public static final String dingdanForJiake = "MemberOrder/ReterOrderListNone?";
    /**
     * 车主尚未开单车辆，实时操作（未使用）33
     */
    public static final String myTradeForChedong = "MemberOrder/CarOwnerOrderListNone?";

    /**
     * GuideGoUp is its own action on MemberVerify. memberVerifyVerifyGoUpGuide and
     * memberVerifyGoUpGuideProcess further down are different actions on the same controller.
     */
    public static final String GuideGoUp = "MemberVerify/GuideGoUp?";
    /**
     * Member失效原因提交15
     */
    public static final String MemberJiakeCancelhandle = "Member/JiakeCancelhandle?";
    //  Trade3计算距离
    public static final String Trade3CalcDistance = "Trade3/CalcDistance?";

    /**
     * 订单分享36
     */
    public static final String MemberOrderShare = "MemberOrder/Share?";
    /**
     * 撤销取消订单申请38
     */
    public static final String MemberJiakeUndoApplyCancelTrade = "Member/JiakeUndoApplyCancelTrade?";
    /**
     * 发送保险信息41
     */
    public static final String MemberOrderSendInsuranceMsg = "MemberOrder/sendInsuranceMsg?";
    /**
     * 租客申请延时订单界面42
     */
    public static final String MemberOrderApplyDelay = "MemberOrder/ApplyDelay?";
    /**
     * 延时处理费用43
     */
    public static final String MemberOrderApplyDelayFee = "MemberOrder/ApplyDelayFee?";
    /**
     * 租客提交延时订单44
     */
    public static final String OperationDelay = "MemberOrder/OperationDelay?";
    /**
     * 不登录收藏列表45
     */
    public static final String NoLoginMyFavorites = "Member/RenterNoLoginIndex?";

    //车主申请参展70
    public static final String ApplyInstallBox2 = "Box/ApplyInstallBox2?";
    //车主申请参展71
    public static final String BoxApplyInstallBox = "Box/ApplyInstallBox?";

    /**
     * The System group mixes capitalised actions such as StateChange with lowercase ones such as
     * index, about and feedback. The case of each action is part of the path text.
     */
    public static final String StateChange = "System/StateChange?";

    /**
     * Pay2/GetRentApply? is on the payment controller, while RentApply and RentSubmitApply below
     * are on MemberCar. The shared Rent wording does not mean a shared endpoint.
     */
    public static final String GetRentApply = "Pay2/GetRentApply?";

    /**
     * Other paths reuse the OwnerOrderHour controller: GetSettlement, ApplySettlement,
     * ConfirmReturnCar, index, ProcessDetail, OwnerReply and GetRentCarList. Of these, index is
     * lowercase.
     */
    public static final String OwnerOrderHourDetail = "OwnerOrderHour/Detail?";

    public static final String ControlCarIndex = "ControlCar/Index?";

    //订单基础信息
    public static final String Trade1ShowOrderBaseInfo = "Trade1/ShowOrderBaseInfo?";

    /**
     * GetSettlement here and ApplySettlement further down are two different actions on
     * OwnerOrderHour, so the Get and Apply constants must not be swapped.
     */
    public static final String OwnerOrderHourGetSettlement = "OwnerOrderHour/GetSettlement?";

    /**
     * Paired with the callback path on the next line. Both sit on the Share controller, as does
     * the red-packet pair near the end.
     */
    public static final String ShareGetCouponInfo = "Share/GetCouponInfo?";
    /**
     * Callback half of the coupon pair above. It has the same trailing question mark, so its
     * parameters are appended the same way.
     */
    public static final String ShareCouponInfoCallback = "Share/CouponInfoCallback?";

    //弹出提示框的数据
    public static final String GetPopupPrompt = "PublicPart/GetPopupPrompt?";

    /**
     * 机柜信息
     */
    public static final String GetBoxInfo = "MemberCar/GetBoxInfo?";

    //获取机柜的安装地址
    public static final String BoxGetInstallationUrl = "Box/GetInstallationUrl?";

    /**
     * History action on MemberUser. MemberUserDriverReview just below is a different action, and
     * MemberUserGetReviewAboutMe later is a third review path on the same controller.
     */
    public static final String MemberUserDriverReviewHistory = "MemberUser/DriverReviewHistory?";

    //点评
    public static final String MemberUserDriverReview = "MemberUser/DriverReview?";

    //个人资料的信息
    public static final String MemberUserMyInfo = "MemberUser/MyInfo?";

    //个人资料的修改
    public static final String MemberUserPerfectMemberInfo = "MemberUser/PerfectMemberInfo?";

    //个人资料里面的修改头像的
    public static final String ImgGetMemberAvatar = "Img/GetMemberAvatar?";

    /**
     * Holds a real path, whereas VerifyDescription2 further down holds null, so the two constants
     * are not interchangeable.
     */
    public static final String VerifyDescription = "MemberVerify/VerifyDescription?";

    // 驾驶证认证
    public static final String memberVerifyDrivingLicense32 = "MemberVerify/VerifyDrivingLicense32?";
    /**
     * These MemberVerify paths repeat Verify after the controller, as in
     * MemberVerify/VerifyGoUpGuide?, so the constant names carry the word twice.
     */
    public static final String memberVerifyVerifyGoUpGuide = "MemberVerify/VerifyGoUpGuide?";
    /**
     * Differs from the line above only by the Process suffix on the action, and the two reach
     * separate actions.
     */
    public static final String memberVerifyGoUpGuideProcess = "MemberVerify/VerifyGoUpGuideProcess?";
    public static final String memberVerifyMemberUpgrade = "MemberVerify/MemberUpgrade?";
    public static final String memberVerifyVerifyDescs = "MemberVerify/VerifyDescs?";
    /**
     * Like memberVerifyDrivingLicense32, carries a 32 suffix in its action.
     * MemberVerifyVerifyIdentityCard further down is the same action without the suffix, on the
     * same controller.
     */
    public static final String memberVerifyIdentityCard32 = "MemberVerify/VerifyIdentityCard32?";
    // 车辆授权
    public static final String memberVerifyCarList = "MemberVerify/MemberCarList?";

    /**
     * Its path matches its name. memberVerifyCarList just above does not: its path is
     * MemberVerify/MemberCarList?, not CarList.
     */
    public static final String memberVerifyHouseList = "MemberVerify/HouseList?";

    /**
     * 我的
     */
    public static final String MemberIndex = "Member/Index?";

    /**
     * Avatar path on Member. ImgGetMemberAvatar above reaches the Img controller instead, so the
     * two avatar constants address different endpoints.
     */
    public static final String MemberAccountAvatar = "Member/AccountAvatar?";

    public static final String OwnerOrderHourApplySettlement = "OwnerOrderHour/ApplySettlement?";
    /**
     * ConfirmReturnCar appears on two controllers: here on OwnerOrderHour, and on MemberOrder in
     * the ConfirmReturnCar constant further down.
     */
    public static final String OwnerOrderHourConfirmReturnCar = "OwnerOrderHour/ConfirmReturnCar?";
    public static final String OwnerOrderHourIndex = "OwnerOrderHour/index?";
    public static final String OwnerOrderHourProcessDetail = "OwnerOrderHour/ProcessDetail?";
    public static final String OwnerOrderHourOwnerReply = "OwnerOrderHour/OwnerReply?";
    /**
     * ApplySettlement also exists on OwnerOrderHour a few lines up and on DriveTest near the top,
     * so only the controller segment picks the endpoint.
     */
    public static final String OwnerOrderCarPoolApplySettlement = "OwnerOrderCarPool/ApplySettlement?";
    public static final String OwnerOrderCarPoolDetail = "OwnerOrderCarPool/Detail?";
    /**
     * Comes one line after the OwnerOrderCarPool Detail path. Only the Owner/Renter part of the
     * controller name separates the two.
     */
    public static final String RenterOrderCarPoolDetail = "RenterOrderCarPool/Detail?";
    public static final String RenterOrderCarPoolUpdateTradeOrder = "RenterOrderCarPool/UpdateTradeOrder?";
    /**
     * Same action name as MemberOrderApplyCancelTrade, but on RenterOrderCarPool instead of
     * MemberOrder.
     */
    public static final String RenterOrderCarPoolApplyCancelTrade = "RenterOrderCarPool/ApplyCancelTrade?";
    // 共享安心租
    public static final String PublishCarMoreSetting = "PublishCar/MoreSetting?";
    /**
     * The PublishCar Set* paths from here on share one controller and differ only in the action
     * after the slash.
     */
    public static final String PublishCarSetMileLimit = "PublishCar/SetMileLimit?";
    public static final String PublishCarSetScheduleStatus = "PublishCar/SetScheduleStatus?";
    public static final String PublishCarSetTestStatus = "PublishCar/SetTestStatus?";
    public static final String PublishCarSetCarBusiness = "PublishCar/SetCarBusiness?";
    /**
     * The constant name lacks the PublishCar prefix its neighbours carry, yet the path is
     * PublishCar/SetSellStatus?. PublishStoreSetSellStatus further down is the same action on
     * PublishStore.
     */
    public static final String SetSellStatus = "PublishCar/SetSellStatus?";
    public static final String PublicPartGetTakeReturnPrompt = "PublicPart/GetTakeReturnPrompt?";
    public static final String PublicPartGetCloseRenturnPrompt = "PublicPart/GetCloseRenturnPrompt?";

    public static final String MessageSee = "Message/See?";
    /**
     * Owner and renter publish paths come in matching triples (publish, change, delete) on
     * PublishCarPool. Each renter path mirrors the owner path, with Renter in place of Owner.
     */
    public static final String OwnerPublish = "PublishCarPool/OwnerPublish?";
    public static final String OwnerPublishChange = "PublishCarPool/OwnerPublishChange?";
    public static final String OwnerPublishDel = "PublishCarPool/OwnerPublishDel?";
    public static final String RenterPublish = "PublishCarPool/RenterPublish?";
    public static final String RenterPublishChange = "PublishCarPool/RenterPublishChange?";
    public static final String RenterPublishDel = "PublishCarPool/RenterPublishDel?";
    /**
     * Status setup exists for the owner side only; no Renter counterpart is defined in this class.
     */
    public static final String OwnerPathStatusSetup = "PublishCarPool/OwnerPathStatusSetup?";
    /**
     * Sits among the PublishCarPool paths but is on the PublishCar controller.
     */
    public static final String PublishCarRealTimeLocationShared = "PublishCar/RealTimeLocationShared?";

    public static final String RenterOrderHourRenterDetail = "RenterOrderHour/RenterDetail?";
    public static final String RenterOrderHourRenterCompleteSettlement = "RenterOrderHour/RenterCompleteSettlement?";

    // 服务时间
    public static final String SetServiceTime = "PublishCar/SetServiceTime?";

    /**
     * The action names here contain underscores, unlike the camel-case actions elsewhere.
     * MemberChange_Order further down follows the same pattern.
     */
    public static final String MemberReserve_Detail_Review = "Member/Reserve_Detail_Review?";
    public static final String MemberOwner_Reply = "Member/Owner_Reply?";

    /**
     * MemberVerify/VerifyMobile? is separate from User/verifymobile? (Userverifymobile near the
     * top): both the controller and the case of the action differ.
     */
    public static final String VerifyMobile = "MemberVerify/VerifyMobile?";

    public static final String RentSubmitApply = "MemberCar/RentSubmitApply?";
    public static final String RentApply = "MemberCar/RentApply?";
    /**
     * InstallBoxPlush without the ApplyAll prefix appears further down twice, once on MemberCar
     * and once on Boxplus.
     */
    public static final String MemberCarApplyAllInstallBoxPlush = "MemberCar/ApplyAllInstallBoxPlush?";

    public static final String GetMyRecommend = "MemberUser/GetMyRecommend?";
    //申请取消订单
    public static final String MemberOrderApplyCancelTrade = "MemberOrder/ApplyCancelTrade?";
    /**
     * A Car controller action. The getCalendar and setCalendar paths later belong to the separate
     * Publish controller.
     */
    public static final String CarGetInvalidDateCalander = "Car/GetInvalidDateCalander?";

    public static final String GetPredictCost = "PublishCarPool/GetPredictCost?";
    public static final String GetSelectReturnCarForOrder = "TradeHour/GetSelectReturnCarForOrder?";
    /**
     * Sits on TradeCarPool, not on TradeHour like the return-car paths around it.
     */
    public static final String GetUserRole = "TradeCarPool/GetUserRole?";
    /**
     * GetSelectReturnCar and GetSelectReturnCarForOrder two lines up are separate TradeHour
     * actions; the ForOrder suffix is part of the path.
     */
    public static final String GetSelectReturnCar = "TradeHour/GetSelectReturnCar?";
    public static final String TradeHourChangeReturnCarAddress = "TradeHour/ChangeReturnCarAddress?";

    public static final String TradeSetting = "PublishCar/TradeSetting?";
    /**
     * Same path text as UserCoupon in the order group near the end; both names resolve to
     * Trade1/UseCoupon?.
     */
    public static final String Trade1UseCoupon = "Trade1/UseCoupon?";
    public static final String Trade1Address = "Trade1/Address?";
    public static final String Trade1Submit = "Trade1/Submit?";
    public static final String Trade1SelectedTime = "Trade1/SelectedTime?";

    /**
     * Same path as MemberOrderChedongOrderList above. Both constants reach one endpoint, so an
     * edit to one should be mirrored in the other.
     */
    public static final String OrderList = "MemberOrder/ChedongOrderList?";

    public static final String PublishStoreGetStoreList = "PublishStore/GetStoreList?";
    /**
     * SetSellStatus on PublishStore, parallel to the SetSellStatus constant on PublishCar.
     */
    public static final String PublishStoreSetSellStatus = "PublishStore/SetSellStatus?";
    public static final String CarFindDataList = "Car/FindDataList?";

    public static final String GetProcessingOrder = "TradeHour/GetProcessingOrder?";


    public static final String CarActivityList = "Car/ActivityList?";

    /**
     * 共用
     */
    public static final String CarIndex = "Car/Index?";
    /**
     * Lowercase index action, as in Message/index?, MemberCar/index? and MemberFinancial/index?.
     * Car/Index? and Member/Index? use a capital I.
     */
    public static final String SystemIndex = "System/index?";
    public static final String MessageAddIntention = "Message/AddIntention?";

    public static final String Secretary = "Message/Secretary?";
    /**
     * The constant named Message holds Message/index?, the lowercase index action of the Message
     * controller.
     */
    public static final String Message = "Message/index?";

    /**
     * 更新
     */
    public static final String PublishCarCharacteristic = "PublishCar/Characteristic?";
    public static final String PublishCarAttentions = "PublishCar/Attentions?";
    public static final String PublishCarDescription = "PublishCar/Description?";

    public static final String MessageOrderIntentions = "Message/OrderIntentions?";
    /**
     * The singular OrderIntention sits next to the plural OrderIntentions above; the trailing s is
     * the only difference between the two paths.
     */
    public static final String MessageOrderIntention = "Message/OrderIntention?";

    /**
     * Sits on the User controller, although the intention paths around it are on Message.
     */
    public static final String UserSetIntention = "User/SetIntention?";
    public static final String MessageNear = "Message/Near?";

    /**
     * 安心租
     */
    public static final String OwnerSubmit = "TradeCarPool/OwnerSubmit?";
    /**
     * Carpool search and list paths are on PublishCarPool, but OwnerSubmit above and RenterSubmit
     * below are on TradeCarPool, so one side's submit and search use different controllers.
     */
    public static final String OwnerSearch = "PublishCarPool/OwnerSearch?";
    public static final String OwnerList = "PublishCarPool/OwnerList?";
    public static final String OwnerCarPoolDetail = "PublishCarPool/OwnerCarPoolDetail?";
    public static final String RenterCarPoolDetail = "PublishCarPool/RenterCarPoolDetail?";
    /**
     * Both checkCity and getAgreement start with a lowercase letter, in the constant name and in
     * the action.
     */
    public static final String checkCity = "PublishCarPool/checkCity?";
    public static final String getAgreement = "PublishCarPool/getAgreement?";
    public static final String RenterSubmit = "TradeCarPool/RenterSubmit?";    //提交接单
    public static final String RenterSearch = "PublishCarPool/RenterSearch?";    //地图搜索
    public static final String RenterList = "PublishCarPool/RenterList?";    //获取车辆列表


    //按字母排序的城市列表
    public static final String ListAreaCityOrderByLetter = "List/AreaCityOrderByLetter?";

    /**
     * PublishCarGetCarSupportBusiness further down has the same action on PublishCar, and
     * PublishCarSetCarSupportBusiness sets it there.
     */
    public static final String getCarSupportBusiness = "Car/getCarSupportBusiness?";


    /**
     * 保障
     */
    public static final String Trade3Protection = "Trade3/Protection?";
    /**
     * Trade5 version of the Protection action. Trade3Protection above and Trade1Protection in the
     * order group use the same action on their own numbered controllers.
     */
    public static final String Trade5Protection = "Trade5/Protection?";

    public static final String Trade5Submit = "Trade5/Submit?";
    public static final String Trade5SubmitAddress = "Trade5/SubmitAddress?";
    /**
     * On the Box controller, shared with ApplyInstallBox, ApplyInstallBox2 and GetInstallationUrl.
     */
    public static final String GetBoxApplyInfo = "Box/GetBoxApplyInfo?";

    /**
     * Pay2/getPayCoin? differs from Pay2getPayByCoin near the top only by the By in the action.
     */
    public static final String Pay2getPayCoin = "Pay2/getPayCoin?";

    /**
     * All these Get* paths share the Pay2 controller with the prepay, notify and bank-card paths
     * below.
     */
    public static final String Pay2GetOrderCarPool = "Pay2/GetOrderCarPool?";
    public static final String Pay2GetCarAuto = "Pay2/GetCarAuto?";
    public static final String Pay2GetBoxPa = "Pay2/GetBoxPa?";
    public static final String Pay2GetLongRent = "Pay2/GetLongRent?";
    public static final String Pay2GetBox = "Pay2/GetBox?";

    public static final String PayTwoPrePayData = "Pay2/GetPrePayData?";
    /**
     * pay2PayNotify in the order group holds pay2/PayNotify?, which is identical except for the
     * lowercase p in the controller.
     */
    public static final String PayTwoPayNotify = "Pay2/PayNotify?";

    public static final String PayGetSupportBankcardList = "Pay2/GetSupportBankcardList?";
    public static final String PayLLBankCardQuery = "Pay2/LLBankCardQuery?";
    public static final String PayGetLLUserBank = "Pay2/GetLLUserBank?";
    /**
     * The bank list sits on System rather than Pay2, although it is placed with the bank-card
     * paths.
     */
    public static final String SystemgetBanks = "System/getBanks?";

    public static final String SystemrecordList = "System/recordList?";
    public static final String MemberFinancialMyInvoice = "MemberFinancial/MyInvoice?";

    public static final String MemberUserCheckCheDongCarNum = "MemberUser/CheckCheDongCarNum?";
    /**
     * Send and verify pair on MemberUser, with MemberUserMobileVerifyCode two lines down. It is
     * distinct from User/SendOtherMobileCode? and Weixin/sendSms?.
     */
    public static final String MemberUserMobileSendCode = "MemberUser/MobileSendCode?";

    public static final String MemberUserMobileVerifyCode = "MemberUser/MobileVerifyCode?";
    public static final String MemberUserChangePassword = "MemberUser/ChangePassword?";


    public static final String MemberUserGetReviewAboutMe = "MemberUser/GetReviewAboutMe?";


    /**
     * Same Member/FindH5? text as MemberFind further down, so two names point at one path.
     */
    public static final String MemberFindH5 = "Member/FindH5?";

    //首页轮播图的接口
    public static final String ListGetAd = "List/GetAd?";


    /**
     * The action begins with a lowercase get, unlike most MemberFinancial actions; the case is
     * kept as written in the path.
     */
    public static final String MemberFinancialgetInvoiceOrderList = "MemberFinancial/getInvoiceOrderList?";

    public static final String MemberFinancialCheckUserCanAddAccount = "MemberFinancial/CheckUserCanAddAccount?";

    public static final String MemberFinancialAccountAdd = "MemberFinancial/AccountAdd?";


    public static final String MemberFinancialApplyInvoice = "MemberFinancial/ApplyInvoice?";

    public static final String MemberFinancialUploadPic = "MemberFinancial/UploadPic?";


    public static final String MemberFinancialInvoiceRecordList = "MemberFinancial/InvoiceRecordList?";

    public static final String MemberFinancialInvoiceRecordDetail = "MemberFinancial/InvoiceRecordDetail?";

    public static final String MemberFinancialindex = "MemberFinancial/index?";

    public static final String MemberFinancialAccountUpdate = "MemberFinancial/AccountUpdate?";

    public static final String MemberFinancialExtractionCashLog = "MemberFinancial/ExtractionCashLog?";

    /**
     * The name lacks the MemberFinancial prefix, but the path is
     * MemberFinancial/ExtractionCashOpLog?, next to ExtractionCashLog above.
     */
    public static final String ExtractionCashOpLog = "MemberFinancial/ExtractionCashOpLog?";

    public static final String MemberFinancialAccountList = "MemberFinancial/AccountList?";

    public static final String MemberFinancialBalanceDetail = "MemberFinancial/BalanceDetail?";

    public static final String MemberFinancialExtractionCash = "MemberFinancial/ExtractionCash?";


    /**
     * The box-plus auth-tip, install and auth paths exist both on MemberCar here and on Boxplus
     * near the end, with identical action names; only the controller segment differs.
     */
    public static final String MemberCarGetBoxPlusAuthTip = "MemberCar/GetBoxPlusAuthTip?";

    public static final String MemberCarGetBoxPlusInfo = "MemberCar/GetBoxPlusInfo?";

    public static final String MemberCarGetMyCarPloteNoList = "MemberCar/GetMyCarPloteNoList?";

    public static final String MemberCarInstallBoxPlush = "MemberCar/InstallBoxPlush?";


    public static final String MemberCarSetBoxPlusAuth = "MemberCar/SetBoxPlusAuth?";

    public static final String MemberCarGetMyCarList = "MemberCar/GetMyCarList?";


    /**
     * Lowercase index action of MemberCar.
     */
    public static final String MemberCarindex = "MemberCar/index?";


    public static final String MemberCarGetMyCarBoxList = "MemberCar/GetMyCarBoxList?";


    public static final String MemberCarBoxExhibition = "MemberCar/BoxExhibition?";


    public static final String SystemAbout = "System/about?";

    /**
     * The constant is named SystemFeeback, but its path spells feedback.
     */
    public static final String SystemFeeback = "System/feedback?";

    public static final String Systemstatement = "System/statement?";

    public static final String SystemGuide = "System/guide?";

    public static final String SystemModules = "System/modules?";

    public static final String SystemHelp = "System/help?";


    public static final String MemberChange_Order = "Member/Change_Order?";

    /**
     * Publish is a separate controller from PublishCar; the getCarBaseInfo, calendar and picture
     * paths here sit on Publish.
     */
    public static final String PublishgetCarBaseInfo = "Publish/getCarBaseInfo?";

    public static final String PublishsetCalendar = "Publish/setCalendar?";

    public static final String PublishgetCalendar = "Publish/getCalendar?";

    public static final String PublishaddPics = "Publish/addPics?";

    public static final String Publishdeletepic = "Publish/deletepic?";

    /**
     * This is an action named PublishCar under the Publish controller, not a path on the
     * PublishCar controller.
     */
    public static final String PublishPublishCar = "Publish/PublishCar?";

    public static final String SetMinDay = "PublishCar/SetMinDay?";

    public static final String SetUrgentStatus = "PublishCar/SetUrgentStatus?";


    public static final String CarDetail2 = "Car/Detail2?";

    public static final String MessageGetMsgCount = "Message/GetMsgCount?";

    public static final String MemberFind = "Member/FindH5?";

    public static final String CarCarReviews = "Car/CarReviews?";

    /**
     * 认证
     */
    public static final String APIVERIFYINDEX = "Verify/Index?";
    /**
     * Named CarProve, but the path is MemberVerify/VerifyCar?.
     */
    public static final String CarProve = "MemberVerify/VerifyCar?";
    public static final String MemberVerifyVerifyIdentityCard = "MemberVerify/VerifyIdentityCard?";
    public static final String MemberVerifyVerifyInfo = "MemberVerify/VerifyInfo?";
    public static final String MemberVerifyVerifyWork = "MemberVerify/VerifyWork?";
    public static final String MemberVerifyWorkList = "MemberVerify/WorkList?";
    /**
     * Holds null rather than a path. Concatenating it into a string yields the text null, and
     * calling a String method on it throws NullPointerException.
     */
    public static final String VerifyDescription2 = null;
    public static final String supplementCertification = "MemberVerify/SupplementCertification?";
    /**
     * Certification description on Trade3, separate from MemberVerify/VerifyDescription? held by
     * VerifyDescription.
     */
    public static final String GetCertificationDesc = "Trade3/GetCertificationDesc?";
    public static final String UploadVerifyCarLicense = "Trade3/UploadVerifyCarLicense?";

    /**
     * 盒子
     */
    public static final String BoxplusGetBoxPlusAuthTip = "Boxplus/GetBoxPlusAuthTip?";
    public static final String BoxplusInstallBoxPlush = "Boxplus/InstallBoxPlush?";
    public static final String BoxplusSetBoxPlusAuth = "Boxplus/SetBoxPlusAuth?";
    /**
     * getApplyStatus is on MemberCar, with a lowercase get, although it is grouped with the
     * Boxplus paths.
     */
    public static final String GetApplyStatus = "MemberCar/getApplyStatus?";

    /**
     * 车辆
     */
    public static final String CarCalsOilFee = "Car/CalsOilFee?";
    /**
     * Post is part of the action name here, so this is a different path from Car/CalsOilFee? on
     * the line above.
     */
    public static final String CarCalsOilFeePost = "Car/CalsOilFeePost?";
    public static final String CarGetInterfixCarList = "Car/GetInterfixCarList?";
    public static final String CarGetListPriceRange = "Car/GetListPriceRange?";
    public static final String CarGetMonitorUrl = "Car/GetMonitorUrl?";
    public static final String CarHourRentDetail = "Car/HourRentDetail?";
    public static final String CarListRent = "Car/ListRent?";
    public static final String CaraddFavorite = "Car/addFavorite?";
    public static final String CarremoveFavorite = "Car/removeFavorite?";
    public static final String GetTestDrive = "Car/getTestDrive?";
    /**
     * Named YJOrderGetSystemTime, but the path is Car/GetCurrentTime?.
     */
    public static final String YJOrderGetSystemTime = "Car/GetCurrentTime?";

    /**
     * 列表数据
     */
    public static final String ListAreaCity = "List/AreaCity?";
    public static final String ListAreaProvince = "List/AreaProvince?";
    public static final String ListAreaZone = "List/AreaZone?";
    public static final String ListCarInfo = "List/CarInfo?";
    public static final String ListCarModelHasHot = "List/CarModelHasHot?";
    public static final String ListCarSeries = "List/CarSeries?";
    public static final String ListGetPriceInfo = "List/GetPriceInfo?";

    /**
     * 会员
     */
    public static final String ChangeCar = "Member/ChangeCar?";
    public static final String GetCurrentCar = "Member/GetCurrentCar?";
    public static final String MemberAddCoupon = "Member/AddCoupon?";
    public static final String MemberMyCoupons = "Member/MyCoupons?";
    public static final String MemberMyFavorites = "Member/MyFavorites?";
    public static final String MemberReceiveConpon = "Member/ReceiveConpon?";
    public static final String MemberRecommend = "Member/Recommend?";
    /**
     * NoLogin variant of the Recommend action on the line above; both are on Member.
     */
    public static final String MemberRecommendNoLogin = "Member/RecommendNoLogin?";
    public static final String MemberReviewRenter = "Member/ReviewRenter?";
    public static final String GetTimelyConpon = "MemberUser/GetTimelyConpon?";
    public static final String InviteList = "MemberUser/InviteList?";
    public static final String SendInvite = "MemberUser/SendInvite?";
    public static final String MemberUserDriverAuthentication = "MemberUser/DriverAuthentication?";
    public static final String MemberUserGetChedongVerify = "MemberUser/GetChedongVerify?";
    public static final String MemberUserVipCallBack = "MemberUser/VipCallBack?";
    public static final String MemberUserVipInvite = "MemberUser/VipInvite?";
    /**
     * Shares the OtherMobile wording with the SendOtherMobileCode and VerifyOtherMobileCode
     * actions near the top, all on User.
     */
    public static final String OtherMobile = "User/OtherMobile?";
    public static final String UserSendInviteMsg = "User/SendInviteMsg?";
    public static final String memberPerfectPwd = "User/PerfectPwd?";

    /**
     * 订单
     */
    public static final String ConfirmReturnCar = "MemberOrder/ConfirmReturnCar?";
    public static final String MemberOrderRecommendedCarList = "MemberOrder/RecommendedCarList?";
    /**
     * ChedongDoubleDetail and ChedongDoubleProcess put Double before the action, while
     * MemberOrderDetailDouble near the top puts it after; both orders appear in paths.
     */
    public static final String memberorderChedongDoubleDetail = "MemberOrder/ChedongDoubleDetail?";
    public static final String memberorderChedongDoubleProcess = "MemberOrder/ChedongDoubleProcess?";
    public static final String ConfirmArrive = "OwnerOrderCarPool/ConfirmArrive?";
    public static final String GetRentCarList = "OwnerOrderHour/GetRentCarList?";
    public static final String MyTripList = "RenterOrderCarPool/MyTripList?";
    public static final String PriceDetail = "RenterOrderCarPool/PriceDetail?";
    /**
     * Lowercase index action of RenterOrderCarPool.
     */
    public static final String indexRenterOrderCarPool = "RenterOrderCarPool/index?";
    public static final String RenterOrderHourJiakeSettlement = "RenterOrderHour/JiakeSettlement?";
    public static final String RenterOrderHourRenterAgreeSettlement = "RenterOrderHour/RenterAgreeSettlement?";
    public static final String RenterOrderHourRenterRefuseSettlement = "RenterOrderHour/RenterRefuseSettlement?";
    public static final String pay2PayNotify = "pay2/PayNotify?";

    /**
     * 驾考
     */
    public static final String GetMySchedule = "DriveTest/GetMySchedule?";
    /**
     * GetMySchedule exists on DriveTest (the line above) and on ScheduleCar further down, while
     * GetMyWaitSchedule is defined only on DriveTest.
     */
    public static final String GetMyWaitSchedule = "DriveTest/GetMyWaitSchedule?";

    /**
     * 发布车辆
     */
    public static final String PublishApplyTestCar = "Publish/ApplyTestCar?";
    public static final String PublishGetUserCarCount = "Publish/GetUserCarCount?";
    public static final String PublishSelectCar = "Publish/SelectCar?";
    public static final String PublishUploadpicture = "Publish/uploadpicture?";
    public static final String PublishVerifyPlateNo = "Publish/VerifyPlateNo?";
    public static final String PublishCarAgentCertificateVerify = "PublishCar/AgentCertificateVerify?";
    public static final String PublishCarDealSuccessRate = "PublishCar/DealSuccessRate?";
    public static final String PublishCarGetAddresses = "PublishCar/GetAddresses?";
    public static final String PublishCarGetAllVerify = "PublishCar/GetAllVerify?";
    public static final String PublishCarGetCarSupportBusiness = "PublishCar/getCarSupportBusiness?";
    public static final String PublishCarGetEstimationPrice = "PublishCar/GetEstimationPrice?";
    public static final String PublishCarHourSku = "PublishCar/HourSku?";
    public static final String PublishCarIdentityCardVerify = "PublishCar/IdentityCardVerify?";
    public static final String PublishCarInsuranceVehicleVerify = "PublishCar/InsuranceVehicleVerify?";
    public static final String PublishCarLocation = "PublishCar/Location?";
    public static final String PublishCarOwnerCardVerify = "PublishCar/OwnerCardVerify?";
    public static final String PublishCarRentActivityAdd = "PublishCar/RentActivityAdd?";
    public static final String PublishCarRentActivityDelete = "PublishCar/RentActivityDelete?";
    public static final String PublishCarRentActivityInfo = "PublishCar/RentActivityInfo?";
    public static final String PublishCarRentActivityList = "PublishCar/RentActivityList?";
    public static final String PublishCarRentActivityUpdate = "PublishCar/RentActivityUpdate?";
    public static final String PublishCarSetCarSupportBusiness = "PublishCar/setCarSupportBusiness?";
    public static final String PublishCarSetNotRent = "PublishCar/SetNotRent?";
    public static final String PublishCarSetNotRentReason = "PublishCar/SetNotRentReason?";
    public static final String PublishCarSku = "PublishCar/Sku?";
    public static final String PublishCarUploadLicencePic = "PublishCar/UploadLicencePic?";
    public static final String PublishCarVehicleLicenseVerify = "PublishCar/VehicleLicenseVerify?";
    public static final String PublishCarWeekAndMonthPriceSetup = "PublishCar/weekAndMonthPriceSetup?";
    /**
     * Same path text as PublishCarWeekAndMonthPriceSetup on the line above. The names differ only
     * in the case of w, so either constant yields PublishCar/weekAndMonthPriceSetup?.
     */
    public static final String PublishCarweekAndMonthPriceSetup = "PublishCar/weekAndMonthPriceSetup?";
    /**
     * Named SetAuthJiedanTime, but the path is PublishCar/AutoGetOrderSetting?.
     */
    public static final String SetAuthJiedanTime = "PublishCar/AutoGetOrderSetting?";

    /**
     * 调度
     */
    public static final String CarOwnerAgree = "ScheduleCar/CarOwnerAgree?";
    public static final String CarOwnerRefuse = "ScheduleCar/CarOwnerRefuse?";
    public static final String GetCarOwnerRequests = "ScheduleCar/GetCarOwnerRequests?";
    /**
     * On ScheduleRefuseCar, not ScheduleCar: this OrderDetail and ScheduleCarOrderDetail below
     * share an action name but reach different controllers. The GetRenterRequest and
     * RenterSelectedRent pairs split the same way.
     */
    public static final String SaveOrderCarOrderDetail = "ScheduleRefuseCar/OrderDetail?";
    public static final String SaveOrderGetRenterRequest = "ScheduleRefuseCar/GetRenterRequest?";
    public static final String SaveOrderGetRenterSelectedRent = "ScheduleRefuseCar/RenterSelectedRent?";
    public static final String ScheduleCarCheckDate = "ScheduleCar/CheckDate?";
    public static final String ScheduleCarGetMyOnlineCar = "ScheduleCar/GetMyOnlineCar?";
    public static final String ScheduleCarGetMySchedule = "ScheduleCar/GetMySchedule?";
    public static final String ScheduleCarGetPics = "ScheduleCar/GetPics?";
    public static final String ScheduleCarGetRenterRequest = "ScheduleCar/GetRenterRequest?";
    public static final String ScheduleCarGetSearchList = "ScheduleCar/GetSearchList?";
    public static final String ScheduleCarOrderDetail = "ScheduleCar/OrderDetail?";
    public static final String ScheduleCarRenterCancelAllRequest = "ScheduleCar/RenterCancelAllRequest?";
    /**
     * The path spells the action RenterCancelRequset. RenterCancelAllRequest above and
     * DriveTest/RenterCancelRequest? near the top are different paths.
     */
    public static final String ScheduleCarRenterCancelRequset = "ScheduleCar/RenterCancelRequset?";
    public static final String ScheduleCarRenterSelectedRent = "ScheduleCar/RenterSelectedRent?";

    /**
     * 分享
     */
    public static final String ShareGetRedPacketInfo = "Share/GetRedPacketInfo?";
    /**
     * Callback half of the red-packet pair, laid out like ShareCouponInfoCallback.
     */
    public static final String ShareRedPacketCallback = "Share/RedPacketCallback?";

    /**
     * 轨迹
     */
    public static final String TrackLog = "Track/log?";
    /**
     * Track/quit? has a lowercase action, as Track/log? does.
     */
    public static final String TrackQuit = "Track/quit?";

    /**
     * 下单
     */
    public static final String Trade1GetMaxCoupon = "Trade1/GetMaxCoupon?";
    public static final String Trade1GetSelectPaymentType = "Trade1/GetSelectPaymentType?";
    /**
     * Trade1 constants are spread across the class: ShowOrderBaseInfo, UseCoupon, Address, Submit
     * and SelectedTime appear earlier, and the rest appear here.
     */
    public static final String Trade1Init = "Trade1/Init?";
    public static final String Trade1Protection = "Trade1/Protection?";
    /**
     * Named UserCoupon, but the path is Trade1/UseCoupon?, the same text as Trade1UseCoupon.
     */
    public static final String UserCoupon = "Trade1/UseCoupon?";
    public static final String Trade3AddCoupon = "Trade3/AddCoupon?";
    public static final String Trade3CheckAuth = "Trade3/CheckAuth?";
    /**
     * CheckAvaiLable exists on Trade3 here and on Trade5 near the top, with the same capital L
     * inside the action name.
     */
    public static final String Trade3CheckAvaiLable = "Trade3/CheckAvaiLable?";
    public static final String Trade3GetMyCoupons = "Trade3/GetMyCoupons?";
    public static final String Trade3OilCalc = "Trade3/OilCalc?";
    public static final String Trade3Submit = "Trade3/Submit?";
    public static final String Trade3SubmitAddress = "Trade3/SubmitAddress?";
    public static final String Trade3UploadPic = "Trade3/UploadPic?";
    public static final String Trade4Submit = "Trade4/Submit?";
    /**
     * estimatingFee and getEstimatingInfo start lowercase, while the other TradeHour actions are
     * capitalised.
     */
    public static final String TradeHourEstimatingFee = "TradeHour/estimatingFee?";
    public static final String TradeHourGetCarRange = "TradeHour/GetCarRange?";
    public static final String TradeHourGetEstimatingInfo = "TradeHour/getEstimatingInfo?";
    public static final String TradeHourInit = "TradeHour/Init?";
    public static final String TradeHourSubmit = "TradeHour/Submit?";
    /**
     * The constant name is radeHourAddressUseCoupon and its path is TradeHour/AddressUseCoupon?,
     * so look it up under that spelling.
     */
    public static final String radeHourAddressUseCoupon = "TradeHour/AddressUseCoupon?";

    /**
     * 微信
     */
    public static final String WeixinSendVerifyVoice = "Weixin/SendVerifyVoice?";
    /**
     * Weixin controller paths, separate from User/getWeixin? and User/setWeixin? near the top.
     */
    public static final String WeixinbindUser = "Weixin/bindUser?";
    public static final String WeixingetOpenId = "Weixin/getOpenId?";
    public static final String WeixinreSendSms = "Weixin/reSendSms?";
    /**
     * sendSms here and reSendSms on the line above differ only by the re prefix.
     */
    public static final String WeixinsendSms = "Weixin/sendSms?";
}
