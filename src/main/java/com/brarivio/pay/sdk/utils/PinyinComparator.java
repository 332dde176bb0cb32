/*
 * Orders SortModel items by their sort letters, putting "@" first and "#" last, with all others in
 * string order.
 */
package com.brarivio.pay.sdk.utils;

import com.brarivio.pay.sdk.entity.SortModel;

import java.util.Comparator;

/**
 * 
 * 排序类
 * 
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		// These checks run before the plain comparison, so "#" against "A" returns 1.
		if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
