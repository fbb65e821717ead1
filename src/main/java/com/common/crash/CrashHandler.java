/*
 * Replaces the process-wide uncaught-exception handler with a singleton that, when a crash reaches
 * it, shows a blocking dialog on a new looper thread and ends the process once the dialog's button
 * is pressed. init must run first, because it records the context the dialog is built on and the
 * handler that was installed before.
 */
package com.common.crash;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = CrashHandler.class.getSimpleName();
    private static CrashHandler INSTANCE = new CrashHandler();
    private Context context;
    private
    //系统默认的异常处理
    Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Call once, early, with a context that can host an AlertDialog, before any crash is expected.
     */
    public void init(Context context) {
        this.context = context;
        //获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && defaultHandler != null) {
            //该UncaughtException没有被CrashHandler处理的话，就交给系统默认的异常处理器进行处理
            defaultHandler.uncaughtException(thread, ex);
            return;
        }
        System.out.println("uncaughtException");
        new Thread() {
            @Override
            public void run() {
                // The new thread has no looper and the dialog needs one; loop then blocks here, so
                // the dialog keeps receiving events until System.exit runs.
                Looper.prepare();
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setCancelable(false)
                        .setMessage("")
                        .setNeutralButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                            }
                        })
                        .create().show();
                Looper.loop();
            }
        }.start();
    }

    private boolean handleException(Throwable ex) {
        return true;
    }
}
