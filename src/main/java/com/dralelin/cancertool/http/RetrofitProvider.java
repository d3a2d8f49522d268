package com.dralelin.cancertool.http;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit实例提供者。
 * Each call builds a client that puts the given headers on every request; all of them share one
 * connection pool and dispatcher, so their threads don't pile up. Scalars come before
 * Gson so that interfaces returning String get the raw body; everything else is read with Gson.
 */
public class RetrofitProvider {

    private static final int TIMEOUT_SECONDS = 30;

    private static final OkHttpClient SHARED = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    private RetrofitProvider() {
    }

    public static Retrofit newInstance(String baseUrl) {
        return newInstance(baseUrl, null);
    }

    public static Retrofit newInstance(String baseUrl, Map<String, String> headers) {
        final Map<String, String> headerMap = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
        OkHttpClient client = SHARED.newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                            // A header without a value (e.g. no token yet) is left out.
                            if (entry.getKey() != null && entry.getValue() != null) {
                                builder.header(entry.getKey(), entry.getValue());
                            }
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }
}
