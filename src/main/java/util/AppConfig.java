/*
 * Mutable static fields shared across the app for login data and lookup tables, plus two text
 * helpers. The arrays are indexed by small integer codes, and getStatusText uses billTypes to
 * decide which status string means success.
 */
package util;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行时的全局配置和登录信息
 */
public class AppConfig {
	/** 学校服务器地址 */
	public static String serverUrl;
	/** 当前账户的gid */
	public static String defaultGid;
	public static String userId;
	public static String userName;
	public static String uid;
	public static String schoolCode;
	public static String secretKey;
	public static String rsaPublic;
	/** 键值数据库文件名前缀 */
	public static String DB_NAME = "yunda_";
	/** 支付渠道 */
	public static int payChannel;
	/** 微信支付类型 */
	public static int wxPayType;

	/** 账单类型，下标为账单类别（0：电子支付，1：一卡通） */
	public static String[] billTypes = new String[] { "epay", "YKT" };
	/** 账单类别名称，与billTypes下标一致 */
	public static String[] paymentTypeNames = new String[] { "电子支付", "一卡通" };
	/** 交易状态名称，下标为交易状态 */
	public static String[] statusNames = new String[] { "待支付", "支付中", "交易成功", "交易失败" };
	/** 交易明细类型对应的图标资源 */
	public static Map<String, Integer> logoResMap = new HashMap<String, Integer>();
	/** 银行代码对应的图标资源 */
	public static Map<String, Integer> bankLogos = new HashMap<String, Integer>();
	/** 交易明细类型对应的网页图标文件名 */
	public static Map<String, String> dtlTypeIcons = new HashMap<String, String>();

	/**
	 * 月份标题，如"03"显示为"3月"
	 */
	public static String getMonthTitle(String month) {
		return formatMonth(month);
	}

	public static String formatMonth(String month) {
		// Empty input gives an empty string; numeric text is parsed after trimming, so "03"
		// becomes "3月", and text that is not numeric is returned unchanged.
		if (StringUtils.isEmpty(month)) {
			return "";
		}
		try {
			return Integer.parseInt(month.trim()) + "月";
		} catch (NumberFormatException e) {
			return month;
		}
	}

	/**
	 * 账单状态文字：一卡通账单状态"3"为成功，其他账单类型"2"为成功，其余为失败
	 */
	public static String getStatusText(String billStatus, String billType) {
		// For billType "YKT" success is status "3"; for any other type, including null, it is "2".
		// E.g. ("2", "YKT") gives 交易失败, and every status that does not match counts as failed.
		return (billTypes[1].equals(billType) ? "3" : "2").equals(billStatus) ? "交易成功" : "交易失败";
	}
}
