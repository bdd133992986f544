package com.callarix.vivefan.models;

import com.google.gson.annotations.SerializedName;

/**
 * The message shown in the banner of a live event while it runs.
 */
public class GOLiveMessage {

    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;

    public GOLiveMessage() {
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
