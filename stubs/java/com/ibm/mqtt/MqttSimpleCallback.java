package com.ibm.mqtt;

/**
 * Stand-in for the push client's callback (com.ibm.mqtt.MqttSimpleCallback): a message published to a
 * subscribed topic, a lost connection, an error.
 */
public interface MqttSimpleCallback {
    void publishArrived(String topic, byte[] payload, int qos, boolean retained) throws Exception;

    void connectionLost() throws Exception;

    void onError(int errno, String message);
}
