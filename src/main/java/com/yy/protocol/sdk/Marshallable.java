/*
 * Serializes primitives, strings, arrays, collections and maps into a little-endian ByteBuffer and
 * reads them back. Push methods append at the buffer's position and pop methods consume from it,
 * so reads must follow exactly the field order and widths used when writing. BitType selects a
 * 16-bit length prefix for BIT_16 and a 32-bit one for any other value, but array, collection and
 * map counts are always 32-bit ints. Callers push fields and then call marshall() for the bytes,
 * or call unmarshall to point the buffer at incoming data and then pop.
 */
package com.yy.protocol.sdk;

import com.yy.protocol.sdk.enums.BitType;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Marshallable implements IProtoPacket {

    /**
     * ByteBuffer starts big-endian; after this switch, pushInt(1) writes the bytes 01 00 00 00.
     */
    public Marshallable() {
        // Little-endian byte order
        mBuffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Copies the bytes from 0 to the current position, which is everything pushed so far.
     * Resetting to 0 and then reading that many bytes leaves the position where it was, so later
     * pushes keep appending. For example, after pushInt and pushShort the position is 6, six bytes
     * come back and the position is 6 again.
     */
    public byte[] marshall() {
        // 首先创建字节数组, 存储数据
        byte[] data = new byte[mBuffer.position()];

        // 复位ByteBuffer
        mBuffer.position(0);

        // 从ByteBuffer中复制数据, 到字节数组中
        mBuffer.get(data);

        // 返回字节数组
        return data;
    }

    /**
     * Replaces the working buffer with the caller's buffer, so later pushes on this object write
     * into that shared buffer at its own position; the 8 KiB buffer is dropped.
     */
    public void marshall(ByteBuffer buffer) {
        this.mBuffer = buffer;
    }

    public void unmarshall(byte[] data) {
        // Wraps the array without copying it, and sets the order again because a wrapped buffer
        // starts big-endian.
        mBuffer = ByteBuffer.wrap(data);
        mBuffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Reads continue from the given buffer's current position, and its existing byte order is
     * kept.
     */
    public void unmarshall(ByteBuffer buffer) {
        this.mBuffer = buffer;
    }

    public ByteBuffer getBuffer() {
        return mBuffer;
    }

    public void pushBool(boolean value) {
        int intVal = value ? 1 : 0;
        mBuffer.put((byte) intVal);
    }

    public boolean popBool() {
        int intVal = mBuffer.get();
        // Only a byte of exactly 1 gives true; 0, 2 or any other value gives false.
        return intVal == 1 ? true : false;
    }

    public void pushByte(byte value) {
        mBuffer.put(value);
    }

    public byte popByte() {
        return mBuffer.get();
    }

    /**
     * The length prefix is a short for BIT_16 and an int for anything else. With BIT_16, a length
     * above 32767 wraps in the cast, so 40000 is written as -25536.
     */
    public void pushBytes(byte[] bytes, BitType bitType) {
        //插入长度
        if (bitType == BitType.BIT_16) {
            mBuffer.putShort((short) bytes.length);
        } else if (bitType == BitType.BIT_32) {
            mBuffer.putInt(bytes.length);
        } else {
            mBuffer.putInt(bytes.length);
        }
        mBuffer.put(bytes);
    }

    public byte[] popBytes(BitType bitType) {
        int length = 0;
        if (bitType == BitType.BIT_16) {
            // getShort is signed, so a BIT_16 prefix above 32767 comes back negative.
            length = mBuffer.getShort();
        } else if (bitType == BitType.BIT_32) {
            length = mBuffer.getInt();
        } else {
            length = mBuffer.getInt();
        }
        // A negative prefix returns null and leaves the payload bytes unread.
        if (length < 0) {
            return null;
        }
        // The check runs before allocation, so a prefix larger than the remaining bytes throws
        // BufferUnderflowException instead of allocating the array.
        checkLength(length, 1);
        byte[] bytes = new byte[length];
        mBuffer.get(bytes);
        return bytes;
    }

    /**
     * Compares length against remaining divided by elemSize, which avoids multiplying length. With
     * 10 bytes left and elemSize 4 the limit is 2, so a length of 3 throws.
     */
    private void checkLength(int length, int elemSize) {
        if (length > mBuffer.remaining() / elemSize) {
            throw new BufferUnderflowException();
        }
    }

    /**
     * Takes every byte between the position and the limit, leaving the position at the limit; with
     * nothing left it returns an empty array.
     */
    public byte[] popRemaining() {
        int length = mBuffer.remaining();
        byte[] bytes = new byte[length];
        mBuffer.get(bytes);
        return bytes;
    }

    public void pushShort(short value) {
        mBuffer.putShort(value);
    }

    public short popShort() {
        return mBuffer.getShort();
    }

    public void pushInt(int value) {
        mBuffer.putInt(value);
    }

    public int popInt() {
        return mBuffer.getInt();
    }

    public void pushLong(long value) {
        mBuffer.putLong(value);
    }

    public long popLong() {
        return mBuffer.getLong();
    }

    /**
     * Encodes with the platform default charset. Null and the empty string both write only a zero
     * length, so both read back as "".
     */
    public void pushString(String value, BitType bitType) {
        //插入长度
        if (bitType == BitType.BIT_16) {
            if (value == null) {
                mBuffer.putShort((short) 0);
                return;
            }
            mBuffer.putShort((short) value.getBytes().length);
        } else if (bitType == BitType.BIT_32) {
            if (value == null) {
                mBuffer.putInt(0);
                return;
            }
            mBuffer.putInt(value.getBytes().length);
        } else {
            if (value == null) {
                mBuffer.putInt(0);
                return;
            }
            mBuffer.putInt(value.getBytes().length);
        }
        //value不为空时插入值
        if (value.getBytes().length > 0) {
            mBuffer.put(value.getBytes());
        }
    }

    /**
     * originType names the charset used for decoding. A negative prefix returns "" without
     * consuming any payload. An unknown charset name also returns "", but only after the bytes
     * have been read.
     */
    public String popString(BitType bitType, String originType) {
        int length = 0;
        if (bitType == BitType.BIT_16) {
            length = mBuffer.getShort();
        } else if (bitType == BitType.BIT_32) {
            length = mBuffer.getInt();
        } else {
            length = mBuffer.getInt();
        }
        if (length >= 0) {
            checkLength(length, 1);
            byte[] bytes = new byte[length];
            mBuffer.get(bytes);
            try {
                return new String(bytes, originType);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The count prefix has the same width as the string prefixes. Each string needs at least its
     * own prefix, so checkLength uses 2 or 4 bytes per element. For example, with BIT_16, 10 bytes
     * left and a count of 6, 10 / 2 = 5 and it throws.
     */
    public String[] popStringArray(BitType bitType, String originType) {
        int length = 0;
        if (bitType == BitType.BIT_16) {
            length = mBuffer.getShort();
        } else if (bitType == BitType.BIT_32) {
            length = mBuffer.getInt();
        } else {
            length = mBuffer.getInt();
        }
        checkLength(length, bitType == BitType.BIT_16 ? 2 : 4);
        String[] strs = new String[length];
        for (int i = 0; i < length; ++i) {
            String str = popString(bitType, originType);
            strs[i] = str;
        }
        return strs;
    }

    /**
     * Writes an int count and then each value; null writes a count of 0, so it reads back as an
     * empty array.
     */
    public void pushIntArray(int[] values) {
        if (values == null) {
            pushInt(0);
            return;
        }
        int length = values.length;
        pushInt(length);
        for (int i = 0; i < length; ++i) {
            pushInt(values[i]);
        }
    }

    /**
     * Each element is unboxed, so a null element throws NullPointerException after the count and
     * the earlier elements have been written.
     */
    public void pushIntArray(Integer[] values) {
        if (values == null) {
            pushInt(0);
            return;
        }
        int length = values.length;
        pushInt(length);
        for (int i = 0; i < length; ++i) {
            pushInt(values[i]);
        }
    }

    public int[] popIntArray() {
        int length = popInt();
        // At most remaining / 4 elements are allowed before the array is allocated.
        checkLength(length, 4);
        int[] values = new int[length];
        for (int i = 0; i < length; ++i) {
            values[i] = popInt();
        }
        return values;
    }

    /**
     * The count is a 32-bit int even though each element takes 2 bytes, which matches what
     * popShortArray reads.
     */
    public void pushShortArray(short[] values) {
        if (values == null) {
            pushInt(0);
            return;
        }
        int length = values.length;
        pushInt(length);
        for (int i = 0; i < length; ++i) {
            pushShort(values[i]);
        }
    }

    public short[] popShortArray() {
        int length = popInt();
        checkLength(length, 2);
        short[] values = new short[length];
        for (int i = 0; i < length; ++i) {
            values[i] = popShort();
        }
        return values;
    }

    // push Marshallable
    public void pushMarshallable(Marshallable value) {
        if (value != null) {
            value.marshall(mBuffer);
        }
    }

    // pop Marshallable
    public Marshallable popMarshallable(Class<? extends Marshallable> cl) {
        Marshallable value = null;
        try {
            value = cl.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        value.unmarshall(mBuffer);
        return value;
    }

    /**
     * Null and empty collections both write a count of 0. Encoding is chosen by elemClass for
     * numbers, strings and byte arrays, and by the element's runtime type for Marshallable.
     * bitType only affects string and byte-array prefixes.
     */
    public <T> void pushCollection(Collection<T> collection, Class<T> elemClass, BitType bitType) {
        if (collection == null || collection.size() == 0) {
            pushInt(0);
            return;
        }

        pushInt(collection.size());
        for (T o : collection) {
            if (elemClass == Integer.class) {
                pushInt((Integer) o);
            } else if (elemClass == Short.class) {
                pushShort((Short) o);
            } else if (elemClass == Long.class) {
                pushLong((Long) o);
            } else if (elemClass == String.class) {
                pushString((String) o, bitType);
            } else if (elemClass == byte[].class) {
                pushBytes((byte[]) o, bitType);
            } else if (o instanceof Marshallable) {
                Marshallable marshallableObj = (Marshallable) o;
                marshallableObj.marshall(mBuffer);
            } else {
                // This is thrown mid-write, after the count and any earlier elements are already
                // in the buffer.
                throw new RuntimeException("unable to marshal element of class " + elemClass.getName());
            }
        }
        return;
    }

    /**
     * cl needs a no-argument constructor. The count is read first, so if instantiation fails, null
     * is returned with the count already consumed.
     */
    public <T> Collection<T> popCollection(Class<? extends Collection> cl, Class<T> elemClass, BitType bitType, String originType) {
        Collection<T> collection = null;

        int size = popInt();
        try {
            collection = cl.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (collection == null) {
            return null;
        }
        for (int i = 0; i < size; ++i) {

            try {
                T data = null;
                if (elemClass == Integer.class) {
                    data = (T) (new Integer(popInt()));
                } else if (elemClass == Short.class) {
                    data = (T) (new Short(popShort()));
                } else if (elemClass == Long.class) {
                    data = (T) (new Long(popLong()));
                } else if (elemClass == String.class) {
                    data = (T) (popString(bitType, originType));
                } else if (elemClass == byte[].class) {
                    data = (T) (popBytes(bitType));
                } else {
                    // Any other class is created empty and, if it is Marshallable, reads its
                    // fields from this shared buffer. Otherwise the error is logged and the empty
                    // instance is still added without reading anything.
                    data = elemClass.newInstance();
                    if (data instanceof Marshallable) {
                        Marshallable marshallableObj = (Marshallable) data;
                        marshallableObj.unmarshall(mBuffer);
                    } else {
                        Logger logger = Logger.getLogger(Marshallable.class.getName());
                        logger.setLevel(Level.ALL);
                        logger.severe("Marshallable IProtoHelper::unMarshall invalid elemClass type " + elemClass.getName());
                    }
                }
                collection.add(data);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        return collection;
    }

    /**
     * Key encoding follows each key's runtime class. Value encoding follows valueClass for
     * Integer, Short and Long and the value's runtime class otherwise. Unlike pushCollection, a
     * Marshallable value is copied in as the bytes its own marshall() returns.
     */
    public <K, T> void pushMap(Map<K, T> map, Class<T> valueClass, BitType bitType) {
        if (map == null || map.size() == 0) {
            pushInt(0);
            return;
        }

        pushInt(map.size());
        for (Map.Entry<K, T> entry : map.entrySet()) {
            K key = entry.getKey();
            if (key instanceof Short) {
                pushShort((Short) key);
            } else if (key instanceof Integer) {
                pushInt((Integer) key);
            } else if (key instanceof Long) {
                pushLong((Long) key);
            } else if (key instanceof String) {
                pushString((String) key, bitType);
            } else if (key instanceof byte[]) {
                pushBytes((byte[]) key, bitType);
            } else {
                throw new IllegalStateException("marshall Map but unknown key type: " + key.getClass().getName());
            }

            T value = entry.getValue();
            if (valueClass == Integer.class) {
                pushInt((Integer) value);
            } else if (valueClass == Short.class) {
                pushShort((Short) value);
            } else if (valueClass == Long.class) {
                pushLong((Long) value);
            } else if (value instanceof Marshallable) {
                // marshall() returns bytes 0 up to position from the value's own buffer and leaves
                // that position unchanged, so the same value can be written again.
                byte[] bytes = ((Marshallable) value).marshall();
                mBuffer.put(bytes);
            } else if (value instanceof String) {
                pushString((String) value, bitType);
            } else if (value instanceof byte[]) {
                pushBytes((byte[]) value, bitType);
            } else {
                throw new IllegalStateException("marshall Map but unknown value type: " + value.getClass().getName());
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <K, T> Map<K, T> popMap(Class<K> keyClass, Class<T> valueClass, BitType bitType, String originType) {
        int size = popInt();
        // TreeMap needs Comparable keys and byte arrays are not Comparable, so byte-array keys go
        // into a LinkedHashMap in wire order. Other keys come back sorted, and a repeated key
        // keeps the last value read.
        Map<K, T> map = keyClass == byte[].class ? new LinkedHashMap<K, T>() : new TreeMap<K, T>();
        for (int i = 0; i < size; ++i) {
            K key = null;
            if (keyClass == Short.class) {
                key = (K) new Short(popShort());
            } else if (keyClass == Integer.class) {
                key = (K) new Integer(popInt());
            } else if (keyClass == Long.class) {
                key = (K) new Long(popLong());
            } else if (keyClass == byte[].class) {
                key = (K) popBytes(bitType);
            } else if (keyClass == String.class) {
                key = (K) popString(bitType, originType);
            } else {
                // This is thrown before the value is read, which leaves the buffer positioned at
                // that value.
                throw new IllegalStateException("unMarshall Map but unknown key type: " + keyClass.getName());
            }

            T value = null;
            try {
                if (valueClass == Integer.class) {
                    value = (T) new Integer(popInt());
                } else if (valueClass == Short.class) {
                    value = (T) new Short(popShort());
                } else if (valueClass == Long.class) {
                    value = (T) new Long(popLong());
                } else if (valueClass == String.class) {
                    value = (T) popString(bitType, originType);
                } else if (valueClass == byte[].class) {
                    value = (T) popBytes(bitType);
                } else {
                    value = valueClass.newInstance();
                    if (value instanceof Marshallable) {
                        ((Marshallable) value).unmarshall(mBuffer);
                    } else {
                        throw new IllegalStateException("unMarshall Map but unknown value type: " + valueClass.getName());
                    }
                }
                map.put(key, value);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return map;
    }

    /**
     * A fixed 8 KiB heap buffer that never grows: pushes past 8192 bytes throw
     * BufferOverflowException unless marshall(ByteBuffer) or unmarshall has swapped in another
     * buffer.
     */
    protected ByteBuffer mBuffer = ByteBuffer.allocate(8 * 1024);
}
