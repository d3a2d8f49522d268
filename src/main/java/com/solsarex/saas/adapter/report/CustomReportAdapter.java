/*
 * Shows one row per customer report entry with a display name and the total amount suffixed with
 * 元, striping rows white and color_f3f8fa; LoadMoreModule lets the list page in more entries.
 */
package com.solsarex.saas.adapter.report;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.report.CustomReportResultBean;

import java.util.List;

public class CustomReportAdapter extends BaseQuickAdapter<CustomReportResultBean.CustomReport, BaseViewHolder>
        implements LoadMoreModule {

    public CustomReportAdapter(List<CustomReportResultBean.CustomReport> dataList) {
        super(R.layout.item_marchant_report, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomReportResultBean.CustomReport item) {
        // The name falls back in order from custom_name to custom_user_name to phone, each skipped
        // when empty or null. The stripe uses the item's indexOf position, so index 0 is white,
        // index 1 is color_f3f8fa, and so on.
        helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getCustom_name())
                ? TextUtils.isEmpty(item.getCustom_user_name())
                ? item.getPhone() : item.getCustom_user_name()
                : item.getCustom_name())
                .setBackgroundColor(R.id.ll_root_view, ContextCompat.getColor(getContext(), getData().indexOf(item) % 2 == 0 ? R.color.white : R.color.color_f3f8fa))
                .setText(R.id.tv_value, item.getTotal_amount() + "元");
    }

}
