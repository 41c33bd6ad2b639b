package com.ibm.mqtt;

/** Stand-in for the push client's error (com.ibm.mqtt.MqttException). */
public class MqttException extends Exception {
    public MqttException(String message) {
        super(message);
    }

    public MqttException(String message, Throwable cause) {
        super(message, cause);
    }
}
