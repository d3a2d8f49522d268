/*
 * Shows a pull-to-refresh list of opening payables adjustment records, using OwnerInitLogAdapter2
 * over the inherited list. The companion start method passes an owner id under the "owenrId" extra
 * key, which onInit reads back.
 */
package com.solsarex.saas.module.basic.owner

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.solsarex.saas.R
import com.solsarex.saas.adapter.OwnerInitLogAdapter2
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.OwnerInitLogSection

@Deprecated("使用CustomInitLogActivity代替")
class OwnerInitLogActivity : PullToRefreshActivity<OwnerInitLogAdapter2, OwnerInitLogSection>() {

    private var owenrId = ""

    override fun onInit(savedInstanceState: Bundle?) {
        // The key must match the one written in start. A missing or null extra becomes an empty
        // string, so the field is never null.
        owenrId = intent.getStringExtra("owenrId") ?: ""
    }

    override fun onCreateAdapter(): OwnerInitLogAdapter2 {
        return OwnerInitLogAdapter2(list)
    }

    override fun onLoad(isLoadMore: Boolean) {
        listData.getPageStart(isLoadMore)
    }

    override fun getToolbarTitle(): CharSequence {
        return "期初应付调整记录"
    }

    override fun getContentResId(): Int {
        return R.layout.layout_pull_to_refresh
    }

    companion object {

        /**
         * A null owenrId is still put as an extra, and onInit then turns it into an empty string.
         */
        fun start(context: Context, owenrId: String?) {
            val intent = Intent(context, OwnerInitLogActivity::class.java)
            intent.putExtra("owenrId", owenrId)
            context.startActivity(intent)
        }
    }

}
