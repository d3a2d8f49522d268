/*
 * Fills each goods row of a sales order detail: board grouping lines and header, optional image,
 * name, package count, unit price, net weight, commission, batch or agent info, a rebate/tax box,
 * and draft decorations. Field values are chosen by the item's ifFixed mode (fixed multi-unit,
 * fixed, bulk or other) and by calibration pricing. Other inputs are SystemSetting flags, some
 * captured at construction and some read on each bind, plus the saleStatus and rebate flag that
 * the caller sets. The board header and lines compare each item with its neighbours in getData(),
 * so list order decides grouping, and an insert or removal can change how adjacent rows should
 * look.
 */
package com.solsarex.saas.adapter.order_new;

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
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.GoodsItem;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundLinearLayout;

import java.util.List;

/**
 * Binds one goods line of a sales order detail. The item at layout position p is getData().get(i),
 * i = p - getHeaderLayoutCount(). Its predecessor is at index i - 1 and its successor at index i + 1.
 */
public class SalesDetailAdapter extends BaseQuickAdapter<GoodsItem, BaseViewHolder> {
    /**
     * Must stay non-null: convert calls saleStatus.equals directly, so setSaleStatus(null) makes
     * the next bind throw.
     */
    public String saleStatus = "";

    private boolean isShowRebate = false;
    /**
     * Read once when the adapter is created, so a later change to the tax setting shows only in a
     * new adapter.
     */
    private boolean isOpenTax = SystemSetting.isOpenTax();
    /**
     * Captured at construction like isOpenTax; it only controls net-weight visibility for fixed
     * items.
     */
    private boolean isOpenFixedWeight = SystemSetting.isOpenFixedWeight();

    public SalesDetailAdapter(List<GoodsItem> vals) {
        super(R.layout.item_sales_detail, vals);
    }

    /**
     * Rows bound before this call keep their old rebate box until they are rebound.
     */
    public void setShowRebate(boolean showRebate) {
        isShowRebate = showRebate;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsItem item) {
        // The source code text is still formatted when it is empty, but setGone hides the view in
        // that case.
        holder.setGone(R.id.tv_source_code, TextUtils.isEmpty(item.getSource_code()))
                .setText(R.id.tv_source_code, String.format("溯源码：%s", item.getSource_code()))
                .setText(R.id.tv_total_amount, String.format("¥ %s", NumberUtil.numberDeal2(item.getAmount())))
                // 取消 and 删除 serve the older adapter's screen (SellDetailActivity); nothing takes them here
                .setGone(R.id.tv_cancel, true)
                .setGone(R.id.tv_delete, true);


        //分类信息
        View lineClassify = holder.getView(R.id.view_line_classify);
        LinearLayout llBoard = holder.getView(R.id.ll_board_classify);
        TextView tvBoardName = holder.getView(R.id.tv_board_classify);
        TextView tvDraft = holder.getView(R.id.tv_draft);
        //分类信息底部线
        View viewLineNormal = holder.getView(R.id.view_line_normal);

        //商品信息
        ImageView imgProduct = holder.getView(R.id.img_product);
        TextView tvProductName = holder.getView(R.id.tv_product_name);
        LinearLayout llBatch = holder.getView(R.id.ll_batch_info);
        TextView tvOrderBatch = holder.getView(R.id.tv_sales_info);
        TextView tvAgentInfo = holder.getView(R.id.tv_agent_info);
        //计量单位
        TextView tvPackage = holder.getView(R.id.tv_package_value);
        //净重
        TextView tvNetWeight = holder.getView(R.id.tv_net_weight);
        //销量
        TextView tvSalesVolume = holder.getView(R.id.tv_sales_volume);
        //售价
        TextView tvSalePrice = holder.getView(R.id.tv_before_price);
        //佣金
        TextView tvCommission = holder.getView(R.id.tv_agent_commission);
        ImageView imgDel = holder.getView(R.id.img_delete);
        LinearLayout llGoodsEdit = holder.getView(R.id.ll_goods_edit);

        //返佣和税率布局
        RoundLinearLayout llRebateTax = holder.getView(R.id.ll_rebate_tax);
        LinearLayout llRebate = holder.getView(R.id.ll_rebate);
        TextView tvRebate = holder.getView(R.id.tv_rebate_price);
        TextView tvRebateAmount = holder.getView(R.id.tv_rebate_amount);
        LinearLayout llTax = holder.getView(R.id.ll_tax);
        TextView tvTax = holder.getView(R.id.tv_tax);
        TextView tvTaxAmount = holder.getView(R.id.tv_tax_amount);
        TextView tvTotalAmount = holder.getView(R.id.tv_tax_total_amount);


        //商品信息-----------------------------------------------------------------------------
        boolean openBoard = SystemSetting.isOpenBoard();
        if (openBoard) {
            // Removing the header count turns the layout position into the getData() index, so the
            // neighbour lookups below read the right items.
            int index = holder.getLayoutPosition() - getHeaderLayoutCount();
            //板块名称
            tvBoardName.setText(item.getBoard_number());

            //销售商品板块显示部分
            if (index == 0) {
                // An empty board id or "0" means no board. A first item that has a board always
                // gets the classify line and header, because it has no predecessor.
                if (!TextUtils.isEmpty(item.getBoard_id()) && !"0".equals(item.getBoard_id())) {
                    lineClassify.setVisibility(View.VISIBLE);
                    llBoard.setVisibility(View.VISIBLE);

                    // The successor exists only when i + 1 < size. For example, with 3 items the item
                    // at i = 2 is the last one and this check is skipped.
                    viewLineNormal.setVisibility(View.VISIBLE);
                    // The bottom separator is hidden when the next item has a different real
                    // board, because that item draws its own classify line. For example, with
                    // boards A then B, row A drops its separator and row B shows line plus header.
                    if (index + 1 < getData().size()) {
                        if (!TextUtils.isEmpty(getData().get(index + 1).getBoard_id())
                                && !"0".equals(getData().get(index + 1).getBoard_id())
                                && !item.getBoard_id().equals(getData().get(index + 1).getBoard_id())
                        ) {
                            viewLineNormal.setVisibility(View.GONE);
                        } else {
                            viewLineNormal.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // An unboarded first item shows no grouping at all, only the normal separator.
                    lineClassify.setVisibility(View.GONE);
                    llBoard.setVisibility(View.GONE);
                    viewLineNormal.setVisibility(View.VISIBLE);
                }
            } else {
                // Not the first item, so compare with the previous item at index i - 1. A header
                // appears only when both ids are real boards and they differ. A boarded item that
                // follows an unboarded one gets no header here.
                if (!TextUtils.isEmpty(item.getBoard_id()) && !"0".equals(item.getBoard_id())
                        && !TextUtils.isEmpty(getData().get(index - 1).getBoard_id())
                        && !"0".equals(getData().get(index - 1).getBoard_id())
                        && !item.getBoard_id().equals(getData().get(index - 1).getBoard_id())
                ) {
                    // A board change between two boarded items opens a new group with line and
                    // header. The separator rule that follows matches the first-item case.
                    lineClassify.setVisibility(View.VISIBLE);
                    llBoard.setVisibility(View.VISIBLE);


                    viewLineNormal.setVisibility(View.VISIBLE);
                    if (index + 1 < getData().size()) {
                        if (!TextUtils.isEmpty(getData().get(index + 1).getBoard_id())
                                && !"0".equals(getData().get(index + 1).getBoard_id())
                                && !item.getBoard_id().equals(getData().get(index + 1).getBoard_id())
                        ) {
                            viewLineNormal.setVisibility(View.GONE);
                        } else {
                            viewLineNormal.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Same board as before, no board, or a board after an unboarded item: no
                    // header in each case.
                    llBoard.setVisibility(View.GONE);
                    viewLineNormal.setVisibility(View.VISIBLE);

                    // Leaving a board closes the group with the classify line but no header. For
                    // example, with A, A, (none), the third row shows the line alone.
                    if (!TextUtils.isEmpty(getData().get(index - 1).getBoard_id())
                            && !"0".equals(getData().get(index - 1).getBoard_id())
                            && (TextUtils.isEmpty(item.getBoard_id()) || "0".equals(item.getBoard_id()))
                    ) {
                        lineClassify.setVisibility(View.VISIBLE);
                    } else {
                        lineClassify.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            // With boards switched off, every grouping view is hidden and only the normal
            // separator shows.
            lineClassify.setVisibility(View.GONE);
            llBoard.setVisibility(View.GONE);
            viewLineNormal.setVisibility(View.VISIBLE);
        }

        //显示商品图片
        if (SalesSettingsUtils.Companion.isShowPreview()) {
            imgProduct.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(item.getImg_url())
                    .placeholderId(R.mipmap.ic_stock_image_default)
                    .errorId(R.mipmap.ic_stock_image_default)
                    .into(imgProduct);
        } else {
            imgProduct.setVisibility(View.GONE);
        }

        // Shows "name-level" when a product level exists and the bare name otherwise.
        tvProductName.setText(!TextUtils.isEmpty(item.getProduct_level_name())
                ? String.format("%s-%s", item.getName(), item.getProduct_level_name())
                : item.getName());
        SpanUtil.setTextColorSpanAfter(tvProductName, item.getName(), getContext().getResources().getColor(R.color.color_26), "-");

        boolean isAgent = item.isAgent();
        boolean isCalibration = false;
        // Calibration pricing needs three things together: sell template "2", an ifFixed value
        // that counts as calibration, and a compute price unit id other than "0".
        if ("2".equals(SystemSetting.getSellTemplateId())) {
            //配货校秤模式下，支持校秤且有计价单位的商品按计价数量和计价单价去计算
            if (TransformUtil.INSTANCE.isCalibration(item.getIfFixed())
                    && !"0".equals(item.getCompute_price_unit_id())) {
                isCalibration = true;
            }
        }

        //计量单位
        String packageUnit = "件";
        //售价单位
        String unit;
        String packValue;
        // Fixed multi-unit items use before_price unconverted. Their price unit is the same
        // unit_name used for the package count, and net weight is hidden.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIfFixed())) {
            tvPackage.setVisibility(View.VISIBLE);
            tvNetWeight.setVisibility(View.GONE);

            packValue = item.getBefore_price();
            if (!TextUtils.isEmpty(item.getUnit_name())) {
                packageUnit = item.getUnit_name();
            }
            unit = packageUnit;
        } else {
            //定重单位跟计量单位同步
            if (TransformUtil.INSTANCE.isFixed(item.getIfFixed())) {
                tvPackage.setVisibility(View.VISIBLE);
                tvNetWeight.setVisibility(isOpenFixedWeight ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(item.getPackage_unit_name())) {
                    packageUnit = item.getPackage_unit_name();
                }
                unit = packageUnit;

                packValue = UnitUtils2.INSTANCE.getPriceWithUnit(true, item.getBefore_price());
            } else {
                // Bulk items hide the package count but, like every non-fixed item, always show
                // net weight.
                if (TransformUtil.INSTANCE.isBulk(item.getIfFixed())) {
                    tvPackage.setVisibility(View.GONE);
                } else {
                    tvPackage.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.getPackage_unit_name())) {
                        packageUnit = item.getPackage_unit_name();
                    }
                }

                tvNetWeight.setVisibility(View.VISIBLE);
                // Under calibration the price is sales_price per compute unit, or per "" when that
                // name is empty. Otherwise before_price goes through getPriceWithUnit(false, ...)
                // and is shown per system weight unit.
                if (isCalibration) {
                    packValue = item.getSales_price();
                    unit = TextUtils.isEmpty(item.getCompute_price_unit_name()) ? "" : item.getCompute_price_unit_name();
                } else {
                    packValue = UnitUtils2.INSTANCE.getPriceWithUnit(false, item.getBefore_price());
                    unit = SystemSetting.getWeightUnit();
                }
            }
        }
        // Texts are set even on hidden views. Each value is drawn at 16sp and its unit at 12sp.
        tvPackage.setText(new SpanUtils()
                .append(NumberUtils.toStringDecimal(item.getPackageValue()))
                .setFontSize(16, true)
                .append(packageUnit)
                .setFontSize(12, true)
                .create());
        tvSalePrice.setText(new SpanUtils()
                .append(NumberUtils.toStringDecimal(packValue))
                .setFontSize(16, true)
                .append(String.format("元/%s", unit))
                .setFontSize(12, true)
                .create());
        tvNetWeight.setText(new SpanUtils()
                .append(NumberUtils.toStringDecimal(item.getNetWeightWithUnit()))
                .setFontSize(16, true)
                .append(SystemSetting.getWeightUnit())
                .setFontSize(12, true)
                .create());
        // Sales volume appears only under calibration, as sales_number followed by the compute
        // unit name.
        if (isCalibration) {
            tvSalesVolume.setVisibility(View.VISIBLE);
            tvSalesVolume.setText(NumberUtils.toStringDecimal(item.getSales_number()) +
                    (!TextUtils.isEmpty(item.getCompute_price_unit_name())
                            ? item.getCompute_price_unit_name()
                            : "")
            );
        } else {
            tvSalesVolume.setVisibility(View.GONE);
        }


        // hasCommission starts true and only the multi-unit path can clear it. When it is false,
        // the commission view below becomes INVISIBLE.
        double commission = 0;
        boolean hasCommission = true;

        // Multi-unit items get a commission only when the unit list is non-empty and unit_level is
        // "1". In every other case the value stays 0 and hasCommission becomes false.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIfFixed())) {
            if (item.getUnit_list().size() > 0
                    && !TextUtils.isEmpty(item.getUnit_level())
                    && "1".equals(item.getUnit_level())) {
                commission = GoodUtil.getMultiUnitCommission(item);
            } else {
                hasCommission = false;
            }
        } else {
            commission = item.getTotalCommission();
        }


        // The amount is rounded to 2 decimals here, unlike the other numbers, which go through
        // toStringDecimal.
        tvCommission.setText(new SpanUtils()
                .append(NumberUtils.toString(commission, 2))
                .setFontSize(16, true)
                .append("元佣金")
                .setFontSize(12, true)
                .create());


        // Agent items show container number and owner instead of a batch number. The row is hidden
        // only when both are empty, so one empty part still prints inside the formatted text.
        if (isAgent) {
            //显示柜号和货主
            llBatch.setVisibility(TextUtils.isEmpty(item.getContainer_no())
                    && TextUtils.isEmpty(item.getOwner_name()) ? View.GONE : View.VISIBLE);
            tvOrderBatch.setVisibility(View.GONE);
            tvAgentInfo.setVisibility(View.VISIBLE);
            tvAgentInfo.setText(String.format("%s  货主: %s", item.getContainer_no(), item.getOwner_name()));


            // custom_commission only gates visibility; the amount shown comes from the commission
            // computed above. INVISIBLE keeps the slot's space, while calibration uses GONE and
            // collapses it.
            if (NumberUtils.toDouble(item.getCustom_commission()) <= 0 || !hasCommission) {
                tvCommission.setVisibility(View.INVISIBLE);
            } else {
                if (isCalibration) {
                    tvCommission.setVisibility(View.GONE);
                } else {
                    tvCommission.setVisibility(View.VISIBLE);
                }
            }

        } else {
            //显示批次号
            llBatch.setVisibility(TextUtils.isEmpty(item.getBatch_number())
                    ? View.GONE
                    : View.VISIBLE);
            tvOrderBatch.setVisibility(View.VISIBLE);
            tvAgentInfo.setVisibility(View.GONE);
            tvOrderBatch.setText(item.getBatch_number());

            // Non-agent items apply the same rule, gated by sell_commission instead of
            // custom_commission.
            if (NumberUtils.toDouble(item.getSell_commission()) <= 0 || !hasCommission) {
                tvCommission.setVisibility(View.INVISIBLE);
            } else {
                tvCommission.setVisibility(isCalibration ? View.GONE : View.VISIBLE);
            }
        }


        //校秤计价时不显示返佣和税率
        if (!isCalibration) {
            //是否显示返佣和税率
            llRebateTax.setVisibility(isShowRebate || isOpenTax ? View.VISIBLE : View.GONE);
            // The outer box shows when either part is on, and each inner part follows its own
            // flag.
            llRebate.setVisibility(isShowRebate ? View.VISIBLE : View.GONE);
            llTax.setVisibility(isOpenTax ? View.VISIBLE : View.GONE);

            // The rebate unit price reuses the sale price unit. For example, a fixed item without
            // a package unit name reads "元/件".
            if (isShowRebate) {
                tvRebate.setText(String.format("返佣单价：%s%s",
                        NumberUtils.toStringDecimal(item.getRebate_price()),
                        String.format("元/%s", unit)));
                tvRebateAmount.setText(String.format("返佣金额：%s元", NumberUtils.toStringDecimal(item.getRebate_amount())));
            }

            // The rate is printed with a literal "%" appended, and the tax-inclusive total goes
            // into its own view.
            if (isOpenTax) {
                tvTax.setText(String.format("税率：%s%s", NumberUtils.toStringDecimal(item.getTax()), "%"));
                tvTaxAmount.setText(String.format("税额：%s元", NumberUtils.toStringDecimal(item.getTax_amount())));
                tvTotalAmount.setText(NumberUtils.toStringDecimal(item.getAmount_have_tax()));
            }
        } else {
            // Calibration hides the whole rebate/tax box regardless of isShowRebate or isOpenTax.
            llRebateTax.setVisibility(View.GONE);
        }

        // Draft and prepare orders get one background drawable; every other status gets the other
        // one.
        llGoodsEdit.setBackgroundResource(!saleStatus.equals(Constant.ORDER_STATE_DRAFT)
        && !saleStatus.equals(Constant.ORDER_STATE_PREPARE)
                ? R.drawable.shape_rec_f3_r4
                : R.drawable.shape_rec_str_2_cd_r4);
        // The draft tag shows only for the draft state, not for prepare.
        if (saleStatus.equals(Constant.ORDER_STATE_DRAFT)) {
            tvDraft.setVisibility(View.VISIBLE);
        } else {
            tvDraft.setVisibility(View.GONE);
        }

        // The delete icon shows in both editable states, draft and prepare.
        if (saleStatus.equals(Constant.ORDER_STATE_DRAFT)
                || saleStatus.equals(Constant.ORDER_STATE_PREPARE)) {
            imgDel.setVisibility(View.VISIBLE);
        } else {
            imgDel.setVisibility(View.GONE);
        }
    }
}
