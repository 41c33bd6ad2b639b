/*
 * Picks per-paper answer summaries out of a JSON response for a comma-separated list of ids and
 * gives them to the separate handler as PaperUserAnswerBrief objects. onDataPosted walks the ids
 * in order, looks each one up under the "list" object and converts every hit with the inherited
 * Gson instance.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.PaperUserAnswerBrief;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class CommonDataLoader$22 extends BaseJsonUICallback {
    final CommonDataLoader loader;
    final String ids;
    final IBaseLoadHandler callback;

    CommonDataLoader$22(CommonDataLoader loader, Context context, IBaseLoadHandler baseLoadHandler, String ids, IBaseLoadHandler callback) {
        super(context, baseLoadHandler);
        this.loader = loader;
        this.ids = ids;
        this.callback = callback;
    }

    @Override
    protected boolean isPersistent() {
        return true;
    }

    @Override
    protected boolean isDataHandled() {
        return true;
    }

    @Override
    protected void onDataPosted(Object o) {
        JSONObject data = (JSONObject) o;
        List<PaperUserAnswerBrief> briefs = new ArrayList();
        // The output follows the order of ids, and ids without an entry are skipped. Example: ids
        // "7,9" with only "9" present gives one brief.
        String[] idParts = this.ids.split(",");
        for (int i = 0; i < idParts.length; i++) {
            // A response with no "list" object yields no entries.
            JSONObject listObj = data.optJSONObject("list");
            JSONObject json = listObj == null ? null : listObj.optJSONObject(idParts[i]);
            if (json != null) {
                // Each hit is turned back into a JSON string so Gson can map it onto
                // PaperUserAnswerBrief.
                briefs.add(this.mGson.fromJson(json.toString(), PaperUserAnswerBrief.class));
            }
        }
        this.callback.onDataBack(briefs);
    }

    @Override
    protected Type getDataType() {
        return null;
    }
}
