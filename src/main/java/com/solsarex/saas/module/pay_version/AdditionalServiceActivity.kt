/*
 * Runs the screen for buying more shops (type 1) or more sub-accounts (any other type) on top of
 * an existing service, then hands the order to a confirmation screen. onCreate reads the type,
 * wires the views in initView, builds the clickable agreement text, and loads the purchase info
 * from RenewalService. The success callback fills the package list and prices, then runs count
 * (shop) or count2 (account). Those two methods write totalPaidAmount and the total label. The
 * confirm button validates the quantities and the agreement flag, then packs totalPaidAmount and
 * the getOrderDetail rows into ServiceOrderConfirmParams.
 */
package com.solsarex.saas.module.pay_version

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.RenewalPackageAdapter
import com.solsarex.saas.adapter.ServiceOrderDetailNewAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.RenewalDetailEntity
import com.solsarex.saas.entity.ServiceOrderConfirmParams
import com.solsarex.saas.entity.ServiceOrderDetailEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.service.RenewalService
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.pop.ServiceOrderDetailPop

import kotlinx.android.synthetic.main.activity_additional_service.*

import java.io.Serializable
import java.util.ArrayList

class AdditionalServiceActivity : ToolbarActivity() {
    /**
     * Last loaded purchase info. count2 and getOrderDetail read its account_price, so it stays
     * null until getBuyMoreInfo succeeds.
     */
    private var mDetail: RenewalDetailEntity? = null
    private var serviceId: String? = null
    /**
     * Only count and count2 write this. The confirm handler sends it as order_amount, so it
     * reflects the most recent recount.
     */
    private var totalPaidAmount = 0.0 //支付总金额
    /**
     * Read from the "type" extra. Any value other than 1 takes the account branch in every method
     * here.
     */
    private var mType = 1 //类型 1 增购门店 2 增购账号
    private var renewalPackageAdapter: RenewalPackageAdapter = RenewalPackageAdapter(mutableListOf(), this)
    private var mProtocolFlag = false

    companion object {
        /**
         * Callers receive the outcome under request code 115. onActivityResult sets RESULT_OK once
         * the confirmation step reports success.
         */
        fun start(context: Activity?, type: Int) {
            val intent = Intent(context, AdditionalServiceActivity::class.java)
            intent.putExtra("type", type)
            context?.startActivityForResult(intent, 115)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_additional_service)
        mType = intent.getIntExtra("type", 1)

        initView()

        //初始化服务协议
        initProtocol()

        //获取详情
        getBuyMoreInfo()
    }

    private fun initView() {
        // Title, label, background and visible section all switch on mType, so only one of the two
        // quantity sections is ever shown.
        setToolbarTitle(if (mType == 1) "增购门店" else "增购账号")
        tv_type.text = if (mType == 1) "增购门店" else "增购账号"
        img_bg.setImageResource(if (mType == 1) R.mipmap.ic_additional_shop_bg else R.mipmap.ic_additional_account_bg)
        if (mType == 1) {
            ll_type_shop.visibility = View.VISIBLE
            ll_type_account.visibility = View.GONE

        } else {
            ll_type_shop.visibility = View.GONE
            ll_type_account.visibility = View.VISIBLE
        }

        // Each plus or minus tap rewrites the displayed quantity through
        // GoodUtil.calculationNumber. It then recomputes the total from that text, so the TextView
        // is the only store of the quantity.
        iv_shop_add.setOnClickListener {
            tv_shop_num.text = GoodUtil.calculationNumber(tv_shop_num.text.toString(), true)

            count()
        }
        iv_shop_sub.setOnClickListener {
            tv_shop_num.text = GoodUtil.calculationNumber(tv_shop_num.text.toString(), false)

            count()
        }
        rcy_renewal_select.layoutManager = LinearLayoutManager(this)
        rcy_renewal_select.adapter = renewalPackageAdapter
        // The whole list is refreshed rather than one row, because the previously checked row must
        // also redraw. The total is recomputed for the newly chosen package.
        renewalPackageAdapter.setOnItemClickListener { adapter, _, position ->
            renewalPackageAdapter.checkPosition = position
            adapter.notifyDataSetChanged()

            count()
        }

        iv_account_add.setOnClickListener {
            tv_account_num.text = GoodUtil.calculationNumber(tv_account_num.text.toString(), true)

            count2()
        }
        iv_account_sub.setOnClickListener {
            tv_account_num.text = GoodUtil.calculationNumber(tv_account_num.text.toString(), false)

            count2()
        }
        tv_order_detail.setOnClickListener {
            showServiceOrderDetailPop()
        }
        view_protocol.setOnClickListener {
            // The flag alone records consent. The checkbox image is only a mirror of it.
            mProtocolFlag = !mProtocolFlag
            if (mProtocolFlag) {
                img_protocol.setImageResource(R.mipmap.button_select_02)
            } else {
                img_protocol.setImageResource(R.mipmap.button_select_01)
            }
        }
        tv_confirm.setOnClickListener {
            val servieceNums: Int
            val packId: String?
            if (mType == 1) {
                // A checkPosition of -1 means no package is chosen, so the count and package id
                // fall back to 0 and null.
                if (renewalPackageAdapter.checkPosition != -1) {
                    val item = renewalPackageAdapter.data[renewalPackageAdapter.checkPosition]
                    servieceNums = NumberUtils.toInt(item?.number)
                    packId = item?.id
                } else {
                    servieceNums = 0
                    packId = null
                }
                // These three checks reject every shop-mode mismatch: shops without a package
                // count, a package count with zero shops, and both zero. Only both positive
                // passes.
                if (NumberUtils.toDouble(tv_shop_num.text) > 0 && servieceNums == 0) {
                    ToastUtil.show("增购套餐不能为0")
                    return@setOnClickListener
                }
                if (servieceNums > 0 && NumberUtils.toDouble(tv_shop_num.text) == 0.0) {
                    ToastUtil.show("门店数不能为0")
                    return@setOnClickListener
                }
                if (servieceNums == 0 && NumberUtils.toDouble(tv_shop_num.text) == 0.0) {
                    ToastUtil.show("增购服务金额不能为0")
                    return@setOnClickListener
                }
            } else {
                // Account mode sends no package. Only a nonzero sub-account count is required.
                servieceNums = 0
                packId = null
                if (NumberUtil.toInt(tv_account_num.text) == 0) {
                    ToastUtil.show("增购子账号数不能为0")
                    return@setOnClickListener
                }
            }

            //必须同意
            if (!mProtocolFlag) {
                ToastUtil.show("请先同意芝麻地AEMS产品使用规则")
                // The agreement row sits at the bottom of the scroll view, so the user is scrolled
                // to it.
                nsv_view.fullScroll(View.FOCUS_DOWN)
                return@setOnClickListener
            }

            val confirmParams = ServiceOrderConfirmParams()
            confirmParams.order_type = "0"
            confirmParams.service_nums = NumberUtils.toStringDecimal(servieceNums)
            // Both shop and user numbers are sent whatever the mode; the hidden section's text is
            // included as it stands.
            confirmParams.shop_number = NumberUtils.toStringDecimal(tv_shop_num.text)
            confirmParams.user_number = NumberUtils.toStringDecimal(tv_account_num.text)
            confirmParams.service_id = serviceId
            confirmParams.rules_id = packId
            confirmParams.order_amount = NumberUtils.toStringDecimal(totalPaidAmount)
            confirmParams.order_detail_list = getOrderDetail()
            ServiceOrderConfirmActivity.start(this@AdditionalServiceActivity, confirmParams)
        }
    }

    /**
     * 服务协议
     */
    private fun initProtocol() {
        // The link range is found by searching for the bracketed title inside the sentence, so
        // both strings must keep the same wording for start and end to match.
        val text = "我已阅读并同意《芝麻地AEMS产品使用规则》"
        val spannableString = SpannableString(text)
        val start = spannableString.indexOf("《芝麻地AEMS产品使用规则》")
        val end = start + "《芝麻地AEMS产品使用规则》".length
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#F40C0C")), start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@AdditionalServiceActivity, WebActivity::class.java)
                // Version types 4 and 5 open the basic contract page; every other value, including
                // the default 1, opens the professional one.
                val spVersionType = SpUtils.getInt("sp_version_type", 1)
                if (spVersionType != 4 && spVersionType != 5) {
                    intent.putExtra("URL", Constant.PROFESSIONAL_VERSION_CONTRACT_INTRODUCE)
                } else {
                    intent.putExtra("URL", Constant.PROFESSIONAL_VERSION_BASIC_CONTRACT_INTRODUCE)
                }
                // Request headers are passed to the web page as a Serializable extra, so the page
                // can load with the same headers as API calls.
                intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                intent.putExtra("TITLE", "芝麻地AEMS产品使用规则")
                startActivity(intent)
            }

            // Overriding this drops the default underline while the red ForegroundColorSpan still
            // colours the link.
            override fun updateDrawState(ds: TextPaint?) {
                ds?.isUnderlineText = false//不显示下划线
            }
        }, start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_protocol.text = spannableString
        // Without LinkMovementMethod the ClickableSpan never receives taps. A highlight colour of
        // 0 removes the tint shown on press.
        tv_protocol.movementMethod = LinkMovementMethod.getInstance()//启用点击
        tv_protocol.highlightColor = 0 //去除点击背景色
    }

    /**
     * 获取增购信息
     */
    private fun getBuyMoreInfo() {
        // The response goes through ResponseTransformer, and bindUntilDestroy ties the
        // subscription to this activity's lifecycle. The returned Context lets HttpObserver show
        // its progress dialog on this screen.
        RenewalService.getBuyMoreInfo()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<RenewalDetailEntity?>() {
                    override fun showProgressDialog(): Context {
                        return this@AdditionalServiceActivity
                    }

                    // A null result still clears mDetail but leaves the views untouched.
                    override fun onSucceed(data: RenewalDetailEntity?) {
                        mDetail = data
                        if (data != null) {
                            serviceId = data.service_id
                            renewalPackageAdapter.setNewData(data.rules)

                            tv_account_note.visibility = if (data.account_note.isNullOrEmpty()) View.GONE else View.VISIBLE
                            tv_account_note.text = data.account_note
                            tv_account_price.text = data.account_price.formatMoneyText()

                            val notice = data.notice
                            if (notice != null) {
                                // The notice is rendered as HTML markup, not plain text.
                                tv_notice.text = Html.fromHtml(notice)
                            }
                            tv_note.text = if (mType == 1) data.shop_note else data.user_note
                            if (mType == 1) {
                                // On load the starting quantity goes through the same increment
                                // call as the plus button, before the first total is computed.
                                tv_shop_num.text = GoodUtil.calculationNumber(tv_shop_num.text.toString(), true)

                                val data = renewalPackageAdapter.data
                                if (!data.isNullOrEmpty()) {
                                    // The first package is preselected so a total can be shown at
                                    // once. With no packages checkPosition keeps its value.
                                    renewalPackageAdapter.checkPosition = 0
                                }
                                renewalPackageAdapter.notifyDataSetChanged()

                                count()
                            } else {
                                tv_account_num.text = GoodUtil.calculationNumber(tv_account_num.text.toString(), true)

                                count2()
                            }
                        }
                    }
                })
    }

    /**
     * Shop-mode total: a per-shop package price times the shop quantity, with 0 when no package is
     * chosen.
     */
    fun count() {
        var amount = 0.0
        totalPaidAmount = 0.0
        if (renewalPackageAdapter.checkPosition != -1) {
            val item = renewalPackageAdapter.data[renewalPackageAdapter.checkPosition]
            // Packages whose number is zero or missing add nothing, so their total stays 0.
            if (item != null && NumberUtils.toDouble(item.number) > 0) {
                // The per-shop price is the base amount for the first period plus renew_amount
                // combined through NumberUtils.mul with the remaining periods (number - 1). A
                // package with number 1 therefore costs exactly its amount.
                amount = NumberUtils.toDouble(item.amount) + NumberUtils.mul(NumberUtils.toString(item.renew_amount), NumberUtils.toDouble(item.number) - 1)
            }
        }

        totalPaidAmount = amount * NumberUtils.toDouble(tv_shop_num)
        tv_total_amount.text = totalPaidAmount.formatMoneyText()
    }

    private fun count2() {
        // Account-mode total combines account_price with the displayed sub-account count. The
        // label is formatted here directly instead of through formatMoneyText.
        totalPaidAmount = NumberUtils.mul(NumberUtils.toString(mDetail?.account_price), NumberUtils.toString(tv_account_num.text))
        tv_total_amount.text = "¥ ${NumberUtils.toStringDecimal(totalPaidAmount)}"
    }

    private fun showServiceOrderDetailPop() {
        val orderDetail = getOrderDetail()
        // With no package chosen, or zero sub-accounts, there are no rows, so a toast is shown
        // instead of the popup.
        if (orderDetail.isNullOrEmpty()) {
            ToastUtil.show("订单明细为空")
            return
        }

        // The arrow points down while the popup is open, and the dismiss listener turns it back
        // up.
        tv_order_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down_grey, 0)
        val adapter = ServiceOrderDetailNewAdapter(getOrderDetail())
        val mPopup = ServiceOrderDetailPop(this)
        mPopup.setAdapter(adapter)
        mPopup.show(rl_bottom)
        mPopup.setOnDismissListener { tv_order_detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up_grey, 0) }
    }

    /**
     * 订单明细
     */
    private fun getOrderDetail(): ArrayList<ServiceOrderDetailEntity> {
        // Builds the rows shown in the popup and sent with the order. Its results line up with the
        // count and count2 formulas.
        val list = ArrayList<ServiceOrderDetailEntity>()
        if (mType == 1) {
            val shopNum = tv_shop_num.text.toString()
            if (renewalPackageAdapter.checkPosition != -1) {
                val item = renewalPackageAdapter.data[renewalPackageAdapter.checkPosition]
                if (item != null) {
                    val number = NumberUtils.toInt(item.number)
                    // A single-period package gives only the package-fee row, its amount combining
                    // amount with the shop count.
                    if (number == 1) {
                        val detail1 = ServiceOrderDetailEntity()
                        detail1.setName("套餐费")
                        detail1.setPrice("${NumberUtils.toStringDecimal(item.amount)}元/${item.period_name}")
                        detail1.setNum("1")
                        detail1.setAmount(NumberUtils.mul(item.amount, shopNum).toString())
                        detail1.setShopNum(shopNum)
                        list.add(detail1)
                    }
                    // Packages with two or more periods add a renewal row covering number - 1
                    // periods. For number 3 the renewal row shows quantity "2".
                    if (number >= 2) {
                        val detail1 = ServiceOrderDetailEntity()
                        detail1.setName("套餐费")
                        detail1.setPrice("${NumberUtils.toStringDecimal(item.amount)}元/${item.period_name}")
                        detail1.setNum("1")
                        detail1.setAmount(NumberUtils.mul(item.amount, shopNum).toString())
                        detail1.setShopNum(shopNum)
                        list.add(detail1)
                        val detail2 = ServiceOrderDetailEntity()
                        detail2.setName("续期费")
                        detail2.setPrice("${NumberUtils.toStringDecimal(item.renew_amount)}元/${item.period_name}")
                        detail2.setNum(NumberUtils.toString(number - 1))
                        detail2.setAmount(NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.toString(item.renew_amount), number - 1, shopNum)))
                        detail2.setShopNum(shopNum)
                        list.add(detail2)
                    }
                }
            }
        } else {
            // Account mode yields one row, and only when the sub-account count is above zero.
            if (NumberUtils.toDouble(tv_account_num) > 0) {
                val detail = ServiceOrderDetailEntity()
                detail.setName("子账号")
                detail.setPrice("${NumberUtils.toStringDecimal(mDetail?.account_price)}元/个")
                detail.setNum(tv_account_num.text.toString())
                detail.setAmount(NumberUtils.toStringDecimal(NumberUtils.mul(mDetail?.account_price, NumberUtils.toString(tv_account_num))))
                list.add(detail)
            }
        }

        return list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result under request 116 closes this screen and passes RESULT_OK back
        // to the caller. Any other result leaves the screen open.
        if (116 == requestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
