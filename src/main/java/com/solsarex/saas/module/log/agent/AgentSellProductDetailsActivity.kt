/*
 * Shows the settlement breakdown of one product within an agent sale. The user can filter it by
 * date, show or hide customers, open the linked sale or return order, adjust settlement data and
 * share the result. onCreate reads the intent extras, wires up the views and calls getData, which
 * asks AgentSellController for data. The result comes back as an AgentSellDetailsEvent on
 * EventBus, and onEventMainThread fills the adapter and the totals. Child screens are started with
 * request code 16, so returning from any of them reloads the data. The EventBus registration made
 * in onCreate is released in onDestroy.
 */
package com.solsarex.saas.module.log.agent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.entity.AgentLogDetailProduct
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.event.AgentSellDetailsEvent
import com.solsarex.saas.event.ShareInfoVo
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.module.sell.SellReturnDetailActivity
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.toNumber
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.pop.AgentSellProductOperationPop
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_agent_sell_list_details.*

class AgentSellProductDetailsActivity : BaseActivity() {
    // Kept in a field so doShareAction can dismiss the dialog that showShareDialog created.
    private var shareDialog: DialogPlus? = null
    // Read from the "PRODUCT" extra with a safe cast, so it stays null if the extra is missing or
    // of another type; its product_id and board_id scope every query.
    var product: AgentLogDetailProduct? = null
    // When true, the row menu leaves out the adjust-settlement option.
    var isSettled = false
    var agent_sell_id: String? = null
    // When null or empty, getData sends "0" as its last argument and sharing sends "" instead of
    // null.
    private var settle_id: String? = null
    // The adapter's showCustom and showRemark flags are set from the switch and from each result
    // event.
    internal val agentSellProductDetailsLevelAdapter: AgentSellProductDetailsLevelAdapter by lazy {
        AgentSellProductDetailsLevelAdapter()
    }
    private val agentSellController: AgentSellController by lazy {
        AgentSellController(this@AgentSellProductDetailsActivity)
    }
    // Both dates start as "" and are replaced by whatever date the picker confirms; the same
    // values go to the query and to sharing.
    var startDate: String? = ""
    var endDate: String? = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_agent_sell_list_details
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers only once, so onEventMainThread receives the results that getData triggers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        isSettled = intent.getBooleanExtra("IS_SETTLED", false)
        settle_id = intent.getStringExtra("SETTLE_ID")
        agent_sell_id = intent.getStringExtra("AGENT_SELL_ID")
        product = intent.getSerializableExtra("PRODUCT") as? AgentLogDetailProduct
        title = ("商品销售明细")
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this@AgentSellProductDetailsActivity, R.mipmap.ic_share_small), null, null, null)
        toolbar_save.setOnClickListener {
            shareSellProductDetail()
        }
        // With a level name the title reads "define_name-level", for example "Apple-Grade A";
        // otherwise it is the define name alone.
        val product_level_name = product?.product_level_name
        if (!product_level_name.isNullOrEmpty()) {
            tv_product_name.text = "${product?.define_name}-${product?.product_level_name}"
        } else {
            tv_product_name.text = product?.define_name
        }
        // Owner and batch are joined with three spaces, so a batch with no owner shows leading
        // spaces.
        var sb = StringBuilder()
        val owner_name = product?.owner_name
        val batch_number = product?.batch_number
        if (!owner_name.isNullOrEmpty()) {
            sb.append(product?.owner_name)
        }
        if (!batch_number.isNullOrEmpty()) {
            sb.append("   ")
            sb.append(product?.batch_number)
        }
        tv_other_msg.text = sb.toString()
        // Toggling only redraws the current rows; the switch state is sent to the server on the
        // next getData.
        sv_show_customer.setOnCheckedChangeListener { _, isChecked ->
            agentSellProductDetailsLevelAdapter.showCustom = isChecked
            agentSellProductDetailsLevelAdapter.notifyDataSetChanged()
        }
        tv_start_date.setOnClickListener {
            // Six picker flags with the last three cleared are passed to DateSelectUtils2
            // unchanged.
            val l = BooleanArray(6) {true}
            l[3] = false
            l[4] = false
            l[5] = false
            // The picker opens at the date currently shown; confirming stores the date and reloads
            // at once.
            DateSelectUtils2(this@AgentSellProductDetailsActivity, l, "yyyy-MM-dd").showDateDialog(tv_start_date.text.toString() , object : DateSelectUtils2.Listener {
                override fun onConfirm(date: String?) {
                    tv_start_date.text = date
                    startDate = date
                    getData()
                }
            })
        }
        // Same picker setup as the start date, but it writes endDate.
        tv_end_date.setOnClickListener {
            val l = BooleanArray(6) {true}
            l[3] = false
            l[4] = false
            l[5] = false
            DateSelectUtils2(this@AgentSellProductDetailsActivity, l, "yyyy-MM-dd").showDateDialog(tv_end_date.text.toString() , object : DateSelectUtils2.Listener {
                override fun onConfirm(date: String?) {
                    tv_end_date.text = date
                    endDate = date
                    getData()
                }
            })
        }
        rv_data.layoutManager = LinearLayoutManager(this@AgentSellProductDetailsActivity)
        rv_data.adapter = agentSellProductDetailsLevelAdapter
        // parentPosition picks the group and position picks one detail inside that group's list.
        agentSellProductDetailsLevelAdapter.setOnItemChildClickListener(object : AgentSellProductDetailsLevelAdapter.OnItemChildClickListener {
            override fun onClick(parentPosition: Int, position: Int) {
                val parent = agentSellProductDetailsLevelAdapter.getItem(parentPosition)
                val detail = agentSellProductDetailsLevelAdapter.getItem(parentPosition)?.list?.get(position)
                val levelEditEntity = mutableListOf<GoodLevelEditEntity>()
                // Order types other than "2", "3" and "4" get "view sale order" (code "0"), type
                // "4" gets "view return order" (code "2"), and unsettled data adds "adjust" (code
                // "1").
                if (detail?.order_type != "2" && detail?.order_type != "3" && detail?.order_type != "4") {
                    levelEditEntity.add(GoodLevelEditEntity().apply {
                        name = "查看销售单详情"
                        code = "0"
                    })
                }
                if (detail?.order_type == "4") {
                    levelEditEntity.add(GoodLevelEditEntity().apply {
                        name = "查看销售退货单详情"
                        code = "2"
                    })
                }
                if (!isSettled) {
                    levelEditEntity.add(GoodLevelEditEntity().apply {
                        name = "调整结算数据"
                        code = "1"
                    })
                }
                // For example, a type "3" detail on settled data builds an empty menu, so no popup
                // is shown.
                if (levelEditEntity.isEmpty()) return
                val pop = AgentSellProductOperationPop(this@AgentSellProductDetailsActivity)
                val adapter = ProductLevelSelectAdapter(levelEditEntity)
                // Dispatches on code: "0" opens the sale, "2" opens the return, and any other code
                // opens settlement adjustment.
                adapter.setOnItemClickListener(OnItemClickListener { _, _, p ->
                    val rst = levelEditEntity[p]
                    if (rst.code == ("0")) {
                        val intent = Intent()
                        // A stored version type of 5 (default 1) selects the basic sales detail
                        // screen.
                        if (5 == SpUtils.getInt("sp_version_type", 1)) {
                            intent.setClass(mContext, SalesDetailBasicActivity::class.java)
                        } else {
                            intent.setClass(mContext, SalesDetailActivity::class.java)
                        }
                        intent.putExtra("ID", detail?.sell_id)
                        // All three branches use request code 16, which onActivityResult turns
                        // into a reload.
                        startActivityForResult(intent, 16)
                    } else if (rst.code == ("2")) {
                        val intent = Intent()
                        intent.setClass(mContext, SellReturnDetailActivity::class.java)
                        intent.putExtra("ID", detail?.sell_id)
                        startActivityForResult(intent, 16)
                    } else {
                        // Fills in the group's product name and this product's id on the detail
                        // item before passing it on; the object is the one the adapter holds.
                        detail?.product_name = parent?.product_name
                        detail?.product_id = product?.product_id
                        val intent = Intent()
                        intent.setClass(mContext, SetSettledPriceActivity::class.java)
                        intent.putExtra("AGENT_SELL_ID", agent_sell_id)
                        intent.putExtra("PRODUCT", detail)
                        startActivityForResult(intent, 16)
                    }
                    pop.dismiss()
                })
                pop.setAdapter(adapter)
                pop.showTitle(false)
                // The popup is anchored to the totals bar.
                pop.show(ll_amount)
            }
        })
        // First load runs with both dates still "".
        getData()
    }

    // By EventBus naming convention this runs on the main thread for each posted
    // AgentSellDetailsEvent.
    fun onEventMainThread(event: AgentSellDetailsEvent) {
        val showCustom = sv_show_customer.isChecked
        // A null or empty list hides the rows and totals and shows the empty message instead.
        val b = event.data?.list.isNullOrEmpty()
        rv_data.visibility = if (b) View.GONE else View.VISIBLE
        ll_amount.visibility = if (b) View.GONE else View.VISIBLE
        tv_record_empty.visibility = if (b) View.VISIBLE else View.GONE
        agentSellProductDetailsLevelAdapter.showCustom = showCustom
        // Remarks are shown only when is_show_remark() returns exactly "1".
        agentSellProductDetailsLevelAdapter.showRemark = "1".equals(event.data?.is_show_remark())
        // When the list is null the adapter keeps its old rows, which are hidden by the visibility
        // rules above.
        event.data?.list?.let {
            agentSellProductDetailsLevelAdapter.setNewData(it.toMutableList())
        }
        tv_count.text = event.data?.total_settle_text
        tv_sell_amount.text = "${toNumber(event.data?.settle_amount).formatMoneyText()}元"
        // Fixed and fixed multi-unit products price per package unit; all others price per weight
        // unit.
        if (TransformUtil.isFixedMultiUnit(event.data?.is_fixed()) || TransformUtil.isFixed(event.data?.is_fixed())) {
            tv_price.text = "${toNumber(event.data?.settle_avg_price).formatMoneyText()}元/${event.data?.package_unit_name}"
        } else {
            tv_price.text = "${toNumber(event.data?.settle_avg_price).formatMoneyText()}元/${event.data?.weight_unit_name}"
        }
    }

    // Sends the current filters; the customer flag is "1" or "0" from the switch, and the last
    // argument is "0" only when there is no settle_id.
    fun getData() {
        val product_id = product?.product_id
        val board_id = product?.board_id
        val show_customer = if (sv_show_customer.isChecked) "1" else "0"
        agentSellController.getSellDetailDataNew(agent_sell_id, settle_id, product_id, board_id, startDate, endDate,  null, show_customer, "0", if (settle_id.isNullOrEmpty()) "0" else "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads for any request code 16 result, cancelled ones included, since resultCode is not
        // checked.
        if (requestCode == 16) {
            getData()
        }
    }

    // First fetches a title and base64 image from the server, then passes them with the same
    // filters and customer flag to ShareUtil.
    private fun shareSellProductDetail(){
        AgentService.shareSellProductDetail(agent_sell_id, settle_id, product?.product_id, startDate, endDate)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object: HttpObserver<ShareOwedOrder>() {
                    override fun onSucceed(t: ShareOwedOrder?) {
                        ShareUtil.shareAgentSellProductDetailsOwnerProgram(this@AgentSellProductDetailsActivity, t?.title, t?.image_base64, product?.product_id, agent_sell_id, if (settle_id.isNullOrEmpty()) "" else settle_id, if (sv_show_customer.isChecked) "1" else "0",startDate,endDate )
                    }

                    // Gives HttpObserver this activity as the context for its progress dialog.
                    override fun showProgressDialog(): Context {
                        return this@AgentSellProductDetailsActivity
                    }
                })
    }

    // Builds a bottom dialog from the share-type layout and sends every click on it to
    // doShareAction.
    private fun showShareDialog(event: AgentSellDetailsEvent) {
        shareDialog = DialogPlus.newDialog(mContext)
                .setContentHolder(ViewHolder(R.layout.widget_dialog_share_type))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener { dialog, view -> doShareAction(view, event) }.create()
        shareDialog?.show()
    }

    // Copies the event's summary, title, url and image into a ShareInfoVo, then picks the platform
    // from the clicked view; clicks on other views leave the dialog open.
    private fun doShareAction(view: View, event: AgentSellDetailsEvent) {
        val vo = ShareInfoVo()
        val data = event.data
        vo.content = data?.summary
        vo.title = data?.title
        vo.url = data?.url
        vo.imgUrl = data?.img_url
        when (view.id) {
            R.id.qq_friends_type -> {// QQ好友
                vo.platformName = (QQ.NAME)
                ShareUtil.share(vo)
                shareDialog?.dismiss()
            }
            R.id.qq_zone_type -> {// QQ空间
                vo.platformName = (QZone.NAME)
                ShareUtil.share(vo)
                shareDialog?.dismiss()
            }
            R.id.wechat_friends_type -> {// 朋友圈
                vo.platformName = (WechatMoments.NAME)
                ShareUtil.share(vo)
                shareDialog?.dismiss()
            }
            R.id.wechat_type -> {// 微信好友
                vo.platformName = (Wechat.NAME)
                ShareUtil.share(vo)
                shareDialog?.dismiss()
            }
        }
    }

    // Pairs with the guarded registration in onCreate, so no events reach a destroyed activity.
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
