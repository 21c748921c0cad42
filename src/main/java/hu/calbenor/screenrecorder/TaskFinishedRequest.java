/*
 * Carries a finished task to the task server. The video path and Task are fixed at construction.
 * The video id, video url and callback start null and are filled in by setters before
 * Server.taskFinished reads them.
 */
package hu.calbenor.screenrecorder;

import hu.calbenor.screenrecorder.utils.Server;

/**
 * The finished report of a task: the recorded video, and once uploaded its Vimeo id and link.
 */
public class TaskFinishedRequest {
    private final String videoFilePath;
    private final Task task;
    private String videoId;
    private String videoUrl;
    /**
     * Must be set before Server.taskFinished runs, because it calls this callback with the
     * server's JSON array answer.
     */
    private Server.ServerArrayCallback callback;

    public TaskFinishedRequest(String videoFilePath, Task task) {
        this.videoFilePath = videoFilePath;
        this.task = task;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public Task getTask() {
        return task;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Server.ServerArrayCallback getCallback() {
        return callback;
    }

    public void setCallback(Server.ServerArrayCallback callback) {
        this.callback = callback;
    }
}
