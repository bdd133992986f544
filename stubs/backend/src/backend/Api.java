/*
 * Stand-in backend (see Server): the calls under /api/ that the app makes through GOPlayCoreHttp. Each reply is
 * computed from the State and the request: {"content":{"item":...}} or {"content":{"collection":[...]}}; errors are
 * {"content":{},"message":...} with their status. The session is the cookie set by POST login/ and POST user/;
 * any other call without a known one gets 401, and with one whose user was dropped (DELETE user/) 403. Ids are
 * taken as int or numeric string; a trailing '/' is optional.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import backend.State.Activity;
import backend.State.Device;
import backend.State.Match;
import backend.State.Share;
import backend.State.User;
import backend.State.Winner;

class Api implements HttpHandler {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    /** An error reply: its status and message. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final State s;
    /** The session cookie of the call being answered. */
    private String token;

    Api(String seed) {
        s = gson.fromJson(seed, State.class);
        for (Map.Entry<String, java.util.Set<String>> e : new ArrayList<>(s.fbFriends.entrySet())) {
            for (String other : new ArrayList<>(e.getValue())) {
                befriend(e.getKey(), other);
            }
        }
        // Live events are seeded with hours from now, so some are always past, running and future.
        OffsetDateTime start = OffsetDateTime.now();
        for (JsonObject e : s.liveEvents) {
            e.addProperty("dateFrom", ISO.format(start.plusHours(e.remove("fromHours").getAsLong())));
            e.addProperty("dateTo", ISO.format(start.plusHours(e.remove("toHours").getAsLong())));
        }
        s.liveEvents.sort(Comparator.comparing(e -> time(e, "dateFrom")));
        for (User u : s.users) {
            checkBadges(u);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject reply;
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonObject body = raw.isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
            synchronized (this) {
                reply = route(ex, ex.getRequestMethod(), path.split("/"), query(ex.getRequestURI().getRawQuery()), body);
            }
        } catch (Fail f) {
            code = f.code;
            reply = error(f.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            reply = error(String.valueOf(e));
        }
        Server.send(ex, code, "application/json; charset=utf-8", ascii(gson.toJson(reply)).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject route(HttpExchange ex, String method, String[] p, Map<String, String> q, JsonObject b) {
        // "GET user", "GET user/{}", "GET sponsor-details/sponsor/{}"... with the last segment as the id.
        String call = method + " " + p[0] + (p.length == 2 ? "/{}" : p.length > 2 ? "/" + p[1] + "/{}" : "");
        String last = p[p.length - 1];
        if (call.equals("POST login")) return signIn(ex, b, false);
        if (call.equals("POST user")) return signIn(ex, b, true);
        User me = session(ex);
        JsonObject reply = call(call, me, last, q, b);
        if (!method.equals("GET")) {
            for (User u : s.users) checkBadges(u);
        }
        return reply;
    }

    private JsonObject call(String call, User me, String last, Map<String, String> q, JsonObject b) {
        switch (call) {
            case "DELETE login":
                s.sessions.remove(token);
                return item(userItem(me));
            case "GET user":
                return item(userItem(me));
            case "DELETE user":
                // The account is dropped (no app call does this); its sessions then get 403.
                s.users.remove(me);
                s.droppedUsers++;
                return item(userItem(me));
            case "GET user/{}":
                return item(goUser(user(id(last)), me));
            case "PUT user":
                me.settingNotificationLiked = flag(b, "settingNotificationLiked", me.settingNotificationLiked);
                me.settingNotificationLiveEvent = flag(b, "settingNotificationLiveEvent", me.settingNotificationLiveEvent);
                me.settingNotificationPrizes = flag(b, "settingNotificationPrizes", me.settingNotificationPrizes);
                me.settingNotificationSponsors = flag(b, "settingNotificationSponsors", me.settingNotificationSponsors);
                return item(userItem(me));
            case "GET devices": {
                JsonArray a = new JsonArray();
                for (Device d : s.devices) if (d.userId == me.id) a.add(gson.toJsonTree(d));
                return collection(a);
            }
            case "POST devices": {
                Device d = null;
                for (Device x : s.devices) if (x.userId == me.id && x.uuid.equals(str(b, "uuid"))) d = x;
                if (d == null) {
                    d = new Device();
                    d.id = s.devices.size() + 1;
                    d.userId = me.id;
                    d.uuid = str(b, "uuid");
                    s.devices.add(d);
                }
                d.deviceType = str(b, "deviceType");
                d.model = str(b, "model");
                return item(gson.toJsonTree(d));
            }
            case "PUT devices": {
                int id = num(b, "id");
                if (id < 1 || id > s.devices.size() || s.devices.get(id - 1).userId != me.id) throw new Fail(404, "no such device");
                s.devices.get(id - 1).uuid = str(b, "uuid");
                return item(gson.toJsonTree(s.devices.get(id - 1)));
            }
            case "POST access": {
                JsonObject log = new JsonObject();
                log.addProperty("user", me.id);
                log.addProperty("deviceId", str(b, "deviceId"));
                log.addProperty("at", now());
                s.accessLog.add(log);
                return item(log);
            }
            case "GET friends": {
                JsonArray a = new JsonArray();
                for (User u : s.users) {
                    if (isFbFriend(me, u) && (!"true".equals(q.get("accepted")) || me.accepted.contains(u.id))) a.add(goFriend(u, me));
                }
                return collection(a);
            }
            case "PUT friends":
                for (int id : ids(b, "accepted")) {
                    me.accepted.add(id);
                    me.declined.remove(id);
                }
                for (int id : ids(b, "nonAccepted")) {
                    me.declined.add(id);
                    me.accepted.remove(id);
                }
                return call("GET friends", me, last, q, b);
            case "GET invitables": {
                JsonArray a = new JsonArray();
                for (String fbId : s.fbFriends.getOrDefault(me.fbId, new LinkedHashSet<>())) {
                    State.Contact c = s.fbContacts.get(fbId);
                    if (c == null || byFbId(fbId) != null) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", fbId);
                    o.addProperty("name", c.name);
                    o.addProperty("picture", c.picture);
                    o.addProperty("screenName", c.name);
                    o.addProperty("picURL", c.picture);
                    o.addProperty("currentLevelURL", "");
                    o.addProperty("isAccepted", false);
                    // No friendUserId: they are not users, so accepting them sends nothing.
                    for (String k : new String[]{"totalizatedNumberOfBadges", "totalizatedPoints", "totalizatedRanking"}) {
                        o.addProperty(k, 0);
                    }
                    a.add(o);
                }
                return collection(a);
            }
            case "POST invitation": {
                JsonArray to = b.has("to") && b.get("to").isJsonArray() ? b.getAsJsonArray("to") : new JsonArray();
                JsonObject inv = new JsonObject();
                inv.addProperty("userId", me.id);
                inv.addProperty("request", str(b, "request"));
                inv.add("to", to);
                inv.addProperty("at", now());
                s.invitations.add(inv);
                int points = s.rules.pointsPerInvitation * to.size();
                me.bonusPoints += points;
                JsonObject content = new JsonObject();
                content.add("popup", shareable("Has invitado a <b>" + to.size() + " amigos</b>: <b>+" + points + " puntos</b>",
                        "Invitaciones", me.picURL));
                return withUser(wrap(content), me);
            }
            case "POST follow": {
                User u = user(num(b, "user"));
                if (u != me) me.follows.add(u.id);
                return item(goUser(u, me));
            }
            case "DELETE follow/user/{}": {
                User u = user(id(last));
                me.follows.remove(u.id);
                return item(goUser(u, me));
            }
            case "GET sponsors": {
                JsonArray a = new JsonArray();
                for (JsonObject sp : s.sponsors) a.add(sponsor(sp, me));
                return collection(a);
            }
            case "GET sponsors/{}":
                return item(sponsor(find(s.sponsors, "id", id(last)), me));
            case "POST like": {
                JsonObject sp = find(s.sponsors, "id", num(b, "sponsor"));
                me.likes.add(sp.get("id").getAsInt());
                return item(sponsor(sp, me));
            }
            case "DELETE like/sponsor/{}": {
                JsonObject sp = find(s.sponsors, "id", id(last));
                me.likes.remove(sp.get("id").getAsInt());
                return item(sponsor(sp, me));
            }
            case "GET sponsor-details/sponsor/{}":
                return collection(filter(s.sponsorDetails, "SponsorId", id(last)));
            case "GET sponsor-details/{}":
                return item(find(s.sponsorDetails, "id", id(last)));
            case "GET movistar-team":
                return collection(filter(s.movistarTeam, null, 0));
            case "GET live-events":
                return collection(events(null, q.get("when")));
            case "GET live-events/sponsor/{}":
                return collection(events(id(last), q.get("when")));
            case "GET live-events/{}":
                return item(find(s.liveEvents, "id", id(last)));
            case "GET live-event-details/live-event/{}":
                return collection(filter(s.liveEventDetails, "LiveEventId", id(last)));
            case "GET live-event-details/{}":
                return item(find(s.liveEventDetails, "id", id(last)));
            case "GET live-message/live-event/{}": {
                JsonObject event = find(s.liveEvents, "id", id(last));
                JsonArray messages = filter(s.liveMessages, "liveEvent", id(last));
                return messages.size() > 0 && running(event) ? item(messages.get(messages.size() - 1)) : wrap(new JsonObject());
            }
            case "POST attend": {
                JsonObject event = find(s.liveEvents, "id", num(b, "liveEvent"));
                JsonObject a = new JsonObject();
                a.addProperty("user", me.id);
                a.add("liveEvent", event.get("id"));
                a.addProperty("attending", true);
                s.attends.add(a);
                return item(a);
            }
            case "GET contents/attribute/{}": {
                if (!s.contents.containsKey(last)) throw new Fail(404, "no such content");
                JsonObject o = new JsonObject();
                o.addProperty("attribute", last);
                o.addProperty("value", s.contents.get(last));
                return item(o);
            }
            case "GET prizes": {
                JsonArray a = new JsonArray();
                for (JsonObject p : s.prizes) a.add(prize(p, me));
                return collection(a);
            }
            case "GET games": {
                JsonArray a = new JsonArray();
                for (JsonObject g : s.games) a.add(game(g, me));
                return collection(a);
            }
            case "GET games/{}": {
                JsonObject g = game(find(s.games, "id", id(last)), me);
                JsonArray plays = new JsonArray();
                for (Match m : pending(me, g.get("id").getAsInt())) {
                    User enemy = user(m.creator);
                    JsonObject play = new JsonObject();
                    play.addProperty("matchId", m.id);
                    play.addProperty("when", m.createdAt);
                    play.addProperty("remoteStorage", m.remoteStorage);
                    JsonObject e = new JsonObject();
                    e.addProperty("enemy", enemy.id);
                    e.addProperty("screenName", enemy.screenName);
                    e.addProperty("pic", enemy.picURL);
                    play.add("enemy", e);
                    plays.add(play);
                }
                g.add("pendingPlays", plays);
                return item(g);
            }
            case "POST match":
                return newMatch(me, find(s.games, "id", num(b, "game")), str(b, "type"));
            case "PUT match":
                return play(me, match(num(b, "match"), me, true), b);
            case "GET match/{}": {
                Match m = match(id(last), me, false);
                JsonObject o = matchItem(m);
                JsonObject g = find(s.games, "id", m.game);
                o.add("popup", shareable("¡Has conseguido <b>" + m.pointsAwarded.getOrDefault(me.id, 0) + " puntos</b>!",
                        str(g, "name"), str(g, "picURL")));
                return withUser(item(o), me);
            }
            case "POST remote-storage": {
                Match m = match(num(b, "match"), me, false);
                m.remoteStorage = str(b, "value");
                s.gameStorage.computeIfAbsent(me.id, k -> new HashMap<>()).put(m.game, m.remoteStorage);
                JsonObject o = matchItem(m);
                o.addProperty("remoteStorage", m.remoteStorage);
                return item(o);
            }
            case "GET high-scores/game/{}":
                return collection(highScores(find(s.games, "id", id(last)).get("id").getAsInt()));
            case "GET ranking": {
                List<User> list = new ArrayList<>();
                for (User u : s.users) if ("true".equals(q.get("global")) || u == me || me.accepted.contains(u.id)) list.add(u);
                list.sort(Comparator.comparingInt(this::ranking));
                JsonArray a = new JsonArray();
                for (User u : list) a.add(goUser(u, me));
                return collection(a);
            }
            case "GET badges/user/{}": {
                User u = user(id(last));
                JsonArray a = new JsonArray();
                for (JsonObject badge : s.badges) {
                    if (!u.badges.contains(badge.get("id").getAsInt())) continue;
                    JsonObject o = badge.deepCopy();
                    o.remove("rule");
                    a.add(o);
                }
                return collection(a);
            }
            case "GET activity": {
                JsonArray a = new JsonArray();
                for (int i = s.activities.size() - 1; i >= 0; i--) {
                    Activity act = s.activities.get(i);
                    if (act.actor == me.id || me.accepted.contains(act.actor) || me.follows.contains(act.actor)) a.add(feed(act, me));
                }
                return collection(a);
            }
            case "GET activity/user/{}": {
                User u = user(id(last));
                JsonArray a = new JsonArray();
                for (int i = s.activities.size() - 1; i >= 0; i--) {
                    if (s.activities.get(i).actor == u.id) a.add(feed(s.activities.get(i), me));
                }
                return collection(a);
            }
            case "GET activity/{}": {
                Activity act = activity(id(last));
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(act.id));
                o.addProperty("picURL", act.picURL);
                o.add("shareable", shareable(act.msg, user(act.actor).screenName, act.picURL));
                return withUser(item(o), me);
            }
            case "POST winners":
                return claim(me, find(s.prizes, "id", num(b, "prize")), b);
            case "GET winners/{}":
                return item(winnerItem(winner(id(last), me)));
            case "PUT winners": {
                Winner w = winner(num(b, "winner"), me);
                if (str(b, "action").equals("validateCode")) {
                    if (!w.generalStatus.equals("smsSent") && !w.generalStatus.equals("smsErrorValidating")) {
                        throw new Fail(400, "no code to validate");
                    }
                    w.generalStatus = str(b, "code").equals(w.code) ? "smsValidated" : "smsErrorValidating";
                    return item(winnerItem(w));
                }
                if (!str(b, "action").equals("fillData")) throw new Fail(400, "unknown action");
                if (!w.generalStatus.equals("smsValidated")) throw new Fail(400, "code not validated");
                JsonObject p = find(s.prizes, "id", w.prize);
                if (!exchangeable(p, me)) throw new Fail(406, "prize not available");
                return complete(me, w, p, b);
            }
            case "POST share": {
                String type = str(b, "type");
                int ref;
                if (type.equals("played")) {
                    ref = num(b, "match");
                    Match m = s.matches.stream().filter(x -> x.id == ref).findFirst().orElse(null);
                    if (m == null || !isPlayer(m, me)) throw new Fail(400, "not your match");
                } else if (type.equals("activity")) {
                    ref = num(b, "activity");
                    if (ref < 1 || ref > s.activities.size() || activity(ref).actor != me.id) throw new Fail(400, "not your activity");
                } else if (type.equals("prizeWin")) {
                    ref = num(b, "winner");
                    if (ref < 1 || ref > s.winners.size() || s.winners.get(ref - 1).userId != me.id) throw new Fail(400, "not your prize");
                } else {
                    throw new Fail(400, "unknown share type");
                }
                Share sh = new Share();
                sh.id = s.shares.size() + 1;
                sh.userId = me.id;
                sh.type = type;
                sh.ref = ref;
                sh.objectId = str(b, "objectId");
                s.shares.add(sh);
                me.bonusPoints += s.rules.pointsPerShare;
                return withUser(item(gson.toJsonTree(sh)), me);
            }
            default:
                throw new Fail(404, "no such call: " + call);
        }
    }

    // --- sign-in and session

    private JsonObject signIn(HttpExchange ex, JsonObject b, boolean create) {
        String fbId = str(b, "fbId");
        if (fbId.isEmpty()) throw new Fail(400, "fbId missing");
        User u = byFbId(fbId);
        if (u == null && !create) throw new Fail(404, "user not found");
        if (u == null) {
            u = new User();
            u.id = s.users.size() + s.droppedUsers + 1;
            u.fbId = fbId;
            State.Contact c = s.fbContacts.get(fbId);
            u.screenName = c != null ? c.name : "Fan " + fbId.substring(Math.max(0, fbId.length() - 4));
            u.picURL = c != null ? c.picture : "https://www.fanportal.example/apiImage/users/" + u.id + ".png";
            s.users.add(u);
            for (String other : s.rules.newUserFbFriends) befriend(fbId, other);
        }
        if (create && b.has("timezone")) u.timezone = str(b, "timezone");
        String cookie = UUID.randomUUID().toString();
        s.sessions.put(cookie, u.id);
        ex.getResponseHeaders().add("Set-Cookie", "session=" + cookie + "; Path=/");
        return item(userItem(u));
    }

    private User session(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String cookie : header.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("session") && s.sessions.containsKey(kv[1])) {
                    token = kv[1];
                    for (User u : s.users) if (u.id == s.sessions.get(kv[1])) return u;
                    throw new Fail(403, "user no longer exists");
                }
            }
        }
        throw new Fail(401, "not signed in");
    }

    // --- users, friends and badges

    private User user(int id) {
        for (User u : s.users) if (u.id == id) return u;
        throw new Fail(404, "no such user");
    }

    private User byFbId(String fbId) {
        for (User u : s.users) if (u.fbId.equals(fbId)) return u;
        return null;
    }

    private void befriend(String a, String b) {
        if (a.equals(b)) return;
        s.fbFriends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
        s.fbFriends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
    }

    private boolean isFbFriend(User me, User u) {
        return s.fbFriends.getOrDefault(me.fbId, new LinkedHashSet<>()).contains(u.fbId);
    }

    private int points(User u) {
        int points = u.basePoints + u.bonusPoints;
        for (Match m : s.matches) points += m.pointsAwarded.getOrDefault(u.id, 0);
        return points;
    }

    /** 1-based place among all users by points (ties: lower id first). */
    private int ranking(User u) {
        int place = 1;
        for (User v : s.users) {
            if (points(v) > points(u) || (points(v) == points(u) && v.id < u.id)) place++;
        }
        return place;
    }

    private State.Level level(User u) {
        State.Level level = s.levels.get(0);
        for (State.Level l : s.levels) if (l.minPoints <= points(u)) level = l;
        return level;
    }

    private JsonObject userItem(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("fbId", u.fbId);
        o.addProperty("screenName", u.screenName);
        o.addProperty("picURL", u.picURL);
        o.addProperty("currentLevel", level(u).name);
        o.addProperty("currentLevelURL", level(u).picURL);
        o.addProperty("totalizatedRanking", ranking(u));
        o.addProperty("totalizatedPoints", points(u));
        o.addProperty("totalizatedBalance", points(u) - u.spentPoints);
        o.addProperty("totalizatedNumberOfBadges", u.badges.size());
        o.addProperty("settingNotificationLiked", u.settingNotificationLiked);
        o.addProperty("settingNotificationLiveEvent", u.settingNotificationLiveEvent);
        o.addProperty("settingNotificationPrizes", u.settingNotificationPrizes);
        o.addProperty("settingNotificationSponsors", u.settingNotificationSponsors);
        return o;
    }

    private JsonObject goUser(User u, User me) {
        JsonObject o = userItem(u);
        o.addProperty("isMyFriend", me.accepted.contains(u.id));
        o.addProperty("isFollowed", me.follows.contains(u.id));
        return o;
    }

    private JsonObject goFriend(User u, User me) {
        JsonObject o = userItem(u);
        o.remove("id"); // only contacts to invite carry a Facebook "id"
        o.addProperty("friendUserId", u.id);
        o.addProperty("isAccepted", me.accepted.contains(u.id));
        o.addProperty("name", u.screenName);
        o.addProperty("picture", u.picURL);
        return o;
    }

    private JsonObject withUser(JsonObject reply, User me) {
        JsonObject user = new JsonObject();
        user.addProperty("points", points(me));
        user.addProperty("globalRanking", ranking(me));
        reply.getAsJsonObject("content").add("user", user);
        return reply;
    }

    private int stat(User u, String name) {
        int n = 0;
        switch (name) {
            case "matchesCompleted":
                for (Match m : s.matches) if (m.status.equals("complete") && m.scores.containsKey(u.id)) n++;
                return n;
            case "challengesWon":
                for (Match m : s.matches) if (m.status.equals("complete") && winnerOf(m) == u.id) n++;
                return n;
            case "likes":
                return u.likes.size();
            case "friends":
                return u.accepted.size();
            case "shares":
                for (Share sh : s.shares) if (sh.userId == u.id) n++;
                return n;
            default:
                return 0;
        }
    }

    /** Gives the user each badge whose rule now holds, with an activity that shows it. */
    private void checkBadges(User u) {
        for (JsonObject badge : s.badges) {
            int id = badge.get("id").getAsInt();
            if (u.badges.contains(id) || !badge.has("rule")) continue;
            boolean holds = true;
            for (Map.Entry<String, JsonElement> r : badge.getAsJsonObject("rule").entrySet()) {
                holds &= stat(u, r.getKey()) >= r.getValue().getAsInt();
            }
            if (holds) {
                u.badges.add(id);
                addActivity(u, "<b>" + u.screenName + "</b> ha conseguido la insignia <b>" + str(badge, "name") + "</b>",
                        str(badge, "picURL"), "profile-badges", u.id);
            }
        }
    }

    // --- activities

    private Activity activity(int id) {
        if (id < 1 || id > s.activities.size()) throw new Fail(404, "no such activity");
        return s.activities.get(id - 1);
    }

    private Activity addActivity(User actor, String msg, String picURL, String target, int targetId) {
        Activity a = new Activity();
        a.id = s.activities.size() + 1;
        a.actor = actor.id;
        a.msg = msg;
        a.moment = now();
        a.picURL = picURL;
        a.target = target;
        a.targetId = target.equals("popup") ? a.id : targetId;
        s.activities.add(a);
        return a;
    }

    private JsonObject feed(Activity a, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", a.msg);
        o.addProperty("moment", a.moment);
        o.addProperty("picURL", a.picURL);
        JsonObject target = new JsonObject();
        target.addProperty("target", a.target);
        target.addProperty("id", a.targetId);
        o.add("target", target);
        o.addProperty("myself", a.actor == me.id);
        return o;
    }

    private JsonObject shareable(String msg, String title, String image) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        o.addProperty("title", title);
        o.addProperty("text", msg.replaceAll("<[^>]*>", ""));
        o.addProperty("caption", title);
        o.addProperty("image", image);
        o.addProperty("link", s.rules.shareLink);
        o.addProperty("shareable", true);
        return o;
    }

    // --- sponsors, live events, prizes

    private JsonObject sponsor(JsonObject sp, User me) {
        JsonObject o = sp.deepCopy();
        int id = sp.get("id").getAsInt();
        JsonObject live = null;
        for (JsonObject e : s.liveEvents) if (e.get("SponsorId").getAsInt() == id && running(e)) live = e;
        o.addProperty("likedByUser", me.likes.contains(id));
        o.addProperty("hasLiveEvent", live != null);
        o.addProperty("liveEventId", live != null ? live.get("id").getAsInt() : -1);
        o.addProperty("liveEventSubtitle", live != null ? str(live, "subtitle") : "");
        if (live != null) {
            JsonObject current = new JsonObject();
            current.add("id", live.get("id"));
            current.add("title", live.get("title"));
            o.add("currentLiveEvent", current);
        }
        return o;
    }

    private OffsetDateTime time(JsonObject o, String key) {
        return OffsetDateTime.parse(str(o, key), ISO);
    }

    private boolean running(JsonObject e) {
        OffsetDateTime now = OffsetDateTime.now();
        return !time(e, "dateFrom").isAfter(now) && !time(e, "dateTo").isBefore(now);
    }

    private JsonArray events(Integer sponsorId, String when) {
        JsonArray a = new JsonArray();
        OffsetDateTime now = OffsetDateTime.now();
        for (JsonObject e : s.liveEvents) {
            if (sponsorId != null && e.get("SponsorId").getAsInt() != sponsorId) continue;
            if ("past".equals(when) && !time(e, "dateTo").isBefore(now)) continue;
            if ("future".equals(when) && !time(e, "dateFrom").isAfter(now)) continue;
            if ("now".equals(when) && !running(e)) continue;
            a.add(e);
        }
        return a;
    }

    private boolean exchangeable(JsonObject p, User me) {
        int badge = p.get("needsBadge").getAsInt();
        return p.get("stock").getAsInt() > 0 && (badge == 0 || me.badges.contains(badge));
    }

    private JsonObject prize(JsonObject p, User me) {
        JsonObject o = p.deepCopy();
        o.remove("stock");
        o.addProperty("currentStock", String.valueOf(p.get("stock").getAsInt()));
        o.addProperty("exchangeable", exchangeable(p, me));
        o.addProperty("status", p.get("stock").getAsInt() > 0 ? "available" : "soldOut");
        return o;
    }

    private Winner winner(int id, User me) {
        if (id < 1 || id > s.winners.size() || s.winners.get(id - 1).userId != me.id) throw new Fail(404, "no such winner");
        return s.winners.get(id - 1);
    }

    private JsonObject winnerItem(Winner w) {
        JsonObject o = new JsonObject();
        o.addProperty("id", w.id);
        o.addProperty("generalStatus", w.generalStatus);
        return o;
    }

    private JsonObject claim(User me, JsonObject p, JsonObject b) {
        String type = str(b, "type");
        boolean available = exchangeable(p, me) && points(me) - me.spentPoints >= p.get("neededPoints").getAsInt();
        Winner w = new Winner();
        w.userId = me.id;
        w.prize = p.get("id").getAsInt();
        w.type = type;
        if (type.equals("landline")) {
            w.phone = str(b, "landline");
            if (!available || !w.phone.matches("[89]\\d{8}")) {
                JsonObject content = new JsonObject();
                content.addProperty("message", available ? "El número de teléfono no es válido" : "No puedes canjear este premio");
                return wrap(content);
            }
            w.id = s.winners.size() + 1;
            s.winners.add(w);
            return complete(me, w, p, b);
        }
        if (!available) throw new Fail(406, "prize not available");
        if (!type.equals("movistar") && !type.equals("tuenti")) throw new Fail(412, "not a customer");
        w.phone = str(b, "cellphone");
        w.code = s.rules.smsCode;
        w.generalStatus = w.phone.matches("[67]\\d{8}") ? "smsSent" : "invalidNumber";
        w.id = s.winners.size() + 1;
        s.winners.add(w);
        return item(winnerItem(w));
    }

    private JsonObject complete(User me, Winner w, JsonObject p, JsonObject b) {
        me.spentPoints += p.get("neededPoints").getAsInt();
        p.addProperty("stock", p.get("stock").getAsInt() - 1);
        w.generalStatus = "completed";
        w.name = str(b, "name");
        w.email = str(b, "email");
        String msg = "<b>" + me.screenName + "</b> ha canjeado <b>" + str(p, "title") + "</b>";
        addActivity(me, msg, str(p, "squarePicURL"), "prize", w.prize);
        JsonObject o = winnerItem(w);
        o.add("popup", shareable(msg, str(p, "title"), str(p, "squarePicURL")));
        return withUser(item(o), me);
    }

    // --- games and matches

    private JsonObject game(JsonObject g, User me) {
        JsonObject o = g.deepCopy();
        o.addProperty("totalPendingPlays", pending(me, g.get("id").getAsInt()).size());
        return o;
    }

    private boolean over(Match m) {
        return m.status.equals("complete") || m.status.equals("cancelled");
    }

    private boolean isPlayer(Match m, User me) {
        return m.creator == me.id || Objects.equals(m.opponent, me.id);
    }

    /** An open public challenge by someone else who has already scored: anyone may take it. */
    private boolean open(Match m, User me) {
        return m.type.equals("publicChallenge") && m.opponent == null && m.creator != me.id && !over(m)
                && m.scores.containsKey(m.creator);
    }

    private List<Match> pending(User me, int game) {
        List<Match> list = new ArrayList<>();
        for (Match m : s.matches) {
            if (m.game == game && (Objects.equals(m.opponent, me.id) || open(m, me)) && !over(m)
                    && m.scores.containsKey(m.creator) && !m.scores.containsKey(me.id)) list.add(m);
        }
        return list;
    }

    private Match match(int id, User me, boolean mayJoin) {
        for (Match m : s.matches) {
            if (m.id != id) continue;
            if (mayJoin && open(m, me)) m.opponent = me.id;
            if (isPlayer(m, me)) return m;
        }
        throw new Fail(404, "no such match");
    }

    private JsonObject matchItem(Match m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("game", m.game);
        o.addProperty("type", m.type);
        o.addProperty("status", m.status);
        return o;
    }

    private JsonObject newMatch(User me, JsonObject g, String type) {
        String play = type.equals("solo") ? "playSolo" : type.equals("challenge") ? "playChallenge"
                : type.equals("publicChallenge") ? "playPublicChallenge" : null;
        if (play == null || g.get(play).getAsInt() == 0) throw new Fail(400, "no such play for this game");
        int game = g.get("id").getAsInt();
        Match match = null;
        for (Match m : s.matches) {
            if (match == null && m.game == game && type.equals("publicChallenge") && open(m, me)) match = m;
        }
        if (match != null) {
            match.opponent = me.id;
        } else {
            match = new Match();
            match.id = s.matches.size() + 1;
            match.game = game;
            match.type = type;
            match.creator = me.id;
            match.status = "created";
            match.createdAt = now();
            s.matches.add(match);
        }
        JsonObject o = matchItem(match);
        String stored = s.gameStorage.getOrDefault(me.id, new HashMap<>()).get(game);
        if (stored != null) o.addProperty("remoteStorage", stored);
        return item(o);
    }

    private JsonObject play(User me, Match m, JsonObject b) {
        switch (str(b, "action")) {
            case "play":
                if (!over(m)) m.status = "playing";
                if (m.creator == me.id && m.type.equals("challenge") && m.opponent == null && str(b, "player").matches("\\d+")) {
                    int player = num(b, "player");
                    if (player != me.id && s.users.stream().anyMatch(u -> u.id == player)) m.opponent = player;
                }
                break;
            case "score":
                if (over(m) || m.scores.containsKey(me.id) || str(b, "score").isEmpty()) break;
                m.scores.put(me.id, Double.parseDouble(str(b, "score")));
                if (m.type.equals("solo") || (m.opponent != null && m.scores.containsKey(m.creator) && m.scores.containsKey(m.opponent))) {
                    finish(m);
                } else {
                    m.status = "waiting";
                }
                break;
            case "cancel":
                if (!over(m) && !m.scores.containsKey(me.id)) m.status = "cancelled";
                break;
            default:
                throw new Fail(400, "unknown action");
        }
        return item(matchItem(m));
    }

    /** The user id with the higher score of a two-player match, 0 for a tie or a solo match. */
    private int winnerOf(Match m) {
        if (m.opponent == null || !m.scores.containsKey(m.creator) || !m.scores.containsKey(m.opponent)) return 0;
        double c = m.scores.get(m.creator), o = m.scores.get(m.opponent);
        return c > o ? m.creator : o > c ? m.opponent : 0;
    }

    private void finish(Match m) {
        m.status = "complete";
        m.completedAt = now();
        JsonObject g = find(s.games, "id", m.game);
        for (Map.Entry<Integer, Double> score : m.scores.entrySet()) {
            m.pointsAwarded.put(score.getKey(), (int) Math.round(score.getValue() * g.get("pointsFactor").getAsDouble()));
        }
        if (winnerOf(m) != 0) m.pointsAwarded.merge(winnerOf(m), s.rules.winBonus, Integer::sum);
        for (int id : m.scores.keySet()) {
            User u = user(id);
            String msg = "<b>" + u.screenName + "</b> ha conseguido <b>" + m.pointsAwarded.get(id) + " puntos</b> en "
                    + str(g, "name") + (m.opponent == null ? "" : " contra <b>" + user(m.creator == id ? m.opponent : m.creator).screenName + "</b>");
            addActivity(u, msg, str(g, "picURL"), "popup", 0);
        }
    }

    private JsonArray highScores(int game) {
        Map<Integer, Match> best = new HashMap<>();
        for (Match m : s.matches) {
            if (m.game != game || !m.status.equals("complete")) continue;
            for (Map.Entry<Integer, Double> score : m.scores.entrySet()) {
                Match b = best.get(score.getKey());
                if (b == null || b.scores.get(score.getKey()) < score.getValue()) best.put(score.getKey(), m);
            }
        }
        List<Integer> order = new ArrayList<>(best.keySet());
        order.sort(Comparator.comparingDouble((Integer id) -> -best.get(id).scores.get(id)).thenComparingInt(id -> id));
        JsonArray a = new JsonArray();
        for (int id : order.subList(0, Math.min(10, order.size()))) {
            User u = user(id);
            Match m = best.get(id);
            JsonObject winner = new JsonObject();
            winner.addProperty("name", u.screenName);
            winner.addProperty("picURL", u.picURL);
            winner.addProperty("currentLevelURL", level(u).picURL);
            JsonObject o = new JsonObject();
            o.addProperty("moment", m.completedAt);
            o.add("winner", winner);
            o.addProperty("maxScore", (int) Math.round(m.scores.get(id)));
            o.addProperty("matchType", m.type);
            a.add(o);
        }
        return a;
    }

    // --- JSON and request helpers

    private static JsonObject wrap(JsonObject content) {
        JsonObject o = new JsonObject();
        o.add("content", content);
        return o;
    }

    private static JsonObject item(JsonElement item) {
        JsonObject content = new JsonObject();
        content.add("item", item);
        return wrap(content);
    }

    private static JsonObject collection(JsonArray list) {
        JsonObject content = new JsonObject();
        content.add("collection", list);
        return wrap(content);
    }

    private static JsonObject error(String message) {
        JsonObject o = wrap(new JsonObject());
        o.addProperty("message", message);
        return o;
    }

    /** The entry whose key holds id; 404 if none. */
    private static JsonObject find(List<JsonObject> list, String key, int id) {
        for (JsonObject o : list) if (o.get(key).getAsInt() == id) return o;
        throw new Fail(404, "not found");
    }

    /** The entries whose key holds id (all when key is null), in seed order. */
    private static JsonArray filter(List<JsonObject> list, String key, int id) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) if (key == null || o.get(key).getAsInt() == id) a.add(o);
        return a;
    }

    /** A path id; anything not numeric (e.g. "null") is a 404. */
    private static int id(String segment) {
        if (!segment.matches("\\d+")) throw new Fail(404, "not found: " + segment);
        return Integer.parseInt(segment);
    }

    /** A body id, int or numeric string. */
    private static int num(JsonObject b, String key) {
        try {
            return Integer.parseInt(str(b, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, key + " missing or not a number");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean flag(JsonObject b, String key, boolean current) {
        if (!b.has(key) || !b.get(key).isJsonPrimitive()) return current;
        return b.get(key).getAsJsonPrimitive().isBoolean() ? b.get(key).getAsBoolean() : b.get(key).getAsInt() != 0;
    }

    /** The ids in a body array, each int or numeric string; nulls and others are skipped. */
    private List<Integer> ids(JsonObject b, String key) {
        List<Integer> ids = new ArrayList<>();
        if (!b.has(key) || !b.get(key).isJsonArray()) return ids;
        for (JsonElement e : b.getAsJsonArray(key)) {
            if (e.isJsonPrimitive() && e.getAsString().matches("\\d+")) {
                int id = e.getAsInt();
                if (s.users.stream().anyMatch(u -> u.id == id)) ids.add(id);
            }
        }
        return ids;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Non-ASCII characters as \\u escapes, so the reply reads the same whatever charset the client uses. */
    private static String ascii(String json) {
        StringBuilder b = new StringBuilder();
        for (char c : json.toCharArray()) {
            if (c < 128) b.append(c);
            else b.append(String.format("\\u%04x", (int) c));
        }
        return b.toString();
    }

    private static String now() {
        return ISO.format(OffsetDateTime.now());
    }
}
