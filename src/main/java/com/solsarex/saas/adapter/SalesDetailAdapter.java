/*
 * Binds each ProductBean of a sales order to an item_sales_detail row, showing name, price,
 * package count, net weight, commission and edit controls. When board mode is on, convert compares
 * the row's board id with the ids of its neighbours in getData(), so rows on the same board form
 * one group with a header and dividers. How the price and quantity show depends on whether the
 * item is fixed, fixed multi-unit, bulk or weighed, and on a range mode. Range mode also needs
 * isNewOrder to be false. saleStatus decides whether the row's delete and cancel controls appear.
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
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

import java.util.List;

public class SalesDetailAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    /**
     * Defaults to true, so range pricing stays off until setNewOrder(false) is called. convert
     * reads this field for every row, so set it before the list is bound or refreshed.
     */
    private boolean isNewOrder = true;

    public SalesDetailAdapter(List<ProductBean> list) {
        super(R.layout.item_sales_detail, list);
    }

    public void setNewOrder(boolean newOrder) {
        isNewOrder = newOrder;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    /**
     * An empty or null status counts the same as a draft and leaves the row editable. The field is
     * public, so it can also be set directly without setSaleStatus.
     */
    public String saleStatus;

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        // The source-code line is hidden when the code is empty. The amount gets a ¥ prefix and is
        // formatted by NumberUtil.numberDeal2.
        helper.setGone(R.id.tv_goods_source_num, TextUtils.isEmpty(item.getSource_code()))
                .setText(R.id.tv_goods_source_num, String.format("溯源码：%s", item.getSource_code()))
                .setText(R.id.tv_amount, String.format("¥ %s", NumberUtil.numberDeal2(item.getAmount())));

        View viewLineClassify = helper.getView(R.id.view_line_classify);
        LinearLayout llBoardClassify = helper.getView(R.id.ll_board_classify);
        TextView tvBinNumber = helper.getView(R.id.tv_bin_number);
        TextView tvCancel = helper.getView(R.id.tv_cancel);

        View viewLineNormal = helper.getView(R.id.view_line_normal);
        TextView tvGoodsName = helper.getView(R.id.tv_name);
        LinearLayout llBatchInfo = helper.getView(R.id.ll_batch_info);
        TextView tvSalesInfo = helper.getView(R.id.tv_sales_info);
        TextView tvAgentInfo = helper.getView(R.id.tv_agent_info);
        TextView tvBoxNumber = helper.getView(R.id.tv_box_number);
        TextView tvWeight = helper.getView(R.id.tv_weight);
        TextView tvSalesVolume = helper.getView(R.id.tv_sales_volume);
        TextView tvPrice = helper.getView(R.id.tv_unit_price);
        TextView tvPaymentAmount = helper.getView(R.id.tv_payment_amount);
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        LinearLayout llGoodsEdit = helper.getView(R.id.ll_goods_edit);

        // A board id that is empty or "0" means the item is on no board. The header block
        // (view_line_classify plus ll_board_classify) marks the start of a board group.
        // viewLineNormal is hidden only on a group's first row when the next row is on a different
        // real board. Example with boards A, B: row 0 shows the header and hides its normal line,
        // and row 1 shows the header and keeps its line because it is last.
        boolean openBoard = SystemSetting.isOpenBoard();
        if (openBoard) {
            tvBinNumber.setText(item.getBoard_number());
            // The first row has no row before it, so only its own board id decides whether the
            // header shows.
            if (helper.getLayoutPosition() == 0) {
                if (TextUtils.isEmpty(item.getBoard_id()) || "0".equals(item.getBoard_id())) {
                    viewLineClassify.setVisibility(View.GONE);
                    llBoardClassify.setVisibility(View.GONE);
                    viewLineNormal.setVisibility(View.VISIBLE);
                } else {
                    viewLineClassify.setVisibility(View.VISIBLE);
                    llBoardClassify.setVisibility(View.VISIBLE);
                    // Check the bounds before reading the next row. The last row always keeps its
                    // normal divider.
                    if (helper.getLayoutPosition() + 1 < getData().size()) {
                        if (TextUtils.isEmpty(getData().get(helper.getLayoutPosition() + 1).getBoard_id()) || "0".equals(getData().get(helper.getLayoutPosition() + 1).getBoard_id())
                                || item.getBoard_id().equals(getData().get(helper.getLayoutPosition() + 1).getBoard_id())) {
                            viewLineNormal.setVisibility(View.VISIBLE);
                        } else {
                            viewLineNormal.setVisibility(View.GONE);
                        }
                    } else {
                        viewLineNormal.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // If either this row or the row before has no board, the header stays hidden. The
                // classify line alone shows where a boarded run ends and an unboarded row follows.
                // Example: previous board "5" and this board "0" show the line without the header.
                if (TextUtils.isEmpty(item.getBoard_id()) || "0".equals(item.getBoard_id()) || TextUtils.isEmpty(getData().get(helper.getLayoutPosition() - 1).getBoard_id()) || "0".equals(getData().get(helper.getLayoutPosition() - 1).getBoard_id())) {
                    llBoardClassify.setVisibility(View.GONE);
                    viewLineNormal.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(getData().get(helper.getLayoutPosition() - 1).getBoard_id()) && !"0".equals(getData().get(helper.getLayoutPosition() - 1).getBoard_id())
                            && (TextUtils.isEmpty(item.getBoard_id()) || "0".equals(item.getBoard_id()))) {
                        viewLineClassify.setVisibility(View.VISIBLE);
                    } else {
                        viewLineClassify.setVisibility(View.GONE);
                    }
                } else if (item.getBoard_id().equals(getData().get(helper.getLayoutPosition() - 1).getBoard_id())) {
                    viewLineClassify.setVisibility(View.GONE);
                    llBoardClassify.setVisibility(View.GONE);
                    viewLineNormal.setVisibility(View.VISIBLE);
                } else {
                    // A real board that differs from the previous row's board starts a new group,
                    // so the header shows.
                    viewLineClassify.setVisibility(View.VISIBLE);
                    llBoardClassify.setVisibility(View.VISIBLE);
                    if (helper.getLayoutPosition() + 1 < getData().size()) {
                        if (TextUtils.isEmpty(getData().get(helper.getLayoutPosition() + 1).getBoard_id()) || "0".equals(getData().get(helper.getLayoutPosition() + 1).getBoard_id())
                                || item.getBoard_id().equals(getData().get(helper.getLayoutPosition() + 1).getBoard_id())) {
                            viewLineNormal.setVisibility(View.VISIBLE);
                        } else {
                            viewLineNormal.setVisibility(View.GONE);
                        }
                    } else {
                        viewLineNormal.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // With board mode off, every row uses only the plain divider.
            viewLineClassify.setVisibility(View.GONE);
            llBoardClassify.setVisibility(View.GONE);

            viewLineNormal.setVisibility(View.VISIBLE);
        }

        // The name and the level join as "name-level". With no level, the name shows alone.
        if (!TextUtils.isEmpty(item.getProduct_level_name())) {
            tvGoodsName.setText(String.format("%s-%s", item.getName(), item.getProduct_level_name()));
        } else {
            tvGoodsName.setText(item.getName());
        }
        // The color_26 span is placed using the base name and the "-" separator. With no level
        // name the text contains no "-".
        SpanUtil.setTextColorSpanAfter(tvGoodsName, item.getName(), getContext().getResources().getColor(R.color.color_26), "-");

        // Range mode needs four things: sell template "2", a calibration item, a compute price
        // unit id other than "0", and isNewOrder false.
        boolean isRange = "2".equals(SystemSetting.getSellTemplateId()) && TransformUtil.INSTANCE.isCalibration(item.getIs_fixed())
                && !"0".equals(item.getCompute_price_unit_id()) && !isNewOrder;

        String price;
        String priceUnit;
        String pricePackNumberUnit;
        // Fixed and fixed multi-unit items are counted in packages, so the package count shows and
        // the weight is hidden.
        if (item.isFixed() || TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
            tvBoxNumber.setVisibility(View.VISIBLE);
            tvWeight.setVisibility(View.GONE);

            // For a multi-unit item with units, the price is used as stored, in the item's own
            // unit name. The unit falls back to 件 when the name is empty. Otherwise UnitUtils
            // converts the price with the fixed flag true, priced per 件.
            if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed()) && item.getUnit_list().size() > 0) {
                pricePackNumberUnit = TextUtils.isEmpty(item.getUnit_name()) ? "件" : item.getUnit_name();
                price = item.getPrice();
                priceUnit = TextUtils.isEmpty(item.getUnit_name()) ? "件" : item.getUnit_name();
            } else {
                pricePackNumberUnit = "件";
                price = UnitUtils.getPriceSellWithUnit(true, item.getPrice());
                priceUnit = "件";
            }
        } else {
            if (TransformUtil.INSTANCE.isBulk(item.getIs_fixed())) {
                //散货
                tvBoxNumber.setVisibility(View.GONE);
            } else {
                //秤货
                tvBoxNumber.setVisibility(View.VISIBLE);
            }
            tvWeight.setVisibility(View.VISIBLE);

            // Range mode prices by the compute unit using sales_price. An empty unit name gives
            // "元/" with no unit. Otherwise the price is converted to the current weight unit and
            // labelled with it.
            if (isRange) {
                price = item.getSales_price();
                priceUnit = TextUtils.isEmpty(item.getCompute_price_unit_name())? "": item.getCompute_price_unit_name();
            } else {
                price = UnitUtils.getPriceSellWithUnit(false, item.getPrice());
                priceUnit = UnitUtils2.INSTANCE.getWeightUnit();
            }
            pricePackNumberUnit = "件";
        }

        // Each value uses a two-size span: the number at 16dp and the unit at 12dp.
        tvBoxNumber.setText(new SpanUtils().append(NumberUtils.toStringDecimal(item.getPackage_())).setFontSize(16, true)
                .append(pricePackNumberUnit).setFontSize(12, true).create());
        tvPrice.setText(new SpanUtils().append(NumberUtils.toStringDecimal(price)).setFontSize(16, true)
                .append(String.format("元/%s", priceUnit)).setFontSize(12, true).create());

        // Net weight is gross weight minus tare. Example: weight 10 and tare 1.5 give 8.5, which
        // UnitUtils.getWeightWithUnit then converts to the display unit.
        double weight = NumberUtils.sub(NumberUtils.toString(item.getWeight()), NumberUtils.toString(item.getTare()));
        tvWeight.setText(new SpanUtils().append(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(NumberUtils.toString(weight))))
                .setFontSize(16, true).append(UnitUtils2.INSTANCE.getWeightUnit()).setFontSize(12, true).create());

        // The sales volume in compute units shows only in range mode.
        if (isRange) {
            tvSalesVolume.setVisibility(View.VISIBLE);
            tvSalesVolume.setText(NumberUtils.toStringDecimal(item.getSales_number())
                    + (!TextUtils.isEmpty(item.getCompute_price_unit_name())? item.getCompute_price_unit_name(): ""));
        } else {
            tvSalesVolume.setVisibility(View.GONE);
        }

        // A multi-unit item earns commission only when its unit list is non-empty and unit_level
        // is "1". Otherwise hasCommission becomes false, money stays 0, and the commission view
        // later becomes INVISIBLE. Every other item type uses getTotalCommission.
        double money = 0;
        boolean hasCommission = true;
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
            if (item.getUnit_list().size() > 0 && !TextUtils.isEmpty(item.getUnit_level()) && item.getUnit_level().equals("1")) {
                money = item.getTotalCommission();
            } else {
                hasCommission = false;
            }
        } else {
            money = item.getTotalCommission();
        }
        // The commission is shown with two decimals.
        tvPaymentAmount.setText(new SpanUtils().append(NumberUtils.toString(money, 2))
                .setFontSize(16, true).append("元佣金").setFontSize(12, true).create());

        //计算佣金
        if (item.isAgent()) { //代理
            // For an agent item, the batch block hides only when both the container number and the
            // owner name are empty.
            llBatchInfo.setVisibility((TextUtils.isEmpty(item.getContainer_no()) && TextUtils.isEmpty(item.getOwner_name())) ?
                    View.GONE : View.VISIBLE);
            tvSalesInfo.setVisibility(View.GONE);
            tvAgentInfo.setVisibility(View.VISIBLE);
            tvAgentInfo.setText(String.format("%s  货主: %s", item.getContainer_no(), item.getOwner_name()));

            // The commission shows only when custom_commission is above 0 and hasCommission is
            // true. In range mode it is GONE, which removes its space. INVISIBLE keeps the space
            // so the layout stays aligned.
            if (NumberUtils.toDouble(item.getCustom_commission()) > 0 && hasCommission) {
                if (isRange) {
                    tvPaymentAmount.setVisibility(View.GONE);
                } else {
                    tvPaymentAmount.setVisibility(View.VISIBLE);
                }
            } else {
                tvPaymentAmount.setVisibility(View.INVISIBLE);
            }
        } else { //直销
            // A direct sale uses the batch number, and it tests sell_commission instead of
            // custom_commission.
            llBatchInfo.setVisibility(TextUtils.isEmpty(item.getBatch_number()) ? View.GONE : View.VISIBLE);
            tvSalesInfo.setVisibility(View.VISIBLE);
            tvAgentInfo.setVisibility(View.GONE);
            tvSalesInfo.setText(item.getBatch_number());

            if (NumberUtils.toDouble(item.getSell_commission()) > 0 && hasCommission) {
                if (isRange) {
                    tvPaymentAmount.setVisibility(View.GONE);
                } else {
                    tvPaymentAmount.setVisibility(View.VISIBLE);
                }
            } else {
                tvPaymentAmount.setVisibility(View.INVISIBLE);
            }
        }

        // Draft, prepare and empty statuses keep the row editable with the delete icon. Prepare
        // also hides the cancel link.
        if (TextUtils.isEmpty(saleStatus) || Constant.ORDER_STATE_DRAFT.equals(saleStatus) || Constant.ORDER_STATE_PREPARE.equals(saleStatus)) {
            llGoodsEdit.setBackgroundResource(R.drawable.shape_rec_str_2_cd_r4);
            tvCancel.setVisibility(Constant.ORDER_STATE_PREPARE.equals(saleStatus) ? View.GONE : View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            // Any other status shows a read-only background with no delete or cancel controls.
            llGoodsEdit.setBackgroundResource(R.drawable.shape_rec_f3_r4);
            ivDelete.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
        }
    }
}
