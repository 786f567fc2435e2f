/*
 * RPC interface that reports static device data and fetches the app list for an apdid, each call
 * bound to its annotated operation name.
 */
package app.applist.api;

import app.rpc.ApiOperation;
import app.applist.model.ReportRequest;
import app.applist.result.AppListDataResult;
import app.applist.result.ReportResult;

public interface StaticDataApi {

    @ApiOperation(value = "alipay.security.vkeyDFP.staticData.report")
    ReportResult reportStaticData(final ReportRequest request);

    @ApiOperation(value = "alipay.security.vkeyDFP.appList.get")
    AppListDataResult queryAppList(final String apdid);
}
