/*
 * Screen for adding an AEMS client to the shop user passed in the "shopUserBean" intent extra. It
 * shows that user's name and phone and takes a client name, and Save asks ShopUserController to
 * add and bind the client. A debounced stream of text changes switches the Save button's
 * background between its empty and filled looks. The activity is registered on EventBus from
 * onCreate to onDestroy. When a CommonResultEvent of type shop_user_add_custom arrives, it shows
 * the message, posts a shop_user_bind event and closes.
 */
package com.solsarex.saas.module.store_user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.jakewharton.rxbinding4.widget.RxTextView;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.shop_user.ShopUserBean;
import com.solsarex.saas.controller.ShopUserController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.util.ToastUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AddAEMSClientActivity extends BaseActivity {
	@BindView(R.id.add_aems_account_name)
	TextView  tvAddAEMSAccountName;
	@BindView(R.id.add_aems_account_phone_number)
	TextView  tvAddAEMSAccountPhoneNumber;
	@BindView(R.id.add_aems_client_name)
	EditText etAddAEMSClientName;
	@BindView(R.id.btn_save)
	Button btnSave;
	/**
	 * Read from the intent in loadData. The caller must supply it, since loadData dereferences it
	 * at once.
	 */
	private ShopUserBean   shopUserBean;
	private ShopUserController shopUserController;
	/**
	 * Held only so that onDestroy can dispose of the text-change subscription.
	 */
	private Disposable searchDisposable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any request is sent, so the reply event cannot be missed.
		EventBus.getDefault().register(this);
		setTitle(getString(R.string.assonciate_add_aems_title));
		toolbar_back.setText("");
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save();
			}
		});
		// The debounce on the main-thread scheduler emits only after 200 ms without typing.
		// observeOn(io) then runs accept on an IO thread, which is why accept hops back with
		// runOnUiThread before touching the button. RxTextView.textChanges also emits the current
		// text on subscribe, so the button's look is set once even without typing.
		searchDisposable = RxTextView.textChanges(etAddAEMSClientName)
				.debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(Schedulers.io())
				.subscribe(new Consumer<CharSequence>() {
					@Override
					public void accept(final CharSequence charSequence) throws Exception {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
									// An empty field uses the shape_bt_dialog_button_2 drawable
									// and any text uses shape_rec_f40c0c_r4. The click listener
									// stays active in both cases, and save() does the real check.
									if (TextUtils.isEmpty(charSequence))
										btnSave.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_bt_dialog_button_2));
									else 
										btnSave.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_rec_f40c0c_r4));
							}
						});
					}
				});
		// Runs after the listeners are attached. It fills the account name and phone from the
		// intent extra.
		loadData();
	}
	private void loadData(){
		shopUserBean = getIntent().getParcelableExtra("shopUserBean");
		shopUserController = new ShopUserController(this);
		tvAddAEMSAccountName.setText(shopUserBean.getName());
		tvAddAEMSAccountPhoneNumber.setText(shopUserBean.getPhone());
	}
	/**
	 * add aems user
	 */
	private void save(){
		// isEmpty only checks the length, so a name of only spaces passes and is sent as typed.
		if(TextUtils.isEmpty(etAddAEMSClientName.getText())){
			ToastUtil.show(R.string.please_input_aems_client_name);
			return;
		}
		shopUserController.addAndBindAemsUser(shopUserBean.getId(),shopUserBean.getPhone(),etAddAEMSClientName.getText().toString());
	}
	/**
	 * greenrobot EventBus calls this on the main thread for every posted CommonResultEvent, and
	 * events of other types are ignored. The shop_user_bind event posted here is the one
	 * AssociateUserActivity waits for before it refreshes its lists and finishes.
	 */
	public void onEventMainThread(CommonResultEvent event) {
		if (event.getType() == R.string.shop_user_add_custom) {
			ToastUtil.show(event.getMsg());
			//通知关联界面刷新数据
			CommonResultEvent commonResultEvent = new CommonResultEvent();
			commonResultEvent.setType(R.string.shop_user_bind);
			EventBus.getDefault().post(commonResultEvent);
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disposing stops the debounced callbacks from touching the button after the activity is
		// gone.
		searchDisposable.dispose();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * 布局ID
	 *
	 * @return 布局ID
	 */
	@Override
	public int getLayoutResource() {
		return R.layout.activity_add_aems_client;
	}
}
