/*
 * Home screen fragment that shows one day's sales figures, a news marquee, an advert banner and a
 * grid of shortcut apps, and sends taps on them to other screens. Data arrives in two ways.
 * Service calls are observed through HttpObserver. EventBus events are handled in the
 * onEventMainThread methods, which the fragment registers for in onActivityCreated and drops in
 * onDestroy. The app grid depends on two events in order: AppsEvent stores the full app catalogue
 * and asks the controller for the home list, then AppHomeEvent filters that catalogue and rebuilds
 * the grid or pager. Pull to refresh repeats the first loads, and the shared startDate and endDate
 * fields decide which day the sales figures cover.
 */
package com.solsarex.saas.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.dralelin.cancertool.Base.BaseFragment;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.TimeUtils;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.umeng.analytics.MobclickAgent;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.AppList;
import com.solsarex.saas.controller.AppController;
import com.solsarex.saas.controller.UserController;
import com.solsarex.saas.entity.HomeMoreButtonEntity;
import com.solsarex.saas.entity.ListData;
import com.solsarex.saas.entity.MessageDealParams;
import com.solsarex.saas.entity.MessageEntity;
import com.solsarex.saas.entity.MessagesNotReadEntity;
import com.solsarex.saas.entity.ParallelOrder;
import com.solsarex.saas.event.AdvertEntity;
import com.solsarex.saas.event.AppHomeEvent;
import com.solsarex.saas.event.AppsEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.Employee;
import com.solsarex.saas.event.HomeTopEvent;
import com.solsarex.saas.event.LoginEvent;
import com.solsarex.saas.event.MainTabJumpEvent;
import com.solsarex.saas.event.MarketBindJumpEvent;
import com.solsarex.saas.event.Warehouse;
import com.solsarex.saas.module.basic.employee.EmployeeDetailActivity;
import com.solsarex.saas.module.basic.system.H5Activity;
import com.solsarex.saas.module.common.WarehouseListActivity;
import com.solsarex.saas.module.company.CompanyJoinScanActivity;
import com.solsarex.saas.module.company.InviteCodeActivity;
import com.solsarex.saas.module.login.RegisterActivity;
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity;
import com.solsarex.saas.module.sell.DesignatesActivity;
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew;
import com.solsarex.saas.module.summary.sell_aems.SellSummaryActivity;
import com.solsarex.saas.service.HomeService;
import com.solsarex.saas.service.MessageService;
import com.solsarex.saas.service.SystemConfigService;
import com.solsarex.saas.service.UserService;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.util.DensityUtil;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.HttpUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.RomUtil;
import com.solsarex.saas.util.SpEntityUtil;
import com.solsarex.saas.util.StatusBarUtils;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.view.FragmentAdapter;
import com.solsarex.saas.view.MarqueeTextView;
import com.solsarex.saas.view.banner.Banner;
import com.solsarex.saas.view.banner.ImageLoader;
import com.solsarex.saas.view.dialog.BottomDialog;
import com.solsarex.saas.view.dialog.CommonConfirmDialog;
import com.solsarex.saas.view.dialog.DateSelectDialog3;
import com.solsarex.saas.view.dialog.ThingReminderDialog;
import com.solsarex.saas.view.pop.HomeMorePop;
import com.solsarex.saas.view.roundview.RoundTextView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Expects its host to be MainActivity: several handlers cast getActivity() to it to open the
 * drawer, switch tabs or read its pager.
 */
@Deprecated
public class HomeFragment extends BaseFragment {
    @BindView(R.id.img_open)
    ImageView img_open;
    @BindView(R.id.ll_search)
    View ll_search;
    @BindView(R.id.ll_news)
    LinearLayout ll_news;
    @BindView(R.id.banner_ad)
    Banner bannerAd;
    @BindView(R.id.view_status)
    View view_status;
    @BindView(R.id.rl_sale_count)
    RelativeLayout rl_sale_count;
    @BindView(R.id.tv_sale_count)
    TextView tv_sale_count;
    @BindView(R.id.tv_sale_debt)
    TextView tv_sale_debt;
    @BindView(R.id.tv_sale_money)
    TextView tv_sale_money;
    @BindView(R.id.tv_sale_receive)
    TextView tv_sale_receive;
    @BindView(R.id.tv_sale_money_unit)
    TextView tvSaleMoneyUnit;
    @BindView(R.id.tv_sale_receive_unit)
    TextView tvSaleReceiveUnit;
    @BindView(R.id.tv_sale_debt_unit)
    TextView tvSaleDebtUnit;
    @BindView(R.id.rl_sale_money)
    RelativeLayout rl_sale_money;
    @BindView(R.id.view_ad_line)
    View viewAdLine;
    @BindView(R.id.img_see)
    ImageView img_see;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    @BindView(R.id.fl_message)
    FrameLayout flMessage;
    @BindView(R.id.tv_date_select)
    RoundTextView tv_date_select;
    /**
     * Shown only when the home app list is empty, as an entry point for adding apps.
     */
    @BindView(R.id.ll_addNewFunction)
    LinearLayout ll_add;
    @BindView(R.id.ll_mutiPage)
    LinearLayout ll_muti_page;
    /**
     * Single grid used when there are one to nine home apps; mVp with ll_mutiPage takes over above
     * nine.
     */
    @BindView(R.id.rv_single)
    RecyclerView mRvSingle;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.ll_edit)
    View ll_edit;
    @BindView(R.id.tv_messageTip)
    TextView tvMessageTip;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.refresh_layout)
    PullRefreshLayout refresh_layout;
    @BindView(R.id.ll_indicator)
    LinearLayout ll_indicator;
    @BindView(R.id.marquee_view)
    MarqueeTextView marqueeTextView;


    /**
     * Created in initView and used for the home app list, the home top data and saving the money
     * visibility choice, so initView must run before any of those calls.
     */
    private AppController mController;
    private UserController userController;
    /**
     * Apps picked for the home grid, cleared and refilled in place on every AppHomeEvent; the
     * single-page adapter, the page sublists and the click handlers all read this same list
     * object.
     */
    private List<AppsEvent.Model.App> appHomeEvent = new ArrayList<>();
    /**
     * Full app catalogue grouped into lists, set by the AppsEvent handler; it must be set before
     * an AppHomeEvent is handled, because that handler reads it without a null check.
     */
    private AppsEvent appsAllEvent;

    /**
     * Latest sales figures; stays null until a HomeTopEvent carries them, and the visibility
     * toggle and refreshSaleUi do nothing while it is null.
     */
    private HomeTopEvent.Data.SellData mSellData;
    private List<HomeTopEvent.Data.NewsItem> mNewsList;

    /**
     * True shows real amounts, false shows asterisks; replaced by the server's is_show value
     * whenever new sales data arrives.
     */
    private boolean mMoneySeeFlag = true;

    /**
     * Both start at TimeUtils.getDate() and every assignment sets them to the same value, so the
     * home top request is always made with equal start and end dates.
     */
    private String startDate;
    private String endDate;
    /**
     * Kept in a field so dismissSeeDialog can close the tip from outside.
     */
    private PopupWindow seePopupWindow;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_home;
    }

    /**
     * initView runs before the three loads so the views, listeners and mController exist before
     * any response arrives. The isRegistered guard avoids the exception EventBus raises when the
     * same subscriber registers a second time.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        getHomeInfo();
        getApplyInviteMessage();
        getMarketInviteMsg();
    }


    private void initView() {
        // Sizes the spacer view to the status bar height so the header starts below the status
        // bar.
        final int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        view_status.getLayoutParams().height = statusBarHeight;
        mController = new AppController(mContext);
        userController = new UserController(mContext);

        img_open.setOnClickListener(v -> ((MainActivity) getActivity()).openDrawer());

        ll_search.setOnClickListener(v -> {
            MobclickAgent.onEvent(mContext, "homeSearchBtnClick");
            FunctionSearchActivity.Companion.start(getActivity());
        });

        flMessage.setOnClickListener(v -> {
            MessageActivity.Companion.start(getActivity());
        });

        // Each tap fetches the button list from the server and only then shows the popup, so the
        // options reflect the current server flags.
        iv_more.setOnClickListener(v -> getHomeButtonList());

        // 钱可见不可见
        img_see.setOnClickListener(v -> {
            // Taps are ignored until sales data has loaded, since there is nothing to hide or
            // reveal yet.
            if (mSellData != null) {
                mMoneySeeFlag = !mMoneySeeFlag;
                refreshSaleUi();
                // Saved through the controller, but formatSaleData overwrites the flag from
                // is_show whenever fresh sales data arrives.
                mController.saveIsShow(mMoneySeeFlag);
            }
        });



        startDate = TimeUtils.getDate();
        endDate = TimeUtils.getDate();

        tv_date_select.setText(TimeUtils.getDate());
        tv_date_select.setOnClickListener(v -> {
            // The fast-double-click check keyed on this view's id stops two quick taps from
            // opening two date dialogs.
            if (!ClickUtils.isFastDoubleClick(R.id.tv_date_select)) {
                getSellAmount();
            }
        });


        rl_sale_count.setOnClickListener(v -> {
            // The summary screen defaults to the sell_aems variant; a stored login user type of
            // "1" (default "0") switches to the sell_new variant. Type 5 and the dates are passed
            // the same way to both.
            Intent intent = new Intent(getActivity(), SellSummaryActivity.class);
            if ("1".equals(SpUtils.getString("sp_login_user_type", "0")))
            {
                intent = new Intent(getActivity(), com.solsarex.saas.module.summary.sell_new.SellSummaryActivity.class);

            }
            intent.putExtra("type", 5);
            // The displayed date goes in as both start and end, so the summary opens on the same
            // single day the home figures show.
            intent.putExtra("startDate", tv_date_select.getText().toString());
            intent.putExtra("endDate", tv_date_select.getText().toString());
            startActivity(intent);
        });

        rl_sale_money.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SellSummaryActivity.class);
            if ("1".equals(SpUtils.getString("sp_login_user_type", "0")))
            {
                intent = new Intent(getActivity(), com.solsarex.saas.module.summary.sell_new.SellSummaryActivity.class);
            }
            intent.putExtra("type", 5);
            intent.putExtra("startDate", tv_date_select.getText().toString());
            intent.putExtra("endDate", tv_date_select.getText().toString());
            startActivity(intent);
        });

        ll_edit.setOnClickListener(v -> showEditDialog());

        // The tip is shown at most once per install, because the stored flag is set right after
        // showing it. It is also shown only while the main pager is on its first page, so it does
        // not pop up over another tab.
        if (!SpUtils.getBoolean("sp_has_show_see_tip", false)
                && getActivity() != null && ((MainActivity) getActivity()).mViewpager.getCurrentItem() == 0) {
            showSeeDialog();
            SpUtils.put("sp_has_show_see_tip", true);
        }

        // Re-runs the same three loads as onActivityCreated; only the HomeTopEvent handler stops
        // the refresh spinner.
        refresh_layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHomeInfo();
                getApplyInviteMessage();
                getMarketInviteMsg();
            }
        });
    }


    /**
     * Decides whether the user may start a sale. A shop id of "0" means the account has no shop,
     * so the bind dialog is shown. Any other id is stored through UserInfoCRUD first, so later
     * checks see it, and then the sale flow opens.
     */
    private void getCompanyUserInfo() {
        UserService.INSTANCE.getCompanyUserInfo()
                .compose(ResponseTransformer.transform())
                .subscribe(new HttpObserver<Employee>() {
                    @Override
                    protected void onSucceed(@Nullable Employee employee) throws Exception {
                        if (employee != null) {
                            if ("0".equals(employee.getShop_id())) {
                                showBindShopDialog(employee);
                            } else {
                                UserInfoCRUD.setShopId(employee.getShop_id());
                                //跳转到开单页面
                                navigateToSale();
                            }
                        }
                    }
                });
    }

    /**
     * On confirm, opens the employee detail screen for this user, passing whether the user is
     * master ("1" in is_master) and the user id, so the shop can be assigned there.
     */
    private void showBindShopDialog(final Employee employee) {
        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content("检测到您的账户未绑定所属门店，请先绑定门店")
                .positiveText("确定")
                .onPositive((dialog, which) -> {
                    Intent intent = new Intent(getContext(), EmployeeDetailActivity.class);
                    intent.putExtra("isMaster", "1".equals(employee.getIs_master()));
                    intent.putExtra("ID", employee.getUser_id());
                    startActivity(intent);
                })
                .show();
    }

    /**
     * A global warehouse with a non-empty id is required before selling; otherwise the dialog
     * sends the user to pick one. With a warehouse set, the saved parallel orders decide the next
     * screen.
     */
    private void navigateToSale() {
        Warehouse warehouse = SpEntityUtil.INSTANCE.getGlobalWarehouse();
        if (warehouse == null || TextUtils.isEmpty(warehouse.getWarehouse_id())) {
            new MaterialDialog.Builder(getContext())
                    .title("提醒")
                    .content("请设置默认仓库")
                    .positiveText("设置")
                    .canceledOnTouchOutside(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            WarehouseListActivity.Companion.startFilterWarehouse(getActivity(), false, null);
                        }
                    })
                    .show();
        } else {
            // No saved parallel orders starts a fresh goods list. If the first saved order has no
            // goods names, the saved list is replaced with an empty one and a fresh goods list
            // opens. Otherwise the designates screen resumes the saved orders.
            if (SpEntityUtil.INSTANCE.getParallelOrderList().isEmpty()) {
                GoodsListActivityNew.Companion.startActivity(getActivity());
            } else {
                // Only the first saved order is inspected to decide whether the saved list holds
                // anything worth resuming.
                if (TextUtils.isEmpty(SpEntityUtil.INSTANCE.getParallelOrderList().get(0).getGoodNames())) {
                    ArrayList<ParallelOrder> list = new ArrayList<>();
                    list.clear();
                    SpEntityUtil.INSTANCE.setParallelOrderList(list);
                    GoodsListActivityNew.Companion.startActivity(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), DesignatesActivity.class));
                }
            }
        }
    }

    /**
     * Empty or null amount strings become "0.00" and an empty count becomes "0", so the number
     * parsing and display below always get a value.
     */
    private void formatSaleData() {
        if (mSellData != null) {
            if (TextUtils.isEmpty(mSellData.sell_amount)) {
                mSellData.sell_amount = "0.00";
            }
            if (TextUtils.isEmpty(mSellData.sell_count)) {
                mSellData.sell_count = "0";
            }
            if (TextUtils.isEmpty(mSellData.received_amount)) {
                mSellData.received_amount = "0.00";
            }
            if (TextUtils.isEmpty(mSellData.owed_amount)) {
                mSellData.owed_amount = "0.00";
            }
            // The server's is_show overrides the local toggle: "1" shows amounts, and anything
            // else, including null, hides them.
            mMoneySeeFlag = "1".equals(mSellData.is_show);
            refreshSaleUi();
        }
    }

    /**
     * Each of the three amounts is formatted on its own, so one line can show 万 while another
     * shows 元.
     */
    private void refreshSaleUi() {
        if (mSellData != null) {
            if (mMoneySeeFlag) {  //可见
                img_see.setImageResource(R.mipmap.data_see);
                tv_sale_count.setText(mSellData.sell_count);
                // Amounts of 10000 or more are divided by 10000 and shown with the 万 unit; for
                // example, a sell_amount of 25000 is shown as 2.5 in that unit, while 9999 stays
                // as is with 元.
                if (NumberUtils.toDouble(mSellData.sell_amount) >= 10000 ) {
                    tv_sale_money.setText(NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toString(mSellData.sell_amount), 10000)));
                    tvSaleMoneyUnit.setText("万");
                } else {
                    tv_sale_money.setText(NumberUtils.toStringDecimal(mSellData.sell_amount));
                    tvSaleMoneyUnit.setText("元");
                }
                if (NumberUtils.toDouble(mSellData.received_amount) >= 10000 ) {
                    tv_sale_receive.setText(NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toString(mSellData.received_amount), 10000)));
                    tvSaleReceiveUnit.setText("万");
                } else {
                    tv_sale_receive.setText(NumberUtils.toStringDecimal(mSellData.received_amount));
                    tvSaleReceiveUnit.setText("元");
                }
                if (NumberUtils.toDouble(mSellData.owed_amount) >= 10000) {
                    tv_sale_debt.setText(NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toString(mSellData.owed_amount), 10000)));
                    tvSaleDebtUnit.setText("万");
                } else {
                    tv_sale_debt.setText(NumberUtils.toStringDecimal(mSellData.owed_amount));
                    tvSaleDebtUnit.setText("元");
                }
            } else {
                // The hidden state masks all four values, including the count, and clears the
                // units so no size hint leaks through.
                img_see.setImageResource(R.mipmap.data_see_no);
                tv_sale_money.setText("*****");
                tv_sale_count.setText("*****");
                tv_sale_receive.setText("*****");
                tv_sale_debt.setText("*****");
                tvSaleReceiveUnit.setText(null);
                tvSaleMoneyUnit.setText(null);
                tvSaleDebtUnit.setText(null);
            }
        }
    }

    /**
     * Stores the catalogue before requesting the home list, because the AppHomeEvent handler
     * matches home ids against this catalogue.
     */
    public void onEventMainThread(final AppsEvent appsAllEvent) {
        this.appsAllEvent = appsAllEvent;
        getHomeAppList();
    }

    private void getHomeAppList() {
        mController.getHomeAppList();
    }

    /**
     * Loads only the banner ads and the sales and news data; the invite messages are fetched
     * separately by callers.
     */
    public void getHomeInfo() {
        getAdManage();
        getAppHomeTop();
    }

    /**
     * Uses the current startDate and endDate, so it must run after a date selection has updated
     * them.
     */
    public void getAppHomeTop() {
        mController.getAppHomeTop(startDate, endDate);
    }

    /**
     * event.getData() holds app id strings. Every catalogue entry whose id matches is added, in
     * the order of the home ids, and is kept only when AppList knows the id. An id that appears in
     * several catalogue groups is added once per match.
     */
    public void onEventMainThread(AppHomeEvent event) {
        appHomeEvent.clear();
        for (int i = 0; i < event.getData().size(); i++) {
            for (int j = 0; j < appsAllEvent.getData().size(); j++) {
                for (int k = 0; k < appsAllEvent.getData().get(j).getList().size(); k++) {
                    if (event.getData().get(i).equals(appsAllEvent.getData().get(j).getList().get(k).getApp_id())) {
                        final AppList.App homeApp = AppList.App.getApp(Integer.valueOf(event.getData().get(i)));
                        if (homeApp != null)
                            appHomeEvent.add(appsAllEvent.getData().get(j).getList().get(k));
                    }
                }
            }
        }
        initFragment();
    }

    /**
     * Pager pages, rebuilt on every initFragment call when there are more than nine apps;
     * refreshIndicator draws one dot per entry.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private FuncEditAdapter mEditAdapter;
    /**
     * Index of the visible pager page; reset to 0 on each rebuild so the first dot is highlighted.
     */
    private int mCurrentIndex = 0;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Kept so the previous page listener can be removed before a new one is added on the next
     * rebuild.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    /**
     * Chooses one of three layouts by app count: more than nine uses a paged ViewPager, zero shows
     * the add entry, and one to nine uses the single three-column grid. Each branch sets all three
     * containers' visibility so a previous layout does not stay visible.
     */
    private void initFragment() {
        if (appHomeEvent.size() > 9) {
            mRvSingle.setVisibility(View.GONE);
            ll_add.setVisibility(View.GONE);
            ll_muti_page.setVisibility(View.VISIBLE);
            fragmentList.clear();
            int i = 0;
            // Pages hold nine apps each; for 20 apps, len is ceil(20/9) = 3 and the pages cover
            // indices 0-8, 9-17 and 18-19, with end clamped to the last index on the final page.
            int len = (int) Math.ceil(appHomeEvent.size() * 1.0 / 9);
            while (i < len) {
                int start = i * 9;
                i++;
                int end = i * 9 - 1;
                if (end > appHomeEvent.size() - 1) {
                    end = appHomeEvent.size() - 1;
                }
                // subList returns a view backed by appHomeEvent, not a copy, so each page reads
                // the shared list.
                List<AppsEvent.Model.App> list = appHomeEvent.subList(start, end + 1);
                FuncFragment fragment = new FuncFragment();
                fragment.setList(list);
                fragmentList.add(fragment);
            }
            mCurrentIndex = 0;
            refreshIndicator();
            // A new adapter is built on the activity's fragment manager on each rebuild.
            FragmentAdapter mAdapter = new FragmentAdapter(getActivity().getSupportFragmentManager(), fragmentList);
            mVp.setAdapter(mAdapter);
            // Without removing the old listener, each rebuild would stack another listener on the
            // same pager.
            if (mPageChangeListener != null) {
                mVp.removeOnPageChangeListener(mPageChangeListener);
            }
            mVp.addOnPageChangeListener(mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The indicator is redrawn only when the page actually changes.
                    if (mCurrentIndex != position) {
                        mCurrentIndex = position;
                        refreshIndicator();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else if (appHomeEvent.size() == 0) {
            mRvSingle.setVisibility(View.GONE);
            ll_muti_page.setVisibility(View.GONE);
            ll_add.setVisibility(View.VISIBLE);
            // Passes the current home list to MainActivity's tab switch so the app management tab
            // can start from it.
            ll_add.setOnClickListener(v -> {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).changeTab(true, appHomeEvent);
                }
            });
        } else {
            mRvSingle.setVisibility(View.VISIBLE);
            ll_muti_page.setVisibility(View.GONE);
            ll_add.setVisibility(View.GONE);
            // Three columns, matching the nine-per-page split of the paged layout.
            mRvSingle.setLayoutManager(new GridLayoutManager(getContext(), 3));
            FuncFragment.FuncAdapter mSingleAdapter = new FuncFragment.FuncAdapter(appHomeEvent);
            mSingleAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The app is opened only when AppList knows its id. It also needs auth equal to 1;
                // otherwise a toast asks the user to apply for permission.
                AppsEvent.Model.App appHome = appHomeEvent.get(position);
                AppList.App app = AppList.App.getApp(Integer.valueOf(appHome.getApp_id()));
                if (app != null) {
                    if (1 == appHome.getAuth()) {
                        // App id "6" is the sale entry: a shop id of "0" fetches the company user
                        // info to check shop binding first, and any other id goes straight to the
                        // sale flow.
                        if ("6".equals(appHome.getApp_id())) {
                            if ("0".equals(UserInfoCRUD.getShopId())) {
                                getCompanyUserInfo();
                            } else {
                                navigateToSale();
                            }
                        } else {
                            Intent intent = new Intent(mContext, app.getActivity());
                            mContext.startActivity(intent);
                        }
                    } else {
                        ToastUtil.show("请先申请该应用权限");
                    }
                }
            });
            mRvSingle.setAdapter(mSingleAdapter);
        }
    }

    /**
     * Rebuilds all dots from scratch: the current page gets a 10dp wide selected dot and the
     * others 6dp, all 4dp high, with a 4dp gap before every dot except the first.
     */
    private void refreshIndicator() {
        ll_indicator.removeAllViews();
        int indicatorHeight = DensityUtil.dip2px(getContext(), 4);
        int indicatorWidth = DensityUtil.dip2px(getContext(), 4);
        for (int i = 0; i < fragmentList.size(); i++) {
            View v = new View(getContext());
            LinearLayout.LayoutParams params;
            if (i == mCurrentIndex) {
                params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 10), indicatorHeight);
                v.setBackgroundResource(R.drawable.bg_indicator_select);
            } else {
                params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 6), indicatorHeight);
                v.setBackgroundResource(R.drawable.bg_indicator_normal);
            }
            if (i != 0) {
                params.leftMargin = indicatorWidth;
            } else {
                params.leftMargin = 0;
            }
            ll_indicator.addView(v, params);
        }
    }

    /**
     * Sends the edited home app ids, in display order, to the controller.
     */
    private void saveHomeAppList(final List<String> list) {
        mController.saveHomeAppList(list);
    }

    public void onEventMainThread(CommonResultEvent event) {
        event.getType();
    }

    /**
     * Handles the sales and news data for the home screen.
     */
    public void onEventMainThread(HomeTopEvent event) {
        // The spinner is stopped before the validity checks, so failed or empty responses still
        // end a pull to refresh.
        refresh_layout.setRefreshing(false);
        if (event == null || event.code != 0 || event.data == null) {
            return;
        }

        // Sales figures are replaced only when present; otherwise the previous figures stay on
        // screen.
        if (event.data.sell_data != null) {
            mSellData = event.data.sell_data;
            formatSaleData();
        }

        // When express_news is absent, the news row keeps whatever visibility it had.
        if (event.data.express_news != null) {
            mNewsList = event.data.express_news;
            if (mNewsList != null && mNewsList.size() != 0) {
                ll_news.setVisibility(View.VISIBLE);
                String[] strings = new String[mNewsList.size()];
                for (int i = 0; i < mNewsList.size(); i++) {
                    strings[i] = mNewsList.get(i).title;
                }
                // The click reads mNewsList at tap time, so it uses the latest news list rather
                // than a captured copy.
                marqueeTextView.setTextArraysAndClickListener(strings, pos -> {
                    String url = mNewsList.get(pos).url;
                    H5Activity.start(getActivity(),R.style.AppTheme, url, HttpUtil.getHeaders(),"");
                });
            }else{
                ll_news.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests the adverts for place "3"; the banner and its divider are shown only when at least
     * one advert comes back, and hidden otherwise.
     */
    private void getAdManage() {
        SystemConfigService.INSTANCE.getAdByPlace("3", null).compose(ResponseTransformer.transform()).subscribe(new HttpObserver<List<AdvertEntity>>() {
            @Override
            protected void onSucceed(List<AdvertEntity> advertEntities) throws Exception {
                if (advertEntities != null && advertEntities.size() > 0) {
                    initBanner(advertEntities);
                    viewAdLine.setVisibility(View.VISIBLE);
                    bannerAd.setVisibility(View.VISIBLE);
                } else {
                    viewAdLine.setVisibility(View.GONE);
                    bannerAd.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the banner image URLs in advert order, so a banner position maps to the same index in
     * list.
     */
    private void initBanner(final List<AdvertEntity> list) {
        List<String> urls = new ArrayList<>();
        for (AdvertEntity entity : list) {
            urls.add(entity.getImg_url());
        }


        bannerAd.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Glide is bound to the fragment, so image loads follow the fragment's lifecycle.
                Glide.with(HomeFragment.this).load(path).into(imageView);
            }
        }).setBannerStyle(1).setIndicatorGravity(6);
        bannerAd.setOnBannerListener(position -> {
            // The click is ignored when the position is out of range or the advert has no link.
            if (!list.isEmpty() && list.size() > position && !TextUtils.isEmpty(list.get(position).getLink())) {
                // The click is recorded through a separate request that is not awaited, so
                // navigation does not wait on it.
                recordAdClickNum(list.get(position).getId(), list.get(position).getPlace());
                //跳转
                Intent intent = new Intent();
                intent.setClass(getContext(), ScanPayApplyActivity.class);
                intent.putExtra("url", list.get(position).getLink());
                intent.putExtra("title", list.get(position).getName());
                intent.putExtra("headers", HttpUtil.getHeaders());
                // The link opens in ScanPayApplyActivity with the advert name as title, the
                // request headers and type 2.
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        bannerAd.setImages(urls)
                .start();
    }

    /**
     * The response body is ignored; only the request itself matters.
     */
    private void recordAdClickNum(String adID, String place) {
        SystemConfigService.INSTANCE.recordAdClickNum(adID, place)
                .compose(ResponseTransformer.transform())
                .subscribe(new HttpObserver<Object>() {
                    @Override
                    protected void onSucceed(Object o) throws Exception {
                        //无需处理
                    }
                });
    }

    /**
     * Anchors a 160dp wide tip below the visibility icon, shifted 20dp left and 10dp down; tapping
     * its text closes it.
     */
    private void showSeeDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_home_see_tip, null);
        seePopupWindow = new PopupWindow(view, DensityUtil.dip2px(getContext(), 160), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_see = (TextView) view.findViewById(R.id.tv_see);
        tv_see.setOnClickListener(v -> seePopupWindow.dismiss());

        seePopupWindow.showAsDropDown(img_see,
                -DensityUtil.dip2px(getContext(), 20),
                DensityUtil.dip2px(getContext(), 10));
    }

    /**
     * Safe to call before the tip was ever created, because of the null and showing checks.
     */
    public void dismissSeeDialog() {
        if (seePopupWindow != null && seePopupWindow.isShowing()) {
            seePopupWindow.dismiss();
        }
    }

    /**
     * Edits a working copy, mTempList, of the home apps in a bottom dialog, so appHomeEvent is
     * unchanged until the saved ids come back through the controller. Delete, drag and the
     * trailing add entry all act on that copy.
     */
    private void showEditDialog() {
        View mView = getLayoutInflater().inflate(R.layout.dialog_home_edit, null);
        BottomDialog dialog = new BottomDialog(getContext(), true, true);
        dialog.setView(mView);
        RecyclerView rv_app = mView.findViewById(R.id.rv_app);
        TextView tv_cancel = mView.findViewById(R.id.tv_cancel);
        TextView tv_save = mView.findViewById(R.id.tv_save);
        tv_cancel.setOnClickListener(v -> dialog.dismiss());
        tv_save.setOnClickListener(v -> {
            dialog.dismiss();
            List<String> list = new ArrayList<>();
            // Stops before the last entry, which is the empty-id placeholder appended below when
            // appsAllEvent is set, so only real app ids are saved, in their current order.
            for (int i = 0; i < mTempList.size() - 1; i++) {
                list.add(mTempList.get(i).getApp_id());
            }
            saveHomeAppList(list);
        });
        rv_app.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mTempList.clear();
        mTempList.addAll(appHomeEvent);
        // The placeholder is an App with an empty id built through the inner-class constructors;
        // it shows as the last cell, which opens the app management tab.
        if (appsAllEvent != null) {
            AppsEvent.Model model = appsAllEvent.new Model();
            AppsEvent.Model.App app = model.new App();
            app.setApp_id("");
            mTempList.add(app);
        }

        mEditAdapter = new FuncEditAdapter(mTempList);
        rv_app.setAdapter(mEditAdapter);
        // Reset per dialog so the first delete is never blocked by an earlier dialog's timestamp.
        mLastDeleteTime = 0;
        mEditAdapter.setDragListener(new FuncEditAdapter.DragListener() {
            @Override
            public void onDrag(RecyclerView.ViewHolder viewHolder) {
                // The last position, the placeholder, cannot be dragged, so it stays at the end.
                if (viewHolder.getLayoutPosition() != mTempList.size() - 1) {
                    mItemTouchHelper.startDrag(viewHolder);
                }
            }
        });
        mEditAdapter.addChildClickViewIds(R.id.view_delete, R.id.fl_top);
        mEditAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.view_delete:
                    // Deletes closer than 500 ms apart are dropped, so a double tap cannot remove
                    // two items, or the wrong one, while the removal animation runs.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - mLastDeleteTime > 500) {
                        mTempList.remove(position);
                        mEditAdapter.notifyItemRemoved(position);
                        mLastDeleteTime = currentTime;
                    }
                    break;
                // The top area and the placeholder cell both close the dialog and open the app
                // management tab with the unedited home list.
                case R.id.fl_top:
                    dialog.dismiss();
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).changeTab(true, appHomeEvent);
                    }
                    break;
            }
        });
        mEditAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == mTempList.size() - 1) {
                dialog.dismiss();
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).changeTab(true, appHomeEvent);
                }
            }
        });

        // Built on the same list and adapter as the dialog, so drag moves act on mTempList before
        // it is saved.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchCallback<>(mTempList, mEditAdapter));
        mItemTouchHelper.attachToRecyclerView(rv_app);
        dialog.show();

    }

    /**
     * Time of the last accepted delete in the edit dialog, used for the 500 ms debounce.
     */
    private long mLastDeleteTime = 0;

    /**
     * Repeats the one-time tip check from initView, so the tip can still appear on a later call if
     * the pager was on another page when initView ran.
     */
    void setExpiringData(int expireDays) {
        if (!SpUtils.getBoolean("sp_has_show_see_tip", false)
                && getActivity() != null && ((MainActivity) getActivity()).mViewpager.getCurrentItem() == 0) {
            showSeeDialog();
            SpUtils.put("sp_has_show_see_tip", true);
        }
    }

    /**
     * Opens the date dialog on the day currently shown. The text is parsed as yyyy-MM-dd; if
     * parsing fails, the calendar stays at the current time.
     */
    private void getSellAmount() {
        String date = tv_date_select.getText().toString();
        Calendar cal = Calendar.getInstance();
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            cal.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final DateSelectDialog3 dialog = new DateSelectDialog3(getActivity(), cal);
        dialog.getSellData(true, "0");
        dialog.setListener(new DateSelectDialog3.SelectListener() {
            @Override
            public void onUpdate() {
                // Reloads the home data with the dates already set.
                getAppHomeTop();
            }

            @Override
            public void onSelect(Calendar cal) {
                tv_date_select.setText(dateFormat.format(cal.getTime()));
                startDate = tv_date_select.getText().toString();
                endDate = tv_date_select.getText().toString();
                getAppHomeTop();
            }
        });
    }

    /**
     * Working copy for the edit dialog, cleared and refilled from appHomeEvent each time the
     * dialog opens.
     */
    private List<AppsEvent.Model.App> mTempList = new ArrayList<>();

    /**
     * Maps each server flag equal to "1" to a popup option code 1 to 4. Codes 5 and 6 are always
     * added, so the popup is never empty.
     */
    private void getHomeButtonList() {
        HomeService.INSTANCE.getHomeButtonList().compose(ResponseTransformer.transform()).subscribe(new HttpObserver<HomeMoreButtonEntity>() {
            @Override
            protected void onSucceed(HomeMoreButtonEntity entity) throws Exception {
                if (entity != null) {
                    List<String> list = new ArrayList<>();
                    if ("1".equals(entity.getJoin_company_button())) {
                        list.add("1");
                    }
                    if ("1".equals(entity.getCreate_company_button())) {
                        list.add("2");
                    }
                    if ("1".equals(entity.getInvite_user_button())) {
                        list.add("3");
                    }
                    if ("1".equals(entity.getInvite_code_button())) {
                        list.add("4");
                    }
                    list.add("5");
                    list.add("6");
                    showMorePop(list);
                }
            }
        });
    }

    /**
     * Codes 1 to 4 open the join, register, employee detail and invite code screens. Any other
     * code, including 5 and 6, only closes the popup, which happens after every tap.
     */
    private void showMorePop(List<String> list) {
        HomeMorePop pop = new HomeMorePop(getContext(), list, true);
        pop.setOnClickListener(tag -> {
            switch (tag) {
                case 1:
                    CompanyJoinScanActivity.Companion.start(getContext(), true);
                    break;
                case 2:
                    RegisterActivity.Companion.start(getContext(), true);

                    break;
                case 3:
                    Intent intent=new Intent();
                    intent.setClass(mContext, EmployeeDetailActivity.class);
                    startActivity(intent);
                    break;
                case 4:
                    InviteCodeActivity.Companion.start(getContext());
                    break;
                default:
                    break;
            }
            pop.dismiss();
        });
        pop.show(iv_more);
    }

    /**
     * Shows the reminder dialog only when at least one apply or invite message exists; the list is
     * cast to ArrayList for the dialog factory.
     */
    private void getApplyInviteMessage() {
        MessageService.INSTANCE.getApplyInviteMessage(null)
                .compose(ResponseTransformer.transform())
                .subscribe(new HttpObserver<ListData<MessageEntity>>() {
                    @Override
                    protected void onSucceed(ListData<MessageEntity> listData) throws Exception {
                        if (listData != null && listData.getList_().size() > 0) {
                            //显示
                            showThingReminderDialog((ArrayList<MessageEntity>) listData.getList_());
                        }
                    }
                });
    }

    private void showThingReminderDialog(ArrayList<MessageEntity> data) {
        ThingReminderDialog.Companion.newInstance(data).show(getChildFragmentManager(), "ThingReminderDialog");
    }

    /**
     * Called from onResume, so the unread dot and badge update each time the screen returns. The
     * dot uses the total unread count, while the launcher badge uses the unread to-do count.
     */
    private void getMessageNoReadCount() {
        MessageService.INSTANCE.getMessageNoReadCount()
                .compose(ResponseTransformer.transform())
                .subscribe(new HttpObserver<MessagesNotReadEntity>() {
                    @Override
                    protected void onSucceed(MessagesNotReadEntity entity) throws Exception {
                        if (entity != null) {
                            if (NumberUtils.toDouble(entity.getTotal_no_read_msg_count()) > 0) {
                                tvMessageTip.setVisibility(View.VISIBLE);
                            } else {
                                tvMessageTip.setVisibility(View.GONE);
                            }
                            RomUtil.setBadge(getContext(), NumberUtils.toInt(entity.getNo_read_todo_notice_count()));
                        }
                    }
                });
    }


    /**
     * The invite dialog is shown only for a message with a non-empty id, since accepting needs
     * that id.
     */
    private void getMarketInviteMsg() {
        MessageService.INSTANCE.getMarketInviteMsg().compose(ResponseTransformer.transform())
                .subscribe(new HttpObserver<MessageEntity>() {
                    @Override
                    protected void onSucceed(final MessageEntity messageEntity) throws Exception {
                        if (messageEntity != null && !TextUtils.isEmpty(messageEntity.getMessage_id())) {
                            showMarketInviteDialog(messageEntity);
                        }
                    }
                });
    }

    /**
     * Confirming accepts the invite by message id and then closes the dialog; the cancel action
     * only closes it.
     */
    private void showMarketInviteDialog(final MessageEntity messageEntity) {
        final CommonConfirmDialog dialog = CommonConfirmDialog.Companion.newInstance(null,
                messageEntity.getContent(), true, Gravity.CENTER,
                "同意邀请", true, "取消");
        dialog.setOnClickListener(new CommonConfirmDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                dealMessage(messageEntity.getMessage_id());
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(), "marketInviteDialog");
    }

    /**
     * Marks the message with status "1". On success, posts a MarketBindJumpEvent with jump type 0,
     * refresh set, and the market id and name from the response, then a MainTabJumpEvent for tab
     * index 2.
     */
    private void dealMessage(String messageID) {
        MessageDealParams params = new MessageDealParams();
        params.setMessage_id(messageID);
        params.setStatus("1");
        MessageService.INSTANCE.dealMessage(params)
                .compose(ResponseTransformer.transform())
                .subscribe(new HttpObserver<LoginEvent.Data>() {
                    @Override
                    protected void onSucceed(LoginEvent.Data data) throws Exception {
                        if (data != null) {
                            MarketBindJumpEvent event = new MarketBindJumpEvent();
                            event.setJumpType(0);
                            event.setRefresh(true);
                            event.setMarketId(data.getMarket_id());
                            event.setMarketName(data.getMarket_name());
                            EventBus.getDefault().post(event);

                            MainTabJumpEvent event1 = new MainTabJumpEvent();
                            event1.setHomeTabIndex(2);
                            EventBus.getDefault().post(event1);
                        }
                    }
                });
    }

    /**
     * The unread count is refreshed here rather than in onActivityCreated, so it also updates
     * after returning from other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMessageNoReadCount();
    }

    /**
     * Pairs with the registration in onActivityCreated so no events reach the fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
