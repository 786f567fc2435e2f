/*
 * Plain public fields with no logic, read and written directly.
 */
package result;

/**
 * 支付SDK返回结果（DrararaPay.resultKey 中的JSON）：code 结果码，msg 说明，data 支付结果JSON字符串
 */
public class PayResult {

	public int code;
	public String msg;
	public String data;
}
