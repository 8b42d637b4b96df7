/*
 * STAND-IN, not the real thing. This small server stands in for the directory app's web service
 * (routes ?r=v1_1/directory/...) and for the WeCards sign-in service (?r=v1_1/open/user/login and
 * ?r=v1_1/open/user/logout), which cannot be reached from here. It answers from the seed file
 * stubs/server/seed.json (system property stub.seed) and computes every reply from the request:
 * paging by 20 with page_number 1 as the first page, filters, ordering, searches, reviews, card
 * receives, contact-us uploads and login tokens. Reviews, receives, uploads and tokens live in
 * memory only. Image and video URLs point back at this server, which draws small PNGs itself.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class StubServer {

    public static final int DEFAULT_PORT = 8089;
    public static final int PAGE_SIZE = 20;
    public static final String DIRECTORY_ROUTE = "v1_1/directory/";
    public static final String OPEN_ROUTE = "v1_1/open/";
    public static final String INVALID_TOKEN = "Invalid Token.";

    private static final List<ContactMessage> CONTACT_MESSAGES = Collections.synchronizedList(new ArrayList<ContactMessage>());
    private static final AtomicInteger CONTACT_IDS = new AtomicInteger();
    /** Keys that organization/detail leaves out of its data: none, unless a test names some. */
    public static final Set<String> OMITTED_DETAIL_KEYS = ConcurrentHashMap.newKeySet();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path uploadDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> images = new HashMap<>();

    private final List<JsonObject> places;
    private final List<JsonObject> users;
    private final List<JsonObject> categories;
    private final List<JsonObject> deletedCategories;
    private final List<JsonObject> organizations;
    private final List<JsonObject> cards;
    private final List<JsonObject> reviews;
    private final Set<String> receives = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private int nextReviewId;

    /** One contact-us message as stored by contactus/create, with its uploaded files. */
    public static class ContactMessage {
        public final String id;
        public final JsonObject postData;
        public final Map<String, StoredFile> files;

        ContactMessage(String id, JsonObject postData, Map<String, StoredFile> files) {
            this.id = id;
            this.postData = postData;
            this.files = files;
        }

        public String field(String key) {
            return str(postData, key);
        }
    }

    /** One uploaded file: its part name (photo1...), the sender's file name, bytes and saved path. */
    public static class StoredFile {
        public final String partName;
        public final String fileName;
        public final byte[] bytes;
        public final Path path;

        StoredFile(String partName, String fileName, byte[] bytes, Path path) {
            this.partName = partName;
            this.fileName = fileName;
            this.bytes = bytes;
            this.path = path;
        }
    }

    private static class Part {
        String name;
        String fileName;
        byte[] bytes;
    }

    private static class Request {
        JsonObject json = new JsonObject();
        Map<String, Part> parts = new LinkedHashMap<>();
    }

    // ------------------------------------------------------------------ start / stop

    private StubServer(int port) throws IOException {
        JsonObject seed = loadSeed();
        places = list(seed, "places");
        users = list(seed, "users");
        categories = list(seed, "categories");
        deletedCategories = list(seed, "deleted_categories");
        organizations = list(seed, "organizations");
        cards = list(seed, "cards");
        reviews = list(seed, "reviews");
        for (JsonObject review : reviews) {
            nextReviewId = Math.max(nextReviewId, toInt(str(review, "organization_rating_id"), 0));
        }
        for (JsonObject receive : list(seed, "receives")) {
            receives.add(str(receive, "card_id") + "|" + str(receive, "user_id"));
        }
        uploadDir = uploadDir();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a stand-in on 127.0.0.1; port 0 picks any free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ , the value for the wecards.url property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** http://127.0.0.1:PORT/?r=v1_1/directory/ , the value for the webservice.url property. */
    public String webServiceUrl() {
        return baseUrl() + "?r=" + DIRECTORY_ROUTE;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The contact-us messages stored so far by every stand-in in this JVM, oldest first. */
    public static List<ContactMessage> contactMessages() {
        synchronized (CONTACT_MESSAGES) {
            return new ArrayList<>(CONTACT_MESSAGES);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = start(port);
        System.out.println("Stand-in web service and WeCards sign-in listening on " + server.baseUrl());
        System.out.println("  -Dwebservice.url=" + server.webServiceUrl());
        System.out.println("  -Dwecards.url=" + server.baseUrl());
        System.out.println("  uploads go to " + server.uploadDir.toAbsolutePath());
        new CountDownLatch(1).await();
    }

    private static JsonObject loadSeed() throws IOException {
        String name = System.getProperty("stub.seed", "stubs/server/seed.json");
        File file = new File(name);
        byte[] bytes;
        if (file.isFile()) {
            bytes = Files.readAllBytes(file.toPath());
        } else {
            InputStream in = StubServer.class.getResourceAsStream("/seed.json");
            if (in == null) {
                in = StubServer.class.getResourceAsStream("/stubs/server/seed.json");
            }
            if (in == null) {
                throw new IOException("seed file not found: " + file.getAbsolutePath() + " (set -Dstub.seed)");
            }
            bytes = readAll(in);
        }
        return new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Path uploadDir() throws IOException {
        String name = System.getProperty("stub.uploads");
        Path dir;
        if (name != null && !name.isEmpty()) {
            dir = Paths.get(name);
        } else if (new File("target").isDirectory()) {
            dir = Paths.get("target", "stub-uploads");
        } else {
            return Files.createTempDirectory("stub-uploads");
        }
        Files.createDirectories(dir);
        return dir;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String route = query.containsKey("r") ? query.get("r") : "";
            if (route.isEmpty() && path.startsWith("/image/")) {
                send(exchange, 200, "image/png", image(path.substring("/image/".length())));
                return;
            }
            if (route.isEmpty() && path.startsWith("/media/")) {
                send(exchange, 200, "video/mp4", ("stand-in video " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (route.isEmpty() && path.startsWith("/card/")) {
                sendCardPage(exchange, path.substring("/card/".length()));
                return;
            }
            Request request = readRequest(exchange, query);
            JsonObject reply;
            int status = 200;
            synchronized (this) {
                reply = route(route, request);
            }
            if (reply == null) {
                status = 404;
                reply = fail("Unknown route: " + route);
            }
            send(exchange, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    GSON.toJson(fail("Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(String route, Request request) throws IOException {
        JsonObject in = request.json;
        switch (route) {
            case DIRECTORY_ROUTE + "organization/list":
                return organizationList(in);
            case DIRECTORY_ROUTE + "organization/categorylist":
                return categoryList(in);
            case DIRECTORY_ROUTE + "organization/detailbyid":
                return organizationDetail(in);
            case DIRECTORY_ROUTE + "organization/designationwiseuser":
                return designationCards(in);
            case DIRECTORY_ROUTE + "organization/searchorganizationcard":
                return search(in);
            case DIRECTORY_ROUTE + "ratingreview/list":
                return reviewList(in);
            case DIRECTORY_ROUTE + "ratingreview/create":
                return reviewCreate(in);
            case DIRECTORY_ROUTE + "card/publiccardlist":
                return publicCards(in);
            case DIRECTORY_ROUTE + "card/detail":
                return cardDetail(in);
            case DIRECTORY_ROUTE + "card/receive":
                return cardReceive(in);
            case DIRECTORY_ROUTE + "contactus/create":
                return contactUs(request);
            case DIRECTORY_ROUTE + "user/login":
                return login(in, true);
            case DIRECTORY_ROUTE + "user/logout":
                return logout(in);
            case OPEN_ROUTE + "user/login":
                return login(in, false);
            case OPEN_ROUTE + "user/logout":
                return logout(in);
            default:
                return null;
        }
    }

    private Request readRequest(HttpExchange exchange, Map<String, String> query) throws IOException {
        Request request = new Request();
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            request.parts = parseMultipart(body, contentType);
            Part postData = request.parts.get("post_data");
            if (postData != null) {
                request.json = parseObject(new String(postData.bytes, StandardCharsets.UTF_8));
            }
            return request;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            request.json = parseObject(text);
        } else if (!text.isEmpty()) {
            // A form body: either one field holding the JSON, or plain fields.
            Map<String, String> form = parseQuery(text);
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (field.getValue().trim().startsWith("{")) {
                    request.json = parseObject(field.getValue());
                    return request;
                }
                request.json.addProperty(field.getKey(), field.getValue());
            }
        } else {
            // No body (a GET from a browser): take the other query parameters as the request.
            for (Map.Entry<String, String> field : query.entrySet()) {
                if (!field.getKey().equals("r")) {
                    request.json.addProperty(field.getKey(), field.getValue());
                }
            }
        }
        return request;
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement element = new JsonParser().parse(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static Map<String, Part> parseMultipart(byte[] body, String contentType) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String boundary = null;
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = param.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return parts;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersStart = partStart + 2;
            int headersEnd = indexOf(body, headerEnd, headersStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int contentStart = headersEnd + headerEnd.length;
            int contentEnd = next - 2;
            Part part = new Part();
            for (String header : headers.split("\r\n")) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    part.name = headerParam(header, "name");
                    part.fileName = headerParam(header, "filename");
                }
            }
            part.bytes = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, part.bytes, 0, part.bytes.length);
            if (part.name != null) {
                parts.put(part.name, part);
            }
            start = next;
        }
        return parts;
    }

    private static String headerParam(String header, String name) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(name + "=")) {
                return piece.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ replies

    private static JsonObject reply(String status, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    private static JsonObject success(String message, JsonElement data) {
        JsonObject reply = reply("success", message);
        if (data != null) {
            reply.getAsJsonObject("result").add("data", data);
        }
        return reply;
    }

    private static JsonObject fail(String message) {
        return reply("failure", message);
    }

    private static JsonObject pageReply(List<JsonObject> rows, int page, String what) {
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            data.add(row);
        }
        String noun = rows.size() == 1 ? what.substring(0, what.length() - 1) : what;
        String message = rows.isEmpty() ? "No " + what + " found." : rows.size() + " " + noun + " on page " + page + ".";
        return success(message, data);
    }

    // ------------------------------------------------------------------ organizations

    private JsonObject organizationList(JsonObject in) {
        String type = str(in, "type");
        if (!type.equals("1") && !type.equals("2")) {
            return fail("Unknown organization type.");
        }
        List<JsonObject> found = new ArrayList<>();
        if (isPhilippines(in)) {
            String categoryId = str(in, "category_id");
            Set<String> wanted = categoryId.isEmpty() ? null : categoryWithChildren(categoryId);
            String place = str(in, "city_province").trim();
            for (JsonObject org : organizations) {
                if (!str(org, "type").equals(type)) {
                    continue;
                }
                if (wanted != null && !wanted.contains(str(org, "category_id"))) {
                    continue;
                }
                if (!place.isEmpty() && !inPlace(org, place)) {
                    continue;
                }
                found.add(org);
            }
        }
        sortRecords(found, str(in, "org_filter_ordering_type"), in, "organization_name", true);
        int page = pageNumber(in);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject org : page(found, page)) {
            rows.add(organizationRow(org));
        }
        return pageReply(rows, page, "organizations");
    }

    private JsonObject organizationRow(JsonObject org) {
        JsonObject row = new JsonObject();
        row.addProperty("organization_id", str(org, "organization_id"));
        row.addProperty("organization_name", str(org, "organization_name"));
        row.addProperty("type", str(org, "type"));
        JsonArray phones = entries(org, "phone_number", false);
        JsonArray websites = entries(org, "website", false);
        row.addProperty("country_code", phones.size() > 0 ? str(phones.get(0).getAsJsonObject(), "country_code") : "");
        row.addProperty("phone_number", phones.size() > 0 ? str(phones.get(0).getAsJsonObject(), "phone_number") : "");
        row.addProperty("website", websites.size() > 0 ? str(websites.get(0).getAsJsonObject(), "website") : "");
        row.addProperty("photo", url(str(org, "photo")));
        row.addProperty("category_id", str(org, "category_id"));
        row.addProperty("city", str(org, "city"));
        row.addProperty("province", str(org, "province"));
        row.addProperty("averagerating", formatRating(averageRating(str(org, "organization_id"))));
        row.addProperty("ratingcount", String.valueOf(reviewsOf(str(org, "organization_id")).size()));
        return row;
    }

    private JsonObject organizationDetail(JsonObject in) {
        JsonObject org = find(organizations, "organization_id", str(in, "organization_id"));
        if (org == null) {
            return fail("Organization not found.");
        }
        String id = str(org, "organization_id");
        JsonObject data = organizationRow(org);
        data.addProperty("description", str(org, "description"));
        data.add("phone_number", entries(org, "phone_number", false));
        data.add("email", entries(org, "email", false));
        data.add("website", entries(org, "website", false));
        data.add("address", entries(org, "address", false));
        JsonArray photos = new JsonArray();
        for (JsonObject photo : list(org, "photos")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("photo", url(str(photo, "photo")));
            photos.add(entry);
        }
        data.add("photos", photos);
        JsonArray videos = new JsonArray();
        for (JsonObject video : list(org, "videos")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("photo", url(str(video, "photo")));
            entry.addProperty("video", url(str(video, "video")));
            videos.add(entry);
        }
        data.add("videos", videos);
        JsonArray designations = new JsonArray();
        for (JsonObject designation : list(org, "designation")) {
            designations.add(designation.deepCopy());
        }
        data.add("designation", designations);
        JsonArray subs = new JsonArray();
        for (JsonObject other : organizations) {
            if (str(other, "parent_id").equals(id)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("organization_id", str(other, "organization_id"));
                entry.addProperty("title", str(other, "organization_name"));
                subs.add(entry);
            }
        }
        data.add("sub_organization", subs);
        for (String key : OMITTED_DETAIL_KEYS) {
            data.remove(key);
        }
        return success("Organization details.", data);
    }

    private JsonObject designationCards(JsonObject in) {
        JsonObject org = find(organizations, "organization_id", str(in, "organization_id"));
        if (org == null) {
            return fail("Organization not found.");
        }
        String designationId = str(in, "organization_designation_id");
        if (find(list(org, "designation"), "organization_designation_id", designationId) == null) {
            return fail("Designation not found.");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject card : cards) {
            if (str(card, "organization_id").equals(str(org, "organization_id"))
                    && str(card, "organization_designation_id").equals(designationId)) {
                found.add(card);
            }
        }
        int page = pageNumber(in);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject card : page(found, page)) {
            rows.add(cardJson(card, str(in, "user_id")));
        }
        return pageReply(rows, page, "cards");
    }

    // ------------------------------------------------------------------ categories

    private JsonObject categoryList(JsonObject in) {
        String since = str(in, "category_last_sync_date").trim();
        String latest = since;
        JsonArray insert = new JsonArray();
        for (JsonObject category : categories) {
            String changed = str(category, "m_date");
            if (since.isEmpty() || changed.compareTo(since) > 0) {
                JsonObject entry = new JsonObject();
                entry.addProperty("category_id", str(category, "category_id"));
                entry.addProperty("name", str(category, "name"));
                entry.add("parent_category_id", category.get("parent_category_id"));
                insert.add(entry);
            }
            if (changed.compareTo(latest) > 0) {
                latest = changed;
            }
        }
        List<String> deleted = new ArrayList<>();
        for (JsonObject category : deletedCategories) {
            String removed = str(category, "d_date");
            if (!since.isEmpty() && removed.compareTo(since) > 0) {
                deleted.add(str(category, "category_id"));
            }
            if (removed.compareTo(latest) > 0) {
                latest = removed;
            }
        }
        JsonObject data = new JsonObject();
        data.add("insert", insert);
        data.addProperty("delete", String.join(",", deleted));
        JsonObject reply = success(insert.size() + " categories changed, " + deleted.size() + " removed.", data);
        reply.getAsJsonObject("result").addProperty("category_last_sync_date", latest);
        return reply;
    }

    private Set<String> categoryWithChildren(String categoryId) {
        Set<String> ids = new HashSet<>();
        ids.add(categoryId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject category : categories) {
                if (ids.contains(str(category, "parent_category_id")) && ids.add(str(category, "category_id"))) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    // ------------------------------------------------------------------ reviews

    private List<JsonObject> reviewsOf(String organizationId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject review : reviews) {
            if (str(review, "organization_id").equals(organizationId)) {
                found.add(review);
            }
        }
        return found;
    }

    private double averageRating(String organizationId) {
        List<JsonObject> found = reviewsOf(organizationId);
        if (found.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (JsonObject review : found) {
            sum += toDouble(str(review, "rating"), 0);
        }
        return sum / found.size();
    }

    private JsonObject reviewRow(JsonObject review) {
        JsonObject row = new JsonObject();
        row.addProperty("organization_rating_id", str(review, "organization_rating_id"));
        row.addProperty("organization_id", str(review, "organization_id"));
        row.addProperty("c_user_id", str(review, "user_id"));
        row.addProperty("full_name", str(review, "full_name"));
        row.addProperty("review", str(review, "review"));
        row.addProperty("rating", formatRating(toDouble(str(review, "rating"), 0)));
        row.addProperty("photo", url(str(review, "photo")));
        row.addProperty("c_date", str(review, "c_date"));
        return row;
    }

    private JsonObject reviewList(JsonObject in) {
        String organizationId = str(in, "organization_id");
        if (find(organizations, "organization_id", organizationId) == null) {
            return fail("Organization not found.");
        }
        List<JsonObject> found = reviewsOf(organizationId);
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byDate = str(b, "c_date").compareTo(str(a, "c_date"));
                return byDate != 0 ? byDate : toInt(str(b, "organization_rating_id"), 0) - toInt(str(a, "organization_rating_id"), 0);
            }
        });
        int page = pageNumber(in);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject review : page(found, page)) {
            rows.add(reviewRow(review));
        }
        JsonObject reply = pageReply(rows, page, "reviews");
        String userId = str(in, "c_user_id");
        for (JsonObject review : found) {
            if (!userId.isEmpty() && str(review, "user_id").equals(userId)) {
                reply.getAsJsonObject("result").add("comment_response", reviewRow(review));
            }
        }
        return reply;
    }

    private JsonObject reviewCreate(JsonObject in) {
        String userId = str(in, "c_user_id");
        JsonObject user = userForToken(str(in, "login_token"), userId);
        if (user == null) {
            return fail(INVALID_TOKEN);
        }
        String organizationId = str(in, "organization_id");
        if (find(organizations, "organization_id", organizationId) == null) {
            return fail("Organization not found.");
        }
        double rating = toDouble(str(in, "rating"), 0);
        if (rating <= 0 || rating > 5) {
            return fail("Please give a rating from 1 to 5.");
        }
        JsonObject review = null;
        String ratingId = str(in, "organization_rating_id");
        for (JsonObject existing : reviews) {
            boolean mine = str(existing, "user_id").equals(userId) && str(existing, "organization_id").equals(organizationId);
            if (ratingId.isEmpty() ? mine : str(existing, "organization_rating_id").equals(ratingId)) {
                if (!mine) {
                    return fail("Review not found.");
                }
                review = existing;
            }
        }
        if (!ratingId.isEmpty() && review == null) {
            return fail("Review not found.");
        }
        String message = "Your review has been updated.";
        if (review == null) {
            review = new JsonObject();
            review.addProperty("organization_rating_id", String.valueOf(++nextReviewId));
            review.addProperty("organization_id", organizationId);
            review.addProperty("user_id", userId);
            reviews.add(review);
            message = "Thank you for your review.";
        }
        review.addProperty("full_name", str(user, "full_name"));
        review.addProperty("photo", str(user, "photo"));
        review.addProperty("rating", rating);
        review.addProperty("review", str(in, "review").trim());
        review.addProperty("c_date", now());
        return success(message, reviewRow(review));
    }

    // ------------------------------------------------------------------ cards

    private JsonObject publicCards(JsonObject in) {
        List<JsonObject> found = new ArrayList<>();
        String countryCode = str(in, "country_code").replace("+", "");
        if (isPhilippines(in) && (countryCode.isEmpty() || countryCode.equals("63"))) {
            String place = str(in, "city_province").trim();
            for (JsonObject card : cards) {
                if (isPublic(card) && (place.isEmpty() || inPlace(card, place))) {
                    found.add(card);
                }
            }
        }
        sortRecords(found, str(in, "card_filter_ordering_type"), in, "full_name", false);
        int page = pageNumber(in);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject card : page(found, page)) {
            rows.add(cardJson(card, str(in, "user_id")));
        }
        return pageReply(rows, page, "cards");
    }

    private JsonObject cardDetail(JsonObject in) {
        JsonObject card = find(cards, "card_id", str(in, "card_id"));
        if (card == null) {
            return fail("Card not found.");
        }
        return success("Card details.", cardJson(card, str(in, "user_id")));
    }

    private JsonObject cardReceive(JsonObject in) {
        String userId = str(in, "receiver_user_id");
        if (userForToken(str(in, "login_token"), userId) == null) {
            return fail(INVALID_TOKEN);
        }
        JsonObject card = find(cards, "card_id", str(in, "card_id"));
        if (card == null) {
            return fail("Card not found.");
        }
        boolean added = receives.add(str(card, "card_id") + "|" + userId);
        JsonObject entry = new JsonObject();
        entry.addProperty("card_id", str(card, "card_id"));
        entry.addProperty("receiver_user_id", userId);
        entry.addProperty("card_receive", "1");
        JsonArray data = new JsonArray();
        data.add(entry);
        return success(added ? str(card, "full_name") + "'s card has been added to your WeCards."
                : str(card, "full_name") + "'s card is already in your WeCards.", data);
    }

    private static final String[] CARD_TEXT_KEYS = {
            "category_status", "status", "permission_status", "organization_code", "hastag",
            "cooee_status", "whatsapp_status", "telegram_status", "viber_status", "facebook_messenger_status",
            "facebook_messenger_links", "line_status", "skype_status", "facebook_url", "facebook_name",
            "linkedin_url", "instagram_url", "twitter_url", "snapchat_url", "pinterest_url", "logo_text",
            "logo_json", "custom_hori_photo", "custom_ver_photo", "custom_logo", "ref_category_status",
            "ref_status", "ref_permission_status", "download", "m_date", "birthdate", "wechat_status"};
    private static final String[] CARD_LIST_KEYS = {
            "cooee_phone_numbers", "whatsapp_phone_numbers", "telegram_phone_numbers", "viber_phone_numbers",
            "line_phone_numbers", "skype_texts", "wechat_phone_number"};

    /**
     * A card row with every key the app binds; list fields are JSON arrays, or "" when empty (a
     * contact list the seed gives as [] goes out as []).
     */
    private JsonObject cardJson(JsonObject card, String userId) {
        String id = str(card, "card_id");
        JsonObject row = new JsonObject();
        row.addProperty("card_id", id);
        row.addProperty("full_name", str(card, "full_name"));
        row.addProperty("company_name", str(card, "company_name"));
        row.addProperty("job_title", str(card, "job_title"));
        row.addProperty("photo", url(str(card, "photo")));
        row.addProperty("organization_id", str(card, "organization_id"));
        for (String key : CARD_TEXT_KEYS) {
            row.addProperty(key, str(card, key));
        }
        for (String key : new String[]{"category_status", "status", "permission_status", "ref_category_status", "ref_status", "ref_permission_status"}) {
            if (str(card, key).isEmpty()) {
                row.addProperty(key, "1");
            }
        }
        for (String key : new String[]{"cooee_status", "whatsapp_status", "telegram_status", "viber_status",
                "facebook_messenger_status", "line_status", "skype_status", "wechat_status", "download"}) {
            if (str(card, key).isEmpty()) {
                row.addProperty(key, "0");
            }
        }
        for (String key : new String[]{"phone_number", "email", "website", "address"}) {
            JsonArray list = entries(card, key, true);
            row.add(key, list.size() > 0 || card.get(key) instanceof JsonArray ? list : new JsonPrimitive(""));
        }
        for (String key : CARD_LIST_KEYS) {
            JsonArray list = entries(card, key, true);
            row.add(key, list.size() > 0 ? list : new JsonPrimitive(""));
        }
        row.addProperty("qrcode_path", url("image/qr" + id + ".png"));
        row.addProperty("card_view_url", url("card/" + id));
        row.addProperty("card_receive", !userId.isEmpty() && receives.contains(id + "|" + userId) ? "1" : "0");
        return row;
    }

    private static boolean isPublic(JsonObject card) {
        JsonElement value = card.get("public");
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    private void sendCardPage(HttpExchange exchange, String id) throws IOException {
        JsonObject card;
        synchronized (this) {
            card = find(cards, "card_id", id);
        }
        if (card == null) {
            send(exchange, 404, "text/html; charset=utf-8", "<p>Card not found.</p>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(str(card, "full_name"))
                + "</title></head><body><p>Stand-in card page</p><h1>" + escape(str(card, "full_name")) + "</h1><p>"
                + escape(str(card, "job_title")) + ", " + escape(str(card, "company_name")) + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ search

    private JsonObject search(JsonObject in) {
        String type = str(in, "type");
        String key = str(in, "search_key").trim();
        int page = pageNumber(in);
        List<JsonObject> rows = new ArrayList<>();
        if (type.equals("1")) {
            List<JsonObject> found = new ArrayList<>();
            Set<String> fields = fieldSet(str(in, "org_filter_type"));
            for (JsonObject org : organizations) {
                if (!key.isEmpty() && isPhilippines(in) && matchesOrganization(org, fields, key)) {
                    found.add(org);
                }
            }
            sortByText(found, "organization_name", false);
            for (JsonObject org : page(found, page)) {
                rows.add(organizationRow(org));
            }
            return pageReply(rows, page, "organizations");
        }
        if (type.equals("2")) {
            List<JsonObject> found = new ArrayList<>();
            Set<String> fields = fieldSet(str(in, "card_filter_type"));
            for (JsonObject card : cards) {
                if (!key.isEmpty() && isPhilippines(in) && isPublic(card) && matchesCard(card, fields, key)) {
                    found.add(card);
                }
            }
            sortByText(found, "full_name", false);
            for (JsonObject card : page(found, page)) {
                JsonObject row = new JsonObject();
                row.addProperty("card_id", str(card, "card_id"));
                row.addProperty("full_name", str(card, "full_name"));
                row.addProperty("job_title", str(card, "job_title"));
                row.addProperty("company_name", str(card, "company_name"));
                row.addProperty("photo", url(str(card, "photo")));
                JsonArray phones = entries(card, "phone_number", true);
                row.addProperty("country_code", phones.size() > 0 ? str(phones.get(0).getAsJsonObject(), "country_code") : "");
                row.addProperty("phone_number", phones.size() > 0 ? str(phones.get(0).getAsJsonObject(), "phone_number") : "");
                rows.add(row);
            }
            return pageReply(rows, page, "cards");
        }
        return fail("Unknown search type.");
    }

    private static Set<String> fieldSet(String list) {
        Set<String> fields = new HashSet<>();
        for (String field : list.split(",")) {
            if (!field.trim().isEmpty()) {
                fields.add(field.trim());
            }
        }
        if (fields.isEmpty()) {
            fields.add("1");
        }
        return fields;
    }

    // Organization fields as FraSearchListScreen numbers them: 1 name, 2 address, 3 phone, 4 email, 5 website.
    private boolean matchesOrganization(JsonObject org, Set<String> fields, String key) {
        return (fields.contains("1") && contains(str(org, "organization_name"), key))
                || (fields.contains("2") && contains(addressText(org, false), key))
                || (fields.contains("3") && phoneMatches(entries(org, "phone_number", false), key))
                || (fields.contains("4") && contains(joined(entries(org, "email", false), "email"), key))
                || (fields.contains("5") && contains(joined(entries(org, "website", false), "website"), key));
    }

    // Card fields: 1 name, 2 job title, 3 company name, 4 address, 5 phone, 6 email, 7 website.
    private boolean matchesCard(JsonObject card, Set<String> fields, String key) {
        return (fields.contains("1") && contains(str(card, "full_name"), key))
                || (fields.contains("2") && contains(str(card, "job_title"), key))
                || (fields.contains("3") && contains(str(card, "company_name"), key))
                || (fields.contains("4") && contains(addressText(card, true), key))
                || (fields.contains("5") && phoneMatches(entries(card, "phone_number", true), key))
                || (fields.contains("6") && contains(joined(entries(card, "email", true), "email"), key))
                || (fields.contains("7") && contains(joined(entries(card, "website", true), "website"), key));
    }

    private String addressText(JsonObject record, boolean card) {
        StringBuilder text = new StringBuilder(str(record, "city") + " " + str(record, "province"));
        for (JsonElement element : entries(record, "address", card)) {
            JsonObject address = element.getAsJsonObject();
            for (String key : new String[]{"street", "street2", "city", "state", "full_country_name"}) {
                text.append(" | ").append(str(address, key));
            }
        }
        return text.toString();
    }

    private static boolean phoneMatches(JsonArray phones, String key) {
        String keyDigits = key.replaceAll("[^0-9]", "");
        for (JsonElement element : phones) {
            JsonObject phone = element.getAsJsonObject();
            String number = str(phone, "phone_number");
            String full = str(phone, "country_code") + number;
            if (contains(number, key) || contains("+" + str(phone, "country_code") + " " + number, key)) {
                return true;
            }
            if (!keyDigits.isEmpty() && (full.contains(keyDigits) || ("0" + number).contains(keyDigits))) {
                return true;
            }
        }
        return false;
    }

    private static String joined(JsonArray list, String key) {
        StringBuilder text = new StringBuilder();
        for (JsonElement element : list) {
            text.append(str(element.getAsJsonObject(), key)).append(" | ");
        }
        return text.toString();
    }

    private static boolean contains(String text, String key) {
        return text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    // ------------------------------------------------------------------ contact us

    private JsonObject contactUs(Request request) throws IOException {
        JsonObject in = request.json;
        String userId = str(in, "user_id");
        if (!userId.isEmpty() && userForToken(str(in, "login_token"), userId) == null) {
            return fail(INVALID_TOKEN);
        }
        if (str(in, "message").trim().isEmpty()) {
            return fail("Please enter your message.");
        }
        List<Part> photos = new ArrayList<>();
        for (int i = 1; request.parts.containsKey("photo" + i); i++) {
            photos.add(request.parts.get("photo" + i));
        }
        String expected = str(in, "photo_count");
        if (!expected.isEmpty() && toInt(expected, -1) != photos.size()) {
            return fail("Expected " + expected + " photos but received " + photos.size() + ".");
        }
        String id = String.valueOf(CONTACT_IDS.incrementAndGet());
        Path dir = uploadDir.resolve("contactus-" + id);
        Files.createDirectories(dir);
        Map<String, StoredFile> files = new LinkedHashMap<>();
        for (Part part : photos) {
            String fileName = part.fileName == null || part.fileName.isEmpty() ? part.name : part.fileName;
            Path saved = dir.resolve(part.name + "-" + new File(fileName).getName().replaceAll("[^A-Za-z0-9._-]", "_"));
            Files.write(saved, part.bytes);
            files.put(part.name, new StoredFile(part.name, fileName, part.bytes, saved));
        }
        Files.write(dir.resolve("post_data.json"), GSON.toJson(in).getBytes(StandardCharsets.UTF_8));
        CONTACT_MESSAGES.add(new ContactMessage(id, in.deepCopy(), files));
        JsonObject data = new JsonObject();
        data.addProperty("contactus_id", id);
        data.addProperty("photo_count", String.valueOf(files.size()));
        return success("Thank you for contacting us. We received your message"
                + (files.isEmpty() ? "." : " and " + files.size() + " photo(s)."), data);
    }

    // ------------------------------------------------------------------ sign-in

    private JsonObject login(JsonObject in, boolean directory) {
        String countryCode = digits(str(in, "country_code"));
        String phone = digits(str(in, "phone_number")).replaceFirst("^0+", "");
        JsonObject user = null;
        for (JsonObject candidate : users) {
            if (digits(str(candidate, "country_code")).equals(countryCode)
                    && digits(str(candidate, "phone_number")).replaceFirst("^0+", "").equals(phone)
                    && !str(candidate, "password").isEmpty()
                    && str(candidate, "password").equals(str(in, "password"))) {
                user = candidate;
            }
        }
        if (user == null) {
            return fail("Invalid phone number or password.");
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), str(user, "user_id"));
        JsonObject data = new JsonObject();
        data.addProperty("user_id", str(user, "user_id"));
        data.addProperty("login_token", token.toString());
        data.addProperty("full_name", str(user, "full_name"));
        data.addProperty("photo", url(str(user, "photo")));
        data.addProperty("phone_number", str(user, "phone_number"));
        data.addProperty("country_code", str(user, "country_code"));
        JsonObject reply = success("Welcome, " + str(user, "full_name") + ".", data);
        if (directory) {
            // ActWecardsLoginScreen hands the whole reply to UserLoginController, which reads
            // the user fields at the top level.
            for (Map.Entry<String, JsonElement> field : data.entrySet()) {
                reply.add(field.getKey(), field.getValue());
            }
        }
        return reply;
    }

    private JsonObject logout(JsonObject in) {
        String token = str(in, "login_token");
        if (token.isEmpty()) {
            token = str(in, "token");
        }
        String owner = tokens.get(token);
        String userId = str(in, "user_id");
        if (owner == null || (!userId.isEmpty() && !owner.equals(userId))) {
            return fail(INVALID_TOKEN);
        }
        tokens.remove(token);
        return success("You have been logged out.", null);
    }

    /** The seed user owning this token, when the token was issued to userId; null otherwise. */
    private JsonObject userForToken(String token, String userId) {
        String owner = tokens.get(token);
        if (owner == null || !owner.equals(userId)) {
            return null;
        }
        return find(users, "user_id", owner);
    }

    // ------------------------------------------------------------------ shared helpers

    private static boolean isPhilippines(JsonObject in) {
        String iso = str(in, "ISO_code");
        return iso.isEmpty() || iso.equalsIgnoreCase("PH");
    }

    private static boolean inPlace(JsonObject record, String place) {
        return str(record, "city").trim().equalsIgnoreCase(place) || str(record, "province").trim().equalsIgnoreCase(place);
    }

    /**
     * Ordering type 2 is A-Z and 3 is Z-A by the name key; 4 is by rating, highest first (only
     * organizations have ratings). Without one of those, a lat/lng puts the nearest first, and
     * otherwise the seed order (by id) stays.
     */
    private void sortRecords(List<JsonObject> records, String ordering, JsonObject in, final String nameKey, final boolean rated) {
        final double lat = toDouble(str(in, "lat"), 0);
        final double lng = toDouble(str(in, "lng"), 0);
        if (ordering.equals("2")) {
            sortByText(records, nameKey, false);
        } else if (ordering.equals("3")) {
            sortByText(records, nameKey, true);
        } else if (ordering.equals("4") && rated) {
            Collections.sort(records, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    String idA = str(a, "organization_id");
                    String idB = str(b, "organization_id");
                    int byRating = Double.compare(averageRating(idB), averageRating(idA));
                    if (byRating != 0) {
                        return byRating;
                    }
                    int byCount = reviewsOf(idB).size() - reviewsOf(idA).size();
                    return byCount != 0 ? byCount : str(a, nameKey).compareToIgnoreCase(str(b, nameKey));
                }
            });
        } else if (lat != 0 || lng != 0) {
            Collections.sort(records, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                }
            });
        }
    }

    private static void sortByText(List<JsonObject> records, final String key, final boolean descending) {
        Collections.sort(records, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int order = str(a, key).compareToIgnoreCase(str(b, key));
                return descending ? -order : order;
            }
        });
    }

    /** Kilometres from the record's city (looked up in the seed places) to lat/lng. */
    private double distance(JsonObject record, double lat, double lng) {
        for (JsonObject place : places) {
            if (str(place, "city").equals(str(record, "city")) && str(place, "province").equals(str(record, "province"))) {
                double x = Math.toRadians(toDouble(str(place, "lng"), 0) - lng) * Math.cos(Math.toRadians((toDouble(str(place, "lat"), 0) + lat) / 2));
                double y = Math.toRadians(toDouble(str(place, "lat"), 0) - lat);
                return Math.sqrt(x * x + y * y) * 6371;
            }
        }
        return Double.MAX_VALUE;
    }

    private static int pageNumber(JsonObject in) {
        String page = str(in, "page_number");
        return page.isEmpty() ? 1 : toInt(page, 1);
    }

    /** Page 1 is the first 20; a page number below 1 or past the end is empty. */
    private static <T> List<T> page(List<T> all, int page) {
        if (page < 1) {
            return new ArrayList<>();
        }
        int from = (page - 1) * PAGE_SIZE;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /**
     * The seed leaves out values that repeat: country_code "63", the record's own city and
     * province in an address, "Philippines", empty street2 and the usual entry type. This
     * fills them back in so every entry has all the keys the app reads.
     */
    private static JsonArray entries(JsonObject record, String key, boolean card) {
        JsonArray out = new JsonArray();
        JsonElement value = record.get(key);
        if (value == null || !value.isJsonArray()) {
            return out;
        }
        for (JsonElement element : value.getAsJsonArray()) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            if (key.equals("address")) {
                putDefault(entry, "street", "");
                putDefault(entry, "street2", "");
                putDefault(entry, "city", str(record, "city"));
                putDefault(entry, "state", str(record, "province"));
                putDefault(entry, "full_country_name", "Philippines");
                putDefault(entry, "type", "Office");
            } else if (key.equals("email")) {
                putDefault(entry, "type", card ? "Work" : "General");
            } else if (key.equals("website")) {
                putDefault(entry, "type", "Main");
            } else if (entry.has("phone_number")) {
                putDefault(entry, "country_code", "63");
                putDefault(entry, "type", card ? "Mobile" : "Main");
            }
            out.add(entry);
        }
        return out;
    }

    private static void putDefault(JsonObject entry, String key, String value) {
        if (!entry.has(key)) {
            entry.addProperty(key, value);
        }
    }

    private String url(String path) {
        if (path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** A small PNG drawn from the name, so every image URL in a reply resolves on this server. */
    private byte[] image(String name) throws IOException {
        synchronized (images) {
            byte[] bytes = images.get(name);
            if (bytes == null) {
                System.setProperty("java.awt.headless", "true");
                int hash = name.hashCode();
                BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = picture.createGraphics();
                g.setColor(new Color(60 + (hash & 0x7f), 60 + ((hash >> 8) & 0x7f), 60 + ((hash >> 16) & 0x7f)));
                g.fillRect(0, 0, 64, 64);
                g.setColor(Color.WHITE);
                g.fillOval(20, 12, 24, 24);
                g.fillRect(12, 40, 40, 16);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(picture, "png", out);
                bytes = out.toByteArray();
                images.put(name, bytes);
            }
            return bytes;
        }
    }

    private static String formatRating(double rating) {
        double rounded = Math.round(rating * 10) / 10.0;
        return rounded == Math.floor(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String digits(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    private static JsonObject find(List<JsonObject> records, String key, String value) {
        for (JsonObject record : records) {
            if (!value.isEmpty() && str(record, key).equals(value)) {
                return record;
            }
        }
        return null;
    }

    private static List<JsonObject> list(JsonObject object, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement value = object.get(key);
        if (value != null && value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) {
                out.add(element.getAsJsonObject());
            }
        }
        return out;
    }

    /** The value as text: "" when missing or null, strings as they are, other JSON as written. */
    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static int toInt(String text, int fallback) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double toDouble(String text, double fallback) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
