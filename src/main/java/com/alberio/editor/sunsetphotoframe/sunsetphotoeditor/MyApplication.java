package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor;

import android.app.Application;

import unnamed.h40;
import unnamed.k50;
import unnamed.l50;

public class MyApplication extends Application {
    /**
     * The callback ignores its status argument, so startup never waits on it.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        h40.a(this, new l50() {

            @Override
            public void a(k50 initializationStatus) {

            }
        });
    }
}
