/*
 * Stand-in backend (see Server): the state it keeps in memory. The seed file (seed.json) is read into this class
 * by Gson; the lists the seed leaves out start empty. Catalog entries stay JSON objects, sent with computed fields.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class State {

    static class Rules {
        int winBonus, pointsPerShare, pointsPerInvitation;
        String smsCode, shareLink;
        List<String> newUserFbFriends = new ArrayList<>();
    }

    static class Level {
        String name, picURL;
        int minPoints;
    }

    static class User {
        int id, basePoints, spentPoints, bonusPoints;
        String fbId, screenName, picURL, timezone = "";
        boolean settingNotificationLiked = true, settingNotificationLiveEvent = true,
                settingNotificationPrizes = true, settingNotificationSponsors = true;
        Set<Integer> accepted = new LinkedHashSet<>(), declined = new LinkedHashSet<>(),
                follows = new LinkedHashSet<>(), likes = new LinkedHashSet<>(), badges = new LinkedHashSet<>();
    }

    static class Contact {
        String name, picture;
    }

    static class Match {
        int id, game, creator;
        Integer opponent;
        String type, status, createdAt, completedAt = "", remoteStorage = "";
        Map<Integer, Double> scores = new HashMap<>();
        Map<Integer, Integer> pointsAwarded = new HashMap<>();
    }

    static class Activity {
        int id, actor, targetId;
        String msg, moment, picURL, target;
    }

    static class Device {
        int id, userId;
        String uuid, deviceType, model;
    }

    static class Winner {
        int id, userId, prize;
        String type, phone, name = "", email = "", code, generalStatus;
    }

    static class Share {
        int id, userId, ref;
        String type, objectId;
    }

    Rules rules = new Rules();
    List<Level> levels = new ArrayList<>();
    List<User> users = new ArrayList<>();
    /** FB friendships by fbId, given one way in the seed and kept both ways. */
    Map<String, Set<String>> fbFriends = new HashMap<>();
    /** FB friends who don't use the app: fbId -> name and picture. */
    Map<String, Contact> fbContacts = new HashMap<>();
    List<JsonObject> games = new ArrayList<>(), sponsors = new ArrayList<>(), sponsorDetails = new ArrayList<>(),
            liveEvents = new ArrayList<>(), liveEventDetails = new ArrayList<>(), liveMessages = new ArrayList<>(),
            movistarTeam = new ArrayList<>(), badges = new ArrayList<>(), prizes = new ArrayList<>();
    Map<String, String> contents = new HashMap<>();
    List<Match> matches = new ArrayList<>();
    List<Activity> activities = new ArrayList<>();
    List<Device> devices = new ArrayList<>();
    List<Winner> winners = new ArrayList<>();
    List<Share> shares = new ArrayList<>();
    List<JsonObject> invitations = new ArrayList<>(), accessLog = new ArrayList<>(), attends = new ArrayList<>();
    /** userId -> gameId -> the last value the game stored for that user. */
    Map<Integer, Map<Integer, String>> gameStorage = new HashMap<>();
    /** Users dropped by DELETE user/: ids are not given again. */
    int droppedUsers;
    /** session cookie -> userId */
    Map<String, Integer> sessions = new HashMap<>();
}
