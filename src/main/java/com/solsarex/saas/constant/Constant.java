/*
 * Holds app-wide static finals: server order states and action names, the sale-setting order
 * modes, the bill entry modes, switch and timing values, and web page addresses. The page
 * addresses are built by page from the base URL that ZhiApplication reports when Constant is first
 * loaded. A later change to that base does not reach them.
 */
package com.solsarex.saas.constant;

import com.solsarex.saas.ZhiApplication;

/**
 * App-wide constants: order states and actions, sale modes, timing, and the web pages the app
 * opens (served under the backend base URL).
 */
public class Constant {

    /**
     * The private constructor keeps the class from being instantiated; only its static members are
     * used.
     */
    private Constant() {
    }

    // region 单据状态（服务器的state）
    /** 正常（已发布） */
    public static final String ORDER_STATE_DEFAULT = "0";
    /** 草稿 */
    public static final String ORDER_STATE_DRAFT = "3";
    /** 预开单（预售） */
    public static final String ORDER_STATE_PREPARE = "10";

    /** 保存（开单时的状态） */
    public static final String STATE_ORDER_NORMAL = "0";
    /**
     * These hold the same values as ORDER_STATE_DEFAULT and ORDER_STATE_DRAFT, so comparisons
     * through either name agree.
     */
    public static final String STATE_ORDER_DRAFT = "3";
    // endregion

    // region 单据操作（与服务器actions中的名称相同）
    public static final String ORDER_STATE_SAVE = "SAVE";
    public static final String ORDER_STATE_MODIFY = "MODIFY";
    public static final String ORDER_STATE_REVOKE = "REVOKE";
    public static final String ORDER_STATE_DELETE = "DELETE";
    public static final String ORDER_STATE_RETURN = "RETURN";
    public static final String ORDER_STATE_SELL_OUT = "SELL_OUT";
    public static final String ORDER_STATE_SELL_OUT_CANCEL = "SELL_OUT_ALREADY";
    /** 扫码收款（线上支付），保存为预开单 */
    public static final String ORDER_STATE_ONLINE_PAY = "ONLINE_PAY";
    // endregion

    // region 销售设置中的开单方式
    public static final String ORDER_ACTION_SALE = "SALE";
    public static final String ORDER_ACTION_DRAFT = "DRAFT";
    public static final String ORDER_ACTION_PREPARE = "PREPARE";
    public static final String ORDER_ACTION_ONLINE_PAY = "ONLINE_PAY";
    // endregion

    // region 开单模式
    public static final String WEIGHT_MODE = "0";
    public static final String NUMBER_MODE = "1";
    /** 计件模式 */
    public static final String COUNT_MODE = "2";
    // endregion

    /** 开关：开启 */
    public static final String booleanOn = "1";

    /** 搜索框输入停止多久（毫秒）后搜索 */
    public static final long TEXT_CHANGE_TIME_SPANS = 500L;
    public static final long TEXT_CHANGE_TIME_SPAN = 500L;

    /** 下拉刷新的颜色 */
    public static final int[] SWIPE_REFRESH_LAYOUT_COLORS = {0xFF2A8CF7, 0xFFFF9D38, 0xFF0CC276};

    // region 网页（在接口地址下）
    public static final String HOME_HELP_URL = page("/h5/help");
    public static final String HOME_PRIVACY_POLICY_URL = page("/h5/privacy");
    public static final String PROFESSIONAL_VERSION_INTRODUCE = page("/h5/professional");
    public static final String PROFESSIONAL_VERSION_CONTRACT_INTRODUCE = page("/h5/professional/contract");
    public static final String PROFESSIONAL_VERSION_BASIC_CONTRACT_INTRODUCE = page("/h5/basic/contract");
    public static final String ONLINE_PAY_APPLY_INTRODUCE_URL = page("/h5/online-pay/introduce");
    public static final String ONLINE_PAY_APPLY_URL = page("/h5/online-pay/apply");
    public static final String ENTERPRISE_PAY_APPLY_INTRODUCE_URL = page("/h5/enterprise-pay/introduce");
    public static final String ENTERPRISE_PAY_APPLY_HELP_CENTER = page("/h5/enterprise-pay/help");
    public static final String ENTERPRISE_PAY_APPLY_INFO = page("/h5/enterprise-pay/info");
    public static final String SIGN_INTRODUCE = page("/h5/sign/introduce");
    public static final String YEAR_REPORT_URL = page("/h5/year-report");
    public static final String MARKET_PERSON_INFO_DATA_AGREEMENT = page("/h5/market/person-info-agreement");
    // endregion

    private static String page(String path) {
        // Static fields are initialised in order when the class loads, so every page field sees
        // the base as it stood at that moment.
        String base = ZhiApplication.getBaseUrl();
        // A null base becomes empty, so the fields hold bare paths such as "/h5/help" instead of
        // throwing a NullPointerException at class load.
        if (base == null) {
            base = "";
        }
        // Joins without a doubled slash. Base "B/" with "/h5/help" gives "B/h5/help" by dropping
        // the path's leading slash, and base "B" gives the same by plain concatenation; every path
        // passed here starts with a slash.
        return base.endsWith("/") ? base + path.substring(1) : base + path;
    }
}
