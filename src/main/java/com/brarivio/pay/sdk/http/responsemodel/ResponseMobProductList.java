/*
 * Turns the JSON text from getResponseParams into a paged product list. parseResponseParams reads
 * the three paging strings and two product arrays, DATA_SOURCE and DATA, and builds one MobProduct
 * per array element. Each MobProduct parses its own element from that element's JSON text. All
 * fields stay null until parseResponseParams runs on non-empty text, so getters called earlier, or
 * after an empty response, can return null.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import com.brarivio.pay.sdk.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话费产品列表查询\流量产品列表查询
 */
public class ResponseMobProductList extends ResponseBase {
	/**第几页*/
	private String PAGE_NO;
	/**每页条数*/
	private String PAGE_NUM;
	/**总条数*/
	private String TOT_NUM;
	
	/**
	 * Filled from the response's DATA_SOURCE array, parsed the same way as DATA but kept as a
	 * separate list.
	 */
	private ArrayList<MobProduct> DATA_SOURCE;
	
	private ArrayList<MobProduct> DATA;

	/**
	 * 产品信息
	 *
	 */
	public class MobProduct {
		/** 产品数量 */
		public String PROD_PRICE;
		/** 产品售价 */
		public String PROD_PAY_PRICE;
		/** 所属省份 */
		public String PROD_OWNER;
		/** 组织机构 */
		public String CORP_ORG;
		/** 运营商。0-移动，1-联通，2-电信 */
		public String PROD_CARRIER;
		/** 产品种类。0-流量，1-话费 */
		public String PROD_CATEGORY;
		/** 产品类型。 0-省内、1-全国、9-其他 */
		public String PROD_TYP;
		/** 市场价 */
		public String PROD_CNL_PRICE;
		/** 单位。MB(话费无单位)。 */
		public String PROD_UNIT;
		/** 产品编号 */
		public String PROD_NO;
		/** 产品名称 */
		public String PROD_NM;
		/** 产品状态。1-上线 0-下线 */
		public String PROD_STS;
		

		/**
		 * Parses one array element by re-reading its JSON text; optString gives an empty string
		 * for any missing key, and if the text is not a JSON object the error is printed, every
		 * field stays null, and the product is still added to the list.
		 */
		public MobProduct(String json) {
			try {
				JSONObject obj = new JSONObject(json);
				this.PROD_PRICE = obj.optString("PROD_PRICE");
				this.PROD_PAY_PRICE =  obj.optString("PROD_PAY_PRICE");
				this.PROD_OWNER =  obj.optString("PROD_OWNER");
				this.CORP_ORG =  obj.optString("CORP_ORG");
				this.PROD_CARRIER =  obj.optString("PROD_CARRIER");
				this.PROD_CATEGORY =  obj.optString("PROD_CATEGORY");
				this.PROD_TYP =  obj.optString("PROD_TYP");
				this.PROD_CNL_PRICE =  obj.optString("PROD_CNL_PRICE");
				this.PROD_UNIT =  obj.optString("PROD_UNIT");
				this.PROD_NO =  obj.optString("PROD_NO");
				this.PROD_NM =  obj.optString("PROD_NM");
				this.PROD_STS =  obj.optString("PROD_STS");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void parseResponseParams() throws JSONException {
		String responseParams = this.getResponseParams();
		if(!StringUtils.isEmpty(responseParams)){
			JSONObject jsonObject = new JSONObject(responseParams);
			
			// optJSONArray yields null when the key is absent or not an array, which the null
			// checks below turn into an empty list.
			JSONArray data_source = jsonObject.optJSONArray("DATA_SOURCE");
			JSONArray data = jsonObject.optJSONArray("DATA");
			
			this.setPAGE_NO(jsonObject.optString("PAGE_NO"));
			this.setPAGE_NUM(jsonObject.optString("PAGE_NUM"));
			this.setTOT_NUM(jsonObject.optString("TOT_NUM"));
			// A fresh list on each parse, so a repeated call replaces earlier products instead of
			// appending to them.
			this.DATA_SOURCE = new ArrayList<MobProduct>();
			if (data_source != null) {
				for (int i = 0; i < data_source.length(); i++) {
					MobProduct product = new MobProduct(data_source.get(i).toString());
					this.DATA_SOURCE.add(product);
				}
			}
			
			this.DATA = new ArrayList<MobProduct>();
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					MobProduct product = new MobProduct(data.get(i).toString());
					this.DATA.add(product);
				}
			}
		}
	}
	
	
	/**第几页*/
	public String getPAGE_NO() {
		return PAGE_NO;
	}

	/**第几页*/
	public void setPAGE_NO(String pAGE_NO) {
		PAGE_NO = pAGE_NO;
	}

	/**每页条数*/
	public String getPAGE_NUM() {
		return PAGE_NUM;
	}

	/**每页条数*/
	public void setPAGE_NUM(String pAGE_NUM) {
		PAGE_NUM = pAGE_NUM;
	}

	/**总条数*/
	public String getTOT_NUM() {
		return TOT_NUM;
	}

	/**总条数*/
	public void setTOT_NUM(String tOT_NUM) {
		TOT_NUM = tOT_NUM;
	}

	public ArrayList<MobProduct> getDATA_SOURCE() {
		return DATA_SOURCE;
	}

	public void setDATA_SOURCE(ArrayList<MobProduct> dATA_SOURCE) {
		DATA_SOURCE = dATA_SOURCE;
	}

	public ArrayList<MobProduct> getDATA() {
		return DATA;
	}

	public void setDATA(ArrayList<MobProduct> dATA) {
		DATA = dATA;
	}

}
