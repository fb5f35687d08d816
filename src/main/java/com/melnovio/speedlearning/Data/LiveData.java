package com.melnovio.speedlearning.Data;

/**
 * Holds one live entry's id, title, topic, imageUrl, url, videoId, start_time, timeDuration and
 * started, all as strings, so times and the started state arrive as text.
 */
public class LiveData {

    public String id, title, topic, imageUrl, url, videoId, start_time, timeDuration, started;

    public LiveData(String id, String title, String topic, String imageUrl, String url, String videoId, String start_time, String timeDuration, String started) {
        this.id = id;
        this.title = title;
        this.topic = topic;
        this.imageUrl = imageUrl;
        this.url = url;
        this.videoId = videoId;
        this.start_time = start_time;
        this.timeDuration = timeDuration;
        this.started = started;
    }

}
