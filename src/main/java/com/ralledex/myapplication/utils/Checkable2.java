package com.ralledex.myapplication.utils;

/**
 * @Description Checkable
 */
public interface Checkable2 {
    /**
     * 是否有效
     */
    boolean isValid();

    /**
     * 是否为空
     */
    boolean isEmpty();
}
