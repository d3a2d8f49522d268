/*
 * Builds a bottom-sheet dialog for selling one stock item: a two-page pager switches between a
 * product entry page and a counter page, and both pages sit above one keyboard view. It then saves
 * the order and, for two payment types, runs a QR-code payment that polls for the result.
 * createDialog must run before show, setCustom or any result method, because it creates the
 * presenter, both fragments and the dialog that they use. The public showSaleOrderDialog and
 * return* methods take request results and move the flow on: to a payment request, to a QR dialog
 * with a one-second polling timer, or to the sale detail screen. Text typed on the counter page
 * for weight and tare is kept in helper fields, so it is restored when the counter page is opened
 * again.
 */
package com.solsarex.saas.util.keyboard.sale_single_fifo;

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

/**
 * 销售-底部弹窗
 */

public class KeyboardHelper_Sale_Single_New_FIFO {
    private Base2Activity goodsListActivityNew;
    private NoScrollViewPager viewPager;
    private KeyboardProductSingleFragment_FIFO productFragment;
    private KeyboardCounterSingleFragment_FIFO counterFragment;

    private DialogPlus dialog;
    /**
     * Last counter form text for weight and for tare. Each is null until the counter page confirms
     * or toCounter passes a form, and until then toCounter falls back to the item's own value.
     */
    private String form_weight, form_tare;
    /**
     * The fragType passed with the latest toCounter call. It is handed back to
     * productFragment.touch when the user leaves the counter page without confirming.
     */
    private String position = "1";

    private SalesOrderActivityPresenter presenter;
    private DialogPlus payDialog;

    /**
     * Poll count, sent as times with each status query. It rises by one per unpaid reply, and once
     * it passes 100 the polling ends.
     */
    private int realTime = 1;
    /**
     * Query for the payment now being polled. Null means no payment is pending, and then
     * sellPayQuery and returnPayOrderResult do nothing.
     */
    private SellPayQueryParams queryParams;
    /**
     * Subscription of the one-second polling interval. It is disposed on payment, at the retry
     * limit, or whenever payDialog is dismissed.
     */
    private Disposable timer;

    /**
     * 设置客户，同步给商品页
     */
    public void setCustom(Custom custom) {
        // productFragment is null before createDialog, so an early call is ignored.
        if (productFragment != null) {
            productFragment.setCustom(custom);
        }
    }

    /**
     * Reuses the first existing order line that GoodUtil.isSameGood matches with stock, so the
     * dialog edits that line. Otherwise it starts a new item initialised from stock.
     */
    public KeyboardHelper_Sale_Single_New_FIFO createDialog(Base2Activity context, Stock stock, List<GoodsItem> orderDetailBeans, String customId, String requestType) {
        GoodsItem item = new GoodsItem();
        Boolean isExit = false;
        for (int i = 0; i < orderDetailBeans.size(); i++) {
            if (GoodUtil.isSameGood(orderDetailBeans.get(i), stock)) {
                isExit = true;
                item = orderDetailBeans.get(i);
                break;
            }
        }
        if (!isExit) {
            item.init(stock);
        }

        return createDialog(context, item, customId, requestType);
    }

    public KeyboardHelper_Sale_Single_New_FIFO createDialog(Base2Activity context, GoodsItem detailBean, String customId, String requestType) {
        goodsListActivityNew = context;
        // The presenter receives this helper along with the activity.
        presenter = new SalesOrderActivityPresenter(goodsListActivityNew, this);

        View contentView = LayoutInflater.from(goodsListActivityNew).inflate(R.layout.view_keyboard_sale_vp_single_new, null);
        viewPager = contentView.findViewById(R.id.viewPager);

        KeyBoardView_Base keyboardView = contentView.findViewById(R.id.keyboardView);
        // Keyboard driver for the product page, using the single-sale key layout.
        KeyboardHelper_Base keyboardHelper = new KeyboardHelper_Base(goodsListActivityNew, keyboardView);
        keyboardHelper.setXml(R.xml.keyboard_sale_single);

        productFragment = KeyboardProductSingleFragment_FIFO.newInstance(detailBean, goodsListActivityNew, customId, requestType);
        productFragment.setKeyboardHelper(keyboardHelper);
        productFragment.setOnClickListener(new KeyboardProductSingleFragment_FIFO.OnClickListener() {
            @Override
            public void onConfirm(SalesOrderParams priceRateParams) {
                setDismiss();
                presenter.saveOrder(priceRateParams);
            }

            @Override
            public void saveStockChange(StockChangeSaveParams stockChangeSaveParams) {
                presenter.saveStockChange(stockChangeSaveParams);
            }

            @Override
            public void toCounter(Integer counterType, String form, String fragType){
                position = fragType;
                switch (counterType) {
                    case 0:
                        // 更新计价器
                        if (!TextUtils.isEmpty(form)) { // 在计价器保存了，记录保存值
                            form_weight = form;
                        }
                        if (!TextUtils.isEmpty(form_weight)) { // 有值,进行刷新
                            counterFragment.setTag(form_weight, counterType);
                        } else if (NumberUtils.toDouble(detailBean.getWeight()) > 0) {
                            counterFragment.setTag(NumberUtil.numberDeal2(detailBean.getWeight()), counterType);
                        } else {
                            counterFragment.setTag("", counterType);
                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(form)) { // 在计价器保存了，记录保存值
                            form_tare = form;
                        }
                        if (!TextUtils.isEmpty(form_tare)) { // 有值,进行刷新
                            counterFragment.setTag(form_tare, counterType);
                        } else if (NumberUtils.toDouble(detailBean.getTare()) > 0) {
                            counterFragment.setTag(NumberUtil.numberDeal2(detailBean.getTare()), counterType);
                        } else {
                            counterFragment.setTag("", counterType);
                        }
                        break;
                }
                viewPager.setCurrentItem(1);
            }
        });

        KeyBoardView_Base mOtherKeyboardView = contentView.findViewById(R.id.keyboardView);
        // Second keyboard driver, for the counter page. It wraps the same keyboardView found by
        // the same id, so both pages drive one keyboard view.
        KeyboardHelper_Base mOtherKeyboardHelper = new KeyboardHelper_Base(goodsListActivityNew, mOtherKeyboardView);

        counterFragment = new KeyboardCounterSingleFragment_FIFO();
        counterFragment.setKeyboardHelper(mOtherKeyboardHelper);
        counterFragment.setOnClickListener(new KeyboardCounterSingleFragment_FIFO.OnClickListener() {
            @Override
            public void onConfirm(Integer counterType, String form, String confirm) {
                switch (counterType) {
                    case 0:
                        form_weight = form;
                        productFragment.setWeight(confirm);
                        productFragment.setTagWeightVisible(NumberUtils.toDouble(confirm) > 0);
                        viewPager.setCurrentItem((0));
                        break;
                    case 1:
                        form_tare = form;
                        productFragment.setTare(confirm);
                        productFragment.setTagTareVisible(NumberUtils.toDouble(confirm) > 0);
                        viewPager.setCurrentItem((0));
                        break;
                }
            }

            @Override
            public void toProduct() {
                viewPager.setCurrentItem((0));
                productFragment.touch(position);
            }
        });

        List<Fragment> list = new ArrayList<>();
        list.add(productFragment);
        list.add(counterFragment);

        FragmentAdapter adapter = new FragmentAdapter(goodsListActivityNew.getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // The limit equals the page count of 2, so neither fragment page is dropped while the
        // other one is shown.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int page) {
                viewPager.requestLayout();
                if (page == 0) {
                } else if (page == 1) {
                    // Entering the counter page calls counterFragment.touch().
                    counterFragment.touch();
                }
            }
        });

        dialog = DialogPlus.newDialog(goodsListActivityNew)
                .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(contentView))
                .setGravity(Gravity.BOTTOM)
                .setInAnimation(R.anim.actionsheet_dialog_in)
                .setOutAnimation(R.anim.actionsheet_dialog_out)
                .setCancelable(false)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        setDismiss();
                    }
                })
                .setBackgroundColorResId(goodsListActivityNew.getResources().getColor(R.color.color_transparent))
                .setOnClickListener((plus, view) -> {
                    switch (view.getId()) {
                        case R.id.tv_close_keyboard:
                            setDismiss();
                            break;
                        default:
                            break;
                    }
                })
                .create();

        return this;
    }


    /**
     * 下单成功后回调，按支付方式拉起支付或进入详情
     */
    public void showSaleOrderDialog(String outbound_id,String type,String sellPrice) {
        // The listener is notified first, whichever branch follows.
        if (onSalesOrderSuccessListener !=null)
            onSalesOrderSuccessListener.onSuccess();
        //金额不为0且支付方式为微信或支付宝时拉起支付
        if (NumberUtils.toDouble(sellPrice)!=0 && ("7".equals(type) || "8".equals(type))){
            SellPayParams params = new SellPayParams();
            params.setSell_id(outbound_id);
            params.setPay_type("7".equals(type)? "3" : "10");
            presenter.sellPay(params,sellPrice,type);
        }else {
            SalesDetailActivity.startActionForSuccess(goodsListActivityNew, TextUtils.isEmpty(outbound_id) ? "" : outbound_id);
        }
    }

    /***
     * 获取二维码后展示二维码弹窗
     */
    public void returnSellPayResult(SellPayEntity entity,String outbound_id,String sellPrice,String type){
        // Without a code url nothing happens: no QR dialog opens and no polling starts.
        if (entity == null || entity.getPay_data() == null || TextUtils.isEmpty(entity.getPay_data().getCode_url()))
            return;
        showPayDialog(entity.getPay_data().getCode_url(),entity.getPay_id(),outbound_id,sellPrice,type);
    }

    /***
     * 展示二维码dialog
     */
    private void showPayDialog(String codeUrl,String pay_id,String outbound_id,String sellPrice,String type){
        View contentView = LayoutInflater.from(goodsListActivityNew).inflate(R.layout.layout_pay_wx_dialog, null);

        TextView tvDest = contentView.findViewById(R.id.tv_dest);
        TextView tvPrice = contentView.findViewById(R.id.tv_price);
        ImageView img = contentView.findViewById(R.id.img_qr_code);
        TextView tvTip = contentView.findViewById(R.id.tv_tip);

        // Heading names the company from UserInfoCRUD with two styled spans, and the price below
        // shows the amount after a currency sign.
        SpanUtil.setOneTextColorAndSize(goodsListActivityNew,tvDest,
                String.format("向商家%s支付",UserInfoCRUD.getmCompanyName()),
                "家","支",
                R.style.tvStyleFive,R.style.tvStyleSix);

        SpanUtil.setTextSizeSpan(goodsListActivityNew,tvPrice,String.format("¥%s",NumberUtils.toStringDecimal(sellPrice)),"¥",20);
        // 500x500 QR code at error-correction level H. If no bitmap is made, the image view keeps
        // its layout content.
        Bitmap mBitmap = QRCodeUtil.createQRCodeBitmap(codeUrl, 500, 500, "UTF-8", ErrorCorrectionLevel.H, "1", Color.BLACK,Color.WHITE);
        if (mBitmap != null)
            img.setImageBitmap(mBitmap);

        // The tip names one of two payment apps: type "7" picks the first and any other type picks
        // the second.
        tvTip.setText(String.format("请使用%s扫一扫支付","7".equals(type)? "微信" : "支付宝"));

        payDialog = DialogPlus.newDialog(goodsListActivityNew)
                .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(contentView))
                .setGravity(Gravity.CENTER)
                .setBackgroundColorResId(goodsListActivityNew.getResources().getColor(R.color.color_transparent))
                .setCancelable(false)
                .setOnClickListener((plus, view) -> {
                    switch (view.getId()) {
                        case R.id.tv_cancel:
                            showCancelOrderDialog(outbound_id);
                            break;
                        default:
                            break;
                    }
                })
                .setOnDismissListener(plus -> {
                    if (timer != null)
                        timer.dispose();
                }).create();
        payDialog.show();

        // queryParams is set before the timer starts, because sellPayQuery returns early while it
        // is null.
        queryParams = new SellPayQueryParams();
        queryParams.setPay_id(pay_id);
        queryParams.setSell_id(outbound_id);
        // Emits at once and then every second, and take(200) caps the run at 200 queries. Queries
        // are built on the main thread, since the subscriber observes there.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(200)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> sellPayQuery());
    }

    private void sellPayQuery(){
        // Ticks still queued after success or the limit find queryParams null and send nothing.
        if (queryParams == null)
            return;
        queryParams.setTimes(realTime);
        presenter.sellPayQuery(queryParams);
    }

    /**
     * Acts only while a payment is being polled. Pay status "1" stops the timer, clears the query,
     * closes the pay dialog and opens the detail screen for success. Any other status counts one
     * more attempt. realTime starts at 1, so after the 100th unpaid reply it reaches 101, which
     * ends polling the same way and also opens the detail screen. If replies stop coming, the
     * interval's 200-tick cap ends polling instead.
     */
    public void returnPayOrderResult(SellPayQueryEntity entity,String outbound_id){
        if (entity !=null && queryParams != null){
            if ("1".equals(entity.getPay_status())){
                if (timer !=null)
                    timer.dispose();
                queryParams = null;
                if (payDialog != null)
                    payDialog.dismiss();
                SalesDetailActivity.startActionForSuccess(goodsListActivityNew, TextUtils.isEmpty(outbound_id) ? "" : outbound_id);
            }else {
                realTime = realTime + 1;
                if (realTime > 100){
                    if (timer !=null)
                        timer.dispose();
                    queryParams = null;
                    if (payDialog != null)
                        payDialog.dismiss();
                    SalesDetailActivity.startActionForSuccess(goodsListActivityNew, TextUtils.isEmpty(outbound_id) ? "" : outbound_id);
                }
            }
        }
    }

    private void showCancelOrderDialog(String sellId){
        new MaterialDialog.Builder(goodsListActivityNew)
                .title("温馨提示")
                .content("确定取消订单？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive((materialDialog, dialogAction) -> presenter.requestRevoke(sellId))
                .show();
    }

    public void returnRevokeOrderResult(String outbound_id){
        // Dismissing the pay dialog also disposes the timer through its dismiss listener. The
        // detail screen then opens through startActivity with false, not startActionForSuccess.
        if (payDialog != null)
            payDialog.dismiss();
        SalesDetailActivity.startActivity(goodsListActivityNew, TextUtils.isEmpty(outbound_id) ? "" : outbound_id, false);

    }

    public void returnStockChangeResult(List<StockChangeProductParams> params){
        // Forwards the stock change result to the product page, which issued the save through
        // saveStockChange.
        productFragment.returnStockChangeResult(params);
    }

    /**
     * 显示键盘
     */
    public void show() {
        // Hides the soft keyboard before showing. dialog is only set by createDialog, so calling
        // show first fails with a null dialog.
        KeyboardHelper_Base.hideSoftKeyboard(goodsListActivityNew);
        dialog.show();
    }

    private void setDismiss() {
        // Does nothing when the dialog was never created or is already hidden, so the close
        // button, the back key and order confirm can all call it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public OnClickListener onClickListener = null;

    public interface OnClickListener {
        void onComfirm(GoodsItem detailBean);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Notified at the start of showSaleOrderDialog, before payment or navigation.
     */
    public OnSalesOrderSuccessListener onSalesOrderSuccessListener = null;
    public interface OnSalesOrderSuccessListener{
        void onSuccess();
    }

    public void setOnSalesOrderSuccessListener(OnSalesOrderSuccessListener listener) {
        this.onSalesOrderSuccessListener = listener;
    }

}
