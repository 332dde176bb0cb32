/*
 * Turns an "&"-joined key=value string into a map and posts it to the server address read from
 * Config, returning the response body, or "" when no address is configured.
 */
package com.brarivio.pay.sdk;

import android.text.TextUtils;

import com.brarivio.pay.sdk.config.Config;
import com.bfb.merchant.utils.SimpleHttpsClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CertCheckTool {
	private static final String CHARACTERSET_TYPE_GBK = "00";
	private static final String CHARACTERSET_TYPE_GB2312 = "01";
	private static final String CHARACTERSET_TYPE_UTF_8 = "02";
	private static final String characterSetType = CHARACTERSET_TYPE_UTF_8;
	

	/**
	 * 发送到服务器并收取返回码
	 * 
	 * @param data
	 * @return
	 */
	public static String sendAndRecv(String data) throws IOException {
		// Config.checkMerchantSign supplies the target address; TextUtils.isEmpty treats both null
		// and "" as missing.
		String serverAddress = Config.checkMerchantSign(Config.CONFIG_PATH);
		if(TextUtils.isEmpty(serverAddress)){
			return "";
		}
		serverAddress.contains("10.211.1.176");
		String charSet = null;
		// characterSetType is fixed to the UTF_8 code "02", so only the third branch matches and
		// charSet becomes "UTF-8"; the other codes would select GBK or GB2312.
		if (CHARACTERSET_TYPE_GBK.equals(characterSetType)) {
			charSet = "GBK";
		} else if (CHARACTERSET_TYPE_GB2312.equals(characterSetType)) {
			charSet = "GB2312";
		} else if (CHARACTERSET_TYPE_UTF_8.equals(characterSetType)) {
			charSet = "UTF-8";
		}
		
		// StringUtils.split drops empty tokens, so "a=1&&b=2" gives two entries, and a later
		// duplicate key replaces an earlier one in the map.
		String[] subcontent = StringUtils.split(data,"&");
		Map<String,String> dataContent = new HashMap<String,String>();
		for(int i=0;i<subcontent.length;i++){
			String subcontent2 = subcontent[i];
			// Only the first '=' splits a pair, so "sign=ab=c" gives key "sign" and value "ab=c";
			// with no '=' the index -1 counts from the end, so "abc" gives key "ab" and value
			// "abc".
			int flagIndex = StringUtils.indexOf(subcontent2,'=');
			String key = StringUtils.substring(subcontent2, 0, flagIndex);
			String value = StringUtils.substring(subcontent2, flagIndex+1);
			dataContent.put(key, value);
		}
		SimpleHttpsClient httpsClient = new SimpleHttpsClient();
		return httpsClient.postRequest(serverAddress,
				dataContent, 120000,  charSet).getResponseBody();

	}


}
