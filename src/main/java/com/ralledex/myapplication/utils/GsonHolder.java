/*
 * Lazily creates one Gson instance on the first getGson call and returns that same instance
 * afterwards.
 */
package com.ralledex.myapplication.utils;

import com.google.gson.Gson;

public class GsonHolder {
    private static Gson gson;
    private GsonHolder(){}
    public static Gson getGson(){
        if(gson ==null){
            gson = new Gson();
        }
        return  gson;
    }
}
