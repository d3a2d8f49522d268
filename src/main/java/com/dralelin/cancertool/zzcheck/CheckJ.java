package com.dralelin.cancertool.zzcheck;

import com.dralelin.cancertool.Base.Base2Activity;
import com.dralelin.cancertool.http.flowable.HttpObserver;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;

import java.util.ArrayList;

public class CheckJ extends Base2Activity {
    void test() {
        CheckKt.api().compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                .subscribe(new HttpObserver<ArrayList<String>>() {
                    @Override
                    protected void onSucceed(ArrayList<String> data) throws Exception {
                    }
                });
        CheckKt.api().compose(ResponseTransformer.<ArrayList<String>>transform()).compose(this.<ArrayList<String>>bindUntilDestroy())
                .subscribe(new HttpObserver<ArrayList<String>>() {
                    @Override
                    protected void onSucceed(ArrayList<String> data) throws Exception {
                    }
                    @Override
                    public void onFinish() {
                    }
                });
    }
}
