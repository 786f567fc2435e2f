package com.mirario.yunda.bean;

/**
 * 校区、楼栋、楼层、房间信息
 */
public class SchoolAreaBean {
	private String areaId;
	private String areaName;
	private String districtId;
	private String districtName;
	private String buiId;
	private String buiName;
	private String floorId;
	private String floorName;
	private String roomId;
	private String roomName;
	private String elcsysid;
	private String elcname;

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getDistrictId() {
		return districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public String getBuiId() {
		return buiId;
	}

	public String getBuiName() {
		return buiName;
	}

	public String getFloorId() {
		return floorId;
	}

	public String getFloorName() {
		return floorName;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getElcsysid() {
		return elcsysid;
	}

	public String getElcname() {
		return elcname;
	}
}
