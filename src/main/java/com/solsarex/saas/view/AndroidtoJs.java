/*
 * Exposes app actions to page script in a WebView: each @JavascriptInterface method can be called
 * from JavaScript once an instance is added to the WebView. Bridge calls arrive on a WebView
 * background thread, so most methods post their work to the host activity with runOnUiThread
 * before showing dialogs or starting activities. Navigation calls usually start the next screen
 * and then finish the host, so back does not return to the page. Some calls act only when the host
 * is ScanPayApplyActivity, and getWalletInfo chains wallet requests to choose which wallet screen
 * to open.
 */
package com.solsarex.saas.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.Util.ToastUtils;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.controller.UserController;
import com.solsarex.saas.entity.wallet.PersonalApply;
import com.solsarex.saas.entity.wallet.TodayTrading;
import com.solsarex.saas.event.CarServicePayEvent;
import com.solsarex.saas.module.car_service.carNew.CarServiceHomeNewActivity;
import com.solsarex.saas.module.car_service.carNew.CarServiceOrderDetailNewActivity;
import com.solsarex.saas.module.market_payment.MarketPaymentActivity;
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity;
import com.solsarex.saas.module.pay_version.UpgradeServiceActivity;
import com.solsarex.saas.module.voucher_center.VoucherCenterActivity;
import com.solsarex.saas.module.wallet.authentication.AuthenticationActivity;
import com.solsarex.saas.module.wallet.authentication.ResultActivity;
import com.solsarex.saas.module.wallet.mywallet.WalletActivity;
import com.solsarex.saas.service.WalletService;
import com.solsarex.saas.util.FileUtils;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.HttpUtil;
import com.solsarex.saas.util.ShareUtil;
import com.solsarex.saas.util.WXUtils;

import de.greenrobot.event.EventBus;

public class AndroidtoJs {

    private WebView webView;

    /**
     * The host activity. Bridge methods use it as the context for launching screens and usually
     * finish it after navigating.
     */
    protected AppCompatActivity mContext;

    public AndroidtoJs(AppCompatActivity context, WebView web) {
        this.mContext = context;
        webView = web;
    }

    /**
     * 关闭
     */
    @JavascriptInterface
    public void finish(){
        mContext.finish();
    }

    /**
     * 小程序入驻
     */
    @JavascriptInterface
    public void ruzhu() {
        if (mContext == null || webView == null) {
            return;
        }
        // Both references are checked first. The mini-program launch is posted to the UI thread
        // because the bridge call itself runs on a WebView background thread.
        mContext.runOnUiThread(() -> WXUtils.INSTANCE.wxLaunchMiniProgram(mContext, "YOUR_MINI_PROGRAM_ID", "pages/login/apply", 0));
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void shareReport(String data) {
        if (mContext == null || webView == null) {
            return;
        }

        // The image to share comes from a snapshot of the WebView taken in showShareDialog, which
        // runs on the UI thread where the view can be read.
        mContext.runOnUiThread(this::showShareDialog);
    }

    /***  展示自定义分享弹框 */
    private void showShareDialog() {
        // The share is reported before the dialog appears, so it is reported even if the user then
        // closes the dialog. The bitmap is captured once here, so both WeChat targets share the
        // page as it looked when the dialog opened.
        userReportShare();
        Bitmap bitmap = FileUtils.INSTANCE.convertViewToBitmap(webView);
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_dialog_share_type, null);
        LinearLayout qqLayout = view.findViewById(R.id.qq_friends_type);
        LinearLayout qqZoneLayout = view.findViewById(R.id.qq_type);
        // The shared layout also holds QQ entries; hiding them leaves only the two WeChat choices.
        qqLayout.setVisibility(View.GONE);
        qqZoneLayout.setVisibility(View.GONE);

        DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((dialog, v) -> {
                    switch (v.getId()) {
                        case R.id.wechat_type:
                            ShareUtil.shareImage(Wechat.NAME, bitmap);
                            dialog.dismiss();
                            break;
                        case R.id.wechat_friends_type:
                            ShareUtil.shareImage(WechatMoments.NAME, bitmap);
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }).create().show();
    }

    /***  上报用户分享     */
    private void userReportShare() {
        new UserController(mContext).userReportShare();
    }


    /**
     * 申请
     */
    @JavascriptInterface
    public void apply() {
        if (mContext == null || webView == null) {
            return;
        }

        mContext.runOnUiThread(() -> {
            // Hands ScanPayApplyActivity the page URL, title, HttpUtil's headers and type 0 as
            // extras. Unlike most navigation calls here, it leaves the current host open.
            Intent intent = new Intent(mContext, ScanPayApplyActivity.class);
            intent.putExtra("url", Constant.ONLINE_PAY_APPLY_URL);
            intent.putExtra("title", "扫码收银");
            intent.putExtra("headers", HttpUtil.getHeaders());
            intent.putExtra("type", 0);
            mContext.startActivity(intent);
        });
    }

    /**
     * 购买
     */
    @JavascriptInterface
    public void goBuy(  ) {
        if (mContext == null || webView == null) {
            return;
        }

        // The host is finished right after the voucher screen starts, so back from there skips
        // this page.
        mContext.runOnUiThread((  ) -> {
            Intent intent = new Intent(mContext, VoucherCenterActivity.class);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        });
    }


    /**
     * 升级
     */
    @JavascriptInterface
    public void upgrade(){
        if (mContext == null) return;
        mContext.runOnUiThread((  ) -> {
            // upgrade, hllCallCar and marketPay share one pattern: only the activity is required,
            // the target screen starts, and then the host is finished.
            UpgradeServiceActivity.Companion.start(mContext);
            if (mContext != null) {
                mContext.finish();
            }
        });
    }
    /**
     * 用车服务支付成功
     * @param id 订单id
     */
    @JavascriptInterface
    public void hllPayResult(String id){
        if (mContext == null || webView == null) {
            return;
        }

        mContext.runOnUiThread((  ) -> {
            // The pay-success event is posted on the default EventBus before the order detail
            // opens, and the host finishes last.
            CarServicePayEvent carServicePayEvent = new CarServicePayEvent();
            carServicePayEvent.setPay_success(true);
            EventBus.getDefault().post(carServicePayEvent);
            CarServiceOrderDetailNewActivity.Companion.start(mContext, id);
            mContext.finish();
        });
    }

    /**
     * 用车服务叫车
     */
    @JavascriptInterface
    public void hllCallCar(){
        if (mContext == null) return;
        mContext.runOnUiThread((  ) -> {
            CarServiceHomeNewActivity.Companion.start(mContext);
            if (mContext != null) {
                mContext.finish();
            }
        });
    }

    /**
     * 市场支付
     */
    @JavascriptInterface
    public void marketPay(){
        if (mContext == null) return;
        mContext.runOnUiThread((  ) -> {
            MarketPaymentActivity.Companion.start(mContext, null, null);
            if (mContext != null) {
                mContext.finish();
            }
        });
    }

    /**
     * 返回首页
     */
    @JavascriptInterface
    public void backHome(){
        // Going home here only means finishing the host, so whatever activity lies below it in the
        // stack is shown next.
        if (mContext != null) mContext.runOnUiThread((  ) -> {
            if (mContext != null) {
                mContext.finish();
            }
        });
    }

    /**
     * 开通芝富通钱包(开启实名认证)
     */
    @JavascriptInterface
    public void openAuthentication() {
        // There is no thread switch here: getWalletInfo only subscribes to network requests, and
        // only its callbacks start screens.
        getWalletInfo();
    }

    /**
     * 跳转微信客服聊天界面
     */
    @JavascriptInterface
    public void goToWxCustomerServiceChat() {
        WXUtils.INSTANCE.goToWxCustomerServiceChat(mContext);
    }

    /**
     * 保存图片
     *
     * @param url
     */
    @JavascriptInterface
    public void downloadCodeImage(String url, String companyName) {
        if (mContext == null || webView == null) {
            return;
        }

        // Saving is routed through the host's showPermissionDialog, so under any host other than
        // ScanPayApplyActivity the call does nothing. The 0 is passed through unchanged as the
        // first argument.
        mContext.runOnUiThread(() -> {
            if (mContext instanceof ScanPayApplyActivity) {
                ((ScanPayApplyActivity) mContext).showPermissionDialog(0, url, companyName);
            }

        });
    }

    /**
     * 授权书下载
     */
    @JavascriptInterface
    public void downLoadAuth() {
        if (mContext == null || webView == null) {
            return;
        }

        // This is only valid while hosted by ScanPayApplyActivity. Under any other host the
        // call does nothing.
        mContext.runOnUiThread(() -> {
            if (mContext instanceof ScanPayApplyActivity) {
                ((ScanPayApplyActivity) mContext).showJumpChromeDialog();
            }
        });
    }

    /**
     * 分享Base64图片到微信
     */
    @JavascriptInterface
    public void shareReportImg(String base64) {
        if (mContext == null || webView == null) {
            return;
        }

        mContext.runOnUiThread(() -> {
            // The page sends the image as a Base64 string. It is decoded to a bitmap and sent
            // straight to a WeChat chat, with no choice dialog and no share report, unlike
            // shareReport.
            Bitmap mBitmap = FileUtils.INSTANCE.baseToBitmap(base64);
            ShareUtil.shareImage(Wechat.NAME, mBitmap);
        });
    }

    @JavascriptInterface
    public void jumpToSell() {
        if (mContext == null || webView == null) {
            return;
        }

        // Like the download calls, opening the sale flow works only under ScanPayApplyActivity.
        mContext.runOnUiThread(() -> {
            if (mContext instanceof ScanPayApplyActivity) {
                ((ScanPayApplyActivity) mContext).openSale();
            }
        });
    }





    /****获取 实名认证钱包信息*/
    public void getWalletInfo() {
        // Chooses a wallet screen from today's trading record, using up to two network steps. A
        // null record does nothing. A state other than "0" opens WalletActivity, while state "0"
        // branches on apply_id and apply_status as below. Each screen opened here is followed by
        // finishing the host.
        WalletService.INSTANCE.getTodayTrading()
                .compose(ResponseTransformer.transform())
                .subscribe(new HttpObserver<TodayTrading>() {
                    @Override
                    protected void onSucceed(TodayTrading mTodayTrading) throws Exception {
                        if (mTodayTrading != null) {
                            if ("0".equals(mTodayTrading.getState())) {
                                if ("0".equals(mTodayTrading.getApply_id())) {//为 0 表示未实名认证

                                    // With no application yet, register is called, and its reply
                                    // carries the new apply_id that AuthenticationActivity is
                                    // opened with.
                                    WalletService.INSTANCE
                                            .register()
                                            .compose(ResponseTransformer.transform())
                                            .subscribe(new HttpObserver<TodayTrading>() {
                                                @Override
                                                protected void onSucceed(TodayTrading todayTrading) throws Exception {
                                                    if (todayTrading != null) {
                                                        // A register reply with state "1" only shows a toast
                                                        // and keeps the host open. Any other state, null
                                                        // included, opens identity entry.
                                                        if ("1".equals(todayTrading.getState())) {
                                                            ToastUtils.showShort("已认证过芝富通钱包");
                                                        } else {
                                                            AuthenticationActivity.Companion.start(mContext, 1, todayTrading.getApply_id());
                                                            mContext.finish();
                                                        }
                                                    }
                                                }

                                                @Override
                                                protected Context showProgressDialog() {
                                                    return mContext;
                                                }

                                                @Override
                                                protected void onFinish() {

                                                }
                                            });

                                } else {
                                    String status = mTodayTrading.getApply_status();
                                    // The comparisons are written as "".equals and
                                    // "succeeded".equals, so a null apply_status matches neither
                                    // and falls through to ResultActivity. Only an empty status
                                    // triggers the detail request.
                                    if ("".equals(status)) {
                                        WalletService.INSTANCE
                                                .getApplyDetail(mTodayTrading.getApply_id())
                                                .compose(ResponseTransformer.transform())
                                                .subscribe(new HttpObserver<PersonalApply>() {
                                                    @Override
                                                    protected void onSucceed(PersonalApply personalApply) throws Exception {
                                                        // The screen is opened with the apply_id from the
                                                        // first response. A non-empty application status, or
                                                        // a null one, shows ResultActivity.
                                                        if ("".equals(personalApply.getApplicationStatus())) {//申请状态为空,也需继续编辑实名信息
                                                            AuthenticationActivity.Companion.start(mContext, 1, mTodayTrading.getApply_id());
                                                            mContext.finish();
                                                        } else {
                                                            ResultActivity.Companion.start(mContext, 1, mTodayTrading.getApply_id());
                                                            mContext.finish();
                                                        }

                                                    }

                                                });

                                    } else if("succeeded".equals(status)) {
                                        Intent mIntent = new Intent(mContext,WalletActivity.class);
                                        mContext.startActivity(mIntent);
                                        mContext.finish();
                                    }else {
                                        ResultActivity.Companion.start(mContext, 1, mTodayTrading.getApply_id());
                                        mContext.finish();
                                    }

                                }
                            } else {
                                Intent mIntent = new Intent(mContext,WalletActivity.class);
                                mContext.startActivity(mIntent);
                                mContext.finish();
                            }
                        }
                    }

                    @Override
                    protected void onApiException(Context context, Integer errorCode, String errorMessage, TodayTrading data) {
                        super.onApiException(context, errorCode, errorMessage, data);
                    }

                    // Returning true from showToast applies only to the first request; the nested
                    // requests keep HttpObserver's own setting.
                    @Override
                    protected boolean showToast() {
                        return true;
                    }

                });
    }

}
