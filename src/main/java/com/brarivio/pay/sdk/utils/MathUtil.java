/*
 * Static plane-geometry helpers: distance between two points and the angle of a vector in degrees.
 */
package com.brarivio.pay.sdk.utils;

/**
 * 数学基本功能
 */
public class MathUtil {

	public static double distance(double p1x, double p1y, double p2x,
			double p2y) // 求两点间的距离公式
	{
		return Math.sqrt(Math.abs(p1x - p2x) * Math.abs(p1x - p2x)
				+ Math.abs(p1y - p2y) * Math.abs(p1y - p2y));
	}
	
	/** 计算点与点之间的角度 */
	public static double pointTotoDegrees(double y,double x){
		// y comes before x, as in atan2; the result spans -180 to 180.
		return Math.toDegrees(Math.atan2( y, x));
	}
}
