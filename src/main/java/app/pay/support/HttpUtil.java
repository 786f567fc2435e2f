/*
 * Posts a string body to a URL and returns the response text using the Apache HttpClient stack.
 * post builds a fresh client from createHttpClient on every call and sends the body as UTF-8 with
 * reqInfo as the Cookie header. It then hands the response entity's stream and declared length to
 * readStream. Checked I/O and protocol failures are printed and become a null return. The nested
 * socket factory creates its sockets through its own TLS context rather than the superclass.
 */
package app.pay.support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpUtil {

    /**
     * Applied to every client createHttpClient builds: 30 000 ms to connect and 30 000 ms of read
     * inactivity.
     */
    public static final int CONNECT_TIMEOUT_MS = 30 * 1000;    /* Milliseconds to wait for connection before timing out */
    public static final int SOCKET_TIMEOUT_MS = 30 * 1000;    /* Milliseconds to wait for server to respond before timing out */

    public static String post(String content, String url, String reqInfo) {
        HttpPost httpPost = new HttpPost(url);
        String response = null;
        try {
            // reqInfo becomes the whole Cookie header value verbatim.
            httpPost.setHeader("Cookie", reqInfo);
            httpPost.setEntity(new StringEntity(content, "UTF-8"));
            HttpClient httpClient = createHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // The declared content length decides how readStream reads; an unknown length,
            // reported as negative, switches it to chunked reading.
            response = readStream(
                    httpResponse.getEntity().getContent(),
                    httpResponse.getEntity().getContentLength());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Decodes with the platform default charset. A negative length means unknown, so the stream is
     * drained in 4096-byte chunks until end of stream; otherwise exactly length bytes are
     * allocated.
     */
    public static String readStream(InputStream is, long length) {
        if (length < 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            try {
                int n;
                while ((n = is.read(chunk)) != -1) {
                    bos.write(chunk, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return new String(bos.toByteArray());
        }
        byte[] buff = new byte[(int) length];
        try {
            int off = 0;
            int n;
            // read may return fewer bytes than asked, so off tracks progress; e.g. length 10
            // delivered as 6 then 4 fills the buffer in two passes. If the stream ends early, the
            // unfilled tail stays zero bytes, and a length of 0 returns "".
            while (off < buff.length && (n = is.read(buff, off, buff.length - off)) != -1) {
                off += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(buff);
    }

    public static HttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);// 请求超时
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);// 读取超时
        DefaultHttpClient httpClient = null;
        try {
            // Registers plain sockets on port 80 and the default SSL factory on 443 under a
            // thread-safe connection manager. If any step throws, a plain DefaultHttpClient with
            // the same timeouts is returned, lacking the HTTP 1.1 and UTF-8 settings if the
            // failure came before them.
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            httpClient = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            httpClient = new DefaultHttpClient(params);
        }
        return httpClient;
    }

    public static class TrustAllSocketFactory extends SSLSocketFactory {
        /**
         * Created per instance; the constructor initialises it with a single TrustAllManager that
         * receives this factory, no key managers and the default random source.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
                KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            TrustAllManager tm = new TrustAllManager(this);
            sslContext.init(null, new TrustManager[]{tm}, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            // Both socket creators go through this context's factory, so they depend on the
            // constructor's init having completed; this one wraps an existing socket for the given
            // host and port.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

}
