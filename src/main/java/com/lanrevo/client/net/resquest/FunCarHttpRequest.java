/*
 * Base for request objects: url stays null until a subclass constructor assigns it, and getUrl
 * returns it as is.
 */
package com.lanrevo.client.net.resquest;

/**
 * 所有请求的父类：子类在构造中设置 url，并实现 toJson
 */
public abstract class FunCarHttpRequest {
    protected String url;

    public String getUrl() {
        return url;
    }

    public abstract String toJson();
}
