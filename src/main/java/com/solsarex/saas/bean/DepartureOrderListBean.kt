/*
 * Wraps a nullable list of departure orders, each a DepartureOrderBean.
 */
package com.solsarex.saas.bean

/**
 * 出场单列表数据
 */
class DepartureOrderListBean {

    var list: List<DepartureOrderBean>? = null
}
