/*
 * Declares a public class that has no fields or methods.
 */
package com.ralledex.myapplication.utils;

public class EmptyUtils {
}
