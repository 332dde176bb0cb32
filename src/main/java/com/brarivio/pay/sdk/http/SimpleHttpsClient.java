/*
 * Sends HTTP and HTTPS requests through Apache Commons HttpClient and returns the status code and
 * response body in an HttpSendResult. The constructor registers a global "https" protocol on port
 * 443 backed by the inner socket factory, which opens TLS sockets with the platform's default
 * trust and rejects hosts that fail hostname verification. Three static cookie values are shared
 * across every instance and thread. postRequest and postRequestTransfer send them in a Cookie
 * header and overwrite them from Set-Cookie after a 200 response. The signed variants put an RSA
 * signature of the body in a "sign" header and read the server's "sign" header back. Exceptions
 * thrown while executing a request are caught and printed, so the caller then gets a result whose
 * status and body were never set.
 */
package com.brarivio.pay.sdk.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.UserInfoManager;
import com.brarivio.pay.sdk.app.BangfubaoApplication;
import com.brarivio.pay.sdk.encrypt.EncryptUtil;
import com.brarivio.pay.sdk.encrypt.RsaSign;
import com.brarivio.pay.sdk.http.requestmodel.RequestBase;
import com.brarivio.pay.sdk.utils.CustomToast;
import com.brarivio.pay.sdk.utils.DebugUtil;
import com.brarivio.pay.sdk.utils.JsonUtils;
import com.brarivio.pay.sdk.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpClientError;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.commons.io.IOUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SimpleHttpsClient {
	/**
	 * Keys and values are the same port number, so the map only serves as a set of recorded ports.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Integer> registerPortList = new HashMap<Integer, Integer>();

	/**
	 * Value of the MCA_JSESSIONID cookie, static and so shared by all clients; null means the
	 * cookie is left out of outgoing requests.
	 */
	public static String JSESSID = null;
	/**
	 * Value of the APP_F5_COOKIE cookie, refreshed from Set-Cookie on 200 responses in the same
	 * way as JSESSID.
	 */
	public static String F5_JSESSID = null;
	public static String F5_JSESSID_GW = null;

	/**
	 * Protocol.registerProtocol is process-wide, so creating any instance replaces the "https"
	 * handler for every HttpClient in the app, not only this one.
	 */
	public SimpleHttpsClient() {
		Protocol.registerProtocol("https", new Protocol("https", new SimpleHttpsSocketFactory(), 443));
		registerPort(443);
	}

	public HttpSendResult postRequest(boolean encryptBody, String url, Map<String, String> reqParam, int connectTimeout, int readTimeout, String charset) {

		if (charset == null || "".equals(charset)) {
			charset = "UTF-8";
		}

		HttpSendResult sendResult = new HttpSendResult();
		PostMethod method = null;

		if (encryptBody) {
			// The URL must contain a '/'; without one, lastIndexOf returns -1 and substring(0, -1)
			// throws before any request is made.
			method = new PostMethod(url.substring(0, url.lastIndexOf("/")));
		} else {
			method = new PostMethod(url);
		}

		method.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, charset);
		method.setRequestHeader("Connection", "close"); // 主动关闭连接
		// Cookies are joined with ';' and no space, always in the order F5, GW, session. With
		// F5_JSESSID "a" and JSESSID "b", the header is "APP_F5_COOKIE=a;MCA_JSESSIONID=b".
		String cookieString = "";
		if (F5_JSESSID != null) {
			cookieString = "APP_F5_COOKIE=" + F5_JSESSID;
		}
		if (F5_JSESSID_GW != null) {
			if (StringUtils.isEmpty(cookieString)) {
				cookieString = "APP_F5_COOKIE_GW" + "=" + F5_JSESSID_GW;
			} else {
				cookieString += ";APP_F5_COOKIE_GW" + "=" + F5_JSESSID_GW;
			}
		}
		if (JSESSID != null) {
			if (StringUtils.isEmpty(cookieString)) {
				cookieString = "MCA_JSESSIONID=" + JSESSID;
			} else {
				cookieString += ";MCA_JSESSIONID=" + JSESSID;
			}
		}
		if (cookieString != null) {
			method.setRequestHeader("Cookie", cookieString);
		}

		if (encryptBody) {
			// The signature covers this exact JSON string, so the body set below must not be
			// altered after signing or the server's check will fail.
			String jsonBody = JsonUtils.setJson(url.substring(url.lastIndexOf("/") + 1), reqParam);
			String sign = RsaSign.sign(jsonBody, EncryptUtil.LOCAL_PRIVATE_KEY);
			method.setRequestHeader("sign", sign);
			method.setRequestHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			method.setRequestBody(jsonBody);
		} else {
			// Pair order follows the map's key iteration order.
			NameValuePair[] data = createNameValuePair(reqParam);
			method.setRequestBody(data);
		}

		// getPort is called outside the try block, so a malformed URL reaches the caller as a
		// RuntimeException instead of being turned into a toast.
		Integer port = this.getPort(url);
		if (this.isRegisterPort(port)) {
			Protocol.registerProtocol("https ", new Protocol("https", new SimpleHttpsSocketFactory(), port.intValue()));
			this.registerPort(port);
		}
		// A new client is built for each call, so no connection is reused across requests. The
		// connect timeout set here is the value the socket factory's timed createSocket overload
		// receives.
		HttpClient client = new HttpClient();
		HttpConnectionManagerParams params = client.getHttpConnectionManager().getParams();
		params.setConnectionTimeout(connectTimeout);
		params.setSoTimeout(readTimeout);
		// 设置读写超时
		params.setIntParameter(HttpConnectionParams.SO_TIMEOUT, readTimeout);
		int status;
		try {
			status = client.executeMethod(method);
			// The body is read in the chosen charset whatever the status, and it must be read
			// before releaseConnection runs in the finally block.
			InputStream inputStream = method.getResponseBodyAsStream();
			String responseBody = IOUtils.toString(inputStream, charset);
			sendResult.setStatus(status);
			sendResult.setResponseBody(responseBody);
			if (status == HttpStatus.SC_OK) {
				try {
					Header[] headers = method.getResponseHeaders("Set-Cookie");
					// Each Set-Cookie value is split on ';' and then on '='. For
					// "MCA_JSESSIONID=abc; Path=/", the first part gives JSESSID "abc" and "
					// Path=/" matches no name. A known name with no '=' stores "".
					for (int i = 0; headers != null && headers.length > 0 && i < headers.length; i++) {
						String[] tmp = headers[i].getValue().split(";");
						for (int j = 0; j < tmp.length; j++) {
							String[] t = tmp[j].split("=");
							if ("MCA_JSESSIONID".equals(t[0].trim()))
								JSESSID = t.length > 1 ? t[1].trim() : "";
							if ("APP_F5_COOKIE".equals(t[0].trim()))
								F5_JSESSID = t.length > 1 ? t[1].trim() : "";
							if ("APP_F5_COOKIE_GW".equals(t[0].trim()))
								F5_JSESSID_GW = t.length > 1 ? t[1].trim() : "";
						}
					}
					// If the response has no "sign" header, getResponseHeader yields null and the
					// exception lands in the catch below, which shows the network toast. Cookies
					// already parsed above are kept.
					if (encryptBody)
						sendResult.setSign(method.getResponseHeader("sign").getValue());
				} catch (Exception e) {
					CustomToast.alertToast(BangfubaoApplication.getContext(), R.string.network_not_work);
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			CustomToast.alertToast(BangfubaoApplication.getContext(), R.string.network_not_work);
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, returning the connection so the next request on
			// that client is not blocked.
			if (method != null) {
				method.releaseConnection();
			}
		}
		return sendResult;
	}

	public HttpSendResult postRequest(String url, Map<String, String> reqParam, int connectTimeout, int readTimeout, String charset) {
		return postRequest(false, url, reqParam, connectTimeout, readTimeout, charset);
	}

	/**
	 * Same as the five-argument overload with the charset fixed to UTF-8.
	 */
	public HttpSendResult postRequest(String url, Map<String, String> reqParam, int connectTimeout, int readTimeout) {
		return this.postRequest(false, url, reqParam, connectTimeout, readTimeout, "UTF-8");
	}

	/**
	 * Posts a raw string body in the given charset with no cookies, signature or connect timeout;
	 * only the read timeout is set. Failures are printed without the toast that postRequest shows.
	 */
	public HttpSendResult postRequest4Xml(String url, String rquestXml, int readTimeout, String charset) {
		if (charset == null || "".equals(charset)) {
			charset = "UTF-8";
		}
		HttpSendResult sendResult = new HttpSendResult();
		PostMethod method = new PostMethod(url);
		method.setRequestHeader("Connection", "close");

		try {
			method.setRequestEntity(new StringRequestEntity(rquestXml, null, charset));
			Integer port = this.getPort(url);
			if (this.isRegisterPort(port)) {
				Protocol.registerProtocol("https ", new Protocol("https", new SimpleHttpsSocketFactory(), port.intValue()));
				this.registerPort(port);
			}
			HttpClient client = new HttpClient();
			client.getParams().setSoTimeout(readTimeout);
			int status = client.executeMethod(method);
			InputStream inputStream = method.getResponseBodyAsStream();
			String responseBody = IOUtils.toString(inputStream, charset);
			sendResult.setStatus(status);
			sendResult.setResponseBody(responseBody);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (method != null) {
				method.releaseConnection();
			}
		}
		return sendResult;
	}

	public HttpSendResult postRequest4Xml(String url, String rquestXml, int readTimeout) {
		return postRequest4Xml(url, rquestXml, readTimeout, "UTF-8");
	}

	/**
	 * Sends reqParam as query parameters via appendUrlParam. Like postRequest4Xml, it sends no
	 * cookies and sets only a read timeout.
	 */
	public HttpSendResult getRequest(String url, Map<String, String> reqParam, int readTimeout, String charset) {
		if (charset == null || "".equals(charset)) {
			charset = "UTF-8";
		}
		HttpSendResult sendResult = new HttpSendResult();
		Integer port = this.getPort(url);
		if (this.isRegisterPort(port)) {
			Protocol.registerProtocol("https ", new Protocol("https", new SimpleHttpsSocketFactory(), port.intValue()));
			this.registerPort(port);
		}
		String urlString = this.appendUrlParam(url, reqParam);
		HttpClient client = new HttpClient();
		client.getParams().setSoTimeout(readTimeout);
		GetMethod method = new GetMethod(urlString);
		int status;
		try {
			status = client.executeMethod(method);
			InputStream inputStream = method.getResponseBodyAsStream();
			String responseBody = IOUtils.toString(inputStream, charset);
			sendResult.setStatus(status);
			sendResult.setResponseBody(responseBody);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (method != null) {
				method.releaseConnection();
			}
		}
		return sendResult;
	}

	public HttpSendResult getRequest(String url, Map<String, String> reqParam, int readTimeout) {
		return this.getRequest(url, reqParam, readTimeout, "UTF-8");
	}

	/**
	 * True once registerPort has stored this port.
	 */
	private boolean isRegisterPort(Integer port) {
		return null != this.registerPortList.get(port);
	}

	private void registerPort(Integer port) {
		this.registerPortList.put(port, port);
	}

	private Integer getPort(String url) {
		try {
			URL _url = new URL(url);
			int port = _url.getPort();
			if (port == -1) {
				if (url.indexOf("https://") == 0) {
					port = 443;
				} else {
					port = 80;
				}
			}
			return port;
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("rawtypes")
	private NameValuePair[] createNameValuePair(Map<String, String> reqParam) {
		// The array is sized to the map and filled in key iteration order; an empty map gives an
		// empty array.
		NameValuePair[] data = new NameValuePair[reqParam.size()];
		int count = 0;
		for (Object obj : reqParam.keySet()) {
			String key = (String) obj;
			data[count] = new NameValuePair(key, reqParam.get(key));
			count++;
		}
		return data;
	}

	@SuppressWarnings("rawtypes")
	private String appendUrlParam(String url, Map<String, String> reqParam) {
		String urlString = url;
		if (urlString.contains("?") && urlString.contains("=")) {
			urlString += "&";
		} else {
			urlString += "?";
		}
		for (Object obj : reqParam.keySet()) {
			String key = (String) obj;
			urlString += key + "=" + reqParam.get(key) + "&";
		}
		if (urlString.charAt(urlString.length() - 1) == '&') {
			urlString = urlString.substring(0, urlString.length() - 1);
		}
		return urlString;
	}

	/**
	 * Socket factory for HttpClient: every socket comes from one lazily built SSLContext and
	 * passes through verifyHost before use. As a non-static inner class, each instance holds a
	 * reference to its enclosing client.
	 */
	private class SimpleHttpsSocketFactory implements ProtocolSocketFactory {
		private SSLContext sslcontext = null;

		private SSLContext createSSLContext() {
			try {
				SSLContext context = SSLContext.getInstance("SSL");
				// default trust managers validate the server certificate chain
				context.init(null, null, null);
				return context;
			} catch (Exception e) {
				e.printStackTrace();
				// HttpClientError is unchecked, so a failure to build the context surfaces from
				// whichever createSocket call first needs it.
				throw new HttpClientError(e.toString());
			}
		}

		private SSLContext getSSLContext() {
			if (this.sslcontext == null) {
				this.sslcontext = createSSLContext();
			}
			return this.sslcontext;
		}

		/**
		 * The handshake is forced first so the session carries the peer certificate the verifier
		 * checks. On a mismatch, the socket is closed before the exception is thrown so it does
		 * not leak. Non-TLS sockets are returned unchecked.
		 */
		private Socket verifyHost(Socket socket, String host) throws IOException {
			if (socket instanceof SSLSocket) {
				SSLSocket sslSocket = (SSLSocket) socket;
				sslSocket.startHandshake();
				if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
					sslSocket.close();
					throw new SSLPeerUnverifiedException("Host name does not match certificate: " + host);
				}
			}
			return socket;
		}

		public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws IOException {
			return verifyHost(getSSLContext().getSocketFactory().createSocket(host, port, clientHost, clientPort), host);
		}

		/**
		 * A connect timeout of 0 uses the factory's connect-on-create call. Any other value builds
		 * an unconnected socket, binds the local address and connects with that timeout;
		 * connectTimeout 5000 from postRequest becomes connect(remote, 5000).
		 */
		public Socket createSocket(final String host, final int port, final InetAddress localAddress, final int localPort, final HttpConnectionParams params) throws IOException {
			if (params == null) {
				throw new IllegalArgumentException("Parameters may not be null");
			}
			int timeout = params.getConnectionTimeout();
			SocketFactory socketfactory = getSSLContext().getSocketFactory();
			if (timeout == 0) {
				return verifyHost(socketfactory.createSocket(host, port, localAddress, localPort), host);
			} else {
				Socket socket = socketfactory.createSocket();
				SocketAddress localaddr = new InetSocketAddress(localAddress, localPort);
				SocketAddress remoteaddr = new InetSocketAddress(host, port);
				socket.bind(localaddr);
				socket.connect(remoteaddr, timeout);
				return verifyHost(socket, host);
			}
		}

		public Socket createSocket(String host, int port) throws IOException {
			return verifyHost(getSSLContext().getSocketFactory().createSocket(host, port), host);
		}

		/**
		 * Layers TLS over an already connected socket; autoClose decides whether closing the TLS
		 * socket also closes the underlying one.
		 */
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
			return verifyHost(getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose), host);
		}

		/**
		 * Any two instances compare equal, and hashCode returns one class-wide value to stay
		 * consistent with that.
		 */
		@Override
		public boolean equals(Object obj) {
			return obj != null && obj.getClass().equals(SimpleHttpsSocketFactory.class);
		}

		@Override
		public int hashCode() {
			return SimpleHttpsSocketFactory.class.hashCode();
		}

	}

	/**
	 * 封装方法
	 */
	public HttpSendResult postRequestTransfer(RequestBase requestBase, int connectTimeout, int readTimeout, String charset) {

		// Posts requestBase's request string unchanged to its root URL, signing it and adding the
		// cached access token. Unlike postRequest, the charset is not defaulted when null or
		// empty.
		HttpSendResult sendResult = new HttpSendResult();
		PostMethod method = null;

		method = new PostMethod(requestBase.getRootUrl());
		DebugUtil.w("mazone", "=＝请求地址＝" + requestBase.getRootUrl());

		method.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, charset);
		method.setRequestHeader("Connection", "close"); // 主动关闭连接
		String cookieString = "";
		if (F5_JSESSID != null) {
			cookieString = "APP_F5_COOKIE=" + F5_JSESSID;
		}
		if (F5_JSESSID_GW != null) {
			if (StringUtils.isEmpty(cookieString)) {
				cookieString = "APP_F5_COOKIE_GW" + "=" + F5_JSESSID_GW;
			} else {
				cookieString += ";APP_F5_COOKIE_GW" + "=" + F5_JSESSID_GW;
			}
		}
		if (JSESSID != null) {
			if (StringUtils.isEmpty(cookieString)) {
				cookieString = "MCA_JSESSIONID=" + JSESSID;
			} else {
				cookieString += ";MCA_JSESSIONID=" + JSESSID;
			}
		}
		if (cookieString != null) {
			method.setRequestHeader("Cookie", cookieString);
		}
		// This string is both the request body and the exact text that is signed below.
		String requestStrInfo = requestBase.getRequestInfo();

		String access_tokenCache = UserInfoManager.getInstance().getACCESS_TOKEN();

		DebugUtil.d("mazone", "==access_tokenCache present = " + !TextUtils.isEmpty(access_tokenCache));

		// The access_token header is always sent, with an empty value when no token is cached.
		if (!TextUtils.isEmpty(access_tokenCache)) {

			method.setRequestHeader("access_token", access_tokenCache);
			DebugUtil.i("TAG", "REQUEST with access_token");
		} else {
			method.setRequestHeader("access_token", "");
			DebugUtil.i("TAG", "REQUEST with no access_token");
		}
		String sign = RsaSign.sign(requestStrInfo, EncryptUtil.LOCAL_PRIVATE_KEY);

		DebugUtil.i("TAG", "sign = " + sign);
		method.setRequestHeader("sign", sign);

		method.setRequestHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		method.setRequestBody(requestStrInfo);

		Integer port = this.getPort(requestBase.getRootUrl());
		if (this.isRegisterPort(port)) {
			Protocol.registerProtocol("https ", new Protocol("https", new SimpleHttpsSocketFactory(), port.intValue()));
			this.registerPort(port);
		}
		HttpClient client = new HttpClient();
		HttpConnectionManagerParams params = client.getHttpConnectionManager().getParams();
		params.setConnectionTimeout(connectTimeout);
		params.setSoTimeout(readTimeout);
		// 设置读写超时
		params.setIntParameter(HttpConnectionParams.SO_TIMEOUT, readTimeout);
		int status;
		try {
			status = client.executeMethod(method);
			DebugUtil.i("TAG", "Server Response STATUS_CODE = " + status);
			InputStream inputStream = method.getResponseBodyAsStream();
			String responseBody = IOUtils.toString(inputStream, charset);
			sendResult.setStatus(status); // 获取服务端的状态码 现三位数 200 400 500 等
			// The request's protocol number is copied into the result along with the status and
			// body.
			sendResult.setProtocolNo(requestBase.getProtocalNo());
			sendResult.setResponseBody(responseBody);
			if (status == HttpStatus.SC_OK) { // 取回交易数据 正常交易
				try {
					Header[] headers = method.getResponseHeaders("Set-Cookie");
					for (int i = 0; headers != null && headers.length > 0 && i < headers.length; i++) {
						String[] tmp = headers[i].getValue().split(";");
						for (int j = 0; j < tmp.length; j++) {
							String[] t = tmp[j].split("=");
							if ("MCA_JSESSIONID".equals(t[0].trim()))
								JSESSID = t.length > 1 ? t[1].trim() : "";
							if ("APP_F5_COOKIE".equals(t[0].trim()))
								F5_JSESSID = t.length > 1 ? t[1].trim() : "";
							if ("APP_F5_COOKIE_GW".equals(t[0].trim()))
								F5_JSESSID_GW = t.length > 1 ? t[1].trim() : "";
						}
					}
					// If the "sign" header is missing, the exception jumps to the catch below, so
					// the access_token header is then not read either. Nothing is shown to the
					// user here.
					sendResult.setSign(method.getResponseHeader("sign").getValue()); // 获取sign

					Header accessTokenHeader = method.getResponseHeader("access_token");

					if (accessTokenHeader != null) {
						// Set only when the header exists; a null or empty value is stored as "".
						sendResult.setACCESS_TOKEN(StringUtils.isEmpty(accessTokenHeader.getValue()) ? "" : accessTokenHeader.getValue());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (method != null) {
				method.releaseConnection();
			}
		}
		return sendResult;
	}

	/**
	 * Posts an XML string with SOAP-style headers and returns the text of the first
	 * orderListByCkReturn element. It returns null when that element is absent or any exception
	 * occurs.
	 */
	public String postRequest2Xml(String url, String requestString, int readTimeout, String charset) {
		String str = null;
		if (charset == null || "".equals(charset)) {
			charset = "UTF-8";
		}
		HttpSendResult sendResult = new HttpSendResult();
		PostMethod method = new PostMethod(url);

		method.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, charset);
		method.setRequestHeader("Content-Type", "text/xml; charset=utf-8");
		// Content-Length counts encoded bytes, not characters: "中" is 1 char but 3 bytes in UTF-8,
		// so the header would say 3.
		method.setRequestHeader("Content-Length", requestString.getBytes(Charset.forName(charset)).length + "");
		method.setRequestHeader("SOAPAction", "");
		method.setRequestHeader("User-Agent", "APP_ANDROID");
		method.setRequestHeader("Accept", "*/*");

		try {
			method.setRequestEntity(new StringRequestEntity(requestString, null, charset));
			HttpClient client = new HttpClient();
			client.getParams().setSoTimeout(readTimeout);
			// The status code is ignored; the body is parsed whatever the server returned.
			client.executeMethod(method);
			InputStream inputStream = null;

			inputStream = method.getResponseBodyAsStream();
			XmlPullParserFactory pufactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser;
			parser = pufactory.newPullParser();
			parser.setInput(inputStream, charset);
			int eventType = parser.getEventType();
			// Scans pull events until END_DOCUMENT. Returning from inside the try still runs the
			// finally block, so the connection is released on the early return too.
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:

					break;

				case XmlPullParser.START_TAG:

					if (XmlPullParser.START_TAG == eventType && parser.getName().equals("orderListByCkReturn")) {
						str = parser.nextText();
						return str;
					}
					break;

				case XmlPullParser.END_TAG:

					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (method != null) {
				method.releaseConnection();
			}
		}
		return str;
	}

}
