package com.ab.base.common.constant;

/**
 * EventBus 事件码（EventCenter.getEventCode），各不相同
 */
public class EventConstants {
    public static final int LOGIN_EVENT = 101;
    public static final int UN_LOGIN_EVENT = 102;
    public static final int NET_WORK_WIFI = 103;
    public static final int NET_WORK_NG = 104;
    public static final int NET_WORK_ERROR = 105;
    public static final int GET_PHONE_VERRIFYCODE = 106;
    public static final int RC_MESSAGE_RECEIVED = 107;
    public static final int RC_MESSAGE_RECEIVED_FRAGMENT = 108;
    public static final int IF_HAVE_UNREAD_MSG = 109;
    public static final int IF_DYNAMIC_VISIBLE = 110;
    public static final int EVA_DYNAMIC_SIGN = 111;
    public static final int TOPIC_LIST = 112;
    public static final int CHANGED_HEAD_PIC = 113;
    public static final int CONFIRM_PUBLIC_PHOTO_OK = 114;
    public static final int SELECTE_LABEL = 115;
    public static final int CHOICE_COMPANY = 116;
    public static final int STATE_TO_ASKFRAGMENT = 117;
    public static final int APPOINTMENT_PROCESS = 118;
    public static final int PLANNER_CHANGETIME = 119;
    public static final int USER_CHOICETIME = 120;
    public static final int USERCHANGE_PCHANGETIME = 121;
    public static final int RESERVATIONCONSULTATIONPLANNER = 122;
    public static final int POLICY_PAY_SUCCESS = 123;
}
