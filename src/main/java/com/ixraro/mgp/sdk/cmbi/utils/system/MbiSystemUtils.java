/*
 * Gives CPU load and frequency read from /proc and sysfs text files, and memory figures from
 * /proc/meminfo or the ActivityManager, each as a plain number for MBI rows. The file readers
 * catch their own failures and answer 0.
 */
package com.ixraro.mgp.sdk.cmbi.utils.system;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU and memory readings for the MBI report rows.
 */
public class MbiSystemUtils {

    private static final long MB = 1024 * 1024;

    /**
     * The share of CPU time not idle between two reads of /proc/stat, as a whole percentage; "0"
     * when unreadable.
     */
    public static String getTotalCpuUsage() {
        try {
            long[] first = readCpuTimes();
            // The caller blocks for these 100 ms so that the two samples span a real interval.
            Thread.sleep(100);
            long[] second = readCpuTimes();
            long total = second[0] - first[0];
            long idle = second[1] - first[1];
            // Example: 200 jiffies pass and 150 of them are idle, giving (200 - 150) * 100 / 200 =
            // 25. A zero interval gives 0 rather than dividing by zero.
            return String.valueOf(total <= 0 ? 0 : (total - idle) * 100 / total);
        } catch (IOException | InterruptedException | RuntimeException e) {
            return "0";
        }
    }

    /**
     * {total, idle} jiffies of the cpu line.
     */
    private static long[] readCpuTimes() throws IOException {
        String[] fields = readFirstLine("/proc/stat").trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < fields.length; i++) {
            total += Long.parseLong(fields[i]);
        }
        // After its label the cpu line lists user, nice, system, idle, iowait and more. Indexes 4
        // and 5 are idle and iowait, and both count as idle.
        return new long[] {total, Long.parseLong(fields[4]) + Long.parseLong(fields[5])};
    }

    /**
     * In kHz, 0 when unreadable.
     */
    public static int getCurCpuFreq() {
        try {
            return Integer.parseInt(readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq").trim());
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * MemTotal of /proc/meminfo in MB, 0 when unreadable.
     */
    public static long getMemoryTotalMB() {
        try {
            String[] fields = readFirstLine("/proc/meminfo").split("\\s+");
            // The first meminfo line is MemTotal in kB. Times 1024 over MB comes to kB / 1024, so
            // 3900000 kB gives 3808.
            return Long.parseLong(fields[1]) * 1024 / MB;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    public static long getMemoryUsageMB(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // Used memory is the whole RAM less what the system reports as available, in whole MB.
        return (info.totalMem - info.availMem) / MB;
    }

    private static String readFirstLine(String path) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        }
    }
}
