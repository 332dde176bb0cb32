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
}
