/*
 * Builds and runs a bottom-sheet sale dialog with two pages, a product entry page and the
 * expression counter page, and carries the sale on through order saving and optional QR-code
 * payment. createDialog must be called before show, setCustom or setBoardId; it builds both
 * fragments, links their callbacks through this class and keeps the last weight and tare
 * expressions in form_weight and form_tare. When the product page confirms, the dialog closes and
 * the presenter saves the order, then calls showSaleOrderDialog. For pay types "7" and "8" with
 * non-zero change money, the presenter requests payment, returnSellPayResult shows a QR dialog,
 * and a one-second timer polls the payment status until returnPayOrderResult sees it paid or gives
 * up. The presenter's results flow back through the public return* methods.
 */
package com.solsarex.saas.util.keyboard.sale_single;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.QRCodeUtil;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.UserInfoCRUD;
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

public class KeyboardHelper_Sale_Single_New {

    /**
     * Host activity, saved by createDialog and used to inflate views, open dialogs and start the
     * sales detail screen.
     */
    private Base2Activity goodsListActivityNew;

    private NoScrollViewPager viewPager;

    private KeyboardProductSingleFragment productFragment;
    private KeyboardCounterSingleFragment counterFragment;

    /**
     * Last weight expression confirmed or passed in, reused to refill the counter page when it is
     * opened again.
     */
    private String form_weight;
    private String form_tare;

    /**
     * Field position reported by the product page when it opens the counter, handed back to
     * productFragment.touch on return.
     */
    private String position = "1";

    /**
     * Subscription of the payment-status poller; it is disposed on success, on giving up, or
     * whenever the pay dialog is dismissed.
     */
    private Disposable timer;
    private DialogPlus payDialog;

    private SalesOrderActivityPresenter presenter;
    private SellPayQueryParams queryParams;
    /**
     * Sent with each status query. It is raised only on an unpaid reply, and polling ends once it
     * exceeds 100.
     */
    private int realTime = 1; //请求次数

    public OnClickListener onClickListener = null;
    private DialogPlus dialog;
    public OnSalesOrderSuccessListener onSalesOrderSuccessListener = null;

    public void setCustom(Custom custom) {
        if (productFragment != null) {
            productFragment.setCustom(custom);
        }
    }

    public void setBoardId(String boardId, String boardName) {
        if (productFragment != null) {
            productFragment.setBoardId(boardId, boardName);
        }
    }

    /**
     * Reuses the first cart entry that GoodUtil.isSameGood matches to the stock, so an item
     * already in the list opens with its current values. Otherwise a new GoodsItem is filled from
     * the stock.
     */
    public KeyboardHelper_Sale_Single_New createDialog(Base2Activity context, Stock stock, List<GoodsItem> goodsItemList, String boardId, String boardName) {
        boolean hasSame = false;
        GoodsItem goodsItem = new GoodsItem();
        for (int i = 0; i < goodsItemList.size(); i++) {
            if (GoodUtil.isSameGood(goodsItemList.get(i), stock)) {
                hasSame = true;
                goodsItem = goodsItemList.get(i);
                break;
            }
        }

        if (!hasSame) {
            goodsItem.init(stock);
        }

        return createDialog(context, goodsItem, boardId, boardName);
    }

    public KeyboardHelper_Sale_Single_New createDialog(Base2Activity context, GoodsItem goodsItem, String boardId, String boardName) {
        goodsListActivityNew = context;
        // The presenter gets this helper so that its responses can come back through
        // showSaleOrderDialog and the other return* methods.
        presenter = new SalesOrderActivityPresenter(goodsListActivityNew, this);

        View view = LayoutInflater.from(goodsListActivityNew).inflate(R.layout.view_keyboard_sale_vp_single_new, null);
        view.findViewById(R.id.tv_close_keyboard).setVisibility(View.GONE);
        view.findViewById(R.id.fl_close).setVisibility(View.VISIBLE);

        viewPager = view.findViewById(R.id.vp_view);



        KeyBoardView_Base keyBoardView_base = view.findViewById(R.id.keyboard_view);
        KeyboardHelper_Base helper_base = new KeyboardHelper_Base(goodsListActivityNew, keyBoardView_base);
        // The product page's key layout; the counter page swaps in its own layout in touch().
        helper_base.setXml(R.xml.keyboard_sale_single);

        productFragment = KeyboardProductSingleFragment.newInstance(goodsItem, goodsListActivityNew, boardId, boardName);
        productFragment.setKeyboardHelper(helper_base);

        productFragment.setOnClickListener(new KeyboardProductSingleFragment.OnClickListener() {
            @Override
            public void onConfirm(SalesOrderParams params) {
                // The keyboard dialog closes before the order is saved; the follow-up screens open
                // from the presenter's callbacks.
                setDismiss();
                presenter.saveOrder(params);
            }

            @Override
            public void saveStockChange(StockChangeSaveParams params) {
                presenter.saveStockChange(params);
            }

            @Override
            public void toCounter(Integer tag, String data, String position) {
                // A non-empty data argument replaces the stored expression. Otherwise the stored
                // one is used, then the item's weight or tare if it is positive (formatted by
                // numberDeal2), and finally an empty value, which setTag turns into "0".
                KeyboardHelper_Sale_Single_New.this.position = position;
                switch (tag) {
                    case 0:
                        if (!TextUtils.isEmpty(data)) {
                            form_weight = data;
                        }
                        if (!TextUtils.isEmpty(form_weight)) {
                            counterFragment.setTag(form_weight, tag);
                        } else if (NumberUtils.toDouble(goodsItem.getWeight()) > 0) {
                            counterFragment.setTag(NumberUtil.numberDeal2(goodsItem.getWeight()), tag);
                        } else {
                            counterFragment.setTag("", tag);
                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(data)) {
                            form_tare = data;
                        }
                        if (!TextUtils.isEmpty(form_tare)) {
                            counterFragment.setTag(form_tare, tag);
                        } else if (NumberUtils.toDouble(goodsItem.getTare()) > 0) {
                            counterFragment.setTag(NumberUtil.numberDeal2(goodsItem.getTare()), tag);
                        } else {
                            counterFragment.setTag("", tag);
                        }
                        break;
                    default:
                }
                viewPager.setCurrentItem(1);
            }
        });

        // The same keyboard view id is looked up again, so both helpers drive one
        // KeyBoardView_Base; the layout that shows depends on whichever helper last called setXml.
        KeyBoardView_Base keyBoardView_counter = view.findViewById(R.id.keyboard_view);

        KeyboardHelper_Base counterHelper_base = new KeyboardHelper_Base(goodsListActivityNew, keyBoardView_counter);

        counterFragment = new KeyboardCounterSingleFragment();
        counterFragment.setKeyboardHelper(counterHelper_base);
        counterFragment.setOnClickListener(new KeyboardCounterSingleFragment.OnClickListener() {
            @Override
            public void toProduct() {
                viewPager.setCurrentItem(0);
                productFragment.touch(position);
            }

            @Override
            public void onConfirm(Integer tag, String value, String sum) {

                // The expression is kept for the next visit. Only the computed sum goes to the
                // product page, and its weight or tare marker is shown only when that sum is above
                // zero.
                switch (tag) {
                    case 0:
                        form_weight = value;
                        productFragment.setWeight(sum);
                        productFragment.setTagWeightVisible(NumberUtils.toDouble(sum) > 0);
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        form_tare = value;
                        productFragment.setTare(sum);
                        productFragment.setTagTareVisible(NumberUtils.toDouble(sum) > 0);
                        viewPager.setCurrentItem(0);
                        break;
                    default:
                }
            }
        });

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(productFragment);
        fragmentList.add(counterFragment);

        FragmentAdapter mPagerAdapter = new FragmentAdapter(goodsListActivityNew.getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mPagerAdapter);
        // The limit is the page count, so neither fragment is dropped when off screen; toCounter
        // calls counterFragment.setTag, which needs the counter page's views to exist.
        viewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.requestLayout();
                switch (position) {
                    case 0:

                        break;
                    case 1:
                        // Entering the counter page rebinds the shared keyboard to its expression
                        // field with the counter key layout.
                        counterFragment.touch();

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Not cancelable by outside taps; only the back key and the close frame dismiss it, both
        // through setDismiss.
        dialog = DialogPlus.newDialog(goodsListActivityNew)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setInAnimation(R.anim.actionsheet_dialog_in)
                .setOutAnimation(R.anim.actionsheet_dialog_out)
                .setCancelable(false)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialog) {
                        setDismiss();
                    }
                })
                .setBackgroundColorResId(goodsListActivityNew.getResources().getColor(R.color.color_transparent))
                .setOnClickListener((dialog, view1) -> {
                    switch (view1.getId()) {
                        case R.id.fl_close:
                            setDismiss();
                            break;
                    }
                })
                .create();
        return this;
    }

    /**
     * The success listener runs first on every call. The sale goes straight to the detail screen
     * when the change money is zero or the pay type is neither "7" nor "8". Otherwise a payment
     * request is sent, with "7" mapped to "3" and "8" to "10".
     */
    public void showSaleOrderDialog(String sellId, String payType, String changeMoney) {
        if (onSalesOrderSuccessListener != null) {
            onSalesOrderSuccessListener.onSuccess();
        }
        if (NumberUtils.toDouble(changeMoney) == 0 || (!"7".equals(payType) && !"8".equals(payType))) {
            SalesDetailActivity.startActionForSuccess(goodsListActivityNew, TextUtils.isEmpty(sellId) ? "" : sellId);

        } else {
            SellPayParams params = new SellPayParams();
            params.setSell_id(sellId);
            params.setPay_type("7".equals(payType) ? "3" : "10");

            presenter.sellPay(params, changeMoney, payType);
        }
    }

    /**
     * The QR dialog opens only when the response carries a non-empty code URL; otherwise nothing
     * more happens here.
     */
    public void returnSellPayResult(SellPayEntity result, String sellId, String changeMoney, String payType) {

        if (result != null && result.getPay_data() != null && !TextUtils.isEmpty(result.getPay_data().getCode_url())) {
            showPayDialog(result.getPay_data().getCode_url(), result.getPay_id(), sellId, changeMoney, payType);
        }
    }

    private void showPayDialog(String codeUrl, String payId, String sellId, String changeMoney, String payType) {
        View view = LayoutInflater.from(goodsListActivityNew).inflate(R.layout.layout_pay_wx_dialog, null);
        view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        view.findViewById(R.id.tv_cancel_order).setVisibility(View.VISIBLE);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_change_money = view.findViewById(R.id.tv_change_money);
        ImageView iv_code_url = view.findViewById(R.id.iv_code_url);
        TextView tv_type = view.findViewById(R.id.tv_type);

        String title = String.format("向商家%s支付", UserInfoCRUD.getmCompanyName());
        SpanUtil.setOneTextColorAndSize(goodsListActivityNew, tv_title, title, "家", "支", R.style.tvStyleFive, R.style.tvStyleSix);
        String changeMoneyStr = String.format("¥%s", NumberUtils.toStringDecimal(changeMoney));
        SpanUtil.setTextSizeSpan(goodsListActivityNew, tv_change_money, changeMoneyStr, "¥", 20f);

        // The payment URL is encoded as a 500×500 black-on-white QR code with the highest
        // error-correction level. If no bitmap is produced, the image view is left empty.
        Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(codeUrl, 500, 500, "UTF-8", ErrorCorrectionLevel.H, "1", Color.BLACK, Color.WHITE);
        if (qrCodeBitmap != null) {
            iv_code_url.setImageBitmap(qrCodeBitmap);
        }

        // The hint names WeChat for pay type "7" and Alipay for any other type.
        tv_type.setText(String.format("请使用%s扫一扫支付", "7".equals(payType) ? "微信" : "支付宝"));

        payDialog = DialogPlus.newDialog(goodsListActivityNew)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.CENTER)
                .setBackgroundColorResId(goodsListActivityNew.getResources().getColor(R.color.color_transparent))
                .setCancelable(false)
                .setOnClickListener((dialog, view1) -> {
                    switch (view1.getId()) {
                        case R.id.tv_cancel_order:
                            showCancelOrderDialog(sellId);
                            break;
                    }
                })
                .setOnDismissListener(dialog -> {
                    // Dismissing the pay dialog for any reason stops the poller, so no further
                    // status queries are sent.
                    if (timer != null) {
                        timer.dispose();
                    }
                }).create();
        payDialog.show();

        queryParams = new SellPayQueryParams();
        queryParams.setPay_id(payId);
        queryParams.setSell_id(sellId);

        // Fires at once and then every second, for at most 200 ticks. Each tick sends one status
        // query on the main thread.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(200)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Long aLong) -> {
                    sellPayQuery();
                });
    }

    private void sellPayQuery() {
        if (queryParams != null) {
            // Reports how many unpaid replies have come back so far, starting at 1.
            queryParams.setTimes(realTime);
            presenter.sellPayQuery(queryParams);
        }
    }

    public void returnPayOrderResult(SellPayQueryEntity entity, String sellId) {
        // A null queryParams means polling has already ended, so late replies are ignored.
        if (entity != null && queryParams != null) {
            if ("1".equals(entity.getPay_status())) {
                if (timer != null) {
                    timer.dispose();
                }
                // Clearing queryParams also makes any remaining timer tick skip its query in
                // sellPayQuery.
                queryParams = null;
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                SalesDetailActivity.startActionForSuccess(goodsListActivityNew, TextUtils.isEmpty(sellId) ? "" : sellId);

            } else {
                realTime++;
                // realTime starts at 1, so the 100th unpaid reply raises it to 101. Polling then
                // stops and the detail screen opens even though the status was never "1".
                if (realTime > 100) {
                    if (timer != null) {
                        timer.dispose();
                    }
                    queryParams = null;
                    if (payDialog != null) {
                        payDialog.dismiss();
                    }
                    SalesDetailActivity.startActionForSuccess(goodsListActivityNew, TextUtils.isEmpty(sellId) ? "" : sellId);
                }
            }
        }
    }

    private void showCancelOrderDialog(String sellId) {
        new MaterialDialog.Builder(goodsListActivityNew)
                .title("温馨提示")
                .content("确定取消订单？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive((dialog, which) -> {
                    // Revocation goes to the presenter; its answer arrives in
                    // returnRevokeOrderResult.
                    presenter.requestRevoke(sellId);
                })
                .show();
    }

    public void returnRevokeOrderResult(String sellId) {
        if (payDialog != null) {
            payDialog.dismiss();
        }
        // Unlike the success paths, this opens the detail screen through startActivity with a
        // false flag.
        SalesDetailActivity.startActivity(goodsListActivityNew, TextUtils.isEmpty(sellId) ? "" : sellId, false);

    }

    public void returnStockChangeResult(List<StockChangeProductParams> data) {
        productFragment.returnStockChangeResult(data);
    }

    public void show() {
        // Hides the system soft keyboard before showing the dialog. createDialog must have run
        // first, because dialog is null until then.
        KeyboardHelper_Base.hideSoftKeyboard(goodsListActivityNew);
        dialog.show();
    }

    private void setDismiss() {
        // Safe to call repeatedly; it does nothing if the dialog was never built or is already
        // hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setOnSalesOrderSuccessListener(OnSalesOrderSuccessListener listener) {
        this.onSalesOrderSuccessListener = listener;
    }

    public interface OnClickListener {
        void onComfirm(GoodsItem goodsItem);
    }

    public interface OnSalesOrderSuccessListener {
        void onSuccess();
    }

}
