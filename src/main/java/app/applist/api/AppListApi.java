/*
 * RPC interface with two calls, each sending a DeviceRequest and getting back an
 * AppListRetryResult, bound to the operation named in its ApiOperation annotation.
 */
package app.applist.api;

import app.rpc.ApiOperation;
import app.applist.model.DeviceRequest;
import app.applist.result.AppListRetryResult;

public interface AppListApi {

    @ApiOperation(value = "alipay.security.vkeyDFP.appListCmd.get")
    AppListRetryResult getAppList(final DeviceRequest request);

    /**
     * 重新获取AppList
     */
    @ApiOperation(value = "alipay.security.vkeyDFP.appListCmd.reGet")
    AppListRetryResult reGetAppList(final DeviceRequest request);

}
