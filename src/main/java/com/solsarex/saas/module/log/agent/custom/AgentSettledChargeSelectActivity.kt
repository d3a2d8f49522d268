/*
 * Shows the unsettled expense entries for one agent settlement and lets the user check some of
 * them, filtered by a date range and an optional payment type. Each filter change asks
 * AgentSellController for data, and the results arrive later through the two onEventMainThread
 * handlers. Checked state lives only in the isChecked flags of the adapter's rows. After every
 * load or toggle, count() rebuilds the summary and the shared checkList from those flags. Confirm
 * returns checkList to the caller, and entries passed in at launch are marked checked again on
 * each load.
 */
package com.solsarex.saas.module.log.agent.custom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentSettledChargeSelectAdapter
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.entity.AgentCustomSettleOtherEntity
import com.solsarex.saas.entity.AgentCustomSettleOtherListEvent
import com.solsarex.saas.entity.AgentCustomSettledPaymentTypeEntity
import com.solsarex.saas.entity.AgentCustomSettledPaymentTypeEvent
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.dialog.BottomSelectDialog
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

import java.io.Serializable

/**
 * 描述：代办结算费用-支出选择
 */

class AgentSettledChargeSelectActivity : BaseActivity() {

  /**
   * Starts with null data. Its data list is the only record of which rows are checked.
   */
  private val agentSettledChargeSelectAdapter by lazy { AgentSettledChargeSelectAdapter(null) }
  private val agentSellController by lazy { AgentSellController(this) }


  //开始时间
  internal var beginDate = TimeUtil.getPastDate(365)
  //结束时间
  internal var endDate = TimeUtil.getDate()

  //结算id
  private var agentSellId: String? = null
  //支出列表是否全选
  private var isSelectAll = false
  //支出类别
  private var paymentType: String? = null

  //---------------------------------- 启动器 ----------------------------------
  companion object {

    /**
     * 启动结算费用-支出选择界面
     */
    fun start(
      context: Activity,
      agentSellId: String?,
      otherPaymentList: ArrayList<AgentCustomSettleOtherEntity>) {
      val intent = Intent(context, AgentSettledChargeSelectActivity::class.java)
      intent.putExtra("AGENT_SELL_ID", agentSellId)
      // The list is read back from the intent on every list load to mark matching rows as checked.
      intent.putExtra("otherPaymentList", otherPaymentList as Serializable)
      // The caller gets the chosen rows in onActivityResult under this request code, in the
      // "checkList" extra.
      context.startActivityForResult(intent, 0x52)
    }
  }

  override fun getLayoutResource(): Int {
    return R.layout.activity_agent_settled_charge_select
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registration must happen before getUnsettleOtherList, because the response comes back only
    // as an event.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    initView()
    getUnsettleOtherList()
  }

  private fun initView() {
    //顶部内容
    title = "选择结算费用"
    // Read here so that it is set before the first request made at the end of onCreate.
    agentSellId = intent.getStringExtra("AGENT_SELL_ID")

    findViewById<LinearLayout>(R.id.ll_type).setOnClickListener { getUnsettlePaymentType() }
    findViewById<TextView>(R.id.tv_start_time).text = beginDate
    findViewById<TextView>(R.id.tv_end_time).text = endDate
    findViewById<TextView>(R.id.tv_start_time).setOnClickListener {
      DateSelectUtils2(
          this,
          booleanArrayOf(true, true, true, false, false, false),
          "yyyy-MM-dd",
      ).apply {
        showDateDialog(
            findViewById<TextView>(R.id.tv_start_time).text.toString(),
            object : DateSelectUtils2.Listener {
              override fun onConfirm(date: String?) {
                findViewById<TextView>(R.id.tv_start_time).text = date
                // Throws if the dialog confirms with null. Otherwise every confirmed date replaces
                // the range bound and reloads the list.
                beginDate = date!!
                //获取支出列表
                getUnsettleOtherList()
              }
            },
        )
      }
    }
    findViewById<TextView>(R.id.tv_end_time).setOnClickListener {
      DateSelectUtils2(
          this,
          booleanArrayOf(true, true, true, false, false, false),
          "yyyy-MM-dd",
      ).apply {
        showDateDialog(
            findViewById<TextView>(R.id.tv_end_time).text.toString(),
            object : DateSelectUtils2.Listener {
              override fun onConfirm(date: String?) {
                findViewById<TextView>(R.id.tv_end_time).text = date
                endDate = date!!
                //获取支出列表
                getUnsettleOtherList()
              }
            },
        )
      }
    }

    //支出列表
    findViewById<RelativeLayout>(R.id.rl_select_all).setOnClickListener {
      // Writes the new state to every row, then count() refreshes the selected number, the total
      // and checkList.
      isSelectAll = !isSelectAll
      findViewById<ImageView>(R.id.iv_select).setImageResource(
          if (isSelectAll) R.mipmap.button_select_02
          else R.mipmap.button_select_01)
      setCheckedAll(isSelectAll)
      //重新计算列表数值
      count()
    }
    findViewById<RecyclerView>(R.id.recycler_view).apply {
      layoutManager = LinearLayoutManager(this@AgentSettledChargeSelectActivity)
      adapter = agentSettledChargeSelectAdapter
    }
    agentSettledChargeSelectAdapter.run {
      setOnItemClickListener { adapter, _, position ->
        val entity = adapter.getItem(position) as AgentCustomSettleOtherEntity
        entity.isChecked = !entity.isChecked
        isSelectAll = isCheckedAll()
        findViewById<ImageView>(R.id.iv_select).setImageResource(
            if (isSelectAll) R.mipmap.button_select_02
            else R.mipmap.button_select_01)
        //重新计算列表数值
        count()
        // Redraws just this row, since only its flag changed.
        adapter.notifyItemChanged(position)
      }
      addChildClickViewIds(R.id.tv_goto_detail)
      setOnItemChildClickListener { _, view, position ->
        if (view.id == R.id.tv_goto_detail) {
          // Refers to the adapter's data through the run receiver.
          val data = data
          val sellOrderNo = data[position].sell_order_no
          //有销售单号才跳转销售详情
          if (!sellOrderNo.isNullOrEmpty()) {
            val intent = Intent()
            // The stored version type defaults to 1. Only the value 5 opens the basic sales detail
            // screen; any other value opens the standard one.
            if (5 == SpUtils.getInt("sp_version_type", 1)) {
              //进销存基础版
              intent.setClass(
                  this@AgentSettledChargeSelectActivity,
                  SalesDetailBasicActivity::class.java,
              )
            } else {
              intent.setClass(
                  this@AgentSettledChargeSelectActivity,
                  SalesDetailActivity::class.java,
              )
            }
            intent.putExtra("ID", data[position].sell_id)
            startActivityForResult(intent, 16)
          }
        }
      }
    }
    //底部确认按钮
    findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
      val intent = Intent()
      // Holds the rows from the latest count() call. count() runs after every toggle and load, so
      // it matches the current checks.
      intent.putExtra("checkList", checkList as Serializable)
      setResult(Activity.RESULT_OK, intent)
      finish()
    }
  }

  //-------------------------------------------- 请求 --------------------------------------------

  /**
   * 已选中的支出列表
   */
  private val checkList: ArrayList<AgentCustomSettleOtherEntity> = ArrayList()

  internal fun getUnsettleOtherList() {
    // Each call replaces the whole row list. Rows checked here but missing from the launch list
    // come back unchecked after a reload, because only launch ids are marked again.
    agentSellController.getUnsettleOtherList(agentSellId, beginDate, endDate, paymentType)
  }

  private fun getUnsettlePaymentType() {
    //获取支出类别列表
    agentSellController.getUnsettlePaymentType(agentSellId)
  }

  //------------------------------------------- EventBus -------------------------------------------

  fun onEventMainThread(event: AgentCustomSettleOtherListEvent) {
    // Events tagged with any other string resource are ignored.
    when (event.type) {
      R.string.agent_sell_agent_payment_list -> {
        //获取外层传递过来的已选中的列表数据
        val otherPaymentList =
          intent.getSerializableExtra("otherPaymentList") as ArrayList<AgentCustomSettleOtherEntity>
        //刷新支出列表
        event.data?.list?.let { list ->
          //比对数据，把已经选中的赋值选中状态
          list.forEach { item ->
            otherPaymentList.forEach {
              // Rows are matched by id. The row objects from the launch list are not put into the
              // adapter.
              if (item.id == it.id) {
                item.isChecked = true
              }
            }
          }
          // The rows are replaced only when the event carries a list. Otherwise the previous rows
          // stay, and the icon and totals below are still refreshed.
          agentSettledChargeSelectAdapter.setNewData(list)
        }
        agentSettledChargeSelectAdapter.notifyDataSetChanged()

        isSelectAll = isCheckedAll()
        findViewById<ImageView>(R.id.iv_select).setImageResource(
            if (isSelectAll) R.mipmap.button_select_02
            else R.mipmap.button_select_01)
        //重新计算列表数值
        count()
      }
    }
  }

  fun onEventMainThread(event: AgentCustomSettledPaymentTypeEvent) {
    when (event.type) {
      R.string.agent_sell_agent_payment_type -> {
        // A null-id entry is prepended at index 0, so picking it clears the type filter. This
        // needs list to be mutable.
        event.data?.list?.let { list ->
          //添加一个全部
          AgentCustomSettledPaymentTypeEntity().apply {
            payment_type_id = null
            payment_type_name = "全部"
          }.also {
            list.add(0, it)
          }
          showTypeSelectPop(list)
        }
        // Runs even though the rows did not change, so the totals stay the same.
        count()
      }
    }
  }

  /**
   * 设置支出列表全选状态
   */
  private fun setCheckedAll(isChecked: Boolean) {
    // Changes the flags in place on the existing row objects.
    agentSettledChargeSelectAdapter.data.forEach { each ->
      each.isChecked = isChecked
    }
    agentSettledChargeSelectAdapter.notifyDataSetChanged()
  }

  /**
   * 支出列表是否全选
   */
  private fun isCheckedAll(): Boolean {
    agentSettledChargeSelectAdapter.data.apply {
      // An empty or missing list counts as not all selected, so the icon stays off when there are
      // no rows.
      if (this.isNullOrEmpty()) {
        return false
      }
    }
    agentSettledChargeSelectAdapter.data.forEach { each ->
      if (!each.isChecked) {
        return false
      }
    }
    return true
  }

  private fun count() {
    agentSettledChargeSelectAdapter.data.apply {
      if (this.isNullOrEmpty()) {
        // The divider is shown only when there are rows.
        findViewById<View>(R.id.view_line).visibility = View.GONE
      } else {
        findViewById<View>(R.id.view_line).visibility = View.VISIBLE
      }
    }
    findViewById<TextView>(R.id.tv_select_num).text =
      "已选支出类别：${getCheckList().size}"
    val chargeTotalAmount =
      NumberUtils.toStringDecimal(countTotalAmount(getCheckList()))
    findViewById<TextView>(R.id.tv_total_amount).text =
      chargeTotalAmount.formatMoneyText()
  }

  private fun countTotalAmount(checkList: List<AgentCustomSettleOtherEntity>): Double {
    var result = 0.0
    checkList.forEach { each ->
      result += NumberUtils.toDouble(each.amount)
    }
    return result
  }

  private fun getCheckList(): List<AgentCustomSettleOtherEntity> {
    // Clears and refills the shared field instead of building a new list, so confirm sends the
    // same object.
    checkList.clear()
    agentSettledChargeSelectAdapter.data.forEach { each ->
      if (each.isChecked) {
        checkList.add(each)
      }
    }
    return checkList
  }

  private fun showTypeSelectPop(otherListEntity: List<AgentCustomSettledPaymentTypeEntity>) {
    // Keeps the order of the payment types, so the index returned by the dialog points to the same
    // position in commonFilterList.
    val commonFilterList = ArrayList<CommonFilterSelectEntity>()
    otherListEntity.forEach {
      val commonFilterSelectEntity = CommonFilterSelectEntity()
      commonFilterSelectEntity.id = it.payment_type_id
      commonFilterSelectEntity.name = it.payment_type_name
      commonFilterList.add(commonFilterSelectEntity)
    }
    val selectDialog =
      BottomSelectDialog(this, "支出类别", commonFilterList, paymentType)
    selectDialog.setListener(object : BottomSelectDialog.Listener {
      override fun onSelect(index: Int) {
        commonFilterList[index].also {
          // Saves the id (null for the prepended entry) and shows its name before reloading.
          paymentType = it.id
          findViewById<TextView>(R.id.tv_type).text = it.name
        }
        //重新获取列表
        getUnsettleOtherList()
      }
    })
    selectDialog.show()
  }

  //----------------------------------- 销毁 -----------------------------------
  override fun onDestroy() {
    super.onDestroy()
    // Stops events from reaching this screen once it is destroyed.
    EventBus.getDefault().unregister(this)
  }
}
