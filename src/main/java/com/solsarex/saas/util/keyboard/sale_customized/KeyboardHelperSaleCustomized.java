/*
 * Drives a bottom-sheet sale keyboard for one goods line and then the payment step of the saved
 * order. The keyboard dialog hosts a two-page pager: a product page for editing the item and a
 * counter page for entering multi-weigh and multi-tare values. The helper keeps the counter
 * strings between pages and writes them back onto the item on confirm. Order saves, stock changes,
 * payment requests, payment polling and revokes go through the presenter, which reports back
 * through the public return methods. A scan-to-pay dialog shows a QR code and polls the payment
 * status once a second until it is paid, the attempt limit is reached, or the dialog closes.
 */
package com.solsarex.saas.util.keyboard.sale_customized;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.Base.Base2Activity;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.GoodsItem;
import com.solsarex.saas.entity.SalesOrderParams;
import com.solsarex.saas.entity.SellPayEntity;
import com.solsarex.saas.entity.SellPayParams;
import com.solsarex.saas.entity.SellPayQueryEntity;
import com.solsarex.saas.entity.SellPayQueryParams;
import com.solsarex.saas.entity.Stock;
import com.solsarex.saas.entity.StockChangeProductParams;
import com.solsarex.saas.entity.StockChangeSaveParams;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.sell.SalesDetailActivity;
import com.solsarex.saas.module.sell.SalesOrderActivityPresenter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.QRCodeUtil;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.util.keyboard.sale.KeyboardCounterFragment;
import com.solsarex.saas.view.FragmentAdapter;
import com.solsarex.saas.view.NoScrollViewPager;
import com.solsarex.saas.view.keyboard.KeyBoardView_Base;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class KeyboardHelperSaleCustomized {
    /**
     * Receives the edited item on confirm or remove; when null, the product page's confirm and
     * remove only close the dialog without touching the item's counters.
     */
    public OnClickListener onClickListener = null;
    private DialogPlus dialog;
    /**
     * Current multi-weigh counter text. It is seeded from the item, replaced by the counter page's
     * confirmed value or a value passed into toCounter, and restored onto the item on confirm.
     */
    private String form_weight;
    /**
     * Current multi-tare counter text, kept the same way as form_weight.
     */
    private String form_tare;
    private NoScrollViewPager viewPager;
    private AppCompatActivity mContext;
    private KeyboardProductFragment productFragment;
    private KeyboardCounterFragment counterFragment;
    /**
     * Field key on the product page that opened the counter page; toProduct hands it back so the
     * product page can touch the same field again.
     */
    private String position = "1";
    /**
     * Read only inside initDialog when the product fragment is built, so it must be set before
     * initDialog runs; overloads that do not set it keep the previous value.
     */
    private boolean isBoardWhole = false;
    private SalesOrderActivityPresenter presenter;
    private DialogPlus payDialog;
    /**
     * Subscription for the one-second payment poll; disposed when payment succeeds, when the
     * attempt limit is reached and whenever the pay dialog is dismissed.
     */
    private Disposable timer;
    /**
     * Attempt counter sent with each status query and raised by one per unpaid response; it starts
     * at 1.
     */
    private int realTime = 1;
    /**
     * Parameters for the status poll. It is set to null once polling ends, so late timer ticks and
     * late responses do nothing.
     */
    private SellPayQueryParams queryParams;

    public OnSalesOrderSuccessListener onSalesOrderSuccessListener = null;

    /**
     * Forwards to the product page; before any createDialog call there is no fragment and this
     * does nothing.
     */
    public void setCustom(Custom customTemp) {
        if (productFragment != null) {
            productFragment.setCustom(customTemp);
        }
    }

    /**
     * Same as setCustom: a no-op until a dialog has been created.
     */
    public void setBoardId(String boardId, String boardName) {
        if (productFragment != null) {
            productFragment.setBoardId(boardId, boardName);
        }
    }

    public KeyboardHelperSaleCustomized(){

    }

    /**
     * Creates the presenter that this helper's save, pay and revoke calls go through, turns the
     * stock into a GoodsItem and takes the subtotal setting from SalesSettingsUtils. It passes 0
     * as the from value and then the remaining strings in order.
     */
    public KeyboardHelperSaleCustomized createDialog(Base2Activity mContext, boolean isSingle, Stock stock, String from, String sell_id, String buyer_company, String boardId) {
        presenter = new SalesOrderActivityPresenter(mContext,this);
        GoodsItem item = new GoodsItem();
        item.init(stock);
        initDialog(mContext, isSingle, item, SalesSettingsUtils.Companion.isSubtotalsModified(),0, from, sell_id, buyer_company, boardId);
        return this;
    }

    /**
     * Sets isBoardWhole first because initDialog reads it when building the product page.
     */
    public KeyboardHelperSaleCustomized createDialog(Base2Activity mContext, GoodsItem item, boolean isSubtotalsModified, int from, String sell_id, String buyer_company, String boardId, String sellType, boolean isWhole) {
        isBoardWhole = isWhole;
        initDialog(mContext, false, item, isSubtotalsModified, from, sell_id, buyer_company, boardId, sellType);
        return this;
    }


    public KeyboardHelperSaleCustomized createDialog(Base2Activity mContext, GoodsItem item, boolean isSubtotalsModified, int from, String sell_id, String buyer_company, String boardId, String sellType) {
        initDialog(mContext, false, item, isSubtotalsModified, from, sell_id, buyer_company, boardId, sellType);
        return this;
    }

    /**
     * Builds both pager pages and the dialog but does not show it; show must be called afterwards.
     * Both keyboard helpers wrap the keyboard view found under the same id, and isSingle only
     * chooses which key layout the product page's helper loads.
     */
    private void initDialog(Base2Activity mContext, boolean isSingle, GoodsItem item, boolean isSubtotalsModified, int from, String sell_id, String buyer_company, String boardId, String sell_type) {
        this.mContext = mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_keyboard_sale_vp_new, null);
        view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        view.findViewById(R.id.cancel_order_keyboard).setVisibility(View.VISIBLE);
        viewPager = view.findViewById(R.id.viewpager);
        KeyBoardView_Base keyboardProduct = view.findViewById(R.id.keyboardView);
        KeyboardHelper_Base keyBoardView1 = new KeyboardHelper_Base(mContext, keyboardProduct);

        // The counters are captured before any editing so that confirm can restore them when the
        // item reports no change.
        form_weight = item.getManyWeighCounter();
        form_tare = item.getManyTareCounter();
        productFragment = KeyboardProductFragment.newInstance(mContext, isSingle, item, isSubtotalsModified,from, sell_id, buyer_company, boardId, sell_type, isBoardWhole);
        if (isSingle) {
            keyBoardView1.setXml(R.xml.keyboard_sale_single);
        } else {
            keyBoardView1.setXml(R.xml.keyboardnumber2);
        }
        productFragment.setKeyboardHelper(keyBoardView1);
        productFragment.setOnClickListener(new KeyboardProductFragment.OnClickListener() {
            // On confirm the item's counters are rewritten: a counter whose change flag is set is
            // cleared to null, otherwise the kept form value is put back. For example, with
            // isManyWeighChange false and form_weight holding the counter page's last value, that
            // value is written to the item.
            @Override
            public void onConfirm(GoodsItem item) {
                dialog.dismiss();
                if (onClickListener != null) {
                    if (item.isManyTareChange()) {
                        item.setManyTareCounter(null);
                    } else {
                        item.setManyTareCounter(form_tare);
                    }
                    if (item.isManyWeighChange()) {
                        item.setManyWeighCounter(null);
                    } else {
                        item.setManyWeighCounter(form_weight);
                    }
                    onClickListener.onConfirm(item);
                }
            }

            @Override
            public void onSaveOrder(SalesOrderParams params) {
                setDismiss();
                presenter.saveOrder(params);
            }

            @Override
            public void saveStockChange(StockChangeSaveParams params) {
                presenter.saveStockChange(params);
            }

            // Seeds the counter page and switches to it. The stored value wins when the caller
            // passes a non-empty one; otherwise the item's own weight or tare is used only when it
            // is above zero, formatted by numberDeal2, and an empty tag is used otherwise. For
            // example, with an empty value, an empty form_weight and a weight of "12.5", the tag
            // is numberDeal2("12.5") with type 0. Types other than 0 and 1 only switch the page.
            @Override
            public void toCounter(Integer type, String value, String position) {
                KeyboardHelperSaleCustomized.this.position = position;
                switch (type) {
                    case 0: //换重
                        if (!TextUtils.isEmpty(value)) {
                            form_weight = value;
                        }
                        if (!TextUtils.isEmpty(form_weight)) {
                            counterFragment.setTag(form_weight, type);
                        } else if (NumberUtils.toDouble(item.getWeight())>0){
                            counterFragment.setTag(NumberUtil.numberDeal2(item.getWeight()), type);
                        } else {
                            counterFragment.setTag("", type);
                        }
                        break;
                    case 1: //换皮
                        if (!TextUtils.isEmpty(value)) {
                            form_tare = value;
                        }
                        if (!TextUtils.isEmpty(form_tare) ) {
                            counterFragment.setTag(form_tare, type);
                        } else if (NumberUtils.toDouble(item.getTare())>0) {
                            counterFragment.setTag(NumberUtil.numberDeal2(item.getTare()), type);
                        } else {
                            counterFragment.setTag("", type);
                        }
                        break;
                }
                viewPager.setCurrentItem(1);
            }

            // Removing resets both counters and both change flags before the listener sees the
            // item, so a removed item carries no leftover counter state.
            @Override
            public void remove(GoodsItem item) {
                if (onClickListener != null) {
                    item.setManyTareCounter(null);
                    item.setManyWeighCounter(null);
                    item.setManyWeighChange(false);
                    item.setManyTareChange(false);
                    onClickListener.remove(item);
                }
                dialog.dismiss();
            }
        });

        KeyBoardView_Base keyboardCounter = view.findViewById(R.id.keyboardView);
        KeyboardHelper_Base keyBoardView2 = new KeyboardHelper_Base(mContext, keyboardCounter);
        counterFragment = new KeyboardCounterFragment();
        counterFragment.setKeyboardHelper(keyBoardView2);
        counterFragment.setOnClickListener(new KeyboardCounterFragment.OnClickListener() {
            // Clears the item's change flag for the edited counter, because a value confirmed here
            // is the one to restore on the product page's confirm. It pushes the display text to
            // the product page, shows its tag only when that text parses above zero, and returns
            // to page 0.
            @Override
            public void onConfirm(Integer type, String value, String toView) {
                switch (type) {
                    case 0: //换重
                        item.setManyWeighChange(false);
                        form_weight = value;
                        productFragment.setWeight(toView);
                        productFragment.setTagWeightVisible(NumberUtils.toDouble(toView)>0);
                        viewPager.setCurrentItem(0);
                        break;
                    case 1: //换皮
                        item.setManyTareChange(false);
                        form_tare = value;
                        productFragment.setTare(toView);
                        productFragment.setTagTareVisible(NumberUtils.toDouble(toView)>0);
                        viewPager.setCurrentItem(0);
                        break;
                }
            }

            @Override
            public void toProduct() {
                viewPager.setCurrentItem(0);
                productFragment.touch(position);
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(productFragment);
        fragments.add(counterFragment);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(mContext.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // With the limit equal to the page count (two), neither fragment is dropped while paging,
        // so each keeps its state.
        viewPager.setOffscreenPageLimit(fragmentAdapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //这句代码可以实现ViewPager的自适应布局调整大小
                viewPager.requestLayout();
                // Only the counter page (index 1) needs a touch when it becomes visible; selecting
                // the product page only relayouts.
                switch (position) {
                    case 1:
                        counterFragment.touch();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The dialog cannot be cancelled by tapping outside; it closes only through back press or
        // the cancel_order_keyboard view, both of which dismiss it directly.
        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setInAnimation(R.anim.actionsheet_dialog_in)
                .setOutAnimation(R.anim.actionsheet_dialog_out)
                .setCancelable(false)
                .setBackgroundColorResId(mContext.getResources().getColor(R.color.color_transparent))
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialog) {
                        KeyboardHelperSaleCustomized.this.dialog.dismiss();
                    }
                })
                .setOnClickListener((dialog, view1) -> {
                    if (view1.getId() == R.id.cancel_order_keyboard) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Called after an order is saved. The success listener fires first, whatever happens next. A
     * zero total, or a pay type other than "7" or "8", goes straight to the sales detail screen.
     * Otherwise a payment request is sent with "7" mapped to "3" and "8" mapped to "10"; for
     * example pay type "8" with total "15" sends pay_type "10".
     */
    public void showSaleOrderDialog(String sellId, String payType, String total) {

        if (onSalesOrderSuccessListener != null) {
            onSalesOrderSuccessListener.onSuccess();
        }
        if (NumberUtils.toDouble(total) == 0d || !("7".equals(payType) || "8".equals(payType))) {
            SalesDetailActivity.startActionForSuccess(mContext, TextUtils.isEmpty(sellId) ? "" : sellId);
        } else {
            SellPayParams sellPayParams = new SellPayParams();
            sellPayParams.setSell_id(sellId);
            sellPayParams.setPay_type("7".equals(payType) ? "3" : "10");
            presenter.sellPay(sellPayParams, total,payType);
        }
    }

    /**
     * Without a QR code URL the response is dropped, so neither the pay dialog nor the detail
     * screen opens.
     */
    public void returnSellPayResult(SellPayEntity response, String sellId, String total, String payType) {
        if (response == null || response.getPay_data() == null || TextUtils.isEmpty(response.getPay_data().getCode_url())) {
            return;
        }
        showPayDialog(response.getPay_data().getCode_url(), response.getPay_id(), sellId, total, payType);

    }

    /**
     * Shows the QR dialog and starts polling. The prompt text names one scan app for pay type "7"
     * and another for any other type.
     */
    private void showPayDialog(String code_url, String payId, String sellId, String total, String payType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pay_wx_dialog, null);
        view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        view.findViewById(R.id.pay_wx_dialog_cancel_order_tv).setVisibility(View.VISIBLE);
        TextView ivCompanyName = view.findViewById(R.id.pay_wx_dialog_company_name_tv);
        TextView tvMoney = view.findViewById(R.id.pay_wx_dialog_money_tv);
        ImageView ivQrCode = view.findViewById(R.id.pay_wx_dialog_qrcode_iv);
        TextView tvPayType = view.findViewById(R.id.pay_wx_dialog_pay_type_tv);
        SpanUtil.setOneTextColorAndSize(mContext, ivCompanyName, String.format("向商家%s支付", UserInfoCRUD.getmCompanyName()), "家", "支", R.style.tvStyleFive, R.style.tvStyleSix);
        SpanUtil.setTextSizeSpan(mContext, tvMoney, String.format("¥%s", NumberUtils.toStringDecimal(total)), "¥", 20f);
        // Renders a 500 by 500 QR bitmap at the highest error-correction level; if it returns null
        // the image view is left without an image.
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(code_url, 500, 500, "UTF-8", ErrorCorrectionLevel.H, "1", Color.BLACK, Color.WHITE);
        if (bitmap != null) {
            ivQrCode.setImageBitmap(bitmap);
        }
        tvPayType.setText(String.format("请使用%s扫一扫支付", "7".equals(payType) ? "微信" : "支付宝"));
        payDialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.CENTER)
                .setBackgroundColorResId(mContext.getResources().getColor(R.color.color_transparent))
                .setCancelable(false)
                .setOnClickListener((dialog, view1) -> {
                    if (view1.getId() == R.id.pay_wx_dialog_cancel_order_tv) {
                        showCancelOrderDialog(sellId);
                    }
                })
                .setOnDismissListener(dialog -> {
                    if (timer != null) {
                        timer.dispose();
                    }
                })
                .create();
        payDialog.show();

        queryParams = new SellPayQueryParams();
        queryParams.setPay_id(payId);
        queryParams.setSell_id(sellId);
        // The first tick fires at once, then once a second for at most 200 ticks; subscribing on
        // io and observing on the main thread means each query starts on the main thread.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(100 * 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> sellPayQuery());
    }

    /**
     * Sends the query with the current attempt count; after polling has ended queryParams is null
     * and the tick does nothing.
     */
    private void sellPayQuery() {
        if (queryParams != null) {
            queryParams.setTimes(realTime);
            presenter.sellPayQuery(queryParams);
        }
    }

    /**
     * Handles each status reply. A status of "1" counts as paid: polling stops, the pay dialog
     * closes and the success detail screen opens. Any other status raises the attempt count. For
     * example, starting at 1, the 100th unpaid reply takes it to 101, which passes 100 and ends
     * polling the same way as a success.
     */
    public void returnPayOrderResult(SellPayQueryEntity response, String sellId) {
        if (response == null || queryParams == null) {
            return;
        }

        if ("1".equals(response.getPay_status())) {
            if (timer != null) {
                timer.dispose();
            }
            queryParams = null;
            if (payDialog != null) {
                payDialog.dismiss();
            }
            SalesDetailActivity.startActionForSuccess(mContext, TextUtils.isEmpty(sellId) ? "" : sellId);
        } else {
            realTime = realTime + 1;
            if (realTime > 100) {
                if (timer != null) {
                    timer.dispose();
                }
                queryParams = null;
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                SalesDetailActivity.startActionForSuccess(mContext, TextUtils.isEmpty(sellId) ? "" : sellId);
            }
        }
    }

    /**
     * Confirming sends a revoke request; the outcome comes back through returnRevokeOrderResult,
     * and declining leaves the pay dialog and polling running.
     */
    private void showCancelOrderDialog(String sellId) {
        new MaterialDialog.Builder(mContext)
                .title("温馨提示")
                .content("确定取消订单？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive((dialog, which) -> presenter.requestRevoke(sellId))
                .show();
    }

    /**
     * Dismissing the pay dialog also disposes the timer through its dismiss listener. The detail
     * screen here is opened with startActivity and false, not with the success entry used after
     * payment.
     */
    public void returnRevokeOrderResult(String sellId) {
        if (payDialog != null) {
            payDialog.dismiss();
        }
        SalesDetailActivity.startActivity(mContext, TextUtils.isEmpty(sellId) ? "" : sellId, false);
    }

    /**
     * Passes stock-change results to the product page; createDialog must have run first or
     * productFragment is null.
     */
    public void returnStockChangeResult(List<StockChangeProductParams> products) {
        productFragment.returnStockChangeResult(products);
    }

    /**
     * Hides the system soft keyboard before showing, since input here comes from the dialog's own
     * keyboard views; createDialog must have been called first so that dialog exists.
     */
    public void show() {
        KeyboardHelper_Base.hideSoftKeyboard(mContext);
        dialog.show();
    }

    /**
     * Dismisses only when the dialog exists and is showing.
     */
    private void setDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnSalesOrderSuccessListener(OnSalesOrderSuccessListener onSalesOrderSuccessListener) {
        this.onSalesOrderSuccessListener = onSalesOrderSuccessListener;
    }

    /**
     * Callbacks for the product page's confirm and remove; the item arrives with its counter
     * fields already rewritten as described above.
     */
    public interface OnClickListener {
        void onConfirm(GoodsItem item);

        void remove(GoodsItem item);
    }

    /**
     * Fires at the start of showSaleOrderDialog, before it is known whether a payment step
     * follows.
     */
    public interface OnSalesOrderSuccessListener {
        void onSuccess();
    }
}
