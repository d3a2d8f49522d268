/*
 * Shows a read-only view of one "other" income or expense account log record and lets the user
 * copy it into a new entry or revoke it. initView reads the TYPE and ID intent extras, picks the
 * income ("14") or expense ("13") controller call, and sets up the line-item list and the voucher
 * image grid. Results come back as EventBus events on the main thread: a BaseEntity fills the
 * views and decides whether revoke is shown, and a revoke CommonResultEvent closes the screen with
 * result 1. Registration in onCreate must come before initView sends the request, and onDestroy
 * unregisters.
 */
package com.solsarex.saas.module.log.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AccountDetailItemAdapter;
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter;
import com.solsarex.saas.controller.AccountController;
import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.account.AccountlLogShowDetail;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.log.supplier.PhotoPreActivity;
import com.solsarex.saas.util.ActionHelper;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.roundview.RoundTextView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AccountLogDetailShowActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.tv_copy)
    RoundTextView tv_copy;
    @BindView(R.id.tv_revoke)
    RoundTextView tv_revoke;
    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(R.id.ti_creater)
    TextItem ti_creater;
    @BindView(R.id.ti_date)
    TextItem ti_date;
    @BindView(R.id.ti_deal_user_type)
    TextItem ti_deal_user_type;
    @BindView(R.id.ti_deal_user)
    TextItem ti_deal_user;
    @BindView(R.id.ti_shop)
    TextItem ti_shop;
    @BindView(R.id.tv_deal_company)
    TextItem tv_deal_company;
    @BindView(R.id.et_note)
    EditTextItem et_note;
    @BindView(R.id.tv_account_list_head)
    TextView tv_account_list_head;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.rcy_image)
    RecyclerView rcyImage;
    private AccountController accountController;
    private AccountDetailItemAdapter adapter;
    /**
     * Holds the TYPE extra. Only "14" (income) and "13" (expense) trigger a request, a list
     * header, or a revoke call.
     */
    private String type;
    private String id;
    /**
     * The same list instance is handed to uploadImageAdapter, so onSuccess changes it in place and
     * then notifies the adapter rather than replacing it.
     */
    private List<UploadImageEntity> uploadImageList = new ArrayList<>();
    private SupplierLogUploadImageAdapter uploadImageAdapter;

    /**
     * Stays null until the first detail event arrives. The copy button does nothing until then.
     */
    private AccountlLogShowDetail logShowDetail;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_account_log_show_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // Guarded so that a repeated onCreate on the same instance does not register twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        // This screen has no save action, so the shared toolbar's save text is hidden.
        toolbar_save.setVisibility( View.GONE);
        accountController = new AccountController(mContext);
        type = getIntent().getStringExtra("TYPE");
        id = getIntent().getStringExtra("ID");
        // TYPE must be present because equals is called on it directly. Any value other than "14"
        // or "13" sends no request, leaves the header text unchanged, and leaves the screen empty.
        if (type.equals("14")) {
            accountController.getOtherInDetail(id);
            tv_account_list_head.setText("收入明细");
        } else if (type.equals("13")) {
            accountController.getOtherOutDetail(id);
            tv_account_list_head.setText("支出明细");
        }
        adapter = new AccountDetailItemAdapter(this);
        lv.setAdapter(adapter);

        // Shows three images per row. Nested scrolling is off so the grid scrolls with the page
        // and does not capture gestures itself.
        rcyImage.setLayoutManager(new GridLayoutManager(this, 3));
        rcyImage.setHasFixedSize(true);
        rcyImage.setNestedScrollingEnabled(false);
        uploadImageAdapter = new SupplierLogUploadImageAdapter(uploadImageList);
        uploadImageAdapter.setEdit(false);
        rcyImage.setAdapter(uploadImageAdapter);
        // Opens the photo preview only for an image that has a non-empty URL. It passes the whole
        // list plus the tapped index so the preview can page through every voucher.
        uploadImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            UploadImageEntity entity = (UploadImageEntity) adapter.getItem(position);
            if (entity != null && !TextUtils.isEmpty(entity.getUrl())) {
                Intent intent = new Intent(AccountLogDetailShowActivity.this, PhotoPreActivity.class);
                // uploadImageList was created as an ArrayList, so the raw cast succeeds at
                // runtime.
                intent.putParcelableArrayListExtra("image_list", (ArrayList) uploadImageList);
                intent.putExtra("image_position", position);
                startActivity(intent);
            }
        });

        tv_copy.setOnClickListener(v -> {
            if (logShowDetail != null) {
                // Maps "14" to "1" and any other type, including "13", to "2", and passes the
                // loaded record for the new entry to start from.
                AccountLogAddActivity.Companion.start(AccountLogDetailShowActivity.this, type.equals("14") ? "1" : "2",logShowDetail );
            }

        });

        // The screen is not closed here. It closes only when the matching CommonResultEvent comes
        // back.
        tv_revoke.setOnClickListener(v -> {
            //撤销
            if (type.equals("14")) {
                accountController.revokeOtherIn(id);
            } else if (type.equals("13")) {
                accountController.revokeOtherOut(id);
            }
        });
    }


    /**
     * EventBus matches subscribers by raw class, so every BaseEntity posted to the default bus
     * reaches this method whatever its type argument.
     */
    public void onEventMainThread(BaseEntity<AccountlLogShowDetail> baseEntity) {
        onSuccess(baseEntity);
    }

    /**
     * Expects getData() to be non-null. Each field is read again from the entity rather than from
     * logShowDetail, though both refer to the same object.
     */
    private void onSuccess(BaseEntity<AccountlLogShowDetail> baseEntity) {
        logShowDetail = baseEntity.getData();
        et_order_no.setContent(baseEntity.getData().getOrder_no());
        ti_creater.setContent(baseEntity.getData().getCreate_user_name());
        ti_date.setContent(baseEntity.getData().getTdate());
        ti_deal_user_type.setContent(baseEntity.getData().getDeal_user_type_name());
        ti_deal_user.setContent(baseEntity.getData().getDeal_user_name());
        ti_shop.setContent(baseEntity.getData().getShop_name());
        tv_deal_company.setContent(baseEntity.getData().getDeal_company());
        et_note.setContent(baseEntity.getData().getRemark());
        // Clears the adapter before adding, so a second event replaces the line items instead of
        // appending duplicates.
        adapter.clear();
        adapter.addAll(baseEntity.getData().getChild());

        uploadImageList.clear();
        // A null or empty voucher list leaves uploadImageList empty after the clear, so images
        // from an earlier event do not linger.
        if(baseEntity.getData().getVoucher_image()!=null&&!baseEntity.getData().getVoucher_image().isEmpty()){
            uploadImageList.addAll(baseEntity.getData().getVoucher_image());
        }
        uploadImageAdapter.notifyDataSetChanged();
        // Revoke is visible only when the record's action list contains "REVOKE", so the button
        // matches what the record allows.
        if(new ActionHelper( baseEntity.getData().getActions() ).isAction( "REVOKE" )){
            tv_revoke.setVisibility( View.VISIBLE );
        }else {
            tv_revoke.setVisibility( View.GONE );
        }
    }

    //撤销成功后关闭页面
    public void onEventMainThread(CommonResultEvent commonResultEvent) {
        // String resource ids serve as event type tags here. Only the two revoke results close the
        // screen, and any other CommonResultEvent is ignored.
        if (commonResultEvent.getType() == R.string.other_in_revoke || commonResultEvent.getType() == R.string.other_out_revoke) {
            ToastUtil.show("撤销成功！");
            // Sets result code 1 before finish so the caller can tell the record changed and
            // reload.
            setResult(1);
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a screen started with request code 16 returns 1, this screen's result also becomes
        // 1. It stays open, and the caller sees the 1 when it later closes.
        if(requestCode==16&&resultCode==1){
            setResult(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so a closed screen no longer receives detail or
        // revoke events.
        EventBus.getDefault().unregister(this);
    }
}
