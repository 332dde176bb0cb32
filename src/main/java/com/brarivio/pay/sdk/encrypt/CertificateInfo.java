/*
 * Plain holder that pairs certificate bytes with their MAC bytes in public fields with no checks.
 */
package com.brarivio.pay.sdk.encrypt;

public class CertificateInfo {
	// 证书
	public byte[] certificate;
	// MAC
	public byte[] mac;
}
