package com.ellerix.famiguard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ellerix.famiguard.base.BaseApplication;

/**
 * Background service of a phone bound as a child device: kept running while the phone is bound
 * (started at app start and after binding, stopped at logout).
 */
public class MainService extends Service {

    /**
     * Starts the service at app start on a bound phone.
     */
    public static void start() {
        Context context = BaseApplication.getAppContext();
        context.startService(new Intent(context, MainService.class));
    }

    /**
     * Starts the service right after this phone has been bound.
     */
    public static void startService2() {
        start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
