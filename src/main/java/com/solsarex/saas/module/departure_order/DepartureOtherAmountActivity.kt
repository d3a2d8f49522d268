/*
 * Lets the user edit the list of departure expense entries passed in through the launching intent,
 * then returns the edited list as the activity result. onCreate reads the list, warehouse id, edit
 * flag and share-switch state from the intent, sums the incoming amounts into oldAmount, and wires
 * the add, delete, save and row child-click handlers. Choosing a payment type or account opens a
 * selection screen, and currentEditDepartureOtherAmount records which entry was tapped so
 * onActivityResult can write the chosen id and name into it. Saving validates every entry, totals
 * the amounts and asks whether to reshare only when sharing is on and the total has changed.
 */
package com.solsarex.saas.module.departure_order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.ifNotNull
import com.solsarex.saas.R
import com.solsarex.saas.bean.DepartureOtherAmount
import com.solsarex.saas.module.basic.account.AccountSelectActivity
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.dialog.DefinedDialog
import com.solsarex.saas.widget.ToggleButton
import kotlinx.android.synthetic.main.activity_departure_other_amount.*

class DepartureOtherAmountActivity : BaseActivity() {

    private var canEdit = true

    // Lazy, so it is built on first use in onCreate, after departureOtherAmounts and canEdit have
    // been read from the intent; the handlers change departureOtherAmounts and then call
    // notifyDataSetChanged on this adapter.
    private val otherAmountAdapter by lazy { OtherAmountAdapter(departureOtherAmounts, canEdit) }

    var warehouse_id: String? = null
    var departureOtherAmounts: MutableList<DepartureOtherAmount>? = null
    // Entry whose row child view was tapped last; onActivityResult fills the selected payment type
    // or account into this entry.
    var currentEditDepartureOtherAmount: DepartureOtherAmount? = null
    // Sum of the amounts the screen was opened with; on save it is compared as a string with the
    // new total to tell whether costs changed.
    var oldAmount: String = "0"

    override fun getLayoutResource(): Int {
        return R.layout.activity_departure_other_amount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        warehouse_id = intent.getStringExtra("warehouse_id")
        canEdit = intent.getBooleanExtra("canEdit", true)
        // When the extra is absent, the == null branch falls back to an empty list, so adding and
        // saving still work on a non-null list.
        if (intent.getParcelableArrayListExtra<DepartureOtherAmount>(DepartureOtherAmount::class.java.simpleName).ifNotNull {
                    departureOtherAmounts = it
                    it.forEach {
                        oldAmount = BigDecimalUtils.add(oldAmount, it.amount).toString()
                    }
                } == null)
            departureOtherAmounts = arrayListOf()

        toolbar_title.text = "发车费用"
        // Restores the share switch from the caller's state; its current position is sent back as
        // shareSwitch on save.
        findViewById<ToggleButton>(R.id.tb_share_cost).switchItem(intent.getBooleanExtra("shareSwitch", false))
        findViewById<TextView>(R.id.tv_share_cost_desc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MaterialDialog.Builder(this@DepartureOtherAmountActivity)
                        .title("温馨提示")
                        .content("开启后费用将分摊到商品成本")
                        .negativeText("确定")
                        .build().show()
            }
        })

        (findViewById<TextView>(R.id.toolbar_save)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        findViewById<TextView>(R.id.toolbar_save).text = "保存"
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The total is accumulated before the checks below, so it also counts entries that
                // go on to fail validation.
                var totalAmount = "0"
                // Once any item fails validation the save is aborted
                var error = false
                departureOtherAmounts?.forEach {
                    totalAmount = BigDecimalUtils.add(totalAmount, it.amount).toString()
                    // Only the first missing field of each entry is reported, but several invalid
                    // entries can each show a toast in one pass.
                    when {
                        it.payment_type.isNullOrEmpty() -> {
                            ToastUtil.show("请选择费用类别")
                            error = true
                        }

                        it.amount.isNullOrEmpty() -> {
                            ToastUtil.show("请输入金额")
                            error = true
                        }

                        it.account_id.isNullOrEmpty() -> {
                            ToastUtil.show("请选择结算账户")
                            error = true
                        }
                    }
                }
                if (error) return

                // needShare comes from the caller of this helper, while shareSwitch always reports
                // the toggle's actual state.
                fun returnResult(needShare: Boolean, amount: String) {
                    val intent = Intent()
                    intent.putExtra("needShare", needShare)
                    intent.putExtra("amount", amount)
                    intent.putExtra("shareSwitch", findViewById<ToggleButton>(R.id.tb_share_cost).isToggleOn)
                    // The cast holds because the list is either the ArrayList read from the intent
                    // or one made by arrayListOf.
                    intent.putParcelableArrayListExtra(DepartureOtherAmount::class.java.simpleName, departureOtherAmounts as ArrayList<out Parcelable>)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                // Example: opened with no costs (oldAmount "0"), sharing on, entries now totalling
                // 20, so the reshare prompt is shown. With sharing off, an unchanged total or a
                // zero total, the result is returned at once.
                if (findViewById<ToggleButton>(R.id.tb_share_cost).isToggleOn && totalAmount != oldAmount && totalAmount != "0") {
                    DefinedDialog.newInstance("温馨提示", "已开启分摊费用\n是否需要重新分摊?",
                            "分摊", "不分摊", true).apply {
                        // The negative listener returns needShare true and the positive listener
                        // returns false.
                        setNegativeListener(object : DefinedDialog.NegativeListener {
                            override fun OnClick() {
                                returnResult(true, totalAmount)
                            }

                        })
                        setPositiveListener(object : DefinedDialog.PositiveListener {
                            override fun OnClick() {
                                returnResult(false, totalAmount)
                            }

                        })
                    }.show(activityFragmentManager, "DefinedDialog")
                } else {
                    // With no prompt, needShare simply follows the toggle.
                    returnResult(findViewById<ToggleButton>(R.id.tb_share_cost).isToggleOn, totalAmount)
                }
            }
        })

        findViewById<RelativeLayout>(R.id.rl_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // New entries go to the top of the list and are stamped with the current user id
                // when one is available.
                departureOtherAmounts?.add(0, DepartureOtherAmount().apply {
                    UserInfoCRUD.getmUserId()?.let {
                        other_create_user_id = it
                        create_user_id = it
                    }
                })
                otherAmountAdapter.notifyDataSetChanged()
            }

        })
        findViewById<RecyclerView>(R.id.rv_data).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_data).adapter = otherAmountAdapter
        // Only these child views trigger the listener below.
        otherAmountAdapter.addChildClickViewIds(R.id.iv_delete, R.id.ll_out_type, R.id.iv_account)
        otherAmountAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The tapped position indexes departureOtherAmounts directly, so it relies on the
                // adapter showing that list in the same order.
                currentEditDepartureOtherAmount = departureOtherAmounts?.get(position)
                when (view.id) {
                    R.id.ll_out_type -> {
                        startActivityForResult(Intent(mContext, PaymentTypeSelectActivity::class.java).apply {
                            // Request code 11 here and 49 below must match the branches in
                            // onActivityResult.
                            putExtra("TYPE", 2)
                            putExtra("isShowAll", false)
                        }, 11)
                    }

                    R.id.iv_account -> {
                        startActivityForResult(Intent(mContext, AccountSelectActivity::class.java).apply {
                            putExtra("warehouse_id", warehouse_id)
                        }, 49)
                    }

                    R.id.iv_delete -> {
                        DefinedDialog.newInstance("温馨提示", "是否删除此费用?",
                                "确定", "取消", true).apply {
                            setNegativeListener(object : DefinedDialog.NegativeListener {
                                override fun OnClick() {
                                    // Removes by the position captured when the delete icon was
                                    // tapped.
                                    departureOtherAmounts?.removeAt(position)
                                    otherAmountAdapter.notifyDataSetChanged()
                                }

                            })
                        }.show(activityFragmentManager, "delete_other_amount")
                    }
                }
            }

        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the entry as it was.
        if (resultCode == Activity.RESULT_CANCELED) return
        if (requestCode == 49) {
            // If no data comes back, the id and name become null, and save validation will flag
            // the missing account.
            currentEditDepartureOtherAmount?.account_id = data?.getStringExtra("ACCOUNT_ID")
            currentEditDepartureOtherAmount?.account_name = data?.getStringExtra("ACCOUNT_NAME")
            otherAmountAdapter.notifyDataSetChanged()
        } else if (requestCode == 11) {
            // Stores the selected type's id, which save validation checks, and its name for
            // display.
            currentEditDepartureOtherAmount?.payment_type = data?.getStringExtra("PAYMENT_TYPE_ID")
            currentEditDepartureOtherAmount?.payment_type_name = data?.getStringExtra("PAYMENT_TYPE_NAME")
            otherAmountAdapter.notifyDataSetChanged()
        }
    }

}
