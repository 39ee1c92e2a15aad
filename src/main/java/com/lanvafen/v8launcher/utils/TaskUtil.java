package com.lanvafen.v8launcher.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.lanvafen.v8launcher.LauncherApplication;

import java.util.List;

/**
 * Memory readings and the boost: killing the background processes of other apps.
 */
public class TaskUtil {

    /**
     * The memory in use, as a percent of the total in count; null when the system gives no
     * reading.
     */
    public static TimeRangeHolder getMemoryStatus() {
        Context context = LauncherApplication.getContext();
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return null;
        }
        TimeRangeHolder holder = new TimeRangeHolder();
        holder.count = (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
        return holder;
    }

    /**
     * Kills the background processes of other apps. The result holds the memory they held in
     * bytes (their proportional set size, or when the system gives none, the growth of the
     * available memory).
     */
    public static SizeIndexHolder killBackgroundTasks(Context context) {
        SizeIndexHolder result = new SizeIndexHolder();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(before);

        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            String self = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        || process.pkgList == null || isOwnProcess(process, self)) {
                    continue;
                }
                result.bytes += getProcessBytes(am, process.pid);
                for (String pkg : process.pkgList) {
                    am.killBackgroundProcesses(pkg);
                }
            }
        }

        if (result.bytes <= 0) {
            ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(after);
            result.bytes = Math.max(0, after.availMem - before.availMem);
        }
        return result;
    }

    private static boolean isOwnProcess(ActivityManager.RunningAppProcessInfo process, String self) {
        if (process.processName != null && process.processName.startsWith(self)) {
            return true;
        }
        for (String pkg : process.pkgList) {
            if (self.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    private static long getProcessBytes(ActivityManager am, int pid) {
        try {
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
            if (infos != null && infos.length > 0 && infos[0] != null) {
                return infos[0].getTotalPss() * 1024L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
