/*
 * Creates an AccountFragment with a "type" argument of 1 and adds it to the fl_container slot of
 * activity_account as soon as the screen is created.
 */
package com.solsarex.saas.module.wallet.mywallet

import android.os.Bundle
import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R

class AccountActivity:Base2Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        initFragment()
    }

    private fun initFragment() {
        val fragment = AccountFragment()
        val bundle = Bundle()
        bundle.putInt("type",1)
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_container,fragment)
            .commit()
    }
}
