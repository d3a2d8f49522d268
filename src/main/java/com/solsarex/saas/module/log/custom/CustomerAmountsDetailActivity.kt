/*
 * Shows one customer's account detail as three pager tabs: all orders, owed orders, and a receipts
 * page whose kind depends on showType. The activity holds the shared state: the filter object, the
 * selected tab and the last receipt id. It sends date and filter changes to the fragments, and it
 * delegates network work to CustomerAmountsDetailPresenter, which calls back into the public
 * return* methods. A collection flow runs through CustomCollectionDialog and ends in a success
 * dialog or a scan-pay screen. The resulting receipt can then be printed on a cloud or Bluetooth
 * printer, whose connection events arrive only between onStart and onStop.
 */
package com.solsarex.saas.module.log.custom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.bean.CustomBaseDetailEntity
import com.solsarex.saas.entity.CustomerDoc
import com.solsarex.saas.entity.CustomerDocData
import com.solsarex.saas.entity.CustomerReceiptsBody
import com.solsarex.saas.entity.CustomerReceiptsDetail
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.CustomLogDetailSearch
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.basic.customer_new.CustomerUpdateActivity
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.module.wallet.online_pay.PayScanActivity
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.PhoneUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.CustomCollectionDialog
import com.solsarex.saas.view.dialog.CustomCollectionSuccessDialog
import com.solsarex.saas.view.dialog.CustomDetailFilterDialog
import com.solsarex.saas.view.pop.CustomInfoPop
import com.solsarex.saas.widget.ViewPagerAdapter

import kotlinx.android.synthetic.main.activity_customer_amounts_detail.*

import java.io.File

/**
 * Also acts as a PrinterObserver, so Bluetooth connection changes can resume a pending receipt
 * print.
 */
class CustomerAmountsDetailActivity : Base2Activity(), PrinterObserver {

    /**
     * The same instance is handed to both CustomerOwedFragment pages when they are built. A
     * confirmed filter replaces this reference and pushes the new object to those pages through
     * reload(search).
     */
    private var search = CustomLogDetailSearch()
    /**
     * Passed to the filter dialog each time it opens; this file never changes it.
     */
    var isShowRelatedCustomer = false

    //收款单据id
    private var receiptId: String? = null

    //收款弹窗
    private var customCollectionDialog: CustomCollectionDialog? = null

    //筛选弹窗
    private var customDetailFilterDialog: CustomDetailFilterDialog? = null

    /**
     * Index of the selected pager page (0, 1 or 2). It is seeded from the intent, kept current by
     * onPageSelected, and carried over when the toolbar restarts the screen with the other
     * showType.
     */
    var tabPosition = 1
    /**
     * Handed to CustomCollectionDialog when it opens; it is public and is not assigned anywhere in
     * this file.
     */
    var totalAmountOwed: String? = null//总欠款
    /**
     * 0 selects CustomerReceiptsFragment for the third tab and the "按单据" toolbar label; any other
     * value selects CustomerReceiptsByOrderFragment and "按商品". A value of 1 also marks the shared
     * statement.
     */
    var showType = 0
    //提交防止重复打印标识
    private var cloudPrintFlag = false

    //全部订单、欠款订单、收款单三个页面
    val fragmentList = ArrayList<LazyFragment>()
    private var shopId: String? = null
    private var customer: Custom? = null

    /**
     * Created in initView, so no presenter call may come before initView has run.
     */
    private lateinit var presenter: CustomerAmountsDetailPresenter

    companion object {
        /**
         * Every caller starts this screen for a result with request code 45. The extras written
         * here are the only inputs onCreate and initView read back.
         */
        fun start(
            activity: Activity,
            customer: Custom?,
            shopId: String? = null,
            shopName: String? = null,
            tabPosition: Int = 1,
            showType: Int = 0,
            dealTypeList: ArrayList<String>? = arrayListOf()
        ) {
            val intent =
                Intent(activity, CustomerAmountsDetailActivity::class.java)
            intent.putExtra("customer", customer)
            intent.putExtra("shopId", shopId)
            intent.putExtra("shopName", shopName)
            intent.putExtra("tabPosition", tabPosition)
            intent.putExtra("showType", showType)
            intent.putStringArrayListExtra("dealTypeList", dealTypeList)
            // Returns to the caller when a receipt is created (setResult(1) in
            // returnCustomerReceipts).
            activity.startActivityForResult(intent, 45)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        setContentView(R.layout.activity_customer_amounts_detail)

        // showType and tabPosition must be read before initView, because the toolbar label and the
        // third fragment's class both depend on them.
        showType = intent.getIntExtra("showType", 0)

        tabPosition = intent.getIntExtra("tabPosition", 1)

        // Stored in search before initView so the owed fragments receive the deal-type filter in
        // the object they are built with.
        search.deal_type_id_list = intent.getStringArrayListExtra("dealTypeList")

        initView()
    }

    private fun initView() {

        initToolBarView()

        // Shows the back-to-top button once the app bar leaves its fully expanded position and
        // hides it at offset 0. For example, with totalScrollRange 300 an offset of -150 counts as
        // the middle state and shows the button, the same as -300.
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                Log.e(TAG, "onOffsetChanged: $verticalOffset")
                if (verticalOffset == 0) {
                    //展开状态
                    if (iv_back_to_top.visibility == View.VISIBLE) iv_back_to_top.visibility =
                        View.GONE
                } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    //折叠状态
                    if (iv_back_to_top.visibility != View.VISIBLE) iv_back_to_top.visibility =
                        View.VISIBLE
                } else {
                    //中间状态
                    if (iv_back_to_top.visibility != View.VISIBLE) iv_back_to_top.visibility =
                        View.VISIBLE
                }
            }
        })


        // Expands the app bar and scrolls the current page's list to the top; the when picks the
        // fragment class, since each class has its own scrollToTop.
        iv_back_to_top.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                appbar.setExpanded(true, true)
                when {
                    fragmentList[view_pager.currentItem] is CustomerOwedFragment -> (fragmentList[view_pager.currentItem] as CustomerOwedFragment).scrollToTop()
                    fragmentList[view_pager.currentItem] is CustomerReceiptsFragment -> (fragmentList[view_pager.currentItem] as CustomerReceiptsFragment).scrollToTop()
                    fragmentList[view_pager.currentItem] is CustomerReceiptsByOrderFragment -> (fragmentList[view_pager.currentItem] as CustomerReceiptsByOrderFragment).scrollToTop()
                }
            }
        })



        presenter = CustomerAmountsDetailPresenter(this)

        // The non-null cast needs the "customer" extra to be present; start always writes it, but
        // the value passed there may be null.
        customer = intent.getSerializableExtra("customer") as Custom

        shopId = intent.getStringExtra("shopId")

        tv_custom_name.text = customer?.name

        // Falls back to a "contact customer" label when no phone is stored. Tapping it then offers
        // to add a number instead of dialing.
        if (customer?.phone.isNullOrEmpty()) {
            tv_contact.text = "联系客户"
        } else {
            tv_contact.text = customer?.phone
        }

        val titles = mutableListOf("全部订单", "欠款订单", "收款单")

        // Both owed pages share the same customer, shop and search object. The "1" and "2"
        // arguments select the all-orders and owed-orders lists, matching the first two titles.
        fragmentList.add(
            CustomerOwedFragment.newInstance(
                customer?.custom_id,
                customer?.name,
                customer?.is_shop_init_amount == "1",
                shopId,
                "1",
                search
            )
        )
        fragmentList.add(
            CustomerOwedFragment.newInstance(
                customer?.custom_id,
                customer?.name,
                customer?.is_shop_init_amount == "1",
                shopId,
                "2",
                search
            )
        )
        // The third page's class depends on showType, so every later loop over fragmentList checks
        // both receipts fragment classes at index 2.
        if (showType == 0) {
            fragmentList.add(
                CustomerReceiptsFragment.newInstance(
                    customer?.custom_id,
                    shopId
                )
            )
        } else {
            fragmentList.add(
                CustomerReceiptsByOrderFragment.newInstance(
                    customer?.custom_id,
                    shopId
                )
            )
        }

        view_pager.adapter =
            ViewPagerAdapter(supportFragmentManager, titles, fragmentList)
        // With three pages this limit is 2, which keeps every fragment alive. Loops over
        // fragmentList can therefore call reload and onLoad on pages that are not visible.
        view_pager.offscreenPageLimit = fragmentList.size - 1
        tab_layout.setViewPager(view_pager)

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Page 2 hides the filter and the bottom bar and swaps the owed total for the received
            // total. Pages 0 and 1 restore the owed view. Then the newly selected fragment
            // refreshes its amount header.
            override fun onPageSelected(position: Int) {
                tabPosition = position
                if (position == 2) {
                    tv_filter.visibility = View.INVISIBLE
                    tv_total_owed_amount_label.isEnabled = false
                    tv_total_owed_amount_label.text = "累计收款(元)"
                    tv_total_owed_amount.visibility = View.GONE
                    tv_total_received_amount.visibility = View.VISIBLE
                    ll_bottom.visibility = View.GONE
                } else {
                    tv_filter.visibility = View.VISIBLE
                    tv_total_owed_amount_label.isEnabled = false
                    tv_total_owed_amount_label.text = "总欠款(元)"
                    tv_total_owed_amount.visibility = View.VISIBLE
                    tv_total_received_amount.visibility = View.GONE
                    ll_bottom.visibility = View.VISIBLE
                }

                when {
                    fragmentList[position] is CustomerOwedFragment -> (fragmentList[position] as CustomerOwedFragment).setPrepareAmountView()
                    fragmentList[position] is CustomerReceiptsFragment -> (fragmentList[position] as CustomerReceiptsFragment).setPrepareAmountView()
                    fragmentList[position] is CustomerReceiptsByOrderFragment -> (fragmentList[position] as CustomerReceiptsByOrderFragment).setPrepareAmountView()
                }

            }
        })

        // Applied after the page listener is attached, so a starting tab other than 0 triggers the
        // same view changes a tap would.
        view_pager.currentItem = tabPosition
        tab_layout.currentTab = tabPosition

        tv_custom_name.setOnClickListener {
            // Asks the presenter for the customer's base detail, which presumably comes back
            // through showCustomInfoPop.
            presenter.getCustomBaseDetail(customer?.custom_id)
        }

        tv_contact.setOnClickListener {
            if (customer?.phone.isNullOrEmpty()) {
                showAddCustomPhoneDialog()
            } else {
                PhoneUtil.callPhone(this@CustomerAmountsDetailActivity, customer?.phone)
            }
        }

        tv_filter.setOnClickListener {
            showFilterDialog()
        }

        //日期选择
        ll_date_select.setOnClickListener {
            // Opens the picker on the dates shown. Empty fields default to
            // TimeUtil.getPastDate(29) and TimeUtil.getDate().
            DateSelectUtils(this@CustomerAmountsDetailActivity).showDateDialog(
                if (tv_start_date.text.isNullOrEmpty()) TimeUtil.getPastDate(29) else tv_start_date.text.toString(),
                if (tv_end_date.text.isNullOrEmpty()) TimeUtil.getDate() else tv_end_date.text.toString(),
                object : DateSelectUtils.Listener {
                    override fun onConfirm(begin: String, end: String) {
                        tv_start_date.text = begin
                        tv_end_date.text = end
                        // Every page gets the new range. The receipts page at index 2 reloads at
                        // once even when hidden, while the owed pages load at once only if
                        // visible; a hidden owed page only stores the range.
                        fragmentList.forEachIndexed { index, lazyFragment ->
                            when {
                                index == 2 -> {
                                    when (lazyFragment) {
                                        is CustomerReceiptsFragment -> {
                                            lazyFragment.reload(begin, end)
                                            lazyFragment.onLoad(isMore = false)
                                        }
                                        is CustomerReceiptsByOrderFragment -> {
                                            lazyFragment.reload(begin, end)
                                            lazyFragment.onLoad(isMore = false)
                                        }
                                    }
                                }
                                lazyFragment is CustomerOwedFragment -> {
                                    lazyFragment.reload(begin, end)
                                    if (view_pager.currentItem == index) {
                                        lazyFragment.onLoad(false)
                                    }
                                }

                            }
                        }

                    }
                },
                0
            )
        }

        //分享对账单
        rl_share.setOnClickListener {
            // Shares the statement as type 0 for the shown date range; the last argument is true
            // only when showType is 1.
            BillShareNewActivity.start(
                activity,
                0,
                shopId,
                customer?.custom_id,
                customer?.name,
                tv_start_date.text.toString(),
                tv_end_date.text.toString(),
                null,
                if (showType == 1) true else false
            )
        }

        tv_collection_amount.setOnClickListener {
            showCustomCollectionDialog()
        }
    }


    fun initToolBarView() {
        // Moves the custom top bar down by the status bar height, because onCreate made the status
        // bar translucent.
        var LayoutParams = ll_top_bar_customerAmountsDetails.layoutParams as ConstraintLayout.LayoutParams
        LayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this)
        ll_top_bar_customerAmountsDetails.layoutParams = LayoutParams


        toolbar_change_type_customerAmountsDetails.visibility = View.VISIBLE
        toolbar_change_type_customerAmountsDetails.text =
            if (showType == 0) "按单据" else "按商品"
        toolbar_change_type_customerAmountsDetails.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.mipmap.ic_switch_flag2,
            0,
            0
        )
        toolbar_change_type_customerAmountsDetails.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Switching view type restarts this activity with the opposite showType and the
                // same tab, then finishes the current one. The restart drops the dealTypeList
                // filter, because the default empty list is passed, and it requires customer to be
                // non-null.
                if (showType == 0) {
                    CustomerAmountsDetailActivity.start(
                        this@CustomerAmountsDetailActivity,
                        customer!!,
                        shopId,
                        intent.getStringExtra("shopName"),
                        tabPosition,
                        1
                    )
                    finish()
                } else {
                    CustomerAmountsDetailActivity.start(
                        this@CustomerAmountsDetailActivity,
                        customer!!,
                        shopId,
                        intent.getStringExtra("shopName"),
                        tabPosition,
                        0
                    )
                    finish()
                }
            }
        })
        title_customerAmountsDetails.text = "对账详情"

        toolbar_print_customerAmountsDetails.visibility = View.VISIBLE

        toolbar_back_customerAmountsDetails.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })

        toolbar_print_customerAmountsDetails.text = "打印"
        toolbar_print_customerAmountsDetails.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.mipmap.ic_print_flag2,
            0,
            0
        )
        toolbar_print_customerAmountsDetails.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Print opens the same share screen as the share row, with type 1 and without the
                // showType flag.
                BillShareNewActivity.start(
                    this@CustomerAmountsDetailActivity,
                    1,
                    shopId,
                    customer?.custom_id,
                    customer?.name,
                    tv_start_date.text.toString(),
                    tv_end_date.text.toString()
                )
            }

        })

    }

    /**
     * Acts on the popup's choices: types 0 to 2 change tab only when it differs from the current
     * one, 3 shares the statement as type 0, and 4 opens the collection dialog.
     */
    fun showCustomInfoPop(customBaseDetailEntity: CustomBaseDetailEntity?) {
        val pop = CustomInfoPop(this, customBaseDetailEntity)
        pop.setOnClickListener(object : CustomInfoPop.OnClickListener {
            override fun onClick(type: Int) {
                when (type) {
                    0 -> {
                        if (tab_layout.currentTab != 0) {
                            tab_layout.currentTab = 0
                            view_pager.currentItem = 0
                        }
                    }
                    1 -> {
                        if (tab_layout.currentTab != 1) {
                            tab_layout.currentTab = 1
                            view_pager.currentItem = 1
                        }
                    }
                    2 -> {
                        if (tab_layout.currentTab != 2) {
                            tab_layout.currentTab = 2
                            view_pager.currentItem = 2
                        }
                    }
                    3 -> BillShareNewActivity.start(
                        this@CustomerAmountsDetailActivity,
                        0,
                        shopId,
                        customer?.custom_id,
                        customer?.name,
                        tv_start_date.text.toString(),
                        tv_end_date.text.toString()
                    )
                    4 -> showCustomCollectionDialog()
                }
            }
        })
        // Anchored below the pager, so the popup drops over the list area.
        pop.showAsDropDown(view_pager)
    }

    private fun showAddCustomPhoneDialog() {
        val dialog = CommonConfirmDialog.newInstance(
            "暂无联系电话",
            "请前往客户资料进行补充",
            false, 0, "去补充"
        )
        dialog.show(supportFragmentManager, "common")
        // The listener is attached after show(), so it is in place only once the dialog exists;
        // confirming opens the customer edit screen for this customer.
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                CustomerUpdateActivity.start(this@CustomerAmountsDetailActivity, customer?.custom_id)
                dialog.dismiss()
            }

        })
    }


    /**
     * Explains the owed balance formula: total owed minus the prepaid balance.
     */
    private fun showOwedAmountCountDescDialog() {
        val dialog = CommonConfirmDialog.newInstance(
            "",
            "欠款余额=总欠款-预收款余额",
            false, 0, "我知道了"
        )
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                dialog.dismiss()
            }

        })
    }

    //筛选弹窗
    private fun showFilterDialog() {
        // A new dialog is built on every tap, seeded with the current search. The field reference
        // lets onActivityResult pass back a related customer (request 145) or an employee (request
        // 5) while the dialog is open.
        customDetailFilterDialog = CustomDetailFilterDialog(
            this, customer?.custom_id, search, isShowRelatedCustomer,
            object : CustomDetailFilterDialog.OnViewClickListener {
                // Only the two owed pages take the new filter; the receipts page at index 2 keeps
                // its own query. Of the owed pages, only the visible one loads now.
                override fun onConfirm(customerDocSearch: CustomLogDetailSearch) {
                    search = customerDocSearch
                    fragmentList.forEachIndexed { index, lazyFragment ->
                        when {
                            index != 2 -> {
                                when (lazyFragment) {
                                    is CustomerOwedFragment -> {
                                        lazyFragment.reload(search)
                                        if (view_pager.currentItem == index) {
                                            lazyFragment.onLoad(false)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })

        // Clearing the field on dismiss makes later activity results for a closed dialog do
        // nothing.
        customDetailFilterDialog?.setOnDismissListener { customDetailFilterDialog = null }
        customDetailFilterDialog?.show()

    }

    //收款弹窗
    fun showCustomCollectionDialog() {
        // Stored in a field because many later callbacks report into this dialog: image upload
        // results, shop switch, selected owed orders, picked images and receipt success.
        customCollectionDialog = CustomCollectionDialog(
            this,
            shopId,
            intent.getStringExtra("shopName"),
            customer?.custom_id,
            customer?.is_shop_init_amount == "1",
            totalAmountOwed
        )
        customCollectionDialog?.setOnViewClickListener(object : CustomCollectionDialog.OnViewClickListener {
            // Whatever button the dialog reports, this opens the share screen as type 2 with the
            // orders the user checked.
            override fun onClick(clickType: Int, checkList: ArrayList<CustomerDoc>?) {
                BillShareNewActivity.start(
                    this@CustomerAmountsDetailActivity,
                    2,
                    shopId,
                    customer?.custom_id,
                    customer?.name,
                    tv_start_date.text.toString(),
                    tv_end_date.text.toString(),
                    checkList
                )
            }
        })
        customCollectionDialog?.show()
        customCollectionDialog?.setOnDismissListener { customCollectionDialog = null }
    }

    /**
     * judgePermission and uploadImageData let the collection dialog reach the presenter through
     * the activity. The presenter answers through returnUploadImageData.
     */
    fun judgePermission(uploadImageList: ArrayList<UploadImageEntity>) {
        presenter.judgePermission(uploadImageList)
    }

    fun uploadImageData(position: Int, imageFile: File) {
        presenter.uploadImageData(position, imageFile)
    }

    fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        // Does nothing if the collection dialog has already been dismissed and cleared.
        customCollectionDialog?.returnUploadImageData(isSuccess, position, t)
    }


    fun customerReceipts(body: CustomerReceiptsBody) {
        presenter.customerReceipts(body)
    }

    /**
     * Called by the presenter after a receipt is created. The id is kept in receiptId, because
     * later print, share and printer-reconnect paths use this field.
     */
    fun returnCustomerReceipts(receiptId: String?, amountReceived: String?, isOnlineOrder: Boolean, accountName: String?) {
        this.receiptId = receiptId
        customCollectionDialog?.returnCustomerReceiptsSuccess()
        if (isOnlineOrder) {
            // Online collections continue to a scan-to-pay screen, whose result presumably comes
            // back as request 88 with paySuccess. Other collections show the success dialog at
            // once.
            PayScanActivity.start(this, receiptId, amountReceived, 5, null)
        } else {
            showCustomCollectionSuccessDialog(amountReceived, accountName)
        }


        // Tells the launcher that data changed, even if the user leaves right away.
        setResult(1)

        //刷新对应页面的数据
        fragmentList.forEachIndexed { index, lazyFragment ->
            if (index != 2 && view_pager.currentItem == index) {
                if (lazyFragment is CustomerOwedFragment) {
                    lazyFragment.onLoad(false)
                }
            }

            if (index == 2) {
                if (lazyFragment is CustomerReceiptsFragment) {
                    lazyFragment.onLoad(false)
                } else if (lazyFragment is CustomerReceiptsByOrderFragment) {
                    lazyFragment.onLoad(false)
                }
            }
        }

    }

    /**
     * 弹窗提示客户收款成功
     */
    private fun showCustomCollectionSuccessDialog(amountReceived: String?, accountName: String?) {
        // Its buttons act on the stored receiptId: 0 opens the receipt detail, 1 fetches the
        // detail for printing, and 2 shares the receipt.
        val dialog = CustomCollectionSuccessDialog.newInstance(
            amountReceived, accountName, customer?.name
        )
        dialog.setClickListener(object : CustomCollectionSuccessDialog.ClickListener {
            override fun onClick(type: Int) {
                when (type) {
                    0 -> CustomerReceiptsDetailNewActivity.start(this@CustomerAmountsDetailActivity, receiptId)
                    1 -> presenter.getCustomerReceiptsDetail(receiptId)
                    2 -> {
                        presenter.shareReceiptOrder(receiptId)
                    }
                }
            }
        })
        dialog.show(supportFragmentManager, "dialog")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch matches a request code with its expected result code. Results that match no
        // branch are ignored.
        if (requestCode == 78 && resultCode == Activity.RESULT_OK) {
            // Only the phone is copied onto the current customer, and the contact label is
            // refreshed. If the edit screen returns no customer, the phone becomes null and the
            // label shows "contact customer".
            val newCustomer = data?.getSerializableExtra("intent_customer") as Custom?
            customer?.phone = newCustomer?.phone
            if (customer?.phone.isNullOrEmpty()) {
                tv_contact.text = "联系客户"
            } else {
                tv_contact.text = customer?.phone
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 154) {
            // Asks the receipts page to run getSet again.
            fragmentList.forEachIndexed { index, lazyFragment ->
                when {
                    index == 2 -> {
                        when (lazyFragment) {
                            is CustomerReceiptsFragment -> {
                                lazyFragment.getSet()
                            }
                            is CustomerReceiptsByOrderFragment -> {
                                lazyFragment.getSet()
                            }
                        }
                    }
                }
            }
        } else if (resultCode == 1 && requestCode == 4) {
            // Here a result code of 1, not RESULT_OK, carries the chosen shop into the open
            // collection dialog.
            if (data != null) {
                val shopId = data.getStringExtra("SHOP_ID")
                val shopName = data.getStringExtra("SHOP_NAME")

                customCollectionDialog?.setShopSwitchResult(shopId, shopName)

            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 112) {
            if (data != null) {
                val checkList =
                    data.getSerializableExtra("checkList") as java.util.ArrayList<CustomerDoc>?
                customCollectionDialog?.setOwedOrderList(checkList)
            }

        } else if (requestCode == 188) {
            // This branch checks neither the result code nor data. The image list from the
            // selector goes to the collection dialog.
            val selectList: ArrayList<LocalMedia> =
                PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            customCollectionDialog?.returnSelectImgResult(selectList)
        } else if (requestCode == 76 && resultCode == Activity.RESULT_OK) {
            //返回的可能是连接状态
            if (data != null && data.getBooleanExtra("intent_printer_connecting", false) && !receiptId.isNullOrEmpty()) {
                presenter.getCustomerReceiptsDetail(receiptId)
            }
        } else if (requestCode == 145 && resultCode == Activity.RESULT_OK && data != null) {
            //选择关联客户回传
            val relatedCustomerId: String? = data.getStringExtra("relatedCustomerId")
            val relatedCustomerName: String? = data.getStringExtra("relatedCustomerName")
            if (customDetailFilterDialog != null) {
                customDetailFilterDialog?.setRelatedCustomersData(relatedCustomerId, relatedCustomerName)
            }
        } else if (requestCode == 5 && resultCode == 1 && data != null) {
            // Like the shop branch, the employee pick uses result code 1. It fills the open filter
            // dialog.
            val employeeId = data.getStringExtra("EMPLOYEE_ID")
            val employeeName = data.getStringExtra("EMPLOYEE_NAME")
            customDetailFilterDialog?.setEmployeeData(employeeId, employeeName)
        } else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            //刷收款单列表
            fragmentList.forEachIndexed { _, lazyFragment ->
                if (view_pager.currentItem == 2) {
                    when (lazyFragment) {
                        is CustomerReceiptsFragment -> {
                            lazyFragment.onLoad(false)
                            return
                        }
                        is CustomerReceiptsByOrderFragment -> {
                            lazyFragment.onLoad(false)
                            return
                        }
                    }
                }
            }
        } else if (requestCode == 88 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val paySuccess = data.getBooleanExtra("paySuccess", false)
                if (paySuccess) {
                    val amountReceived: String? = data.getStringExtra("totalAmount")
                    val accountName: String? = data.getStringExtra("accountName")
                    // Builds the account line shown in the success dialog; for example accountName
                    // "A" and totalAmount "100" give "A（¥100）".
                    val key: String = accountName + "（¥" + amountReceived + "）"
                    showCustomCollectionSuccessDialog(amountReceived, key)
                }
            }
        }
    }

    /**
     * The presenter's receipt detail feeds straight into choosing a printer.
     */
    fun returnCustomerReceiptsDetail(detail: CustomerReceiptsDetail?) {
        judgementConnection(detail)
    }

    //判断是连接哪种打印机
    private fun judgementConnection(customerReceiptsDetail: CustomerReceiptsDetail?) {
        // The printer type comes from shared preferences. "E" prints through the cloud and does
        // not need the detail; "B" prints the detail over Bluetooth.
        val printerType = SpUtils.getString("sp_printer_type")
        if ("E" == printerType) {
            //如果是新云打印，却没有绑定打印机id，跳转去打印设置页面
            if (TextUtils.isEmpty(SpUtils.getString("sp_cloud_printer_id"))) {
                // A cloud printer with no bound id sends the user to print settings, and nothing
                // is printed.
                PrintfSettingActivity.startActivity(this@CustomerAmountsDetailActivity)
                return
            }
            //打印
            receiptXpPrint()
            return
        }

        //判断蓝牙，返回布尔值
        if (PrintManyUtils.checkBluetoothEnable(this@CustomerAmountsDetailActivity)) {
            if ("B" == printerType) {
                if (customerReceiptsDetail != null) {
                    PrintManyUtils.printReceiptsDetail(this@CustomerAmountsDetailActivity, customerReceiptsDetail)
                }

            } else {
                ToastUtil.show("不支持的打印机类型")
            }
        }
    }

    private fun receiptXpPrint() {
        // The flag blocks repeat submissions until the request finishes, whether it succeeded or
        // failed. bindUntilDestroy ties the request to this activity's lifecycle.
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        // Sends the stored receiptId rather than the fetched detail, so it relies on
        // returnCustomerReceipts having run first.
        PrintService.receiptXpPrint(receiptId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(data: Any?) {}

                override fun onFinish() {
                    cloudPrintFlag = false
                }
            })

    }

    /**
     * 打印机连接状态回调
     */
    override fun printerObserverCallback(printerInterface: PrinterInterface<*>?, state: Int) {
        //判断当前是不是蓝牙打印机，不是打印机不走监听
        if (TextUtils.isEmpty(SpUtils.getString("sp_printer_type"))) return
        // Only Bluetooth printer setups react; an empty or other type returns before any toast.
        if ("B" != SpUtils.getString("sp_printer_type")) return
        // The toast and the presenter call are posted to the UI thread.
        runOnUiThread {
            when (state) {
                //1 为已连接，其余状态都提示连接失败
                1 -> {
                    ToastUtils.show("连接成功！")
                    if (receiptId.isNullOrEmpty()) return@runOnUiThread
                    // State 1 resumes a pending print: the detail is fetched again and returns
                    // through judgementConnection.
                    presenter.getCustomerReceiptsDetail(receiptId)
                }
                else -> {
                    ToastUtils.show("连接失败")
                }
            }
        }
    }

    override fun printerReadMsgCallback(printerInterface: PrinterInterface<*>?, data: ByteArray?) {
    }

    /**
     * Registering in onStart and removing in onStop means connection events reach the activity
     * only while it is visible.
     */
    override fun onStart() {
        super.onStart()
        //注册打印机状态监听
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onStop() {
        super.onStop()
        //注销打印机状态监听
        PrinterObserverManager.getInstance().remove(this)
    }

    fun setShareDate(t: CustomerDocData) {
        // An empty last share time hides the label; otherwise it shows "上次" followed by the time.
        if (t.last_share_time.isNullOrEmpty()) {
            tv_share_date.visibility = View.GONE
        } else {
            tv_share_date.visibility = View.VISIBLE
            tv_share_date.text = "上次" + t.last_share_time

        }
    }

}
