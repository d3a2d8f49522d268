/*
 * Lists the payment types of one kind, income or expense, in pages that load as the user scrolls.
 * It adds search, swipe to delete, and taps that open PaymentTypeDetailActivity. Requests go
 * through PaymentTypeController, and pages come back as PaymentTypesEvent on the main thread.
 * Together, start, limit, isFinish, isRunning and isStale keep at most one page request
 * outstanding and keep rows from a superseded query out of the list. refresh restarts from the
 * first page. It runs on search, on tab switches, after completed deletes or blocks, and when the
 * detail screen returns result 1.
 */
package com.solsarex.saas.module.basic.payment_type;

import com.solsarex.saas.bussiness.BaseBusiness;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.PaymentTypeAdapter;
import com.solsarex.saas.bean.PaymentTypeBean;
import com.solsarex.saas.controller.PaymentTypeController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.PaymentTypesEvent;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.view.dialog.DefinedDialog;

import de.greenrobot.event.EventBus;

public class PaymentTypeHomeActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.lv_payment_type_home)
    SwipeMenuListView lv_payment_type_home;
    @BindView(R.id.tv_type_1)
    TextView tvType1;
    @BindView(R.id.tv_type_2)
    TextView tvType2;
    @BindView(R.id.view_line1)
    View vLine1;
    @BindView(R.id.view_line2)
    View vLine2;
    @BindView(R.id.rl_1)
    View view1;
    @BindView(R.id.rl_2)
    View view2;

    private PaymentTypeAdapter paymenTypeAdapter;
    private PaymentTypeController paymentTypeController;
    /**
     * Offset of the next page, equal to the number of rows added since the last refresh.
     */
    private int start=0;
    /**
     * Page size; a page shorter than this marks the end of the list.
     */
    private int limit=15;
    /**
     * Set once a page comes back with fewer than limit rows; it blocks further requests until
     * refresh clears it.
     */
    private boolean isFinish=false;
    /**
     * True while a page request is outstanding; getPaymentTypeList does nothing while it is set.
     */
    private boolean isRunning=false;
    /**
     * True when the page request that is out was sent before the last refresh. Its rows are
     * dropped and the first page is requested when it comes back.
     */
    private boolean isStale=false;
    /**
     * Search text sent with each page request; it changes only when the keyboard's search action
     * fires.
     */
    private String keyword="";
    //账目类型(1收入，2支出)
    private int type=1;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_payment_type_home;
    }

    /**
     * Creates the controller and adapter, then wires the add button, the search key and the two
     * tabs; it must run before the list setup in onCreate, which uses the adapter.
     */
    private void inte() {
        paymentTypeController=new PaymentTypeController(mContext);
        paymenTypeAdapter=new PaymentTypeAdapter(mContext);
    toolbar_save.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent();
            intent.setClass(mContext,PaymentTypeDetailActivity.class);
            // Request code 16 is matched in onActivityResult to reload the list after the detail
            // screen saves.
            startActivityForResult(intent,16);
        }
    });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action applies the text, and returning true consumes
                // it; any other action is left to default handling.
                if (actionId== EditorInfo.IME_ACTION_SEARCH) {
                    keyword = edit_search.getText().toString();
                    refresh();
                    return true;
                }
                return false;
            }
        });

        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type=1;
                initType();
                refresh();
            }
        });
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type=2;
                initType();
                refresh();
            }
        });
    }

    /**
     * Gives the selected tab's label the highlight color and shows only that tab's underline,
     * based on type.
     */
    private void initType(){
        if(type==1){
            tvType1.setTextColor(Color.parseColor("#ed3131"));
            tvType2.setTextColor(Color.parseColor("#111928"));
            vLine1.setVisibility(View.VISIBLE);
            vLine2.setVisibility(View.GONE);

        }else{
            tvType2.setTextColor(Color.parseColor("#ed3131"));
            tvType1.setTextColor(Color.parseColor("#111928"));

            vLine2.setVisibility(View.VISIBLE);
            vLine1.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        inte();
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(mContext);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xB9, 0xB9, 0xB9)));
                // set item width
                openItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(12);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }


        };
        // set creator
        lv_payment_type_home.setMenuCreator(creator);

        // listener item click event
        lv_payment_type_home.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Index 0 is the only menu item, the delete one; the list reloads when the
                        // delete's result event arrives.
                        deletePaymentType(((PaymentTypeBean) paymenTypeAdapter.getItem(position)).getPayment_type_id());
                        break;
                }
                return false;
            }
        });
        lv_payment_type_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent();
                intent.setClass(mContext,PaymentTypeDetailActivity.class);
                intent.putExtra("ID",((PaymentTypeBean) paymenTypeAdapter.getItem(i)).getPayment_type_id());
                startActivityForResult(intent,16);
            }
        });

        lv_payment_type_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Loads the next page once scrolling stops with the last row in view; the guards
                // in getPaymentTypeList drop the call if the list is finished or a request is
                // outstanding.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                        getPaymentTypeList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        lv_payment_type_home.setAdapter(paymenTypeAdapter);
        // Requests the first page directly; start is still 0 and the type is 1 here.
        getPaymentTypeList();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the guarded register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets paging and clears the list. If a request is still outstanding, the call below does
     * nothing, and isStale makes that response discard itself and request page one instead. For
     * example, switching to expense while an income page is loading shows no income rows.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        isStale=isRunning;
        paymenTypeAdapter.clear();
        lv_payment_type_home.setSelection(0);

        getPaymentTypeList();
    }

    private void getPaymentTypeList() {
        if (!isFinish && !isRunning) {
            isRunning=true;
            paymentTypeController.getPaymentTypeList(start,limit,null,keyword,type);
        }
    }

    /**
     * Appends a returned page. With limit 15, a full page of 15 moves start from 0 to 15 and
     * allows another load; a following page of 7 moves start to 22 and sets isFinish.
     */
    public void onEventMainThread(PaymentTypesEvent event) {
        if (isStale) {
            isStale=false;
            // isRunning is cleared first so that the guard does not block the fresh request below.
            isRunning=false;
            getPaymentTypeList();
            return;
        }
        if(event.getData().getList().size()<limit){
            isFinish=true;
        }
        start+=event.getData().getList().size();
        paymenTypeAdapter.addAll(event.getData().getList());
        isRunning=false;
    }


    private void deletePaymentType(String id) {
        paymentTypeController.deletePaymentType(id);
    }
    private void blockPaymentType(String id) {
        paymentTypeController.blockPaymentType(id);
    }
    /**
     * Reacts to delete and block results: code 110 on a delete offers blocking instead, and
     * anything else reloads the list.
     */
    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.payment_type_delete:
                if (event.getCode() == 110) {
                    final DefinedDialog dialog = DefinedDialog.newInstance("提示", "该账目类型不能删除，是否对其进行禁用?", "确定", "取消");
                    dialog.setNegativeListener(new DefinedDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            // The id comes from the params of the delete request, so the block
                            // targets the row that was swiped.
                            blockPaymentType(String.valueOf((Object) BaseBusiness.getParam(event.getRequestParams(), "payment_type_id")));
                        }
                    });
                    dialog.show(((BaseActivity) mContext).getFragmentManager(), "base_block");
                } else {
                    refresh();
                }
                break;
            case R.string.payment_type_block:
                refresh();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16) {
            // Reloads only when the detail screen finished with result 1, which it sets after a
            // successful save.
            if (resultCode == 1) {
                refresh();
            }
        }
    }
}
