/*
 * Common result status: a success flag that defaults to false, plus a result code.
 */
package app.applist.result;

import java.io.Serializable;

public class BaseResult implements Serializable {

    public boolean success = false;

    public String resultCode;
}
