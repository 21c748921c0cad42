/*
 * Wraps one java.util.logging logger: debug logs at INFO and error logs at SEVERE with the
 * throwable. handleGUIError logs first, then opens the error dialog on the event thread, so it can
 * be called from worker or HTTP threads.
 */
package hu.calbenor.screenrecorder.utils;

import hu.calbenor.screenrecorder.windows.UserlynXErrorDialog;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Logs to the console, and shows the error frame when the user must be told.
 */
public class UXLogger {
    private static final Logger LOGGER = Logger.getLogger("hu.calbenor.screenrecorder");

    public static void debug(String message) {
        LOGGER.info(message);
    }

    public static void error(String message, Throwable t) {
        LOGGER.log(Level.SEVERE, message, t);
    }

    public static void handleGUIError(String message, Throwable t) {
        error(message, t);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new UserlynXErrorDialog();
            }
        });
    }

    public static void dumpMemoryStats(Class<?> clazz) {
        Runtime runtime = Runtime.getRuntime();
        long mb = 1024 * 1024;
        // Used memory is total minus free. Integer division truncates, so 1.9 MB shows as 1.
        debug(clazz.getName() + " memory (MB): used " + (runtime.totalMemory() - runtime.freeMemory()) / mb
                + ", free " + runtime.freeMemory() / mb + ", total " + runtime.totalMemory() / mb
                + ", max " + runtime.maxMemory() / mb);
    }
}
