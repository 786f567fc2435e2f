/*
 * Builds the single sign-on XML request. It writes the header prefix, then four device fields
 * under HEAD, then one element per name under BODY.
 */
package com.brinofen.b2c.api.core;

import payment.util.PayConstants;

/**
 * 单点登录请求报文
 */
final class PayStartThread {

	/**
	 * HEAD放设备信息（MAC、IMSI摘要、IMEI、会话号），BODY放names/values对应的应用信息
	 */
	static String buildRequest(String mac, String imsi, String imei, String sessionId, String[] names,
			String[] values) {
		StringBuffer buffer = new StringBuffer(PayConstants.XML_HEADER);
		buffer.append("<ROOT><HEAD>");
		appendElement(buffer, "MAC", mac);
		appendElement(buffer, "IMSI", imsi);
		appendElement(buffer, "IMEI", imei);
		appendElement(buffer, "SESSIONID", sessionId);
		buffer.append("</HEAD><BODY>");
		// Names and values are paired by index. If names has 3 entries and values has 2, the third
		// element is written empty; extra values are ignored.
		for (int i = 0; i < names.length; i++) {
			appendElement(buffer, names[i], i < values.length ? values[i] : null);
		}
		buffer.append("</BODY></ROOT>");
		return buffer.toString();
	}

	private static void appendElement(StringBuffer buffer, String name, String value) {
		buffer.append("<").append(name).append(">");
		if (value != null) {
			// & is replaced first, so a<b becomes a&lt;b with no double escaping. A null value
			// gives an empty element such as <MAC></MAC>. Element names are not escaped.
			buffer.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		buffer.append("</").append(name).append(">");
	}
}
