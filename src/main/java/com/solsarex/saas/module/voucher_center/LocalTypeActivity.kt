/*
 * Shows a list of accounts passed in through the launching intent and returns the tapped account's
 * id and name to the caller as an activity result. The companion start method writes the list, the
 * current id and a title into extras, and onCreate reads the same keys back.
 */
package com.solsarex.saas.module.voucher_center

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountSelectAdapter2
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.kotlin_ext.CastError
import kotlinx.android.synthetic.main.activity_local_type.*
import java.io.Serializable

class LocalTypeActivity : BaseActivity() {

    private val accountList = ArrayList<Account>()
    private val accountAdapter by lazy { AccountSelectAdapter2(accountList) }

    override fun getLayoutResource(): Int {
        return R.layout.activity_local_type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbar_title.text = intent.getStringExtra("intent_object_name")
        rcy_account.layoutManager = LinearLayoutManager(this)
        rcy_account.adapter = accountAdapter
        // selectId gets the caller's current id, which is null when start was given a null id.
        accountAdapter.selectId = intent.getStringExtra("intent_object_id")
        accountAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as Account
            val intent = Intent()
            intent.putExtra("intent_object_id", item.accountId)
            intent.putExtra("intent_object_name", item.name)
            // The result reuses the two extra keys that start wrote, so the caller reads the id
            // and name back under keys it already uses.
            setResult(RESULT_OK, intent)
            finish()
        }

        // If the extra is missing or fails the cast, the adapter stays empty and nothing is
        // thrown.
        val serializableExtra = intent.getSerializableExtra("intent_object_data") as? MutableList<Account>
        serializableExtra?.let {
            accountAdapter.addData(it)
        }

    }

    companion object {
        fun start(context: Activity?, list: List<Account>, id: String?, name: String?, requestCode: Int) {
            val intent = Intent(context, LocalTypeActivity::class.java)
            (list as? Serializable)?.let { intent.putExtra("intent_object_data", it) }
            CastError()
            intent.putExtra("intent_object_id", id)
            intent.putExtra("intent_object_name", name)
            // With a null context, nothing is started.
            context?.startActivityForResult(intent, requestCode)
        }
    }
}
