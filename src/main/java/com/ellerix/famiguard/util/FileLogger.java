/*
 * Mirrors each log message to LogUtils and, when write access to external storage is granted,
 * appends it to a per-day text file in a logs folder named after the app. Calls made on the main
 * thread hand the file write to an RxJava io scheduler so disk access does not block the UI. Calls
 * from other threads write synchronously.
 */
package com.ellerix.famiguard.util;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.base.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class FileLogger {

    public static void log(final String message) {
        LogUtils.log(message);
        if (hasStoragePermission()) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // The source never emits or completes, so the empty consumer never runs;
                // subscribing only serves to run writeLogFile on an io thread.
                io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Void>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<Void> emitter) throws Exception {
                        writeLogFile(message);
                    }
                }).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<Void>() {
                    @Override
                    public void accept(Void something) throws Exception {

                    }
                });
            } else {
                writeLogFile(message);
            }
        } else {
            LogUtils.log("没有给到读写权限！！");
        }
    }

    private static boolean hasStoragePermission() {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(BaseApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void writeLogFile(String message) {
        FileWriter writer = null;
        try {
            String logDirectoryStr = Environment.getExternalStorageDirectory().getPath() + "/"
                    + BaseApplication.getAppContext().getString(R.string.app_name) + "/logs";
            File logDirectory = new File(logDirectoryStr);
            if (!logDirectory.exists()) {
                logDirectory.mkdirs();
            }

            // One file per day, named log plus the yyyy-MM-dd date; each line starts with the
            // HH:mm time, so a message written at 14:05 reads "14:05 : message".
            String logFileStr = logDirectoryStr + "/log" + DateUtils.formatNow("yyyy-MM-dd") + ".txt";
            File logFile = new File(logFileStr);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // Append mode keeps earlier lines of the same day; any failure in this method is
            // swallowed, so logging never throws to the caller.
            writer = new FileWriter(logFile, true);
            PrintWriter printWriter = new PrintWriter(writer);
            printWriter.println(DateUtils.formatNow("HH:mm") + " : " + message);
            printWriter.flush();
            printWriter.close();
        } catch (Exception e) {
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
    }

}
