/*
 * Static helpers that read and write the app's greenDAO tables through the one session from
 * DaoManager: per-day app usage records, uploaded-app lookups, app control rules, screen time
 * rows, geofences and red-dot entries. The main path is getAppRunRecordByPackage, which fetches
 * today's usage row and hands it to resolveAppRunRecord to create, label and store a missing row
 * and fill in its type from the app control table. Most methods catch exceptions and fall back to
 * an empty or default result, while the upload, geofence and red-dot methods let them reach the
 * caller.
 */
package com.ellerix.famiguard.data.dao;

import android.text.TextUtils;

import com.ellerix.common.log.AppLogger;
import com.ellerix.famiguard.api.client.HttpClient;
import com.ellerix.famiguard.children.Test.InstallApps;
import com.ellerix.famiguard.children.guard.DeviceSync;
import com.ellerix.famiguard.util.CollectionUtils;
import com.ellerix.famiguard.util.DateUtils;
import com.ellerix.famiguard.util.LogUtils;
import com.ellerix.famiguard.util.StringUtils;
import com.ellerix.famiguard.util.PackageUtils;
import com.ellerix.famiguard.data.bean.AppControlBean;
import com.ellerix.famiguard.data.bean.AppRecordBean;
import com.ellerix.famiguard.data.bean.ChildrenGeofenceBean;
import com.ellerix.famiguard.data.bean.RedDotBean;
import com.ellerix.famiguard.data.bean.ScreenRunTimeBean;
import com.ellerix.famiguard.data.bean.UploadAppBean;
import com.ellerix.famiguard.data.dao.greendao.AppControlBeanDao;
import com.ellerix.famiguard.data.dao.greendao.AppRecordBeanDao;
import com.ellerix.famiguard.data.dao.greendao.ChildrenGeofenceBeanDao;
import com.ellerix.famiguard.data.dao.greendao.RedDotBeanDao;
import com.ellerix.famiguard.data.dao.greendao.ScreenRunTimeBeanDao;
import com.ellerix.famiguard.data.dao.greendao.UploadAppBeanDao;

import java.util.ArrayList;
import java.util.List;

public class DatabaseUtil {
    /**
     * greenDAO save updates the row when the entity already has a key and inserts it otherwise; a
     * failure is only logged, so the caller cannot tell the record was not written.
     */
    public static synchronized void saveAppRunRecord(AppRecordBean appRecordBean) {
        try {
            DaoManager.getInstance().getDaoSession().getAppRecordBeanDao().save(appRecordBean);
        } catch (Exception e) {
            AppLogger.e("saveAppRunDefTime error:" + e.getMessage());
        }
    }

    public static synchronized AppRecordBean getAppRunRecordByPackage(String packageName, long now) {
        // Rows are keyed by the start of the day, so any timestamp within the same day gives the
        // same UseDate and finds the same row.
        long today = DateUtils.startOfDay(now);

        try {
            List<AppRecordBean> list = DaoManager.getInstance().getDaoSession()
                .getAppRecordBeanDao().queryBuilder()
                .where(AppRecordBeanDao.Properties.PackageName.eq(packageName),
                    AppRecordBeanDao.Properties.UseDate.eq(today))
                .list();

            AppRecordBean appRecordBean = null;
            // If several rows share package and date only the first is used; an empty result
            // leaves null for resolveAppRunRecord to build.
            if (list != null && list.size() != 0) {
                appRecordBean = list.get(0);
            }
            return resolveAppRunRecord(packageName, appRecordBean, today);
        } catch (Exception e) {
            AppLogger.e("getAppRunTimeBeanByPackage error:" + e.getMessage());
            // This fallback carries only the package name and is not saved, unlike a record built
            // by resolveAppRunRecord.
            return new AppRecordBean().setPackageName(packageName);
        }
    }

    public static List<AppRecordBean> getAppRunRecordsByType(String appType, long now) {
        long today = DateUtils.startOfDay(now);
        try {
            return DaoManager.getInstance().getDaoSession().getAppRecordBeanDao()
                .queryBuilder().where(AppRecordBeanDao.Properties.Type.eq(appType),
                    AppRecordBeanDao.Properties.UseDate.eq(today)).list();
        } catch (Exception e) {
            AppLogger.e("getAppRunTimeBeanByType:" + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Matches on package only, so the rows for every stored date of that package get the new type,
     * written back in one transaction; no match writes nothing.
     */
    public static void updateAppRunRecordType(String packageName, String type) {
        try {
            List<AppRecordBean> list = DaoManager.getInstance().getDaoSession().getAppRecordBeanDao().queryBuilder().where(AppRecordBeanDao.Properties.PackageName.eq(packageName)).list();
            if (list != null && list.size() > 0) {
                for (AppRecordBean recordBean : list) {
                    recordBean.setType(type);
                }
                DaoManager.getInstance().getDaoSession().getAppRecordBeanDao().saveInTx(list);
            }
        } catch (Exception e) {
            AppLogger.e("updateAppRunTimeType:" + e.getMessage());
        }

    }

    /**
     * Query failures reach the caller here, and an empty result gives null.
     */
    public static UploadAppBean getUploadAppByPackage(String packageName) {
        List<UploadAppBean> list = DaoManager.getInstance().getDaoSession().getUploadAppBeanDao()
            .queryBuilder().where(UploadAppBeanDao.Properties.PackageName.eq(packageName)).list();
        if (CollectionUtils.isNullOrEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    /**
     * A new row is saved before its type is resolved, so the type filled in below exists only on
     * the returned object until something saves it again.
     */
    private synchronized static AppRecordBean resolveAppRunRecord(String packageName,
        AppRecordBean appRecordBean, long today) {
        today = DateUtils.startOfDay(today);

        try {
            if (appRecordBean == null) {
                if (appRecordBean == null) {
                    appRecordBean = new AppRecordBean().setPackageName(packageName);
                }
                // Name and picture come first from the uploaded-app table; otherwise system
                // packages are named "system" and marked not third-party, and any other package is
                // looked up as installed and passed to DeviceSync.uploadInstalledApp.
                UploadAppBean uploadedAppBean = getUploadAppByPackage(packageName);
                if (uploadedAppBean != null) {
                    appRecordBean.setAppName(uploadedAppBean.getAppName()).setIsThirdApp(true).setPictureUrl(uploadedAppBean.getPictureUrl());
                } else {
                    if (PackageUtils.isSystemPackage(packageName)) {
                        appRecordBean.setIsThirdApp(false);
                        appRecordBean.setAppName("system");
                    } else {
                        InstallApps installApp = PackageUtils.getInstalledApp(packageName);
                        appRecordBean.setIsThirdApp(true);
                        DeviceSync.uploadInstalledApp(installApp);

                        // Without a non-empty installed name the record keeps only its package and
                        // is stored with no name or picture.
                        if (installApp != null && !StringUtils.isEmpty(installApp.getAppName())) {
                            appRecordBean.setAppName(installApp.getAppName());
                            appRecordBean.setPictureUrl(HttpClient.imageUrl(packageName));
                        }
                    }
                }
                appRecordBean.setUseDate(today);
                DaoManager.getInstance().getDaoSession().getAppRecordBeanDao().save(appRecordBean);
            }
            // Runs for existing rows as well as new ones: the app control type is tried first,
            // then the other-type constant, so unless an exception interrupts, the returned record
            // has a non-empty type.
            if (TextUtils.isEmpty(appRecordBean.getType())) {
                AppControlBean appControl = getAppControlByPackage(packageName);
                if (appControl != null) {
                    appRecordBean.setType(appControl.getType());
                }
                if (TextUtils.isEmpty(appRecordBean.getType()))
                    appRecordBean.setType(AppControlBean.CONSTANT_OTHER_TYPE);
            }

        } catch (Exception e) {
            AppLogger.e("updateAppRunTimeType:" + e.getMessage());
        }
        return appRecordBean;
    }

    public static List<ScreenRunTimeBean> getScreenRunTimesByWeek(int week) {
        try {
            return DaoManager.getInstance().getDaoSession().getScreenRunTimeBeanDao()
                    .queryBuilder().where(ScreenRunTimeBeanDao.Properties.Week.eq(week)).list();
        } catch (Exception e) {
            LogUtils.log("getScreenRunTimeByWeek:" + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * If clearFirst is true the table is emptied first, so the list replaces the stored set;
     * otherwise the rows are appended.
     */
    public static void saveScreenRunTimes(boolean clearFirst, List<ScreenRunTimeBean> list) {
        try {
            ScreenRunTimeBeanDao screenRunTimeBeanDao = DaoManager.getInstance().getDaoSession().getScreenRunTimeBeanDao();
            if (clearFirst) {
                // With clearFirst true and a null list the table is simply left empty.
                screenRunTimeBeanDao.deleteAll();
            }
            if (list != null) {
                screenRunTimeBeanDao.insertInTx(list);
            }

        } catch (Exception e) {
            LogUtils.log("getScreenRunTimeByWeek:" + e.getMessage());
        }
    }

    public static AppControlBean getAppControlByPackage(String packageName) {
        AppControlBean bean = null;
        try {
            // unique() throws when more than one row matches; the UNIQUE constraint on APP_PACKAGE
            // keeps it to at most one, and any failure is logged and yields null.
            bean = DaoManager.getInstance().getDaoSession().getAppControlBeanDao().queryBuilder()
                    .where(AppControlBeanDao.Properties.AppPackage.eq(packageName)).unique();
        } catch (Exception e) {
            LogUtils.log("getAppControlByPackage:" + e.getMessage());
        }
        return bean;
    }

    public static void saveAppControls(List<AppControlBean> appControlBeans) {
        try {
            AppControlBeanDao dao = DaoManager.getInstance().getDaoSession().getAppControlBeanDao();
            // Deleting first makes the given list the whole stored set; any exception is dropped
            // without logging.
            dao.deleteAll();
            dao.insertInTx(appControlBeans);
        } catch (Exception e) {
        }
    }

    public static List<ChildrenGeofenceBean> getGeofencesByWeek(int week) {
        // Times are compared as HH:mm text, which orders correctly because both parts are
        // zero-padded; at 09:30 a fence from 08:00 to 17:45 matches, and both ends are inclusive.
        String time = DateUtils.formatNow("HH:mm");
        LogUtils.log("week:" + week + "  time:" + time);
        return DaoManager.getInstance().getDaoSession().getChildrenGeofenceBeanDao().
                queryBuilder().where(ChildrenGeofenceBeanDao.Properties.Week.eq(week),
                ChildrenGeofenceBeanDao.Properties.StartTime.le(time),
                ChildrenGeofenceBeanDao.Properties.EndTime.ge(time)).list();
    }

    public static RedDotBean getRedDotByKey(String key) {
        // Returns null when no row has this device id.
        return DaoManager.getInstance().getDaoSession().getRedDotBeanDao().queryBuilder()
                .where(RedDotBeanDao.Properties.Deviceid.eq(key)).unique();
    }

    public static void saveRedDot(RedDotBean redDotBean) {
        // insertOrReplace overwrites an existing row with the same key instead of failing.
        DaoManager.getInstance().getDaoSession().getRedDotBeanDao().insertOrReplace(redDotBean);
    }

}
