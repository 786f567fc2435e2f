/*
 * RPC interface that sends an error log string and returns the response string.
 */
package app.errorlog;

import app.rpc.ApiOperation;

public interface ErrorLogApi {

    @ApiOperation(value = "alipay.security.errorLog.collect")
    String reportErrorLog(String errorLog);
}
