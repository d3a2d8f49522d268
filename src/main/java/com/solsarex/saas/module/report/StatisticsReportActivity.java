/*
 * Hosts three report pages in a ViewPager and keeps them in step with three radio buttons.
 * initView builds the page list as order, merchandise, custom, so indexes 0, 1 and 2 line up with
 * the branches in onPageSelected and the setCurrentItem calls in initRadioButtons. A swipe checks
 * the matching button through rgType. A tap on a button restyles it and moves the pager, and the
 * group listener resets all three buttons so only one stays checked.
 */
package com.solsarex.saas.module.report;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.FragmentPagerAppAdapter;
import com.solsarex.saas.module.report.fragment.CustomReportFragment;
import com.solsarex.saas.module.report.fragment.MerchandiseReportFragment;
import com.solsarex.saas.module.report.fragment.OrderReportFragment;

import java.util.ArrayList;
import java.util.List;

public class StatisticsReportActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.rb_order_report)
    RadioButton rbOrderReport;
    @BindView(R.id.rb_merchandise_report)
    RadioButton rbMerchandiseReport;
    @BindView(R.id.rb_custom_report)
    RadioButton rbCustomReport;
    @BindView(R.id.rg_type)
    RadioGroup rgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences viewPager, rgType and the three buttons at once, so those fields
        // must already be bound when super.onCreate returns.
        initView();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_statistics_report;
    }

    private void initView() {
        // The order of this list fixes the page indexes: 0 is order, 1 is merchandise and 2 is
        // custom, and every hard-coded index below depends on it.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new OrderReportFragment());
        fragments.add(new MerchandiseReportFragment());
        fragments.add(new CustomReportFragment());
        viewPager.setAdapter(new FragmentPagerAppAdapter(getSupportFragmentManager(), fragments, null));
        // With three pages, any limit of 2 or more keeps both neighbours of the current page
        // alive, so switching tabs never destroys and rebuilds a report fragment's views.
        viewPager.setOffscreenPageLimit(3);
        initRadioButtons();
        // Keep the selected radio button in step with the visible page
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 2, and any index past it, falls to the custom button. For example,
                // swiping to index 1 checks rb_merchandise_report, whose listener then calls
                // setCurrentItem(1) on the page already shown.
                if (position == 0) {
                    rgType.check(R.id.rb_order_report);
                } else if (position == 1) {
                    rgType.check(R.id.rb_merchandise_report);
                } else {
                    rgType.check(R.id.rb_custom_report);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int resId) {
                // Each button is set from whether its own id equals resId. Because setChecked with
                // an unchanged state fires no listener, only the button losing the check and the
                // one gaining it restyle. Moving from order to merchandise unchecks order, checks
                // merchandise and leaves custom untouched.
                rbOrderReport.setChecked(resId == rbOrderReport.getId());
                rbMerchandiseReport.setChecked(resId == rbMerchandiseReport.getId());
                rbCustomReport.setChecked(resId == rbCustomReport.getId());
            }
        });
    }

    // Each button swaps its text colour and top icon on check and shows its page
    private void initRadioButtons() {
        rbOrderReport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // color_26 marks the checked state and color_88 the unchecked one; all three
                // buttons share this pair.
                rbOrderReport.setTextColor(ContextCompat.getColor(mContext, b ? R.color.color_26 : R.color.color_88));
                // For this button the plain icon name is the checked one and the _unchecked
                // variant is the other, the reverse of the naming the other two buttons use.
                Drawable top = ContextCompat.getDrawable(mContext, b ? R.drawable.icon_report_order : R.drawable
                        .icon_report_order_unchecked);
                // The icon is drawn above the text at its intrinsic size; only the top slot is
                // set.
                rbOrderReport.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top, null, null);
                // Only a check moves the pager, so the button that loses its check restyles
                // without pulling the pager back to its own page.
                if (b) viewPager.setCurrentItem(0);
            }
        });
        rbMerchandiseReport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rbMerchandiseReport.setTextColor(ContextCompat.getColor(mContext, b ? R.color.color_26 : R.color
                        .color_88));
                Drawable top = ContextCompat.getDrawable(mContext, b ? R.drawable
                        .icon_report_merchandise_checked : R.drawable.icon_report_merchandise);
                rbMerchandiseReport.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top, null, null);
                if (b) viewPager.setCurrentItem(1);
            }
        });
        rbCustomReport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rbCustomReport.setTextColor(ContextCompat.getColor(mContext, b ? R.color.color_26 : R.color.color_88));
                Drawable top = ContextCompat.getDrawable(mContext, b ? R.drawable.icon_report_user_check : R.drawable
                        .icon_report_user);
                rbCustomReport.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top, null, null);
                // Index 2 is the last page, and onPageSelected maps it back to this button through
                // its else branch.
                if (b) viewPager.setCurrentItem(2);
            }
        });
    }
}
