package com.ellerix.famiguard.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellerix.famiguard.data.bean.AppRecordBean;
import com.ellerix.famiguard.data.bean.RedDotBean;
import com.ellerix.famiguard.data.bean.UploadAppBean;
import com.ellerix.famiguard.data.dao.DaoManager;
import com.ellerix.famiguard.data.dao.DatabaseUtil;
import com.ellerix.famiguard.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.Calendar;

/** The local database's rules, on the real SQLite database the app opens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DatabaseUtilTest {
    private static final String GAME = "com.example.game";

    @Before
    public void openThisRunsDatabase() throws Exception {
        // The cached DaoManager is cleared, so this test's calls do not reuse a session kept from
        // an earlier test.
        Field f = DaoManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static long noon(int day) {
        Calendar c = Calendar.getInstance();
        // set() leaves the milliseconds from getInstance(), so two calls can differ by up to 999
        // ms. The tests compare only day starts and same-day lookups.
        c.set(2024, Calendar.MARCH, day, 12, 0, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void aDaysRunRecordIsMadeOnceFromTheUploadedAppAndAgainTheNextDay() {
        assertNull(DatabaseUtil.getUploadAppByPackage(GAME));
        DaoManager.getInstance().getDaoSession().getUploadAppBeanDao()
                .insert(new UploadAppBean(null, "Game", GAME, "http://icons/game.png"));
        assertEquals("Game", DatabaseUtil.getUploadAppByPackage(GAME).getAppName());

        // The day's first lookup creates the record. It copies the name and icon from the uploaded
        // app, starts as type "other", and is dated at the start of the day.
        AppRecordBean first = DatabaseUtil.getAppRunRecordByPackage(GAME, noon(5));
        assertNotNull(first.getId());
        assertEquals("Game", first.getAppName());
        assertEquals("http://icons/game.png", first.getPictureUrl());
        assertTrue(first.getIsThirdApp());
        assertEquals(DateUtils.startOfDay(noon(5)), first.getUseDate());
        assertEquals("other", first.getType());

        first.addUseTotalTime(90);
        DatabaseUtil.saveAppRunRecord(first);
        // Clearing greenDAO's identity scope makes the next read come from the database, not from
        // the cached object, which proves the save reached it.
        DaoManager.getInstance().getDaoSession().getAppRecordBeanDao().detachAll();
        // Six hours later on the same day, the same record is returned. Noon the next day gets a
        // new record with zero time.
        AppRecordBean evening = DatabaseUtil.getAppRunRecordByPackage(GAME, noon(5) + 6 * 3600_000L);
        assertEquals(first.getId(), evening.getId());
        assertEquals(90, evening.getUseTotalTime());

        AppRecordBean nextDay = DatabaseUtil.getAppRunRecordByPackage(GAME, noon(6));
        assertNotEquals(first.getId(), nextDay.getId());
        assertEquals(0, nextDay.getUseTotalTime());

        // The type change reaches every record of the package, on both days.
        DatabaseUtil.updateAppRunRecordType(GAME, "game");
        assertEquals(1, DatabaseUtil.getAppRunRecordsByType("game", noon(5)).size());
        assertEquals(1, DatabaseUtil.getAppRunRecordsByType("game", noon(6)).size());
    }

    @Test
    public void aRedDotIsKeptOncePerDevice() {
        assertNull(DatabaseUtil.getRedDotByKey("device-1"));
        DatabaseUtil.saveRedDot(new RedDotBean("device-1", false, "2024-03-01 00:00:00"));
        DatabaseUtil.saveRedDot(new RedDotBean("device-2", false, "2024-03-02 00:00:00"));
        // Saving an existing key replaces that row. The other key's row is left untouched.
        DatabaseUtil.saveRedDot(new RedDotBean("device-1", true, "2024-04-01 00:00:00"));

        RedDotBean read = DatabaseUtil.getRedDotByKey("device-1");
        assertTrue(read.getIsRead());
        assertEquals("2024-04-01 00:00:00", read.getExpiredTime());
        assertFalse(DatabaseUtil.getRedDotByKey("device-2").getIsRead());
    }
}
