/*
 * Routes a document-type code and a record id to the matching detail screen, and tells callers
 * which codes count as openable. jump compares the incoming type with the string constants, using
 * exact equality, and starts at most one activity with the id as an extra. isCanJump checks
 * membership in a fixed subset of those codes. The two sets differ: jump also opens codes 8, 11,
 * 44 and "49", but isCanJump returns false for them, so a caller that checks isCanJump first never
 * reaches those screens.
 */
package com.solsarex.saas.util

import android.content.Context
import android.content.Intent

import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.module.agent_new.AgentOrderDetailNewActivity
import com.solsarex.saas.module.aquatic.AquaticOrderDetailActivity
import com.solsarex.saas.module.basic.box.BoxBuyReturnActivity
import com.solsarex.saas.module.basic.box.BoxSellReturnActivity
import com.solsarex.saas.module.basic_version.account_log.AccountDebtDetailActivity
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.buy.BuyReturnOrderActivity
import com.solsarex.saas.module.log.account.AccountLogDetailShowActivity
import com.solsarex.saas.module.log.common.CommonLogBorrowActivity
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity
import com.solsarex.saas.module.log.owner.OwnerLogPayActivity
import com.solsarex.saas.module.log.supplier_new.SupplierLogPaySuccessActivity
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.module.sell.SellReturnDetailActivity

object OrderJumpUtils {
    // 进货
    val DEAL_TYPE_BUY = "1"
    // 销货
    val DEAL_TYPE_SELL = "2"
    // 进货退货
    val DEAL_TYPE_BUY_RETURN = "3"
    // 销货退货
    val DEAL_TYPE_SELL_RETURN = "4"
    // 付款
    val DEAL_TYPE_PAYMENT = "5"
    // 收款
    val DEAL_TYPE_RECEIVE = "6"
    // 商户销售款收款
    val DEAL_TYPE_AGENT_SELL_GOODS_RECEIVE = "7"
    // 商户销售款付款
    val DEAL_TYPE_AGENT_SELL_GOODS_PAYMENT = "8"
    // 商户佣金收款
    val DEAL_TYPE_AGENT_SELL_COMMISION_RECEIVE = "9"
    // 商户佣金付款
    val DEAL_TYPE_AGENT_SELL_COMMISION_PAYMENT = "10"
    // 押金收款
    val DEAL_TYPE_DEPOSIT_RECEIVE = "11"
    // 押金返还
    val DEAL_TYPE_DEPOSIT_RETURN = "12"
    // 自定义付款
    val DEAL_TYPE_DEFINE_PAYMENT = "13"
    // 自定义收款
    val DEAL_TYPE_DEFINE_RECEIVE = "14"
    // 货主付款
    val DEAL_TYPE_OWNER_PAYMENT = "15"
    val DEAL_TYPE_BORROW_SUPPLIER = "21"
    // 用户借款
    val DEAL_TYPE_BORROW = "22"
    val DEAL_TYPE_BORROW_OWNER = "23"
    /**
     * Codes 24, 25 and 26 have no branch in jump and are absent from isCanJump, so a loan record
     * opens nothing.
     */
    val DEAL_TYPE_LOAN_CUSTOMER = "24"
    val DEAL_TYPE_LOAN_SUPPLIER = "25"
    val DEAL_TYPE_LOAN_OWNER = "26"
    // 赔付
    val DEAL_TYPE_COMPESATION = "30"
    // 应付
    val DEAL_TYPE_OTHER_PAYABLE = "41"
    // 其他应收
    val DOC_TYPE_OTHER_RECEIVABLE = "44"

    /**
     * @param type 单据类型
     * @param id 订单id
     */
    fun jump(context: Context, type: String?, id: String?) {
        // Branches are tried from top to bottom and at most one runs. A null type, or a code with
        // no branch such as 7, 9, 10, 30 or 41, falls through, and the call returns without
        // starting anything or signalling it.
        when {
            // Passes the raw id to the activity's own start helper instead of building an Intent
            // here.
            type == DEAL_TYPE_BUY -> PurchaseOrderDetailNewActivity.start(context, id)
            type == DEAL_TYPE_SELL -> {
                val intent = Intent()
                // 版本类型为 5 时打开基础版销售详情
                if (SpUtils.getInt("sp_version_type", 1) == 5) {
                    intent.setClass(context, SalesDetailBasicActivity::class.java)
                } else {
                    intent.setClass(context, SalesDetailActivity::class.java)
                }
                // The id goes in under the upper-case key "ID", as in most branches, and a null id
                // is still put as an extra.
                intent.putExtra("ID", id)
                context.startActivity(intent)
            }
            type == DEAL_TYPE_BUY_RETURN -> {
                val intent1 = Intent(context, BuyReturnOrderActivity::class.java)
                intent1.putExtra("ID", id)
                context.startActivity(intent1)
            }
            type == DEAL_TYPE_SELL_RETURN -> {
                val intent2 = Intent(context, SellReturnDetailActivity::class.java)
                intent2.putExtra("ID", id)
                context.startActivity(intent2)
            }
            type == DEAL_TYPE_RECEIVE -> CustomerReceiptsDetailNewActivity.start(context, id)
            type == DEAL_TYPE_DEPOSIT_RETURN -> {
                val intent3 = Intent(context, BoxSellReturnActivity::class.java)
                intent3.putExtra("ID", id)
                context.startActivity(intent3)
            }
            // Codes 21, 22 and 23 share one screen and pass only the id, so nothing in the intent
            // says which of the three it was.
            type == DEAL_TYPE_BORROW || type == DEAL_TYPE_BORROW_SUPPLIER || type == DEAL_TYPE_BORROW_OWNER -> {
                val intentBorrow = Intent(context, CommonLogBorrowActivity::class.java)
                intentBorrow.putExtra("ID", id)
                context.startActivity(intentBorrow)
            }
            type == DEAL_TYPE_PAYMENT -> {
                val intent4 = Intent(context, SupplierLogPaySuccessActivity::class.java)
                intent4.putExtra("ID", id)
                context.startActivity(intent4)
            }
            type == DEAL_TYPE_OWNER_PAYMENT -> {
                val intentOwner = Intent(context, OwnerLogPayActivity::class.java)
                intentOwner.putExtra("ID", id)
                context.startActivity(intentOwner)
            }
            type == DOC_TYPE_OTHER_RECEIVABLE -> {
                val intent5 = Intent(context, AccountDebtDetailActivity::class.java)
                // This branch alone writes the lower-case key "id". Extra keys are case-sensitive,
                // so it is a different extra from the "ID" used elsewhere.
                intent5.putExtra("id", id)
                context.startActivity(intent5)
            }
            // Deposit receipt (11) opens the box buy-return screen, while deposit return (12)
            // opens the sell-return screen above.
            type == DEAL_TYPE_DEPOSIT_RECEIVE -> {
                val intent6 = Intent(context, BoxBuyReturnActivity::class.java)
                intent6.putExtra("ID", id)
                context.startActivity(intent6)
            }
            type == DEAL_TYPE_AGENT_SELL_GOODS_PAYMENT -> {
                val intent7 = Intent(context, AgentOrderDetailNewActivity::class.java)
                intent7.putExtra("ID", id)
                context.startActivity(intent7)
            }
            type == DEAL_TYPE_DEFINE_RECEIVE -> {
                val intentDefineReceive = Intent(context, AccountLogDetailShowActivity::class.java)
                intentDefineReceive.putExtra("ID", id)
                // Custom receipt and custom payment open the same screen, and the TYPE extra (14
                // here, 13 below) is the only thing that differs between them.
                intentDefineReceive.putExtra("TYPE", DEAL_TYPE_DEFINE_RECEIVE)
                context.startActivity(intentDefineReceive)
            }
            type == DEAL_TYPE_DEFINE_PAYMENT -> {
                val intentDefinePayment = Intent(context, AccountLogDetailShowActivity::class.java)
                intentDefinePayment.putExtra("ID", id)
                intentDefinePayment.putExtra("TYPE", DEAL_TYPE_DEFINE_PAYMENT)
                context.startActivity(intentDefinePayment)
            }
            // Code "49" has no named constant and appears only here, so isCanJump does not include
            // it.
            type == "49" -> {
                val intentAquaticOrderDetail = Intent(context, AquaticOrderDetailActivity::class.java)
                intentAquaticOrderDetail.putExtra("ID", id)
                context.startActivity(intentAquaticOrderDetail)
            }
        }

    }

    /**
     * 判断单据能否跳转详情
     * @return true：可以跳转， false：不可以跳转
     */
    fun isCanJump(type: String): Boolean {
        // Unlike jump, this takes a non-null type. Exact equality means "1" matches but "01" or "
        // 1" does not. It returns true for 13 codes, and jump has a branch for each of them.
        return (type == DEAL_TYPE_BUY
                || type == DEAL_TYPE_SELL
                || type == DEAL_TYPE_SELL_RETURN
                || type == DEAL_TYPE_RECEIVE
                || type == DEAL_TYPE_DEPOSIT_RETURN
                || type == DEAL_TYPE_DEFINE_PAYMENT
                || type == DEAL_TYPE_DEFINE_RECEIVE
                || type == DEAL_TYPE_OWNER_PAYMENT
                || type == DEAL_TYPE_BORROW_OWNER
                || type == DEAL_TYPE_PAYMENT
                || type == DEAL_TYPE_BORROW_SUPPLIER
                || type == DEAL_TYPE_BORROW
                || type == DEAL_TYPE_BUY_RETURN)
    }
}
