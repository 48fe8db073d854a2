/*
 * Part of the stand-in server (stubs/server), not the real server: the user tab's calls besides the
 * account itself. Passengers, invoice titles (companies), electronic invoices over the user's
 * ridden tickets (from Orders), the points history, lost and found, the bus company's notices, the
 * app's newest version with its APK, and the agreement pages. State is in memory, seeded from
 * stubs/data/usercenter.json (notices: city.json "announcements"; pages: stubs/data/agreement).
 *
 * Rules kept here:
 *   passengers: a name (at most 20 characters) and a valid 18-digit resident ID (GB 11643: birth date and
 *     check character); a phone, when given, has 11 digits; one ID once per user; only the user's own
 *     passengers can be changed or deleted; name and ID can't be changed.
 *   invoice titles: a company name; a tax number, when given, is a unified social credit code (15 to
 *     20 letters or digits).
 *   electronic invoices: the user's tickets whose money is final (used, or expired unused) and not
 *     invoiced yet; a request needs a title, a well-formed e-mail, a tax number for a company title
 *     (type "0"), and the amount of the chosen tickets; each ticket is invoiced once.
 *   lost and found: contact, an 11-digit phone, a description, a place, a time not in the future
 *     ("yyyy-MM-dd HH:mm:ss"), type "1" (found) or "2" (lost), and photos uploaded through
 *     user/order/photo; newest first, 10 a page.
 */
package com.vellarex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UserCenter {

    static final String APK_PATH = "file/app/";
    static final String AGREEMENT_PATH = "file/agreement/";
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubServer s;
    private final File dataDir;
    private final JsonObject data;
    private final Map<String, List<Map<String, Object>>> passengers = new HashMap<>();   // by phone
    private final Map<String, List<Map<String, Object>>> companies = new HashMap<>();    // by phone
    private final Map<String, List<Map<String, Object>>> points = new HashMap<>();       // by phone
    private final List<Map<String, Object>> lost = new ArrayList<>();
    private final List<Map<String, Object>> invoices = new ArrayList<>();
    private final Set<String> invoiced = new HashSet<>();                              // ticket ids
    private int serial;

    public UserCenter(StubServer s) {
        this.s = s;
        this.dataDir = CityData.locate().getAbsoluteFile().getParentFile();
        this.data = CityData.readJson(new File(dataDir, "usercenter.json"));
        seed();
    }

    public void install() {
        s.route("POST", "user/passenger/passengerList", r -> StubServer.ok("成功", passengersOf(r.user)));
        s.route("POST", "user/passenger/addNewPassenger", this::addPassenger);
        s.route("POST", "passenger/authent/deletePassenger", this::deletePassenger);
        s.route("POST", "user/passenger/modifyPassenger", this::modifyPassenger);
        s.route("POST", "api/author/integral/user/v1/integralDetail", this::pointsHistory);
        s.route("POST", "api/invoice/companyList", r -> StubServer.ok("成功", companiesOf(r.user)));
        s.route("POST", "api/invoice/addNewCompany", this::addCompany);
        s.route("POST", "api/invoice/modifyCompany", this::modifyCompany);
        s.route("POST", "api/invoice/deleteCompany", this::deleteCompany);
        s.route("POST", "api/author/invoice/v1/orderlist", this::invoiceTickets);
        s.route("POST", "api/author/invoice/v1/save", this::saveInvoice);
        s.route("POST", "api/notAuthor/android/v1/version", this::version);
        s.routePrefix("GET", APK_PATH, r -> file(new File(dataDir, "update"), r.path.substring(APK_PATH.length()),
                "application/vnd.android.package-archive"));
        s.routePrefix("GET", AGREEMENT_PATH, r -> file(new File(dataDir, "agreement"), r.path.substring(AGREEMENT_PATH.length()),
                "text/html; charset=utf-8"));
        s.route("POST", "api/notAuthor/user/lostList", this::lostList);
        s.route("POST", "api/author/user/v1/lostSubmit", this::lostSubmit);
        s.route("POST", "api/notAuthor/notice/v1/bus/Company", this::companyNotices);
    }

    // ---- passengers (PassengerInfoResponse) ----

    synchronized List<Map<String, Object>> passengersOf(Accounts.User u) {
        return passengers.computeIfAbsent(u.phone, k -> new ArrayList<>());
    }

    /** NewPassengerInfo {additionalInfo, address, className, gradeName, passengerCard, passengerMobileNum, passengerName, passengerPhotoNo}. */
    synchronized Object addPassenger(StubServer.Request r) {
        String name = trim(r.str("passengerName")), card = trim(r.str("passengerCard")).toUpperCase(Locale.ROOT);
        String bad = name.isEmpty() ? "请填写乘客姓名" : name.length() > 20 ? "姓名过长" : idCardError(card);
        if (bad == null) bad = phoneError(trim(r.str("passengerMobileNum")));
        if (bad == null) bad = photoError(trim(r.str("passengerPhotoNo")));
        if (bad != null) return StubServer.fail(1, bad);
        List<Map<String, Object>> list = passengersOf(r.user);
        for (Map<String, Object> p : list) if (card.equals(p.get("passengerIdCard"))) return StubServer.fail(1, "该乘客已添加");
        Map<String, Object> p = passenger(r.user, name, card);
        update(p, r);
        list.add(p);
        return StubServer.ok("添加成功", null);
    }

    /** The PassengerInfoResponse to delete (its passengerUuid). */
    synchronized Object deletePassenger(StubServer.Request r) {
        Map<String, Object> p = ownPassenger(r);
        if (p == null) return StubServer.fail(1, "乘客不存在");
        passengersOf(r.user).remove(p);
        return StubServer.ok("删除成功", null);
    }

    /** ModifyPassengerInfo {additionalInfo, address, className, gradeName, passengerMobileNum, passengerPhotoNo, passengerUuid}. */
    synchronized Object modifyPassenger(StubServer.Request r) {
        Map<String, Object> p = ownPassenger(r);
        if (p == null) return StubServer.fail(1, "乘客不存在");
        String bad = phoneError(trim(r.str("passengerMobileNum")));
        if (bad == null) bad = photoError(trim(r.str("passengerPhotoNo")));
        if (bad != null) return StubServer.fail(1, bad);
        update(p, r);
        return StubServer.ok("修改成功", null);
    }

    private Map<String, Object> ownPassenger(StubServer.Request r) {
        String id = r.str("passengerUuid");
        for (Map<String, Object> p : passengersOf(r.user)) if (p.get("passengerUuid").equals(id)) return p;
        return null;
    }

    private Map<String, Object> passenger(Accounts.User u, String name, String card) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userUuid", u.userUuid);
        p.put("passengerUuid", "p" + (++serial) + "-" + UUID.randomUUID().toString().substring(0, 8));
        p.put("passengerName", name);
        p.put("passengerIdCard", card);
        for (String k : new String[]{"passengerPhoto", "passengerPhotoNo", "phoneNumber", "gradeName", "className", "additionalInfo", "address"}) p.put(k, "");
        return p;
    }

    private void update(Map<String, Object> p, StubServer.Request r) {
        String photo = trim(r.str("passengerPhotoNo"));
        p.put("phoneNumber", trim(r.str("passengerMobileNum")));
        p.put("address", trim(r.str("address")));
        p.put("gradeName", trim(r.str("gradeName")));
        p.put("className", trim(r.str("className")));
        p.put("additionalInfo", trim(r.str("additionalInfo")));
        if (!photo.isEmpty()) {
            p.put("passengerPhotoNo", photo);
            p.put("passengerPhoto", "/" + Accounts.UPLOAD_PATH + photo);
        }
    }

    /** Why this is not a valid 18-digit resident ID number, or null. */
    static String idCardError(String card) {
        if (card.isEmpty()) return "请填写身份证号";
        if (!card.matches("\\d{17}[\\dX]")) return "身份证号格式错误";
        try {
            LocalDate birth = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) return "身份证号格式错误";
        } catch (RuntimeException e) {
            return "身份证号格式错误";
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == card.charAt(17) ? null : "身份证号校验错误";
    }

    private static String phoneError(String phone) {
        return phone.isEmpty() || phone.matches("1\\d{10}") ? null : "手机号格式错误";
    }

    private String photoError(String photo) {
        return photo.isEmpty() || s.accounts.hasUpload(photo) ? null : "照片不存在，请重新上传";
    }

    // ---- points history (IntegralHistoryResponse) ----

    /** IntegralHistoryRequest {pagNumber}: newest first, 10 a page. */
    synchronized Object pointsHistory(StubServer.Request r) {
        Integer page = StubServer.page(r.str("pagNumber"));
        if (page == null) return StubServer.fail(1, "页码错误");
        List<Map<String, Object>> all = points.getOrDefault(r.user.phone, new ArrayList<>());
        List<Map<String, Object>> newest = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) newest.add(all.get(i));
        return StubServer.ok("成功", StubServer.page(newest, page));
    }

    // ---- invoice titles (InvoiceCompanyInfo) ----

    synchronized List<Map<String, Object>> companiesOf(Accounts.User u) {
        return companies.computeIfAbsent(u.phone, k -> new ArrayList<>());
    }

    synchronized Object addCompany(StubServer.Request r) {
        String bad = companyError(r);
        if (bad != null) return StubServer.fail(1, bad);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("companyUuid", "c" + (++serial) + "-" + UUID.randomUUID().toString().substring(0, 8));
        fillCompany(c, r);
        companiesOf(r.user).add(c);
        return StubServer.ok("添加成功", null);
    }

    synchronized Object modifyCompany(StubServer.Request r) {
        Map<String, Object> c = ownCompany(r);
        if (c == null) return StubServer.fail(1, "开票信息不存在");
        String bad = companyError(r);
        if (bad != null) return StubServer.fail(1, bad);
        fillCompany(c, r);
        return StubServer.ok("修改成功", null);
    }

    synchronized Object deleteCompany(StubServer.Request r) {
        Map<String, Object> c = ownCompany(r);
        if (c == null) return StubServer.fail(1, "开票信息不存在");
        companiesOf(r.user).remove(c);
        return StubServer.ok("删除成功", null);
    }

    private Map<String, Object> ownCompany(StubServer.Request r) {
        String id = r.str("companyUuid");
        for (Map<String, Object> c : companiesOf(r.user)) if (c.get("companyUuid").equals(id)) return c;
        return null;
    }

    private static String companyError(StubServer.Request r) {
        if (trim(r.str("companyName")).isEmpty()) return "请填写公司名称";
        String tax = trim(r.str("taxNum"));
        return tax.isEmpty() || tax.matches("[0-9A-Za-z]{15,20}") ? null : "税号格式错误";
    }

    private static void fillCompany(Map<String, Object> c, StubServer.Request r) {
        for (String k : new String[]{"companyAddress", "companyBank", "companyBankCardNum", "companyName", "companyTel", "taxNum"}) {
            c.put(k, trim(r.str(k)));
        }
    }

    // ---- electronic invoices ----

    /** A ticket can be invoiced once its money is final: ridden, or expired unused. */
    private boolean invoiceable(Orders.Ticket t) {
        String state = s.orders.state(t);
        return !invoiced.contains(t.ticketId)
                && (Orders.TICKET_USED.equals(state) || Orders.TICKET_EXPIRED.equals(state) || t.rides > 0);
    }

    /** InvoiceListRequest {clientUserId} -> [InvoiceTicketInfo] of the caller's invoiceable tickets. */
    synchronized Object invoiceTickets(StubServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Orders.Ticket t : s.orders.used(r.user.phone)) {
            if (!invoiceable(t)) continue;
            Orders.NewOrder spec = t.order.spec;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("departTime", t.departure.format(Orders.MINUTE));
            m.put("downStation", spec.downStation);
            m.put("lineName", spec.lineName);
            m.put("realPrice", Orders.money(t.price));
            m.put("ticketId", t.ticketId);
            m.put("upStation", spec.upStation);
            m.put("name", t.passenger.name);
            m.put("ticketType", spec.ticketType);
            m.put("ticketNumber", t.ticketNum);
            m.put("ticketName", Orders.LONG_TERM.equals(spec.ticketType) ? spec.ticketName : "单程票");
            m.put("costType", "0");
            m.put("isSelected", false);
            out.add(m);
        }
        return StubServer.ok("成功", out);
    }

    /** InvoiceRequest {accountAddress, accountBank, applyTel, eMail, invoiceAmount, invoiceTitle, invoiceTitleType, moreInfo, realUserName, taxNum, ticketIdArray[{ticketId, costType}]}. */
    synchronized Object saveInvoice(StubServer.Request r) {
        String title = trim(r.str("invoiceTitle")), mail = trim(r.str("eMail")), type = trim(r.str("invoiceTitleType"));
        String tax = trim(r.str("taxNum"));
        if (title.isEmpty()) return StubServer.fail(1, "请填写购方名称");
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) return StubServer.fail(1, "邮箱格式错误");
        if (!type.equals("0") && !type.equals("1")) return StubServer.fail(1, "抬头类型错误");
        if (type.equals("0") && !tax.matches("[0-9A-Za-z]{15,20}")) return StubServer.fail(1, "请填写正确的纳税人识别号");
        JsonElement arr = r.params.get("ticketIdArray");
        if (arr == null || !arr.isJsonArray() || arr.getAsJsonArray().size() == 0) return StubServer.fail(1, "请选择需要开票的车票");
        List<Orders.Ticket> chosen = new ArrayList<>();
        double sum = 0;
        for (JsonElement e : arr.getAsJsonArray()) {
            String id = e.isJsonObject() && e.getAsJsonObject().has("ticketId") ? e.getAsJsonObject().get("ticketId").getAsString() : "";
            Orders.Ticket t = s.orders.ticket(id);
            if (t == null || !t.order.userPhone.equals(r.user.phone)) return StubServer.fail(1, "车票不存在");
            if (invoiced.contains(id)) return StubServer.fail(1, "车票" + t.ticketNum + "已开票");
            if (!invoiceable(t)) return StubServer.fail(1, "车票" + t.ticketNum + "暂不能开票");
            if (!chosen.contains(t)) {
                chosen.add(t);
                sum += t.price;
            }
        }
        double amount;
        try {
            amount = Double.parseDouble(trim(r.str("invoiceAmount")));
        } catch (NumberFormatException e) {
            return StubServer.fail(1, "开票金额错误");
        }
        if (Math.abs(amount - sum) > 0.005) return StubServer.fail(1, "开票金额与车票金额不符");
        Map<String, Object> inv = new LinkedHashMap<>();
        inv.put("invoiceId", "inv" + (++serial));
        inv.put("userPhone", r.user.phone);
        inv.put("title", title);
        inv.put("titleType", type);
        inv.put("taxNum", tax);
        inv.put("eMail", mail);
        inv.put("amount", Orders.money(sum));
        List<String> ids = new ArrayList<>();
        for (Orders.Ticket t : chosen) {
            ids.add(t.ticketId);
            invoiced.add(t.ticketId);
        }
        inv.put("tickets", ids);
        invoices.add(inv);
        return StubServer.ok("开票申请已提交，电子发票将发送至" + mail, null);
    }

    // ---- version and APK ----

    /** No body -> UpDataVersion {downloadUrl, explanation, versionCode, versionName}. */
    Object version(StubServer.Request r) {
        JsonObject v = data.getAsJsonObject("version");
        String apk = v.get("apk").getAsString();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("downloadUrl", "http://127.0.0.1:" + s.port + "/" + APK_PATH + apk.substring(apk.lastIndexOf('/') + 1));
        m.put("explanation", v.get("explanation").getAsString());
        m.put("versionCode", v.get("versionCode").getAsString());
        m.put("versionName", v.get("versionName").getAsString());
        return StubServer.ok("成功", m);
    }

    static Object file(File dir, String name, String type) throws IOException {
        File f = new File(dir, name);
        if (!name.matches("[A-Za-z0-9_.-]+") || name.startsWith(".") || !f.isFile()) {
            return new StubServer.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        return new StubServer.Raw(200, type, Files.readAllBytes(f.toPath()));
    }

    // ---- lost and found (LostAndFound) ----

    /** LostAndFoundRequest {pageNum}: newest first, 10 a page. */
    synchronized Object lostList(StubServer.Request r) {
        Integer page = StubServer.page(r.str("pageNum"));
        if (page == null) return StubServer.fail(1, "页码错误");
        List<Map<String, Object>> sorted = new ArrayList<>(lost);
        sorted.sort((a, b) -> String.valueOf(b.get("lostCreated")).compareTo(String.valueOf(a.get("lostCreated"))));
        return StubServer.ok("成功", StubServer.page(sorted, page));
    }

    /** SubLostRequest {contactName, contactTel, goodsContent, goodsType, lostImageUrlArray, lostPlace, lostTime, lostType}. */
    synchronized Object lostSubmit(StubServer.Request r) {
        String name = trim(r.str("contactName")), tel = trim(r.str("contactTel")), content = trim(r.str("goodsContent"));
        String place = trim(r.str("lostPlace")), time = trim(r.str("lostTime")), type = trim(r.str("lostType"));
        if (name.isEmpty()) return StubServer.fail(1, "请填写联系人");
        if (!tel.matches("1\\d{10}")) return StubServer.fail(1, "联系电话格式错误");
        if (content.isEmpty()) return StubServer.fail(1, "请填写物品描述");
        if (place.isEmpty()) return StubServer.fail(1, "请填写地点");
        if (!type.equals("1") && !type.equals("2")) return StubServer.fail(1, "类型错误");
        LocalDateTime when;
        try {
            when = LocalDateTime.parse(time, SECOND);
        } catch (RuntimeException e) {
            return StubServer.fail(1, "时间格式错误");
        }
        if (when.isAfter(LocalDateTime.now().plusMinutes(1))) return StubServer.fail(1, "时间不能晚于现在");
        List<String> images = new ArrayList<>();
        JsonElement arr = r.params.get("lostImageUrlArray");
        if (arr != null && arr.isJsonArray()) {
            for (JsonElement e : arr.getAsJsonArray()) {
                String f = e.getAsString();
                if (!s.accounts.hasUpload(f)) return StubServer.fail(1, "图片不存在，请重新上传");
                images.add("/" + Accounts.UPLOAD_PATH + f);
            }
        }
        if (images.size() > 3) return StubServer.fail(1, "最多3张图片");
        lost.add(lostItem(type, name, tel, content, place, when.format(SECOND), LocalDateTime.now().format(SECOND), images));
        return StubServer.ok("发布成功", null);
    }

    private Map<String, Object> lostItem(String type, String name, String tel, String content, String place, String time,
                                         String created, List<String> images) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("contactName", name);
        m.put("contactTel", tel);
        m.put("goodsContent", content);
        m.put("lostCreated", created);
        m.put("lostId", "l" + (++serial));
        m.put("lostImageUrlArray", images);
        m.put("lostPlace", place);
        m.put("lostTime", time);
        m.put("lostType", type);
        return m;
    }

    // ---- the bus company's notices (AnnouncementMessage) ----

    /** AnnouncementMessageBean {pageNum}: city.json's announcements, newest first, 10 a page; url is TravelStations' page. */
    Object companyNotices(StubServer.Request r) {
        Integer page = StubServer.page(r.str("pageNum"));
        if (page == null) return StubServer.fail(1, "页码错误");
        JsonObject city = s.city.json;
        List<Map<String, Object>> out = new ArrayList<>();
        if (city.has("announcements")) {
            for (JsonElement e : city.getAsJsonArray("announcements")) {
                JsonObject a = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", a.get("id").getAsString());
                m.put("image", a.has("image") ? a.get("image").getAsString() : null);
                m.put("publishTime", a.get("publishTime").getAsString());
                m.put("subTitle", a.has("subTitle") ? a.get("subTitle").getAsString() : null);
                m.put("title", a.get("title").getAsString());
                m.put("url", "/notice/page/" + a.get("id").getAsString());
                out.add(m);
            }
        }
        out.sort((a, b) -> String.valueOf(b.get("publishTime")).compareTo(String.valueOf(a.get("publishTime"))));
        return StubServer.ok("成功", StubServer.page(out, page));
    }

    // ---- helpers ----

    private static String trim(String v) {
        return v == null ? "" : v.trim();
    }

    /** "-N HH:mm": N days before today at that time, as "yyyy-MM-dd HH:mm:ss". */
    private static String relative(String v) {
        String[] p = v.split(" ");
        return LocalDate.now().plusDays(Integer.parseInt(p[0])).atTime(LocalTime.parse(p[1])).format(SECOND);
    }

    private void seed() {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("passengers").entrySet()) {
            Accounts.User u = s.accounts.user(e.getKey());
            if (u == null) continue;
            for (JsonElement x : e.getValue().getAsJsonArray()) {
                JsonObject o = x.getAsJsonObject();
                Map<String, Object> p = passenger(u, o.get("passengerName").getAsString(), o.get("passengerIdCard").getAsString());
                if (o.has("phoneNumber")) p.put("phoneNumber", o.get("phoneNumber").getAsString());
                if (o.has("address")) p.put("address", o.get("address").getAsString());
                passengersOf(u).add(p);
            }
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("companies").entrySet()) {
            Accounts.User u = s.accounts.user(e.getKey());
            if (u == null) continue;
            for (JsonElement x : e.getValue().getAsJsonArray()) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("companyUuid", "c" + (++serial) + "-" + UUID.randomUUID().toString().substring(0, 8));
                for (Map.Entry<String, JsonElement> f : x.getAsJsonObject().entrySet()) c.put(f.getKey(), f.getValue().getAsString());
                companiesOf(u).add(c);
            }
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("points").entrySet()) {
            Accounts.User u = s.accounts.user(e.getKey());
            if (u == null) continue;
            List<Map<String, Object>> list = new ArrayList<>();
            int balance = 0;
            for (JsonElement x : e.getValue().getAsJsonArray()) {
                JsonObject o = x.getAsJsonObject();
                int pt = o.get("point").getAsInt();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("fromType", o.get("fromType").getAsString());
                m.put("integralFromUuid", "src" + (++serial));
                m.put("oldPoint", String.valueOf(balance));
                m.put("point", String.valueOf(pt));
                m.put("userUuid", u.userUuid);
                m.put("integralDetailUuid", "i" + serial + "-" + LocalDate.now().plusDays(o.get("days").getAsInt()));
                list.add(m);
                balance += pt;
            }
            points.put(u.phone, list);
        }
        JsonArray l = data.getAsJsonArray("lost");
        for (JsonElement x : l) {
            JsonObject o = x.getAsJsonObject();
            lost.add(lostItem(o.get("lostType").getAsString(), o.get("contactName").getAsString(), o.get("contactTel").getAsString(),
                    o.get("goodsContent").getAsString(), o.get("lostPlace").getAsString(), relative(o.get("lostTime").getAsString()) ,
                    relative(o.get("lostCreated").getAsString()), new ArrayList<>()));
        }
    }
}
