/*
 * Runs a sales-summary screen that swaps several report fragments in one container and shares one
 * date-range bar across them. The activity holds one SellSummarySearch with the chosen begin and
 * end dates. Picking a range or switching reports copies those dates into the visible fragment's
 * own search through setSearchDate, keyed by the fragment_show code. The search button sends the
 * visible fragment's search to SellSummarySearchActivity with request code 15, and
 * onActivityResult routes the returned search back by its intent_type. A login user type of "1"
 * narrows the report list and uses an aquatic batch fragment in place of the others.
 */
package com.solsarex.saas.module.summary.sell_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.common.FragmentController;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.util.StringUtils;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SellSummaryActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.rl_all)
    View vAll;
    @BindView(R.id.ll_date_select)
    LinearLayout llDateSelect;

    /**
     * Code of the report now shown: 2 product, 3 shop, 4 employee, 5 customer, 7 batch, 12 detail,
     * 13 self batch. It starts at 2 because the product fragment is the default. The same code is
     * sent as intent_type to the search screen and drives setSearchDate and the dialog highlight,
     * so it must be updated before either runs.
     */
    private Integer fragment_show = 2;
    /**
     * Read from the intent extra "type" in initView; onCreate opens the customer summary for 3,
     * the detail list for 5, and the product summary for any other value.
     */
    private int type = 0;
    @BindView(R.id.rg_report)
    RadioGroupWithLayout rg_report;
    @BindView(R.id.view_report_today)
    View view_report_today;
    @BindView(R.id.view_report_yesterday)
    View view_report_yesterday;
    @BindView(R.id.view_report_week)
    View view_report_week;
    @BindView(R.id.view_report_month)
    View view_report_month;
    @BindView(R.id.view_report_all)
    View view_report_all;
    private FragmentController fragmentController;
    private SellSummaryProductFragment productFragment;
    private SellSummaryShopFragment shopFragment;
    private SellSummaryEmployeeFragment employeeFragment;
    private SellSummaryCustomFragment customFragment;
    private SellSummaryBatchFragment batchFragment;
    private SellSummaryDetailFragment detailFragment;
    private SellSummarySelfBatchFragment selfBatchFragment;
    private SellSummaryAquaticBatchFragment aquaticBatchFragment;

    /**
     * The five underline views, in the same order as the range radio buttons; SliderManager shows
     * the one matching the chosen range.
     */
    private List<View> sliders;
    private SliderManager sliderManager;
    /**
     * Shared date range for all reports. initView creates it, the radio listener edits it, and
     * onActivityResult replaces it with the object returned by the search screen.
     */
    private SellSummarySearch search;
    /**
     * Read once, when the activity object is constructed and before onCreate, with "0" as the
     * default; the value "1" switches the screen to its aquatic layout and fragment set.
     */
    private String loginUserType = SpUtils.getString("sp_login_user_type", "0");

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_summary;
    }


    /**
     * 设置选中状态和背景
     *
     * @param view 整个弹框
     * @param ll   选择的LinearLayout
     * @param tv   选择的TextView
     */
    private void textSelect(View view, Integer ll, Integer tv) {
        // Both ids must exist in the inflated dialog view, or findViewById returns null and the
        // calls below throw.
        LinearLayout layout = view.findViewById(ll);
        TextView textView = view.findViewById(tv);
        textView.setTextColor(getResources().getColor(R.color.color_white));
        layout.setBackgroundResource(R.color.color_bg_black_59636f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: it reads type, builds search and creates every fragment and the
        // controller that the code below uses.
        initView();

        // The week range is applied again here so the same dates can be packed into the product
        // fragment's arguments.
        boolean isWeek = getIntent().getBooleanExtra("isWeek", false);
        //近7天
        if (isWeek) {
            // Same range as the week radio button: getPastDate(6) as begin and getDate() as end.
            search.setBegin_date(TimeUtils.getPastDate(6));
            search.setEnd_date(TimeUtils.getDate());

            Bundle bundle = new Bundle();
            bundle.putString("startDate", search.getBegin_date());
            bundle.putString("endDate", search.getEnd_date());
            String batchNo = getStringExtra("batchNo");
            String batchId = getStringExtra("batchId");
            // Batch extras are added only when batchNo is non-empty; batchId is then copied along
            // as is, even if it is null or empty.
            if (StringUtils.isNotEmpty(batchNo)) {
                bundle.putString("batchNo", batchNo);
                bundle.putString("batchId", batchId);
                search.setBatch_number(batchNo);
                search.setBatch_id(batchId);
            }
            // Arguments are set here, before the else branch below shows the product fragment, so
            // it sees the dates when it is attached.
            productFragment.setArguments(bundle);
        }
        // Customer entry: switches the title and code to 5 and passes the caller's customId and
        // customName with the shared dates.
        if (type == 3) {
            tv_title.setText("客户销售汇总");
            fragment_show = 5;
            fragmentController.showFragment(customFragment, getSupportFragmentManager());
            Bundle bundle = new Bundle();
            bundle.putString("startDate", search.getBegin_date());
            bundle.putString("endDate", search.getEnd_date());
            bundle.putString("customId", getIntent().getStringExtra("customId"));
            bundle.putString("customName", getIntent().getStringExtra("customName"));
            customFragment.setArguments(bundle);

        } else if (type == 5) {
            // Detail entry: the date bar is hidden and the dates come from the intent's startDate
            // and endDate, not from search.
            llDateSelect.setVisibility(View.GONE);
            tv_title.setText("商品销售明细");
            fragment_show = 12;
            fragmentController.showFragment(detailFragment, getSupportFragmentManager());
            Bundle bundle = new Bundle();
            bundle.putString("startDate", getIntent().getStringExtra("startDate"));
            bundle.putString("endDate", getIntent().getStringExtra("endDate"));
            detailFragment.setArguments(bundle);
        } else {
            // Any other type, including the default 0, opens the product summary.
            fragmentController.showFragment(productFragment, getSupportFragmentManager());
        }
    }


    private void initView() {
        type = getIntent().getIntExtra("type", 0);
        // Only built when null; both ends start as getDate(), a one-day range.
        if (search == null) {
            search = new SellSummarySearch();
            search.setBegin_date(TimeUtils.getDate());
            search.setEnd_date(TimeUtils.getDate());
        }
        boolean isWeek = getIntent().getBooleanExtra("isWeek", false);
        //近7天
        if (isWeek) {
            search.setBegin_date(TimeUtils.getPastDate(6));
            search.setEnd_date(TimeUtils.getDate());
            // The radio listener is attached later in fragmentInit, so this check does not fire it
            // and cannot reach setSearchDate before the fragments exist.
            rg_report.check(R.id.rb_report_week);
        }

        // Builds sliderManager, which is why the week slider is shown only after this call.
        fragmentInit();
        //默认选中此周
        if (isWeek) {
            sliderManager.showSlider(R.id.view_report_week);
        }

        //返回
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //搜索
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible report's code goes out as intent_type and comes back unchanged, so
                // onActivityResult can route the result to the same fragment.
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
                        // Code 7 stands for two fragments; the user type decides which one's
                        // search is sent. The same split appears in the dialog, setSearchDate and
                        // onActivityResult.
                        if ("1".equals(loginUserType)) {
                            intent.putExtra("intent_search", aquaticBatchFragment.getSearch());
                        } else {
                            intent.putExtra("intent_search", batchFragment.getSearch());
                        }
                        break;
                    case 12:
                        intent.putExtra("intent_search", detailFragment.getSearch());
                        break;
                    case 13:
                        intent.putExtra("intent_search", selfBatchFragment.getSearch());
                        break;
                    // Codes not listed send no intent_search extra, only the intent_type.
                    default:
                        break;
                }
                // Request code 15 is the one onActivityResult checks.
                startActivityForResult(intent, 15);
            }
        });

        //弹框选择
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog view is inflated anew on each tap, so the highlight below always
                // reflects the current fragment_show.
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_business_summary_select, null);
                ViewHolder viewHolder = new ViewHolder(view);
                //弹框数据-------------------
                LinearLayout llShop = view.findViewById(R.id.ll_business_shop);
                LinearLayout llEmployee = view.findViewById(R.id.ll_business_employee);
                LinearLayout llCustom = view.findViewById(R.id.ll_business_custom);
                LinearLayout llBatch = view.findViewById(R.id.ll_business_batch);
                LinearLayout llSelfBatch = view.findViewById(R.id.ll_business_self_batch);
                LinearLayout llAquaticBatch = view.findViewById(R.id.ll_aquatic_business_batch);

                // For user type "1" the shop, employee, customer, batch and self-batch rows are
                // hidden and the aquatic batch row shown; the product and detail rows stay,
                // matching the fragments fragmentInit builds for every user type.
                if ("1".equals(loginUserType)) {
                    llShop.setVisibility(View.GONE);
                    llEmployee.setVisibility(View.GONE);
                    llCustom.setVisibility(View.GONE);
                    llBatch.setVisibility(View.GONE);
                    llSelfBatch.setVisibility(View.GONE);
                    llAquaticBatch.setVisibility(View.VISIBLE);
                }

                //本页面显示fragment的选中效果
                switch (fragment_show) {
                    case 1:
                        TextView tv_business_summary = view.findViewById(R.id.tv_business_summary);
                        tv_business_summary.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sell_summary_select, 0, 0, 0);
                        textSelect(view, R.id.ll_business_summary, R.id.tv_business_summary);
                        break;
                    case 2:
                        TextView tv_business_product = view.findViewById(R.id.tv_business_product);
                        tv_business_product.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sell_summary_product_select, 0, 0, 0);
                        textSelect(view, R.id.ll_business_product, R.id.tv_business_product);
                        break;
                    case 3:
                        TextView tv_business_shop = view.findViewById(R.id.tv_business_shop);
                        tv_business_shop.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sell_summary_shop_select, 0, 0, 0);
                        textSelect(view, R.id.ll_business_shop, R.id.tv_business_shop);
                        break;
                    case 4:
                        TextView tv_business_employee = view.findViewById(R.id.tv_business_employee);
                        tv_business_employee.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sell_summary_employee_select, 0, 0, 0);
                        textSelect(view, R.id.ll_business_employee, R.id.tv_business_employee);
                        break;
                    case 5:
                        TextView tv_business_custom = view.findViewById(R.id.tv_business_custom);
                        tv_business_custom.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sell_summary_custom_select, 0, 0, 0);
                        textSelect(view, R.id.ll_business_custom, R.id.tv_business_custom);
                        break;
                    // The selected icon is set on the plain batch text in both branches, while the
                    // highlighted row follows the user type.
                    case 7:
                        TextView tv_business_batch = view.findViewById(R.id.tv_business_batch);
                        tv_business_batch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sell_summary_batch_select, 0, 0, 0);
                        if ("1".equals(loginUserType)) {
                            textSelect(view, R.id.ll_aquatic_business_batch, R.id.tv_aquatic_business_batch);
                        } else {
                            textSelect(view, R.id.ll_business_batch, R.id.tv_business_batch);
                        }
                        break;
                    case 12:
                        TextView tv_business_detail = view.findViewById(R.id.tv_business_detail);
                        tv_business_detail.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sell_detail_select, 0, 0, 0);
                        textSelect(view, R.id.ll_business_detail, R.id.tv_business_detail);
                        break;
                    case 13:
                        TextView tv_business_self_batch = view.findViewById(R.id.tv_business_self_batch);
                        tv_business_self_batch.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sell_summary_self_batch_select, 0, 0, 0);
                        textSelect(view, R.id.ll_business_self_batch, R.id.tv_business_self_batch);
                        break;
                }


                // Shown at the top with a top margin of 43.2dp converted to pixels; clicks on
                // views inside the content reach the listener below, which dismisses the dialog.
                DialogPlus.newDialog(mContext)
                        .setContentHolder(viewHolder)
                        .setGravity(Gravity.TOP)
                        .setMargin(0, DisplayUtil.dip2px(mContext, 43.2f), 0, 0)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view1) {
                                // Made visible first so every choice shows the date bar; the
                                // detail case hides it again.
                                llDateSelect.setVisibility(View.VISIBLE);
                                //这里显示Fragment
                                Bundle bundle = new Bundle();
                                bundle.putString("startDate", search.getBegin_date());
                                bundle.putString("endDate", search.getEnd_date());
                                switch (view1.getId()) {
                                    // Each row's layout and its text share one case, so a click on
                                    // either selects the report.
                                    case R.id.ll_business_product:
                                    case R.id.tv_business_product:
                                        tv_title.setText("商品销售汇总");
                                        // fragment_show is changed before setSearchDate so that
                                        // the dates are written into the newly chosen fragment,
                                        // not the previous one.
                                        fragment_show = 2;
                                        // The product fragment never takes this bundle; once added
                                        // it is only synced through setSearchDate.
                                        if (productFragment.isAdded()) {
                                            setSearchDate();
                                        }
                                        fragmentController.showFragment(productFragment, getSupportFragmentManager());
                                        break;
                                    case R.id.ll_business_shop:
                                    case R.id.tv_business_shop:
                                        tv_title.setText("门店销售汇总");
                                        fragment_show = 3;
                                        if (!shopFragment.isAdded()) {
                                            shopFragment.setArguments(bundle);
                                        } else {
                                            setSearchDate();
                                        }
                                        fragmentController.showFragment(shopFragment, getSupportFragmentManager());
                                        break;
                                    case R.id.ll_business_employee:
                                    case R.id.tv_business_employee:
                                        tv_title.setText("员工销售汇总");
                                        fragment_show = 4;
                                        if (!employeeFragment.isAdded()) {
                                            employeeFragment.setArguments(bundle);
                                        } else {
                                            setSearchDate();
                                        }
                                        fragmentController.showFragment(employeeFragment, getSupportFragmentManager());
                                        break;
                                    case R.id.ll_business_custom:
                                    case R.id.tv_business_custom:
                                        tv_title.setText("客户销售汇总");
                                        fragment_show = 5;
                                        if (!customFragment.isAdded()) {
                                            customFragment.setArguments(bundle);
                                        } else {
                                            setSearchDate();
                                        }
                                        fragmentController.showFragment(customFragment, getSupportFragmentManager());
                                        break;
                                    case R.id.ll_business_batch:
                                    // Four ids, from both the plain and the aquatic batch rows,
                                    // map to code 7; the user type then picks the fragment.
                                    case R.id.ll_aquatic_business_batch:
                                    case R.id.tv_aquatic_business_batch:
                                    case R.id.tv_business_batch:
                                        tv_title.setText("批次销售汇总");
                                        fragment_show = 7;
                                        if ("1".equals(loginUserType)) {
                                            if (!aquaticBatchFragment.isAdded()) {
                                                aquaticBatchFragment.setArguments(bundle);
                                            } else {
                                                setSearchDate();
                                            }
                                            fragmentController.showFragment(aquaticBatchFragment, getSupportFragmentManager());
                                        } else {
                                            if (!batchFragment.isAdded()) {
                                                batchFragment.setArguments(bundle);
                                            } else {
                                                setSearchDate();
                                            }
                                            fragmentController.showFragment(batchFragment, getSupportFragmentManager());
                                        }
                                        break;
                                    case R.id.ll_business_self_batch:
                                    case R.id.tv_business_self_batch:
                                        tv_title.setText("自营批次利润表");
                                        fragment_show = 13;
                                        if (!selfBatchFragment.isAdded()) {
                                            selfBatchFragment.setArguments(bundle);
                                        } else {
                                            setSearchDate();
                                        }
                                        fragmentController.showFragment(selfBatchFragment, getSupportFragmentManager());
                                        break;
                                    // No date sync here: setSearchDate has no case for 12 and the
                                    // detail report hides the date bar.
                                    case R.id.ll_business_detail:
                                    case R.id.tv_business_detail:
                                        llDateSelect.setVisibility(View.GONE);
                                        tv_title.setText("商品销售明细");
                                        fragment_show = 12;
                                        fragmentController.showFragment(detailFragment, getSupportFragmentManager());
                                        break;
                                }
                                // Runs after every click, including clicks on views that match no
                                // case.
                                dialog.dismiss();
                            }
                        })
                        .create().show();

            }
        });
    }

    /**
     * fragment初始化
     */
    private void fragmentInit() {
        // Order matches the radio buttons: today, yesterday, week, month, all.
        sliders = new ArrayList<>();
        sliders.add(view_report_today);
        sliders.add(view_report_yesterday);
        sliders.add(view_report_week);
        sliders.add(view_report_month);
        sliders.add(view_report_all);
        sliderManager = new SliderManager(sliders);
        // For user type "1" the range items are spaced with 40-pixel margins, as setMargins takes
        // raw pixels.
        if ("1".equals(loginUserType)) {
            ((LinearLayout.LayoutParams)findViewById(R.id.rl_1).getLayoutParams()).setMargins(0,0,40,0);
            ((LinearLayout.LayoutParams)findViewById(R.id.rl_2).getLayoutParams()).setMargins(0,0,40,0);
            ((LinearLayout.LayoutParams)findViewById(R.id.rl_3).getLayoutParams()).setMargins(0,0,40,0);
            ((LinearLayout.LayoutParams)vAll.getLayoutParams()).setMargins(40,0,0,0);
        }
        // Each choice rewrites the shared search dates, moves the slider, and then setSearchDate
        // copies the new range into the visible fragment.
        rg_report.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_report_today:
                    sliderManager.showSlider(R.id.view_report_today);
                    search.setBegin_date(TimeUtils.getDate());
                    search.setEnd_date(TimeUtils.getDate());
                    break;
                case R.id.rb_report_yesterday:
                    sliderManager.showSlider(R.id.view_report_yesterday);
                    search.setBegin_date(TimeUtils.getPastDate(1));
                    search.setEnd_date(TimeUtils.getPastDate(1));
                    break;
                case R.id.rb_report_week:
                    sliderManager.showSlider(R.id.view_report_week);
                    // Week: getPastDate(6) to getDate(); month below uses getPastDate(29) to
                    // getDate().
                    search.setBegin_date(TimeUtils.getPastDate(6));
                    search.setEnd_date(TimeUtils.getDate());
                    break;
                case R.id.rb_report_month:
                    sliderManager.showSlider(R.id.view_report_month);
                    search.setBegin_date(TimeUtils.getPastDate(29));
                    search.setEnd_date(TimeUtils.getDate());
                    break;
                case R.id.rb_report_all:
                    sliderManager.showSlider(R.id.view_report_all);
                    // Empty strings for both ends are passed on unchanged to the fragment's
                    // search.
                    search.setBegin_date("");
                    search.setEnd_date("");
                    break;
            }
            // Copies the dates into the fragment named by fragment_show; codes without a case,
            // such as 12, leave every fragment as is.
            setSearchDate();
        });
        // All reports are shown inside the container R.id.ll_window of this layout.
        fragmentController = new FragmentController(mContext, R.id.ll_window);
        productFragment = new SellSummaryProductFragment();
        productFragment.setAnchorView(rg_report);
        // Tags are plain strings and do not always equal fragment_show: the self-batch fragment
        // uses "9" while its code is 13, and the detail fragment uses "8" while its code is 12.
        productFragment.setTag("2");
        //判断是否是水产
        if (!"1".equals(loginUserType)) {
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
        } else {
            aquaticBatchFragment = new SellSummaryAquaticBatchFragment();
            aquaticBatchFragment.setTag("7");
        }

        // Built for every user type, like the product fragment.
        detailFragment = new SellSummaryDetailFragment();
        detailFragment.setTag("8");
    }

    /**
     * 重置fragment的搜索字段
     */
    private void setSearchDate() {
        // Takes the visible fragment's search, overwrites only its begin and end dates, and hands
        // it back through setSearch, so other filters it holds, such as batch fields, are kept.
        switch (fragment_show) {
            case 2:
                SellSummarySearch productSearch = productFragment.getSearch();
                productSearch.setBegin_date(search.getBegin_date());
                productSearch.setEnd_date(search.getEnd_date());
                productFragment.setSearch(productSearch);
                break;
            case 3:
                SellSummarySearch shopSearch = shopFragment.getSearch();
                shopSearch.setBegin_date(search.getBegin_date());
                shopSearch.setEnd_date(search.getEnd_date());
                shopFragment.setSearch(shopSearch);
                break;
            case 4:
                SellSummarySearch employeeSearch = employeeFragment.getSearch();
                employeeSearch.setBegin_date(search.getBegin_date());
                employeeSearch.setEnd_date(search.getEnd_date());
                employeeFragment.setSearch(employeeSearch);
                break;
            case 5:
                SellSummarySearch customSearch = customFragment.getSearch();
                customSearch.setBegin_date(search.getBegin_date());
                customSearch.setEnd_date(search.getEnd_date());
                customFragment.setSearch(customSearch);
                break;
            case 7:
                // Code 7 is split by user type, as in the search button and the dialog.
                if ("1".equals(loginUserType)) {
                    SellSummarySearch batchSearch1 = aquaticBatchFragment.getSearch();
                    batchSearch1.setBegin_date(search.getBegin_date());
                    batchSearch1.setEnd_date(search.getEnd_date());
                    aquaticBatchFragment.setSearch(batchSearch1);
                } else {
                    SellSummarySearch batchSearch = batchFragment.getSearch();
                    batchSearch.setBegin_date(search.getBegin_date());
                    batchSearch.setEnd_date(search.getEnd_date());
                    batchFragment.setSearch(batchSearch);
                }
                break;
            case 13:
                SellSummarySearch batchSearch = selfBatchFragment.getSearch();
                batchSearch.setBegin_date(search.getBegin_date());
                batchSearch.setEnd_date(search.getEnd_date());
                selfBatchFragment.setSearch(batchSearch);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //将搜索的结果传过去
        if (resultCode == 1 && requestCode == 15) {
            // The shared search is replaced by the returned object, so later range changes edit
            // this object and not the earlier one.
            search = (SellSummarySearch) data.getSerializableExtra("intent_search");
            int intentType = data.getIntExtra("intent_type", 0);
            // The returned intent_type echoes the code sent by the search button and decides which
            // fragment receives the search; any code not listed changes none of them.
            switch (intentType) {
                case 2:
                    productFragment.setSearch(search);
                    break;
                case 3:
                    shopFragment.setSearch(search);
                    break;
                case 4:
                    employeeFragment.setSearch(search);
                    break;
                case 5:
                    customFragment.setSearch(search);
                    break;
                case 7:
                    if ("1".equals(loginUserType)) {
                        aquaticBatchFragment.setSearch(search);
                    } else {
                        batchFragment.setSearch(search);
                    }
                    break;
                case 12:
                    detailFragment.setSearch(search);
                    break;
                case 13:
                    selfBatchFragment.setSearch(search);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
