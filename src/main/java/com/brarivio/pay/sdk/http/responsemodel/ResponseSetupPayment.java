/*
 * Adds no fields or methods, so it carries only what ResponseBase holds.
 */
package com.brarivio.pay.sdk.http.responsemodel;

public class ResponseSetupPayment extends ResponseBase{
}
