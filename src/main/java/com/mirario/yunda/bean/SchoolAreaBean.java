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

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getBuiId() {
		return buiId;
	}

	public void setBuiId(String buiId) {
		this.buiId = buiId;
	}

	public String getBuiName() {
		return buiName;
	}

	public void setBuiName(String buiName) {
		this.buiName = buiName;
	}

	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getElcsysid() {
		return elcsysid;
	}

	public void setElcsysid(String elcsysid) {
		this.elcsysid = elcsysid;
	}

	public String getElcname() {
		return elcname;
	}

	public void setElcname(String elcname) {
		this.elcname = elcname;
	}
}
