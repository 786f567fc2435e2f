/*
 * Shows the user's messages in a pull-to-refresh list, fetched page by page from the server and
 * cached to a file for each gid for offline use. A pull down or a retry tap calls onRefresh, which
 * restarts at page one, and scrolling to the end calls onLoadMore. Both go through
 * requestMessages, which sends one request at a time, guarded by a static requesting flag. Server
 * replies reach parseMessages through a MessageFrameCallback that holds this fragment, while
 * cache-file work reports to fileHandler. onResume picks up the current AppConfig.defaultGid and
 * reloads, from the cache when offline.
 */
package com.mirario.yunda.frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.db.DataKeys;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.AppConfig;
import app.util.BillRequest;
import app.util.FileUtils;
import util.StringUtils;
import app.util.TaskExecutor;

import com.google.gson.Gson;
import com.mirario.yunda.LoginActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.adapter.MessageAdapter;
import com.mirario.yunda.bean.MessageBean;
import com.mirario.yunda.bean.MessagePageBean;
import com.mirario.yunda.service.UserService;
import com.mirario.yunda.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MessageFrame extends Fragment implements View.OnClickListener, PullDownView.PullDownListener {

	/**
	 * Static; each onCreateView replaces it with a handler that wraps the newest fragment.
	 */
	public static Handler updateHandler;
	Context context;
	private View rootView;
	private View noNetworkView;
	private View retryButton;
	List<MessageBean> messages;
	private MessageAdapter adapter;
	PullDownView pullDownView;
	TextView messageHint;
	private String gid;
	private UserService userService;
	private MapKeyStore accountManager;
	private Handler fileHandler;
	private static final int pageSize = 10;
	/**
	 * Page number sent next; reset to 1 on refresh and then taken from each reply's nextPage.
	 */
	private int nextPage = 1;
	/**
	 * Static, so the one-request-at-a-time rule holds across every instance of this fragment.
	 */
	static boolean requesting = false;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tab_message, container, false);
		context = rootView.getContext();
		initData();
		bindViews();
		initHandlers();
		return rootView;
	}

	private void initData() {
		messages = new ArrayList<MessageBean>();
		userService = UserService.getInstance(context);
		gid = AppConfig.defaultGid;// 页面切换学号，同步刷新
		accountManager = MapKeyStore.getInstance(context);
	}

	private void initHandlers() {
		updateHandler = new MessageFrameResetHandler(this);
		fileHandler = new MessageFrameListHandler(this);
	}

	private void bindViews() {
		noNetworkView = rootView.findViewById(R.id.no_network_view);
		retryButton = rootView.findViewById(R.id.network_retry_btn);
		retryButton.setOnClickListener(this);
		messageHint = (TextView) rootView.findViewById(R.id.reload_txt);
		messageHint.setOnClickListener(this);
		pullDownView = (PullDownView) rootView.findViewById(R.id.payment_listview);
		listView = pullDownView.getListView();
		adapter = new MessageAdapter(context, messages);
		listView.setAdapter(adapter);
		pullDownView.enableAutoFetchMore(true, 3);
		pullDownView.setShowHeader();
		pullDownView.setShowFooter();
		pullDownView.setOnPullDownListener(this);
		pullDownView.setVisibility(View.VISIBLE);
	}

	private void loadCachedOrFetch() {
		if (!StringUtils.isNetworkAvailable(context)) {// 没有联网，加载缓存数据
			// Offline: the cached message file for this gid is read on a worker, and the result
			// goes to fileHandler rather than to parseMessages.
			TaskExecutor.execute(new BillRequest(FileUtils.getCacheFile(gid, "message"), true, false, null, fileHandler));
		} else {// 正常联网查询
			onRefresh();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == retryButton) {
			if (StringUtils.isNetworkAvailable(context)) {// 有网络
				// The header spinner is started before the query so the pull looks the same as a
				// manual refresh.
				pullDownView.beginRefresh();// 开始下拉，并查询
				onRefresh();// 重新查询数据
			} else {
				pullDownView.refreshComplete();// 刷新完成
				retryButton.setVisibility(View.VISIBLE);
				noNetworkView.setVisibility(View.VISIBLE);
				pullDownView.setVisibility(View.GONE);// 已无网络
			}
		} else if (view == messageHint) {
			messageHint.setVisibility(View.GONE);
			pullDownView.beginRefresh();
			onRefresh();
		}
	}

	private int loadMode = 1;// 1：下拉刷新；2：加载更多

	@Override
	public void onRefresh() {// 下拉刷新完成才执行
		// A pull made while a request is pending only closes the header and sends no second
		// request.
		if (requesting) {
			pullDownView.refreshComplete();
			return;
		}
		pullDownView.setVisibility(View.VISIBLE);
		nextPage = 1;
		// Set to -1 so that no page counts as already appended until a reply arrives.
		lastPageNo = -1;
		loadMode = 1;
		requestMessages();
	}

	long lastRefreshTime;

	@Override
	public void onLoadMore() {// 滚动条向上滚动完成
		if (requesting) {
			// Same guard for the footer; notifyDidMore ends its loading state.
			pullDownView.notifyDidMore();
			return;
		}
		loadMode = 2;
		requestMessages();
	}

	/*
	 * 获取消息
	 */
	private void requestMessages() {
		if (!requesting) {
			if (!StringUtils.isNetworkAvailable(context)) {// 网络未开启
				// With an empty list, the hint replaces the list; when messages are already shown,
				// they stay and only a toast appears.
				if (messages.size() == 0) {// 没有查询到消息
					messageHint.setVisibility(View.VISIBLE);
					messageHint.setText("网络未开启");
					pullDownView.setVisibility(View.GONE);
				} else {
					Toast.makeText(context, "网络未开启", Toast.LENGTH_SHORT).show();
					messageHint.setVisibility(View.GONE);
				}
				// Both header and footer are closed, since either a refresh or a load-more may
				// have led here.
				pullDownView.refreshComplete();// 刷新完成
				pullDownView.notifyDidMore();
			} else {
				if (StringUtils.isEmpty(gid)) {// 学号为空
					pullDownView.refreshComplete();
					pullDownView.notifyDidMore();
					Toast.makeText(context, "用户信息查询失败", Toast.LENGTH_SHORT).show();
				} else {// 正常查询
					requesting = true;
					List<BasicNameValuePair> pairlist = new ArrayList<BasicNameValuePair>();
					pairlist.add(new BasicNameValuePair("gid", gid));
					// e.g. right after a refresh this sends pageNo 1 together with the current
					// gid.
					pairlist.add(new BasicNameValuePair("pageNo", String.valueOf(nextPage)));
					NetworkHandlerFactory.getInstance().request(AppConfig.serverUrl + "/message/getmymessages", pairlist, 20,
							new MessageFrameCallback(this));
				}
			}
		}
	}

	private int pageIndex = 1;
	private int loadedPage = 0;
	private int lastPageNo = -1;

	/**
	 * 解析消息Json数据
	 * 
	 * @param content
	 */
	final void parseMessages(String content) {
		Gson gson = new Gson();
		try {
			MessagePageBean pageView = gson.fromJson(content, MessagePageBean.class);
			/** 刷新消息 */
			if (loadMode == 1) {
				// A refresh replaces the list with the first page and hands the raw reply to the
				// same cache file that loadCachedOrFetch reads when offline.
				messages.clear();
				messages.addAll(pageView.getList());
				TaskExecutor.execute(new BillRequest(FileUtils.getCacheFile(gid, "message"), false, true, content, fileHandler));
			} else { /** 加载更多消息 */
				// Load more skips a reply whose page number equals the last one appended, e.g. if
				// page 3 comes back twice, only the first copy is added.
				if (pageView.getPageNo() != lastPageNo) {// 页码变化时才追加
					messages.addAll(pageView.getList());
				}
			}
			/** 更新UI列表 */
			if (messages.size() == 0) {
				pullDownView.setVisibility(View.GONE);
				messageHint.setVisibility(View.VISIBLE);
				messageHint.setText("没有查询到消息");
			} else {
				pullDownView.setVisibility(View.VISIBLE);
				messageHint.setVisibility(View.GONE);
			}
			// Page fields change only after a successful parse. After an exception they keep their
			// old values, so the next load-more asks for the same page again.
			lastPageNo = pageView.getPageNo();
			nextPage = pageView.getNextPage();// 获取下一页页码
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			// Same split as the offline case: an empty list shows the error text in place of the
			// list, and otherwise only a toast appears.
			if (messages.size() == 0) {
				pullDownView.setVisibility(View.GONE);
				messageHint.setVisibility(View.VISIBLE);
				messageHint.setText("数据解析出错");
			} else {
				messageHint.setVisibility(View.GONE);
				Toast.makeText(context, "数据解析出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void handleExpiredLogin() {
		Toast.makeText(context, "用户认证已过期，请重新登录", Toast.LENGTH_SHORT).show();
		Intent iLogin = new Intent(context, LoginActivity.class);
		iLogin.putExtra("need_finish_to_back", true);
		startActivity(iLogin);
		// Here the login screen is started before the token is cleared.
		accountManager.putValue(DataKeys.CacheKey.deviceToken.toString(), null);// 清除token
	}

	@Override
	public void onResume() {
		gid = AppConfig.defaultGid;// 获取最新GID
		// Reloads only when more than 10000 ms have passed since lastRefreshTime; the header
		// spinner starts before the data call.
		if (System.currentTimeMillis() - lastRefreshTime > 10 * 1000) {
			pullDownView.beginRefresh();
			loadCachedOrFetch();// 重新加载数据
		}
		super.onResume();
	}

}
