/*
 * Serializable holder for one payment way in the selection list: id, type, name, subtitle, icon
 * URL, disabled flag, bank code, extra info and a selected flag. It has no logic of its own; every
 * accessor only stores or returns a field.
 */
package net.drarara.pay;

import java.io.Serializable;

public class PayWayItem implements Serializable {

	/**
	 * Fixed so that serialized data still matches after compatible changes; changing it makes
	 * earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -3932118536346545888L;

	/**
	 * PayWaySelectListener writes this into the shared params as gateway_id, and writes type as
	 * gateway_type.
	 */
	private int id;
	private String type;
	private String name;
	private String subtitle;
	private String iconUrl;
	/**
	 * Kept as text. PayWaySelectListener treats only the exact string "true" as disabled, so
	 * "TRUE", "1" or null all count as enabled.
	 */
	private String disabled;
	private String bankCode;
	/**
	 * Extra gateway data as a JSON string; the bank-card password is added to it for prepay.
	 */
	private String otherInfo;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getType() {
		return type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getDisabled() {
		return this.disabled;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

}
