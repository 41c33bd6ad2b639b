/*
 * Receives sign-in activities, sign-in results and rank data from an InteractiveService through
 * one listener registered in the constructor, filters the activities and forwards the survivors to
 * the attached view as dialog calls. Ids of activities that were signed in or closed are kept in a
 * small store backed by the default SharedPreferences as a JSON array, so the same activity is not
 * offered again, even after a restart. The current activity and the elapsed-realtime moment it was
 * accepted are shared state that a later ShowSignInEvent reads to reopen the dialog with the time
 * already spent taken off. The listener stays registered until destroy is called.
 */
package com.zaltenex.edu.module.signin.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.module.signin.message.ShowSignInEvent;
import com.zaltenex.edu.module.toolbarmore.message.ShowSigninBtnEvent;
import com.zaltenex.ghost.app.App;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;
import com.zaltenex.interactive.InteractiveListener;
import com.zaltenex.interactive.InteractiveListenerImpl;
import com.zaltenex.interactive.InteractiveService;
import com.zaltenex.interactive.SignInActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Logic for sign in.
 */
public class SignInPresenter extends EventPresenter implements SignInContract.Presenter {
    private static final String TAG = "SignInPresenter";
    private InteractiveService interactiveService;
    private SignInContract.View view;
    /**
     * Begins as a fresh instance, so signIn, markSignedIn and the id comparison in
     * handleSignInActivity can run before any activity has been received.
     */
    private SignInActivity signInActivity = new SignInActivity();
    /**
     * Elapsed-realtime mark taken when the current activity was accepted; it is unaffected by
     * wall-clock changes, so the resume path measures spent time with it.
     */
    private long activityStartTime;
    private IdStorage idStorage;
    private InteractiveListener listener;
    private String source;

    public SignInPresenter(InteractiveService interactiveService, String source) {
        this.source = source;
        this.interactiveService = interactiveService;
        // The listener filters incoming activities, records successful sign-ins, and passes
        // results and rank JSON on only while a view is attached.
        listener = new InteractiveListenerImpl() {

            @Override
            public void onSignInActivity(SignInActivity activity) {
                handleSignInActivity(activity);
                // Posted for every incoming activity, including ones that handleSignInActivity
                // drops.
                EventBus.getDefault().post(new ShowSigninBtnEvent());
            }

            @Override
            public void onSignInResult(long signInActivityId, boolean success) {
                if (success) {
                    // Storing the id makes handleSignInActivity ignore this activity from then on,
                    // and the store keeps it across restarts.
                    idStorage.addId(signInActivity.getId());
                }

                if (view != null) {
                    view.onSignInResult(success);
                }
            }

            @Override
            public void onSignInRank(String rankList) {
                if (view != null) {
                    view.showRankData(rankList);
                }
            }
        };
        interactiveService.addListener(listener);

        // Reads the previously stored ids synchronously from the default preferences under
        // KEY_SIGN_IN.
        this.idStorage = new IdStorage(App.getContext(), "KEY_SIGN_IN");
    }

    @Override
    public void attachView(SignInContract.View view) {
        CLog.i(TAG, "attachView");
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removes the listener added in the constructor; without it the service would keep calling
        // into this presenter after it is gone.
        interactiveService.removeListener(listener);
    }

    @Override
    public void queryRank() {
        if (interactiveService != null) {
            interactiveService.querySignSortActivity();
        }
    }

    @Override
    public void signIn() {
        interactiveService.signIn(signInActivity.getId());
    }

    /**
     * Reopens the dialog with the end time moved earlier by the time spent since acceptance.
     * Example: start 1000000, end 1060000, 15000 ms elapsed gives an end of 1045000, from which
     * the dialog computes 45000 ms left.
     */
    public void onEventMainThread(ShowSignInEvent showEvent) {
        if (view != null && signInActivity != null) {
            long now = SystemClock.elapsedRealtime();
            long countTime = now - this.activityStartTime;
            view.resumeSignInDialog(signInActivity.getStartTime(), signInActivity.getEndTime() - countTime, source);
        }
    }

    @Override
    public void markSignedIn() {
        idStorage.addId(signInActivity.getId());
    }

    /**
     * Drops activities already stored, ones whose window is empty or inverted, ones the device
     * clock places outside start..end, and the id already held. Example: start 100, end 200, now
     * 250 is dropped as expired.
     */
    private void handleSignInActivity(SignInActivity activity) {
        CLog.i(TAG, "handleSignInActivity " + activity.toString());

        if (idStorage.containsId(activity.getId())) {
            return;
        }

        long startTime = activity.getStartTime();
        long endTime = activity.getEndTime();
        long nowTime = System.currentTimeMillis();
        if (startTime >= endTime
                || nowTime < startTime
                || nowTime > endTime) {
            return;
        }

        if (this.signInActivity.getId() == activity.getId()) {
            return;
        }

        // Taken before the view is told, so a later resume measures from the moment this activity
        // was accepted.
        activityStartTime = SystemClock.elapsedRealtime();
        this.signInActivity = activity;

        if (view != null) {
            view.showSignInDialog(startTime, endTime, source);
        }
    }

    /**
     * Set of ids kept in a HashMap that maps each id to itself; every new id rewrites the whole
     * stored array.
     */
    private static class IdStorage {
        private Context context;
        private String key;
        private Map<Long, Long> ids;

        public IdStorage(Context context, String key) {
            this.context = context;
            this.key = key;
            this.ids = new HashMap<>();
            load();
        }

        public void addId(long id) {
            if (!containsId(id)) {
                ids.put(id, id);

                // Writes only when the id is new, so repeated adds of the same id cause no
                // preference write.
                persist();
            }
        }

        public boolean containsId(long id) {
            return ids.containsKey(id);
        }

        private void persist() {
            JSONArray jsonArray = new JSONArray();
            for (Long id : ids.keySet()) {
                jsonArray.put(id.longValue());
            }

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, jsonArray.toString());
            // commit writes synchronously on the calling thread and returns only once the value is
            // stored.
            editor.commit();
        }

        private void load() {
            try {
                ids.clear();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                String json = preferences.getString(key, "");
                // A missing or empty value means nothing is stored yet; a malformed value is
                // logged and leaves whatever ids were read before the parse failed.
                if (!TextUtils.isEmpty(json)) {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        long id = jsonArray.getLong(i);
                        ids.put(id, id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
