/*
 * A process-wide singleton that becomes the default uncaught exception handler for all threads.
 * init saves the previous default and installs this handler. On a crash it builds a text report
 * with the time, thread, device and stack trace, logs it and writes it to a timestamped file under
 * the app's files directory. It then passes the exception on to the saved handler. Before init
 * there is no context, so no file is written.
 */
package com.zallero.eva.app;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：记录日志并把崩溃信息写入应用 files 目录下 crash/ 中的一个文件，
 * 然后交给系统原来的默认处理器（结束进程、弹出系统提示等）。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final String CRASH_DIR = "crash";

    /**
     * Created eagerly, and the private constructor keeps this the only instance.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    /**
     * The application context is stored, so the handler keeps no activity alive.
     */
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Installs this handler for all threads, keeping the previous default to hand crashes on to.
     * Calling it again keeps the first saved default rather than chaining to itself.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String report = buildReport(thread, ex);
        Log.e(TAG, report);
        saveReport(report);
        // When no earlier default existed, the method just returns after the report, and no
        // platform default handling runs.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private String buildReport(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        // Locale.US keeps the timestamp digits in ASCII whatever the device locale is.
        printer.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        printer.println("thread: " + thread.getName());
        printer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")");
        // printStackTrace also prints the cause chain.
        ex.printStackTrace(printer);
        printer.flush();
        return writer.toString();
    }

    /**
     * Writes report to files/crash/crash-yyyyMMdd-HHmmss-SSS.log. Returns the file, or null when it
     * could not be written.
     */
    File saveReport(String report) {
        if (mContext == null) {
            return null;
        }
        File dir = new File(mContext.getFilesDir(), CRASH_DIR);
        // An existing directory is reused. If mkdirs fails, the method returns null and writes no
        // report.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond field keeps two crashes in the same second from sharing a file name.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date()) + ".log";
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The report is encoded as UTF-8, so non-ASCII thread names and messages are kept.
            out.write(report.getBytes("UTF-8"));
            return file;
        } catch (IOException e) {
            Log.e(TAG, "could not write crash report", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    // Close failures are ignored, and the result chosen in the try block still
                    // stands.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
