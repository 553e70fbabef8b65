package com.ellerix.famiguard.base;

import io.reactivex.exceptions.UndeliverableException;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.ellerix.common.CommonBaseApplication;
import com.ellerix.famiguard.api.ApiEndpoints;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.api.client.JsonCallback;
import com.ellerix.famiguard.data.manager.UserSession;
import com.ellerix.famiguard.service.MainService;
import com.ellerix.famiguard.util.AppInfoUtils;
import com.ellerix.famiguard.util.NetworkUtils;
import com.ellerix.famiguard.util.time.ServerClock;

import java.io.IOException;
import java.net.SocketException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BaseApplication extends CommonBaseApplication {

    public static BaseApplication instance;

    public long startWallTime, startElapsedTime;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Global RxJava error handler: unwraps the wrapper type, drops IO, socket and interrupt
        // errors, and forwards null-pointer, argument and state errors to the thread's uncaught
        // handler.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // The wrapped cause is what gets classified; after unwrapping, e may be null,
                // which matches none of the checks and is dropped.
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                }
                if (e instanceof IOException || e instanceof SocketException) {
                    return;
                }
                if (e instanceof InterruptedException) {
                    return;
                }
                if (e instanceof NullPointerException || e instanceof IllegalArgumentException) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                } else if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });

        // Installed before the service and clock start so their failures on the main looper are
        // caught too.
        catchMainLooperExceptions();
        if (PermissionPrefs.getInstance().isDeviceBound())
            MainService.start(); //device bind ,starts a service
        // Runs in every process, unlike the Firebase setup below.
        initTrueTime();

        //firebase//
        if (isMainProcess(this)) {
            FirebaseApp.initializeApp(this);
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            mAuth.signInAnonymously()
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                Log.i("FirebaseAuth", "sign success");
                            } else {
                                Log.w("FirebaseAuth", "sign failed", task.getException());
                            }
                        }
                    });

            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                Log.w("FCMMessageServicetoken", "getInstanceId failed", task.getException());
                                // A failed token fetch stores null so a token left from an earlier
                                // run is not kept.
                                PermissionPrefs.getInstance().saveFcmToken(null);
                                return;
                            }
                            String token = task.getResult().getToken();
                            PermissionPrefs.getInstance().saveFcmToken(token);
                            Log.d("FCMMessageServicetoken", "token received");

                        }
                    });
        }


        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    public static Context getAppContext() {
        return instance;
    }


    /**
     * Records the wall and elapsed clock at start so later code can work out time passed since
     * launch without trusting the device clock.
     */
    public void initTrueTime() {

        ServerClock.getInstance().init(this);
        ServerClock.clearCache();
        startWallTime = System.currentTimeMillis();
        startElapsedTime = SystemClock.elapsedRealtime();

        // Second setup of the clock with NTP pool, port 31428 and 3 retries; work runs on a
        // background scheduler and results come back on the main thread.
        ServerClock.getInstance().withPort(31428).withRetryCount(3).
                init(this).withDebug(true).withNtpPool("1.android.pool.ntp.org").
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver() {

                    @Override
                    public void onSuccess(Object date) {

                        logTrueTime((Date) date);
                    }

                    public void logTrueTime(Date trueTime) {
                        Log.i("jdoe", "initRxTrueTime  sys:" + System.currentTimeMillis() + "true:" + trueTime.getTime());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.i("jdoe", "initRxTrueTime error" + throwable);
                    }
                });
    }

    /* isMainProcess  */
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        String packageName = context.getPackageName();
        return packageName.equals(processName);
    }

    /**
     * get processname
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * Keeps the main thread alive: each time Looper.loop throws, the loop restarts it. Every
     * throwable is logged; only non-RuntimeException throwables are reported to the server.
     */
    private void catchMainLooperExceptions() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        Log.e("BaseApplication", "Main looper: " + e, e);
                        if (!(e instanceof RuntimeException)) {
                            Map<String, String> params = new HashMap<>();
                            // The "" concatenation turns a null email into the text "null" instead
                            // of failing.
                            params.put("device_id", UserSession.getInstance(BaseApplication.instance).getUserEmail() + "");
                            params.put("mobile_type", AppInfoUtils.getMobileType());
                            params.put("mobile_version", AppInfoUtils.getMobileVersion());
                            params.put("app_version", AppInfoUtils.getVersionName(getAppContext()) + "");
                            params.put("mobile_info", NetworkUtils.getStackTrace(e));
                            HttpClient.getInstance(BaseApplication.instance).postJson(true, ApiEndpoints.collectError, params, 1, new JsonCallback() {
                                @Override
                                public void onSuccess(String response, int requestId) throws JSONException {

                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                        }
                    }
                }
            }
        });

        // Replaces the default handler, so uncaught exceptions on any thread are only logged, with
        // their stack trace, and the process is not killed.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.e("BaseApplication", "UncaughtExceptionHandler: " + ex.getMessage(), ex);
            }
        });
    }

}
