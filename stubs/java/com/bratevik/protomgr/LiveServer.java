/*
 * Hands out one shared instance whose rooms are made on first lookup and kept. A login reply's
 * code is 0 only for a client already joined to the room, else 1. Notices go out outside the
 * room's lock, to a copy of the logged-in suites taken under it. Accounts get uids in first-seen
 * order: 20001, then 20002.
 */
package com.bratevik.protomgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the live server behind the signalling SDK (com.bratevik.protomgr): it runs in the app's
 * process and keeps the channels (rooms) the clients join. A room has a teacher, its notices and its
 * members; a chat text sent in it goes to every member of its sub-channel, the sender too; the class
 * suite's login is answered with the teacher, the notices and the class's teaching app, a member's whiteboard
 * login with the teacher's grant of board tools, and a notice posted goes to every member.
 * A channel on the timetable has its course (the content server's live classes), teaching app and board grant.
 */
public class LiveServer {
    /** uid of the teacher a room starts with */
    public static final int TEACHER_UID = 10000;

    /**
     * The timetable: channel (top sid), course id, lesson id, course name, teaching app (the suite's app id:
     * 1 no camera, 5 whiteboard class), the teacher's grant of board tools to members (whiteboard auth bits:
     * 0x1 colour, 0x2 drawing, 0x4 text, 0x8 eraser, 0x10 undo/redo, 0x20 add page, 0x80 thumbnails).
     */
    private static final Object[][] TIMETABLE = {
            {81001, 9101L, 1L, "执业药师考前直播答疑", 1, 0L}, {81003, 9102L, 2L, "药学专业知识（一）难点突破", 5, 0xBFL}};

    private static final LiveServer INSTANCE = new LiveServer();
    private final Map<Integer, Room> rooms = new HashMap<>();
    private final Map<String, Integer> uids = new HashMap<>();

    public static LiveServer get() {
        return INSTANCE;
    }

    /** The uid of an account: the same account always gets the same uid. */
    synchronized int uidOf(String account) {
        Integer uid = uids.get(account);
        if (uid == null) {
            uid = 20001 + uids.size();
            uids.put(account, uid);
        }
        return uid;
    }

    public synchronized Room room(int topSid) {
        Room room = rooms.get(topSid);
        if (room == null) {
            room = new Room(topSid);
            rooms.put(topSid, room);
        }
        return room;
    }

    public static class Room {
        final int topSid;
        int teacherUid = TEACHER_UID;
        final JSONArray notices = new JSONArray();
        final Set<ProtoMgrImpl> members = new LinkedHashSet<>();
        /** service type each member's class suite logged in on */
        final Map<ProtoMgrImpl, Integer> suiteTypes = new HashMap<>();

        Room(int topSid) {
            this.topSid = topSid;
        }

        public synchronized int getTeacherUid() {
            return teacherUid;
        }

        public synchronized int memberCount() {
            return members.size();
        }

        /** This channel's row of the timetable, null when it has none. */
        Object[] row() {
            for (Object[] row : TIMETABLE) {
                if ((int) row[0] == topSid) {
                    return row;
                }
            }
            return null;
        }

        /** The course taught in this channel (courseId, lessonId, courseName), null when none is on the timetable. */
        public JSONObject course() {
            Object[] row = row();
            try {
                return row == null ? null
                        : new JSONObject().put("courseId", row[1]).put("lessonId", row[2]).put("courseName", row[3]);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The teacher posts a notice: every member whose suite is logged in gets the room's notices. */
        public void postNotice(String text, String link) {
            Map<ProtoMgrImpl, Integer> targets;
            JSONObject push = new JSONObject();
            synchronized (this) {
                try {
                    JSONObject notice = new JSONObject();
                    notice.put("id", notices.length() + 1);
                    notice.put("uid", teacherUid);
                    notice.put("enable", true);
                    notice.put("text", text);
                    notice.put("link", link == null ? "" : link);
                    notices.put(notice);
                    push.put("cmd", "notices");
                    push.put("notices", new JSONArray(notices.toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                targets = new HashMap<>(suiteTypes);
            }
            for (Map.Entry<ProtoMgrImpl, Integer> target : targets.entrySet()) {
                target.getKey().deliverSvcData(target.getValue(), push.toString().getBytes());
            }
        }

        /**
         * A member's suite data: answers a login with the teacher, the notices and the teaching app (0 off the
         * timetable); its whiteboard's login (boardLogin) with the teacher's board grant (none off the timetable).
         */
        byte[] onSuiteData(ProtoMgrImpl member, int svcType, byte[] data) {
            try {
                JSONObject req = new JSONObject(new String(data));
                Object[] row = row();
                if ("boardLogin".equals(req.optString("cmd"))) {
                    return new JSONObject().put("cmd", "auth").put("auth", row == null ? 0L : row[5]).toString().getBytes();
                }
                if (!"login".equals(req.optString("cmd"))) {
                    return null;
                }
                JSONObject res = new JSONObject();
                synchronized (this) {
                    suiteTypes.put(member, svcType);
                    res.put("cmd", "login");
                    res.put("code", members.contains(member) ? 0 : 1);
                    res.put("teacherUid", teacherUid);
                    res.put("appId", row == null ? 0 : row[4]);
                    res.put("notices", new JSONArray(notices.toString()));
                }
                return res.toString().getBytes();
            } catch (JSONException e) {
                return null;
            }
        }

        synchronized void join(ProtoMgrImpl member) {
            members.add(member);
        }

        synchronized void leave(ProtoMgrImpl member) {
            members.remove(member);
            suiteTypes.remove(member);
        }

        synchronized Set<ProtoMgrImpl> snapshot() {
            return new LinkedHashSet<>(members);
        }
    }
}
