package com.solsarex.saas.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.AgentPlateNumberEntity;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.view.ExtendedEditText;
import com.solsarex.saas.view.SimpleTextWatcher;

import java.util.List;

/**
 * Board (板号) rows of a purchase or consignment order. Each row holds an editable board number and
 * the goods on that board, listed by a nested adapter: PurchaseOrderGoodAdapter for purchases,
 * AgentOrderGoodAdapter otherwise. Clearing, copying, deleting the board and adding goods are
 * child clicks for the screen; a tap on a nested goods row goes to OnItemChildClickListener with
 * the board and the goods positions.
 * The flags are read while binding, so rows already shown change only when they are rebound.
 */
public class AgentOrderGoodPlateAdapter extends BaseQuickAdapter<AgentPlateNumberEntity, BaseViewHolder> {

    /**
     * parentPosition is the board row, position the goods row inside that board.
     */
    public interface OnItemChildClickListener {
        void onClick(int parentPosition, int position);
    }

    private boolean canEdit = true;
    private boolean isPurchase;
    private boolean isBatchOn;
    private boolean isOpenShareFee;
    private OnItemChildClickListener onItemChildClickListener;

    public AgentOrderGoodPlateAdapter(List<AgentPlateNumberEntity> data) {
        super(R.layout.item_agent_order_good_plate, data);
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isPurchase() {
        return isPurchase;
    }

    public void setPurchase(boolean purchase) {
        isPurchase = purchase;
    }

    public void setBatchOn(boolean batchOn) {
        isBatchOn = batchOn;
    }

    public void setOpenShareFee(boolean openShareFee) {
        isOpenShareFee = openShareFee;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentPlateNumberEntity item) {
        TextView tvBoardLabel = helper.getView(R.id.tv_board_label);
        ExtendedEditText etBoardNumber = helper.getView(R.id.et_board_number);
        RecyclerView rcyBody = helper.getView(R.id.rcy_body);

        // The watcher of the board this recycled row showed before must go, or typing here would
        // also rename that board.
        etBoardNumber.clearTextChangedListeners();
        etBoardNumber.setText(item.getBoard_number());
        etBoardNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChange(CharSequence s) {
                item.setBoard_number(s.toString());
                helper.setGone(R.id.fl_clear_board, !canEdit || TextUtils.isEmpty(s));
            }
        });

        rcyBody.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyBody.setNestedScrollingEnabled(false);
        if (isPurchase) {
            PurchaseOrderGoodAdapter goodAdapter = new PurchaseOrderGoodAdapter(item.getProduct());
            goodAdapter.setBatchOn(isBatchOn);
            goodAdapter.setOpenShareFee(isOpenShareFee);
            rcyBody.setAdapter(goodAdapter);
            // adapterPosition is read at click time, so it follows boards inserted or removed later.
            goodAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onClick(helper.getAdapterPosition(), position);
                }
            });
        } else {
            AgentOrderGoodAdapter goodAdapter = new AgentOrderGoodAdapter(item.getProduct());
            goodAdapter.setBoardProduct(true);
            goodAdapter.setCanEdit(canEdit);
            rcyBody.setAdapter(goodAdapter);
            goodAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onClick(helper.getAdapterPosition(), position);
                }
            });
        }

        if (canEdit) {
            tvBoardLabel.getPaint().setFakeBoldText(false);
            tvBoardLabel.setText("板号*");
            SpanUtil.setTextColorSpan(tvBoardLabel, ContextCompat.getColor(getContext(), R.color.color_ff0000), "*");
            etBoardNumber.setEnabled(true);
            helper.setGone(R.id.ll_board_number, false)
                    .setGone(R.id.fl_clear_board, TextUtils.isEmpty(item.getBoard_number()))
                    .setGone(R.id.tv_board_delete, TextUtils.isEmpty(item.getBoard_number()))
                    .setGone(R.id.tv_copy, false)
                    .setGone(R.id.tv_good_add, false)
                    .setGone(R.id.iv_delete, false)
                    .setGone(R.id.tv_board_product_delete, false)
                    .setGone(R.id.btn_search_product, false)
                    .setGone(R.id.ll_add_good, false)
                    .setGone(R.id.tv_no_product, !item.getProduct().isEmpty());
        } else {
            // The label's paint belongs to a reused view, so both branches set fake bold.
            tvBoardLabel.getPaint().setFakeBoldText(true);
            tvBoardLabel.setText("板号：" + (item.getBoard_number() == null ? "" : item.getBoard_number()));
            etBoardNumber.setEnabled(false);
            helper.setGone(R.id.ll_board_number, true)
                    .setGone(R.id.fl_clear_board, true)
                    .setGone(R.id.tv_board_delete, true)
                    .setGone(R.id.tv_copy, true)
                    .setGone(R.id.tv_good_add, true)
                    .setGone(R.id.iv_delete, true)
                    .setGone(R.id.tv_board_product_delete, true)
                    .setGone(R.id.btn_search_product, true)
                    .setGone(R.id.ll_add_good, true)
                    .setGone(R.id.tv_no_product, true);
        }
    }
}
