/*
 * Single-method callback that receives an int view value when a view changes.
 */
package com.brarivio.pay.sdk.interfaces;

public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
