/*
 * Lets the user pick who is responsible for cancelling an order and a specific reason, then
 * confirms and sends the cancellation. A three-column grid holds the party categories, and
 * choosing one rebuilds the reason list through getReasonList, which reads the category adapter's
 * mSelectId, so that id must be set before any reason list is built. Submit checks both selections
 * and shows a confirm dialog. Only on confirm does it call CarService.cancelOrder with the order
 * id from the launching intent, the chosen reason text and the category id, and on success it
 * returns RESULT_OK and closes.
 */
package com.solsarex.saas.module.car_service.carNew

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductBrevityFixedSelectAdapter
import com.solsarex.saas.adapter.ReasonYmmSelectAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.widget.SpacesItemDecoration
import kotlinx.android.synthetic.main.activity_reason_ymm_select.*

/**
 * 取消订单原因选择
 */
class ReasonYmmSelectActivity : ToolbarActivity() {

    // Category adapter whose mSelectId is the shared selection state read by the click handlers,
    // getReasonList and cancelOrder.
    private val typeSelectAdapter by lazy { ProductBrevityFixedSelectAdapter(null) }

    // Reason adapter; a check position of -1 means no reason is chosen.
    private val reasonYmmSelectAdapter by lazy { ReasonYmmSelectAdapter(null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reason_ymm_select)
        initView()
    }


    private fun initView() {
        setToolbarTitle("取消订单")

        // Three spans, so the three categories below sit in one row; the decoration is given the
        // same count of 3.
        rcy_type.layoutManager = GridLayoutManager(this, 3)
        rcy_type.addItemDecoration(
            SpacesItemDecoration(
                3,
                SizeUtils.dp2px(12f),
                true
            )
        )

        val typeList = ArrayList<CommonFilterSelectEntity>()
        typeList.add(
            CommonFilterSelectEntity(
                "shipper",
                "货主原因"
            )
        )
        typeList.add(
            CommonFilterSelectEntity(
                "driver",
                "司机原因"
            )
        )
        typeList.add(
            CommonFilterSelectEntity(
                "other",
                "其他原因"
            )
        )
        typeSelectAdapter.setNewData(typeList)
        // Must be set before the reason adapter is filled below, otherwise getReasonList matches
        // no branch and the initial reason list is empty.
        typeSelectAdapter.mSelectId = "shipper"
        rcy_type.adapter = typeSelectAdapter
        typeSelectAdapter.setOnItemClickListener { adapter, _, i ->
            val item = adapter.getItem(i) as CommonFilterSelectEntity
            typeSelectAdapter.mSelectId = item.id
            typeSelectAdapter.notifyDataSetChanged()
            // Positions index the old list, so the choice is cleared on every switch; e.g.
            // position 8 under "driver" would point past the 4 items of "other".
            reasonYmmSelectAdapter.setCheckPosition(-1)
            reasonYmmSelectAdapter.data.clear()
            reasonYmmSelectAdapter.data.addAll(getReasonList())
            reasonYmmSelectAdapter.notifyDataSetChanged()
        }

        rcy_reason.layoutManager = LinearLayoutManager(this)
        // Built with the preselected "shipper" id, so the screen opens with its 7 reasons.
        reasonYmmSelectAdapter.setNewData(getReasonList())
        rcy_reason.adapter = reasonYmmSelectAdapter
        reasonYmmSelectAdapter.setOnItemClickListener { _, _, i ->
            reasonYmmSelectAdapter.setCheckPosition(i)
            reasonYmmSelectAdapter.notifyDataSetChanged()
        }

        tv_submit.setOnClickListener {
            // 提交
            if (typeSelectAdapter.mSelectId.isNullOrEmpty()) {
                ToastUtil.show("请选择谁的原因")
                return@setOnClickListener
            }
            // Catches both the initial state and the state right after a category switch.
            if (reasonYmmSelectAdapter.getCheckPosition() == -1) {
                ToastUtil.show("请选择具体原因")
                return@setOnClickListener
            }
            showCancelDialog()
        }
    }

    // Builds a fresh list for the current mSelectId; any other id, including null, falls through
    // every branch and yields an empty list. Reason ids restart at "0" in each category, so an id
    // alone does not identify a reason.
    private fun getReasonList(): MutableList<CommonFilterSelectEntity> {
        val list = ArrayList<CommonFilterSelectEntity>()
        if (typeSelectAdapter.mSelectId == "shipper") {
            list.add(CommonFilterSelectEntity("0", "临时不用车"))
            list.add(CommonFilterSelectEntity("1", "其他平台叫到车了"))
            list.add(CommonFilterSelectEntity("2", "发货下单资料有误/不全"))
            list.add(CommonFilterSelectEntity("3", "特殊要求没有备注"))
            list.add(CommonFilterSelectEntity("4", "货物超高/超长/超宽/超重"))
            list.add(CommonFilterSelectEntity("5", "禁区限行（未和司机沟通）"))
            list.add(CommonFilterSelectEntity("6", "其他"))
        } else if (typeSelectAdapter.mSelectId == "driver") {
            list.add(CommonFilterSelectEntity("0", "联系不上司机"))
            list.add(CommonFilterSelectEntity("1", "司机迟到、爽约"))
            list.add(CommonFilterSelectEntity("2", "司机态度差"))
            list.add(CommonFilterSelectEntity("3", "无法帮忙装卸货/无法提供小推车雨布等服务"))
            list.add(CommonFilterSelectEntity("4", "司机车辆被限行(已告知有禁区)"))
            list.add(CommonFilterSelectEntity("5", "司机错抢"))
            list.add(CommonFilterSelectEntity("6", "司机车型不符合要求"))
            list.add(CommonFilterSelectEntity("7", "司机要求加价/线下交易"))
            list.add(CommonFilterSelectEntity("8", "车牌号与订单显示不一致"))
            list.add(CommonFilterSelectEntity("9", "临时无法装货"))
            list.add(CommonFilterSelectEntity("10", "其他"))
        } else if (typeSelectAdapter.mSelectId == "other") {
            list.add(CommonFilterSelectEntity("0", "车辆距离装货地太远"))
            list.add(CommonFilterSelectEntity("1", "实际接单车辆无法满足要求"))
            list.add(CommonFilterSelectEntity("2", "额外费用未谈拢"))
            list.add(CommonFilterSelectEntity("3", "其他"))
        }
        return list
    }

    // Only onConfirm is overridden, so choosing "再想想" sends no request from here.
    private fun showCancelDialog() {
        val dialog = CommonConfirmDialog.newInstance(
            title = "",
            content = "确定取消订单？",
            confirmText = "取消订单",
            cancelText = "再想想"
        )
        dialog.show(supportFragmentManager, "posDialog")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                cancelOrder()
            }

        })
    }

    private fun cancelOrder(){
        // Passes the reason's name rather than its id, the nullable getItem result is read with
        // ?.name, and the order id is the "id" extra put in by start.
        CarService.cancelOrder(
            intent.getStringExtra("id"),
            reasonYmmSelectAdapter.getItem(reasonYmmSelectAdapter.getCheckPosition())?.name,
            typeSelectAdapter.mSelectId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(data: Any) {
                    // Lets the caller that used request code 42 see that the order was cancelled
                    // before this screen finishes.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                // Supplies this activity as the context HttpObserver asks for through
                // showProgressDialog.
                override fun showProgressDialog(): Context = this@ReasonYmmSelectActivity

            })
    }


    companion object {
        /**
         * With a null context the intent is built but nothing is started; callers receive the
         * result under request code 42.
         */
        fun start(context: Activity?, id: String?) {
            val intent = Intent(context, ReasonYmmSelectActivity::class.java)
            intent.putExtra("id", id)
            context?.startActivityForResult(intent, 42)
        }
    }
}
