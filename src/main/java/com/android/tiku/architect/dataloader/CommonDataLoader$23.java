/*
 * Callable that makes one blocking HTTP request for a homework's info and returns the body, the
 * status code and the request URL as a ParallerModel. call() only delegates to requestHomeinfo, so
 * the request runs on whichever thread invokes it.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.ParallerModel;
import com.android.tiku.architect.net.request.GetHomeinfoByHomeworkIdRequest;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.utils.UserHelper;

import java.util.concurrent.Callable;

import okhttp3.Response;

class CommonDataLoader$23 implements Callable {
    final CommonDataLoader loader;
    final Context context;
    final String homeworkId;
    final String subjectId;
    final IEnvironment environment;

    CommonDataLoader$23(CommonDataLoader loader, Context context, String homeworkId, String subjectId, IEnvironment environment) {
        this.loader = loader;
        this.context = context;
        this.homeworkId = homeworkId;
        this.subjectId = subjectId;
        this.environment = environment;
    }

    @Override
    public Object call() throws Exception {
        return requestHomeinfo();
    }

    public ParallerModel requestHomeinfo() throws Exception {
        // The request carries the user's passport plus the homework and subject ids, and it is
        // built for the environment's tag.
        Response response = HttpUtils.execute(new GetHomeinfoByHomeworkIdRequest(UserHelper.getPassport(this.context), this.homeworkId, this.subjectId).buildRequest(this.environment.getEnvironmentTag()));
        // The body is read fully into a string before the model is built. Any exception from the
        // request or from the read propagates out of call().
        return new ParallerModel(response.body().string(), response.code(), response.request().url().toString());
    }
}
