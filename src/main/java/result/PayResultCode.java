/*
 * Fixed result codes for the payment flow, each carrying a numeric code, a Chinese display message
 * and a short lowercase key. The numbers are grouped by thousands according to the stage: 1xxx for
 * parameters and network, 2xxx for signature checks, 3xxx for fetching payment methods, 4xxx for
 * prepay, 5xxx for payment, 6xxx for the result query, 7xxx for web payment, and 8xxx for external
 * payment clients in blocks of one hundred. getCode and getErrCode return the same value.
 */
package result;

/**
 * 支付SDK返回给调用方的结果码：errCode 数字码（0 为成功），errMsg 提示文字，errStr 英文说明
 */
public enum PayResultCode {

	SUCCESS(0, "支付成功", "success"),

	PARAM_NULL(1001, "支付参数为空", "param_null"),
	PARAM_EXCEPTION(1002, "支付参数解析异常", "param_exception"),
	NETERROR(1003, "网络不可用，请检查网络设置", "net_error"),

	VALIDSIGN_ERROR(2001, "验签失败", "validsign_error"),
	VALIDSIGN_ERROR_SERVER(2002, "验签未通过", "validsign_error_server"),
	VALIDSIGN_EXCEPTION(2003, "验签发生异常", "validsign_exception"),
	PAY_FORBIDDEN(2004, "返回数据签名不符，禁止支付", "pay_forbidden"),

	PAYWAY_RESULTNULL(3001, "获取支付方式失败", "payway_resultnull"),
	PAYWAY_ERROR_SERVER(3002, "获取支付方式出错", "payway_error_server"),
	PAYWAY_FORBIDDEN(3003, "支付方式数据签名不符", "payway_forbidden"),
	PAYWAY_EXCEPTION(3004, "获取支付方式发生异常", "payway_exception"),

	PREPAY_ERROR(4001, "预支付失败", "prepay_error"),
	PREPAY_ERROR_SERVER(4002, "预支付出错", "prepay_error_server"),
	PREPAY_EXCEPTION(4003, "预支付发生异常", "prepay_exception"),

	PAY_ERROR(5001, "支付失败", "pay_error"),
	PAY_EXCEPTION(5002, "支付发生异常", "pay_exception"),
	/**
	 * Its errStr is "payway_unsupport", so any comparison by key must use that text and not the
	 * constant's name.
	 */
	PAYPAY_UNSUPPORT(5003, "不支持该支付方式", "payway_unsupport"),
	/**
	 * User cancellation is reported inside the 5xxx payment block under its own code, 5004, so
	 * callers can tell it apart from 5001.
	 */
	PAYERROR_BYCANCEL(5004, "用户取消支付", "pay_cancel"),

	CHECKBUSINESS_ERROR(6001, "查询支付结果失败", "checkbusiness_error"),
	CHECKBUSINESS_ERROR_SERVER(6002, "查询支付结果出错", "checkbusiness_error_server"),
	CHECKBUSINESS_FORBIDDEN(6003, "支付结果数据签名不符", "checkbusiness_forbidden"),
	CHECKBUSINESS_EXCEPTION(6004, "查询支付结果发生异常", "checkbusiness_exception"),

	H5PAY_ERROR(7001, "网页支付未完成", "h5pay_error"),
	H5PAY_URL_NULL(7002, "网页支付地址为空", "h5pay_url_null"),

	ALIPAY_ERROR(8001, "支付宝支付失败", "alipay_error"),
	ALIPAY_INPROCESS(8002, "支付宝支付结果确认中", "alipay_inprocess"),
	MHBPAY_UNINSTALL(8101, "未安装和包支付", "mhbpay_uninstall"),
	WXPAY_APPID_NULL(8201, "微信支付appid为空", "wxpay_appid_null"),
	WXPAY_UNINSTALL(8202, "未安装微信", "wxpay_uninstall"),
	WXPAY_PAYERROR_OTHER(8203, "微信支付失败", "wxpay_payerror_other");

	private final int errCode;
	private final String errMsg;
	private final String errStr;

	/**
	 * Values are fixed when declared and never change; nothing here maps a number back to a
	 * constant.
	 */
	PayResultCode(int errCode, String errMsg, String errStr) {
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.errStr = errStr;
	}

	public int getCode() {
		return errCode;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getErrStr() {
		return errStr;
	}
}
