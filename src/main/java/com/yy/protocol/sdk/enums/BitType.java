/*
 * Only two widths exist: sixteen bits or thirty-two bits.
 */
package com.yy.protocol.sdk.enums;

/**
 * Width of the length prefix written before a byte array, string or collection.
 */
public enum BitType {
    BIT_16,
    BIT_32
}
