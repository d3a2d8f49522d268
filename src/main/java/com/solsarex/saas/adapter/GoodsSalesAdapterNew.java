/*
 * Binds each GoodsItem of a sales list into one item_list_goods_self_new row through
 * BaseQuickAdapter's convert hook. A single convert pass sets, in order, the board grouping
 * dividers, the optional thumbnail, the product name, the quantity and price block, the
 * commission, the batch or agent line and the rebate and tax box. The item's ifFixed pricing mode
 * picks the quantity and price block. Board grouping compares the item with its neighbours in
 * getData(), so it depends on list order. The showDelete, rebate and tax flags are held by the
 * adapter and apply to every row.
 */
package com.solsarex.saas.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dralelin.cancertool.Util.image.ImageLoader;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.GoodsItem;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.view.roundview.RoundLinearLayout;

import java.util.List;

public class GoodsSalesAdapterNew extends BaseQuickAdapter<GoodsItem, BaseViewHolder> {

    /**
     * When true, rows show the stop icon and hide the collected board-number label, and board
     * grouping headers are drawn if boards are enabled.
     */
    private boolean showDelete;
    /**
     * Starts false and is changed only through setShowRebate; rows already bound keep their old
     * rebate layout until they are bound again.
     */
    private boolean isShowRebate = false;
    /**
     * The tax and fixed-weight settings are read once, when the adapter is built, while
     * isOpenBoard is read again on every bind.
     */
    private boolean isOpenTax = SystemSetting.isOpenTax();
    private boolean isOpenFixedWeight = SystemSetting.isOpenFixedWeight();

    public GoodsSalesAdapterNew(List<GoodsItem> data, boolean showDelete) {
        super(R.layout.item_list_goods_self_new, data);
        this.showDelete = showDelete;
    }

    public void setShowRebate(boolean showRebate) {
        isShowRebate = showRebate;
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsItem item) {
        // The source-code line is hidden when the item has no source code, and the amount is
        // formatted by numberDeal2 behind a currency sign.
        holder.setVisible(R.id.iv_right, true)
                .setGone(R.id.tv_source, TextUtils.isEmpty(item.getSource_code()))
                .setText(R.id.tv_source, String.format("溯源码：%s", item.getSource_code()))
                .setText(R.id.tv_goods_amount, String.format("¥ %s", NumberUtil.numberDeal2(item.getAmount())))
        ;

        //停用
        holder.setGone(R.id.img_goods_stop, !showDelete);
        // The collected board number shows only outside delete mode, with boards enabled and a
        // non-empty board number.
        holder.setGone(R.id.tv_board_number_collect, showDelete || !SystemSetting.isOpenBoard() || TextUtils.isEmpty(item.getBoard_number()))
                .setText(R.id.tv_board_number_collect, String.format("板号：%s", item.getBoard_number()));


        View viewLineClassify = holder.getView(R.id.view_line_classify);
        LinearLayout llBoardClassify = holder.getView(R.id.ll_board_classify);
        TextView tvBoardNumber = holder.getView(R.id.tv_board_number);
        View viewLineNormal = holder.getView(R.id.view_line_normal);
        ImageView imgProduct = holder.getView(R.id.img_product);
        TextView tvGoodsName = holder.getView(R.id.tv_goods_name);
        LinearLayout llBatchInfo = holder.getView(R.id.ll_batch_info);
        TextView tvSalesInfo = holder.getView(R.id.tv_sales_info);
        TextView tvAgentInfo = holder.getView(R.id.tv_agent_info);
        TextView tvPackageValue = holder.getView(R.id.tv_package_value);
        TextView tvNetWeight = holder.getView(R.id.tv_net_weight);
        TextView tvSalesVolume = holder.getView(R.id.tv_sales_volume);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvCommission = holder.getView(R.id.tv_commission);
        TextView tvNoData = holder.getView(R.id.tv_no_data);
        LinearLayout llHasData = holder.getView(R.id.ll_has_data);

        RoundLinearLayout llRebateTax = holder.getView(R.id.ll_rebate_tax);
        LinearLayout llRebate = holder.getView(R.id.ll_rebate);
        TextView tvRebatePrice = holder.getView(R.id.tv_rebate_price);
        TextView tvRebateAmount = holder.getView(R.id.tv_rebate_amount);
        LinearLayout llTax = holder.getView(R.id.ll_tax);
        TextView tvTax = holder.getView(R.id.tv_tax);
        TextView tvTaxAmount = holder.getView(R.id.tv_tax_amount);
        TextView tvTaxTotalAmount = holder.getView(R.id.tv_tax_total_amount);

        /**
         * 板块分类
         */
        boolean isOpenboard = SystemSetting.isOpenBoard();
        // A board_id that is empty or "0" counts as no board, and a group header sits above each
        // row that starts a new board run. Example with ids [A, A, B, 0]: row 0 gets a header, row
        // 1 matches A and gets none, row 2 differs from A and gets one, and row 3 has no board, so
        // it shows only the closing classify line.
        if (isOpenboard && showDelete) {
            tvBoardNumber.setText(item.getBoard_number());
            // The first row has nothing above it, so any real board opens a header there.
            if (holder.getLayoutPosition() == 0) {
                if (
                        !TextUtils.isEmpty(item.getBoard_id()) &&
                                !"0".equals(item.getBoard_id())
                ) {
                    viewLineClassify.setVisibility(View.VISIBLE);
                    llBoardClassify.setVisibility(View.VISIBLE);
                    // The normal divider is hidden when the next row starts a different real
                    // board, because that row's own classify line already separates them. The last
                    // row always keeps its divider.
                    if (holder.getLayoutPosition() + 1 < getData().size()) {//有下一条
                        if (
                                //下一条不为默认板号
                                (!TextUtils.isEmpty(getData().get(holder.getLayoutPosition() + 1).getBoard_id()) &&
                                        !"0".equals(getData().get(holder.getLayoutPosition() + 1).getBoard_id())) &&
                                        //与下一条id不同
                                        !(item.getBoard_id().equals(getData().get(holder.getLayoutPosition() + 1).getBoard_id()))
                        ) {
                            viewLineNormal.setVisibility(View.GONE);
                        } else {
                            viewLineNormal.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewLineNormal.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewLineClassify.setVisibility(View.GONE);
                    llBoardClassify.setVisibility(View.GONE);
                    viewLineNormal.setVisibility(View.VISIBLE);
                }
            } else {
                // A later row gets a header only if both it and the previous row have real boards
                // and the ids differ. A real board directly after a no-board row, such as ids [0,
                // A], therefore gets no header.
                if (
                        !TextUtils.isEmpty(item.getBoard_id()) &&
                                !"0".equals(item.getBoard_id()) &&
                                //有效上一条
                                !TextUtils.isEmpty(getData().get(holder.getLayoutPosition() - 1).getBoard_id()) &&
                                !"0".equals(getData().get(holder.getLayoutPosition() - 1).getBoard_id()) &&
                                //与上一条id不同
                                !(item.getBoard_id().equals(getData().get(holder.getLayoutPosition() - 1).getBoard_id()))
                ) {
                    viewLineClassify.setVisibility(View.VISIBLE);
                    llBoardClassify.setVisibility(View.VISIBLE);
                    if (holder.getLayoutPosition() + 1 < getData().size()) {//有下一条
                        if (
                                //下一条不为默认板号
                                (!TextUtils.isEmpty(getData().get(holder.getLayoutPosition() + 1).getBoard_id()) &&
                                        !"0".equals(getData().get(holder.getLayoutPosition() + 1).getBoard_id())) &&
                                        //与下一条id不同
                                        !(item.getBoard_id().equals(getData().get(holder.getLayoutPosition() + 1).getBoard_id()))
                        ) {
                            viewLineNormal.setVisibility(View.GONE);
                        } else {
                            viewLineNormal.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewLineNormal.setVisibility(View.VISIBLE);
                    }
                } else {
                    // No header here. The classify line alone is shown when the previous row had a
                    // real board and this one has none, which closes the previous group.
                    llBoardClassify.setVisibility(View.GONE);
                    viewLineNormal.setVisibility(View.VISIBLE);
                    if (
                            (!TextUtils.isEmpty(getData().get(holder.getLayoutPosition() - 1).getBoard_id()) &&
                                    !"0".equals(getData().get(holder.getLayoutPosition() - 1).getBoard_id())) &&
                                    (TextUtils.isEmpty(item.getBoard_id()) || "0".equals(item.getBoard_id()))
                    ) {
                        viewLineClassify.setVisibility(View.VISIBLE);
                    } else {
                        viewLineClassify.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // With boards off or outside delete mode, only the plain divider is shown.
            viewLineClassify.setVisibility(View.GONE);
            llBoardClassify.setVisibility(View.GONE);
            viewLineNormal.setVisibility(View.VISIBLE);
        }

        /**
         * 缩略图
         */
        if (SalesSettingsUtils.Companion.isShowPreview()) {
            imgProduct.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(item.getImg_url()).placeholderId(R.mipmap.ic_stock_image_default)
                    .errorId(R.mipmap.ic_stock_image_default).into(imgProduct);
        } else {
            imgProduct.setVisibility(View.GONE);
        }

        /**
         * 商品信息
         */
        tvGoodsName.setText(TextUtils.isEmpty(item.getProduct_level_name()) ? item.getName() : String.format("%s-%s", item.getName(), item.getProduct_level_name()));
        SpanUtil.setTextColorSpanAfter(tvGoodsName, item.getName(), getContext().getResources().getColor(R.color.color_26), "-");

        //单据模版是校准单据 代称不为计件
        boolean isCalibration =
                ("2".equals(SystemSetting.getSellTemplateId()) &&
                        TransformUtil.INSTANCE.isCalibration(item.getIfFixed()) &&
                        !"0".equals(item.getCompute_price_unit_id()));

        /**
         * 显示模式：按计价方式切换件数、净重的显示及单价单位
         */
        boolean packageIsEmpty;
        // Stays "件" in case "2", where the package view is hidden anyway.
        String packageUnitName = "件";
        String price;
        String weightUnitName;
        String ifFixed = item.getIfFixed();
        // ifFixed picks which quantity views show, which value decides "no data", and the price
        // and its unit. In "3", only the package count shows, with unit_name. In "2", only the
        // weight shows. In "1", the package count shows, plus the weight if fixed weight is
        // enabled. Any other value shows both, and empty weight means no data. Calibration items
        // then take the compute-price unit and sales_price instead of the system weight unit.
        switch (ifFixed) {
            case "3":
                tvPackageValue.setVisibility(View.VISIBLE);
                tvNetWeight.setVisibility(View.GONE);
                packageIsEmpty = TextUtils.isEmpty(item.getPackageValue());//件数
                price = item.getPrice();//单价
                packageUnitName = TextUtils.isEmpty(item.getUnit_name()) ? "件" : item.getUnit_name();//件
                weightUnitName = packageUnitName;//件
                break;
            case "2":
                tvPackageValue.setVisibility(View.GONE);
                tvNetWeight.setVisibility(View.VISIBLE);
                packageIsEmpty = TextUtils.isEmpty(item.getWeight());//净重
                price = item.getPriceWithUnit();//单价
                weightUnitName = SystemSetting.getWeightUnit();
                break;
            case "1":
                tvPackageValue.setVisibility(View.VISIBLE);
                tvNetWeight.setVisibility(isOpenFixedWeight ? View.VISIBLE : View.GONE);
                packageIsEmpty = TextUtils.isEmpty(item.getPackageValue());//件数
                price = item.getPriceWithUnit();//单价
                packageUnitName = TextUtils.isEmpty(item.getPackage_unit_name()) ? "件" : item.getPackage_unit_name();//件
                weightUnitName = packageUnitName;//件
                break;
            default:
                tvPackageValue.setVisibility(View.VISIBLE);
                tvNetWeight.setVisibility(View.VISIBLE);
                packageIsEmpty = TextUtils.isEmpty(item.getWeight());//净重
                packageUnitName = TextUtils.isEmpty(item.getPackage_unit_name()) ? "件" : item.getPackage_unit_name();//件
                if (isCalibration) {
                    weightUnitName = TextUtils.isEmpty(item.getCompute_price_unit_name()) ? "" : item.getCompute_price_unit_name();
                    price = item.getSales_price();
                } else {
                    price = item.getPriceWithUnit();//单价
                    weightUnitName = SystemSetting.getWeightUnit();
                }
                break;
        }

        // Stays true unless a multi-unit item is not at unit level 1. The batch section below
        // reads it to hide the commission.
        boolean commissionShow = true;
        // With no quantity, the whole data block is swapped for the no-data text, and later the
        // rebate and tax box is hidden too.
        if (packageIsEmpty) {
            tvNoData.setVisibility(View.VISIBLE);
            llHasData.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.GONE);
            llHasData.setVisibility(View.VISIBLE);
            tvPackageValue.setText(new SpanUtils()
                    .append(NumberUtils.toStringDecimal(item.getPackageValue()))
                    .setFontSize(16, true)
                    .append(packageUnitName)
                    .setFontSize(12, true).create());
            // Net weight always ends with the system weight unit, whatever weightUnitName was
            // chosen.
            tvNetWeight.setText(new SpanUtils()
                    .append(NumberUtil.numberDeal2(item.getNetWeightWithUnit()))
                    .setFontSize(16, true)
                    .append(SystemSetting.getWeightUnit())
                    .setFontSize(12, true).create());

            // The sales volume line appears only for calibration items, as sales_number followed
            // by the compute unit name, or by nothing if that name is empty.
            if (isCalibration) {
                tvSalesVolume.setVisibility(View.VISIBLE);
                tvSalesVolume.setText(NumberUtils.toStringDecimal(item.getSales_number()) + (TextUtils.isEmpty(item.getCompute_price_unit_name()) ? "" : item.getCompute_price_unit_name()));
            } else {
                tvSalesVolume.setVisibility(View.GONE);
            }

            // The price ends with "元/" and the chosen unit, so case "3" with unit_name "箱" reads
            // as the price followed by 元/箱.
            tvPrice.setText(new SpanUtils()
                    .append(NumberUtils.toStringDecimal(price))
                    .setFontSize(16, true)
                    .append(String.format("元/%s", weightUnitName))
                    .setFontSize(12, true).create());

            double commissionTotal = 0;
            /**
             * 多单位商品仅在单位级别为1时显示佣金，其余商品显示总佣金
             */
            if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIfFixed())) {
                // Multi-unit commission is taken from GoodUtil only when the unit list is
                // non-empty and unit_level is "1". Otherwise commissionShow turns false and the
                // text is later made invisible.
                if (item.getUnit_list().size() > 0 && !TextUtils.isEmpty(item.getUnit_level()) && "1".equals(item.getUnit_level())) {
                    commissionTotal = GoodUtil.getMultiUnitCommission(item);
                } else {
                    commissionShow = false;
                }
            } else {
                commissionTotal = item.getTotalCommission();
            }
            tvCommission.setText(new SpanUtils()
                    .append(NumberUtils.toString(commissionTotal, 2))
                    .setFontSize(16, true)
                    .append("元佣金")
                    .setFontSize(12, true).create());
        }

        /**
         * 批次信息&&佣金
         */
        if (item.isAgent()) {
            // Agent stock shows container number and owner, and the batch row hides only when both
            // are empty. Commission visibility depends on custom_commission.
            llBatchInfo.setVisibility(TextUtils.isEmpty(item.getContainer_no()) && TextUtils.isEmpty(item.getOwner_name()) ? View.GONE : View.VISIBLE);
            tvSalesInfo.setVisibility(View.GONE);
            tvAgentInfo.setVisibility(View.VISIBLE);
            tvAgentInfo.setText(String.format("%s  货主: %s", item.getContainer_no(), item.getOwner_name()));
            // INVISIBLE keeps the commission's space in the layout when it is zero or suppressed,
            // while calibration rows remove it with GONE.
            if (NumberUtils.toDouble(item.getCustom_commission()) <= 0 || !commissionShow) {
                tvCommission.setVisibility(View.INVISIBLE);
            } else {
                if (isCalibration) {
                    tvCommission.setVisibility(View.GONE);
                } else {
                    tvCommission.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Own stock shows the batch number instead, and commission visibility depends on
            // sell_commission.
            llBatchInfo.setVisibility(TextUtils.isEmpty(item.getBatch_number()) ? View.GONE : View.VISIBLE);
            tvSalesInfo.setVisibility(View.VISIBLE);
            tvAgentInfo.setVisibility(View.GONE);
            tvSalesInfo.setText(item.getBatch_number());
            if (NumberUtils.toDouble(item.getSell_commission()) <= 0 || !commissionShow) {
                tvCommission.setVisibility(View.INVISIBLE);
            } else {
                if (isCalibration) {
                    tvCommission.setVisibility(View.GONE);
                } else {
                    tvCommission.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 返佣税费结构
         */
        if (!isCalibration) {
            // The box hides when neither rebate nor tax is on, or when there is no quantity.
            // Calibration rows never show it.
            llRebateTax.setVisibility((!isShowRebate && !isOpenTax) || packageIsEmpty ? View.GONE : View.VISIBLE);
            llRebate.setVisibility(isShowRebate ? View.VISIBLE : View.GONE);
            llTax.setVisibility(isOpenTax ? View.VISIBLE : View.GONE);
            if (isShowRebate) {
                // The rebate unit price reuses weightUnitName, so it matches the main price's
                // unit.
                tvRebatePrice.setText(String.format("返佣单价：%s%s", NumberUtils.toStringDecimal(item.getRebate_price()), String.format("元/%s", weightUnitName)));
                tvRebateAmount.setText(String.format("返佣金额：%s元", NumberUtils.toStringDecimal(item.getRebate_amount())));
            }
            if (isOpenTax) {
                // The percent sign is passed as an argument, because a bare "%" inside the format
                // string would be read as a conversion.
                tvTax.setText(String.format("税率：%s%s", NumberUtils.toStringDecimal(item.getTax()), "%"));
                tvTaxAmount.setText(String.format("税额：%s元", NumberUtils.toStringDecimal(item.getTax_amount())));
                tvTaxTotalAmount.setText(NumberUtils.toStringDecimal(item.getAmount_have_tax()));
            }
        } else {
            llRebateTax.setVisibility(View.GONE);
        }
    }
}
