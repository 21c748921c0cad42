/*
 * Drives the program through Main.main against a StubServer on a free port, pointing both the
 * Vimeo API and the task server at it through system properties. Each test polls the open frames
 * until the expected window shows. The tests cover a full upload and report, a missing video, an
 * unreachable task server, a refused create request and the ring painting. Every frame is disposed
 * afterwards, because each start opens a new MainScreen.
 */
package hu.calbenor.screenrecorder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.calbenor.screenrecorder.utils.VimeoUploadWorker;
import hu.calbenor.screenrecorder.windows.MainScreen;
import hu.calbenor.screenrecorder.windows.UserlynXErrorDialog;
import hu.calbenor.screenrecorder.windows.VideoUploadFailedWindow;
import hu.calbenor.screenrecorder.windows.VideoUploadSuccessfulWindow;
import hu.gefi.screenrecorder.components.ProgressCircleUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.StubServer;

/** The upload flow as Main joins it, against the stand-in server of stubs/. */
class UploadFlowTest {
    @TempDir
    Path dir;
    StubServer stub;

    @BeforeEach
    void startStub() throws Exception {
        // Port 0 lets the system choose a free port, and uploaded videos are stored in a vimeo
        // folder inside the temporary directory.
        stub = new StubServer(0, dir.resolve("vimeo"));
        System.setProperty("vimeo.api.url", "http://localhost:" + stub.getPort());
        System.setProperty("task.server.url", "http://localhost:" + stub.getPort());
    }

    @AfterEach
    void stop() {
        stub.stop();
        for (Frame frame : Frame.getFrames()) {
            frame.dispose();
        }
    }

    @Test
    void uploadedVideoIsReportedAndSuccessShows() throws Exception {
        // The file is 2,109,497 bytes: two full one-megabyte chunks and a last chunk of 12,345
        // bytes, so three PATCH requests are sent.
        byte[] video = new byte[2 * 1024 * 1024 + 12345];
        new Random(1).nextBytes(video);
        Path file = Files.write(dir.resolve("video.mp4"), video);
        MainScreen screen = start(file.toString(), "42");
        // The uploader pane is kept before it is replaced, so its progress bar can still be
        // checked at the end.
        Container uploader = screen.getContentPane();

        waitFor(() -> screen.getContentPane() instanceof VideoUploadSuccessfulWindow);
        JSONObject report = new JSONObject(stub.reports.get(0));
        String id = report.getString("videoId");
        assertEquals("https://vimeo.com/" + id, report.getString("videoUrl"));
        // Only the prefix of the name is checked: the task url, task id and tester id joined by "
        // - ".
        assertTrue(stub.names.get(id).startsWith("http://task/1 - 7 - 42 - "));
        // A byte-for-byte match shows that every chunk was stored at the right offset.
        assertArrayEquals(video, Files.readAllBytes(dir.resolve("vimeo").resolve(id)));
        assertEquals(100, find(uploader, JProgressBar.class).getValue());
    }

    @Test
    void missingFileIsReportedAsFalseAndFailureShows() throws Exception {
        // No file is written, so VimeoUploadWorker gives null. The flow still sends a report, then
        // shows the failure panel.
        MainScreen screen = start(dir.resolve("missing.mp4").toString(), "43");

        waitFor(() -> screen.getContentPane() instanceof VideoUploadFailedWindow);
        JSONObject report = new JSONObject(stub.reports.get(0));
        assertEquals("false", report.getString("videoId"));
        assertEquals("false", report.getString("videoUrl"));
    }

    @Test
    void unreachableTaskServerShowsErrorFrame() throws Exception {
        // The socket is closed before the flow starts, leaving nothing listening on that port. The
        // report's POST then fails, and Server.taskFinished opens the error frame.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("task.server.url", "http://localhost:" + socket.getLocalPort());
        }
        start(Files.write(dir.resolve("video.mp4"), new byte[1000]).toString(), "44");

        waitFor(() -> showing(UserlynXErrorDialog.class) != null);
    }

    @Test
    void refusedUploadGivesNull() throws Exception {
        // The create POST goes to /no-api/me/videos, which matches none of the server's contexts.
        // The server answers with a non-2xx status, so the worker's result is null.
        System.setProperty("vimeo.api.url", "http://localhost:" + stub.getPort() + "/no-api");
        VimeoUploadWorker worker = new VimeoUploadWorker(new JProgressBar(),
                Files.write(dir.resolve("video.mp4"), new byte[1000]).toFile(), "title");
        worker.execute();

        assertNull(worker.get());
    }

    @Test
    void ringArcFollowsTheValue() {
        JProgressBar bar = new JProgressBar();
        bar.setUI(new ProgressCircleUI());
        bar.setBorder(BorderFactory.createEmptyBorder());
        bar.setForeground(Color.RED);
        bar.setBackground(Color.WHITE);
        bar.setSize(100, 100);

        bar.setValue(25);
        // At 25 the arc covers the upper right quarter, and at 75 it covers everything but the
        // upper left quarter.
        BufferedImage quarter = paint(bar);
        bar.setValue(75);
        BufferedImage threeQuarters = paint(bar);

        // Points in the middle of the ring: upper right (45 degrees clockwise from the top) and
        // lower right (135 degrees).
        assertEquals(Color.RED.getRGB(), quarter.getRGB(81, 19));
        // The lower right lies outside the 25 percent arc, so it shows the track colour.
        assertEquals(Color.WHITE.getRGB(), quarter.getRGB(81, 81));
        assertEquals(Color.RED.getRGB(), threeQuarters.getRGB(81, 81));
    }

    private static MainScreen start(String videoFile, String testerId) throws Exception {
        Main.main(new String[] { videoFile, "http://task/1", "7", testerId });
        waitFor(() -> showing(MainScreen.class) != null);
        return showing(MainScreen.class);
    }

    /**
     * Only frames currently showing count, so frames left from earlier steps are skipped.
     */
    private static <T extends Frame> T showing(Class<T> type) {
        for (Frame frame : Frame.getFrames()) {
            if (type.isInstance(frame) && frame.isShowing()) {
                return type.cast(frame);
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 100 ms, about 20 seconds. The final assert makes a timeout fail
        // the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            // Searches depth first, returning the first match in component order.
            T found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static BufferedImage paint(JProgressBar bar) {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        // The bar is painted straight into the image without being shown. The image starts black,
        // so only pixels covered by the ring become red or white.
        bar.paint(image.getGraphics());
        return image;
    }
}
