/*
 * Fragment that shows a paged list of bills for one bill type, with a month header row inserted
 * before the first bill of each month. requestPage posts a page request, and PayMentFrameCallback
 * passes the reply to parseResponse. parseResponse either replaces the list (loadMode 1) or
 * appends to it (loadMode 2), then takes the page numbers for the next request. Offline, a
 * BillRequest for the cache file of the current gid and bill type is run with listHandler as its
 * handler, and each first page with bills is handed to another BillRequest for that same file. The
 * static loading flag makes requestPage return early until a callback clears it.
 */
package com.mirario.yunda.frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.db.DataKeys;
import app.db.MapKeyStore;
import app.db.UserDatabaseHelper;

import com.google.gson.Gson;
import com.mirario.yunda.LoginActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.adapter.PayMentItemAdapter;
import com.mirario.yunda.bean.PayMentBean;
import com.mirario.yunda.bean.PayMentPageBean;
import com.mirario.yunda.view.PullDownView;

import net.NetworkHandlerFactory;
import util.AppConfig;
import app.util.BillRequest;
import app.util.FileUtils;
import util.StringUtils;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PayMentFrame extends Fragment implements View.OnClickListener, PullDownView.PullDownListener {

    /**
     * Static, so it is shared by every instance: requestPage sets it before a network request and
     * returns early while it is true, and only PayMentFrameCallback clears it.
     */
    static boolean loading = false;

    Context context;
    MapKeyStore dataStore;

    PayMentItemAdapter adapter;
    PullDownView pullDownView;
    List<PayMentBean> payMentList;

    private Handler listHandler;
    /**
     * Public and static so other code can post type changes: message 1 carrying an Integer index
     * is handled by PayMentTypeHandler. It is replaced on each onCreateView.
     */
    public static Handler typeHandler;

    TextView tipText;
    View loadingProgress;

    View noNetworkView;
    private View networkRetryButton;

    /**
     * Page number sent with the next request; reset to 1 on refresh or type change, then taken
     * from each parsed page.
     */
    int nextPage = 1;
    /**
     * Index into AppConfig.billTypes; restored from the data store on start and saved back on each
     * type change.
     */
    int payMentTypeIndex = 0;
    /**
     * 1 makes parseResponse replace the list and rewrite the cache, and 2 makes it append; set by
     * onRefresh and onLoadMore.
     */
    int loadMode = 1;
    /**
     * Page number of the last parsed reply, with -1 meaning none yet; in append mode a reply
     * repeating this number adds nothing.
     */
    int lastPageNo = -1;

    private ListView listView; // 列表滚动组件
    /**
     * Sticky header showing the month of the first visible row, toggled by PayMentScrollListener.
     */
    View topMonthLayout;
    TextView monthText;

    private String gid;
    private View rootView;
    private View placeholderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_payment, container, false);
        context = rootView.getContext();

        // Order matters: initViews ends by calling loadData, which needs gid from initStore and
        // listHandler from initHandlers.
        initStore();
        initHandlers();
        initViews();

        return rootView;
    }

    private void initStore() {
        dataStore = MapKeyStore.getInstance(context);
        // A null store gets one retry after the default gid is loaded; a second null opens the
        // login screen and returns with gid and the cached type left unset.
        if (dataStore == null) {
            AppConfig.defaultGid = new UserDatabaseHelper(context).getDefaultGid();
            dataStore = MapKeyStore.getInstance(context);
            if (dataStore == null) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("need_finish_to_back", true);
                startActivity(intent);
                return;
            }
        }
        gid = dataStore.getValue(DataKeys.UserInfoKey.gid.toString());

        String cachedPayMentType = dataStore.getValue(DataKeys.CacheKey.payMentType.toString());
        // A stored index is parsed as an int; when none is stored, the default 0 is saved so later
        // reads find a value.
        if (!StringUtils.isEmpty(cachedPayMentType)) {
            payMentTypeIndex = Integer.parseInt(cachedPayMentType);
        } else {
            dataStore.putValue(DataKeys.CacheKey.payMentType.toString(), String.valueOf(payMentTypeIndex));
        }
    }

    private void initHandlers() {
        typeHandler = new PayMentTypeHandler(this);
        listHandler = new PayMentFrameListHandler(this);

    }

    private void initViews() {
        noNetworkView = rootView.findViewById(R.id.no_network_view);
        networkRetryButton = rootView.findViewById(R.id.network_retry_btn);
        networkRetryButton.setOnClickListener(this);

        tipText = (TextView) rootView.findViewById(R.id.reload_txt);
        tipText.setOnClickListener(this);
        loadingProgress = rootView.findViewById(R.id.loading_progress);

        pullDownView = (PullDownView) rootView.findViewById(R.id.payment_listview);
        topMonthLayout = rootView.findViewById(R.id.top_month_lay);
        monthText = (TextView) rootView.findViewById(R.id.id_month_txt);
        topMonthLayout.setVisibility(View.GONE);
        pullDownView.setOnPullDownListener(this);

        payMentList = new ArrayList<PayMentBean>();
        adapter = new PayMentItemAdapter(context, payMentList);
        adapter.setType(AppConfig.billTypes[payMentTypeIndex]);

        listView = pullDownView.getListView();
        // Turning splitting off keeps every pointer of a touch on the row it started in.
        listView.setMotionEventSplittingEnabled(false);
        listView.setAdapter(adapter);

        pullDownView.setInnerScrollListenr(new PayMentScrollListener(this));

        pullDownView.enableAutoFetchMore(true, 3);
        pullDownView.setShowHeader();
        pullDownView.setShowFooter();
        pullDownView.refreshComplete();
        // The list starts hidden, and GONE is what parseResponse and the callbacks test to decide
        // whether anything is shown yet.
        pullDownView.setVisibility(View.GONE);
        loadData();
    }

    private void loadData() {
        // Offline, the cached first page is requested instead of a server page; the spinner shows
        // until listHandler's reply arrives.
        if (!StringUtils.isNetworkAvailable(context)) {
            tipText.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
            TaskExecutor.execute(new BillRequest(FileUtils.getCacheFile(gid, AppConfig.billTypes[payMentTypeIndex]),
                    true, false, null, listHandler));
            return;
        }

        tipText.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        requestPage();
    }

    @Override
    public void onRefresh() {
        // A refresh starts over from page 1, and lastPageNo is cleared so the first page is never
        // taken for a repeat.
        nextPage = 1;
        lastPageNo = -1;
        loadMode = 1;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the nextPage value taken from the last parsed reply.
        loadMode = 2;
        requestPage();
    }

    @Override
    public void onClick(View v) {
        // The retry button requests a page only when the network is up; otherwise it keeps the
        // no-network view on screen and the list hidden.
        if (v == networkRetryButton) {
            if (StringUtils.isNetworkAvailable(context)) {
                loadingProgress.setVisibility(View.VISIBLE);
                requestPage();
            } else {
                pullDownView.refreshComplete();
                networkRetryButton.setVisibility(View.VISIBLE);
                noNetworkView.setVisibility(View.VISIBLE);
                pullDownView.setVisibility(View.GONE);
            }
        } else if (v == tipText) {
            loadingProgress.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
            requestPage();
        }
    }

    /**
     * On a parse exception only the refresh states end and, if the list is hidden, an error tip
     * shows; the list and page numbers stay as they were.
     */
    void parseResponse(String response) {
        PayMentPageBean pageBean;
        Gson gson = new Gson();
        try {
            pageBean = gson.fromJson(response, PayMentPageBean.class);
        } catch (Exception e) {
            if (pullDownView.getVisibility() == View.GONE) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText("数据解析失败!");
            }
            pullDownView.refreshComplete();
            pullDownView.notifyDidMore();
            return;
        }

        if (pageBean != null && pageBean.getList() != null && pageBean.getList().size() > 0) {
            // update view
            if (loadMode == 1) {
                payMentList.clear();
                addBills(pageBean.getList());
                listView.smoothScrollToPosition(0);

                // caching page of first
                TaskExecutor.execute(new BillRequest(FileUtils.getCacheFile(gid, AppConfig.billTypes[payMentTypeIndex]),
                        false, true, response, listHandler));
            } else {
                // In append mode a page number equal to the last one is skipped; for example, if
                // load-more returns page 3 twice in a row, the second reply adds no rows.
                if (pageBean.getPageNo() != lastPageNo) {
                    addBills(pageBean.getList());
                }
            }
        }
        // Page numbers are taken even from a reply whose list is empty, so nextPage always follows
        // the server.
        lastPageNo = pageBean.getPageNo();
        nextPage = pageBean.getNextPage();
        adapter.notifyDataSetChanged();
        pullDownView.notifyDidMore();
        pullDownView.refreshComplete();

        // If the list is hidden, it is shown once rows exist, otherwise the empty tip appears; if
        // it is visible, it is hidden only when the rows are now empty.
        if (pullDownView.getVisibility() == View.GONE) {
            if (payMentList.size() == 0) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText("没有查询到账单!");
            } else {
                pullDownView.setVisibility(View.VISIBLE);
            }
        } else {
            if (payMentList.size() == 0) {
                pullDownView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                tipText.setText("没有查询到账单!");
            }
        }
    }

    /**
     * Package-visible so the callback, list and type handlers can start a request for the current
     * gid, page and bill type.
     */
    final void requestPage() {
        if (loading)
            return;

        // Load cached if network was not available.
        if (!StringUtils.isNetworkAvailable(context) && pullDownView.getVisibility() == View.GONE) {
            TaskExecutor.execute(new BillRequest(FileUtils.getCacheFile(gid, AppConfig.billTypes[payMentTypeIndex]),
                    true, false, null, listHandler));

            tipText.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
            return;
        }

        // Without a gid no request is made, and loading stays false so a later call can try again.
        if (StringUtils.isEmpty(gid))
            Toast.makeText(context, "用户信息查询失败", Toast.LENGTH_SHORT).show();
        else {
            // Set before the request is posted so repeated pulls or clicks do nothing until
            // PayMentFrameCallback clears it.
            loading = true;
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("gid", gid));
            params.add(new BasicNameValuePair("pageNo", String.valueOf(nextPage)));
            params.add(new BasicNameValuePair("billtype", AppConfig.billTypes[payMentTypeIndex]));
            NetworkHandlerFactory.getInstance().request(AppConfig.serverUrl + "/billservice/getbilldata", params,
                    20, new PayMentFrameCallback(this));
        }
    }

    protected void onLoginExpired() {
        Toast.makeText(context, "用户认证已过期，请重新登录", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("need_finish_to_back", true);
        startActivity(intent);
        // The device token is cleared after the login screen is started.
        dataStore.putValue(DataKeys.CacheKey.deviceToken.toString(), null);
    }

    /**
     * 添加账单
     */
    private void addBills(List<PayMentBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        for (PayMentBean bean : list) {
            String time = bean.getPaytime();
            // Only paytimes of exactly 14 characters are kept: characters 0 to 3 become the year
            // and 4 to 5 the month.
            if (StringUtils.isEmpty(time) || time.length() != 14) {
                continue;
            }

            String year = time.substring(0, 4);
            String month = time.substring(4, 6);
            boolean isNewDate = true;
            // Scans every row, headers and bills alike, for the same year and month; without a
            // match a header row is added just before this bill.
            for (PayMentBean payMentBean : payMentList) {
                if (year.equals(payMentBean.getYear()) && month.equals(payMentBean.getMonth()))
                    isNewDate = false;
            }
            if (isNewDate) {
                PayMentBean newBean = new PayMentBean();
                newBean.setMonth(month);
                newBean.setYear(year);
                // selection is true only on header rows made here and false on bills, which lets a
                // bill and its header share the same year and month.
                newBean.setSelection(true);
                payMentList.add(newBean);
            }
            bean.setMonth(month);
            bean.setYear(year);
            bean.setSelection(false);
            payMentList.add(bean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A changed current gid means the user has switched: reload the store and start again from
        // page one.
        if (!TextUtils.equals(gid, AppConfig.defaultGid)) {
            dataStore = MapKeyStore.getInstance(context, true);
            gid = dataStore.getValue(DataKeys.UserInfoKey.gid.toString());

            nextPage = 1;
            lastPageNo = -1;
            loadMode = 1;
            payMentList.clear();
            loadData();
        } else if (payMentList.size() == 0) {
            nextPage = 1;
            lastPageNo = -1;
            loadMode = 1;
            loadData();
        }
    }
}
