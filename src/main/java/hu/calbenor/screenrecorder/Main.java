/*
 * Checks that all four arguments are present and builds the finished-task request from them. It
 * then shows a centered MainScreen, on the Swing event thread, whose content pane is a
 * VideoUploaderWindow for that request.
 */
package hu.calbenor.screenrecorder;

import hu.calbenor.screenrecorder.windows.MainScreen;
import hu.calbenor.screenrecorder.windows.VideoUploaderWindow;

import javax.swing.SwingUtilities;

/**
 * Starts the upload step for a recorded task.
 */
public class Main {

    public static void main(String[] args) {
        // With fewer than four arguments, args[3] would throw, so the program exits with status 1
        // before any window is built.
        if (args.length < 4) {
            System.err.println("Usage: java -jar screenrecorder.jar <video file> <task url> <task id> <tester id>");
            System.exit(1);
        }
        final TaskFinishedRequest request = new TaskFinishedRequest(args[0], new Task(args[1], args[2], args[3]));
        // The request is final so that the anonymous Runnable can capture it.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                MainScreen mainScreen = new MainScreen();
                mainScreen.setContentPane(new VideoUploaderWindow(request));
                mainScreen.setToCenter();
                mainScreen.setVisible(true);
            }
        });
    }
}
