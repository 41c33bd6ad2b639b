/*
 * Builds a new DistributionApi against DataConstant.API_HOST on every call, with no caching.
 */
package com.lorlanex.android.distribution.api;

import com.velrono.data.DataApiFactory;
import com.velrono.data.DataConstant;

public final class DistributionApiProvider {

    public static DistributionApi newDistributionApi(){
        return DataApiFactory.createApi(DataConstant.API_HOST,DistributionApi.class);
    }

}
