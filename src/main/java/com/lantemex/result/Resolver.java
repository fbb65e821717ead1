/*
 * Turns a raw response body into a Result and may throw any exception while doing so.
 */
package com.lantemex.result;

public abstract class Resolver {
    public abstract Result resolve(String body) throws Exception;

}
