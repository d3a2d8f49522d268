/*
 * Maps payment-method codes to account display data: a title, a default icon, a blocked icon, a
 * background and a swipe background, all given as drawable resource ids. The enum constants hold
 * this data, and getAccount turns an integer code into a constant. The online WeChat and Alipay
 * constants reuse the drawables of their offline counterparts and differ only in their titles.
 */
package com.solsarex.saas.constant;

import com.solsarex.saas.R;

/**
 * 账户列表资源
 */
public class AccountList {

    public enum Account {
        ACCOUNT_CASH("现金账户", R.drawable.ic_account_home_cash_default, R.drawable.ic_account_home_cash_block, R.drawable.bg_account_home_cash, R.drawable.bg_account_home_cash_swipe),
        ACCOUNT_BANK("银行账户", R.drawable.ic_account_home_bank_default, R.drawable.ic_account_home_bank_block, R.drawable.bg_account_home_bank, R.drawable.bg_account_home_bank_swipe),
        ACCOUNT_POS("POS账户", R.drawable.ic_account_home_pos_default, R.drawable.ic_account_home_pos_block, R.drawable.bg_account_home_pos, R.drawable.bg_account_home_pos_swipe),
        ACCOUNT_WC("微信账户", R.drawable.ic_account_home_wc_default, R.drawable.ic_account_home_wc_block, R.drawable.bg_account_home_wc, R.drawable.bg_account_home_wc_swipe),
        ACCOUNT_WC_ONLINE("微信-在线", R.drawable.ic_account_home_wc_default, R.drawable.ic_account_home_wc_block, R.drawable.bg_account_home_wc, R.drawable.bg_account_home_wc_swipe),
        ACCOUNT_ALI("支付宝账户", R.drawable.ic_account_home_zfb_default, R.drawable.ic_account_home_zfb_block, R.drawable.bg_account_home_zfb, R.drawable.bg_account_home_zfb_swipe),
        ACCOUNT_ALI_ONLINE("支付宝-在线", R.drawable.ic_account_home_zfb_default, R.drawable.ic_account_home_zfb_block, R.drawable.bg_account_home_zfb, R.drawable.bg_account_home_zfb_swipe),
        ACCOUNT_OTHER("其他账户", R.drawable.ic_account_home_other_default, R.drawable.ic_account_home_other_block, R.drawable.bg_account_home_other, R.drawable.bg_account_home_other_swipe);
        /**
         * These fields are set once in the constructor and are never changed.
         */
        private String title;
        private Integer icon_resource_default;
        private Integer icon_resource_block;
        private Integer bg_resource;
        private Integer swipe_resource;


        public String getTitle() {
            return title;
        }

        public Integer getIcon_resource_default() {
            return icon_resource_default;
        }

        public Integer getIcon_resource_block() {
            return icon_resource_block;
        }

        public Integer getBg_resource() {
            return bg_resource;
        }

        public Integer getSwipe_resource() {
            return swipe_resource;
        }

        Account(String title, Integer icon_resource_default, Integer icon_resource_block, Integer bg_resource, Integer swipe_resource) {
            this.title = title;
            this.icon_resource_default = icon_resource_default;
            this.icon_resource_block = icon_resource_block;
            this.bg_resource = bg_resource;
            this.swipe_resource = swipe_resource;
        }

        /**
         * 根据type获取账户对象
         *
         * @param pay_method 1:现金；2:银行转帐；3:刷卡；4:微信；5:支付宝；6:其它；7:微信-在线；8:支付宝-在线
         */
        public static Account getAccount(int pay_method) {
            // The codes do not follow the declaration order, so ordinal() cannot replace this
            // switch. For example, code 6 returns ACCOUNT_OTHER, which is declared last with
            // ordinal 7, and getAccount(7) returns ACCOUNT_WC_ONLINE.
            switch (pay_method) {
                case 1:
                    return ACCOUNT_CASH;
                case 2:
                    return ACCOUNT_BANK;
                case 3:
                    return ACCOUNT_POS;
                case 4:
                    return ACCOUNT_WC;
                case 5:
                    return ACCOUNT_ALI;
                case 6:
                    return ACCOUNT_OTHER;
                case 7:
                    return ACCOUNT_WC_ONLINE;
                case 8:
                    return ACCOUNT_ALI_ONLINE;
            }
            // Any code outside 1 to 8, such as 0 or 9, gives null, so callers must check the
            // result before calling a getter.
            return null;
        }
    }
}
