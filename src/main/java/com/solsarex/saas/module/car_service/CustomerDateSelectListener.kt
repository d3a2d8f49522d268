/*
 * Stateless singleton whose option-selection callback does nothing, so picking options triggers no
 * action here.
 */
package com.solsarex.saas.module.car_service

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

internal object CustomerDateSelectListener : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {

    }
}
