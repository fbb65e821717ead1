/*
 * A resolved value, with validity and message supplied by subclasses. value is a public field set
 * from the constructor.
 */
package com.lantemex.result;

public abstract class Result<T> {
    public abstract boolean isValid();

    public abstract String getMessage();

    public T value;

    public Result(T data) {
        super();
        this.value = data;
    }

}
