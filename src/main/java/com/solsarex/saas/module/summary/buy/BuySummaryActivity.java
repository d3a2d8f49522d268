/*
 * Hosts six purchase-summary fragments in the single container R.id.ll_window and swaps between
 * them from a dropdown dialog opened by tapping the title. fragment_show holds the index (1 to 6)
 * of the fragment on screen, and the title dialog, the search button and the search result all
 * read it. For indexes 1 to 5, the search button launches BuySummarySearchActivity with that
 * fragment's current criteria under request code 15. onActivityResult then routes the returned
 * BuySummarySearch to the matching fragment's loadSearch by the TYPE extra. Index 6 skips the
 * search screen and reloads its own list, and a separate request code 154 asks it to refresh after
 * a settings change.
 */
package com.solsarex.saas.module.summary.buy;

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
import com.solsarex.saas.R;
import com.solsarex.saas.event.buysummary.BuySummarySearch;
import com.solsarex.saas.module.common.FragmentController;
import com.solsarex.saas.util.DisplayUtil;

import de.greenrobot.event.EventBus;

public class BuySummaryActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_search)
    TextView tv_search;

    @BindView(R.id.ll_window)
    LinearLayout ll_window;

    private BuySummaryOrderDetailFragment orderDetailFragment;
    private BuySummaryProductDetailFragment productDetailFragment;
    private BuySummaryProductFragment productFragment;
    private BuySummaryEmployeeFragment employeeFragment;
    private BuySummarySupplierFragment supplierFragment;
    private BuySummarySelfBatchProfitFragment selfBatchProfitFragment;

    private FragmentController fragmentController;
    /**
     * Index of the visible fragment, 1 to 6, matching the tags set in fragmentInit and the case
     * labels in every switch here; it starts at 1 because onCreate shows the order-detail fragment
     * first.
     */
    private Integer fragment_show = 1;  //当前显示的fragment


    /**
     * Marks one dialog row as the current choice by turning its text white and its row background
     * dark; the caller sets the row's selected icon separately.
     */
    private void textSelect(View viewRes, Integer LinearLayoutId, Integer DrawableTextId) {
        LinearLayout ll = viewRes.findViewById(LinearLayoutId);
        TextView tv = viewRes.findViewById(DrawableTextId);
        tv.setTextColor(getResources().getColor(R.color.color_white));
        ll.setBackgroundResource(R.color.color_bg_black_59636f);
    }

    /**
     * Creates the controller bound to the R.id.ll_window container and all six fragments up front,
     * tagged "1" to "6" so each tag equals its fragment_show value; the same instances are reused
     * on every switch, so each keeps its own search and loaded rows.
     */
    private void fragmentInit() {
        fragmentController = new FragmentController(mContext, R.id.ll_window);
        orderDetailFragment = new BuySummaryOrderDetailFragment();
        orderDetailFragment.setTag(String.valueOf(1));

        productDetailFragment = new BuySummaryProductDetailFragment();
        productDetailFragment.setTag(String.valueOf(2));

        productFragment = new BuySummaryProductFragment();
        productFragment.setTag(String.valueOf(3));


        employeeFragment = new BuySummaryEmployeeFragment();
        employeeFragment.setTag(String.valueOf(4));

        supplierFragment = new BuySummarySupplierFragment();
        supplierFragment.setTag(String.valueOf(5));

        selfBatchProfitFragment = new BuySummarySelfBatchProfitFragment();
        selfBatchProfitFragment.setTag(String.valueOf(6));




    }

    /**
     * Must run before any showFragment call, because fragmentController and the fragments stay
     * null until fragmentInit has run.
     */
    private void init() {
        fragmentInit();
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The self-batch profit view has no search screen, so the button reloads its list
                // directly and returns before any Intent is built.
                if (fragment_show == 6) {
                    selfBatchProfitFragment.getSelfBatchList(false, null);
                    return;
                }
                Intent intent = new Intent(mContext, BuySummarySearchActivity.class);
                // The same index is read back from the result's TYPE extra in onActivityResult to
                // choose which fragment receives the search.
                intent.putExtra("TYPE", fragment_show);
                // Sends the current fragment's own criteria so the search screen opens prefilled;
                // index 6 never reaches this switch.
                switch (fragment_show) {
                    case 1:
                        intent.putExtra("SEARCH", orderDetailFragment.getSearch());
                        break;
                    case 2:
                        intent.putExtra("SEARCH", productDetailFragment.getSearch());
                        break;
                    case 3:
                        intent.putExtra("SEARCH", productFragment.getSearch());
                        break;
                    case 4:
                        intent.putExtra("SEARCH", employeeFragment.getSearch());
                        break;
                    case 5:
                        intent.putExtra("SEARCH", supplierFragment.getSearch());
                        break;

                }
                // Request code 15 is the value onActivityResult checks to recognise a search
                // result.
                startActivityForResult(intent, 15);
            }
        });

        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The dialog layout is inflated again on every tap, so only the entry for the
                // current fragment_show carries the highlight.
                View view_dialog = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_buy_summary_select, null);
                ViewHolder viewHolder = new ViewHolder(view_dialog);
                // Gives the current entry its selected icon and, through textSelect, its
                // highlighted colours; the other rows keep the styling from the layout.
                switch (fragment_show) {
                    case 1:
                        TextView tv_second_summary_detail_order = view_dialog.findViewById(R.id.tv_summary_deteil_order);
                        tv_second_summary_detail_order.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_buy_summary_order_detail_02, 0, 0, 0);
                        textSelect(view_dialog, R.id.ll_summary_deteil_order, R.id.tv_summary_deteil_order);
                        break;
                    case 2:
                        TextView tv_second_summary_detail_product = view_dialog.findViewById(R.id.tv_summary_deteil_product);
                        tv_second_summary_detail_product.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sell_summary_select, 0, 0, 0);
                        textSelect(view_dialog, R.id.ll_summary_deteil_product, R.id.tv_summary_deteil_product);
                        break;
                    case 3:
                        TextView tv_second_summary_product = view_dialog.findViewById(R.id.tv_summary_product);
                        tv_second_summary_product.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sell_summary_product_select, 0, 0, 0);
                        textSelect(view_dialog, R.id.ll_summary_product, R.id.tv_summary_product);
                        break;
                    case 4:
                        TextView tv_second_summary_employee = view_dialog.findViewById(R.id.tv_summary_employee);
                        tv_second_summary_employee.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sell_summary_employee_select, 0, 0, 0);
                        textSelect(view_dialog, R.id.ll_summary_employee, R.id.tv_summary_employee);
                        break;
                    case 5:
                        TextView tv_second_summary_supplier = view_dialog.findViewById(R.id.tv_summary_supplier);
                        tv_second_summary_supplier.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_buy_summary_order_detail_02, 0, 0, 0);
                        textSelect(view_dialog, R.id.ll_summary_supplier, R.id.tv_summary_supplier);
                        break;
                    case 6:
                        TextView tv_first_summary_self_batch_profit = view_dialog.findViewById(R.id.tv_summary_self_batch_profit);
                        tv_first_summary_self_batch_profit.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_buy_summary_self_batch_profit_02, 0, 0, 0);
                        textSelect(view_dialog, R.id.ll_summary_self_batch_profit, R.id.tv_summary_self_batch_profit);
                        break;
                }
                // Builds a dialog anchored to the top of the screen. Its top margin is 43.2dp,
                // converted to pixels for the device density by DisplayUtil.dip2px.
                DialogPlus dialog = DialogPlus.newDialog(mContext)
                        .setContentHolder(viewHolder)
                        .setGravity(Gravity.TOP)
                        .setMargin(0, DisplayUtil.dip2px(mContext, (float) 43.2), 0, 0)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                // Each entry reacts to both its row layout id and its text id, so
                                // a tap on either one switches to the same fragment, title and
                                // index.
                                switch (view.getId()) {
                                    case R.id.ll_summary_deteil_order:
                                    case R.id.tv_summary_deteil_order:
                                        tv_title.setText("采购单汇总");
                                        fragment_show = 1;
                                        fragmentController.showFragment(orderDetailFragment, getSupportFragmentManager());
                                        break;
                                    case R.id.ll_summary_deteil_product:
                                    case R.id.tv_summary_deteil_product:
                                        tv_title.setText("采购明细汇总");
                                        fragment_show = 2;
                                        fragmentController.showFragment(productDetailFragment, getSupportFragmentManager());
                                        break;
                                    case R.id.ll_summary_product:
                                    case R.id.tv_summary_product:
                                        tv_title.setText("商品采购汇总");
                                        fragment_show = 3;
                                        fragmentController.showFragment(productFragment, getSupportFragmentManager());
                                        break;
                                    case R.id.ll_summary_employee:
                                    case R.id.tv_summary_employee:
                                        tv_title.setText("员工采购汇总");
                                        fragment_show = 4;
                                        fragmentController.showFragment(employeeFragment, getSupportFragmentManager());
                                        break;
                                    case R.id.ll_summary_supplier:
                                    case R.id.tv_summary_supplier:
                                        tv_title.setText("供应商采购汇总");
                                        fragment_show = 5;
                                        fragmentController.showFragment(supplierFragment, getSupportFragmentManager());
                                        break;
                                    case R.id.ll_summary_self_batch_profit:
                                    case R.id.tv_summary_self_batch_profit:
                                        tv_title.setText("自营批次销售利润一览表");
                                        fragment_show = 6;
                                        fragmentController.showFragment(selfBatchProfitFragment, getSupportFragmentManager());
                                        break;
                                }
                                // Dismisses after every click handled by this listener, including
                                // views whose id matches no case, which leaves the current
                                // fragment unchanged.
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_buy_summary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Runs after init because fragmentController is only created there; the order-detail
        // fragment shown here agrees with the initial fragment_show value of 1.
        fragmentController.showFragment(orderDetailFragment, getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //搜索
        if (resultCode == 1 && requestCode == 15) {
            // Unpacks the criteria, which travel as a Serializable extra; the fragment's
            // loadSearch decides what to do with them.
            BuySummarySearch buySummarySearch = (BuySummarySearch) data.getSerializableExtra("SEARCH");
            // A missing TYPE defaults to 0, and 0 or 6 matches no case, so no fragment is
            // reloaded.
            int type = Integer.valueOf(data.getIntExtra("TYPE", 0));
            switch (type) {
                case 1:
                    orderDetailFragment.loadSearch(buySummarySearch);
                    break;
                case 2:
                    productDetailFragment.loadSearch(buySummarySearch);
                    break;
                case 3:
                    productFragment.loadSearch(buySummarySearch);
                    break;
                case 4:
                    employeeFragment.loadSearch(buySummarySearch);
                    break;
                case 5:
                    supplierFragment.loadSearch(buySummarySearch);
                    break;

            }
        }
        else if (requestCode == 154 && resultCode == RESULT_OK) {
            //更改设置返回刷新数据
            selfBatchProfitFragment.returnChangeSettingResult();
        }
    }

}
