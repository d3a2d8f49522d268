/*
 * Shows a pageable list of category "5" system messages, marks them read one at a time or all at
 * once, and opens the screen that matches a tapped message. The base class drives loading through
 * onLoad and taps through onItemClick, while this class supplies the adapter, the layout and the
 * server calls. A tap first marks an unread message read on the server, then picks a destination
 * from the message type and its action target. Several destinations are opened with request code
 * 132, and a RESULT_OK from them also closes this screen. Callers open this screen with request
 * code 141.
 */
package com.solsarex.saas.module.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MessageSettingAdapter
import com.solsarex.saas.base.activity.PullToRefreshActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.constant.MessageToDoList
import com.solsarex.saas.entity.EntPayApplyDetailEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MessageEntity
import com.solsarex.saas.event.MainTabJumpEvent
import com.solsarex.saas.event.MarketBindJumpEvent
import com.solsarex.saas.module.basic.system.H5Activity
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.buyereasyshop.shelves_goods.TextAndImageActivity
import com.solsarex.saas.module.enterprise_pay.EnterprisePayHomeActivity
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity
import com.solsarex.saas.module.log.payment.CollectionMoneyDetailActivity
import com.solsarex.saas.module.market_coupon.CouponListActivity
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.service.EntPayService
import com.solsarex.saas.service.MessageService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil

import de.greenrobot.event.EventBus

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_message_setting.*

/**
 * 系统消息
 */
class MessageSettingActivity : PullToRefreshActivity<MessageSettingAdapter, MessageEntity>() {

    // The adapter wraps the base class's list, so rows added by onLoadSuccess show up in it
    // without copying.
    override fun onCreateAdapter(): MessageSettingAdapter {
        return MessageSettingAdapter(list)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_message_setting
    }

    // Sets up the toolbar with a back button and an all-read action that asks for confirmation
    // first.
    override fun onInit(savedInstanceState: Bundle?) {
        toolbar_back.setOnClickListener { finish() }
        toolbar_title.text = "系统消息"
        toolbar_more.visibility = View.VISIBLE
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_message_all_read_gray_flag, 0, 0, 0)
        toolbar_more.text = "全部已读"
        toolbar_more.setOnClickListener { showAllReadTipDialog() }
        // Registering this child id makes the adapter report taps on that view through its
        // child-click callback instead of as item clicks.
        adapter.addChildClickViewIds(R.id.tv_intro_coupon)
    }

    // Requests one page of 15 category "5" messages, starting at the offset the list data gives
    // for a refresh or a load-more.
    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        MessageService.getMyMessageList(start, 15, "5")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<MessageEntity>>() {
                    override fun onSucceed(data: ListData<MessageEntity>?) {
                        if (data != null) {
                            // Stamps the response with the offset it was requested for, so
                            // onLoadSuccess gets the same start value the request used.
                            data.start = start
                            onLoadSuccess(data)
                            // The empty view is set only after a successful, non-null response; a
                            // null body leaves the list and empty view unchanged.
                            adapter.setEmptyView(getEmptyView())
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 132 is used by the to-do and type "46" destinations below; when they return
        // RESULT_OK, this screen closes too.
        if (requestCode == 132 && resultCode == Activity.RESULT_OK) finish()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val messageEntity = adapter.getItem(position) as MessageEntity
        // Type "55" messages pass without an action, but every other type needs a non-empty action
        // target, or the tap does nothing.
        if (messageEntity.type != "55" && (messageEntity.actions == null || messageEntity.actions?.target.isNullOrEmpty())) return
        // Marking as read runs asynchronously while navigation goes ahead; the row is refreshed
        // only when the server call succeeds.
        if (messageEntity.is_read == "0") {
            setMessageRead(messageEntity.type, messageEntity.message_id, position)
        }
        if (messageEntity.type == "55") {
            // A missing detail content or notice type stops here. Notice types "1" and "2" both
            // open the web page, "2" with an extra true flag, "3" opens the text-and-image screen,
            // and any other value does nothing.
            val detailContent = messageEntity.detail_content ?: return
            when (messageEntity.notice_type ?: return) {
                "1" -> H5Activity.start(this, R.style.AppTheme, detailContent, messageEntity.title!!)
                "2" -> H5Activity.start(this, R.style.AppTheme, detailContent, messageEntity.title!!, true)
                "3" -> TextAndImageActivity.start(this, detailContent)
            }
        } else if (messageEntity.type == "48") {
            // The destination depends on a server lookup, so navigation happens in its callback.
            getEntPayApplyDetail()
        }else if(messageEntity.type == "52"||messageEntity.type=="51"){
            CouponListActivity.start(this)
        } else if (messageEntity.type=="53"){
            // Opens the scan-pay introduction page with the request headers, using extra type 0
            // here against type 1 in getEntPayApplyDetail.
            val intent = Intent()
            intent.setClass(this, ScanPayApplyActivity::class.java)
            intent.putExtra("url", Constant.ONLINE_PAY_APPLY_INTRODUCE_URL)
            intent.putExtra("title", "扫码收银")
            intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
            intent.putExtra("type", 0)
            startActivity(intent)
        }else{
            // take(4) matches any target that begins with http, so an https address also opens in
            // the web screen with the request headers.
            if(messageEntity.actions?.target!!.isNotEmpty()&& messageEntity.actions?.target?.take(4)=="http"){//接入http协议
                val intent=Intent(this,ScanPayApplyActivity::class.java)
                intent.putExtra("url",messageEntity.actions?.target)
                intent.putExtra("headers",HttpUtil.getHeaders() as Serializable)
                startActivity(intent)
            }else if (messageEntity.type == "45" && messageEntity.status == "1" && MessageToDoList.ToDo.getMessage(messageEntity.actions?.target) != null) {
                val message = MessageToDoList.ToDo.getMessage(messageEntity.actions?.target
                        ?: "")
                val cls = message.activity
                startActivityForResult(Intent(this, cls), 132)
            } else if (messageEntity.actions?.target == "sell/paySuccess") {
                // The stored version type defaults to 1 when unset, so only a stored 5 opens the
                // basic sales detail; both screens get the params id and false.
                if (5 == SpUtils.getInt("sp_version_type", 1)) {
                    SalesDetailBasicActivity.startActivity(this, messageEntity.actions?.params?.id, false)
                } else {
                    SalesDetailActivity.startActivity(this, messageEntity.actions?.params?.id, false)
                }
            } else if(messageEntity.actions?.target=="sell/mergeSellPaySuccess"||messageEntity.actions?.target=="receipt/mergeReceiptPaySuccess"){
                // Merged sale payments and merged receipt payments share the collection detail
                // screen, keyed by the params id.
                val intent = Intent(this, CollectionMoneyDetailActivity::class.java)
                intent.putExtra("intent_object_id", messageEntity.actions?.params?.id)
                startActivity(intent)
            } else if (messageEntity.actions?.target == "receipt/paySuccess") {
                val intent = Intent(this, CustomerReceiptsDetailNewActivity::class.java)
                intent.putExtra("ID", messageEntity.actions?.params?.id)
                startActivity(intent)
            } else if (messageEntity.actions?.target == "companyMarket/marketOpenMore") {
                // Posts a market-bind jump with the market id and name, then a jump to home tab
                // index 2, and finishes with RESULT_OK, which a caller that used start receives
                // for request 141.
                var event = MarketBindJumpEvent()
                event.jumpType = 0
                event.marketId = messageEntity.actions?.params?.zsy_market_id
                event.marketName = messageEntity.actions?.params?.market_name
                EventBus.getDefault().post(event)

                val event2 = MainTabJumpEvent()
                event2.homeTabIndex = 2
                EventBus.getDefault().post(event2)

                setResult(Activity.RESULT_OK)
                finish()
            } else if (MessageToDoList.ToDo.getMessage(messageEntity.actions?.target + "") != null && messageEntity.actions?.target != "companyInvite/applyDetail") {
                val message = MessageToDoList.ToDo.getMessage(messageEntity.actions?.target
                        ?: "")
                if (message != null) {
                    val cls = message.activity
                    val intent = Intent(this, cls)
                    // The role and ID extras both come from the target, and the ID also from the
                    // action params.
                    intent.putExtra("role", MessageToDoList.ToDo.getRoleId(messageEntity.actions?.target
                            ?: ""))
                    intent.putExtra("ID", MessageToDoList.ToDo.getId(messageEntity.actions?.params, messageEntity.actions?.target
                            ?: ""))
                    // Only type "46" waits for a result, so only that destination can close this
                    // screen when it returns.
                    if (messageEntity.type == "46") {
                        startActivityForResult(intent, 132)
                    } else {
                        startActivity(intent)
                    }
                }
            }
        }
    }

    // Fetches the enterprise pay application. Status "3" opens the enterprise pay home, while any
    // other status or a null body opens the introduction page with extra type 1.
    private fun getEntPayApplyDetail() {
        EntPayService.getEntPayApplyDetail()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<EntPayApplyDetailEntity>() {
                    override fun onSucceed(detail: EntPayApplyDetailEntity?) {
                        if (detail?.status == "3") {
                            EnterprisePayHomeActivity.start(this@MessageSettingActivity)
                        } else {
                            val intent = Intent()
                            intent.setClass(this@MessageSettingActivity, ScanPayApplyActivity::class.java)
                            intent.putExtra("url", Constant.ENTERPRISE_PAY_APPLY_INTRODUCE_URL)
                            intent.putExtra("title", "微企付")
                            intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                            intent.putExtra("type", 1)
                            startActivity(intent)
                        }
                    }
                })
    }

    // The negative button only dismisses the dialog; only the positive button calls
    // setMessageAllRead.
    private fun showAllReadTipDialog() {
        MaterialDialog.Builder(this)
                .title("温馨提示")
                .content("确定消息全部已读？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { _, _ -> setMessageAllRead() }
                .onNegative { _, _ -> }
                .show()
    }

    // Marks all category "5" messages read, then reloads from the first page so every row shows
    // the new state.
    private fun setMessageAllRead() {
        MessageService.setMessageAllRead("5")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(data: Any?) {
                        ToastUtils.showShort("设置成功")
                        onLoad(false)
                    }
                })
    }

    // The position is captured at tap time and looked up again on success; the flag is set to "1"
    // locally and only that row is redrawn.
    private fun setMessageRead(type: String?, messageId: String?, position: Int) {
        MessageService.setMessageRead(type, messageId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(data: Any?) {
                        val messageEntity = adapter.getItem(position) as MessageEntity?
                        messageEntity?.set_read("1")
                        adapter.notifyItemChanged(position)
                    }
                })
    }

    // Inflates a fresh copy of the coupon empty layout on each call and swaps in the message image
    // and text.
    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_coupon_select_empty, null)
        val emptyImage = view.findViewById(R.id.empty_image) as ImageView
        val emptyText = view.findViewById(R.id.tv_empty) as TextView
        emptyImage.setImageResource(R.mipmap.ic_empty_message)
        emptyText.text = "暂无消息"
        return view
    }

    companion object {

        /**
         * With a null context the safe call starts nothing; otherwise the screen opens with
         * request code 141.
         */
        fun start(context: Activity?) {
            val intent = Intent(context, MessageSettingActivity::class.java)
            context?.startActivityForResult(intent, 141)
        }
    }

}
