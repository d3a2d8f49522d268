/*
 * Edits a supplier log detail filter covering a date range, shop, account, payment type, creator
 * and order number. It starts from the SupplierLogDetailSearch passed in the intent, or a blank
 * one, and fills the form from it. That one object is then updated as the user picks dates or
 * returns from the shop, account, payment type and employee pickers. onActivityResult maps each
 * picker's request code to the fields it fills. Search sends the filter back with result code 1,
 * and Clear resets the dates to TimeUtils.getLastMonth through TimeUtils.getDate instead of
 * leaving them blank.
 */
package com.solsarex.saas.module.log.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.event.SupplierLogDetailSearch;
import com.solsarex.saas.module.basic.account.AccountSelectActivity;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class SupplierLogHomeSearchActivity extends BaseActivity {
  @BindView(com.dralelin.common.R.id.toolbar_save) TextView toolbar_save;

  @BindView(R.id.ti_date_start) TextItem ti_date_start;
  @BindView(R.id.ti_date_end) TextItem ti_date_end;
  @BindView(R.id.ti_shop) TextItem ti_shop;
  @BindView(R.id.ti_account) TextItem ti_account;
  @BindView(R.id.ti_payment_type) TextItem ti_payment_type;
  @BindView(R.id.ti_creater) TextItem ti_creater;
  @BindView(R.id.et_order) EditTextItem et_order;

  @BindView(R.id.bt_clear) Button bt_clear;
  @BindView(R.id.bt_search) Button bt_search;

  /**
   * The one filter instance that every click handler and onActivityResult read and write; init
   * leaves it non-null.
   */
  private SupplierLogDetailSearch search;

  private void init() {
    // Labels show the stored names, while the matching ids are kept only in the search object
    // until it is returned.
    search = (SupplierLogDetailSearch) getIntent().getSerializableExtra("SEARCH");
    if (search != null) {
      ti_date_start.setContent(search.getBegin_date());
      ti_date_end.setContent(search.getEnd_date());
      ti_shop.setContent(search.getShop_name());
      ti_account.setContent(search.getAccount_name());
      ti_payment_type.setContent(search.getPayment_type_name());
      ti_creater.setContent(search.getCreate_user_name());
      et_order.setContent(search.getOrder_no());
    } else {
      search = new SupplierLogDetailSearch();
    }

    // Opens the date picker at the date currently shown. A chosen date is written as the same
    // formatted string to both the label and begin_date.
    ti_date_start.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            String date = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth);
            ti_date_start.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
            search.setBegin_date(date);
          }
        }, ti_date_start.getContent());
      }
    });

    // Works like the start date handler, but writes end_date.
    ti_date_end.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            String date = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth);
            ti_date_end.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
            search.setEnd_date(date);
          }
        }, ti_date_end.getContent());
      }
    });

    ti_shop.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, ShopSelectActivity.class);
        // Request codes 4, 49, 11 and 5 must match the cases in onActivityResult that copy the
        // picked id and name back.
        startActivityForResult(intent, 4);
      }
    });
    ti_account.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, AccountSelectActivity.class);
        startActivityForResult(intent, 49);
      }
    });
    ti_payment_type.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, PaymentTypeSelectActivity.class);
        // Asks the payment type picker to include system entries through SYSTEM_VISIBLE.
        intent.putExtra("SYSTEM_VISIBLE", true);
        startActivityForResult(intent, 11);
      }
    });
    ti_creater.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, EmployeeSelectActivity.class);
        startActivityForResult(intent, 5);
      }
    });

    bt_clear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Restores the default date range and empties every other field in both the filter and the
        // labels; nothing is returned until Search is pressed.
        search.setBegin_date(TimeUtils.getLastMonth());
        search.setEnd_date(TimeUtils.getDate());
        search.setShop_id(null);
        search.setShop_name(null);
        search.setPayment_type(null);
        search.setPayment_type_name(null);
        search.setCreate_user_id(null);
        search.setAccount_id(null);
        search.setAccount_name(null);
        search.setCreate_user_name(null);
        // The order number lives only in its text field until Search, so clearing the field is
        // enough to drop it.
        et_order.setContent("");

        ti_date_start.setContent(TimeUtils.getLastMonth());
        ti_date_end.setContent(TimeUtils.getDate());
        ti_shop.setContent("");
        ti_account.setContent("");
        ti_payment_type.setContent("");
        ti_creater.setContent("");
        et_order.setContent("");
      }
    });

    bt_search.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        // An empty order box is stored as null, so an unset order filter and a cleared one look
        // the same to the caller.
        if (TextUtils.isEmpty(et_order.getContent())) search.setOrder_no(null);
        else search.setOrder_no(et_order.getContent());
        intent.putExtra("SEARCH", search);
        setResult(1, intent);
        finish();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
    toolbar_save.setVisibility(View.GONE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only result code 1 from a picker is applied; any other code, such as backing out, leaves the
    // filter unchanged.
    if (resultCode == 1) {
      switch (requestCode) {
        case 4:
          // Each case stores both the id and the name, so the label can be refilled when the form
          // is reopened with this filter.
          search.setShop_id(data.getStringExtra("SHOP_ID"));
          search.setShop_name(data.getStringExtra("SHOP_NAME"));
          ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
          break;
        case 5:
          search.setCreate_user_id(data.getStringExtra("EMPLOYEE_ID"));
          search.setCreate_user_name(data.getStringExtra("EMPLOYEE_NAME"));
          ti_creater.setContent(data.getStringExtra("EMPLOYEE_NAME"));
          break;
        case 11:
          search.setPayment_type(data.getStringExtra("PAYMENT_TYPE_ID"));
          search.setPayment_type_name(data.getStringExtra("PAYMENT_TYPE_NAME"));
          ti_payment_type.setContent(data.getStringExtra("PAYMENT_TYPE_NAME"));
          break;
        case 49:
          search.setAccount_id(data.getStringExtra("ACCOUNT_ID"));
          search.setAccount_name(data.getStringExtra("ACCOUNT_NAME"));
          ti_account.setContent(data.getStringExtra("ACCOUNT_NAME"));
          break;
      }
    }
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_supplier_log_detail_search;
  }
}
