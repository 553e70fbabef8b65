/*
 * Derives a stable device identifier and opens vendor-specific power and auto-start settings
 * screens. getDeviceId combines a string of Build fields with the result of getSerial. getSerial
 * tries, in order, the hardware serial on API levels below 27, a token cached in PermissionPrefs,
 * and a hidden UUID file on external storage read through FileUtils. As a last resort it creates a
 * fresh random UUID and writes it to both the file and the cache. openAutoStartSettings switches
 * on the lowercased brand and hands off to one private opener per vendor; each opener tries one or
 * more explicit activity components in turn and reports whether any start succeeded.
 */
package com.ellerix.famiguard.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.ellerix.common.util.Logger;
import com.ellerix.famiguard.base.PermissionPrefs;

import java.io.File;
import java.util.UUID;

/**
 * 通过uuid生成唯一标识deviceId
 */
public class DeviceUtils {
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        // This half depends only on build properties, so it differs between hardware and firmware
        // variants; the half from getSerial is what separates two devices of the same model.
        String m_szDevIDShort = "FamiGuardCN" + Build.BOARD + Build.CPU_ABI + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        String m_szAndroidID = getSerial();
        // Each int hashCode is widened to long with sign extension, so a negative hash such as -1
        // fills its half with 0xFFFFFFFFFFFFFFFF, while a positive one leaves the upper 32 bits
        // zero; the same two inputs always give the same UUID string.
        UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), m_szAndroidID.hashCode());
        return deviceUuid.toString();
    }

    /**
     * 判断是否是小米、欧博华为手机
     */
    public static boolean isSupportedBrand() {
        // An empty brand also counts as supported, but openAutoStartSettings then matches no case
        // and returns false.
        String brand = getBrand().toLowerCase();
        return StringUtils.isEmpty(brand)
                || "honor".equals(brand)//荣耀
                || "huawei".equals(brand)//华为
                || "xiaomi".equals(brand)//小米
                || "vivo".equals(brand)//vivo
                || "htc".equals(brand)//HTC
                || "oppo".equals(brand);//oppo
    }

    /**
     * Starts the vivo excessive power manager screen for a result, so the outcome reaches the
     * activity's onActivityResult with the given request code; returns false when the component is
     * missing or the start throws.
     */
    public static boolean openVivoPowerManager(Activity context, int code) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
        try {
            intent.setComponent(componentName);
            context.startActivityForResult( intent,code);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 尝试跳转到相应手机管理页面
     */
    public static boolean openAutoStartSettings(Context context) {
        if (isSupportedBrand()) {
            // Honor and Huawei share one path; a brand that passes isSupportedBrand but has no
            // case here, such as the empty string, falls through to return false.
            switch (getBrand().toLowerCase()) {
                case "huawei":
                case "honor":
                    return openHuaweiSettings(context);
                case "oppo":
                    return openOppoSettings(context);
                case "xiaomi":
                    return openXiaomiSettings(context);
                case "vivo":
                    return openVivoSettings(context);
                case "htc":
                    return openHtcSettings(context);
            }
        }
        return false;
    }

    public static String getBrand() {
        return Build.BRAND.toLowerCase();
    }


    /**
     * Each fallback reuses the same Intent and only replaces its component, trying two security
     * apps' permission tabs before a software manager screen; the first start that does not throw
     * wins.
     */
    private static boolean openVivoSettings(Context context) {
        Intent intent = new Intent();
        try {
            intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.PurviewTabActivity"));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            try {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity"));
                context.startActivity(intent);
                return true;
            } catch (Exception e2) {
                try {
                    intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.SoftwareManagerActivity"));
                    context.startActivity(intent);
                    return true;
                } catch (Exception e3) {
                    return false;
                }
            }
        }
    }

    /**
     * 跳转自启动 HTC 管理页面
     */
    private static boolean openHtcSettings(Context context) {

        try {
            // getLaunchIntentForPackage returns null when the security center package is not
            // installed, in which case setComponent throws and control moves to the catch block
            // below.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.htc.securitycenter");
            intent.setComponent(new ComponentName(
                    "com.toolwiz.batterymaster.htc",
                    "com.toolwiz.batterymaster.ui.activity.AppConfigActivity"));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The second attempt points the launch intent at the battery main screen instead of
            // the app config screen.
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.htc.securitycenter");
                intent.setComponent(new ComponentName(
                        "com.toolwiz.batterymaster.htc",
                        "com.toolwiz.batterymaster.ui.activity.BatteryMainActivity"));
                context.startActivity(intent);
                return true;
            } catch (Exception e1) {
                e.printStackTrace();
                return false;
            }
        }

    }


    /**
     * Oppo 应用自启动 跳转 Api
     */
    private static boolean openOppoSettings(Context context) {
            /*打开coloros*/
        Intent intent = new Intent();
        // The ColorOS safe center start-up list is tried first, then the color.safecenter package
        // with a fresh Intent.
        ComponentName componentName = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");

        try {
            intent.setComponent(componentName);
            context.startActivity( intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent_color = new Intent();
                intent_color.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.startup.StartupAppListActivity"));
                context.startActivity(intent_color);
                return true;
            } catch (Exception e1) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 跳转小米 Api
     */
    private static boolean openXiaomiSettings(Context context) {
            /*打开xiaomi*/
        Intent intent = new Intent();
        // Only one component is tried, so a failure returns false with no fallback.
        ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        try {
            intent.setComponent(componentName);
            context.startActivity( intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 跳转华为 Api
     */
    private static boolean openHuaweiSettings(Context context) {
        // The protect-app screen is tried first; only when it cannot start is the boot-app manager
        // reached through an implicit action, and success on either path returns true.
        if (!openHuaweiProtectSettings(context)) {
            Intent intent = new Intent();
            intent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
            try {
                context.startActivity( intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * All three catch blocks behave the same and report false, so callers learn only whether the
     * screen opened.
     */
    public static boolean openHuaweiProtectSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            context.startActivity( intent);
            return true;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Rejects empty values and the literal strings null and unknown in any letter case, the latter
     * matching Build.UNKNOWN.
     */
    private static boolean isValidSerial(final String serialNumber) {
        if (TextUtils.isEmpty(serialNumber) || "null".equalsIgnoreCase(serialNumber)) {
            return false;
        }
        return !"unknown".equalsIgnoreCase(serialNumber);
    }

    /**
     * 依次使用系统序列号、缓存、文件中的uuid，都没有时生成新的uuid并保存
     */
    @SuppressLint("HardwareIds")
    private static String getSerial() {
        String serial = "";
        try {
            // From API 27 the serial is not read at all, so serial stays empty and the lookup
            // moves on to the cache; a failure of the reflective read of the static SERIAL field
            // has the same effect.
            if (Build.VERSION.SDK_INT < 27) {
                serial = Build.class.getField("SERIAL").get(null).toString();
            }

        } catch (Exception e) {
        }

        // A valid hardware serial is returned without being cached or written to the file.
        if (isValidSerial(serial)) {
            Logger.log("serial" + serial);
            return serial;
        }

        // The cached token is returned as is; it is only ever filled below, from the file or from
        // a newly generated UUID.
        String dis = PermissionPrefs.getInstance().getCachedDeviceToken();
        if (!TextUtils.isEmpty(dis)) {
            Logger.log("serial sp cache" + serial);
            return dis;
        }

        // This directory is created even though FileUtils.readUuidFile falls back to a different
        // folder when the file here is empty or missing.
        File file = new File(Environment.getExternalStorageDirectory(), "system");
        if (!file.exists()) {
            file.mkdirs();
        }

        File stringFile = new File(file, ".system");
        String fileUuid = FileUtils.readUuidFile(stringFile);

        // A UUID found on external storage is copied into the cache, so later calls stop at the
        // cache check.
        if (!TextUtils.isEmpty(fileUuid)) {
            PermissionPrefs.getInstance().saveCachedDeviceToken(fileUuid);
            Logger.log("serial file cache" + fileUuid);
            return fileUuid;
        }

        // The new UUID is written to the file first and then to the cache, so the next call finds
        // it in one of the two instead of generating another.
        String uuid = UUID.randomUUID().toString();
        FileUtils.writeUuidFile(stringFile, uuid);
        PermissionPrefs.getInstance().saveCachedDeviceToken(uuid);
        Logger.log("serial file write" + uuid);
        return uuid;
    }

}
