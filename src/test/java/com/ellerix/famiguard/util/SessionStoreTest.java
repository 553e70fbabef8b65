package com.ellerix.famiguard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ellerix.famiguard.base.PermissionPrefs;
import com.ellerix.famiguard.data.bean.LoginEntity;
import com.ellerix.famiguard.data.manager.UserSession;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** What the session store and the permission prefs keep over a restart of the app. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SessionStoreTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        restart();
    }

    /** A new process: the app's stores are made again over the same prefs files. */
    private static void restart() throws Exception {
        // Clearing each static "instance" field makes the next getInstance build a new store that
        // reads the prefs files again, as after a process start.
        for (Class<?> c : new Class<?>[]{UserSession.class, PermissionPrefs.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static LoginEntity.DataBean.DevicesBean device(String code, String expired) {
        return new Gson().fromJson("{\"device_code\":\"" + code + "\",\"monitor_name\":\"Kid " + code
                + "\",\"expired_time\":\"" + expired + "\"}", LoginEntity.DataBean.DevicesBean.class);
    }

    @Test
    public void theSignedInSessionAndItsDevicesSurviveARestart() throws Exception {
        // Nothing stored yet gives null, not an empty list.
        assertNull(new SharedPrefs(app).getDeviceList("DEVICE_LIST_"));
        SharedPrefs prefs = new SharedPrefs(app);
        SharedPrefs.put("USER_EMAIL_", "parent@example.com");
        SharedPrefs.put("TOKEN_", "t-1");
        SharedPrefs.put("USER_TYPE_", 4);
        // The first device is already past its end time; the list is kept as stored, expired
        // entries included.
        prefs.putList("DEVICE_LIST_", Arrays.asList(device("d1", "2024-01-01 00:00:00"), device("d2", "2030-01-01 00:00:00")));
        prefs.putDevice("DEVICE_CURRENT", device("d2", "2030-01-01 00:00:00"));

        restart();
        UserSession session = UserSession.getInstance(app);
        assertEquals("parent@example.com", session.getUserEmail());
        assertEquals("t-1", session.getToken());
        assertEquals(4, session.getUserType());
        List<LoginEntity.DataBean.DevicesBean> list = new SharedPrefs(app).getDeviceList("DEVICE_LIST_");
        assertEquals(2, list.size());
        assertEquals("d1", list.get(0).getDevice_code());
        assertEquals("2030-01-01 00:00:00", list.get(1).getExpired_time());
        // The current device is stored apart from the list and read back on its own.
        assertEquals("Kid d2", new SharedPrefs(app).getDevice("DEVICE_CURRENT").getMonitor_name());
    }

    @Test
    public void theExpiryStatusSurvivesARestartAndLogoutForgetsTheChild() throws Exception {
        // These must reach the prefs file, because the restart below drops the instance that holds
        // them.
        PermissionPrefs.getInstance().setExpireStatus(2);
        PermissionPrefs.getInstance().saveUserName("Anna");
        restart();
        assertEquals(2, PermissionPrefs.getInstance().getExpireStatus());
        assertTrue(PermissionPrefs.getInstance().isExpired());
        assertEquals("Anna", PermissionPrefs.getInstance().getUserName());

        PermissionPrefs.getInstance().setExpireStatus(1);
        // Logout clears the stored status and name on disk, not only in memory; the name then
        // reads as an empty string.
        PermissionPrefs.getInstance().logout();
        restart();
        assertFalse(PermissionPrefs.getInstance().isExpired());
        assertEquals("", PermissionPrefs.getInstance().getUserName());
    }
}
