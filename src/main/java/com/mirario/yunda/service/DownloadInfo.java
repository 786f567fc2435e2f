/*
 * Mutable record of one app's download: name, status code, page URL, version, remark, download
 * URL, checksum, size and local file path. The full constructor fills every field except the file
 * path, which is set afterwards through its setter. The empty constructor leaves objects null and
 * size zero. Equality and hashing look only at the app name, so two records for the same app with
 * different versions count as equal, for example in a HashSet.
 */
package com.mirario.yunda.service;

/**
 * 描述：下载信息
 */
public class DownloadInfo {

    private String filePath; // 文件路径
    private String appName; // 应用名称
    /**
     * Boxed, so it stays null until it is set, unlike size.
     */
    private Integer statusCode;  // 状态码
    private String url;  // 网址
    private String version;
    private String remark;
    private String downloadUrl;
    private String checksum;
    /**
     * Primitive int, so it defaults to 0 when built with the empty constructor.
     */
    private int size;

    public DownloadInfo() { }

    public DownloadInfo(Integer statusCode, String appName, String url, String version, String downloadUrl, int size, String remark, String checksum) {
        this.statusCode = statusCode;
        this.appName = appName;
        this.url = url;
        this.version = version;
        this.downloadUrl = downloadUrl;
        this.size = size;
        this.remark = remark;
        this.checksum = checksum;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * 按应用名称判断是否相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadInfo info = (DownloadInfo) o;

        // appName must be non-null on this object. A null appName on the other object just makes
        // the result false.
        if (!appName.equals(info.appName)) return false;

        return appName.equals(info.appName);
    }

    /**
     * 按应用名称计算哈希值
     */
    @Override
    public int hashCode() {
        // Hashing appName alone keeps hashCode consistent with equals, and it needs appName to be
        // set.
        int result = appName.hashCode();
        return result;
    }
}
