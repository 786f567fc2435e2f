/*
 * Result holder whose constructor parameters map to fields with different names: errCode becomes
 * code, errMsg becomes msg, and result becomes data. The getters follow the field names.
 */
package model;

/**
 * 支付结果封装，JSON化后放入 DrararaPay.EXTRA_PAY_RESULT：{code, msg, errStr, data}，
 * 与 result.PayResult 的字段同名
 */
public class PayResultData {

	private int code;
	private String msg;
	private String errStr;
	private String data;

	public PayResultData(int errCode, String errMsg, String errStr, String result) {
		this.code = errCode;
		this.msg = errMsg;
		this.errStr = errStr;
		this.data = result;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getErrStr() {
		return errStr;
	}

	public String getData() {
		return data;
	}
}
