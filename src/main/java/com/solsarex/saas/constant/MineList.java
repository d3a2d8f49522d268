/*
 * Builds the entries of the personal page menu: each Mine constant holds a title, target Activity,
 * icon resource and an isFirst flag, and getMine turns a list position into the entry to show. Two
 * positions depend on the current user's role id read from UserInfoCRUD, so the visible menu
 * changes with who is logged in. Setters rewrite the shared constants for the whole process.
 */
package com.solsarex.saas.constant;

import android.app.Activity;

import com.solsarex.saas.R;
import com.solsarex.saas.module.basic.operator_log.OperatorLogActivity;
import com.solsarex.saas.module.basic.power.PowerHomeActivity;
import com.solsarex.saas.module.basic.role.RoleHomeActivity;
import com.solsarex.saas.module.basic.system.CompanyManagerActivity;
import com.solsarex.saas.module.printf.PrintfSettingActivity;
import com.solsarex.saas.module.user_info.UserSettingActivity;
import com.solsarex.saas.util.UserInfoCRUD;

public class MineList {
    public enum Mine {
        ShopAndEmployee("门店与员工", CompanyManagerActivity.class, R.drawable.men_dian_yu_yuan_gong, false),
        MyPower("我的权限", PowerHomeActivity.class, R.drawable.quanxianguanli, false),
        JobManage("岗位管理", RoleHomeActivity.class, R.drawable.gangweiguanli, false),
        PrintSetting("打印机管理", PrintfSettingActivity.class, R.mipmap.ic_print_setting, false),
        /**
         * Setting is the only constant created with isFirst true.
         */
        Setting("设置", UserSettingActivity.class, R.drawable.she_zhi, true),
        /**
         * HelpCenter opens the same Activity class as Setting.
         */
        HelpCenter("帮助中心", UserSettingActivity.class, R.mipmap.ic_help_center, false),
        OperatorLog("操作日志", OperatorLogActivity.class, R.mipmap.operator_log, false)
        ;

        public Class<? extends Activity> getActivity() {
            return Activity;
        }

        public void setActivity(Class<? extends Activity> activity) {
            Activity = activity;
        }

        private Class<? extends Activity> Activity;

        public int getDrawableResource() {
            return drawableResource;
        }

        public void setDrawableResource(int drawableResource) {
            this.drawableResource = drawableResource;
        }

        private int drawableResource;

        public boolean isFirst() {
            return isFirst;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }

        private boolean isFirst;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String title;

        Mine(String title, Class<? extends Activity> Activity, int drawableResource, boolean isFirst) {
            this.title = title;
            this.Activity = Activity;
            this.drawableResource = drawableResource;
            this.isFirst = isFirst;
        }

        /**
         * Positions 0 to 6 follow declaration order; positions 0 and 2 return their entry only
         * when the role id equals "1" and null otherwise, and any position outside 0 to 6 also
         * returns null, so a null result means the row has no entry.
         */
        public static Mine getMine(int itemPosition){
            switch (itemPosition) {
                case 0:
                    // equals is called on the role id, so it must be non-null whenever position 0
                    // or 2 is asked for; for example role id "2" at position 2 gives null while
                    // "1" gives JobManage.
                    if (UserInfoCRUD.getmRoleId().equals("1")) {
                        return ShopAndEmployee;
                    } else {
                        return null;
                    }
                case 1:
                    return MyPower;
                case 2:
                    if (UserInfoCRUD.getmRoleId().equals("1")) {
                        return JobManage;
                    } else {
                        return null;
                    }
                case 3:
                    return PrintSetting;
                case 4:
                    return Setting;
                case 5:
                    return HelpCenter;
                case 6:
                    return OperatorLog;
                default:
                    return null;
            }
        }
    }
}
