/*
 * Callback pair that receives a balance string or a failure result.
 */
package com.brarivio.pay.sdk;

public interface IFlushAccountBalance {
	void getNowBalance(String balance);

	void getNowBalanceFail(String result);
}
