/*
 * Holder for the outcome of one request; getCode and getBody return the same values as
 * getStatusCode and getContent. NetworkHandlerFactory fills message with the reason phrase on
 * success, or with the exception text, code 0 and null content on failure.
 */
package http;

/**
 * 一次网络请求的结果：状态码（超时或无网络时为0）、响应内容和说明
 */
public class HttpResponse2 {
	private int statusCode;
	private String content;
	private String message;

	public HttpResponse2(int statusCode, String content, String message) {
		this.statusCode = statusCode;
		this.content = content;
		this.message = message;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public int getCode() {
		return statusCode;
	}

	public String getContent() {
		return content;
	}

	public String getBody() {
		return content;
	}

	public String getMessage() {
		return message;
	}
}
