/*
 * Plays one audio source at a time through a single static MediaPlayer and broadcasts playback
 * progress every second. onStartCommand reads a command and a path or URL from the intent. Play
 * and restart load the source through startPlayback, whose asynchronous prepare ends in onPrepared
 * starting playback, while toggle and resume act on the current player. Every non-null intent
 * restarts the progress loop, and onDestroy stops the loop and releases the player.
 */
package com.ralledex.myapplication.main;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{

    private static String TAG = "MusicService";
    /**
     * Static so HomePageFragment can read playback state directly. It is null before onCreate and
     * after onDestroy has released the player.
     */
    public static MediaPlayer player = null;
    /**
     * Last command read from an intent; PLAY is used when the extra is missing.
     */
    private int command = 0;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private String audioPath = "";
    private String audioUrl = "";

    /**
     * 系统调用的onCreate方法，只有在首次创建的时候调用一次，如果service已经创建，则再次调用startService()方法不会执行此方法
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //重置播放器，重新设置数据源
            if(player != null){
                player.reset();
                player.release();
                player = null;
            }

            player = new MediaPlayer();
            // 设置音频播放完成的监听事件
            player.setOnCompletionListener(this);
            player.setOnPreparedListener(this);

    }

    /**
     *      * MediaPlayer 播放完成时的回调方法
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }


    /*
     * 每次启动该Service时都会调用该方法而  @Override public void onCreate() 方法不被调用
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if(intent != null) {
            command = intent.getIntExtra(AudioActions.EXTRA_CMD, AudioActions.PLAY);
            audioPath =  intent.getStringExtra(AudioActions.EXTRA_PATH);
            audioUrl =  intent.getStringExtra(AudioActions.EXTRA_URL);

            // PLAY and RESTART both reload the source through startPlayback. TOGGLE pauses or
            // starts the current player depending on whether it is playing, and RESUME always
            // starts it. None of the last three loads a new source.
            if(command == AudioActions.PLAY) {
                try {
                    startPlayback(audioPath, audioUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if(command == AudioActions.TOGGLE) {
                //视播放状态设置
                if(player.isPlaying()) {
                    player.pause();
                }else {
                    player.start();
                }
            } else if(command ==  AudioActions.RESUME) {
                player.start();
            } else if(command ==  AudioActions.RESTART) {
                try {
                    startPlayback(audioPath, audioUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 只保留一个进度循环
            this.progressHandler.removeCallbacks(progressRunnable);
            // The first tick runs at once, and the runnable then reposts itself.
            this.progressHandler.post(progressRunnable);
        }


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 系统调用的方法，停止并释放播放器
     */
    @Override
    public void onDestroy() {
        // The loop is stopped before release because each tick reads the static player.
        progressHandler.removeCallbacks(progressRunnable);
        if (player.isPlaying()) {
            player.stop();
        }
	    // 释放音频资源
            player.release();
	    player = null;
    }

    /**
     * A local path wins over the URL. If both are empty nothing is loaded and the player is left
     * as it was. prepareAsync returns at once; onPrepared starts playback.
     */
    public void startPlayback(String path, String url) throws IOException{
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(url)) {
            return;
        }
        player.reset();

        if (!TextUtils.isEmpty(path)) {
            player.setDataSource(path);
        }else {
            if(!TextUtils.isEmpty(url)) {
                player.setDataSource(this, Uri.parse(url));
            }
        }

        player.prepareAsync();
        // Looping is set after the prepare call, so the track restarts when it ends, and
        // onCompletion is not called while looping is on.
        player.setLooping(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Toast.makeText(this, "MusicSevice\u00a0onBind()", Toast.LENGTH_SHORT).show();
        Log.e(TAG, "MusicSerice\u00a0onBind()");
        // Returning null means binding gives clients no interface; the service is driven only
        // through start intents.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Toast.makeText(this, "MusicSevice\u00a0onUnbind()", Toast.LENGTH_SHORT).show();
        Log.e(TAG, "MusicSerice\u00a0onUnbind()");
        // Playback stops when the binding ends.
        player.stop();
        return super.onUnbind(intent);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs when the asynchronous prepare started in startPlayback completes.
        player.start();
    }

    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {

            int duration = 0;
            int duration_palyed = 0;

            if(player != null) {
                duration =  player.getDuration();
                duration_palyed = player.getCurrentPosition();
            }
            sendProgressBroadcast( duration, duration_palyed);
            // Ticks every 1000 ms for as long as the runnable stays posted; with no player it
            // sends 0 and 0.
            progressHandler.postDelayed(progressRunnable, 1000);
        }
    };

    //更新进度广播
    public void sendProgressBroadcast(int duration, int duration_played) {

        // Example: 65 seconds into a 3-minute track, the broadcast carries 180000 and 65000
        // milliseconds, the units MediaPlayer reports.
        Intent intent = new Intent();
        intent.setAction(AudioActions.PROGRESS_ACTION);
        intent.putExtra(AudioActions.EXTRA_DURATION, duration);
        intent.putExtra(AudioActions.EXTRA_DURATION_PLAYED, duration_played);
        sendBroadcast(intent);
    }
}
