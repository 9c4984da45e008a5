// Part of the in-memory stand-in for Firebase's Realtime Database (see FirebaseDatabase): the
// data at one node or the result of a query, read back into data objects by field name.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    Object value() {
        return value;
    }

    public boolean exists() {
        return value != null;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** In key order, or in the query's order for a query's result. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) fromData(value, type);
    }

    private static Object fromData(Object data, Class<?> type) {
        if (data == null) {
            return null;
        }
        if (type == String.class) {
            // Any value becomes text here through String.valueOf, while the real client throws a
            // DatabaseException when the stored value is not a string.
            return String.valueOf(data);
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) data).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) data).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) data).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return ((Number) data).floatValue();
        }
        if (type.isInstance(data)) {
            return data;
        }
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("Can't convert " + data + " to " + type.getName());
        }
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            // Sets declared fields directly, including private ones and those of superclasses, and
            // ignores setters. The real client maps only through public setters and public fields.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                Field field = field(type, (String) entry.getKey());
                if (field != null) {
                    field.setAccessible(true);
                    field.set(object, fromData(entry.getValue(), field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't make " + type.getName(), e);
        }
    }

    private static Field field(Class<?> type, String name) {
        for (; type != null && type != Object.class; type = type.getSuperclass()) {
            try {
                return type.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
