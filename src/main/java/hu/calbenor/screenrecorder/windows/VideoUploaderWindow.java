/*
 * Shows upload progress for a finished recording task and drives the upload-and-report sequence.
 * The constructor builds a title and the layout, then starts a VimeoUploadWorker given the
 * progress bar, the video file and the title. When the worker reaches DONE, the listener stores
 * the result on the request. After 500 ms on a timer thread it calls Server.taskFinished with a
 * callback that puts the failed or successful panel into the enclosing MainScreen. The result
 * passes from listener to timer task to callback through the uploadResult field.
 */
package hu.calbenor.screenrecorder.windows;

import hu.gefi.screenrecorder.components.ProgressCircleUI;
import hu.calbenor.screenrecorder.TaskFinishedRequest;
import hu.calbenor.screenrecorder.internal.HeaderJPanel;
import hu.calbenor.screenrecorder.utils.Server;
import hu.calbenor.screenrecorder.utils.UXLogger;
import hu.calbenor.screenrecorder.utils.VimeoUploadWorker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.json.JSONArray;
import org.monte.media.image.Images;

public class VideoUploaderWindow extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Shared with the worker through its constructor; the listener sets it to 100 only when the
     * result is non-null.
     */
    private JProgressBar progressBar;
    private File videoFile;
    private VimeoUploadWorker worker;
    /**
     * Video id from the worker, or null on failure; written on DONE and read later by the server
     * callback to choose the next panel.
     */
    private String uploadResult;
    private TaskFinishedRequest request;

    public VideoUploaderWindow(final TaskFinishedRequest request) {
        UXLogger.dumpMemoryStats(this.getClass());

        this.request = request;
        this.videoFile = new File(
                request.getVideoFilePath());

        Calendar cal = Calendar.getInstance();

        // Calendar.MONTH is zero-based, hence the +1; no field is zero-padded, so minute 7 appears
        // as "7", not "07".
        final String title = request.getTask().url + " - " + request.getTask().taskId + " - " + request.getTask().testerId + " - " +
                cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE) + "-" +
                cal.get(Calendar.HOUR_OF_DAY) + "-" + cal.get(Calendar.MINUTE) + "-" + cal.get(Calendar.SECOND);

        UXLogger.debug("Video title: " + title);

        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        setBackground(new Color(255, 255, 255));
        JPanel panel = new JPanel();

        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        panel.setOpaque(false);
        this.add(panel);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.ipadx = 0;
        c.insets = new Insets(0, 0, 0, 0);
        panel.add(new HeaderJPanel(), c);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 1;
        c.ipadx = 0;
        c.insets = new Insets(5, 30, 0, 0);
        JLabel tafLabel = new JLabel("Envoi du test");
        tafLabel.setFont(new Font("SF Pro Display", Font.BOLD, 22));
        tafLabel.setForeground(new Color(12, 53, 92));
        panel.add(tafLabel, c);

        ImageIcon headSepImg = new ImageIcon(
                Images.createImage(this.getClass(), "/newest_cursors/upload_line_head.png"));
        c.fill = GridBagConstraints.CENTER;
        c.gridx = 0;
        c.gridy = 2;
        c.ipadx = 0;
        c.insets = new Insets(5, 0, 10, 0);
        panel.add(new JLabel(headSepImg), c);

        progressBar = new JProgressBar();
        progressBar.setUI(new ProgressCircleUI());
        progressBar.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        progressBar.setStringPainted(true);
        progressBar.setFont(new Font("SF Pro Text", Font.BOLD, 38));
        progressBar.setForeground(new Color(18, 168, 175));
        progressBar.setBackground(Color.WHITE);
        progressBar.setPreferredSize(new Dimension(150,150));
        c.fill = GridBagConstraints.CENTER;
        c.gridx = 0;
        c.gridy = 3;
        c.ipadx = 0;
        c.insets = new Insets(20, 0, 0, 0);
        panel.add(progressBar, c);
        c.fill = GridBagConstraints.CENTER;
        c.gridx = 0;
        c.gridy = 4;
        c.ipadx = 0;
        c.insets = new Insets(20, 0, 0, 0);
        JLabel textLabel = new JLabel(
                "<html><body><center>Votre test est en cours d'envoi...<br/>Merci de ne pas fermer le logiciel avant la fin du telechargement</center></body></html>");
        textLabel.setFont(new Font("SF Pro Text", Font.BOLD, 12));
        textLabel.setForeground(new Color(12, 53, 92));
        panel.add(textLabel, c);

        worker = new VimeoUploadWorker(progressBar,videoFile,title);
        worker.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // SwingWorker also fires other properties such as "progress", so the name is
                // checked before the value is cast to StateValue.
                if (evt.getPropertyName().equals("state")) {
                    switch ((SwingWorker.StateValue) evt.getNewValue()) {
                        case STARTED: {
                        }
                        break;
                        case PENDING: {
                        }
                        break;
                        case DONE: {
                            try {
                                // get does not block because the state is already DONE, but it
                                // throws if the upload task failed; the catch then logs it and no
                                // report is sent.
                                uploadResult = worker.get();
                                if(uploadResult == null) {
                                    // A null result is recorded as the string "false" for both id
                                    // and URL, so the report still carries values.
                                    request.setVideoId("false");
                                    request.setVideoUrl("false");
                                } else {
                                    progressBar.setValue(100);
                                    request.setVideoId(uploadResult);
                                    request.setVideoUrl("https://vimeo.com/" + uploadResult);
                                }

                                UXLogger.debug(uploadResult);

                                // java.util.Timer runs the task on its own background thread, not
                                // the Swing event thread, 500 ms after scheduling.
                                Timer reportTimer = new Timer();

                                // report the result to the server after a short delay, then switch to the result panel
                                TimerTask reportTask = new TimerTask(){
                                    public void run() {
                                        Server.ServerArrayCallback callBack = new Server.ServerArrayCallback() {
                                            @Override
                                            public void taskFinished(JSONArray result) {
                                                JPanel nextPanel;
                                                if(uploadResult == null) {
                                                    nextPanel = new VideoUploadFailedWindow();
                                                } else {
                                                    nextPanel = new VideoUploadSuccessfulWindow();
                                                }
                                                // The panel must still be inside a MainScreen when
                                                // the callback runs, because the ancestor is cast
                                                // and used directly.
                                                MainScreen topFrame = (MainScreen)SwingUtilities.getWindowAncestor(VideoUploaderWindow.this);
                                                topFrame.setToCenter();
                                                topFrame.setContentPane(nextPanel);
                                                // After the content pane is replaced, invalidate
                                                // followed by validate lays out the new panel.
                                                topFrame.invalidate();
                                                topFrame.validate();
                                            }
                                        };
                                        // The callback is attached before taskFinished, since it
                                        // is the only link from the server result to the panel
                                        // swap.
                                        request.setCallback(callBack);
                                        Server.taskFinished(request);
                                    }
                                };
                                reportTimer.schedule(reportTask, 500);

                            } catch (Exception ex) {
                                UXLogger.error(ex.getMessage(),ex);
                            }
                            // The worker is released after its result is read; the timer task
                            // reads uploadResult, not worker, so it is unaffected.
                            worker = null;
                        }
                        break;
                    }

                }
            }
        });
        // Starting only after the listener is registered ensures the DONE transition is observed.
        worker.execute();
    }
}
