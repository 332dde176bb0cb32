package com.brarivio.pay.sdk.http.responsemodel;

/**
* 描述: 建立账户关联 应答实体，无业务字段
*/
public class ResponseBuildAccountAssociation extends ResponseBase {
}
