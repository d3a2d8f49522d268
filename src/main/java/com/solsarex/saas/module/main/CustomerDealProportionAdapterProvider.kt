package com.solsarex.saas.module.main

import com.solsarex.saas.adapter.DataCenterCustomerDealProportionAdapter

/**
 * DataCenterManageFragment
 * 客户成交占比数据
 */
internal val customerDealProportionAdapterProvider = { DataCenterCustomerDealProportionAdapter(null) }
