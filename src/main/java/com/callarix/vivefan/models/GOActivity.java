package com.callarix.vivefan.models;

import com.google.gson.annotations.SerializedName;

/**
 * One activity of the feed in detail (GET activity/{id}), with what can be shared of it.
 */
public class GOActivity {

    @SerializedName("id")
    private String id;
    @SerializedName("picURL")
    private String picURL;
    @SerializedName("shareable")
    private GOActivityShareable shareable;

    public GOActivity() {
    }

    public String getId() {
        return id;
    }

    public String getPicURL() {
        return picURL;
    }

    public GOActivityShareable getShareable() {
        return shareable;
    }

    /**
     * The popup shown for a result (msg, in HTML) and the Facebook post it can be shared as.
     */
    public class GOActivityShareable {

        @SerializedName("msg")
        private String msg;
        @SerializedName("title")
        private String title;
        @SerializedName("text")
        private String text;
        @SerializedName("caption")
        private String caption;
        @SerializedName("image")
        private String image;
        @SerializedName("link")
        private String link;
        @SerializedName("shareable")
        private boolean shareable;

        public GOActivityShareable() {
        }

        public String getMsg() {
            return msg;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getCaption() {
            return caption;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public boolean isShareable() {
            return shareable;
        }
    }
}
