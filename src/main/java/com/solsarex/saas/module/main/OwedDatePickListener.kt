/*
 * A single shared select listener whose lambda ignores both its arguments.
 */
package com.solsarex.saas.module.main

import com.bigkoo.pickerview.listener.OnTimeSelectListener

val onDatePickSelectListener = OnTimeSelectListener { _, _ ->
    //选中事件回调
}
