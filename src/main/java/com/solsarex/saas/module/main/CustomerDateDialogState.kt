package com.solsarex.saas.module.main

import com.solsarex.saas.view.roundview.RoundTextView

/**
 * DataCenterManageFragment
 * 日期选择弹窗 共享状态
 */
internal class CustomerDateDialogState(
    val fragment: DataCenterManageFragment,
    val type: Int,
    var customerDateIndex: Int,
    var tvStart: RoundTextView?,
    var tvEnd: RoundTextView?
)
