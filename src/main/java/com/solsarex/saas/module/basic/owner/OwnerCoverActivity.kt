/*
 * Shows a summary card for one owner and links to its related screens. The Owner in the launching
 * intent fills the labels at once. onLoad then requests the full OwnerDetail by owner_id, and
 * initData rewrites the same labels from it. The loaded detail is kept for the initial-amount
 * editor. onActivityResult reloads when that editor, or a result with request code 110, returns
 * OK, and passes RESULT_OK on to this screen's own caller.
 */
package com.solsarex.saas.module.basic.owner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.event.OwnerLogCover
import com.solsarex.saas.event.owner.Owner
import com.solsarex.saas.event.owner.OwnerDetail
import com.solsarex.saas.module.basic.customer.CustomInitLogActivity
import com.solsarex.saas.module.log.agent.AgentLogHomeActivity
import com.solsarex.saas.module.log.owner.OwnerLogHomeActivity
import com.solsarex.saas.service.CargoManagerService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils

class OwnerCoverActivity : ProgressActivity() {
    /**
     * Title view inside the custom toolbar, set by initToolBarView. It stays null if that has not
     * run, so every write to it checks for null first.
     */
    private var mTvTitle: TextView? = null
    /**
     * Full record from the last successful load. It is null until onSucceed runs, and while it is
     * null a tap on the initial-amount row does nothing.
     */
    private var detail: OwnerDetail? = null
    private var owner: Owner? = null

    override fun getContentResId(): Int {
        return R.layout.activity_owner_cover
    }

    override fun isAutoLoad(): Boolean {
        return false
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolBarView()
        // The intent must carry a serializable Owner under "owner", as start() puts it; a missing
        // or null extra makes this non-null cast throw.
        owner = getIntent().getSerializableExtra("owner") as Owner
        if (mTvTitle != null) mTvTitle!!.text = owner?.name
        findViewById<TextView>(R.id.tv_no).text = owner?.owner_no
        findViewById<TextView>(R.id.tv_tel).text = owner?.phone
        findViewById<TextView>(R.id.tv_cycle).text = owner?.type_name
        findViewById<TextView>(R.id.tv_init_amount).text = NumberUtils.toString(owner?.init_amount, 2)
        findViewById<TextView>(R.id.tv_owed_amount).text = NumberUtils.toString(owner?.amount_remain, 2)

        findViewById<TextView>(R.id.tv_record).setOnClickListener {
            val intent = Intent(this@OwnerCoverActivity, CustomInitLogActivity::class.java)
            intent.putExtra("id", owner?.owner_id)
            intent.putExtra("type", 2)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.ll_init).setOnClickListener {
            // OwnerInitActivity.start opens the editor with request code 111, so a saved change
            // comes back through the 111 branch of onActivityResult.
            if (detail != null) OwnerInitActivity.start(this@OwnerCoverActivity, detail!!)
        }

        findViewById<LinearLayout>(R.id.vg_customer_owed).setOnClickListener {
            val intent = Intent(this@OwnerCoverActivity, OwnerLogHomeActivity::class.java)
            val cover = OwnerLogCover()
            cover.owner_id = owner?.owner_id
            cover.name = owner?.name
            // The owed amount comes from the intent's Owner, not the reloaded detail, because this
            // reads owner even after a load has replaced the labels.
            cover.amount_owed = owner?.amount_remain
            intent.putExtra("OWNER", cover)
            startActivityForResult(intent, 26)
        }

        findViewById<LinearLayout>(R.id.ll_buy_summary).setOnClickListener {
            val intent = Intent(this@OwnerCoverActivity, AgentLogHomeActivity::class.java)
            intent.putExtra("ID", owner?.owner_id)
            intent.putExtra("NAME", owner?.name)
            intent.putExtra("TYPE", 8)
            startActivity(intent)
        }

        // The load runs here, after owner is set, because the request key is owner?.owner_id; a
        // null id is passed through as it is.
        onLoad()
    }

    override fun onLoad() {
        CargoManagerService.getDetail(owner?.owner_id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<OwnerDetail>() {
                    override fun onSucceed(t: OwnerDetail?) {
                        // An empty body leaves detail unchanged and keeps the values taken from
                        // the Owner on screen.
                        if (t == null) return
                        detail = t
                        initData()
                    }

                    override fun showProgressDialog(): Context {
                        return this@OwnerCoverActivity
                    }
                })
    }


    /**
     * Fills the same views, field by field, as the Owner-based fill in onInit. The two lists must
     * name the same views, or a reload would leave some labels showing the Owner values.
     */
    fun initData() {
        if (mTvTitle != null) mTvTitle!!.text = detail?.name
        findViewById<TextView>(R.id.tv_no).text = detail?.owner_no
        findViewById<TextView>(R.id.tv_tel).text = detail?.phone
        findViewById<TextView>(R.id.tv_cycle).text = detail?.type_name
        findViewById<TextView>(R.id.tv_init_amount).text = NumberUtils.toString(detail?.init_amount, 2)
        findViewById<TextView>(R.id.tv_owed_amount).text = NumberUtils.toString(detail?.amount_remain, 2)
    }

    private fun initToolBarView() {
        val vgToolbar = LayoutInflater.from(this).inflate(R.layout.toolbar_layout_text, null)
        mTvTitle = vgToolbar.findViewById<TextView>(com.solsarex.saas.R.id.toolbar_title)
        val tv_save = vgToolbar.findViewById<TextView>(R.id.toolbar_save)
        val ivClose = vgToolbar.findViewById<View>(R.id.toolbar_close)
        ivClose.setOnClickListener { this@OwnerCoverActivity.finish() }
        ivClose.visibility = View.VISIBLE
        // The toolbar's save button is reused as a link to the full detail page, with its icons
        // cleared.
        tv_save.text = "更多详情"
        tv_save.setCompoundDrawables(null, null, null, null)
        tv_save.setOnClickListener {
            // A missing owner or id falls back to an empty string, so OwnerDetailActivity.start
            // always receives a non-null id.
            val owner_id = owner?.owner_id ?: ""
            OwnerDetailActivity.start(this@OwnerCoverActivity, owner_id)
        }
        setToolbarContainer(vgToolbar, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed child result is ignored, so backing out of a child screen never
        // triggers a reload.
        if (resultCode != Activity.RESULT_OK) return

        // 111 is the code both OwnerInitActivity.start overloads use. After a save the card
        // reloads, and RESULT_OK is set so the screen that opened this one can refresh too.
        if (requestCode == 111) {
            onLoad()
            setResult(Activity.RESULT_OK)
        } else if (requestCode == 110) {
            setResult(Activity.RESULT_OK)
            // A "delete" action closes this screen instead of reloading it. RESULT_OK was set just
            // before, so the caller still learns of the change.
            if (data?.getStringExtra("action") == "delete") {
                finish()
            } else {
                onLoad()
            }
        }
    }

    companion object {
        /**
         * Launches with request code 110. To see the RESULT_OK this screen sets after an edit, the
         * calling activity must handle 110 in its own onActivityResult.
         */
        fun start(context: Activity, owner: Owner?) {
            val intent = Intent(context, OwnerCoverActivity::class.java)
            intent.putExtra("owner", owner)
            context.startActivityForResult(intent, 110)
        }
    }
}
