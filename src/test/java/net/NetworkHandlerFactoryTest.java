package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.ValueHolder;
import http.HttpResponse2;

@RunWith(RobolectricTestRunner.class)
public class NetworkHandlerFactoryTest {
	private HttpServer server;
	private volatile String receivedToken;
	private volatile String receivedBody;
	private volatile String receivedPath;
	private HttpResponse2 response;
	private boolean onMainThread;

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				receivedPath = exchange.getRequestURI().toString();
				receivedToken = exchange.getRequestHeaders().getFirst(NetworkHandlerFactory.TOKEN_HEADER);
				InputStream in = exchange.getRequestBody();
				StringBuilder sb = new StringBuilder();
				int c;
				while ((c = in.read()) != -1) {
					sb.append((char) c);
				}
				receivedBody = sb.toString();
				if (receivedPath.startsWith("/slow")) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
					}
				}
				byte[] out = "{\"retcode\":\"0\"}".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, out.length);
				OutputStream os = exchange.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		System.setProperty(NetworkHandlerFactory.HOST_KEY, "http://127.0.0.1:" + server.getAddress().getPort());
		ValueHolder.setValue("session-1");
	}

	@After
	public void stopServer() {
		System.clearProperty(NetworkHandlerFactory.HOST_KEY);
		ValueHolder.setValue(null);
		server.stop(0);
	}

	private void post(String url, int timeoutSec) throws InterruptedException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gid", "g1"));
		NetworkHandlerFactory.getInstance().request(url, params, timeoutSec, new ResponseCallback() {
			@Override
			public void callback(Object r) {
				response = (HttpResponse2) r;
				onMainThread = Looper.myLooper() == Looper.getMainLooper();
			}
		});
		long deadline = System.currentTimeMillis() + 10000;
		while (response == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(response);
	}

	@Test
	public void replyReachesCallbackOnMainThroughHostSetting() throws Exception {
		post("https://app.campus.example/epay/services/test?x=1", 10);
		assertEquals(200, response.getStatusCode());
		assertEquals("{\"retcode\":\"0\"}", response.getBody());
		assertTrue(onMainThread);
		assertEquals("/epay/services/test?x=1", receivedPath);
		assertEquals("gid=g1", receivedBody);
		assertEquals("session-1", receivedToken);
	}

	@Test
	public void noAnswerWithinTimeoutGivesCodeZero() throws Exception {
		post("http://app.campus.example/slow", 1);
		assertEquals(0, response.getStatusCode());
		assertTrue(onMainThread);
	}
}
