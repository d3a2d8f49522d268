/*
 * Hosts the delivery-order screen, which has a search box, a filter popup with start and end
 * dates, and a ViewPager of seven OrderInfoListFragment pages tied to a sliding tab bar. The
 * search text and both dates live in public fields. Changes are announced by posting
 * SearchEventEntity or FilterEventEntity over EventBus, tagged with the DeliveryOrder order type,
 * rather than by calling the pages directly. The fragments list is built in overrideInItData and
 * must exist before overrideInItView passes it to the pager adapter.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dralelin.cancertool.Util.TimeUtil;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.FragmentPagerAppAdapter;
import com.solsarex.saas.constant.OrderTypeList;
import com.solsarex.saas.entity.buyer_easy_shop.FilterEventEntity;
import com.solsarex.saas.entity.buyer_easy_shop.PickUpOrderTabEntity;
import com.solsarex.saas.entity.buyer_easy_shop.SearchEventEntity;
import com.solsarex.saas.module.common.NestedBaseLazyFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DeliveryOrderFragment extends NestedBaseLazyFragment implements View.OnClickListener {

    @BindView(R.id.et_goods_search)
    EditText etSearch;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.rb_select)
    RadioButton rbSelect;
    /**
     * Start and end of the date filter; overrideInItData seeds them from TimeUtil, the popup shows
     * them, and picks made in showDatePickDialog replace them.
     */
    public String startDate = "";
    public String endDate = "";
    private EditText etChooseStartDate;
    private EditText etChooseEndDate;
    private Button btnSure;
    /**
     * Current search text; it is set from the fragment argument, on every edit, and again when
     * Enter is released.
     */
    public String word;
    private PopupWindow filterPopUpWindow;
    /**
     * Tab labels whose order matches the seven pages added in overrideInItData; the array length
     * also sets the pager's offscreen limit.
     */
    private String[] title = {"全部", "待付款", "待发货", "待收货", "已完成", "已取消", "退款/售后"};
    private ArrayList<Fragment> fragments;

    /**
     * Stores the initial search text under the "word" argument, which overrideInItView reads back;
     * getArguments() returns null if the fragment is created any other way.
     */
    public static DeliveryOrderFragment newInstance(String content) {
        DeliveryOrderFragment fragment = new DeliveryOrderFragment();
        Bundle args = new Bundle();
        args.putString("word", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_order_manage;
    }

    @Override
    protected void loadData() {
    }

    private void showFilterPopUpWindow() {

        // The popup and its views are built once and then reused; the date fields get their text
        // only here, and later picks update them directly in onDateSet.
        if (filterPopUpWindow == null) {
            View contentView = View.inflate(getContext(), R.layout.view_filter_popup, null);
            etChooseStartDate = contentView.findViewById(R.id.et_choose_start_date);
            etChooseEndDate = contentView.findViewById(R.id.et_choose_end_date);
            btnSure = contentView.findViewById(R.id.btn_sure);
            etChooseStartDate.setOnClickListener(this);
            etChooseEndDate.setOnClickListener(this);
            btnSure.setOnClickListener(this);
            etChooseStartDate.setText(startDate);
            etChooseEndDate.setText(endDate);

            filterPopUpWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            filterPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    rbSelect.setChecked(false);

                }
            });
            // Together with the focusable and outside-touchable settings, the background lets a
            // tap outside close the popup, which then unchecks rbSelect through the dismiss
            // listener.
            filterPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
            filterPopUpWindow.setFocusable(true);

            filterPopUpWindow.setOutsideTouchable(true);

            // Shows the popup below rlTop, shifted 80 pixels to the right with no vertical offset.
            filterPopUpWindow.showAsDropDown(rlTop, 80, 0, 0);
        } else {

            filterPopUpWindow.showAsDropDown(rlTop, 80, 0, 0);
        }

    }

    @OnClick({R.id.rb_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_select:
                showFilterPopUpWindow();
                break;
        }
    }

    /**
     * Type 1 writes the start date and type 2 writes the end date; the dialog opens on the current
     * date taken from Calendar.
     */
    private void showDatePickDialog(final int type) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override

            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, hence the +1; no padding is added, so month
                // index 2 with day 7 gives a string ending in "-3-7".
                String data = year + "-" + (month + 1) + "-" + day;

                if (type == 1) {
                    startDate = data;
                    etChooseStartDate.setText(startDate);
                }
                if (type == 2) {
                    endDate = data;
                    etChooseEndDate.setText(endDate);
                }

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_choose_start_date:
                showDatePickDialog(1);
                break;

            case R.id.et_choose_end_date:
                showDatePickDialog(2);
                break;
            case R.id.btn_sure:
                // Dismissing the popup also unchecks rbSelect; the posted event carries only the
                // order type, not the dates.
                filterPopUpWindow.dismiss();
                EventBus.getDefault().post(new FilterEventEntity(OrderTypeList.OrderTypeListEnum.DeliveryOrder.getOrderType()));

                break;
        }

    }

    @Override
    protected void overrideInItData() {

        startDate = TimeUtil.firstDayMonth();
        endDate = TimeUtil.today();


        List<PickUpOrderTabEntity> tabs = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            tabs.add(new PickUpOrderTabEntity(title[i]));
        }
        fragments = new ArrayList<>();
        // Seven pages, one per title; each page gets a state from OrderStateListEnum and the
        // DeliveryOrder order type.
        fragments.add(OrderInfoListFragment.newInstance(OrderTypeList.OrderStateListEnum.AllOrder.getState(), OrderTypeList.OrderTypeListEnum.DeliveryOrder.getOrderType(), ""));
        fragments.add(OrderInfoListFragment.newInstance(OrderTypeList.OrderStateListEnum.ToBeDelivered.getState(), OrderTypeList.OrderTypeListEnum.DeliveryOrder.getOrderType(), ""));
        fragments.add(OrderInfoListFragment.newInstance(OrderTypeList.OrderStateListEnum.ToBePickedUp.getState(), OrderTypeList.OrderTypeListEnum.DeliveryOrder.getOrderType(), ""));
        fragments.add(OrderInfoListFragment.newInstance(OrderTypeList.OrderStateListEnum.ToBeReceived.getState(), OrderTypeList.OrderTypeListEnum.DeliveryOrder.getOrderType(), ""));
        fragments.add(OrderInfoListFragment.newInstance(OrderTypeList.OrderStateListEnum.ResoldOrder.getState(), OrderTypeList.OrderTypeListEnum.DeliveryOrder.getOrderType(), ""));
        fragments.add(OrderInfoListFragment.newInstance(OrderTypeList.OrderStateListEnum.Cancelled.getState(), OrderTypeList.OrderTypeListEnum.DeliveryOrder.getOrderType(), ""));
        // The last page reuses the AllOrder state and differs from the first page only by the
        // third argument, "1".
        fragments.add(OrderInfoListFragment.newInstance(OrderTypeList.OrderStateListEnum.AllOrder.getState(), OrderTypeList.OrderTypeListEnum.DeliveryOrder.getOrderType(), "1"));

    }

    @Override
    protected void overrideInItView() {

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                word = s.toString();
                // Only an emptied box posts a search at once; any other text waits until Enter is
                // released.
                if (TextUtils.isEmpty(word)) {
                    EventBus.getDefault().post(new SearchEventEntity(OrderTypeList.OrderTypeListEnum.DeliveryOrder.getOrderType()));
                }

            }
        });

        word = getArguments().getString("word");
        // setText runs the watcher added above, so a missing or empty argument already posts a
        // search event here.
        etSearch.setText(word);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter counts, so one press posts exactly one search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    word = "" + etSearch.getText().toString();
                    EventBus.getDefault().post(new SearchEventEntity(OrderTypeList.OrderTypeListEnum.DeliveryOrder.getOrderType()));

                }
                // Returning false leaves the key event to the EditText's default handling.
                return false;
            }
        });

        viewPager.setAdapter(new FragmentPagerAppAdapter(getChildFragmentManager(), fragments, title));
        tabLayout.setViewPager(viewPager);
        // A limit equal to the page count keeps every page created while the user switches tabs.
        viewPager.setOffscreenPageLimit(title.length);
        // The tab bar and the pager update each other in both directions, so a tap or a swipe
        // keeps them in step.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
