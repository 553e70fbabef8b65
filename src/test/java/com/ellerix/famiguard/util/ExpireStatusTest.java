package com.ellerix.famiguard.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The expiry status of a device's end time: 0 expired, 1 expiring within a week, 2 active. */
public class ExpireStatusTest {

    private static String inHours(long hours) {
        // Local time in the format the parser reads, offset from now by whole hours.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + hours * 3600_000L));
    }

    @Test
    public void statusFollowsTheEndTime() {
        assertEquals(0, DateUtils.getExpireStatus(null));
        assertEquals(0, DateUtils.getExpireStatus("never"));
        assertEquals(0, DateUtils.getExpireStatus(inHours(-1)));
        // One hour to each side of the seven-day edge, so the time the test takes to run cannot
        // move a case across it.
        assertEquals(1, DateUtils.getExpireStatus(inHours(7 * 24 - 1)));
        assertEquals(2, DateUtils.getExpireStatus(inHours(7 * 24 + 1)));
    }
}
