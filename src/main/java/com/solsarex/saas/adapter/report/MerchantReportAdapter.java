/*
 * Lists merchant report rows with a name and a quantity that shows packages, weight or both,
 * chosen by the is_fixed flag. Backgrounds alternate between white and color_f3f8fa by list
 * position, and LoadMoreModule supports paging.
 */
package com.solsarex.saas.adapter.report;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.report.MerchantReportResultBean;
import com.solsarex.saas.util.UnitUtils2;

import java.util.List;

public class MerchantReportAdapter extends BaseQuickAdapter<MerchantReportResultBean.MerchantReport, BaseViewHolder>
        implements LoadMoreModule {

    public MerchantReportAdapter(List<MerchantReportResultBean.MerchantReport> dataList) {
        super(R.layout.item_marchant_report, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, MerchantReportResultBean.MerchantReport item) {
        String package_value;
        // is_fixed "1" or "3" shows the package count with 件, and "2" shows only the weight via
        // UnitUtils2.formatWeightUnit. Any other value, null included, shows both joined by a
        // slash, so a count of 5 gives "5件/" followed by the formatted weight.
        package_value = TextUtils.equals(item.getIs_fixed(), "1")
                ? item.getTotalpackage() + "件" : TextUtils.equals(item.getIs_fixed(), "2")
                ? UnitUtils2.INSTANCE.formatWeightUnit(item.getTotalweight()) : TextUtils.equals(item.getIs_fixed(), "3") ? item.getTotalpackage() + "件" : item.getTotalpackage() + "件/" + UnitUtils2.INSTANCE.formatWeightUnit(item.getTotalweight());
        helper.setText(R.id.tv_name, item.getName())
                .setBackgroundColor(R.id.ll_root_view, ContextCompat.getColor(getContext(), getData().indexOf(item) % 2 == 0 ? R.color.white : R.color.color_f3f8fa))
                .setText(R.id.tv_value, package_value);
    }

}
