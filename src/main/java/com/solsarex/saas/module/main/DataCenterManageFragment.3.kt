package com.solsarex.saas.module.main

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.entity.DataCenterBusinessEntity
import com.solsarex.saas.service.DataCenterService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.TimeUtil

/**
 * Shows the business figures (sales, receivables, profit and customer breakdown) for the period
 * selected by timeTypeBusiness. For preset periods it also shows a comparison row next to each
 * figure.
 */
class DataCenterManageFragment : LazyFragment() {

    /**
     * Period selector sent to the service: "1" to "4" use the comparison labels below, and "5" is
     * the only value that sends the start and end dates. It starts at "1", so the first load uses
     * the "较昨日" comparison.
     */
    private var timeTypeBusiness: String = "1"

    /**
     * Both dates start at TimeUtil.getDate(), so a custom range chosen without edits covers a
     * single day. They are read only when the period is "5".
     */
    var startDateBusiness: String? = TimeUtil.getDate()
    var endDateBusiness: String? = TimeUtil.getDate()

    /**
     * 获取营业数据
     *
     * @param isShowProgress 是否显示加载框
     */
    fun getBusinessData(isShowProgress: Boolean?) {
        // The dates go out only when the period is "5". Every other period sends null for both, so
        // stale custom dates never reach the service.
        DataCenterService.getBusinessData(
            timeTypeBusiness,
            if (timeTypeBusiness == "5") {
                startDateBusiness
            } else {
                null
            },
            if (timeTypeBusiness == "5") {
                endDateBusiness
            } else {
                null
            }
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<DataCenterBusinessEntity>() {

                override fun onSucceed(t: DataCenterBusinessEntity?) {
                    // A null body changes nothing, so the figures from the previous successful
                    // load stay on screen.
                    if (t != null) {
                        // Stays empty for "5" and for any value outside "1" to "5". An unknown
                        // value still takes the "show comparisons" branch, with blank labels.
                        var compare = ""
                        when (timeTypeBusiness) {
                            "1" -> compare = "较昨日"
                            "2" -> compare = "较上周"
                            "3" -> compare = "较上月"
                            "4" -> compare = "较上年"
                            "5" -> compare = ""
                        }
                        // Each lookup goes through requireView(), which throws
                        // IllegalStateException if the fragment has no view when the response
                        // arrives.
                        requireView().findViewById<TextView>(R.id.tv_sell_amount).setText(t.selling_amount)
                        requireView().findViewById<TextView>(R.id.tv_sell_count).setText(t.selling_count)
                        requireView().findViewById<TextView>(R.id.tv_deal_custom_count).setText(t.custom_count)
                        requireView().findViewById<TextView>(R.id.tv_sell_owed_amount).setText(t.selling_receivable_amount)
                        // The rate goes from the server to the screen unchanged, with only a
                        // percent sign added. Rounding or formatting is not done here.
                        requireView().findViewById<TextView>(R.id.tv_credit_ratio).setText(t.selling_receivable_rate + "%")
                        requireView().findViewById<TextView>(R.id.tv_gross_profit_amount).setText(t.profit_amount)
                        // Same as the credit ratio: the raw profit rate plus a percent sign.
                        requireView().findViewById<TextView>(R.id.tv_gross_margin).setText(t.profit_rate + "%")

                        // The new, old and other customer rows show plain values. Each has a
                        // matching comparison row in the branch below.
                        requireView().findViewById<TextView>(R.id.tv_new_customer_deal_amount).setText(t.new_custom_amount)
                        requireView().findViewById<TextView>(R.id.tv_new_customer_deal_count).setText(t.new_custom_count)
                        requireView().findViewById<TextView>(R.id.tv_old_customer_deal_amount).setText(t.old_custom_amount)
                        requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count).setText(t.old_custom_count)
                        requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_amount).setText(t.other_custom_amount)
                        requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_count).setText(t.other_custom_count)

                        // Both branches set visibility on every call because the same views stay
                        // alive across refreshes. Switching from a preset period to "5" must hide
                        // comparison rows that an earlier response made visible, and switching
                        // back must show them again.
                        if (timeTypeBusiness != "5") {
                            requireView().findViewById<TextView>(R.id.tv_sell_amount_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_sell_amount_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_sell_amount_compare_label).text =
                                compare
                            // setCompareTextAttr receives the comparison view and the
                            // previous-period value. The label set just above supplies the period
                            // wording.
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_sell_amount_compare),
                                t.last_selling_amount
                            )

                            requireView().findViewById<TextView>(R.id.tv_sell_count_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_sell_count_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_sell_count_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_sell_count_compare),
                                t.last_selling_count
                            )

                            requireView().findViewById<TextView>(R.id.tv_deal_custom_count_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_deal_custom_count_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_deal_custom_count_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_deal_custom_count_compare),
                                t.last_custom_count
                            )

                            requireView().findViewById<TextView>(R.id.tv_sell_owed_amount_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_sell_owed_amount_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_sell_owed_amount_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_sell_owed_amount_compare),
                                t.last_selling_receivable_amount
                            )

                            requireView().findViewById<TextView>(R.id.tv_credit_ratio_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_credit_ratio_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_credit_ratio_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_credit_ratio_compare),
                                t.last_selling_receivable_rate
                            )
                            // This reads back whatever text the view holds after
                            // setCompareTextAttr and appends a percent sign. It must stay after
                            // that call, or the sign would be written first and then replaced.
                            requireView().findViewById<TextView>(R.id.tv_credit_ratio_compare).text =
                                requireView().findViewById<TextView>(R.id.tv_credit_ratio_compare).text.toString() + "%"

                            requireView().findViewById<TextView>(R.id.tv_gross_profit_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_gross_profit_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_gross_profit_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_gross_profit_compare),
                                t.last_profit_amount
                            )

                            requireView().findViewById<TextView>(R.id.tv_gross_margin_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_gross_margin_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_gross_margin_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_gross_margin_compare),
                                t.last_profit_rate
                            )
                            // As with the credit ratio, the percent sign is appended to the text
                            // left by setCompareTextAttr, so this has to follow that call.
                            requireView().findViewById<TextView>(R.id.tv_gross_margin_compare).text =
                                requireView().findViewById<TextView>(R.id.tv_gross_margin_compare).text.toString() + "%"

                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_amount_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_amount_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_amount_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_new_customer_deal_amount_compare),
                                t.last_new_custom_amount
                            )

                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_count_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_count_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_count_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_new_customer_deal_count_compare),
                                t.last_new_custom_count
                            )

                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_amount_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_amount_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_amount_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_old_customer_deal_amount_compare),
                                t.last_old_custom_amount
                            )

                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_old_customer_deal_count_compare),
                                t.last_old_custom_count
                            )

                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_amount_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_amount_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_amount_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_fit_customer_deal_amount_compare),
                                t.last_other_custom_amount
                            )

                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_count_compare_label).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_count_compare).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_count_compare_label).text =
                                compare
                            setCompareTextAttr(
                                requireView().findViewById(R.id.tv_fit_customer_deal_count_compare),
                                t.last_other_custom_count
                            )

                        } else {
                            // A custom range has no comparison label (compare is "" for "5"), so
                            // every label and comparison value is hidden rather than left with old
                            // content.
                            requireView().findViewById<TextView>(R.id.tv_sell_amount_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_sell_amount_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_sell_count_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_sell_count_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_deal_custom_count_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_deal_custom_count_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_sell_owed_amount_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_sell_owed_amount_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_credit_ratio_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_credit_ratio_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_gross_profit_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_gross_profit_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_gross_margin_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_gross_margin_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_amount_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_amount_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_count_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_new_customer_deal_count_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_amount_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_amount_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_old_customer_deal_count_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_amount_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_amount_compare).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_count_compare_label).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_fit_customer_deal_count_compare).visibility =
                                View.GONE
                        }
                    }
                }

                override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: DataCenterBusinessEntity?) {
                    super.onApiException(context, code, errMsg, t)
                    // The default handling runs first. Code 104 then also shows the permission
                    // prompt, and other codes get only the default handling.
                    if (code == 104) {
                        showPermissionPromptView()
                    }
                }

                override fun showProgressDialog(): Context? {
                    // The fragment's context is returned only when isShowProgress is exactly true.
                    // Both false and null return null.
                    return if (isShowProgress == true) this@DataCenterManageFragment.context else null
                }

            })
    }

}
