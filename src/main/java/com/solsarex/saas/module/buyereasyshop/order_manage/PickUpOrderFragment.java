/*
 * Shows a pick-up order screen: a search box, a date-range filter popup and six tabbed list pages
 * in a ViewPager. The lazy base class first calls overrideInItData, which sets the default date
 * range and builds the page fragments. It then calls overrideInItView, which wires the search box,
 * pager and tab strip; the fragments list must exist before the adapter is created. The public
 * fields word, startDate and endDate hold the current criteria. Changes are announced by posting
 * SearchEventEntity or FilterEventEntity on the default EventBus, each carrying only the pick-up
 * order type.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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

public class PickUpOrderFragment extends NestedBaseLazyFragment implements View.OnClickListener {
    @BindView(R.id.et_goods_search)
    EditText etSearch;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.rb_select)
    RadioButton rbSelect;
    /**
     * Page fragments for the ViewPager, in the same order as title, so page i is labelled
     * title[i].
     */
    private ArrayList<Fragment> fragments;
    /**
     * Current search text. It is updated on every edit and again when Enter is released.
     */
    public String word;
    /**
     * Filter range strings. They are empty until overrideInItData fills them from TimeUtil, and
     * are replaced by the date picker in year-month-day form.
     */
    public String startDate = "";
    public String endDate = "";
    /**
     * Six tab labels; their order must match the fragments list index for index.
     */
    private String[] title = {"全部", "待付款", "待提货", "已完成", "已取消", "退款/售后"};
    private PopupWindow filterPopUpWindow;
    private EditText etChooseStartDate;
    private EditText etChooseEndDate;
    private Button btnSure;

    /**
     * Stores the initial search text under the "word" key, which overrideInItView reads back;
     * getArguments() is only populated when the fragment is built through this factory.
     */
    public static PickUpOrderFragment newInstance(String word) {
        PickUpOrderFragment fragment = new PickUpOrderFragment();
        Bundle args = new Bundle();
        args.putString("word", word);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the popup on the first call only and just re-shows it later. The date fields are
     * filled from startDate and endDate once, at build time; afterwards only onDateSet updates
     * their text.
     */
    private void showFilterPopUpWindow() {
        if (filterPopUpWindow == null) {
            View showView = View.inflate(getContext(), R.layout.view_filter_popup, null);
            etChooseStartDate = (EditText) showView.findViewById(R.id.et_choose_start_date);
            etChooseEndDate = (EditText) showView.findViewById(R.id.et_choose_end_date);
            btnSure = (Button) showView.findViewById(R.id.btn_sure);
            etChooseStartDate.setOnClickListener(this);
            etChooseEndDate.setOnClickListener(this);
            etChooseStartDate.setText(startDate);
            etChooseEndDate.setText(endDate);
            btnSure.setOnClickListener(this);
            filterPopUpWindow = new PopupWindow(showView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Unchecks rbSelect whenever the popup closes, whether by tapping outside or by the
            // confirm button, so the radio button shows only while the popup is open.
            filterPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    rbSelect.setChecked(false);
                }
            });
            // A background drawable together with outside-touchable lets a tap outside close the
            // popup. Focusable lets the popup take key input, so Back dismisses it.
            filterPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
            filterPopUpWindow.setFocusable(true);
            filterPopUpWindow.setOutsideTouchable(true);
            // Drops the popup below the rlTop bar, full width, with no offset.
            filterPopUpWindow.showAsDropDown(rlTop, Gravity.BOTTOM, 0, 0);
        } else {
            filterPopUpWindow.showAsDropDown(rlTop, Gravity.BOTTOM, 0, 0);
        }
    }

    @OnClick({R.id.rb_select})
    public void onViewClicked(View view) {
        // Only rb_select is bound to this method, so every click opens or re-shows the filter
        // popup.
        switch (view.getId()) {
            case R.id.rb_select:
                showFilterPopUpWindow();
                break;
        }
    }

    /**
     * type 1 writes the start date and type 2 the end date; any other value is ignored. The dialog
     * opens on today's date and uses mContext from the base class.
     */
    private void showDatePickDialog(final int type) {
        Calendar calendar = Calendar.getInstance();
        final DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so month index 0 becomes 1. Neither month nor
                // day is zero-padded, so each can have one or two digits.
                String time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                if (type == 1) {
                    startDate = time;
                    etChooseStartDate.setText(time);
                }
                if (type == 2) {
                    endDate = time;
                    etChooseEndDate.setText(time);
                }
            }
        },

                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar

                .get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();

    }

    /**
     * Nothing is loaded here; this fragment only hosts the list pages and broadcasts search and
     * filter changes.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_order_manage;
    }

    @Override
    protected void overrideInItData() {
        // These defaults are set before the popup is first built, so its fields open showing this
        // range.
        startDate = TimeUtil.firstDayMonth();
        endDate = TimeUtil.today();
        ArrayList<PickUpOrderTabEntity> entities = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            PickUpOrderTabEntity entity = new PickUpOrderTabEntity(title[i]);
            entities.add(entity);
        }
        fragments = new ArrayList<>();
        // Each page gets an order state, the pick-up order type and an extra string argument. The
        // last page reuses the AllOrder state with "1" where the others pass "".
        fragments.add(OrderInfoListFragment.newInstance(
                OrderTypeList.OrderStateListEnum.AllOrder.getState(),
                OrderTypeList.OrderTypeListEnum.PickUpOrder.getOrderType(), ""));
        fragments.add(OrderInfoListFragment.newInstance(
                OrderTypeList.OrderStateListEnum.ToBeDelivered.getState(),
                OrderTypeList.OrderTypeListEnum.PickUpOrder.getOrderType(), ""));
        fragments.add(OrderInfoListFragment.newInstance(
                OrderTypeList.OrderStateListEnum.ToBePickedUp.getState(),
                OrderTypeList.OrderTypeListEnum.PickUpOrder.getOrderType(), ""));
        fragments.add(OrderInfoListFragment.newInstance(
                OrderTypeList.OrderStateListEnum.ResoldOrder.getState(),
                OrderTypeList.OrderTypeListEnum.PickUpOrder.getOrderType(), ""));
        fragments.add(OrderInfoListFragment.newInstance(
                OrderTypeList.OrderStateListEnum.Cancelled.getState(),
                OrderTypeList.OrderTypeListEnum.PickUpOrder.getOrderType(), ""));
        fragments.add(OrderInfoListFragment.newInstance(
                OrderTypeList.OrderStateListEnum.AllOrder.getState(),
                OrderTypeList.OrderTypeListEnum.PickUpOrder.getOrderType(), "1"));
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
                // Keeps word in step with every edit, but posts a search event only when the box
                // becomes empty. A non-empty query waits for Enter.
                word = s.toString();
                if (TextUtils.isEmpty(word)) {
                    EventBus.getDefault().post(new SearchEventEntity(OrderTypeList.OrderTypeListEnum.PickUpOrder.getOrderType()));
                }
            }
        });
        // getArguments() must be non-null here, which holds when the fragment came from
        // newInstance.
        word = getArguments().getString("word");
        etSearch.setText(word);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter delivers both a down and an up event; acting on ACTION_UP alone runs the
                // search once per press. The keyboard is hidden before the search event is posted.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    word = "" + etSearch.getText().toString();
                    EventBus.getDefault().post(new SearchEventEntity(OrderTypeList.OrderTypeListEnum.PickUpOrder.getOrderType()));
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it itself.
                return false;
            }
        });
        viewPager.setAdapter(new FragmentPagerAppAdapter(getChildFragmentManager(), fragments, title));
        tabLayout.setViewPager(viewPager);
        // A limit of six with six pages keeps every page alive once it is created, so switching
        // tabs does not rebuild the lists.
        viewPager.setOffscreenPageLimit(title.length);
        // This listener and the page-change listener below keep the tab strip and the pager in
        // step in both directions.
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
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_choose_start_date:
                showDatePickDialog(1);
                break;
            case R.id.et_choose_end_date:
                showDatePickDialog(2);
                break;
            // Dismissing first also unchecks rbSelect through the dismiss listener, then the
            // filter event announces the new startDate and endDate.
            case R.id.btn_sure:
                filterPopUpWindow.dismiss();
                EventBus.getDefault().post(new FilterEventEntity(OrderTypeList.OrderTypeListEnum.PickUpOrder.getOrderType()));
                break;
        }
    }
}
