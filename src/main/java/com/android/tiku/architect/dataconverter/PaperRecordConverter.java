/*
 * Two static helpers for paper records. One joins the distinct paper ids of a record list into a
 * comma-separated string; the other builds a PaperRecordItem from the first PaperInfo whose id
 * matches a given name.
 */
package com.android.tiku.architect.dataconverter;

import com.android.tiku.architect.model.PaperInfo;
import com.android.tiku.architect.model.PaperRecord;
import com.android.tiku.architect.storage.bean.PaperRecordItem;

import java.util.ArrayList;
import java.util.List;

public class PaperRecordConverter {
    public static String joinPaperIds(List<PaperRecord> paperRecords) {
        // ids remembers the ids already written, so duplicates are skipped and first-seen order is
        // kept: 3,5,3 gives "3,5", and an empty list gives "".
        List<Integer> ids = new ArrayList<Integer>();
        StringBuilder sb = new StringBuilder();
        for (PaperRecord paperRecordTmp : paperRecords) {
            if (!ids.contains(paperRecordTmp.paper_id)) {
                sb.append(paperRecordTmp.paper_id);
                sb.append(",");
                ids.add(paperRecordTmp.paper_id);
            }
        }
        String keys = "";
        if (sb.length() > 0) {
            keys = sb.substring(0, sb.length() - 1);
        }
        return keys;
    }

    /**
     * 根据paperName在列表中查找id相同的试卷信息并生成记录，找不到则返回null
     */
    public static PaperRecordItem createRecordItem(List<PaperInfo> paperInfos, String paperName, long paperId, String paperAnswerStr,
            String totalTime, long groupId) {
        PaperRecordItem item = null;
        for (PaperInfo paperInfo : paperInfos) {
            // paperName is compared with PaperInfo.id, and the first match wins. The separate
            // paperId argument is only stored in the item, and the result is null when nothing
            // matches.
            if (paperInfo.id.equals(paperName)) {
                item = new PaperRecordItem(paperInfo.title, groupId, paperInfo.id, paperInfo.type, paperAnswerStr, totalTime, paperId);
                break;
            }
        }
        return item;
    }

}
