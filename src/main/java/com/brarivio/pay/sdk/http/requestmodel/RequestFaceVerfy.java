/*
 * Builds the OAPPMCA1.VERFY_FACE request body from an ID number, a user name, a DELTA value and
 * several photo strings. All of them go into one flat JSONObject.
 */
package com.brarivio.pay.sdk.http.requestmodel;

import com.brarivio.pay.sdk.mca.OAPPMCA1;

import org.json.JSONObject;

public class RequestFaceVerfy extends RequestBase {
	/**
	 * 面部识别
	 */
	private String ID_NO;
	private String USER_NM;
	private String DELTA;
	private String BEST_PHOTO;
	private String ACTIVE_PHOTO1;
	private String ACTIVE_PHOTO2;
	private String ACTIVE_PHOTO3;
	private String ID_PHOTOS;

	/**
	 * Photo arguments are taken as ready-made strings, so any encoding must be done by the caller.
	 * Three separate ACTIVE_PHOTO slots are fixed in the signature.
	 */
	public RequestFaceVerfy(String ID_NO, String USER_NM, String DELTA,
			String BEST_PHOTO, String ACTIVE_PHOTO1, String ACTIVE_PHOTO2,
			String ACTIVE_PHOTO3, String ID_PHOTOS) {
		super(OAPPMCA1.VERFY_FACE);
		this.ID_NO = ID_NO;
		this.USER_NM = USER_NM;
		this.DELTA = DELTA;
		this.BEST_PHOTO = BEST_PHOTO;
		this.ACTIVE_PHOTO1 = ACTIVE_PHOTO1;
		this.ACTIVE_PHOTO2 = ACTIVE_PHOTO2;
		this.ACTIVE_PHOTO3 = ACTIVE_PHOTO3;
		this.ID_PHOTOS = ID_PHOTOS;
	}

	@Override
	protected JSONObject onRequestArgs_body() throws Exception {
		// The photo strings are placed whole into the body, so its size grows directly with the
		// images supplied.
		JSONObject body = new JSONObject();
		body.put("ID_NO", this.ID_NO);
		body.put("USER_NM", this.USER_NM);
		body.put("DELTA", this.DELTA);
		body.put("BEST_PHOTO", this.BEST_PHOTO);
		body.put("ACTIVE_PHOTO1", this.ACTIVE_PHOTO1);
		body.put("ACTIVE_PHOTO2", this.ACTIVE_PHOTO2);
		body.put("ACTIVE_PHOTO3", this.ACTIVE_PHOTO3);
		body.put("ID_PHOTOS", this.ID_PHOTOS);

		return body;
	}
}
