/*
 * Shows a title and a message in which the phone number is colored, and dials that number when the
 * user confirms. newInstance stores the three strings as arguments; onCreateView inflates the
 * layout, wires the buttons in init, then reads the arguments into fields and fills the texts.
 * Cancel only dismisses.
 */
package com.solsarex.saas.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.solsarex.saas.R;
import com.solsarex.saas.util.PhoneUtil;
import com.solsarex.saas.util.SpanUtil;

/**
 * packageName com.solsarex.saas.view.dialog
 * describe 功能权限弹框(确认后拨打电话)
 */
public class FunctionPermissionsDialog extends DialogFragment{
	
	//控件
	private TextView tv_title;
	private TextView tv_value;
	private TextView tv_comfirm;
	private TextView tv_cancel;
	
	//返回的视图
	private View returnView;
	private String title;
	private String content;
	private String phoneNumber;
	public static FunctionPermissionsDialog newInstance(String title,String content,String phoneNumber) {
		FunctionPermissionsDialog fragment = new FunctionPermissionsDialog();
		Bundle args = new Bundle();
		args.putString("title",title);
		args.putString("content",content);
		args.putString("phoneNumber",phoneNumber);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * 控件初始化
	 */
	private void init(){
		tv_title=returnView.findViewById(R.id.tv_title);
		tv_value=returnView.findViewById(R.id.tv_value);
		tv_comfirm=returnView.findViewById(R.id.tv_comfirm);
		tv_cancel=returnView.findViewById(R.id.tv_cancel);
		/**
		 * 确认
		 */
		tv_comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phoneNumber field is read at click time, so onCreateView can assign it after
				// init has already registered this listener.
				PhoneUtil.callPhone(getActivity(),phoneNumber);
				dismiss();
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
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		returnView=inflater.inflate(R.layout.dialog_funtion_permissions,container);
		
		init();
		Bundle args=getArguments();
		title=args.getString("title");
		content=args.getString("content");
		phoneNumber=getArguments().getString("phoneNumber");
		tv_title.setText(title);
		// Passes the orange color, the full content and the phone number to SpanUtil, whose result
		// becomes the message text.
		tv_value.setText(SpanUtil.setTextColorSpanToTag(Color.parseColor("#ff8742"),content,phoneNumber));
		return returnView;
	}
	
}
