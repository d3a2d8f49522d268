/*
 * Inflates one app entry of an app catalogue: a title, an icon, a flag for apps whose show_tab is
 * "1", and an action button. The button text reflects whether the user is authorised for the app
 * and whether it is on the home screen. The constructor wires two click paths. The button can
 * apply for, add or open the app, while tapping the row can only open an authorised app or explain
 * that its category is not opened. Both paths use AppController for server actions and
 * navigateToSale for app id "6", which picks a sales screen from the stored warehouse, version
 * type and parked orders.
 */
package com.solsarex.saas.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.AppList;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.controller.AppController;
import com.solsarex.saas.entity.ParallelOrder;
import com.solsarex.saas.event.AppsEvent;
import com.solsarex.saas.event.Warehouse;
import com.solsarex.saas.module.basic.system.WebActivity;
import com.solsarex.saas.module.basic_version.sales.SalesGoodSelectActivity;
import com.solsarex.saas.module.common.WarehouseListActivity;
import com.solsarex.saas.module.sell.DesignatesActivity;
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew;
import com.solsarex.saas.util.HttpUtil;
import com.solsarex.saas.util.SpEntityUtil;
import com.solsarex.saas.view.dialog.FunctionPermissionsDialog;

import java.util.ArrayList;

@Deprecated
public class AppModelItem extends LinearLayout {


    private ImageView ivAppHome;

    private TextView tvHomeAppTitle;

    /**
     * The inflated layout, which is this view itself, because inflate attaches to this and returns
     * that root.
     */
    private View returnView;
    AppController mController;

    private TextView btn_do;
    private Context mContext;
    private ImageView iv_professional_flag;
    /**
     * Local app definition looked up by the numeric app id. It supplies the icon and the Activity
     * started by both open paths.
     */
    private AppList.App appDifine;
    /**
     * Must run after returnView is inflated, since it looks children up inside it, and after
     * mContext is set, since AppController is built from it.
     */
    private void init() {
        mController = new AppController(mContext);

        tvHomeAppTitle = returnView.findViewById(R.id.tv_app_home_title);
        iv_professional_flag = returnView.findViewById(R.id.iv_professional_flag);
        ivAppHome = returnView.findViewById(R.id.iv_app_home);

        btn_do = returnView.findViewById(R.id.btn_do);
    }

    /**
     * The context must be a BaseActivity, because the permission dialog and navigateToSale cast it
     * to one.
     */
    public AppModelItem(final Context context, AttributeSet attrs, final AppsEvent.Model.App app, final AppsEvent.Model.Cate cate) {
        super(context, attrs);

        this.mContext = context;

        returnView = LayoutInflater.from(context).inflate(R.layout.widget_app_model_item, this);

        init();

        tvHomeAppTitle.setText(app.getName());
        // A show_tab of "1" shows the flag and makes both click handlers open the introduction web
        // page instead of the app.
        iv_professional_flag.setVisibility("1".equals(app.getShow_tab()) ? VISIBLE : GONE);

        // auth 0 gives the apply label. Otherwise is_add 0 gives the add label and is_add 1 gives
        // the open label, and any other is_add value leaves the layout's own text and background.
        if (app.getAuth() == 0) {
            btn_do.setText("申请");
        } else {
            if (app.getIs_add() == 0) {
                btn_do.setText("添加");
                btn_do.setBackgroundResource(R.drawable.shape_bt_app_home2);
            } else if (app.getIs_add() == 1) {
                btn_do.setText("打开");
                btn_do.setBackgroundResource(R.drawable.shape_rec_f40c0c_r4);
            }
        }
        // Checks run in this order: show_tab, then auth, then whether the category can be opened,
        // then is_add. The first match decides the action.
        btn_do.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(app.getShow_tab())) {
                    Intent it = new Intent(context, WebActivity.class);
                    it.putExtra("URL", Constant.PROFESSIONAL_VERSION_INTRODUCE);
                    it.putExtra("TITLE", "示例专业版");
                    it.putExtra("headers", HttpUtil.getHeaders());
                    context.startActivity(it);
                } else {
                    try {
                        if (app.getAuth() == 0) {
                                // Only sends the request. The button text is not changed here.
                                mController.applyApp(app.getApp_id());
                        } else if (!"1".equals(cate.getIs_can_open())) {
                            FunctionPermissionsDialog.newInstance(String.format("抱歉,您还未开通%s!", cate.getName()), "您可以拨打客服电话 \n 400-000-0000咨询开通", "400-000-0000").show(((BaseActivity) getContext()).getSupportFragmentManager(), "");
                        } else {
                            // The local model and the button switch to the open state before
                            // addAppToHome is called, so a second tap on the same button takes the
                            // open branch.
                            if (app.getIs_add() == 0) {
                                app.setIs_add(1);
                                btn_do.setText("打开");
                                btn_do.setBackgroundResource(R.drawable.shape_rec_f40c0c_r4);
                                mController.addAppToHome(app.getApp_id());
                            } else {
                                // App id "6" goes through the warehouse and parked-order checks.
                                // Every other id starts the Activity from its local definition.
                                if ("6".equals(app.getApp_id())) {
                                    navigateToSale();
                                }else {
                                    Intent it = new Intent();
                                    it.setClass(mContext, appDifine.getActivity());
                                    mContext.startActivity(it);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception thrown by these steps is printed, and the tap has no other
                        // effect.
                        e.printStackTrace();
                    }
                }
            }
        });


        // app_id must be a numeric string, since Integer.valueOf throws NumberFormatException
        // otherwise; for example "6" gives 6.
        appDifine = AppList.App.getApp(Integer.valueOf(app.getApp_id()));
        // With no local definition the row gets no icon and no row click handler, although the
        // button handler above is already attached.
        if(appDifine == null) return;

        ivAppHome.setImageResource(appDifine.getDrawableResource());

        // Unlike the button, the row never applies for or adds an app. An unauthorised app in an
        // openable category does nothing.
        returnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(app.getShow_tab())) {
                    Intent it = new Intent(context, WebActivity.class);
                    it.putExtra("URL", Constant.PROFESSIONAL_VERSION_INTRODUCE);
                    it.putExtra("TITLE", "示例专业版");
                    it.putExtra("headers", HttpUtil.getHeaders());
                    context.startActivity(it);
                } else if ("1".equals(cate.getIs_can_open())) {
                    if (app.getAuth() == 1) {
                        if ("6".equals(app.getApp_id())) {
                                navigateToSale();
                        }else {
                            Intent it = new Intent();
                            it.setClass(mContext, appDifine.getActivity());
                            mContext.startActivity(it);
                        }
                    }
                } else {
                    FunctionPermissionsDialog.newInstance(String.format("抱歉,您还未开通%s!", cate.getName()), "您可以拨打客服电话 \n 400-000-0000咨询开通", "400-000-0000").show(((BaseActivity) getContext()).getSupportFragmentManager(), "");
                }
            }
        });
    }

    /**
     * Chooses the sales entry screen. A missing default warehouse asks the user to set one first.
     * Otherwise the stored version type and the parked orders decide the screen.
     */
    private void navigateToSale() {
        Warehouse warehouseGlob = SpEntityUtil.INSTANCE.getGlobalWarehouse();
        // A null warehouse or an empty warehouse id both count as unset.
        if (warehouseGlob == null || TextUtils.isEmpty(warehouseGlob.getWarehouse_id())) {
            new MaterialDialog.Builder(mContext)
                    .title("提醒")
                    .content("请设置默认仓库")
                    .positiveText("设置")
                    .canceledOnTouchOutside(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The positive button opens the warehouse list. The dialog cannot be
                            // dismissed by touching outside it.
                            WarehouseListActivity.Companion.startFilterWarehouse(mContext, false, null);
                        }
                    }).show();

        } else {
            // Version type 5 goes to SalesGoodSelectActivity. Any other value, including the
            // default 1 used when none is stored, goes through the parked-order check.
            int version_type = SpUtils.getInt( "sp_version_type", 1);
            if (5 == version_type) {
                SalesGoodSelectActivity.Companion.startActivity((BaseActivity) mContext);
            } else {
                //是否有暂存订单
                java.util.List<ParallelOrder> parallelOrderList = SpEntityUtil.INSTANCE.getParallelOrderList();
                // Only the first parked order is inspected. If its goodNames is empty, the whole
                // stored list is replaced by an empty one before the goods list opens; otherwise
                // DesignatesActivity resumes the parked orders.
                if (parallelOrderList.isEmpty()) {
                    GoodsListActivityNew.Companion.startActivity((BaseActivity) mContext);
                } else {
                    if (TextUtils.isEmpty(parallelOrderList.get(0).getGoodNames())) {
                        //清空暂存订单
                        ArrayList<ParallelOrder> parallelOrders = new ArrayList<>();
                        parallelOrders.clear();
                        SpEntityUtil.INSTANCE.setParallelOrderList(parallelOrders);
                        GoodsListActivityNew.Companion.startActivity((BaseActivity) mContext);

                    } else {
                        //有暂存单
                        Intent intent = new Intent(mContext, DesignatesActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            }
        }

    }
}
