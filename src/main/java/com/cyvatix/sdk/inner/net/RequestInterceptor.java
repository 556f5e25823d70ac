/*
 * Passes each request straight to the next step of the chain and returns its response, adding,
 * removing or logging nothing.
 */
package com.cyvatix.sdk.inner.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor of the client that NetworkManager builds: hands each request on unchanged.
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
