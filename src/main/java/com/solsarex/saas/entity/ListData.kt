/*
 * Paged list container: items go in list, or in data for older responses, and start holds the page
 * offset. BaseListData reads paging through getPageStart and isPageNext, which forward to the
 * overridable pageStart_2 and isPageNext_2.
 */
package com.solsarex.saas.entity

import com.dralelin.cancertool.entity.BaseListData
import java.io.Serializable

/**
 * 适配一致性链表格式 list
 * 加载更多分开
 */
open class ListData<T> : BaseListData<T>(), Serializable {
    //一致性接口用list
    var list = ArrayList<T>()


    //老版本用data
    var data = ArrayList<T>()

    override fun getPageStart(): Int? {
        return pageStart_2
    }

    /**
     * True while list holds items; data is never consulted, so filling only data reports no next
     * page.
     */
    override fun isPageNext(): Boolean? {
        return isPageNext_2
    }

    var start: Int = 0
        /**
         * Renames the property setter on the JVM so it does not clash with the explicit
         * setStart(Int).
         */
        @JvmName("setStartValue") set

    fun setStart(start: Int) {
        this.start = start
    }

    /**
     * 返回分页start
     * 初始值0
     */
    open val pageStart_2: Int
        get() = start



    /**
     * 判定是否还有下一页数据的标志
     */
    open val isPageNext_2: Boolean
        get() = !list.isEmpty()

    val list_: List<T>
        get() = list


}
