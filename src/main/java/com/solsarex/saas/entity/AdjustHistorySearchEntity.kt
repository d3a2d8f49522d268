/*
 * Serializable search filter for adjustment history that pairs each id field with a name field and
 * fills its date bounds from TimeUtil when the object is constructed.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.util.TimeUtil

import java.io.Serializable

class AdjustHistorySearchEntity: Serializable {

    /**
     * Both date defaults are evaluated only at construction, so callers must reassign them to
     * change the range.
     */
    var beginDate: String? = DateUtils.getLastDays(30, "yyyy-MM-dd", TimeUtil.getDate(), "yyyy-MM-dd")
    var endDate: String? = TimeUtil.getDate()
    var deal_user_type: String? = null
    var deal_user_type_name: String? = null
    var deal_user_id: String? = null
    var deal_user_name: String? = null
    /**
     * Non-null Int starting at 0, unlike the nullable string filters; typeSelectIndex works the
     * same way.
     */
    var dealUserTypeSelectIndex = 0
    var warehouse_id: String? = null
    var warehouse_name: String? = null
    var type_id: String? = null
    var type_name: String? = null
    var typeSelectIndex = 0
    var create_user_ids: String? = null
    var create_user_name: String? = null
    var container_no: String? = null
    var product_name: String? = null
    var products: String? = null
}
