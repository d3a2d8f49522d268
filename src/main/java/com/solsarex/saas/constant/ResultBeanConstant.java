/*
 * Holds one shared constant, the page size for paged lists.
 */
package com.solsarex.saas.constant;

public class ResultBeanConstant {
    public static final int LIMIT = 10;//默认分页，每页显示10条数据
}
