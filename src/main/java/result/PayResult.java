package result;

/**
 * 支付SDK返回结果（DrararaPay.resultKey 中的JSON）：code 结果码，msg 说明，data 支付结果JSON字符串
 */
public class PayResult {

	public int code;
	public String msg;
	public String data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
