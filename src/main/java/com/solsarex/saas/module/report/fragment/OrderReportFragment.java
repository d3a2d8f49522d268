/*
 * Shows an order report split into three order types (ALL, SELF_MENTION and DELIVERY from
 * ReportConstant.OrderType), each with its own cached rows, paging offset, pull-to-refresh mode,
 * status filter and last summary. The date range and search keyword are shared by all three types.
 * Requests go out through ReportController.getOrderReportSummary, and results come back as
 * OrderReportResultBean events to onEventMainThread. That method sorts each result by its type
 * into the matching cache, and updates the list, totals and pull mode only when that type is on
 * the current tab. Switching tabs makes no request; it swaps the adapter's rows, the totals and
 * the pull mode to the cached values for the chosen type.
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
import com.solsarex.saas.adapter.report.OrderReportAdapter;
import com.solsarex.saas.bean.report.OrderReportResultBean;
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
 * The fragment must stay registered with EventBus while requests are pending, because results only
 * reach it through onEventMainThread; it registers in overrideInItView and unregisters in
 * onDestroyView.
 */
public class OrderReportFragment extends NestedBaseLazyFragment {

    @BindView(R.id.toolbar_back)
    public TextView toolbarBack;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.edit_search)
    public EditText editSearch;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.ll_summary)
    public LinearLayout ll_summary;
    @BindView(R.id.tv_all_filter)
    public TextView tv_all_filter;
    @BindView(R.id.tv_mention_filter)
    public TextView tv_mention_filter;
    @BindView(R.id.tv_delivery_filter)
    public TextView tv_delivery_filter;

    @BindView(R.id.tv_order_count)
    public TextView tvOrderCount;
    @BindView(R.id.tv_order_amount)
    public TextView tvOrderAmount;
    @BindView(R.id.tv_start_date)
    public TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    public TextView tvEndDate;
    @BindView(R.id.sliding_tab)
    public CommonTabLayout slidingTab;
    @BindView(R.id.rv_custom_data)
    public PullToRefreshRecyclerView rvData;

    private ReportController reportController;

    /**
     * Type string of the tab now on screen. Each result's getType() is compared with it to decide
     * whether the result is also drawn, not just cached.
     */
    private String type = ReportConstant.OrderType.ALL.getType();
    /**
     * Stays null until the first search or cancel, then holds the entered text or "". It is sent
     * unchanged with every request for all three types.
     */
    private String keyword;
    /**
     * Last result for each type, kept so that a tab switch can restore that type's count and
     * amount without a new request.
     */
    private OrderReportResultBean allOrderReportResultBean;
    private OrderReportResultBean deliveryReportResultBean;
    private OrderReportResultBean mentionReportResultBean;

    /**
     * Rows gathered so far for each type across pages. The adapter gets copies of their elements
     * through addAll, not the lists themselves.
     */
    private List<OrderReportResultBean.OrderReport> all = new ArrayList<>();
    private List<OrderReportResultBean.OrderReport> delivery = new ArrayList<>();
    private List<OrderReportResultBean.OrderReport> mention = new ArrayList<>();

    /**
     * Offset of the next page for each type. 0 means the next result for that type replaces the
     * cached rows. It grows by 10 after each full page.
     */
    private int allStart = 0;
    private int deliveryStart = 0;
    private int mentionStart = 0;

    /**
     * Pull mode for each type, restored on the list when its tab is selected. BOTH allows loading
     * more; PULL_FROM_START allows refresh only.
     */
    private PullToRefreshBase.Mode allMode = PullToRefreshBase.Mode.BOTH;
    private PullToRefreshBase.Mode deliveryMode = PullToRefreshBase.Mode.BOTH;
    private PullToRefreshBase.Mode mentionMode = PullToRefreshBase.Mode.BOTH;

    /**
     * Status filter for each type, taken from its filter popup. It stays null until a filter is
     * picked.
     */
    private String allStatus;
    private String deliveryStatus;
    private String mentionStatus;

    /**
     * Filter popups, built on first click and kept in these fields so that later clicks reuse the
     * same instance.
     */
    private OrderFilterSpinnerPop orderAllFilterSpinnerPop;
    private OrderFilterSpinnerPop orderMentionFilterSpinnerPop;
    private OrderFilterSpinnerPop orderDeliveryFilterSpinnerPop;

    private OrderReportAdapter orderReportAdapter;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_order_report;
    }

    /**
     * Registers with EventBus, guarded by isRegistered so that a repeated call does not register
     * twice, then sets up the toolbar, search box, filters, date pickers, tabs and list.
     */
    @Override
    protected void overrideInItView() {
        super.overrideInItView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        reportController = new ReportController(getContext());
        toolbarTitle.setText("订单统计报表");
        toolbarBack.setText("");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Default range runs from the first day of the month to today. showDatePickDialog later
        // parses this text with the yyyy-MM-dd pattern to set the picker bounds.
        tvStartDate.setText(TimeUtil.firstDayMonth());
        tvEndDate.setText(TimeUtil.today());

        editSearch.setHint("搜索订单号/客户名/手机号");
        editSearch.clearFocus();
        editSearch.setOnKeyListener(new View.OnKeyListener() {
            /**
             * 监听回车键，按关键字搜索
             */
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN makes one press of Enter, which sends a down and an
                // up event, run the search once.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyboardUtils.hideSoftInput(editSearch);
                    editSearch.clearFocus();
                    // An empty box gives "" rather than null, so after any search the keyword is
                    // never null.
                    keyword = TextUtils.isEmpty(editSearch.getText()) ? "" : editSearch.getText().toString();
                    // Reloads all three types from offset 0 with the new keyword, passing false
                    // for isShow. The first load and date changes pass true.
                    getList(false);

                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // normal handling of it.
                return false;
            }
        });
        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel button is visible only while the search box has focus.
                tvCancel.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text first means the next lines set keyword to "", so the reload
                // drops the keyword filter.
                editSearch.setText(null);
                editSearch.clearFocus();
                keyword = TextUtils.isEmpty(editSearch.getText()) ? "" : editSearch.getText().toString();
                getList(false);
                KeyboardUtils.hideSoftInput(editSearch);
            }
        });
        /** 全部筛选 */
        tv_all_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllOrderFilterSpinnerPop();
            }
        });
        /** 自提筛选 */
        tv_mention_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMentionOrderFilterSpinnerPop();
            }
        });
        /** 配送筛选 */
        tv_delivery_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeliveryOrderFilterSpinnerPop();
            }
        });
        /** 开始时间 */
        tvStartDate.setText(TimeUtil.firstDayMonth());
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start picker is capped at the current end date and has no lower limit, so it
                // cannot move past the end of the range.
                showDatePickDialog(tvStartDate, false, null, tvEndDate.getText());
            }
        });
        /** 结束时间 */
        tvEndDate.setText(TimeUtil.today());
        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker has the current start date as its floor and no upper limit.
                showDatePickDialog(tvEndDate, false, tvStartDate.getText(), null);
            }
        });

        // Tab positions 0, 1 and 2 follow the order in which the entries are added here.
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        tabs.add(new TabEntity("全部"));
        tabs.add(new TabEntity("自提"));
        tabs.add(new TabEntity("配送"));
        slidingTab.setTabData(tabs);
        slidingTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab position is used as an index into the declaration order of
                // ReportConstant.OrderType to get the type string.
                type = ReportConstant.OrderType.values()[position].getType();
                if (TextUtils.equals(type, ReportConstant.OrderType.ALL.getType())) {
                    // Replaces the adapter's rows with the cached rows for this type. No request
                    // is made here.
                    orderReportAdapter.getData().clear();
                    orderReportAdapter.getData().addAll(all);
                    // Raises this type's filter button above its siblings in its parent's drawing
                    // order, so where the three buttons overlap, the one for the current tab is
                    // drawn on top.
                    tv_all_filter.bringToFront();
                    // Until the first result for this type arrives, the count and amount keep
                    // whatever the previous tab showed.
                    if (allOrderReportResultBean != null) {
                        tvOrderCount.setText(String.format("%d", allOrderReportResultBean.getData().getCount()));
                        tvOrderAmount.setText(allOrderReportResultBean.getData().getAmount());
                    }
                    rvData.setMode(allMode);
                } else if (TextUtils.equals(type, ReportConstant.OrderType.DELIVERY.getType())) {
                    orderReportAdapter.getData().clear();
                    orderReportAdapter.getData().addAll(delivery);
                    tv_delivery_filter.bringToFront();
                    if (deliveryReportResultBean != null) {
                        tvOrderCount.setText(String.format("%d", deliveryReportResultBean.getData().getCount()));
                        tvOrderAmount.setText(deliveryReportResultBean.getData().getAmount());
                    }
                    rvData.setMode(deliveryMode);
                } else {
                    orderReportAdapter.getData().clear();
                    orderReportAdapter.getData().addAll(mention);
                    tv_mention_filter.bringToFront();
                    if (mentionReportResultBean != null) {
                        tvOrderCount.setText(String.format("%d", mentionReportResultBean.getData().getCount()));
                        tvOrderAmount.setText(mentionReportResultBean.getData().getAmount());
                    }
                    rvData.setMode(mentionMode);
                }
                // Redraws once after the rows are swapped, whichever branch ran.
                orderReportAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // The adapter starts with null data. Its rows are filled later through getData() on tab
        // switches and results.
        orderReportAdapter = new OrderReportAdapter(null);
        rvData.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        rvData.getRefreshableView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(getResources().getColor(R.color.bg_text)).size(SizeUtils.dp2px(1)).build());
        rvData.getRefreshableView().setAdapter(orderReportAdapter);
        // Starts in BOTH mode, matching the default value of allMode.
        rvData.setMode(allMode);
        // OnRefreshListener2 gives separate callbacks for pulling down (refresh) and pulling up
        // (load more).
        rvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull-down resets only the current type's offset to 0. onEventMainThread then
                // replaces that type's rows and refreshes its totals instead of appending to them.
                if (TextUtils.equals(type, ReportConstant.OrderType.ALL.getType())) {
                    allStart = 0;
                    reportController.getOrderReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.ALL.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, false);
                } else if (TextUtils.equals(type, ReportConstant.OrderType.DELIVERY.getType())) {
                    deliveryStart = 0;
                    reportController.getOrderReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), deliveryStatus, ReportConstant.OrderType.DELIVERY.getType(), ReportConstant.OrderType.DELIVERY.getType(), keyword, deliveryStart, false);
                } else {
                    mentionStart = 0;
                    reportController.getOrderReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), mentionStatus, ReportConstant.OrderType.SELF_MENTION.getType(), ReportConstant.OrderType.SELF_MENTION.getType(), keyword, mentionStart, false);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull-up asks for the page at the current offset, which onEventMainThread moved
                // forward after the last full page. This callback can only fire while the mode is
                // BOTH.
                if (TextUtils.equals(type, ReportConstant.OrderType.ALL.getType())) {
                    reportController.getOrderReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.ALL.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, false);
                } else if (TextUtils.equals(type, ReportConstant.OrderType.DELIVERY.getType())) {
                    reportController.getOrderReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), deliveryStatus, ReportConstant.OrderType.DELIVERY.getType(), ReportConstant.OrderType.DELIVERY.getType(), keyword, deliveryStart, false);
                } else {
                    reportController.getOrderReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), mentionStatus, ReportConstant.OrderType.SELF_MENTION.getType(), ReportConstant.OrderType.SELF_MENTION.getType(), keyword, mentionStart, false);
                }
            }

        });

    }

    /**
     * Opens a TimePickerDialog bounded by minDate and maxDate and starting on the date in
     * textView. It writes the chosen date back to textView and reloads every type. showTime picks
     * the yyyy-MM-dd HH:mm pattern over yyyy-MM-dd; both calls here pass false.
     */
    private void showDatePickDialog(final TextView textView, final boolean showTime, CharSequence minDate, CharSequence maxDate) {
        long currentMillseconds = System.currentTimeMillis();
        long minMillseconds = 0L;
        long maxMillseconds = 0L;
        // A ParseException skips the rest of the try block. For example, if maxDate cannot be
        // parsed, the max and min bounds both stay 0L and the start value stays at the current
        // time.
        try {
            if (!TextUtils.isEmpty(maxDate)) {
                maxMillseconds = showTime ? new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(maxDate.toString()).getTime() : new SimpleDateFormat("yyyy-MM-dd").parse(maxDate.toString()).getTime();
            } else {
                // With no upper limit given, a far-future date acts as the maximum.
                maxMillseconds = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2999-12-31 23:59").getTime();
            }

            if (!TextUtils.isEmpty(minDate)) {
                minMillseconds = showTime ? new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(minDate.toString()).getTime() : new SimpleDateFormat("yyyy-MM-dd").parse(minDate.toString()).getTime();
            } else {
                // With no lower limit given, 1970-01-01 00:00 in local time acts as the minimum.
                minMillseconds = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("1970-01-01 00:00").getTime();
            }

            // The wheel starts on the field's existing date, or on the current time if the field
            // is empty.
            if (!TextUtils.isEmpty(textView.getText())) {
                currentMillseconds = showTime ? new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(textView.getText().toString()).getTime() : new SimpleDateFormat("yyyy-MM-dd").parse(textView.getText().toString()).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Type type = showTime ? Type.ALL : Type.YEAR_MONTH_DAY;
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        if (showTime) {
                            textView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millseconds)));
                        } else {
                            textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(millseconds)));
                        }
                        // Any date change reloads all three types from offset 0, passing true for
                        // isShow.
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
        dialog.show(getActivity().getSupportFragmentManager(), "TimePickerDialog");
    }

    /**
     * Filter popup for the ALL tab. Its listener stores the picked status, resets the ALL offset
     * and requests page 0 again.
     */
    private void showAllOrderFilterSpinnerPop() {
        if (orderAllFilterSpinnerPop == null) {
            orderAllFilterSpinnerPop = new OrderFilterSpinnerPop(getContext(), 0, new OrderFilterSpinnerPop.OnFilterListener() {
                @Override
                public void filter(OrderFilterSpinnerPop.CheckType checkType) {
                    allStatus = checkType.getStatus();
                    allStart = 0;
                    // An empty status means no status filter, so the label goes back to its
                    // default text.
                    if (TextUtils.isEmpty(allStatus)) {
                        tv_all_filter.setText("筛选");
                        reportController.getOrderReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.ALL.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, true);
                    } else {
                        tv_all_filter.setText(checkType.getName());
                        // Here the picked entry's type chooses the fourth argument (DELIVERY,
                        // SELF_MENTION, otherwise ALL). The fifth argument stays the ALL type in
                        // every branch, as in the ALL tab's other requests.
                        if (TextUtils.equals(ReportConstant.OrderType.DELIVERY.getType(), checkType.getType())) {
                            reportController.getOrderReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.DELIVERY.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, true);
                        } else if (TextUtils.equals(ReportConstant.OrderType.SELF_MENTION.getType(), checkType.getType())) {
                            reportController.getOrderReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.SELF_MENTION.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, true);
                        } else {
                            reportController.getOrderReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.ALL.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, true);
                        }
                    }
                }
            });
        }
        orderAllFilterSpinnerPop.show(slidingTab);
    }

    /**
     * Filter popup for the DELIVERY type. It resets that type's offset and requests page 0 again
     * whether or not a status was picked.
     */
    private void showDeliveryOrderFilterSpinnerPop() {
        if (orderDeliveryFilterSpinnerPop == null) {
            orderDeliveryFilterSpinnerPop = new OrderFilterSpinnerPop(getContext(), 1, new OrderFilterSpinnerPop.OnFilterListener() {
                @Override
                public void filter(OrderFilterSpinnerPop.CheckType checkType) {
                    deliveryStatus = checkType.getStatus();
                    deliveryStart = 0;
                    if (TextUtils.isEmpty(deliveryStatus)) {
                        tv_delivery_filter.setText("筛选");
                    } else {
                        tv_delivery_filter.setText(checkType.getName());
                    }
                    reportController.getOrderReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), deliveryStatus, ReportConstant.OrderType.DELIVERY.getType(), ReportConstant.OrderType.DELIVERY.getType(), keyword, deliveryStart, true);
                }
            });
        }
        orderDeliveryFilterSpinnerPop.show(slidingTab);
    }

    /**
     * Filter popup for the SELF_MENTION type. It works like the delivery popup but uses the
     * mention status, offset and label.
     */
    private void showMentionOrderFilterSpinnerPop() {
        if (orderMentionFilterSpinnerPop == null) {
            orderMentionFilterSpinnerPop = new OrderFilterSpinnerPop(getContext(), 2, new OrderFilterSpinnerPop.OnFilterListener() {
                @Override
                public void filter(OrderFilterSpinnerPop.CheckType checkType) {
                    mentionStatus = checkType.getStatus();
                    mentionStart = 0;
                    if (TextUtils.isEmpty(mentionStatus)) {
                        tv_mention_filter.setText("筛选");
                    } else {
                        tv_mention_filter.setText(checkType.getName());
                    }
                    reportController.getOrderReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), mentionStatus, ReportConstant.OrderType.SELF_MENTION.getType(), ReportConstant.OrderType.SELF_MENTION.getType(), keyword, mentionStart, true);
                }
            });
        }
        orderMentionFilterSpinnerPop.show(slidingTab);
    }

    /**
     * EventBus delivers each posted OrderReportResultBean to this method on the main thread,
     * chosen by its onEventMainThread name. Results are sorted by getType(): ALL, DELIVERY, and
     * anything else goes to the mention branch.
     */
    public void onEventMainThread(final OrderReportResultBean returnObj) {
        // Stops the refresh indicator for every result, including results for a type that is not
        // on screen.
        rvData.onRefreshComplete();
        if (TextUtils.equals(returnObj.getType(), ReportConstant.OrderType.ALL.getType())) {
            // An offset of 0 marks the first page of a fresh load, so old rows are dropped before
            // the new rows are added. The check runs before the offset is advanced further down.
            if (allStart == 0) {
                all.clear();
            }
            // A null list adds nothing, but the result still updates the summary bean and the pull
            // mode.
            if (returnObj.getData().getList() != null) all.addAll(returnObj.getData().getList());

            allOrderReportResultBean = returnObj;
            // The list is redrawn only if this type is on the current tab. Otherwise the rows wait
            // in the cache until the tab is selected.
            if (TextUtils.equals(returnObj.getType(), type)) {
                // Count and amount are taken only from the first page, so loading later pages does
                // not change the totals shown.
                if (allStart == 0) {
                    tvOrderCount.setText(String.format("%d", allOrderReportResultBean.getData().getCount()));
                    tvOrderAmount.setText(allOrderReportResultBean.getData().getAmount());
                }
                orderReportAdapter.getData().clear();
                orderReportAdapter.getData().addAll(all);
            }
            // Pages are taken to be 10 rows. For example, a first result with 10 rows moves
            // allStart from 0 to 10 and keeps BOTH. A next result with 4 rows is appended, leaves
            // allStart at 10 and switches to PULL_FROM_START, which stops further pull-ups.
            if (returnObj.getData().getList() != null && returnObj.getData().getList().size() >= 10) {
                allStart += 10;
                allMode = PullToRefreshBase.Mode.BOTH;
            } else {
                allMode = PullToRefreshBase.Mode.PULL_FROM_START;
            }
            // The new mode is applied to the list only when this tab is on screen. Otherwise
            // onTabSelect applies it later.
            if (TextUtils.equals(returnObj.getType(), type)) {
                rvData.setMode(allMode);
            }
        } else if (TextUtils.equals(returnObj.getType(), ReportConstant.OrderType.DELIVERY.getType())) {
            // Same steps as the ALL branch, using the delivery cache, offset, bean and mode.
            if (deliveryStart == 0) {
                delivery.clear();
            }
            if (returnObj.getData().getList() != null) delivery.addAll(returnObj.getData().getList());

            deliveryReportResultBean = returnObj;
            if (TextUtils.equals(returnObj.getType(), type)) {
                if (deliveryStart == 0) {
                    tvOrderCount.setText(String.format("%d", deliveryReportResultBean.getData().getCount()));
                    tvOrderAmount.setText(deliveryReportResultBean.getData().getAmount());
                }
                orderReportAdapter.getData().clear();
                orderReportAdapter.getData().addAll(delivery);
            }
            if (returnObj.getData().getList() != null && returnObj.getData().getList().size() >= 10) {
                deliveryStart += 10;
                deliveryMode = PullToRefreshBase.Mode.BOTH;
            } else {
                deliveryMode = PullToRefreshBase.Mode.PULL_FROM_START;
            }
            if (TextUtils.equals(returnObj.getType(), type)) {
                rvData.setMode(deliveryMode);
            }
        } else {
            // Same steps as the ALL branch, using the mention cache, offset, bean and mode.
            if (mentionStart == 0) {
                mention.clear();
            }
            if (returnObj.getData().getList() != null) mention.addAll(returnObj.getData().getList());

            mentionReportResultBean = returnObj;
            if (TextUtils.equals(returnObj.getType(), type)) {
                if (mentionStart == 0) {
                    tvOrderCount.setText(String.format("%d", mentionReportResultBean.getData().getCount()));
                    tvOrderAmount.setText(mentionReportResultBean.getData().getAmount());
                }
                orderReportAdapter.getData().clear();
                orderReportAdapter.getData().addAll(mention);
            }
            if (returnObj.getData().getList() != null && returnObj.getData().getList().size() >= 10) {
                mentionStart += 10;
                mentionMode = PullToRefreshBase.Mode.BOTH;
            } else {
                mentionMode = PullToRefreshBase.Mode.PULL_FROM_START;
            }
            if (TextUtils.equals(returnObj.getType(), type)) {
                rvData.setMode(mentionMode);
            }
        }
        // Redraws after every result, even when the rows shown did not change.
        orderReportAdapter.notifyDataSetChanged();
    }

    /**
     * Resets all three offsets so that each reply replaces its cache, then sends one request per
     * type. The three requests share the date range and keyword but each uses its own status
     * filter. isShow is passed through unchanged.
     */
    public void getList(boolean isShow) {
        allStart = 0;
        deliveryStart = 0;
        mentionStart = 0;
        reportController.getOrderReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), allStatus, ReportConstant.OrderType.ALL.getType(), ReportConstant.OrderType.ALL.getType(), keyword, allStart, isShow);
        reportController.getOrderReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), deliveryStatus, ReportConstant.OrderType.DELIVERY.getType(), ReportConstant.OrderType.DELIVERY.getType(), keyword, deliveryStart, isShow);
        reportController.getOrderReportSummary(tvStartDate.getText().toString(), tvEndDate.getText().toString(), mentionStatus, ReportConstant.OrderType.SELF_MENTION.getType(), ReportConstant.OrderType.SELF_MENTION.getType(), keyword, mentionStart, isShow);
    }

    /**
     * Unregisters from EventBus when the view is destroyed, so no result is delivered to views
     * that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Override of the base fragment's loadData hook: loads the first page for all three types,
     * passing true for isShow.
     */
    @Override
    protected void loadData() {
        getList(true);
    }

    /**
     * Tab entry for CommonTabLayout that carries only a title. Both icon getters return 0.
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
}
