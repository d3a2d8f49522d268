/*
 * Edits a log search filter held in a LogHomeSearchEntity. The entity arrives in the "search"
 * extra. Each row opens a selection screen for a result, and the picked id and name are copied
 * into the entity and shown in that row's label. Request codes tie each launch in onCreate to its
 * branch in onActivityResult, so a code changed on one side must be changed on the other. Reset
 * swaps in a fresh entity and redraws every label. Confirm hands the current entity back to the
 * caller under the same "search" key with RESULT_OK.
 */
package com.solsarex.saas.module.basic_version.account_log

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.LogHomeSearchEntity
import com.solsarex.saas.module.basic.account.AccountSelectActivity
import com.solsarex.saas.module.basic.customer.CustomSelectActivity
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity
import com.solsarex.saas.module.basic.shop.ShopSelectActivity
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity
import com.solsarex.saas.module.log.account.DealOBJTypeSeachActivity
import com.solsarex.saas.module.log.agent.custom.ClientSelectActivity
import com.solsarex.saas.util.ToastUtil
import kotlinx.android.synthetic.main.activity_basic_log_home_filter.*

class BasicLogHomeFilterActivity : ToolbarActivity() {
    // Current filter state; replaced whole on create and on reset, and otherwise changed one field
    // pair at a time by onActivityResult.
    var mSearch = LogHomeSearchEntity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basic_log_home_filter)
        setToolbarTitle("筛选")

        // The extra must be present, because a missing one makes this non-null cast throw; start
        // always puts it.
        mSearch = intent.getSerializableExtra("search") as LogHomeSearchEntity

        // The stored value defaults to 1 when absent, and only when it equals 5 are the shop and
        // both deal-party rows hidden, which also removes their click paths.
        ll_shop.visibility = if (SpUtils.getInt("sp_version_type", 1) == 5) View.GONE else View.VISIBLE
        ll_deal_user_type.visibility = if (SpUtils.getInt("sp_version_type", 1) == 5) View.GONE else View.VISIBLE
        ll_deal_user.visibility = if (SpUtils.getInt("sp_version_type", 1) == 5) View.GONE else View.VISIBLE

        ll_shop.setOnClickListener {
            val intent = Intent(this, ShopSelectActivity::class.java)
            startActivityForResult(intent, 4)
        }
        ll_deal_user_type.setOnClickListener {
            val intent = Intent(this, DealOBJTypeSeachActivity::class.java)
            intent.putExtra("IS_ALL", true)
            startActivityForResult(intent, 50)
        }
        ll_deal_user.setOnClickListener {
            // A party can only be picked once a type other than "0" is set, because the type
            // decides which selector opens and which result keys are read.
            if (TextUtils.isEmpty(mSearch.deal_user_type) || mSearch.deal_user_type == "0") {
                ToastUtil.show("请先选择交易对象！")
                return@setOnClickListener
            }
            // A type outside "1", "2", "3" and "6" matches no branch, so the click then does
            // nothing; each request code here must match a branch in onActivityResult that reads
            // that selector's own keys.
            when (mSearch.deal_user_type) {
                "1" -> {//供应商
                    intent = Intent(this, SupplierSelectActivity::class.java)
                    startActivityForResult(intent, 2)
                }
                "2" -> {//顾客
                    val intent = Intent(this, CustomSelectActivity::class.java)
                    intent.putExtra("isNoCustomer",true)
                    startActivityForResult(intent, 1)
                }
                "3" -> {//车主
                    intent = Intent(this, OwnerSelectActivity::class.java)
                    startActivityForResult(intent, 33)
                }
                "6" -> {//货主
                    intent = Intent(this, ClientSelectActivity::class.java)
                    startActivityForResult(intent, 29)
                }
            }
        }
        ll_operator.setOnClickListener {
            val intent = Intent(this, EmployeeSelectActivity::class.java)
            startActivityForResult(intent, 5)
        }
        ll_payment.setOnClickListener {
            val intent = Intent(this, PaymentTypeSelectActivity::class.java)
            intent.putExtra("SYSTEM_VISIBLE",true)
            intent.putExtra("IS_ALL", true)
            startActivityForResult(intent, 11)
        }
        ll_account.setOnClickListener {
            val intent = Intent(this, AccountSelectActivity::class.java)
            intent.putExtra("mType", 1)
            startActivityForResult(intent, 49)
        }
        tv_reset.setOnClickListener {
            // A fresh entity drops every selected id and name at once; refreshUi is needed because
            // the per-field result branches only update their own label.
            mSearch = LogHomeSearchEntity()
            refreshUi()
        }
        tv_confirm.setOnClickListener {
            val intent = Intent()
            // The caller of start receives this entity back under request code 15, keyed by the
            // same "search" name it was sent with.
            intent.putExtra("search", mSearch)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        refreshUi()
    }

    // Redraws all six labels from mSearch in one pass, for use when the entity itself is replaced
    // rather than a single field.
    private fun refreshUi() {
        tv_shop.text = mSearch.shop_name
        tv_deal_user_type.text = mSearch.deal_user_type_name
        tv_deal_user.text = mSearch.deal_user_name
        tv_operator.text = mSearch.create_user_name
        tv_account_name.text = mSearch.account_name
        tv_payment.text = mSearch.payment_type_name
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results whose code equals 1 are applied; any other code, Activity.RESULT_OK
        // included, leaves the filter unchanged, and each branch skips a null data.
        if (resultCode != 1) return
        when (requestCode) {
            4 -> {
                if (null != data) {
                    mSearch.shop_id = data.getStringExtra("SHOP_ID")
                    mSearch.shop_name = data.getStringExtra("SHOP_NAME")
                    tv_shop.text = mSearch.shop_name
                }
            }
            5 -> {//操作人
                if (null != data) {
                    mSearch.create_user_id = data.getStringExtra("EMPLOYEE_ID")
                    mSearch.create_user_name = data.getStringExtra("EMPLOYEE_NAME")
                    tv_operator.text = mSearch.create_user_name
                }
            }
            29 -> {//货主
                if (null != data) {
                    // Supplier, customer, owner and client results all write the same deal_user
                    // fields, so only the most recently chosen party is kept, read from keys that
                    // differ per selector.
                    mSearch.deal_user_id = data.getStringExtra("ClientId")
                    mSearch.deal_user_name = data.getStringExtra("ClientName")
                    tv_deal_user.text = mSearch.deal_user_name
                }
            }
            33->{//车主
                if (null != data) {
                    mSearch.deal_user_id = data.getStringExtra("Id")
                    mSearch.deal_user_name = data.getStringExtra("Name")
                    tv_deal_user.text = mSearch.deal_user_name
                }
            }
            1 -> {//顾客
                if (null != data) {
                    mSearch.deal_user_id = data.getStringExtra("customId")
                    mSearch.deal_user_name = data.getStringExtra("customName")
                    tv_deal_user.text = mSearch.deal_user_name
                }
            }
            2 -> {//供应商
                if (null != data) {
                    mSearch.deal_user_id = data.getStringExtra("SUPPLIER_ID")
                    mSearch.deal_user_name = data.getStringExtra("SUPPLIER_NAME")
                    tv_deal_user.text = mSearch.deal_user_name
                }
            }
            11->{
                if (null != data) {
                    mSearch.payment_type = data.getStringExtra("PAYMENT_TYPE_ID")
                    mSearch.payment_type_name = data.getStringExtra("PAYMENT_TYPE_NAME")
                    tv_payment.text = mSearch.payment_type_name
                }
            }
            50->{
                if (null != data) {
                    val newType = data.getStringExtra("ID")
                    // The comparison must run before deal_user_type is overwritten. For example,
                    // with a supplier picked under type "1", choosing type "2" resets the party,
                    // while choosing "1" again keeps it.
                    if (newType != mSearch.deal_user_type) {
                        // A party chosen under the old type no longer matches, so it goes back to the defaults.
                        val defaults = LogHomeSearchEntity()
                        mSearch.deal_user_id = defaults.deal_user_id
                        mSearch.deal_user_name = defaults.deal_user_name
                        tv_deal_user.text = mSearch.deal_user_name
                    }
                    mSearch.deal_user_type = newType
                    mSearch.deal_user_type_name = data.getStringExtra("NAME")
                    tv_deal_user_type.text = mSearch.deal_user_type_name
                }
            }
            49 -> {
                if (null != data) {
                    mSearch.account_id = data.getStringExtra("ACCOUNT_ID")
                    mSearch.account_name = data.getStringExtra("ACCOUNT_NAME")
                    tv_account_name.text = mSearch.account_name
                }
            }
        }
    }

    companion object {
        /**
         * Opens the filter with request code 15, and the edited entity comes back through the
         * calling activity's onActivityResult.
         */
        fun start(activity: Activity, search: LogHomeSearchEntity) {
            val intent = Intent(activity, BasicLogHomeFilterActivity::class.java)
            intent.putExtra("search", search)
            activity.startActivityForResult(intent, 15)
        }
    }
}
