package com.solsarex.saas.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.CommonFilterSelectEntity;

import java.util.List;

/**
 * Single-choice pick list of CommonFilterSelectEntity rows (pop-ups, bottom dialogs and pickers).
 * The row whose id equals selectId is drawn checked; a null selectId checks only a row with a
 * null id. Setters only store the value: notify the adapter to redraw rows already shown.
 */
public class CommonFilterSelectAdapter extends BaseQuickAdapter<CommonFilterSelectEntity, BaseViewHolder> implements LoadMoreModule {

    private String selectId;
    /**
     * Indents the divider under each row by 16dp on both sides.
     */
    private boolean lineHasMargin;
    /**
     * Shows the entity's value on the right of the name, when it has one.
     */
    private boolean isShowValue;
    /**
     * Gravity of the name text; 0 keeps the layout's own.
     */
    private int gravity;

    public CommonFilterSelectAdapter(List<CommonFilterSelectEntity> data) {
        super(R.layout.item_common_filter_select, data);
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public void setLineHasMargin(boolean lineHasMargin) {
        this.lineHasMargin = lineHasMargin;
    }

    public void setShowValue(boolean showValue) {
        isShowValue = showValue;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonFilterSelectEntity item) {
        TextView tvText = helper.getView(R.id.tv_text);
        TextView tvValue = helper.getView(R.id.tv_value);
        ImageView ivSelected = helper.getView(R.id.iv_item_selected);
        View line = helper.getView(R.id.v_line);
        tvText.setText(item.getName());
        if (gravity != 0) {
            tvText.setGravity(gravity);
        }
        if (isShowValue && !TextUtils.isEmpty(item.getValue())) {
            tvValue.setVisibility(View.VISIBLE);
            tvValue.setText(item.getValue());
        } else {
            tvValue.setVisibility(View.GONE);
        }
        boolean isSelected = selectId == null ? item.getId() == null : selectId.equals(item.getId());
        // Both branches set icon, typeface and colour, so a recycled row never keeps a stale check.
        if (isSelected) {
            ivSelected.setVisibility(View.VISIBLE);
            ivSelected.setImageResource(R.mipmap.ic_single_select);
            tvText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_F40C0C));
        } else {
            ivSelected.setVisibility(View.GONE);
            tvText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1F2A37));
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
        int margin = lineHasMargin ? SizeUtils.dp2px(16f) : 0;
        params.setMargins(margin, 0, margin, 0);
        line.setLayoutParams(params);
    }
}
