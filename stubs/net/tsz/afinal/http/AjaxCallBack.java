/*
 * Stand-in for afinal (net.tsz.afinal, not served by Maven): the callbacks of a request, called on
 * the main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    /** count: total bytes (0 when unknown), current: bytes so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo: the HTTP status, or 0 when the request did not get that far. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
