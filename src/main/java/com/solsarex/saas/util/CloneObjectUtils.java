package com.solsarex.saas.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copies through Java serialization, so an edited copy leaves the original untouched. The
 * object (a list included) and everything it holds must be Serializable.
 */
public class CloneObjectUtils {

    private CloneObjectUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T cloneObject(T obj) {
        if (obj == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            T copy = (T) in.readObject();
            in.close();
            return copy;
        } catch (Exception e) {
            throw new IllegalStateException("cannot copy " + obj.getClass().getName(), e);
        }
    }
}
