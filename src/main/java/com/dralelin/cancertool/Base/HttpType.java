/*
 * The two HTTP methods a request can use: GET or POST.
 */
package com.dralelin.cancertool.Base;

/**
 * 请求方式
 */
public enum HttpType {
    Get, Post
}
