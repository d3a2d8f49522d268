/*
 * Lets the user choose person or company certification, then opens the address it gets back in an
 * external viewer. The screen registers with EventBus in onCreate and unregisters in onDestroy. A
 * card click sets cert_type and asks SignController for the address, and the reply arrives as a
 * CertAddressEvent on the main thread.
 */
package com.solsarex.saas.module.voucher_center

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.controller.SignController
import com.solsarex.saas.entity.GetCertAddressParams
import com.solsarex.saas.event.CertAddressEvent
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_select_authentication.*

class SelectAuthenticationActivity : BaseActivity() {
    lateinit var signController: SignController
    // One shared request: onCreate sets the fixed fields and each card click overwrites cert_type
    // before sending.
    private var params = GetCertAddressParams()
    private var authType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check skips a second register call for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        signController = SignController(this)
        // auth_type is always "2" here; the auth_type extra only changes the toolbar title.
        params.auth_type = "2"
        params.redirect_url = intent.getStringExtra("intent_object_data")
        authType = intent.getIntExtra("auth_type", 0)
        params.user_type = "1"

        toolbar_back.setOnClickListener {
            finish()
        }
        cv_person.setOnClickListener {
            params.cert_type = "2"
            getCertAddress()
        }
        cv_company.setOnClickListener {
            params.cert_type = "1"
            getCertAddress()
        }
        if(authType == 0){
            toolbar_title.text = "选择认证方式"
        }else{
            toolbar_title.text = "修改认证方式"
        }
    }

    private fun getCertAddress() {
        signController.getCertAddress(params)
    }

    // Events of any other type are ignored. A null data or short_url opens nothing and leaves the
    // screen open.
    fun onEventMainThread(event: CertAddressEvent) {
        when (event.type) {
            R.string.esign_get_cert_address -> event.data?.short_url?.let { openUrl(it) }
        }
    }

    private fun openUrl(url: String) {
        val intent = Intent()
        val content_url = Uri.parse(url)
        intent.action = Intent.ACTION_VIEW
        intent.data = content_url
        startActivity(intent)
        // Closing here means returning from the viewer does not land on this chooser again.
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_select_authentication
    }
}
