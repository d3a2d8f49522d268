/*
 * Lists a customer's owed documents so the user can tick some, plus an optional opening-balance
 * row, and share the selection. One request fills customLogList, which the adapter shows; row
 * clicks, the select-all controls and the opening-balance box change the checked state, and
 * setRefresh recomputes the select-all icon, the count and the total from that state. Sharing
 * sends the search, the checked ids and the opening-balance flag through CustomLogController.
 * CustomLogShare events from the bus then go either to the buyer-program share or to a platform
 * picker.
 */
package com.solsarex.saas.module.log.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.ToastUtils;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.BillShareAdapter;
import com.solsarex.saas.controller.CustomLogController;
import com.solsarex.saas.entity.CustomerDoc;
import com.solsarex.saas.entity.CustomerDocData;
import com.solsarex.saas.entity.ShareOwedOrder;
import com.solsarex.saas.event.CustomLogDetailSearch;
import com.solsarex.saas.event.log.CustomLogShare;
import com.solsarex.saas.service.FinanceService;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.ShareUtil;
import com.solsarex.saas.util.SpanUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BillShareActivity extends BaseActivity {


    @BindView(R.id.cb_select)
    CheckBox cbSelect;
    @BindView(R.id.rcy_share)
    RecyclerView rcyShare;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.llInitial)
    LinearLayout llInitial;
    @BindView(R.id.tvInitialBalance)
    TextView tvInitialBalance;
    @BindView(R.id.imgSelectAll)
    ImageView imgSelectAll;
    @BindView(R.id.tvSelectAll)
    TextView tvSelectAll;
    @BindView(R.id.tvSelectNum)
    TextView tvSelectNum;
    @BindView(R.id.tvTotalAmount)
    TextView tvTotalAmount;
    /**
     * The same instance is given to the adapter, so it is refilled in place, never replaced.
     */
    private List<CustomerDoc> customLogList = new ArrayList<>();
    /**
     * Rebuilt by getCheckList on every call, and that same instance is what callers get back.
     */
    private List<CustomerDoc> checkList = new ArrayList<>();
    private BillShareAdapter billShareAdapter;
    private CustomLogController logController;
    /**
     * Read from the intent and used for both the list request and the share call.
     */
    private CustomLogDetailSearch search;
    private int start = 0, limit = 500;
    private boolean isFinish=false,isRunning=false;
    private int mOrderType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        refresh();
    }

    private void initView() {
        toolbar_title.setText("分享欠款单");
        // The SEARCH extra is required: without it the cast yields null and the next line throws.
        // Order number and keyword are cleared so the list is not narrowed by them, and since this
        // object is also passed to share, they are dropped there too.
        search = (CustomLogDetailSearch) getIntent().getSerializableExtra("SEARCH");
        search.setOrder_no(null);
        search.setWord(null);
        // Defaults to 1; it goes to the adapter and, as a string, into the list request.
        mOrderType = getIntent().getIntExtra("order_type", 1);
        logController = new CustomLogController(mContext);
        billShareAdapter = new BillShareAdapter(customLogList);
        billShareAdapter.mOrderType = mOrderType;
        rcyShare.setLayoutManager(new LinearLayoutManager(this));
        rcyShare.setAdapter(billShareAdapter);
        // A row click flips that document's checked flag, recomputes the footer from the new state
        // and redraws only that row.
        billShareAdapter.setOnItemClickListener((adapter, view, position) -> {
            CustomerDoc customerDoc = (CustomerDoc) adapter.getItem(position);
            customerDoc.setChecked(!customerDoc.isChecked());
            setRefresh();
            adapter.notifyItemChanged(position);
        });
        billShareAdapter.addChildClickViewIds(R.id.view_show_more);
        // Flips whether that row shows all its products, then redraws the whole list.
        billShareAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId()==R.id.view_show_more){
                customLogList.get(position).setShowAlProduct(!customLogList.get(position).getShowAlProduct());
                billShareAdapter.notifyDataSetChanged();
            }
        });

        // Ticking the opening-balance box changes the count and total, so the footer is
        // recomputed; this also fires when setCheckedAll sets the box in code.
        cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getCheckList();
                setRefresh();
            }
        });

        rcyShare.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }



    /**
     * Resets the paging state and reloads from the first record.
     */
    private void refresh(){
        start = 0;
        isFinish=false;
        isRunning=false;
        getCustomLogDetail();
    }

    private void getCustomLogDetail() {
        // Asks for up to Integer.MAX_VALUE records from start, so the whole filtered list is
        // requested at once; bindUntilDestroy ties the subscription to this activity's lifetime.
        FinanceService.INSTANCE.getCustomOwedList(search.getCustom_id(), start, Integer.MAX_VALUE, search.getStart_date(), search.getEndDate(), search.getOrder_no(), search.getPay_state_id()  , "2", null,
                mOrderType + "", search.getRelatedCustomerId(), search.getWord(), search.getDeal_type_id(),
                search.getSell_user_id(), search.getCreate_user_id(), search.getShop_id()).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(new HttpObserver<CustomerDocData>() {
                    @Override
                    protected void onSucceed(CustomerDocData data) throws Exception {
                        // A null response leaves the screen unchanged.
                        if (data != null) {
                            if (data.getInit() != null) {
                                // The opening-balance row appears only when its amount parses to
                                // nonzero: "0.00" hides it, "-35" shows it with the name and the
                                // raw string. Without init data the row keeps its earlier
                                // visibility.
                                if(NumberUtils.toDouble(data.getInit().getOwed_amount())==0){
                                    llInitial.setVisibility(View.GONE);
                                }else{
                                    llInitial.setVisibility(View.VISIBLE);
                                    tvName.setText(data.getInit().getDeal_type_name());
                                    tvInitialBalance.setText(data.getInit().getOwed_amount());
                                }

                            }
                            // Replacing the contents in place means the adapter, holding this same
                            // list, sees the new rows on notifyDataSetChanged.
                            customLogList.clear();
                            customLogList.addAll(data.getList_());

                            if (data.getStatistics() != null) {
                                // Passes true only when link_custom_type is "2".
                                billShareAdapter.setShowRelatedCustomer("2".equals(data.getStatistics().getLink_custom_type()));
                            }
                            billShareAdapter.notifyDataSetChanged();
                            setRefresh();
                        }
                    }

                    @Override
                    protected Context showProgressDialog() {
                        return BillShareActivity.this;
                    }
                });
    }


    /**
     * Works as a toggle: if everything already counts as selected, all documents and the box are
     * cleared, otherwise all are checked. The box is only ticked when the opening-balance row is
     * visible, so a hidden balance is never included.
     */
    private void setCheckedAll() {
        boolean isAll = !isCheckedAll();
        for (CustomerDoc customerDoc : customLogList) {
            customerDoc.setChecked(isAll);
        }
        cbSelect.setChecked(isAll&&llInitial.getVisibility()==View.VISIBLE);
        billShareAdapter.notifyDataSetChanged();
    }

    /**
     * True when every document is checked and the opening balance is either ticked or hidden. An
     * empty list therefore counts as fully selected when the box is ticked or the row is hidden.
     */
    private boolean isCheckedAll() {
        for (CustomerDoc customerDoc : customLogList) {
            if (!customerDoc.isChecked()) {
                return false;
            }
        }
        return cbSelect.isChecked()||llInitial.getVisibility()!=View.VISIBLE;
    }

    /**
     * Joins the checked documents' ids with commas and no trailing comma, e.g. ids 11 and 12 give
     * "11,12"; no checked documents give "".
     */
    private String getCheckIds(){
        StringBuilder ids=new StringBuilder();
        List<CustomerDoc> customerDocList=getCheckList();
        for (int i=0;i< customerDocList.size();i++){
              ids.append(customerDocList.get(i).getId());
              if(i<customerDocList.size()-1){
                  ids.append(",");
              }
        }
        return ids.toString();
    }

    /**
     * Adds up the given documents' owed amounts, plus the shown opening balance when the box is
     * ticked: 100 and 50.5 with a ticked balance of 20 give 170.5. The balance is read back from
     * tvInitialBalance, so it depends on the text set in onSucceed.
     */
    private double countTotalAmount(List<CustomerDoc> checkList){
        double totalAmount=0.0;
        for (CustomerDoc customerDoc:checkList){
            totalAmount+= NumberUtil.toDouble(customerDoc.getOwed_amount());
        }
        return cbSelect.isChecked()?totalAmount+NumberUtil.toDouble(tvInitialBalance.getText()):totalAmount;
    }

    private void setRefresh() {
        if(!isCheckedAll()){
            imgSelectAll.setImageResource(R.mipmap.ic_button_select_01);
        }else{
            imgSelectAll.setImageResource(R.mipmap.ic_button_select_02);
        }
        // The opening balance counts as one more item: three checked documents with the box ticked
        // show 已选4单.
        int checkNum=cbSelect.isChecked()?getCheckList().size()+1:getCheckList().size();
        SpanUtil.setOneTextColorAndSize(this,tvSelectNum, String.format("已选%s单", checkNum),"选","单",
                R.style.tvStyleThree,R.style.tvStyleSeven);
        // Rounds to two decimals, e.g. 170.5 shows as "¥170.50".
        tvTotalAmount.setText(String.format("¥%.2f", countTotalAmount(getCheckList())));
    }

    private List<CustomerDoc> getCheckList(){
        checkList.clear();
        for (CustomerDoc customerDoc : customLogList) {
            if (customerDoc.isChecked()) {
               checkList.add(customerDoc);
            }
        }
        return checkList;
    }


    public void onEventMainThread(CustomLogShare result) {
         // A null event or payload is ignored.
         if(result==null||result.getData()==null){
             return ;
         }
         CustomLogShare.Data  data=result.getData();
         // Share type "1" goes straight to the buyer-program share with the title, base64 image
         // and share id; any other value opens a bottom sheet to pick a platform.
         if("1".equals(data.getCustom_check_share_type())){
             ShareUtil.shareBillToBuyersProgram(this,data.getTitle(),data.getImage_base64(),data.getShare_id());
         }else{
             View headerView = LayoutInflater.from(this).inflate(R.layout.dialog_share_select, null);
             String url = data.getImg_url();
             ViewHolder dialogViewHolder = new ViewHolder(headerView);
             DialogPlus dialog = DialogPlus.newDialog(this)
                     .setContentHolder(dialogViewHolder)
                     .setGravity(Gravity.BOTTOM)
                     .setContentBackgroundResource(R.color.transparent)
                     .setOnClickListener((dlg, view) -> {
                         // Built on every click in the sheet, cancel included, from the event's
                         // summary, title, url and image url; only the three platform ids share it
                         // and then close the sheet, and clicks on other views do nothing.
                         ShareOwedOrder shareOrder = new ShareOwedOrder();
                         shareOrder.setContent(data.getSummary());
                         shareOrder.setTitle(data .getTitle());
                         shareOrder.setUrl(data .getUrl());
                         shareOrder.setImg_url(url);
                         switch (view.getId()) {
                             case R.id.tv_cancel:
                                 dlg.dismiss();
                                 break;
                             case R.id.tv_wx_circle:
                                 shareOrder.setPlatformName(WechatMoments.NAME);
                                 ShareUtil.share(shareOrder);
                                 dlg.dismiss();
                                 break;
                             case R.id.tv_wx_friend:
                                 shareOrder.setPlatformName(Wechat.NAME);
                                 ShareUtil.share(shareOrder);
                                 dlg.dismiss();
                                 break;
                             case R.id.tv_wx_qq:
                                 shareOrder.setPlatformName(QQ.NAME);
                                 ShareUtil.share(shareOrder);
                                 dlg.dismiss();
                                 break;
                         }
                     })
                     .create();
             dialog.show();
         }

    }



    @OnClick({R.id.imgSelectAll, R.id.tvSelectAll, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Icon and label act as one select-all control; setRefresh then redraws the icon and
            // footer.
            case R.id.imgSelectAll:
            case R.id.tvSelectAll:
                setCheckedAll();
                setRefresh();
                break;
            case R.id.btn_share:
                // With neither the opening balance nor any document selected, sharing is refused
                // with a toast; otherwise the box state goes out as "1" or "0" along with the ids.
                if(!cbSelect.isChecked()&& TextUtils.isEmpty(getCheckIds())){
                    ToastUtils.showShort("请选择期初或者欠款单");
                    return ;
                }
                logController.share(search,getCheckIds(),cbSelect.isChecked()?"1":"0");

                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends event delivery once the activity is destroyed, pairing with the registration in
        // onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_bill_share;
    }
}
