package com.brarivio.pay.sdk;

public final class R {
    private R() {}

    public static final class string {
        public static final int ACCOUNT = 2131755008;

        public static final int ACCOUNT_AVAILABLE = 2131755009;

        public static final int ACCOUNT_BANKCARD;

        public static final int ACCOUNT_BANKCARD_UNCLICL;

        public static final int ACCOUNT_CONSUME;

        public static final int ACCOUNT_ID_VERFY;

        public static final int ACCOUNT_INSURANCE_FREE = 2131755014;

        public static final int ACCOUNT_INSURANCE_INSAFE = 2131755015;

        public static final int ACCOUNT_LEVEL;

        public static final int ACCOUNT_LEVEL_HIG = 2131755017;

        public static final int ACCOUNT_LEVEL_LOW = 2131755018;

        public static final int ACCOUNT_LEVEL_MID = 2131755019;

        public static final int ACCOUNT_LEVEL_NOW = 2131755020;

        public static final int ACCOUNT_LICAI;

        public static final int ACCOUNT_MANAGE = 2131755022;

        public static final int ACCOUNT_PAY;

        public static final int ACCOUNT_PAY_LIMIT_HIGH;

        public static final int ACCOUNT_PAY_LIMIT_MIDLE;

        public static final int ACCOUNT_RECEIVE;

        public static final int ACCOUNT_SECURITY_BRARIVIO = 2131755027;

        public static final int ACCOUNT_TOTAL_AMOUNT = 2131755028;

        public static final int ACCOUNT_TRSNFER;

        public static final int ACCT_INSURANCE_AMOUNT = 2131755030;

        public static final int ACCT_INSURANCE_COMPONY = 2131755031;

        public static final int ACCT_INSURANCE_CONTENT = 2131755032;

        public static final int ACCT_INSURANCE_DETAIL = 2131755033;

        public static final int ACCT_INSURANCE_ORDER_DETAIL = 2131755034;

        public static final int ACCT_INSURANCE_PAY = 2131755035;

        public static final int ACCT_INSURANCE_PAY_MARK = 2131755036;

        public static final int ACCT_INSURANCE_PS = 2131755037;

        public static final int ACCT_INSURANCE_REC_AMOUNT = 2131755038;

        public static final int ACCT_INSURANCE_TERM = 2131755039;

        public static final int ACCT_INSURANCE_TIMES = 2131755040;

        public static final int ACCT_INSUR_AMOUNT = 2131755041;

        public static final int ACCT_INSUR_CONTENT = 2131755042;

        public static final int ACCT_INSUR_DETAIL_PROMPT = 2131755043;

        public static final int ACCT_INSUR_DETAIL_PROMPT_CONTENT = 2131755044;

        public static final int ACCT_INSUR_DETAIL_PS = 2131755045;

        public static final int ACCT_INSUR_DETAIL_PS1 = 2131755046;

        public static final int ACCT_INSUR_DETAIL_TITLE = 2131755047;

        public static final int ACCT_INSUR_ENDDT = 2131755048;

        public static final int ACCT_INSUR_ORDER_ENDDT = 2131755049;

        public static final int ACCT_INSUR_ORDER_SEE_DETAIL = 2131755050;

        public static final int ACCT_INSUR_ORDER_STARTDT = 2131755051;

        public static final int ACCT_INSUR_REC_AMOUNT = 2131755052;

        public static final int ACCT_INSUR_REC_DIALOG_CONTENT = 2131755053;

        public static final int ACCT_INSUR_REC_FREE = 2131755054;

        public static final int ACCT_INSUR_REC_FREE_BTN = 2131755055;

        public static final int ACCT_INSUR_REC_SUCCEED = 2131755056;

        public static final int ACCT_INSUR_TERM = 2131755057;

        public static final int ACCT_INSUR_TIMES = 2131755058;

        public static final int ADD_BNK_CRD;

        public static final int ADD_BNK_CRD_NEW = 2131755060;

        public static final int ADVICE_BFB_ACCT_PAY = 2131755061;

        public static final int AGREE = 2131755062;

        public static final int AIR_REC_ACCT = 2131755063;

        public static final int AIR_REC_ACCT_ID = 2131755064;

        public static final int AIR_REC_ACCT_LABEL = 2131755065;

        public static final int AIR_TICKET = 2131755066;

        public static final int ALL_CONTACTS = 2131755067;

        public static final int ALREADY_ARRIVAL = 2131755068;

        public static final int AMOUNT;

        public static final int AMOUNT_TO_ACCOUNT_TIME = 2131755070;

        public static final int AMT_SYMBOL = 2131755071;

        public static final int BRARIVIO_ACCOUNT = 2131755072;

        public static final int AUTHOR_UPDATE;

        public static final int AUTHOR_UPGRADE_TIP = 2131755074;

        public static final int AUTHOR_WSSFXX = 2131755075;

        public static final int AUTHOR_WSSFXX_CON = 2131755076;

        public static final int AUTH_FAIL = 2131755077;

        public static final int AUTO_INSURANCE = 2131755078;

        public static final int BALANCE = 2131755079;

        public static final int BALANCE_FINANCIAL = 2131755080;

        public static final int BALANCE_FOREIGNER = 2131755081;

        public static final int BFB_ACCOUNT_PAY = 2131755082;

        public static final int BFB_ACCT_PAY = 2131755083;

        public static final int BFB_CASHIER;

        public static final int BFB_DETAIL;

        public static final int BFB_QUICK_PAY = 2131755086;

        public static final int BILL_DETAIL = 2131755089;

        public static final int BILL_DETAIL_;

        public static final int BIND_CARD_SUCCEED;

        public static final int BIND_MOBILE = 2131755092;

        public static final int BIND_SARALY_CRD = 2131755093;

        public static final int BNK_NM;

        public static final int BOF_IN_TOAST = 2131755095;

        public static final int BOF_OUT_TOAST = 2131755096;

        public static final int BONUS;

        public static final int BONUS_COUNT_0 = 2131755098;

        public static final int BONUS_WITHDRAW = 2131755099;

        public static final int BONUS_WITHDRAW_AMOUNT = 2131755100;

        public static final int BONUS_WITHDRAW_LIMIT = 2131755101;

        public static final int BONUS_WITHDRAW_LIMIT_PS1 = 2131755102;

        public static final int BONUS_WITHDRAW_LIMIT_PS2 = 2131755103;

        public static final int BOOK_NO = 2131755104;

        public static final int BTN_BONUS_CONFIRM = 2131755105;

        public static final int BTN_BONUS_RECHARGE = 2131755106;

        public static final int BTN_BONUS_UPDATE = 2131755107;

        public static final int BTN_BONUS_WITHDRAW = 2131755108;

        public static final int BTN_CONFIRM_OUT = 2131755109;

        public static final int BTN_CONFIRM_PAY = 2131755110;

        public static final int BTN_CONFIRM_REPAY = 2131755111;

        public static final int BTN_CONFIRM_TRANSFER = 2131755112;

        public static final int BTN_CON_PAY = 2131755113;

        public static final int BTN_FINDPWD = 2131755114;

        public static final int BTN_NORMAL_RECHARGE = 2131755115;

        public static final int BTN_PAY_OVER = 2131755116;

        public static final int BTN_REAL_CARD = 2131755117;

        public static final int BTN_REAL_CREDIT = 2131755118;

        public static final int BTN_REAL_NM_CERTIFICATE = 2131755119;

        public static final int BTN_RESET_PWD = 2131755120;

        public static final int BTN_SALARY_CONFIRM = 2131755121;

        public static final int BTN_SALARY_RECHARGE = 2131755122;

        public static final int BTN_SALARY_UPDATE = 2131755123;

        public static final int BTN_SARALY_WITHDRAW = 2131755124;

        public static final int BTN_SMS_CODE;

        public static final int BTN_SMS_CODE_UNENABLE;

        public static final int BTN_UPDATE = 2131755127;

        public static final int BTN_UPDATE_NEXT = 2131755128;

        public static final int CARDID_ERROR;

        public static final int CARD_NO = 2131755130;

        public static final int CARD_NO_SPACE_ONE = 2131755131;

        public static final int CARD_PAY = 2131755132;

        public static final int CHANGE_ACCOUNT_PAY = 2131755133;

        public static final int CHECK_CODE = 2131755134;

        public static final int CHECK_NEW_VERSION = 2131755135;

        public static final int CHOOSE_BNK = 2131755136;

        public static final int CHOOSE_CRD_TYPE = 2131755137;

        public static final int CHOOSE_PAY_TYPE = 2131755138;

        public static final int CHOOSE_REAL_WAY = 2131755139;

        public static final int CLIENT_CENTER = 2131755140;

        public static final int CLIENT_CENTER_PHONE = 2131755141;

        public static final int CLOSE_ORDER = 2131755142;

        public static final int COMMIT = 2131755143;

        public static final int COMMON_QUESTION_TITLE;

        public static final int CONFIRM_PAY = 2131755145;

        public static final int CONFIRM_PAY_MONEY;

        public static final int CONSUME_CRD = 2131755147;

        public static final int CONSUME_QUERY = 2131755148;

        public static final int CONSUME_RECORD;

        public static final int CONTACTS;

        public static final int CREDIT_ACCOUNT_PS1 = 2131755151;

        public static final int CREDIT_ACCOUNT_PS2 = 2131755152;

        public static final int CREDIT_CRD;

        public static final int CREDIT_OTHER_AUTH = 2131755154;

        public static final int CREDIT_OTHER_WAY;

        public static final int CREDIT_REPAY_INPUT_MONEY_TIP = 2131755156;

        public static final int CREDIT_REPAY_PROTOCOL = 2131755157;

        public static final int CREDIT_REPAY_PROTOCOL_;

        public static final int DAY = 2131755159;

        public static final int DEAL_AMOUNT;

        public static final int DEAL_INFO;

        public static final int DEAL_NUM;

        public static final int DEAL_SUCCEED = 2131755163;

        public static final int DEAL_TIME;

        public static final int DEAL_TIP;

        public static final int DEAL_TIP_CONTENT;

        public static final int DEAL_TIP_CONTENT_;

        public static final int DEAL_TYPE;

        public static final int DEBIT_CRD;

        public static final int DEBIT_CRD1;

        public static final int DIALOG_CHANGE_ACCOUNT_MSG = 2131755171;

        public static final int DIALOG_COMMON_TITLE;

        public static final int DIALOG_CREDIT_RECHARGE = 2131755173;

        public static final int DIALOG_DOWNLOAD_FAIL_MSG = 2131755174;

        public static final int DIALOG_DOWNLOAD_SUCCEED_MSG = 2131755175;

        public static final int DIALOG_INSUR_MSG = 2131755176;

        public static final int DIALOG_LOGOUT_MSG = 2131755177;

        public static final int DIALOG_MSG_BONUS_LITTLE = 2131755178;

        public static final int DIALOG_MSG_BONUS_WITHDRAW = 2131755179;

        public static final int DIALOG_MSG_DELETE_CRD;

        public static final int DIALOG_MSG_SALARY_LITTLE = 2131755181;

        public static final int DIALOG_MSG_SALARY_WITHDRAW1 = 2131755182;

        public static final int DIALOG_MSG_SALARY_WITHDRAW2 = 2131755183;

        public static final int DIALOG_NO_UPDATE_MSG = 2131755184;

        public static final int DIALOG_PROGRESS_DOWNLOAD_MSG = 2131755185;

        public static final int DIALOG_PROGRESS_MSG;

        public static final int DIALOG_SAL_CONTENT = 2131755187;

        public static final int DIALOG_SET_GESTURE = 2131755188;

        public static final int DIALOG_TITLE_QUERY_DETAIL = 2131755189;

        public static final int DIALOG_TITLE_QUERY_TRANS_DETAIL = 2131755190;

        public static final int DIALOG_TITLE_SALARYANDBONUS_WITHDRAW = 2131755191;

        public static final int DIALOG_TITLE_SALARY_WITHDRAW = 2131755192;

        public static final int DIALOG_UPDATE_MSG = 2131755193;

        public static final int DIALOG_UPDATE_MSG_USE = 2131755194;

        public static final int DIALOG_UPDATE_TITLE = 2131755195;

        public static final int EDT_CREDIT_UP_LIMIT = 2131755196;

        public static final int EDT_CREDIT_UP_LIMIT1 = 2131755197;

        public static final int EDT_CREDIT_UP_LIMIT_OTHER = 2131755198;

        public static final int EDT_OUT_LIMIT = 2131755199;

        public static final int EDT_OUT_UP_LIMIT = 2131755200;

        public static final int EFFECTIVE_TERM = 2131755201;

        public static final int ERROR_AIR_AMT_NULL = 2131755202;

        public static final int ERROR_AMOUNT_0;

        public static final int ERROR_AMOUNT_BONUS_DOWNLIMIT = 2131755204;

        public static final int ERROR_AMOUNT_BONUS_UPLIMIT = 2131755205;

        public static final int ERROR_AMOUNT_ILLEGAL;

        public static final int ERROR_AMOUNT_NULL;

        public static final int ERROR_AMOUNT_SALARY_DOWNLIMIT = 2131755208;

        public static final int ERROR_AMOUNT_SALARY_UPLIMIT = 2131755209;

        public static final int ERROR_BNK_NM_NULL;

        public static final int ERROR_BNK_NO_NULL;

        public static final int ERROR_BOF_AMOUNT_0 = 2131755212;

        public static final int ERROR_BONUS_ACCOUNT_LIMIT = 2131755213;

        public static final int ERROR_BOOK_NO_NULL;

        public static final int ERROR_CARD_LENGTH;

        public static final int ERROR_CARD_NOT_MATCH = 2131755216;

        public static final int ERROR_CARD_WRONG;

        public static final int ERROR_CARD_WRONG_;

        public static final int ERROR_CHECKBOX_NULL = 2131755219;

        public static final int ERROR_CHECK_MODE = 2131755220;

        public static final int ERROR_CHECK_SIGN_FAIL = 2131755221;

        public static final int ERROR_CONFIRM_NEW_PASS_NULL;

        public static final int ERROR_CREDIT_AMOUNT;

        public static final int ERROR_CREDIT_AMOUNT_WRONG = 2131755224;

        public static final int ERROR_CREDIT_CARD_LENGTH;

        public static final int ERROR_CREDIT_CNN_ILLEGAL = 2131755226;

        public static final int ERROR_CREDIT_CNN_NULL;

        public static final int ERROR_CREDIT_NOT_MATCH = 2131755228;

        public static final int ERROR_CREDIT_NUM_WRONG = 2131755229;

        public static final int ERROR_CREDIT_OTHER_WAY;

        public static final int ERROR_CREDIT_TERM_ILLEGAL = 2131755231;

        public static final int ERROR_CREDIT_TERM_NULL;

        public static final int ERROR_CREDIT_UPLIMIT = 2131755233;

        public static final int ERROR_CREDIT_UPOTHERLIMIT = 2131755234;

        public static final int ERROR_DATA_WRONG = 2131755235;

        public static final int ERROR_GESTURE_CONFIRM = 2131755236;

        public static final int ERROR_GESTURE_NOT_MATCH = 2131755237;

        public static final int ERROR_GESTURE_SHORT = 2131755238;

        public static final int ERROR_GESTURE_WRONG = 2131755239;

        public static final int ERROR_GESTURE_WRONG_LIMIT = 2131755240;

        public static final int ERROR_GESTURE_WRONG_LIMIT1 = 2131755241;

        public static final int ERROR_GESTURE_WRONG_LIMIT12 = 2131755242;

        public static final int ERROR_GESTURE_WRONG_LIMIT2 = 2131755243;

        public static final int ERROR_ID_AREA_WRONG = 2131755244;

        public static final int ERROR_ID_ILLEGAL;

        public static final int ERROR_ID_NULL;

        public static final int ERROR_ID_WRONG = 2131755247;

        public static final int ERROR_LOGIN_PWD_NULL = 2131755248;

        public static final int ERROR_MOBA_NOT_MATCH = 2131755249;

        public static final int ERROR_MOB_ILLEGAL = 2131755250;

        public static final int ERROR_MOB_LENGTH_ILLEGAL = 2131755251;

        public static final int ERROR_MOB_NULL;

        public static final int ERROR_MOB_NULL1 = 2131755253;

        public static final int ERROR_NAME_LENGTH;

        public static final int ERROR_NEW_PASS_LENGTH;

        public static final int ERROR_NEW_PASS_NULL;

        public static final int ERROR_NM_NULL;

        public static final int ERROR_NOT_USER = 2131755258;

        public static final int ERROR_OBLIGATE_MOB_ILLEGAL = 2131755259;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131820552;

        public static final int AppTheme = 2131820553;

        public static final int CustomDialog = 2131820748;

        public static final int FloatDialogBg = 2131820749;

        public static final int LoadingProgressDialog;

        public static final int Theme_CustomDialog3 = 2131820912;

        public static final int btnCancel = 2131821099;

        public static final int btnLong = 2131821100;

        public static final int btnLongSecondary = 2131821101;

        public static final int btnNormal = 2131821102;

        public static final int btnOK = 2131821103;

        public static final int btnSecondary = 2131821104;

        public static final int dialog = 2131821108;

        public static final int dialogLayout = 2131821110;

        public static final int dialogLayoutMain = 2131821111;

        public static final int dialogNormal = 2131821112;

        public static final int dialogNormal1 = 2131821113;

        public static final int dialogTitle = 2131821118;

        public static final int dialogTitleNew = 2131821119;

        public static final int editContentAmount = 2131821120;

        public static final int editContentCard = 2131821121;

        public static final int editContentNormal = 2131821122;

        public static final int editPassGuard = 2131821123;

        public static final int editTextNew = 2131821125;

        public static final int edtTradeAmt = 2131821126;

        public static final int edt_ = 2131821127;

        public static final int hintDialog = 2131821132;

        public static final int imageBankLogo = 2131821134;

        public static final int imageNormal = 2131821135;

        public static final int imageRight = 2131821136;

        public static final int imageRightArrow = 2131821137;

        public static final int imgDetailsTitle = 2131821138;

        public static final int layoutDialog = 2131821139;

        public static final int layoutMain = 2131821140;

        public static final int layoutProtocol = 2131821141;

        public static final int layoutShapeWhite = 2131821142;

        public static final int layoutShapeWhiteWithStatus = 2131821143;

        public static final int layoutSingleLine = 2131821144;

        public static final int layoutWhiteFill = 2131821145;

        public static final int linearHorizontal = 2131821146;

        public static final int linearVertical = 2131821147;

        public static final int list = 2131821148;

        public static final int listCommon = 2131821149;

        public static final int listItem = 2131821152;

        public static final int loading_dialog;

        public static final int main_menu_animstyle = 2131821156;

        public static final int normalTextView = 2131821157;

        public static final int normalTextView_left = 2131821158;

        public static final int normalTextView_right = 2131821159;

        public static final int rlAcctOrder = 2131821169;

        public static final int rlNormal = 2131821170;

        public static final int rl_common = 2131821171;

        public static final int scroll = 2131821172;

        public static final int spinner_style = 2131821174;

        public static final int textAcctContent = 2131821175;

        public static final int textAcctLabel = 2131821176;

        public static final int textAcctOrderContent = 2131821177;

        public static final int textAcctOrderLabel = 2131821178;

        public static final int textBalance = 2131821179;

        public static final int textBalance_dimen10 = 2131821180;

        public static final int textBalance_dimen12 = 2131821181;

        public static final int textBalance_dimen12_color03b6ba = 2131821182;

        public static final int textBalance_dimen14 = 2131821183;

        public static final int textBalance_dimen16 = 2131821184;

        public static final int textBalance_dimen18 = 2131821185;

        public static final int textBalance_dimen24 = 2131821186;

        public static final int textBalance_dimen30 = 2131821187;

        public static final int textBalance_dimen36 = 2131821188;

        public static final int textBillDetail = 2131821189;

        public static final int textContent = 2131821190;

        public static final int textCreditLabel = 2131821191;

        public static final int textDescription = 2131821192;

        public static final int textDetailsMobTitle = 2131821193;

        public static final int textDetailsPop = 2131821194;

        public static final int textDetailsTitle = 2131821195;

        public static final int textDialogContent = 2131821196;

        public static final int textDialogContentNew = 2131821197;

        public static final int textLabel = 2131821198;

        public static final int textLimitMoney = 2131821199;

        public static final int textMobFirst = 2131821200;

        public static final int textMobSecond = 2131821201;

        public static final int textMsgContent = 2131821202;

        public static final int textMsgDate = 2131821203;

        public static final int textMsgDetailTitle = 2131821204;

        public static final int textMsgTitle = 2131821205;

        public static final int textNormal = 2131821206;

        public static final int textPS = 2131821207;

        public static final int textPSMargin = 2131821208;

        public static final int textProtocol = 2131821209;

        public static final int textProtocolBlue = 2131821210;

        public static final int textPsSafe = 2131821211;

        public static final int textRight = 2131821212;

        public static final int textRightBlue = 2131821213;

        public static final int textSigleLine = 2131821214;

        public static final int textTitle = 2131821215;

        public static final int textUs = 2131821216;

        public static final int textWhite = 2131821217;

        public static final int text_a7a6af_dimen12 = 2131821218;

        public static final int title = 2131821219;

        public static final int tittxt = 2131821220;

        public static final int transparentFrameWindowStyle = 2131821221;

        public static final int viewLine = 2131821233;

        public static final int viewLine9593a3 = 2131821234;

        public static final int viewLineMargin9593a3 = 2131821235;

        public static final int viewLineMarginbfbec8 = 2131821236;

        public static final int viewLine_ = 2131821237;

        static {
            LoadingProgressDialog = 2131820752;
            loading_dialog = 2131821155;
        }

        private style() {}
    }

    public static final class styleable {
        public static final int AutoRatioImageView_prefer = 0;

        public static final int AutoRatioImageView_ratio = 1;

        public static final int Carousel_Items = 2;

        public static final int Carousel_Names = 3;

        public static final int Carousel_SelectedItem = 4;

        public static final int Carousel_UseReflection = 5;

        public static final int Carousel_android_animationDuration = 1;

        public static final int Carousel_android_gravity = 0;

        public static final int Carousel_maxQuantity = 6;

        public static final int Carousel_maxTheta = 7;

        public static final int Carousel_minQuantity = 8;

        public static final int[] AutoRatioImageView = {
                2130969149, 2130969160
        };

        public static final int[] Carousel = {
                android.R.attr.gravity, android.R.attr.animationDuration, 2130968578, 2130968579, 2130968588,
                2130968591, 2130969041, 2130969042, 2130969075
        };

        public static final int PullToRefresh_adapterViewBackground = 0;

        public static final int PullToRefresh_headerBackground = 1;

        public static final int PullToRefresh_headerTextColor = 2;

        public static final int PullToRefresh_mode = 3;

        public static final int[] PullToRefresh = {
                2130968626, 2130968893, 2130968895, 2130969077
        };

        public static final int swipelistviewstyle_right_width = 0;

        public static final int[] swipelistviewstyle = {
                2130969162
        };

        private styleable() {}
    }

    public static final class id {
        public static final int RelativeLayout1=2131296274;
        public static final int ScrollView1=2131296280;
        public static final int activity_loading_rootRel=2131296325;
        public static final int add_bankcard_Lin;
        public static final int bankcardscan_layout__indicator;
        public static final int bankcardscan_layout_debuge;
        public static final int bankcardscan_layout_fps;
        public static final int bankcardscan_layout_image;
        public static final int bankcardscan_layout_image2;
        public static final int bankcardscan_layout_numText;
        public static final int bankcardscan_layout_pointText;
        public static final int bankcardscan_layout_surface;
        public static final int bankcardscan_layout_titleRel=2131296392;
        public static final int bfbpay_titlebar_layout=2131296397;
        public static final int btn;
        public static final int btn_account_association_do_next_step;
        public static final int btn_add;
        public static final int btn_add_debit_cards;
        public static final int btn_bankCard;
        public static final int btn_cancel;
        public static final int btn_china_union_pay;
        public static final int btn_code;
        public static final int btn_commit;
        public static final int btn_commit_absdk_checkocr;
        public static final int btn_commit_pay;
        public static final int btn_confirm;
        public static final int btn_contacts;
        public static final int btn_finish;
        public static final int btn_goverfy;
        public static final int btn_idverfy_telCode;
        public static final int btn_idverfymsg_nextpage;
        public static final int btn_login;
        public static final int btn_login_bfb_and_pay;
        public static final int btn_my_account=2131296440;
        public static final int btn_next;
        public static final int btn_next2;
        public static final int btn_ok;
        public static final int btn_ok1;
        public static final int btn_ok2;
        public static final int btn_ok3;
        public static final int btn_payment_info_next_step;
        public static final int btn_result_account_association_back_button;
        public static final int btn_set_pay_password_confirm;
        public static final int btn_submit;
        public static final int btn_withdraw_next;
        public static final int but_faceverfy_verfy;
        public static final int but_idverfy_view_backdelete;
        public static final int but_idverfy_view_frontdelete;
        public static final int cancel;
        public static final int cataBlank;
        public static final int cataline;
        public static final int catalog;
        public static final int confirm;
        public static final int details_all;
        public static final int detection_step_image;
        public static final int detection_step_linear=2131296622;
        public static final int detection_step_name;
        public static final int detection_step_timeout;
        public static final int detection_step_timeoutLinear;
        public static final int dialog;
        public static final int dialog_view;
        public static final int edt_amt;
        public static final int edt_amt2;
        public static final int edt_answer;
        public static final int edt_bankNo;
        public static final int edt_card;
        public static final int edt_card_no;
        public static final int edt_code;
        public static final int edt_confirm;
        public static final int edt_crdNo;
        public static final int edt_cvn2;
        public static final int edt_expdate;
        public static final int edt_id;
        public static final int edt_id_no;
        public static final int edt_idverfymsg_idno;
        public static final int edt_idverfymsg_name;
        public static final int edt_inputpaypwd;
        public static final int edt_masterID;
        public static final int edt_masterTel;
        public static final int edt_merch_order_no;
        public static final int edt_merch_sign;
        public static final int edt_mob;
        public static final int edt_msg;
        public static final int edt_name;
        public static final int edt_nm;
        public static final int edt_order_amt;
        public static final int edt_order_token;
        public static final int edt_payPwd;
        public static final int edt_payment;
        public static final int edt_phoneNo;
        public static final int edt_phone_no;
        public static final int edt_pwd;
        public static final int edt_smscode;
        public static final int edt_user;
        public static final int et_search;
        public static final int et_set_pay_password_answer;
        public static final int et_user;
        public static final int fragment_container=2131296772;
        public static final int gv;
        public static final int high_level_dialog;
        public static final int ib_back_arrow;
        public static final int ib_title_bill;
        public static final int ib_title_help;
        public static final int icon_licai;
        public static final int idcardscan_layout_error_type;
        public static final int idcardscan_layout_fps;
        public static final int idcardscan_layout_indicator;
        public static final int idcardscan_layout_surface;
        public static final int idcardscan_layout_topTitle=2131296864;
        public static final int idnotv_absdk_checkocr;
        public static final int imageView1=2131296871;
        public static final int image_1;
        public static final int image_2;
        public static final int image_3;
        public static final int image_4;
        public static final int image_type;
        public static final int img;
        public static final int imgHead;
        public static final int img_ad=2131296891;
        public static final int img_arrcard;
        public static final int img_arrphone;
        public static final int img_bank;
        public static final int img_card;
        public static final int img_clearNo;
        public static final int img_code;
        public static final int img_contact;
        public static final int img_contact2;
        public static final int img_delete;
        public static final int img_details_type;
        public static final int img_faceverfy_face;
        public static final int img_getBankCardNo;
        public static final int img_head_account;
        public static final int img_icon;
        public static final int img_icon_phone=2131296907;
        public static final int img_id=2131296908;
        public static final int img_idverfy_view_back;
        public static final int img_idverfy_view_front;
        public static final int img_line=2131296911;
        public static final int img_logo;
        public static final int img_name=2131296913;
        public static final int img_other_bill_details;
        public static final int img_phone;
        public static final int img_question=2131296918;
        public static final int img_recharge_details;
        public static final int img_recharge_fee;
        public static final int img_recharge_flow;
        public static final int img_showLevelRight;
        public static final int img_transfer_details;
        public static final int img_transfer_to_account;
        public static final int img_transfer_to_card;
        public static final int img_up_tip;
        public static final int img_withdraw_details;
        public static final int input_withdraw_money;
        public static final int item_left;
        public static final int item_right;
        public static final int item_right_txt;
        public static final int item_right_txt_del=2131296980;
        public static final int iv=2131296984;
        public static final int ivClearText;
        public static final int iv_account_level;
        public static final int iv_add_bank_card;
        public static final int iv_back;
        public static final int iv_back_arrow;
        public static final int iv_dzd=2131297008;
        public static final int iv_icon_yinhang=2131297022;
        public static final int iv_right;
        public static final int layout_amt;
        public static final int layout_anim;
        public static final int layout_book;
        public static final int layout_credit;
        public static final int layout_des;
        public static final int layout_item;
        public static final int layout_main;
        public static final int layout_name;
        public static final int layout_payway;
        public static final int layout_sale;
        public static final int layout_sms;
        public static final int layout_transfer_to_account;
        public static final int layout_transfer_to_card;
        public static final int legu_keyboard_button_0=2131297083;
        public static final int legu_keyboard_button_1=2131297084;
        public static final int legu_keyboard_button_2=2131297085;
        public static final int legu_keyboard_button_3=2131297086;
        public static final int legu_keyboard_button_4=2131297087;
        public static final int legu_keyboard_button_5=2131297088;
        public static final int legu_keyboard_button_6=2131297089;
        public static final int legu_keyboard_button_7=2131297090;
        public static final int legu_keyboard_button_8=2131297091;
        public static final int legu_keyboard_button_9=2131297092;
        public static final int legu_keyboard_button_a=2131297093;
        public static final int legu_keyboard_button_b=2131297094;
        public static final int legu_keyboard_button_c=2131297095;
        public static final int legu_keyboard_button_d=2131297096;
        public static final int legu_keyboard_button_dismiss_id=2131297097;
        public static final int legu_keyboard_button_e=2131297098;
        public static final int legu_keyboard_button_f=2131297099;
        public static final int legu_keyboard_button_g=2131297100;
        public static final int legu_keyboard_button_h=2131297101;
        public static final int legu_keyboard_button_i=2131297102;
        public static final int legu_keyboard_button_j=2131297103;
        public static final int legu_keyboard_button_k=2131297104;
        public static final int legu_keyboard_button_l=2131297105;
        public static final int legu_keyboard_button_m=2131297106;
        public static final int legu_keyboard_button_n=2131297107;
        public static final int legu_keyboard_button_o=2131297108;
        public static final int legu_keyboard_button_p=2131297109;
        public static final int legu_keyboard_button_q=2131297110;
        public static final int legu_keyboard_button_r=2131297111;
        public static final int legu_keyboard_button_s=2131297112;
        public static final int legu_keyboard_button_shift_id=2131297113;
        public static final int legu_keyboard_button_sign_1=2131297114;
        public static final int legu_keyboard_button_sign_10=2131297115;
        public static final int legu_keyboard_button_sign_11=2131297116;
        public static final int legu_keyboard_button_sign_12=2131297117;
        public static final int legu_keyboard_button_sign_13=2131297118;
        public static final int legu_keyboard_button_sign_14=2131297119;
        public static final int legu_keyboard_button_sign_15=2131297120;
        public static final int legu_keyboard_button_sign_16=2131297121;
        public static final int legu_keyboard_button_sign_17=2131297122;
        public static final int legu_keyboard_button_sign_18=2131297123;
        public static final int legu_keyboard_button_sign_19=2131297124;
        public static final int legu_keyboard_button_sign_2=2131297125;
        public static final int legu_keyboard_button_sign_20=2131297126;
        public static final int legu_keyboard_button_sign_21=2131297127;
        public static final int legu_keyboard_button_sign_22=2131297128;
        public static final int legu_keyboard_button_sign_23=2131297129;
        public static final int legu_keyboard_button_sign_24=2131297130;
        public static final int legu_keyboard_button_sign_25=2131297131;
        public static final int legu_keyboard_button_sign_26=2131297132;
        public static final int legu_keyboard_button_sign_27=2131297133;
        public static final int legu_keyboard_button_sign_28=2131297134;
        public static final int legu_keyboard_button_sign_29=2131297135;
        public static final int legu_keyboard_button_sign_3=2131297136;
        public static final int legu_keyboard_button_sign_30=2131297137;
        public static final int legu_keyboard_button_sign_31=2131297138;
        public static final int legu_keyboard_button_sign_32=2131297139;
        public static final int legu_keyboard_button_sign_33=2131297140;
        public static final int legu_keyboard_button_sign_34=2131297141;
        public static final int legu_keyboard_button_sign_35=2131297142;
        public static final int legu_keyboard_button_sign_36=2131297143;
        public static final int legu_keyboard_button_sign_37=2131297144;
        public static final int legu_keyboard_button_sign_4=2131297145;
        public static final int legu_keyboard_button_sign_5=2131297146;
        public static final int legu_keyboard_button_sign_6=2131297147;
        public static final int legu_keyboard_button_sign_7=2131297148;
        public static final int legu_keyboard_button_sign_8=2131297149;
        public static final int legu_keyboard_button_sign_9=2131297150;
        public static final int legu_keyboard_button_t=2131297151;
        public static final int legu_keyboard_button_u=2131297152;
        public static final int legu_keyboard_button_v=2131297153;
        public static final int legu_keyboard_button_w=2131297154;
        public static final int legu_keyboard_button_x=2131297155;
        public static final int legu_keyboard_button_y=2131297156;
        public static final int legu_keyboard_button_z=2131297157;
        public static final int legu_keyboard_choose_letter=2131297158;
        public static final int legu_keyboard_choose_num=2131297159;
        public static final int legu_keyboard_choose_sign=2131297160;
        public static final int legu_keyboard_letter=2131297161;
        public static final int legu_keyboard_letter_button_0=2131297162;
        public static final int legu_keyboard_letter_button_1=2131297163;
        public static final int legu_keyboard_letter_button_2=2131297164;
        public static final int legu_keyboard_letter_button_3=2131297165;
        public static final int legu_keyboard_letter_button_4=2131297166;
        public static final int legu_keyboard_letter_button_5=2131297167;
        public static final int legu_keyboard_letter_button_6=2131297168;
        public static final int legu_keyboard_letter_button_7=2131297169;
        public static final int legu_keyboard_letter_button_8=2131297170;
        public static final int legu_keyboard_main_layout = 2131297174;
        public static final int linear_dialog = 2131297208;
        public static final int rel_idverfy_view_front = 2131297977;
        public static final int tv_more_level = 0;
        public static final int legu_keyboard_sign_button_delete = 2131297179;
        public static final int legu_keyboard_num_button_delete = 2131297176;
        public static final int legu_keyboard_letter_button_delete = 2131297172;
        public static final int legu_keyboard_sign_button_ok = 2131297180;
        public static final int legu_keyboard_num_button_ok = 2131297177;
        public static final int legu_keyboard_letter_button_ok = 2131297173;
        public static final int legu_keyboard_sign = 2131297178;
        public static final int legu_keyboard_num = 2131297175;
        public static final int legu_keyboard_letter_button_9 = 2131297171;
        public static final int legu_text_password1 = 0;
        public static final int txv_idverfy_viewsub_notify = 2131298828;
        public static final int txv_idverfy_viewsubback_notify = 2131298829;
        public static final int name_view_lay = 2131297457;
        public static final int name_lay = 2131297456;
        public static final int tv_idCard = 0;
        public static final int lin_view_idverfy_back = 2131297195;
        public static final int lin_view_idverfy_front = 2131297196;
        public static final int tv_code = 2131298400;
        public static final int view_vertical = 0;
        public static final int txv_tipNeedCard = 0;
        public static final int txv_bindBankCard = 0;
        public static final int tv_unidentified = 0;
        public static final int show_bankcard_Lin = 0;
        public static final int ly = 0;
        public static final int ly_name = 2131297400;
        public static final int ly_Agreement = 2131297397;
        public static final int tv_protocal = 0;
        public static final int view = 0;
        public static final int rl_title = 2131298029;
        public static final int lv_listview_popup_window = 0;
        public static final int low_level_dialog = 0;
        public static final int middle_level_dialog = 0;
        public static final int txv_one_limiTip = 0;
        public static final int txv_tip_one = 0;
        public static final int txv_tip_two = 0;
        public static final int txv_verfy_phoneNo = 0;
        public static final int tv_user = 0;
        public static final int tv_pwd = 2131298665;
        public static final int rl_id = 0;
        public static final int tv_id_no = 2131298516;
        public static final int rl_phone_no = 2131298020;
        public static final int tv_phone_no = 2131298631;
        public static final int tv_prompt = 2131298654;
        public static final int rel_verfy_phoneNo = 0;
        public static final int smscode_view = 0;
        public static final int title_idverfy = 2131298269;
        public static final int title_idverfymsg = 2131298270;
        public static final int view_id_verfy_msg = 0;
        public static final int txv_idverfymsg_fronttime = 0;
        public static final int lin_consume = 0;
        public static final int txv_PayLimit_high = 0;
        public static final int txv_PayLimit_mid = 0;
        public static final int lin_showLevelRight = 0;
        public static final int lin_tranfer = 0;
        public static final int lin_pay_limit = 0;
        public static final int txv_LICAI_high = 0;
        public static final int lin_levelRight = 0;
        public static final int lin_levelRight_all = 0;
        public static final int lin_levelRight_high = 2131297189;
        public static final int lin_levelRight_mid = 0;
        public static final int tv_bfb = 2131298360;
        public static final int viewLine = 2131298880;
        public static final int pay_password = 0;
        public static final int view_book = 2131298882;
        public static final int view_nm = 2131298887;
        public static final int resutl_layout_titleRel = 2131297993;
        public static final int resutl_layout_title = 0;
        public static final int result_bankcard_titleText = 2131297989;
        public static final int result_bankcard_text = 0;
        public static final int pull_to_refresh_header_text = 2131297605;
        public static final int lv_contacts = 0;
        public static final int main_pos_layout = 2131297406;
        public static final int webview = 0;
        public static final int lin_bindCardTip = 0;
        public static final int listView = 0;
        public static final int tv_check_other = 0;
        public static final int result_bankcard_image = 0;
        public static final int txv_limitTip = 0;
        public static final int rl_card_no = 2131298007;
        public static final int tv_card_no = 2131298381;
        public static final int lin_licai = 0;
        public static final int tv_limit_mount_instruction = 0;
        public static final int txv_ACCOUNT_CONSUME_mid = 0;
        public static final int txv_ACCOUNT_CONSUME_high = 0;
        public static final int scrollView = 2131298101;
        public static final int tv_agree_protocol = 0;
        public static final int tv_back = 0;
        public static final int ll_layout_activity = 2131297308;
        public static final int text_my_card = 0;
        public static final int text_card = 0;
        public static final int rl_bank_pay = 0;
        public static final int tv_transfer = 2131298773;
        public static final int tv_bank = 0;
        public static final int rl_bfb_pay = 0;
        public static final int rl_wx_pay = 0;
        public static final int tv_wx = 2131298813;
        public static final int set_pwd = 0;
        public static final int rl_credit_repay = 0;
        public static final int rl_recharge_details = 0;
        public static final int tv_recharge_details = 0;
        public static final int rl_recharge_flow = 0;
        public static final int tv_recharge_flow = 0;
        public static final int rl_recharge_fee = 0;
        public static final int rl_withdraw_details = 0;
        public static final int rl_transfer_details = 0;
        public static final int rl_other_bill_details = 0;
        public static final int tv_consume_details = 0;
        public static final int tv_credit_card_details = 0;
        public static final int tv_withdraw_details = 0;
        public static final int tv_transfer_details = 0;
        public static final int tv_transfer_account_details = 0;
        public static final int tv_transfer_receive_details = 0;
        public static final int tv_transfer_card_details = 0;
        public static final int tv_other_bills_details = 0;
        public static final int tv_other_bill_details = 0;
        public static final int txv_ACCOUNT_TRSNFER_mid = 0;
        public static final int txv_ACCOUNT_TRSNFER_high = 0;
        public static final int rl_details_type = 2131298010;
        public static final int tv_details_type = 0;
        public static final int rl_details_item = 0;
        public static final int tl_details_item = 0;
        public static final int tv_details_all_money = 0;
        public static final int tv_details_money = 0;
        public static final int tv_trName = 0;
        public static final int tv_trNo = 0;
        public static final int tv_amt = 0;
        public static final int tv_money = 0;
        public static final int tv_status = 0;
        public static final int tv_deal_type = 0;
        public static final int tv_deal_time = 0;
        public static final int tv_deal_no = 0;
        public static final int tv_oppo = 0;
        public static final int tv_title = 0;
        public static final int tv_details_phone = 0;
        public static final int tv_details_trade = 0;
        public static final int rll_info = 2131298037;
        public static final int tv_banlance = 0;
        public static final int tv_flowps = 0;
        public static final int rl_layout = 0;
        public static final int txv_showLevelUp = 0;
        public static final int txv_showLevelDown = 0;
        public static final int rl_banlance = 0;
        public static final int txv_tiphone = 0;
        public static final int ly_charge = 0;
        public static final int text_charge = 0;
        public static final int ly_success_tip = 0;
        public static final int tv_time = 0;
        public static final int tv_msg = 0;
        public static final int rg_arrival_way = 0;
        public static final int rb_normal_arrival = 0;
        public static final int tv_time_arrival = 2131298742;
        public static final int rb_tomoral_arrival = 0;
        public static final int tv_time_submit = 2131298745;
        public static final int ll_out = 2131297338;
        public static final int text_bank_name = 0;
        public static final int text_bank_tailNo = 0;
        public static final int tv_transfer_money_symbol = 0;
        public static final int tv_transfer_money = 0;
        public static final int text_user_name = 0;
        public static final int text_pay_money = 0;
        public static final int tv_limit_money = 0;
        public static final int rl_transfer_to_account = 0;
        public static final int rl_transfer_to_card = 0;
        public static final int tv_add_debit_cards = 0;
        public static final int tv_description = 0;
        public static final int tv_upgrade = 0;
        public static final int view_face_verfy = 0;
        public static final int liveness_layout_textureview = 0;
        public static final int liveness_layout_facemask = 0;
        public static final int liveness_layout_progressbar = 0;
        public static final int liveness_layout_head_mask = 2131297226;
        public static final int liveness_layout_bottom_tips_head = 0;
        public static final int liveness_layout_first_layout = 0;
        public static final int pull_to_refresh_header_progressbar = 0;
        public static final int pull_to_refresh_header_hint_textview = 0;
        public static final int tv_face_des = 0;
        public static final int liveness_layout_rootRel = 0;
        public static final int liveness_layout_second_layout = 0;
        public static final int liveness_layout_promptText = 0;
        public static final int pull_to_refresh_last_update_time_text = 0;
        public static final int scrollview = 0;
        public static final int tv_payment_info_merchant_name = 0;
        public static final int tv_payment_info_merchant_info = 0;
        public static final int tv_payment_info_amount = 0;
        public static final int rl_card_issuing_bank = 0;
        public static final int tv_transfer_to_account = 0;
        public static final int tv_transfer_to_card = 0;
        public static final int tv_payment_info_order_num = 0;
        public static final int tv_payment_info_balance = 0;
        public static final int ll_payment_info_select_pay_method = 0;
        public static final int ll_payment_info_collapse_detail = 0;
        public static final int ll_payment_info_detail_view = 0;
        public static final int ll_set_pay_password_show_question_popup = 0;
        public static final int tv_set_pay_password_question_selected = 0;
        public static final int tv_set_pay_password_show_question_popup = 2131298703;
        public static final int tv_set_pay_password_user_real_name = 0;
        public static final int tv_set_pay_password_user_idcard_num = 0;
        public static final int tv_set_pay_password_user_id = 0;
        public static final int text_pay_result = 0;
        public static final int rl_question = 0;
        public static final int tv_label = 0;
        public static final int number = 0;
        public static final int tv_money1 = 0;
        public static final int tv_money2 = 0;
        public static final int pge_set_pay_password_input_pwd = 0;
        public static final int pge_set_pay_password_reinput_pwd = 0;
        public static final int sidrbar = 0;
        public static final int list = 0;
        public static final int tv_bankNo = 0;
        public static final int rl_time_month = 0;
        public static final int tv_time_month = 0;
        public static final int list_debit_card = 0;
        public static final int text_row_name1 = 0;
        public static final int text_row_name2 = 0;
        public static final int txv_idverfy_view_notify = 0;
        public static final int result_bankcard_confidencetext = 0;
        public static final int txv_idverfymsg_changeNM = 2131298831;
        public static final int txv_idverfymsg_backtime = 0;
        public static final int txv_idverfymsg_changeNo = 2131298832;
        public static final int rl_focusa = 2131298011;
        public static final int pull_to_refresh_header_arrow = 0;
        public static final int pull_to_refresh_header_time = 0;
        public static final int show_bankcard_img = 0;
        public static final int show_bankcard_lvscrollview = 0;
        public static final int result_bankcard_editText = 0;
        public static final int nametv_absdk_checkocr = 0;
        public static final int result_layout_sureBtn = 0;
        public static final int rlayout_amt = 0;
        public static final int tv_pay_type = 0;
        public static final int tv_mob = 0;
        public static final int rl_id_no = 2131298013;
        public static final int tv_carr = 0;
        public static final int tv_mob_nm = 0;
        public static final int pull_to_refresh_header_content = 0;
        public static final int tv_transfer2 = 0;
        public static final int tv_limit_money2 = 0;
        public static final int resutl_layout_rootRel = 0;
        public static final int text_click_in = 0;
        public static final int tv_poptit = 0;
        public static final int sv_account_association_container_layout = 2131298196;
        public static final int tv_account_phone = 0;
        public static final int tv_account_name = 0;
        public static final int tv_account_association_user_real_info = 0;
        public static final int title_layout_returnRel = 0;
        public static final int tip_title = 0;
        public static final int tv_card = 0;
        public static final int pprv_view = 0;
        public static final int lv_mob_details = 0;
        public static final int tv_deal_label = 0;
        public static final int tv_pay_amt = 0;
        public static final int tv_recharge_amt = 0;
        public static final int tv_recharge_fee = 0;
        public static final int rb_item_account_link_isSelected = 0;
        public static final int tv_account_label = 0;
        public static final int tv_item_account_link_name = 0;
        public static final int tv_ps = 0;
        public static final int linear_bottom = 0;
        public static final int ly_show_info = 0;
        public static final int text_card_money = 0;
        public static final int lv_link = 0;
        public static final int title = 0;
        public static final int tv_bankCard_info = 0;
        public static final int text_warn = 2131298253;
        public static final int tv_item_questions_listview_content = 0;
        public static final int tv_balance = 0;
        public static final int text_account_bal = 2131298238;
        public static final int text_account_bal2 = 0;
        public static final int tv_balance2 = 0;
        public static final int linear_main = 0;
        public static final int rl_name = 2131298017;
        public static final int tv_userName = 0;
        public static final int tv_quato = 0;
        public static final int tv_recharge = 0;
        public static final int textView1 = 0;
        public static final int tv_bankNM = 0;
        public static final int tv_RiskInspection = 0;
        public static final int tv_balance_limit = 0;
        public static final int ly_blank = 0;
        public static final int tv_account_level = 0;
        public static final int tv_amt_label = 0;
        public static final int lv_account_association_account_list = 0;
        public static final int tv_up_tip = 0;
        public static final int linear_bnk = 0;
        public static final int linear_code = 0;
        public static final int list_card = 0;
        public static final int list_card1 = 0;
        public static final int list_card2 = 0;
        public static final int ll_dzd = 2131297287;
        public static final int lv_banks = 0;
        public static final int pic_touxiang = 2131297538;
        public static final int rel_bind_bankCard = 0;
        public static final int text_withdraw_money2 = 0;
        public static final int tv_PayMsg = 0;
        public static final int tv_account1 = 0;
        public static final int tv_account2 = 0;
        public static final int tv_back_photo_ok_tip = 0;
        public static final int tv_close = 0;
        public static final int tv_crdno = 0;
        public static final int tv_front_photo_ok_tip = 0;
        public static final int tv_icon = 0;
        public static final int tv_limit = 0;
        public static final int tv_mob_num = 0;
        public static final int tv_name = 0;
        public static final int tv_name_label = 2131298580;
        public static final int tv_order = 0;
        public static final int tv_order_info = 0;
        public static final int tv_payamount = 0;
        public static final int tv_pop_title = 0;
        public static final int tv_question = 0;
        public static final int tv_repayDate = 0;
        public static final int tv_result = 0;
        public static final int tv_result_account_association_msg = 0;
        public static final int tv_time_minute = 0;
        public static final int tv_title_text = 0;
        public static final int tv_toAccountTimeTip = 0;
        public static final int tv_transfer_account = 0;
        public static final int tv_type = 0;
        public static final int tv_waiting = 0;
        public static final int wv_webview = 0;
    }

    public static final class layout {
        public static final int account_level_dialog=2131492905;
        public static final int activity_account_update=2131492907;
        public static final int activity_bill_detail=2131492919;
        public static final int activity_bind_credit_card=2131492920;
        public static final int activity_brh=2131492922;
        public static final int activity_check_ocr=2131492928;
        public static final int activity_choose_pay_type=2131492931;
        public static final int activity_credit=2131492942;
        public static final int activity_credit_card=2131492943;
        public static final int activity_credit_card_repayment=2131492944;
        public static final int activity_credit_repayway_list=2131492945;
        public static final int activity_details=2131492947;
        public static final int activity_details_all=2131492948;
        public static final int activity_face_idverfy=2131492958;
        public static final int activity_idverfy_msg=2131492966;
        public static final int activity_input_order_message=2131492971;
        public static final int activity_login=2131492978;
        public static final int activity_manage_credit_card=2131492982;
        public static final int activity_mob_recharge=2131492985;
        public static final int activity_null=2131492998;
        public static final int activity_paywithoutaccount=2131493003;
        public static final int activity_personal_accountlevel=2131493004;
        public static final int activity_pwd_transfer_input=2131493019;
        public static final int activity_recharge=2131493026;
        public static final int activity_recharge_details=2131493027;
        public static final int activity_resutl=2131493040;
        public static final int activity_sdk_transfer=2131493041;
        public static final int activity_select_banks=2131493042;
        public static final int activity_transfer_contacts_new=2131493053;
        public static final int aty_contacts_new=2131493087;
        public static final int bankcardscan_layout=2131493088;
        public static final int bfbpay_activity_account_assoc_pwd_input=2131493097;
        public static final int bfbpay_activity_account_association=2131493098;
        public static final int bfbpay_activity_auth_bind_card=2131493099;
        public static final int bfbpay_activity_find_pwd_auth=2131493100;
        public static final int bfbpay_activity_find_pwd_auth_card=2131493101;
        public static final int bfbpay_activity_find_pwd_check_way=2131493102;
        public static final int bfbpay_activity_find_pwd_input_pwd=2131493103;
        public static final int bfbpay_activity_find_pwd_question=2131493104;
        public static final int bfbpay_activity_id_verfy=2131493105;
        public static final int bfbpay_activity_loading_common=2131493106;
        public static final int bfbpay_activity_my_bank_card=2131493107;
        public static final int bfbpay_activity_my_withdraw_card=2131493108;
        public static final int bfbpay_activity_pay_result=2131493109;
        public static final int bfbpay_activity_payment_info=2131493110;
        public static final int bfbpay_activity_payment_pwd_input=2131493111;
        public static final int bfbpay_activity_protocol_html=2131493112;
        public static final int bfbpay_activity_recharge_input=2131493113;
        public static final int bfbpay_activity_recharge_select_card=2131493114;
        public static final int bfbpay_activity_result_account_association=2131493115;
        public static final int bfbpay_activity_set_pay_password=2131493116;
        public static final int bfbpay_activity_single_sms_code=2131493117;
        public static final int bfbpay_activity_transfer=2131493118;
        public static final int bfbpay_activity_web_view=2131493119;
        public static final int bfbpay_activity_withdraw_input=2131493120;
        public static final int bfbpay_activity_withdraw_msg=2131493121;
        public static final int bfbpay_author_upgrade_dialog=2131493122;
        public static final int bfbpay_dialog_payment_pwd_new=2131493123;
        public static final int bfbpay_fragment_to_account=2131493124;
        public static final int bfbpay_fragment_to_bank_card=2131493125;
        public static final int bfbpay_item_bankcard_msg=2131493126;
        public static final int bfbpay_item_bankcard_msg2=2131493127;
        public static final int bfbpay_item_bankcard_quckpay=2131493128;
        public static final int bfbpay_item_house_bankcard=2131493129;
        public static final int bfbpay_item_layout_account_association=2131493130;
        public static final int bfbpay_item_questions_listview_popupwin=2131493131;
        public static final int bfbpay_popup_window_layout=2131493132;
        public static final int bfbpay_popwindow_receive_smscode=2131493133;
        public static final int bfbpay_prompt_auth_realname=2131493134;
        public static final int bfbpay_prompt_balance_not_enough=2131493135;
        public static final int bfbpay_prompt_double_dialog=2131493136;
        public static final int bfbpay_prompt_one_dialog=2131493137;
        public static final int bfbpay_sms_code_new=2131493138;
        public static final int bfbpay_titlebar_layout=2131493139;
        public static final int bottom_title_layout=2131493141;
        public static final int detail_mob_recharge_new=2131493162;
        public static final int dialog_auth_pwd=2131493166;
        public static final int dialog_creditcard_repayment_pwd=2131493174;
        public static final int dialog_paypass=2131493178;
        public static final int dialog_select_payment_method=2131493181;
        public static final int idcardscan_layout=2131493235;
        public static final int item_auto_edit=2131493249;
        public static final int item_bank_list=2131493250;
        public static final int item_contacts_new=2131493263;
        public static final int item_credit_card=2131493264;
        public static final int item_credit_payway=2131493265;
        public static final int item_details=2131493266;
        public static final int item_details_bfb=2131493267;
        public static final int item_details_bfb_all=2131493268;
        public static final int item_details_bfb_new=2131493269;
        public static final int item_details_mob_recharge=2131493270;
        public static final int item_mob_amt=2131493292;
        public static final int item_transfer_contacts=2131493308;
        public static final int layout_send_sms=2131493322;
        public static final int layout_single_sms_code=2131493323;
        public static final int legu_keyboard_letter=2131493331;
        public static final int legu_keyboard_num=2131493332;
        public static final int legu_keyboard_sign=2131493333;
        public static final int legu_keyboard_view=2131493334;
        public static final int liveness_detection_step=2131493340;
        public static final int liveness_layout=2131493341;
        public static final int mobrecharge_titlebar_layout=2131493362;
        public static final int pay_pass_transfer_dialog=2131493382;
        public static final int phone_verfy_dialog=2131493383;
        public static final int pop_other_bill_choose=2131493393;
        public static final int pop_transfer_details_choose=2131493394;
        public static final int prompt_double_dialog=2131493395;
        public static final int pull_to_load_footer=2131493396;
        public static final int pull_to_refresh_header2=2131493397;
        public static final int title_layout=2131493559;
        public static final int titlebar_layout=2131493560;
        public static final int upgrade_level_tip_dialog=2131493571;
        public static final int view_face_verfy=2131493573;
        public static final int view_id_verfy_msg=2131493576;
        public static final int web_activity_sucess_pay=2131493579;
        private layout() {}
    }

    public static final class raw {
        public static final int bankcardmodel=2131689472;
        public static final int idcardmodel=2131689473;
        public static final int meglive_eye_blink=2131689475;
        public static final int meglive_failed=2131689476;
        public static final int meglive_mouth_open=2131689477;
        public static final int meglive_pitch_down=2131689478;
        public static final int meglive_success=2131689479;
        public static final int meglive_well_done=2131689480;
        public static final int meglive_yaw=2131689481;
        public static final int model=2131689482;
        private raw() {}
    }

    public static final class dimen {
        public static final int activity_bar_height=2131165259;
        public static final int activity_horizontal_margin=2131165260;
        public static final int activity_vertical_margin=2131165261;
        public static final int dimem_30=2131165453;
        public static final int height_normal=2131165467;
        public static final int height_rl_amount=2131165468;
        public static final int home_user=2131165476;
        public static final int keyboard_fontsize=2131165480;
        public static final int locus_password_titview_margintop=2131165482;
        public static final int locus_password_titview_size=2131165483;
        public static final int locus_password_view_margintop=2131165484;
        public static final int locus_password_view_size=2131165485;
        public static final int pciture_view_pager_margin=2131165585;
        public static final int pic_padding=2131165586;
        public static final int picture_action_bar_button_margin=2131165592;
        public static final int picture_action_bar_height=2131165593;
        public static final int picture_action_bar_page_index_text_size=2131165594;
        public static final int picture_album_column_margin=2131165595;
        public static final int picture_album_item_title_height=2131165596;
        public static final int picture_album_text_margin=2131165597;
        public static final int picture_album_title_text_size=2131165598;
        public static final int picture_album_top_margin=2131165599;
        public static final int picture_album_view_margin=2131165600;
        public static final int picture_album_view_margin_bottom=2131165601;
        public static final int picture_count_text_size=2131165602;
        public static final int picture_loading_text_top_margin=2131165603;
        public static final int picture_pull_to_refresh_footer_height=2131165604;
        public static final int picture_pull_to_refresh_last_update_time_text_size=2131165605;
        public static final int picture_pull_to_refresh_last_update_time_top_margin=2131165606;
        public static final int picture_pull_to_refresh_loading_text_size=2131165607;
        public static final int picture_reload_text_size=2131165608;
        public static final int picture_user_guide_margin=2131165609;
        public static final int protocol_height=2131165610;
        public static final int protocol_text_size=2131165611;
        public static final int show_set_info_margintop=2131165636;
        public static final int title_hight=2131165640;
        public static final int userid_margintop=2131165654;
        private dimen() {}
    }

    public static final class drawable {
        public static final int anim_loading_small;
        public static final int bank2_ic;
        public static final int bfbpay_bank2_ic;
        public static final int bfbpay_btn_bof_way;
        public static final int bfbpay_ic_launcher;
        public static final int bfbpay_img_code_fail;
        public static final int bfbpay_shape_btn_unclick;
        public static final int bfbpay_shape_white;
        public static final int bg_btn_other_bill_details;
        public static final int bg_btn_transfer_card_details;
        public static final int bg_gradual_change_new;
        public static final int bg_nothing;
        public static final int btn_fanmian_on;
        public static final int btn_zhengmian;
        public static final int button_;
        public static final int ic_launcher;
        public static final int ic_logo;
        public static final int icon_ab;
        public static final int icon_ab_;
        public static final int icon_detail_ab;
        public static final int icon_detail_consume;
        public static final int icon_detail_credit;
        public static final int icon_detail_other;
        public static final int icon_detail_recharge;
        public static final int icon_detail_transfer;
        public static final int icon_detail_withdraw;
        public static final int icon_fail;
        public static final int icon_jiantou_shang;
        public static final int icon_jiantou_xia;
        public static final int icon_licai;
        public static final int icon_licai_not;
        public static final int icon_roll_in;
        public static final int icon_roll_out;
        public static final int icon_success;
        public static final int icon_wait;
        public static final int img_head_little;
        public static final int img_head_transfer_contacts;
        public static final int img_mob_amt_normal;
        public static final int img_mob_amt_select;
        public static final int img_mob_amt_waiting;
        public static final int liveness_eye_open_closed;
        public static final int liveness_head_pitch;
        public static final int liveness_head_yaw;
        public static final int liveness_mouth_open_closed;
        public static final int shape_cyan_rectangle;
        public static final int step_mid;
        public static final int zhdj_pic_di;
        public static final int zhdj_pic_gao;
        public static final int zhdj_pic_zhong;
        static {
        anim_loading_small=2131230828;
        bank2_ic=2131230834;
        bfbpay_bank2_ic=2131230839;
        bfbpay_btn_bof_way=2131230847;
        bfbpay_ic_launcher=2131230863;
        bfbpay_img_code_fail=2131230865;
        bfbpay_shape_btn_unclick=2131230883;
        bfbpay_shape_white=2131230885;
        bg_btn_other_bill_details=2131230895;
        bg_btn_transfer_card_details=2131230900;
        bg_gradual_change_new=2131230917;
        bg_nothing=2131230922;
        btn_fanmian_on=2131230974;
        btn_zhengmian=2131230991;
        button_=2131230992;
        ic_launcher=2131231111;
        ic_logo=2131231112;
        icon_ab=2131231124;
        icon_ab_=2131231125;
        icon_detail_ab=2131231132;
        icon_detail_consume=2131231134;
        icon_detail_credit=2131231135;
        icon_detail_other=2131231137;
        icon_detail_recharge=2131231138;
        icon_detail_transfer=2131231139;
        icon_detail_withdraw=2131231140;
        icon_fail=2131231143;
        icon_jiantou_shang=2131231146;
        icon_jiantou_xia=2131231147;
        icon_licai=2131231150;
        icon_licai_not=2131231151;
        icon_roll_in=2131231164;
        icon_roll_out=2131231165;
        icon_success=2131231167;
        icon_wait=2131231170;
        img_head_little=2131231179;
        img_head_transfer_contacts=2131231180;
        img_mob_amt_normal=2131231181;
        img_mob_amt_select=2131231182;
        img_mob_amt_waiting=2131231183;
        liveness_eye_open_closed=2131231329;
        liveness_head_pitch=2131231334;
        liveness_head_yaw=2131231337;
        liveness_mouth_open_closed=2131231344;
        shape_cyan_rectangle=2131231852;
        step_mid=2131231874;
        zhdj_pic_di=2131232044;
        zhdj_pic_gao=2131232045;
        zhdj_pic_zhong=2131232046;
        }
        private drawable() {}
    }

    public static final class color {
        public static final int aliceblue=2131099678;
        public static final int brarivio_464451=2131099680;
        public static final int brarivio_888888=2131099681;
        public static final int brarivio_FE4742=2131099682;
        public static final int brarivio_FFD1D0=2131099683;
        public static final int brarivio_bg=2131099684;
        public static final int brarivio_bof_font_safe=2131099685;
        public static final int brarivio_bof_read1=2131099686;
        public static final int brarivio_bof_read2=2131099687;
        public static final int brarivio_bog_font_safe=2131099688;
        public static final int brarivio_fd6a60=2131099689;
        public static final int brarivio_fenge=2131099690;
        public static final int brarivio_font_1=2131099691;
        public static final int brarivio_font_10=2131099692;
        public static final int brarivio_font_11=2131099693;
        public static final int brarivio_font_12=2131099694;
        public static final int brarivio_font_13=2131099695;
        public static final int brarivio_font_14=2131099696;
        public static final int brarivio_font_15=2131099697;
        public static final int brarivio_font_2=2131099698;
        public static final int brarivio_font_3=2131099699;
        public static final int brarivio_font_4=2131099700;
        public static final int brarivio_font_5=2131099701;
        public static final int brarivio_font_6=2131099702;
        public static final int brarivio_font_7=2131099703;
        public static final int brarivio_font_8=2131099704;
        public static final int brarivio_font_9=2131099705;
        public static final int brarivio_new_style=2131099706;
        public static final int brarivio_new_style_dark=2131099707;
        public static final int antiquewhite=2131099708;
        public static final int aqua=2131099709;
        public static final int aquamarine=2131099710;
        public static final int azure=2131099711;
        public static final int beige=2131099720;
        public static final int bg_cancel=2131099721;
        public static final int bg_fail=2131099722;
        public static final int bg_fif_black=2131099723;
        public static final int bg_item=2131099724;
        public static final int bg_light=2131099725;
        public static final int bg_succeed=2131099726;
        public static final int bisque=2131099727;
        public static final int black;
        public static final int black_sheer_cc=2131099730;
        public static final int blanchedalmond=2131099731;
        public static final int blue=2131099732;
        public static final int blueviolet=2131099733;
        public static final int brown=2131099740;
        public static final int btn_orange=2131099741;
        public static final int btn_text_normal;
        public static final int btn_unable_background=2131099743;
        public static final int btn_unable_text;
        public static final int btn_unclick=2131099745;
        public static final int burlywood=2131099746;
        public static final int cadetblue=2131099749;
        public static final int chartreuse=2131099774;
        public static final int chocolate=2131099776;
        public static final int color_03b6ba;
        public static final int color_1dc5c8=2131099787;
        public static final int color_28BDCD=2131099789;
        public static final int color_464451;
        public static final int color_494949=2131099796;
        public static final int color_666472=2131099799;
        public static final int color_888888=2131099802;
        public static final int color_92deef=2131099803;
        public static final int color_C8EAFC=2131099806;
        public static final int color_FBB0B1=2131099807;
        public static final int color_a1a1a1=2131099808;
        public static final int color_a7a6af;
        public static final int color_b0b0b0=2131099810;
        public static final int color_b8b8b8;
        public static final int color_bbbac3=2131099813;
        public static final int color_bfbec8=2131099814;
        public static final int color_c5eefe=2131099816;
        public static final int color_c9c3ec=2131099818;
        public static final int color_cdf0f1=2131099819;
        public static final int color_e5e5e5=2131099821;
        public static final int color_f02214;
        public static final int color_f4f4f4;
        public static final int color_fcfcfc=2131099832;
        public static final int color_fed4fe=2131099837;
        public static final int color_ff5859=2131099840;
        public static final int color_ffd8d6=2131099842;
        public static final int color_white;
        public static final int coral=2131099851;
        public static final int cornflowerblue=2131099852;
        public static final int cornsilk=2131099853;
        public static final int crimson=2131099854;
        public static final int cyan=2131099855;
        public static final int cyan_green;
        public static final int darkblue=2131099857;
        public static final int darkcyan=2131099858;
        public static final int darkgoldenrod=2131099859;
        public static final int darkgray=2131099860;
        public static final int darkgreen=2131099861;
        public static final int darkgrey=2131099862;
        public static final int darkkhaki=2131099863;
        public static final int darkmagenta=2131099864;
        public static final int darkolivegreen=2131099865;
        public static final int darkorange=2131099866;
        public static final int darkorchid=2131099867;
        public static final int darkred=2131099868;
        public static final int darksalmon=2131099869;
        public static final int darkseagreen=2131099870;
        public static final int darkslateblue=2131099871;
        public static final int darkslategray=2131099872;
        public static final int darkslategrey=2131099873;
        public static final int darkturquoise=2131099874;
        public static final int darkviolet=2131099875;
        public static final int deeppink=2131099877;
        public static final int deepskyblue=2131099878;
        public static final int dialog_background=2131099900;
        public static final int dialog_background_new=2131099901;
        public static final int dialog_content=2131099902;
        public static final int dimgray=2131099907;
        public static final int dimgrey=2131099908;
        public static final int dodgerblue=2131099911;
        public static final int faile_red=2131099916;
        public static final int firebrick=2131099917;
        public static final int floralwhite=2131099918;
        public static final int font_1=2131099919;
        public static final int font_2=2131099920;
        public static final int font_3=2131099921;
        public static final int font_4=2131099922;
        public static final int font_5=2131099923;
        public static final int font_6=2131099924;
        public static final int font_bg=2131099925;
        public static final int font_press=2131099926;
        public static final int forestgreen=2131099931;
        public static final int fuchsia=2131099933;
        public static final int gainsboro=2131099934;
        public static final int ghostwhite=2131099935;
        public static final int gold=2131099936;
        public static final int goldenrod=2131099937;
        public static final int gradual_end=2131099938;
        public static final int gray;
        public static final int gray33=2131099940;
        public static final int gray4E=2131099941;
        public static final int gray99=2131099942;
        public static final int gray9F=2131099943;
        public static final int grayC2=2131099944;
        public static final int gray_9593a3=2131099945;
        public static final int gray_a7a5b0=2131099946;
        public static final int gray_d6d6d6=2131099949;
        public static final int gray_dddddd;
        public static final int gray_e8eaeb=2131099951;
        public static final int gray_eeeeee;
        public static final int gray_fafafa=2131099953;
        public static final int gray_light=2131099954;
        public static final int gray_line=2131099955;
        public static final int green=2131099958;
        public static final int green_03868e=2131099959;
        public static final int green_22d0ad=2131099960;
        public static final int green_34B2AA=2131099961;
        public static final int green_34B2AA_trans=2131099962;
        public static final int green_4AD6A4=2131099963;
        public static final int green_4AD6A4_trans=2131099964;
        public static final int green_9be2e4=2131099965;
        public static final int greenyellow=2131099966;
        public static final int grey=2131099967;
        public static final int header_black=2131099968;
        public static final int honeydew=2131099971;
        public static final int hotpink=2131099972;
        public static final int hui66=2131099973;
        public static final int indianred=2131099975;
        public static final int indigo=2131099977;
        public static final int ivory=2131099988;
        public static final int khaki=2131099989;
        public static final int lavender=2131099990;
        public static final int lavenderblush=2131099991;
        public static final int lawngreen=2131099992;
        public static final int legu_keyboard_letter_b_button_color=2131099993;
        public static final int legu_keyboard_letter_button_color=2131099994;
        public static final int legu_keyboard_letter_choose_button_color=2131099995;
        public static final int legu_keyboard_letter_f_button_color=2131099996;
        public static final int legu_keyboard_letter_g_button_color=2131099997;
        public static final int legu_keyboard_letter_h_button_color=2131099998;
        public static final int legu_keyboard_letter_j_button_color=2131099999;
        public static final int legu_keyboard_letter_num4_button_color=2131100000;
        public static final int legu_keyboard_letter_num5_button_color=2131100001;
        public static final int legu_keyboard_letter_num6_button_color=2131100002;
        public static final int legu_keyboard_letter_num7_button_color=2131100003;
        public static final int legu_keyboard_letter_r_button_color=2131100004;
        public static final int legu_keyboard_letter_shift=2131100005;
        public static final int legu_keyboard_letter_t_button_color=2131100006;
        public static final int legu_keyboard_letter_u_button_color=2131100007;
        public static final int legu_keyboard_letter_v_button_color=2131100008;
        public static final int legu_keyboard_letter_y_button_color=2131100009;
        public static final int legu_keyboard_num0_button_color=2131100010;
        public static final int legu_keyboard_num2_button_color=2131100011;
        public static final int legu_keyboard_num5_button_color=2131100012;
        public static final int legu_keyboard_num8_button_color=2131100013;
        public static final int legu_keyboard_num_button_color=2131100014;
        public static final int legu_keyboard_num_choose_button_color=2131100015;
        public static final int legu_keyboard_sign14_button_color=2131100016;
        public static final int legu_keyboard_sign15_button_color=2131100017;
        public static final int legu_keyboard_sign16_button_color=2131100018;
        public static final int legu_keyboard_sign17_button_color=2131100019;
        public static final int legu_keyboard_sign24_button_color=2131100020;
        public static final int legu_keyboard_sign25_button_color=2131100021;
        public static final int legu_keyboard_sign26_button_color=2131100022;
        public static final int legu_keyboard_sign27_button_color=2131100023;
        public static final int legu_keyboard_sign34_button_color=2131100024;
        public static final int legu_keyboard_sign35_button_color=2131100025;
        public static final int legu_keyboard_sign4_button_color=2131100026;
        public static final int legu_keyboard_sign5_button_color=2131100027;
        public static final int legu_keyboard_sign6_button_color=2131100028;
        public static final int legu_keyboard_sign7_button_color=2131100029;
        public static final int legu_keyboard_sign_button_color=2131100030;
        public static final int legu_keyboard_sign_choose_button_color=2131100031;
        public static final int legu_keyboard_text_color=2131100032;
        public static final int lemonchiffon=2131100033;
        public static final int light_blue;
        public static final int lightblue=2131100036;
        public static final int lightcoral=2131100037;
        public static final int lightcyan=2131100038;
        public static final int lightgoldenrodyellow=2131100039;
        public static final int lightgray=2131100040;
        public static final int lightgreen=2131100041;
        public static final int lightgrey=2131100042;
        public static final int lightpink=2131100043;
        public static final int lightsalmon=2131100044;
        public static final int lightseagreen=2131100045;
        public static final int lightskyblue=2131100046;
        public static final int lightslategray=2131100047;
        public static final int lightslategrey=2131100048;
        public static final int lightsteelblue=2131100049;
        public static final int lightyellow=2131100050;
        public static final int lime=2131100056;
        public static final int limegreen=2131100057;
        public static final int linen=2131100059;
        /** 底色
        */
        public static final int list_bg=2131100060;
        /** 详情背景色
        */
        public static final int list_detail_bg=2131100063;
        public static final int list_font_bg;
        public static final int list_title_bg=2131100065;
        public static final int magenta=2131100067;
        public static final int main_style=2131100069;
        public static final int maroon=2131100070;
        public static final int mediumaquamarine=2131100091;
        public static final int mediumblue=2131100092;
        public static final int mediumorchid=2131100093;
        public static final int mediumpurple=2131100094;
        public static final int mediumseagreen=2131100095;
        public static final int mediumslateblue=2131100096;
        public static final int mediumspringgreen=2131100097;
        public static final int mediumturquoise=2131100098;
        public static final int mediumvioletred=2131100099;
        public static final int midnightblue=2131100100;
        public static final int mintcream=2131100101;
        public static final int mise=2131100102;
        public static final int mistyrose=2131100103;
        public static final int mobile_bg=2131100104;
        public static final int mobile_bg2=2131100105;
        public static final int mobile_font=2131100106;
        public static final int mobile_gray=2131100107;
        public static final int mobile_gray_deep=2131100108;
        public static final int mobile_select_bg=2131100109;
        public static final int moccasin=2131100110;
        public static final int navajowhite=2131100137;
        public static final int navy=2131100138;
        public static final int oldlace=2131100142;
        public static final int olive=2131100143;
        public static final int olivedrab=2131100144;
        public static final int orange=2131100145;
        public static final int orange0A=2131100146;
        public static final int orange0B=2131100147;
        public static final int orange0E=2131100148;
        public static final int orange0f=2131100149;
        public static final int orangered=2131100150;
        public static final int orchid=2131100151;
        public static final int palegoldenrod=2131100152;
        public static final int palegreen=2131100153;
        public static final int paleturquoise=2131100154;
        public static final int palevioletred=2131100155;
        public static final int papayawhip=2131100156;
        public static final int peachpuff=2131100157;
        public static final int peru=2131100158;
        public static final int pink=2131100168;
        public static final int pink_trans=2131100169;
        public static final int plum=2131100170;
        public static final int pop_sms_code=2131100171;
        public static final int possible_result_points=2131100172;
        public static final int powderblue=2131100173;
        public static final int procotol_background=2131100182;
        public static final int purple=2131100184;
        public static final int ratio_text_normal=2131100185;
        public static final int ratio_text_press=2131100186;
        public static final int read_only_color=2131100267;
        public static final int red=2131100268;
        public static final int red00=2131100269;
        public static final int red_fe5858=2131100270;
        public static final int red_title=2131100272;
        public static final int result_view=2131100273;
        public static final int rosybrown=2131100276;
        public static final int royalblue=2131100277;
        public static final int saddlebrown=2131100278;
        public static final int salmon=2131100279;
        public static final int sandybrown=2131100280;
        public static final int seagreen=2131100281;
        public static final int seashell=2131100282;
        public static final int sienna=2131100287;
        public static final int silver=2131100288;
        public static final int skyblue=2131100289;
        public static final int slateblue=2131100290;
        public static final int slategray=2131100291;
        public static final int slategrey=2131100292;
        public static final int snow=2131100293;
        public static final int springgreen=2131100297;
        public static final int steelblue=2131100298;
        public static final int success_green=2131100309;
        public static final int tan=2131100317;
        public static final int teal=2131100318;
        /** 蓝色
        */
        public static final int text_procotol_blue=2131100326;
        public static final int text_procotol_gray=2131100327;
        public static final int text_ps=2131100328;
        public static final int text_ps_red=2131100329;
        public static final int text_selector_btn_secondary=2131100330;
        public static final int thistle=2131100331;
        public static final int thtf_black=2131100332;
        /** 蓝色字体
        */
        public static final int thtf_blue=2131100333;
        public static final int thtf_gray=2131100334;
        public static final int thtf_orange=2131100335;
        public static final int title_img_select=2131100339;
        public static final int tomato=2131100341;
        /** 透明色
        */
        public static final int transparent;
        public static final int transparent_black=2131100346;
        public static final int turquoise=2131100347;
        public static final int viewfinder_mask=2131100366;
        public static final int violet=2131100367;
        public static final int wheat=2131100368;
        public static final int white;
        public static final int white_gray=2131100373;
        public static final int whitesmoke=2131100374;
        public static final int yellow=2131100375;
        public static final int yellow_F4C13C=2131100376;
        public static final int yellow_F4C13C_trans=2131100377;
        static {
        black=2131099728;
        btn_text_normal=2131099742;
        btn_unable_text=2131099744;
        color_03b6ba=2131099785;
        color_464451=2131099795;
        color_a7a6af=2131099809;
        color_b8b8b8=2131099812;
        color_f02214=2131099825;
        color_f4f4f4=2131099829;
        color_white=2131099849;
        cyan_green=2131099856;
        gray=2131099939;
        gray_dddddd=2131099950;
        gray_eeeeee=2131099952;
        light_blue=2131100034;
        list_font_bg=2131100064;
        transparent=2131100345;
        white=2131100369;
        }
        private color() {}
    }

    public static final class anim {
        public static final int bfbpay_anim_loading = 0x7f01000e;
        public static final int bfbpay_custom_item_anim = 0x7f01000f;
        public static final int bfbpay_delete_card_dialog_in_anim = 0x7f010010;
        public static final int bfbpay_delete_card_dialog_out_anim = 0x7f010011;
        public static final int liveness_leftout = 0x7f01002a;
        public static final int liveness_rightin = 0x7f01002b;
        public static final int update_loading_progressbar_anim = 0x7f010039;
        private anim() {
        }
    }

    public static final class attr {
        public static final int adapterViewBackground = 0x7f040032;
        public static final int headerBackground = 0x7f04013d;
        public static final int headerTextColor = 0x7f04013f;
        public static final int Items = 0x7f040002;
        public static final int mode = 0x7f0401f5;
        public static final int Names = 0x7f040003;
        public static final int ratio = 0x7f040248;
        public static final int right_width = 0x7f04024a;
        public static final int SelectedItem = 0x7f04000c;
        public static final int UseReflection = 0x7f04000f;
        public static final int minQuantity = 0x7f0401f3;
        public static final int maxQuantity = 0x7f0401d1;
        public static final int maxTheta = 0x7f0401d2;
        public static final int prefer = 0x7f04023d;
        private attr() {
        }
    }

    public static final class array {
        public static final int detect_type = 0x7f030001;
        public static final int detect_result = 0x7f030000;
        public static final int question = 0x7f030002;
        public static final int voucher = 0x7f030016;
        public static final int yesorno = 0x7f030017;
        public static final int sex = 0x7f030014;
        private array() {
        }
    }
}
