/*
 * Codes the SDK passes as business markers, SMS verification types, transaction-detail filters,
 * name-check flags and repayment modes. Most are strings compared by value; the two card types at
 * the end are ints.
 */
package com.brarivio.pay.sdk.mca;

/**
 * mca中所有的静态变量类
 *
 */
public class McaConstants {

	/**
	 * 提现标记
	 */
	public static final String BUSINESS_CODE_18 = "18";
	/**
	 * 默认充值产品代码
	 */
	public static final String BALANCE_PRO_CD = "000";
	/**
	 * 银行logo验证关键字 绑定
	 */
	public static final String BNK_LOGO_AUTH_BIND = "50";

	/**
	 * PayActivity 验证码类型 1找回支付密码
	 */
	public static final String VALIT_SMS_FIND_PWD_PAY = "1";
	/**
	 * 2找回登录密码、验证找回登录密码、設置新登录密码
	 */
	public static final String VALIT_SMS_FIND_PWD_LOGIN = "2";

	/**
	 * 15充值
	 */
	public static final String VALIT_SMS_RECHARGE = "15";

	/** 交易记录 */
	/**
	 * 0
	 * 所有额度变动明细（前端没有2，3此选项的情况下，2和3包含在0里面）
	 */
	public static final String DETAIL_TYPE_ALL = "0";
	/** 1提现 */
	public static final String DETAIL_TYPE_WITHDRAW = "1";
	/** 2账户充值 */
	public static final String DETAIL_TYPE_ACCOUNT_REC = "2";
	/** 3账户支付 */
	public static final String DETAIL_TYPE_ACCOUNT_PAY = "3";
	/** 4充值 */
	public static final String DETAIL_TYPE_RECHARGE = "4";
	/** 5消费 */
	public static final String DETAIL_TYPE_CONSUME = "5";
	/** 6刷卡消费 */
	public static final String DETAIL_TYPE_CREDIT = "6";
	/** 6 其他 */
	public static final String DETAIL_TYPE_OTHER = "6";
	/** 8 转账到银行卡 */
	public static final String DETAIL_TYPE_TRANS_BANK = "8";
	public static final String APP4080250_SALARY = "2";

	/**
	 * 传入app4080660 的还款类型 01账户还款 02储蓄卡借记卡扣款还款 03储蓄卡转账到贷记卡还信用卡，此情况需要传入转账的储蓄卡银行卡相关信息
	 * 04 贷记卡扣款方式
	 */
	/**
	 * 是否校验银联返回的姓名 0 校验认证 1 不校验 认证
	 */
	public static final String REPAY_CHECK = "0";
	public static final String REPAY_NOCHECK = "1";

	/**
	 * These repayment codes use different digits from the APP4080660 set below: debit is "01" here
	 * but "02" there, and "02" here is balance while "01" there is account, so a value passed
	 * unchanged names a different mode.
	 */
	public static final String REPAYWAY_SELECT = "03";
	public static final String REPAYWAY_BALANCE = "02";
	public static final String REPAYWAY_BINDCARD = "04";
	public static final String REPAYWAY_DEBIT = "01";

	/**
	 * app4080660 的还款类型
	 */
	public static final String APP4080660_ACCOUNT = "01";
	public static final String APP4080660_DEBIT = "02";
	public static final String APP4080660_WITHDRAW = "03";
	public static final String APP4080660_CREDIT = "04";

	/**
	 * Int counterparts of the string card codes "00" and "01" in CommonConstantCode; compare these
	 * with == and the strings with equals.
	 */
	public static final int CRDTYPE_DEBIT = 0;
	public static final int CRDTYPE_CREDIT = 1;
}
