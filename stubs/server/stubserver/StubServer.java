/*
 * Stand-in for the club's server (the /api/... backend the app calls through BaseRequest), written
 * for this project. It also stands in for the restaurant-search API (/restaurants/search), the
 * Google-Places-like places API (/places/autocomplete, /places/details), the YouTube Data API
 * playlist-items call (/youtube/v3/playlistItems), and serves the image and PDF files under
 * /uploads/... The data lives in memory, seeded from seed.json beside this class.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The club's server on localhost: one dispatcher, one handler per endpoint, all data in one Gson
 * tree. Tests call {@link #start(int)} once per JVM; {@link #main(String[])} runs it on its own.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8089;
    private static final String CLUB = "1";
    private static final int WINDOW_DAYS = 15;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern RELATIVE = Pattern.compile("@([+-]?\\d+)d(?:([+-]?\\d+)y)?(.*)");
    private static final String[] MEMBER_KEYS = {"id", "mid", "name", "dob", "dom", "post", "business", "mobile",
            "email", "facebook", "twitter", "website", "bloodgroup", "bbm_pin", "res_add1", "res_add2", "res_add3",
            "res_city", "res_zip", "res_phone", "off_add1", "off_add2", "off_add3", "off_city", "off_zip", "off_phone",
            "photo", "profcategory", "hobbies", "business_det", "fathersname", "mem_vat", "mem_tin", "extra_column1",
            "extra_column2", "extra_column3", "logo", "club_code"};
    private static final String[] CHILD_KEYS = {"id", "mid", "name", "dob", "relation", "marital", "photo",
            "Is_member", "Member_id"};
    private static final String[] BUSINESS_KEYS = {"id", "mid", "name", "comp_add1", "comp_add2", "comp_add3",
            "comp_city", "comp_state", "comp_phone", "comp_category", "comp_subcategory", "comp_offered",
            "comp_content", "comp_description", "comp_website", "comp_email", "comp_pin", "comp_facebook",
            "comp_linkedin", "comp_logo"};
    private static final String[] EVENT_KEYS = {"id", "name", "eventdate", "summary", "location", "facebook",
            "invitation", "showrsvp", "videolink", "showmember", "showspouse", "showchild", "showguest", "payment",
            "amount", "totticket", "evt_attendance", "club_code"};
    /** BodModel key, then the member key it is read from. */
    private static final String[] BOD_KEYS = {"MemberName", "name", "Dob", "dob", "Business", "business",
            "Mobile", "mobile", "Email", "email", "FaceBook", "facebook", "Twitter", "twitter", "BloodGroup",
            "bloodgroup", "Dom", "dom", "ResAdd1", "res_add1", "ResAdd2", "res_add2", "ResAdd3", "res_add3",
            "ResCity", "res_city", "ResZip", "res_zip", "ResPhone", "res_phone", "OffAdd1", "off_add1", "OffAdd2",
            "off_add2", "OffAdd3", "off_add3", "OffCity", "off_city", "OffZip", "off_zip", "OffPhone", "off_phone",
            "Photo", "photo", "WebSite", "website", "ProfessionalCategory", "profcategory", "Hobbies", "hobbies",
            "BusinessDetails", "business_det", "FathersName", "fathersname", "MemberVat", "mem_vat", "MemberTin",
            "mem_tin"};
    /** update_profile key, then the stored key. */
    private static final String[] PROFILE_KEYS = {"name", "name", "mem_dob", "dob", "mem_prof", "business",
            "mem_mail", "email", "mobile", "mobile", "mem_blood", "bloodgroup", "mem_dom", "dom", "mem_facebook",
            "facebook", "mem_twitter", "twitter", "mem_res1", "res_add1", "mem_res2", "res_add2", "mem_res3",
            "res_add3", "mem_rescity", "res_city", "mem_reszipcode", "res_zip", "mem_resphone", "res_phone",
            "mem_off1", "off_add1", "mem_off2", "off_add2", "mem_off3", "off_add3", "mem_offcity", "off_city",
            "mem_offzipcode", "off_zip", "mem_offphone", "off_phone", "mem_website", "website"};
    /** spouse profile key, then the stored key. */
    private static final String[] SPOUSE_KEYS = {"sp_name", "name", "sp_dob", "dob", "mobile", "mobile", "sp_mail",
            "email", "sp_blood", "bloodgroup", "sp_prof", "business", "sp_dom", "dom", "sp_facebook", "facebook",
            "sp_twitter", "twitter", "sp_website", "website", "sp_res1", "res_add1", "sp_res2", "res_add2", "sp_res3",
            "res_add3", "sp_rescity", "res_city", "sp_reszipcode", "res_zip", "sp_resphone", "res_phone", "sp_off1",
            "off_add1", "sp_off2", "off_add2", "sp_off3", "off_add3", "sp_offcity", "off_city", "sp_offzipcode",
            "off_zip", "sp_offphone", "off_phone"};

    private static HttpServer server;
    private static StubServer running;

    private final JsonObject db;
    private final Set<String> seedFiles = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Random random = new Random();
    private int uploadCount;

    private interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** The query and form parameters of one call, with the path and the Host header. */
    private static final class Request {
        final Map<String, String> params = new HashMap<>();
        String path;
        String host;

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        JsonObject json(String key) {
            return JsonParser.parseString(get(key).isEmpty() ? "{}" : get(key)).getAsJsonObject();
        }
    }

    /** A file reply. */
    private static final class Blob {
        final String type;
        final byte[] data;

        Blob(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Starts the server on localhost at the port, once; later calls return the running server.
     */
    public static synchronized HttpServer start(int port) throws IOException {
        if (server == null) {
            final StubServer stub = new StubServer();
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", stub::serve);
            s.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            }));
            s.start();
            server = s;
            running = stub;
        }
        return server;
    }

    /**
     * What the running server holds in a table, for tests that check what the app sent.
     */
    public static synchronized String stored(String table) {
        return running.table(table).toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Club stub server on http://localhost:" + port);
    }

    private StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("stubserver/seed.json is not on the class path");
            }
            db = resolve(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        }
        routes();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Request r = new Request();
            r.path = exchange.getRequestURI().getPath();
            r.host = exchange.getRequestHeaders().getFirst("Host");
            parse(r.params, exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                parse(r.params, new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
            }
            System.out.println("stub-server: " + exchange.getRequestMethod() + " " + r.path);
            Handler handler = r.path.startsWith("/uploads/") ? this::uploaded : routes.get(r.path);
            Object out = null;
            if (handler != null) {
                synchronized (db) {
                    out = handler.handle(r);
                }
            }
            if (out == null) {
                code = 404;
                body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            } else if (out instanceof Blob) {
                type = ((Blob) out).type;
                body = ((Blob) out).data;
            } else {
                body = out.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = obj("error", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Splits on "&" and also on a second "?", which some app URLs carry. */
    private static void parse(Map<String, String> into, String query) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("[&?]")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        route("/api/login", r -> login(r));
        route("/api/loginchangepassword", r -> loginChangePassword(r));
        route("/api/chgpass", r -> changePassword(r));
        route("/api/forgotpassword", r -> forgotPassword(r));
        route("/api/all_members_list", r -> members(r, false, -1));
        route("/api/all_hof_list", r -> members(r, true, -1));
        route("/api/members_limit_list", r -> members(r, false, toInt(r.get("limit"), -1)));
        route("/api/khmembers", r -> khMembers(r));
        route("/api/load_member", r -> memberDetail(r));
        route("/api/member_details_hof", r -> memberDetail(r));
        route("/api/search", r -> search(r));
        route("/api/bday", r -> birthdays());
        route("/api/aniv", r -> anniversaries());
        route("/api/bod_committee", r -> bod());
        route("/api/sub_committee", r -> subCommittees());
        route("/api/committee_events", r -> committeeEvents());
        route("/api/committee_event_detail", r -> committeeEventDetail(r));
        route("/api/volunteer_signup", r -> volunteer(r));
        route("/api/files", r -> obj("files", list("files")));
        route("/api/gcm_register", r -> gcmRegister(r));
        route("/api/rsvp", r -> rsvp(r));
        route("/api/hotelhistory", r -> array(rows("hotel_bookings", "mid", r.get("mid"))));
        route("/api/book_hotels", r -> bookHotel(r));
        route("/api/hotellist", r -> list("hotel_groups"));
        route("/api/live_feed", r -> liveFeed());
        route("/api/websql", r -> offline());
        route("/api/other_details", r -> obj("clubs", list("clubs"), "professional", list("professional")));
        route("/api/registration", r -> register(r));
        route("/api/signup", r -> signup(r));
        route("/api/spousedataentry", r -> spouseEntry(r));
        route("/api/spouseentryverify", r -> spouseEntryVerify(r));
        route("/api/spouseupdateprofile", r -> updateSpouse(r));
        route("/api/addSpouse", r -> addSpouse(r));
        route("/api/update_profile", r -> updateProfile(r));
        route("/api/updatebusinessdetails", r -> updateBusiness(r));
        route("/api/update_child_profile", r -> updateChild(r));
        route("/api/updateproductdetails", r -> updateProduct(r));
        route("/api/send_business_rating", r -> rateBusiness(r));
        route("/api/insert_enquiry", r -> insertEnquiry(r));
        route("/api/insert_multiple_enquiry", r -> insertEnquiries(r));
        route("/api/enquiry_list", r -> enquiryList(r));
        route("/api/update_enquiry", r -> replyEnquiry(r));
        route("/api/closed_enquiry", r -> closeEnquiry(r));
        route("/api/user_feedback", r -> feedback(r));
        route("/api/email", r -> email(r));
        route("/api/chat", r -> chat(r));
        route("/api/chat_limit_list", r -> chatList(r));
        route("/api/tds", r -> {
            int rows = r.json("tds").getAsJsonArray("details").size();
            return store("tds", r.json("tds"), "TDS details of " + s(r.json("tds"), "firm_name") + " submitted with "
                    + rows + (rows == 1 ? " entry" : " entries"));
        });
        route("/api/tds_deduct", r -> store("tds", r.json("tds"), "TDS deduction for " + s(r.json("tds"), "name") + " submitted"));
        route("/api/walletdetails", r -> wallet(r));
        route("/api/eventspaydeduction", r -> payForEvent(r));
        route("/api/bluetoothattendance", r -> markAttendance(r));
        route("/api/attendence", r -> attendance(r));
        route("/api/photo", r -> file(r.get("photo_name")));
        route("/api/advertisement_api", r -> advertisements());
        route("/api/futureevents_api", r -> events(true));
        route("/api/pastevents_api", r -> events(false));
        route("/api/conferencehalllist", r -> list("halls"));
        route("/api/conferencehistory", r -> array(rows("hall_bookings", "mid", r.get("mid"))));
        route("/api/book_conferencehall", r -> bookHall(r));
        route("/api/horoscope", r -> horoscope(r));
        route("/api/advance_profcategory", r -> list("professional"));
        route("/api/teamrank", r -> list("team_points"));
        route("/restaurants/search", r -> restaurants(r));
        route("/places/autocomplete", r -> placePredictions(r));
        route("/places/details", r -> placeDetails(r));
        route("/youtube/v3/playlistItems", r -> playlistItems(r));
    }

    private void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    // ---------------------------------------------------------------- login and passwords

    /** A member or spouse by mobile number or e-mail; spouse records are the ones holding "mid". */
    private JsonObject account(String user) {
        if (user.isEmpty()) {
            return null;
        }
        for (String table : new String[]{"members", "spouses"}) {
            for (JsonObject o : rows(table, null, null)) {
                if (user.equals(s(o, "mobile")) || user.equalsIgnoreCase(s(o, "email"))) {
                    return o;
                }
            }
        }
        return null;
    }

    private static boolean isSpouse(JsonObject account) {
        return account.has("mid");
    }

    private Object login(Request r) {
        JsonObject account = account(r.get("username"));
        if (account == null || s(account, "password").isEmpty() || !s(account, "password").equals(r.get("password"))) {
            return obj("status", 0, "Response", "Invalid mobile number or password");
        }
        return loginReply(account);
    }

    /**
     * LoginResponse: for a spouse, "member" is the spouse (id = spouse id, mid = member id) and
     * "spouse" the member; products and business are the family's.
     */
    private JsonObject loginReply(JsonObject account) {
        boolean spouse = isSpouse(account);
        JsonObject member = spouse ? member(s(account, "mid")) : account;
        JsonObject partner = spouse ? account : row("spouses", "mid", s(member, "id"));
        JsonObject business = row("businesses", "mid", s(member, "id"));
        return obj("status", 1, "Response", "Login successful", "memberType", spouse ? "spouse" : "member",
                "member", spouse ? person(account, "spouse") : memberView(member),
                "spouse", spouse ? memberView(member) : partner == null ? JsonNull.INSTANCE : person(partner, "spouse"),
                "children", children(member), "business", business == null ? JsonNull.INSTANCE : businessView(business),
                "products", products(business));
    }

    private Object loginChangePassword(Request r) {
        JsonObject account = account(r.get("mobile"));
        if (account == null) {
            return obj("status", 0, "Response", "This mobile number is not registered");
        }
        if (r.get("password").isEmpty()) {
            return obj("status", 0, "Response", "Enter a new password");
        }
        account.addProperty("password", r.get("password"));
        account.remove("otp");
        return loginReply(account);
    }

    private Object changePassword(Request r) {
        JsonObject account = row("spouse".equals(r.get("membertype")) ? "spouses" : "members", "mobile", r.get("username"));
        if (account == null) {
            return status("0", "Member not found");
        }
        if (!s(account, "password").equals(r.get("oldpass"))) {
            return status("0", "The old password is not correct");
        }
        if (r.get("newpass").isEmpty()) {
            return status("0", "Enter a new password");
        }
        account.addProperty("password", r.get("newpass"));
        return status("1", "Password changed successfully");
    }

    private Object forgotPassword(Request r) {
        JsonObject account = account(r.get("mobile").isEmpty() ? r.get("email") : r.get("mobile"));
        if (account == null) {
            return status("0", "No member found with this mobile number or e-mail");
        }
        String otp = otp();
        account.addProperty("otp", otp);
        String to = "EMAIL".equals(r.get("method")) ? s(account, "email") : s(account, "mobile");
        System.out.println("stub-server: OTP " + otp + " sent by " + r.get("method") + " to " + to);
        JsonObject reply = status("1", "An OTP has been sent to " + to);
        reply.addProperty("loginMobileNo", s(account, "mobile"));
        return reply;
    }

    private String otp() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    // ---------------------------------------------------------------- members

    private JsonObject member(String id) {
        return row("members", "id", id);
    }

    private String nameOf(String id) {
        JsonObject o = member(id);
        return s(o == null ? row("spouses", "id", id) : o, "name");
    }

    private static boolean inClub(Request r, JsonObject member) {
        String club = s(member, "club_code").isEmpty() ? CLUB : s(member, "club_code");
        return !r.params.containsKey("club_code") || club.equals(r.get("club_code"));
    }

    /** A member or spouse as model.Member reads it, with every key present. */
    private static JsonObject person(JsonObject record, String type) {
        JsonObject o = new JsonObject();
        for (String key : MEMBER_KEYS) {
            o.addProperty(key, s(record, key));
        }
        if (!isSpouse(record)) {
            o.addProperty("mid", s(record, "id"));
        }
        if (s(record, "club_code").isEmpty()) {
            o.addProperty("club_code", CLUB);
        }
        o.addProperty("membername", s(record, "name"));
        o.addProperty("memberType", type);
        o.addProperty("mem_type", type);
        return o;
    }

    private JsonObject memberView(JsonObject member) {
        JsonObject o = person(member, "member");
        JsonObject spouse = row("spouses", "mid", s(member, "id"));
        o.add("spouse", spouse == null ? JsonNull.INSTANCE : person(spouse, "spouse"));
        o.add("children", children(member));
        JsonArray businesses = new JsonArray();
        for (JsonObject b : rows("businesses", "mid", s(member, "id"))) {
            businesses.add(businessView(b));
        }
        o.add("business_details", businesses);
        return o;
    }

    private JsonArray children(JsonObject member) {
        JsonArray out = new JsonArray();
        for (JsonObject c : rows("children", "mid", s(member, "id"))) {
            out.add(pick(c, CHILD_KEYS));
        }
        return out;
    }

    private JsonObject businessView(JsonObject business) {
        JsonObject o = pick(business, BUSINESS_KEYS);
        o.add("business_images", products(business));
        JsonArray ratings = new JsonArray();
        double total = 0;
        for (JsonObject rating : rows("ratings", "business_id", s(business, "id"))) {
            JsonObject rater = member(s(rating, "mid"));
            ratings.add(obj("member_name", s(rater, "name"), "comments", s(rating, "comments"),
                    "rating", s(rating, "rating"), "photo", s(rater, "photo")));
            total += toDouble(s(rating, "rating"), 0);
        }
        o.add("business_rating", obj("tot_rating", ratings.size() == 0 ? "0" : String.format(Locale.ROOT, "%.1f", total / ratings.size()),
                "rating", ratings));
        return o;
    }

    private JsonArray products(JsonObject business) {
        JsonArray out = new JsonArray();
        if (business != null) {
            for (JsonObject p : rows("products", "business_id", s(business, "id"))) {
                out.add(pick(p, "id", "name", "product_desc", "product_photo"));
            }
        }
        return out;
    }

    /** Heads of family only leave out members who are listed as another member's child. */
    private Object members(Request r, boolean headsOnly, int limit) {
        Set<String> childMembers = new HashSet<>();
        for (JsonObject c : rows("children", "Is_member", "1")) {
            childMembers.add(s(c, "Member_id"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : sorted(rows("members", null, null), "name")) {
            if (inClub(r, m) && !(headsOnly && childMembers.contains(s(m, "id"))) && (limit < 0 || out.size() < limit)) {
                out.add(memberView(m));
            }
        }
        return out;
    }

    /** The members of the same group (extra_column1) as the type sent, for a known mobile. */
    private Object khMembers(Request r) {
        JsonArray out = new JsonArray();
        if (account(r.get("mobile")) != null) {
            for (JsonObject m : sorted(rows("members", null, null), "name")) {
                if (s(m, "extra_column1").equalsIgnoreCase(r.get("type"))) {
                    out.add(memberView(m));
                }
            }
        }
        return out;
    }

    private Object memberDetail(Request r) {
        JsonObject m = member(r.get("id"));
        if (m == null) {
            return null;
        }
        JsonObject view = memberView(m);
        return obj("member", view, "spouse", view.get("spouse"), "children", view.get("children"),
                "business_details", view.get("business_details"));
    }

    private Object search(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject m : sorted(rows("members", null, null), "name")) {
            JsonObject b = row("businesses", "mid", s(m, "id"));
            boolean business = r.get("business").isEmpty() || contains(s(m, "business"), r.get("business"))
                    || contains(s(m, "profcategory"), r.get("business")) || b != null && contains(s(b, "name"), r.get("business"));
            if (inClub(r, m) && contains(s(m, "name"), r.get("name")) && contains(s(m, "mobile"), r.get("phone")) && business
                    && (r.get("blood").isEmpty() || r.get("blood").equalsIgnoreCase(s(m, "bloodgroup")))) {
                out.add(memberView(m));
            }
        }
        return obj("search_results", out);
    }

    private static boolean contains(String value, String query) {
        return value.toLowerCase().contains(query.trim().toLowerCase());
    }

    // ---------------------------------------------------------------- birthdays and anniversaries

    /** This year's (or the nearest year's) date of the day and month of the date, or null. */
    private static LocalDate occurrence(String date) {
        try {
            LocalDate today = LocalDate.now();
            LocalDate d = MonthDay.from(LocalDate.parse(date.substring(0, 10))).atYear(today.getYear());
            long diff = ChronoUnit.DAYS.between(today, d);
            return diff > 183 ? d.minusYears(1) : diff < -183 ? d.plusYears(1) : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "present", "past" or "future" within the window, or null. */
    private static String when(LocalDate d) {
        long diff = d == null ? Long.MAX_VALUE : ChronoUnit.DAYS.between(LocalDate.now(), d);
        return diff == 0 ? "present" : diff < 0 && diff >= -WINDOW_DAYS ? "past" : diff > 0 && diff <= WINDOW_DAYS ? "future" : null;
    }

    private JsonObject birthdays() {
        JsonObject out = obj("present_bday", new JsonArray(), "past_bday", new JsonArray(), "future_bday", new JsonArray());
        List<JsonObject> people = rows("members", null, null);
        people.addAll(rows("spouses", null, null));
        for (JsonObject p : people) {
            String when = when(occurrence(s(p, "dob")));
            if (when != null) {
                out.getAsJsonArray(when + "_bday").add(obj("mem_name", s(p, "name"), "mem_mobile", s(p, "mobile"),
                        "photo", s(p, "photo"), "dob", s(p, "dob")));
            }
        }
        return out;
    }

    private JsonObject anniversaries() {
        JsonObject out = obj("present_aday", new JsonArray(), "past_aday", new JsonArray(), "future_aday", new JsonArray());
        for (JsonObject m : rows("members", null, null)) {
            LocalDate day = occurrence(s(m, "dom"));
            String when = when(day);
            if (when != null) {
                JsonObject spouse = row("spouses", "mid", s(m, "id"));
                out.getAsJsonArray(when + "_aday").add(obj("mem_name", s(m, "name"), "dom", s(m, "dom"),
                        "sp_name", s(spouse, "name"), "curr_aday", day.toString(), "mem_mobile", s(m, "mobile"),
                        "sp_mobile", s(spouse, "mobile"), "photo", s(m, "photo"), "sp_photo", s(spouse, "photo")));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- board and committees

    private JsonObject bodModel(JsonObject m, String id, String post, String group, JsonArray subIds) {
        JsonObject o = obj("id", id, "bod_id", id, "committee_id", id, "MId", s(m, "id"), "mid", s(m, "id"),
                "membername", s(m, "name"), "post", post, "MemberType", "member", "mem_type", "member", "BbmPin", group);
        for (int i = 0; i < BOD_KEYS.length; i += 2) {
            o.addProperty(BOD_KEYS[i], s(m, BOD_KEYS[i + 1]));
        }
        JsonArray subs = new JsonArray();
        for (JsonElement sub : subIds) {
            JsonObject sm = member(sub.getAsString());
            subs.add(obj("MId", s(sm, "id"), "MemberName", s(sm, "name"), "Photo", s(sm, "photo"), "post", "",
                    "BbmPin", "", "SubCommitteMember", new JsonArray()));
        }
        o.add("SubCommitteMember", subs);
        return o;
    }

    private JsonArray bod() {
        JsonArray out = new JsonArray();
        for (JsonObject b : rows("bod", null, null)) {
            out.add(bodModel(member(s(b, "mid")), s(b, "id"), s(b, "post"), s(b, "group"), b.getAsJsonArray("sub")));
        }
        return out;
    }

    private JsonArray subCommittees() {
        JsonArray out = new JsonArray();
        for (JsonObject c : rows("sub_committees", null, null)) {
            out.add(bodModel(member(s(c, "chair")), s(c, "id"), s(c, "name"), "", c.getAsJsonArray("members")));
        }
        return out;
    }

    // ---------------------------------------------------------------- events

    private static String day(String dateTime) {
        String t = dateTime.trim();
        return t.split("\\s+")[0];
    }

    private JsonArray events(boolean upcoming) {
        String today = LocalDate.now().toString();
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject e : sorted(rows("events", null, null), "eventdate")) {
            if (upcoming == day(s(e, "eventdate")).compareTo(today) >= 0) {
                picked.add(e);
            }
        }
        if (!upcoming) {
            Collections.reverse(picked);
        }
        JsonArray out = new JsonArray();
        for (JsonObject e : picked) {
            out.add(pick(e, EVENT_KEYS));
        }
        return out;
    }

    private JsonArray committeeEvents() {
        JsonArray out = new JsonArray();
        for (JsonObject e : sorted(rows("committee_events", null, null), "eventdate")) {
            out.add(pick(e, EVENT_KEYS));
        }
        return out;
    }

    private Object committeeEventDetail(Request r) {
        JsonObject e = row("committee_events", "id", r.get("event_id"));
        if (e == null) {
            return null;
        }
        boolean attending = false;
        JsonArray people = new JsonArray();
        for (JsonObject v : rows("volunteers", "event_id", r.get("event_id"))) {
            attending |= s(v, "mid").equals(r.get("mid"));
            JsonObject p = row("S".equals(s(v, "type")) ? "spouses" : "members", "id", s(v, "mid"));
            people.add(obj("name", s(p, "name"), "photo", s(p, "photo")));
        }
        JsonArray details = new JsonArray();
        details.add(pick(e, EVENT_KEYS));
        return obj("details", details, "attend", attending ? "1" : "0", "members", people);
    }

    private Object volunteer(Request r) {
        if (row("committee_events", "id", r.get("event_id")) == null) {
            return status("0", "Event not found");
        }
        for (JsonObject v : rows("volunteers", "event_id", r.get("event_id"))) {
            if (s(v, "mid").equals(r.get("mid"))) {
                table("volunteers").remove(v);
            }
        }
        if ("1".equals(r.get("attend"))) {
            table("volunteers").add(obj("event_id", r.get("event_id"), "mid", r.get("mid"), "type", r.get("type")));
        }
        return status("1", "1".equals(r.get("attend")) ? "You have signed up as a volunteer" : "You have withdrawn");
    }

    private Object rsvp(Request r) {
        JsonObject e = row("events", "id", r.get("event_id"));
        if (e == null) {
            return status("0", "Event not found");
        }
        String changed = "";
        for (JsonObject old : rows("rsvps", "event_id", r.get("event_id"))) {
            if (s(old, "mid").equals(r.get("mid"))) {
                table("rsvps").remove(old);
                changed = "Your RSVP is changed. ";
            }
        }
        table("rsvps").add(paramsObject(r));
        return status("1", changed + ("true".equals(r.get("attending"))
                ? "Thank you, we have noted that you will attend " + s(e, "name")
                : "Thank you, we have noted that you will not attend " + s(e, "name")));
    }

    private Object markAttendance(Request r) {
        JsonObject e = row("events", "id", r.get("eventid"));
        if (e == null) {
            return obj("status", 0, "message", "Event not found");
        }
        for (JsonObject a : rows("attendance", "eventid", r.get("eventid"))) {
            if (s(a, "mid").equals(r.get("mid"))) {
                return obj("status", 0, "message", "Already attendance added for ");
            }
        }
        table("attendance").add(obj("mid", r.get("mid"), "eventid", r.get("eventid"), "deviceid", r.get("deviceid")));
        return obj("status", 1, "message", "Attendance added for " + s(e, "name"));
    }

    private Object attendance(Request r) {
        String today = LocalDate.now().toString();
        int held = 0;
        for (JsonObject e : rows("events", null, null)) {
            held += day(s(e, "eventdate")).compareTo(today) <= 0 ? 1 : 0;
        }
        JsonArray attended = new JsonArray();
        for (JsonObject a : rows("attendance", "mid", r.get("mid"))) {
            JsonObject e = row("events", "id", s(a, "eventid"));
            attended.add(obj("name", s(e, "name"), "eventdate", s(e, "eventdate")));
        }
        return obj("total_events", held, "events_attended", attended.size(), "events", attended);
    }

    // ---------------------------------------------------------------- wallet

    private int balance(String mid) {
        int balance = 0;
        for (JsonObject w : rows("wallet", "mid", mid)) {
            balance += ("recharge".equals(s(w, "type")) ? 1 : -1) * toInt(s(w, "amount"), 0);
        }
        return balance;
    }

    private Object wallet(Request r) {
        JsonArray recharges = new JsonArray();
        JsonArray deductions = new JsonArray();
        for (JsonObject w : rows("wallet", "mid", r.get("mid"))) {
            if ("recharge".equals(s(w, "type"))) {
                recharges.add(obj("reachargeamount", s(w, "amount"), "rechargedatetime", s(w, "datetime")));
            } else {
                deductions.add(obj("id", s(w, "id"), "deductionamount", s(w, "amount"), "reason", s(w, "reason"),
                        "mid", s(w, "mid"), "deductiondatetime", s(w, "datetime"), "eventid", s(w, "eventid")));
            }
        }
        return obj("Balance", balance(r.get("mid")), "Recharge", recharges, "Deduction", deductions);
    }

    private Object payForEvent(Request r) {
        int amount = toInt(r.get("amount"), -1);
        if (member(r.get("mid")) == null || amount <= 0) {
            return status("0", "Invalid payment");
        }
        int balance = balance(r.get("mid"));
        if (amount > balance) {
            return status("0", "Insufficient wallet balance. Available balance is " + balance);
        }
        table("wallet").add(obj("id", nextId("wallet"), "mid", r.get("mid"), "type", "deduction", "amount", String.valueOf(amount),
                "reason", r.get("eventname") + " (" + r.get("noofpeople") + " people)", "eventid", r.get("eventid"), "datetime", now()));
        return status("1", "Paid " + amount + " for " + r.get("eventname") + ". Balance is " + (balance - amount));
    }

    // ---------------------------------------------------------------- bookings

    private Object bookHotel(Request r) {
        JsonObject b = r.json("hotelbooking");
        boolean known = false;
        for (JsonObject group : rows("hotel_groups", null, null)) {
            for (JsonElement hotel : group.getAsJsonArray("hotels")) {
                known |= s(hotel.getAsJsonObject(), "name").equals(s(b, "hotelname"));
            }
        }
        if (!known || member(s(b, "mid")) == null) {
            return obj("status", 0, "message", "Hotel or member not found");
        }
        table("hotel_bookings").add(obj("id", nextId("hotel_bookings"), "mid", s(b, "mid"), "checkin", s(b, "checkin"),
                "checkout", s(b, "checkout"), "noofrooms", s(b, "noofrooms"), "noofadults", s(b, "noofadults"),
                "noofchild", s(b, "noofchild"), "hotel_group", s(b, "groupname"), "rate", s(b, "rate"),
                "hotelname", s(b, "hotelname"), "mobileno", s(b, "mobile"), "comments", s(b, "comments"),
                "noofdays", s(b, "noofdays")));
        return obj("status", 1, "message", "Your booking request for " + s(b, "hotelname") + " has been received");
    }

    private Object bookHall(Request r) {
        String date = day(r.get("startdatetime"));
        if (row("halls", "hallname", r.get("hallname")) == null || date.isEmpty()) {
            return obj("status", 0, "message", "Choose a hall and a date");
        }
        for (JsonObject b : rows("hall_bookings", "hallname", r.get("hallname"))) {
            if (day(s(b, "startdatetime")).equals(date)) {
                return obj("status", 0, "message", r.get("hallname") + " is already booked on " + date);
            }
        }
        JsonObject booking = pick(paramsObject(r), "mid", "hallname", "rate", "startdatetime", "enddatetime", "noofhours",
                "noofpeople", "mobileno", "comments");
        booking.addProperty("id", nextId("hall_bookings"));
        table("hall_bookings").add(booking);
        return obj("status", 1, "message", r.get("hallname") + " is booked for " + date);
    }

    // ---------------------------------------------------------------- notices, offline, ads

    private JsonArray liveFeed() {
        List<JsonObject> notices = sorted(rows("notifications", null, null), "date");
        Collections.reverse(notices);
        JsonArray out = new JsonArray();
        for (JsonObject n : notices) {
            out.add(pick(n, "id", "title", "date", "image", "description", "live_url", "live_pdf", "topic_tag"));
        }
        return out;
    }

    private JsonObject offline() {
        JsonArray members = new JsonArray();
        JsonArray spouses = new JsonArray();
        JsonArray children = new JsonArray();
        for (JsonObject m : rows("members", null, null)) {
            members.add(person(m, "member"));
            children.addAll(children(m));
        }
        for (JsonObject sp : rows("spouses", null, null)) {
            spouses.add(person(sp, "spouse"));
        }
        JsonArray ads = new JsonArray();
        for (JsonObject ad : rows("ads", null, null)) {
            ads.add(adView(ad));
        }
        return obj("membersTable", members, "spouseTable", spouses, "childrenTable", children, "advertisementTable", ads,
                "bodTable", bod(), "committeeTable", subCommittees());
    }

    private static JsonObject adView(JsonObject ad) {
        return pick(ad, "id", "name", "ad_screen", "image", "linkout", "mobileno");
    }

    private JsonObject advertisements() {
        JsonArray banners = new JsonArray();
        JsonArray fullPage = new JsonArray();
        for (JsonObject ad : rows("ads", null, null)) {
            (ad.has("fullpage") && ad.get("fullpage").getAsBoolean() ? fullPage : banners).add(adView(ad));
        }
        return obj("ad_details", banners, "ad_fullpage", fullPage, "celebration",
                obj("bday", birthdays().getAsJsonArray("present_bday").size(),
                        "aniv", anniversaries().getAsJsonArray("present_aday").size()));
    }

    private JsonArray horoscope(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject h : rows("horoscope", null, null)) {
            out.add(obj("name", s(h, "name"), "desc", s(h, "desc"),
                    "thumb_image", imageBase(r) + "/horoscope/" + s(h, "thumb_image"),
                    "bg_image", imageBase(r) + "/horoscope/" + s(h, "bg_image")));
        }
        return out;
    }

    // ---------------------------------------------------------------- sign-up and registration

    private Object register(Request r) {
        JsonObject d = r.json("detail");
        if (s(d, "name").isEmpty() || s(d, "mobile").isEmpty()) {
            return status("0", "Name and mobile number are required");
        }
        if (account(s(d, "mobile")) != null) {
            return status("0", "This mobile number is already registered");
        }
        JsonObject m = pick(d, "name", "mobile", "email", "res_add1", "res_add2", "res_add3", "res_city", "res_zip",
                "res_phone", "dob");
        m.addProperty("profcategory", s(d, "professional"));
        m.addProperty("business", s(d, "professional"));
        m.addProperty("club_code", s(d, "club_code").isEmpty() ? CLUB : s(d, "club_code"));
        return status("1", "Registration successful. " + addMember(m));
    }

    private Object signup(Request r) {
        JsonObject details = r.json("details");
        JsonObject d = details.has("member_details") ? details.getAsJsonObject("member_details") : new JsonObject();
        if (s(d, "member_name").isEmpty() || s(d, "member_mobile").isEmpty()) {
            return status("0", "Name and mobile number are required");
        }
        if (account(s(d, "member_mobile")) != null) {
            return status("0", "This mobile number is already registered");
        }
        JsonObject m = obj("name", s(d, "member_name"), "dob", s(d, "member_dob"), "mobile", s(d, "member_mobile"),
                "business", s(d, "member_profession"), "profcategory", s(d, "member_profession"), "email", s(d, "member_email"),
                "extra_column2", s(d, "member_native_place"), "fathersname", s(d, "member_father_name"),
                "off_add1", s(d, "member_office_address"), "off_phone", s(d, "member_office_landline_no"),
                "res_add1", s(d, "member_residence_address"), "res_phone", s(d, "member_residence_landline_no"),
                "dom", s(d, "spouse_dom"), "bloodgroup", s(d, "member_blood_group"));
        String sent = addMember(m);
        if (!s(d, "spouse_name").isEmpty()) {
            table("spouses").add(obj("id", nextId("spouses"), "mid", s(m, "id"), "name", s(d, "spouse_name"),
                    "dob", s(d, "spouse_dob"), "mobile", s(d, "spouse_mobile"), "business", s(d, "spouse_profession"),
                    "dom", s(d, "spouse_dom"), "bloodgroup", s(d, "spouse_blood_group")));
        }
        JsonElement kids = details.get("child_details");
        if (kids != null && kids.isJsonPrimitive()) {
            kids = JsonParser.parseString(kids.getAsString());
        }
        for (JsonElement k : kids == null || !kids.isJsonArray() ? new JsonArray() : kids.getAsJsonArray()) {
            JsonObject kid = k.getAsJsonObject();
            if (!s(kid, "name").isEmpty()) {
                table("children").add(obj("id", nextId("children"), "mid", s(m, "id"), "name", s(kid, "name"),
                        "dob", s(kid, "dob"), "relation", "Child", "marital", "single", "photo", "", "Is_member", "0",
                        "Member_id", ""));
            }
        }
        return status("1", "Sign-up successful. " + sent);
    }

    /** Stores a new member with a new password, "sent" to the mobile number. */
    private String addMember(JsonObject m) {
        String password = otp();
        m.addProperty("id", nextId("members"));
        m.addProperty("password", password);
        table("members").add(m);
        System.out.println("stub-server: password " + password + " sent to " + s(m, "mobile"));
        return "Your password has been sent to " + s(m, "mobile");
    }

    private Object spouseEntry(Request r) {
        JsonObject d = r.json("spousedata");
        String mobile = s(d, "mobile");
        if (mobile.isEmpty()) {
            return obj("status", 0, "message", "Mobile number is required", "mobile", mobile);
        }
        boolean verified = rows("spouse_entries", "verified", "1").stream().anyMatch(e -> mobile.equals(s(e, "mobile")));
        if (account(mobile) != null || verified) {
            return obj("status", 0, "message", "This mobile number is already registered", "mobile", mobile);
        }
        String otp = otp();
        JsonObject entry = pick(d, "name", "mobile", "email", "updatedby", "comments");
        entry.addProperty("id", nextId("spouse_entries"));
        entry.addProperty("otp", otp);
        entry.addProperty("verified", "0");
        table("spouse_entries").add(entry);
        System.out.println("stub-server: OTP " + otp + " sent to " + mobile);
        return obj("status", 1, "message", "An OTP has been sent to " + mobile, "mobile", mobile);
    }

    private Object spouseEntryVerify(Request r) {
        JsonObject entry = null;
        for (JsonObject e : rows("spouse_entries", "mobile", r.get("mobile"))) {
            entry = "0".equals(s(e, "verified")) ? e : entry;
        }
        if (entry == null) {
            return obj("status", 0, "message", "No entry is waiting for this mobile number");
        }
        if (!s(entry, "otp").equals(r.get("otp"))) {
            return obj("status", 0, "message", "Invalid OTP");
        }
        entry.addProperty("verified", "1");
        return obj("status", 1, "message", "Mobile number verified, thank you");
    }

    // ---------------------------------------------------------------- profile updates

    /**
     * Copies the keys. A date the app's picker wrote as "2000-3-5" is stored as a date column would
     * keep it, "2000-03-05".
     */
    private static void apply(JsonObject target, JsonObject source, String[] keys) {
        for (int i = 0; i < keys.length; i += 2) {
            if (source.has(keys[i])) {
                Matcher day = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(s(source, keys[i]));
                target.addProperty(keys[i + 1], day.matches() ? String.format("%s-%02d-%02d", day.group(1),
                        Integer.parseInt(day.group(2)), Integer.parseInt(day.group(3))) : s(source, keys[i]));
            }
        }
    }

    private Object updateProfile(Request r) {
        JsonObject d = r.json("update_details");
        JsonObject record = row("spouse".equals(s(d, "membertype")) ? "spouses" : "members", "id", s(d, "id"));
        if (record == null) {
            return status("0", "Member not found");
        }
        apply(record, d, PROFILE_KEYS);
        savePhoto(record, "photo", r.get("image"), "member" + s(d, "id"));
        return status("1", "Profile updated successfully");
    }

    private Object updateSpouse(Request r) {
        JsonObject d = r.json("spousedetails");
        JsonObject spouse = row("spouses", "id", s(d, "id"));
        if (spouse == null) {
            return status("0", "Spouse not found");
        }
        apply(spouse, d, SPOUSE_KEYS);
        savePhoto(spouse, "photo", r.get("photo"), "spouse" + s(spouse, "id"));
        return status("1", "Spouse profile updated successfully");
    }

    private Object addSpouse(Request r) {
        JsonObject d = r.json("spousedetails");
        if (member(s(d, "mid")) == null) {
            return status("0", "Member not found");
        }
        if (row("spouses", "mid", s(d, "mid")) != null) {
            return status("0", "A spouse is already added for this member");
        }
        JsonObject spouse = obj("id", nextId("spouses"), "mid", s(d, "mid"), "club_code", s(d, "club_code"));
        apply(spouse, d, SPOUSE_KEYS);
        savePhoto(spouse, "photo", r.get("photo"), "spouse" + s(spouse, "id"));
        table("spouses").add(spouse);
        return status("1", "Spouse added successfully");
    }

    private Object updateBusiness(Request r) {
        JsonObject d = r.json("businessdetails");
        if (member(s(d, "mid")) == null) {
            return obj("status", 0, "message", "Member not found");
        }
        JsonObject b = row("businesses", "mid", s(d, "mid"));
        if (b == null) {
            b = obj("id", nextId("businesses"), "mid", s(d, "mid"));
            table("businesses").add(b);
        }
        apply(b, d, new String[]{"name", "name", "content", "comp_content", "description", "comp_description",
                "facebook", "comp_facebook", "linkedin", "comp_linkedin"});
        savePhoto(b, "comp_logo", r.get("logo"), "logo" + s(b, "id"));
        return obj("status", 1, "message", "Business details updated");
    }

    private Object updateChild(Request r) {
        JsonObject d = r.json("update_child_details");
        String type = s(d, "updatetype");
        JsonObject child;
        if ("create".equals(type)) {
            if (member(s(d, "mid")) == null) {
                return status("0", "Member not found");
            }
            child = obj("id", nextId("children"), "mid", s(d, "mid"), "photo", "", "Is_member", "0", "Member_id", "");
            table("children").add(child);
        } else {
            child = row("children", "id", s(d, "id"));
            if (child == null) {
                return status("0", "Child not found");
            }
            if ("delete".equals(type)) {
                table("children").remove(child);
                return status("1", s(child, "name") + " removed");
            }
        }
        apply(child, d, new String[]{"name", "name", "child_dob", "dob", "relation", "relation"});
        // The app sends "married" or "single" and reads the stored value back as "yes" or not.
        child.addProperty("marital", "married".equals(s(d, "marital")) ? "yes" : "no");
        savePhoto(child, "photo", r.get("image"), "child" + s(child, "id"));
        return status("1", s(child, "name") + " saved");
    }

    private Object updateProduct(Request r) {
        JsonObject d = r.json("productdetails");
        JsonObject b = row("businesses", "mid", s(d, "mid"));
        if (b == null) {
            return obj("status", 0, "message", "Add your business details first");
        }
        JsonObject p;
        if ("create".equals(s(d, "type"))) {
            p = obj("id", nextId("products"), "business_id", s(b, "id"), "product_photo", "");
            table("products").add(p);
        } else {
            p = row("products", "id", s(d, "productid").isEmpty() ? s(d, "id") : s(d, "productid"));
            if (p == null || !s(p, "business_id").equals(s(b, "id"))) {
                return obj("status", 0, "message", "Product not found");
            }
            if ("delete".equals(s(d, "type"))) {
                table("products").remove(p);
                return obj("status", 1, "message", s(p, "name") + " deleted");
            }
        }
        apply(p, d, new String[]{"name", "name", "description", "product_desc"});
        savePhoto(p, "product_photo", r.get("image"), "product" + s(p, "id"));
        return obj("status", 1, "message", s(p, "name") + " saved");
    }

    private Object rateBusiness(Request r) {
        JsonObject d = r.json("business_rating");
        JsonObject b = row("businesses", "id", s(d, "business_id"));
        if (b == null || member(s(d, "mid")) == null) {
            return status("0", "Business or member not found");
        }
        for (JsonObject old : rows("ratings", "business_id", s(b, "id"))) {
            if (s(old, "mid").equals(s(d, "mid"))) {
                table("ratings").remove(old);
            }
        }
        table("ratings").add(pick(d, "business_id", "mid", "rating", "comments"));
        return status("1", "Thank you for rating " + s(b, "name"));
    }

    // ---------------------------------------------------------------- enquiries

    private void addEnquiry(String sender, String receiver, String businessId, String message, String datetime) {
        JsonArray messages = new JsonArray();
        messages.add(obj("mid", sender, "message", message, "datetime", datetime.isEmpty() ? now() : datetime));
        table("enquiries").add(obj("EnquiryId", String.valueOf(table("enquiries").size() + 1), "sender_id", sender,
                "receiver_id", receiver, "business_id", businessId, "Enquiryclosed", "0", "Closedamount", "",
                "messages", messages));
    }

    private Object insertEnquiry(Request r) {
        JsonObject d = r.json("enquiry_details");
        if (member(s(d, "receiver_id")) == null || s(d, "message").isEmpty()) {
            return status("0", "Enquiry not sent");
        }
        addEnquiry(s(d, "sender_id"), s(d, "receiver_id"), s(d, "business_id"), s(d, "message"), s(d, "datetime"));
        return status("1", "Enquiry sent to " + nameOf(s(d, "receiver_id")));
    }

    private Object insertEnquiries(Request r) {
        JsonObject d = r.json("multiple_enquiry_details");
        JsonElement receivers = d.get("receiver_details");
        if (receivers != null && receivers.isJsonPrimitive()) {
            receivers = JsonParser.parseString(receivers.getAsString());
        }
        int sent = 0;
        for (JsonElement e : receivers == null || !receivers.isJsonArray() ? new JsonArray() : receivers.getAsJsonArray()) {
            JsonObject to = e.getAsJsonObject();
            if (member(s(to, "receiver_id")) != null && !s(d, "message").isEmpty()) {
                addEnquiry(s(d, "sender_id"), s(to, "receiver_id"), s(to, "business_id"), s(d, "message"), s(d, "datetime"));
                sent++;
            }
        }
        return sent == 0 ? status("0", "Enquiry not sent") : status("1", "Enquiry sent to " + sent + " members");
    }

    private JsonObject enquiryView(JsonObject e) {
        JsonArray messages = new JsonArray();
        for (JsonElement m : e.getAsJsonArray("messages")) {
            JsonObject msg = m.getAsJsonObject();
            JsonObject from = member(s(msg, "mid"));
            messages.add(obj("enquiry_id", s(e, "EnquiryId"), "name", nameOf(s(msg, "mid")), "message", s(msg, "message"),
                    "datetime", s(msg, "datetime"), "photo", s(from, "photo")));
        }
        JsonObject business = row("businesses", "id", s(e, "business_id"));
        if (business == null || !s(business, "mid").equals(s(e, "receiver_id"))) {
            business = row("businesses", "mid", s(e, "receiver_id"));
        }
        return obj("EnquiryId", s(e, "EnquiryId"), "EnquiryMessage", s(messages.get(0).getAsJsonObject(), "message"),
                "Enquiries", messages, "business_name", s(business, "name"), "Enquiryclosed", s(e, "Enquiryclosed"),
                "Closedamount", s(e, "Closedamount"));
    }

    private Object enquiryList(Request r) {
        JsonArray fromMe = new JsonArray();
        JsonArray toMe = new JsonArray();
        for (JsonObject e : rows("enquiries", null, null)) {
            if (s(e, "sender_id").equals(r.get("mid"))) {
                fromMe.add(enquiryView(e));
            }
            if (s(e, "receiver_id").equals(r.get("mid"))) {
                toMe.add(enquiryView(e));
            }
        }
        return obj("from_me", fromMe, "to_me", toMe);
    }

    private Object replyEnquiry(Request r) {
        JsonObject e = row("enquiries", "EnquiryId", r.get("enquiry_id"));
        if (e == null || r.get("message").isEmpty()) {
            return status("0", "Enquiry not found");
        }
        if ("1".equals(s(e, "Enquiryclosed"))) {
            return status("0", "This enquiry is closed");
        }
        e.getAsJsonArray("messages").add(obj("mid", r.get("mid"), "message", r.get("message"),
                "datetime", r.get("datetime").isEmpty() ? now() : r.get("datetime")));
        return status("1", "Reply sent");
    }

    private Object closeEnquiry(Request r) {
        JsonObject e = row("enquiries", "EnquiryId", r.get("enquiry_id"));
        if (e == null) {
            return status("0", "Enquiry not found");
        }
        e.addProperty("Enquiryclosed", "1");
        e.addProperty("Closedamount", r.get("amount"));
        return status("1", "Enquiry closed");
    }

    // ---------------------------------------------------------------- feedback, mail, chat

    private Object feedback(Request r) {
        if (r.get("summary").trim().isEmpty()) {
            return status("0", "Feedback text is required");
        }
        JsonObject f = pick(paramsObject(r), "mid", "mem_type", "mem_name", "club_code", "summary");
        f.addProperty("id", nextId("feedback"));
        f.addProperty("datetime", now());
        savePhoto(f, "pdf", r.get("pdf"), "feedback" + s(f, "id"));
        savePhoto(f, "image", r.get("image"), "feedback" + s(f, "id"));
        table("feedback").add(f);
        return status("1", "Thank you for your feedback" + (f.has("image") ? ", with its photo" : ""));
    }

    private Object email(Request r) {
        JsonObject mail = pick(paramsObject(r), "to", "subject", "message");
        mail.addProperty("datetime", now());
        table("mails").add(mail);
        return status("1", "Mail sent to " + r.get("to"));
    }

    private Object chat(Request r) {
        JsonObject d = r.json("chat_details");
        if (s(d, "chat_message").trim().isEmpty() || nameOf(s(d, "chat_mid")).isEmpty()) {
            return obj("status", "0", "message", "Message not sent");
        }
        table("chat").add(obj("id", nextId("chat"), "chat_mid", s(d, "chat_mid"), "name", nameOf(s(d, "chat_mid")),
                "chat", s(d, "chat_message"), "datetime", now(), "club_code", s(d, "club_code").isEmpty() ? CLUB : s(d, "club_code")));
        return obj("status", "1", "message", "Message sent");
    }

    private Object chatList(Request r) {
        int after = toInt(r.get("chat_id"), 0);
        JsonArray out = new JsonArray();
        for (JsonObject c : rows("chat", null, null)) {
            if (toInt(s(c, "id"), 0) > after && (r.get("club_code").isEmpty() || r.get("club_code").equals(s(c, "club_code")))) {
                out.add(c);
            }
        }
        return out;
    }

    private Object gcmRegister(Request r) {
        for (JsonObject d : rows("devices", "mobileid", r.get("mobileid"))) {
            table("devices").remove(d);
        }
        table("devices").add(pick(paramsObject(r), "loginname", "deviceid", "mobileid", "devicetype", "mid"));
        return status("0", "Device registered");
    }

    /** Stores the object and answers Status "1" with the message. */
    private Object store(String table, JsonObject record, String message) {
        record.addProperty("datetime", now());
        table(table).add(record);
        return status("1", message);
    }

    // ---------------------------------------------------------------- files

    private Object uploaded(Request r) {
        return file(r.path.substring(r.path.lastIndexOf('/') + 1));
    }

    /** An uploaded file, or a generated one for a file name the seed names. */
    private Blob file(String name) {
        byte[] data = files.get(name);
        if (data == null && seedFiles.contains(name)) {
            data = name.endsWith(".pdf") ? Media.pdf(name) : Media.png(name);
            files.put(name, data);
        }
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".jpg") ? "image/jpeg" : "image/png";
        return data == null ? null : new Blob(type, data);
    }

    /** Stores a Base64 upload under a new file name in the record's key; an empty one or a URL is ignored. */
    private void savePhoto(JsonObject record, String key, String base64, String prefix) {
        if (base64.trim().isEmpty() || base64.startsWith("http")) {
            return;
        }
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return;
        }
        String ext = data.length > 3 && data[0] == '%' && data[1] == 'P' ? ".pdf"
                : data.length > 1 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8 ? ".jpg" : ".png";
        String name = prefix + "_" + (++uploadCount) + ext;
        files.put(name, data);
        record.addProperty(key, name);
    }

    private static String imageBase(Request r) {
        return "http://" + (r.host == null ? "localhost:" + DEFAULT_PORT : r.host) + "/uploads";
    }

    // ---------------------------------------------------------------- restaurant search, places, YouTube

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Restaurants matching every word of q within 25 km of lat/lon, nearest first, from start. */
    private Object restaurants(Request r) {
        String q = r.get("q");
        for (String d = decode(q); !d.equals(q); d = decode(q)) {
            q = d;
        }
        final double lat = toDouble(r.get("lat"), 0);
        final double lon = toDouble(r.get("lon"), 0);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject place : rows("restaurants", null, null)) {
            String text = (s(place, "name") + " " + s(place, "cuisines")).toLowerCase();
            boolean match = distanceKm(lat, lon, place.get("lat").getAsDouble(), place.get("lon").getAsDouble()) <= 25;
            for (String word : q.toLowerCase().trim().split("\\s+")) {
                match &= text.contains(word);
            }
            if (match) {
                hits.add(place);
            }
        }
        hits.sort(Comparator.comparingDouble(p -> distanceKm(lat, lon, p.get("lat").getAsDouble(), p.get("lon").getAsDouble())));
        int start = Math.max(0, toInt(r.get("start"), 0));
        int count = toInt(r.get("count"), 20);
        JsonArray out = new JsonArray();
        for (JsonObject p : hits.subList(Math.min(start, hits.size()), Math.min(start + count, hits.size()))) {
            out.add(obj("restaurant", obj("id", s(p, "id"), "name", s(p, "name"), "cuisines", s(p, "cuisines"),
                    "featured_image", imageBase(r) + "/restaurants/" + s(p, "featured_image"),
                    "thumb", imageBase(r) + "/restaurants/" + s(p, "thumb"),
                    "location", obj("address", s(p, "address"), "locality_verbose", s(p, "locality_verbose"),
                            "latitude", s(p, "lat"), "longitude", s(p, "lon")),
                    "user_rating", obj("aggregate_rating", s(p, "aggregate_rating"), "rating_color", s(p, "rating_color")))));
        }
        return obj("results_found", hits.size(), "results_start", start, "results_shown", out.size(), "restaurants", out);
    }

    private Object placePredictions(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject p : rows("places", null, null)) {
            // Predictions come from a case-insensitive substring match of the input against each
            // seeded description, in seed order, and no key parameter is checked here, unlike the
            // public Places service, which rejects a request without a valid API key.
            if (!r.get("input").trim().isEmpty() && contains(s(p, "description"), r.get("input"))) {
                out.add(pick(p, "description", "place_id"));
            }
        }
        return obj("predictions", out, "status", out.size() == 0 ? "ZERO_RESULTS" : "OK");
    }

    private Object placeDetails(Request r) {
        JsonObject p = row("places", "place_id", r.get("placeid"));
        // An unknown place id gives HTTP 404 with {"error":"not found"} in this stub, unlike the
        // public Places details call, which answers HTTP 200 with a status field such as
        // "NOT_FOUND" or "INVALID_REQUEST". The key parameter is never checked here, unlike the
        // public service.
        return p == null ? null : obj("status", "OK", "result", obj("place_id", s(p, "place_id"),
                "formatted_address", s(p, "formatted_address"),
                "geometry", obj("location", obj("lat", p.get("lat").getAsDouble(), "lng", p.get("lng").getAsDouble()))));
    }

    /**
     * An unknown playlist id gives the dispatcher's plain 404 body here, not the structured error
     * object the YouTube Data API returns. The key parameter is ignored, unlike the public API,
     * which refuses a request without a key or OAuth token.
     */
    private Object playlistItems(Request r) {
        JsonObject playlist = row("playlists", "id", r.get("playlistId"));
        if (playlist == null) {
            return null;
        }
        int max = Math.min(50, toInt(r.get("maxResults"), 5));
        // A missing part defaults to "snippet" in this stub, unlike the YouTube Data API, where
        // part is a required parameter and a request without it is rejected.
        String part = r.get("part").isEmpty() ? "snippet" : r.get("part");
        JsonArray items = new JsonArray();
        JsonArray videos = playlist.getAsJsonArray("items");
        // Only the first page is ever served: pageToken is ignored and no nextPageToken is
        // returned, unlike the public API, which pages through playlists longer than maxResults.
        for (int i = 0; i < videos.size() && i < max; i++) {
            JsonObject v = videos.get(i).getAsJsonObject();
            String thumb = imageBase(r) + "/youtube/" + s(v, "thumb");
            // The item id is the playlist id joined to the position, such as "PL1_0". The public
            // API gives an opaque id and also sends an etag, which this stub leaves out.
            JsonObject item = obj("kind", "youtube#playlistItem", "id", s(playlist, "id") + "_" + i);
            if (part.contains("snippet")) {
                item.add("snippet", obj("title", s(v, "title"), "description", s(v, "description"),
                        "playlistId", s(playlist, "id"), "position", i,
                        "thumbnails", obj("medium", obj("url", thumb, "width", 320, "height", 180),
                                "high", obj("url", thumb, "width", 480, "height", 360)),
                        "resourceId", obj("kind", "youtube#video", "videoId", s(v, "videoId"))));
            }
            if (part.contains("contentDetails")) {
                item.add("contentDetails", obj("videoId", s(v, "videoId")));
            }
            items.add(item);
        }
        // A fields value is honoured only when it is exactly "items". The public API accepts a
        // full field-selection syntax, which this stub does not parse, so any other value returns
        // the whole response.
        return "items".equals(r.get("fields")) ? obj("items", items) : obj("kind", "youtube#playlistItemListResponse",
                "pageInfo", obj("totalResults", videos.size(), "resultsPerPage", max), "items", items);
    }

    // ---------------------------------------------------------------- data helpers

    /** Turns "@Nd[My]..." values into dates relative to today and notes the file names. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(resolve(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolve(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String value = e.getAsString();
            Matcher m = RELATIVE.matcher(value);
            if (m.matches()) {
                LocalDate date = LocalDate.now().plusDays(Integer.parseInt(m.group(1)))
                        .plusYears(m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
                return new JsonPrimitive(date + m.group(3));
            }
            if (value.matches("[\\w.-]+\\.(png|jpg|pdf)")) {
                seedFiles.add(value);
            }
        }
        return e;
    }

    private JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (key == null || value.equals(s(e.getAsJsonObject(), key))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject row(String table, String key, String value) {
        List<JsonObject> found = rows(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonArray list(String table) {
        return table(table).deepCopy();
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) {
            out.add(o.deepCopy());
        }
        return out;
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, final String key) {
        rows.sort(Comparator.comparing(o -> s(o, key)));
        return rows;
    }

    private String nextId(String table) {
        int max = 0;
        for (JsonObject o : rows(table, null, null)) {
            max = Math.max(max, toInt(s(o, "id"), 0));
        }
        return String.valueOf(max + 1);
    }

    /** The value as text, "" when missing or the object is null. */
    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A copy of the keys, each present ("" when missing). */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.addProperty(key, s(o, key));
        }
        return out;
    }

    private static JsonObject paramsObject(Request r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            o.addProperty(p.getKey(), p.getValue());
        }
        return o;
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            String key = (String) keyValues[i];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else {
                o.addProperty(key, v == null ? null : v.toString());
            }
        }
        return o;
    }

    /** The Status/Response/Message reply most POSTs and several GETs answer with. */
    private static JsonObject status(String status, String message) {
        return obj("Status", status, "Response", message, "Message", message);
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double toDouble(String s, double fallback) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }
}
