/*
 * Sends form or XML requests to the backend over two transports and returns the parsed reply.
 * invokeHTTP adds standard fields and the base URL, then passes any URL with an http or https
 * scheme to invokeHTTPS, which uses SimpleHttpsClient; other URLs go through an HttpClient post in
 * send with a Cookie header. The transfer methods do the same for a RequestBase and build a
 * ResponseBase with ResponseManager.parse. Session ids are static state: they are read from reply
 * bodies and cookies, stored here or on SimpleHttpsClient, and the ones stored here are sent back
 * on later HttpClient posts. post uploads multipart data, and invokeHTTPSinXml sends a SOAP
 * envelope and AES-decrypts the reply.
 */
package com.brarivio.pay.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brarivio.pay.sdk.app.BangfubaoApplication;
import com.brarivio.pay.sdk.config.Config;
import com.brarivio.pay.sdk.encrypt.AESOperator;
import com.brarivio.pay.sdk.encrypt.EncryptUtil;
import com.brarivio.pay.sdk.encrypt.RsaSign;
import com.brarivio.pay.sdk.http.HttpSendResult;
import com.brarivio.pay.sdk.http.ResponseManager;
import com.brarivio.pay.sdk.http.SimpleHttpsClient;
import com.brarivio.pay.sdk.http.requestmodel.RequestBase;
import com.brarivio.pay.sdk.http.responsemodel.ResponseBase;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.XML;

public class HttpUtils {
	private static String APP_F5_COOKIE_GW = "APP_F5_COOKIE_GW";
	private static String APP_F5_COOKIE = "APP_F5_COOKIE";
	/**
	 * Static session values shared by all calls. F5_JSESSID and JSESSID are put into the Cookie
	 * header on the HttpClient path, and JSESSID is overwritten from reply bodies and from the
	 * MCA_JSESSIONID cookie in send.
	 */
	public static String F5_JSESSID, JSESSID, ACCESS_TOKEN;
	
	public static final int DEFAULT_CONNECTION_TIMEOUT = 40000; // 连接超时
	public static final int DEFAULT_SO_TIMEOUT = 40000;
	public static final int DEFAULT_SOCKET_TIMEOUT = 40000;

	/**
	 * 调用后台HTTP接口
	 *
	 * @param url
	 * @param valueMap
	 */
	public static Map<String, Object> invokeHTTP(String url, Map<String, String> valueMap, int connectionTimeout, int soTimeout) {

		// Passes isxt as false, so the standard fields and the regular base URL are applied.
		return invokeHTTP(url, valueMap, connectionTimeout, soTimeout, false);
	}

	/**
	 * 调用后台HTTP接口
	 *
	 * @param url
	 * @param valueMap
	 */
	public static Map<String, Object> invokeHTTP(String url, Map<String, String> valueMap, int connectionTimeout, int soTimeout, boolean isxt) {
		// A null or empty URL returns null before any request is built.
		if (url == null || "".equals(url)) {
			return null;
		}

		if (valueMap == null) {
			valueMap = new HashMap<>();
		}
		// The isxt branch always puts the new base URL in front and adds none of the standard
		// fields below.
		if (isxt) {
			url = Config.getBaseUrlNew(Config.CONFIG_PATH) + url;
		} else {
			// One generated serial number fills both SERLNO and SERL_NO, but a value the caller
			// already put under either key is kept.
			String SN = genSN(null);
			if (!valueMap.containsKey("SERLNO")) {
				valueMap.put("SERLNO", SN);
			}

			if (!valueMap.containsKey("SERL_NO")) {
				valueMap.put("SERL_NO", SN);
			}
			// 交易码
			try {
				// TXN_CD is the last path segment without its extension, taken from the URL before
				// any base URL is added. For "api/user/login.json" the last "/" is at 8 and the
				// last "." at 14, so substring(9, 14) gives "login". With no "." after the last
				// "/", substring throws, the error is logged and TXN_CD is left unset.
				valueMap.put("TXN_CD", url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// PLAT, VERSION and CONTTYPE are put unconditionally, so they replace any caller
			// values.
			valueMap.put("PLAT", "3");// 安卓
			valueMap.put("VERSION", AppUtil.getAppVersionName(BangfubaoApplication.getContext()));// app版本号
			valueMap.put("CONTTYPE", "text/html");
			// Only a relative URL gets the base URL in front; a URL that already has a scheme is
			// used as is.
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = Config.getBaseUrl(Config.CONFIG_PATH) + url;
			}
		}
		// http
		if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
			return invokeHTTPS(isxt, url, valueMap, connectionTimeout, soTimeout);
		}

		HttpPost httppost = new HttpPost(url);// 定义传输协议
		// The header joins the two ids, for example "APP_F5_COOKIE=f;MCA_JSESSIONID=j". With
		// neither id set, it is an empty string.
		String cookie = "";
		if (F5_JSESSID != null) {
			cookie = APP_F5_COOKIE + "=" + F5_JSESSID;
		}
		if (JSESSID != null) {
			if (StringUtils.isEmpty(cookie)) {
				cookie = "MCA_JSESSIONID=" + JSESSID;
			} else {
				cookie += ";MCA_JSESSIONID=" + JSESSID;
			}
		}
		if (cookie != null) {
			httppost.setHeader("Cookie", cookie);
		}

		String resultStr = null;

		try {
			if (valueMap != null && valueMap.size() > 0) {
				List<NameValuePair> params = new ArrayList<>();
				for (String key : valueMap.keySet()) {
					// Every value is sent as String.valueOf text, and the form body is URL-encoded
					// as UTF-8.
					params.add(new BasicNameValuePair(key, String.valueOf(valueMap.get(key))));
				}
				httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));//设置编码
			}

			// send returns null for a reply that is not 200 and may throw. Both outcomes leave
			// resultStr null, so the method returns null.
			resultStr = send(httppost, connectionTimeout, soTimeout);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (resultStr != null) {
			Map<String, Object> map = JsonUtils.getMapObject(resultStr);
			if (map == null) {
				return null;
			}
			// The id in the body is applied after send has stored the cookie id, so the body value
			// wins when both are present.
			if (map.containsKey("MCA_JSESSIONID")) {
				JSESSID = (String) map.get("MCA_JSESSIONID");
			}
			return map;
		} else {
			return null;
		}
	}

	/**
	 * 调用后台HTTPS接口
	 *
	 * @param url
	 * @param valueMap
	 */
	public static Map<String, Object> invokeHTTPS(boolean isxt, String url, Map<String, String> valueMap, int connectionTimeout, int soTimeout) {
		if (url == null || "".equals(url)) {
			return null;
		}

		if (valueMap == null) {
			valueMap = new HashMap<>();
		}
		HttpSendResult sendResponse = null;
		String resultStr = null;
		try {
			SimpleHttpsClient client = new SimpleHttpsClient();

			// The charset comes from char_set: "01" gives GB2312, "02" gives UTF-8, and any other
			// value or a missing key gives GBK.
			String encodingString = "GBK";
			if (valueMap.containsKey("char_set")) {
				String char_set = valueMap.get("char_set");
				if ("01".equals(char_set)) {
					encodingString = "GB2312";
				} else if ("02".equals(char_set)) {
					encodingString = "UTF-8";
				} else {
					encodingString = "GBK";
				}
			}
			if (isxt) {
				sendResponse = client.postRequest(isxt, url, valueMap, connectionTimeout, soTimeout, encodingString);
			} else {
				sendResponse = client.postRequest(url, valueMap, connectionTimeout, soTimeout, encodingString);
			}
			// A status other than 200 leaves resultStr null, and the method then returns null.
			if (sendResponse.getStatus() == 200) {
				resultStr = sendResponse.getResponseBody();
				// Only isxt replies with a non-empty body are signature-checked. A failed check
				// returns null before the body is parsed.
				if (isxt) {
					if (!StringUtils.isEmpty(resultStr)) {
						if (!checkRsponseSign(sendResponse)) {
							return null;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (resultStr != null) {
			Map<String, Object> map = JsonUtils.getMapObject(resultStr);
			if (map == null) {
				return null;
			}
			// These ids are stored on SimpleHttpsClient's own static fields, not on this class's
			// JSESSID and F5_JSESSID.
			if (map.containsKey("MCA_JSESSIONID")) {
				SimpleHttpsClient.JSESSID = (String) map.get("MCA_JSESSIONID");
			}
			if (map.containsKey(APP_F5_COOKIE)) {
				SimpleHttpsClient.F5_JSESSID = (String) map.get(APP_F5_COOKIE);
			}
			if (map.containsKey(APP_F5_COOKIE_GW)) {
				SimpleHttpsClient.F5_JSESSID_GW = (String) map.get(APP_F5_COOKIE_GW);
			}
			return map;
		} else {
			return null;
		}
	}

	/**
	 * request 通过POST方式 传到web服务器 实现上传图片文件的数据
	 *
	 * @throws IOException
	 */
	@SuppressWarnings("resource")
	public static Map<String, Object> post(String path, Map<String, String> params, Map<String, File> files) throws IOException {

		// A fresh random boundary per request separates the parts of the multipart body.
		String BOUNDARY = UUID.randomUUID().toString();// 边界标识
		String PREFIX = "--";
		String LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; // 请求类型
		String CHARSET = "UTF-8";

		// The base URL is always put in front, so path has to be relative.
		path = Config.getBaseUrl(Config.CONFIG_PATH) + path;
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		// Only a read timeout of 20000 ms is set. No connect timeout is set here.
		conn.setReadTimeout(20000);
		conn.setDoInput(true);// 允许输入
		conn.setDoOutput(true); // 允许输出
		conn.setUseCaches(false); // 不允许使用缓存
		conn.setRequestMethod("POST");
		conn.setRequestProperty("connection", "keep-alive");
		conn.setRequestProperty("Charsert", "UTF-8");
		conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

		// Each text parameter becomes one part: "--boundary", its headers, a blank line, the
		// value, then CRLF.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {

			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
			sb.append("Content-Type: text/plain; charset=" + CHARSET + LINE_END);
			sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
			sb.append(LINE_END);
			sb.append(entry.getValue());
			sb.append(LINE_END);
		}
		DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
		InputStream in = null;
		try {
			// String.getBytes() with no argument encodes with the platform default charset.
			outStream.write(sb.toString().getBytes());

			// 发送文件数据
			if (files != null) {
				for (Map.Entry<String, File> file : files.entrySet()) {
					StringBuilder sb1 = new StringBuilder();
					sb1.append(PREFIX);
					sb1.append(BOUNDARY);
					sb1.append(LINE_END);
					// Every file part uses the field name "uploadfile" and File.getName() as the
					// filename. The map key only decides the iteration order.
					sb1.append("Content-Disposition: form-data; name=\"uploadfile\"; filename=\"" + file.getValue().getName() + "\"" + LINE_END);
					sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
					sb1.append(LINE_END);
					outStream.write(sb1.toString().getBytes());

					// The file is copied in 1 KB chunks and closed in finally, even if a write
					// fails.
					InputStream is = new FileInputStream(file.getValue());
					try {
						byte[] buffer = new byte[1024];
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							outStream.write(buffer, 0, len);
						}
					} finally {
						is.close();
					}

					// The CRLF ends this file's data before the next boundary.
					outStream.write(LINE_END.getBytes());
				}
			}
			// 请求结束标志
			String end_data = PREFIX + BOUNDARY + PREFIX + LINE_END;
			// The closing delimiter "--boundary--" with CRLF marks the end of the body. It must
			// come after all parts and before the response is read.
			outStream.write(end_data.getBytes());
			outStream.flush();
			// 得到响应码
			int res = conn.getResponseCode();
			in = conn.getInputStream();
			StringBuilder sb2 = new StringBuilder();
			if (res == 200) {
				// The reply is decoded as UTF-8 one char at a time.
				InputStreamReader reader = new InputStreamReader(in, CHARSET);
				int ch;
				while ((ch = reader.read()) != -1) {
					sb2.append((char) ch);
				}

			}
			return JsonUtils.getMapObject(sb2.toString());
		} finally {
			if (in != null) {
				in.close();
			}
			// The finally block closes the streams and disconnects whether the exchange succeeded
			// or threw.
			outStream.close();
			conn.disconnect();
		}
	}

	private static Map<String, String> jsonParse(InputStream is) {
		return null;
	}

	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			// Returns false for a null context or no active network. Otherwise it reports
			// NetworkInfo.isAvailable().
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	private static String genSN(String prefix) {
		StringBuffer SN = new StringBuffer();
		if (prefix != null) {
			SN.append(prefix);
		}
		// The serial number is the optional prefix, the current epoch milliseconds and two random
		// GUID strings appended together.
		SN.append(System.currentTimeMillis());
		SN.append(StringUtils.getRandomGUID());
		SN.append(StringUtils.getRandomGUID());

		return SN.toString();
	}

	/**
	 * 验证响应摘要
	 *
	 * @param sendResponse
	 * @return
	 */
	private static boolean checkRsponseSign(HttpSendResult sendResponse) {
		String responseBody = sendResponse.getResponseBody();
		String sign = sendResponse.getSign();
		// Anything after the last "}" is cut off before verification, so {"a":1} followed by a
		// newline is checked as {"a":1}. With no "}", lastIndex is -1 and an empty string is
		// verified.
		int lastIndex = responseBody.lastIndexOf("}");
		responseBody = responseBody.substring(0, lastIndex + 1);

		// The body is verified against the header-supplied sign with the server public key from
		// EncryptUtil.
		return RsaSign.doCheck(responseBody, sign, EncryptUtil.SERVER_PULBIC_KEY);
	}

	public static ResponseBase invokeHTTPTransfer(RequestBase request, String transferCode, int connectionTimeout, int soTimeout) {
		if (request == null) {
			return null;
		}

		String url = request.getRootUrl();
		// A root URL with a scheme goes to invokeHTTPSTransfer. The rest of this method builds a
		// form post from the request's JSON parameters.
		if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
			return invokeHTTPSTransfer(request, transferCode, connectionTimeout, soTimeout);
		}

		HttpPost httppost = new HttpPost(url);// 定义传输协议
		String cookie = "";
		if (F5_JSESSID != null) {
			cookie = APP_F5_COOKIE + "=" + F5_JSESSID;
		}
		if (JSESSID != null) {
			if (StringUtils.isEmpty(cookie)) {
				cookie = "MCA_JSESSIONID=" + JSESSID;
			} else {
				cookie += ";MCA_JSESSIONID=" + JSESSID;
			}
		}
		if (cookie != null) {
			httppost.setHeader("Cookie", cookie);
		}

		String resultStr = null;

		try {
			JSONObject paramsJson = request.getReqJson_rquestParams();

			List<NameValuePair> params = new ArrayList<>();
			Iterator it = paramsJson.keys();

			while (it.hasNext()) {
				String key = it.next().toString();
				// Each JSON parameter is sent as its getString text.
				params.add(new BasicNameValuePair(key, paramsJson.getString(key)));

			}
			httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));// 设置编码
			resultStr = send(httppost, connectionTimeout, soTimeout);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (resultStr != null) {
			// The map is used only to pick up a session id. The reply itself is parsed by
			// ResponseManager.parse for the given transferCode.
			Map<String, Object> map = JsonUtils.getMapObject(resultStr);
			if (map != null && map.containsKey("MCA_JSESSIONID")) {
				JSESSID = (String) map.get("MCA_JSESSIONID");
			}
			return ResponseManager.parse(resultStr, transferCode);
		} else {
			return null;
		}
	}

	public static ResponseBase invokeHTTPSTransfer(RequestBase request, String transferCode, int connectionTimeout, int soTimeout) {
		if (request == null) {
			return null;
		}

		HttpSendResult sendResponse = null;
		String resultStr = null;
		try {
			SimpleHttpsClient client = new SimpleHttpsClient();

			// The charset comes from the request and falls back to UTF-8, unlike invokeHTTPS,
			// which falls back to GBK.
			String encodingString = request.getChar_set();
			if (StringUtils.isEmpty(encodingString)) {
				encodingString = "UTF-8";
			}

			sendResponse = client.postRequestTransfer(request, connectionTimeout, soTimeout, encodingString);
			if (sendResponse.getStatus() == 200) {
				resultStr = sendResponse.getResponseBody();
				// Every non-empty 200 body is signature-checked here, and a mismatch returns null.
				if (!StringUtils.isEmpty(resultStr)) {
					if (!checkRsponseSign(sendResponse)) {
						return null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!StringUtils.isEmpty(resultStr)) {
			ResponseBase responseBase = ResponseManager.parse(resultStr, transferCode);
			// The protocol number and any access token from the HTTP result are copied onto the
			// parsed response.
			responseBase.setProtocolNo(sendResponse == null ? "" : sendResponse.getProtocolNo());
			if (!StringUtils.isEmpty(sendResponse.getACCESS_TOKEN())) {
				responseBase.setAccess_token(sendResponse.getACCESS_TOKEN());
				DebugUtil.i("TAG", "RESPONSE access_token received");
			} else {
				DebugUtil.i("TAG", "RESPONSE access_token = null");
			}
			return responseBase;
		}

		return null;
	}

	public static Map<String, Object> invokeHTTPSinXml(String url, Map<String, String> valueMap, int connectionTimeout, int soTimeout) {
		if (url == null || "".equals(url)) {
			return null;
		}

		if (valueMap == null) {
			return null;
		}
		// A missing map or a missing "kuser" key returns null before anything is sent.
		if (!valueMap.containsKey("kuser")) {
			return null;
		}

		SimpleHttpsClient client;
		String resultStr = null;
		try {
			client = new SimpleHttpsClient();
			String users = valueMap.get("kuser");
			// The kuser value is placed in a kuser element next to a fixed channel of 22 inside
			// the SOAP body.
			String xml = "<kuser xsi:type=\"xsd:string\">" + users + "</kuser>";
			String xmlreq = "<soapenv:Envelope  xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"  "
					+ "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"  " + "xmlns:ord=\"http://services.example/services/OrderListByCkService\"> "
					+ "<soapenv:Header/>" + "<soapenv:Body><ord:orderListByCk soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
					+ "<channel xsi:type=\"xsd:string\">22</channel>" + xml + "</ord:orderListByCk></soapenv:Body></soapenv:Envelope>";
			resultStr = client.postRequest2Xml(url, xmlreq, connectionTimeout, "");

			if (resultStr != null) {
				String cipherText = "";
				if (!StringUtils.isEmpty(resultStr)) {
					// Captures the text after "orderListByCkReturn=" up to the last ";" over at
					// most two line breaks. For "orderListByCkReturn=ab cd;" it captures "ab cd",
					// and the space removal then gives "abcd". When nothing matches, the whole
					// reply is taken as the cipher text.
					Pattern p = Pattern.compile("orderListByCkReturn=(.*\\n?.*\\n?.*);");
					Matcher m = p.matcher(resultStr);

					if (m.find()) {
						cipherText = m.group(1);
					} else {
						cipherText = resultStr;
					}
					cipherText = cipherText.replaceAll(" +", "");// 去空格
					// The cipher text is AES-decrypted to XML, converted to JSON and parsed by
					// getMapNew, which keeps bare numbers as strings.
					String xmlText = AESOperator.getInstance().decrypt(cipherText);
					JSONObject xmlJSONObj = XML.toJSONObject(xmlText);// 转码
					String jsonText = xmlJSONObj.toString();// 转json
					Map<String, Object> map = JsonUtils.getMapNew(jsonText);
					return map;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			// Any failure in building, sending, decrypting or parsing returns null.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Posts on a new client (connections are not reused between requests) and returns the body of
	 * a 200 reply, or null for any other status. The first cookie named MCA_JSESSIONID is kept.
	 */
	private static String send(HttpPost httppost, int connectionTimeout, int soTimeout) throws IOException {
		//----得到cookie
		BasicHttpContext localContext = new BasicHttpContext();
		// A fresh cookie store per call means only cookies set by this reply are examined below.
		BasicCookieStore cookieStore = new BasicCookieStore();
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		DefaultHttpClient httpclient = new DefaultHttpClient();

		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectionTimeout);
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, soTimeout);

		try {
			HttpResponse response = httpclient.execute(httppost, localContext);
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			// EntityUtils.toString with no charset uses the charset from the reply's content type,
			// and ISO-8859-1 if none is given.
			String resultStr = EntityUtils.toString(response.getEntity());
			List<?> scookies = cookieStore.getCookies();
			for (int i = 0; i < scookies.size(); i++) {
				if ("MCA_JSESSIONID".equals(((Cookie) scookies.get(i)).getName())) {
					JSESSID = ((Cookie) scookies.get(i)).getValue();
					break;
				}
			}
			return resultStr;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
}
