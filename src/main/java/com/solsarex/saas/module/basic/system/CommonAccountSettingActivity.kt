/*
 * Shows frequently used accounts in a two-column grid and lets the user show or hide them and,
 * outside purchase mode, pick a default. The intent flag chosen in onInit picks which service
 * every load and show/hide call uses. A tap on an item does one of two things, set by
 * isSettleDefaultAccount: it sends that account's state change at once, or it acts as a
 * single-choice selection. The toolbar's right button first enters selection mode, then submits
 * the chosen account. setAccount and setDefaultAccount share mSubmitFlag so only one request runs
 * at a time, and each success reloads the list through onLoad.
 */
package com.solsarex.saas.module.basic.system

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonAccountSettingAdapter
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.entity.CommonAccountSettingEntity
import com.solsarex.saas.entity.CommonAccountSettingSetParams
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.service.OrderNewService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.SpaceGridItemDecoration

import kotlinx.android.synthetic.main.activity_common_account_setting.*

class CommonAccountSettingActivity : ProgressActivity(), View.OnClickListener {
    // Assigned in initToolBarView, which onInit calls, so they must not be read before onInit has
    // run.
    private lateinit var tvTitle: TextView
    private lateinit var tvRight: TextView
    // True while the user is choosing a default account. It changes what an item tap does, and
    // only a successful setDefaultAccount clears it.
    private var isSettleDefaultAccount = false

    /**
     * 采购常用帐户
     */
    var isPurchase = false
    var accountSettingAdapter: CommonAccountSettingAdapter? = null
    // onLoad clears and refills this list in place rather than replacing it, then notifies the
    // adapter that was built from it.
    var accountList: ArrayList<CommonAccountSettingEntity> = arrayListOf()
    override fun onInit(savedInstanceState: Bundle?) {
        // If the extra is missing, the screen opens in settlement mode, where the default-account
        // button is shown.
        isPurchase = intent.getBooleanExtra("intent_object_boolean", false)
        rcy_account.addItemDecoration(
                SpaceGridItemDecoration(DensityUtil.dip2px(this, 10f), false))
        rcy_account.layoutManager = GridLayoutManager(this, 2)
        accountSettingAdapter = CommonAccountSettingAdapter(accountList)
        rcy_account.adapter = accountSettingAdapter
        accountSettingAdapter?.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as CommonAccountSettingEntity
            if (isSettleDefaultAccount) {
                // Tapping the checked item unchecks it, so the user can leave selection mode with
                // nothing checked, and setDefaultAccount then gets null.
                if (item.isChecked) {
                    item.isChecked = false
                    accountSettingAdapter?.notifyItemChanged(position)
                } else {
                    // Every item is unchecked before the tapped one is checked, which keeps the
                    // choice single. The whole list is redrawn because the previously checked row
                    // is not tracked.
                    accountSettingAdapter?.data?.forEach {
                        it.isChecked = false
                    }
                    item.isChecked = true
                    accountSettingAdapter?.notifyDataSetChanged()
                }
            } else {
                // Outside selection mode, a tap sends only this account with its current state,
                // and setAccount flips that state.
                val accounts = arrayListOf<String>()
                accounts.add(item.account_id)
                setAccount(item.state, accounts)
            }
        })

        ll_all_hide.setOnClickListener(this)
        ll_all_show.setOnClickListener(this)
        initToolBarView()
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_common_account_setting
    }

    override fun onLoad() {
        if (isPurchase) {
            BuyService.getPurchaseUsuallyAccountList()
        } else {
            OrderNewService.getUserUsuallyAccountList()
        }.compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<CommonAccountSettingEntity>>() {

                    override fun onSucceed(t: List<CommonAccountSettingEntity>?) {
                        accountList.clear()
                        // A null result leaves the list empty. In settlement mode, accounts with
                        // is_default "1" start checked, so selection mode opens with the current
                        // default marked.
                        t?.forEach {
                            if (!isPurchase && it.is_default == "1") {
                                it.isChecked = true
                            }
                            accountList.add(it)
                        }
                        accountSettingAdapter?.notifyDataSetChanged()
                    }

                    override fun showPageView(): IPageView? {
                        return pageView
                    }
                })
    }

    private fun initToolBarView() {
        val layout = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common, null)
        tvTitle = layout.findViewById(R.id.toolbar_title)
        tvRight = layout.findViewById(R.id.toolbar_save)
        tvTitle.text = "常用结算账户"
        // Hiding the button in purchase mode means selection mode is never entered there, which is
        // why setDefaultAccount always calls OrderNewService.
        tvRight.visibility = if (isPurchase) View.GONE else View.VISIBLE
        tvRight.text = "设置默认账户"
        tvRight.setCompoundDrawables(null, null, null, null)
        layout.findViewById<View>(R.id.toolbar_back).setOnClickListener {
            finish()
        }
        tvRight.setOnClickListener {
            // The first press enters selection mode and hides ll_bottom, the bar holding the
            // show-all and hide-all controls, so onClick cannot fire during selection.
            if (!isSettleDefaultAccount) {
                isSettleDefaultAccount = true
                tvRight.text = "完成"
                ll_bottom.visibility = View.GONE
                accountSettingAdapter?.setSettleDefaultAccount(true)
                accountSettingAdapter?.notifyDataSetChanged()
            } else {
                // If several items came back with is_default "1", more than one may be checked.
                // lastOrNull takes the last of them, or null when none is checked.
                setDefaultAccount(accountSettingAdapter?.data?.filter {
                    it.isChecked
                }?.lastOrNull()?.account_id)
            }
        }
        setToolbarContainer(layout, false)
    }

    // Shared guard for both submit methods. Later calls are dropped until the running request
    // reaches onSucceed or onFailed.
    private var mSubmitFlag = false
    private fun setAccount(state: Int, accountIds: ArrayList<String>) {
        if (mSubmitFlag) {
            return
        }
        mSubmitFlag = true
        val params = CommonAccountSettingSetParams()
        // Any state other than 0 is sent as "0". For example, show-all passes 0 and sends "1", and
        // hide-all passes 1 and sends "0".
        params.state = if (state == 0) "1" else "0"
        params.account_ids = accountIds
        if (isPurchase) {
            BuyService.setPurchaseAccount(params)
        } else {
            OrderNewService.setAccount(params)
        }.compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {

                    override fun showProgressDialog(): Context? {
                        return this@CommonAccountSettingActivity
                    }

                    override fun onSucceed(t: Any?) {
                        mSubmitFlag = false
                        // RESULT_OK tells the caller that account states changed. onLoad then
                        // refetches the list, and each item's isChecked is rebuilt from
                        // is_default.
                        setResult(Activity.RESULT_OK)
                        onLoad()
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        mSubmitFlag = false
                    }
                })
    }

    private fun setDefaultAccount(accountId: String?) {
        if (mSubmitFlag) {
            return
        }
        mSubmitFlag = true
        OrderNewService.saveDefaultAccount(accountId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {

                    override fun showProgressDialog(): Context? {
                        return this@CommonAccountSettingActivity
                    }

                    override fun onSucceed(t: Any?) {
                        mSubmitFlag = false
                        // Leaving selection mode restores the bottom bar and the button text
                        // before the list is reloaded.
                        isSettleDefaultAccount = false
                        ll_bottom.visibility = View.VISIBLE
                        tvRight.text = "设置默认账户"
                        accountSettingAdapter?.setSettleDefaultAccount(false)
                        onLoad()
                    }


                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        mSubmitFlag = false
                    }
                })
    }

    override fun onClick(v: View) {
        // isNullOrEmpty also covers a null adapter, so a show-all or hide-all tap before any data
        // loads only shows a toast.
        if (accountSettingAdapter?.data.isNullOrEmpty()) {
            ToastUtil.show("数据为空")
        } else when (v.id) {
            R.id.ll_all_show -> {
                val accountIds = ArrayList<String>()
                // Every loaded account is included, whatever its current state, and all are sent
                // in one request.
                accountSettingAdapter?.data?.forEach {
                    accountIds.add(it.account_id.toString())
                }
                setAccount(0, accountIds)
            }
            R.id.ll_all_hide -> {
                val accountIds = ArrayList<String>()
                accountSettingAdapter?.data?.forEach {
                    accountIds.add(it.account_id.toString())
                }
                setAccount(1, accountIds)
            }
        }
    }
}
