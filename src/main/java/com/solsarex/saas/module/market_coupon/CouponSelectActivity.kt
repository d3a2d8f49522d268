/*
 * Lets the user pick coupons for an order and hands the chosen ones back to the calling screen. A
 * caller launches it through one of the two companion starters, passing the order amount, market
 * id, type and any coupons already selected. The waterType flag picks which CouponService list is
 * loaded and which id field identifies a coupon. selectCouponList is the shared state: it is
 * seeded from the intent, read by checkSelectFlag when data arrives, changed by the first list's
 * click handler, and returned as "select" on confirm. Only the first list supports selection; the
 * second list only expands details.
 */
package com.solsarex.saas.module.market_coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ServiceCouponAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.SelectCouponData
import com.solsarex.saas.entity.ServiceCoupon
import com.solsarex.saas.service.CouponService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundTextView

class CouponSelectActivity : ToolbarActivity() {

    /**
     * Read from the "waterType" extra in onCreate; when true, loadData calls waterPowerCouponList
     * and matching uses zsy_coupon_user_id instead of id.
     */
    var mWaterType = false

    /**
     * Coupons currently chosen; the click handler checks a new pick for compatibility against the
     * first entry only.
     */
    var selectCouponList = arrayListOf<ServiceCoupon>()
    /**
     * Usable coupons backing mAdapter; the adapter is built on this same list instance, so
     * clearing it, refilling it and then calling notify updates the view.
     */
    var mDataList = arrayListOf<ServiceCoupon>()
    var mAdapter = ServiceCouponAdapter(mDataList)
    /**
     * Unusable coupons backing mAdapter2, shown for reference only.
     */
    var mDataList2 = arrayListOf<ServiceCoupon>()
    var mAdapter2 = ServiceCouponAdapter(mDataList2)

    companion object {
        // Uses request code 150, so the caller should match 150 in onActivityResult and read the
        // "select" extra.
        fun start(activity: Activity, orderAmount: String?, marketId: String?, type: String?, selectCouponList: ArrayList<ServiceCoupon>) {
            val intent = Intent(activity, CouponSelectActivity::class.java)
            intent.putExtra("orderAmount", orderAmount)
            intent.putExtra("marketId", marketId)
            intent.putExtra("type", type)
            intent.putExtra("select", selectCouponList)
            activity.startActivityForResult(intent, 150)
        }

        // Same as start but also puts waterType = true, which switches the endpoint and the id
        // used for matching.
        fun waterStart(activity: Activity, orderAmount: String?, marketId: String?, type: String?, selectCouponList: ArrayList<ServiceCoupon>) {
            val intent = Intent(activity, CouponSelectActivity::class.java)
            intent.putExtra("orderAmount", orderAmount)
            intent.putExtra("waterType", true)
            intent.putExtra("marketId", marketId)
            intent.putExtra("type", type)
            intent.putExtra("select", selectCouponList)
            activity.startActivityForResult(intent, 150)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_coupon_select2)
        setToolbarTitle("选择优惠券")

        // Defaults to false when the screen is opened through start.
        mWaterType = intent.getBooleanExtra("waterType", false)

        // Both starters always put "select", so the extra is present on a normal launch.
        selectCouponList.addAll(intent.getSerializableExtra("select") as ArrayList<ServiceCoupon>)

        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        mAdapter.mMode = 2
        findViewById<RecyclerView>(R.id.rv2).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv2).adapter = mAdapter2
        mAdapter2.mMode = 2

        // Selection rules for usable coupons. Tapping a selected coupon deselects it. With nothing
        // selected, the tapped coupon is added. If its type or is_overlying differs from the first
        // selected coupon, a dialog asks whether to replace the selection. If both are
        // non-stackable ("0"), the tapped coupon replaces the selection. Otherwise it is added to
        // the stack.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val serviceCoupon = mDataList[position]
            if (serviceCoupon.select) {
                serviceCoupon.select = false
                // The list is rebuilt from the select flags instead of removing a single item, so
                // it stays in the same order as mDataList.
                selectCouponList.clear()
                for (data in mDataList) {
                    if (data.select) {
                        selectCouponList.add(data)
                    }
                }
                mAdapter.notifyItemChanged(position, "select")
            } else {
                if (selectCouponList.isEmpty()) {
                    serviceCoupon.select = true
                    selectCouponList.add(serviceCoupon)
                    mAdapter.notifyItemChanged(position, "select")
                } else {
                    var errText = ""
                    val originalCoupon = selectCouponList[0]
                    // Example: the first selected coupon is an amount coupon and a discount coupon
                    // is tapped, so type differs and the type message is chosen even if
                    // is_overlying also differs.
                    if (originalCoupon.type != serviceCoupon.type || originalCoupon.is_overlying != serviceCoupon.is_overlying) { // 金额券和折扣券不可同时使用, 可叠加券和不可叠加券不可同时使用
                        if (originalCoupon.type != serviceCoupon.type) {
                            errText = "金额券和折扣券不可同时使用"
                        } else {
                            errText = "可叠加券和不可叠加券不可同时使用"
                        }
                        val confirmDialog = CommonConfirmDialog.newInstance(
                            "", "$errText，是否确定使用当前优惠券并清空其他已选优惠券？", true, Gravity.CENTER, "确定", false
                        )
                        confirmDialog.show(supportFragmentManager, "")
                        // Nothing changes until confirm; closing the dialog any other way keeps
                        // the current selection.
                        confirmDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                            override fun onConfirm() {
                                confirmDialog.dismiss()
                                for (data in mDataList) {
                                    data.select = false
                                }
                                mDataList[position].select = true
                                selectCouponList.clear()
                                selectCouponList.add(serviceCoupon)
                                mAdapter.notifyDataSetChanged()
                            }
                        })
                    } else if (serviceCoupon.is_overlying == "0") { // 不可叠加券只可选择一个， 重置所有状态, 将当前券设置为选中
                        for (data in mDataList) {
                            data.select = false
                        }
                        mDataList[position].select = true
                        selectCouponList.clear()
                        selectCouponList.add(serviceCoupon)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        serviceCoupon.select = true
                        selectCouponList.add(serviceCoupon)
                        mAdapter.notifyItemChanged(position, "select")
                    }
                }
            }
        }

        // The unusable list only toggles showDetail on the arrow; it has no item click, so these
        // coupons can't be selected.
        mAdapter2.addChildClickViewIds(R.id.iv_down_arrow)
        mAdapter2.setOnItemChildClickListener { adapter, view, position ->
            run {
                if (view.id == R.id.iv_down_arrow) {
                    mDataList2[position].showDetail = !mDataList2[position].showDetail
                    adapter.notifyItemChanged(position, "select")
                }
            }
        }

        mAdapter.addChildClickViewIds(R.id.iv_down_arrow)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            run {
                if (view.id == R.id.iv_down_arrow) {
                    mDataList[position].showDetail = !mDataList[position].showDetail
                    adapter.notifyItemChanged(position, "select")
                }
            }
        }

        // Returns whatever is in selectCouponList with RESULT_OK, even if nothing changed.
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            val intent = Intent()
            intent.putExtra("select", selectCouponList)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Called after selectCouponList is seeded so checkSelectFlag can restore earlier picks on
        // the fetched items.
        loadData()

    }

    private fun loadData() {
        // Both endpoints receive the same three extras; only the service call differs.
        val couponList = if (mWaterType) {   // 水电
            CouponService.waterPowerCouponList(intent.getStringExtra("orderAmount"), intent.getStringExtra("marketId"), intent.getStringExtra("type"))
        } else CouponService.orderCouponList(intent.getStringExtra("orderAmount"), intent.getStringExtra("marketId"), intent.getStringExtra("type"))

        couponList.compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<SelectCouponData>() {
                override fun onSucceed(t: SelectCouponData?) {
                    // Both lists are cleared first so a reload doesn't duplicate items; if t is
                    // null they stay empty and the empty state is shown below.
                    mDataList.clear()
                    mDataList2.clear()
                    t?.run {
                        mDataList.addAll(usable_list!!)
                        for (data in mDataList) {
                            data.canUse = true
                            // Restores the checked state by matching each fetched coupon against
                            // the incoming selection, using zsy_coupon_user_id in water mode and
                            // id otherwise.
                            data.select = checkSelectFlag(if (mWaterType) data.zsy_coupon_user_id else data.id)
                        }
                        mDataList2.addAll(unusable_list!!)
                        for (data in mDataList2) {
                            data.canUse = false
                        }
                        // The "cannot use" header is shown only when at least one unusable coupon
                        // exists.
                        findViewById<LinearLayout>(R.id.ll_cannot_use_title).visibility = if (mDataList2.isNotEmpty()) View.VISIBLE else View.GONE
                        mAdapter.notifyDataSetChanged()
                        mAdapter2.notifyDataSetChanged()
                    }

                    // Empty state only when both lists are empty; then the scroll view and bottom
                    // bar are hidden and the empty layout is shown.
                    if (mDataList.isNotEmpty() || mDataList2.isNotEmpty()) {
                        findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_coupon_empty).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
                    } else {
                        findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_coupon_empty).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Linear scan of selectCouponList that returns on the first match; an empty list gives false.
     * Because Kotlin == compares nulls as equal, a null id matches a selected coupon whose field
     * is also null.
     */
    private fun checkSelectFlag(id: String?): Boolean {
        for (data in selectCouponList) {
            if (mWaterType) {
                if (data.zsy_coupon_user_id == id) {
                    return true
                }
            } else {
                if (data.id == id) {
                    return true
                }
            }

        }
        return false
    }

}
