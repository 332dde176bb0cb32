/*
 * Holds the protocol numbers that requests carry, mostly strings ending in "In", plus ".dom" path
 * strings and two arrays that sort protocol numbers into timeout groups. InvokeHTTP copies
 * conTime_10_array and conTime_20_array into lists when constructed and matches getProtocalNo()
 * against them by exact string equality: the first array gives HttpManager's 10 constants, the
 * second its 20 constants, anything else the defaults. Every field is public static and non-final,
 * so values can be reassigned at runtime. Several names share one value, and the arrays also list
 * app4060010In, app4080003In and app4060011In, which no field here holds.
 */
package com.brarivio.pay.sdk.mca;

/**
 * 
 * 接口协议
 * 
 *
 */
public class OAPPMCA1 {
	/** 公共模块 */
	public static String GET_RANDOMFACTOR = "app4080001In";
	/**
	 * app4080002In is in conTime_20_array, as are the two image-code numbers after it.
	 */
	public static String VALIDATE_ACCOUNT_EFFECT = "app4080002In";
	public static String GET_IMAGECODE = "app4080005In";
	public static String VALIDATE_IMAGECODE = "app4080006In";
	/** 登陆注册模块 */
	public static String AUTH_FAIL_LOGIN = "app4120010In";
	/**
	 * app4080020In is in neither array, so registration uses the default timeouts, while login on
	 * the next line is in the 10 group.
	 */
	public static String REGISTER = "app4080020In";
	public static String LOGIN = "app4080010In";
	/**
	 * Same value as RELATE_MOBILE below; both select one protocol, which uses the default
	 * timeouts.
	 */
	public static String BIND_MOBILE = "app4080012In";
	public static String VERFY_LOGIN_IDCARDNO = "app4080110In";
	public static String VERFY_FACE = "app4080130In";
	public static String VERFY_SAVE_IDCARDNO = "app4080140In";
	public static String RELATE_MOBILE = "app4080012In";
	public static String REALNAME_AUTH = "app4080013In";
	/**
	 * app4080014In is in the 20 group, while the identity and face checks above use defaults.
	 */
	public static String GET_HEAD = "app4080014In";
	public static String VALIDATE_CRYPTOGUARD = "app4080120In";
	/**
	 * In the 10 group; the two PROTOCALNO fields after it are in neither array.
	 */
	public static String PROTOCALNO_app4080251In = "app4080251In";
	public static String PROTOCALNO_app4080215In = "app4080215In";
	public static String PROTOCALNO_app4080216In = "app4080216In";
	public static String RECHAREGE_BINDCARD = "app4080212In";// 充值绑卡接口
	public static String AUTH_BIND_CRD = "app4080213In";// 实名绑卡接口
	public static String DEL_AUTH_BIND_CRD = "app4080214In";// 实名解绑卡接口
	/**
	 * app4080250In, app4080016In and app4080080In are in the 20 group; app4080017In is in the 10
	 * group.
	 */
	public static String GET_BINDBNKS = "app4080250In";// 绑定银行卡列表查询
	public static String GET_MERC_SIGN = "app4080016In";// 获取商户签名
	public static String REQUEST_OPENID_AND_TOKEN = "app4080017In";// 调用第三方接口
	public static String GET_CRYPTOGUARD_QUESTION = "app4080080In";// 安全问题获取接口
	// 通用验证短信验证码接口
	public static String VALIT_SMSCODE = "app4080040In";
	/** 忘记密码模块 */
	public static String FIND_PAY_PWD_PRE = "app4080091In";
	/**
	 * The pre-steps ending 91 and 51 are in the 20 group; the submits ending 90 and 50 are in
	 * neither and use defaults.
	 */
	public static String FIND_PAY_PWD = "app4080090In";
	public static String FIND_LOGIN_PWD_PRE = "app4080051In";
	public static String FIND_LOGIN_PWD = "app4080050In";
	public static String VALIT_PWD = "app4080092In";// 验证密码接口

	/** 我的账户 */
	public static String QUERY_USER_INFO = "app4080630In";// 查询账户信息
	/**
	 * Same value as QUERY_USER_INFO; app4080630In is in the 10 group.
	 */
	public static String QUERY_USRINFO = "app4080630In";// 查询账户信息
	public static String UPDATE_PAY_PWD = "app4080070In";// 修改支付密码接口
	public static String UPDATE_LOGIN_PWD = "app4080075In";// 修改登录密码
	public static String GET_ACCOUNT_LEAVER = "app4080150In";// 获取账户余额
	public static String DEAL_ORDER_RECORD = "app4080500In";// 交易明细查询
	public static String DEAL_ORDER_DETAIL = "app4080501In";// 交易明细详情
	/**
	 * Path strings like this are not protocol numbers and never match either timeout array.
	 */
	public static String APP4080500 = "OAPPMCA1/APP4080500.dom";// 交易明细查询
	public static String APP4080501 = "OAPPMCA1/APP4080501.dom";// 交易明细详情
	public static String WITHDRAW = "app4080220In";// 取现
	public static String INTERFACEAPP160 = "app4080160In";// 查询可提现金额接口
	public static String SELECT_ORDER_STATUS = "app4080631In";// 查询订单
	public static String REPAY_CREDIT_CARD = "app4080671In";// 还信用卡提交
	public static String QUERY_FEE = "app4080660In";// 还款信息
	/**
	 * Of the three salary entries, only getUrmtSalwdByUserNoIn appears in an array, in the 10
	 * group.
	 */
	public static String SAVE_WDCTSALORD = "saveOrdAndUpdateWdIn";// 提交收款结算订单（线上商户代发工资）
	public static String SAVE_BON_WDCTSALORD = "saveOrdAndUpdateBonwdIn";// 批量提交收款结算订单(代发工资)
	public static String GET_URMTSALWD = "getUrmtSalwdByUserNoIn";// 工资信息查询

	/** 转账模块 */
	public static String GET_TRANSFER_CONTACT = "app4080300In";// 联系人查询
	/**
	 * Transfer submits app4080670In and app4080310In use defaults; contact lookups app4080300In
	 * and app4080690In are in the 10 group.
	 */
	public static String TRANSFER_TO_CARD = "app4080670In";// 转账到银行
	public static String TRANSFER = "app4080310In";// 转账
	public static String QUERY_TRANSFER_CONTACT = "app4080301In";// 联系人查询接口
	public static String OCR4080170 = "app4080170In";// 联系人新增
	public static String OCR4080180 = "app4080180In";// 联系人删除
	public static String VERIFY_TRANFER_CONTACT = "app4080960In";// 联系人验证
	public static String QUERY_TRANSFER_CONTACT_INFO = "app4080690In";
	public static String SELECT_BNK_SHORT = "app4080680In";
	public static String VALIT_CRDNO_NM = "app4080681In";// 手机号登录银行
	public static String SEND_SMSCODE = "app4080030In";// 短信发送接口

	/** 查询手机号归属地 */
	public static String QUERY_NUM_ATTRIBUTION = "app4070010In";
	/**
	 * app4070010In, 20, 40 and 50 are in the 20 group; PLACE_MOB_ORDER's app4070030In is in
	 * neither.
	 */
	public static String MOB_PRODUCT_LIST = "app4070020In";// 获取话费充值产品列表
	public static String MOB_ORDER_LIST = "app4070040In";// 订单记录
	public static String MOB_ORDER_DETAIL = "app4070050In";// 订单详情
	/**
	 * 话费充值下单操作
	 */
	public static String PLACE_MOB_ORDER = "app4070030In";

	/** 快捷充值模块 */
	public static String BIND_CARD_RECHARGE = "app4090261In";// 充值协议-绑卡充值
	/**
	 * No sdk-prefixed number appears in either array, so each sdk request in this class uses the
	 * default timeouts.
	 */
	public static String QUICK_RECHARGE = "app4090260In";// 充值协议-余额充值
	public static String QUICK_SMS_APPLICATION = "sdk4090030In";// 快捷充值-短信申请
	public static String CHECK_ORDER = "sdk4090350In";// 订单状态查询
	/**
	 * app4080620In is the first entry of conTime_10_array.
	 */
	public static String GET_PUBLIC_KEY = "app4080620In";
	/** 代扣还款 */
	public static String ORDER_REQUEST = "sdk4090280In";// 订单请求接口

	/** 余额代付 */
	public static String PAYMENT_WITHOUT_ACCOUNT = "sdk4090370In";// 对私代付提交请求接口

	/** 快捷充值 */
	public static String ACCOUNT_PAYMENT_REQUEST = "sdk4090320In";

	/** 微信支付 */
	public static String WX_PAY_ORDER_REGISTER = "sdk4090290In";
	public static String WX_PAY_RESULT_CHECK = "sdk4090291In";

	/** 余额查询 */
	public static String GET_BALANCE_USERINFO = "app4090010In";
	/**
	 * Pre-steps app4090020In and app4090040In are in the 10 group; submits app4090030In and
	 * app4090050In are in neither.
	 */
	public static String BALANCE_IN_PRE = "app4090020In";
	public static String BALANCE_IN = "app4090030In";
	public static String BALANCE_OUT_PRE = "app4090040In";
	public static String BALANCE_OUT = "app4090050In";
	public static String BALANCE_FINANCE_RECORD = "app4090070In";

	/** 其他 */
	public static String CHECK_UPDATE = "APP4120093";
	/**
	 * CHECK_UPDATE above is upper case without "In", and contains is case-sensitive, so only this
	 * value matches conTime_10_array.
	 */
	public static String VERSION_UPDATE_DETECT = "app4120093In";

	public static String BIND_DEVICE = "app4080015In";

	/**
	 * These four numbers appear in neither array and get default timeouts.
	 */
	public static String protocalNo_sdk4090100 = "sdk4090100In";
	public static String protocalNo_sdk4090180In = "sdk4090180In";
	public static String protocalNo_sdk4090340 = "sdk4090340In";
	public static String app4080011In = "app4080011In";

	/**
	 * app4080201In and app4080202In are both in the 20 group.
	 */
	public static String GET_BNKLOGO = "app4080201In";// 获取银行logo

	public static String SAL_BNKLIST = "app4080202In";// 代付可用银行列表
	/**
	 * These paths match protocol numbers only by their digits, e.g. APP4080620 and
	 * GET_PUBLIC_KEY's app4080620In; no code here links them.
	 */
	public static String APP4080030 = "OAPPMCA1/APP4080030.dom";
	public static String APP4080050 = "OAPPMCA1/APP4080050.dom";
	public static String APP4080090 = "OAPPMCA1/APP4080090.dom";
	public static String APP4080240 = "OAPPMCA1/APP4080240.dom";
	public static String APP4080510 = "OAPPMCA1/APP4080510.dom";
	public static String APP4080520 = "OAPPMCA1/APP4080520.dom";
	public static String APP4080710 = "OAPPMCA1/APP4080710.dom";
	public static String APP4080720 = "OAPPMCA1/APP4080720.dom";
	public static String APP4080580 = "OAPPMCA1/APP4080580.dom";
	public static String APP4080620 = "OAPPMCA1/APP4080620.dom";

	public static String APP4080015 = "OAPPMCA1/APP4080015.dom";
	public static String APP4080230 = "OAPPMCA1/APP4080230.dom";
	public static String APP4080310 = "OAPPMCA1/APP4080310.dom";
	public static String APP4080330 = "OAPPMCA1/APP4080330.dom";
	public static String APP4080410 = "OAPPMCA1/APP4080410.dom";
	public static String APP4080420 = "OAPPMCA1/APP4080420.dom";
	public static String APP4080590 = "OAPPMCA1/APP4080590.dom";
	public static String APP4080610 = "OAPPMCA1/APP4080610.dom";
	public static String APP4080700 = "OAPPMCA1/APP4080700.dom";
	public static String APP4080320 = "OAPPMCA1/APP4080320.dom";

	public static String APP4090010 = "OAPPMCA1/APP4090010.dom";
	public static String APP4090020 = "OAPPMCA1/APP4090020.dom";
	public static String APP4090030 = "OAPPMCA1/APP4090030.dom";
	public static String APP4090040 = "OAPPMCA1/APP4090040.dom";
	public static String APP4090050 = "OAPPMCA1/APP4090050.dom";
	public static String APP4090060 = "OAPPMCA1/APP4090060.dom";
	public static String APP4090070 = "OAPPMCA1/APP4090070.dom";

	/**
	 * 超时时间为10秒的报文
	 */
	public static String[] conTime_10_array = new String[] { "app4080620In",
			"app4080001In", "app4080010In", "app4080630In", "app4080015In",
			"app4090010In", "app4120093In", "app4080690In", "app4080251In",
			"app4090040In", "app4090020In", "app4080017In", "app4080030In",
			"app4080040In", "app4060010In", "getUrmtSalwdByUserNoIn",
			"app4080680In", "app4080300In" };

	/**
	 * 超时时间为20秒的报文
	 */
	public static String[] conTime_20_array = new String[] { "app4080002In",
			"app4080005In", "app4080006In", "app4120010In", "app4080150In",
			"app4080003In", "app4080014In", "app4080080In", "app4080051In",
			"app4080091In", "app4080092In", "app4080202In", "app4080201In",
			"app4080500In", "app4080660In", "app4080631In", "app4080501In",
			"app4080681In", "app4080960In", "app4070010In", "app4070020In",
			"app4070040In", "app4070050In", "app4090070In", "app4080016In",
			"app4080250In", "app4060011In", "app4080301In" };

}
