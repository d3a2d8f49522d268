/*
 * Shows an editable amount that is subtracted from a balance, keeps the displayed remainder
 * current while typing, and hands the entered text back on confirm. newInstance packs the floor
 * value, the balance and the type into the arguments. onCreateView inflates the layout, calls init
 * to wire the widgets and clicks, then reads those arguments and fills the labels. A text watcher
 * recomputes the remainder as balance minus input on each edit, and confirm proceeds only when the
 * text parses as a number.
 */
package com.solsarex.saas.view.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;

/**
 * packageName com.solsarex.saas.view.dialog
 * describe 抹零弹框
 */
public class FloorEditDialog extends DialogFragment {
	
	private NegativeListener negativeListener;
	private PositiveListener positiveListener;
	//控件
	private  LinearLayout ll_floor_value;
	private  ImageView iv_cancel;
	private EditText et_floor_value;
	private TextView tv_description;
	private TextView tv_owe;
	private TextView tv_comfirm;
	private TextView tv_cancel;
	
	private Double floor_value;//抹零值
	private Double owe;//尾款
	private Integer type;
	
	//返回的视图
	private View returnView;
	
	/**
	 * All three arguments are auto-unboxed by putDouble and putInt, so passing null for any of
	 * them throws NullPointerException here rather than inside the dialog.
	 */
	public static FloorEditDialog newInstance(Double floor, Double owe, Integer type) {
		FloorEditDialog fragment = new FloorEditDialog();
		Bundle args = new Bundle();
		args.putDouble("FLOOR",floor);
		args.putDouble("OWE",owe);
		args.putInt("TYPE",type);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * 控件初始化
	 */
	private void init(){
		ll_floor_value=returnView.findViewById(R.id.ll_floor_value);
		iv_cancel=returnView.findViewById(R.id.iv_cancel);
		et_floor_value=returnView.findViewById(R.id.et_floor_value);
		tv_description=returnView.findViewById(R.id.tv_description);
		tv_owe=returnView.findViewById(R.id.tv_owe);
		tv_comfirm=returnView.findViewById(R.id.tv_comfirm);
		tv_cancel=returnView.findViewById(R.id.tv_cancel);
		// The key listener limits input to digits, the dot and the minus sign, and setFilters
		// replaces any input filters the layout declared with this single filter.
		InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
		et_floor_value.setKeyListener ( DigitsKeyListener.getInstance ( "0123456789.-" ) );
		et_floor_value.setFilters(filters);
		/**
		 * 叉叉
		 */
		iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		/**
		 * 确认
		 */
		tv_comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parsing is only a check and its result is discarded; empty text, a lone "-" or a
				// lone "." throws, shows the toast and keeps the dialog open.
				try {
					Float.valueOf(et_floor_value.getText().toString());
				}catch (Exception e){
					ToastUtil.show("请输入正确数值");
					return;
				}
				// The validated raw text, not a parsed number, goes to the listener registered
				// through setNegativeListener, and the dialog closes whether or not one is set.
				if (negativeListener!=null){
					negativeListener.OnClick(et_floor_value.getText().toString());
					
				}
				dismiss();
				
			}
		});
		et_floor_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// Swaps the wrapper's background while the field holds focus and restores the
				// other shape when focus leaves.
				if (b){
					ll_floor_value.setBackgroundResource(R.drawable.shape_rec_f8f8f8_26ceb4_stro2_r7);
				}else {
					ll_floor_value.setBackgroundResource(R.drawable.shape_rec_f3f3f3_null_null_r8);
				}
			}
		});
		
		/**
		 * 取消
		 */
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		returnView=inflater.inflate(R.layout.widget_dialog_floor,container);
		
		init();
		Bundle args=getArguments();
		floor_value=args.getDouble("FLOOR");
		owe=args.getDouble("OWE");
		type=args.getInt("TYPE");
		// Types 1 and 2 set identical texts; any other type leaves both labels as the layout
		// defines them.
		if (type==2){
			tv_owe.setText("本单金额: " + NumberUtil.numberDealPrice2_RMB(owe + ""));
			tv_description.setText("  ( 可输入负数增加本单金额)");
		}else if (type==1){
			tv_owe.setText("本单金额: " + NumberUtil.numberDealPrice2_RMB(owe + ""));
			tv_description.setText("  ( 可输入负数增加本单金额)");
		}
		et_floor_value.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			
			}
			
			// For types 1 and 2 the label shows balance minus the entered amount, e.g. owe 100 and
			// input 3.5 give 96.5 before formatting; other types never update it.
			@Override
			public void afterTextChanged(Editable editable) {
				if (type==2){
					tv_owe.setText("本单金额: " + NumberUtil.numberDealPrice2_RMB((owe-NumberUtil.stringToFloat(editable.toString())) + ""));
				}else if (type==1){
					tv_owe.setText("本单金额: " + NumberUtil.numberDealPrice2_RMB((owe-NumberUtil.stringToFloat(editable.toString())) + ""));
				}
			}
		});
		// Set after the watcher is attached so it fires once and the label starts at balance minus
		// the initial floor value instead of the full balance.
		et_floor_value.setText(NumberUtil.isZero2(floor_value+""));
		return returnView;
	}
	
	public void setNegativeListener(NegativeListener negativeListener) {
		this.negativeListener = negativeListener;
	}
	
	public void setPositiveListener(PositiveListener positiveListener) {
		this.positiveListener = positiveListener;
	}
	
	public interface NegativeListener{
		public void OnClick(String data);
	}
	
	public interface PositiveListener{
		public void OnClick();
	}
}
