/*
 * Saves a chapter's knowledge points and keeps the chapter's comma-wrapped knowledge id string in
 * step with them. It saves the knowledge through KnowledgeStorage, rebuilds the id string, and
 * writes the chapter back through ChapterStorage only if that string changed. Exceptions inside
 * the try are logged, not thrown.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.local_log.LocalLog;

import java.util.List;

public class ChapterKnowledgeUpdateManager {
    private static ChapterKnowledgeUpdateManager instance;

    public static ChapterKnowledgeUpdateManager getInstance(){
        if(null == instance){
            instance = new ChapterKnowledgeUpdateManager();
        }
        return instance;
    }

    private ChapterKnowledgeUpdateManager(){
    }

    public void updateChapterKnowledge(List<Knowledge> knowledges, Long chapterId){
        // This log runs before the try, so a null knowledges list throws out of the method.
        LogUtils.debug(this,"updateKnowledge, size="+knowledges.size()+", chapterId="+chapterId);
        try{
            // update knowledge
            KnowledgeStorage.getInstance().saveKnowledgeList(knowledges);

            // get chapter
            Chapter chapter = ChapterStorage.getInstance().findById(chapterId);
            // save knowledge_id str
            StringBuilder sb = new StringBuilder();
            // Builds the ",id1,id2," form that ChapterStorage.toLikePattern searches. For example,
            // ids 5 and 9 give ",5,9,", and an empty list gives ",".
            for(Knowledge knowledge : knowledges){
                sb.append(",").append(knowledge.getId());
            }
            sb.append(",");
            String idStrToSave = sb.toString();
            // When no chapter has that id, chapter is null here; the exception is caught and
            // logged after the knowledge rows have already been saved.
            if(!idStrToSave.equals(chapter.getKnowledgeIdString())){
                chapter.setKnowledgeIdString(idStrToSave);
                ChapterStorage.getInstance().saveChapter(chapter);
            }
        }catch (Exception e){
            LocalLog.logException(this,"updateKnowledge exception.",e);
        }
    }
}
