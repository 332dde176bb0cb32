package com.brarivio.pay.sdk.http.responsemodel;

/**
 * Defines no fields and no parser, so GROUP_ID in the params is not read into this class.
 */
public class ResponseVerifyToken extends ResponseBase {

    /**
     * 验证签名，返回
     { "message": "消息", "code": "错误编码",
     "params":
         {
         "GROUP_ID":"00000000008"
         }
     }
     */
}
