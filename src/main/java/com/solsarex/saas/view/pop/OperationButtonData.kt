/*
 * Lists the fixed operation buttons, each with an id, label, text color resource and background
 * drawable resource. The id, not the declaration order, is what OperatingButtonAdapter reports on
 * a tap.
 */
package com.solsarex.saas.view.pop

import com.solsarex.saas.R

/**
 * 操作按钮
 */
enum class OperationButtonData(val id: Int = 0, var text: String? = null,val textColor: Int = 0,val backaground: Int = 0) {

    UNDO(0, "撤销",R.color.color_638c8a,R.drawable.shape_rec_f7_r4),
    DELETE(5, "删除",R.color.color_638c8a,R.drawable.shape_rec_f7_r4),
    SAVE_DART(1, "保存草稿",R.color.color_638c8a,R.drawable.shape_rec_f7_r4),
    SELL_OUT(2, "售罄",R.color.color_white,R.drawable.shape_rec_536e98_r4),
    CANCEL_SELL_OUT(4, "取消售罄",R.color.color_white,R.drawable.shape_rec_536e98_r4),
    COMMIT(3, "保存",R.color.color_white,R.drawable.shape_rec_fe7e4a_r4)


}
