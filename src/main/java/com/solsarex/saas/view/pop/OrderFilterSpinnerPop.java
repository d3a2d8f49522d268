/*
 * A full-screen popup that holds a radio group of order-status filters. The constructor picks one
 * of three layouts by type and preselects rb_all. Each later selection becomes a CheckType holding
 * the button text, the button's tag as status, and a type code. That CheckType goes to the
 * listener, and then the popup closes. show drops the popup below an anchor view, and on API 24
 * and up it first trims the height to the space under that anchor.
 */
package com.solsarex.saas.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solsarex.saas.R;
import com.solsarex.saas.widget.FlowRadioGroup;

public class OrderFilterSpinnerPop extends PopupWindow {
    private View menuView;
    private FlowRadioGroup rgFilter;
    private Context mContext;
    private OnFilterListener onFilterListener;
    private int type;

    public OrderFilterSpinnerPop(Context context, int type, OnFilterListener onFilterListener) {
        mContext = context;
        this.onFilterListener = onFilterListener;
        this.type = type;

        // initWidget must run first, because setPopup installs menuView as the content and
        // menuView is only set in initWidget.
        initWidget();
        setPopup();
    }

    private void initWidget() {
        // A type of 0 uses the common layout and 1 uses the filter_1 layout. Any other value,
        // negative ones included, falls to the filter_2 layout.
        if (type == 0) {
            menuView = LayoutInflater.from(mContext)
                    .inflate(R.layout.widget_order_filter_spinner_common, null);
        } else if (type == 1) {
            menuView = LayoutInflater.from(mContext)
                    .inflate(R.layout.widget_order_filter_1_spinner_common, null);
        } else {
            menuView = LayoutInflater.from(mContext)
                    .inflate(R.layout.widget_order_filter_2_spinner_common, null);
        }
        rgFilter = menuView.findViewById(R.id.rg_filter);
        // rb_all is checked before the listener is attached, so building the popup sends no filter
        // callback.
        rgFilter.check(R.id.rb_all);
        rgFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tag is cast to String, so a button with a non-String tag throws
                // ClassCastException here. A button with no tag gives a null status.
                RadioButton selectedBtn = group.findViewById(checkedId);
                CheckType filterType;
                // For type 0 the code depends on the exact button label. "待发货" and "待收货" give "1",
                // "待提货" gives "2", and any other label gives "0". Type 1 always gives "1", and any
                // other type gives "2". Renaming a button in the layout therefore changes the code
                // it sends.
                if (type == 0) {
                    if (TextUtils.equals(selectedBtn.getText().toString(), "待发货")
                            || TextUtils.equals(selectedBtn.getText().toString(), "待收货")) {
                        filterType = new CheckType(selectedBtn.getText().toString(), (String) selectedBtn.getTag(), "1");
                    } else if (TextUtils.equals(selectedBtn.getText().toString(), "待提货")) {
                        filterType = new CheckType(selectedBtn.getText().toString(), (String) selectedBtn.getTag(), "2");
                    } else {
                        filterType = new CheckType(selectedBtn.getText().toString(), (String) selectedBtn.getTag(), "0");
                    }
                } else if (type == 1) {
                    filterType = new CheckType(selectedBtn.getText().toString(), (String) selectedBtn.getTag(), "1");
                } else {
                    filterType = new CheckType(selectedBtn.getText().toString(), (String) selectedBtn.getTag(), "2");
                }

                // The listener from the constructor is called without a null check, so it must be
                // non-null. The popup is then dismissed after every single selection.
                onFilterListener.filter(filterType);
                dismiss();
            }
        });
    }

    private void setPopup() {
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The 0x33000000 ARGB value draws a translucent black layer behind the menu. Because the
        // content is MATCH_PARENT in both directions, that layer covers the whole popup.
        setBackgroundDrawable(new ColorDrawable(0x33000000));
    }


    public interface OnFilterListener {
        void filter(CheckType filterType);
    }


    /**
     * A value holder passed to OnFilterListener: the label shown, the button's tag, and the type
     * code worked out in onCheckedChanged.
     */
    public static class CheckType {
        private String name;
        private String status;
        private String type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public CheckType(String name, String status, String type) {
            this.name = name;
            this.status = status;
            this.type = type;
        }
    }
    /**
     * The anchor's context is cast to Activity on API 24 and up, so the anchor must belong to an
     * Activity window there.
     */
    public  void show(View view) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
            // Limit the popup height to the visible area below the anchor
            Rect visibleFrame = new Rect();
            view.getGlobalVisibleRect(visibleFrame);
            Activity activity =(Activity) view.getContext();
            Rect area_app=new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(area_app);
            // Example: the anchor's bottom is at 300 px and the visible frame ends at 1900 px, so
            // the height becomes 1600 px. The height is kept for later calls. Below API 24 the
            // MATCH_PARENT height from setPopup is left as it is.
            setHeight(area_app.bottom-visibleFrame.bottom);
            showAsDropDown(view,0, 0);
        } else {
            showAsDropDown(view,0, 0);
        }
    }
}
