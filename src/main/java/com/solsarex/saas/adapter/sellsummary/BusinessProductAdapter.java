/*
 * Binds product rows in a sales summary using BaseQuickAdapter's convert callback: a name with an
 * optional level suffix, origin/batch/board labels, quantities worded by product kind, cost and
 * profit lines, and a thumbnail. Two setters shape later binds: setGroupByLevel controls the name
 * suffix, and setAnchorView stores both the popup anchor and the login user type, which hides the
 * batch and cost sections when it is "1". Rows whose batch type is "3" show a tip icon that opens
 * a price popup. On API 24 and newer the popup hangs off the icon. On older versions it is placed
 * against mAnchorView, offset by the tapped row's top, so setAnchorView must run before such a
 * tap.
 */
package com.solsarex.saas.adapter.sellsummary;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dralelin.cancertool.Util.image.ImageLoader;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.event.sellsummary.SellProductSummaryProduct;
import com.solsarex.saas.util.DensityUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.util.List;

public class BusinessProductAdapter extends BaseQuickAdapter<SellProductSummaryProduct, BaseViewHolder> implements LoadMoreModule {
    private boolean groupByLevel = false;
    /**
     * Read once when the adapter is created; a change to the fixed-weight setting afterwards does
     * not reach this adapter.
     */
    private boolean isOpenFixedWeight = SystemSetting.isOpenFixedWeight();
    private String loginUserType;

    public BusinessProductAdapter(List<SellProductSummaryProduct> data) {
        super(R.layout.item_lv_business_product, data);
    }

    /**
     * Takes effect on the next bind only, because nothing here calls a notify method.
     */
    public void setGroupByLevel(boolean groupByLevel) {
        this.groupByLevel = groupByLevel;
    }

    @Override
    protected void convert(BaseViewHolder helper, SellProductSummaryProduct item) {
        StringBuilder gooddeName = new StringBuilder(item.getDefine_name());
        // With grouping on, a define name "A" and level name "B" produce "A-B"; an empty level
        // name leaves the bare define name.
        if (groupByLevel && !TextUtils.isEmpty(item.getProduct_level_name())) {
            gooddeName.append("-");
            gooddeName.append(item.getProduct_level_name());
        }
        // Operator precedence matters in the ll_batch test: && binds first, so the block is hidden
        // when the row has no agent sell id (empty or "0") and no batch number, or whenever the
        // login type is "1". The traceability code is hidden when it is empty or the row is merged
        // or agent-merged; its text is still set either way.
        helper.setText(R.id.tv_goods_name, gooddeName.toString())
                //设置溯源码
                .setGone(R.id.tv_traceability_code, TextUtils.isEmpty(item.getSource_code()) || "1".equals(item.getIs_merge()) || "1".equals(item.getIs_agent_merge()))
                .setText(R.id.tv_traceability_code, String.format("溯源码：%s", item.getSource_code()))
                .setText(R.id.tv_average_price, item.getAvg_price())
                .setText(R.id.tv_quantity_of_goods, item.getAmount())
                .setGone(R.id.ll_batch, (TextUtils.isEmpty(item.getAgent_sell_id()) || item.getAgent_sell_id().equals("0")) && TextUtils.isEmpty(item.getBatch_number()) || "1".equals(loginUserType))
                .setGone(R.id.ll_cost, "1".equals(loginUserType));
        final RoundTextView tvGoodsFixed = helper.getView(R.id.tv_goods_fixed);
        final ImageView ivAgent = helper.getView(R.id.iv_agent);
        final TextView tvBatchNumber = helper.getView(R.id.tv_batch_number);
        final TextView tvOwner = helper.getView(R.id.tv_owner);
        final TextView tvBoardNumber = helper.getView(R.id.tv_board_number);
        TextView tvAmount = helper.getView(R.id.tv_amount);
        TextView tvWeight = helper.getView(R.id.tv_weight);
        TextView tvGive = helper.getView(R.id.tv_give);
        TextView tvLoss = helper.getView(R.id.tv_loss);

        GoodUtil.setGoodFix(getContext(), item.getIs_fixed(), tvGoodsFixed);
        final ImageView imgTip = helper.getView(R.id.img_tip);
        boolean isAgent = TransformUtil.INSTANCE.isAgent(item.getAgent_sell_id());
        // The listener reads getLayoutPosition at click time, so the popup gets the row's current
        // position even if rows shifted after binding.
        if ("3".equals(item.getBatchType())) {
            imgTip.setVisibility(View.VISIBLE);
            imgTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAvgPriceTip(imgTip, helper.getLayoutPosition());
                }
            });
        } else {
            imgTip.setVisibility(View.GONE);
        }

        // Both branches set the owner label and the agent icon, because recycled rows may carry
        // another item's visibility.
        if (isAgent) {
            ivAgent.setVisibility(View.VISIBLE);
            tvOwner.setVisibility(View.VISIBLE);
            tvOwner.setText(String.format("货主: %s", item.getOwner_name()));
        } else {
            tvOwner.setVisibility(View.GONE);
            ivAgent.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(item.getBatch_number())) {
            tvBatchNumber.setVisibility(View.GONE);
        } else {
            tvBatchNumber.setVisibility(View.VISIBLE);
            // Merged rows show the raw batch number; other rows get the "批次号: " prefix.
            tvBatchNumber.setText("1".equals(item.getIs_merge()) ? item.getBatch_number() : "批次号: " + item.getBatch_number());
        }

        // Board numbers need all four conditions: not merged, not agent-merged, a non-empty value,
        // and the board setting on. Unlike the fixed-weight flag, isOpenBoard is read on every
        // bind.
        if ("1".equals(item.getIs_merge()) || "1".equals(item.getIs_agent_merge()) ||
                TextUtils.isEmpty(item.getBoard_number()) || !SystemSetting.isOpenBoard()) {
            tvBoardNumber.setVisibility(View.GONE);
        } else {
            tvBoardNumber.setVisibility(View.VISIBLE);
            tvBoardNumber.setText(String.format("板号: %s", item.getBoard_number()));
        }

        // The checks run in order and the first match wins. Multi-unit fixed rows show packages as
        // 件. Bulk rows show only weight in tvAmount. Fixed rows show packages in their own unit,
        // plus "/weight" only when the fixed-weight setting is on. Any other kind shows pieces and
        // weight. The give and loss lines follow the same unit wording in each branch.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
            tvWeight.setVisibility(View.GONE);
            SpanUtil.setTextSizeSpan(getContext(), tvAmount, String.format("%s件", NumberUtil.toStringDecimal(item.getPackageX())), "件");

            SpanUtil.setTextColorSpanAfter(tvGive, getContext().getResources().getColor(R.color.colorMainBody),
                    String.format("赠送数量：%s件",
                            NumberUtil.toStringDecimal(item.getGive_package())), "：");
            SpanUtil.setTextColorSpanAfter(tvLoss, getContext().getResources().getColor(R.color.colorMainBody),
                    String.format("报损数量：%s件", NumberUtil.toStringDecimal(item.getLoss_package())), "：");
        } else if (TransformUtil.INSTANCE.isBulk(item.getIs_fixed())) {
            tvWeight.setVisibility(View.GONE);
            SpanUtil.setTextSizeSpan(getContext(), tvAmount,
                    String.format("%s%s", NumberUtil.toStringDecimal(item.getWeight()), item.getWeight_unit_str()), item.getWeight_unit_str());

            SpanUtil.setTextColorSpanAfter(tvGive, getContext().getResources().getColor(R.color.colorMainBody),
                    String.format("赠送数量：%s%s",
                            NumberUtil.toStringDecimal(item.getGive_weight()), item.getWeight_unit_str()), "：");
            SpanUtil.setTextColorSpanAfter(tvLoss, getContext().getResources().getColor(R.color.colorMainBody),
                    String.format("报损数量：%s%s", NumberUtil.toStringDecimal(item.getLoss_weight()), item.getWeight_unit_str()), "：");
        } else if (TransformUtil.INSTANCE.isFixed(item.getIs_fixed())) {
            if (isOpenFixedWeight) {
                tvWeight.setVisibility(View.VISIBLE);
                // The displayed string uses the package unit name as given, while the span target
                // falls back to "件" when that name is empty.
                SpanUtil.setTextSizeSpan(getContext(), tvAmount, String.format("%s%s", NumberUtil.toStringDecimal(item.getPackageX()), item.getPackage_unit_name()),
                        !TextUtils.isEmpty(item.getPackage_unit_name()) ? item.getPackage_unit_name() : "件");
                SpanUtil.setTextSizeSpan(getContext(), tvWeight, String.format("/%s%s", NumberUtil.toStringDecimal(item.getWeight()), item.getWeight_unit_str()),
                        item.getWeight_unit_str());
                SpanUtil.setTextColorSpanAfter(tvGive, getContext().getResources().getColor(R.color.colorMainBody),
                        String.format("赠送数量：%s%s/%s%s",
                                NumberUtil.toStringDecimal(item.getGive_package()), item.getPackage_unit_name(),
                                NumberUtil.toStringDecimal(item.getGive_weight()), item.getWeight_unit_str()), "：");
                SpanUtil.setTextColorSpanAfter(tvLoss, getContext().getResources().getColor(R.color.colorMainBody),
                        String.format("报损数量：%s%s/%s%s", NumberUtil.toStringDecimal(item.getLoss_package()), item.getPackage_unit_name(),
                                NumberUtil.toStringDecimal(item.getLoss_weight()), item.getWeight_unit_str()), "：");
            } else {
                tvWeight.setVisibility(View.GONE);
                SpanUtil.setTextSizeSpan(getContext(), tvAmount, String.format("%s%s", NumberUtil.toStringDecimal(item.getPackageX()), item.getPackage_unit_name()),
                        !TextUtils.isEmpty(item.getPackage_unit_name()) ? item.getPackage_unit_name() : "件");
                SpanUtil.setTextColorSpanAfter(tvGive, getContext().getResources().getColor(R.color.colorMainBody),
                        String.format("赠送数量：%s%s", NumberUtil.toStringDecimal(item.getGive_package()), item.getPackage_unit_name()), "：");
                SpanUtil.setTextColorSpanAfter(tvLoss, getContext().getResources().getColor(R.color.colorMainBody),
                        String.format("报损数量：%s%s", NumberUtil.toStringDecimal(item.getLoss_package()), item.getPackage_unit_name()), "：");
            }
        } else {
            tvWeight.setVisibility(View.VISIBLE);
            SpanUtil.setTextSizeSpan(getContext(), tvAmount, String.format("%s件",
                    NumberUtil.toStringDecimal(item.getPackageX())), "件");
            SpanUtil.setTextSizeSpan(getContext(), tvWeight, String.format("/%s%s",
                    NumberUtil.toStringDecimal(item.getWeight()), item.getWeight_unit_str()), item.getWeight_unit_str());

            SpanUtil.setTextColorSpanAfter(tvGive, getContext().getResources().getColor(R.color.colorMainBody),
                    String.format("赠送数量：%s件/%s%s",
                            NumberUtil.toStringDecimal(item.getGive_package()), NumberUtil.toStringDecimal(item.getGive_weight()), item.getWeight_unit_str()), "：");
            SpanUtil.setTextColorSpanAfter(tvLoss, getContext().getResources().getColor(R.color.colorMainBody),
                    String.format("报损数量：%s件/%s%s", NumberUtil.toStringDecimal(item.getLoss_package()),
                            NumberUtil.toStringDecimal(item.getLoss_weight()), item.getWeight_unit_str()), "：");
        }
        // Set for every row regardless of product kind; ll_cost above hides this block for login
        // type "1".
        SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_cost_price), getContext().getResources().getColor(R.color.colorMainBody),
                "销售成本：" + NumberUtil.toStringDecimal(item.getCost()), "：");
        SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_profit), getContext().getResources().getColor(R.color.colorMainBody),
                "毛利润：" + NumberUtil.toStringDecimal(item.getMargin_profit()), "：");
        SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_profit_rate), getContext().getResources().getColor(R.color.colorMainBody),
                "毛利率：" + item.getMargin_profit_rate(), "：");
        // The default stock image serves both as placeholder while loading and as the image on
        // load failure.
        ImageLoader.getInstance().load(item.getImg_url()).placeholderId(R.mipmap.ic_stock_image_default).
                errorId(R.mipmap.ic_stock_image_default).into((ImageView) helper.getView(R.id.iv_pic));
    }

    /**
     * Inflates the tip layout into a popup 180 dp wide and moves its triangle pointer to the left
     * with a 33 dp margin so it points back at the icon. Being focusable and outside-touchable,
     * the popup closes on a tap outside it.
     */
    private void showAvgPriceTip(View tip, int position) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_good_sumary_price_tip, null);
        final PopupWindow popupWindow = new PopupWindow(inflate, DensityUtil.dip2px(getContext(), 180f), ViewGroup.LayoutParams.WRAP_CONTENT);
        View view_tri = inflate.findViewById(R.id.view_tri);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_tri.getLayoutParams();
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 33f);
        view_tri.setLayoutParams(layoutParams);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24+ the popup is placed relative to the tapped icon itself, shifted 20 dp
            // left and 65 dp up; position is only used in the older branch.
            popupWindow.showAsDropDown(tip, -DensityUtil.dip2px(getContext(), 20f), -DensityUtil.dip2px(getContext(), 65f), Gravity.LEFT);
        } else {
            // Older versions need mAnchorView from setAnchorView and a vertical offset worked out
            // from the tapped row's top.
            popupWindow.showAsDropDown(mAnchorView, 0, getOffsetHeight2(position), Gravity.RIGHT);
        }
    }

    private View mAnchorView;

    public void setAnchorView(View view, String loginTypeId) {
        mAnchorView = view;
        loginUserType = loginTypeId;
    }

    /**
     * Written as a side effect of getScollYDistance, using the first visible row's height.
     */
    private int itemHeight = 0;

    /**
     * Calls getScollYDistance first so itemHeight is fresh before it is used. For example, with a
     * 300 px row, position 3, a scroll of 500 px, and dip2px(85) giving 170, the result is 300 -
     * 170 + 900 - 500 = 530.
     */
    private int getOffsetHeight(int position) {
        int scollYDistance = getScollYDistance();
        return itemHeight - DensityUtil.dip2px(getContext(), 85f) + position * itemHeight - scollYDistance;
    }

    /**
     * Estimates the scroll distance by assuming every row is as tall as the first visible one.
     * With first visible position 4, height 200 and top -50, it returns 800 + 50 = 850. The cast
     * needs a LinearLayoutManager, and at least one child must be laid out.
     */
    private int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();

    }

    /**
     * Adds 50 dp to the row's top edge inside the RecyclerView; findViewByPosition only finds rows
     * currently laid out, which holds for a row the user has just tapped.
     */
    private int getOffsetHeight2(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        return DensityUtil.dip2px(getContext(), 50f) + layoutManager.findViewByPosition(position).getTop();
    }

}
