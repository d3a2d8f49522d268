/*
 * Shows the company's subscription version details: it fetches them once through RenewalService
 * and fills the screen differently for the free, trial and formal paid cases. It also splits the
 * company's shop list into a single free-shop card and a list of purchased shops for the adapter.
 * The response callback sets isQualify and isProbation, which the click handlers read later, so
 * taps made before the response arrives see null and false. The screen registers with EventBus in
 * onCreate, unregisters in onDestroy, and closes itself when a version payment result arrives.
 */
package com.solsarex.saas.module.pay_version

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ShopBuyListAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.CompanyShopListEntity
import com.solsarex.saas.entity.VersionDetailEntity
import com.solsarex.saas.event.voucher_center.QueryPayResult
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.service.RenewalService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.roundview.RoundRelativeLayout

import de.greenrobot.event.EventBus

/**
 * 版本详情
 */
@Deprecated("")
class VersionDetailActivity : ToolbarActivity() {
    /**
     * Holds the server's is_qualify value. Only "1" sends the upgrade tap to
     * RenewalServiceActivity; null, before the response, leads to the web introduction page.
     */
    private var isQualify: String? = null
    /**
     * True only when is_probation is "1". It is read by the add-purchase tap and copied into the
     * adapter.
     */
    private var isProbation: Boolean = false
    private var mDetail: VersionDetailEntity? = null
    /**
     * Created with no data and filled by setNewData once the response arrives.
     */
    private var shopBuyAdapter = ShopBuyListAdapter(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_version_detail)
        // The check keeps the activity from registering twice with EventBus if onCreate runs again
        // on the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        initView()
        initToolBarView()
        // The request goes last because its callback writes into views that initView and
        // setContentView must already have set up.
        getVersionDetailInfo()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_name).setText(UserInfoCRUD.getmCompanyName())
        findViewById<TextView>(R.id.tv_phone).setText(UserInfoCRUD.getmPhone())
        // During a trial this tap only shows a toast telling the user to upgrade first. Before the
        // response arrives isProbation is false, so no toast appears.
        findViewById<RoundRelativeLayout>(R.id.rl_buy).setOnClickListener {
            if (isProbation) {
                ToastUtil.show("试用版暂不支持增购，请先进行升级")
                return@setOnClickListener
            }
        }
        findViewById<RecyclerView>(R.id.rcy_buy_shop).run {
            layoutManager = LinearLayoutManager(this@VersionDetailActivity)
            adapter = shopBuyAdapter
        }
        findViewById<LinearLayout>(R.id.ll_renewal).setOnClickListener {
            RenewalServiceActivity.start(this@VersionDetailActivity)
        }
        // A qualified company ("1") goes to RenewalServiceActivity with "1". Any other value opens
        // WebActivity with the professional version intro URL, a title and the current HTTP
        // headers as extras.
        findViewById<RelativeLayout>(R.id.rl_upgrade).setOnClickListener {
            if ("1" == isQualify) {
                RenewalServiceActivity.start(this@VersionDetailActivity, "1")
            } else {
                Intent().apply {
                    setClass(this@VersionDetailActivity, WebActivity::class.java)
                    putExtra("URL", Constant.PROFESSIONAL_VERSION_INTRODUCE)
                    putExtra("TITLE", "禾田专业版")
                    putExtra("headers", HttpUtil.getHeaders())
                }.run {
                    startActivity(this)
                }
            }
        }
    }

    private fun initToolBarView() {
        val toolBarView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common, null).also {
            val titleView = it.findViewById<TextView>(R.id.toolbar_title)
            val moreView = it.findViewById<TextView>(R.id.toolbar_more)
            titleView.text = "版本详情"
            moreView.apply {
                visibility = View.VISIBLE
                text = "购买记录"
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_buy_record, 0, 0, 0)
            }
            val backView = it.findViewById<View>(R.id.toolbar_back)
            backView.setOnClickListener {
                finish()
            }
            moreView.setOnClickListener {
                // Inside this also block, `it` is the inflated toolbar view and `this` is still
                // the activity, so the activity is what gets passed to start.
                BuyRecordListActivity.start(this)
            }
        }
        setToolbarContainer(toolBarView, false)
    }

    private fun getVersionDetailInfo() {
        // ResponseTransformer unwraps the server response, and bindUntilDestroy ties the
        // subscription to this activity's destroy. The HttpObserver then gets the
        // VersionDetailEntity.
        RenewalService.getVersionDetailInfo()
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<VersionDetailEntity>() {
                    override fun onSucceed(t: VersionDetailEntity?) {
                        mDetail = t
                        // A null entity skips everything below, so the layout keeps its defaults
                        // and both flags keep their earlier values.
                        t?.run {
                            isQualify = is_qualify
                            //  判断试用版
                            isProbation = "1" == is_probation
                            //  判断是否为免费版
                             if ("4" == company_type) { //  免费版
                                 // company_type "4" is the free version. It hides the trial label
                                 // and flag, shows the add-shop count and the upgrade entry, and
                                 // the upgrade text depends on is_qualify.
                                 findViewById<TextView>(R.id.tv_probation_label).visibility = View.GONE
                                 findViewById<ImageView>(R.id.iv_probation_flag).visibility = View.GONE
                                 findViewById<ImageView>(R.id.iv_version_status).setImageResource(R.mipmap.ic_free_version)
                                 findViewById<RoundRelativeLayout>(R.id.rl_buy).setRvBackgroundColor(ContextCompat.getColor(this@VersionDetailActivity, R.color.color_af825c))
                                 findViewById<TextView>(R.id.tv_add_shop_num).visibility = View.VISIBLE
                                 findViewById<RelativeLayout>(R.id.rl_upgrade).visibility = View.VISIBLE
                                 findViewById<TextView>(R.id.tv_upgrade_note).text = if ("1" == is_qualify) "专业版续费" else "升级专业版"
                             } else {    //  付费版
                                 // Paid version. The free-shop card and add-shop count are hidden
                                 // here, but the shop loop below can show the free-shop card
                                 // again.
                                 findViewById<ImageView>(R.id.iv_version_status).setImageResource(R.mipmap.ic_professional_version)
                                 findViewById<RoundRelativeLayout>(R.id.rl_buy).setRvBackgroundColor(ContextCompat.getColor(this@VersionDetailActivity, R.color.color_42c8c7))
                                 //  隐藏免费门店
                                 findViewById<RoundRelativeLayout>(R.id.rl_free_shop).visibility = View.GONE
                                 //  隐藏增购门店
                                 findViewById<TextView>(R.id.tv_add_shop_num).visibility = View.GONE
                                 // For a trial with probation_days 7, the label reads
                                 // "试用7天后到期，请及时升级。", renewal is hidden and upgrade is shown.
                                 if ("1" == is_probation) { //  试用版
                                     findViewById<TextView>(R.id.tv_probation_label).run {
                                         this.visibility = View.VISIBLE
                                         this.text = "试用${probation_days}天后到期，请及时升级。"
                                     }
                                     findViewById<ImageView>(R.id.iv_probation_flag).visibility = View.VISIBLE
                                     findViewById<LinearLayout>(R.id.ll_renewal).visibility = View.GONE
                                     findViewById<RelativeLayout>(R.id.rl_upgrade).visibility = View.VISIBLE
                                     findViewById<TextView>(R.id.tv_upgrade_note).text = "升级专业版"
                                 } else {  //  非试用版 (正式版)
                                     // A formal paid version shows renewal and hides upgrade.
                                     findViewById<TextView>(R.id.tv_probation_label).visibility = View.GONE
                                     findViewById<ImageView>(R.id.iv_probation_flag).visibility = View.GONE
                                     findViewById<LinearLayout>(R.id.ll_renewal).visibility = View.VISIBLE
                                     findViewById<RelativeLayout>(R.id.rl_upgrade).visibility = View.GONE
                                 }
                             }
                            // Shrinks only the "个" suffix to 14f. For example, shop_number 3 shows
                            // "3个" with a smaller "个".
                            SpanUtil.setTextSizeSpan(this@VersionDetailActivity, findViewById(R.id.tv_shop_num), "${shop_number}个", "个", 14f)
                            SpanUtil.setTextSizeSpan(this@VersionDetailActivity, findViewById(R.id.tv_sub_num), "${user_number}个", "个", 14f)
                            //  判断是否存在免费版门店
                            val shopList = arrayListOf<CompanyShopListEntity>()
                            // attribute "0" fills the single free-shop card, so if several shops
                            // have "0", the last one wins. attribute "1" goes into the purchased
                            // list, and any other value is ignored.
                            companyShopList?.forEach {
                                when (it.attribute) {
                                    "0" -> {
                                        findViewById<RoundRelativeLayout>(R.id.rl_free_shop).run {
                                            this.visibility = View.VISIBLE
                                            this@VersionDetailActivity.findViewById<TextView>(R.id.tv_shop_free_name).text = it.shop_name
                                            this@VersionDetailActivity.findViewById<TextView>(R.id.tv_shop_free_label).text = it.valid_time
                                        }
                                    }
                                    "1" -> {
                                        shopList.add(it)
                                    }
                                }
                            }
                            // Two shops with attribute "1" give "增购门店(2)". In the paid branch the
                            // text is still set even though the view is hidden.
                            findViewById<TextView>(R.id.tv_add_shop_num).run {
                                text = "增购门店(${shopList.size})"
                            }
                            // The flag is set before setNewData so the rows bind with the current
                            // trial state.
                            shopBuyAdapter.isProbation = isProbation
                            shopBuyAdapter.setNewData(shopList)
                        }
                    }

                    // Passing the activity here is what HttpObserver uses as the context for its
                    // progress dialog.
                    override fun showProgressDialog(): Context? = this@VersionDetailActivity
                })
    }

    /**
     * EventBus 2 calls onEventMainThread on the main thread. Only a version payment result closes
     * this screen; other payment results are ignored.
     */
    fun onEventMainThread(event: QueryPayResult) {
        if (event.isVersionPay) finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The intent is always built, but with a null context nothing is started.
         */
        fun start(context: Context?) {
            val intent = Intent(context, VersionDetailActivity::class.java)
            context?.startActivity((intent))
        }
    }
}
