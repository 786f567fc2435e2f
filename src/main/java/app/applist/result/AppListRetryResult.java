/*
 * App list result with a retry flag that defaults to false.
 */
package app.applist.result;

import java.io.Serializable;

public class AppListRetryResult extends AppListDataResult implements  Serializable{

    public boolean needRetry = false;
}
