/*
 * Mutable holder of key, value and type strings. Each accessor name keeps its field's spelling, so
 * tKey is read by gettKey and set by settKey.
 */
package com.mirario.yunda.bean;

/**
 * 键值数据
 */
public class KeyValueBean {
	private String tKey;
	private String tValue;
	private String tType;

	public String gettKey() {
		return tKey;
	}

	public void settKey(String tKey) {
		this.tKey = tKey;
	}

	public String gettValue() {
		return tValue;
	}

	public void settValue(String tValue) {
		this.tValue = tValue;
	}

	public String gettType() {
		return tType;
	}

	public void settType(String tType) {
		this.tType = tType;
	}
}
