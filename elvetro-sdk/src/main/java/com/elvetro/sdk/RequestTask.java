package com.elvetro.sdk;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * One HTTP GET on a thread of its own. The future yields the status code; the body is read with
 * getResponse once it is done.
 */
class RequestTask {

    private volatile byte[] response = new byte[0];

    Future<Integer> execute(final String url) {
        FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Response httpResponse = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                response = httpResponse.body().bytes();
                return httpResponse.code();
            }
        });
        new Thread(task, "RequestTask").start();
        return task;
    }

    byte[] getResponse() {
        return response;
    }
}
