/*
 * Edits the owner list filter on its own screen: the owner type picked on another screen, minimum
 * and maximum owed amounts, and an owed-only switch. It starts from the filter passed under
 * "SEARCH" and writes into that object as the user works. The type and switch are stored at once,
 * while the amount fields are read only when the search button is pressed, which returns the
 * filter with result code 1 and closes the screen.
 */
package com.solsarex.saas.module.log.owner;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.event.OwnerLogCoverSearch;
import com.solsarex.saas.module.basic.owner.OwnerTypeSelectActivity;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

/**
 * 搜索关键字
 * */
public class OwnerLogCoverSearchActivity extends BaseActivity {

	@BindView(com.dralelin.common.R.id.toolbar_save)
	TextView toolbar_save;
	@BindView(R.id.ti_type)
	TextItem ti_type;
	@BindView(R.id.et_owe_min)
	EditText et_owe_min;
	@BindView(R.id.et_owe_max)
	EditText et_owe_max;
	@BindView(R.id.si_is_fixed)
	SwitchItem si_is_fixed;
	@BindView(R.id.bt_clear)
	Button bt_clear;
	@BindView(R.id.bt_search)
	Button bt_search;

	private OwnerLogCoverSearch search;

	/**
	 * Must run after the views are bound, since it fills them from the incoming filter; a missing
	 * extra starts from an empty filter.
	 */
	private void inte(){
		toolbar_save.setVisibility(View.GONE);
		search = (OwnerLogCoverSearch) getIntent().getSerializableExtra("SEARCH");
		if (search != null){
			ti_type.setContent(search.getType_name());
			et_owe_min.setText(search.getMin_owed());
			et_owe_max.setText(search.getMax_owed());
			// Only the value "1" turns the switch on; null or any other value leaves it in its
			// default state.
			if (!TextUtils.isEmpty(search.getFilter_owed()) && search.getFilter_owed().equals("1")){
				si_is_fixed.setStart(true);
			}
		}
		else {
			search = new OwnerLogCoverSearch();
		}


		ti_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, OwnerTypeSelectActivity.class);
				// The chosen type comes back as ID and NAME extras with result code 1, handled
				// under request 57 in onActivityResult.
				startActivityForResult(intent,57);
			}
		});

		si_is_fixed.setOnToggleChangedListener(new SwitchItem.OnToggleChangedListener() {
			@Override
			public void OnToggleChanged(boolean on) {
				if (on){
					search.setFilter_owed("1");
				}
				else {
					search.setFilter_owed(null);
				}
			}
		});

		// One filter instance, set with setDigits(2), is shared by both amount fields.
		InputFilter floorValueFilter = new FloorValueFilter().setDigits(2);
		InputFilter[] filters = {floorValueFilter};
		et_owe_min.setFilters(filters);
		et_owe_max.setFilters(filters);

		bt_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the type and both bounds but leaves the owed-only switch as it is.
				ti_type.setContent("");
				search.setType_id(null);
				search.setType_name(null);

				et_owe_min.setText("");
				et_owe_max.setText("");
				search.setMin_owed(null);
				search.setMax_owed(null);
			}
		});

		bt_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field becomes null rather than an empty string, so that bound is left
				// unset.
				if (!TextUtils.isEmpty(et_owe_min.getText().toString())){
					search.setMin_owed(et_owe_min.getText().toString());
				}else {
					search.setMin_owed(null);
				}
				if (!TextUtils.isEmpty(et_owe_max.getText().toString())){
					search.setMax_owed(et_owe_max.getText().toString());
				}else {
					search.setMax_owed(null);
				}

				Intent intent = new Intent();
				intent.putExtra("SEARCH", search);
				// Result code 1 is the only code the list screen acts on before applying the
				// filter.
				setResult(1, intent);
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inte();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 1){
			switch (requestCode){
				case 57:                                                 //选择货主类型
					search.setType_id(data.getStringExtra("ID"));
					search.setType_name(data.getStringExtra("NAME"));
					ti_type.setContent(data.getStringExtra("NAME"));
					break;
			}
		}
	}

	@Override
	public int getLayoutResource() {
		return R.layout.activity_owner_log_cover_search;
	}
}
