/*
 * Shows one owner's agent-sale log as a paged list, with a header that totals the amounts for the
 * current filter. The owner id and name arrive as the "ID" and "NAME" extras. Three inputs narrow
 * the data: a search box, a four-tab status group and a date range. Each change reloads the list
 * through onLoad, and may refetch totals through getTotalData_2, which stores them in totalData
 * and redraws the header with refreshTopData. The header views are captured in onCreateAdapter, so
 * refreshTopData can only run once the adapter exists.
 */
package com.solsarex.saas.module.log.agent

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.TimeUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentLogHomeAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.bean.DepartureListRequestBean
import com.solsarex.saas.entity.AgentLogListEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OwnerAgentTotalEntity
import com.solsarex.saas.event.OwnerLogCover
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.log.owner.OwnerLogHomeActivity
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SliderManager
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.widget.RadioGroupWithLayout

class AgentLogHomeActivity: ListActivity<AgentLogHomeAdapter, AgentLogListEntity>() {
    /**
     * Owner id from the "ID" extra. It is sent with both service calls and forwarded to every
     * screen opened from here.
     */
    private var owner_id: String? = null
    private var name: String? = null
    /**
     * Status filter for the list query: null for the all tab, "0", "2" or "1" by tab. "1" also
     * switches the totals request and the header to their settled form and shows the pay button.
     */
    private var states: String? = null
    /**
     * Last submitted search text. It stays in every later list request until the next search
     * replaces it.
     */
    private var keyWord: String? = null
    /**
     * Batch filter sent with each list request. It is only ever set in onActivityResult, so it is
     * null otherwise.
     */
    private var batch: String? = null

    /**
     * Header views assigned in onCreateAdapter. Touching any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tv_wait_settle_count: TextView

    lateinit var tv_wait_settle_amount: TextView

    lateinit var tv_wait_settle_cost_title: TextView

    lateinit var tv_wait_settle_cost: TextView

    /**
     * Latest totals response. It stays null until the first non-null success, so the first header
     * render formats null values.
     */
    var totalData: OwnerAgentTotalEntity? = null

    /**
     * Inflates the totals header without a parent, keeps its four text views in the lateinit
     * fields and attaches it to the new adapter.
     */
    override fun onCreateAdapter(): AgentLogHomeAdapter {
        return AgentLogHomeAdapter(list).apply {
            val header = layoutInflater.inflate(R.layout.view_agent_log_header, null)
            tv_wait_settle_count = header.findViewById<View>(R.id.tv_wait_settle_count) as TextView
            tv_wait_settle_amount = header.findViewById<View>(R.id.tv_wait_settle_amount) as TextView
            tv_wait_settle_cost_title = header.findViewById<View>(R.id.tv_wait_settle_cost_title) as TextView
            tv_wait_settle_cost = header.findViewById<View>(R.id.tv_wait_settle_cost) as TextView
            setHeaderView(header)
        }
    }

    /**
     * The default range runs from 90 days back to today, as given by TimeUtils. Both dates feed
     * the list and totals queries and the date label.
     */
    private var begin_date: String? = TimeUtils.getPastDate(90)
    private var end_date: String? = TimeUtils.getDate()
    override fun onInit(savedInstanceState: Bundle?) {
        owner_id = intent.getStringExtra("ID")
        name = intent.getStringExtra("NAME")
        adapter.isSettled = false

        // The toolbar layout params are rewritten to full width and wrapped height before styling.
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val layoutParams = toolbar.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        toolbar.layoutParams = layoutParams
        val toolbar_back = (findViewById(R.id.toolbar_back) as TextView)
        toolbar_back.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back_black,0,0,0)
        toolbar_back.setText("")
        toolbar_back.setOnClickListener { finish() }
        val toolbar_title = (findViewById(R.id.toolbar_title) as TextView)
        toolbar_title.setText(name)
        val et_search = findViewById<ClearEditText>(R.id.et_search)
        et_search.hint = "搜索批次号"
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.toolbar_save).setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
        findViewById<TextView>(R.id.toolbar_save).setTextSize(14f)
        // The right toolbar button opens the history screen for the same owner, passing the same
        // ID and NAME extras.
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@AgentLogHomeActivity, AgentLogHomeHistoryActivity::class.java)
                intent.putExtra("ID", owner_id)
                intent.putExtra("NAME", name)
                startActivity(intent)
            }
        })
        // A search runs once per IME action: without a KeyEvent, or on its key-down. Returning false
        // leaves the action unconsumed, so default editor handling still happens.
        et_search.setOnEditorActionListener { aView: TextView, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 处理事件
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    keyWord = aView.text?.toString()
                    refresh()
                }
            }
            false
        }
        // Each tab sets states, moves the slider, bolds only its own button and reloads the list.
        // Totals are refetched only when the totals request changes shape. Leaving the paid tab
        // refetches them, because "1" switches the flag and the date arguments. Moving among the
        // other three reuses the current totals, since their requests are identical. Example: paid
        // to rb_none_pay sees ever_audit true, sets states to "0" and refetches with flag "0".
        val rg_data_home = findViewById<RadioGroupWithLayout>(R.id.rg_home)
        rg_data_home.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_all -> {
                    // The old value must be read before states is overwritten, or the change away
                    // from "1" could not be detected.
                    val ever_audit1 = states == "1"
                    states = null
                    if (ever_audit1) {
                        getTotalData_2()
                    }
                    sliderManager.showSlider(R.id.view_all)
                    val rb_pay_part = findViewById<RadioButton>(R.id.rb_all)
                    rb_pay_part.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    val rb_un_audit = findViewById<RadioButton>(R.id.rb_none_pay)
                    rb_un_audit.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    val rb_ever_audit = findViewById<RadioButton>(R.id.rb_pay_part)
                    rb_ever_audit.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    val rb_audit = findViewById<RadioButton>(R.id.rb_paid)
                    rb_audit.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    onLoad(false)
                }
                R.id.rb_none_pay -> {
                    val ever_audit = states == "1"
                    states = "0"
                    if (ever_audit) {
                        getTotalData_2()
                    }
                    sliderManager.showSlider(R.id.view_none_pay)
                    val rb_all = findViewById<RadioButton>(R.id.rb_all)
                    rb_all.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    val rb_pay_part = findViewById<RadioButton>(R.id.rb_none_pay)
                    rb_pay_part.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    val rb_un_audit = findViewById<RadioButton>(R.id.rb_pay_part)
                    rb_un_audit.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    val rb_ever_audit = findViewById<RadioButton>(R.id.rb_paid)
                    rb_ever_audit.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    onLoad(false)
                }
                R.id.rb_pay_part -> {
                    val ever_audit = states == "1"
                    states = "2"
                    if (ever_audit) {
                        getTotalData_2()
                    }
                    sliderManager.showSlider(R.id.view_pay_part)
                    val rb_all = findViewById<RadioButton>(R.id.rb_all)
                    rb_all.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    val rb_un_audit = findViewById<RadioButton>(R.id.rb_none_pay)
                    rb_un_audit.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    val rb_ever_audit = findViewById<RadioButton>(R.id.rb_pay_part)
                    rb_ever_audit.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    val rb_audit = findViewById<RadioButton>(R.id.rb_paid)
                    rb_audit.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    onLoad(false)
                }
                // The paid tab always refetches totals, since its request differs from the other
                // tabs'. The list reload starts first and both requests run in parallel.
                R.id.rb_paid -> {
                    states = "1"
                    sliderManager.showSlider(R.id.view_paid)
                    val rb_all = findViewById<RadioButton>(R.id.rb_all)
                    rb_all.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    val rb_un_audit = findViewById<RadioButton>(R.id.rb_none_pay)
                    rb_un_audit.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    val rb_ever_audit = findViewById<RadioButton>(R.id.rb_pay_part)
                    rb_ever_audit.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    val rb_audit = findViewById<RadioButton>(R.id.rb_paid)
                    rb_audit.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    onLoad(false)
                    getTotalData_2()
                }
            }
            // The pay button is visible only while states is "1". It is re-evaluated after each
            // tab change, and the same rule sets its initial state further down.
            findViewById<RoundTextView>(R.id.tv_go_to_pay).visibility = if (states == "1") View.VISIBLE else View.GONE
        }

        findViewById<TextView>(R.id.toolbar_save).apply {
            text = "结算历史"
        }

        findViewById<RadioGroupWithLayout>(R.id.rg_home).apply {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_date_reach_un_settle).apply {
            text = "$begin_date 至 $end_date"
        }

        // On confirm the picker stores the new range, updates the label, reloads the list from its
        // first page and refetches totals.
        findViewById<LinearLayout>(R.id.ll_un_settle_date).setOnClickListener {
            DateSelectUtils(this).showDateDialog(begin_date, end_date, object : DateSelectUtils.Listener {
                override fun onConfirm(start: String, end: String) {
                    begin_date = start
                    end_date = end
                    findViewById<TextView>(R.id.tv_date_reach_un_settle).apply {
                        text = "$begin_date 至 $end_date"
                    }
                    refresh()
                    getTotalData_2()
                }
            })
        }

        findViewById<LinearLayout>(R.id.ll_un_settle_date).apply {
            visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.ll_settle_date).apply {
            visibility = View.GONE
        }

        findViewById<TextView>(R.id.toolbar_save).apply {
            visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.toolbar_save).apply {
            setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ic_history2,0,0)
            setTextSize(12f)
        }

        // Share passes the owner id and whether the status filter is currently "1".
        findViewById<RoundLinearLayout>(R.id.ll_share).setOnClickListener {
            AgentLogShareActivity.start(this@AgentLogHomeActivity, owner_id, states == "1")
        }

        findViewById<RoundTextView>(R.id.tv_go_to_pay).apply {
            visibility = if (states == "1") View.VISIBLE else View.GONE
        }

        // The pay button opens OwnerLogHomeActivity with an OwnerLogCover holding the owner id,
        // name and an empty amount_owed.
        findViewById<RoundTextView>(R.id.tv_go_to_pay).setOnClickListener {
            val cover = OwnerLogCover()
            cover.owner_id = owner_id
            cover.name = name
            cover.amount_owed = ""
            val intent = Intent(this@AgentLogHomeActivity, OwnerLogHomeActivity::class.java)
            intent.putExtra("OWNER", cover)
            startActivity(intent)
        }

        // Registers the row's cost title for child clicks, so onItemChildClick receives them.
        adapter.addChildClickViewIds(R.id.tv_cost_title)

        // Renders the header at once from the still-null totalData, then requests the real totals,
        // which redraw it on success.
        refreshTopData()
        getTotalData_2()
    }


    /**
     * A tap on a row's cost title shows a one-button dialog stating that the fee equals advanced
     * costs plus the agent commission. Its confirm only dismisses it.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        if (view.id == R.id.tv_cost_title) {
            val dialog = CommonConfirmDialog.newInstance("费用说明", "费用=垫付费用+代卖佣金", false, confirmText = "我知道了");
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            })
        }
    }


    /**
     * With states "1" the request sends flag "1" and puts the date range in the last two
     * arguments. Otherwise it sends "0" and puts the range in the third and fourth, leaving the
     * others null. The subscription is bound to destroy, so late responses after finish are not
     * delivered.
     */
    fun getTotalData_2() {
        AgentService
                .getOwnerAgentTotal(
                        owner_id,
                        if (states == "1") "1" else "0",
                        if (states == "1") null else begin_date,
                        if (states == "1") null else end_date,
                        if (states == "1") begin_date else null,
                        if (states == "1") end_date else null
                )
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<OwnerAgentTotalEntity?>() {
                    // A null payload is ignored, so the header keeps the previous totals.
                    override fun onSucceed(t: OwnerAgentTotalEntity?) {
                        if (t != null) {
                            totalData = t
                            refreshTopData()
                        }
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    fun refreshTopData() {
        // The paid flag chooses which four totals fields fill the header and swaps the two colour
        // resources between the amount line and the cost line.
        val isPaid: Boolean = states == "1"
        // 待结算金额，未付款金额，结算金额，待结算费用
        if (isPaid) {
            // Paid view: settled count and amount, then unpaid amount under a changed title. Each
            // amount is decimal-formatted without a unit, then suffixed with 元, which is also
            // passed to SpanUtil as the tag with size 14f.
            tv_wait_settle_count.text = "结算金额 (${NumberUtils.toStringDecimal(totalData?.settled_count)}笔)"
            SpanUtil.setTextSizeSpanContainTag(activity, tv_wait_settle_amount,
                    "${NumberUtils.toStringDecimal(totalData?.settled_amount).formatMoneyText(false, isShowUnit = false)}元", "元", 14.0f);
            tv_wait_settle_amount.setTextColor(ContextCompat.getColor(this, R.color.color_111928));
            tv_wait_settle_cost_title.text = "未付款金额"
            SpanUtil.setTextSizeSpanContainTag(activity, tv_wait_settle_cost,
                    "${NumberUtils.toStringDecimal(totalData?.unpay_amount).formatMoneyText(false, isShowUnit = false)}元", "元", 14.0f);
            tv_wait_settle_cost.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C));
        } else {
            // Unsettled view: unsettled count, amount and commission. The count suffix and the
            // second title differ from the paid branch.
            tv_wait_settle_count.text = "待结算金额 (${NumberUtils.toStringDecimal(totalData?.un_settled_count)}批)"
            SpanUtil.setTextSizeSpanContainTag(activity, tv_wait_settle_amount,
                    "${NumberUtils.toStringDecimal(totalData?.un_settled_amount).formatMoneyText(false, isShowUnit = false)}元", "元", 14.0f);
            tv_wait_settle_amount.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C));
            tv_wait_settle_cost_title.text = "待结算费用"
            SpanUtil.setTextSizeSpanContainTag(activity, tv_wait_settle_cost,
                    "${NumberUtils.toStringDecimal(totalData?.un_settled_commission).formatMoneyText(false, isShowUnit = false)}元", "元", 14.0f);
            tv_wait_settle_cost.setTextColor(ContextCompat.getColor(this, R.color.color_111928));
        }
    }


    /**
     * Reads the row offset for either the first page or the next one before requesting.
     */
    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore);
        // Pages are 15 rows and 1-based. The page number comes from the row offset, rounded up, e.g.
        // offset 30 gives page 3, and offset 1 (after a short first page) page 2.
        AgentService.getAgentDetailList((start + 14) / 15 + 1, 15, begin_date, end_date, batch, owner_id, states, null, keyWord)
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<AgentLogListEntity>>() {
                    // A null response is dropped. Otherwise the page is stamped with the offset it
                    // was requested for. Each row gets itemType 1 when is_settled is "1" and 0
                    // otherwise, before the page is handed to onLoadSuccess.
                    override fun onSucceed(t: ListData<AgentLogListEntity>?) {
                        t?.run {
                            this.start = start
                            list.forEach {
                                if (it.is_settled == "1") {
                                    it.itemType = 1
                                } else {
                                    it.itemType = 0
                                }
                            }
                            onLoadSuccess(this)
                        }
                    }

                    // Supplies this activity as the Context that HttpObserver asks for.
                    override fun showProgressDialog(): Context? {
                        return this@AgentLogHomeActivity
                    }
                })
    }

    /**
     * Settled rows with a settled_count above 1, e.g. "3", open the history screen filtered by the
     * row's container_no, from its tdate up to today. Other settled rows open the detail screen
     * with settled_id. Unsettled rows open it with settle_id.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val date = (adapter.getItem(position) as AgentLogListEntity?)
        if (date?.is_settled=="1"){
            if (NumberUtils.toDouble(date?.settled_count) > 1){
                val intent = Intent(this@AgentLogHomeActivity, AgentLogHomeHistoryActivity::class.java)
                intent.putExtra("ID", owner_id)
                intent.putExtra("NAME", name)
                intent.putExtra("keyWord", date?.container_no)
                intent.putExtra("begin_date", date?.tdate)
                intent.putExtra("end_date", TimeUtils.getDate())
                startActivity(intent)
            }else{
                AgentSellLogDetailActivity.start(this,date?.agent_sell_id,date?.settled_id,null,owner_id)
            }
        }else{
            AgentSellLogDetailActivity.start(this,date?.agent_sell_id,date?.settle_id,null,owner_id)
        }
    }

    /**
     * Only request code 0x1A with RESULT_OK and data is handled. It copies batch and the date
     * range from the returned DepartureListRequestBean. Nothing is reloaded and the date label is
     * not updated, so the next request picks the values up.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && requestCode == 0x1A && data != null) {
            data.getParcelableExtra<DepartureListRequestBean>(DepartureListRequestBean::class.java.simpleName)?.let {
                this.batch = it.batchs
                end_date = it.end_date
                begin_date = it.start_date
            }
        }
    }

    /**
     * Built on first use from the four slider views, in the order all, none_pay, pay_part, paid.
     * That first use is the tab listener, after the content view exists.
     */
    private val sliderManager: SliderManager by lazy {
        SliderManager(sliders)
    }
    private val sliders: List<View> by lazy {
        arrayListOf<View>().apply {
            add(findViewById<RoundTextView>(R.id.view_all))
            add(findViewById<RoundTextView>(R.id.view_none_pay))
            add(findViewById<RoundTextView>(R.id.view_pay_part))
            add(findViewById<RoundTextView>(R.id.view_paid))
        }
    }

    /**
     * The layout supplies the toolbar, search box, tab group, date rows and pay and share buttons
     * looked up in onInit.
     */
    override fun onCreateContentResId(): Int {
        return R.layout.activity_agent_log_detail
    }
}
