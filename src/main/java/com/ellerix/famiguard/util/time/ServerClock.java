package com.ellerix.famiguard.util.time;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ellerix.famiguard.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * Network time from an NTP (SNTP) server, set up builder-style. The server asked is the
 * "ntp_server_host" setting, never a host named in the code. The last offset from the device clock
 * is cached in the app's preferences.
 */
public class ServerClock {
    private static final String TAG = "ServerClock";
    private static final String CACHE_FILE = "server_clock";
    private static final String KEY_OFFSET = "offset";
    private static final int TIMEOUT_MS = 5000;
    /** Seconds from 1900-01-01 (NTP era) to 1970-01-01. */
    private static final long NTP_TO_UNIX_SECONDS = 2208988800L;
    /**
     * One shared instance, so the with... setters change it for every caller.
     */
    private static final ServerClock INSTANCE = new ServerClock();

    private Context context;
    /**
     * 123 is the standard NTP port.
     */
    private int port = 123;
    /**
     * 0 means one try and no retries.
     */
    private int retryCount;
    private boolean debug;

    private ServerClock() {
    }

    public static ServerClock getInstance() {
        return INSTANCE;
    }

    /**
     * Gives the clock the context its setting and cache are read from.
     */
    public ServerClock init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public static void clearCache() {
        if (INSTANCE.context != null) {
            cache(INSTANCE.context).edit().clear().apply();
        }
    }

    public ServerClock withPort(int port) {
        this.port = port;
        return this;
    }

    public ServerClock withRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public ServerClock withDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Asks the server for the time when subscribed; fails with the error of the last try. The
     * pool named by the caller is replaced by the ntp_server_host setting.
     */
    public Single<Date> withNtpPool(final String pool) {
        // Context and port are taken now, so a later init or withPort does not change this Single;
        // debug is read when it runs.
        final Context ctx = context;
        final int serverPort = port;
        return Single.fromCallable(new Callable<Date>() {
            @Override
            public Date call() throws Exception {
                // Thrown inside the Single, so it reaches the subscriber as an error and is
                // retried like any other.
                if (ctx == null) {
                    throw new IllegalStateException("ServerClock.init(Context) not called");
                }
                String host = ctx.getString(R.string.ntp_server_host);
                if (debug) {
                    Log.d(TAG, "asking " + host + ":" + serverPort + " in place of " + pool);
                }
                long offset = requestOffset(host, serverPort);
                // Only a successful reply overwrites the cached offset.
                cache(ctx).edit().putLong(KEY_OFFSET, offset).apply();
                return new Date(System.currentTimeMillis() + offset);
            }
        }).retry(retryCount);
    }

    private static SharedPreferences cache(Context context) {
        return context.getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Offset of the server's clock from this device's clock, in ms (RFC 4330).
     */
    private static long requestOffset(String host, int port) throws IOException {
        DatagramSocket socket = new DatagramSocket();
        try {
            // Without a timeout, receive would block for good on a lost packet. After 5 s it
            // throws SocketTimeoutException, which is an IOException.
            socket.setSoTimeout(TIMEOUT_MS);
            socket.connect(InetAddress.getByName(host), port);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1B; // version 3, client mode
            long sentAt = System.currentTimeMillis();
            // The send time goes in the transmit field; the server echoes it back as the originate
            // timestamp.
            writeTimestamp(buffer, 40, sentAt);
            socket.send(new DatagramPacket(buffer, buffer.length));
            DatagramPacket response = new DatagramPacket(new byte[48], 48);
            socket.receive(response);
            long receivedAt = System.currentTimeMillis();
            byte[] data = response.getData();
            // Mode 4 marks a server reply. Stratum 0 means an unsynchronized or kiss-of-death
            // reply, so it is rejected too.
            if (response.getLength() < 48 || (data[0] & 0x7) != 4 || data[1] == 0) {
                throw new IOException("bad NTP reply");
            }
            // Read from the reply, so this is the echoed sentAt.
            long originate = readTimestamp(data, 24);
            long serverReceive = readTimestamp(data, 32);
            long serverTransmit = readTimestamp(data, 40);
            // ((T2 - T1) + (T3 - T4)) / 2. For example, T1 1000, T2 1600, T3 1610 and T4 1020 give
            // (600 + 590) / 2 = 595 ms.
            return ((serverReceive - originate) + (serverTransmit - receivedAt)) / 2;
        } finally {
            // Runs on every path, including a timeout.
            socket.close();
        }
    }

    private static long readTimestamp(byte[] b, int offset) {
        long seconds = readUnsigned32(b, offset);
        long fraction = readUnsigned32(b, offset + 4);
        // The fraction counts 1/2^32 of a second, so 0x80000000 is 500 ms.
        return (seconds - NTP_TO_UNIX_SECONDS) * 1000 + fraction * 1000L / 0x100000000L;
    }

    private static long readUnsigned32(byte[] b, int offset) {
        // & 0xFFL stops sign extension for bytes above 127. The result stays in a long because
        // current NTP seconds have the top bit set.
        return ((b[offset] & 0xFFL) << 24) | ((b[offset + 1] & 0xFFL) << 16)
                | ((b[offset + 2] & 0xFFL) << 8) | (b[offset + 3] & 0xFFL);
    }

    private static void writeTimestamp(byte[] b, int offset, long millis) {
        long seconds = millis / 1000 + NTP_TO_UNIX_SECONDS;
        // For example, 250 ms gives 250 * 2^32 / 1000 = 0x40000000.
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            // Big-endian: the first byte holds the highest 8 bits, and the cast keeps the low 8 of
            // each shift.
            b[offset + i] = (byte) (seconds >> (24 - 8 * i));
            b[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
