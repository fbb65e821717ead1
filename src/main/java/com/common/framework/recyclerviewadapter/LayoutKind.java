/*
 * Integer codes used as adapter view types; HeaderListAdapter uses ZERO and ONE.
 */
package com.common.framework.recyclerviewadapter;

public interface LayoutKind {
    int ZERO = 0;
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;
    int FOUR = 4;

}
