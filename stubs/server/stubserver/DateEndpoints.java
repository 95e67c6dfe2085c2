/*
 * Part of the stub server (see StubServer): the "plus one" dates (users/...). A HIRE user pages
 * through the users who could be hired and sends them date requests; the requested user accepts
 * (a match, with its conversation) or rejects; the two then schedule dates, start, end or cancel
 * them, and look back on the dates that are over.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class DateEndpoints {

    static final String SCHEDULED = "SCHEDULED", STARTED = "STARTED", ENDED = "ENDED", CANCELLED = "CANCELLED";

    /** A date request from requestedBy (who hires) to userId; once accepted, it is a match. */
    static class Match {
        final String id = Store.newId();
        final long date = System.currentTimeMillis();
        String requestedBy, userId;
        boolean accepted, rejected;
        String lastDateStatus = "";

        JsonObject json() {
            JsonObject json = new JsonObject();
            json.addProperty("_id", id);
            json.addProperty("requestedBy", requestedBy);
            json.addProperty("userId", userId);
            json.addProperty("date", String.valueOf(date));
            json.addProperty("accepted", accepted);
            json.addProperty("rejected", rejected);
            json.addProperty("unmatch", false);
            json.addProperty("isBlocked", false);
            json.addProperty("lastDateStatus", lastDateStatus);
            json.addProperty("__v", 0);
            return json;
        }
    }

    /** A date of a match: when, where, what for and at what price (per hour). */
    static class DateDetail {
        final String id = Store.newId();
        String matchId, scheduleDate, event, location, dateStatus;
        int hours, negotiatedPrice;

        JsonObject json() {
            JsonObject json = new JsonObject();
            json.addProperty("_id", id);
            json.addProperty("scheduleDate", scheduleDate);
            json.addProperty("event", event);
            json.addProperty("location", location);
            json.addProperty("dateStatus", dateStatus);
            json.addProperty("hours", hours);
            json.addProperty("negotiatedPrice", negotiatedPrice);
            json.addProperty("totalAmount", hours * negotiatedPrice);
            return json;
        }
    }

    static void register(StubServer server) {
        Store store = server.store;
        List<Match> matches = new ArrayList<>();
        List<DateDetail> dates = new ArrayList<>();

        // The page ("skip" is a page number) is a slice of all who could be hired, less those
        // already asked, so asking someone does not shift the later pages.
        server.on("POST", "users/homeLooking", request -> {
            Store.User me = server.user(request);
            int page = Integer.parseInt(request.required("skip"));
            List<Store.User> candidates = new ArrayList<>();
            for (Store.User user : store.users()) {
                if (user != me && user.profileUpdated && "GET_HIRED".equals(user.userType)) {
                    candidates.add(user);
                }
            }
            JsonArray data = new JsonArray();
            synchronized (matches) {
                for (Store.User user : EventEndpoints.page(candidates, page)) {
                    if (request(matches, me.id, user.id) == null) {
                        data.add(user.profile());
                    }
                }
            }
            return StubServer.ok(data);
        });

        server.on("POST", "users/requestUser", request -> {
            Store.User me = server.user(request);
            Store.User other = store.userById(request.required("userId"));
            if (other == null) {
                throw new StubServer.HttpError(404, "User not found");
            }
            if (!"HIRE".equals(me.userType) || !"GET_HIRED".equals(other.userType)) {
                throw new StubServer.HttpError(400, "Date requests go from a user who hires to one who can be hired");
            }
            synchronized (matches) {
                if (request(matches, me.id, other.id) != null) {
                    throw new StubServer.HttpError(400, "You have already sent a request to " + other.name());
                }
                Match match = new Match();
                match.requestedBy = me.id;
                match.userId = other.id;
                matches.add(match);
            }
            return StubServer.okMessage("Date request sent to " + other.name());
        });

        server.on("POST", "users/homeDate", request -> {
            Store.User me = server.user(request);
            JsonArray data = new JsonArray();
            synchronized (matches) {
                for (Match match : matches) {
                    if (match.userId.equals(me.id) && !match.accepted && !match.rejected) {
                        JsonObject json = match.json();
                        json.add("requestedBy", store.userById(match.requestedBy).profile());
                        data.add(json);
                    }
                }
            }
            return StubServer.ok(data);
        });

        server.on("POST", "users/matchUser", request -> {
            Store.User me = server.user(request);
            Match match = answer(matches, request, me, "userId");
            match.accepted = true;
            Store.User requester = store.userById(match.requestedBy);
            store.openConversation(match.id, null, null, requester.id, me.id);
            return StubServer.okMessage("You and " + requester.name() + " are a match");
        });

        server.on("POST", "users/rejectUser", request -> {
            Store.User me = server.user(request);
            answer(matches, request, me, "anotherUserId").rejected = true;
            return StubServer.okMessage("Date request rejected");
        });

        // "hire": the matches I asked for, with the other person as userId; "getHired": those I
        // accepted, with the other person as requestedBy.
        server.on("POST", "users/myDates", request -> {
            Store.User me = server.user(request);
            JsonArray hire = new JsonArray(), getHired = new JsonArray();
            synchronized (matches) {
                for (Match match : matches) {
                    if (match.accepted && match.requestedBy.equals(me.id)) {
                        JsonObject json = match.json();
                        json.add("userId", store.userById(match.userId).profile());
                        hire.add(json);
                    } else if (match.accepted && match.userId.equals(me.id)) {
                        JsonObject json = match.json();
                        json.add("requestedBy", store.userById(match.requestedBy).profile());
                        getHired.add(json);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("hire", hire);
            data.add("getHired", getHired);
            return StubServer.ok(data);
        });

        server.on("POST", "users/matchData", request -> {
            Match match = match(matches, request, server.user(request));
            synchronized (matches) {
                return StubServer.ok(dateData(match, latest(dates, match)));
            }
        });

        // A new date, or with dateId a change to the scheduled one; answers the date's id.
        server.on("POST", "users/scheduleDate", request -> {
            Match match = match(matches, request, server.user(request));
            String event = request.required("event"), location = request.required("location");
            String date = request.required("date"), dateId = request.param("dateId");
            int hours, price;
            try {
                hours = Integer.parseInt(request.required("hours"));
                price = Integer.parseInt(request.required("negotiatedPrice"));
            } catch (NumberFormatException e) {
                throw new StubServer.HttpError(400, "The price must be a whole number of dollars");
            }
            if (price <= 0 || hours <= 0) {
                throw new StubServer.HttpError(400, "The price and the hours must be above zero");
            }
            synchronized (matches) {
                DateDetail detail = latest(dates, match);
                if (dateId != null) {
                    if (detail == null || !detail.id.equals(dateId) || !SCHEDULED.equals(detail.dateStatus)) {
                        throw new StubServer.HttpError(400, "Only the date that is scheduled can be changed");
                    }
                } else if (detail != null && (SCHEDULED.equals(detail.dateStatus) || STARTED.equals(detail.dateStatus))) {
                    throw new StubServer.HttpError(400, "A date is already scheduled");
                } else {
                    detail = new DateDetail();
                    detail.matchId = match.id;
                    dates.add(detail);
                }
                detail.event = event;
                detail.location = location;
                detail.scheduleDate = date;
                detail.hours = hours;
                detail.negotiatedPrice = price;
                detail.dateStatus = match.lastDateStatus = SCHEDULED;
                return StubServer.ok(detail.id);
            }
        });

        server.on("POST", "users/startDate", request -> StubServer.ok(changeStatus(match(matches, request, server.user(request)), matches, dates, request, SCHEDULED, STARTED).id));
        server.on("POST", "users/endDate", request -> StubServer.ok(changeStatus(match(matches, request, server.user(request)), matches, dates, request, STARTED, ENDED).id));
        server.on("POST", "users/cancelDate", request -> {
            Match match = match(matches, request, server.user(request));
            DateDetail detail = changeStatus(match, matches, dates, request, SCHEDULED, CANCELLED);
            synchronized (matches) {
                return StubServer.ok(dateData(match, detail));
            }
        });

        // The dates that are over, newest first, grouped by match (only the one asked for, if any).
        server.on("POST", "users/historyDates", request -> {
            Store.User me = server.user(request);
            String matchId = request.param("matchId");
            JsonArray data = new JsonArray();
            synchronized (matches) {
                for (Match match : matches) {
                    if (match.accepted && (match.requestedBy.equals(me.id) || match.userId.equals(me.id))
                            && (matchId == null || matchId.equals(match.id))) {
                        JsonArray details = new JsonArray();
                        for (int i = dates.size() - 1; i >= 0; i--) {
                            DateDetail detail = dates.get(i);
                            if (detail.matchId.equals(match.id) && (ENDED.equals(detail.dateStatus) || CANCELLED.equals(detail.dateStatus))) {
                                details.add(detail.json());
                            }
                        }
                        JsonObject group = new JsonObject();
                        group.addProperty("_id", match.id);
                        group.add("dateDetails", details);
                        data.add(group);
                    }
                }
            }
            return StubServer.ok(data);
        });
    }

    /** The request from one user to another, or null. */
    private static Match request(List<Match> matches, String requestedBy, String userId) {
        for (Match match : matches) {
            if (match.requestedBy.equals(requestedBy) && match.userId.equals(userId)) {
                return match;
            }
        }
        return null;
    }

    /** The open request "matchId" made to me by the user in the field userField. */
    private static Match answer(List<Match> matches, Request request, Store.User me, String userField) throws StubServer.HttpError {
        String matchId = request.required("matchId"), requester = request.required(userField);
        synchronized (matches) {
            for (Match match : matches) {
                if (match.id.equals(matchId) && match.userId.equals(me.id) && match.requestedBy.equals(requester)) {
                    if (match.accepted || match.rejected) {
                        throw new StubServer.HttpError(400, "This request has already been answered");
                    }
                    return match;
                }
            }
        }
        throw new StubServer.HttpError(404, "No such date request");
    }

    /** The match "matchId" that I am one of the two of. */
    private static Match match(List<Match> matches, Request request, Store.User me) throws StubServer.HttpError {
        String matchId = request.required("matchId");
        synchronized (matches) {
            for (Match match : matches) {
                if (match.id.equals(matchId) && match.accepted && (match.requestedBy.equals(me.id) || match.userId.equals(me.id))) {
                    return match;
                }
            }
        }
        throw new StubServer.HttpError(404, "No such match");
    }

    /** The match's latest date, or null. */
    private static DateDetail latest(List<DateDetail> dates, Match match) {
        for (int i = dates.size() - 1; i >= 0; i--) {
            if (dates.get(i).matchId.equals(match.id)) {
                return dates.get(i);
            }
        }
        return null;
    }

    /** GetDateData: the date (or null) and its match. */
    private static JsonObject dateData(Match match, DateDetail detail) {
        JsonObject data = new JsonObject();
        data.add("dateDetails", detail == null ? JsonNull.INSTANCE : detail.json());
        data.add("data", match.json());
        return data;
    }

    /** Moves the match's latest date, "dateId", from one status to the next. */
    private static DateDetail changeStatus(Match match, List<Match> matches, List<DateDetail> dates, Request request,
                                           String from, String to) throws StubServer.HttpError {
        String dateId = request.required("dateId");
        synchronized (matches) {
            DateDetail detail = latest(dates, match);
            if (detail == null || !detail.id.equals(dateId)) {
                throw new StubServer.HttpError(404, "No such date");
            }
            if (!from.equals(detail.dateStatus)) {
                throw new StubServer.HttpError(400, "This date is " + detail.dateStatus.toLowerCase() + ", not " + from.toLowerCase());
            }
            detail.dateStatus = match.lastDateStatus = to;
            return detail;
        }
    }
}
