/*
 * Stand-in for the account part of the app's ibd server: SMS codes, register, login with tokens,
 * password reset/change, nickname/gender, avatar upload and points, all kept in memory (seeded from
 * city.json "users"). Not the real server: SMS codes are printed to stdout instead of sent.
 */
package com.vellarex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Accounts {

    public static class Org {
        public String orgId;
        public String orgName;
    }

    public static class User {
        public String userUuid;
        public String phone;
        public String password;
        public String nickName = "";
        public String sex = "2";
        public String img = "";
        public int points;
        public int usedPoints;
        public List<Org> org = new ArrayList<>();
    }

    private static class SmsCode {
        String code;
        String type;
        long expiresAt;
    }

    static final long SMS_TTL_MS = 5 * 60_000L;
    static final String UPLOAD_PATH = "file/upload/";

    private final Map<String, User> users = new HashMap<>();   // by phone
    private final Map<String, String> tokens = new HashMap<>(); // token -> phone
    private final Map<String, SmsCode> codes = new HashMap<>(); // phone -> last code
    private final SecureRandom random = new SecureRandom();
    private File uploadDir;

    public Accounts(CityData city) {
        Gson gson = new Gson();
        if (city.users != null) {
            for (JsonObject o : city.users) {
                User u = gson.fromJson(o, User.class);
                if (u.userUuid == null) u.userUuid = "u-" + u.phone;
                users.put(u.phone, u);
            }
        }
    }

    public void install(StubServer s) {
        s.route("POST", "user/message/sms", this::sms);
        s.route("POST", "user/register/phone", this::register);
        s.route("POST", "user/login", this::login);
        s.route("POST", "user/modify/findPassword", this::findPassword);
        s.route("POST", "user/modify/password", this::modifyPassword);
        s.route("POST", "api/author/user/v1/modifyInfo", this::modifyInfo);
        s.route("POST", "api/author/user/v1/modifyPhoto", this::modifyPhoto);
        s.route("POST", "user/order/photo", this::uploadPhoto);
        s.route("POST", "api/author/integral/user/v1/outline", this::points);
        s.routePrefix("GET", UPLOAD_PATH, this::servePhoto);
    }

    public synchronized User userForToken(String token) {
        String phone = token == null || token.isEmpty() ? null : tokens.get(token);
        return phone == null ? null : users.get(phone);
    }

    public synchronized User user(String phone) {
        return users.get(phone);
    }

    /** Whether name is a file uploaded through user/order/photo (other stand-in parts check photo names with it). */
    public boolean hasUpload(String name) {
        try {
            return name != null && safeName(name) && new File(uploadDir(), name).isFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** The last code sent to the phone, as its owner reads it in the SMS (printed to stdout as well). */
    public synchronized String sentCode(String phone) {
        SmsCode c = codes.get(phone);
        return c == null ? null : c.code;
    }

    // ---- handlers ----

    /** MessageMsmBean {type, userName}; type "0" = register, "1" = find password. */
    synchronized Object sms(StubServer.Request r) {
        String phone = r.str("userName"), type = r.str("type") == null ? "" : r.str("type");
        if (phone == null || !phone.matches("\\d{11}")) return StubServer.fail(1, "手机号错误");
        if (type.equals("0") && users.containsKey(phone)) return StubServer.fail(1, "该手机号已注册");
        if (type.equals("1") && !users.containsKey(phone)) return StubServer.fail(1, "该手机号未注册");
        SmsCode c = new SmsCode();
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.type = type;
        c.expiresAt = System.currentTimeMillis() + SMS_TTL_MS;
        codes.put(phone, c);
        System.out.println("[stub-server] SMS code for " + phone + ": " + c.code);
        // No SMS can reach a phone here; the app never reads data of this call, so the code rides there.
        return StubServer.ok("验证码已发送", c.code);
    }

    /** RegisterAccountBean {userName, password, sms}. */
    synchronized Object register(StubServer.Request r) {
        String phone = r.str("userName"), password = r.str("password");
        if (phone == null || !phone.matches("\\d{11}")) return StubServer.fail(1, "手机号错误");
        if (users.containsKey(phone)) return StubServer.fail(1, "该手机号已注册");
        if (!passwordOk(password)) return StubServer.fail(1, "密码最少6位,最多16位");
        String bad = useCode(phone, "0", r.str("sms"));
        if (bad != null) return StubServer.fail(1, bad);
        User u = new User();
        u.userUuid = "u-" + UUID.randomUUID().toString().substring(0, 8);
        u.phone = phone;
        u.password = password;
        users.put(phone, u);
        return StubServer.ok("注册成功", null);
    }

    /** UserPhoneLoginBean {userName, password} -> UserInfo {org, phone, token, img, sex, nickName}. */
    synchronized Object login(StubServer.Request r) {
        User u = users.get(String.valueOf(r.str("userName")));
        if (u == null) return StubServer.fail(1, "该手机号未注册");
        if (!u.password.equals(r.str("password"))) return StubServer.fail(1, "密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.phone);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("org", u.org);
        info.put("phone", u.phone);
        info.put("token", token);
        info.put("img", u.img);
        info.put("sex", u.sex);
        info.put("nickName", u.nickName);
        return StubServer.ok("登录成功", info);
    }

    /** RetrievePasswordBean {password, sms, userName}. */
    synchronized Object findPassword(StubServer.Request r) {
        String phone = String.valueOf(r.str("userName")), password = r.str("password");
        User u = users.get(phone);
        if (u == null) return StubServer.fail(1, "该手机号未注册");
        if (!passwordOk(password)) return StubServer.fail(1, "密码最少6位,最多16位");
        String bad = useCode(phone, "1", r.str("sms"));
        if (bad != null) return StubServer.fail(1, bad);
        u.password = password;
        tokens.values().removeIf(phone::equals);
        return StubServer.ok("密码重置成功", null);
    }

    /** ModifyPasswordBean {userId (the app sends its token), oldPassword, newPassword, userName}. */
    synchronized Object modifyPassword(StubServer.Request r) {
        User u = r.user;
        String phone = r.str("userName");
        if (phone != null && !phone.isEmpty() && !phone.equals(u.phone)) return StubServer.fail(1, "手机号与登录账号不符");
        if (!u.password.equals(r.str("oldPassword"))) return StubServer.fail(1, "原密码错误");
        if (!passwordOk(r.str("newPassword"))) return StubServer.fail(1, "密码最少6位,最多16位");
        u.password = r.str("newPassword");
        tokens.values().removeIf(u.phone::equals);
        return StubServer.ok("修改成功", null);
    }

    /** UserBasicInfoBean {sex, nickName}. */
    synchronized Object modifyInfo(StubServer.Request r) {
        String sex = r.str("sex"), nick = r.str("nickName");
        if (sex != null && !sex.matches("[012]")) return StubServer.fail(1, "性别错误");
        if (nick != null && nick.length() > 20) return StubServer.fail(1, "昵称过长");
        if (sex != null) r.user.sex = sex;
        if (nick != null) r.user.nickName = nick;
        return StubServer.ok("修改成功", null);
    }

    /** ModifyAvatarRequest / ModifyAvatarBean {iconId}: the fileName from user/order/photo. */
    synchronized Object modifyPhoto(StubServer.Request r) throws IOException {
        String id = r.str("iconId");
        if (id == null || !safeName(id) || !new File(uploadDir(), id).isFile()) return StubServer.fail(1, "图片不存在");
        r.user.img = "/" + UPLOAD_PATH + id;
        return StubServer.ok("修改成功", r.user.img);
    }

    /** Multipart: "uploadType" text part and "image" file part -> UploadPhotoResponse {fileName, filePath}. */
    Object uploadPhoto(StubServer.Request r) throws IOException {
        StubServer.Part image = r.files.get("image");
        if (image == null || image.bytes.length == 0) return StubServer.fail(1, "请选择图片");
        String ext = image.filename != null && image.filename.matches(".*\\.[A-Za-z0-9]{1,5}")
                ? image.filename.substring(image.filename.lastIndexOf('.')).toLowerCase() : ".png";
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        Files.write(new File(uploadDir(), name).toPath(), image.bytes);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fileName", name);
        data.put("filePath", "/" + UPLOAD_PATH + name);
        return StubServer.ok("上传成功", data);
    }

    Object servePhoto(StubServer.Request r) throws IOException {
        String name = r.path.substring(UPLOAD_PATH.length());
        File f = new File(uploadDir(), name);
        if (!safeName(name) || !f.isFile()) return new StubServer.Raw(404, "text/plain", "not found".getBytes());
        String type = URLConnection.guessContentTypeFromName(name);
        return new StubServer.Raw(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    /** IntegralResponse {expireDate, totalPoint, usedPoint, userUuid}, counts as strings. */
    synchronized Object points(StubServer.Request r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("expireDate", LocalDate.now().withMonth(12).withDayOfMonth(31).toString());
        data.put("totalPoint", String.valueOf(r.user.points));
        data.put("usedPoint", String.valueOf(r.user.usedPoints));
        data.put("userUuid", r.user.userUuid);
        return StubServer.ok("成功", data);
    }

    // ---- helpers ----

    /** Checks and consumes the phone's SMS code; returns an error message or null. */
    private String useCode(String phone, String type, String code) {
        SmsCode c = codes.get(phone);
        if (c == null || code == null || !c.code.equals(code.trim())) return "验证码错误";
        if (!c.type.isEmpty() && !c.type.equals(type)) return "验证码错误";
        if (System.currentTimeMillis() > c.expiresAt) {
            codes.remove(phone);
            return "验证码已过期";
        }
        codes.remove(phone);
        return null;
    }

    private static boolean passwordOk(String p) {
        return p != null && p.length() >= 6 && p.length() <= 16;
    }

    private static boolean safeName(String name) {
        return name.matches("[A-Za-z0-9_-]+(\\.[A-Za-z0-9]+)?");
    }

    private synchronized File uploadDir() throws IOException {
        if (uploadDir == null) {
            String prop = System.getProperty("stub.uploads");
            uploadDir = prop != null ? new File(prop) : Files.createTempDirectory("stub-uploads").toFile();
            uploadDir.mkdirs();
        }
        return uploadDir;
    }
}
