/*
 * Checks NetworkHandlerFactory.request against a local JDK HttpServer. Setup points the factory at
 * that server through the HOST_KEY system property. The server's handler records the request path
 * and the TOKEN_HEADER value in seen. The request helper stores the HttpResponse2 given to the
 * callback, notes whether the callback ran on the main looper, and waits for it. One test follows
 * a normal reply; the other uses a server slower than the timeout.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.App;

import app.util.ValueHolder;
import http.HttpResponse2;

@RunWith(RobolectricTestRunner.class)
public class NetworkHandlerFactoryTest {
	private HttpServer server;
	/**
	 * Written on the server's handler thread and read on the test thread, hence volatile.
	 */
	private volatile String seen;
	private HttpResponse2 response;
	private boolean onMainThread;

	/** Answers 200 at once, or after 3 s under /slow; notes the path and the session header. */
	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back with getAddress().getPort()
		// for the host property.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			seen = exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst(NetworkHandlerFactory.TOKEN_HEADER);
			try {
				// Paths under /slow are held 3 s, longer than the 1 s timeout the slow test
				// passes.
				if (seen.startsWith("/slow"))
					Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			byte[] body = "{\"retcode\":\"0\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Cleared after each test, together with the session value, so no test inherits another's
		// host or session.
		System.setProperty(NetworkHandlerFactory.HOST_KEY, "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		System.clearProperty(NetworkHandlerFactory.HOST_KEY);
		ValueHolder.setValue(null);
		server.stop(0);
	}

	private void request(String url, int timeoutSec) {
		NetworkHandlerFactory.getInstance().request(url, null, timeoutSec, new ResponseCallback() {
			@Override
			public void callback(Object r) {
				response = (HttpResponse2) r;
				onMainThread = Looper.myLooper() == Looper.getMainLooper();
			}
		});
		// JUnit builds a new instance for every test, so response starts null and turns non-null
		// only when the callback has run.
		App.waitUntil(() -> response != null);
	}

	/** A fixed host goes to the host setting's base with the session value; the reply comes on the main thread. */
	@Test
	public void replyReachesTheCallbackOnTheMainThread() {
		ValueHolder.setValue("session-1");
		request("https://app.campus.example/epay/services/test?x=1", 10);
		assertEquals(200, response.getStatusCode());
		assertEquals("{\"retcode\":\"0\"}", response.getBody());
		assertTrue(onMainThread);
		assertEquals("/epay/services/test?x=1 session-1", seen);
	}

	/** A server that answers after the timeout: the callback still comes, on the main thread, with code 0. */
	@Test
	public void noAnswerWithinTimeoutGivesCodeZero() {
		request("http://app.campus.example/slow", 1);
		assertEquals(0, response.getStatusCode());
		assertTrue(onMainThread);
	}
}
