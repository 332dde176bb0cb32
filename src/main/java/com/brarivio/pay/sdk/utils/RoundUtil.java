/*
 * True when (px, py) and (cx, cy) are less than pr apart; points exactly pr apart give false.
 */
package com.brarivio.pay.sdk.utils;

/**
 * 圆形
 */
public class RoundUtil {
	
	/**
	 * 检查该点是否在此圆形内
	 */
	public static boolean checkInRound(float px, float py, float pr, float cx, float cy) {
		float cha1 = px - cx;
		float cha2 = py - cy;
		double d = Math.sqrt(cha1 * cha1 + cha2 * cha2);
		if (d < pr) {
			return true;
		}
		return false;
	}
	
}
