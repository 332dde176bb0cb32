/*
 * Looks up a key in a properties file from the app assets, reading the file again on each call.
 */
package com.brarivio.pay.sdk.utils;

import android.content.Context;

import com.brarivio.pay.sdk.config.Config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 资源文件信息
 */
public class PropertiesUtil {
	
	public static String get(Context context, String key) {
		if(StringUtils.isEmpty(key)) {
			return "";
		}
		Properties properties = new Properties();
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(Config.CONFIG_TRANSCODE_PROPERTIES);
			properties.load(inputStream);
			// A key absent from the file yields null here; only a read failure falls through to
			// return the key itself.
			return properties.getProperty(key);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return key;
		
	}
	
}
