/*
 * Holds the absolute HTTPS endpoint addresses that the rest of the program uses for a remote
 * service, as public static final String constants. The paths are grouped by prefix, such as user,
 * sms, advisory, anchor, mine, dynamic, question, vcReserveController, vcReserveTime and
 * vcShareConfig. There are no methods or state: each value is a compile-time constant, so Java
 * copies it into any class that reads it, and a changed address reaches those classes only once
 * they are recompiled. Some pairs of names share one address: ATTENTION and
 * CHANGE_ATTENTION_STATUE, VC_STATE_INTERFACE and LIST_CHOICE, GET_PRODUCT_ITEMS_LIST and
 * VCBUSINESSCODE. Editing one of a pair leaves the other on the old address. SELDICTIONARYTABLE
 * already ends in "?", so callers can append a query string to it directly.
 */
package com.zallero.eva.common.constant;

/**
 * @插件名称 InterfaceConstants
 * @插件描述 网络接口集
 **/
public class InterfaceConstants {

    // 注册接口
    public static final String REGIST_INTERFACE = "https://api.service.example/user/regist";

    // 获取验证码接口
    public static final String SMS_CODE_INTERFACE = "https://api.service.example/sms/smsCode";

    // 登录接口
    public static final String LOGIN_INTERFACE = "https://api.service.example/user/login";

    // 验证码登录接口
    public static final String LOGIN_SMS_INTERFACE = "https://api.service.example/user/loginSms";

    // 忘记密码接口
    public static final String FORGET_PWD_INTERFACE = "https://api.service.example/user/forgetPwd";

    // 重置密码接口
    public static final String RESET_PWD_INTERFACE = "https://api.service.example/user/resetPwd";

    // 修改出生年月日
    public static final String UPDATE_BIRTH_INTERFACE = "https://api.service.example/user/updateBirth";

    // 修改性别
    public static final String UPDATE_SEX_INTERFACE = "https://api.service.example/user/updateSex";

    // 修改昵称
    public static final String UPDATE_NICKNAME_INTERFACE = "https://api.service.example/user/updateNickname";

    // 修改头像
    public static final String UPDATE_HEADPIC_INTERFACE = "https://api.service.example/user/headPic";

    // 获取咨询，测评记录接口
    public static final String ADVISORY_HISTORY = "https://api.service.example/advisory/history";

    // 咨询点赞
    public static final String ADVISORY_THUMBS = "https://api.service.example/advisory/thumbs";

    // 支付宝接口
    public static final String ALIPAY_ALIPAYINTERFACE = "https://api.service.example/alipay/alipayInterface";

    // 接口使用次数查询
    public static final String ADVISORY_TIMES = "https://api.service.example/advisory/times";

    // 回答记录查询
    public static final String ADVISORY_ANSWERHISTORY = "https://api.service.example/advisory/answerHistory";

    // Rongyun-token获取接口
    public static final String AFP_RONGYUN_TOKEN = "https://api.service.example/api/ro/getRoToken";

    // Rongyun-token刷新接口
    public static final String REFRESH_RONGYUN_TOKEN = "https://api.service.example/api/ro/updateRoToken";

    // 进入/退出聊天 获取/取消会员免费额度
    public static final String VC_LINKRO_INTERFACE = "https://api.service.example/advisory/vcLinkRo";

    // 咨询 - 发起/继续咨询
    public static final String VC_START_INTERFACE = "https://api.service.example/advisory/vcStart";

    // 咨询 - 备注提醒
    public static final String VC_REMARK_INTERFACE = "https://api.service.example/advisory/remark";

    // 获取状态
    public static final String VC_STATE_INTERFACE = "https://api.service.example/anchorList/choice";

    // 咨询 - 点击结束直接调用结束，不用弹框提示
    public static final String VC_END_INTERFACE = "https://api.service.example/advisory/vcEnd";

    // 获取金价接口
    public static final String VC_GET_GOLDPRICE = "https://api.service.example/apiUtils/gold";

    // 上传头像
    public static final String ANCHOR_SAVEIMAGE = "https://api.service.example/anchor/saveImage";

    // 上传资质
    public static final String ANCHOR_UPLOADIMAGE = "https://api.service.example/anchor/uploadImage";

    // 修改行业
    public static final String ANCHOR_UPDATE_MAJOR = "https://api.service.example/anchor/update/major";

    // 修改详细描述
    public static final String ANCHOR_UPDATE_DESCRIPT = "https://api.service.example/anchor/update/descript";

    // 修改保险公司
    public static final String ANCHOR_UPDATE_SCHOOL = "https://api.service.example/anchor/update/school";

    // 修改资历
    public static final String ANCHOR_UPDATE_WORKYEAR = "https://api.service.example/anchor/update/workyear";

    // 查询荣誉
    public static final String ANCHOR_LISTHONORNAME = "https://api.service.example/anchor/listHonorName";

    // 查询资格
    public static final String ANCHOR_LISTCERTNAME = "https://api.service.example/anchor/listCertName";

    // 修改荣誉
    public static final String ANCHOR_UPDATE_HONORNAME = "https://api.service.example/anchor/update/honorName";

    // 修改资格
    public static final String ANCHOR_UPDATE_CERTNAME = "https://api.service.example/anchor/update/certName";

    // 修改价格
    public static final String ANCHOR_UPDATE_PRICE = "https://api.service.example/anchor/update/price";

    // 修改地址
    public static final String ANCHOR_UPDATE_ADDRESS = "https://api.service.example/anchor/update/address";

    // 修改推荐照片
    public static final String ANCHOR_UPDATE_TJPHOTO = "https://api.service.example/anchor/update/tjPhoto";

    // 修改擅长标签
    public static final String ANCHOR_UPDATE_BUESSTAG = "https://api.service.example/anchor/update/buessTag";

    // 获取专家信息
    public static final String ANCHOR_INFO = "https://api.service.example/anchor/info";

    // 获取专家详细信息
    public static final String ANCHOR_ANCHORINFO = "https://api.service.example/anchor/anchorInfo";

    // 获取推荐专家信息
    public static final String ANCHOR_HOMES = "https://api.service.example/anchor/homes";

    // 获取个人中心信息
    public static final String ANCHOR_GETMYINFOMATION = "https://api.service.example/anchor/getMyInfomation";

    // 获取账户余额明细
    public static final String MINE_TRANSDETAIL = "https://api.service.example/mine/transDetail";

    // 获取我的钱包信息
    public static final String MINE_WALLET = "https://api.service.example/mine/wallet";

    // 获取自己的信息
    public static final String MINE_INFO = "https://api.service.example/mine/info";

    // 查询保险公司
    public static final String ANCHOR_GETALLCOM = "https://api.service.example/anchor/getAllCom";

    // 获取邀请码
    public static final String ANCHOR_GETVCCERTIFICATECODE = "https://api.service.example/anchor/getVcCertificateCode";

    // 个人中心话题接口
    public static final String ANCHOR_ANSERSLIST = "https://api.service.example/anchor/ansersList";

    // 评价列表
    public static final String ANCHOR_REMARKLIST = "https://api.service.example/anchor/remarkList";

    // 提交认证信息，进行人脸识别
    public static final String ANCHOR_API_CHECKCERTNAMEINFO = "https://api.service.example/anchor/api/checkCertNameInfo";

    // 获取个人的备注信息
    public static final String ANCHOR_MYREMARK = "https://api.service.example/anchor/myRemark";

    // 校验荣誉证书否与本人相符
    public static final String ANCHOR_API_CHECKHONORNAME = "https://api.service.example/anchor/api/checkHonorName";

    //银行卡二要素认证
    public static final String ALIPAY_FUNDFIRST = "https://api.service.example/alipay/fundFirst";

    // 一要素认证
    public static final String PAYMENTPLATFORM_PAYTESTINTERFACE = "https://api.service.example/paymentplatform/paytestinterface";

    // 三要素认证
    public static final String ALIPAY_FUNDTRANS = "https://api.service.example/alipay/fundTrans";

    // 获取字典信息
    public static final String SELDICTIONARYTABLE = "https://api.service.example/alipay/selDictionaryTable?";

    // 关注
    public static final String ATTENTION = "https://api.service.example/attent/postAttent";

    // 修改关注状态
    public static final String CHANGE_ATTENTION_STATUE = "https://api.service.example/attent/postAttent";

    // 提交专属关系
    public static final String POSTEXCLU = "https://api.service.example/attent/postExclu";

    // 收藏列表
    public static final String COLLECTION_COLLECTLIST = "https://api.service.example/collection/collectList";

    // 新增收藏
    public static final String COLLECTION_NEWCOLLECTION = "https://api.service.example/collection/newCollection";

    // 动态相关 获取动态列表
    public static final String DYNAMIC_DYNAMICLIST = "https://api.service.example/dynamic/dynamicList";

    // 动态相关 发布动态
    public static final String DYNAMIC_NEWDYNAMIC = "https://api.service.example/dynamic/newDynamic";

    /**
     * 动态相关 删除动态
     */
    public static final String DYNAMIC_DELDYNAMIC = "https://api.service.example/dynamic/delDynamic";

    /**
     * 动态相关 评论动态
     */
    public static final String DYNAMIC_COMMENTDYNAMIC = "https://api.service.example/dynamic/commentDynamic";

    /**
     * 动态相关 点赞动态
     */
    public static final String PRAISEDYNAMIC = "https://api.service.example/dynamic/praiseDynamic";

    /**
     * 动态相关 取消点赞
     */
    public static final String CANCELPRAISE = "https://api.service.example/dynamic/cancelPraise";

    /**
     * 运营动态
     */
    public static final String DYNAMIC_GETHOTDYNAMICLIST = "https://api.service.example/dynamic/getHotDynamicList";

    /**
     * 关注动态
     */
    public static final String DYNAMIC_SELCONCERNDYNAMICLIST = "https://api.service.example/dynamic/selConcernDynamicList";

    /**
     * 动态相关 关注专家
     */
    public static final String DYNAMIC_CONCERNLCZX = "https://api.service.example/dynamic/concernLczx";

    /**
     * 动态相关 取消关注专家
     */
    public static final String DYNAMIC_CANCELCONCERNLCZX = "https://api.service.example/dynamic/cancelConcernLczx";

    /**
     * 动态相关 动态详情
     */
    public static final String DYNAMIC_GETDYNAMICDETAIL = "https://api.service.example/dynamic/getDynamicDetail";

    /**
     * 动态相关 获取评论列表
     */
    public static final String GETDYNAMICCOMMENTS = "https://api.service.example/dynamic/getDynamicComments";

    /**
     * 列表相关 擅长领域-成交服务案例 or 服务案例
     */
    public static final String LIST_GETCOMLIST_INTERFACE = "https://api.service.example/anchorList/getComList";

    /**
     * 列表相关 获取用户端首页，根据类型获取条件进行展示，目前有总成交服务100分产品，服务达人列表，服务讲师
     */
    public static final String LIST_MPLANNER = "https://api.service.example/anchorList/mPlanner";

    /**
     * 列表相关 根据条件选择器返回
     */
    public static final String LIST_CHOICE = "https://api.service.example/anchorList/choice";

    /**
     * 列表相关 匹配列表
     */
    public static final String LIST_MATCH = "https://api.service.example/anchorList/match";

    /**
     * 列表相关 默认列表
     */
    public static final String LIST_DEFAULT = "https://api.service.example/list/default";

    /**
     * 专家主页
     */
    public static final String APPLY_MYHOME = "https://api.service.example/anchor/apply/myHome";

    /**
     * 轮播图列表
     */
    public static final String BANNER_LISTS_INTERFACE = "https://api.service.example/vcCarouselFigureController/carouselFigureList";

    /**
     * 专家
     */
    public static final String POLICY_PLANNER_LIST = "https://api.service.example/anchor/getAnchors";

    /**
     * 更新专家信息
     */
    public static final String EDIT_PLANNER_INFO_INTERFACE = "https://api.service.example/anchor/apply/editInfo";

    /**
     * 更新专家主页
     */
    public static final String EDIT_PLANNER_HOME_INTERFACE = "https://api.service.example/anchor/apply/editHome";

    /**
     * 保险解决方案列表
     */
    public static final String POLICY_LIST = "https://api.service.example/policy/policyList";

    /**
     * 保险解决方案缴费
     */
    public static final String PAY_FOR_POLICY = "https://api.service.example/policy/payOut";

    /**
     * 我的问题
     */
    public static final String QUESTION_MY_LIST = "https://api.service.example/question/mylist";

    /**
     * 保存专家信息
     */
    public static final String SAVE_PLANNER_INFO_INTERFACE = "https://api.service.example/anchor/apply/saveInfo";

    /**
     * 查询专家入驻状态
     */
    public static final String QUERY_RESULT_INTERFACE = "https://api.service.example/anchor/apply/result";

    /**
     * 专家是否已认证
     */
    public static final String IS_VERIFIED = "https://api.service.example/anchor/apply/isVerified";

    /**
     * 充值测试
     */
    public static final String RECHARGE_TEST_INTERFACE = "https://api.service.example/anchor/rechargeTest";

    /**
     * 新闻详情页
     */
    public static final String LCZXNEWS_DETIAL_VIEW = "https://api.service.example/lczxnews/detail_view";

    /**
     * 最新资讯 列表
     */
    public static final String LCZXNEWS_LIST_INTERFACE = "https://api.service.example/lczxnews/list";

    /**
     * 资讯点赞
     */
    public static final String LCZXNEWSPRAISE_CLICKZAN = "https://api.service.example/lczxnewspraise/clickZan";

    /**
     * 新建问题
     */
    public static final String QUESTION_NEWQUESTION = "https://api.service.example/question/newQuestion";

    /**
     * 评估解决方案
     */
    public static final String QUESTION_EVALUATE_ANSWER = "https://api.service.example/question/evaluateAnswer";


    /**
     * 提问者回复
     */
    public static final String QUESTION_USER_ANSWER = "https://api.service.example/question/userAnswer";


    /**
     * 经纪人回复
     */
    public static final String QUESTION_FINANCIAL_ANSWER = "https://api.service.example/question/finacialAnswer";

    /**
     * 专家回复
     */
    public static final String QUESTION_ANCHORRETURN = "https://api.service.example/question/anchorReturn";


    /**
     * 获取问题详情
     */
    public static final String QUESTION_QUEDETAIL = "https://api.service.example/question/queDetail";

    /**
     * 获取问题详情
     */
    public static final String QUESTION_DETAILNEW = "https://api.service.example/question/detail";

    /**
     * 获取回答列表
     */
    public static final String QUESTION_QUEDETAILNEW = "https://api.service.example/question/answerList";

    /**
     * 采纳回复
     */
    public static final String QUESTION_ADOPT_ANSWER = "https://api.service.example/question/adoptAnswer";


    /**
     * 回答问题列表
     */
    public static final String QUESTION_ANSWERSQUARE = "https://api.service.example/question/answerSquare";

    /**
     * 回答问题列表
     */
    public static final String QUESTION_ANSWERSQUARENEW = "https://api.service.example/question/square";
    /**
     * 旁观问题
     */
    public static final String QUESTION_WEIGUAN = "https://api.service.example/question/onlookerpay";


    /**
     * 回复问题
     */
    public static final String QUESTION_ANSWER_QUESTION = "https://api.service.example/question/answerTheQuestion";

    /**
     * 关注问题
     */
    public static final String QUESTION_CONCERNQUESTION = "https://api.service.example/question/concernQuestion";

    /**
     * 取消关注的问题
     */
    public static final String QUESTION_CANCELCONCERN_QUESTION = "https://api.service.example/question/cancelConcernQuestion";


    /**
     * 获取业务代码列表
     */
    public static final String GET_PRODUCT_ITEMS_LIST = "https://api.service.example/vcBusinessCode/list";

    /**
     * 获取业务代码列表
     */
    public static final String VCBUSINESSCODE = "https://api.service.example/vcBusinessCode/list";

    /**
     * 聊天
     */
    public static final String IM_CHAT_LIST = "https://api.service.example/vcImChat/list";

    /**
     * 专家入驻完成
     */
    public static final String PLANNER_ENTER_COMPLETE = "https://api.service.example/anchor/apply/changeStatus";

    /**
     * 上传文件识别
     */
    public static final String APPLY_OCR_INTERFACE = "https://api.service.example/anchor/apply/ocr";

    /**
     * 更版通知
     */
    public static final String GETLATESTVERSION = "https://api.service.example/vcAppVersionController/getLatestVersion";

    /**
     * 消息列表
     */
    public static final String GET_LATEST_MSG = "https://api.service.example/vcGtMsgLogController/getLatestMsg";

    /**
     *消息列表
     */
    public static final String MESSAGE_LIST ="https://api.service.example/vcGtMsgLogController/getLatestMsg_2";
    /**
     * 消息列表
     */
    public static final String GET_MSG_LIST = "https://api.service.example/vcGtMsgLogController/vcGtMsgList";

    /**
     * 标记消息已读
     */
    public static final String SET_MSG_READED = "https://api.service.example/vcGtMsgLogController/remarkReaded";

    /**
     * 是否有未读消息
     */
    public static final String IF_HAVE_UNREADMSG = "https://api.service.example/vcGtMsgLogController/isHaveUnreadMsg";

    /**
     * 评论消息列表
     */
    public static final String VCGTMSGLOGCONTROLLER_COMLIST = "https://api.service.example/vcGtMsgLogController/comList";

    /**
     * 点赞消息列表
     */
    public static final String VCGTMSGLOGCONTROLLER_ZANLIST = "https://api.service.example/vcGtMsgLogController/zanList";

    /**
     * 消息更新为已读
     */
    public static final String VCGTMSGLOGCONTROLLER_UPDATETOREADED = "https://api.service.example/vcGtMsgLogController/updateToReaded";

    /**
     * 查询视频号是否认证
     */
    public static final String GET_VERIFIED_INFO = "https://api.service.example/user/getVerifiedInfo";

    /**
     * 查询用户认证信息
     */
    public static final String GET_USERAUTH_INFO = "https://api.service.example/user/getUserAuthInfo";

    /**
     * 投诉
     */
    public static final String SAVE_COMPLAINTS_INTERFACE = "https://api.service.example/vcComplaintsController/saveComplaints";

    /**
     * 获取授权码
     */
    public static final String GET_AUTH_CODE = "https://api.service.example/code/authCode";

    /**
     * 保存聊天
     */
    public static final String IM_CHAT_SAVE = "https://api.service.example/vcImChat/save";

    /**
     * 删除聊天
     */
    public static final String IM_CHAT_DELETE = "https://api.service.example/vcImChat/delete";

    /**
     * 某个专家的凸显价格的优惠列表
     */
    public static final String VC_DISCOUNT_ANCHOR_LIST = "https://api.service.example/vcDiscountAnchorController/getVcDiscountAnchorList";

    /**
     * 甄选列表
     */
    public static final String VC_CHOICE_ANCHOR_LIST = "https://api.service.example/vcChoiceAnchorController/getVcChoiceAnchorList";


    /**
     * 获取更多优惠专家
     */
    public static final String VC_GETVCDISCOUNTANCHORMORE = "https://api.service.example/vcDiscountAnchorController/getVcDiscountAnchorMore";
    /**
     * Resolves to the same getVcChoiceAnchorList address as VC_CHOICE_ANCHOR_LIST just above, so
     * code that reads either name calls the same endpoint. The two are separate literals, so
     * changing this value alone would send the callers of this name elsewhere while callers of
     * VC_CHOICE_ANCHOR_LIST keep the old path.
     */
    public static final String VC_SELECT_ANCHOR_LIST = "https://api.service.example/vcChoiceAnchorController/getVcChoiceAnchorList";
    /**
     * 获取公司信息
     */
    public static final String VCCOMPANY_GETCOMPANYLIST = "https://api.service.example/vcCompany/getCompanyList";

    /**
     * 查询状态
     */
    public static final String VCANCHORSTATUS_QUERYSTATUS = "https://api.service.example/vcAnchorStatus/queryStatus";

    /**
     * 提交状态
     */
    public static final String VCANCHORSTATUS_ANCHORONLINE = "https://api.service.example/vcAnchorStatus/anchorOnline";

    /**
     * 获取我的方案
     */
    public static final String NEW_POLICY = "https://api.service.example/policy/newPolicy";

    /**
     * 我的会员
     */
    public static final String VCVIPMEMBER_MYMEMBER = "https://api.service.example/vcVipMember/myMember";

    /**
     * 预约取消原因列表
     */
    public static final String VCAPPOINTCANCELCONFCONTROLLER_GETCANCELREASONLIST = "https://api.service.example/vcAppointCancelConfController/getCancelReasonList";

    /**
     * 预约相关 统计
     */
    public static final String VCRESERVCECONTROLLER_GETSTATISTIC = "https://api.service.example/vcReserveController/getStatistic";

    /**
     * 预约相关 专家拒绝用户
     */
    public static final String VCRESERVECONTROLLER_ANCHORREFUSEUSER = "https://api.service.example/vcReserveController/anchorRefuseUser";

    /**
     * 预约相关 确认修改时间
     */
    public static final String VCRESERVECONTROLLER_CONFIRMMODIFYTIME = "https://api.service.example/vcReserveController/confirmModifyTime";

    /**
     * 预约相关 同意预约
     */
    public static final String VCRESERVECONTROLLER_CONSENT = "https://api.service.example/vcReserveController/consent";

    /**
     * 预约相关 用户取消的预约
     */
    public static final String VCRESERVECONTROLLER_GETCANCELUSERRESERVE = "https://api.service.example/vcReserveController/getCancelUserReserve";

    /**
     * 预约相关 专家失败的预约
     */
    public static final String VCRESERVECONTROLLER_GETFAILFORLCS = "https://api.service.example/vcReserveController/getFailForLCS";

    /**
     * 预约相关 预约数量
     */
    public static final String VCRESERVECONTROLLER_GETRESERVECOUNT = "https://api.service.example/vcReserveController/getReserveCount";

    /**
     * 预约相关 专家预约详情
     */
    public static final String VCRESERVECONTROLLER_GETRESERVEDETAILFORLCS = "https://api.service.example/vcReserveController/getReserveDetailForLCS";

    /**
     * 预约相关 专家预约中
     */
    public static final String VCRESERVECONTROLLER_GETRESERVINGSFORLCS = "https://api.service.example/vcReserveController/getReservingsForLCS";

    /**
     * 预约相关 专家成功的预约
     */
    public static final String VCRESERVECONTROLLER_GETSUCCESSFORLCS = "https://api.service.example/vcReserveController/getSuccessForLCS";

    /**
     * 预约相关 用户已预约
     */
    public static final String VCRESERVECONTROLLER_GETUSERRESERVED = "https://api.service.example/vcReserveController/getUserReserved";

    /**
     * 预约相关 用户预约详情
     */
    public static final String VCRESERVECONTROLLER_GETUSERRESERVEDETAIL = "https://api.service.example/vcReserveController/getUserReserveDetail";

    /**
     * 预约相关 用户预约中
     */
    public static final String VCRESERVECONTROLLER_GETUSERRESERVING = "https://api.service.example/vcReserveController/getUserReserving";

    /**
     * 预约相关 提供预约时间
     */
    public static final String VCRESERVECONTROLLER_OFFERRESERVETIME = "https://api.service.example/vcReserveController/offerReserveTime";

    /**
     * 预约相关 保存预约
     */
    public static final String VCRESERVECONTROLLER_SAVEREVERSE = "https://api.service.example/vcReserveController/saveReverse";

    /**
     * 预约相关 用户拒绝专家
     */
    public static final String VCRESERVECONTROLLER_USERREFUSEANCHOR = "https://api.service.example/vcReserveController/userRefuseAnchor";

    /**
     * 预约时间 获取预约状态
     */
    public static final String VCRESERVETIME_GETRESERVESTATUS = "https://api.service.example/vcReserveTime/getReserveStatus";

    /**
     * 预约时间 获取状态
     */
    public static final String VCRESERVETIME_GETSTATUS = "https://api.service.example/vcReserveTime/getStatus";

    /**
     * 预约时间 获取预约时间
     */
    public static final String VCRESERVETIME_GETVCRESERVETIME = "https://api.service.example/vcReserveTime/getVcReserveTime";

    /**
     * 预约时间 获取修改后的预约时间
     */
    public static final String VCRESERVETIME_GETVCRESERVETIMEAFETRMODIFY = "https://api.service.example/vcReserveTime/getVcReserveTimeAfetrModify";

    /**
     * 预约时间 获取待修改的预约时间
     */
    public static final String VCRESERVETIME_GETVCRESERVETIMEFORMODIFY = "https://api.service.example/vcReserveTime/getVcReserveTimeForModify";

    /**
     * 预约时间 保存或更新
     */
    public static final String VCRESERVETIME_SAVEORUPDATE = "https://api.service.example/vcReserveTime/saveOrUpdate";

    /**
     * 预约时间 保存或更新状态
     */
    public static final String VCRESERVETIME_SAVEORUPDATESTATUS = "https://api.service.example/vcReserveTime/saveOrUpdateStatus";

    /**
     * 分享配置 问答
     */
    public static final String VCSHARECONFIG_GETAQCONFIG = "https://api.service.example/vcShareConfig/getAQConfig";

    /**
     * 分享配置 按备注获取
     */
    public static final String VCSHARECONFIG_GETCONFIGBYREMARK = "https://api.service.example/vcShareConfig/getConfigByRemark";

    /**
     * 分享配置 动态
     */
    public static final String VCSHARECONFIG_GETDYNAMICSHARECONFIG = "https://api.service.example/vcShareConfig/getDynamicShareConfig";

    /**
     * 分享配置 专家
     */
    public static final String VCSHARECONFIG_GETLCSCONFIG = "https://api.service.example/vcShareConfig/getLCSConfig";

}
