/*
 * Declares a Retrofit call that form-posts a passport to the logoff check endpoint and emits a
 * BooleanRes Observable.
 */
package com.lorlanex.android.account.api

import com.lorlanex.android.repository.base.BooleanRes
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

interface IApi {
    @FormUrlEncoded
    @POST("/uc/userCanLogoff")
    fun checkUserCanLogoff(@Field("passport") passport: String): Observable<BooleanRes?>
}
