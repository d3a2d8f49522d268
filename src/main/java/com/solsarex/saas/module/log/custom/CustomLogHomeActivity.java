/*
 * Shows one customer's ledger as a paged list with two tabs, one for owed bills and one for
 * receipts, under a header with date presets and totals. Each change to the tab, dates or search
 * resets paging through refresh(), and getCustomLogDetail() asks CustomLogController for one page.
 * The reply comes back as a CustomLogDetailEvent on EventBus, and onEventMainThread fills the
 * header and appends the rows. The start, isFinish, isRunning and refreshPending fields keep one
 * request in flight at a time. The shared search object goes to other screens and comes back in
 * onActivityResult, and onResume then reloads the list.
 */
package com.solsarex.saas.module.log.custom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.dralelin.cancertool.Util.TimeUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.CustomLogDetailAdapter;
import com.solsarex.saas.controller.CustomLogController;
import com.solsarex.saas.event.CustomLogDetailEvent;
import com.solsarex.saas.event.CustomLogDetailSearch;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.basic.box.BoxSellReturnActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.view.dialog.MessageDialog;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomLogHomeActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(com.dralelin.common.R.id.toolbar_more)
    TextView toolbar_more;
    @BindView(R.id.rb_owe)
    RadioButton rb_owe;
    @BindView(R.id.rg_log_detail)
    RadioGroupWithLayout rg_log_detail;
    @BindView(R.id.view_owe)
    View view_owe;
    @BindView(R.id.view_pay)
    View view_pay;
    @BindView(R.id.lv_log_detail)
    ListView lv_log_detail;
    @BindView(R.id.tv_owe_value)
    TextView tv_owe_value;
    @BindView(R.id.tv_pay_select)
    TextView tv_pay_select;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.ll_pay)
    LinearLayout ll_pay;
    @BindView(R.id.bt_box)
    Button bt_box;

    /**
     * Read from the "CUSTOM" extra in init(). Its owed amount is overwritten by each first-page
     * reply, so the pay screen opens with the latest total.
     */
    private Custom custom;
    private SliderManager sliderManager;
    private CustomLogController logController;
    private CustomLogDetailAdapter customLogDetailAdapter;
    /**
     * Offset of the next page, advanced by the size of each reply. limit is both the page size
     * sent and the threshold for a short page.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * isFinish stops paging after a short page. isRunning blocks a second request while one is
     * pending. refreshPending is set when the tab or search changes meanwhile; that request's reply
     * is then dropped and the first page requested instead.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    private boolean refreshPending = false;
    private boolean isRestarted = false;
    /**
     * Filter state for every request. It is passed to the search, select and share screens and
     * replaced as a whole when the search screen returns.
     */
    private CustomLogDetailSearch search = new CustomLogDetailSearch();
    private View view_head_log_custom;
    private List<View> sliders = new ArrayList<>();
    private RadioGroup rg_date;
    private RadioButton tv_date_define;
    private TextView tv_date_start;
    private TextView tv_date_end;
    private ViewGroup vg_receipt;
    private ViewGroup vg_owe;
    private TextView tv_amount_owe;
    private TextView tv_amount_owe_title;
    private TextView tv_count_owe;
    private TextView tv_amount_init;
    private TextView tv_amount_receipt;
    private TextView tv_amount_floor;
    private TextView tv_count_receipt;

    /**
     * Needs custom and the header date labels, so it must run after the intent is read and after
     * initHead(). Null start and end dates match the all-dates preset.
     */
    private void initSearch() {
        search.setCustom_id(custom.getCustom_id());
        search.setShop_id(getIntent().getStringExtra("intent_shop_id"));
        search.setShop_name(getIntent().getStringExtra("intent_shop_name"));
        search.setStart_date(null);
        search.setEnd_date(null);
        tv_date_start.setText("0000-00-00");
        tv_date_end.setText("0000-00-00");
    }

    /**
     * The header is inflated with no parent because onCreate adds it to the list as a header view.
     * Every date preset refreshes the list.
     */
    private void initHead() {
        view_head_log_custom = LayoutInflater.from(mContext).inflate(R.layout.view_head_log_custom, null);
        rg_date = (RadioGroup) view_head_log_custom.findViewById(R.id.rg_date);
        tv_date_define = (RadioButton) view_head_log_custom.findViewById(R.id.tv_date_define);
        tv_date_start = (TextView) view_head_log_custom.findViewById(R.id.tv_date_start);
        tv_date_end = (TextView) view_head_log_custom.findViewById(R.id.tv_date_end);

        tv_amount_owe = (TextView) view_head_log_custom.findViewById(R.id.tv_amount_owe);
        tv_amount_owe_title = (TextView) view_head_log_custom.findViewById(R.id.tv_amount_owe_title);
        tv_count_owe = (TextView) view_head_log_custom.findViewById(R.id.tv_count_owe);
        tv_amount_init = (TextView) view_head_log_custom.findViewById(R.id.tv_amount_init);

        tv_amount_receipt = (TextView) view_head_log_custom.findViewById(R.id.tv_amount_receipt);
        tv_amount_floor = (TextView) view_head_log_custom.findViewById(R.id.tv_amount_floor);
        tv_count_receipt = (TextView) view_head_log_custom.findViewById(R.id.tv_count_receipt);

        vg_owe = (ViewGroup) view_head_log_custom.findViewById(R.id.vg_owe);
        vg_receipt = (ViewGroup) view_head_log_custom.findViewById(R.id.vg_receipt);

        rg_date.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // There is no case for tv_date_define, so checking that button elsewhere only
                // marks the range as custom and refreshes nothing. Each preset sets the search
                // dates and the labels together.
                switch (checkedId) {
                    case R.id.tv_date_all:
                        search.setStart_date(null);
                        search.setEnd_date(null);
                        tv_date_start.setText("0000-00-00");
                        tv_date_end.setText("0000-00-00");
                        refresh();
                        break;
                    case R.id.tv_date_today:
                        search.setStart_date(TimeUtil.getDate());
                        search.setEnd_date(TimeUtil.getDate());
                        tv_date_start.setText(TimeUtil.getDate());
                        tv_date_end.setText(TimeUtil.getDate());
                        refresh();
                        break;
                    case R.id.tv_date_yesterday:
                        search.setStart_date(TimeUtils.getPastDate(1));
                        search.setEnd_date(TimeUtils.getPastDate(1));
                        tv_date_start.setText(TimeUtils.getPastDate(1));
                        tv_date_end.setText(TimeUtils.getPastDate(1));
                        refresh();
                        break;
                    // The range runs from TimeUtils.getPastDate(6) to TimeUtil.getDate(). The
                    // month preset works the same way with getPastDate(29).
                    case R.id.tv_date_week:
                        search.setStart_date(TimeUtils.getPastDate(6));
                        search.setEnd_date(TimeUtil.getDate());
                        tv_date_start.setText(TimeUtils.getPastDate(6));
                        tv_date_end.setText(TimeUtil.getDate());
                        refresh();
                        break;
                    case R.id.tv_date_month:
                        search.setStart_date(TimeUtils.getPastDate(29));
                        search.setEnd_date(TimeUtil.getDate());
                        tv_date_start.setText(TimeUtils.getPastDate(29));
                        tv_date_end.setText(TimeUtil.getDate());
                        refresh();
                        break;
                }
            }
        });

        tv_amount_owe_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.newInstance("应收余额", "应收余额 = 该日期区间内欠款单应收余额 + 期初余额")
                        .show(getSupportFragmentManager(), "dialog");
            }
        });
    }

    /**
     * 欠款单头部设值
     */
    private void set_head_data_owe(CustomLogDetailEvent event) {
        // Only one of the two header groups is visible at a time. The receipt setter below hides
        // this one again.
        vg_owe.setVisibility(View.VISIBLE);
        vg_receipt.setVisibility(View.GONE);
        tv_amount_owe.setText(String.format("¥ %s", event.getData().getStat().getAmount_owed()));
        tv_count_owe.setText(event.getData().getStat().getTotal_count());
        tv_amount_init.setText(String.format("期初余额: ¥ %s", event.getData().getInit().getOwed_amount()));
    }

    /**
     * 收款单头部设值
     */
    private void set_head_data_receipt(CustomLogDetailEvent event) {
        vg_owe.setVisibility(View.GONE);
        vg_receipt.setVisibility(View.VISIBLE);
        tv_amount_receipt.setText(String.format("¥ %s", event.getData().getStat().getAmount_received()));
        tv_amount_floor.setText(String.format("¥ %s", event.getData().getStat().getDiscount_amount()));
        tv_count_receipt.setText(event.getData().getStat().getTotal_count());
    }

    /**
     * Order matters: custom is read before initHead() and initSearch() use it, and the header
     * views exist before initSearch() writes the date labels.
     */
    private void init() {
        custom = (Custom) getIntent().getSerializableExtra("CUSTOM");
        initHead();
        initSearch();
        logController = new CustomLogController(mContext);
        customLogDetailAdapter = new CustomLogDetailAdapter(mContext);

        sliders.add(view_owe);
        sliders.add(view_pay);
        sliderManager = new SliderManager(sliders);
        // Names longer than 8 characters are cut to their first 8 plus "...". For example, a
        // 10-character name becomes 8 characters and "...", while an 8-character name stays whole.
        setTitle(!TextUtils.isEmpty(custom.getName()) && custom.getName().length() > 8 ? (custom.getName().substring(0, 8) + "...") : custom.getName());
        rg_log_detail.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_owe:
                        sliderManager.showSlider(R.id.view_owe);
                        refresh();
                        break;
                    case R.id.rb_pay:
                        sliderManager.showSlider(R.id.view_pay);
                        // Only the pay tab clears filter_return before reloading. The owe tab
                        // keeps whatever filter the search holds.
                        search.setFilter_return(null);
                        refresh();
                        break;
                }
            }
        });

        tv_pay_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Events stop reaching this screen while the select screen is open.
                // onActivityResult registers again and clears isRunning.
                EventBus.getDefault().unregister(CustomLogHomeActivity.this);
                Intent intent = new Intent(mContext, CustomLogHomeSelectActivity.class);
                intent.putExtra("CUSTOM", custom);
                intent.putExtra("SEARCH", search);
                startActivityForResult(intent, 45);
            }
        });
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is true only when is_shop_init_amount is exactly "1", so null or any
                // other value gives false.
                CustomerLogPayActivity.Companion.start(CustomLogHomeActivity.this, custom.getCustom_id(), custom.getName(), "1".equals(custom.getIs_shop_init_amount()), search.getShop_id(), search.getShop_name(), custom.getAmount_owed(), null);
            }
        });
        bt_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BoxSellReturnActivity.class);
                intent.putExtra("CUSTOM", custom);
                startActivityForResult(intent, 16);
            }
        });
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BillShareActivity.class);
                intent.putExtra("SEARCH", search);
                startActivity(intent);
            }
        });
        toolbar_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomLogHomeSearchActivity.class);
                intent.putExtra("SEARCH", search);
                startActivityForResult(intent, 15);
            }
        });
        tv_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date while the label still shows the placeholder;
                // otherwise it opens on the label's date.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        // Checking tv_date_define hits no case in the rg_date listener, so the
                        // explicit refresh() below is what reloads the list.
                        tv_date_define.setChecked(true);
                        search.setStart_date(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                        tv_date_start.setText(search.getStart_date());
                        refresh();
                    }
                }, tv_date_start.getText().toString().equals("0000-00-00") ? TimeUtil.getDate() : tv_date_start.getText().toString());
            }
        });
        tv_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        tv_date_define.setChecked(true);
                        search.setEnd_date(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                        tv_date_end.setText(search.getEnd_date());
                        refresh();
                    }
                }, tv_date_end.getText().toString().equals("0000-00-00") ? TimeUtil.getDate() : tv_date_end.getText().toString());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against registering twice, which EventBus rejects for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_menu_share, 0, 0, 0);
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black, 0, 0, 0);
        lv_log_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount() includes the header row. With 15 rows the count is 16, so the
                    // next page is asked for once position 15 is visible. getCustomLogDetail()
                    // drops the call if a request is pending or the data is exhausted.
                    if (absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                        getCustomLogDetail();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // The header is added before setAdapter, the order ListView requires on older Android
        // versions. The first page is then requested directly, because onResume reloads only after
        // a restart.
        lv_log_detail.addHeaderView(view_head_log_custom);
        lv_log_detail.setAdapter(customLogDetailAdapter);
        getCustomLogDetail();

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_custom_log_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restarts paging from offset 0. While an earlier page request is still pending, the new
     * first-page request goes out once that reply arrives and is dropped.
     */
    private void refresh() {
        // Clearing the adapter and scrolling to the top happen even when the request itself is
        // deferred.
        start = 0;
        isFinish = false;
        customLogDetailAdapter.clear();
        lv_log_detail.setSelection(0);
        if (isRunning) {
            refreshPending = true;
            return;
        }
        getCustomLogDetail();
    }

    /**
     * The checked tab picks the query. If neither tab is checked, no request is sent and isRunning
     * is cleared again.
     */
    private void getCustomLogDetail() {
        // Scroll events can fire this repeatedly, so this guard keeps exactly one request in
        // flight and none after a short page.
        if (isFinish || isRunning)
            return;
        isRunning = true;
        switch (rg_log_detail.getCheckedRadioButtonId()) {
            case R.id.rb_owe:
                logController.getCustomLogOweDetail(start, limit, search);
                break;
            case R.id.rb_pay:
                logController.getCustomLogGetDetail(start, limit, search);
                break;
            default:
                isRunning = false;
        }
    }

    /**
     * EventBus calls this on the main thread, so views can be updated directly.
     */
    public void onEventMainThread(CustomLogDetailEvent event) {
        // A reply to the tab or search before the last refresh is dropped and the current first
        // page requested.
        if (refreshPending) {
            refreshPending = false;
            isRunning = false;
            getCustomLogDetail();
            return;
        }
        // Only the first page carries the header totals, and they are read for whichever tab is
        // checked now. The adapter is cleared again so a first page never appends to stale rows.
        if (start == 0) {
            if (rg_log_detail.getCheckedRadioButtonId() == R.id.rb_owe) {
                set_head_data_owe(event);
            } else if (rg_log_detail.getCheckedRadioButtonId() == R.id.rb_pay) {
                set_head_data_receipt(event);
            }
            tv_owe_value.setText(NumberUtil.numberDealPrice2_RMB(event.getData().getStat().getTotal_amount_owed()));
            custom.setAmount_owed(event.getData().getStat().getTotal_amount_owed());
            customLogDetailAdapter.clear();
            Intent intent = new Intent();
            intent.putExtra("OWE", event.getData().getStat().getTotal_amount_owed());
            if (event.getData().getInit() != null) {
                intent.putExtra("INIT", event.getData().getInit().getOwed_amount());
            }
        }

        // With limit 15, a 15-row reply moves start to 15 and paging continues. A following 7-row
        // reply moves start to 22 and sets isFinish, so later scrolls send nothing.
        if (event.getData().getList().size() < limit)
            isFinish = true;
        start += event.getData().getList().size();
        customLogDetailAdapter.addAll(event.getData().getList());
        // isRunning is cleared only after the rows are added, so no scroll can start a request for
        // an offset that has not been counted yet.
        isRunning = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onRestart only when a stopped activity comes back, never on first
        // creation. The first load therefore stays in onCreate.
        isRestarted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page whenever the screen comes back into view. This waits for
        // onResume, so a search taken in onActivityResult is already in place.
        if (isRestarted) {
            isRestarted = false;
            refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-registers in case the subscription was dropped while another screen was open. A page
        // answered meanwhile never reached this screen, so none is awaited any more.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            isRunning = false;
        }
        // Results are acted on only when the other screen returns result code 1.
        if (resultCode == 1) {
            switch (requestCode) {
                case 15:
                    CustomLogDetailSearch backSearch = (CustomLogDetailSearch) data.getSerializableExtra(
                            "SEARCH");
                    // If the returned dates differ from the current ones, the range is marked as
                    // custom. As with the date pickers, this does not trigger a preset.
                    if (!TextUtils.equals(backSearch.getStart_date(), search.getStart_date())
                            || !TextUtils.equals(backSearch.getEnd_date(), search.getEnd_date())) {
                        tv_date_define.setChecked(true);
                    }
                    // The list is not refreshed here; the reload in onResume picks up the new
                    // search.
                    search = backSearch;
                    tv_date_start.setText(search.getStart_date());
                    tv_date_end.setText(search.getEnd_date());
                    break;

                case 16:
                    // Nothing to apply here; the reload in onResume shows any change.
                    break;

                case 45:
                    // Passes result code 1 on to whichever screen opened this one.
                    setResult(1);
                    break;
            }
        }
    }
}
