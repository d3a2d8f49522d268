/*
 * Runs the app's main screen: five bottom radio buttons drive a ViewPager of tab fragments through
 * FragmentPagerAdapter, and page changes check the matching radio again. onCreate starts a group
 * of network requests. Their results go into shared preferences or static settings holders, and
 * are then pushed into the fragments by casting adapter.getItem(n) to the expected fragment type.
 * The expiry response sets versionType and picks which renewal dialog to show. The version check
 * can download and install an APK. EventBus events and activity results route into tabs and
 * fragments. Shared state includes clickTabPosition, isAddApp, versionType and isRefreshData.
 */
package com.solsarex.saas.module.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.AppManager;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.http.AnalysisService;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.dralelin.download_library.bean.DownloadInfo;
import com.dralelin.download_library.controller.IDownloadListener;
import com.dralelin.download_library.controller.DralelinDownloadController;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.solsarex.saas.R;
import com.solsarex.saas.ZhiApplication;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.EnterpriseEntity;
import com.solsarex.saas.entity.ExpiringInfoEntity;
import com.solsarex.saas.entity.ExpiringShopEntity;
import com.solsarex.saas.entity.JoinAgreeNotifyEvent;
import com.solsarex.saas.entity.ListData;
import com.solsarex.saas.entity.ParallelOrder;
import com.solsarex.saas.entity.PurchaseSettingsEntity;
import com.solsarex.saas.entity.RenewalPackageEntity;
import com.solsarex.saas.entity.SalesSettings;
import com.solsarex.saas.entity.ScanPayOpenEntity;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.event.AppsEvent;
import com.solsarex.saas.event.MainTabJumpEvent;
import com.solsarex.saas.event.MarketFunctionClickEvent;
import com.solsarex.saas.event.VersionCheckEvent;
import com.solsarex.saas.event.Warehouse;
import com.solsarex.saas.event.voucher_center.QueryPayResult;
import com.solsarex.saas.module.basic_version.sales.SalesGoodSelectActivity;
import com.solsarex.saas.module.pay_version.RenewalServiceActivity;
import com.solsarex.saas.module.sell.DesignatesActivity;
import com.solsarex.saas.module.sell.brevity.SalesBrevityGoodListActivity;
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew;
import com.solsarex.saas.service.RenewalService;
import com.solsarex.saas.service.SystemConfigService;
import com.solsarex.saas.service.UserService;
import com.solsarex.saas.util.DataUtils;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.MyFileProvider;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.PurchaseSettingsUtils;
import com.solsarex.saas.util.RomUtil;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.SpEntityUtil;
import com.solsarex.saas.util.StatusBarUtils;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.util.service.TagAliasOperatorHelper;
import com.solsarex.saas.view.dialog.BasicVersionExperienceInfoDialog;
import com.solsarex.saas.view.dialog.BasicVersionRenewDialog;
import com.solsarex.saas.view.dialog.ExpirePromptDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab host activity; it also listens to its own radio buttons, so every checked-state change on a
 * tab radio arrives in onCheckedChanged below.
 */
public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Radio order sets the indexes used throughout: 0 home, 1 app, 2 service, 3 data center, 4
     * mine; onCheckedChanged pairs each index with the ViewPager page of the same number.
     */
    @BindViews({R.id.rb_home, R.id.rb_app, R.id.rb_service, R.id.rb_data_center, R.id.rb_mine})
    public List<RadioButton> mRadioList;
    @BindView(R.id.rb_data_center)
    RadioButton rbDataCenter;
    /**
     * Banner shown only when the expiry response reports more than zero expiring shops.
     */
    @BindView(R.id.tv_expire_tip)
    TextView tv_expire_tip;
    @BindView(R.id.tv_probation_flag)
    TextView tv_probation_flag;
    @BindView(R.id.rb_app)
    RadioButton rbApp;
    @BindView(R.id.rl_service)
    RelativeLayout rl_service;
    @BindView(R.id.iv_version_status)
    ImageView iv_version_status;
    @BindView(R.id.ll_version_detail)
    LinearLayout ll_version_detail;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_phone)
    TextView tv_user_phone;
    @BindView(R.id.tv_company_name)
    TextView tv_company_name;
    @BindView(R.id.iv_company_icon)
    ImageView iv_company_icon;
    @BindView(R.id.tv_about_me)
    TextView tv_about_me;
    @BindView(R.id.tv_logout)
    TextView tv_logout;
    @BindView(R.id.drawerlayout)
    DrawerLayout drawerlayout;
    @BindView(R.id.tv_service_tip)
    TextView tv_service_tip;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    private FragmentPagerAdapter adapter;
    /**
     * Stays -1 until getExpiringInfo succeeds, then becomes 0, 1, 4 or 5; it is also persisted
     * under "sp_version_type" and handed to DataCenterHomeFragment and MeFragment.
     */
    private int versionType = -1;
    /**
     * Raw probation flag from the last expiry response; the public showRenewDialog() copies it
     * into a fresh ExpiringInfoEntity.
     */
    private String isProbation;
    //true    您的账号只能查看和打印单据，不允许操作！
    boolean isVersionExpire = false;
    //true    存在体验账号
    boolean isLimit = false;
    /**
     * Set by setMarketData to whether a non-empty market id was given.
     */
    boolean isBindMarket = false;
    boolean isMultiMarket = false;//多个市场
    /**
     * Raised when the account type changes, the company is switched or a version payment
     * completes; setLoginUserTypeView consumes it by reloading the app list and then clears it.
     */
    public boolean isRefreshData = false;
    /**
     * Lets onResume skip its refresh requests on the first resume, because onCreate has just
     * issued the same requests.
     */
    private boolean isFirstEntry = true;//用户判断是否是进入页面

    /**
     * Limits the "basic version expiring" dialog to one showing; only request code 128 with
     * RESULT_OK sets it back to true.
     */
    private boolean showBasicDueDialog = true;

    /**
     * Update dialog and its inner views are kept as fields because versionCheck inflates them and
     * the download callbacks in checkPermission switch them between message and progress mode
     * later.
     */
    DialogPlus dialogPlus;
    LinearLayout llMessage, llProgress;
    ProgressBar progressBar;
    TextView tvDownloadPercent, tvConfirm, tvCancel;

    /**
     * Kept so a QueryPayResult event can dismiss whichever expiry prompt is currently showing.
     */
    private ExpirePromptDialog expirePromptDialog;

    /**
     * Both values come from the last expiry response and are passed to MeFragment whenever the
     * mine tab is selected or new expiry data arrives.
     */
    private ExpiringShopEntity expiringShopInfo;//当前即将过期的门店信息
    private RenewalPackageEntity cheapestRuleInfo;//最便宜的套餐政策

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Index of the radio most recently checked. onPageSelected uses it to choose a tab when the
     * pager lands on a page whose button is hidden, and setAddAppComplete uses it to return to the
     * tab the user tried to open.
     */
    public int clickTabPosition;

    /**
     * Order matters: initFragment must create the adapter before getAllAppList and every request
     * callback, since all of them reach the fragments through adapter.getItem.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark-on-light status bar choice here matches the value the home case uses in
        // onCheckedChanged, because page 0 is the one shown first.
        StatusBarUtils.translucentStatusBar(this, true);
        StatusBarUtils.setStatusBarTextColor(this, false);
        // Guards against registering the same subscriber twice with EventBus; onDestroy performs
        // the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initFragment();
        mViewpager.setCurrentItem(0);
        // A null market id asks HomeFragmentNew for the app list before any market is known; later
        // reloads pass getMarketId().
        getAllAppList(null);//全部应用列表
        getSystemSetting();
        getPurchaseSettings();
        getCompanyOnlineState();
        getSalesSettings();
        getExpiringInfo();
        getShopSetSetting();
        getCompanyList();

        // 调用获取应用版本更新
        versionCheck();
    }


    /**
     * Wires every tab radio to onCheckedChanged and routes taps on the service container to the
     * service radio.
     */
    private void initView() {
        //底部tab 设置选中监听
        for (int i = 0; i < mRadioList.size(); i++) {
            mRadioList.get(i).setOnCheckedChangeListener(this);
        }
        // The check for an already checked button avoids re-selecting the service tab when it is
        // already showing.
        rl_service.setOnClickListener(v -> {
            //服务
            if (!mRadioList.get(2).isChecked()) {
                mRadioList.get(2).setChecked(true);
            }
        });

        // 设置用户标签
        TagAliasOperatorHelper.setInPutOrDeleteAlias(String.format("%s_%s", "2", UserInfoCRUD.getShopId()), true);

        // Locking the drawer closed blocks the swipe gesture only; openDrawer can still open it
        // from code.
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * 获取软件配置
     */
    private void getSalesSettings() {
        // Same request pattern as the other loaders: ResponseTransformer unwraps the server
        // response, bindUntilDestroy ends the subscription with the activity, and only a non-null
        // result replaces the cached sales settings, so a failed call keeps the previous values.
        SystemConfigService.INSTANCE.getSalesSettings()
                .compose(ResponseTransformer.<SalesSettings>transform())
                .compose(this.<SalesSettings>bindUntilDestroy())
                .subscribe(new HttpObserver<SalesSettings>() {
                    @Override
                    protected void onSucceed(SalesSettings salesSettings) throws Exception {
                        if (salesSettings != null) {
                            SalesSettingsUtils.Companion.setSystemSettings(salesSettings);
                        }
                    }
                });
    }

    /**
     * 查询门店在线支付状态
     */
    public void getCompanyOnlineState() {
        // Public because changeCompanyRefresh calls it too; it stores the online-pay flag under
        // "sp_open_online_pay" and then asks MeFragment to redraw it.
        UserService.INSTANCE.getCompanyOnlineState()
                .compose(ResponseTransformer.<ScanPayOpenEntity>transform())
                .compose(this.<ScanPayOpenEntity>bindUntilDestroy())
                .subscribe(new HttpObserver<ScanPayOpenEntity>() {
                    @Override
                    protected void onSucceed(ScanPayOpenEntity scanPayOpenEntity) throws Exception {
                        if (scanPayOpenEntity != null) {
                            SpUtils.put("sp_open_online_pay", scanPayOpenEntity.is_open_online_pay());
                        }
                        // MeFragment is refreshed even when the entity is null, so it redraws from
                        // whatever flag is already stored.
                        if (adapter.getItem(4) != null) {
                            ((MeFragment) adapter.getItem(4)).refreshOnlinePayStatus();
                        }
                    }
                });
    }

    public void openDrawer() {
        drawerlayout.openDrawer(GravityCompat.START);
    }

    /**
     * Creates the pager adapter and keeps the radio buttons in step with swipes.
     */
    private void initFragment() {
        adapter = new FragmentPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(adapter);
        // Setting the offscreen limit to the page count keeps every page alive, so no page is torn
        // down while another is shown.
        mViewpager.setOffscreenPageLimit(adapter.getCount());
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Checking a radio fires onCheckedChanged, which moves the pager. So when a swipe
            // lands on a page whose button is hidden, choosing a different radio here redirects
            // the pager to a visible page.
            @Override
            public void onPageSelected(int position) {
                //切换tab时tab联动，tab和viewpager之间的关系绑定
                if (rl_service.getVisibility() == View.GONE && rbDataCenter.getVisibility() == View.GONE) {
                    if (position != 2 && position != 3) {
                        mRadioList.get(position).setChecked(true);
                    } else {
                        if (clickTabPosition == 1) {
                            mRadioList.get(4).setChecked(true);
                        } else {
                            mRadioList.get(1).setChecked(true);
                        }
                    }
                } else if (rl_service.getVisibility() == View.VISIBLE && rbDataCenter.getVisibility() == View.GONE) {
                    if (position == 3) {
                        if (clickTabPosition == 2) {
                            mRadioList.get(4).setChecked(true);
                        } else {
                            mRadioList.get(2).setChecked(true);
                        }
                    } else {
                        mRadioList.get(position).setChecked(true);
                    }
                } else if (rl_service.getVisibility() == View.GONE && rbDataCenter.getVisibility() == View.VISIBLE) {
                    if (position == 2) {
                        if (clickTabPosition == 1) {
                            mRadioList.get(3).setChecked(true);
                        } else {
                            mRadioList.get(1).setChecked(true);
                        }
                    } else {
                        mRadioList.get(position).setChecked(true);
                    }
                } else {
                    // All buttons visible, so page index and radio index are the same.
                    mRadioList.get(position).setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * True while the app tab is in edit mode; onCheckedChanged then refuses to leave page 1 until
     * the edit is saved or dropped.
     */
    private boolean isAddApp = false;

    /**
     * 跳转tab
     *
     * @param isEdit
     * @param apps
     */
    public void changeTab(boolean isEdit, List<AppsEvent.Model.App> apps) {
        isAddApp = isEdit;
        //传入当前的展示的列表的id
        appCommonIds.clear();
        for (AppsEvent.Model.App app : apps) {
            appCommonIds.add(app.getApp_id());
        }
        mRadioList.get(1).setChecked(true);
    }

    /**
     * @param isSave 编辑状态成功或者失败，走不同逻辑
     */
    public void setAddAppComplete(boolean isSave) {
        // Clearing the flag first lets the radio check below pass the edit guard in
        // onCheckedChanged.
        isAddApp = false;
        //不保存，不切换tab
        if (isSave) {
//          跳转首页
            clickTabPosition = 0;
        }
        // Example: during editing the user taps mine, so clickTabPosition is 4. Choosing not to
        // save passes false, and because 4 differs from the current page 1, the mine radio is
        // checked. Saving sends the user home instead.
        if (clickTabPosition != mViewpager.getCurrentItem()) {
            mRadioList.get(clickTabPosition).setChecked(true);
        }
        // Reloads the apps for the current market so the home list reflects the finished edit.
        getAllAppList(getMarketId());
    }

    /**
     * 版本检测
     */
    public void versionCheck() {
        UserService.INSTANCE.checkVersion(AppUtils.getAppVersionName(), RomUtil.isEmui() ? "1" : "0")
                .compose(ResponseTransformer.<VersionCheckEvent.Data>transform())
                .compose(this.<VersionCheckEvent.Data>bindUntilDestroy())
                .subscribe(new HttpObserver<VersionCheckEvent.Data>() {
                    @SuppressLint("InflateParams")
                    @Override
                    protected void onSucceed(VersionCheckEvent.Data data) throws Exception {
                        if (data != null && "1".equals(data.getHave_new())) {

                            // Views found here are kept in fields because checkPermission's
                            // download listener updates them after this callback returns.
                            View contentView = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_update_version_dialog, null);
                            TextView tvVersionName = contentView.findViewById(R.id.tv_version_name);
                            llMessage = contentView.findViewById(R.id.ll_message);
                            TextView tvMessage = contentView.findViewById(R.id.tv_message);
                            llProgress = contentView.findViewById(R.id.ll_progress);
                            progressBar = contentView.findViewById(R.id.progress_bar);
                            tvDownloadPercent = contentView.findViewById(R.id.tv_download_percent);
                            tvConfirm = contentView.findViewById(R.id.tv_confirm);
                            tvCancel = contentView.findViewById(R.id.tv_cancel);

                            tvVersionName.setText(data.getVersion());
                            tvMessage.setText(data.getUpdate_text());
                            // A force update ("1") hides the cancel button; the dialog below is
                            // also made non-cancelable, so the only way out is confirming.
                            tvCancel.setVisibility("1".equals(data.getForce_update()) ? View.GONE : View.VISIBLE);

                            dialogPlus = DialogPlus.newDialog(MainActivity.this)
                                    .setContentHolder(new ViewHolder(contentView))
                                    .setGravity(Gravity.CENTER)
                                    .setCancelable(!("1".equals(data.getForce_update())))
                                    .setBackgroundColorResId(ContextCompat.getColor(MainActivity.this, R.color.color_transparent))
                                    .setOnClickListener((dialog, view) -> {
                                        switch (view.getId()) {
                                            case R.id.tv_confirm:
                                                //需要针对华为手机版本做特殊处理
                                                if (RomUtil.isEmui()) {
                                                    RomUtil.jumpMarket(MainActivity.this);
                                                } else {
                                                    checkPermission(data.getUrl(), data.getForce_update(), data.getId());
                                                }
                                                break;
                                            case R.id.tv_cancel:
                                                dialog.dismiss();
                                                break;
                                        }
                                    })
                                    .create();
                            dialogPlus.show();
                        }
                    }
                });
    }

    /**
     * 获取全部应用
     */
    public void getAllAppList(String marketId) {
        ((HomeFragmentNew) adapter.getItem(0)).getAllAppList(marketId);
    }


    /**
     * 返回所有应用数据
     */
    public void returnAllAppListDataResult(ArrayList<AppsEvent.Model> data) {
        ((AppFragment) adapter.getItem(1)).returnAllAppListDataResult(data);
    }


    /**
     * 获取系统配置
     */
    private void getSystemSetting() {
        // Caches the system configuration in SystemSetting; a null result leaves the previous
        // configuration in place.
        SystemConfigService.INSTANCE.getSystemSettings()
                .compose(ResponseTransformer.<SystemConfig>transform())
                .compose(this.<SystemConfig>bindUntilDestroy())
                .subscribe(new HttpObserver<SystemConfig>() {
                    @Override
                    protected void onSucceed(SystemConfig systemConfig) throws Exception {
                        if (systemConfig != null) {
                            SystemSetting.setSystemConfig(systemConfig);
                        }
                    }
                });
    }

    /**
     * 获取采购设置
     */
    private void getPurchaseSettings() {
        // Stores the default purchase warehouse id and name in preferences and the whole entity in
        // PurchaseSettingsUtils.
        SystemConfigService.INSTANCE.getPurchaseSettings()
                .compose(ResponseTransformer.<PurchaseSettingsEntity>transform())
                .compose(this.<PurchaseSettingsEntity>bindUntilDestroy())
                .subscribe(new HttpObserver<PurchaseSettingsEntity>() {
                    @Override
                    protected void onSucceed(PurchaseSettingsEntity entity) throws Exception {
                        if (entity != null) {
                            SpUtils.put("sp_purchase_warehouse_id", entity.getWarehouse_id());
                            SpUtils.put("sp_purchase_warehouse_name", entity.getWarehouse_name());
                            PurchaseSettingsUtils.Companion.setSystemSettings(entity);
                        }
                    }
                });
    }

    /**
     * 配置
     */
    private void getShopSetSetting() {
        // Stores the shop settings entity as a whole under "sp_shop_settings", keyed to the
        // current shop id.
        SystemConfigService.INSTANCE.getShopSet(UserInfoCRUD.getShopId())
                .compose(ResponseTransformer.<ShopSetEntity>transform())
                .compose(this.<ShopSetEntity>bindUntilDestroy())
                .subscribe(new HttpObserver<ShopSetEntity>() {
                    @Override
                    protected void onSucceed(ShopSetEntity entity) throws Exception {
                        if (entity != null) {
                            SpUtils.put("sp_shop_settings", entity);
                        }
                    }
                });
    }

    /**
     * @param url 下载地址
     * @param isForceUpdate 是否强制升级，是否需要弹窗
     */
    private void checkPermission(String url, String isForceUpdate, String update_version_log_id) {
        // Requests storage permission before downloading. Below Android 11 (R) a denial stops
        // here. From R on, the download continues anyway, because the target is the app's own
        // external files directory.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (!aBoolean && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        return;
                    }

                    // An empty url does nothing, and the dialog stays in message mode with its
                    // buttons.
                    if (!TextUtils.isEmpty(url)) {
                        // The download is logged to the analytics service before it starts.
                        versionDownloadLog(update_version_log_id);

                        // Switches the dialog to progress mode and hides both buttons, so the
                        // download can't be started twice or cancelled from the dialog.
                        llMessage.setVisibility(View.GONE);
                        llProgress.setVisibility(View.VISIBLE);
                        tvConfirm.setVisibility(View.GONE);
                        tvCancel.setVisibility(View.GONE);
                        DralelinDownloadController controller = new DralelinDownloadController(mContext, new IDownloadListener() {
                            @Override
                            public void onSuccess(int id, DownloadInfo downloadInfo) {
                                ToastUtil.show("下载成功！");
                                // File name and directory must match the target path given to
                                // downLoadApp below, or this check returns and nothing is
                                // installed.
                                File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "saas.apk");
                                if (!file.exists())
                                    return;
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    //7.0及以上使用此方法
                                    //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                                    Uri apkUri = MyFileProvider.getUriForFile(mContext, "com.solsarex.saas.fileProvider", file);
                                    //Granting Temporary Permissions to a URI
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                } else {
                                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                }
                                startActivity(intent);

                                // After a forced update the dialog returns to message mode with
                                // only the confirm button, so a user who backs out of the
                                // installer can only retry. Otherwise the dialog is closed.
                                if ("1".equals(isForceUpdate)) {
                                    llMessage.setVisibility(View.VISIBLE);
                                    llProgress.setVisibility(View.GONE);
                                    progressBar.setProgress(0);
                                    tvDownloadPercent.setText("0%");
                                    tvConfirm.setVisibility(View.VISIBLE);
                                    tvCancel.setVisibility(View.GONE);
                                } else {
                                    if (dialogPlus != null && dialogPlus.isShowing()) {
                                        dialogPlus.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int id, DownloadInfo downloadInfo) {
                                ToastUtil.show("下载失败！");

                                // A failed forced update closes every activity through AppManager,
                                // since the app must not continue on the old version.
                                if ("1".equals(isForceUpdate)) {
                                    AppManager.getAppManager().finishAllActivity();
                                } else {
                                    if (dialogPlus != null && dialogPlus.isShowing()) {
                                        dialogPlus.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onLoading(int id, DownloadInfo downloadInfo) {
                                // The same progress value feeds the bar and the label; for
                                // example, 42 gives a bar at 42 and the text "42%".
                                progressBar.setProgress(downloadInfo.getProgress());
                                tvDownloadPercent.setText(downloadInfo.getProgress() + "%");
                            }
                        });

                        // Writes to the same getExternalFilesDir download directory plus
                        // "/saas.apk" that onSuccess reads back.
                        controller.downLoadApp(1, url, getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/saas.apk", false, false);
                    }
                });
    }


    /**
     * Keeps exactly one tab checked by unchecking every other radio; each uncheck re-enters
     * onCheckedChanged with false, which is ignored.
     */
    private void clearOther(RadioButton rb) {
        for (int i = 0; i < mRadioList.size(); i++) {
            RadioButton button = mRadioList.get(i);
            if (rb != button) {
                mRadioList.get(i).setChecked(false);
            }
        }
    }

    /**
     * 是否显示服务页面角标
     */
    public void isShowServiceTip(boolean isBoolean) {
        // Toggles the badge on the service tab.
        if (isBoolean) {
            tv_service_tip.setVisibility(View.VISIBLE);
        } else {
            tv_service_tip.setVisibility(View.GONE);
        }
    }

    /**
     * App ids passed from changeTab to AppFragment when the app tab opens in edit mode.
     */
    private ArrayList<String> appCommonIds = new ArrayList<>();

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the newly checked button matters; the unchecks caused by clearOther arrive with b
        // false and fall through.
        if (b) {
            if (compoundButton.getId() == R.id.rb_home) {
                clickTabPosition = 0;
            } else if (compoundButton.getId() == R.id.rb_app) {
                clickTabPosition = 1;
            } else if (compoundButton.getId() == R.id.rb_service) {
                clickTabPosition = 2;
            } else if (compoundButton.getId() == R.id.rb_data_center) {
                clickTabPosition = 3;
            } else if (compoundButton.getId() == R.id.rb_mine) {
                clickTabPosition = 4;
            }
            //在编辑的时候 防止按钮跳转后又跳回去
            if (isAddApp && mViewpager.getCurrentItem() == 1) {
                mRadioList.get(1).setChecked(true);
                mRadioList.get(clickTabPosition).setChecked(false);
                showAppInCompleteTipDialog();
                return;
            }
            // clearOther runs before the pager moves. setCurrentItem then fires onPageSelected,
            // which checks the already checked radio, and that causes no second callback because
            // the state does not change.
            clearOther((RadioButton) compoundButton);
            switch (compoundButton.getId()) {
                case R.id.rb_app:
                    // Every tab except home uses the light-background status bar text; each case
                    // also logs the shown fragment's simple class name as a daily statistic.
                    StatusBarUtils.setStatusBarTextColor(this, true);
                    //viewpager不做滑动效果
                    mViewpager.setCurrentItem(1, false);
                    if (adapter.getItem(1) != null) {
                        ((AppFragment) adapter.getItem(1)).setEditStatus(isAddApp, appCommonIds);
                    }
                    //埋点
                    saveDailyStatisticsLog(adapter.getItem(1).getClass().getSimpleName());
                    break;
                case R.id.rb_home:
                    StatusBarUtils.setStatusBarTextColor(this, false);
                    mViewpager.setCurrentItem(0, false);
                    // Leaving the app tab dismisses any tip dialog AppFragment may still be
                    // showing.
                    if (adapter.getItem(1) != null) {
                        ((AppFragment) adapter.getItem(1)).dismissTipDialog();
                    }
                    //埋点
                    saveDailyStatisticsLog(adapter.getItem(0).getClass().getSimpleName());
                    break;
                case R.id.rb_service:
                    StatusBarUtils.setStatusBarTextColor(this, true);
                    mViewpager.setCurrentItem(2, false);
                    if (adapter.getItem(1) != null) {
                        ((AppFragment) adapter.getItem(1)).dismissTipDialog();
                    }
                    //埋点
                    saveDailyStatisticsLog(adapter.getItem(2).getClass().getSimpleName());
                    break;
                case R.id.rb_data_center:
                    StatusBarUtils.setStatusBarTextColor(this, true);
                    mViewpager.setCurrentItem(3, false);
                    if (adapter.getItem(1) != null) {
                        ((AppFragment) adapter.getItem(1)).dismissTipDialog();
                    }
                    // The data center reloads every time its tab is selected.
                    if (adapter.getItem(3) != null) {
                        ((DataCenterHomeFragment) adapter.getItem(3)).setRefresh();
                    }
                    //埋点
                    saveDailyStatisticsLog(adapter.getItem(3).getClass().getSimpleName());
                    break;
                case R.id.rb_mine:
                    StatusBarUtils.setStatusBarTextColor(this, true);
                    mViewpager.setCurrentItem(4, false);
                    if (adapter.getItem(1) != null) {
                        ((AppFragment) adapter.getItem(1)).dismissTipDialog();
                    }
                    // MeFragment gets the latest expiry data and a wallet refresh every time it is
                    // shown.
                    if (adapter.getItem(4) != null) {
                        ((MeFragment) adapter.getItem(4)).setExpiringData(versionType, expiringShopInfo, cheapestRuleInfo, isLimit);
                        ((MeFragment) adapter.getItem(4)).getLaKaLaWallet();
                    }
                    //埋点
                    saveDailyStatisticsLog(adapter.getItem(4).getClass().getSimpleName());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取即将到期的信息
     */
    private void getExpiringInfo() {
        // Classifies the account into versionType and a prompt code: -1 means nothing to show, 0 a
        // company version expiring soon, 1 a standard shop expiring, 2 expired, 3 expired but
        // within the buffer period. It then shows at most one prompt, only when the home tab is
        // checked, and pushes the results to fragments and views.
        RenewalService.INSTANCE.getExpiringInfo()
                .compose(ResponseTransformer.<ExpiringInfoEntity>transform())
                .compose(this.<ExpiringInfoEntity>bindUntilDestroy())
                .subscribe(new HttpObserver<ExpiringInfoEntity>() {
                    @Override
                    protected void onSucceed(ExpiringInfoEntity entity) throws Exception {
                        // A change of extend_type against the stored value marks isRefreshData, so
                        // onFinish's setLoginUserTypeView reloads the app list for the new account
                        // type.
                        String lastUserType = SpUtils.getString("sp_login_user_type", "0");
                        if (entity != null) {
                            //账号类型有改变
                            if (!lastUserType.equals(entity.getExtend_type())) {
                                if (!isRefreshData) {
                                    isRefreshData = true;
                                }
                                //保存账号类型到SP
                                SpUtils.put("sp_login_user_type", entity.getExtend_type());
                            }
                            //true    版本过期，不可操作
                            isVersionExpire = false;
                            //默认为2：已过期的企业版
                            int code = 2;
                            //获取当前tab是否为首页
                            boolean isRbHome = mRadioList.get(0).isChecked();

                            // Basic version ("5") handles its own dialogs and always ends with
                            // code -1, so the generic expiry prompt below never shows for it. A
                            // first visit shows the experience dialog, negative over_days marks it
                            // expired, and otherwise the expiring notice shows only while
                            // showBasicDueDialog is true.
                            if (("5").equals(entity.getCompany_type())) {
                                versionType = 5;
                                if ("1".equals(entity.is_first_time()) && isRbHome) {
                                    showBasicVersionExperienceInfoDialog(entity.getOver_days());
                                } else {
                                    if (NumberUtils.toInt(entity.getOver_days()) < 0) {
                                        if (isRbHome) {
                                            showBasicVersionRenewDialog("基础版已过期", "基础版已到期停用，如需继续使用请前往升级或续费!");
                                        }
                                        isVersionExpire = true;
                                    } else {
                                        if ("1".equals(entity.is_expiring_company()) && entity.getExpiring_shop_info() != null && isRbHome) {
                                            String msg = String.format("基础版%s到期(%s天后)，请及时升级或续费！",
                                                    entity.getExpiring_shop_info().getValid_end_time(),
                                                    entity.getExpiring_shop_info().getExpiring_day());
                                            //是否显示基础版到期弹窗提示
                                            if (showBasicDueDialog) {
                                                showBasicVersionRenewDialog("基础版即将到期", msg);
                                                showBasicDueDialog = false;
                                            }
                                        }
                                    }
                                }
                                code = -1;
                            } else if (("4").equals(entity.getCompany_type())) {//免费版
                                versionType = 4;
                                if (NumberUtils.toInt(entity.getStandard_expiring_shop_num()) <= 0) {//表示没有即将到期的标准版门店
                                    code = -1;
                                } else {
                                    code = 1;//有标准版门店到期
                                }
                            } else {//付费版
                                if ("1".equals(entity.is_probation())) { //体验版
                                    versionType = 1;
                                } else { //专业版
                                    versionType = 0;
                                }
                                // Example of a paid, non-probation account with over_days "-3" and
                                // buffer_expiring_day "2": code becomes 3 and isVersionExpire
                                // stays false. With probation "1", or a negative buffer, code
                                // stays 2 and isVersionExpire becomes true.
                                if (NumberUtils.toInt(entity.getOver_days()) < 0) { //已过期的企业版
                                    if (NumberUtils.toInt(entity.getBuffer_expiring_day()) >= 0
                                            && "0".equals(entity.is_probation())) {//还在缓冲期,显示3
                                        code = 3;
                                    } else {
                                        isVersionExpire = true;
                                    }
                                } else {
                                    // Not yet expired: any is_expiring_company other than "0"
                                    // gives code 0; otherwise the standard shop count decides
                                    // between 1 and -1.
                                    if (!"0".equals(entity.is_expiring_company())) {
                                        code = 0; //有企业版即将到期
                                    } else {
                                        if (NumberUtils.toInt(entity.getStandard_expiring_shop_num()) <= 0) {
                                            code = -1;//表示没有即将到期的门店
                                        } else {
                                            code = 1;//有标准版门店到期
                                        }
                                    }
                                }
                            }

                            isProbation = entity.is_probation();
                            //true   存在体验账号
                            isLimit = "1".equals(entity.is_limit());

                            //code为-1表示没有到期
                            if (code != -1 && isRbHome) {
                                // Code 0 prompts every time for probation accounts. Code 0 for
                                // other accounts, and code 1, prompt only while the stored
                                // "sp_is_show_renew_dialog" is true, and the flag is turned off as
                                // the dialog opens.
                                if (code == 0) {
                                    if ("1".equals(entity.is_probation())) { //是体验版会弹窗
                                        showRenewDialog(code, entity);
                                    } else {
                                        if (SpUtils.getBoolean("sp_is_show_renew_dialog", true)) {
                                            SpUtils.put("sp_is_show_renew_dialog", false);
                                            showRenewDialog(code, entity);
                                        }
                                    }
                                } else if (code == 1) {
                                    if (SpUtils.getBoolean("sp_is_show_renew_dialog", true)) {
                                        SpUtils.put("sp_is_show_renew_dialog", false);
                                        showRenewDialog(code, entity);
                                    }
                                } else {
                                    // Codes 2 and 3 are skipped while the application-wide flag
                                    // says an expired prompt is up; showRenewDialog sets that flag
                                    // only for code 2.
                                    if (!ZhiApplication.isShowingExpirePromptDialog) {
                                        showRenewDialog(code, entity);
                                    }
                                }
                            }
                            // Persisted so onActivityResult can choose the sales screen by version
                            // without a new request.
                            SpUtils.put("sp_version_type", versionType);

                            expiringShopInfo = entity.getExpiring_shop_info();
                            cheapestRuleInfo = entity.getCheapest_rule_info();

//                            是否是主账号
                            boolean isMasterUser = "1".equals(entity.is_master());

                            // Master-account flag is stored for readers elsewhere; it is not used
                            // in this activity.
                            SpUtils.put("sp_is_master", isMasterUser);
                            if (adapter.getItem(3) != null) {
                                ((DataCenterHomeFragment) adapter.getItem(3)).setVersionType(versionType, isRefreshData);
                            }

                            //更新我的页面的即将过期状态
                            if (adapter.getItem(4) != null) {
                                ((MeFragment) adapter.getItem(4)).setExpiringData(versionType, expiringShopInfo, cheapestRuleInfo, isLimit);
                            }
                            //体验版状态             //是否是体验版 1体验版
                            if (versionType == 1) {
                                tv_probation_flag.setVisibility(View.VISIBLE);
                            } else {
                                tv_probation_flag.setVisibility(View.GONE);
                            }
                            //是否有即将到期的门店
                            if (NumberUtils.toInt(entity.getExpiring_shop_num()) > 0) {
                                tv_expire_tip.setVisibility(View.VISIBLE);
                                tv_expire_tip.setText(String.format("有%s家门店即将到期", entity.getExpiring_shop_num()));
                            } else {
                                tv_expire_tip.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        setLoginUserTypeView(false);
                    }
                });
    }

    /**
     * 设置登录账号类型
     */
    public void setLoginUserTypeView(boolean isRegister) {
        //判断账号类型是否有改变
        if (isRefreshData) {
            // With isRegister true the reload waits 4000 ms on a Handler; otherwise it runs at
            // once. Either way the flag is cleared now, so one change triggers only one reload.
            if (isRegister) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAllAppList(getMarketId());
                    }
                }, 4000);
            } else {
                getAllAppList(getMarketId());
            }
            isRefreshData = false;
        }
        String extendType = SpUtils.getString("sp_login_user_type", "0");
        //extendType为1时不显示报表中心
        if ("1".equals(extendType)) {
            if (rbDataCenter.getVisibility() == View.VISIBLE) {
                rbDataCenter.setVisibility(View.GONE);
            }
        } else {
            if (rbDataCenter.getVisibility() == View.GONE) {
                rbDataCenter.setVisibility(View.VISIBLE);
            }
        }

        if (adapter.getItem(0) != null) {
            ((HomeFragmentNew) adapter.getItem(0)).setLoginUserTypeView(extendType);
        }
        if (adapter.getItem(1) != null) {
            ((AppFragment) adapter.getItem(1)).setVersionType();
        }
        if (adapter.getItem(4) != null) {
            ((MeFragment) adapter.getItem(4)).setLoginUserTypeView(extendType);
        }
    }

    //续费弹窗
    public void showRenewDialog() {
        // Public entry for showing an expired prompt without a fresh response: basic accounts get
        // the basic renew dialog, and all others get code 2 built only from the stored probation
        // flag.
        if (versionType == 5) {
            showBasicVersionRenewDialog("基础版已过期", "基础版已到期停用，如需继续使用请前往升级或续费!");
        } else {
            //试用过期弹窗
            ExpiringInfoEntity info = new ExpiringInfoEntity();
            info.set_probation(isProbation);
            expirePromptDialog = new ExpirePromptDialog(this, 2, info, false);
            expirePromptDialog.show();
        }
    }

    //续费弹窗
    private void showRenewDialog(int code, ExpiringInfoEntity entity) {
        // The static flag is true only for code 2, which keeps getExpiringInfo from stacking
        // another expired prompt on repeat calls.
        ZhiApplication.isShowingExpirePromptDialog = code == 2;
        //0-有企业版即将到期     1-有标准版门店到期   2-已过期的企业版  3-过期企业版进入缓冲期
        expirePromptDialog = new ExpirePromptDialog(this, code, entity, false);
        expirePromptDialog.show();
    }

    /**
     * 基础版体验期间提示弹窗
     *
     * @param overDays
     */
    private void showBasicVersionExperienceInfoDialog(String overDays) {
        // Shows the dialog through the fragment manager under a fixed tag, passing the over-days
        // string unchanged.
        BasicVersionExperienceInfoDialog basicVersionExperienceInfoDialog = BasicVersionExperienceInfoDialog.Companion.newInstance(overDays);
        basicVersionExperienceInfoDialog.show(getSupportFragmentManager(), "basicVersionExperienceInfoDialog");
    }

    /**
     * 基础版续费弹窗
     *
     * @param status 基础版已过期/基础版即将到期
     * @param msg
     */
    private void showBasicVersionRenewDialog(String status, String msg) {
        BasicVersionRenewDialog basicVersionRenewDialog = BasicVersionRenewDialog.Companion.newInstance(status, msg);
        // Confirming opens RenewalServiceActivity with "0" and closes the dialog.
        basicVersionRenewDialog.setOnClickListener(() -> {
            RenewalServiceActivity.Companion.start(this, "0");
            basicVersionRenewDialog.dismiss();
        });
        basicVersionRenewDialog.show(getSupportFragmentManager(), "basicVersionRenewDialog");
    }

    /**
     * function:切换企业刷新数据
     */
    public void changeCompanyRefresh() {
        ToastUtil.show("切换成功");
        isRefreshData = true;

        // Clearing the service fragment's market id means getMarketId returns null until a market
        // is chosen for the new company.
        if (adapter.getItem(2) != null) {
            ((ServiceHomeFragment) adapter.getItem(2)).setMarketId(null);
        }

        //获取系统配置
        getSystemSetting();
        //获取采购设置
        getPurchaseSettings();
        getCompanyOnlineState();
        //获取销售设置
        getSalesSettings();

        if (adapter.getItem(4) != null) {
            ((MeFragment) adapter.getItem(4)).onLazyLoad();
            ((MeFragment) adapter.getItem(4)).getLaKaLaWallet();
        }
    }

    /**
     * Sets the version badge for free (4) and professional or trial (0, 1); for 5 or the initial
     * -1 the image is left unchanged. The company logo falls back to the same default image while
     * loading and on error.
     */
    private void setUserData() {
        //0-专业版 1-试用版 4-免费版 5-基础版
        if (versionType == 4) {
            iv_version_status.setImageResource(R.mipmap.ic_free_version);
        } else if (versionType == 0 || versionType == 1) {
            iv_version_status.setImageResource(R.mipmap.ic_professional_version);
        }

        Glide.with(mContext)
                .load(UserInfoCRUD.getmCompanyFace())
                .placeholder(R.mipmap.ic_user_logo_big)
                .error(R.mipmap.ic_user_logo_big)
                .into(iv_company_icon);

        //设置用户信息
        tv_user_name.setText(UserInfoCRUD.getmUserName());
        tv_user_phone.setText(UserInfoCRUD.getmPhone());
        tv_company_name.setText(UserInfoCRUD.getmCompanyName());
    }

    /**
     * 拥有市场
     *
     * @param isSwitchEnterprise
     */
    public void setMarketData(boolean isSwitchEnterprise, String market_id) {
        //市场id是主要界面是否显示的条件
        if (TextUtils.isEmpty(market_id)) {
            if (rl_service.getVisibility() == View.VISIBLE) {
                rl_service.setVisibility(View.GONE);
            }
        } else {
            if (rl_service.getVisibility() == View.GONE) {
                rl_service.setVisibility(View.VISIBLE);
            }
        }
        //设置home页面市场名称
        ((HomeFragmentNew) adapter.getItem(0)).setMarketData(market_id);

        isBindMarket = !TextUtils.isEmpty(market_id);
        // With a company switch, the app list is reloaded for the market now held by the service
        // fragment.
        if (isSwitchEnterprise) {
            marketSwitch();
        }
    }

    /**
     * The service fragment holds the current market id, and every app-list reload in this class
     * reads it from there.
     */
    public String getMarketId() {
        return ((ServiceHomeFragment) adapter.getItem(2)).getMarketId();
    }

    public void showMarketSelectPop() {
        ((ServiceHomeFragment) adapter.getItem(2)).showMarketSelectPop();
    }

    /**
     * function:切换市场功能
     */
    public void marketSwitch() {
//      根据市场id，刷新应用
        getAllAppList(getMarketId());
    }

    /**
     * function:市场功能
     * index:功能索引 1-交易市场 2-台账 3-进场 4-维修 5-数据中心
     */
    public void marketFunctionClick(int index) {
        ServiceHomeFragment fragment = ((ServiceHomeFragment) adapter.getItem(2));
        if (index == 1) {
            fragment.entryMarketPayment();
        } else if (index == 2) {
            fragment.getLedgerList();
        } else if (index == 3) {
            fragment.getEntryList();
        } else if (index == 4) {
            fragment.getRepairList();
        } else if (index == 5) {
            fragment.entrySourceDataCenter();
        }
    }

    /**
     * EventBus delivers methods with this name on the main thread, so the fragment calls here may
     * touch views.
     */
    public void onEventMainThread(MarketFunctionClickEvent event) {
        marketFunctionClick(event.getType());
    }

    /**
     * "Save" asks AppFragment to save its list, while "don't save" ends edit mode through
     * setAddAppComplete(false), which goes to the tab the user tapped.
     */
    private void showAppInCompleteTipDialog(){
        new MaterialDialog.Builder(mContext)
                .title("提示")
                .content("数据尚未保存，是否保存数据？")
                .positiveText("保存")
                .negativeText("不保存")
                .onPositive((dialog, which) -> {
                    if (adapter.getItem(1) != null) {
                        ((AppFragment) adapter.getItem(1)).saveAppList(false);
                    }
                })
                .onNegative((dialog, which) -> setAddAppComplete(false))
                .show();
    }

    /**
     * function:获取企业列表，判断是否为多企业用户
     */
    private void getCompanyList() {
        // Reports a multi-company user to the home and mine fragments when the list holds more
        // than one company; a null response counts as single.
        UserService.INSTANCE.getUserCompanyList()
                .compose(ResponseTransformer.<ListData<EnterpriseEntity>>transform())
                .compose(this.<ListData<EnterpriseEntity>>bindUntilDestroy())
                .subscribe(new HttpObserver<ListData<EnterpriseEntity>>() {
                    @Override
                    protected void onSucceed(ListData<EnterpriseEntity> data) throws Exception {
                        boolean isMultiple = data != null && data.getList_().size() > 1;
                        ((HomeFragmentNew) adapter.getItem(0)).setMultiEnterpriseView(isMultiple);
                        ((MeFragment) adapter.getItem(4)).setMultiEnterpriseView(isMultiple);
                    }
                });
    }

    /**
     * function:埋点版本下载
     * id:版本更新id
     */
    private void versionDownloadLog(String update_version_log_id) {
        // Fire-and-forget log: the success callback is empty and showToast() is overridden to
        // return false.
        AnalysisService.INSTANCE.versionDownloadLog(this, update_version_log_id).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy()).subscribe(new HttpObserver<Object>() {
            @Override
            protected void onSucceed(Object data) throws Exception {

            }

            @Override
            protected boolean showToast() {
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches by request code; any code not listed is ignored.
        switch (requestCode) {
            case 14:
                if (resultCode == 1 && adapter.getItem(4) != null) {
                    ((MeFragment) adapter.getItem(4)).refresh();
                }
                break;
            // Before switching warehouses, the old warehouse's goods data is saved, and the new
            // warehouse's saved data is restored only when it is a different warehouse; nothing is
            // saved or restored if no warehouse was stored yet.
            case 105:
                //请求选择不同的仓库，切换仓库
                //只针对销售
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Serializable extra = data.getSerializableExtra("intent_warehouse");
                    Warehouse selectedWarehouse = (Warehouse) extra;
                    String lastWarehouseId = SpUtils.getString("sp_global_warehouse_id");
                    //保存数据
                    if (!TextUtils.isEmpty(lastWarehouseId)) {
                        //保存仓库商品数据
                        DataUtils.INSTANCE.saveGoodsData(lastWarehouseId);
                        //获取上次仓库数据
                        if (!lastWarehouseId.equals(selectedWarehouse.getWarehouse_id())) {
                            DataUtils.INSTANCE.restoreGoodsData(selectedWarehouse.getWarehouse_id());
                        }
                    }
                    //保存新的仓库信息
                    SpEntityUtil.INSTANCE.setGlobalWarehouse(selectedWarehouse.getWarehouse_id(), selectedWarehouse.getName(), selectedWarehouse.getShop_id());

                    // Defaults to 1 when no version type has been stored yet. Basic accounts go to
                    // SalesGoodSelectActivity and sell mode "0" goes to the brevity list;
                    // otherwise pending parallel orders decide the screen.
                    int value = SpUtils.getInt("sp_version_type", 1);
                    //5-基础版
                    if (5 == value) {
                        SalesGoodSelectActivity.Companion.startActivity(this);
                    } else if ("0".equals(SalesSettingsUtils.Companion.getSellMode())) {
                        SalesBrevityGoodListActivity.Companion.startActivity(this);
                    } else {
                        //非基础版且非简洁模式时才判断是否有平单
                        if (SpEntityUtil.INSTANCE.getParallelOrderList().isEmpty()) {
                            //不存在平单，进入选择商品界面
                            GoodsListActivityNew.Companion.startActivity(this);
                        } else {
                            //存在平单，判断此时是否是进入平单数据
                            String supplier_id = SpEntityUtil.INSTANCE.getParallelOrderList().get(0).getGoodNames();
                            // An empty getGoodNames on the first pending order clears the stored
                            // list and opens the goods list; a non-empty one opens
                            // DesignatesActivity.
                            if (TextUtils.isEmpty(supplier_id)) {
                                //不是，进入选择商品界面
                                //清除数据
                                ArrayList<ParallelOrder> tempList = new ArrayList<>();
                                tempList.clear();
                                SpEntityUtil.INSTANCE.setParallelOrderList(tempList);
                                GoodsListActivityNew.Companion.startActivity(this);
                            } else {
                                //是平单
                                startActivity(new Intent(this, DesignatesActivity.class));
                            }
                        }
                    }
                }
                break;
            case 82:
                if (adapter.getItem(4) != null) {
                    ((MeFragment) adapter.getItem(4)).getLaKaLaWallet();
                }
                break;
            case 128:
                if (resultCode == Activity.RESULT_OK) {
                    // Re-arms the basic expiring dialog and refreshes all company data.
                    // onActivityResult runs before onResume, so the expiry request from onResume
                    // then applies the new company.
                    showBasicDueDialog = true;
                    changeCompanyRefresh();
                }
                break;
            case 159:
                if (resultCode == Activity.RESULT_OK && adapter.getItem(4) != null) {
                    ((MeFragment) adapter.getItem(4)).getLaKaLaWallet();
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(QueryPayResult event) {
        // Only version payments matter: any open expiry prompt is closed, and the app list will
        // reload on the next setLoginUserTypeView.
        if (event.isVersionPay()) {
            if (expirePromptDialog != null && expirePromptDialog.isShowing()) {
                expirePromptDialog.dismiss();
            }
            isRefreshData = true;
        }
    }

    public void onEventMainThread(MainTabJumpEvent event) {
        // The event's index must be 0 to 4. Asking for the service tab while it is hidden falls
        // back to home.
        if (rl_service.getVisibility() == View.GONE && event.getHomeTabIndex() == 2) {
            mRadioList.get(0).setChecked(true);
        } else {
            if (!mRadioList.get(event.getHomeTabIndex()).isChecked()) {
                mRadioList.get(event.getHomeTabIndex()).setChecked(true);
            }
        }
    }

    public void onEventMainThread(JoinAgreeNotifyEvent event) {
        // Refreshes the company list, so the multi-company views update.
        getCompanyList();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes refresh expiry info, system and shop settings and the company list;
        // purchase, sales and online-pay settings are refreshed only on create or a company
        // switch.
        if (!isFirstEntry) {
            getExpiringInfo();
            getSystemSetting();
            getShopSetSetting();
            getCompanyList();
        }
        isFirstEntry = false;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it closes every activity through AppManager,
        // not just this one.
        if (null != drawerlayout && drawerlayout.isDrawerOpen(GravityCompat.START)) {
            drawerlayout.closeDrawer(GravityCompat.START);
        } else {
            AppManager.getAppManager().finishAllActivity();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate. The update dialog is dismissed, since a dialog still
        // showing when the activity is destroyed leaks its window.
        EventBus.getDefault().unregister(this);
        if (null != dialogPlus) {
            if (dialogPlus.isShowing()) {
                dialogPlus.dismiss();
            }
            dialogPlus = null;
        }
    }
}
