/*
 * Holds one activity feed item: a message, a moment string, a picture URL, a flag marking items
 * about the user themself, and a nested target whose entity names what the item refers to. The
 * TARGET_ constants are the entity values callers can test with equalsTarget. Gson fills the
 * fields, including the nested GOTarget, from the annotated JSON keys. log prints only message,
 * moment and image.
 */
package com.callarix.vivefan.models;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class GOFriendFeed {
    private static final String TAG = GOFriendFeed.class.getSimpleName();

    /*
    *   Atributos
    */

    public static String TARGET_PROFILE = "profile";
    /**
     * equalsTarget compares these values exactly and case-sensitively, so an entity of
     * "profile-badges" matches this constant but not TARGET_PROFILE.
     */
    public static String TARGET_PROFILE_BADGES = "profile-badges";
    public static String TARGET_GAME = "game";
    public static String TARGET_BADGES = "badges";
    public static String TARGET_PRIZE = "prize";
    public static String TARGET_SPONSOR = "sponsor";
    public static String TARGET_EVENT = "event";
    public static String TARGET_POPUP = "popup";

    // JSON params
    @SerializedName("msg")
    private String message;
    @SerializedName("moment")
    private String moment;
    @SerializedName("picURL")
    private String image;
    @SerializedName("target")
    private GOTarget target;
    @SerializedName("myself")
    private Boolean mySelf;

    /*
     *   Metodos
     */

    // Constructores
    // Wizard
    public GOFriendFeed () {
    }

    // Carga manual
    public GOFriendFeed (String message, String moment, GOTarget target, String image, Boolean mySelf) {
        this.message = message;
        this.moment = moment;
        this.target = target;
        this.image = image;
        this.mySelf = mySelf;
    }

    // Getters & Setters
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMoment() {
        return moment;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }

    public GOTarget getTarget() {
        return target;
    }

    public void setTarget(GOTarget target) {
        this.target = target;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Boolean getMySelf() {
        return mySelf;
    }

    public void setMySelf(Boolean mySelf) {
        this.mySelf = mySelf;
    }

    /**
     * Compares the nested entity string with equals. Both target and its entity must be non-null,
     * or this throws NullPointerException. Example: an entity of "game" gives true for TARGET_GAME
     * and false for TARGET_BADGES.
     */
    public Boolean equalsTarget(String target) {
        if (this.target.getEntity().equals(target)) {
            return true;
        } else {
            return false;
        }
    }

    // Log de valores
    public void log () {
        Log.d(TAG, "Message: " + this.getMessage());
        Log.d(TAG, "Moment: " + this.getMoment());
        Log.d(TAG, "Image: " + this.getImage());
        Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++");
    }

    /**
     * Represents the nested object under the feed's target key. Its own target key supplies
     * entity, so the JSON looks like {"target": {"target": "game", "id": 3}}.
     */
    public static class GOTarget {

        /*
        *   Atributos
        */
        @SerializedName("target")
        private String entity;
        @SerializedName("id")
        private Integer id;

        /*
         *   Metodos
         */

        // Getters & Setters
        public String getEntity() {
            return entity;
        }

        public void setEntity(String entity) {
            this.entity = entity;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }
    }
}
