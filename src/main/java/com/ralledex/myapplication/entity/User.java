/*
 * Keeps the logged-in user's profile, course choice, session token, app flags and last-played
 * audio and video state in two SharedPreferences files, reached through one lazily created shared
 * instance. The instance holds no data: every getter and setter opens its file by name on each
 * call, so all callers see the same stored values. Profile, course, token, login, version, push,
 * payment and guide entries go to the DATA file, and playback entries go to the PLAYDATA file.
 * Each setter writes with apply(), which updates the in-memory copy at once and saves to disk in
 * the background, so a get right after a set already returns the new value.
 */
package com.ralledex.myapplication.entity;

import android.content.Context;

/**
 * 登录用户数据实体类
 *
 */
public class User {
    //获取单例模式
    private static
    volatile User instance = null;

    /**
     * Name of the preferences file for profile, session and flag keys; every method that uses it
     * opens it with Context.MODE_PRIVATE, the app-private mode.
     */
    private static final String DATA = "userinfo";
    /**
     * These strings are the stored key names. Changing one makes the getters look under the new
     * name, so values already saved under the old name are no longer found and the getter returns
     * its default.
     */
    private static final String USERID ="userid";
    private static final String USERNAME ="username";
    private static final String USERSEX ="usersex";
    private static final String USERBORN ="userborn";
    private static final String USERCITY ="usercity";
    private static final String MYACCOUNT ="my_account";
    private static final String MYCOURSEID ="my_course_id";
    private static final String MYCOURSENAME ="my_course_name";
    private static final String MYCOURSEPHOTO ="my_course_photo";
    private static final String MYCOURSENUM ="my_course_num";
    private static final String OPEN_ID ="open_id";
    private static final String TOKEN ="token";
    private static final String ISLOGIN ="isLogin";
    private static final String ISNEWVERSION ="isNewVersion";
    private static final String MObILE ="phone";
    private static final String PUSH_ALLOWED ="pushallowed";
    private static final String USERIMG ="userimg";
    private static final String PAY_PWD ="payment_pwd";
    /**
     * The PLAY_* keys are only ever used with the PLAYDATA file, never with DATA.
     */
    private static final String PLAY_AUDIO_ID ="play_audio_id";
    private static final String PLAY_AUDIO_PATH ="play_audio_path";
    private static final String PLAY_AUDIO_URL ="play_audio_url";
    private static final String PLAY_VIDIO_NAME ="play_video_name";
    private static final String PLAY_VIDIO_ID ="play_video_id";
    private static final String PLAY_VIDIO_POSITION ="play_video_position";
    private static final String PLAY_VIDIO_PATH ="play_video_path";
    private static final String PLAY_VIDIO_URL ="play_video_url";
    private static final String PLAY_AUDIO_PDF ="play_video_pdf";
    private static final String ISJOINCOURSE ="is_join_course";

    /**
     * The guide flags default to true in their getters, so each one reads true until its setter
     * stores false.
     */
    private static final String NEW_GUIDE_CHOOSEIMG ="new_guide_chooseimg";
    private static final String NEW_GUIDE_PRE ="new_guide_pre";
    private static final String NEW_GUIDE_COVER ="new_guide_cover";
    private static final String NEW_GUIDE_INNER ="new_guide_inner";

    /**
     * Separate file for playback state. Its methods pass mode 0, which is the value of
     * Context.MODE_PRIVATE, so both files are opened in the same mode.
     */
    private static final String PLAYDATA = "playinfo";


    /**
     * Private, so the only way to get an object is getInstance.
     */
    private User() {
    }

    /**
     * 采用单例模式获取类的实例
     */
    public static User getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from each creating an object. volatile
        // makes the fully built object visible to other threads.
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    instance = new User();
                }
            }
        }

        // After the first call, every call returns this same object.
        return instance;
    }

    public String getUserId(Context context){
        // Returns "" when no id was ever stored, so an empty result may mean either "unset" or
        // "stored as empty".
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(USERID,"");
    }

    public void setUserId(Context context, String userId){
        // On an Android editor, putString with a null value removes the key, after which getUserId
        // falls back to "".
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(USERID,userId).apply();
    }

    public String getUserName(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(USERNAME,"");
    }

    public void setUserName(Context context, String username){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(USERNAME,username).apply();
    }

    public String getUserSex(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(USERSEX,"");
    }

    public void setUserSex(Context context, String sex){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(USERSEX,sex).apply();
    }

    public String getUserBorn(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(USERBORN,"");
    }

    public void setUserBorn(Context context, String born){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(USERBORN,born).apply();
    }

    public String getUserCity(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(USERCITY,"");
    }

    public void setUserCity(Context context, String city){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(USERCITY,city).apply();
    }

    public String getMyAccountNum(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(MYACCOUNT,"");
    }

    public void setMyAccountNum(Context context, String account){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(MYACCOUNT,account).apply();
    }

    /**
     * Reads one of the four course values that setMycourse writes together; each one falls back to
     * "" on its own if it is absent.
     */
    public String getMycourseId(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(MYCOURSEID,"");
    }

    public String getMycourseName(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(MYCOURSENAME,"");
    }

    public String getMycoursePhoto(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(MYCOURSEPHOTO,"");
    }

    public String getMycourseNum(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(MYCOURSENUM,"");
    }

    /**
     * The join flag is stored and returned as a String, not a boolean, and is "" when absent.
     */
    public String getIsJoinCourse(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(ISJOINCOURSE,"");
    }

    public void setMycourse(Context context, String cid, String cname, String cimg, String cnum){
        // All four course values go through one editor and one apply(), so they are committed to
        // the in-memory copy together, and a reader sees either all old or all new values.
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit()
                .putString(MYCOURSEID,cid)
                .putString(MYCOURSENAME,cname)
                .putString(MYCOURSEPHOTO,cimg)
                .putString(MYCOURSENUM,cnum)
                .apply();
    }

    public String getOpenId(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(OPEN_ID,"");
    }

    public void setOpenId(Context context, String id){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(OPEN_ID,id).apply();
    }

    public String getUserImg(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(USERIMG,"");
    }

    public void setUserImg(Context context, String img){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(USERIMG,img).apply();
    }

    public String getToken(Context context){
        // Returns "" when absent. The token and the ISLOGIN flag are separate keys, so setting or
        // clearing one does not change the other.
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(TOKEN,"");
    }

    public void setToken(Context context, String token){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(TOKEN,token).apply();
    }

    public boolean isLogin(Context context){
        // Defaults to false, so an empty preferences file reads as logged out until
        // setIsLogin(true) is called.
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getBoolean(ISLOGIN,false);
    }

    public void setIsLogin(Context context, boolean islogin){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putBoolean(ISLOGIN,islogin).apply();
    }

    public boolean isNewVersion(Context context){
        // Defaults to true, so it stays true on an empty file until setNewVersion(false) is
        // stored.
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getBoolean(ISNEWVERSION,true);
    }

    public void setNewVersion(Context context, boolean isnew){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putBoolean(ISNEWVERSION,isnew).apply();
    }

    public String getPhone(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(MObILE,"");
    }

    public void setPhone(Context context, String phone){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(MObILE,phone).apply();
    }

    public void setPlayedAudioId(Context context, int id){
        // Uses the PLAYDATA file with mode 0, the same as MODE_PRIVATE.
        context.getSharedPreferences(PLAYDATA,0).edit().putInt(PLAY_AUDIO_ID,id).apply();
    }

    public int getPlayedAudioId(Context context){
        // Returns 0 when nothing is stored, which cannot be told apart from a stored id of 0.
        return  context.getSharedPreferences(PLAYDATA,0).getInt(PLAY_AUDIO_ID,0);
    }

    public void setPlayedAudioPath(Context context, String path){
        context.getSharedPreferences(PLAYDATA,0).edit().putString(PLAY_AUDIO_PATH,path).apply();
    }

    public String getPlayedAudioPath(Context context){
        return  context.getSharedPreferences(PLAYDATA,0).getString(PLAY_AUDIO_PATH,"");
    }

    public void setPlayedAudioUrl(Context context, String url){
        context.getSharedPreferences(PLAYDATA,0).edit().putString(PLAY_AUDIO_URL,url).apply();
    }

    public String getPlayedAudioUrl(Context context){
        return  context.getSharedPreferences(PLAYDATA,0).getString(PLAY_AUDIO_URL,"");
    }

    public void setPlayedAudioPDF(Context context, String pdf){
        // Kept in the PLAYDATA file together with the other audio entries, under the
        // PLAY_AUDIO_PDF key.
        context.getSharedPreferences(PLAYDATA,0).edit().putString(PLAY_AUDIO_PDF,pdf).apply();
    }

    public String getPlayedAudioPDF(Context context){
        return  context.getSharedPreferences(PLAYDATA,0).getString(PLAY_AUDIO_PDF,"");
    }

    public void setPlayedVideoId(Context context, int id){
        context.getSharedPreferences(PLAYDATA,0).edit().putInt(PLAY_VIDIO_ID,id).apply();
    }

    public int getPlayedVideoId(Context context){
        return  context.getSharedPreferences(PLAYDATA,0).getInt(PLAY_VIDIO_ID,0);
    }

    public void setPlayedVideoPosition(Context context, int position){
        // The position is stored as an int and overwrites the previous value on every call.
        context.getSharedPreferences(PLAYDATA,0).edit().putInt(PLAY_VIDIO_POSITION,position).apply();
    }

    public int getPlayedVideoPosition(Context context){
        // Returns 0 when no position was saved, the same result as a saved position of 0.
        return  context.getSharedPreferences(PLAYDATA,0).getInt(PLAY_VIDIO_POSITION,0);
    }

    public void setPlayedVideoPath(Context context, String path){
        context.getSharedPreferences(PLAYDATA,0).edit().putString(PLAY_VIDIO_PATH,path).apply();
    }

    public String getPlayedVideoPath(Context context){
        return  context.getSharedPreferences(PLAYDATA,0).getString(PLAY_VIDIO_PATH,"");
    }

    public void setPlayedVideoName(Context context, String name){
        context.getSharedPreferences(PLAYDATA,0).edit().putString(PLAY_VIDIO_NAME,name).apply();
    }

    public String getPlayedVideoName(Context context){
        return  context.getSharedPreferences(PLAYDATA,0).getString(PLAY_VIDIO_NAME,"");
    }

    public void setPlayedVideoUrl(Context context, String url){
        context.getSharedPreferences(PLAYDATA,0).edit().putString(PLAY_VIDIO_URL,url).apply();
    }

    public String getPlayedVideoUrl(Context context){
        return  context.getSharedPreferences(PLAYDATA,0).getString(PLAY_VIDIO_URL,"");
    }

    public String getPayPwd(Context context){
        // Returns the string exactly as setPayPwd stored it, or "" if it was never set.
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(PAY_PWD,"");
    }

    public void setPayPwd(Context context, String pwd){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(PAY_PWD,pwd).apply();
    }

    public boolean pushAllowed(Context context){
        // Defaults to true, so push counts as allowed until setPushAllowed(false) is stored.
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getBoolean(PUSH_ALLOWED,true);
    }

    public void setPushAllowed(Context context, boolean allowed){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putBoolean(PUSH_ALLOWED,allowed).apply();
    }

    public boolean isNewGuideChooseImg(Context context){
        // Defaults to true; setNewGuideChooseImg(false) makes later calls return false.
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getBoolean(NEW_GUIDE_CHOOSEIMG,true);
    }

    public void setNewGuideChooseImg(Context context, boolean isNew){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putBoolean(NEW_GUIDE_CHOOSEIMG,isNew).apply();
    }

    public boolean isNewGuidePre(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getBoolean(NEW_GUIDE_PRE,true);
    }

    public void setNewGuidePre(Context context, boolean isNew){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putBoolean(NEW_GUIDE_PRE,isNew).apply();
    }

    public boolean isNewGuideCover(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getBoolean(NEW_GUIDE_COVER,true);
    }

    public void setNewGuideCover(Context context, boolean isNew){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putBoolean(NEW_GUIDE_COVER,isNew).apply();
    }

    public boolean isNewGuideInner(Context context){
        return  context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getBoolean(NEW_GUIDE_INNER,true);
    }

    public void setNewGuideInner(Context context, boolean isNew){
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putBoolean(NEW_GUIDE_INNER,isNew).apply();
    }

}
