/*
 * An Android service that keeps a list of IP addresses for each API host and probes them in the
 * background. On creation it fetches host IP lists through DnsHelper on an IO scheduler and loads
 * a bundled IP cache. If the fetch fails or yields nothing, it falls back to JSON saved in
 * DnsStorage or to a bundled raw resource. applyHostIps moves cached IPs to the head of each
 * host's list, replaces hostEntities, and starts one IpCheckThread per host. Each thread probes up
 * to eight IPs from the head, rotates them to the tail, and passes every IP whose check emits a
 * non-empty value to DnsManager.addIp. Later check intents probe further batches until
 * checkedCount reaches the list size, and after that they trigger a new fetch.
 */
package com.android.tiku.architect.net.dns;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.res.app_res.ResourceHelper;
import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.DnsStorage;
import com.android.tiku.architect.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.OkHttpClient;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DnsService extends Service {
    DnsManager dnsManager;
    /**
     * Host names sent in every fetch request.
     */
    private final static String[] presetHosts = new String[] {
            "host-01.example",
            "host-02.example",
            "host-03.example",
            "host-04.example",
            "host-05.example",
            "host-06.example",
            "host-07.example",
            "host-08.example",
            "host-09.example",
            "host-10.example",
            "host-11.example"
    };

    /**
     * The latest fetched entity per host name, which onStartCommand looks up; applyHostIps
     * replaces it as a whole.
     */
    private Map<String, HostIp.HostEntity> hostEntities = new HashMap<>();

    /**
     * Host to IPs read from the bundled cache resource; mergeIpCache moves these IPs to the head
     * of the fetched lists.
     */
    private Map<String, List<String>> ipCache = new HashMap<>();

    /**
     * True while a fetch is in flight, so onStartCommand does not start a second one.
     */
    boolean fetching;

    private DnsHelper dnsHelper;

    /**
     * One entry per host with a running probe; check adds it before start and run removes it at
     * the end, so each host has at most one probe at a time.
     */
    private ConcurrentMap<String, Thread> checkingThreads = new ConcurrentHashMap<>();

    /**
     * Set in onDestroy; running probe threads stop before their next IP.
     */
    private boolean destroyed = false;

    @Override
    public void onCreate() {
        super.onCreate();
        dnsManager = DnsManager.getInstance();
        dnsHelper = new DnsHelper(new OkHttpClient());
        // The fetch is asynchronous, so its result may arrive before loadIpCache below runs;
        // mergeIpCache covers this by loading the cache itself when it is empty.
        fetchHostIps();
        loadIpCache();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.zaltenex.android.ACTION_CHECK_HOST".equals(intent.getAction())) {
            String host = intent.getStringExtra("extra_host");
            if (!TextUtils.isEmpty(host)) {
                HostIp.HostEntity entity = hostEntities.get(host);
                // Each probe run adds its batch size to checkedCount; with 20 IPs, three intents
                // probe 8, 8 and 4, then 20 is not less than 20, so the next intent refetches
                // unless a fetch is running. An unknown host also leads to a refetch.
                if (null != entity && null != entity.iplist && entity.checkedCount < entity.iplist.size()) {
                    check(entity);
                } else if (!fetching) {
                    fetchHostIps();
                }
            }
        }
        // START_STICKY lets the system recreate the service after it is killed, which is why
        // intent may be null.
        return START_STICKY;
    }

    private void check(HostIp.HostEntity hostEntity) {
        if (hostEntity == null || hostEntity.iplist == null || hostEntity.iplist.isEmpty()) {
            DnsLog.log("host ip list empty");
            return;
        }
        if (checkingThreads.containsKey(hostEntity.host)) {
            DnsLog.log("host: " + hostEntity.host + " checking!");
        } else {
            IpCheckThread thread = new IpCheckThread(hostEntity);
            checkingThreads.put(hostEntity.host, thread);
            thread.start();
        }
    }

    private void fetchHostIps() {
        // Cleared in onCompleted and onError, so a later check intent can start another fetch.
        fetching = true;
        // Without observeOn, the callbacks also run on the IO thread, so applyHostIps and the
        // thread starts happen there.
        dnsHelper.resolveHostIp("1.0.0", "YOUR_APP_ID", presetHosts)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<HostIp>() {
                    @Override
                    public void onCompleted() {
                        fetching = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag first lets a later intent retry the fetch; meanwhile
                        // the saved or bundled list is used.
                        fetching = false;
                        DnsLog.logError(e);
                        DnsLog.log("get ip list failure");
                        HostIp hostIp = loadLocalHostIps();
                        if (null != hostIp) {
                            applyHostIps(hostIp);
                        }
                    }

                    @Override
                    public void onNext(HostIp hostIp) {
                        deliverHostIps(hostIp);
                    }

                    public void deliverHostIps(HostIp hostIp) {
                        // A null emission is handled like a failure and falls back to the local
                        // list.
                        if (null == hostIp) {
                            hostIp = loadLocalHostIps();
                        }
                        if (null != hostIp) {
                            applyHostIps(hostIp);
                        }
                    }
                });
    }

    private void mergeIpCache(HostIp hostIp) {
        if (null == ipCache || ipCache.size() == 0) {
            loadIpCache();
        }
        // Removing entries from a copy leaves ipCache itself unchanged.
        Map<String, List<String>> tempIpcache = new HashMap<>();
        tempIpcache.putAll(ipCache);
        List<HostIp.HostEntity> entities = hostIp.mHosts;
        for (int i = 0; i < entities.size(); i++) {
            HostIp.HostEntity hostEntity = entities.get(i);
            List<String> cachedHostList = tempIpcache.remove(hostEntity.host);
            List<String> iplist = hostEntity.iplist;
            if (null != cachedHostList && cachedHostList.size() != 0) {
                // exchange order, move cached ips to head
                iplist.removeAll(cachedHostList);
                iplist.addAll(0, cachedHostList);
            }
        }

    }

    final void applyHostIps(HostIp hostIp) {
        mergeIpCache(hostIp);
        // Cleared first, so hosts absent from the new result are no longer looked up.
        hostEntities.clear();
        for (int i = 0; i < hostIp.mHosts.size(); i++) {
            HostIp.HostEntity hostEntity = hostIp.mHosts.get(i);
            hostEntities.put(hostEntity.host, hostEntity);
            check(hostEntity);
        }
    }

    private void loadIpCache() {
        try {
            // Expects a JSON object that maps each host to an array of IPs; any exception is
            // printed and leaves the cache as it was.
            InputStream inputStream = ResourceHelper.openRawResource(BaseApplication.getInstance(), ResourceHelper.DNS_IP_CACHE);
            String jsonString = StringUtils.readStreamAsString(inputStream, "UTF-8");
            if (!StringUtils.isNullOrEmpty(jsonString)) {
                jsonString = jsonString.trim();
                Type type = new TypeToken<HashMap<String, List<String>>>() {
                }.getType();
                HashMap<String, List<String>> ipCache = new Gson().fromJson(jsonString, type);
                if (ipCache != null && ipCache.size() > 0) {
                    this.ipCache.putAll(ipCache);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final HostIp loadLocalHostIps() {
        // Saved JSON wins; otherwise the bundled host list is read and saved, so the next call
        // uses storage.
        String latestJson = DnsStorage.getInstance().getLatestJson();
        if (StringUtils.isNullOrEmpty(latestJson)) {
            try {
                InputStream inputStream = ResourceHelper.openRawResource(BaseApplication.getInstance(), ResourceHelper.DNS_HOST_LIST);
                latestJson = StringUtils.readStreamAsString(inputStream, "UTF-8");
                if (!StringUtils.isNullOrEmpty(latestJson)) {
                    latestJson = latestJson.trim();
                    DnsStorage.getInstance().saveJson(latestJson);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        if (StringUtils.isNullOrEmpty(latestJson)) {
            return null;
        }
        // Returns null when neither source has text; Gson parse errors are not caught here and
        // reach the caller.
        return new Gson().fromJson(latestJson, HostIp.class);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class IpCheckThread extends Thread {
        HostIp.HostEntity entity;

        public IpCheckThread(HostIp.HostEntity entity) {
            // Lowest priority keeps the probes from competing with foreground work.
            setPriority(MIN_PRIORITY);
            this.entity = entity;
        }

        @Override
        public void run() {
            super.run();
            int batchSize = 8;
            int hostCount = Math.min(entity.iplist.size(), batchSize);
            // Counted before probing, so a batch cut short by onDestroy still counts as checked.
            entity.checkedCount += hostCount;
            if (hostCount > 0) {
                // copyRange includes the end index, so with 12 IPs this copies indices 0 to 7.
                List<String> batchIpChecks = copyRange(entity.iplist, 0, hostCount - 1);
                entity.iplist.removeAll(batchIpChecks);
                // Rotating the batch to the tail makes the next run start on fresh IPs: [1..12]
                // becomes [9..12,1..8].
                entity.iplist.addAll(batchIpChecks);// exchange order
                while (!destroyed && hostCount > 0) {
                    hostCount--;
                    String ip = batchIpChecks.remove(0);
                    DnsLog.log("start check host: " + entity.host + " ip: " + ip);
                    if (!destroyed) {
                        // Uses the entity's check URL and expected value; only a non-empty emitted
                        // value is added to DnsManager for this host.
                        dnsHelper.check(entity.host, ip, entity.mCheckOpt.checkUrl, entity.mCheckOpt.checkVal)
                                .subscribe(new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        DnsLog.logError(e);
                                    }

                                    @Override
                                    public void onNext(String host) {
                                        onIpChecked(host);
                                    }

                                    public void onIpChecked(String host) {
                                        if (!TextUtils.isEmpty(host)) {
                                            DnsLog.log("end check add host: " + entity.host + " ip: " + host);
                                            dnsManager.addIp(entity.host, host);
                                        }
                                    }
                                });
                    } else {
                        break;
                    }
                }
            }
            // Removing the entry lets a later check intent start a new thread for this host.
            checkingThreads.remove(entity.host);
        }

        private List<String> copyRange(List<String> original, int start, int end) {
            if (null == original || original.isEmpty()) {
                return null;
            }
            int size = original.size();
            // Returns null for an empty list or a bad range; run only asks for 0 to hostCount-1
            // with hostCount at least 1.
            if (start < 0 || end > size || start > end) {
                return null;
            }
            List<String> rangeList = new ArrayList<String>();
            for (int i = start; i <= end; i++) {
                rangeList.add(original.get(i));
            }
            return rangeList;
        }
    }
}
