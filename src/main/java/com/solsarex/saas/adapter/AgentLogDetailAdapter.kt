/*
 * Binds each AgentLogDetailProduct row of a quick-adapter list: the product name with an optional
 * board-number suffix, an assembly icon, an optional price line, a grid of quantity cards and a
 * block of money lines. convert first fills eleven SpannableStringBuilders, one per card type,
 * using one of three layouts: package plus first and second unit, package plus weight, or weight
 * only. It then keeps only the cards switched on in AgentSettleSettingsUtils and turns each into a
 * clickable AgentSettleLinearLayout that reports the row position and card id through mOnClick.
 * isAgentAndSelf and isWholeArk are set by the caller and read on every bind, so a change shows
 * only in rows bound after it.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentLogDetailProduct
import com.solsarex.saas.entity.AgentSettleSettingBoxEntity
import com.solsarex.saas.util.AgentSettleSettingsUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.AgentSettleLinearLayout

/**
 * The row layout item_lv_agent_log_detail_1 supplies every view that convert looks up by id. The
 * data list may be passed in or left null when the adapter is built.
 */
class AgentLogDetailAdapter(data: MutableList<AgentLogDetailProduct>? = null) :
    BaseQuickAdapter<AgentLogDetailProduct, BaseViewHolder>(
        R.layout.item_lv_agent_log_detail_1,
        data
    ) {

    /**
     * Receives the row's layout position and the id of the tapped card, a string from "1" to "10".
     * While it is null, taps on a card do nothing, because it is called with ?.invoke.
     */
    private var mOnClick: ((Int, String) -> Unit)? = null

    /**
     * When true, each row shows an extra line with the unit price text and the product amount.
     * When false, that line is removed from the layout.
     */
    var isAgentAndSelf = false
    /**
     * Together with SystemSetting.isAgentRebate(), this picks which money lines appear at the
     * bottom of each row and what each line says.
     */
    var isWholeArk = false //是否整柜销售

    /**
     * Replaces any earlier callback. Passing null turns card clicks off for all rows, including
     * rows already on screen, since the click lambdas read mOnClick only when a tap happens.
     */
    fun setOnClickListener(onClick: ((Int, String) -> Unit)?) {
        mOnClick = onClick
    }

    /**
     * Read only once, when the adapter is built. A later change to the setting has no effect on
     * this instance until a new adapter is made.
     */
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight() //是否开启定重


    /**
     * Runs for each row being bound. View holders are reused, so every view state set here (text,
     * drawables, visibility, grid children) must be set on every path, or a value from an earlier
     * row would still show.
     */
    override fun convert(helper: BaseViewHolder, item: AgentLogDetailProduct) {
        val tv_product_name = helper.getView<TextView>(R.id.tv_product_name)
        val tv_product_info = helper.getView<TextView>(R.id.tv_product_info)
        val gl_setting = helper.getView<GridLayout>(R.id.gl_setting)
        val amount_view1 = helper.getView<TextView>(R.id.amount_view1)
        val amount_view2 = helper.getView<TextView>(R.id.amount_view2)
        val amount_view5 = helper.getView<TextView>(R.id.amount_view5)
        val amount_view6 = helper.getView<TextView>(R.id.amount_view6)
        val amount_view7 = helper.getView<TextView>(R.id.amount_view7)
        val bottom_diver = helper.getView<View>(R.id.bottom_diver)

        // The board suffix is added only when the item has a board number and the board feature is
        // on. In every other case the plain define_name is shown.
        if (TextUtils.isEmpty(item.board_number) || !SystemSetting.isOpenBoard()) {
            tv_product_name.text = item.define_name
        } else {
            // The trailing space separates the name from the suffix. Both spans start at
            // name.length, so only the board part is styled. For example, define_name "Apple"
            // gives name "Apple " of length 6, and the spans cover index 6 to the end.
            val name = "${item.define_name} "
            val board_number = "板号:${item.board_number}"
            val stringBuilder = SpannableStringBuilder(name)
            stringBuilder.append(board_number)
            // The gray color span covers only the board-number suffix, from the end of the name to
            // the end of the text.
            val colorSpan = ForegroundColorSpan(Color.parseColor("#6B7280"))
            stringBuilder.setSpan(
                colorSpan,
                name.length,
                stringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )//必须要有这一行，不然没有显示设置
            // The second argument true makes 12 a size in density-independent pixels rather than
            // raw pixels.
            val span =
                AbsoluteSizeSpan(12, true)
            stringBuilder.setSpan(
                span,
                name.length,
                stringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )//必须要有这一行，不然没有显示设置

            tv_product_name.text = stringBuilder

        }

        // is_assemble is compared as the string "1". The else branch clears the drawable so that a
        // reused holder does not keep the icon from an assembled item.
        if ("1" == item.is_assemble) {
            tv_product_name.setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.ic_agent_split_flag,
                0,
                0,
                0
            )

        } else {
            tv_product_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // The price line uses cost_price_text as given and formats original_total_amount through
        // NumberUtils.
        if (isAgentAndSelf) {
            tv_product_info.visibility = View.VISIBLE
            tv_product_info.text = "单价:${item.cost_price_text}  商品金额：${
                NumberUtils.toStringDecimal(item.original_total_amount)
            }元"
        } else {
            // GONE rather than INVISIBLE, so the row closes the gap where the line would be.
            tv_product_info.visibility = View.GONE
        }

        //        卡片里面
        val tvArrive = SpannableStringBuilder()
        // Each builder collects the text of one card. The mode branches below append lines to
        // them, and the settings section later decides which ones are shown.
        val tvSell = SpannableStringBuilder()
        val tvLeft = SpannableStringBuilder()
        val tvLoss = SpannableStringBuilder()
        val tvGive = SpannableStringBuilder()
        val tvReplenish = SpannableStringBuilder()
        val tvPull = SpannableStringBuilder()
        val tvTest = SpannableStringBuilder()
        val tvCompensation = SpannableStringBuilder()
        val tvDisassembleOut = SpannableStringBuilder()
        val tvDisassembleIn = SpannableStringBuilder()
        // The package unit name is worked out from is_fixed and package_unit_name. Only the
        // calibration-or-fixed branch uses it.
        val packageUnit = UnitUtils2.getFixedUnitSting(item.is_fixed, item.package_unit_name)
        // Three exclusive layouts keyed on is_fixed: multi-unit, then calibration or fixed, then
        // all other items, which show weight only.
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
//            双单位模式
            val tvArrive1 =
                Html.fromHtml("到货量<br><font color='#111928'>" + item.original_package_num + "</font>")
            val tvSell1 = Html.fromHtml(
                "销售量<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.sell_package) + "件" + "</font>"
            )
            val tvLeft1 = Html.fromHtml(
                "剩余量<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.left_package) + "件" + "</font>"
            )
            val tvLoss1 = Html.fromHtml(
                "报损<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.loss_package) + "件" + "</font>"
            )
            val tvGive1 = Html.fromHtml(
                "赠送<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.give_package) + "件" + "</font>"
            )
            val tvReplenish1 =
                Html.fromHtml("补货<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.replenishment_package) + "件" + "</font>")
            val tvPull1 =
                Html.fromHtml("货主拉走<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.owner_pull_package) + "件" + "</font>")
            val tvTest1 =
                Html.fromHtml("试吃<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.owner_test_eat_package) + "件" + "</font>")
            val tvCompensation1 =
                Html.fromHtml("补损<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.owner_compensation_loss_package) + "件" + "</font>")
            val tvDisassembleOut1 =
                Html.fromHtml("拆卸出库<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.disassemble_package_out) + "件" + "</font>")
            // For assembled items, the in-stock text built here later takes the place of the
            // arrival card.
            val tvDisassembleIn1 =
                Html.fromHtml("入库量<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.disassemble_package_in) + "件" + "</font>")

            tvArrive.append(tvArrive1)
            tvSell.append(tvSell1)
            tvLeft.append(tvLeft1)
            tvLoss.append(tvLoss1)
            tvGive.append(tvGive1)
            tvReplenish.append(tvReplenish1)
            tvPull.append(tvPull1)
            tvTest.append(tvTest1)
            tvCompensation.append(tvCompensation1)
            tvDisassembleOut.append(tvDisassembleOut1)
            tvDisassembleIn.append(tvDisassembleIn1)
            // The first-unit lines are added only when unit_info exists and has a first unit name.
            // Only sell, left, loss, give, disassemble-out and disassemble-in get one. Arrival,
            // replenish, pull, test-eat and compensation cards keep just their package line.
            if (item.unit_info != null && !TextUtils.isEmpty(item.unit_info?.first_unit_name)) {
                val tvSell2 = Html.fromHtml(
                    "<font color='#111928'>" + NumberUtils.toStringDecimal(item.sell_first_number) + item.unit_info?.first_unit_name + "</font>"
                )
                val tvLeft2 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.leftFirstNumber) + item.unit_info?.first_unit_name + "</font>")
                val tvLoss2 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.loss_first_number) + item.unit_info?.first_unit_name + "</font>")
                val tvGive2 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.give_first_number) + item.unit_info?.first_unit_name + "</font>")
                val tvDisassembleOut2 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.disassemble_out_first_number) + item.unit_info?.first_unit_name + "</font>")
                val tvDisassembleIn2 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.disassemble_in_first_number) + item.unit_info?.first_unit_name + "</font>")

                // Each first-unit line is appended to the same builder, after that card's package
                // line.
                tvSell.append(tvSell2)
                tvLeft.append(tvLeft2)
                tvLoss.append(tvLoss2)
                tvGive.append(tvGive2)
                tvDisassembleOut.append(tvDisassembleOut2)
                tvDisassembleIn.append(tvDisassembleIn2)
            }
            // The second-unit lines follow the first-unit ones, so a card reads: package, then
            // first unit, then second unit. Each part is skipped on its own when its unit name is
            // empty.
            if (item.unit_info != null && !TextUtils.isEmpty(item.unit_info?.second_unit_name)) {
                val tvSell3 = Html.fromHtml(
                    "<font color='#111928'>" + NumberUtils.toStringDecimal(item.sell_second_number) + item.unit_info?.second_unit_name + "</font>"
                )
                val tvLeft3 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.leftSecondNumber) + item.unit_info?.second_unit_name + "</font>")
                val tvLoss3 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.loss_second_number) + item.unit_info?.second_unit_name + "</font>")
                val tvGive3 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.give_second_number) + item.unit_info?.second_unit_name + "</font>")
                val tvDisassembleOut3 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.disassemble_out_second_number) + item.unit_info?.second_unit_name + "</font>")
                val tvDisassembleIn3 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.disassemble_in_second_number) + item.unit_info?.second_unit_name + "</font>")

                tvSell.append(tvSell3)
                tvLeft.append(tvLeft3)
                tvLoss.append(tvLoss3)
                tvGive.append(tvGive3)
                tvDisassembleOut.append(tvDisassembleOut3)
                tvDisassembleIn.append(tvDisassembleIn3)
            }
        } else {
            // Items in calibration or fixed mode get a package line and a weight line for each
            // card. The weight lines are appended only under the condition further down.
            if (TransformUtil.isCalibration(item.is_fixed) || TransformUtil.isFixed(item.is_fixed)) {
                val tvArrive1 =
                    Html.fromHtml("到货量<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.original_package) + packageUnit + "</font>")
                val tvArrive2 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.original_weight) + UnitUtils2.getWeightUnit() + "</font>")
                var tvSell1 = Html.fromHtml(
                    "销售量<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.sell_package) + packageUnit + "</font>"
                )
                val tvSell2: Spanned
                if (TransformUtil.isFixed(item.is_fixed) || NumberUtils.toDouble(item.settle_weight) == NumberUtils.toDouble(
                        item.weight
                    )
                ) {
                    tvSell2 = Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.settle_weight) + UnitUtils2.getWeightUnit() + "</font>")
                } else {
                    tvSell2 =
                        Html.fromHtml(
                            "<font color='#111928'>" + NumberUtils.toStringDecimal(item.settle_weight) + UnitUtils2.getWeightUnit() + "</font>" +
                                    "<br><font font-size='10px' color='#6B7280'>(实销" + NumberUtils.toStringDecimal(item.sell_package) + packageUnit + NumberUtils.toStringDecimal(item.weight) + UnitUtils2.getWeightUnit() + ")"
                        )
                }
                // The remaining package lines follow the same pattern: the card label, a line
                // break, then the formatted package count with packageUnit.
                var tvLeft1 = Html.fromHtml(
                    "剩余量<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.left_package) + packageUnit + "</font>"
                )
                val tvLeft2 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.left_weight) + UnitUtils2.getWeightUnit() + "</font>")
                var tvLoss1 = Html.fromHtml(
                    "报损<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.loss_package) + packageUnit + "</font>"
                )
                val tvLoss2 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.loss_weight) + UnitUtils2.getWeightUnit() + "</font>")
                var tvGive1 = Html.fromHtml(
                    "赠送<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.give_package) + packageUnit + "</font>"
                )
                val tvGive2 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.give_weight) + UnitUtils2.getWeightUnit() + "</font>")
                var tvReplenish1 = Html.fromHtml(
                    "补货<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.replenishment_package) + packageUnit + "</font>"
                )
                val tvReplenish2 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.replenishment_weight) + UnitUtils2.getWeightUnit() + "</font>")
                var tvPull1 = Html.fromHtml(
                    "货主拉走<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.owner_pull_package) + packageUnit + "</font>"
                )
                val tvPull2 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.owner_pull_weight) + UnitUtils2.getWeightUnit() + "</font>")
                var tvTest1 = Html.fromHtml(
                    "试吃<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.owner_test_eat_package) + packageUnit + "</font>"
                )
                val tvTest2 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.owner_test_eat_weight) + UnitUtils2.getWeightUnit() + "</font>")
                var tvCompensation1 = Html.fromHtml(
                    "补损<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.owner_compensation_loss_package) + packageUnit + "</font>"
                )
                val tvCompensation2 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.owner_compensation_loss_weight) + UnitUtils2.getWeightUnit() + "</font>")
                var tvDisassembleOut1 = Html.fromHtml(
                    "拆卸出库<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.disassemble_package_out) + packageUnit + "</font>"
                )
                val tvDisassembleOut2 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.disassemble_weight_out) + UnitUtils2.getWeightUnit() + "</font>")
                var tvDisassembleIn1 = Html.fromHtml(
                    "入库量<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.disassemble_package_in) + packageUnit + "</font>"
                )
                val tvDisassembleIn2 =
                    Html.fromHtml("<font color='#111928'>" + NumberUtils.toStringDecimal(item.disassemble_weight_in) + UnitUtils2.getWeightUnit() + "</font>")
                // Package lines are always appended in this mode, whether or not the weight lines
                // follow.
                tvArrive.append(tvArrive1)
                tvSell.append(tvSell1)
                tvLeft.append(tvLeft1)
                tvLoss.append(tvLoss1)
                tvGive.append(tvGive1)
                tvReplenish.append(tvReplenish1)
                tvPull.append(tvPull1)
                tvTest.append(tvTest1)
                tvCompensation.append(tvCompensation1)
                tvDisassembleOut.append(tvDisassembleOut1)
                tvDisassembleIn.append(tvDisassembleIn1)


                // 重量行只在校秤模式或开启定重时显示
                if (TransformUtil.isCalibration(item.is_fixed) || isOpenFixedWeight) {
                    // When neither condition holds, the weight texts built above are dropped, and
                    // fixed items show package counts only.
                    tvArrive.append(tvArrive2)
                    tvSell.append(tvSell2)
                    tvLeft.append(tvLeft2)
                    tvLoss.append(tvLoss2)
                    tvGive.append(tvGive2)
                    tvReplenish.append(tvReplenish2)
                    tvPull.append(tvPull2)
                    tvTest.append(tvTest2)
                    tvCompensation.append(tvCompensation2)
                    tvDisassembleOut.append(tvDisassembleOut2)
                    tvDisassembleIn.append(tvDisassembleIn2)
                }

            } else {
                // Every card in the weight-only mode has a single weight line. No package count or
                // package unit appears.
                val tvArrive1 = Html.fromHtml(
                    "到货量<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.original_weight) + UnitUtils2.getWeightUnit() + "</font>"
                )
                val tvSell1 = if (NumberUtils.toDouble(item.weight) == NumberUtils.toDouble(
                        item.settle_weight
                    )
                ) {
                    Html.fromHtml("销售量<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.weight) + UnitUtils2.getWeightUnit() + "</font>")
                } else {
                    Html.fromHtml(
                        "销售量<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.settle_weight) + UnitUtils2.getWeightUnit() + "</font>" +
                                "<br><font font-size='10px' color='#6B7280'>(实销" + NumberUtils.toStringDecimal(item.weight) + UnitUtils2.getWeightUnit() + ")"
                    )
                }

                val tvLeft1 = Html.fromHtml(
                    "剩余量<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.left_weight) + UnitUtils2.getWeightUnit() + "</font>"
                )
                val tvLoss1 =
                    Html.fromHtml("报损<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.loss_weight) + UnitUtils2.getWeightUnit() + "</font>")
                val tvGive1 =
                    Html.fromHtml("赠送<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.give_weight) + UnitUtils2.getWeightUnit() + "</font>")
                val tvReplenish1 =
                    Html.fromHtml("补货<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.replenishment_weight) + UnitUtils2.getWeightUnit() + "</font>")
                val tvPull1 =
                    Html.fromHtml("货主拉走<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.owner_pull_weight) + UnitUtils2.getWeightUnit() + "</font>")
                val tvTest1 =
                    Html.fromHtml("试吃<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.owner_test_eat_weight) + UnitUtils2.getWeightUnit() + "</font>")
                val tvCompensation1 =
                    Html.fromHtml("补损<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.owner_compensation_loss_weight) + UnitUtils2.getWeightUnit() + "</font>")
                val tvDisassembleOut1 =
                    Html.fromHtml("拆卸出库<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.disassemble_weight_out) + UnitUtils2.getWeightUnit() + "</font>")
                val tvDisassembleIn1 =
                    Html.fromHtml("入库量<br><font color='#111928'>" + NumberUtils.toStringDecimal(item.disassemble_weight_in) + UnitUtils2.getWeightUnit() + "</font>")


                tvArrive.append(tvArrive1)
                tvSell.append(tvSell1)
                tvLeft.append(tvLeft1)
                tvLoss.append(tvLoss1)
                tvGive.append(tvGive1)
                tvReplenish.append(tvReplenish1)
                tvPull.append(tvPull1)
                tvTest.append(tvTest1)
                tvCompensation.append(tvCompensation1)
                tvDisassembleOut.append(tvDisassembleOut1)
                tvDisassembleIn.append(tvDisassembleIn1)
            }
        }

        // Clears cards left from the row this holder showed before. Without this, cards would pile
        // up each time the holder is reused.
        gl_setting.removeAllViews()

        // A fresh list is built on each bind. Cards are added in the fixed order of the checks
        // below, and each card's id tells the click callback which quantity was tapped.
        var list = ArrayList<AgentSettleSettingBoxEntity>()

        list.clear()
        // Each card appears only when its setting toggle is on. If all toggles are off, the list
        // stays empty and the grid is hidden below.
        if (AgentSettleSettingsUtils.isOpenArrive()) {
            val entity = AgentSettleSettingBoxEntity()
            entity.id = "1"
            // Assembled items ("1") show the disassemble-in text in the arrival slot, still with
            // id "1".
            entity.count = if (item.is_assemble == "1") tvDisassembleIn else tvArrive

            list.add(entity)

        }

        // The sell card has id "2" and carries the sell text, which may include unit lines or the
        // actual-sold note.
        if (AgentSettleSettingsUtils.isOpenSell()) {
            val entity = AgentSettleSettingBoxEntity()
            entity.id = "2"
            entity.count = tvSell

            list.add(entity)
        }

        // The left card has id "3", and the loss card below has id "4".
        if (AgentSettleSettingsUtils.isOpenLeft()) {
            val entity = AgentSettleSettingBoxEntity()
            entity.id = "3"
            entity.count = tvLeft

            list.add(entity)

        }
        if (AgentSettleSettingsUtils.isOpenLoss()) {
            val entity = AgentSettleSettingBoxEntity()
            entity.id = "4"
            entity.count = tvLoss

            list.add(entity)

        }
        // The give card has id "5", and the replenish card below has id "6".
        if (AgentSettleSettingsUtils.isOpenGive()) {
            val entity = AgentSettleSettingBoxEntity()
            entity.id = "5"
            entity.count = tvGive

            list.add(entity)

        }

        if (AgentSettleSettingsUtils.isOpenReplenish()) {
            val entity = AgentSettleSettingBoxEntity()
            entity.id = "6"
            entity.count = tvReplenish

            list.add(entity)
        }

        // The owner-pull card has id "7", the test-eat card "8" and the compensation card "9".
        if (AgentSettleSettingsUtils.isOpenOwnerPull()) {
            val entity = AgentSettleSettingBoxEntity()
            entity.id = "7"
            entity.count = tvPull

            list.add(entity)
        }

        if (AgentSettleSettingsUtils.isOpenTestEat()) {
            val entity = AgentSettleSettingBoxEntity()
            entity.id = "8"
            entity.count = tvTest

            list.add(entity)
        }

        if (AgentSettleSettingsUtils.isOpenCompensationLoss()) {
            val entity = AgentSettleSettingBoxEntity()
            entity.id = "9"
            entity.count = tvCompensation

            list.add(entity)
        }

        // The disassemble-out card has the highest id, "10". No toggle here adds the
        // disassemble-in text as its own card; it appears only in the arrival slot for assembled
        // items.
        if (AgentSettleSettingsUtils.isOpenAssembleOut()) {
            val entity = AgentSettleSettingBoxEntity()
            entity.id = "10"
            entity.count = tvDisassembleOut

            list.add(entity)
        }


        // Hiding the grid when no card is enabled keeps an empty grid from taking up space in the
        // row.
        if (list.isEmpty()) {
            gl_setting.visibility = View.GONE
        } else {
            gl_setting.visibility = View.VISIBLE
            for (i in list.indices) {
                val entity = list[i]
                // Each card view receives its styled text, the flag true and its index i in the
                // list of enabled cards.
                val viewGroup = AgentSettleLinearLayout(
                    context,
                    entity.count, true, i
                )
                // layoutPosition is read when the tap happens, not when the row is bound, so it
                // reflects the row's position at that moment. entity.id is always set above, so
                // the !! cannot fail here.
                viewGroup.setOnClickListener {
                    mOnClick?.invoke(
                        helper.layoutPosition,
                        entity.id!!
                    )
                }
                gl_setting.addView(viewGroup)
            }
        }
        // The average price and sell amount lines are shown on every row, whatever the flags are.
        amount_view1.text =
            Html.fromHtml(
                "销售均价 ${
                    NumberUtils.toStringDecimal(
                        item.avg_price
                    )
                }元"
            )
        amount_view2.text =
            Html.fromHtml("销售金额 ${NumberUtils.toStringDecimal(item.sell_amount)}元")

        // The visibility rules depend on the two flags. Whole cabinet with rebate: view6 shown,
        // view5 hidden. Whole cabinet without rebate: both hidden. Not whole cabinet with rebate:
        // both shown. Not whole cabinet without rebate: view6 shown, view5 hidden.
        amount_view6.visibility = if (isWholeArk && !SystemSetting.isAgentRebate())  View.GONE else View.VISIBLE
        amount_view5.visibility = if (isWholeArk || !SystemSetting.isAgentRebate())  View.GONE else View.VISIBLE

        // The text is set only on views made visible above. In every case the settlement amount
        // ends up on the last visible money line: view6, view7, view5 or view6, depending on the
        // two flags.
        if (isWholeArk && SystemSetting.isAgentRebate()){
            amount_view7.text = Html.fromHtml("返佣费 ${
                NumberUtils.toStringDecimal(
                    item.agent_rebate_amount
                )
            }元")
            amount_view6.text = Html.fromHtml("结算金额 ${
                NumberUtils.toStringDecimal(
                    item.settle_amount
                )
            }元")
        }else if (isWholeArk){
            // In whole-cabinet mode without rebate, amount_view7 holds the settlement amount, and
            // views 5 and 6 stay hidden.
            amount_view7.text = Html.fromHtml("结算金额 ${
                NumberUtils.toStringDecimal(
                    item.settle_amount
                )
            }元")
        }else{
            // For items not sold as a whole cabinet, the commission always goes on amount_view7.
            // When rebate is on, the rebate fee takes view6 and the settlement amount moves down
            // to view5.
            if (SystemSetting.isAgentRebate()){
                amount_view7.text = Html.fromHtml("代卖佣金 ${
                    NumberUtils.toStringDecimal(
                        item.owner_commission
                    )
                }元")
                amount_view6.text = Html.fromHtml(
                    "返佣费 ${
                        NumberUtils.toStringDecimal(
                            item.agent_rebate_amount
                        )
                    }元"
                )

                amount_view5.text = Html.fromHtml(
                    "结算金额 ${
                        NumberUtils.toStringDecimal(
                            item.settle_amount
                        )
                    }元"
                )
            }else {
                // Without rebate, only the commission and the settlement amount are shown, on
                // view7 and view6.
                amount_view7.text = Html.fromHtml(
                    "代卖佣金 ${
                        NumberUtils.toStringDecimal(
                            item.owner_commission
                        )
                    }元"
                )
                amount_view6.text = Html.fromHtml(
                    "结算金额 ${
                        NumberUtils.toStringDecimal(
                            item.settle_amount
                        )
                    }元"
                )
            }
        }
        // The divider is hidden for the last item but keeps its space because INVISIBLE is used.
        // indexOf compares items with equals, so if two equal items appear in the list, the later
        // one gets the earlier index and still shows its divider.
        bottom_diver.visibility =
            if (data.indexOf(item) >= data.size - 1) View.INVISIBLE else View.VISIBLE
    }

}
