/*
 * Lets the user edit the filter criteria for a list of sell returns and hands them back to the
 * caller. init loads a SellReturnSearch from the "SEARCH" intent extra, or creates a fresh one,
 * copies its values into the form and wires each row. The customer, warehouse and account rows
 * open picker screens whose answers arrive in onActivityResult, while pay state and the two dates
 * are chosen in dialogs. Picked values go into the shared search object as soon as they are
 * chosen, but the order number and amount text is copied in only when Search is tapped, which
 * returns the object under "SEARCH" with result code 1 and finishes.
 */
package com.solsarex.saas.module.sell;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.event.SellReturnSearch;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.module.basic.account.AccountSelectActivity;
import com.solsarex.saas.module.basic.customer.CustomSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.view.dialog.SelectDialog;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import java.util.ArrayList;
import java.util.List;

public class SellReturnSearchActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save) TextView toolbar_save;
    @BindView(R.id.et_order_no) EditTextItem et_order_no;
    @BindView(R.id.ti_custom) TextItem ti_custom;
    @BindView(R.id.ti_warehouse) TextItem ti_warehouse;
    @BindView(R.id.ti_account) TextItem ti_account;
    @BindView(R.id.ti_pay_state) TextItem ti_pay_state;
    @BindView(R.id.et_amount_min) EditText et_amount_min;
    @BindView(R.id.et_amount_max) EditText et_amount_max;
    @BindView(R.id.ti_date_start) TextItem ti_date_start;
    @BindView(R.id.ti_date_end) TextItem ti_date_end;
    @BindView(R.id.bt_clear) Button bt_clear;
    @BindView(R.id.bt_search) Button bt_search;


    /**
     * Criteria object shared by every listener; Clear replaces it rather than mutating it, so the
     * listeners read this field each time instead of holding their own copy.
     */
    private SellReturnSearch search;
    /**
     * Used only by Clear, as a holding slot for the state carried into the new search object.
     */
    private String state;

    private void init(){
        // A caller that passes no "SEARCH" extra gets an empty search object, so the setters
        // called later never run on null.
        search = (SellReturnSearch) getIntent().getSerializableExtra("SEARCH");
        if(search==null) {
            search = new SellReturnSearch();
        }
        // setFilters replaces the field's existing filter array, so EmojiInputFilter becomes the
        // only input filter on the order-number box.
        et_order_no.getEditText().setFilters(new InputFilter[]{new EmojiInputFilter()});
        et_order_no.setContent(search.getWord());
        ti_custom.setContent(search.getCustom_name());
        ti_warehouse.setContent(search.getWarehouse_name());
        ti_account.setContent(search.getAccount_name());

        ti_pay_state.setContent(search.getPay_state_name());

        // Amounts are held as strings, so the min and max boxes show them as they are, with no
        // number parsing or formatting.
        et_amount_min.setText(search.getStart_amount());
        et_amount_max.setText(search.getEnd_amount());

        ti_date_start.setContent(search.getBegin_date());
        ti_date_end.setContent(search.getEnd_date());

        ti_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, CustomSelectActivity.class);
                // onActivityResult matches request code 1 to store the customer id and name.
                startActivityForResult(intent, 1);
            }
        });
        ti_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, WareHouseSelectActivity.class);
                // Passes a flag extra to the warehouse picker; request code 3 routes its answer
                // back into the warehouse criteria.
                intent.putExtra("filter_warehouse","1");
                startActivityForResult(intent, 3);
            }
        });
        ti_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, AccountSelectActivity.class);
                // Request code 49 tells onActivityResult to read an Account object from the reply.
                startActivityForResult(intent, 49);
            }
        });
        ti_pay_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on every tap, and the position switch below depends on its
                // order, so inserting an entry would shift every pay state code after it.
                final List<String> list = new ArrayList<>();
                list.add("\u5168\u90e8");
                list.add("\u5168\u90e8\u9000\u6b3e");
                list.add("\u90e8\u5206\u9000\u6b3e");
                list.add("\u672a\u9000\u6b3e");


                final SelectDialog dialog = SelectDialog.newInstance(list);
                dialog.setOnClickListener(new SelectDialog.OnClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ti_pay_state.setContent(list.get(position));
                        // The label is stored as well as the code, so when the returned search is
                        // passed back in, init can restore the row text.
                        search.setPay_state_name(list.get(position));
                        // first item means no pay state filter
                        switch (position){
                            case 0:
                                search.setPay_state(null);
                                break;
                            case 1:
                                search.setPay_state("1");
                                break;
                            case 2:
                                search.setPay_state("2");
                                break;
                            case 3:
                                search.setPay_state("3");
                                break;
                        }
                    }
                });
                dialog.show(getFragmentManager(), "dialog");
            }
        });

        ti_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The row's current text is the picker's starting value; the chosen date is
                // formatted once by DatePickerUtils.dateForm and written to both the row and the
                // search object, so the two stay equal.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String date = DatePickerUtils.dateForm(year,monthOfYear,dayOfMonth);
                        ti_date_start.setContent(date);
                        search.setBegin_date(date);
                    }
                },ti_date_start.getContent());
            }
        });

        ti_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same flow as the start date, but it writes end_date.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String date = DatePickerUtils.dateForm(year,monthOfYear,dayOfMonth);
                        ti_date_end.setContent(date);
                        search.setEnd_date(date);
                    }
                },ti_date_end.getContent());
            }
        });
        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear resets every criterion, including picked ids, except state and the sell id
                // a list is scoped to, which this screen never edits and so carries over.
                state= search.getState();
                // The sell id is read before the next line replaces search, because the old object
                // cannot be reached after that.
                String sellId = search.getSell_id();
                search = new SellReturnSearch();
                search.setState(state);
                search.setSell_id(sellId);
                et_order_no.setContent("");
                ti_custom.setContent("");
                ti_warehouse.setContent("");
                ti_account.setContent("");
                ti_pay_state.setContent("");
                et_amount_min.setText("");
                et_amount_max.setText("");
                // The dates are reset from the new object rather than blanked, so these rows show
                // whatever a new SellReturnSearch holds.
                ti_date_start.setContent(search.getBegin_date());
                ti_date_end.setContent(search.getEnd_date());
            }
        });
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The three text boxes are copied into the search object only here, just before it
                // is returned.
                search.setWord(et_order_no.getContent());
                search.setStart_amount(et_amount_min.getText().toString());
                search.setEnd_amount(et_amount_max.getText().toString());
                intent.putExtra("SEARCH",search);
                // Result code 1 with the "SEARCH" extra is the only result this screen sets;
                // leaving any other way sets none.
                setResult(1,intent);
                finish();

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reads the bound view fields, so it runs after super.onCreate and before the toolbar
        // is touched.
        init();

        // The save action in the shared toolbar has no use here, so it is hidden.
        toolbar_save.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 is handled; a picker that returns any other code, such as a cancel,
        // leaves the criteria unchanged.
        switch (resultCode){
            case 1:
                // requestCode names the picker that answered and matches the codes used by the row
                // listeners in init; each case writes the id and name to the search object and the
                // name to the row.
                switch (requestCode){
                    case 1:
                        search.setCustom_ids(data.getStringExtra("customId"));
                        search.setCustom_name(data.getStringExtra("customName"));
                        ti_custom.setContent(data.getStringExtra("customName"));
                        break;
                    case 3:
                        search.setWarehouse_ids(data.getStringExtra("STORE_ID"));
                        search.setWarehouse_name(data.getStringExtra("STORE_NAME"));
                        ti_warehouse.setContent(data.getStringExtra("STORE_NAME"));
                        break;
                    case 49:
                        // The account picker returns a whole Account object, while the customer
                        // and warehouse pickers send the id and name as separate string extras.
                        Account account = (Account) data.getSerializableExtra("ACCOUNT");
                        search.setAccount_ids(account.getAccount_id());
                        search.setAccount_name(account.getName());
                        ti_account.setContent(account.getName());
                        break;
                }
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_return_search;
    }


}
