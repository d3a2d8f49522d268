/*
 * Hosts four tab fragments (payment, recharge, contracts, my market) in fl_container under the
 * rg_home RadioGroup, for one market whose id and name come from the launching intent. Each tab
 * change builds one transaction that hides every added fragment and then shows or adds the chosen
 * one. mCurrentIndex records the choice and is saved in onSaveInstanceState. After recreation,
 * initFragment adopts the fragments the FragmentManager restored instead of adding copies.
 * MarketContractFragment reads marketId from here, and switch changes tab from code.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.FragmentTransaction
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketApplyInfoEntity
import com.solsarex.saas.entity.MarketMyEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver

@Deprecated("新版市场缴费 MarketPaymentActivity")
class MarketHomeActivity : Base2Activity() {


    /**
     * Both values are set from the intent in onCreate and stay null when the extra is absent.
     */
    var marketId:String? = null
    var marketName:String? = null
    /** The markets a tab can switch between: the one market this screen was opened for, none without one. */
    val marketList: ArrayList<MarketMyEntity>
        get() = marketId.let { if (it.isNullOrEmpty()) arrayListOf() else arrayListOf(MarketMyEntity(marketName ?: "", it)) }
    /**
     * These are created together with the activity. After recreation, initFragment replaces them
     * with the restored instances.
     */
    private var marketPaymentFragment = MarketPaymentFragment()
    private var marketRechargeFragment = MarketRechargeFragment()
    private var marketBillFragment = MarketContractFragment()
    private var marketMyFragment = MarketMyFragment()
    /**
     * 0 is payment, 1 recharge, 2 contracts and 3 my market. initFragment, setFragmentSelected and
     * switch all use the same numbering.
     */
    private var mCurrentIndex = 0
    var processNum: String?=null // 企业的申请市场流程
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_home)
        marketId = intent.getStringExtra("marketId")
        marketName = intent.getStringExtra("marketName")
        // This runs before initView registers the RadioGroup listener, so checking the button here
        // does not switch fragments. initFragment shows the right one instead.
        findViewById<RadioButton>(R.id.rb_payment).isChecked = true
        mCurrentIndex = 0
        initFragment(savedInstanceState)
        initView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // initFragment reads this back to pick the tab after the activity is recreated.
        outState.putInt("index", mCurrentIndex)
    }

    private fun initView() {
        findViewById<RadioGroup>(R.id.rg_home).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            // Maps each radio button to its index and shows that tab. Any other id changes
            // nothing.
            override fun onCheckedChanged(group: RadioGroup, i: Int) {
                when (i) {
                    R.id.rb_payment -> {
                        mCurrentIndex = 0
                        setFragmentSelected(mCurrentIndex)
                    }
                    R.id.rb_recharge -> {
                        mCurrentIndex = 1
                        setFragmentSelected(mCurrentIndex)
                    }
                    R.id.rb_bill -> {
                        mCurrentIndex = 2
                        setFragmentSelected(mCurrentIndex)
                    }
                    R.id.rb_my_market -> {
                        mCurrentIndex = 3
                        setFragmentSelected(mCurrentIndex)
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * On recreation the framework restores the fragments itself, so they are matched by type and
     * kept. Adding the fresh field instances instead would stack a second copy in fl_container.
     * For example, a saved index of 2 hides every restored fragment and shows the contracts one.
     * On a first start nothing is added yet, so hideAllFragment does nothing and the payment
     * fragment is added.
     */
    private fun initFragment(savedInstanceState: Bundle?) {
        val transaction = supportFragmentManager.beginTransaction()
        if (savedInstanceState != null) {
            // A saved "index" picks the tab. A missing key reads as 0.
            mCurrentIndex = savedInstanceState.getInt("index")
            supportFragmentManager.fragments.forEach {
                when (it) {
                    is MarketPaymentFragment -> marketPaymentFragment = it
                    is MarketRechargeFragment -> marketRechargeFragment = it
                    is MarketContractFragment -> marketBillFragment = it
                    is MarketMyFragment -> marketMyFragment = it
                }
            }
        }
        hideAllFragment(transaction)
        if (mCurrentIndex == 0) {
            if (marketPaymentFragment.isAdded) {
                transaction.show(marketPaymentFragment)
            } else {
                transaction.add(R.id.fl_container, marketPaymentFragment)
            }
        } else if (mCurrentIndex == 1) {
            if (marketRechargeFragment.isAdded) {
                transaction.show(marketRechargeFragment)
            } else {
                transaction.add(R.id.fl_container, marketRechargeFragment)
            }
        } else if (mCurrentIndex == 2) {
            if (marketBillFragment.isAdded) {
                transaction.show(marketBillFragment)
            } else {
                transaction.add(R.id.fl_container, marketBillFragment)
            }
        }else if (mCurrentIndex == 3) {
            if (marketMyFragment.isAdded) {
                transaction.show(marketMyFragment)
            } else {
                transaction.add(R.id.fl_container, marketMyFragment)
            }
        }
        transaction.commit()
    }

    /**
     * Uses the same show-or-add rule as initFragment. An index outside 0..3 hides every added
     * fragment and shows none.
     */
    private fun setFragmentSelected(currentIndex: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragment(transaction)
        when (currentIndex) {
            0 -> if (marketPaymentFragment.isAdded) {
                transaction.show(marketPaymentFragment)
            } else {
                transaction.add(R.id.fl_container, marketPaymentFragment)
            }
            1 -> if (marketRechargeFragment.isAdded) {
                transaction.show(marketRechargeFragment)
            } else {
                transaction.add(R.id.fl_container, marketRechargeFragment)
            }
            2 -> if (marketBillFragment.isAdded) {
                transaction.show(marketBillFragment)
            } else {
                transaction.add(R.id.fl_container, marketBillFragment)
            }
            3 -> if (marketMyFragment.isAdded) {
                transaction.show(marketMyFragment)
            } else {
                transaction.add(R.id.fl_container, marketMyFragment)
            }
        }
        transaction.commit()
    }

    /**
     * Skips fragments that were never added, so only fragments already in the manager go into the
     * hide step.
     */
    private fun hideAllFragment(transaction: FragmentTransaction) {
        if (marketPaymentFragment.isAdded) transaction.hide(marketPaymentFragment)
        if (marketRechargeFragment.isAdded) transaction.hide(marketRechargeFragment)
        if (marketBillFragment.isAdded) transaction.hide(marketBillFragment)
        if (marketMyFragment.isAdded) transaction.hide(marketMyFragment)
    }

    //0:多切换到市场缴费页面 1:多切换到充值页面
    fun switch(switchPage: Int) {
        // check() also fires the initView listener when the checked button changes, so the tab can
        // be selected twice. The second pass hides and shows the same fragment again. For example,
        // switch(2) from tab 0 ends on the contracts fragment with mCurrentIndex 2.
        when (switchPage) {
            0 -> {
                findViewById<RadioGroup>(R.id.rg_home).check(R.id.rb_payment)
                mCurrentIndex = 0
                setFragmentSelected(mCurrentIndex)
            }
            1 -> {
                findViewById<RadioGroup>(R.id.rg_home).check(R.id.rb_recharge)
                mCurrentIndex = 1
                setFragmentSelected(mCurrentIndex)
            }
            2 -> {
                findViewById<RadioGroup>(R.id.rg_home).check(R.id.rb_bill)
                mCurrentIndex = 2
                setFragmentSelected(mCurrentIndex)
            }
            3 ->{
                findViewById<RadioGroup>(R.id.rg_home).check(R.id.rb_my_market)
                mCurrentIndex = 3
                setFragmentSelected(mCurrentIndex)
            }
            else -> {
            }
        }
    }



    private fun getCompanyMarketApplyData() {
        MarketService.getCompanyMarketApplyData()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<MarketApplyInfoEntity>() {
                override fun onSucceed(t: MarketApplyInfoEntity?) {
                    processNum = t?.process_num
                    marketPaymentFragment.setMarketListData()
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    super.onFailed(e, errMsg)
                    marketPaymentFragment.setMarketListData()
                }
            })
    }

    fun setMarketNoOpenAttr(visible: Boolean) {
        // Passing false hides the whole tab bar, not just one tab.
        findViewById<RadioGroup>(R.id.rg_home).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 126 and 35 with RESULT_OK pass RESULT_OK on and close this screen. Code 131 with
        // isSwitchHome true moves to tab 0 and stays open, and without that flag it also closes.
        // Any other code or result only reaches super.
        if (requestCode == 126 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }else if (requestCode == 35 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }else if (requestCode == 131 && resultCode == RESULT_OK) {
            if(data!=null&&data.getBooleanExtra("isSwitchHome",false)){
                switch(0)
            }else{
                setResult(RESULT_OK)
                finish()
            }
        }
    }
    companion object{
        /**
         * A null context starts nothing. The two values travel as extras that onCreate reads back.
         */
        fun start(context: Context?,marketId:String?,marketName:String?){
            context?.startActivity(Intent(context,MarketHomeActivity::class.java).apply {
                putExtra("marketId",marketId)
                putExtra("marketName",marketName)
            })

        }
    }
}
