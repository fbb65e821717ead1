package com.utils.log;

/**
 * The same log as com.logging.core.Logger, under the name the download code uses.
 */
public class Logger {

    private Logger() {
    }

    public static void log(String msg) {
        com.logging.core.Logger.log(msg);
    }
}
