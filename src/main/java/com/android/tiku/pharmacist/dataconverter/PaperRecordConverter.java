/*
 * Helpers for paper history: one joins paper ids without repeats, the other builds a stored record
 * for the paper whose id matches.
 */
package com.android.tiku.pharmacist.dataconverter;

import com.android.tiku.pharmacist.model.PaperInfo;
import com.android.tiku.pharmacist.model.PaperRecord;
import com.android.tiku.pharmacist.storage.bean.PaperRecordItem;

import java.util.ArrayList;
import java.util.List;

public class PaperRecordConverter {
    /**
     * Keeps first-seen order and drops repeats: ids 3, 5, 3 give "3,5", and an empty list gives
     * "".
     */
    public static String getPaperIds(List<PaperRecord> newPapers) {
        List<Integer> util = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        for (PaperRecord pr : newPapers) {
            if (!util.contains(pr.paper_id)) {
                builder.append(pr.paper_id);
                builder.append(",");
                util.add(pr.paper_id);
            }
        }
        return builder.length() > 0?builder.substring(0,builder.length()-1):"";
    }

    /**
     * Returns a record for the first PaperInfo whose id equals paperId, or null when none does;
     * equals is called on pi.id, so each id must be non-null.
     */
    public static PaperRecordItem buildPaperRecordItem(List<PaperInfo> paperInfos, String paperId, long userAnsId,String user_id,String box_id,long updateDate) {
        for (PaperInfo pi : paperInfos) {
            if (pi.id .equals(paperId)) {
                return new PaperRecordItem(pi.title, Long.valueOf(updateDate), pi.id, pi.type,user_id,box_id,Long.valueOf(userAnsId));
            }
        }
        return null;
    }
}
