package com.ralledex.myapplication.main;

import com.common.framework.BaseApplication;
import com.karumi.dexter.Dexter;
import com.ralledex.myapplication.jpush.JpushInitHelper;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The application: sets up xUtils, Dexter and push on start, and holds the download database
 * (tables classinfo_table and course_table).
 */
public class App extends BaseApplication {
    private static App instance;
    private DbManager database;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        Dexter.initialize(this);
        JpushInitHelper.initialize(this);
    }

    public synchronized DbManager getDatabase() {
        if (database == null) {
            try {
                // The folder is named, as xUtils caches one DbManager per folder and name: a new App (a new
                // host context) gets its own database rather than a previous one's.
                database = x.getDb(new DbManager.DaoConfig().setDbName("download.db").setDbVersion(1)
                        .setDbDir(getDatabasePath("download.db").getParentFile())
                        .setAllowTransaction(true));
            } catch (DbException e) {
                throw new IllegalStateException(e);
            }
        }
        return database;
    }
}
