/*
 * Subscribes to a request Flowable and turns its result or error into a fixed set of hooks, while
 * driving an optional loading dialog and page state. onSubscribe shows the loading UI and requests
 * without limit; onNext runs onSucceed and reports page success; onError turns the failure into a
 * code and message, calls the error hooks and ends; onComplete only tears down. The done flag
 * makes teardown and onFinish run at most once, and dispose() cancels the subscription and hides
 * loading without calling onFinish.
 */
package com.dralelin.cancertool.http.flowable;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.ToastUtils;
import com.dralelin.cancertool.Widget.LoadingDialog;
import com.dralelin.cancertool.mvp.IPageView;
import com.google.gson.JsonParseException;

import org.reactivestreams.Subscription;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 网络请求的订阅者。
 * <ul>
 * <li>onBefore: before the request; shows the loading dialog on showProgressDialog()'s context
 * and tells showPageView() that the page is loading.</li>
 * <li>onSucceed(data): the response's data (null when the response had none).</li>
 * <li>onApiException(context, code, msg, data): the response's code was not success; the default
 * shows msg as a toast when showToast(code) allows.</li>
 * <li>onFailed(e, msg): any failure (after onApiException for API codes); the default toasts network
 * and parse errors when showToast() allows.</li>
 * <li>onFinish: after success or failure.</li>
 * </ul>
 */
public abstract class HttpObserver<T> implements FlowableSubscriber<T>, Disposable {

    private static final String TAG = "HttpObserver";

    /**
     * Held so a failing onSucceed or dispose() can cancel the request.
     */
    private Subscription subscription;
    /**
     * volatile so that a dispose() made on another thread is seen by the thread delivering events.
     */
    private volatile boolean disposed;
    /**
     * Set by onError, onComplete or dispose; any terminal event after that is ignored.
     */
    private boolean done;
    /**
     * At most one of this and dialogActivity is set while loading shows: a standalone dialog for
     * plain activities, or the BaseActivity whose own dialog is used.
     */
    private LoadingDialog loadingDialog;
    private BaseActivity dialogActivity;
    /**
     * Read once from showPageView() at subscribe time; later changes to that method's result have
     * no effect on this request.
     */
    private IPageView pageView;

    @Override
    public final void onSubscribe(Subscription s) {
        subscription = s;
        // onBefore runs before any loading UI appears.
        onBefore();
        pageView = showPageView();
        if (pageView != null) {
            pageView.onPageLoading();
        }
        showLoading();
        // Unbounded demand, so upstream may emit without waiting for further requests.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public final void onNext(T t) {
        // Items arriving after termination or dispose are dropped.
        if (done || disposed) {
            return;
        }
        try {
            onSucceed(t);
        } catch (Throwable e) {
            Log.e(TAG, "onSucceed failed", e);
            cancelUpstream();
            onError(e);
            return;
        }
        if (pageView != null) {
            pageView.onPageSuccess();
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (done) {
            return;
        }
        // NullDataException from ResponseTransformer means success without data: onSucceed(null)
        // runs, then onComplete tears down. This check must come before done is set, or onNext
        // would drop the null item.
        if (e instanceof ResponseTransformer.NullDataException) {
            // A success without data.
            onNext(null);
            onComplete();
            return;
        }
        done = true;
        hideLoading();
        String message;
        // -1 stands for failures that carry no API code; it is what onPageError receives for them.
        int code = -1;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            code = apiException.getCode();
            // A blank msg falls back to a generic text.
            message = TextUtils.isEmpty(apiException.getMsg()) ? "请求失败" : apiException.getMsg();
            // The cast to T is unchecked and erased, so a mismatch only shows up as a
            // ClassCastException when an override typed with a concrete T receives it; the hook is
            // then called again with null data.
            @SuppressWarnings("unchecked")
            T data = (T) apiException.getData();
            try {
                onApiException(showProgressDialog(), code, message, data);
            } catch (ClassCastException castException) {
                onApiException(showProgressDialog(), code, message, null);
            }
        } else {
            Log.e(TAG, "request failed", e);
            message = errorMessage(e);
        }
        if (pageView != null) {
            pageView.onPageError(code, message);
        }
        // onFailed runs for API errors too, after onApiException; its default skips ApiException
        // so the same message is not toasted twice.
        onFailed(e, message);
        finish();
    }

    @Override
    public final void onComplete() {
        if (done) {
            return;
        }
        done = true;
        hideLoading();
        finish();
    }

    /**
     * Common end of success and failure: page complete first, then onFinish.
     */
    private void finish() {
        if (pageView != null) {
            pageView.onPageComplete();
        }
        onFinish();
    }

    /**
     * 请求开始前
     */
    protected void onBefore() {
    }

    /**
     * 请求成功
     */
    protected abstract void onSucceed(T t) throws Exception;

    /**
     * 接口返回错误码
     */
    protected void onApiException(Context context, Integer code, String errMsg, T t) {
        if (showToast(code)) {
            ToastUtils.showShort(errMsg);
        }
    }

    /**
     * 请求失败（网络错误、解析错误或接口错误码）
     */
    protected void onFailed(Throwable e, String errMsg) {
        // Toasts for ApiException are left to onApiException.
        if (!(e instanceof ApiException) && showToast()) {
            ToastUtils.showShort(errMsg);
        }
    }

    /**
     * 请求结束（成功或失败之后）
     */
    protected void onFinish() {
    }

    /**
     * 是否吐司错误信息
     */
    protected boolean showToast() {
        return true;
    }

    /**
     * 接口错误码code是否吐司，默认同showToast()
     */
    protected boolean showToast(Integer code) {
        // Override this to silence chosen API codes while network-error toasts still follow
        // showToast().
        return showToast();
    }

    /**
     * 返回要显示加载对话框的Context，null不显示
     */
    protected Context showProgressDialog() {
        return null;
    }

    /**
     * 返回要显示加载状态的页面，null不显示
     */
    protected IPageView showPageView() {
        return null;
    }

    /**
     * Checked from specific to general: SocketTimeoutException, ConnectException and
     * UnknownHostException are all IOExceptions, so they must come before the IOException branch
     * or they would get the generic network text. An HTTP 500 reply gives 服务器异常(500).
     */
    protected String errorMessage(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        } else if (e instanceof HttpException) {
            return "服务器异常(" + ((HttpException) e).code() + ")";
        } else if (e instanceof JsonParseException) {
            return "数据解析错误";
        } else if (e instanceof IOException) {
            return "网络异常，请稍后重试";
        }
        // Anything else shows its own message, or the generic text when it has none.
        return TextUtils.isEmpty(e.getMessage()) ? "请求失败" : "请求失败：" + e.getMessage();
    }

    /**
     * Loading UI needs a live Activity; a context without one, or a finishing Activity, shows
     * nothing.
     */
    private void showLoading() {
        Context context = showProgressDialog();
        if (context == null) {
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A BaseActivity shows its own progress dialog; any other activity gets a new
        // LoadingDialog for this request.
        if (activity instanceof BaseActivity) {
            dialogActivity = (BaseActivity) activity;
            dialogActivity.showProcessDialog();
        } else {
            loadingDialog = new LoadingDialog();
            loadingDialog.initDialog(activity);
            loadingDialog.show();
        }
    }

    /**
     * Both references are cleared, so a second call does nothing.
     */
    private void hideLoading() {
        if (dialogActivity != null) {
            dialogActivity.closeProcessDialog();
            dialogActivity = null;
        }
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    /**
     * Same unwrapping as in LoadingDialog: follow getBaseContext() until an Activity is found, or
     * return null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void cancelUpstream() {
        Subscription s = subscription;
        if (s != null) {
            s.cancel();
        }
    }

    /**
     * Marks the observer disposed, cancels the request and hides loading if it is still running;
     * onFinish and page callbacks are not called, so a disposed request ends silently.
     */
    @Override
    public void dispose() {
        disposed = true;
        cancelUpstream();
        if (!done) {
            done = true;
            hideLoading();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
