package com.dralelin.cancertool.http.flowable;

import com.dralelin.cancertool.entity.BaseResponseData;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableTransformer;

/**
 * 解开接口返回的统一格式：code为0时向下游发出data，否则以ApiException(code, msg, data)结束。
 * A success whose data is null cannot travel as an item, so it ends with NullDataException, which
 * HttpObserver turns into onSucceed(null).
 */
public class ResponseTransformer {

    private ResponseTransformer() {
    }

    public static <T> FlowableTransformer<BaseResponseData<? extends T>, T> transform() {
        return upstream -> upstream.flatMap(response -> {
            if (response == null) {
                return Flowable.<T>error(new NullDataException());
            }
            if (response.isSuccess()) {
                T data = response.getData();
                return data == null ? Flowable.<T>error(new NullDataException()) : Flowable.just(data);
            }
            return Flowable.<T>error(new ApiException(response.getCode(), response.getMsg(), response.getData()));
        });
    }

    /**
     * 成功但data为空
     */
    public static class NullDataException extends RuntimeException {
        public NullDataException() {
            super("response data is null");
        }
    }
}
