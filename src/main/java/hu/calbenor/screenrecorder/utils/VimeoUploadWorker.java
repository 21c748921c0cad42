/*
 * Runs a tus upload on a SwingWorker background thread. upload creates the video with a POST, then
 * sends the file with PATCH requests of at most one megabyte each. After each PATCH it publishes
 * the percent done, and process applies that to the progress bar on the event thread.
 * doInBackground logs any exception and turns it into a null result, so get() yields null instead
 * of throwing. On success the result is the last path segment of the video's uri.
 */
package hu.calbenor.screenrecorder.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import org.json.JSONObject;

/**
 * Uploads a video to Vimeo with the resumable (tus) upload; get() gives the new video's id, or
 * null when the upload failed. The API is at the setting vimeo.api.url, with the access token of
 * the setting vimeo.access.token.
 */
public class VimeoUploadWorker extends SwingWorker<String, Integer> {
    private static final int CHUNK_SIZE = 1024 * 1024;

    private final JProgressBar progressBar;
    private final File videoFile;
    private final String title;

    public VimeoUploadWorker(JProgressBar progressBar, File videoFile, String title) {
        this.progressBar = progressBar;
        this.videoFile = videoFile;
        this.title = title;
    }

    @Override
    protected String doInBackground() {
        try {
            return upload();
        } catch (Exception e) {
            UXLogger.error("Upload of " + videoFile + " failed", e);
            return null;
        }
    }

    private String upload() throws IOException, InterruptedException {
        if (!videoFile.isFile()) {
            throw new FileNotFoundException(videoFile.getPath());
        }
        // The size sent in the create request is the total the upload link expects, and the loop
        // below runs until the server's offset reaches it.
        long size = videoFile.length();
        JSONObject body = new JSONObject()
                .put("upload", new JSONObject().put("approach", "tus").put("size", size))
                .put("name", title);
        HttpClient client = HttpClient.newHttpClient();
        HttpRequest create = HttpRequest.newBuilder(
                URI.create(System.getProperty("vimeo.api.url", "https://api.vimeo.com") + "/me/videos"))
                .header("Authorization", "bearer " + System.getProperty("vimeo.access.token", ""))
                .header("Content-Type", "application/json")
                .header("Accept", "application/vnd.vimeo.*+json;version=3.4")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                .build();
        HttpResponse<String> created = client.send(create, HttpResponse.BodyHandlers.ofString());
        if (created.statusCode() / 100 != 2) {
            throw new IOException("Vimeo answered " + created.statusCode() + ": " + created.body());
        }
        JSONObject video = new JSONObject(created.body());
        String uploadLink = video.getJSONObject("upload").getString("upload_link");
        String uri = video.getString("uri");

        try (RandomAccessFile in = new RandomAccessFile(videoFile, "r")) {
            byte[] chunk = new byte[CHUNK_SIZE];
            long offset = 0;
            // An empty file gives a size of 0, so no PATCH is sent and only the create request is
            // made.
            while (offset < size) {
                // Seeking to the offset the server last reported means the next chunk starts where
                // the server actually stands, not where reading left off.
                in.seek(offset);
                // read may return fewer bytes than the buffer holds, and only those length bytes
                // are sent.
                int length = in.read(chunk);
                HttpRequest patch = HttpRequest.newBuilder(URI.create(uploadLink))
                        .header("Tus-Resumable", "1.0.0")
                        .header("Upload-Offset", Long.toString(offset))
                        .header("Content-Type", "application/offset+octet-stream")
                        .method("PATCH", HttpRequest.BodyPublishers.ofByteArray(chunk, 0, length))
                        .build();
                HttpResponse<Void> sent = client.send(patch, HttpResponse.BodyHandlers.discarding());
                if (sent.statusCode() / 100 != 2) {
                    throw new IOException("Upload link answered " + sent.statusCode());
                }
                // If the answer lacks an Upload-Offset header, orElseThrow fails the upload and
                // the result becomes null.
                offset = Long.parseLong(sent.headers().firstValue("Upload-Offset").orElseThrow());
                // The product is computed as a long before dividing: for 2,109,497 bytes, the
                // offsets 1,048,576 and 2,097,152 give 49 and 99, then 100 at the end.
                publish((int) (offset * 100 / size));
            }
        }
        // A uri of /videos/100001 gives 100001.
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    @Override
    protected void process(List<Integer> percents) {
        // Several published values can arrive together, and only the newest percent is shown.
        progressBar.setValue(percents.get(percents.size() - 1));
    }
}
