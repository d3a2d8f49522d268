/*
 * Lets the user choose a warehouse and a start and end date, then returns them as a filter to the
 * activity that started this one. Initial dates arrive as the extras BEGIN_DATE and END_DATE.
 * Tapping the store item opens WareHouseSelectActivity with request code 3, and onActivityResult
 * stores the chosen name and id. The filter button returns result code 1 with STORE_ID,
 * STORE_NAME, DATE_START and DATE_END, but only when both dates are filled or both are empty.
 */
package com.solsarex.saas.temp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.TextItem;

/**
 * Description:进销存筛选页
 */
@Deprecated
public class BusinessSummarySearchActivity extends BaseActivity {
	/**
	 * Filled only once, in init(); later date picks update the TextItems but not these fields.
	 */
	private String begin_date;
	private String end_date;
	/**
	 * Stays null until a warehouse pick returns result code 1, so STORE_ID can be returned as
	 * null.
	 */
	private String store_id;

	@BindView(R.id.toolbar_save)
	TextView toolbar_save;
	@BindView(R.id.ti_store)
	TextItem ti_store;
	@BindView(R.id.ti_date_start)
	TextItem ti_date_start;
	@BindView(R.id.ti_date_end)
	TextItem ti_date_end;
	@BindView(R.id.bt_filter)
	Button bt_filter;


	@Override
	public int getLayoutResource() {
		return R.layout.activity_business_summary_search;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// init() calls methods on the bound fields, so they must already be bound when
		// super.onCreate returns.
		init();
		toolbar_save.setVisibility(View.GONE);
	}

	private void init() {
		// If an extra is absent, getStringExtra returns null, and that null is passed on to
		// setContent.
		begin_date = getIntent().getStringExtra("BEGIN_DATE");
		end_date = getIntent().getStringExtra("END_DATE");
		ti_date_start.setContent(begin_date);
		ti_date_end.setContent(end_date);
		ti_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, WareHouseSelectActivity.class);
				startActivityForResult(intent, 3);
			}
		});

		ti_date_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item's current text is passed as the date the picker starts on.
				DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
						ti_date_start.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
					}
				}, ti_date_start.getContent());
			}
		});

		ti_date_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
						ti_date_end.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
					}
				}, ti_date_end.getContent());
			}
		});

		bt_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both dates filled and both dates empty count as valid. For example, a start date
				// with no end date shows a toast, and the screen stays open with no result set.
				if (!TextUtils.isEmpty(ti_date_start.getContent())) {
					if (TextUtils.isEmpty(ti_date_end.getContent())) {
						ToastUtil.show("请把日期填写完整！");
					} else {
						Intent intent = new Intent();
						intent.putExtra("STORE_ID", store_id);
						intent.putExtra("STORE_NAME", ti_store.getContent());
						intent.putExtra("DATE_START", ti_date_start.getContent());
						intent.putExtra("DATE_END", ti_date_end.getContent());
						setResult(1, intent);
						finish();
					}
				} else {
					if (!TextUtils.isEmpty(ti_date_end.getContent())) {
						ToastUtil.show("请把日期填写完整！");
					} else {
						Intent intent = new Intent();
						intent.putExtra("STORE_ID", store_id);
						intent.putExtra("STORE_NAME", ti_store.getContent());
						intent.putExtra("DATE_START", ti_date_start.getContent());
						intent.putExtra("DATE_END", ti_date_end.getContent());
						setResult(1, intent);
						finish();
					}
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is read only when resultCode is 1. A cancelled pick, with resultCode 0 and null
		// data, is skipped.
		if (requestCode == 3 && resultCode == 1) {
			//WareHouseSelectActivity
			ti_store.setContent(data.getStringExtra("STORE_NAME"));
			store_id = data.getStringExtra("STORE_ID");
		}
	}

}
