/*
 * Shows a customer statistics report as a pull-to-refresh list under three tabs, keeping a
 * separate cached list, page offset, status filter and refresh mode for each order type. Search,
 * date picks, filter choices and pulls call ReportController.getCustomReportSummary, and
 * onEventMainThread takes CustomReportResultBean events from EventBus, fills the cache for the
 * event's type and shows it only if that type is the selected tab. Switching tabs copies a cache
 * into the adapter without any request. overrideInItView must run before any request or event,
 * since it creates the controller, registers with EventBus and builds the adapter; onDestroyView
 * unregisters.
 */
package com.solsarex.saas.module.report.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.dralelin.cancertool.Util.TimeUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.report.CustomReportAdapter;
import com.solsarex.saas.bean.report.CustomReportResultBean;
import com.solsarex.saas.constant.ReportConstant;
import com.solsarex.saas.controller.ReportController;
import com.solsarex.saas.module.common.NestedBaseLazyFragment;
import com.solsarex.saas.view.pop.OrderFilterSpinnerPop;
import com.solsarex.saas.widget.pickerview.TimePickerDialog;
import com.solsarex.saas.widget.pickerview.data.Type;
import com.solsarex.saas.widget.pickerview.listener.OnDateSetListener;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomReportFragment extends NestedBaseLazyFragment {

    @BindView(R.id.ll_summary)
    public LinearLayout ll_summary;

    @BindView(R.id.sliding_tab)
    public CommonTabLayout slidingTab;

    @BindView(R.id.rv_custom_data)
    public PullToRefreshRecyclerView rvData;

    @BindView(R.id.tv_mention_filter)
    public TextView tv_mention_filter;

    @BindView(R.id.tv_delivery_filter)
    public TextView tv_delivery_filter;

    @BindView(R.id.tv_all_filter)
    public TextView tv_all_filter;

    @BindView(R.id.edit_search)
    public EditText editSearch;

    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;

    @BindView(R.id.toolbar_back)
    public TextView toolbarBack;

    @BindView(R.id.tv_start_date)
    public TextView tvStartDate;

    @BindView(R.id.tv_end_date)
    public TextView tvEndDate;

    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    @BindView(R.id.tv_order_amount)
    public TextView tvOrderAmount;

    @BindView(R.id.tv_order_count)
    public TextView tvOrderCount;

    /**
     * Status filter for each tab, set from the filter pops; it stays null until a filter is picked
     * and is passed with every request for that tab.
     */
    private String allStatus;
    private String deliveryStatus;
    private String mentionStatus;
    /**
     * Search text sent with every request; it is set only when the search is submitted or
     * cancelled, so typing alone does not change it.
     */
    private String keyword;

    private ReportController reportController;

    private OrderFilterSpinnerPop orderAllFilterSpinnerPop;
    private OrderFilterSpinnerPop orderDeliveryFilterSpinnerPop;
    private OrderFilterSpinnerPop orderMentionFilterSpinnerPop;

    /**
     * Order type of the selected tab; it decides which cache the adapter shows and which request a
     * pull sends.
     */
    private String type = ReportConstant.OrderType.ALL.getType();

    private CustomReportAdapter orderReportAdapter;

    /**
     * Rows loaded so far for each tab; the adapter holds a copy of one of these, swapped in when
     * the tab changes.
     */
    private List<CustomReportResultBean.CustomReport> all = new ArrayList<>();
    private List<CustomReportResultBean.CustomReport> delivery = new ArrayList<>();
    private List<CustomReportResultBean.CustomReport> mention = new ArrayList<>();
    /**
     * Offset of the next page for each tab; a reset to 0 means the next response replaces the
     * cache instead of appending to it.
     */
    private int allStart = 0;
    private int deliveryStart = 0;
    private int mentionStart = 0;
    /**
     * Refresh mode remembered for each tab, so returning to a tab restores whether pull-up paging
     * is still allowed.
     */
    private PullToRefreshBase.Mode allMode = PullToRefreshBase.Mode.BOTH;
    private PullToRefreshBase.Mode deliveryMode = PullToRefreshBase.Mode.BOTH;
    private PullToRefreshBase.Mode mentionMode = PullToRefreshBase.Mode.BOTH;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_custom_report;
    }

    @Override
    protected void overrideInItView() {
        super.overrideInItView();
        // Guarded so that a recreated view does not register the same fragment with EventBus
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        reportController = new ReportController(getContext());

        toolbarTitle.setText("客户统计报表");
        toolbarBack.setText("");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        ll_summary.setVisibility(View.GONE);
        tvStartDate.setText(TimeUtil.firstDayMonth());
        tvEndDate.setText(TimeUtil.today());
        editSearch.setHint("搜索客户名称/手机号");
        // Clearing focus here keeps the cancel button hidden at first, since the focus listener
        // below shows it only while the field has focus.
        editSearch.clearFocus();
        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel button is visible only while the search field has focus.
                tvCancel.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(editSearch);
                editSearch.setText(null);
                editSearch.clearFocus();
                // The text was just cleared, so the keyword always becomes the empty string and
                // the reload drops the search.
                keyword = TextUtils.isEmpty(editSearch.getText()) ? "" : editSearch.getText().toString();
                getList(false);
            }
        });

        tv_all_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllOrderFilterSpinnerPop();
            }
        });
        tv_mention_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMentionOrderFilterSpinnerPop();
            }
        });
        tv_delivery_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeliveryOrderFilterSpinnerPop();
            }
        });
        tvStartDate.setText(TimeUtil.firstDayMonth());
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start picker is capped by the current end date, and the end picker below
                // starts no earlier than the start date, so the range cannot be inverted.
                showDatePickDialog(tvStartDate, false, null, tvEndDate.getText());
            }
        });
        tvEndDate.setText(TimeUtil.today());
        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickDialog(tvEndDate, false, tvStartDate.getText(), null);
            }
        });
        editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Only the key-down of Enter runs the search, so the matching key-up does
                        // not send a second set of requests.
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            break;
                        }
                        KeyboardUtils.hideSoftInput(editSearch);
                        editSearch.clearFocus();
                        keyword = TextUtils.isEmpty(editSearch.getText()) ? "" : editSearch.getText().toString();
                        getList(false);
                        break;
                }
                // Returning false lets the key event carry on to the field's other handlers.
                return false;
            }
        });

        // The tab order must match ReportConstant.OrderType.values(), because onTabSelect maps the
        // tab position straight into that array.
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new TabEntity("全部"));
        mTabEntities.add(new TabEntity("自提"));
        mTabEntities.add(new TabEntity("配送"));
        slidingTab.setTabData(mTabEntities);
        slidingTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Restores the chosen tab's cache and refresh mode and brings its filter view to
                // the front, all without a network request.
                type = ReportConstant.OrderType.values()[position].getType();
                if (TextUtils.equals(type, ReportConstant.OrderType.ALL.getType())) {
                    orderReportAdapter.getData().clear();
                    orderReportAdapter.getData().addAll(all);
                    tv_all_filter.bringToFront();
                    rvData.setMode(allMode);
                } else if (TextUtils.equals(type, ReportConstant.OrderType.DELIVERY.getType())) {
                    orderReportAdapter.getData().clear();
                    orderReportAdapter.getData().addAll(delivery);
                    tv_delivery_filter.bringToFront();
                    rvData.setMode(deliveryMode);
                } else {
                    orderReportAdapter.getData().clear();
                    orderReportAdapter.getData().addAll(mention);
                    tv_mention_filter.bringToFront();
                    rvData.setMode(mentionMode);
                }
                orderReportAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // The adapter must exist before any result event arrives, since onEventMainThread and
        // onTabSelect write into its data list.
        orderReportAdapter = new CustomReportAdapter(null);
        rvData.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        rvData.getRefreshableView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(getResources().getColor(R.color.bg_text))
                .size(SizeUtils.dp2px(1))
                .build());
        rvData.getRefreshableView().setAdapter(orderReportAdapter);
        // Both directions are enabled at start; onEventMainThread narrows this to pull-down only
        // once a page comes back short.
        rvData.setMode(allMode);
        rvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down resets the current tab's offset to 0, so the response replaces that
                // tab's cache; the other two tabs are left as they are.
                if (TextUtils.equals(type, ReportConstant.OrderType.ALL.getType())) {
                    allStart = 0;
                    reportController.getCustomReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.ALL.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, false);
                } else if (TextUtils.equals(type, ReportConstant.OrderType.DELIVERY.getType())) {
                    deliveryStart = 0;
                    reportController.getCustomReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), deliveryStatus, ReportConstant.OrderType.DELIVERY.getType(), ReportConstant.OrderType.DELIVERY.getType(), keyword, deliveryStart, false);
                } else {
                    mentionStart = 0;
                    reportController.getCustomReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), mentionStatus, ReportConstant.OrderType.SELF_MENTION.getType(), ReportConstant.OrderType.SELF_MENTION.getType(), keyword, mentionStart, false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up sends the stored offset unchanged; onEventMainThread advanced it after
                // the last full page, so this asks for the following page.
                if (TextUtils.equals(type, ReportConstant.OrderType.ALL.getType())) {
                    reportController.getCustomReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.ALL.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, false);
                } else if (TextUtils.equals(type, ReportConstant.OrderType.DELIVERY.getType())) {
                    reportController.getCustomReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), deliveryStatus, ReportConstant.OrderType.DELIVERY.getType(), ReportConstant.OrderType.DELIVERY.getType(), keyword, deliveryStart, false);
                } else {
                    reportController.getCustomReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), mentionStatus, ReportConstant.OrderType.SELF_MENTION.getType(), ReportConstant.OrderType.SELF_MENTION.getType(), keyword, mentionStart, false);
                }
            }
        });
    }

    /**
     * Opens a date picker for textView, bounded below by startTime and above by endTime; an empty
     * bound falls back to 1970-01-01 00:00 or 2999-12-31 23:59, and the initial wheel position is
     * the date already shown, or now if the view is empty.
     */
    private void showDatePickDialog(final TextView textView, final boolean showTime, CharSequence startTime, CharSequence endTime) {
        long yearOneLongTime = 0;
        long yearTwoLongTime = 0;
        long currentTime = System.currentTimeMillis();

        try {
            // The parses share one try block, so a parse failure leaves every later value at its
            // initial setting: 0 for a bound and the current time for the initial position.
            if (!TextUtils.isEmpty(endTime)) {
                // With showTime false every date uses the yyyy-MM-dd pattern, which matches the
                // text written back in onDateSet.
                if (showTime) {
                    yearTwoLongTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(endTime.toString()).getTime();
                } else {
                    yearTwoLongTime = new SimpleDateFormat("yyyy-MM-dd").parse(endTime.toString()).getTime();
                }
            } else {//最大设置为2999年末
                yearTwoLongTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2999-12-31 23:59").getTime();
            }
            if (!TextUtils.isEmpty(startTime)) {
                if (showTime) {
                    yearOneLongTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(startTime.toString()).getTime();
                } else {
                    yearOneLongTime = new SimpleDateFormat("yyyy-MM-dd").parse(startTime.toString()).getTime();
                }
            } else {//最小设置为1970年元旦
                yearOneLongTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("1970-01-01 00:00").getTime();
            }
            if (!TextUtils.isEmpty(textView.getText())) {
                if (showTime) {
                    currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(textView.getText().toString()).getTime();
                } else {
                    currentTime = new SimpleDateFormat("yyyy-MM-dd").parse(textView.getText().toString()).getTime();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The local type is the picker's wheel layout and shadows the fragment's selected-tab
        // field inside this method.
        Type type = null;
        if (showTime) {
            type = Type.ALL;
        } else {
            type = Type.YEAR_MONTH_DAY;
        }
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        if (showTime) {
                            textView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millseconds)));
                        } else {
                            textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(millseconds)));
                        }
                        // A picked date reloads all three tabs from offset 0 with the loading
                        // indicator shown.
                        getList(true);
                    }
                })
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setCyclic(false)
                .setMinMillseconds(yearOneLongTime)
                .setMaxMillseconds(yearTwoLongTime)
                .setCurrentMillseconds(currentTime)
                .setType(type)
                .setWheelItemTextSize(12)
                .build();
        mDialogAll.show(getActivity().getSupportFragmentManager(), "TimePickerDialog");
    }


    /**
     * Text-only tab entry for CommonTabLayout; it returns 0 for both the selected and unselected
     * icon.
     */
    public class TabEntity implements CustomTabEntity {
        String title;

        public TabEntity(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }


        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }

    /**
     * Builds the filter pop for the all tab the first time and reuses it afterwards; each choice
     * stores the status, resets the offset and reloads that tab with loading shown.
     */
    private void showAllOrderFilterSpinnerPop() {
        if (orderAllFilterSpinnerPop == null) {
            orderAllFilterSpinnerPop = new OrderFilterSpinnerPop(getContext(), 0, new OrderFilterSpinnerPop.OnFilterListener() {
                @Override
                public void filter(OrderFilterSpinnerPop.CheckType checkTwo) {
                    allStatus = checkTwo.getStatus();
                    allStart = 0;
                    // An empty status restores the default label and sends ALL as the order type.
                    if (TextUtils.isEmpty(allStatus)) {
                        tv_all_filter.setText("筛选");
                        reportController.getCustomReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.ALL.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, true);
                    } else {
                        tv_all_filter.setText(checkTwo.getName());
                        // With a status chosen, the fourth argument follows the chosen entry's
                        // type, delivery or self-pickup, while the fifth argument stays ALL in
                        // every branch.
                        if (TextUtils.equals(ReportConstant.OrderType.DELIVERY.getType(), checkTwo.getType())) {//配送
                            reportController.getCustomReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.DELIVERY.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, true);
                        } else if (TextUtils.equals(ReportConstant.OrderType.SELF_MENTION.getType(), checkTwo.getType())) {//自提
                            reportController.getCustomReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.SELF_MENTION.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, true);
                        } else {
                            reportController.getCustomReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.ALL.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, true);
                        }
                    }
                }
            });
        }
        orderAllFilterSpinnerPop.show(slidingTab);
    }

    /**
     * Same flow as the all filter, but delivery and self-pickup send one request whatever the
     * label, with their own type in both type arguments.
     */
    private void showDeliveryOrderFilterSpinnerPop() {
        if (orderDeliveryFilterSpinnerPop == null) {
            orderDeliveryFilterSpinnerPop = new OrderFilterSpinnerPop(getContext(), 1, new OrderFilterSpinnerPop.OnFilterListener() {
                @Override
                public void filter(OrderFilterSpinnerPop.CheckType checkTwo) {
                    deliveryStatus = checkTwo.getStatus();
                    deliveryStart = 0;
                    if (TextUtils.isEmpty(deliveryStatus)) {
                        tv_delivery_filter.setText("筛选");
                    } else {
                        tv_delivery_filter.setText(checkTwo.getName());
                    }
                    reportController.getCustomReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), deliveryStatus, ReportConstant.OrderType.DELIVERY.getType(), ReportConstant.OrderType.DELIVERY.getType(), keyword, deliveryStart, true);
                }
            });
        }
        orderDeliveryFilterSpinnerPop.show(slidingTab);
    }

    private void showMentionOrderFilterSpinnerPop() {
        if (orderMentionFilterSpinnerPop == null) {
            orderMentionFilterSpinnerPop = new OrderFilterSpinnerPop(getContext(), 2, new OrderFilterSpinnerPop.OnFilterListener() {
                @Override
                public void filter(OrderFilterSpinnerPop.CheckType checkTwo) {
                    mentionStatus = checkTwo.getStatus();
                    mentionStart = 0;
                    if (TextUtils.isEmpty(mentionStatus)) {
                        tv_mention_filter.setText("筛选");
                    } else {
                        tv_mention_filter.setText(checkTwo.getName());
                    }
                    reportController.getCustomReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), mentionStatus, ReportConstant.OrderType.SELF_MENTION.getType(), ReportConstant.OrderType.SELF_MENTION.getType(), keyword, mentionStart, true);
                }
            });
        }
        orderMentionFilterSpinnerPop.show(slidingTab);
    }

    /**
     * 客户统计数据返回，按订单类型分别分页缓存
     */
    public void onEventMainThread(CustomReportResultBean event) {
        // Ends any refresh animation first, whichever type the response belongs to.
        rvData.onRefreshComplete();
        if (TextUtils.equals(event.getType(), ReportConstant.OrderType.ALL.getType())) {
            if (allStart == 0) {
                all.clear();
            }
            // A null list adds no rows and, through the check below, counts as a short page.
            if (event.getData().getList() != null) all.addAll(event.getData().getList());
            if (event.getData().getList() != null && event.getData().getList().size() >= 10) {
                allStart += 10;
                allMode = PullToRefreshBase.Mode.BOTH;
            } else {
                allMode = PullToRefreshBase.Mode.PULL_FROM_START;
            }
            // A response for a tab that is not selected only fills its cache; the adapter shows it
            // once that tab is chosen.
            if (TextUtils.equals(event.getType(), type)) {
                orderReportAdapter.getData().clear();
                orderReportAdapter.getData().addAll(all);
                rvData.setMode(allMode);
            }
        } else if (TextUtils.equals(event.getType(), ReportConstant.OrderType.DELIVERY.getType())) {
            if (deliveryStart == 0) {
                delivery.clear();
            }
            if (event.getData().getList() != null) delivery.addAll(event.getData().getList());
            if (event.getData().getList() != null && event.getData().getList().size() >= 10) {
                deliveryStart += 10;
                deliveryMode = PullToRefreshBase.Mode.BOTH;
            } else {
                deliveryMode = PullToRefreshBase.Mode.PULL_FROM_START;
            }
            if (TextUtils.equals(event.getType(), type)) {
                orderReportAdapter.getData().clear();
                orderReportAdapter.getData().addAll(delivery);
                rvData.setMode(deliveryMode);
            }
        } else {
            if (mentionStart == 0) {
                mention.clear();
            }
            if (event.getData().getList() != null) mention.addAll(event.getData().getList());
            if (event.getData().getList() != null && event.getData().getList().size() >= 10) {
                mentionStart += 10;
                mentionMode = PullToRefreshBase.Mode.BOTH;
            } else {
                mentionMode = PullToRefreshBase.Mode.PULL_FROM_START;
            }
            if (TextUtils.equals(event.getType(), type)) {
                orderReportAdapter.getData().clear();
                orderReportAdapter.getData().addAll(mention);
                rvData.setMode(mentionMode);
            }
        }
        // Runs for every response, even when the adapter data was left unchanged.
        orderReportAdapter.notifyDataSetChanged();
    }

    /**
     * Resets all three offsets and sends one request per order type with that tab's status, so
     * each response replaces its cache rather than appending.
     */
    public void getList(boolean isShowLoading) {
        allStart = 0;
        deliveryStart = 0;
        mentionStart = 0;
        reportController.getCustomReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.ALL.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, isShowLoading);
        reportController.getCustomReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), deliveryStatus, ReportConstant.OrderType.DELIVERY.getType(), ReportConstant.OrderType.DELIVERY.getType(), keyword, deliveryStart, isShowLoading);
        reportController.getCustomReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), mentionStatus, ReportConstant.OrderType.SELF_MENTION.getType(), ReportConstant.OrderType.SELF_MENTION.getType(), keyword, mentionStart, isShowLoading);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in overrideInItView, so no event is delivered to a fragment
        // whose views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void loadData() {
        // The first load shows the loading indicator and fills all three tabs at once.
        getList(true);
    }
}
