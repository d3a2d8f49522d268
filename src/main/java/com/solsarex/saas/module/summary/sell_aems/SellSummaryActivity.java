/*
 * Hosts seven sales-summary views as fragments in one container and lets the user switch among
 * them from a dropdown under the title, choose a date range from preset radio buttons or a date
 * dialog, and open a separate filter screen. A shared SellSummarySearch holds the current begin
 * and end dates, and fragment_show holds a numeric code for the visible fragment (2, 3, 4, 5, 7,
 * 12 or 13). Date changes, dropdown switches and filter results are routed by such a code to the
 * matching fragment's getSearch and setSearch. onCreate runs initView first, which builds search,
 * the radio listener and the fragments through fragmentInit, then applies intent extras and shows
 * the starting fragment. Filter results come back through onActivityResult on request code 15.
 */
package com.solsarex.saas.module.summary.sell_aems;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.common.FragmentController;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.StringUtils;
import com.solsarex.saas.util.dateSelect.DateSelectUtils;
import com.solsarex.saas.view.roundview.RoundTextView;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

/**
 * The bound views below are dereferenced in initView, which runs right after super.onCreate, so
 * they must already be bound once super.onCreate returns.
 */
public class SellSummaryActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Tapping this opens SellSummarySearchActivity with the visible fragment's search; see the
     * listener in initView.
     */
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    /**
     * The checked id of this group decides the date range; the listener installed in fragmentInit
     * reacts to every change of it.
     */
    @BindView(R.id.rg)
    RadioGroupWithLayout rg;
    /**
     * Kept separately because a click on it opens the date dialog, while the group's
     * checked-change handler only recolors the labels for this button.
     */
    @BindView(R.id.rb_custom)
    RadioButton rb_custom;
    /**
     * The round labels paired with each range button; refreshDate paints the checked one red with
     * white text and the rest grey.
     */
    @BindView(R.id.tv_today)
    RoundTextView tv_today;
    @BindView(R.id.tv_yesterday)
    RoundTextView tv_yesterday;
    @BindView(R.id.tv_week)
    RoundTextView tv_week;
    @BindView(R.id.tv_month)
    RoundTextView tv_month;
    @BindView(R.id.tv_custom)
    RoundTextView tv_custom;

    /**
     * Swaps fragments inside R.id.ll_window; created in fragmentInit and used for every switch.
     */
    private FragmentController fragmentController;
    /**
     * Each fragment is created once in fragmentInit and reused; isAdded on it decides whether
     * dates go in as arguments or through setSearch.
     */
    private SellSummaryProductFragment productFragment;
    private SellSummaryShopFragment shopFragment;
    private SellSummaryEmployeeFragment employeeFragment;
    private SellSummaryCustomFragment customFragment;
    private SellSummaryBatchFragment batchFragment;
    private SellSummarySelfBatchFragment selfBatchFragment;//自营批次利润
    private SellSummaryDetailFragment detailFragment;
    /**
     * Codes used here: 2 product summary, 3 shop, 4 employee, 5 customer, 7 batch, 12 product
     * detail, 13 self-operated batch profit. The default 2 matches the product fragment shown when
     * type is neither 3 nor 5.
     */
    private Integer fragment_show = 2;//当前显示的fragment
    /**
     * Activity-wide search whose begin and end dates are copied into fragments; gotoSummaryTotal,
     * gotoSummaryDetail and onActivityResult replace the whole object.
     */
    private SellSummarySearch search;
    /**
     * Read from the "type" extra in initView and only checked for 3 and 5 in onCreate.
     */
    private int type = 0;//3:客户销售汇总；5:商品销售明细；其他:商品销售汇总

    /**
     * Looks up currentTextView inside currentView and colors it with the same highlight red used
     * for the selected dropdown entry.
     */
    private void textSelect(View currentView, Integer oldTextView, Integer currentTextView) {
        TextView currentTv = currentView.findViewById(currentTextView);
        currentTv.setTextColor(getResources().getColor(R.color.color_F40C0C));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: initView creates search, fragmentController and all fragments that the
        // rest of onCreate dereferences.
        initView();
        // With isWeek set, the range runs from TimeUtils.getPastDate(6) to today's date, the same
        // range the week button sets.
        if (getIntent().getBooleanExtra("isWeek", false)) {
            search.setBegin_date(TimeUtils.getPastDate(6));
            search.setEnd_date(TimeUtils.getDate());
            Bundle bundle = new Bundle();
            bundle.putString("startDate", search.getBegin_date());
            bundle.putString("endDate", search.getEnd_date());

            // Batch extras are applied only when batchNo is non-empty; batchId is copied along
            // without its own check, so it may be null.
            String batchNo = getStringExtra("batchNo");
            String batchId = getStringExtra("batchId");
            if (StringUtils.isNotEmpty(batchNo)) {
                bundle.putString("batchNo", batchNo);
                bundle.putString("batchId", batchId);
                search.setBatch_number(batchNo);
                search.setBatch_id(batchId);
            }
            productFragment.setArguments(bundle);
        }
        // A startDate extra overrides any earlier range; endDate is read with it and is null if
        // not sent.
        if (getIntent().hasExtra("startDate")) {
            search.setBegin_date(getIntent().getStringExtra("startDate"));
            search.setEnd_date(getIntent().getStringExtra("endDate"));
            // The radio listener is already installed by now, so this check runs refreshDate for
            // rb_custom, which only recolors the labels without pushing dates to a fragment.
            rg.check(R.id.rb_custom);
        }

        // type 3 opens on the customer fragment and type 5 on the product detail fragment;
        // fragment_show is set to their codes so later filter and date routing reaches them.
        if (type == 3) {
            tv_title.setText("客户销售汇总");
            fragment_show = 5;
            fragmentController.showFragment(customFragment, getSupportFragmentManager());
            Bundle bundle = new Bundle();
            bundle.putString("startDate", search.getBegin_date());
            bundle.putString("endDate", search.getEnd_date());
            // Customer id and name are passed straight from the intent; each is null when the
            // extra is absent.
            bundle.putString("customId", getIntent().getStringExtra("customId"));
            bundle.putString("customName", getIntent().getStringExtra("customName"));
            customFragment.setArguments(bundle);
        } else if (type == 5) {//商品销售明细
            tv_title.setText("商品销售明细");
            fragment_show = 12;
            fragmentController.showFragment(detailFragment, getSupportFragmentManager());
            Bundle bundle = new Bundle();
            // This branch reads the dates from the intent extras directly, not from search, so
            // without a startDate extra both arguments are null.
            bundle.putString("startDate", getIntent().getStringExtra("startDate"));
            bundle.putString("endDate", getIntent().getStringExtra("endDate"));
            detailFragment.setArguments(bundle);
        } else {
            // Any other type, including the default 0, shows the product summary with
            // fragment_show left at 2.
            fragmentController.showFragment(productFragment, getSupportFragmentManager());
            Bundle bundle = new Bundle();
            bundle.putString("startDate", search.getBegin_date());
            bundle.putString("endDate", search.getEnd_date());
            productFragment.setArguments(bundle);
        }
    }

    @Override
    public int getLayoutResource() {
        // Layout that must contain every bound id above as well as R.id.ll_window, the fragment
        // container.
        return R.layout.activity_sell_summary_aems;
    }

    private void initView() {
        type = getIntent().getIntExtra("type", 0);
        // search is null only on first creation; once replaced by a caller or a filter result it
        // is not reset here.
        if (search == null) {
            search = new SellSummarySearch();
            search.setBegin_date(TimeUtils.getDate());
            search.setEnd_date(TimeUtils.getDate());
        }

        // This check runs before fragmentInit installs the group listener, so only the radio state
        // changes; the fragments don't exist yet, which is why the dates are set directly here.
        if (getIntent().getBooleanExtra("isWeek", false)) {
            search.setBegin_date(TimeUtils.getPastDate(6));
            search.setEnd_date(TimeUtils.getDate());
            rg.check(R.id.rb_week);
        }

        // Must run before any listener below can fire, because all of them use the fragments and
        // fragmentController it creates.
        fragmentInit();

        getIntent().getBooleanExtra("isWeek", false);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Passes fragment_show as intent_type plus that fragment's own search object; for a code
        // not in the switch, no intent_search is put. The result arrives in onActivityResult with
        // request code 15.
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SellSummarySearchActivity.class);
                intent.putExtra("intent_type", fragment_show);
                switch (fragment_show) {
                    case 2:
                        intent.putExtra("intent_search", productFragment.getSearch());
                        break;
                    case 3:
                        intent.putExtra("intent_search", shopFragment.getSearch());
                        break;
                    case 4:
                        intent.putExtra("intent_search", employeeFragment.getSearch());
                        break;
                    case 5:
                        intent.putExtra("intent_search", customFragment.getSearch());
                        break;
                    case 7:
                        intent.putExtra("intent_search", batchFragment.getSearch());
                        break;
                    case 12:
                        intent.putExtra("intent_search", detailFragment.getSearch());
                        break;
                    case 13:
                        intent.putExtra("intent_search", selfBatchFragment.getSearch());
                        break;
                    default:
                        break;
                }
                startActivityForResult(intent, 15);
            }
        });

        // Opens a dropdown of fragment choices; the title arrow flips up while it is open and back
        // down in the dismiss listener.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_triangle_up, 0);
                View holderView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_business_summary_select_aems, null);
                ViewHolder viewHolder = new ViewHolder(holderView);
                // Marks the entry for the visible fragment in bold red so the user sees the
                // current choice; any other code leaves all entries plain.
                switch (fragment_show) {
                    case 2: {
                        TextView selectTv = holderView.findViewById(R.id.tv_business_product);
                        selectTv.setTextColor(getResources().getColor(R.color.color_F40C0C));
                        selectTv.setTypeface(Typeface.DEFAULT_BOLD);
                        break;
                    }
                    case 3: {
                        TextView selectTv = holderView.findViewById(R.id.tv_business_shop);
                        selectTv.setTextColor(getResources().getColor(R.color.color_F40C0C));
                        selectTv.setTypeface(Typeface.DEFAULT_BOLD);
                        break;
                    }
                    case 4: {
                        TextView selectTv = holderView.findViewById(R.id.tv_business_employee);
                        selectTv.setTextColor(getResources().getColor(R.color.color_F40C0C));
                        selectTv.setTypeface(Typeface.DEFAULT_BOLD);
                        break;
                    }
                    case 5: {
                        TextView selectTv = holderView.findViewById(R.id.tv_business_custom);
                        selectTv.setTextColor(getResources().getColor(R.color.color_F40C0C));
                        selectTv.setTypeface(Typeface.DEFAULT_BOLD);
                        break;
                    }
                    case 7: {
                        TextView selectTv = holderView.findViewById(R.id.tv_business_batch);
                        selectTv.setTextColor(getResources().getColor(R.color.color_F40C0C));
                        selectTv.setTypeface(Typeface.DEFAULT_BOLD);
                        break;
                    }
                    case 12: {
                        TextView selectTv = holderView.findViewById(R.id.tv_business_detail);
                        selectTv.setTextColor(getResources().getColor(R.color.color_F40C0C));
                        selectTv.setTypeface(Typeface.DEFAULT_BOLD);
                        break;
                    }
                    case 13: {
                        TextView selectTv = holderView.findViewById(R.id.tv_business_self_batch);
                        selectTv.setTextColor(getResources().getColor(R.color.color_F40C0C));
                        selectTv.setTypeface(Typeface.DEFAULT_BOLD);
                        break;
                    }
                }
                // The dialog is placed at the top with a 43.2dp top margin converted to pixels
                // through DisplayUtil.dip2px.
                DialogPlus dialog = DialogPlus.newDialog(mContext)
                        .setContentHolder(viewHolder)
                        .setGravity(Gravity.TOP)
                        .setMargin(0, DisplayUtil.dip2px(mContext, 43.2f), 0, 0)
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogPlus dialog) {
                                tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_triangle_down, 0);
                            }
                        }).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                // Built on every click from the shared dates, but only used when
                                // the chosen fragment has not been added yet.
                                Bundle bundle = new Bundle();
                                bundle.putString("startDate", search.getBegin_date());
                                bundle.putString("endDate", search.getEnd_date());
                                // Each entry maps both its text view and its row layout to one
                                // case so a tap on either works; the batch entry also accepts the
                                // aquatic ids.
                                switch (view.getId()) {
                                    case R.id.tv_business_product:
                                    case R.id.ll_business_product: {
                                        tv_title.setText("商品销售汇总");
                                        fragment_show = 2;
                                        // fragment_show is updated just above this, so
                                        // setSearchDate targets the newly chosen fragment.
                                        // Example: switching from shop (3) to product sets 2
                                        // first, then copies the shared dates into the product
                                        // fragment's search.
                                        if (!productFragment.isAdded()) {
                                            productFragment.setArguments(bundle);
                                        } else {
                                            setSearchDate();
                                        }
                                        fragmentController.showFragment(productFragment, getSupportFragmentManager());
                                        break;
                                    }
                                    case R.id.tv_business_batch:
                                    case R.id.ll_business_batch:
                                    case R.id.tv_aquatic_business_batch:
                                    case R.id.ll_aquatic_business_batch: {
                                        tv_title.setText("批次销售汇总");
                                        fragment_show = 7;
                                        if (!batchFragment.isAdded()) {
                                            batchFragment.setArguments(bundle);
                                        } else {
                                            setSearchDate();
                                        }
                                        fragmentController.showFragment(batchFragment, getSupportFragmentManager());
                                        break;
                                    }
                                    case R.id.tv_business_employee:
                                    case R.id.ll_business_employee: {
                                        tv_title.setText("员工销售汇总");
                                        fragment_show = 4;
                                        if (!employeeFragment.isAdded()) {
                                            employeeFragment.setArguments(bundle);
                                        } else {
                                            setSearchDate();
                                        }
                                        fragmentController.showFragment(employeeFragment, getSupportFragmentManager());
                                        break;
                                    }
                                    case R.id.tv_business_shop:
                                    case R.id.ll_business_shop: {
                                        tv_title.setText("门店销售汇总");
                                        fragment_show = 3;
                                        if (!shopFragment.isAdded()) {
                                            shopFragment.setArguments(bundle);
                                        } else {
                                            setSearchDate();
                                        }
                                        fragmentController.showFragment(shopFragment, getSupportFragmentManager());
                                        break;
                                    }
                                    case R.id.tv_business_custom:
                                    case R.id.ll_business_custom: {
                                        tv_title.setText("客户销售汇总");
                                        fragment_show = 5;
                                        if (!customFragment.isAdded()) {
                                            customFragment.setArguments(bundle);
                                        } else {
                                            setSearchDate();
                                        }
                                        fragmentController.showFragment(customFragment, getSupportFragmentManager());
                                        break;
                                    }
                                    case R.id.tv_business_detail:
                                    case R.id.ll_business_detail: {
                                        tv_title.setText("商品销售明细");
                                        fragment_show = 12;
                                        if (!detailFragment.isAdded()) {
                                            detailFragment.setArguments(bundle);
                                        } else {
                                            setSearchDate();
                                        }
                                        fragmentController.showFragment(detailFragment, getSupportFragmentManager());
                                        break;
                                    }
                                    case R.id.tv_business_self_batch:
                                    case R.id.ll_business_self_batch: {
                                        tv_title.setText("自营批次利润表");
                                        fragment_show = 13;
                                        if (!selfBatchFragment.isAdded()) {
                                            selfBatchFragment.setArguments(bundle);
                                        } else {
                                            setSearchDate();
                                        }
                                        fragmentController.showFragment(selfBatchFragment, getSupportFragmentManager());
                                        break;
                                    }
                                }
                                // Dismissed after any click inside the dialog, including clicks on
                                // views that match no case.
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
            }
        });


        // A click listener rather than the group listener, so tapping the already checked custom
        // button still reopens the dialog. The dialog starts at the current dates; on confirm the
        // new dates go into search and then into the visible fragment.
        rb_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateSelectUtils dateSelectUtils = new DateSelectUtils(mContext);
                dateSelectUtils.showDateDialog(search.getBegin_date(), search.getEnd_date(), new DateSelectUtils.Listener() {
                    @Override
                    public void onConfirm(String begin_date, String end_date) {
                        search.setBegin_date(begin_date);
                        search.setEnd_date(end_date);
                        setSearchDate();
                        dateSelectUtils.dismiss();
                    }
                }, 0, false, 0, false, 0);
            }
        });
    }

    private void fragmentInit() {
        // Each preset writes the range into search, recolors the labels, then pushes the dates
        // into the visible fragment. Example: the month button sets begin to getPastDate(29) and
        // end to today. rb_custom only recolors, since its dates come from the dialog.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_custom:
                    refreshDate();
                    break;
                case R.id.rb_today:
                    search.setBegin_date(TimeUtils.getDate());
                    search.setEnd_date(TimeUtils.getDate());
                    refreshDate();
                    setSearchDate();
                    break;
                case R.id.rb_yesterday:
                    search.setBegin_date(TimeUtils.getPastDate(1));
                    search.setEnd_date(TimeUtils.getPastDate(1));
                    refreshDate();
                    setSearchDate();
                    break;
                case R.id.rb_week:
                    search.setBegin_date(TimeUtils.getPastDate(6));
                    search.setEnd_date(TimeUtils.getDate());
                    refreshDate();
                    setSearchDate();
                    break;
                case R.id.rb_month:
                    search.setBegin_date(TimeUtils.getPastDate(29));
                    search.setEnd_date(TimeUtils.getDate());
                    refreshDate();
                    setSearchDate();
                    break;
                default:
                    break;
            }
        });

        fragmentController = new FragmentController(mContext, R.id.ll_window);

        productFragment = new SellSummaryProductFragment();
        // Only the product fragment gets the radio group as its anchor view.
        productFragment.setAnchorView(rg);
        productFragment.setTag("2");

        shopFragment = new SellSummaryShopFragment();
        shopFragment.setTag("3");

        employeeFragment = new SellSummaryEmployeeFragment();
        employeeFragment.setTag("4");

        customFragment = new SellSummaryCustomFragment();
        customFragment.setTag("5");

        batchFragment = new SellSummaryBatchFragment();
        batchFragment.setTag("7");

        selfBatchFragment = new SellSummarySelfBatchFragment();
        selfBatchFragment.setTag("9");

        detailFragment = new SellSummaryDetailFragment();
        detailFragment.setTag("8");
    }

    /**
     * Reads the group's checked id for each of the five labels, so it must run after the check has
     * changed; the checked label gets a red background and white text, the others grey with dark
     * text.
     */
    private void refreshDate() {
        tv_today.setRvBackgroundColor(ContextCompat.getColor(mContext, rg.getCheckedRadioButtonId() == R.id.rb_today ? R.color.color_F40C0C : R.color.color_F3F4F6));
        tv_today.setTextColor(ContextCompat.getColor(mContext, rg.getCheckedRadioButtonId() == R.id.rb_today ? R.color.white : R.color.color_374151));
        tv_yesterday.setRvBackgroundColor(ContextCompat.getColor(mContext, rg.getCheckedRadioButtonId() == R.id.rb_yesterday ? R.color.color_F40C0C : R.color.color_F3F4F6));
        tv_yesterday.setTextColor(ContextCompat.getColor(mContext, rg.getCheckedRadioButtonId() == R.id.rb_yesterday ? R.color.white : R.color.color_374151));
        tv_week.setRvBackgroundColor(ContextCompat.getColor(mContext, rg.getCheckedRadioButtonId() == R.id.rb_week ? R.color.color_F40C0C : R.color.color_F3F4F6));
        tv_week.setTextColor(ContextCompat.getColor(mContext, rg.getCheckedRadioButtonId() == R.id.rb_week ? R.color.white : R.color.color_374151));
        tv_month.setRvBackgroundColor(ContextCompat.getColor(mContext, rg.getCheckedRadioButtonId() == R.id.rb_month ? R.color.color_F40C0C : R.color.color_F3F4F6));
        tv_month.setTextColor(ContextCompat.getColor(mContext, rg.getCheckedRadioButtonId() == R.id.rb_month ? R.color.white : R.color.color_374151));
        tv_custom.setRvBackgroundColor(ContextCompat.getColor(mContext, rg.getCheckedRadioButtonId() == R.id.rb_custom ? R.color.color_F40C0C : R.color.color_F3F4F6));
        tv_custom.setTextColor(ContextCompat.getColor(mContext, rg.getCheckedRadioButtonId() == R.id.rb_custom ? R.color.white : R.color.color_374151));
    }

    /**
     * Takes the visible fragment's own search object, overwrites only its begin and end dates and
     * hands it back, so any other filters set on that fragment are kept. Example: with
     * fragment_show 7, batchFragment keeps its batch filters and receives the new range.
     */
    private void setSearchDate() {
        switch (fragment_show) {
            case 2: {
                SellSummarySearch selectSearch = productFragment.getSearch();
                selectSearch.setBegin_date(search.getBegin_date());
                selectSearch.setEnd_date(search.getEnd_date());
                productFragment.setSearch(selectSearch);
                break;
            }
            case 3: {
                SellSummarySearch selectSearch = shopFragment.getSearch();
                selectSearch.setBegin_date(search.getBegin_date());
                selectSearch.setEnd_date(search.getEnd_date());
                shopFragment.setSearch(selectSearch);
                break;
            }
            case 4: {
                SellSummarySearch selectSearch = employeeFragment.getSearch();
                selectSearch.setBegin_date(search.getBegin_date());
                selectSearch.setEnd_date(search.getEnd_date());
                employeeFragment.setSearch(selectSearch);
                break;
            }
            case 5: {
                SellSummarySearch selectSearch = customFragment.getSearch();
                selectSearch.setBegin_date(search.getBegin_date());
                selectSearch.setEnd_date(search.getEnd_date());
                customFragment.setSearch(selectSearch);
                break;
            }
            case 7: {
                SellSummarySearch selectSearch = batchFragment.getSearch();
                selectSearch.setBegin_date(search.getBegin_date());
                selectSearch.setEnd_date(search.getEnd_date());
                batchFragment.setSearch(selectSearch);
                break;
            }
            case 13: {//自营批次结算利润
                SellSummarySearch selectSearch = selfBatchFragment.getSearch();
                selectSearch.setBegin_date(search.getBegin_date());
                selectSearch.setEnd_date(search.getEnd_date());
                selfBatchFragment.setSearch(selectSearch);
                break;
            }
            case 12: {
                SellSummarySearch selectSearch = detailFragment.getSearch();
                selectSearch.setBegin_date(search.getBegin_date());
                selectSearch.setEnd_date(search.getEnd_date());
                detailFragment.setSearch(selectSearch);
                break;
            }
        }
    }

    /**
     * Replaces the shared search with the given one and switches to the product summary. If that
     * fragment is not added yet it is shown without new arguments; only an added fragment receives
     * the search through setSearch.
     */
    public void gotoSummaryTotal(SellSummarySearch search) {
        this.search = search;
        tv_title.setText("商品销售汇总");
        fragment_show = 2;
        if (productFragment.isAdded()) {
            productFragment.setSearch(search);
        }
        fragmentController.showFragment(productFragment, getSupportFragmentManager());
    }

    /**
     * Unlike the other paths, which pass startDate and endDate strings, this passes the whole
     * search as a Serializable under "search" when the detail fragment is not added yet.
     */
    public void gotoSummaryDetail(SellSummarySearch summarySearch) {
        this.search = summarySearch;
        Bundle bundle = new Bundle();
        bundle.putSerializable("search", summarySearch);
        tv_title.setText("商品销售明细");
        fragment_show = 12;
        if (!detailFragment.isAdded()) {
            detailFragment.setArguments(bundle);
        } else {
            detailFragment.setSearch(summarySearch);
        }
        fragmentController.showFragment(detailFragment, getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && requestCode == 15) {
            // With result code 1 the data intent must be present, because it is dereferenced here
            // without a check.
            search = (SellSummarySearch) data.getSerializableExtra("intent_search");
            switch (data.getIntExtra("intent_type", 0)) {
                case 2: {
                    productFragment.setSearch(search);
                    break;
                }
                case 3: {
                    shopFragment.setSearch(search);
                    break;
                }
                case 4: {
                    employeeFragment.setSearch(search);
                    break;
                }
                case 5: {
                    customFragment.setSearch(search);
                    break;
                }
                case 7: {
                    batchFragment.setSearch(search);
                    break;
                }
                case 12: {
                    detailFragment.setSearch(search);
                    break;
                }
                case 13: {
                    selfBatchFragment.setSearch(search);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
