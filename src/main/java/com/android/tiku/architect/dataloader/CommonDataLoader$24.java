/*
 * Callable that makes one blocking HTTP request for a homework's answer detail and returns the
 * body, the status code and the request URL as a ParallerModel. call() only delegates to
 * requestAnswerDetail, so it runs on the calling thread.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.ParallerModel;
import com.android.tiku.architect.net.request.GetHomeworkAnswerDetailRequest;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.utils.UserHelper;

import java.util.concurrent.Callable;

import okhttp3.Response;

class CommonDataLoader$24 implements Callable {
    final CommonDataLoader loader;
    final Context context;
    final String homeworkId;
    final IEnvironment environment;

    CommonDataLoader$24(CommonDataLoader loader, Context context, String homeworkId, IEnvironment environment) {
        this.loader = loader;
        this.context = context;
        this.homeworkId = homeworkId;
        this.environment = environment;
    }

    @Override
    public Object call() throws Exception {
        return requestAnswerDetail();
    }

    public ParallerModel requestAnswerDetail() throws Exception {
        // The request carries the user's passport and the homework id, and it is built for the
        // environment's tag.
        Response response = HttpUtils.execute(new GetHomeworkAnswerDetailRequest(UserHelper.getPassport(this.context), this.homeworkId).buildRequest(this.environment.getEnvironmentTag()));
        // The body is read fully into a string first. Any failure in the request or the read
        // propagates out of call().
        return new ParallerModel(response.body().string(), response.code(), response.request().url().toString());
    }
}
