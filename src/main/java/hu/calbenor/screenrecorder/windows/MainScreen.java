package hu.calbenor.screenrecorder.windows;

import javax.swing.JFrame;

/**
 * The program's window; its content pane is the uploader, then the success or failure panel.
 */
public class MainScreen extends JFrame {
    private static final long serialVersionUID = 1L;

    public MainScreen() {
        // Closing the window ends the whole program, even while an upload is in progress.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(600, 540);
    }

    public void setToCenter() {
        setLocationRelativeTo(null);
    }
}
