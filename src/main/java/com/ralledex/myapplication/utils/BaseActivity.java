package com.ralledex.myapplication.utils;

/**
 * The app's base activity: the library's BaseActivity under the name the app uses.
 */
public class BaseActivity extends com.common.framework.BaseActivity {
}
