/*
 * Shows the user's subsidy records in a paged list. When the network is up the first page is
 * requested on start; otherwise a BillRequest reads the cached copy and hands it to
 * SubsidyMessageHandler. handleResponse parses each reply, appends new pages, caches the first
 * page it gets and moves nextPage on. Pulling the list while its top row is visible requests
 * nextPage again, guarded by the loading flag.
 */
package com.mirario.yunda.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.adapter.SubsidyAdapter;
import com.mirario.yunda.bean.SubsidyBean;
import com.mirario.yunda.bean.SubsidyPageBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.db.DataKeys;
import net.NetworkHandlerFactory;
import util.AppConfig;
import app.util.BillRequest;
import app.util.FileUtils;
import util.StringUtils;
import app.util.TaskExecutor;

public class SubsidyActivity extends BaseActivity implements OnClickListener,
    OnScrollListener {

  private View backButton;
  private ListView listView;
  private List<SubsidyBean> subsidies; 
  private SubsidyAdapter adapter;
  private Handler handler;
  /**
   * nextPage is sent as pageNo on the next request; currentPage stays -1 until a page is parsed,
   * which is how the first page is recognised for caching.
   */
  private int nextPage = 0, currentPage = -1;
  private int firstVisibleItem;
  private View progressHeader;
  View progressView, noNetworkView;
  private String userGid;
  /**
   * Set by requestPage and cleared in handleResponse, so scroll gestures don't start a second
   * request while one is pending.
   */
  boolean loading = false;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_subsidy);
    loadGid();
    initViews();
  }
  
  private void loadGid() {
    userGid = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
  }
  
  private void createHandler(){
    handler = new SubsidyMessageHandler(this);
  }

  private void initViews(){
    backButton = findViewById(R.id.back_btn);
    backButton.setOnClickListener(this);
    listView = (ListView) findViewById(R.id.subsidy_listview);
    subsidies = new ArrayList<>();
    progressHeader = View.inflate(this, R.layout.progress_single, null);
    progressView = progressHeader.findViewById(R.id.progress);
    // The spinner lives in a header row, so list position 0 is the header and the subsidies follow
    // it.
    listView.addHeaderView(progressHeader);
    adapter = new SubsidyAdapter(this, subsidies);
    listView.setAdapter(adapter);
    listView.setOnScrollListener(this);
    noNetworkView = findViewById(R.id.no_network_view);
    // The handler must exist before the first request, because both the cache read below and the
    // first-page save are given it.
    createHandler();
    if(StringUtils.isNetworkAvailable(this)){
      requestPage();
    } else {
      // without network, show the cached subsidy list
      progressView.setVisibility(View.VISIBLE);
      TaskExecutor.execute(new BillRequest(FileUtils.getCacheFile(userGid, "SUBSIDY"), true,
          false, null, handler));
    }
    
  }
  
  @Override
  public void onClick(View view) {
    if(view == backButton){
      finish();
    }
    
  }

  final void requestPage() {
    if(!StringUtils.isNetworkAvailable(this)){
      noNetworkView.setVisibility(View.VISIBLE);
      return;
    }
    // networkHandler is inherited and may still be null here; it is fetched from the factory once,
    // on first use.
    if(networkHandler == null){
      networkHandler = NetworkHandlerFactory.getInstance();
    }
    progressView.setVisibility(View.VISIBLE);
    List<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("gid", userGid));
    params.add(new BasicNameValuePair("pageNo", String.valueOf(nextPage)));
    loading = true;
    networkHandler.request(AppConfig.serverUrl + "/account/getmysubsidy", params, 30,
        new SubsidyQueryCallback(this));
  }
  
  final void handleResponse(String content){
    Gson gson;
    SubsidyPageBean page;
    gson = new Gson();
    try {
      page = gson.fromJson(content, SubsidyPageBean.class);
      if(page != null && page.getList() != null){
        int pageNo = page.getPageNo();
        // A page whose pageNo equals currentPage is not appended, so a repeated reply for the same
        // page adds no duplicate rows; empty pages are skipped too.
        if(pageNo != currentPage && page.getList().size() > 0){
          subsidies.addAll(page.getList());
          adapter.notifyDataSetChanged();
        }
        // Only the first parsed page is written to the cache file, as the raw JSON text.
        if(currentPage < 0){
          // cache the first page
          TaskExecutor.execute(new BillRequest(FileUtils
              .getCacheFile(userGid, "SUBSIDY"), false,
              true, content, handler));
        }
        currentPage = pageNo;
        // Each reply moves to the next page number that the server names, not to currentPage + 1.
        nextPage = page.getNextPage();
      }
      loading = false;
      progressView.setVisibility(View.GONE);
      // Checked after any reply, so an empty list shows the no-subsidy message each time.
      if(subsidies.size() == 0){
        showSimpleMessageDialog("没有查询到补助消息");
      }
    } catch (Exception e) {
      loading = false;
      progressView.setVisibility(View.GONE);
      showSimpleMessageDialog("加载失败了!");
    }
  }
  
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Fires when a touch scroll begins while the first row, the progress header, is visible and
    // nothing is loading; e.g. pulling at the top loads nextPage.
    if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
        && firstVisibleItem == 0 && !loading){
      if(StringUtils.isNetworkAvailable(this)){
        requestPage();
      }
    }
    
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
    this.firstVisibleItem = firstVisibleItem;
    
  }
  
}
