/*
 * Shows a filter form for the log home list and returns the chosen criteria to the screen that
 * opened it. A LogHomeSearchEntity passed in through the "intent_search" extra is edited in place.
 * Each row opens a picker activity with its own request code. onActivityResult copies the returned
 * id and name into the entity and refreshes that row's text. The search button sends the entity
 * back with result code 1, and the clear button swaps in an empty entity.
 */
package com.solsarex.saas.module.log.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.entity.LogHomeSearchEntity
import com.solsarex.saas.module.basic.account.AccountTypeSelectActivity
import com.solsarex.saas.module.basic.customer.CustomSelectActivity
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity
import com.solsarex.saas.module.basic.shop.ShopSelectActivity
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity
import com.solsarex.saas.module.log.agent.custom.ClientSelectActivity
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.tableitem.TextItem

class LogHomeFilterActivity : BaseActivity() {
    /**
     * Holds the criteria being edited. initView makes it non-null before any row can be clicked,
     * so the later safe calls always reach a live entity.
     */
    private var search: LogHomeSearchEntity? = null

    override fun getLayoutResource(): Int = R.layout.activity_log_home_filter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        setTitle("搜索")
        // A missing extra gives null here, and the next check replaces it with an empty entity so
        // that every field starts unset.
        search = intent.getSerializableExtra("intent_search") as LogHomeSearchEntity?
        if (search == null) {
            search = LogHomeSearchEntity()
        }

        findViewById<TextItem>(R.id.ti_shop).setOnClickListener {
            val intent = Intent(mContext, ShopSelectActivity::class.java)
            startActivityForResult(intent, 4)
        }

        // The chosen deal-object type decides which picker the deal-user row opens. Request code
        // 50 is handled in onActivityResult, where a change of type also clears the user.
        findViewById<TextItem>(R.id.ti_deal_user_type).setOnClickListener {
            val intent = Intent(mContext, DealOBJTypeSeachActivity::class.java)
            intent.putExtra("IS_ALL", true)
            startActivityForResult(intent, 50)
        }

        findViewById<TextItem>(R.id.ti_deal_user).setOnClickListener {
            // A user can only be picked after a concrete type is chosen, so an empty type or "0"
            // stops here with a toast.
            if (search?.deal_user_type.isNullOrEmpty() || search?.deal_user_type == "0") {
                ToastUtil.show("请先选择交易对象！")
                return@setOnClickListener
            }

            // Each type opens a different picker with its own request code (2→1, 1→2, 6→29, 3→33).
            // Any other type code falls through and nothing opens.
            when (search?.deal_user_type) {
                "2" -> {// 客户
                    val intent = Intent(mContext, CustomSelectActivity::class.java)
                    intent.putExtra("isNoCustomer", true)
                    startActivityForResult(intent, 1)
                }

                "1" -> {// 供应商
                    intent = Intent(mContext, SupplierSelectActivity::class.java)
                    startActivityForResult(intent, 2)
                }

                "6" -> {// 承销商
                    intent = Intent(mContext, ClientSelectActivity::class.java)
                    startActivityForResult(intent, 29)
                }

                "3" -> {// 货主
                    intent = Intent(mContext, OwnerSelectActivity::class.java)
                    startActivityForResult(intent, 33)
                }
            }
        }

        findViewById<TextItem>(R.id.ti_operator).setOnClickListener {
            val intent = Intent(mContext, EmployeeSelectActivity::class.java)
            startActivityForResult(intent, 5)
        }

        findViewById<TextItem>(R.id.ti_payment).setOnClickListener {
            val intent = Intent(mContext, PaymentTypeSelectActivity::class.java)
            intent.putExtra("SYSTEM_VISIBLE", true)
            intent.putExtra("IS_ALL", true)
            startActivityForResult(intent, 11)
        }

        findViewById<TextItem>(R.id.ti_pay_type).setOnClickListener {
            val intent = Intent(mContext, AccountTypeSelectActivity::class.java)
            startActivityForResult(intent, 48)
        }

        // Clearing replaces the whole entity rather than resetting fields, and updateView then
        // shows null in all six rows.
        findViewById<Button>(R.id.btn_clear).setOnClickListener {
            search = LogHomeSearchEntity()
            updateView()
        }
        // Result code 1 is what callers check for. The entity goes back under the same
        // "intent_search" key it came in on.
        findViewById<Button>(R.id.btn_search).setOnClickListener {
            val intent = Intent()
            intent.putExtra("intent_search", search)
            setResult(1, intent)
            finish()
        }
        updateView()
    }

    /**
     * Writes every row's text from the current entity. It is used at startup and after clearing,
     * while picker results update only their own row.
     */
    private fun updateView() {
        search?.let {
            findViewById<TextItem>(R.id.ti_shop).content = it.shop_name
            findViewById<TextItem>(R.id.ti_deal_user_type).content = it.deal_user_type_name
            findViewById<TextItem>(R.id.ti_deal_user).content = it.deal_user_name
            findViewById<TextItem>(R.id.ti_operator).content = it.create_user_name
            findViewById<TextItem>(R.id.ti_payment).content = it.payment_type_name
            findViewById<TextItem>(R.id.ti_pay_type).content = it.account_type_name
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Pickers signal a choice with result code 1. Any other code, such as a cancel, leaves the
        // criteria unchanged.
        if (resultCode != 1) return

        if (data == null) return
        // Each branch reads the extra keys used by the picker behind that request code. The four
        // deal-user codes (1, 2, 29, 33) all write into the same deal_user_id and deal_user_name.
        when (requestCode) {
            11 -> {
                search?.payment_type = data.getStringExtra("PAYMENT_TYPE_ID")
                search?.payment_type_name = data.getStringExtra("PAYMENT_TYPE_NAME")
                findViewById<TextItem>(R.id.ti_payment).content = search?.payment_type_name
            }

            1 -> {
                search?.deal_user_id = data.getStringExtra("customId")
                search?.deal_user_name = data.getStringExtra("customName")
                findViewById<TextItem>(R.id.ti_deal_user).content = search?.deal_user_name
            }

            2 -> {
                search?.deal_user_id = data.getStringExtra("SUPPLIER_ID")
                search?.deal_user_name = data.getStringExtra("SUPPLIER_NAME")
                findViewById<TextItem>(R.id.ti_deal_user).content = search?.deal_user_name
            }

            4 -> {
                search?.shop_id = data.getStringExtra("SHOP_ID")
                search?.shop_name = data.getStringExtra("SHOP_NAME")
                findViewById<TextItem>(R.id.ti_shop).content = search?.shop_name
            }

            5 -> {
                search?.create_user_id = data.getStringExtra("EMPLOYEE_ID")
                search?.create_user_name = data.getStringExtra("EMPLOYEE_NAME")
                findViewById<TextItem>(R.id.ti_operator).content = search?.create_user_name
            }
            29 -> {
                search?.deal_user_id = data.getStringExtra("ClientId")
                search?.deal_user_name = data.getStringExtra("ClientName")
                findViewById<TextItem>(R.id.ti_deal_user).content = search?.deal_user_name
            }
            33 -> {
                search?.deal_user_id = data.getStringExtra("Id")
                search?.deal_user_name = data.getStringExtra("Name")
                findViewById<TextItem>(R.id.ti_deal_user).content = search?.deal_user_name
            }
            48 -> {
                search?.account_type_id = data.getStringExtra("ACCOUNT_TYPE_ID")
                search?.account_type_name = data.getStringExtra("ACCOUNT_TYPE_NAME")
                findViewById<TextItem>(R.id.ti_pay_type).content = search?.account_type_name
            }
            50 -> {
                // Changing the type drops the chosen user so an id picked for one type is not kept
                // under another. For example, type "2" with a customer, then type "1", clears the
                // customer. Picking "2" again keeps it.
                if (search?.deal_user_type != data.getStringExtra("ID")) {
                    search?.deal_user_id = null
                    search?.deal_user_name = null
                    findViewById<TextItem>(R.id.ti_deal_user).content = search?.deal_user_name
                }
                search?.deal_user_type = data.getStringExtra("ID")
                search?.deal_user_type_name = data.getStringExtra("NAME")
                findViewById<TextItem>(R.id.ti_deal_user_type).content = search?.deal_user_type_name
            }
        }
    }

    companion object {
        /**
         * Passing the current criteria pre-fills the form. The caller receives the edited entity
         * in onActivityResult under request code 15.
         */
        fun start(context: Activity, search: LogHomeSearchEntity?) {
            val intent = Intent(context, LogHomeFilterActivity::class.java)
            intent.putExtra("intent_search", search)
            context.startActivityForResult(intent, 15)
        }
    }
}
