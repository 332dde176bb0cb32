/*
 * Splits an order total across payment sources in a fixed order: voucher, red packet, account
 * balance, then card swipe or quick pay for the rest. Each stage subtracts through HiAmt and stops
 * once nothing remains, writing the amounts used back into the same PaymentMix.
 */
package com.brarivio.pay.sdk.utils;

import com.brarivio.pay.sdk.entity.PaymentMix;

/**
 *  相减转入
 */
public class PaymentOrder {
	PaymentMix payment = new PaymentMix();
	
	public void add(){

	}
	
	/**
	 * 订单支付 
	 */
	public static PaymentMix Order(PaymentMix p){
		String vchMoney = p.getVchMoney();
		String redMoney = p.getRedMoney();
		String accMoney = p.getAccMoney();
		String orderTotalMoney = p.getOrderTotalMoney();
		Boolean swipChecked = p.getSwipChecked();
		Boolean quickChecked = p.getQuickChecked();
		
		String vchAfter =  orderTotalMoney;// 订单总额减去电子券 
		vchAfter = sub(vchAfter, vchMoney);
		if( Double.valueOf(vchAfter) <= 0){
			p.setVchMoney(orderTotalMoney);
			p.setRedMoney("0");
			p.setAccMoney("0");
			p.setSwipMoney("0");
			p.setQuickMoney("0");
			return p;
		}
		String redAfter =  vchAfter;// 订单总额减去电子券之后减去红包
		redAfter = sub(redAfter, redMoney);
		if(Double.valueOf(redAfter) <= 0){
			p.setVchMoney(vchMoney);
			// The red packet is capped at what the voucher left, e.g. total 100, voucher 30 and
			// red 80 give red 70.
			p.setRedMoney(vchAfter);
			p.setAccMoney("0");
			p.setSwipMoney("0");
			p.setQuickMoney("0");
			return p;
		}
		String accAfter =  redAfter;// 再减去账户余额
		accAfter = sub(accAfter, accMoney);
		if( Double.valueOf(accAfter) <= 0){
			p.setVchMoney(vchMoney);
			p.setRedMoney(redMoney);
			p.setAccMoney(redAfter);
			p.setSwipMoney("0");
			p.setQuickMoney("0");
			return p;
		}
		// Swipe wins when both are checked; with neither checked, the incoming swipe and quick
		// amounts are left as they were.
		if(swipChecked){
			p.setVchMoney(vchMoney);
			p.setRedMoney(redMoney);
			p.setAccMoney(accMoney);
			p.setSwipMoney(accAfter);//剩余金额
			p.setQuickMoney("0");
			return p;
		}
		if(quickChecked){
			p.setVchMoney(vchMoney);
			p.setRedMoney(redMoney);
			p.setAccMoney(accMoney);
			p.setSwipMoney("0");
			p.setQuickMoney(accAfter);//剩余金额
			return p;
		}
		return p; 
	}
	/**
	 * 精确计算
	 */
	private static String sub(String before,String after){
		HiAmt ha = new HiAmt(before);
		ha = ha.sub(new HiAmt[]{new HiAmt(after)});
		return ha.toString();
	}
	
	
}
