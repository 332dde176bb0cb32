// Stand-in for the Getui push SDK (com.igexin.sdk, vendor repo, not served): only the members the app calls.
package com.igexin.sdk.message;

/** A pass-through message: the bytes the sender pushed. */
public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
