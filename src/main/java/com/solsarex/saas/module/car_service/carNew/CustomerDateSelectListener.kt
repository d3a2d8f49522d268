/*
 * A single shared handler whose empty body means option selections cause no action here.
 */
package com.solsarex.saas.module.car_service.carNew

import android.view.View

import com.bigkoo.pickerview.listener.OnOptionsSelectListener

// 选项选择回调，不做处理
object CustomerDateSelectListener : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
    }
}
