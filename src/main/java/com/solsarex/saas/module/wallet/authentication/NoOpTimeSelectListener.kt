/*
 * A time-picker listener that ignores every selection it receives.
 */
package com.solsarex.saas.module.wallet.authentication

import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Date

object NoOpTimeSelectListener : OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {}
}
