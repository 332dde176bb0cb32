package com.ab.base.common.constant;

public class HostConstants {
    /**
     * 服务环境：1 正式；3 为另一套商户号的环境（见 BfbConstants）
     */
    public static final int HOST_TYPE = 1;
}
