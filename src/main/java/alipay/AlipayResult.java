/*
 * Splits a raw payment result such as resultStatus={9000};memo={ok};result={x} on semicolons and
 * keeps the text inside the braces of each known key. Pieces with other keys are ignored, and a
 * null input leaves all three fields null.
 */
package alipay;

/**
 * 解析支付宝SDK返回的结果串 resultStatus={9000};memo={...};result={...}
 */
public class AlipayResult {

	private final String rawResult;
	private String resultStatus;
	private String result;
	private String memo;

	public AlipayResult(String rawResult) {
		this.rawResult = rawResult;
		parse();
	}

	public void parse() {
		if (rawResult == null) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			} else if (resultParam.startsWith("memo={")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	/**
	 * Returns the text between key={ and the last closing brace, so memo={ok} gives ok. Returns
	 * null when the piece lacks either end.
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		if (!content.startsWith(prefix) || !content.endsWith("}")) {
			return null;
		}
		return content.substring(prefix.length(), content.length() - 1);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getResultInfo() {
		return result;
	}

	public String getMemo() {
		return memo;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
