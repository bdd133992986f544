/*
 * Describes one pending game as Gson parses it from JSON: a match id, a time string, a
 * remoteStorage string and the opponent as a nested GOEnemy object. Unlike the parcelable models
 * it has no Parcel support. log() prints the match id, the time and the opponent.
 */
package com.callarix.vivefan.models;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class GOPendingGame {
    private static final String TAG = GOPendingGame.class.getSimpleName();
    @SerializedName("matchId")
    private Integer matchId;
    @SerializedName("when")
    private String when;

    @SerializedName("remoteStorage")
    private String remoteStorage;

    @SerializedName("enemy")
    private GOEnemy enemy;

    public Integer getMatchId() {
        return matchId;
    }

    public void setMatchId(Integer matchId) {
        this.matchId = matchId;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public GOEnemy getEnemy() {
        return enemy;
    }

    public void setEnemy(GOEnemy enemy) {
        this.enemy = enemy;
    }

    public void setRemoteStorage(String remoteStorage){
        this.remoteStorage = remoteStorage;
    }

    public String getRemoteStorage(){return remoteStorage;}

    public static class GOEnemy{
        /**
         * Inside the nested "enemy" object, the opponent's id also comes from a key named "enemy",
         * and the picture comes from "pic".
         */
        @SerializedName("enemy")
        private Integer id;
        @SerializedName("screenName")
        private String screenName;

        @SerializedName("pic")
        private String picURL;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getScreenName() {
            return screenName;
        }

        public void setScreenName(String name) {
            this.screenName = name;
        }

        public String getPicURL() {
            return picURL;
        }

        public void setPicURL(String picURL) {
            this.picURL = picURL;
        }
    }
    // ------------ Debug Section ------------ //
    public void log() {
        Log.d(TAG, "Match id: " + getMatchId());
        Log.d(TAG, "When: " + getWhen());
        // GOEnemy does not override toString, so this prints Object's default class name and hash
        // code, not the opponent's fields.
        Log.d(TAG, "Enemy: " + getEnemy());
        Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++++++++");
    }
}
