/*
 * Callback pair reporting a success or failure result string.
 */
package com.brarivio.pay.sdk;

public interface ISDKCallback {
	void doSuccess(String result);

	void doFail(String result);
}
