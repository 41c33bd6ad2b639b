/*
 * Rebuilds the locally stored chapters and knowledge points for one box and course. It first
 * deletes the old rows on the executor, then on the handler's thread loads the course's materials,
 * each material's chapters and each chapter's knowledge list through CommonDataLoader. Callbacks
 * record per-id results in concurrent status maps, and a round moves on only when the expected
 * number of ids has reported. Failed ids are requested again while the shared retry counter stays
 * below five; otherwise onFinish posts a fail message with a numeric fail type. On full success
 * the annotated chapters and knowledge lists are saved on the executor, and a success message is
 * posted on EventBus.
 */
package com.android.tiku.architect.service.engine;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.storage.ChapterStorage;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.bean.Materiale;
import com.android.tiku.architect.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * USAGE: <br>
 * construct a new instance -> start -> result callback <br>
 */
public class UpdateChapterAndKnowledgeEngine {

    private Context context;
    private IEnvironment environment;
    private ExecutorService executor;
    /**
     * Static, so all instances share it: each constructor replaces it and release sets it to null.
     * It is built with the no-argument Handler constructor, so it posts to the looper of the
     * thread that created the engine.
     */
    static Handler handler;
    String boxId;
    String courseId;

    // 18: load failed, 19: no books, 20: no chapters
    int failType = 0;
    //data sync helper
    Map<Long, Boolean> materialStatusMap;
    /**
     * Keyed by chapter id, with true for a loaded knowledge list and false for a failed one; its
     * size is compared with chapterCount.
     */
    Map<Long, Boolean> chapterStatusMap;
    /**
     * Shared by all three stages. Each failed round adds one, and canRetry allows another try only
     * while the count is under five, so at most four retry rounds happen across the whole update.
     */
    AtomicInteger retryCount;
    /**
     * Set from the size of the material list; it is the target size for materialStatusMap.
     */
    int materialCount;
    /**
     * Running sum of the chapter list sizes from successful chapter loads; it is the target size
     * for chapterStatusMap.
     */
    int chapterCount;
    /**
     * Chapter lists collected per material in arrival order, kept index-aligned with
     * mLoadedMaterialIds; onFinish clears both lists.
     */
    List<List<Chapter>> mLoadedChapterListOfMultiMaterials;
    private List<String> mLoadedMaterialIds;
    /**
     * This counter and the next only count calls for the log lines.
     */
    private AtomicInteger mChaptersLoadCount;
    private AtomicInteger mKnowledgeLoadCount;

    /**
     * Maps each chapter to its knowledge list. Entries start empty when a chapter is requested and
     * are replaced on success. Its keys are what getFailedChapters copies and what
     * saveChaptersAndKnowledge stores.
     */
    Map<Chapter, List<Knowledge>> chapterKnowledgeMap;

    /**
     * Must run on a thread with a Looper, because the Handler created here binds to that thread.
     */
    public UpdateChapterAndKnowledgeEngine(ExecutorService executor, Context context, IEnvironment environment, String boxId, String courseId) {
        this.executor = executor;
        this.context = context;
        this.environment = environment;
        this.boxId = boxId;
        this.courseId = courseId;
        materialStatusMap = new ConcurrentHashMap<>();
        chapterStatusMap = new ConcurrentHashMap<>();
        chapterKnowledgeMap = new ConcurrentHashMap<>();
        retryCount = new AtomicInteger(0);
        mChaptersLoadCount = new AtomicInteger(0);
        mKnowledgeLoadCount = new AtomicInteger(0);
        mLoadedChapterListOfMultiMaterials = new ArrayList<>();
        mLoadedMaterialIds = new ArrayList<>();
        handler = new Handler();
    }

    /**
     * Cancels HTTP requests tagged with this environment and drops pending posts. Nulling
     * environment also makes a clear task that is still running skip its follow-up load.
     */
    public void release() {
        HttpUtils.cancelRequests(HttpUtils.getHttpClient(), environment.getEnvironmentTag());
        context = null;
        environment = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Only starts the chain: clearing the database leads to loading books, then chapters, then
     * knowledge, then saving.
     */
    public void start() {
        clearCurrentBoxDb();
    }

    private void clearCurrentBoxDb() {
        Log.d("UpdateC&K", "clearCurrBoxDb start, time=" + System.currentTimeMillis());
        // Captured before the task runs, so the task does not read the static field that release
        // sets to null.
        final Handler postHandler = handler;
        executor.execute(new Runnable(){

            @Override
            public void run() {
                // 删除数据库Chapter数据
                ChapterStorage.getInstance().deleteByBoxId(boxId);
                // 删除数据库Knowledge数据
                KnowledgeStorage.getInstance().deleteByCourseId(courseId);
                Log.d("UpdateC&K", "clearCurrBoxDb done, time=" + System.currentTimeMillis());
                // In the shown code environment becomes null only in release, so no loading starts
                // after the engine was released.
                if (environment == null) {
                    return;
                }
                // Moves the rest of the chain back onto the handler's thread.
                postHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        loadCurrentBooks();
                    }});
            }});
    }

    final void loadCurrentBooks(){
        Log.d("UpdateC&K", "loadCurrBooks");
        CommonDataLoader.getInstance().loadMaterialeList(context, environment, courseId, new InnerLoadHandler<List<Materiale>>() {
            @Override
            protected void onDataLoaded(List<Materiale> data) {
                // A null or empty list ends the update with fail type 19. Otherwise the material
                // count becomes the target for the chapter round.
                if (data == null || data.size()==0) {
                    failType = 19;
                    onFinish(false);
                } else {
                    materialCount = data.size();
                    loadCurrentChapters(data);
                }
            }
            @Override
            public void onDataFail(DataFailType type) {
                super.onDataFail(type);
                // A failure here repeats the whole material request and uses up one of the shared
                // retries.
                retryCount.incrementAndGet();
                if (canRetry()) {
                    loadCurrentBooks();
                } else {
                    failType = 18;
                    onFinish(false);
                }
            }
        });
    }

    /**
     * On the first call this receives every material. On retries it receives only the placeholders
     * from getFailedMaterials, which carry just the ids.
     */
    private void loadCurrentChapters(final List<Materiale> materiales) {
        Log.d("UpdateC&K",  "loadCurrChapters count=" + mChaptersLoadCount.incrementAndGet());
        for (final Materiale materiale: materiales) {
            CommonDataLoader.getInstance().loadChapterList(boxId, String.valueOf(materiale.getId()), context, environment, new InnerLoadHandler<List<Chapter>>() {
                @Override
                protected void onDataLoaded(List<Chapter> data) {
                    //加载成功
                    chapterCount += data.size();
                    // Each reply marks its material. When the map holds materialCount entries,
                    // every material in the round has answered.
                    materialStatusMap.put(materiale.getId(), true);
                    if (isSizeReached(materialStatusMap,materialCount)){
                        // This branch handles the last reply of a fully successful round: it adds
                        // its own list, then sends every collected list for knowledge loading.
                        // Example with two materials of 3 and 0 chapters: chapterCount is 3, and
                        // only the first list produces requests.
                        if (isAllSucceeded(materialStatusMap,materialCount)) {
                            mLoadedChapterListOfMultiMaterials.add(data);
                            mLoadedMaterialIds.add(String.valueOf(materiale.getId()));
                            if (chapterCount == 0) { // 没有章节，任务结束
                                failType = 20;
                                onFinish(false);
                            } else {
                                // 遍历已加载章节列表，查找知识点
                                for (int i = 0; i < mLoadedChapterListOfMultiMaterials.size(); i++) {
                                    // Each chapter list is passed the id of the material it was
                                    // loaded for.
                                    loadKnowledgeByChapter(mLoadedChapterListOfMultiMaterials.get(i), mLoadedMaterialIds.get(i));
                                }
                            }
                        } else {
                            // The round is complete but has failures. This successful list is kept
                            // anyway, because retried materials append only their own lists.
                            mLoadedChapterListOfMultiMaterials.add(data);
                            mLoadedMaterialIds.add(String.valueOf(materiale.getId()));
                            retryCount.incrementAndGet();
                            if (canRetry()){
                                // Only materials marked false are requested again. Their entries
                                // are removed from the status map, so the round completes only
                                // after every retried material reports.
                                loadCurrentChapters(getFailedMaterials());
                            } else {
                                failType = 18;
                                onFinish(false);
                            }
                        }
                    } else {
                        // 未完成所有教材章节加载，待下一次onDataBack处理
                        mLoadedChapterListOfMultiMaterials.add(data);
                        mLoadedMaterialIds.add(String.valueOf(materiale.getId()));
                    }
                }
                @Override
                public void onDataFail(DataFailType type) {
                    super.onDataFail(type);
                    // A failure leaves nothing in the collected lists; only the false mark records
                    // it for getFailedMaterials.
                    materialStatusMap.put(materiale.getId(), false);
                    if (isSizeReached(materialStatusMap,materialCount)){
                        retryCount.incrementAndGet();
                        if (canRetry()){
                            loadCurrentChapters(getFailedMaterials());
                        } else {
                            // When no retries remain, DATA_EMPTY maps to 20 (no chapters) and any
                            // other type maps to 18.
                            failType = type.equals(DataFailType.DATA_EMPTY) ? 20 : 18;
                            onFinish(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests the knowledge list of each chapter. Because chapterStatusMap is compared with
     * chapterCount, the lists of all materials together form one round.
     */
    private void loadKnowledgeByChapter(List<Chapter> chapterList, final String materialId) {
        Log.d("UpdateC&K",  "loadKnowledgeByChapter count=" + mKnowledgeLoadCount.incrementAndGet());
        for (final Chapter chapter : chapterList) {
            // Seeds an empty list so the chapter is a key before its reply arrives;
            // getFailedChapters finds failed chapters through these keys.
            chapterKnowledgeMap.put(chapter, new ArrayList<Knowledge>());
            CommonDataLoader.getInstance().loadKnowledgeByChapterId(UserHelper.getPassport(context),
                    String.valueOf(chapter.getId()), boxId, materialId, context, environment, new InnerLoadHandler<List<Knowledge>>() {
                        @Override
                        protected void onDataLoaded(List<Knowledge> data) {
                            // 加载成功
                            chapterStatusMap.put(chapter.getId(), true);
                            // Replaces the empty seed list with the loaded knowledge.
                            chapterKnowledgeMap.put(chapter, data);
                            if (isSizeReached(chapterStatusMap,chapterCount)) {
                                // Every chapter has answered. Saving happens only if all of them
                                // are marked true.
                                if (isAllSucceeded(chapterStatusMap,chapterCount)) {
                                    Log.i("UpdateC&K", "Load all chapters and knowledge successful! \nmChapterToKnowledgeListMap=" + chapterKnowledgeMap);
                                    saveChaptersAndKnowledge(chapterKnowledgeMap);
                                } else {
                                    retryCount.incrementAndGet();
                                    if (canRetry()){
                                        // Retries only the chapters marked false. They are removed
                                        // from the status map first, so the size check waits for
                                        // each of them to reply again.
                                        loadKnowledgeByChapter(getFailedChapters(), materialId);
                                    } else {
                                        failType = 18;
                                        onFinish(false);
                                    }
                                }
                            }
                        }
                        @Override
                        public void onDataFail(DataFailType type) {
                            super.onDataFail(type);
                            chapterStatusMap.put(chapter.getId(), false);
                            if (isSizeReached(chapterStatusMap,chapterCount)){
                                retryCount.incrementAndGet();
                                if (canRetry()){
                                    loadKnowledgeByChapter(getFailedChapters(), materialId);
                                } else {
                                    failType = 18;
                                    onFinish(false);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Example: after the third failed round retryCount is 3 and this returns true; after the fifth
     * it is 5, and the caller ends the update with a fail type.
     */
    final boolean canRetry(){
        Log.i("UpdateC&K",  "mRetryCount.get()=" + retryCount.get());
        return retryCount.get() < 5;
    }

    /**
     * A round is complete only when every expected id has reported. The status maps hold one entry
     * per id; failed entries are removed before a retry, so the round waits for every retried id.
     */
    private boolean isSizeReached(Map<Long, Boolean> map, int mapSize) {
        Log.i("UpdateC&K", "map=" + map + ", mapSize=" + map.size() + ", targetSize=" + mapSize);
        return  map.size() == mapSize;
    }

    /**
     * Counts the true entries. Callers check the size first, so a result of true means no entry is
     * false.
     */
    final boolean isAllSucceeded(Map<Long, Boolean> map, int mapSize) {
        int successCnt = 0;
        for (Map.Entry<Long, Boolean> e: map.entrySet()) {
            if (e.getValue()) {
                ++successCnt;
            }
        }
        Log.i("UpdateC&K", "map=" + map + ", successCnt=" + successCnt + ", targetSize=" + mapSize);
        if (successCnt == mapSize) {
            return true;
        }
        return false;
    }

    /**
     * Builds Materiale placeholders that carry only the failed ids, and removes those ids from the
     * map. Removing them during iteration works because the constructor creates this map as a
     * ConcurrentHashMap.
     */
    final List<Materiale> getFailedMaterials() {
        List<Materiale> failedMaterialList = new ArrayList<>();
        for (final Map.Entry<Long, Boolean> e: materialStatusMap.entrySet()) {
            if (!e.getValue()) {
                Materiale Materiale = new Materiale();
                Materiale.setId(e.getKey());
                failedMaterialList.add(Materiale);
                materialStatusMap.remove(e.getKey());
            }
        }
        return failedMaterialList;
    }

    /**
     * Matches each failed id against the keys of chapterKnowledgeMap, adds chapter.copy() of each
     * match, and removes the id so the next round waits for it.
     */
    final List<Chapter> getFailedChapters() {
        List<Chapter> failedChapterList = new ArrayList<>();
        for (final Map.Entry<Long, Boolean> e: chapterStatusMap.entrySet()) {
            if (!e.getValue()) {
                for (Chapter chapter: chapterKnowledgeMap.keySet()) {
                    if (chapter.getId().equals(e.getKey())) {
                        failedChapterList.add(chapter.copy());
                    }
                }
                chapterStatusMap.remove(e.getKey());
            }
        }
        return failedChapterList;
    }

    /**
     * Fills in each chapter's box id string and knowledge id string, then hands all rows to the
     * executor for saving.
     */
    private void saveChaptersAndKnowledge(final Map<Chapter, List<Knowledge>> map) {
        for (Chapter chapter: map.keySet()) {
            List<Knowledge> knowledgeList = map.get(chapter);
            // Starts from a string built from this boxId alone, which is used when no stored row
            // holds other box ids.
            chapter.setBoxIdString(Chapter.convertToCommaFormatString(new Chapter.IA2SConverter<String>() {
                @Override
                public String to(String id) {
                    return id;
                }
            }, boxId));
            // A chapter shared with other boxes keeps their ids, which clearCurrentBoxDb left in its row.
            Chapter stored = ChapterStorage.getInstance().findById(chapter.getId());
            // Appends boxId and a comma to the stored string. Example: a stored value "a," with
            // boxId "b" becomes "a,b,".
            if (stored != null && stored.getBoxIdString() != null) {
                chapter.setBoxIdString(stored.getBoxIdString() + boxId + ",");
            }

            // The knowledge id string lists the ids of this chapter's loaded knowledge, in list
            // order.
            chapter.setKnowledgeIdString(Chapter.convertToCommaFormatString(new Chapter.IA2SConverter<Long>() {
                @Override
                public String to(Long id) {
                    return String.valueOf(id);
                }
            }, toKnowledgeIds(knowledgeList)));
        }
        Log.i("UpdateC&K", "saveNewChapterAndKnowledgeInDb chapter.size=" + map.size());
        // Both saves run on the executor, and onFinish(true) is called from that executor thread
        // after they complete.
        executor.execute(new Runnable(){
            @Override
            public void run() {
                // 保存Chapter数据到数据库
                ChapterStorage.getInstance().saveChapters(map.keySet());
                // 保存Knowledge数据到数据库
                KnowledgeStorage.getInstance().saveKnowledgeLists(map.values());
                onFinish(true);
            }
        });
    }

    /**
     * Keeps the order of the knowledge list; an empty list gives an empty array.
     */
    private Long[] toKnowledgeIds(List<Knowledge> list) {
        List<Long> idList = new ArrayList<>();
        for (Knowledge knowledge: list) {
            idList.add(knowledge.getId());
        }
        return idList.toArray(new Long[idList.size()]);
    }

    /**
     * Posts the result on the default EventBus; a fail message carries failType under the key
     * "failType". Only the two collected lists are cleared, while the status maps, counts and
     * retry counter keep their values.
     */
    private void onFinish(boolean success) {
        Log.i("UpdateC&K", "onFinish, success=" + success);
        if (success) {
            de.greenrobot.event.EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_UPDATE_SUCCESS));
        } else {
            CommonMessage msg = new CommonMessage(CommonMessage.Type.ON_UPDATE_FAIL);
            msg.putValue("failType", failType);
            de.greenrobot.event.EventBus.getDefault().post(msg);
        }
        mLoadedChapterListOfMultiMaterials.clear();
        mLoadedMaterialIds.clear();
    }

    /**
     * Adapts IBaseLoadHandler to typed callbacks. onDataBack casts the object and passes it to
     * onDataLoaded, and any exception thrown while handling it is turned into
     * onDataFail(DATA_UNKNOWN).
     */
    abstract class InnerLoadHandler<T> implements IBaseLoadHandler {

        @Override
        public void onDataBack(Object obj) {
            try {
                onDataLoaded((T)obj);
            } catch (Exception e) {
                e.printStackTrace();
                onDataFail(DataFailType.DATA_UNKNOWN);
            }
        }

        protected abstract void onDataLoaded(T obj);

        /**
         * Empty default. The subclasses above call it first and then record the failure
         * themselves.
         */
        @Override
        public void onDataFail(DataFailType type){
        }
    }
}
