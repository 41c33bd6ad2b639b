package com.ibm.mqtt;

/**
 * Stand-in for the push client's logger hook (com.ibm.mqtt.ILogger): levels 1 debug, 2 info, 3 warn,
 * 4 error.
 */
public interface ILogger {
    void log(int level, String message);
}
