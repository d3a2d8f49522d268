/*
 * Shows a product sales report for a date range in three tabs: all orders, self-pickup and
 * delivery. Each tab keeps its own cached rows, page offset, pull mode and status filter. View
 * setup wires the widgets and registers with EventBus. loadData, the date pickers, the search box,
 * pull-to-refresh and the filters all request pages through ReportController. Results arrive as
 * MerchantReportResultBean events in onEventMainThread, which updates the cache matching the
 * event's type and copies it into the one shared adapter only when that tab is visible.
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
import com.solsarex.saas.adapter.report.MerchantReportAdapter;
import com.solsarex.saas.bean.report.MerchantReportResultBean;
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

/**
 * 商品报表
 */
public class MerchandiseReportFragment extends NestedBaseLazyFragment {

    @BindView(R.id.ll_summary)
    public LinearLayout ll_summary;

    @BindView(R.id.toolbar_back)
    public TextView toolbarBack;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;

    @BindView(R.id.sliding_tab)
    public CommonTabLayout slidingTab;
    //开始日期
    @BindView(R.id.tv_start_date)
    public TextView tvStartDate;
    //结束日期
    @BindView(R.id.tv_end_date)
    public TextView tvEndDate;
    @BindView(R.id.tv_order_count)
    public TextView tvOrderCount;
    @BindView(R.id.tv_order_amount)
    public TextView tvOrderAmount;

    @BindView(R.id.rv_custom_data)
    public PullToRefreshRecyclerView rvData;
    @BindView(R.id.tv_all_filter)
    public TextView tv_all_filter;
    @BindView(R.id.tv_mention_filter)
    public TextView tv_mention_filter;
    @BindView(R.id.tv_delivery_filter)
    public TextView tv_delivery_filter;
    @BindView(R.id.et_search)
    public EditText editSearch;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    /**
     * Row caches, one per tab. Switching tabs copies one of these into the shared adapter, so a
     * tab shows its rows again without a new request.
     */
    private List<MerchantReportResultBean.MerchantReport> all = new ArrayList<>();
    private List<MerchantReportResultBean.MerchantReport> delivery = new ArrayList<>();
    private List<MerchantReportResultBean.MerchantReport> mention = new ArrayList<>();
    /**
     * Search text passed to every request. It is null until the first search or cancel, and after
     * that a string that is empty when the box is blank.
     */
    private String keyword;

    /**
     * Type string of the visible tab. Each incoming event's type is compared with it to decide
     * whether the adapter is refilled.
     */
    private String type = ReportConstant.OrderType.ALL.getType();

    /**
     * Next page offset for each tab. A value of 0 makes onEventMainThread clear that tab's cache
     * before adding the result, so resetting it to 0 before a request means replace and a nonzero
     * value means append.
     */
    private int allStart = 0;
    private int deliveryStart = 0;
    private int mentionStart = 0;

    /**
     * Pull modes per tab, restored when a tab is selected. The mode is BOTH while the last page
     * was full and PULL_FROM_START once a short page arrives.
     */
    private PullToRefreshBase.Mode allMode = PullToRefreshBase.Mode.BOTH;
    private PullToRefreshBase.Mode deliveryMode = PullToRefreshBase.Mode.BOTH;
    private PullToRefreshBase.Mode mentionMode = PullToRefreshBase.Mode.BOTH;

    private MerchantReportAdapter orderReportAdapter;

    /**
     * Built on first use and then reused, so each popup is constructed once per fragment instance.
     */
    private OrderFilterSpinnerPop orderAllFilterSpinnerPop;
    private OrderFilterSpinnerPop orderDeliveryFilterSpinnerPop;
    private OrderFilterSpinnerPop orderMentionFilterSpinnerPop;

    /**
     * Status filter for each tab, taken from that tab's popup. It is sent with every request for
     * the tab, including page loads and pull-to-refresh.
     */
    private String allStatus;
    private String deliveryStatus;
    private String mentionStatus;

    private ReportController reportController;

    @Override
    protected void overrideInItView() {
        super.overrideInItView();
        // Guarded because EventBus throws if the same subscriber is registered twice, which could
        // happen when the view is set up again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        reportController = new ReportController(getContext());

        toolbarTitle.setText("商品统计报表");

        toolbarBack.setText("");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // The summary block with order count and amount stays hidden in this report.
        ll_summary.setVisibility(View.GONE);
        // Default range runs from the first day of the month to today. These texts are read back
        // by the requests and parsed by showDatePickDialog, so they must match its yyyy-MM-dd
        // pattern.
        tvStartDate.setText(TimeUtil.firstDayMonth());
        tvEndDate.setText(TimeUtil.today());

        editSearch.setHint("搜索商品名称");
        editSearch.clearFocus();
        // The cancel button is visible only while the search box has focus.
        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                tvCancel.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(editSearch);
                // The text is cleared first, so keyword below always becomes the empty string and
                // the reload drops the search for all three tabs.
                editSearch.setText(null);
                keyword = TextUtils.isEmpty(editSearch.getText()) ? "" : editSearch.getText().toString();
                getList(false);
                editSearch.clearFocus();
            }
        });

        tv_all_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAllOrderFilterSpinnerPop();
            }
        });

        tv_mention_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMentionOrderFilterSpinnerPop();
            }
        });

        tv_delivery_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeliveryOrderFilterSpinnerPop();
            }
        });

        tvStartDate.setText(TimeUtil.firstDayMonth());
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start date picker is capped at the current end date and has no lower bound.
                showDatePickDialog(tvStartDate, false, null, tvEndDate.getText());
            }
        });
        tvEndDate.setText(TimeUtil.today());
        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end date picker is floored at the current start date and has no upper bound.
                showDatePickDialog(tvEndDate, false, tvStartDate.getText(), null);
            }
        });

        editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down of Enter starts a search, so one press does not reload twice
                // when the key-up also reaches the listener. Returning false still lets the
                // EditText handle the key.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyboardUtils.hideSoftInput(editSearch);
                    editSearch.clearFocus();
                    keyword = TextUtils.isEmpty(editSearch.getText()) ? "" : editSearch.getText().toString();
                    getList(false);
                }
                return false;
            }
        });

        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

        // Positions 0, 1 and 2 are used as indexes into OrderType.values() in the tab listener, so
        // this tab order must match the enum's declaration order.
        mTabEntities.add(new TabEntity("全部"));
        mTabEntities.add(new TabEntity("自提"));
        mTabEntities.add(new TabEntity("配送"));
        slidingTab.setTabData(mTabEntities);
        slidingTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // For example, selecting position 2 reads values()[2]. The branches below treat
                // any type that is neither ALL nor DELIVERY as self-pickup.
                type = ReportConstant.OrderType.values()[position].getType();

                if (TextUtils.equals(type, ReportConstant.OrderType.ALL.getType())) {
                    orderReportAdapter.getData().clear();
                    orderReportAdapter.getData().addAll(all);

                    // Each tab has its own filter label, and the selected tab's label is raised in
                    // front of its siblings.
                    tv_all_filter.bringToFront();

                    // Restores the tab's saved pull mode, so a tab with no more pages does not
                    // offer pull-up.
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

        // One adapter serves all three tabs. Its data list is refilled from the cache of whichever
        // tab is visible.
        orderReportAdapter = new MerchantReportAdapter(null);

        rvData.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        rvData.getRefreshableView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(getResources().getColor(R.color.bg_text))
                .size(SizeUtils.dp2px(1))
                .build());
        rvData.getRefreshableView().setAdapter(orderReportAdapter);

        rvData.setMode(allMode);
        // Pull-down reloads the visible tab from offset 0. Pull-up asks for the next page at that
        // tab's current offset, which onEventMainThread advanced after the last full page. Both
        // pass false as the last argument, while filter changes pass true.
        rvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (TextUtils.equals(type, ReportConstant.OrderType.ALL.getType())) {
                    allStart = 0;
                    reportController.getMerchantReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.ALL.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, false);
                } else if (TextUtils.equals(type, ReportConstant.OrderType.DELIVERY.getType())) {
                    deliveryStart = 0;
                    reportController.getMerchantReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), deliveryStatus, ReportConstant.OrderType.DELIVERY.getType(), ReportConstant.OrderType.DELIVERY.getType(), keyword, deliveryStart, false);
                } else {
                    mentionStart = 0;
                    reportController.getMerchantReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), mentionStatus, ReportConstant.OrderType.SELF_MENTION.getType(), ReportConstant.OrderType.SELF_MENTION.getType(), keyword, mentionStart, false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (TextUtils.equals(type, ReportConstant.OrderType.ALL.getType())) {
                    reportController.getMerchantReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.ALL.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, false);
                } else if (TextUtils.equals(type, ReportConstant.OrderType.DELIVERY.getType())) {
                    reportController.getMerchantReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), deliveryStatus, ReportConstant.OrderType.DELIVERY.getType(), ReportConstant.OrderType.DELIVERY.getType(), keyword, deliveryStart, false);
                } else {
                    reportController.getMerchantReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), mentionStatus, ReportConstant.OrderType.SELF_MENTION.getType(), ReportConstant.OrderType.SELF_MENTION.getType(), keyword, mentionStart, false);
                }
            }
        });
    }

    /**
     * Tab item that carries only a title. Both icon ids are 0.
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
     * Opens a date wheel for textView, bounded by the min and max texts. On confirm it writes the
     * chosen date back and reloads every tab. With showTime false, texts are parsed and written as
     * yyyy-MM-dd; with true, as yyyy-MM-dd HH:mm. Every caller in this class passes false.
     */
    private void showDatePickDialog(final TextView textView, final boolean showTime, CharSequence min, CharSequence max) {
        long currentMillseconds = System.currentTimeMillis();
        long minMillseconds = 0;
        long maxMillseconds = 0;
        try {
            // A blank max falls back to the end of 2999 and a blank min to 1970-01-01. Both are
            // parsed in the device's default time zone, leaving that side effectively open.
            if (!TextUtils.isEmpty(max)) {
                maxMillseconds = showTime ? new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(max.toString()).getTime() : new SimpleDateFormat("yyyy-MM-dd").parse(max.toString()).getTime();
            } else {
                maxMillseconds = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2999-12-31 23:59").getTime();
            }
            if (!TextUtils.isEmpty(min)) {
                minMillseconds = showTime ? new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(min.toString()).getTime() : new SimpleDateFormat("yyyy-MM-dd").parse(min.toString()).getTime();
            } else {
                minMillseconds = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("1970-01-01 00:00").getTime();
            }
            // The picker opens on the date already shown in textView, or on the current time when
            // that text is blank.
            if (!TextUtils.isEmpty(textView.getText())) {
                currentMillseconds = showTime ? new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(textView.getText().toString()).getTime() : new SimpleDateFormat("yyyy-MM-dd").parse(textView.getText().toString()).getTime();
            }
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and the dialog is still built and
            // shown.
            e.printStackTrace();
        }
        Type type = showTime ? Type.ALL : Type.YEAR_MONTH_DAY;
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView,
                                          long millseconds) {
                        if (showTime) {
                            textView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millseconds)));
                        } else {
                            textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(millseconds)));
                        }
                        // A new date changes the range for every tab, so all three reload from
                        // offset 0 with the dialog flag on.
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
                .setMinMillseconds(minMillseconds)
                .setMaxMillseconds(maxMillseconds)
                .setCurrentMillseconds(currentMillseconds)
                .setType(type)
                .setWheelItemTextSize(12)
                .build();
        mDialogAll.show(getActivity().getSupportFragmentManager(), "TimePickerDialog");

    }

    /**
     * Filter for the all tab. Choosing an option resets the tab's offset, so the result replaces
     * its rows. An empty status clears the filter and resets the label. Otherwise the option's own
     * type picks the fourth argument (delivery, self-pickup or all), while the fifth stays ALL as
     * in every other request for this tab.
     */
    private void showAllOrderFilterSpinnerPop() {
        if (orderAllFilterSpinnerPop == null) {
            orderAllFilterSpinnerPop = new OrderFilterSpinnerPop(getContext(), 0, new OrderFilterSpinnerPop.OnFilterListener() {
                @Override
                public void filter(OrderFilterSpinnerPop.CheckType type) {
                    allStatus = type.getStatus();
                    allStart = 0;
                    if (TextUtils.isEmpty(allStatus)) {
                        tv_all_filter.setText("筛选");
                        reportController.getMerchantReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.ALL.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, true);
                    } else {
                        tv_all_filter.setText(type.getName());
                        if (TextUtils.equals(ReportConstant.OrderType.DELIVERY.getType(), type.getType())) {
                            reportController.getMerchantReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.DELIVERY.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, true);
                        } else if (TextUtils.equals(ReportConstant.OrderType.SELF_MENTION.getType(), type.getType())) {
                            reportController.getMerchantReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.SELF_MENTION.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, true);
                        } else {
                            reportController.getMerchantReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.ALL.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, true);
                        }
                    }
                }
            });
        }
        orderAllFilterSpinnerPop.show(slidingTab);
    }

    /**
     * Filter for the delivery tab. Only the status changes here. The label shows the option name,
     * or 筛选 when the status is empty, and the tab reloads from offset 0 with DELIVERY in both type
     * positions.
     */
    private void showDeliveryOrderFilterSpinnerPop() {
        if (orderDeliveryFilterSpinnerPop == null) {
            orderDeliveryFilterSpinnerPop = new OrderFilterSpinnerPop(getContext(), 1, new OrderFilterSpinnerPop.OnFilterListener() {
                @Override
                public void filter(OrderFilterSpinnerPop.CheckType type) {
                    deliveryStatus = type.getStatus();
                    deliveryStart = 0;
                    if (TextUtils.isEmpty(deliveryStatus)) {
                        tv_delivery_filter.setText("筛选");
                    } else {
                        tv_delivery_filter.setText(type.getName());
                    }

                    reportController.getMerchantReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), deliveryStatus, ReportConstant.OrderType.DELIVERY.getType(), ReportConstant.OrderType.DELIVERY.getType(), keyword, deliveryStart, true);
                }
            });
        }
        orderDeliveryFilterSpinnerPop.show(slidingTab);
    }

    /**
     * Same as the delivery filter, applied to the self-pickup tab with SELF_MENTION in both type
     * positions.
     */
    private void showMentionOrderFilterSpinnerPop() {
        if (orderMentionFilterSpinnerPop == null) {
            orderMentionFilterSpinnerPop = new OrderFilterSpinnerPop(getContext(), 2, new OrderFilterSpinnerPop.OnFilterListener() {
                @Override
                public void filter(OrderFilterSpinnerPop.CheckType type) {
                    mentionStatus = type.getStatus();
                    mentionStart = 0;
                    if (TextUtils.isEmpty(mentionStatus)) {
                        tv_mention_filter.setText("筛选");
                    } else {
                        tv_mention_filter.setText(type.getName());
                    }

                    reportController.getMerchantReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), mentionStatus, ReportConstant.OrderType.SELF_MENTION.getType(), ReportConstant.OrderType.SELF_MENTION.getType(), keyword, mentionStart, true);
                }
            });
        }
        orderMentionFilterSpinnerPop.show(slidingTab);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so views can be touched
     * here. The event's type picks which tab's cache to update, whichever tab is visible.
     */
    public void onEventMainThread(MerchantReportResultBean event) {
        // Ends any pull-to-refresh spinner, whichever tab the event belongs to.
        rvData.onRefreshComplete();

        if (TextUtils.equals(event.getType(), ReportConstant.OrderType.ALL.getType())) {
            // Offset 0 marks a fresh load, so old rows are dropped. Any other offset appends the
            // page.
            if (allStart == 0) {
                all.clear();
            }
            if (event.getData().getList() != null) all.addAll(event.getData().getList());
            // A page of 10 or more rows counts as full. Example: a first page of 10 rows moves
            // allStart from 0 to 10 and keeps pull-up. A following page of 4 rows is appended,
            // allStart stays 10, and only pull-down remains. A null list is treated as an empty
            // final page.
            if (event.getData().getList() != null && event.getData().getList().size() >= 10) {
                allStart = allStart + 10;
                allMode = PullToRefreshBase.Mode.BOTH;
            } else {
                allMode = PullToRefreshBase.Mode.PULL_FROM_START;
            }
            // Only the visible tab's rows go into the adapter. Other tabs are shown from their
            // cache when they are selected.
            if (TextUtils.equals(event.getType(), type)) {
                orderReportAdapter.getData().clear();
                orderReportAdapter.getData().addAll(all);
                rvData.setMode(allMode);
            }
        } else if (TextUtils.equals(event.getType(), ReportConstant.OrderType.DELIVERY.getType())) {
            // Same paging rule as the all branch, applied to the delivery cache and offset.
            if (deliveryStart == 0) {
                delivery.clear();
            }
            if (event.getData().getList() != null) delivery.addAll(event.getData().getList());
            if (event.getData().getList() != null && event.getData().getList().size() >= 10) {
                deliveryStart = deliveryStart + 10;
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
            // Any event type other than ALL or DELIVERY lands in the self-pickup cache.
            if (mentionStart == 0) {
                mention.clear();
            }
            if (event.getData().getList() != null) mention.addAll(event.getData().getList());
            if (event.getData().getList() != null && event.getData().getList().size() >= 10) {
                mentionStart = mentionStart + 10;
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

        // Runs even when the event belonged to a hidden tab, in which case the adapter data is
        // unchanged.
        orderReportAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads all three tabs from offset 0, each with its own status filter and the shared keyword
     * and date range. These are three separate requests whose results arrive as separate events.
     * isDialog is passed through unchanged.
     */
    public void getList(boolean isDialog) {
        allStart = 0;
        deliveryStart = 0;
        mentionStart = 0;
        reportController.getMerchantReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.ALL.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, isDialog);
        reportController.getMerchantReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), deliveryStatus, ReportConstant.OrderType.DELIVERY.getType(), ReportConstant.OrderType.DELIVERY.getType(), keyword, deliveryStart, isDialog);
        reportController.getMerchantReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), mentionStatus, ReportConstant.OrderType.SELF_MENTION.getType(), ReportConstant.OrderType.SELF_MENTION.getType(), keyword, mentionStart, isDialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters to match the registration in view setup, so a destroyed view receives no
        // further events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void loadData() {
        // Initial load of all three tabs, with the dialog flag on.
        getList(true);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_custom_report;
    }
}
