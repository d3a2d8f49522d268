/*
 * Shows one consignment-sale replenishment order, either as a new draft built from an order detail
 * or as an existing order loaded by id. start() puts in one extra or the other, and onLoad picks
 * the mode from it. Requests go through ReplenishmentController, and their results come back on
 * the EventBus, so registering in onCreate and unregistering in onDestroy bracket the screen's
 * life. goodsList and boardList back both adapters and feed initGoodsView's totals, checkData's
 * validation and buildParams' request. isDetail switches the screen to read-only once a saved
 * order is shown.
 */
package com.solsarex.saas.module.agent_new

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentOrderGoodAdapter
import com.solsarex.saas.adapter.AgentOrderGoodPlateAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.controller.ReplenishmentController
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.ReplenishmentGoodParams
import com.solsarex.saas.entity.ReplenishmentSaveParams
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.event.ReplenishmentEntity
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.dialog.ReplenishmentDialog

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_replenishment_detail_new.*

import java.io.Serializable

class ReplenishmentDetailNewActivity : BaseActivity() {
    /**
     * Source order passed when creating; it also supplies the owner, warehouse, batch and
     * agent_sell_id for the save request, and stays null when the screen is opened by id.
     */
    private var entity: AgentOrderDetail? = null
    /**
     * A non-empty value means an existing order. It is set from the launch extra or from the rid
     * of a loaded or saved order, and revoke sends it.
     */
    private var replenishmentId: String? = null
    /**
     * Products grouped by board. The list is only changed in place (clear/addAll/field edits),
     * followed by notifyDataSetChanged on the plate adapter built from it.
     */
    private var boardList: ArrayList<AgentPlateNumberEntity> = arrayListOf()
    /**
     * Products not on any board, shown by agentOrderGoodAdapter.
     */
    private val goodsList: ArrayList<ProductBean> = arrayListOf()
    private lateinit var replenishmentController: ReplenishmentController
    lateinit var agentOrderGoodPlateAdapter: AgentOrderGoodPlateAdapter
    lateinit var agentOrderGoodAdapter: AgentOrderGoodAdapter
    /**
     * Becomes true when a saved order is displayed; both item click handlers then return early, so
     * quantities can no longer be edited.
     */
    private var isDetail: Boolean = false

    override fun getLayoutResource(): Int {
        return R.layout.activity_replenishment_detail_new
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // initView must run first because onLoad uses the controller and both adapters it creates.
        initView()
        onLoad()
    }

    private fun initView() {
        replenishmentController = ReplenishmentController(this)

        // Keys match those written by start(); only one of the two extras is present.
        replenishmentId = intent.getStringExtra("intent_id")
        // The cast is to a nullable type, so a missing extra leaves entity null instead of
        // failing.
        entity = intent.getSerializableExtra("intent_entity") as AgentOrderDetail?
        toolbar_title.text = if (!TextUtils.isEmpty(replenishmentId)) "代卖补货单" else "代卖补货"

        // The current text seeds the picker; the confirmed date is written back to tv_date, which
        // buildParams reads as tdate.
        ll_date.setOnClickListener { showDateSelectDialog(tv_date.text.toString()) }
        setOnDateSelectListener(object : OnDateSelectListener {
            override fun onConfirm(date: String) {
                tv_date.text = date
            }
        })
        rv_goods.layoutManager = LinearLayoutManager(this)
        agentOrderGoodAdapter = AgentOrderGoodAdapter(goodsList)
        rv_goods.adapter = agentOrderGoodAdapter
        rv_goods.isNestedScrollingEnabled = false
        rv_board_goods.layoutManager = LinearLayoutManager(this)
        agentOrderGoodPlateAdapter = AgentOrderGoodPlateAdapter(boardList)
        agentOrderGoodPlateAdapter.canEdit = false
        rv_board_goods.adapter = agentOrderGoodPlateAdapter
        rv_board_goods.isNestedScrollingEnabled = false

        // Tapping a loose product opens the quantity dialog for it unless the screen is read-only.
        agentOrderGoodAdapter.setOnItemClickListener { adapter, _, position ->
            if (isDetail) {
                return@setOnItemClickListener
            }

            val productBean = adapter.getItem(position) as ProductBean
            showReplenishmentDialog(productBean, false)
        }
        agentOrderGoodPlateAdapter.setOnItemChildClickListener(object : AgentOrderGoodPlateAdapter.OnItemChildClickListener {
            override fun onClick(parentPosition: Int, position: Int) {
                if (isDetail) {
                    return
                }

                // parentPosition selects the board and position selects the product inside that
                // board.
                val productBean = boardList[parentPosition].product[position]
                showReplenishmentDialog(productBean, true)
            }
        })
        btn_revoke.setOnClickListener {
            // The outcome arrives as a CommonResultEvent of type replenishment_revoke.
            replenishmentController.revokeReplenishment(replenishmentId)
        }
        btn_submit.setOnClickListener {
            // Nothing is sent unless at least one product has a non-zero amount.
            if (checkData()) {
                replenishmentController.saveReplenishmentDetail(buildParams())
            }
        }
    }

    private fun onLoad() {
        // An id wins over an entity; with an id the fields are filled later by the BaseEntity
        // event handler.
        if (!TextUtils.isEmpty(replenishmentId)) {
            replenishmentController.getReplenishmentDetail(replenishmentId)
        } else if (entity != null) {
            ti_warehouse.setContent(entity!!.warehouse_name)
            ti_owner.setContent(entity!!.owner_name)
            et_batch.setContent(entity!!.container_no)
            // Board products are loaded only when is_open_board is "1"; otherwise boardList stays
            // empty and initGoodsView hides the board section.
            if (entity!!.is_open_board == "1") {
                boardList.clear()
                val board_list = entity!!.board_list
                if (board_list != null) {
                    board_list.forEach {
                        // Package and weight are cleared on every product so the user enters fresh
                        // amounts, and the unit label is forced to pieces.
                        it.product.forEach { productBean: ProductBean ->
                            productBean.package_ = null
                            productBean.weight = null
                            productBean.unit_name = "件"
                        }
                    }
                    boardList.addAll(board_list)
                }
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
            }
            goodsList.clear()
            val products = entity!!.products
            if (products != null) {
                products.forEach { it.package_ = null; it.weight = null; it.unit_name = "件" }
                goodsList.addAll(products)
            }
            agentOrderGoodAdapter.notifyDataSetChanged()
            // Shows or hides each section and recomputes the totals after the lists were refilled.
            initGoodsView()

            ti_create_user_name.setContent(entity!!.create_user_name)
            tv_date.text = entity!!.tdate
            et_note.setContent(entity!!.note)

            // In create mode the bottom bar shows submit; revoke keeps whatever visibility the
            // layout gives it.
            ll_bottom.visibility = View.VISIBLE
            btn_submit.visibility = View.VISIBLE
        }
    }

    /**
     * A null product does nothing. The dialog is seeded with the product's fixed type, name,
     * current amounts and fixed weight, and confirming writes the new package and weight straight
     * into that bean.
     */
    private fun showReplenishmentDialog(productBean: ProductBean?, isBoard: Boolean) {
        if (productBean != null) {
            val dialog = ReplenishmentDialog.newInstance(productBean.is_fixed, productBean.name, productBean.package_, productBean.weight, productBean.fixed_weight)
            dialog.setNegativeListener(object : ReplenishmentDialog.NegativeListener {
                override fun onClick(packageNumber: String, weightNumber: String) {
                    productBean.package_ = packageNumber
                    productBean.weight = weightNumber
                    // Only the adapter that displays the edited bean is refreshed, then the totals
                    // are recomputed.
                    if (isBoard) {
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    } else {
                        agentOrderGoodAdapter.notifyDataSetChanged()
                    }
                    initGoodsView()
                }
            })
            dialog.show(supportFragmentManager, "dialog")
        }
    }

    /**
     * Each section is hidden when its list is empty. Quantity sums package_ over every board
     * product plus every loose product. Weight adds GoodUtil.getTotalNetWeight for each board and
     * then for the loose list. Example: one board with packages "2" and "3" and a loose product
     * with "1" gives totalQuantity 6.0, shown as "数量  6.0件" because %s prints the Double as is.
     */
    internal fun initGoodsView() {
        if (goodsList.isEmpty()) {
            ll_goods.visibility = View.GONE
            rv_goods.visibility = View.GONE
        } else {
            ll_goods.visibility = View.VISIBLE
            rv_goods.visibility = View.VISIBLE
        }
        if (boardList.isEmpty()) {
            ll_board_goods.visibility = View.GONE
            rv_board_goods.visibility = View.GONE
        } else {
            ll_board_goods.visibility = View.VISIBLE
            rv_board_goods.visibility = View.VISIBLE
        }

        var totalQuantity = 0.0
        var totalWeight = 0.0
        for (i in boardList.indices) {
            totalQuantity += boardList[i].product.map { it.package_ }.map { NumberUtil.toDouble(it) }.sum()
            totalWeight = NumberUtil.add(totalWeight, GoodUtil.getTotalNetWeight(boardList[i].product))
        }
        totalQuantity += goodsList.map { it.package_ }.map { NumberUtil.toDouble(it) }.sum()
        totalWeight = NumberUtil.add(totalWeight, GoodUtil.getTotalNetWeight(goodsList))

        tv_total_quantity.text = String.format("数量  %s件", totalQuantity)
        tv_total_weight.text = String.format("重量  %s%s", totalWeight, UnitUtils2.getWeightUnit())
    }

    /**
     * Both outcomes set result code 1 for the caller of start(). Revoke also closes the screen;
     * save leaves it open.
     */
    fun onEventMainThread(event: CommonResultEvent) {
        when (event.type) {
            R.string.replenishment_revoke -> {
                ToastUtil.show("撤销成功！")
                setResult(1)
                finish()
            }
            R.string.replenishment_save -> {
                ToastUtil.show("提交成功！")
                setResult(1)
            }
        }
    }

    /**
     * Handles both a loaded order and a save response in the same way: the screen becomes
     * read-only and shows the server's copy of the order.
     */
    fun onEventMainThread(detail: BaseEntity<ReplenishmentEntity>) {
        if (detail.type == R.string.replenishment_detail || detail.type == R.string.replenishment_save) {
            toolbar_title.text = "代卖补货单"

            val data = detail.data
            if (data != null) {
                replenishmentId = data.rid
                ti_warehouse.setContent(data.warehouse_name)
                ti_owner.setContent(data.owner_name)
                // The batch number shown is taken from the first product only.
                if (data.products.isNotEmpty() && data.products.size > 0) {
                    et_batch.setContent(data.products[0].batch_number)
                }

                // The board list is emptied, and all returned products go into goodsList, so a
                // displayed order has no board section.
                boardList.clear()
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                goodsList.clear()
                val products = data.products
                products?.forEach { it.unit_name = "件"; goodsList.add(it) }

                isDetail = true
                // The adapter is told the list is a saved order so it can render rows accordingly.
                agentOrderGoodAdapter.isReplenishDetail = isDetail
                agentOrderGoodAdapter.notifyDataSetChanged()

                initGoodsView()

                ti_create_user_name.setContent(data.create_user_name)
                // Date and note are locked, and the drawables are removed so the date no longer
                // looks selectable.
                ll_date.isEnabled = false
                tv_date_label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tv_date.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tv_date.text = data.tdate
                et_note.isEnabled = false
                et_note.setContent(data.note)

                // The server's action list drives the buttons: "REVOKE" shows revoke, "PUBLISH"
                // shows submit, and an empty list hides the whole bar.
                ll_bottom.visibility = if (data.actions.isEmpty()) View.GONE else View.VISIBLE
                btn_revoke.visibility = if (data.actions.contains("REVOKE")) View.VISIBLE else View.GONE
                btn_submit.visibility = if (data.actions.contains("PUBLISH")) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Fixed and fixed multi-unit products count by package number, others by weight. The result is
     * true as soon as one product is non-zero. return@forEach only skips to the next product,
     * while the break stops scanning boards. Example: a weighed product with weight "0" and
     * package "5" does not count.
     */
    private fun checkData(): Boolean {
        var check = false
        for (i in boardList.indices) {
            boardList[i].product.forEach {
                // `or` is the non-short-circuit boolean or, so both checks run for every product.
                if (TransformUtil.isFixedMultiUnit(it.is_fixed) or TransformUtil.isFixed(it.is_fixed)) {
                    if (NumberUtil.toDouble(it.package_) != 0.0) {
                        check = true
                        return@forEach
                    }
                } else {
                    if (NumberUtil.toDouble(it.weight) != 0.0) {
                        check = true
                        return@forEach
                    }
                }
            }
            if (check) {
                break
            }
        }
        goodsList.forEach {
            if (TransformUtil.isFixedMultiUnit(it.is_fixed) or TransformUtil.isFixed(it.is_fixed)) {
                if (NumberUtil.toDouble(it.package_) != 0.0) {
                    check = true
                    return@forEach
                }
            } else {
                if (NumberUtil.toDouble(it.weight) != 0.0) {
                    check = true
                    return@forEach
                }
            }
        }

        if (!check) {
            // The toast asks the user to edit at least one product.
            ToastUtils.showShort("至少编辑一条商品数据")
        }

        return check
    }

    private fun buildParams(): ReplenishmentSaveParams {
        val params = ReplenishmentSaveParams()
        // Fixed codes are sent unchanged along with the chosen date.
        params.state = "0"
        params.tdate = tv_date.text.toString()
        params.deal_user_type = "3"
        // Both ids come from entity and are null when the screen was opened by id.
        params.deal_user_id = entity?.owner_id
        params.warehouse_id = entity?.warehouse_id
        params.type_id = "38"

        val products = arrayListOf<ReplenishmentGoodParams>()
        // The same per-type non-zero test as checkData is applied, so only products with an
        // entered amount are sent; board products carry their board_id.
        boardList.forEach { agentPlateNumberEntity ->
            agentPlateNumberEntity.product.forEach {
                if (TransformUtil.isFixedMultiUnit(it.is_fixed) or TransformUtil.isFixed(it.is_fixed)) {
                    if (NumberUtil.toDouble(it.package_) != 0.0) {
                        products.add(initGoodParams(it, agentPlateNumberEntity.board_id))
                    }
                } else {
                    if (NumberUtil.toDouble(it.weight) != 0.0) {
                        products.add(initGoodParams(it, agentPlateNumberEntity.board_id))
                    }
                }
            }
        }
        // Loose products are sent with a null board id.
        goodsList.forEach {
            if (TransformUtil.isFixedMultiUnit(it.is_fixed) or TransformUtil.isFixed(it.is_fixed)) {
                if (NumberUtil.toDouble(it.package_) != 0.0) {
                    products.add(initGoodParams(it, null))
                }
            } else {
                if (NumberUtil.toDouble(it.weight) != 0.0) {
                    products.add(initGoodParams(it, null))
                }
            }
        }
        params.products = products
        params.note = et_note.getContent()

        return params
    }

    /**
     * Builds one request line: amounts and product id come from the bean, while batch and
     * agent_sell_id come from entity.
     */
    private fun initGoodParams(it: ProductBean, boardId: String?): ReplenishmentGoodParams {
        val param = ReplenishmentGoodParams()
        param.batch_number = entity?.container_no
        param.packageValue = it.package_
        param.weight = it.weight
        param.product_id = it.product_id
        param.agent_sell_id = entity?.agent_sell_id
        param.board_id = boardId
        return param
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops event delivery to the destroyed activity; this pairs with the registration in
        // onCreate.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * isBatchCreate decides the mode. True passes detail, which opens a new draft, and false
         * passes id, which opens an existing order. The activity starts with request code 59 and
         * reports success with result code 1.
         */
        fun start(context: Activity, id: String? = null, detail: AgentOrderDetail? = null, isBatchCreate: Boolean) {
            val intent = Intent(context, ReplenishmentDetailNewActivity::class.java)
            if (isBatchCreate) {
                intent.putExtra("intent_entity", detail as Serializable?)
            } else {
                intent.putExtra("intent_id", id)
            }
            context.startActivityForResult(intent, 59)
        }
    }
}
