/*
 * Passes the body through unchanged as a Result that is always valid and has no message.
 */
package com.lantemex.result;

public class DefaultResolver extends Resolver {
    @Override
    public Result<String> resolve(String body) throws Exception {
        return new Result<String>(body) {
            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public String getMessage() {
                return null;
            }
        };
    }
}
