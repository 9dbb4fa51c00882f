/*
 * Records uncaught exceptions to a text file and then ends the process. init installs the single
 * shared instance as the default handler for all threads, so nothing is caught until it is called.
 * For each crash a new file named after the current time in milliseconds is written in the error
 * cache directory, holding the date, the message and a stack trace.
 */
package com.wellatra.indiana.utils;

import android.content.Context;

import com.wellatra.indiana.config.Constants;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import com.hs.yjseller.utils.FileUtil;

public class UncatchCrash implements Thread.UncaughtExceptionHandler {
    private static UncatchCrash uncatchCrash;
    private Context mContext;

    /**
     * Creates the shared instance lazily, checking a second time inside the class lock so two
     * threads cannot both create it.
     */
    public static UncatchCrash getInstance() {
        if (uncatchCrash == null) {
            synchronized (UncatchCrash.class) {
                if (uncatchCrash == null) {
                    uncatchCrash = new UncatchCrash();
                }
            }
        }
        return uncatchCrash;
    }

    public void init(Context context) {
        mContext = context;
        // Replaces any earlier default handler without keeping it, so that handler is not called
        // for later crashes.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File errorFiles = FileUtil.getDirectory(Constants.CACHE_ERROR);
            File errorFile = new File(errorFiles, System.currentTimeMillis() + ".txt");
            FileWriter fileWriter = new FileWriter(errorFile, true);
            // The file holds the date line, the message line (written as "null" when there is no
            // message), one line per stack frame, and a blank line.
            fileWriter.write(new Date() + "\n");
            fileWriter.write(ex.getMessage() + "\n");
            // Exceptions without a cause report their own stack trace
            Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
            StackTraceElement traceElements[] = cause.getStackTrace();
            for (StackTraceElement traceElement : traceElements) {
                fileWriter.write("file:" + traceElement.getFileName() + " class:" + traceElement.getClassName() + " method:" + traceElement.getMethodName() + " line:" + traceElement.getLineNumber() + "\n");
            }
            fileWriter.write("\n");
            fileWriter.close();
            // Exits with status 1 only after the file is written and closed; if writing throws,
            // the catch below prints it, the exit is skipped and the handler returns.
            System.exit(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
