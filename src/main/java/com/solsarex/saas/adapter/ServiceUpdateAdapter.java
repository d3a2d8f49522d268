/*
 * Lists the service packages the user can upgrade to and lets one be picked. Each row's level is
 * compared with the current level from ServiceInfo. Lower packages are greyed out, show no price
 * and ignore taps. The others can be tapped and are priced as the difference from the current
 * package price. A tap records the package id in selectTempId and redraws the list, so only that
 * row takes the red selected style, then hands the package to the hosting PackageUpdateActivity.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ServiceBean;
import com.solsarex.saas.constant.ServiceInfo;
import com.solsarex.saas.module.vip.PackageUpdateActivity;
import com.solsarex.saas.util.NumberUtil;

/**
 * 类的作用：服务套餐升级列表
 */

public class ServiceUpdateAdapter extends SimpleOneViewHolderBaseAdapter<ServiceBean> {

    /**
     * Kept as the activity type so row taps can call setService and count on it directly.
     */
    private PackageUpdateActivity context;
    private String selectTempId;

    public ServiceUpdateAdapter(Context context) {
        super(context);
        // The cast makes a PackageUpdateActivity host a precondition; any other Context throws
        // ClassCastException here.
        this.context = (PackageUpdateActivity) context;
        // Starting from the current service id draws the package already held as selected until
        // the user taps another one.
        selectTempId = ServiceInfo.getService_id();

    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_service_update;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {

        final ServiceBean service = getItem(position);

        View viewMargin = holder.getView(R.id.view_margin);
        /**初始化控件*/
        LinearLayout llService = (LinearLayout) holder.getView(R.id.ll_service);
        TextView tvServiceName = (TextView) holder.getView(R.id.tv_service_name);
        TextView tvServiceDescription = (TextView) holder.getView(R.id.tv_service_descrition);
        TextView tvServiceNumber = (TextView) holder.getView(R.id.tv_service_number);
        TextView tvServicePrice = (TextView) holder.getView(R.id.tv_service_price);
        //分割线
        View colorView = holder.getView(R.id.color_view);

        /**低于当前等级的套餐不可选*/
        if(NumberUtil.stringToFloat(service.getLevel())
                < NumberUtil.stringToFloat(ServiceInfo.getLevel())){
            // Levels are compared as floats and only strictly lower ones are disabled, so with
            // current level "2" a package at "2" stays selectable and one at "1" is greyed.
            llService.setBackgroundResource(R.drawable.shape_rec_d1d1d1_null_null_r7);
            tvServicePrice.setVisibility(View.GONE);
            // An empty listener rather than none, so a recycled row that carried a tap handler
            // from a selectable package stops reacting.
            llService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }else{
            tvServicePrice.setVisibility(View.VISIBLE);
            llService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTempId = getItem(position).getService_id();
                    // Redraws every row so the previously selected one falls back to the white
                    // style and only the new one turns red.
                    notifyDataSetChanged();
                    // The chosen package is handed to the activity before count() is called on it.
                    context.setService(service);
                    context.count();
                }
            });

            // Each selectable package needs a non-null service id, since equals is called on it.
            if(service.getService_id().equals(selectTempId)){
                llService.setBackgroundResource(R.drawable.shape_rec_f40c0c_r4);
                tvServiceName.setTextColor(Color.rgb(244,12,12));
                tvServiceName.setBackgroundResource(R.drawable.shape_rec_white_r4);
                tvServiceDescription.setTextColor(Color.rgb(255,255,255));
                tvServiceNumber.setTextColor(Color.rgb(255,255,255));
                tvServicePrice.setTextColor(Color.rgb(255,255,255));
                colorView.setBackgroundResource(R.color.color_white);

            }else{
                llService.setBackgroundResource(R.drawable.shape_rec_white_r4);
                tvServiceName.setTextColor(Color.rgb(255,255,255));
                tvServiceName.setBackgroundResource(R.drawable.shape_rec_f40c0c_r4);
                tvServiceDescription.setTextColor(Color.rgb(54,54,54));
                tvServiceNumber.setTextColor(Color.rgb(54,54,54));
                tvServicePrice.setTextColor(Color.rgb(244,12,12));
                colorView.setBackgroundResource(R.color.colorGray);
            }
        }

        tvServiceName.setText(service.getType());
        tvServiceDescription.setText(service.getContent());
        tvServiceNumber.setText("客户端数量 : "+service.getUser_number()+"个");
        // Shows the upgrade cost, not the full price: a package priced "300" against a current
        // price of "100" shows "¥200.0", because the float result keeps its decimal when
        // concatenated.
        tvServicePrice.setText("¥"+( NumberUtil.stringToFloat(service.getPrice())- NumberUtil.stringToFloat(ServiceInfo.getService_price())));
        // Only the first row shows the top spacer; the else branch resets it because rows are
        // recycled.
        if(position == 0){
            viewMargin.setVisibility(View.VISIBLE);
        }else{
            viewMargin.setVisibility(View.GONE);
        }

        return convertView;
    }
}
