/*
 * Tracks how one order's amount is split across payment sources: a China UnionPay part, a red
 * packet, a voucher, a discount coupon, a flash-pay card and a quick-pay card. Each source has a
 * String amount and a Boolean flag for whether it is chosen, alongside the order total. reset()
 * sets every amount to "0" and every flag to false. The Parcelable methods let the object pass
 * between Android components: writeToParcel and the Parcel constructor must handle the fields in
 * the same order.
 */
package com.brarivio.pay.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentMix implements Parcelable{
	private String chinaUnionPayMoney;
	private String redMoney; // 红包
	private String vchMoney; // 抵用券
	private String accMoney; // 特惠券
	private String swipMoney; // 闪付银行卡
	private String quickMoney; // 快捷银行卡
	private String orderTotalMoney; // 订单总额

	/**
	 * The flags are Boolean objects, so they are null until set by reset(), a setter or the Parcel
	 * constructor.
	 */
	private Boolean chinaUnionPayChecked;
	private Boolean redChecked; // 红包
	private Boolean vchChecked; // 抵用券
	private Boolean accChecked; // 特惠券
	private Boolean swipChecked; // 闪付银行卡
	private Boolean quickChecked; // 快捷银行卡

	/**
	 * Leaves every amount and flag null; call reset() to get "0" and false instead.
	 */
	public PaymentMix() {
		super();
	}

	public Boolean getRedChecked() {
		return redChecked;
	}

	public void setRedChecked(Boolean redChecked) {
		this.redChecked = redChecked;
	}

	public Boolean getVchChecked() {
		return vchChecked;
	}

	public void setVchChecked(Boolean vchChecked) {
		this.vchChecked = vchChecked;
	}

	public Boolean getAccChecked() {
		return accChecked;
	}

	public void setAccChecked(Boolean accChecked) {
		this.accChecked = accChecked;
	}

	public Boolean getSwipChecked() {
		return swipChecked;
	}

	public void setSwipChecked(Boolean swipChecked) {
		this.swipChecked = swipChecked;
	}

	public Boolean getQuickChecked() {
		return quickChecked;
	}

	public void setQuickChecked(Boolean quickChecked) {
		this.quickChecked = quickChecked;
	}

	public String getOrderTotalMoney() {
		return orderTotalMoney;
	}

	public void setOrderTotalMoney(String orderTotalMoney) {
		this.orderTotalMoney = orderTotalMoney;
	}

	public String getRedMoney() {
		return redMoney;
	}

	public void setRedMoney(String redMoney) {
		this.redMoney = redMoney;
	}

	public String getVchMoney() {
		return vchMoney;
	}

	public void setVchMoney(String vchMoney) {
		this.vchMoney = vchMoney;
	}

	public String getAccMoney() {
		return accMoney;
	}

	public void setAccMoney(String accMoney) {
		this.accMoney = accMoney;
	}

	public String getSwipMoney() {
		return swipMoney;
	}

	public void setSwipMoney(String swipMoney) {
		this.swipMoney = swipMoney;
	}

	public String getQuickMoney() {
		return quickMoney;
	}

	public void setQuickMoney(String quickMoney) {
		this.quickMoney = quickMoney;
	}

	public Boolean getChinaUnionPayChecked() {
		return chinaUnionPayChecked;
	}

	public void setChinaUnionPayChecked(Boolean chinaUnionPayChecked) {
		this.chinaUnionPayChecked = chinaUnionPayChecked;
	}

	public String getChinaUnionPayMoney() {
		return chinaUnionPayMoney;
	}

	public void setChinaUnionPayMoney(String chinaUnionPayMoney) {
		this.chinaUnionPayMoney = chinaUnionPayMoney;
	}

	/**
	 * Amounts become the string "0", not "" or null, so code reading them as numbers gets zero.
	 */
	public void reset() {
		chinaUnionPayMoney = "0";
		orderTotalMoney = "0";
		quickMoney = "0";
		swipMoney = "0";
		accMoney = "0";
		vchMoney = "0";
		redMoney = "0";

		chinaUnionPayChecked = false;
		quickChecked = false;
		swipChecked = false;
		accChecked = false;
		vchChecked = false;
		redChecked = false;
	}

	@Override
	public String toString() {
		// Lists amounts first and flags after, padded with two spaces on each side.
		return "  redMoney  " + redMoney + "  vchMoney  " + vchMoney
				+ "  accMoney  " + accMoney + "  swipMoney  " + swipMoney
				+ "  quickMoney  " + quickMoney + "  orderTotalMoney  "
				+ orderTotalMoney + "  chinaUnionPayMoney  "
				+ chinaUnionPayMoney + ""
				+ "  redChecked  " + redChecked + "  vchChecked  " + vchChecked
				+ "  accChecked  " + accChecked + "  swipChecked  "
				+ swipChecked + "  quickChecked  " + quickChecked
				+ "  chinaUnionPayChecked  " + chinaUnionPayChecked;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The seven strings go first, in exactly the order the Parcel constructor reads them.
		// Reordering either side shifts every later value into the wrong field.
		dest.writeString(redMoney);
		dest.writeString(vchMoney);
		dest.writeString(accMoney);
		dest.writeString(swipMoney);
		dest.writeString(quickMoney);
		dest.writeString(orderTotalMoney);
		dest.writeString(chinaUnionPayMoney);
		// Each flag becomes one byte, 1 for TRUE and 0 otherwise. A null flag is therefore written
		// as 0 and comes back as false, not null.
		dest.writeByte((byte) (Boolean.TRUE.equals(redChecked) ? 1 : 0));
		dest.writeByte((byte) (Boolean.TRUE.equals(vchChecked) ? 1 : 0));
		dest.writeByte((byte) (Boolean.TRUE.equals(accChecked) ? 1 : 0));
		dest.writeByte((byte) (Boolean.TRUE.equals(swipChecked) ? 1 : 0));
		dest.writeByte((byte) (Boolean.TRUE.equals(quickChecked) ? 1 : 0));
		dest.writeByte((byte) (Boolean.TRUE.equals(chinaUnionPayChecked) ? 1 : 0));
	}

	/**
	 * Reads back in writeToParcel's order: seven strings, then six bytes, where any non-zero byte
	 * means true.
	 */
	public PaymentMix(Parcel in){
		redMoney = in.readString();
		vchMoney = in.readString();
		accMoney = in.readString();
		swipMoney = in.readString();
		quickMoney = in.readString();
		orderTotalMoney = in.readString();
		chinaUnionPayMoney = in.readString();
		redChecked = in.readByte() != 0;
		vchChecked = in.readByte() != 0;
		accChecked = in.readByte() != 0;
		swipChecked = in.readByte() != 0;
		quickChecked = in.readByte() != 0;
		chinaUnionPayChecked = in.readByte() != 0;
	}

	/**
	 * Android uses this static CREATOR field to rebuild instances from a Parcel; createFromParcel
	 * delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<PaymentMix> CREATOR
			= new Parcelable.Creator<PaymentMix>(){

		@Override
		public PaymentMix[] newArray(int size) {
			return new PaymentMix[size];
		}

		@Override
		public PaymentMix createFromParcel(Parcel source) {
			return new PaymentMix(source);
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}
}
