/*
 * Holds one high-score record filled by Gson: a moment string, the maximum score, a match type and
 * a nested winner with a name, picture URL and level image URL. It has only getters and setters.
 * There is no constructor with arguments, no Parcelable support and no logging, so instances come
 * from deserialization or from setter calls.
 */
package com.callarix.vivefan.models;

import com.google.gson.annotations.SerializedName;

public class GOHighScore {
    private static final String TAG = GOHighScore.class.getSimpleName();

    /*
     *   Atributos
     */

    // JSON params
    @SerializedName("moment")
    private String moment;
    @SerializedName("winner")
    private GOWinner winner;
    /**
     * maxScore is an Integer, so a missing maxScore key leaves it null rather than 0. Callers that
     * unbox it need a null check first.
     */
    @SerializedName("maxScore")
    private Integer maxScore;
    @SerializedName("matchType")
    private String matchType;


    /*
     *   Metodos
     */
    public String getMoment() {
        return moment;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }

    public GOWinner getWinner() {
        return winner;
    }

    public void setWinner(GOWinner winner) {
        this.winner = winner;
    }

    public Integer getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(Integer maxScore) {
        this.maxScore = maxScore;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    /**
     * GOWinner is a non-static inner class, so creating one directly needs an enclosing instance,
     * as in highScore.new GOWinner(). Its fields map the name, picURL and currentLevelURL keys of
     * the winner object.
     */
    public class GOWinner {
        @SerializedName("name")
        private String name;
        @SerializedName("picURL")
        private String picURL;
        @SerializedName("currentLevelURL")
        private String currentLevelURL;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicURL() {
            return picURL;
        }

        public void setPicURL(String picURL) {
            this.picURL = picURL;
        }

        public String getCurrentLevelURL() {
            return currentLevelURL;
        }

        public void setCurrentLevelURL(String currentLevelURL) {
            this.currentLevelURL = currentLevelURL;
        }

    }
}
