/*
 * Shared base for every reply model. A caller stores the header and the raw business JSON string
 * through the setters, then calls parseResponseParams, which subclasses override to copy their own
 * keys out of that string. The base version does nothing, so a reply type without an override
 * keeps only the common fields.
 */
package com.brarivio.pay.sdk.http.responsemodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 描述: 接口返回内容的基类  
*/
public class ResponseBase {
	
	private String access_token;
	
	/**
	 * 接口ID		 
	 */
	private String protocolNo;
	
	/**
	 * 交易结果代码
	 */
	private String rsp_cd;
	
	/**
	 * 错误描述			 
	 */
	private String rsp_msg;
	
	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getProtocolNo() {
		return protocolNo;
	}

	public void setProtocolNo(String protocolNo) {
		this.protocolNo = protocolNo;
	}

	public String getRsp_cd() {
		return rsp_cd;
	}

	public void setRsp_cd(String rsp_cd) {
		this.rsp_cd = rsp_cd;
	}

	public String getRsp_msg() {
		return rsp_msg;
	}

	public void setRsp_msg(String rsp_msg) {
		this.rsp_msg = rsp_msg;
	}

	public static class Header {
		/**
		 * Parses the header JSON into four public strings. Malformed text is printed and
		 * swallowed, leaving all four null, while a missing key yields an empty string. These
		 * header codes are separate from the base's own rsp_cd and rsp_msg fields.
		 */
		public Header(String headJson) {
			try {
				JSONObject head = new JSONObject(headJson);
				support_version = head.optString("SUPPORT_VERSION");
				server_time = head.optString("SERVER_TIME");
				rsp_cd = head.optString("RSP_CD");
				rsp_msg = head.optString("RSP_MSG");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public String support_version;
		public String server_time;
		public String rsp_cd;
		public String rsp_msg;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public void setResponseParams(String responseParams) {
		this.responseParams = responseParams;
	}

	public Header getHeader() {
		return header;
	}

	public String getResponseParams() {
		return responseParams;
	}

	private Header header;
	private String responseParams;

	/**
	 * 解析ResponseParams中业务数据
	 * 
	 * @throws JSONException
	 */
	public void parseResponseParams() throws JSONException {

	}
}
