/*
 * Remembers a chosen room: three ids for area, building and room, the display names picked at each
 * level, and an elcsysid. Identity uses the ids only, because equals and hashCode compare just
 * areaId, buildId and roomId, so two beans naming the same room with different display names or
 * elcsysid count as equal and collapse to one entry in a set or as a map key. toString builds a
 * label from the display names.
 */
package com.mirario.yunda.bean;

import util.StringUtils;

public class EleCacheBean {
    private String areaId;
    private String buildId;
    private String roomId;

    private String choosedSchoolArea;
    private String choosedArea;
    private String choosedBuild;
    private String choosedFloor;
    private String choosedRoom;
    private String elcsysid;

    /**
     * Leaves all nine fields null for filling through the setters.
     */
    public EleCacheBean() {
    }

    /**
     * All arguments are Strings, so swapping two compiles silently; the order is the three ids,
     * then school area, area, building, floor and room names, then elcsysid.
     */
    public EleCacheBean(String areaId, String buildId, String roomId,
                        String choosedSchoolArea,String choosedArea,String choosedBuild,String choosedFloor,
                        String choosedRoom,String elcsysid) {
        this.areaId = areaId;
        this.buildId = buildId;
        this.roomId = roomId;

        this.choosedSchoolArea = choosedSchoolArea;
        this.choosedArea = choosedArea;
        this.choosedBuild = choosedBuild;
        this.choosedFloor = choosedFloor;
        this.choosedRoom = choosedRoom;

        this.elcsysid = elcsysid;
    }

    //    getter and setter

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getChoosedSchoolArea() {
        return choosedSchoolArea;
    }

    public void setChoosedSchoolArea(String choosedSchoolArea) {
        this.choosedSchoolArea = choosedSchoolArea;
    }

    public String getChoosedArea() {
        return choosedArea;
    }

    public void setChoosedArea(String choosedArea) {
        this.choosedArea = choosedArea;
    }

    public String getChoosedBuild() {
        return choosedBuild;
    }

    public void setChoosedBuild(String choosedBuild) {
        this.choosedBuild = choosedBuild;
    }

    public String getChoosedFloor() {
        return choosedFloor;
    }

    public void setChoosedFloor(String choosedFloor) {
        this.choosedFloor = choosedFloor;
    }

    public String getChoosedRoom() {
        return choosedRoom;
    }

    public void setChoosedRoom(String choosedRoom) {
        this.choosedRoom = choosedRoom;
    }

    @Override
    public boolean equals(Object o) {
        boolean res = true;
        if (this == o) return res;
        // Comparing getClass rather than using instanceof means an instance of any subclass never
        // equals an EleCacheBean.
        if (o == null || getClass() != o.getClass()) return false;

        EleCacheBean inner = (EleCacheBean) o;

        // Each id matches when both sides are null or both are equal strings; res stays true only
        // if all three match.
        res = res && (areaId != null ? areaId.equals(inner.areaId) : inner.areaId == null);
        res = res && (buildId != null ? buildId.equals(inner.buildId) : inner.buildId == null);
        res = res && (roomId != null ? roomId.equals(inner.roomId) : inner.roomId == null);

        return res;
    }

    @Override
    public int hashCode() {
        // Uses the same three ids as equals with the 31 multiplier, so equal beans share a hash;
        // with all ids null the result is 0, and with only roomId set it is
        // 31*(31*0+0)+roomId.hashCode(), which is just roomId.hashCode().
        int res = areaId != null ? areaId.hashCode() : 0;
        res = 31 * res + (buildId != null ? buildId.hashCode() : 0);
        res = 31 * res + (roomId != null ? roomId.hashCode() : 0);

        return res;
    }

    @Override
    public String toString() {
        // Joins the school area, building and room names with no separator, skipping any that
        // StringUtils.isEmpty flags; choosedArea and choosedFloor are left out. For names A, 3 and
        // 101 the result is A3101, and with all three empty it is the empty string.
        String res = "";
        if (!StringUtils.isEmpty(choosedSchoolArea)) {
            res += choosedSchoolArea;
        }

        if (!StringUtils.isEmpty(choosedBuild)) {
            res += choosedBuild;
        }

        if (!StringUtils.isEmpty(choosedRoom)) {
            res += choosedRoom;
        }

        return res;
    }

    public String getElcsysid() {
        return elcsysid;
    }

    public void setElcsysid(String elcsysid) {
        this.elcsysid = elcsysid;
    }
}
