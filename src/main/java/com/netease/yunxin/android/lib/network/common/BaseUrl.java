package com.netease.yunxin.android.lib.network.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * the annotation of baseUrl, set on a class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BaseUrl {
    /**
     * Base URL string read at runtime from the annotated class.
     */
    String value();
}
