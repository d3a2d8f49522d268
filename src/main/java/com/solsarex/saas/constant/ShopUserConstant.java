/*
 * Pairs each association status with a display string resource and an integer type code.
 */
package com.solsarex.saas.constant;

import com.solsarex.saas.R;

public class ShopUserConstant {

    /**
     * 档口状态
     */
    public static enum AssociationStatus{
        /**
         * Type codes do not follow declaration order (ALL is -1, UN_ASSOCIATIONED is 3,
         * UN_FORCE_ASSOCIATIONED is 2), so use getType rather than ordinal() when a code is
         * needed.
         */
        ALL(R.string.all,-1), // 全部
        ASSOCIATIONED(R.string.store_user_associationed,1), // 正式关联
        UN_ASSOCIATIONED(R.string.store_user_unassociationed,3), // 申请关联处理
        UN_FORCE_ASSOCIATIONED(R.string.store_user_force_unassociationed,2), // 强制关联处理
        ASSOCIATIONED_LIST(R.string.associationed_list,4); // 待确认档口列表

        private int stringRes;
        private int type;

        AssociationStatus(int stringRes,int type){
            this.stringRes = stringRes;
            this.type = type;
        }

        public int getStringRes() {
            return stringRes;
        }

        public int getType(){
            return type;
        }
    }
}
