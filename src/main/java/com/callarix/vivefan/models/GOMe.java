/*
 * Holds the signed-in user's profile as a plain bean with a getter and a setter per field, except
 * uuid, which can be set but not read back. Game totals start at zero, and their setters take int,
 * so those totals never become null. The notification settings are plain booleans that default to
 * false. deviceId is the only boxed field that can stay null.
 */
package com.callarix.vivefan.models;

/**
 * The signed-in user of this device, as stored in the local database by UserDataSource. uuid and
 * model describe the device and are not stored.
 */
public class GOMe {

    /**
     * A primitive int, so a user whose id was never set reads as 0 rather than null.
     */
    private int goId;
    private String screenName;
    private String picURL;
    private String facebookId;
    private String facebookToken;
    private String gcmId;
    /**
     * This is boxed with an Integer setter, so it stays null until a device id is assigned.
     */
    private Integer deviceId;
    private String currentLevel;
    private String currentLevelURL;
    /**
     * These four totals start at 0, and their int setters autobox, so the getters never return
     * null.
     */
    private Integer totalizatedRanking = 0;
    private Integer totalizatedPoints = 0;
    private Integer balancedPoints = 0;
    private Integer totalizatedNumberOfBadges = 0;
    /**
     * These four settings default to false; the getters use the get prefix rather than is.
     */
    private boolean settingNotificationLiveEvent;
    private boolean settingNotificationPrizes;
    private boolean settingNotificationSponsors;
    private boolean settingNotificationLiked;
    /**
     * Write-only through setUuid; nothing in this class reads it back.
     */
    private String uuid;
    private String model;

    public GOMe() {
    }

    public int getGoId() {
        return goId;
    }

    public void setGoId(int goId) {
        this.goId = goId;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public String getGcmId() {
        return gcmId;
    }

    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public String getCurrentLevelURL() {
        return currentLevelURL;
    }

    public void setCurrentLevelURL(String currentLevelURL) {
        this.currentLevelURL = currentLevelURL;
    }

    public Integer getTotalizatedRanking() {
        return totalizatedRanking;
    }

    /**
     * Takes an int, so null cannot be stored, which keeps the Integer getter non-null.
     */
    public void setTotalizatedRanking(int totalizatedRanking) {
        this.totalizatedRanking = totalizatedRanking;
    }

    public Integer getTotalizatedPoints() {
        return totalizatedPoints;
    }

    public void setTotalizatedPoints(int totalizatedPoints) {
        this.totalizatedPoints = totalizatedPoints;
    }

    public Integer getBalancedPoints() {
        return balancedPoints;
    }

    public void setBalancedPoints(int balancedPoints) {
        this.balancedPoints = balancedPoints;
    }

    public Integer getTotalizatedNumberOfBadges() {
        return totalizatedNumberOfBadges;
    }

    public void setTotalizatedNumberOfBadges(int totalizatedNumberOfBadges) {
        this.totalizatedNumberOfBadges = totalizatedNumberOfBadges;
    }

    public boolean getSettingNotificationLiveEvent() {
        return settingNotificationLiveEvent;
    }

    public void setSettingNotificationLiveEvent(boolean settingNotificationLiveEvent) {
        this.settingNotificationLiveEvent = settingNotificationLiveEvent;
    }

    public boolean getSettingNotificationPrizes() {
        return settingNotificationPrizes;
    }

    public void setSettingNotificationPrizes(boolean settingNotificationPrizes) {
        this.settingNotificationPrizes = settingNotificationPrizes;
    }

    public boolean getSettingNotificationSponsors() {
        return settingNotificationSponsors;
    }

    public void setSettingNotificationSponsors(boolean settingNotificationSponsors) {
        this.settingNotificationSponsors = settingNotificationSponsors;
    }

    public boolean getSettingNotificationLiked() {
        return settingNotificationLiked;
    }

    public void setSettingNotificationLiked(boolean settingNotificationLiked) {
        this.settingNotificationLiked = settingNotificationLiked;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
