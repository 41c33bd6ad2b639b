package com.ibm.mqtt;

/**
 * Stand-in for the push client's interface (com.ibm.mqtt.IMqttClient): one session per user id,
 * topics subscribed per user.
 */
public interface IMqttClient {
    void setLogger(ILogger logger);

    void connect(MqttContext context, short keepAliveSeconds) throws MqttException;

    void subscribe(long uid, String appId, String[] topics) throws MqttException;

    void unsubscribe(long uid, String appId, String[] topics) throws MqttException;

    void ping() throws MqttException;

    /** Ends the user's session. */
    void logout(long uid, String appId, byte platform);

    /** Ends every session. */
    void disconnect() throws MqttPersistenceException;

    /** Ends every session and releases the client. */
    void terminate();
}
