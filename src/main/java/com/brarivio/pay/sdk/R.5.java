package com.brarivio.pay.sdk;

public final class R {

	public static final class anim {
		public static final int bfbpay_anim_loading = 0x7f01000e;

		public static final int bfbpay_custom_item_anim = 0x7f01000f;
		public static final int bfbpay_delete_card_dialog_in_anim = 0x7f010010;
		public static final int bfbpay_delete_card_dialog_out_anim = 0x7f010011;
		public static final int liveness_leftout = 0x7f01002a;
		public static final int liveness_rightin = 0x7f01002b;
		public static final int update_loading_progressbar_anim = 0x7f010039;

		private anim() {
		}
	}

	public static final class attr {

		public static final int adapterViewBackground = 0x7f040032;

		public static final int headerBackground = 0x7f04013d;

		public static final int headerTextColor = 0x7f04013f;

		public static final int Items = 0x7f040002;

		public static final int mode = 0x7f0401f5;

		public static final int Names = 0x7f040003;
		public static final int ratio = 0x7f040248;
		public static final int right_width = 0x7f04024a;
		public static final int SelectedItem = 0x7f04000c;
		public static final int UseReflection = 0x7f04000f;
		public static final int minQuantity = 0x7f0401f3;
		public static final int maxQuantity = 0x7f0401d1;
		public static final int maxTheta = 0x7f0401d2;

		public static final int prefer = 0x7f04023d;

		private attr() {
		}
	}

	public static final class array {
		public static final int detect_type = 0x7f030001;

		public static final int detect_result = 0x7f030000;

		public static final int question = 0x7f030002;

		public static final int voucher = 0x7f030016;

		public static final int yesorno = 0x7f030017;

		public static final int sex = 0x7f030014;

		private array() {
		}
	}

}
