/*
 * Central table of server endpoint addresses: every request constant is built by joining the base
 * API address with a path. All fields are static, so callers read them without creating an
 * instance. The final fields are computed once, when the class is initialised, from whatever
 * apiBaseUrl holds at that moment. Endpoints are grouped roughly by server module: home, user,
 * coupon, forum and contract, curriculum, orders, teachers and organisations, follows, broadcasts,
 * shop and vouchers.
 */
package com.ralvetix.education.util;

public class ApiUrls {

    /**
     * Non-final, so it can be reassigned at runtime, but the final URLs below have already
     * captured its value during class initialisation. Changing it later redirects none of them.
     * Static initialisers run in textual order, so this field must stay above every constant that
     * concatenates it.
     */
    public static String apiBaseUrl = "https://www.learning-site.example/api/";
    /**
     * Site root without the api path segment. Unlike apiBaseUrl, it is not used to build any of
     * the endpoint constants in this class.
     */
    public static String siteUrl = "https://www.learning-site.example";
    public static String backupApiUrl = "https://backup-api.example/api/";



    /**
     * Because apiBaseUrl is not final, these concatenations are not compile-time constants. Each
     * string is built when the class loads, not inlined into callers, so every caller sees the
     * same base.
     */
    public static final String teacherRecommendUrl = apiBaseUrl + "home/index/TeacherRecommend";    // 首页 推荐老师
    public static final String organRecommendUrl = apiBaseUrl + "home/index/OrganRecommend";    // 首页 推荐机构
    public static final String curriculumRecommendUrl = apiBaseUrl + "home/index/CurriculumRecommend";    // 首页 推荐课程
    public static final String searchUrl = apiBaseUrl + "home/public/search";    // 首页 搜索
    public static final String newestUrl = apiBaseUrl + "home/public/newest";    // 首页 最新
    public static final String numberUrl = apiBaseUrl + "home/public/number";    // 统计数据
    public static final String checkUpdateUrl = apiBaseUrl + "home/public/checkupdate";    // 版本更新
    public static final String advListUrl = apiBaseUrl + "home/public/advlist";    // 广告列表




    /**
     * Score, sign-in and account endpoints sit under the user module. Paths keep the server's
     * mixed casing exactly, because the server may treat case as significant.
     */
    public static final String scoreIndexUrl = apiBaseUrl + "user/Score/index";    // 积分中心首页
    public static final String signInUrl = apiBaseUrl + "user/Score/qiandao";    // 签到
    public static final String registerUrl = apiBaseUrl + "user/Register/do_register";    // 注册接口
    public static final String loginUrl = apiBaseUrl + "user/Login/do_login";    // 登录接口
    /**
     * Path is user/Login/code_login, a separate login route next to the password-based loginUrl.
     */
    public static final String codeLoginUrl = apiBaseUrl + "user/Login/code_login";
    public static final String resetPasswordUrl = apiBaseUrl + "user/Pwdreset/do_reset";    // 重置密码




    /**
     * Profile editing endpoints follow, one per field. Each targets a single attribute rather than
     * one combined update call.
     */
    public static final String kyScoreUrl = apiBaseUrl + "user/Getkyscore/index";
    public static final String userCenterUrl = apiBaseUrl + "user/center/index";    // 用户中心首页
    public static final String updateAvatarUrl = apiBaseUrl + "user/Userinfo/update_avatar";    // 修改头像
    public static final String updateSexUrl = apiBaseUrl + "user/Userinfo/update_sex";    // 修改性别
    public static final String updateNicknameUrl = apiBaseUrl + "user/Userinfo/update_nickname";    // 修改昵称
    public static final String updateRealNameUrl = apiBaseUrl + "user/Userinfo/update_real_name";    // 修改真实姓名
    public static final String updateMobileUrl = apiBaseUrl + "user/Userinfo/update_mobile";    // 修改手机
    public static final String pointsLogUrl = apiBaseUrl + "user/center/jifenlog";    // 积分记录
    public static final String sendCodeUrl = apiBaseUrl + "user/Public/send_code";    // 发送验证码
    public static final String spreadUrl = apiBaseUrl + "user/center/spread";    // 邀请记录
    public static final String spreadDetailUrl = apiBaseUrl + "user/center/spread_detail";    // 记录详情
    public static final String scoreDetailUrl = apiBaseUrl + "user/score/score_detail";    // 积分详情
    public static final String qrCodeUrl = apiBaseUrl + "user/Erweima/index";    // 二维码 qr code






    /**
     * The coupon list is the bare module path, and the usable-coupon query hangs off it as a
     * sub-path.
     */
    public static final String couponUrl = apiBaseUrl + "coupon";    // 优惠券
    public static final String usableCouponUrl = apiBaseUrl + "coupon/canbeuse";    // 可以使用的优惠券





    /**
     * The forum and contract module roots double as list endpoints. The create and detail actions
     * are sub-paths of the same root.
     */
    public static final String createPodiumUrl = apiBaseUrl + "home/podium/create";    // 创建论坛主题
    public static final String podiumUrl = apiBaseUrl + "home/podium";    // 获取论坛的主题、提问
    public static final String contractTypeUrl = apiBaseUrl + "contract/type";    // 合同分类



    /**
     * Image upload lives under home/public, apart from the contract endpoints around it. Any
     * feature that uploads pictures shares this one address.
     */
    public static final String photoUploadUrl = apiBaseUrl + "home/public/photoupload";    // 图片上传
    public static final String createContractUrl = apiBaseUrl + "contract/create";    // 创建合同
    public static final String contractUrl = apiBaseUrl + "contract";    // 合同列表
    public static final String contractDetailUrl = apiBaseUrl + "contract/detail";    // 合同详情

    /**
     * Curriculum endpoints: the bare curriculumUrl is the list, and the type, detail, share,
     * report, tree, audition, syllabus and video actions are all sub-paths.
     */
    public static final String curriculumTypeUrl = apiBaseUrl + "curriculum/type";    // 课程分类
    public static final String curriculumDetailUrl = apiBaseUrl + "curriculum/detail";    // 课程详情
    public static final String curriculumShareUrl = apiBaseUrl + "curriculum/share";    // 课程分享

    public static final String learningReportUrl = apiBaseUrl + "curriculum/learningreport";    // 学习报告
    public static final String curriculumTypeTreeUrl = apiBaseUrl + "curriculum/typetree";    // 课程分类树
    public static final String curriculumUrl = apiBaseUrl + "curriculum";    // 课程列表

    public static final String auditionUrl = apiBaseUrl + "curriculum/auditions";    // 课程试听视频
    public static final String syllabusUrl = apiBaseUrl + "curriculum/syllabus";    // 课程教学大纲

    public static final String curriculumViewUrl = apiBaseUrl + "curriculum/view";    // 讲课视频播放地址
    public static final String curriculumViewListUrl = apiBaseUrl + "curriculum/viewist";    // 讲课视频列表


    /**
     * Course orders use order/curriculum for lifecycle actions (create, pay, status, cancel and
     * filtered lists). Student records for enrolment live under order/student.
     */
    public static final String createCurriculumOrderUrl = apiBaseUrl + "order/curriculum/create";    // 课程下单
    public static final String payCurriculumOrderUrl = apiBaseUrl + "order/curriculum/dopay";    // 课程支付单
    public static final String curriculumOrderStatusUrl = apiBaseUrl + "order/curriculum/paystatus";    // 课程订单支付状态
    public static final String defaultStudentUrl = apiBaseUrl + "order/student/defaultstudent";    // 课程报名 报名学生默认值
    public static final String allStudentsUrl = apiBaseUrl + "order/student/all";    // 所有学生
    public static final String addStudentUrl = apiBaseUrl + "order/student/add";    // 添加学生
    public static final String editStudentUrl = apiBaseUrl + "order/student/edit";    // 编辑学生信息

    /**
     * Each order-list constant selects one status filter on the server side. The client picks the
     * list by picking the URL, not by sending a status parameter.
     */
    public static final String cancelCurriculumOrderUrl = apiBaseUrl + "order/curriculum/cancel";    // 取消课程订单
    public static final String doneCurriculumOrdersUrl = apiBaseUrl + "order/curriculum/alldone";    // 已经上完的课程订单
    public static final String unviewedOrdersUrl = apiBaseUrl + "order/curriculum/notview";    // 待观看的课程订单
    public static final String unclassOrdersUrl = apiBaseUrl + "order/curriculum/notclass";    // 待上课的课程订单
    public static final String unpaidOrdersUrl = apiBaseUrl + "order/curriculum/notpay";    // 待付款的课程订单
    public static final String boughtOrdersUrl = apiBaseUrl + "order/curriculum/alreadybought";    // 已购买订单


    /**
     * Teacher and organisation endpoints. organUrl is the bare list, and detail, teacher and
     * curriculum are sub-paths keyed by organisation.
     */
    public static final String teacherDetailUrl = apiBaseUrl + "teacher/detail";    // 老师详情
    public static final String teacherCurriculumUrl = apiBaseUrl + "teacher/curriculum";    // 老师课程列表
    public static final String organUrl = apiBaseUrl + "organ";    // 机构列表
    public static final String organDetailUrl = apiBaseUrl + "organ/detail";    // 机构详情
    public static final String organTeacherUrl = apiBaseUrl + "organ/teacher";    // 机构老师
    public static final String organCurriculumUrl = apiBaseUrl + "organ/curriculum";    // 机构课程




    /**
     * Follow actions and their matching followed lists share the user/follow prefix. The list
     * paths append "followed" to the entity name.
     */
    public static final String followOrganUrl = apiBaseUrl + "user/follow/organ";    // 收藏機構
    public static final String followTeacherUrl = apiBaseUrl + "user/follow/teacher";    // 收藏教師
    public static final String followCurriculumUrl = apiBaseUrl + "user/follow/curriculum";    // 收藏課程

    public static final String followedOrgansUrl = apiBaseUrl + "user/follow/organfollowed";    // 收藏機構列表
    public static final String followedTeachersUrl = apiBaseUrl + "user/follow/teacherfollowed";    // 收藏教師列表
    public static final String followedCurriculumUrl = apiBaseUrl + "user/follow/curriculumfollowed";    // 收藏課程列表



    /**
     * Message endpoints: broadcastUrl lists messages, while the unread count and mark-as-read
     * actions are sub-paths of it.
     */
    public static final String broadcastUrl = apiBaseUrl + "user/broadcast";    // 我的消息



    public static final String unreadBroadcastCountUrl = apiBaseUrl + "user/broadcast/unreadcount";
    public static final String readBroadcastUrl = apiBaseUrl + "user/broadcast/read";
    /**
     * Shop endpoints: the category and detail paths branch from the shop root, and order creation
     * sits under shop/order.
     */
    public static final String shopCategoryUrl = apiBaseUrl + "shop/category";    // 商城 商品分类
    public static final String shopUrl = apiBaseUrl + "shop";    // 商城列表
    public static final String shopDetailUrl = apiBaseUrl + "shop/detail";    // 商品详情
    public static final String createShopOrderUrl = apiBaseUrl + "shop/order/create";




    public static final String unshippedOrdersUrl = apiBaseUrl + "shop/order/notshipped";    // 待收货(未完成)商城订单列表
    public static final String doneShopOrdersUrl = apiBaseUrl + "shop/order/alldone";    // 已完成的商城订单列表

    /**
     * addAddressUrl and addAddressAltUrl resolve to the identical path shop/address/add, so either
     * constant reaches the same endpoint.
     */
    public static final String addAddressUrl = apiBaseUrl + "shop/address/add";    // 创建收货地址
    public static final String editAddressUrl = apiBaseUrl + "shop/address/edit";    // 编辑收货地址
    public static final String addAddressAltUrl = apiBaseUrl + "shop/address/add";    // 添加收货地址
    public static final String addressListUrl = apiBaseUrl + "shop/address/all";    // 收货地址列表
    public static final String defaultAddressUrl = apiBaseUrl + "shop/address/defaultaddress";    // 默认地址



    /**
     * Voucher endpoint is the bare module path with no action segment.
     */
    public static final String voucherUrl = apiBaseUrl + "voucher";    // 兑换券
}
