/*
 * Serializable request body of public string fields sent by the AppListApi calls.
 */
package app.applist.model;

import java.io.Serializable;

public class DeviceRequest implements Serializable{

    public String os;

    public String apdid;

    public String userId;

    public String token;

    public String applist;
}
