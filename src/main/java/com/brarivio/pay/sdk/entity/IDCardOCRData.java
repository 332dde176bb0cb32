package com.brarivio.pay.sdk.entity;

/**
 * The two sides of an ID card captured for the host app (BangfubaoHelper.authenticateOCR): the
 * images as the scan screen returned them.
 */
public class IDCardOCRData {

    /** 正面（人像面）图片 */
    private byte[] imageFront;
    /** 反面（国徽面）图片 */
    private byte[] imageBack;

    public byte[] getImageFront() {
        return imageFront;
    }

    public void setImageFront(byte[] imageFront) {
        this.imageFront = imageFront;
    }

    public byte[] getImageBack() {
        return imageBack;
    }

    public void setImageBack(byte[] imageBack) {
        this.imageBack = imageBack;
    }
}
