/*
 * Result carrying app list data and its version, plus BaseResult's status.
 */
package app.applist.result;

import java.io.Serializable;

public class AppListDataResult extends BaseResult implements  Serializable{

    public String appListVer;

    public String appListData;
}
