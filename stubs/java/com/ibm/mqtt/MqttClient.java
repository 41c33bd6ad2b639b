package com.ibm.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.net.URI;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the push client (com.ibm.mqtt.MqttClient): hands the work on to the Eclipse Paho MQTT
 * client, one Paho session per user id. The broker address is written "tcp://host@port". When the
 * server setting (system property tiku.server) is set, the broker is looked for on that host, with
 * the port kept.
 */
public class MqttClient implements IMqttClient {
    private static final long TIMEOUT_MS = 30000;

    private final String serverUri;
    private final MqttSimpleCallback callback;
    private final Map<Long, MqttAsyncClient> sessions = new ConcurrentHashMap<>();
    private ILogger logger;

    private MqttClient(String serverUri, MqttSimpleCallback callback) {
        this.serverUri = serverUri;
        this.callback = callback;
    }

    /** logPath is the app's log folder; this client logs through the {@link ILogger} it is given. */
    public static IMqttClient createMqttClient(String brokerUrl, String logPath, MqttSimpleCallback callback)
            throws MqttException {
        Matcher m = Pattern.compile("^(\\w+)://([^@:/]+)[@:](\\d+)$").matcher(brokerUrl);
        if (!m.matches()) {
            throw new MqttException("bad broker address " + brokerUrl);
        }
        String host = m.group(2);
        String server = System.getProperty("tiku.server");
        if (server != null && !server.isEmpty()) {
            host = URI.create(server).getHost();
        }
        return new MqttClient(m.group(1) + "://" + host + ":" + m.group(3), callback);
    }

    @Override
    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    @Override
    public void connect(MqttContext context, short keepAliveSeconds) throws MqttException {
        String clientId = context.getAppId() + "-" + context.getYYUid() + "-" + context.getDeviceId();
        MqttAsyncClient client = null;
        try {
            client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
            client.setCallback(new Bridge());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setKeepAliveInterval(keepAliveSeconds);
            options.setUserName(String.valueOf(context.getYYUid()));
            // A clean session with in-memory persistence keeps no subscriptions across connects,
            // so after a lost connection the caller must connect and subscribe again.
            options.setCleanSession(true);
            client.connect(options).waitForCompletion(TIMEOUT_MS);
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            if (client != null) {
                close(client);
            }
            throw new MqttException("connect to " + serverUri + " failed: " + e.getMessage(), e);
        }
        // A second connect for the same user id closes the earlier session only after the new one
        // is up. If the new connect fails, the old session stays in place.
        MqttAsyncClient old = sessions.put(context.getYYUid(), client);
        if (old != null) {
            close(old);
        }
        log(2, "connected " + clientId + " to " + serverUri);
    }

    @Override
    public void subscribe(long uid, String appId, String[] topics) throws MqttException {
        MqttAsyncClient client = session(uid);
        if (topics.length == 0) {
            return;
        }
        int[] qos = new int[topics.length];
        Arrays.fill(qos, 1);
        try {
            client.subscribe(topics, qos).waitForCompletion(TIMEOUT_MS);
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException("subscribe failed: " + e.getMessage(), e);
        }
    }

    @Override
    public void unsubscribe(long uid, String appId, String[] topics) throws MqttException {
        MqttAsyncClient client = session(uid);
        if (topics.length == 0) {
            return;
        }
        try {
            client.unsubscribe(topics).waitForCompletion(TIMEOUT_MS);
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException("unsubscribe failed: " + e.getMessage(), e);
        }
    }

    @Override
    public void ping() throws MqttException {
        if (sessions.isEmpty()) {
            throw new MqttException("not connected");
        }
        for (MqttAsyncClient client : sessions.values()) {
            try {
                client.checkPing(null, null);
            } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
                throw new MqttException("ping failed: " + e.getMessage(), e);
            }
        }
    }

    @Override
    public void logout(long uid, String appId, byte platform) {
        MqttAsyncClient client = sessions.remove(uid);
        if (client != null && !close(client)) {
            log(4, "logout of " + uid + " did not end cleanly");
        }
    }

    @Override
    public void disconnect() throws MqttPersistenceException {
        boolean clean = true;
        // Removing entries while walking the keys is allowed on a ConcurrentHashMap. A session
        // added during the walk may or may not be closed.
        for (Long uid : sessions.keySet()) {
            MqttAsyncClient client = sessions.remove(uid);
            if (client != null) {
                clean &= close(client);
            }
        }
        if (!clean) {
            throw new MqttPersistenceException("disconnect did not end cleanly", null);
        }
    }

    @Override
    public void terminate() {
        try {
            disconnect();
        } catch (MqttPersistenceException e) {
            log(4, e.getMessage());
        }
    }

    private MqttAsyncClient session(long uid) throws MqttException {
        MqttAsyncClient client = sessions.get(uid);
        if (client == null) {
            throw new MqttException("user " + uid + " is not connected");
        }
        return client;
    }

    /** Disconnects and releases a Paho session; false when that failed. */
    private boolean close(MqttAsyncClient client) {
        try {
            if (client.isConnected()) {
                client.disconnect().waitForCompletion(TIMEOUT_MS);
            }
            client.close();
            return true;
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            log(4, "close failed: " + e.getMessage());
            try {
                client.disconnectForcibly(0, 0);
                client.close(true);
            } catch (org.eclipse.paho.client.mqttv3.MqttException ignored) {
            }
            return false;
        }
    }

    private void log(int level, String message) {
        if (logger != null) {
            logger.log(level, message);
        }
    }

    private class Bridge implements MqttCallback {
        @Override
        public void connectionLost(Throwable cause) {
            int reason = cause instanceof org.eclipse.paho.client.mqttv3.MqttException
                    ? ((org.eclipse.paho.client.mqttv3.MqttException) cause).getReasonCode() : 0;
            callback.onError(reason, String.valueOf(cause));
            try {
                callback.connectionLost();
            } catch (Exception e) {
                log(4, "connectionLost handler failed: " + e);
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            try {
                callback.publishArrived(topic, message.getPayload(), message.getQos(), message.isRetained());
            } catch (Exception e) {
                log(4, "publishArrived handler failed: " + e);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }
}
