/*
 * Parses the response as a map from question id to collected flag and lets the base class deliver
 * it. It then stores one QuestionCollect row per entry for the current user. getDataType supplies
 * the Map<Long, Boolean> token, and deliverData adds the storage step after the normal delivery.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;
import com.android.tiku.architect.storage.QuestionCollectStorage;
import com.android.tiku.architect.storage.bean.QuestionCollect;
import com.android.tiku.architect.utils.UserHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class CommonDataLoader$15 extends BaseJsonUICallback {
    final CommonDataLoader loader;
    final Context userContext;

    CommonDataLoader$15(CommonDataLoader loader, Context context, IBaseLoadHandler baseLoadHandler, Context userContext) {
        super(context, baseLoadHandler);
        this.loader = loader;
        this.userContext = userContext;
    }

    @Override
    protected Type getDataType() {
        return new CommonDataLoader$15$1(this).getType();
    }

    @Override
    protected void deliverData(Object o) {
        // The base delivery runs before any row is built or saved.
        super.deliverData(o);
        Map<Long, Boolean> collectNumbers = (Map) o;
        // A null or empty map saves nothing.
        if (collectNumbers != null && collectNumbers.size() != 0) {
            Iterator<Long> iterator = collectNumbers.keySet().iterator();
            // The user id is read once, as an Integer widened to long, so every row in this batch
            // shares it.
            long userId = (long) UserHelper.getUserId(this.userContext).intValue();
            List<QuestionCollect> collectList = new ArrayList();
            while (iterator.hasNext()) {
                long qid = iterator.next().longValue();
                boolean isCollected = collectNumbers.get(Long.valueOf(qid)).booleanValue();
                QuestionCollect questionCollect = new QuestionCollect();
                questionCollect.setCollected(isCollected);
                questionCollect.setQId(qid);
                questionCollect.setUId(userId);
                // composite key: question id followed by user id
                StringBuilder sb = new StringBuilder();
                // Both ids are appended as decimal text, so qid 12 with user 345 gives "12345".
                sb.append(qid).append(userId);
                questionCollect.setQId_uId(sb.toString());
                collectList.add(questionCollect);
            }
            // All rows are written in a single saveAll call after the loop ends.
            QuestionCollectStorage.getInstance().saveAll(collectList);
        }
    }
}
