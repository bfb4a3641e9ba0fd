/*
 * Measures how long the app stayed between a pause and the next resume, then passes that time in
 * milliseconds to the core's tryShowAd. A pause is recorded only while the core reports that ads
 * are not removed. The flag wasPaused links the two callbacks and is cleared on every resume.
 */
package com.evvevel.activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.evvevel.util.debug.DSNDebug;

import sdk.SdkManager;

public class DSNActivityLifecycleObserver implements DefaultLifecycleObserver {
    /**
     * Zero before any recorded pause, and reset to zero after each resume that uses it.
     */
    long pauseTimeMillis=0;
    long resumeTimeMillis=0;
    boolean wasPaused=false;

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DSNDebug.LogD("dsn_common","DSNActivityLifecycleObserver onResume");


        if(wasPaused){

            resumeTimeMillis = System.currentTimeMillis();

            // For example, a pause at 1000 ms and a resume at 6000 ms pass 5000 to tryShowAd.
            long backgroundDuration = (resumeTimeMillis - pauseTimeMillis); // 计算退后台的时长（毫秒）




            SdkManager.getCore().tryShowAd(backgroundDuration);

            pauseTimeMillis=0;
        }
        // Cleared on every resume, so one pause triggers at most one tryShowAd.
        wasPaused = false;


    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

        DSNDebug.LogD("dsn_common","DSNActivityLifecycleObserver onPause");

        // With ads removed, no timestamp is taken and wasPaused stays false after the last resume,
        // so the next resume skips tryShowAd.
        if(SdkManager.getCore().isAdRemoved()){

        }else{

            pauseTimeMillis = System.currentTimeMillis();
            wasPaused = true;
        }

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DSNDebug.LogD("dsn_common","DSNActivityLifecycleObserver onDestroy");
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

        DSNDebug.LogD("dsn_common","DSNActivityLifecycleObserver onStart");

    }
}
