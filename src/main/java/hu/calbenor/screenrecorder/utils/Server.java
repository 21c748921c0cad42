package hu.calbenor.screenrecorder.utils;

import hu.calbenor.screenrecorder.TaskFinishedRequest;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The task server, at the URL of the setting task.server.url.
 */
public class Server {

    public interface ServerArrayCallback {
        void taskFinished(JSONArray result);
    }

    /**
     * Posts the finished report and hands the server's answer to the request's callback, in the
     * calling thread; when the report fails the error frame shows.
     */
    public static void taskFinished(TaskFinishedRequest request) {
        // In org.json a null value removes its key, so an unset id or link is left out of the
        // report.
        JSONObject report = new JSONObject()
                .put("url", request.getTask().url)
                .put("taskId", request.getTask().taskId)
                .put("testerId", request.getTask().testerId)
                .put("videoId", request.getVideoId())
                .put("videoUrl", request.getVideoUrl());
        try {
            // The setting is read on every call, so it can change between reports, as the tests
            // do.
            HttpRequest post = HttpRequest.newBuilder(
                    URI.create(System.getProperty("task.server.url", "https://recorder.example") + "/task/finished"))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(report.toString()))
                    .build();
            HttpResponse<String> response = HttpClient.newHttpClient().send(post, HttpResponse.BodyHandlers.ofString());
            // Any 2xx passes; the default HttpClient follows no redirects, so a 3xx is an error
            // too.
            if (response.statusCode() / 100 != 2) {
                throw new IOException("Task server answered " + response.statusCode());
            }
            request.getCallback().taskFinished(new JSONArray(response.body()));
        } catch (Exception e) {
            UXLogger.handleGUIError("Cannot report the finished task", e);
        }
    }
}
