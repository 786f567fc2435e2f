/*
 * Holder for a room's location ids. Unlike the other beans here, it has setters as well as
 * getters, so code can also build one field by field. Every id is a plain string, and nothing here
 * checks that the ids fit together.
 */
package com.mirario.yunda.bean;

/**
 * 电费房间信息
 */
public class EleBillBean {
	private String areaId;
	private String districtId;
	private String buildId;
	private String floorId;
	private String roomId;
	private String elcsysid;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getBuildId() {
		return buildId;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getElcsysid() {
		return elcsysid;
	}

	public void setElcsysid(String elcsysid) {
		this.elcsysid = elcsysid;
	}
}
