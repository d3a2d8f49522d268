/*
 * Shows a paged, searchable list of suppliers from which the user picks one, and returns the pick
 * to the caller as result code 1 with id, name and amount-to-pay extras. Each change to the search
 * text calls onLoad(false), which asks SupplierService for a page and hands it to the
 * pull-to-refresh base class through onLoadSuccess. The toolbar save button opens the supplier
 * detail screen with request code 16. When that screen returns result 1, this screen either passes
 * the new supplier straight back to its own caller or reloads, depending on the isPurchaseSelect
 * extra it was started with. Views are bound in onInit and unbound in onDestroy.
 */
package com.solsarex.saas.module.basic.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.dralelin.cancertool.mvp.IPageView;
import com.dralelin.common.R;
import com.solsarex.saas.adapter.SupplierSelectAdapter;
import com.solsarex.saas.base.activity.PullToRefreshActivity;
import com.solsarex.saas.entity.ListData;
import com.solsarex.saas.event.Supplier;
import com.solsarex.saas.event.SupplierDetail;
import com.solsarex.saas.service.SupplierService;
import com.solsarex.saas.util.HttpObserver;

public class SupplierSelectActivity extends PullToRefreshActivity<SupplierSelectAdapter, Supplier> {
    @BindView(R.id.toolbar_back)
    TextView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.toolbar_save)
    TextView toolbar_save;
    private Unbinder unbinder;

    @BindView(R.id.et_search)
    EditText et_search;

    @Override
    protected int onCreateContentResId() {
        return com.solsarex.saas.R.layout.activity_supplier_select;
    }

    @Override
    protected SupplierSelectAdapter onCreateAdapter() {
        return new SupplierSelectAdapter(list);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Binding has to come first, because every annotated field used below is still null until
        // this call.
        unbinder = ButterKnife.bind(this);

        toolbar_back.setOnClickListener(view -> finish());

        toolbar_title.setText("选择供应商");

        toolbar_save.setVisibility(View.VISIBLE);
        toolbar_save.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(this, SupplierDetailActivity.class);
            // Request code 16 is the value onActivityResult checks to recognise a return from the
            // detail screen.
            startActivityForResult(intent, 16);
        });

        et_search.setHint("请输入供应商名称或手机号");
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including each typed or deleted character, starts a new request with
                // the current text as keyword, and nothing here cancels the earlier ones.
                onLoad(false);
            }
        });
    }

    @Override
    public void onLoad(boolean isRefresh) {
        // start is captured before the asynchronous call so the success callback can stamp the
        // returned page with the offset it actually asked for.
        int start = listData.getPageStart(isRefresh);
        // Page size is fixed at 15, and the keyword is the raw search text, so an empty box sends
        // an empty string.
        SupplierService.INSTANCE.list(start, 15, et_search.getText().toString(), "0", null)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(new HttpObserver<ListData<Supplier>>() {
                @Override
                protected void onSucceed(ListData<Supplier> data) throws Exception {
                    // A null payload is ignored and leaves the list as it was.
                    if (data != null) {
                        data.setStart(start);
                        SupplierSelectActivity.this.onLoadSuccess(data);
                    }
                }

                @Override
                protected IPageView showPageView() {
                    return SupplierSelectActivity.this;
                }
            });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The adapter item is cast to Supplier, and its id, name and amount to pay are all passed
        // back.
        Supplier item = (Supplier) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("SUPPLIER_ID", item.getSupplier_id());
        intent.putExtra("SUPPLIER_NAME", item.getName());
        intent.putExtra("SUPPLIER_AMOUNT_TOPAY", item.getAmount_topay());
        // Result code 1 is the same value this class checks for in onActivityResult when the
        // detail screen reports success.
        setResult(1, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the detail screen with result 1 is handled, and cancelled or other
        // results are ignored.
        if (requestCode == 16 && resultCode == 1) {
            boolean isPurchaseSelect = getIntent().getBooleanExtra("isPurchaseSelect", false);
            // 新建供应商成功后返回购销单
            if (isPurchaseSelect) {
                // The detail screen must supply a SupplierDetail under DETAIL. Unlike onItemClick,
                // this path returns no amount to pay.
                SupplierDetail supplierDetail = (SupplierDetail) data.getSerializableExtra("DETAIL");
                Intent intent = new Intent();
                intent.putExtra("SUPPLIER_ID", supplierDetail.getSupplier_id());
                intent.putExtra("SUPPLIER_NAME", supplierDetail.getName());
                setResult(1, intent);
                finish();
            } else {
                // 新建成功重新获取数据
                onLoad(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views, and a second call would throw because the binding is
        // already cleared.
        unbinder.unbind();
    }
}
