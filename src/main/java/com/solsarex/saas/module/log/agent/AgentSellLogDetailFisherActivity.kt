/*
 * Shows one aquatic sale batch as either a reconciliation statement or a settled statement. The
 * user can change its commission, extra charges, owner and date range, and can settle, revoke,
 * print or share it. The activity keeps the server entity in detail: getAquaticBatchDetail refills
 * it on each onResume and after most server writes, and setData redraws all views and both lists
 * from it. Dialog edits change detail in place and call setData at once, then send the change, so
 * the next fetch replaces the local values. Whether detail is settled decides which controls
 * setData shows.
 */
package com.solsarex.saas.module.log.agent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.TimeUtil
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentLogDetailFisherAdapter
import com.solsarex.saas.adapter.CommissionAdapter
import com.solsarex.saas.entity.AgentChargeFee
import com.solsarex.saas.entity.AquaticBatchDetailSummaryEntity
import com.solsarex.saas.entity.AquaticSaleBatchDetailEntity
import com.solsarex.saas.entity.ShareInfo
import com.solsarex.saas.event.owner.Owner
import com.solsarex.saas.module.aquatic.AquaticOwnerManagerActivity
import com.solsarex.saas.module.aquatic.AquaticSaleBatchSettledActivity
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.module.sell.AgentExtraChargeFisherActivity
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.BottomDialog
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundRelativeLayout

import kotlinx.android.synthetic.main.activity_settlement_details_fisher.*

class AgentSellLogDetailFisherActivity : Base2Activity(), PrinterObserver {

    // Batch key from the BATCH_ID extra. Every service call here sends it, and when it is empty
    // getAquaticBatchDetail sends nothing.
    var batchId: String? = null
    // Latest batch entity from the server. Commission edits, charge results and fee deletes change
    // it in place before the next fetch replaces it.
    var detail: AquaticSaleBatchDetailEntity? = null
    // Commission bottom dialog, kept in a field so that setCommission can dismiss it once the
    // server accepts.
    var dialog: BottomDialog? = null
    // Date range sent with each detail fetch. Both are plain strings, also shown in tv_start_time
    // and tv_end_time.
    var startDate: String? = null
    var endDate: String? = null
    // True while a cloud print request is in flight, so repeated taps on the print icon send only
    // one request until onFinish clears it.
    private var cloudPrintFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settlement_details_fisher)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate reloads the batch each time the screen comes back
        // from settling, choosing an owner or editing charges.
        getAquaticBatchDetail()
    }

    private fun initView() {
        startDate = intent.getStringExtra("TIME")
        batchId = intent.getStringExtra("BATCH_ID")

        // With no TIME extra, endDate becomes empty and startDate keeps the empty value. Otherwise
        // endDate is computed from the raw TIME value by TimeUtil.getNDay with 7, and only then is
        // startDate converted by stamp2DateStr. That order must stay, because getNDay reads the
        // unconverted value.
        if (StringUtils.isEmpty(startDate)) {
            endDate = ""
        } else {
            endDate = TimeUtil.getNDay(startDate, 7)
            startDate = TimeUtil.stamp2DateStr(startDate)
        }

        tv_start_time.text = startDate
        tv_end_time.text = endDate

        iv_back.setOnClickListener {
            finish()
        }

        // Print and share act on batchId alone, not on detail, so both can run before the first
        // fetch returns.
        iv_print.setOnClickListener {
            print(batchId)
        }

        iv_share.setOnClickListener {
            getShareInfo()
        }


        // Each picker shows only date fields in yyyy-MM-dd and starts from the current label. On
        // confirm it stores the picked string and refetches with the new range.
        tv_start_time.setOnClickListener {
            com.solsarex.saas.util.DateSelectUtils2(
                this,
                booleanArrayOf(true, true, true, false, false, false),
                "yyyy-MM-dd"
            )
                .showDateDialog(tv_start_time.text.toString(), object :
                    com.solsarex.saas.util.DateSelectUtils2.Listener {
                    override fun onConfirm(date: String?) {
                        tv_start_time.text = date
                        startDate = date
                        getAquaticBatchDetail()
                    }
                })
        }

        tv_end_time.setOnClickListener {
            com.solsarex.saas.util.DateSelectUtils2(
                this,
                booleanArrayOf(true, true, true, false, false, false),
                "yyyy-MM-dd"
            )
                .showDateDialog(tv_end_time.text.toString(), object :
                    com.solsarex.saas.util.DateSelectUtils2.Listener {
                    override fun onConfirm(date: String?) {
                        tv_end_time.text = date
                        endDate = date
                        getAquaticBatchDetail()
                    }
                })
        }

        // The charge editor gets a separate list holding the current charges, or an empty list
        // when detail has none. Its answer comes back through onActivityResult with request code
        // 93.
        tv_other_add.setOnClickListener {
            val chargeFeeList = ArrayList<AgentChargeFee>()
            if (detail?.other_info != null) chargeFeeList.addAll(detail!!.other_info)

            AgentExtraChargeFisherActivity.start(this, chargeFeeList, "", 0, batchId)
        }

        ll_config.setOnClickListener {
            showEditDialog()
        }

        tv_delete.setOnClickListener {
            showRevokeDialog()
        }

        // Settling needs an owner. With a blank owner_name the user is offered the owner list
        // instead; otherwise the whole detail entity goes to the settle screen. While detail is
        // still null, the tap does nothing.
        tv_go_settled.setOnClickListener {
            if (StringUtils.isBlank(detail?.owner_name)) {
                val dialog = CommonConfirmDialog.newInstance(
                    "请先选择货主后再结算",
                    "",
                    true,
                    Gravity.CENTER,
                    "选择货主"
                )
                dialog.show(supportFragmentManager, "")
                dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                    override fun onConfirm() {
                        AquaticOwnerManagerActivity.start(this@AgentSellLogDetailFisherActivity, "1")
                        dialog.dismiss()
                    }
                })
            } else {
                detail?.let { it1 ->
                    AquaticSaleBatchSettledActivity.start(
                        this,
                        it1
                    )
                }
            }
        }

        // Explains the headline figure: the pending amount is the product settlement amount minus
        // the agent commission minus advanced fees. These are the three values setData shows
        // beneath it.
        iv_doubt.setOnClickListener {
            val dialog = CommonConfirmDialog.newInstance(
                "待结算金额=",
                "商品结算金额-代卖佣金-代卖垫付费用",
                false,
                Gravity.CENTER,
                "我知道了",
                true
            )
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object :
                CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            })
        }


    }

    // On success with non-null share info, the title, base64 image and batchId are handed to
    // ShareUtil. A null result shares nothing.
    fun getShareInfo() {
        AgentService.shareSettledDetail(batchId)
            .compose(ResponseTransformer.transform<ShareInfo>())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ShareInfo?>() {
                override fun onSucceed(shareInfo: ShareInfo?) {
                    shareInfo?.let {
                        ShareUtil.shareStatementProgram(
                            it.title, it.image_base64,
                            batchId
                        )
                    }
                }

                // Returns this activity as the Context that HttpObserver asks for. Most observers
                // in this class do the same.
                override fun showProgressDialog(): Context {
                    return this@AgentSellLogDetailFisherActivity

                }
            })
    }

    /**
     * 打印
     */
    private fun print(batchId: String?) {
        // Only printer type "E" with a stored cloud printer id goes on to print. An empty type or
        // a missing id opens printer settings, and any other type only shows a toast.
        val printerType = SpUtils.getString("sp_printer_type")
        if (printerType.isNullOrEmpty()) {
            PrintfSettingActivity.startActivity(this)
        } else {
            if ("E" == printerType) {
                val cloudId = SpUtils.getString("sp_cloud_printer_id")
                if (TextUtils.isEmpty(cloudId)) {
                    PrintfSettingActivity.startActivity(this)
                    return
                }

                aquaticBatchPrint(batchId)

            } else {
                ToastUtil.show("暂不支持的打印类型")
            }
        }
    }

    private fun aquaticBatchPrint(batchId: String?) {
        // Drops the call while an earlier print is still pending. The flag is cleared in onFinish,
        // not in onSucceed, which is left empty.
        if (cloudPrintFlag) {
            return
        }
        cloudPrintFlag = true
        PrintService.printSettledDetail(batchId)
            .compose(ResponseTransformer.transform<Any>())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(o: Any?) {

                }

                override fun onFinish() {
                    cloudPrintFlag = false
                }
            })
    }

    // Revoking is reachable only from tv_delete, which setData shows for settled batches. On
    // success the activity returns RESULT_OK to its caller and closes.
    private fun showRevokeDialog() {
        val dialog = CommonConfirmDialog.newInstance("", "是否确定作废结算单?", true)
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                dialog.dismiss()
                SalesOrderService.revokeAquaticBatchSettled(batchId)
                    .compose(ResponseTransformer.transform<Any>())
                    .compose(bindUntilDestroy())
                    .subscribe(object : HttpObserver<Any?>() {
                        override fun onSucceed(o: Any?) {
                            ToastUtil.show("作废成功")
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                        override fun showProgressDialog(): Context {
                            return this@AgentSellLogDetailFisherActivity
                        }
                    })
            }
        })
        dialog.show(supportFragmentManager, "common")
    }


    private fun showEditDialog() {
        // Tracks the mode chosen in the dialog: 1 applies one typed price to all products, and 2
        // takes a price per product from the list.
        var commissionType = 1
        val view = layoutInflater.inflate(R.layout.dialog_commission, null)
        dialog = BottomDialog(this, true, false)
        dialog?.setView(view)
        dialog?.show()
        val ivDismiss = dialog?.findViewById<View>(R.id.iv_dismiss)
        ivDismiss?.setOnClickListener { v: View? ->
            dialog?.dismiss()
        }

        val rlUniformPrice = dialog!!.findViewById<RoundRelativeLayout>(R.id.rl_uniform_price)
        val rlItemPricing =
            dialog!!.findViewById<RoundRelativeLayout>(R.id.rl_item_pricing)
        val llPrice = dialog!!.findViewById<View>(R.id.ll_price)
        val recyclerView = dialog!!.findViewById<RecyclerView>(R.id.recycler_view_price)
        val select = dialog!!.findViewById<View>(R.id.iv_select)
        val selected = dialog!!.findViewById<View>(R.id.iv_select_1)
        val editPrice = dialog!!.findViewById<EditText>(R.id.edit_price)
        val pList = ArrayList<AquaticBatchDetailSummaryEntity>()
        if (detail != null && detail?.products != null && detail?.products?.size!! > 0) {
            //获取一份新的集合 ，用来取消时不影响展示的数据；
            pList.addAll(CloneObjectUtils.cloneObject(detail!!.products) as List<AquaticBatchDetailSummaryEntity>)
        }
        // The adapter edits only the copied pList; nothing reaches detail until OK is tapped.
        val adapter = CommissionAdapter(pList)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter

        // Uniform mode shows the single price field and hides the product list. The per-product
        // handler below toggles the same views the opposite way, and both handlers are also
        // triggered through performClick to set the starting mode.
        rlUniformPrice?.setOnClickListener {
            commissionType = 1
            rlUniformPrice.setRvBackgroundColor(Color.WHITE, Color.parseColor("#F40C0C"))
            rlItemPricing?.setRvBackgroundColor(
                Color.parseColor("#F3F4F6"),
                Color.parseColor("#F3F4F6")
            )
            llPrice?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            select?.visibility = View.VISIBLE
            selected?.visibility = View.GONE

        }

        rlItemPricing?.setOnClickListener {
            commissionType = 2
            rlItemPricing.setRvBackgroundColor(Color.WHITE, Color.parseColor("#F40C0C"))
            rlUniformPrice?.setRvBackgroundColor(
                Color.parseColor("#F3F4F6"),
                Color.parseColor("#F3F4F6")
            )
            llPrice?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            selected?.visibility = View.VISIBLE
            select?.visibility = View.GONE
        }

        //0不显示佣金   1统一设置 2按商品
        if ("2" == detail?.commission_type) {
            // Replaying a click makes the dialog open in the batch's current mode. Types "0", "1"
            // and null all open in uniform mode, and only "1" prefills the price from the first
            // product.
            rlItemPricing?.performClick()
        } else {
            rlUniformPrice?.performClick()
            if ("1" == detail?.commission_type && editPrice != null) {
                editPrice.setText(
                    if (StringUtils.isEmpty(detail!!.products?.getOrNull(0)?.owner_commission_price))
                        ""
                    else
                        detail!!.products?.getOrNull(0)?.owner_commission_price
                )
            }
        }

        val tvOk = dialog!!.findViewById<View>(R.id.tv_ok)
        // In mode 1 the typed price is written to every product, and owner_commission is
        // recomputed from that price and net_weight. In mode 2 the copied prices are written back
        // by index, which relies on pList keeping the order and size of detail.products. Either
        // way setData redraws at once with the local values, before the server reply arrives.
        tvOk?.setOnClickListener(View.OnClickListener { v: View? ->
            if (commissionType == 1) {
                detail?.let {
                    it.commission_type = "1"
                    if (it.products != null) {
                        for (i in it.products!!.indices) {
                            val entity = it.products!![i]
                            entity.owner_commission_price = editPrice?.text.toString()
                            entity.owner_commission =
                                NumberUtils.toStringDecimal(
                                    NumberUtils.mul(
                                        entity.owner_commission_price,
                                        entity.net_weight
                                    )
                                )
                        }
                    }
                    // Uniform pricing sends no product list; the price string alone carries the
                    // setting.
                    setCommission("1", editPrice?.text.toString(), null)
                    setData()
                }
            } else {
                detail?.let { it ->
                    for (i in pList.indices) {
                        val entity = pList[i]
                        it.products?.get(i)?.owner_commission_price = entity.owner_commission_price
                        it.products?.get(i)?.owner_commission =
                            NumberUtils.toStringDecimal(
                                NumberUtils.mul(
                                    entity.owner_commission_price,
                                    entity.net_weight
                                )
                            )
                    }
                    it.commission_type = "2"
                    // Per-product pricing sends the edited copy as the product list, together with
                    // whatever text is in the price field.
                    setCommission("2", editPrice?.text.toString(), pList)
                    setData()
                }
            }

            dialog?.dismiss()
        })

    }

    // Sends the chosen mode, price and optional product list for this batch. On success it
    // dismisses the dialog and refetches, so the screen then shows the server's figures instead of
    // the local ones.
    private fun setCommission(
        type: String,
        commissionPrice: String,
        list: ArrayList<AquaticBatchDetailSummaryEntity>?
    ) {
        SalesOrderService.setCommission(batchId, type, commissionPrice, list)
            .compose(ResponseTransformer.transform<Any>())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(o: Any?) {
                    dialog?.dismiss()
                    getAquaticBatchDetail()
                }

                override fun showProgressDialog(): Context {
                    return this@AgentSellLogDetailFisherActivity
                }
            })
    }

    fun getAquaticBatchDetail() {
        if (StringUtils.isEmpty(batchId)) {
            return
        }
        // Each fetch sends the current startDate and endDate, so the result depends on the range
        // picked last. A null result leaves the previous detail and views as they were.
        SalesOrderService.getAquaticBatchDetail(batchId, startDate, endDate)
            .compose(ResponseTransformer.transform<AquaticSaleBatchDetailEntity>())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<AquaticSaleBatchDetailEntity>() {
                override fun onSucceed(aquaticSaleBatchDetailEntity: AquaticSaleBatchDetailEntity?) {
                    if (aquaticSaleBatchDetailEntity != null) {
                        detail = aquaticSaleBatchDetailEntity
                        setData()
                    }
                }

                override fun showProgressDialog(): Context {
                    return this@AgentSellLogDetailFisherActivity
                }
            })
    }

    // Rebuilds the whole screen from detail, including new adapters for both lists, so it can be
    // called after any change to detail.
    private fun setData() {
        if (detail == null)
            return

        //1已结算 2对账中
        if ("1" == detail!!.is_settle()) {
            // Settled batches hide every editing control and show the order number, settlement
            // time and remark, with "-" for an empty remark. Other batches show the add-charge
            // button and hide the settlement rows.
            tv_title.text = "结算单详情"
            tv_amount_desc.text = "结算金额"
            card_time.visibility = View.GONE
            ll_config.visibility = View.GONE
            tv_other_add.visibility = View.GONE
            tv_go_settled.visibility = View.GONE
            tv_delete.visibility = View.VISIBLE
            ll_order_no.visibility = View.VISIBLE
            tv_order_no.text = detail!!.settle_info?.order_no
            ll_settlement_time.visibility = View.VISIBLE
            tv_settlement_time.text = detail!!.settle_info?.tdate
            ll_remark.visibility = View.VISIBLE
            tv_order_remark.text =
                if (StringUtils.isEmpty(detail!!.settle_info?.remark)) "-" else detail!!.settle_info?.remark
        } else {
            tv_title.text = "对账单详情"
            tv_amount_desc.text = "待结算金额"
            tv_other_add.visibility = View.VISIBLE
            ll_order_no.visibility = View.GONE
            ll_settlement_time.visibility = View.GONE
            ll_remark.visibility = View.GONE
        }

        // The headline figure is paid_reduce. The three labelled figures beneath it are the terms
        // named in the iv_doubt formula.
        tv_amount.text = NumberUtils.toStringDecimal(detail!!.settle_info?.paid_reduce)
        tv_settle_amount.text =
            "商品结算金额\n${NumberUtils.toStringDecimal(detail!!.settle_info?.paid_amount)}"
        tv_seat_amount_one.text =
            "代卖佣金\n${NumberUtils.toStringDecimal(detail!!.settle_info?.owner_commission)}"
        tv_agent_other_amount.text =
            "代卖垫付费用\n${NumberUtils.toStringDecimal(detail!!.settle_info?.total_other_amount)}"
        tv_plate_number.text = detail!!.car_number
        tv_owner.text = detail!!.owner_name
        tv_batch.text = detail!!.batch_no
        // For example, commission_type "1" with a first-product price of "0.5" shows "统一0.5元/斤".
        // Type "0" shows nothing, and any other value, including null, shows the per-product
        // label.
        tv_config.text = when (detail!!.commission_type) {
            "0" -> ""
            "1" -> "统一${detail!!.products?.getOrNull(0)?.owner_commission_price}元/斤"
            else -> "按商品"
        }
        val adapter = AgentLogDetailFisherAdapter(detail!!.products?.toMutableList())
        adapter.commissionType = detail!!.commission_type
        adapter.addChildClickViewIds(R.id.tv_detail_label)
        // Tapping a product's detail label opens its product screen and passes along the batch id,
        // product id, batch number and settle state.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as AquaticBatchDetailSummaryEntity
            when (view.id) {
                R.id.tv_detail_label -> {
                    val productId = data.product_id
                    AgentSellProductDetailsFisherActivity.start(
                        this,
                        batchId,
                        productId,
                        "",
                        detail!!.batch_no,
                        detail!!.is_settle()
                    )
                }
            }
        }
        rv_products.layoutManager = LinearLayoutManager(this)
        rv_products.adapter = adapter

        //代卖垫付费用
        val list = detail?.other_info
        val otherAdapter = AgentSellLogDetailOtherAmountAdapter()
        // Charges can be deleted only while the batch is in reconciliation ("2"); for any other
        // state, convert hides the delete icon.
        otherAdapter.isEdit = "2" == detail!!.is_settle()
        if (list != null) {
            otherAdapter.setNewData(list)
            otherAdapter.notifyDataSetChanged()
            // The charges block is made visible only when the list has entries; this method never
            // hides it.
            if (list.size > 0) rl_other_amount.visibility = View.VISIBLE
        }
        otherAdapter.addChildClickViewIds(R.id.iv_delete, R.id.tv_other_edit)

        otherAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as AgentChargeFee
            when (view.id) {
                R.id.iv_delete -> {
                    showDeleteOtherAmountDialog(data.id, position)
                }
            }
        }
        rv_other_amount.layoutManager = LinearLayoutManager(this)
        rv_other_amount.adapter = otherAdapter
    }

    // Deletion runs only after the user confirms. The fee id and the tapped row position are both
    // passed on to delOther.
    private fun showDeleteOtherAmountDialog(feeId: String?, position: Int) {
        val dialog = CommonConfirmDialog.newInstance("", "确定删除该费用？", true)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                delOther(feeId, position)
                dialog.dismiss()
            }
        })
    }

    // On success the fee is removed from detail by its row position and the screen is redrawn at
    // once. The batch is then refetched so the totals come from the server.
    fun delOther(feeId: String?, position: Int) {
        AgentService.delOtherAmount(feeId)
            .compose(ResponseTransformer.transform<Any>())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(o: Any?) {
                    if (detail?.other_info != null) {
                        detail!!.other_info.removeAt(position)
                        setData()
                        getAquaticBatchDetail()
                    }
                }

                override fun showProgressDialog(): Context {
                    return this@AgentSellLogDetailFisherActivity
                }
            })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 93 replaces the charges in detail with the list returned under chargeFeeList and
        // sets endDate from TimeUtil.getDate(). Because onResume runs after this callback, its
        // fetch then uses that end date and replaces the local list.
        if (requestCode == 93 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val chargeFeeList =
                    data.getSerializableExtra("chargeFeeList") as ArrayList<AgentChargeFee>
                detail?.let {
                    if (it.other_info != null) {
                        it.other_info.clear()
                        it.other_info.addAll(chargeFeeList)
                    }
                }
                endDate = TimeUtil.getDate()
                setData()
            }
        } else if (requestCode == 165 && resultCode == Activity.RESULT_OK) {
            // Request 165 needs an Owner under "data". The owner id is sent to the server, while
            // the name is shown locally at once because setOwner's success handler does nothing
            // further.
            if (data == null || data.getSerializableExtra("data") == null) return
            val item = data.getSerializableExtra("data") as Owner
            val ownerId = item.owner_id
            setOwner(ownerId)
            detail?.owner_name = item.name
            tv_owner.text = item.name
        }
    }

    private fun setOwner(owner: String) {
        SalesOrderService.setOwner(batchId, owner)
            .compose(ResponseTransformer.transform<Any>())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun showProgressDialog(): Context {
                    return this@AgentSellLogDetailFisherActivity
                }

                override fun onSucceed(o: Any?) {
                }
            })
    }

    override fun printerObserverCallback(printerInterface: PrinterInterface<*>?, status: Int) {
    }

    override fun printerReadMsgCallback(printerInterface: PrinterInterface<*>?, bytes: ByteArray?) {
    }

    companion object {
        /**
         * Starts this screen for a result with request code 26. createTime becomes the TIME extra
         * that initView turns into the date range.
         */
        fun start(context: Activity, batchId: String?, createTime: String?) {
            val intent = Intent(context, AgentSellLogDetailFisherActivity::class.java)
            intent.putExtra("BATCH_ID", batchId)
            intent.putExtra("TIME", createTime)
            context.startActivityForResult(intent, 26)
        }
    }


    // Lists the batch's advanced charges. Each row shows the payment type name, business date,
    // remark ("-" when empty) and amount in yuan, and setData sets isEdit before the list is
    // bound.
    class AgentSellLogDetailOtherAmountAdapter(layoutId: Int = R.layout.item_agent_sell_detail_other_fisher) :
        BaseQuickAdapter<AgentChargeFee, BaseViewHolder>(layoutId) {

        public var isEdit: Boolean = true

        override fun convert(helper: BaseViewHolder, item: AgentChargeFee) {

            helper.setGone(R.id.iv_delete, !isEdit)
            helper.setText(R.id.tv_other_name, item.payment_type_name)
            helper.setText(R.id.tv_other_time, "业务日期:${item.tdate}")
            helper.setText(
                R.id.tv_other_remark,
                "备注:${if (StringUtils.isEmpty(item.remark)) "-" else item.remark}"
            )
            helper.setText(R.id.tv_other_fee, "${item.amount}元")
        }
    }

}
