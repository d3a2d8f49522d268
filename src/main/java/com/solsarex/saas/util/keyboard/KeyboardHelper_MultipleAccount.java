/*
 * Shows a bottom dialog that splits a total across several accounts, with one amount field per
 * account typed on the app's own numeric keyboard. createDialog fills the account list and builds
 * the views, and show opens the dialog and selects the first field. The keyboard's next key walks
 * through the fields, and each edit refreshes the remaining amount. On finish, the accounts with a
 * positive amount go to the OnClickListener. Call createDialog before setXml or show, since both
 * use objects it creates.
 */
package com.solsarex.saas.util.keyboard;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.util.BottomDialogUtils;
import com.solsarex.saas.util.CloneObjectUtils;
import com.solsarex.saas.util.DensityUtil;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.dialog.ModifyFeeDialog;
import com.solsarex.saas.view.keyboard.KeyBoardView_Base;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;
import com.solsarex.saas.view.tableitem.MultipleAccountItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeyboardHelper_MultipleAccount {

    private AppCompatActivity mContext;
    private KeyboardHelper_Base keyboardHelperBase;
    private AlertDialog dialog;

    private ImageView iv_close;
    private TextView  tv_return;
    private LinearLayout ll_account_more;
    private ScrollView sv_account_more;
    private TextView  tv_load_more;
    private TextView tv_amount;

    /**
     * Index of the highlighted field in list and in ll_account_more, or -1 before the first
     * selection.
     */
    private int position = -1;
    /**
     * Accounts shown in the dialog. getAmount and select_item read entry i through child i of
     * ll_account_more, so they rely on the rows starting at child index 0.
     */
    private List<Account> list = new ArrayList<>();
    private boolean isPurchase = false;//是否采购页面
    private Double total_amount = 0.0;
    public OnClickListener onClickListener = null;

    /**
     * Parses the amount typed in child i; a TextView child is not an account row and counts as
     * zero.
     */
    private Double getAmount(int i){
        if(ll_account_more.getChildAt(i) instanceof TextView){
            //注意addMore，不参与计算
            return 0.0;
        }
        return NumberUtils.toDouble((EditText) ((ViewGroup) ll_account_more.getChildAt(i).findViewById(R.id.vg_root)).findViewById(R.id.et_amount));
    }

    /**
     * Restores the unselected look of one row and skips a TextView child.
     */
    private void clear_item(int position){
        if(ll_account_more.getChildAt(position) instanceof TextView){
            //注意addMore
            return;
        }
        ViewGroup vg_root = (ViewGroup) ll_account_more.getChildAt(position).findViewById(R.id.vg_root);
        TextView tv_name = ((TextView) vg_root.findViewById(R.id.tv_name));
        vg_root.setBackgroundResource(R.drawable.shape_rec_str_2_cd_r4);
        tv_name.setTextColor(mContext.getResources().getColor(R.color.color_aa));
    }

    /**
     * Moves the highlight: the old row is cleared, the new field gets a two-decimal input filter
     * and the keyboard is attached to it. When scrolling, row 1 goes to the top and any other row
     * to (position - 1.5) rows of 54 dp, so row 4 scrolls to 135 dp.
     */
    private void select_item(int position, Boolean is_scroll){
        if(this.position!=-1){
            clear_item(this.position);
        }
        this.position=position;
        ViewGroup vg_root = (ViewGroup) ll_account_more.getChildAt(position).findViewById(R.id.vg_root);
        TextView tv_name = (TextView) vg_root.findViewById(R.id.tv_name);
        EditText et_amount = (EditText) vg_root.findViewById(R.id.et_amount);
        et_amount.setFilters(new InputFilter[]{new FloorValueFilter().setDigits(2)});
        keyboardHelperBase.setXml(R.xml.keyboardnumber2);
        keyboardHelperBase.attachTo(et_amount);
        vg_root.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_r4);
        tv_name.setTextColor(mContext.getResources().getColor(R.color.color_text_dark));
        if(is_scroll){
            if(position==1){
                sv_account_more.smoothScrollTo(0,0);
            }else{
                sv_account_more.smoothScrollTo(0,(int) (( position - 1.5 ) * DensityUtil.dip2px( mContext, 54 )));
            }
        }
    }

    /**
     * Wraps to the first field after the last one. It also wraps after index 2 while the load-more
     * link is visible, since only rows 0 to 2 are shown then; with five accounts collapsed, next
     * from row 2 returns to row 0.
     */
    private void select_next_item() {
        if(this.position == list.size()-1){
            select_item(0,true);
        }else if(tv_load_more.getVisibility()==View.VISIBLE&&this.position==2){
            select_item(0,true);
        }else {
            select_item(this.position+1,true);
        }
    }

    /**
     * Shows total_amount minus everything typed so far, rounded to two places. With a total of 100
     * and amounts 30 and 20.5 it shows 49.5.
     */
    private void count(){
        double amount = 0;
        for(int i=0;i<list.size();i++){
            amount+=getAmount(i);
        }
        tv_amount.setText(String.format( "¥%s", NumberUtils.toDouble( total_amount-(amount), 2)));
    }

    /**
     * Sale variant: accounts with type id 7 or 8 are dropped from a clone of all_list, then the
     * first and last entries are removed. At least two accounts must remain after filtering, or
     * remove throws. isPurchase is false, so the finish key may confirm an empty selection.
     */
    public KeyboardHelper_MultipleAccount createDialog(AppCompatActivity context, List<Account> all_list, List<Account> set_list, Double total_amount){
        this.mContext = context;
        this.total_amount = total_amount;
        this.isPurchase = false;
        List<Account> tempList = CloneObjectUtils.cloneObject(all_list);
        for (Iterator<Account> iterator = tempList.iterator(); iterator.hasNext(); ) {
            Account account = iterator.next();
            if ("7".equals(account.getAccount_type_id()) || "8".equals(account.getAccount_type_id())) { //7，8账户类型不计算在总金额中
                iterator.remove();
            }
        }
        list.addAll(tempList);
        list.remove(0);
        list.remove(list.size() - 1);
        initView(set_list);
        return this;
    }

    /**
     * all_list is added without cloning or filtering by type, so price and fee changes made in the
     * dialog land on the caller's Account objects. The first and last entries are still removed,
     * so at least two are needed.
     */
    public KeyboardHelper_MultipleAccount createDialog(AppCompatActivity context, List<Account> all_list, List<Account> set_list, Double total_amount, boolean isPurchase){
        this.mContext = context;
        this.total_amount = total_amount;
        this.isPurchase = isPurchase;
        list.addAll(all_list);
        list.remove(0);
        list.remove(list.size()-1);
        initView(set_list);
        return this;
    }

    /**
     * Builds the dialog, then copies price, fee and service amount into list from any set_list
     * entry with the same account id. It adds one row per account; rows from index 3 on start
     * hidden until load more is tapped. The service-fee column shows only when the saved shop
     * setting is "1" and this is not a purchase.
     */
    private void initView(List<Account> set_list){
        //是否显示服务费
        boolean isShowSaleFee = "1".equals(SpUtils.get("sp_shop_settings", ShopSetEntity.class).is_show_sell_fee()) && !isPurchase;
        dialog = BottomDialogUtils.INSTANCE.showDialog(mContext, R.layout.view_keyboard_multiple_account);
        // Back and outside taps are ignored, so close, return and finish are the only ways out.
        // Close and return never call onConfirm.
        dialog.setCancelable(false);
        View vg_root = dialog.findViewById(R.id.vg_root);
        iv_close = (ImageView) vg_root.findViewById( R.id.iv_close );
        iv_close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dialog.dismiss();
            }
        } );
        tv_return = (TextView) vg_root.findViewById( R.id.tv_return );
        tv_return.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dialog.dismiss();
            }
        } );
        ll_account_more = (LinearLayout) vg_root.findViewById( R.id.ll_account_more );
        sv_account_more = (ScrollView) vg_root.findViewById( R.id.sv_account_more );
        tv_load_more = (TextView) vg_root.findViewById( R.id.tv_load_more );
        tv_amount = (TextView) vg_root.findViewById( R.id.tv_amount );
        tv_load_more.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                loadMore(list);
            }
        } );

        if(set_list!=null){
            for(Account a:set_list){
                for(int i=0;i<list.size();i++){
                    if(list.get(i).getAccount_id().equals(a.getAccount_id())){
                        list.get(i).setPrice(a.getPrice());
                        list.get(i).setFee(a.getFee());
                        list.get(i).setService_amount(a.getService_amount());
                    }
                }
            }
        }
        for (int i=0;i<list.size();i++) {
            MultipleAccountItem account_item = new MultipleAccountItem(mContext);
            account_item.setData(isShowSaleFee, list.get(i));
            int i2 = i;
            // A touch selects the row without scrolling, and returning false lets the touch carry
            // on to the field.
            account_item.setOnTouchListener( (v, event) -> {
                select_item(i2,false);
                return false;
            } );
            account_item.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // With the fee column shown, the service amount is recomputed from the typed
                    // text and the account's fee, and the row is redrawn. The remaining total is
                    // refreshed either way.
                    if (isShowSaleFee) {
                        double saleAccountFee = GoodUtil.getSaleAccountFee(s.toString(), list.get(i2).getFee());
                        list.get(i2).setService_amount(NumberUtils.toStringDecimal(saleAccountFee));
                        list.get(i2).setPrice(s.toString());
                        account_item.setSaleFeeAmount(true, list.get(i2));
                    }
                    count();
                }
            });
//采购单不显示服务费
            account_item.setModifyFeeOnClickListener(view -> {
                // A service amount entered in the fee dialog replaces the computed one, but the
                // next edit of the amount recomputes it.
                ModifyFeeDialog modifyFeeDialog = ModifyFeeDialog.Companion.newInstance(list.get(i2).getService_amount());
                modifyFeeDialog.setOnClickListener(serviceAmount -> {
                    list.get(i2).setService_amount(serviceAmount);
                    account_item.setSaleFeeAmount(true, list.get(i2));
                });
                modifyFeeDialog.show(mContext.getSupportFragmentManager(), "fee");
            });
            // Inserts before the last existing child, so that child stays at the end.
            ll_account_more.addView(account_item,ll_account_more.getChildCount()-1);
            if(i>=3){
                account_item.setVisibility(View.GONE);
            }
        }
        // With three or fewer accounts every row is already visible, so the link is hidden.
        if(list.size()<=3){
            tv_load_more.setVisibility(View.GONE);
        }
            KeyBoardView_Base keyboard = ((KeyBoardView_Base) vg_root.findViewById(R.id.keyboard));
            keyboardHelperBase = new KeyboardHelper_Base(mContext, keyboard);
            keyboardHelperBase.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
                @Override
                public void onAdd() {
                }
                @Override
                public void onMul() {
                }
                @Override
                public void onSub() {
                }
                // Collects the accounts whose typed amount is above zero and stores that amount as
                // their price. A purchase with none stays open and shows a toast. While
                // onClickListener is null, nothing happens and the dialog stays open.
                @Override
                public void onFinish() {
                    if(onClickListener!=null){
                        List<Account> l = new ArrayList<>();
                        for(int i=0;i<list.size();i++){
                            if(getAmount(i)>0){
                                list.get(i).setPrice(getAmount(i).toString());
                                l.add(list.get(i));
                            }
                        }
                        if(isPurchase&&l.isEmpty()){
                            ToastUtil.show("结算账户金额不能为空");
                            return;
                        }else{
                            onClickListener.onConfirm(l);
                            dialog.dismiss();
                        }

                    }
                }
                @Override
                public void onNext() {
                    select_next_item();
                }
            });

    }
    /**
     * Swaps the key layout. keyboardHelperBase only exists after createDialog, and select_item
     * resets the layout each time a row is selected.
     */
    public void setXml(int resId){
        keyboardHelperBase.setXml(resId);
    }

    /**
     * Reveals rows 3 onward; the parameter is always the list field.
     */
    private void loadMore(List<Account> list){
        tv_load_more.setVisibility(View.GONE);
        for(int i=3;i<list.size();i++){
            ll_account_more.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the remaining amount before the dialog appears. With no accounts it shows a toast
     * and opens the soft keyboard instead of selecting a row.
     */
    public void show() {
        count();
        KeyboardHelper_Base.hideSoftKeyboard(mContext);
        dialog.show();
        if(list.isEmpty()){
            ToastUtils.showShort("请设置结算账户");
            keyboardHelperBase.showSoftKeyboard();
        }else {
            select_item(0, false);
        }
    }

    public interface OnClickListener {
        void onConfirm(List<Account> list);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
