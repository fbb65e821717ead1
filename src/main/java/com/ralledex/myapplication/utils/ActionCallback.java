/*
 * Declares three no-argument callbacks for reporting an action's success, failure or completion.
 */
package com.ralledex.myapplication.utils;

public interface ActionCallback {

    /**
     * 成功-有结果
     */
    void onSuccess();

    /**
     * 失败-有结果
     */
    void onFailure();

    /**
     * 完成-无结果
     */
    void onComplete();

}
