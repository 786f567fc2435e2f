/*
 * Holder for a single data string with a plain getter and setter.
 */
package model;

/**
 * 接口返回的数据
 */
public class ApiResponse {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
