/*
 * Lets the user edit a settlement filter. It reads a DepartureListRequestBean from the launching
 * intent, keyed by the class's simple name, and changes its status through a bottom selection
 * dialog or clears its owner and status fields. On confirm it returns the same bean under the same
 * key with RESULT_OK. The dialog callback, the clear button and the confirm button all change this
 * one bean. If the intent carried no bean, the safe calls skip every edit and confirm returns a
 * null extra.
 */
package com.solsarex.saas.module.log.agent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.DepartureListRequestBean
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.view.dialog.BottomSelectDialog
import kotlinx.android.synthetic.main.activity_agent_sell_selttle_search.*

class AgentSellSettlementListSearchActivity : ToolbarActivity() {

    companion object {
        const val CREATOR = 3
    }

    // Null until initView reads the intent extra; the caller gets back this same object, not a
    // copy built here.
    private var departureListRequestBean: DepartureListRequestBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_sell_selttle_search)
        initView()
    }

    fun initView() {
        setToolbarTitle("筛选")
        departureListRequestBean = intent.getParcelableExtra(DepartureListRequestBean::class.java.simpleName)
        tv_settlement_status.text = departureListRequestBean?.status_desc
        ll_settlement_status.setOnClickListener { showSettlementStatusSelectPop() }

        tv_clear.setOnClickListener {
            departureListRequestBean?.owners = null
            departureListRequestBean?.owners_name = null
            // Clearing sets status to "0", the id of the dialog's first entry, but clears
            // status_desc and the label to null.
            departureListRequestBean?.status = "0"
            departureListRequestBean?.status_desc = null
            tv_settlement_status.text = null
        }

        // A fresh Intent carries the result, and the key matches the one read in initView so the
        // caller can read it back the same way.
        tv_confirm.setOnClickListener {
            val intent = Intent().apply {
                val key = DepartureListRequestBean::class.java.simpleName
                putExtra(key, departureListRequestBean)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun showSettlementStatusSelectPop() {
        val list = arrayListOf<CommonFilterSelectEntity>()
        CommonFilterSelectEntity().run {
            id = "0"
            name = "全部"
            list.add(this)
        }
        CommonFilterSelectEntity().run {
            id = "1"
            name = "已结清"
            list.add(this)
        }
        CommonFilterSelectEntity().run {
            id = "2"
            name = "未结清"
            list.add(this)
        }
        // The current status goes to the dialog with the list, and onSelect's position indexes
        // that same list. For example, position 2 sets status "2" and status_desc "未结清".
        BottomSelectDialog(activity, "结算状态", list, departureListRequestBean?.status).apply {
            setListener(object : BottomSelectDialog.Listener {
                override fun onSelect(position: Int) {
                    val bean = list[position]
                    departureListRequestBean?.status = bean.id
                    departureListRequestBean?.status_desc = bean.name
                    tv_settlement_status.text = departureListRequestBean?.status_desc
                }
            })
        }.show()
    }

}
