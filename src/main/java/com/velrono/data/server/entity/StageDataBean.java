/*
 * Empty outer class whose nested serializable type declares no fields or behaviour.
 */
package com.velrono.data.server.entity;

import java.io.Serializable;

/**
 * Holds the type of StageOneTypeDataBean's products_info; nothing reads a member of it.
 */
public class StageDataBean {
    public static class StageTypeData implements Serializable {
    }
}
