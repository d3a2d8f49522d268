/*
 * A small fixed-size dropdown of up to three unit options. The type string given at construction
 * decides which options show and what they read. Tapping an option passes a code string to the
 * listener, if one is set, and then always dismisses the popup.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.util.DensityUtil;

public class SpinnerPop_Keyboard_Unit extends PopupWindow {
    private View menuView;
    private Context mContext;
    private String type;
    private String packageUnitName;

    private TextView tv_unit_commission_1;
    private TextView tv_unit_commission_2;
    private TextView tv_unit_commission_3;

    private LinearLayout popup_layout;

    /**
     * Leaves packageUnitName null; only the fallback branch in initWidget reads it.
     */
    public SpinnerPop_Keyboard_Unit(Context context, String type) {
        this.mContext = context;
        this.type = type;
        initWidget();
        setPopup();
    }
    public SpinnerPop_Keyboard_Unit(Context context, String type ,String  packageUnitName) {
        this.mContext = context;
        this.type = type;
        this.packageUnitName = packageUnitName;
        initWidget();
        setPopup();
    }

    /**
     * type must be non-null, since equals is called on it.
     */
    private void initWidget() {
        menuView = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_spinner_keyboard_unit, null);
        popup_layout = menuView.findViewById(R.id.popup_layout);
        tv_unit_commission_1 = menuView.findViewById(R.id.tv_unit_commission_1);
        tv_unit_commission_2 = menuView.findViewById(R.id.tv_unit_commission_2);
        tv_unit_commission_3 = menuView.findViewById(R.id.tv_unit_commission_3);
        // For "3", option 2 is hidden and options 1 and 3 keep their layout text. For "2", option
        // 1 is hidden and option 2 reads "/" plus the weight unit. For any other type, with a
        // package unit "box" and a weight unit "kg", option 1 reads "/box" and option 2 reads
        // "/kg".
        if (type.equals("3")){
            tv_unit_commission_2.setVisibility(View.GONE);
        }
        else if(type.equals("2")){
            tv_unit_commission_1.setVisibility(View.GONE);
            tv_unit_commission_2.setVisibility(View.VISIBLE);
            tv_unit_commission_2.setText(String.format("/%s", SystemSetting.getWeightUnit()));
        }else{
            tv_unit_commission_1.setText(String.format("/%s",  packageUnitName));
            tv_unit_commission_2.setVisibility(View.VISIBLE);
            tv_unit_commission_2.setText(String.format("/%s", SystemSetting.getWeightUnit()));
        }

        // The codes don't follow view order: option 1 reports "2", option 2 reports "1" and option
        // 3 reports "3".
        tv_unit_commission_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.OnClick("2");
                }
                dismiss();
            }
        });
        tv_unit_commission_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.OnClick("1");
                }
                dismiss();
            }
        });
        tv_unit_commission_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnClick("3");
                }
                dismiss();
            }
        });

    }

    private void setPopup() {
        this.setContentView(menuView);
        // Fixed size of 68 by 118 dp, converted to pixels for the current density.
        this.setWidth(DensityUtil.dip2px(mContext,68));
        this.setHeight(DensityUtil.dip2px(mContext,118));
        this.setFocusable(true);
        // Fully transparent, so there is no tint behind the dropdown.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

    }
    public void show(View anchor) {
        this.showAsDropDown(anchor);
    }

    public interface OnClickListener {
        void OnClick(String type);
    }

    /**
     * Read when a click happens, so it may be set any time before the user taps.
     */
    private SpinnerPop_Keyboard_Unit.OnClickListener listener;

    public void setOnClickListener(SpinnerPop_Keyboard_Unit.OnClickListener listener) {
        this.listener = listener;
    }

}
