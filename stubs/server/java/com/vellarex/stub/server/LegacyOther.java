/*
 * Part of the stand-in server (stubs/server): the older API's "other" screens of the legacy user
 * page. Messages for a city (line/bus/messages: city.json's notices as official notices and its
 * announcements as activity notices, newest first), the help questions of a problem type
 * (line/bus/feedbackList, from stubs/data/help.json), and feedback (line/bus/new/feedback, form or
 * multipart with an image), kept in memory.
 * Rules: a city other than the stand-in's has no messages and no questions; feedback needs a text
 * and a contact, and an image part, when sent, must not be empty.
 */
package com.vellarex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LegacyOther {
    /** One piece of feedback as received. */
    public static class Feedback {
        public String cityCode, text, contact;
        public int imageBytes;
    }

    private final StubServer s;
    private final JsonObject help;
    public final List<Feedback> feedback = Collections.synchronizedList(new ArrayList<>());

    public LegacyOther(StubServer s) {
        this.s = s;
        this.help = CityData.readJson(CityData.dataFile("help.json"));
    }

    public void install() {
        s.route("POST", "line/bus/messages", this::messages);
        s.route("POST", "line/bus/feedbackList", this::questions);
        s.route("POST", "line/bus/new/feedback", this::feedback);
    }

    private JsonArray list(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** BusNoticeBean {cityName, cityCode} -> UserMessageList {messages[UserMessage]}. */
    Object messages(StubServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (!s.otherCity(r)) {
            for (JsonElement e : list(s.city.json, "notices")) {
                JsonObject n = e.getAsJsonObject();
                out.add(message(str(n, "noticeId"), str(n, "noticeTitle"), str(n, "noticeContent"), 0, str(n, "publishTime")));
            }
            for (JsonElement e : list(s.city.json, "announcements")) {
                JsonObject a = e.getAsJsonObject();
                out.add(message(str(a, "id"), str(a, "title"), str(a, "content"), 1, str(a, "publishTime")));
            }
            out.sort((a, b) -> String.valueOf(b.get("created")).compareTo(String.valueOf(a.get("created"))));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("messages", out);
        return StubServer.envelope(true, "成功", data);
    }

    private static Map<String, Object> message(String id, String title, String content, int mainType, String created) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("messageId", id);
        m.put("messageTitle", title);
        m.put("messageShowType", "txt");
        m.put("messageShowPic", null);
        m.put("messageShowContent", content);
        m.put("messageContentType", "txt");
        m.put("messageContentUrl", null);
        m.put("messageContent", content);
        m.put("messageMainType", mainType);
        m.put("created", created);
        return m;
    }

    /** FeedbackListBean {cityName, cityCode, problemType} -> HelperInfoBean {problems[Problem]}. */
    Object questions(StubServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        String type = r.str("problemType");
        if (!s.otherCity(r)) {
            for (JsonElement e : list(help, "problems")) {
                JsonObject p = e.getAsJsonObject();
                if (type != null && !type.equals(str(p, "problemType"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("check", false);
                m.put("problemId", str(p, "problemId"));
                m.put("commTitle", str(p, "commTitle"));
                m.put("commProblem", str(p, "commProblem"));
                out.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("problems", out);
        return StubServer.envelope(true, "成功", data);
    }

    /** cityName, cityCode, feedback, contactMethod (+ the file part "image"): kept; the answer carries no data. */
    Object feedback(StubServer.Request r) {
        String text = r.str("feedback"), contact = r.str("contactMethod");
        if (text == null || text.trim().isEmpty()) return StubServer.envelope(false, "请填写反馈内容", null);
        if (contact == null || contact.trim().isEmpty()) return StubServer.envelope(false, "请填写联系方式", null);
        Feedback f = new Feedback();
        f.cityCode = r.str("cityCode");
        f.text = text;
        f.contact = contact;
        for (StubServer.Part p : r.files.values()) {
            if (p.bytes == null || p.bytes.length == 0) return StubServer.envelope(false, "图片为空", null);
            f.imageBytes += p.bytes.length;
        }
        feedback.add(f);
        return StubServer.envelope(true, "感谢您的反馈", null);
    }
}
