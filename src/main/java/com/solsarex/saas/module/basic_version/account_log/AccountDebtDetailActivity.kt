/*
 * Shows one debt record, fetched by the id passed to start, and lets the user revoke it, collect
 * payment on it, or share it. onInit reads the id, sets up the toolbar, the voucher image grid,
 * the debt type list and the two bottom buttons. onLoad fetches the AccountDebt, stores it in
 * mDetail and fills every view from it; the receipt button and the receipt link later read
 * mDetail. A successful revoke, or a return from another screen with result code 1 on request 45,
 * reloads the data and sets RESULT_OK for the caller. The owed rows table has up to seven columns
 * and is drawn by the nested OweDetailsAdapter.
 */
package com.solsarex.saas.module.basic_version.account_log

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountDebtTypeAdapter
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.entity.AccountDebt
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.log.CustomLogOtherEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.log.custom.CustomerLogPayActivity
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity
import com.solsarex.saas.service.AccountLogService
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.view.ObservableHorizontalScrollView
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * @Description:欠款详情
 */
class AccountDebtDetailActivity : ProgressActivity() {

    /**
     * Record id taken from the "id" extra. It is sent unchanged to the detail, revoke and share
     * requests, and is null if the caller passed null.
     */
    private var mId: String? = null
    /**
     * Last loaded detail. It stays null until onLoad succeeds, so a tap on the receipt button
     * before then passes nulls to CustomerLogPayActivity.
     */
    private var mDetail: AccountDebt? = null

    // 凭证图片
    var uploadImageList: ArrayList<UploadImageEntity> = arrayListOf()

    /** 资源图片Adapter  */
    var uploadImageAdapter = SupplierLogUploadImageAdapter(uploadImageList)

    //欠款类型
    var tyeList: MutableList<AccountDebt.Child> = mutableListOf()


    /** 欠款类型Adapter  */
    var typeListAdapter = AccountDebtTypeAdapter(tyeList)

    /**
     * Entry point for other screens, so callers never build the intent or the extra key
     * themselves.
     */
    companion object {
        fun start(activity: Activity, id: String?) {
            val intent = Intent(activity, AccountDebtDetailActivity::class.java)
            intent.putExtra("id", id)
            // Started for a result, so the caller receives the RESULT_OK set here after a revoke
            // or after a reload on return from another screen.
            activity.startActivityForResult(intent, 153)
        }
    }

    /**
     * Content layout handed to ProgressActivity, which owns the surrounding toolbar container.
     */
    override fun onCreateContentResId(): Int {
        return R.layout.activity_account_debt_detail
    }

    /**
     * Runs the one-time setup. The views are filled later by onLoad, and every listener here reads
     * mDetail or mId only when it fires.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        mId = intent.getStringExtra("id")

        initToolbar()

        // Voucher images in a three-column grid.
        findViewById<RecyclerView>(R.id.rcy_image).run {
            layoutManager = GridLayoutManager(this@AccountDebtDetailActivity, 3)
            adapter = uploadImageAdapter
        }
        // Read-only mode for the image adapter on this screen.
        uploadImageAdapter.isEdit = false

        // A tap on an image opens a full-screen preview. The list is built from every voucher, so
        // the user can page through all of them starting at the tapped position.
        uploadImageAdapter.setOnItemClickListener { adapter, view, position ->
            if (adapter.getItem(position) != null) {
                // The list is rebuilt on each tap, so it always matches the images from the latest
                // load.
                val localMediaList = ArrayList<LocalMedia>()
                for (media in uploadImageList) {
                    val localMedia = LocalMedia()
                    // The same URL goes into path, compressPath and cutPath, so the preview finds
                    // it whichever path field it reads.
                    localMedia.path = media.url
                    localMedia.compressPath = media.url
                    localMedia.cutPath = media.url
                    localMediaList.add(localMedia)
                }

                PictureSelector.create(this@AccountDebtDetailActivity)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, localMediaList)
            }
        }

        // Vertical list of debt types and their amounts, filled from t.child in onLoad.
        findViewById<RecyclerView>(R.id.rv_type).run {
            layoutManager = LinearLayoutManager(this@AccountDebtDetailActivity,LinearLayoutManager.VERTICAL,false)
            adapter=typeListAdapter
        }


        // Revoking asks for confirmation first. Only the positive button calls revokeOtherPayment,
        // and the negative button just closes the dialog.
        findViewById<RoundTextView>(R.id.tv_revoke).setOnClickListener {
            MaterialDialog.Builder(this@AccountDebtDetailActivity)
                .title("温馨提示")
                .content("确定作废该欠款单?")
                .negativeText("取消")
                .positiveText("确定")
                .onPositive { _, _ -> revokeOtherPayment() }
                .build()
                .show()
        }
        // The amount to collect depends on the type. For type "2" (partly settled) it is the
        // unsettled amount, otherwise the full amount. For example, with amount 500, settled 200
        // and unsettled 300, type "2" passes 300 and type "3" passes 500.
        findViewById<RoundTextView>(R.id.tv_receipt).setOnClickListener {
            val amount = if (mDetail?.type == "2") {
                mDetail?.settle_info?.un_settle_amount
            } else {
                mDetail?.amount
            }

            val relationLogList = arrayListOf<CustomLogOtherEntity>()
            // A single relation entry ties this debt's financial log id to the amount being
            // collected.
            relationLogList.add(CustomLogOtherEntity(mDetail?.financial_log_id, amount))

            // Opens the payment screen for this counterparty and shop. The is_shop_init_amount
            // string becomes a boolean that is true only for "1".
            CustomerLogPayActivity.start(
                this@AccountDebtDetailActivity,
                mDetail?.deal_user_id,
                mDetail?.deal_user_name,
                mDetail?.is_shop_init_amount == "1",
                mDetail?.shop_id,
                mDetail?.shop_name,
                amount,
                relationLogList
            )
        }
    }

    // 作废欠款单
    private fun revokeOtherPayment() {
        // Revokes this record by mId. On success it reloads so the header shows the new state, and
        // it sets RESULT_OK so the caller can refresh. bindUntilDestroy ties the request to this
        // screen's lifetime.
        FinanceService.revokeOtherReceivable(mId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(t: Any?) {
                    onLoad()
                    setResult(Activity.RESULT_OK)
                }
            })
    }

    /**
     * Builds a custom toolbar view (back, share, title) and hands it to the base class with
     * setToolbarContainer, which must come after the child views are set up.
     */
    private fun initToolbar() {
        val toolbarView = layoutInflater.inflate(R.layout.layout_toolbar_common2, null)
        toolbarView.findViewById<TextView>(R.id.toolbar_back).apply {
            // The back control shows no text. It stays visible and closes the screen.
            text = ""
            visibility = View.VISIBLE
            setOnClickListener {
                finish()
            }
        }
        // The "more" slot is reused as a share button with an icon above its label.
        toolbarView.findViewById<TextView>(com.dralelin.common.R.id.toolbar_more).run {
            visibility = View.VISIBLE
            text = "分享"
            setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_share3, 0, 0)
            setOnClickListener {
                // Each tap requests fresh share data for mId, then passes its title, base64 image
                // and the id to ShareUtil.
                AccountLogService.shareOrder(mId)
                    .compose(ResponseTransformer.transform())
                    .compose(bindUntilDestroy())
                    .subscribe(object : HttpObserver<ShareOwedOrder>() {
                        // Gives HttpObserver this screen as the context for the request.
                        override fun showProgressDialog(): Context {
                            return activity
                        }

                        override fun onSucceed(t: ShareOwedOrder?) {
                            ShareUtil.shareOweOrderProgram(t?.title, t?.image_base64, mId)
                        }
                    })
            }
        }

        toolbarView.findViewById<TextView>(R.id.toolbar_title).setText("欠款详情")
        setToolbarContainer(toolbarView)
    }


    /**
     * Fetches the detail for mId and fills every section. Each part is set in both branches where
     * it can show or hide, so calling this again after a revoke or a return leaves no stale
     * visibility.
     */
    override fun onLoad() {
        AccountLogService.getDebtDetail(mId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<AccountDebt?>() {
                override fun onSucceed(t: AccountDebt?) {
                    // Stored before the null check, so a null response clears mDetail while the
                    // views keep their earlier values.
                    mDetail = t
                    if (t != null) {
                        findViewById<TextView>(R.id.tv_deal_user_name).text = t.deal_user_name
                        findViewById<TextView>(R.id.tv_tdate).text = "业务日期: ${t.tdate}"

                        // Type codes: "1" settled, "2" partly settled, "3" unsettled, "4" revoked.
                        // Each sets the label, icon and header background. Any other code leaves
                        // these as they were.
                        when (t.type) {
                            // 已核销
                            "1" -> {
                                findViewById<TextView>(R.id.tv_type).text = "已核销"
                                findViewById<TextView>(R.id.tv_type).setCompoundDrawablesWithIntrinsicBounds(
                                    R.mipmap.icon_debt_state2, 0, 0, 0
                                )
                                findViewById<LinearLayout>(R.id.ll_top).setBackgroundResource(R.drawable.shape_53d074_to_0cc276_gradient_bg)
                            }
                            // 部分核销
                            "2" -> {
                                findViewById<TextView>(R.id.tv_type).text = "部分核销"
                                findViewById<TextView>(R.id.tv_type).setCompoundDrawablesWithIntrinsicBounds(
                                    R.mipmap.icon_debt_state1, 0, 0, 0
                                )
                                findViewById<LinearLayout>(R.id.ll_top).setBackgroundResource(R.drawable.shape_ff653d_to_ff3c2a_gradient_bg)
                            }
                            // 未核销
                            "3" -> {
                                findViewById<TextView>(R.id.tv_type).text = "未核销"
                                findViewById<TextView>(R.id.tv_type).setCompoundDrawablesWithIntrinsicBounds(
                                    R.mipmap.icon_debt_state1, 0, 0, 0
                                )
                                findViewById<LinearLayout>(R.id.ll_top).setBackgroundResource(R.drawable.shape_ff653d_to_ff3c2a_gradient_bg)
                            }
                            // 已撤销
                            "4" -> {
                                findViewById<TextView>(R.id.tv_type).text = "已撤销"
                                findViewById<TextView>(R.id.tv_type).setCompoundDrawablesWithIntrinsicBounds(
                                    R.mipmap.icon_debt_state3, 0, 0, 0
                                )
                                findViewById<LinearLayout>(R.id.ll_top).setBackgroundColor(Color.parseColor("#9CA3AF"))
                            }
                        }

                        // 已结算金额
                        findViewById<RelativeLayout>(R.id.rl_settle).visibility = if (t.type == "2") View.VISIBLE else View.GONE
                        // Settlement amounts are filled whenever present, but the row holding them
                        // is visible only for type "2".
                        t.settle_info?.let {
                            findViewById<TextView>(R.id.tv_settle_amount).text = "${it.settle_amount}元"
                            findViewById<TextView>(R.id.tv_un_settle_amount).text = "${it.un_settle_amount}元"
                        }

                        // The receivable amount is shown in red, except for revoked records (type
                        // "4").
                        findViewById<TextView>(R.id.tv_receivable_amount).text = "${t.amount.formatMoneyText()}元"
                        findViewById<TextView>(R.id.tv_receivable_amount).setTextColor(ContextCompat.getColor(this@AccountDebtDetailActivity, if (t.type == "4") R.color.color_111928 else R.color.color_F40C0C))
                        findViewById<TextView>(R.id.tv_order_no).text = t.order_no
                        // A null or empty note shows as "-".
                        findViewById<TextView>(R.id.tv_note).text = if (t.note.isNullOrEmpty()) "-" else t.note

                        // 凭证图片
                        uploadImageList.clear()
                        // The list is cleared before it is refilled, so a reload never repeats
                        // images. With no images, an empty-state text replaces the grid.
                        t.voucher_image?.let {
                            uploadImageList.addAll(it)
                        }
                        if (uploadImageList.isEmpty()) {
                            findViewById<RecyclerView>(R.id.rcy_image).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_img_empty).visibility = View.VISIBLE
                        } else {
                            findViewById<RecyclerView>(R.id.rcy_image).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_img_empty).visibility = View.GONE
                            uploadImageAdapter.notifyDataSetChanged()
                        }

                        // Revoke and receipt actions are shown only for types "3" and "2", the
                        // records that still have an unsettled balance.
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = if (t.type == "3"|| t.type == "2") View.VISIBLE else View.GONE

                        //欠款类型和欠款金额
                        tyeList.clear()
                        // Notified after clearing, so the type list also empties when t.child is
                        // null or empty.
                        typeListAdapter.notifyDataSetChanged()
                        t.child?.let {
                            if (it.isNotEmpty()){
                                for (child in it){
                                    tyeList.add(child)
                                    typeListAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                        findViewById<TextView>(R.id.tv_store).text=t.shop_name
                        findViewById<TextView>(R.id.tv_order_maker).text=t.create_user_name
                        findViewById<TextView>(R.id.tv_order_no).text=t.order_no
                        // The linked receipt is shown only when receipt_id is non-empty and not
                        // "0". The click reads mDetail at tap time, not the t captured here.
                        if (!t.receipt_id.isNullOrEmpty() && t.receipt_id != "0") {
                            findViewById<TextView>(R.id.tv_other_receivable_order).text = t.receipt_order_no
                            findViewById<TextView>(R.id.tv_other_receivable_order).setOnClickListener {
                                CustomerReceiptsDetailNewActivity.start(this@AccountDebtDetailActivity, mDetail?.receipt_id)
                            }
                            findViewById<LinearLayout>(R.id.ll_other_receivable_order).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_other_receivable_order).visibility = View.GONE
                        }

                        // The owed details table is hidden when there are no rows. Otherwise its
                        // header comes from t.title and its body from t.owed_rows.
                        if (t.owed_rows.isNullOrEmpty()) {
                            findViewById<RoundLinearLayout>(R.id.ll_owe_detail).visibility = View.GONE
                        } else {
                            findViewById<RoundLinearLayout>(R.id.ll_owe_detail).visibility = View.VISIBLE

                            // 表头
                            t.title?.let { title ->
                                if (title.isNotEmpty()) {
                                    // Header column 1 is set whenever titles exist. Columns 2 to 7
                                    // appear only if the list has that many entries. For example,
                                    // 3 titles show columns 1 to 3 and hide 4 to 7. Titles beyond
                                    // seven are ignored.
                                    findViewById<TextView>(R.id.tv_title1).text = "${title[0]?.title ?: ""}"
                                    if (title.size >= 2) {
                                        findViewById<TextView>(R.id.tv_title2).text = "${title[1]?.title ?: ""}"
                                        findViewById<TextView>(R.id.tv_title2).visibility = View.VISIBLE
                                    } else {
                                        findViewById<TextView>(R.id.tv_title2).visibility = View.GONE
                                    }
                                    if (title.size >= 3) {
                                        findViewById<TextView>(R.id.tv_title3).text = "${title[2]?.title ?: ""}"
                                        findViewById<TextView>(R.id.tv_title3).visibility = View.VISIBLE
                                    } else {
                                        findViewById<TextView>(R.id.tv_title3).visibility = View.GONE
                                    }
                                    if (title.size >= 4) {
                                        findViewById<TextView>(R.id.tv_title4).text = "${title[3]?.title ?: ""}"
                                        findViewById<TextView>(R.id.tv_title4).visibility = View.VISIBLE
                                    } else {
                                        findViewById<TextView>(R.id.tv_title4).visibility = View.GONE
                                    }
                                    if (title.size >= 5) {
                                        findViewById<TextView>(R.id.tv_title5).text = "${title[4]?.title ?: ""}"
                                        findViewById<TextView>(R.id.tv_title5).visibility = View.VISIBLE
                                    } else {
                                        findViewById<TextView>(R.id.tv_title5).visibility = View.GONE
                                    }
                                    if (title.size >= 6) {
                                        findViewById<TextView>(R.id.tv_title6).text = "${title[5]?.title ?: ""}"
                                        findViewById<TextView>(R.id.tv_title6).visibility = View.VISIBLE
                                    } else {
                                        findViewById<TextView>(R.id.tv_title6).visibility = View.GONE
                                    }
                                    if (title.size >= 7) {
                                        findViewById<TextView>(R.id.tv_title7).text = "${title[6]?.title ?: ""}"
                                        findViewById<TextView>(R.id.tv_title7).visibility = View.VISIBLE
                                    } else {
                                        findViewById<TextView>(R.id.tv_title7).visibility = View.GONE
                                    }

                                    // The "see more" hint appears when there are four or more
                                    // columns.
                                    if (title.size >= 4) {
                                        findViewById<RoundTextView>(R.id.tv_see_more).visibility = View.VISIBLE
                                    } else {
                                        findViewById<RoundTextView>(R.id.tv_see_more).visibility = View.GONE
                                    }
                                }
                            }

                            // 表体
                            findViewById<RecyclerView>(R.id.rcy_owe_detail).run {
                                // A new adapter is created on every load instead of updating an
                                // existing one.
                                layoutManager = LinearLayoutManager(this@AccountDebtDetailActivity)
                                adapter = OweDetailsAdapter(t.owed_rows as MutableList<ArrayList<AccountDebt.OwedRow?>>)
                            }

                            // 监听滚动
                            findViewById<ObservableHorizontalScrollView>(R.id.hsv_more).setScrollListener(object : ObservableHorizontalScrollView.ScrollListener {
                                override fun onScrollChanged(horizontalScrollView: ObservableHorizontalScrollView, i: Int, i2: Int, i3: Int, i4: Int) {
                                    // Scroll events where both i and i3 are 0 are ignored.
                                    // Otherwise the hint shows when i is 0 and hides for any other
                                    // i, so it can reappear on a return to the start even with
                                    // fewer than four columns.
                                    if (i3 == 0 && i == 0) return
                                    findViewById<RoundTextView>(R.id.tv_see_more).visibility = if (i == 0) View.VISIBLE else View.GONE
                                }
                            })
                        }
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 on request 45 reloads and passes RESULT_OK up. Other results are
        // ignored.
        if (resultCode == 1) {
            when (requestCode) {
                45 -> {
                    onLoad()
                    setResult(RESULT_OK)
                }
            }
        }
    }

    /**
     * Draws one owed row per item, where each item is a list of cell values that line up with the
     * header columns. Index 0 is read without a size check, so every row needs at least one cell.
     */
    class OweDetailsAdapter(data: MutableList<ArrayList<AccountDebt.OwedRow?>>) : BaseQuickAdapter<ArrayList<AccountDebt.OwedRow?>, BaseViewHolder>(R.layout.item_account_debt_detail_owe_detail, data) {

        override fun convert(baseViewHolder: BaseViewHolder, it: ArrayList<AccountDebt.OwedRow?>) {
            baseViewHolder.apply {
                // Row number is 1-based. The first item is "1.".
                setText(R.id.tv_no, "${layoutPosition + 1}.")
                setText(R.id.tv_value1, it[0]?.value)
                // Each of cells 2 to 7 is shown only when the row has that many values and hidden
                // otherwise. Both branches set visibility because recycled views keep their
                // earlier state; for example, a 3-value row reusing a 5-value view hides cells 4
                // and 5 again.
                if (it.size >= 2) {
                    setText(R.id.tv_value2, it[1]?.value)
                    setGone(R.id.tv_value2, false)
                } else {
                    setGone(R.id.tv_value2, true)
                }
                if (it.size >= 3) {
                    setText(R.id.tv_value3, it[2]?.value)
                    setGone(R.id.tv_value3, false)
                } else {
                    setGone(R.id.tv_value3, true)
                }
                if (it.size >= 4) {
                    setText(R.id.tv_value4, it[3]?.value)
                    setGone(R.id.tv_value4, false)
                } else {
                    setGone(R.id.tv_value4, true)
                }
                if (it.size >= 5) {
                    setText(R.id.tv_value5, it[4]?.value)
                    setGone(R.id.tv_value5, false)
                } else {
                    setGone(R.id.tv_value5, true)
                }
                if (it.size >= 6) {
                    setText(R.id.tv_value6, it[5]?.value)
                    setGone(R.id.tv_value6, false)
                } else {
                    setGone(R.id.tv_value6, true)
                }
                if (it.size >= 7) {
                    setText(R.id.tv_value7, it[6]?.value)
                    setGone(R.id.tv_value7, false)
                } else {
                    setGone(R.id.tv_value7, true)
                }
            }
        }
    }

}
