package com.brarivio.pay.sdk.encrypt;

import android.text.InputFilter;

import cn.passguard.PassGuardEdit;

/**
 * Sets up a PassGuard pay password field before a screen reads or encrypts it (see EncryptPwd).
 */
public class EncryptPwdBfb {

    /** 支付密码最大长度（找回密码要求 8 到 16 位） */
    public static final int PAY_PWD_MAX_LENGTH = 16;

    /**
     * At most PAY_PWD_MAX_LENGTH characters. The field keeps masking what is typed.
     */
    public static void initPlug(PassGuardEdit edit) {
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PAY_PWD_MAX_LENGTH)});
    }
}
