/*
 * Keeps the class notice list and decides which single notice the view shows. Suite-service events
 * reach the presenter through a listener that holds it weakly. A login status of 0 loads the
 * user's stored closed notices and then merges the service's notice list; later list pushes go
 * straight to the merge. Closed ids live in a set, and the notices matching that set are written
 * to shared preferences on each real change. currentNoticeId mirrors what the view displays and is
 * rewritten by showNotice and by every getCurrentNotice call.
 */
package com.zaltenex.liveclass.notice;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zaltenex.edusdk.Notice;
import com.zaltenex.edusdk.SuiteListenerImpl;
import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.service.course.CourseService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Tracks the notice list, the shown notice id and ids the user closed; closed notices are kept in
 * shared preferences under a key ending in the user's uid.
 */
public class NoticePresenter implements NoticeContract.Presenter {

    private Context context;
    private NoticeContract.View view;
    private CourseService courseService;
    private SuiteService suiteService;
    private MySuiteListener suiteListener;

    /**
     * -1 means no notice is selected; dismissCurrentNotice and onNoticesUpdated treat ids of 0 or
     * below as no selection.
     */
    private long currentNoticeId = -1L;
    private List<Notice> notices = new ArrayList<>();
    /**
     * Ids the user closed; filled from storage on login and changed only through disableNotice and
     * enableNotice, which persist each real change.
     */
    private Set<Long> disabledNoticeIds = new HashSet<>();

    public NoticePresenter(NoticeContract.View view, Context context,
                           CourseService courseService,
                           SuiteService suiteService) {
        this.view = view;
        // The view gets its presenter here because NoticeView calls start from onCreateView.
        this.view.setPresenter(this);

        this.context = context;
        this.courseService = courseService;
        this.suiteService = suiteService;

        // The listener reaches this presenter only through a weak reference, so events that arrive
        // after the presenter is collected are dropped.
        this.suiteListener = new MySuiteListener(this);
    }

    @Override
    public void start() {
        suiteService.addListener(suiteListener);
    }

    @Override
    public void stop() {
        suiteService.removeListener(suiteListener);
    }

    @Override
    public void dismissCurrentNotice() {
        // With nothing selected (-1), closing does nothing.
        if (currentNoticeId > 0L) {
            disableNotice(currentNoticeId);
        }
    }

    /**
     * Walks the list in its sorted order and skips notices that are not enabled or were closed.
     * The first eligible notice is kept as the fallback; the first eligible one whose id exceeds
     * currentNoticeId wins. The result becomes the new currentNoticeId, so each call advances the
     * selection: iterating ids 3, 5, 8 with current 5 returns 8, and a second call, finding no id
     * above 8, wraps to 3. An empty or fully closed list returns null and resets the id to -1.
     */
    @Override
    public Notice getCurrentNotice() {
        Notice latestNotice = null;
        Notice notice;

        Iterator<Notice> iterator = notices.iterator();
        while (iterator.hasNext()) {
            notice = iterator.next();
            if (!notice.enable || isNoticeDisabled(notice.id)) {
                continue;
            }
            if (latestNotice == null) {
                latestNotice = notice;
            }
            if (notice.id > currentNoticeId) {
                latestNotice = notice;
                break;
            }
        }

        if (latestNotice != null) {
            currentNoticeId = latestNotice.id;
        } else {
            currentNoticeId = -1L;
        }

        return latestNotice;
    }

    private void onSuiteStatusChanged(int status) {
        // Only status 0 reloads. Stored closed notices are loaded into the list first so that the
        // merge can compare them with the server's versions.
        if (status == 0) {
            loadDisabledNotices(notices, disabledNoticeIds);
            onNoticesUpdated(suiteService.getNoticeList());
        }
    }

    /**
     * Compares every old notice with every new one by id. A same-id pair that differs under
     * Notice.equals is reopened even if the user closed it, and the enabled changed notice with
     * the highest id is chosen to show. Example: the user closed id 7, then the service sends id 7
     * with new text and enabled; 7 leaves the closed set and is shown.
     */
    private void onNoticesUpdated(List<Notice> noticeList) {
        Notice notice;
        Notice latestNotice = null;
        for (Notice oldNotice : notices) {
            for (Notice newNotice : noticeList) {
                if (oldNotice.id == newNotice.id && !oldNotice.equals(newNotice)) {
                    // This runs while notices still holds the old list, so the stored closed set
                    // is rebuilt from the old notices.
                    enableNotice(oldNotice.id);
                    // An enabled changed notice is picked when none is picked yet or its id is newer.
                    notice = newNotice.enable && (latestNotice == null || newNotice.id > latestNotice.id)
                            ? newNotice : latestNotice;
                } else {
                    notice = latestNotice;
                }
                latestNotice = notice;
            }
        }

        notices.clear();
        notices.addAll(noticeList);
        // getCurrentNotice walks the list in this sorted order.
        Collections.sort(notices);

        if (latestNotice != null) {
            showNotice(latestNotice);
        } else {
            if (currentNoticeId > 0L) {
                // Update current notice, because current notice may be changed
                boolean isExist = false;
                boolean enable = false;
                for (Notice tmp : notices) {
                    if (tmp.id == currentNoticeId) {
                        isExist = true;
                        enable = tmp.enable;
                        break;
                    }
                }
                // The shown notice is still present and enabled, so the view is left as it is.
                if (isExist && enable) {
                    return;
                }
                showNotice(getCurrentNotice());
            } else {
                // With currentNoticeId at -1, any eligible notice passes the id test, so the first
                // eligible notice in sorted order is shown; if there is none, the view is hidden.
                showNotice(getCurrentNotice());
            }
        }
    }

    /**
     * Keeps currentNoticeId in step with the view: a notice sets its id, and null hides the view
     * and resets the id to -1.
     */
    private void showNotice(Notice notice) {
        if (notice != null) {
            currentNoticeId = notice.id;
            view.showNotice(notice);
        } else {
            currentNoticeId = -1L;
            view.hideNotice();
        }
    }

    private boolean isNoticeDisabled(long noticeId) {
        boolean disabled = false;
        for (Long disabledNoticeId : disabledNoticeIds) {
            // The loop variable is a Long but noticeId is a primitive long, so this compares
            // values by unboxing.
            if (disabledNoticeId == noticeId) {
                disabled = true;
            }
        }
        return disabled;
    }

    private void disableNotice(long noticeId) {
        if (noticeId >= 0) {
            // add returns false for an id that is already closed, so storage is written only on a
            // real change; negative ids are ignored.
            boolean modified = disabledNoticeIds.add(noticeId);
            if (modified) {
                saveDisabledNotices(notices, disabledNoticeIds);
            }
        }
    }

    private void enableNotice(long noticeId) {
        if (noticeId >= 0) {
            // remove returns false when the id was not closed, which skips the write.
            boolean modified = disabledNoticeIds.remove(noticeId);
            if (modified) {
                saveDisabledNotices(notices, disabledNoticeIds);
            }
        }
    }

    private void loadDisabledNotices(List<Notice> notices, Set<Long> disabledNoticeIds) {
        // Key depends on the user's uid, so closed notices are kept separately for each user.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String key = "LOCAL_DISABLE_NOTICES_" + courseService.getMyUid();
        String json = prefs.getString(key, "");

        // A missing key yields the empty default, and nothing is loaded. On a JSON error, the
        // entries parsed before it stay in both the list and the set.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i += 1) {
                    Notice notice = Notice.fromJson(jsonArray.getJSONObject(i));
                    // Stored notices are appended to the live list, which onNoticesUpdated then
                    // compares with the new list and replaces.
                    notices.add(notice);
                    disabledNoticeIds.add(notice.id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores whole notices, not bare ids, as a JSON array under the per-user key. A closed id with
     * no notice in the list is not written, so it drops out of storage on the next save. commit
     * writes synchronously on the calling thread.
     */
    private void saveDisabledNotices(List<Notice> notices, Set<Long> disabledNoticeIds) {
        List<Notice> disabledNotices = new ArrayList<>();
        for (Notice notice : notices) {
            for (long noticeId : disabledNoticeIds) {
                if (notice.id == noticeId) {
                    disabledNotices.add(notice);
                }
            }
        }

        JSONArray jsonArray = new JSONArray();
        for (Notice disabledNotice : disabledNotices) {
            jsonArray.put(disabledNotice.toJson());
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String key = "LOCAL_DISABLE_NOTICES_" + courseService.getMyUid();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, jsonArray.toString());
        editor.commit();
    }

    /**
     * Static, so it holds no hidden outer reference; only the weak reference leads back to the
     * presenter.
     */
    private static class MySuiteListener extends SuiteListenerImpl {

        private WeakReference<NoticePresenter> presenterRef;

        public MySuiteListener(NoticePresenter presenter) {
            this.presenterRef = new WeakReference<NoticePresenter>(presenter);
        }

        @Override
        public void onLoginResp(int nFlower) {
            NoticePresenter presenter = presenterRef.get();
            if (presenter != null) {
                // The login flag is passed on as the status that onSuiteStatusChanged checks
                // against 0.
                presenter.onSuiteStatusChanged(nFlower);
            }
        }

        @Override
        public void onClassNoticeUpdate(List<Notice> noticeList) {
            NoticePresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.onNoticesUpdated(noticeList);
            }
        }

    }

}
