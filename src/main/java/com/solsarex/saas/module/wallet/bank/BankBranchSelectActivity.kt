/*
 * Lets the user pick a bank branch for a given city and bank code, and returns it to the caller.
 * start() packs the city, bank code and current selection into the intent, and onCreate copies
 * them into fields. onLoad then queries the branch list with those fields plus the search box
 * text. Each edit in the search box reloads the list, and tapping a row finishes with the chosen
 * branch.
 */
package com.solsarex.saas.module.wallet.bank

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BankBranchAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.wallet.BankBranch
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer

import kotlinx.android.synthetic.main.activity_bank_branch_select.*

class BankBranchSelectActivity : ListActivity<BankBranchAdapter, BankBranch>() {

    private var cityName: String? = null
    private var bankCode: String? = null
    private var mSelectId: String? = null

    companion object {

        fun start(activity: Activity, cityName: String?, bankCode: String?, selectId: String?) {
            val intent = Intent(activity, BankBranchSelectActivity::class.java)
            intent.putExtra("city_name", cityName)
            intent.putExtra("bank_code", bankCode)
            intent.putExtra("select_id", selectId)
            // Callers must match request code 85 in onActivityResult; the picked BankBranch comes
            // back under the "data" extra.
            activity.startActivityForResult(intent, 85)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("支行选择")
        et_search.hint = "请输入支行名称"

        // skipInitialValue keeps the subscription from firing for the text already in the box, so
        // only real edits trigger a reload.
        et_search.textChangeEvents()
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<TextViewTextChangeEvent> {
                    override fun accept(event: TextViewTextChangeEvent) {
                        onLoad(false)
                    }
                })
    }

    override fun onLoad(isLoadMore: Boolean) {


        // The keyword is captured once per request, so the reply can be compared with whatever the
        // box holds when it arrives.
        val keyword = et_search.text.toString()
        WalletService.getBankBranchList(cityName, bankCode, keyword)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<BankBranch>>() {
                    override fun onSucceed(data: ListData<BankBranch>?) {
                        // Replies for older text are dropped. For example, typing "A" then "AB"
                        // sends two requests, and if the "A" reply lands after the second edit it
                        // is ignored.
                        if (keyword != et_search.text.toString()) return
                        onLoadSuccess(data!!.list)
                    }

                    override fun showPageView(): IPageView? = this@BankBranchSelectActivity
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = Intent()
        data.putExtra("data", list[position])
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onCreateAdapter(): BankBranchAdapter? {
        val bankBranchAdapter = BankBranchAdapter(list)
        // The adapter receives the id that start() put under "select_id".
        bankBranchAdapter.mselectId = mSelectId
        return bankBranchAdapter
    }

    override fun getContentResId(): Int = R.layout.activity_bank_branch_select

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so any base-class setup that runs
        // onCreateAdapter or onLoad already sees them.
        cityName = intent.getStringExtra("city_name")
        bankCode = intent.getStringExtra("bank_code")
        mSelectId = intent.getStringExtra("select_id")
        super.onCreate(savedInstanceState)
    }
}
