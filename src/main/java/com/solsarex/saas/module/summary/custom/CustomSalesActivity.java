/*
 * Shows a paged list of per-customer sales with a summary header above it. Pages are requested
 * through ReportController, and each reply arrives as a CustomSalesEvent on the EventBus. The
 * query lives in fields: offset, page size, keyword, sort column and direction, and a begin/end
 * date pair. The date tabs, date pickers, sort toggles and search screen change those fields and
 * call refresh, which restarts at offset zero, while scrolling to the bottom asks for the next
 * page. The isRunning, isFinish and reloadPending flags allow one request in flight at a time and
 * stop paging once a short page arrives.
 */
package com.solsarex.saas.module.summary.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.CustomSalesAdapter;
import com.solsarex.saas.controller.ReportController;
import com.solsarex.saas.event.CustomSalesEvent;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomSalesActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.rg_report)
    RadioGroupWithLayout rg_report;
    @BindView(R.id.view_report_today)
    View view_report_todoy;
    @BindView(R.id.view_report_week)
    View view_report_week;
    @BindView(R.id.view_report_month)
    View view_report_money;
    @BindView(R.id.view_report_other)
    View view_report_other;
    @BindView(R.id.ll_date_picker2)
    LinearLayout ll_date_picker2;
    @BindView(R.id.tv_date_start)
    TextView tv_date_start;
    @BindView(R.id.tv_date_end)
    TextView tv_date_end;
    @BindView(R.id.lv_custom_sale)
    ListView lv_custom_sale;
    private View view_custom_sales_head_main;
    private TextView tv_custom_sale_money_title;
    private TextView tv_custom_sale_custom_number;
    private TextView tv_custom_sale_custom_sale_number;
    private TextView tv_custom_sale_money_sale;
    private TextView tv_custom_sale_best_employee;
    private TextView tv_custom_money_sale_best;
    private TextView tv_custom_sale_last_employee;
    private TextView tv_custom_money_sale_last;
    private TextView tv_custom_sale_all;
    private TextView tv_custom_sale_gain;
    private CheckBox cb_custom_sale_all;
    private CheckBox cb_custom_sale_gain;
    private ReportController reportController;
    private CustomSalesAdapter customSalesAdapter;
    private SliderManager sliderManager;
    private List<View> sliders;
    /**
     * Offset of the next page to request; it advances by the number of rows each reply carries,
     * not by mLimit.
     */
    private int mStart = 0;
    /**
     * Page size; a reply with fewer rows than this marks the list as finished.
     */
    private int mLimit = 15;
    private String keyword = "";
    private String order_by = "total_amount";//total_amount(销售金额) profit_rate(利润率)
    /**
     * Shared by both sort checkboxes; switching the sort column leaves it unchanged, so the
     * direction last chosen carries over.
     */
    private String order_type = "DESC";//ASC DESC
    private String begin_date = "";
    private String end_date = "";
    /**
     * isFinish stops scroll-triggered paging after a short page; isRunning is true from the
     * request until its event is handled; reloadPending makes the next event be discarded and the
     * current query sent in its place.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    private boolean reloadPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first getCustomSales call so the reply has a subscriber; the
        // isRegistered check avoids the exception EventBus raises on a double registration.
        if (!EventBus.getDefault().isRegistered(this)){ EventBus.getDefault().register(this);}
        // init must run first because it inflates the header view and creates the adapter and
        // controller used below.
        init();
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black, 0, 0, 0);
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomSalesSearchActivity.class);
                intent.putExtra("HINT", "客户名称/手机");
                // Request code 15 is checked in onActivityResult together with result code 1, the
                // code CustomSalesSearchActivity returns with a keyword.
                startActivityForResult(intent, 15);
            }
        });
        // The header is added before setAdapter; before API 19, ListView throws when a header is
        // added after an adapter is set.
        lv_custom_sale.addHeaderView(view_custom_sales_head_main);
        lv_custom_sale.setAdapter(customSalesAdapter);
        lv_custom_sale.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header row, so with 15 rows the count is 16 and a load
                // fires once position 15 is visible and scrolling stops. With no rows, the header
                // alone passes the test, and getCustomSales' flags decide whether anything is
                // sent.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getCustomSales();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The first load uses today for both ends of the range, as set at the end of init.
        getCustomSales();
    }

    private void init() {
        sliders = new ArrayList<>();
        sliders.add(view_report_todoy);
        sliders.add(view_report_week);
        sliders.add(view_report_money);
        sliders.add(view_report_other);
        sliderManager = new SliderManager(sliders);
        reportController = new ReportController(mContext);
        customSalesAdapter = new CustomSalesAdapter(mContext);
        // Inflated with a null parent, so the summary header stays detached until onCreate adds it
        // to the ListView; its children are looked up once here.
        view_custom_sales_head_main = LayoutInflater.from(mContext).inflate(R.layout.view_custom_sales_head_main, null);
        tv_custom_sale_money_title = (TextView) view_custom_sales_head_main.findViewById(R.id.tv_custom_sale_money_title);
        tv_custom_sale_custom_number = (TextView) view_custom_sales_head_main.findViewById(R.id.tv_custom_sale_custom_number);
        tv_custom_sale_custom_sale_number = (TextView) view_custom_sales_head_main.findViewById(R.id.tv_custom_sale_custom_sale_number);
        tv_custom_sale_money_sale = (TextView) view_custom_sales_head_main.findViewById(R.id.tv_custom_sale_money_sale);
        tv_custom_sale_best_employee = (TextView) view_custom_sales_head_main.findViewById(R.id.tv_custom_sale_best_employee);
        tv_custom_money_sale_best = (TextView) view_custom_sales_head_main.findViewById(R.id.tv_custom_money_sale_best);
        tv_custom_sale_last_employee = (TextView) view_custom_sales_head_main.findViewById(R.id.tv_custom_sale_last_employee);
        tv_custom_money_sale_last = (TextView) view_custom_sales_head_main.findViewById(R.id.tv_custom_money_sale_last);
        tv_custom_sale_all = (TextView) view_custom_sales_head_main.findViewById(R.id.tv_custom_sale_all);
        cb_custom_sale_all = (CheckBox) view_custom_sales_head_main.findViewById(R.id.cb_custom_sale_all);
        tv_custom_sale_gain = (TextView) view_custom_sales_head_main.findViewById(R.id.tv_custom_sale_gain);
        cb_custom_sale_gain = (CheckBox) view_custom_sales_head_main.findViewById(R.id.cb_custom_sale_gain);
        // Picking a column shows that column's checkbox and the other column's label, so only the
        // active column offers a direction toggle.
        tv_custom_sale_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_custom_sale_all.setVisibility(View.GONE);
                cb_custom_sale_all.setVisibility(View.VISIBLE);
                tv_custom_sale_gain.setVisibility(View.VISIBLE);
                cb_custom_sale_gain.setVisibility(View.GONE);
                order_by = "total_amount";
                refresh();
            }
        });
        tv_custom_sale_gain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_custom_sale_all.setVisibility(View.VISIBLE);
                cb_custom_sale_all.setVisibility(View.GONE);
                tv_custom_sale_gain.setVisibility(View.GONE);
                cb_custom_sale_gain.setVisibility(View.VISIBLE);
                order_by = "profit_rate";
                refresh();
            }
        });
        // Checked means ascending and unchecked means descending; either change reloads from the
        // first page.
        cb_custom_sale_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    order_type = "ASC";
                    refresh();
                } else {
                    order_type = "DESC";
                    refresh();
                }
            }
        });
        cb_custom_sale_gain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    order_type = "ASC";
                    refresh();
                } else {
                    order_type = "DESC";
                    refresh();
                }
            }
        });
        tv_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the date currently shown. refresh runs only when the picked
                // date differs from begin_date, so picking the same day again sends no request.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        final String date = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth);
                        tv_date_start.setText(date);
                        if (!begin_date.equals(date)) {
                            begin_date = date;
                            refresh();
                        }
                    }
                }, tv_date_start.getText().toString());
            }
        });
        tv_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        final String date = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth);
                        tv_date_end.setText(date);
                        if (!end_date.equals(date)) {
                            end_date = date;
                            refresh();
                        }
                    }
                }, tv_date_end.getText().toString());
            }
        });
        // Each preset tab writes both the labels and begin_date/end_date, then reloads. The custom
        // tab only reveals the date pickers and keeps the current range until a date is picked.
        rg_report.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_report_month:
                        // Each showSlider id is one of the four views handed to SliderManager in
                        // init.
                        sliderManager.showSlider(R.id.view_report_month);
                        ll_date_picker2.setVisibility(View.GONE);
                        tv_custom_sale_money_title.setText("近30天总销售额(元)");
                        tv_date_start.setText(TimeUtils.getPastDate(30));
                        tv_date_end.setText(TimeUtils.getPastDate(1));
                        begin_date = TimeUtils.getPastDate(30);
                        end_date = TimeUtils.getPastDate(1);
                        refresh();
                        break;
                    case R.id.rb_report_today:
                        sliderManager.showSlider(R.id.view_report_today);
                        ll_date_picker2.setVisibility(View.GONE);
                        tv_custom_sale_money_title.setText("今日总销售额(元)");
                        tv_date_start.setText(TimeUtils.getDate());
                        tv_date_end.setText(TimeUtils.getDate());
                        begin_date = TimeUtils.getDate();
                        end_date = TimeUtils.getDate();
                        refresh();
                        break;
                    case R.id.rb_report_week:
                        sliderManager.showSlider(R.id.view_report_week);
                        ll_date_picker2.setVisibility(View.GONE);
                        tv_custom_sale_money_title.setText("近7天总销售额(元)");
                        tv_date_start.setText(TimeUtils.getPastDate(7));
                        tv_date_end.setText(TimeUtils.getPastDate(1));
                        begin_date = TimeUtils.getPastDate(7);
                        end_date = TimeUtils.getPastDate(1);
                        refresh();
                        break;
                    case R.id.rb_report_other:
                        sliderManager.showSlider(R.id.view_report_other);
                        ll_date_picker2.setVisibility(View.VISIBLE);
                        tv_custom_sale_money_title.setText("总销售额(元)");
                        break;
                }
            }
        });
        // The initial range is today to today, the same values the today tab sets.
        tv_date_start.setText(TimeUtils.getDate());
        tv_date_end.setText(TimeUtils.getDate());
        begin_date = TimeUtils.getDate();
        end_date = TimeUtils.getDate();
    }

    /**
     * Starts over at offset 0, even if the list had been marked complete. If a previous page is
     * still pending, its reply is dropped and the new query goes out when it arrives.
     */
    private void refresh() {
        isFinish = false;
        reloadPending = isRunning;
        mStart = 0;
        getCustomSales();
        lv_custom_sale.setSelection(0);
    }

    /**
     * Sends a request only when none is in flight and the last page has not arrived; otherwise the
     * call does nothing. The reply comes back through onEventMainThread, which clears isRunning.
     */
    private void getCustomSales() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            reportController.getCustomSales(mStart, mLimit, keyword, order_type, order_by, begin_date, end_date);
        }
    }

    /**
     * EventBus calls this on the main thread for each CustomSalesEvent. If refresh ran while this
     * request was out, the reply belongs to the old query, so it is discarded and the new query,
     * already reset to offset 0, is sent instead.
     */
    public void onEventMainThread(CustomSalesEvent event){
        if (reloadPending) {
            reloadPending = false;
            isRunning = false;
            getCustomSales();
            return;
        }
        // Example: with mLimit 15, a page of 9 rows sets isFinish, so later scrolls send nothing
        // until refresh clears it.
        if (event.getData().getList().size() < mLimit) isFinish = true;
        // Only the first page of a query fills the summary header and clears the old rows; later
        // pages are appended.
        if (mStart == 0) {
            tv_custom_sale_custom_number.setText(event.getData().getStat().getCustom_count());
            tv_custom_sale_custom_sale_number.setText(event.getData().getStat().getSale_custom_count());
            tv_custom_sale_money_sale.setText(event.getData().getStat().getTotal_amount());
            tv_custom_sale_best_employee.setText("最高销售额:"+event.getData().getStat().getTop_custom_name());
            tv_custom_money_sale_best.setText(event.getData().getStat().getTop_amount());
            tv_custom_sale_last_employee.setText("最低销售额:"+event.getData().getStat().getLow_custom_name());
            tv_custom_money_sale_last.setText(event.getData().getStat().getLow_amount());
            lv_custom_sale.setSelection(0);
            customSalesAdapter.clear();
        }
        // After two pages of 15 rows, mStart is 30, so the next request asks from offset 30.
        mStart += event.getData().getList().size();
        customSalesAdapter.addAll(event.getData().getList());
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the previous keyword rather than adding to it, and reloads from the first page.
        if (requestCode == 15 && resultCode == 1) {
            keyword = data.getStringExtra("KEY_WORD");
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering replies to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_custom_sales;
    }
}
