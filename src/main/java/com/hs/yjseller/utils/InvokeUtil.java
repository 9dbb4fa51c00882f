/*
 * Calls methods and writes fields on an object by name through reflection. Each lookup starts at
 * the object's class and moves up through its superclasses, so private and inherited members are
 * reachable. setStringValue, getValue, setValue and invokeStaticMethod share findMethod for the
 * lookup, while setFieldValue climbs over declared fields itself. Every entry point does nothing,
 * or returns null, for a null object or name, and prints and swallows any exception raised during
 * the call.
 */
package com.hs.yjseller.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射调用 getter/setter, 设置字段
 */
public class InvokeUtil {

    /**
     * 调用 object 的 methodName(String) 方法, 如 setBaseAppType; 没有该方法时不做处理
     */
    public static void setStringValue(Object object, String methodName, String value) {
        if (object == null || methodName == null) {
            return;
        }
        // The lookup matches the parameter type exactly, so a setter declared as taking Object or
        // CharSequence is not found and the call is skipped.
        Method method = findMethod(object.getClass(), methodName, String.class);
        if (method == null) {
            return;
        }
        try {
            method.setAccessible(true);
            method.invoke(object, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用 object 的无参方法 methodName 取值, 如 getOrder_no; 没有该方法时返回 null
     */
    public static Object getValue(Object object, String methodName) {
        if (object == null || methodName == null) {
            return null;
        }
        Method method = findMethod(object.getClass(), methodName);
        if (method == null) {
            return null;
        }
        try {
            method.setAccessible(true);
            return method.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 给 object 的字段 fieldName(可为私有、可在父类)赋值; 没有该字段时不做处理
     */
    public static void setFieldValue(Object object, String fieldName, Object value) {
        if (object == null || fieldName == null) {
            return;
        }
        // getDeclaredField sees only one class's own fields, so the loop moves up on
        // NoSuchFieldException until a match is found or the superclass of Object, null, ends it.
        Class<?> current = object.getClass();
        while (current != null) {
            try {
                Field field = current.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(object, value);
                return;
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * 调用 object 的 methodName(type) 方法, 如 addActivity(Activity); 没有该方法时不做处理
     */
    public static void setValue(Object object, String methodName, Object value, Class<?> type) {
        if (object == null || methodName == null) {
            return;
        }
        Method method = findMethod(object.getClass(), methodName, type);
        if (method == null) {
            return;
        }
        try {
            method.setAccessible(true);
            method.invoke(object, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用 object 所属类的静态方法 methodName(parameterTypes), 返回其结果; 没有该方法时返回 null
     */
    public static Object invokeStaticMethod(Object object, String methodName, Class<?>[] parameterTypes, Object... args) {
        if (object == null || methodName == null) {
            return null;
        }
        Method method = findMethod(object.getClass(), methodName, parameterTypes);
        if (method == null) {
            return null;
        }
        try {
            method.setAccessible(true);
            // The receiver is null, so only a static method can succeed; for an instance method
            // invoke throws, the exception is printed and null is returned.
            return method.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first declared method with this exact name and parameter list, starting at clz
     * and moving to each superclass, so a subclass declaration wins over one in a parent; null
     * once the hierarchy is exhausted.
     */
    private static Method findMethod(Class<?> clz, String methodName, Class<?>... parameterTypes) {
        Class<?> current = clz;
        while (current != null) {
            try {
                return current.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                current = current.getSuperclass();
            }
        }
        return null;
    }
}
