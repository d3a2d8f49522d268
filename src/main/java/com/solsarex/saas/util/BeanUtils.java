/*
 * Copies values between two objects by pairing each getter-like method declared on the source
 * class with a setter of the same suffix declared on the target class, and calling both by
 * reflection. copyPropertiesExclude copies every match except getId and the listed names, and
 * copyPropertiesInclude copies only the listed names. Both skip null values and empty collections,
 * leaving the target's existing value in place. Only methods declared directly on each class are
 * searched, so inherited getters and setters take no part.
 */
package com.solsarex.saas.util;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * JavaBean数据
 *
 */
public class BeanUtils {

    /**
     * 复制属性 将source的属性值复制给target
     *
     * @param source 源JavaBean对象
     * @param target 目标JavaBean对象
     * @throws Exception
     */
    public static void copyProperties(Object source, Object target) throws Exception {
        copyPropertiesExclude(source, target, null);
    }

    /**
     * 复制属性 将source的属性值复制给target
     *
     * @param source 源JavaBean对象
     * @param target 目标JavaBean对象
     * @param exclude 排除属性列表
     * @throws Exception
     */
    public static void copyPropertiesExclude(Object source, Object target, String[] exclude) throws Exception {
        List<String> excludeList = null;
        // A null or empty array leaves excludeList null, so nothing beyond getId is excluded.
        if (exclude != null && exclude.length > 0) {
            excludeList = Arrays.asList(exclude);
        }

        Method[] sourceMethods = source.getClass().getDeclaredMethods();
        Method[] targetMethods = target.getClass().getDeclaredMethods();

        for (int i = 0; i < sourceMethods.length; i++) {
            Method sourceMethod = sourceMethods[i];
            String sourceMethodName = sourceMethod.getName();

            // 目标对象的setter方法
            Method setMethod = null;

            // 定义忽略属性
            boolean isExclude = false;
            // 不复制getId(),因为要生成新的Id
            if (sourceMethodName.contains("get") && !sourceMethodName.equals("getId")) {
                // The setter name replaces the first three characters with "set", so getUserName
                // pairs with setUserName; a method qualifies when its name contains "get"
                // anywhere.
                setMethod = findMethodByName(targetMethods, "set" + sourceMethodName.substring(3));

                // Exclusion compares the whole suffix lower-cased, so getUserName is excluded by
                // "username" but not by "userName".
                if (excludeList != null && excludeList.contains(sourceMethodName.substring(3).toLowerCase())) {
                    isExclude = true;
                }
            }

            if (setMethod != null && !isExclude) {
                // Any exception from invoke propagates to the caller, leaving properties handled
                // earlier in the loop already copied.
                Object value = sourceMethod.invoke(source);

                if (value != null) {
                    // 不复制空集合
                    if (value instanceof Collection<?>) {
                        // Empty collections are skipped like nulls, so the target keeps its own
                        // value for them.
                        if (((Collection<?>) value).size() > 0) {
                            setMethod.invoke(target, value);
                        }
                    } else {
                        setMethod.invoke(target, value);
                    }
                }
            }
        }
    }

    /**
     * 复制属性 将source的属性值复制给target
     *
     * @param source 源JavaBean对象
     * @param target 目标JavaBean对象
     * @param include 包含属性列表
     * @throws Exception
     */
    @SuppressWarnings({"rawtypes"})
    public static void copyPropertiesInclude(Object source, Object target, String[] include) throws Exception {
        List<String> includeList = null;
        if (include != null && include.length > 0) {
            includeList = Arrays.asList(include);
        } else {
            // Without an include list nothing is copied, whereas the exclude variant copies
            // everything when its list is missing.
            return;
        }

        Method[] sourceMethods = source.getClass().getDeclaredMethods();
        Method[] targetMethods = target.getClass().getDeclaredMethods();

        for (int i = 0; i < sourceMethods.length; i++) {
            Method sourceMethod = sourceMethods[i];
            String sourceMethodName = sourceMethod.getName();

            // 目标对象的setter方法
            Method setMethod = null;

            // 定义包含属性
            boolean isInclude = false;
            // getId is not skipped here, so it is copied when its name is listed.
            if (sourceMethodName.contains("get")) {
                setMethod = findMethodByName(targetMethods, "set" + sourceMethodName.substring(3));

                String eachInclude = sourceMethodName.substring(3);
                // Only the first letter is lower-cased, so getUserName matches "userName" but not
                // "username", the opposite of the exclude variant.
                eachInclude = eachInclude.substring(0, 1).toLowerCase() + eachInclude.substring(1);

                if (includeList.contains(eachInclude)) {
                    isInclude = true;
                }
            }

            if (setMethod != null && isInclude) {
                Object value = sourceMethod.invoke(source);

                if (value != null) {

                    // 不复制空集合
                    if (value instanceof Collection) {
                        if (((Collection) value).size() > 0) {
                            setMethod.invoke(target, value);
                        }
                    } else {
                        setMethod.invoke(target, value);
                    }
                }
            }
        }
    }

    /**
     * 通过方法名搜索Method
     *
     * @param methods 方法列表
     * @param name 方法名
     * @return 方法Method
     */
    public static Method findMethodByName(Method[] methods, String name) {
        // Returns the first method with that name whatever its parameters, or null when none
        // matches, so overloads are not told apart.
        for (int j = 0; j < methods.length; j++) {
            if (methods[j].getName().equals(name)) {
                return methods[j];
            }
        }
        return null;
    }
}
