/*
 * Builds ShareSDK share requests and hands them to a platform. Each share method shows a "sharing"
 * toast, looks up a Platform by name and fills a Platform.ShareParams. That can be a web-page
 * card, raw image data, or a WeChat mini-program card with a page path, an account name and a
 * release or preview type picked by AppUtils.isAppDebug(). Most methods register a fresh
 * ShareUtil, whose callbacks only toast the result. shareExtension and shareCustomLogPostImage use
 * anonymous listeners that also report a completed share to the backend. No state is kept between
 * calls, so the methods can be called in any order.
 */
package com.solsarex.saas.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.dralelin.cancertool.Base.Base2Activity;
import com.dralelin.cancertool.Util.ToastUtils;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.entity.ShareOwedOrder;
import com.solsarex.saas.event.ShareInfoVo;
import com.solsarex.saas.service.FinanceService;
import com.solsarex.saas.service.SalesOrderService;

import java.util.HashMap;

/**
 * 分享
 */

public class ShareUtil implements PlatformActionListener {
    /**
     * 微信企业版APPID
     * 微信企业版AgentId
     * 微信企业版legacy schema
     */
    public static final String WechatWork_APPID = "YOUR_WECHAT_WORK_APPID";
    public static final String WechatWork_AGENTID = "YOUR_WECHAT_WORK_AGENTID";
    public static final String WechatWork_SCHEMA = "YOUR_WECHAT_WORK_SCHEMA";
    /**
     * 分享
     *
     * @param shareInfoVo 分享信息
     */
    public static void share(ShareInfoVo shareInfoVo) {
        // The toast is shown before the platform lookup, so the user sees it even if the share
        // later fails or is cancelled.
        ToastUtil.show("正在分享中，请稍候");
        // The platform name carried in the value object decides where the share goes; nothing here
        // restricts it to WeChat.
        Platform plat = ShareSDK.getPlatform(shareInfoVo.getPlatformName());
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfoVo.getTitle());
        sp.setText(shareInfoVo.getContent());
        sp.setUrl(shareInfoVo.getUrl());
        // The same link is put in both url and titleUrl, so the platform gets this address
        // whichever of the two link fields it reads.
        sp.setTitleUrl(shareInfoVo.getUrl());
        sp.setImageUrl(shareInfoVo.getImgUrl());
        // SHARE_WEBPAGE makes the platform send title, text, link and image URL together as one
        // link card.
        sp.setShareType(Platform.SHARE_WEBPAGE);

        // Each call gets its own listener instance; its callbacks only show a toast, so the caller
        // is never told the outcome.
        plat.setPlatformActionListener(new ShareUtil());
        plat.share(sp);
    }

    /**
     * Same steps as the ShareInfoVo overload, except the image URL is read through getImg_url().
     */
    public static void share(ShareOwedOrder shareInfoVo) {
        ToastUtil.show("正在分享中，请稍候");
        Platform plat = ShareSDK.getPlatform(shareInfoVo.getPlatformName());
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfoVo.getTitle());
        sp.setText(shareInfoVo.getContent());
        sp.setUrl(shareInfoVo.getUrl());
        sp.setTitleUrl(shareInfoVo.getUrl());
        sp.setImageUrl(shareInfoVo.getImg_url());
        sp.setShareType(Platform.SHARE_WEBPAGE);

        plat.setPlatformActionListener(new ShareUtil());
        plat.share(sp);
    }

    /**
     * 分享图片
     *
     * @param platformName 分享平台
     * @param bitmap       图片
     */
    public static void shareImage(String platformName, Bitmap bitmap) {
        ToastUtil.show("正在分享中，请稍候");
        Platform plat = ShareSDK.getPlatform(platformName);
        Platform.ShareParams sp = new Platform.ShareParams();
        // The bitmap is passed as given; no title, text or link is set, because SHARE_IMAGE sends
        // only the image.
        sp.setImageData(bitmap);
        sp.setShareType(Platform.SHARE_IMAGE);
        plat.setPlatformActionListener(new ShareUtil());
        plat.share(sp);
    }

    /**
     * 分享微信小程序
     *
     * @param text         文本
     * @param platformName 平台
     */
    public static void shareProgram(Context context, String platformName, String text) {
        // Unlike the mini-program methods below, it sets no mini-program path or account name, and
        // it always requests the release type whatever the build.
        ToastUtil.show("正在分享中，请稍候");
        //创建平台
        Platform plat = ShareSDK.getPlatform(platformName);
        //创建参数
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(text);
        sp.setUrl("https://www.shop.example/");
        // The cover image is decoded from a bundled mipmap on every call, so a Context is needed
        // only to reach its resources.
        sp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_customer_share_bg));
        //小程序分享
        sp.setWxMiniProgramType(Platform.Parameters.WX_MINI_PROGRAM_TYPE_RELEASE);//设置微信小程序版本
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//分享微信小程序
        plat.setPlatformActionListener(new ShareUtil());

        plat.share(sp);

    }

    /**
     * 分享欠费信息给买家小程序
     *
     * @param text         文本
     */
    public static void shareBuyersToOweProgram(Context context, String text, String customerId) {
        ToastUtil.show("正在分享中，请稍候");
        //创建平台
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        //创建参数
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(text);
        sp.setUrl("https://www.shop.example/");
        sp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_customer_share_bg));
        // The company id comes from UserInfoCRUD at share time. For company "c1" and customer "42"
        // the path is "pages/homeOrder/businessDetail?id=c1&customId=42".
        sp.setWxPath(String.format("pages/homeOrder/businessDetail?id=%s&customId=%s", UserInfoCRUD.getmCompanyId(), customerId));
        sp.setWxUserName("YOUR_WX_MASTER_PROGRAM_ID");//设置微信原始id
        // The condition is negated here but gives the same result as the methods below: a debug
        // build opens the preview mini-program and a release build opens the released one.
        sp.setWxMiniProgramType(!AppUtils.isAppDebug() ? Platform.Parameters.WX_MINI_PROGRAM_TYPE_RELEASE : Platform.Parameters.WX_MINI_PROGRAM_TYPE_PREVIEW);//设置微信小程序版本
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//分享微信小程序
        plat.setPlatformActionListener(new ShareUtil());
        plat.share(sp);
    }

    /**
     * 分享欠费订单给买家小程序
     *
     * @param text         文本
     */
    public static void shareBuyersProgram(Context context, String text, String imagePath, String orderId, String shareId) {
        ToastUtil.show("正在分享中，请稍候");
        //创建平台
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        //创建参数
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(text);
        sp.setUrl("https://www.shop.example/");
        // A null or empty imagePath leaves the card without image data; otherwise the string is
        // turned into a bitmap by FileUtils.INSTANCE.baseToBitmap.
        if (!TextUtils.isEmpty(imagePath))
            sp.setImageData(FileUtils.INSTANCE.baseToBitmap(imagePath));
        // Values are concatenated without URL encoding, and a null id becomes the text "null". For
        // orderId "9" and shareId "s1":
        // "pages/homeOrder/orderDetail?type=0&isShare=1&id=9&share_id=s1".
        sp.setWxPath("pages/homeOrder/orderDetail?type=0&isShare=1&id=" + orderId + "&share_id=" + shareId);
        sp.setWxUserName("YOUR_WX_MASTER_PROGRAM_ID");//设置微信原始id
        sp.setWxWithShareTicket(false);
        sp.setWxMiniProgramType(AppUtils.isAppDebug() ? Platform.Parameters.WX_MINI_PROGRAM_TYPE_PREVIEW : Platform.Parameters.WX_MINI_PROGRAM_TYPE_RELEASE);//设置微信小程序版本
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//分享微信小程序
        plat.setPlatformActionListener(new ShareUtil());
        plat.share(sp);
    }

    /**
     * 分享欠款记录跳转到ADMIN端-经营明细
     *
     * @param text         文本
     */
    public static void shareAgentSellLogOwnerProgram(Context context, String text, String imagePath, int pageType, String id, String startDate, String endDate) {
        ToastUtil.show("正在分享中，请稍候");
        //创建平台
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        //创建参数
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(text);
        sp.setUrl("https://www.shop.example/");
        if (!TextUtils.isEmpty(imagePath))
            sp.setImageData(FileUtils.INSTANCE.baseToBitmap(imagePath));
        // pageType is an int and goes in as its decimal text. startDate and endDate are appended
        // verbatim, so they must already be in the format the mini-program page parses.
        sp.setWxPath("pages/index/agentOrderDetail?type=" + pageType + "&isShare=1&id=" + id + "&start_date=" + startDate + "&end_date=" + endDate);
        sp.setWxUserName("YOUR_WX_ADMIN_PROGRAM_ID");//设置微信原始id
        sp.setWxWithShareTicket(false);
        sp.setWxMiniProgramType(AppUtils.isAppDebug() ? Platform.Parameters.WX_MINI_PROGRAM_TYPE_PREVIEW : Platform.Parameters.WX_MINI_PROGRAM_TYPE_RELEASE);//设置微信小程序版本
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//分享微信小程序
        plat.setPlatformActionListener(new ShareUtil());
        plat.share(sp);
    }

    /**
     * 分享代销 经营明细列表或者历史明细列表
     */
    public static void shareAgentSellListOrHistoryListToOwnerProgram(Context context, String text, String imagePath, String shareId, boolean notSettleListOrSettleList) {
        ToastUtil.show("正在分享中，请稍候");
        //创建平台
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        //创建参数
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(text);
        sp.setUrl("https://www.shop.example/");
        if (!TextUtils.isEmpty(imagePath))
            sp.setImageData(FileUtils.INSTANCE.baseToBitmap(imagePath));
        // The flag picks the page: false gives "pages/index/shareAgentList?share_id=5" for shareId
        // "5", and true gives "pages/index/shareSettleList?share_id=5".
        sp.setWxPath(!notSettleListOrSettleList ? "pages/index/shareAgentList?share_id=" + shareId : "pages/index/shareSettleList?share_id=" + shareId);
        sp.setWxUserName("YOUR_WX_ADMIN_PROGRAM_ID");//设置微信原始id
        sp.setWxWithShareTicket(false);
        sp.setWxMiniProgramType(AppUtils.isAppDebug() ? Platform.Parameters.WX_MINI_PROGRAM_TYPE_PREVIEW : Platform.Parameters.WX_MINI_PROGRAM_TYPE_RELEASE);//设置微信小程序版本
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//分享微信小程序
        plat.setPlatformActionListener(new ShareUtil());
        plat.share(sp);
    }

    public static void shareAgentSellProductDetailsOwnerProgram(Context context, String text, String imagePath, String productId, String agentSellId,
                                                                String settleId, String isShowCustom, String startDate, String endDate) {
        ToastUtil.show("正在分享中，请稍候");
        //创建平台
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        //创建参数
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(text);
        sp.setUrl("https://www.shop.example/");
        if (!TextUtils.isEmpty(imagePath))
            sp.setImageData(FileUtils.INSTANCE.baseToBitmap(imagePath));
        // All six values are joined in this fixed order. isShowCustom is a String and is passed
        // through unchanged rather than converted from a boolean.
        sp.setWxPath("pages/index/shareProSellDetail?product_id=" + productId + "&agent_sell_id=" + agentSellId + "&settle_id=" + settleId +
                "&is_show_custom=" + isShowCustom + "&start_date=" + startDate + "&end_date=" + endDate);
        sp.setWxUserName("YOUR_WX_ADMIN_PROGRAM_ID");//设置微信原始id
        sp.setWxWithShareTicket(false);
        sp.setWxMiniProgramType(AppUtils.isAppDebug() ? Platform.Parameters.WX_MINI_PROGRAM_TYPE_PREVIEW : Platform.Parameters.WX_MINI_PROGRAM_TYPE_RELEASE);//设置微信小程序版本
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//分享微信小程序
        plat.setPlatformActionListener(new ShareUtil());
        plat.share(sp);
    }

    /**
     * 分享水产对账单
     *
     * @param text         文本
     */
    public static void shareStatementProgram(String text, String imagePath, String id) {
        // Takes no Context because the only image source is imagePath; without one the card has no
        // image.
        ToastUtil.show("正在分享中，请稍候");
        //创建平台
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        //创建参数
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(text);
        sp.setUrl("https://www.shop.example/");
        if (!TextUtils.isEmpty(imagePath))
            sp.setImageData(FileUtils.INSTANCE.baseToBitmap(imagePath));
        // Opens the statement page in the admin-side program, while
        // shareAquaticOrderDetailsProgram sends its order page to the buyer-side program.
        sp.setWxPath("pages/index/aquaticOrderDetail?id=" + id);
        sp.setWxUserName("YOUR_WX_ADMIN_PROGRAM_ID");//设置微信原始id
        sp.setWxWithShareTicket(false);
        sp.setWxMiniProgramType(AppUtils.isAppDebug() ? Platform.Parameters.WX_MINI_PROGRAM_TYPE_PREVIEW : Platform.Parameters.WX_MINI_PROGRAM_TYPE_RELEASE);//设置微信小程序版本
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//分享微信小程序
        plat.setPlatformActionListener(new ShareUtil());
        plat.share(sp);
    }

    /**
     * 分享水产订单详情
     *
     * @param text         文本
     */
    public static void shareAquaticOrderDetailsProgram(String text, String imagePath, String id) {
        ToastUtil.show("正在分享中，请稍候");
        //创建平台
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        //创建参数
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(text);
        sp.setUrl("https://www.shop.example/");
        if (!TextUtils.isEmpty(imagePath))
            sp.setImageData(FileUtils.INSTANCE.baseToBitmap(imagePath));
        // type=0 and isShare=1 are fixed query values; only the order id varies.
        sp.setWxPath("pages/homeOrder/aquaticOrderDetail?type=0&isShare=1&id=" + id);
        sp.setWxUserName("YOUR_WX_MASTER_PROGRAM_ID");//设置微信原始id
        sp.setWxWithShareTicket(false);
        sp.setWxMiniProgramType(AppUtils.isAppDebug() ? Platform.Parameters.WX_MINI_PROGRAM_TYPE_PREVIEW : Platform.Parameters.WX_MINI_PROGRAM_TYPE_RELEASE);//设置微信小程序版本
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//分享微信小程序
        plat.setPlatformActionListener(new ShareUtil());
        plat.share(sp);
    }

    /**
     * 分享顺风车服务到买家
     *
     * @param text         文本
     */
    public static void shareCarServiceOrderProgram(Context context, String text, String orderId) {
        ToastUtil.show("正在分享中，请稍候");
        //创建平台
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        //创建参数
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(text);
        sp.setUrl("https://www.shop.example/");
        // decodeResource returns null when the resource cannot be decoded, and the check keeps
        // that null out of the share parameters.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_car_service_share_bg);
        if (bitmap != null) {
            sp.setImageData(bitmap);
        }
        // The order id is appended without encoding, after a fixed isShare=1 flag.
        sp.setWxPath("pages/callCar/orderDetail?isShare=1&id=" + orderId);
        sp.setWxUserName("YOUR_WX_MASTER_PROGRAM_ID");//设置微信原始id
        sp.setWxWithShareTicket(false);
        sp.setWxMiniProgramType(AppUtils.isAppDebug() ? Platform.Parameters.WX_MINI_PROGRAM_TYPE_PREVIEW : Platform.Parameters.WX_MINI_PROGRAM_TYPE_RELEASE);//设置微信小程序版本
        sp.setWxWithShareTicket(false);
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//分享微信小程序
        plat.setPlatformActionListener(new ShareUtil());
        plat.share(sp);
    }

    /**
     * 分享,成功后保存分享结果
     *
     * @param shareInfoVo 分享信息
     */
    public static void shareExtension(SellController sellController, ShareInfoVo shareInfoVo, String shareId) {
        ToastUtil.show("正在分享中，请稍候");
        Platform plat = ShareSDK.getPlatform(shareInfoVo.getPlatformName());
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfoVo.getTitle());
        sp.setText(shareInfoVo.getContent());
        sp.setUrl(shareInfoVo.getUrl());
        sp.setTitleUrl(shareInfoVo.getUrl());
        sp.setImageUrl(shareInfoVo.getImgUrl());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Only onComplete records the share, through sellController.saveShareSucceed(shareId); an
        // error or cancel leaves it unrecorded and only shows a toast.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.show("分享成功！");
                sellController.saveShareSucceed(shareId);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.show("分享失败！");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.show("分享取消！");
            }
        });
        plat.share(sp);
    }

    /**
     * The listener here reports a completed image share through customLogShareSucceed. An error or
     * cancel shows nothing to the user, not even a toast.
     */
    public static void shareCustomLogPostImage(final Base2Activity activity, String platformName, Bitmap bitmap, String id) {
        ToastUtil.show("正在分享中，请稍候");
        Platform plat = ShareSDK.getPlatform(platformName);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImageData(bitmap);
        sp.setShareType(Platform.SHARE_IMAGE);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("分享成功");
                customLogShareSucceed(activity, id);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        plat.share(sp);
    }

    /**
     * 分享退货单给买家
     *
     * @param text
     * @param imagePath
     * @param id
     */
    public static void shareReturnOrderProgram(String text, String imagePath, String id) {
        // This method and the two after it show the progress toast through ToastUtils from the
        // imported cancertool package, not ToastUtil.
        ToastUtils.show("正在分享中，请稍候");
        //创建平台
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        //创建参数
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(text);
        sp.setUrl("https://www.shop.example/");
        if (!TextUtils.isEmpty(imagePath))
            sp.setImageData(FileUtils.INSTANCE.baseToBitmap(imagePath));
        // type=1 selects the return-order view of the same orderDetail page used for sales orders
        // with type=0.
        sp.setWxPath("pages/homeOrder/orderDetail?type=1&id=" + id + "&isShare=1");
        sp.setWxUserName("YOUR_WX_MASTER_PROGRAM_ID");//设置微信原始id
        sp.setWxWithShareTicket(false);
        sp.setWxMiniProgramType(AppUtils.isAppDebug() ? Platform.Parameters.WX_MINI_PROGRAM_TYPE_PREVIEW : Platform.Parameters.WX_MINI_PROGRAM_TYPE_RELEASE);//设置微信小程序版本
        sp.setWxWithShareTicket(false);
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//分享微信小程序
        plat.setPlatformActionListener(new ShareUtil());
        plat.share(sp);
    }

    /**
     * 分享收款单给买家
     *
     * @param text
     * @param imagePath
     * @param receiptId
     */
    public static void shareReceiptOrderProgram(String text, String imagePath, String receiptId) {
        ToastUtils.show("正在分享中，请稍候");
        //创建平台
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        //创建参数
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(text);
        sp.setUrl("https://www.shop.example/");
        if (!TextUtils.isEmpty(imagePath))
            sp.setImageData(FileUtils.INSTANCE.baseToBitmap(imagePath));
        sp.setWxUserName("YOUR_WX_MASTER_PROGRAM_ID");//设置微信原始id
        // Points at the repayment page by receipt_id instead of an order id.
        sp.setWxPath("pages/homeOrder/rePayDetail?receipt_id=" + receiptId);
        sp.setWxWithShareTicket(false);
        sp.setWxMiniProgramType(AppUtils.isAppDebug() ? Platform.Parameters.WX_MINI_PROGRAM_TYPE_PREVIEW : Platform.Parameters.WX_MINI_PROGRAM_TYPE_RELEASE);//设置微信小程序版本
        sp.setWxWithShareTicket(false);
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//分享微信小程序
        plat.setPlatformActionListener(new ShareUtil());
        plat.share(sp);
    }

    /**
     * 分享欠款给买家
     *
     * @param text
     * @param imagePath
     * @param orderId
     */
    public static void shareOweOrderProgram(String text, String imagePath, String orderId) {
        ToastUtils.show("正在分享中，请稍候");
        //创建平台
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        //创建参数
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(text);
        sp.setUrl("https://www.shop.example/");
        if (!TextUtils.isEmpty(imagePath))
            sp.setImageData(FileUtils.INSTANCE.baseToBitmap(imagePath));
        // type=4 opens the owed-order view; unlike the return-order path, no isShare flag is sent.
        sp.setWxPath("pages/homeOrder/orderDetail?type=4&id=" + orderId);
        sp.setWxUserName("YOUR_WX_MASTER_PROGRAM_ID");//设置微信原始id
        sp.setWxWithShareTicket(false);
        sp.setWxMiniProgramType(AppUtils.isAppDebug() ? Platform.Parameters.WX_MINI_PROGRAM_TYPE_PREVIEW : Platform.Parameters.WX_MINI_PROGRAM_TYPE_RELEASE);//设置微信小程序版本
        sp.setWxWithShareTicket(false);
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//分享微信小程序
        plat.setPlatformActionListener(new ShareUtil());
        plat.share(sp);
    }

    /**
     * 分享,成功后保存分享结果
     *
     * @param shareInfoVo 分享信息
     */
    public static void shareExtension(final Base2Activity activity, ShareOwedOrder shareInfoVo, String shareId) {
        ToastUtil.show("正在分享中，请稍候");
        Platform plat = ShareSDK.getPlatform(shareInfoVo.getPlatformName());
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfoVo.getTitle());
        sp.setText(shareInfoVo.getContent());
        sp.setUrl(shareInfoVo.getUrl());
        sp.setTitleUrl(shareInfoVo.getUrl());
        sp.setImageUrl(shareInfoVo.getImg_url());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // On completion the share id is sent to SalesOrderService through saveShareSucceed, tied
        // to the given activity. An error is logged with its message and toasted.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.show("分享成功！");
                saveShareSucceed(activity, shareId);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("分享失败:" + throwable.getMessage());
                ToastUtil.show("分享失败！");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.show("分享取消！");
            }
        });
        plat.share(sp);
    }

    /**
     * Shared callbacks used by every method that registers new ShareUtil().
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        ToastUtil.show("分享成功！");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Posting through a main-looper Handler makes the toast run on the UI thread, whatever
        // thread the platform calls back on.
        new Handler(Looper.getMainLooper()).post(() -> ToastUtil.show("分享失败！"));
    }

    @Override
    public void onCancel(Platform platform, int i) {
        new Handler(Looper.getMainLooper()).post(() -> ToastUtil.show("分享取消！"));
    }

    /**
     * 保存分享结果
     */
    private static void saveShareSucceed(Base2Activity activity, String shareId) {
        // The request runs through ResponseTransformer first and is then bound to the activity
        // with bindUntilDestroy, so it follows that activity's lifetime. The success result is
        // discarded.
        SalesOrderService.INSTANCE.saveShareSucceed(shareId)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(new HttpObserver<Object>() {
                    @Override
                    protected void onSucceed(Object data) {
                    }
                });
    }

    /**
     * Same request pattern as saveShareSucceed but against FinanceService.shareSuccess. It is
     * public, so callers can also report a share outside shareCustomLogPostImage.
     */
    public static void customLogShareSucceed(Base2Activity activity, String id) {
        FinanceService.INSTANCE.shareSuccess(id)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(new HttpObserver<Object>() {
                    @Override
                    protected void onSucceed(Object data) {
                    }
                });
    }

    /**
     * 分享结算单给买家
     * @param context
     * @param text
     * @param imagePath
     * @param shareId
     */
    public static void shareBillToBuyersProgram(Context context, String text, String imagePath, String shareId) {
        ToastUtil.show("正在分享中，请稍候");
        //创建平台
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        //创建参数
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        sp.setTitle(text);
        sp.setUrl("https://www.shop.example/");
        // Only null skips the image here; an empty string is still passed to baseToBitmap, unlike
        // the TextUtils.isEmpty checks above.
        if (imagePath != null) {
            sp.setImageData(FileUtils.INSTANCE.baseToBitmap(imagePath));
        }
        sp.setWxUserName("YOUR_WX_MASTER_PROGRAM_ID");//设置微信原始id
        // The card opens the shared-order index page by share id alone; no order or customer id is
        // sent.
        sp.setWxPath("pages/shareOrder/shareIndex?share_id=" + shareId);
        sp.setWxMiniProgramType(AppUtils.isAppDebug() ? Platform.Parameters.WX_MINI_PROGRAM_TYPE_PREVIEW : Platform.Parameters.WX_MINI_PROGRAM_TYPE_RELEASE);//设置微信小程序版本
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//分享微信小程序
        plat.setPlatformActionListener(new ShareUtil());
        plat.share(sp);
    }
}
