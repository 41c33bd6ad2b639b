package com.ibm.mqtt;

/** Stand-in for the push client's error on dropping its session (com.ibm.mqtt.MqttPersistenceException). */
public class MqttPersistenceException extends MqttException {
    public MqttPersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
