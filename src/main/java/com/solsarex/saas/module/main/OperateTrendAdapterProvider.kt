package com.solsarex.saas.module.main

import com.solsarex.saas.adapter.DataCenterOperateTrendAdapter

/**
 * DataCenterManageFragment
 * 记录流水 运营趋势 适配器
 */
internal val operateTrendAdapterProvider = { DataCenterOperateTrendAdapter(null) }
