/*
 * Local replacement for the app's own servers (not a library stand-in). The app calls fixed addresses
 * 203.0.113.1 and 203.0.113.10 (8055 API, 1011 accounts, 1013 statistics, 8054 files); with the system property
 * cailing.host=127.0.0.1 (read in com.jalsator.cailing.constant.Host) those calls come here. Written from the
 * app's calls (service.ApiService, the realperson screens, sm.suming.sdk.SmApi); paths match case-insensitively.
 * Accounts, SMS codes, feedback, orders, uploads and video works are kept in memory; the catalogue comes from
 * catalogue.json beside this file, and the media files it names are made on first request (mp3: espeak-ng read
 * through ffmpeg, png: a small image). It confirms no payment: VIP status is "not a member", orders stay unpaid.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Four HTTP listeners share one handler, which tells them apart only by local port. handle()
 * normalises the path, merges query, form, JSON and multipart fields into one case-insensitive
 * map, and then, holding the class lock, either serves a file (8054) or passes "port/path" to
 * answer(), whose result Gson turns into JSON. A null result is sent as 404 and any exception as
 * 500. All accounts, orders, uploads and counters are static collections that only that lock
 * guards, so they last as long as the JVM.
 */
public class LocalServer {

    /**
     * A relative path, resolved against the working directory, so the server has to be started
     * from the folder that holds stubs/.
     */
    static final String CATALOGUE = "stubs/server/catalogue.json";
    /**
     * Generated media stay in the temp directory across runs, and file() reuses any that already
     * exist.
     */
    static final File MEDIA = new File(System.getProperty("java.io.tmpdir"), "cailing-media");

    private static final List<HttpServer> servers = new ArrayList<>();
    private static JsonObject catalogue;
    // lower-case path on 8054 -> {path, text the mp3 says}
    private static final Map<String, String[]> media = new HashMap<>();
    /**
     * Upload bytes keyed by the lower-case path that store() returned; file() looks here before
     * the catalogue media.
     */
    private static final Map<String, byte[]> uploads = new HashMap<>();

    private static final Map<String, String> users = new HashMap<>();          // phone -> password
    private static final Map<String, String> smsCodes = new HashMap<>();       // phone -> last code sent
    private static final Map<String, List<Object>> feedback = new HashMap<>(); // user -> feedback, newest first
    private static final List<Map<String, Object>> orders = new ArrayList<>();
    private static final List<Map<String, Object>> bells = new ArrayList<>();
    private static final List<Map<String, Object>> videos = new ArrayList<>();
    private static final List<Map<String, String>> statistics = new ArrayList<>();
    private static final Random random = new Random();
    /**
     * One counter shared by orders and both upload routes, so their numbers interleave.
     */
    private static int serial;

    /** Starts listening on cailing.host, by default 127.0.0.1 (8055, 1011, 1013, 8054); returns once bound. A second call does nothing. */
    public static synchronized void start() throws IOException {
        // servers is only emptied by stop(), so after stop() a new start() parses the catalogue
        // again while every in-memory account and order is kept.
        if (!servers.isEmpty()) {
            return;
        }
        // If the file is missing or is not a JSON object, this throws before any port is bound.
        catalogue = JsonParser.parseReader(new InputStreamReader(new FileInputStream(CATALOGUE), UTF_8)).getAsJsonObject();
        collectMedia(catalogue, null);
        for (int port : new int[]{8055, 1011, 1013, 8054}) {
            // A backlog of 0 lets the system pick its default.
            HttpServer server = HttpServer.create(new InetSocketAddress(System.getProperty("cailing.host", "127.0.0.1"), port), 0);
            server.createContext("/", LocalServer::handle);
            // No executor is set, so each server runs its handler on its own dispatcher thread,
            // one exchange at a time per port.
            server.start();
            servers.add(server);
        }
    }

    public static synchronized void stop() {
        for (HttpServer server : servers) {
            // Delay 0: exchanges still running are not waited for.
            server.stop(0);
        }
        servers.clear();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("LocalServer on 127.0.0.1: 8055 API, 1011 accounts, 1013 statistics, 8054 files");
    }

    private static void handle(HttpExchange ex) throws IOException {
        int port = ex.getLocalAddress().getPort();
        // from the raw text: a path starting "//api/..." would otherwise be read as a host
        String path = URLDecoder.decode(ex.getRequestURI().toString().replaceFirst("\\?.*", "").replaceAll("/+", "/"), "UTF-8").toLowerCase(Locale.ROOT);
        String res = "http://" + ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "") + ":8054/";
        // String.valueOf turns a missing header into the text "null", so the content-type checks
        // below just fail instead of throwing.
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] out;
        try {
            byte[] body = readAll(ex.getRequestBody());
            // query, form, JSON and multipart text fields together; multipart files apart
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            Map<String, String[]> files = new HashMap<>();
            if (contentType.startsWith("multipart/")) {
                multipart(contentType, body, p, files);
            } else if (contentType.contains("x-www-form-urlencoded")) {
                p.putAll(params(new String(body, UTF_8)));
            } else if (new String(body, UTF_8).trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        p.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
            // One lock across all four ports, because every route and file() share the static maps
            // and file generation.
            synchronized (LocalServer.class) {
                if (port == 8054) {
                    // Dropping the leading slash gives the lower-case key that media and uploads
                    // use.
                    out = file(path.substring(1));
                } else {
                    // The route is the port followed by the path, for example "1011" +
                    // "/userlogin/login.aspx".
                    Object answer = answer(port + path, p, files, res);
                    out = answer == null ? null : new Gson().toJson(answer).getBytes(UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // -1 means headers only, with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", port != 8054 ? "application/json; charset=utf-8"
                : String.valueOf(URLConnection.guessContentTypeFromName(path)));
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    /**
     * Returns a map, list or JsonArray for Gson, or null when no route matches, which handle()
     * sends as 404.
     */
    private static Object answer(String route, Map<String, String> p, Map<String, String[]> files, String res) throws Exception {
        switch (route) {
            // 帐号: register and reset send the password, login sends its MD5
            case "1011/usercreate/create.aspx":
                // A missing or empty phone or password is refused before anything is stored.
                if (p.getOrDefault("User_Phone", "").isEmpty() || p.getOrDefault("User_Pwd", "").isEmpty()) {
                    return map("CreateState", "ERROR");
                }
                // A phone can register only once; a second attempt leaves the first password in
                // place.
                if (users.containsKey(p.get("User_Phone"))) {
                    return map("CreateState", "Account Exist");
                }
                users.put(p.get("User_Phone"), p.get("User_Pwd"));
                return map("CreateState", "SUCCESS");
            case "1011/userlogin/login.aspx": {
                String password = users.get(p.get("User_Phone"));
                if (password == null) {
                    return map("CreateState", "Account does not exist");
                }
                // Passwords are stored as sent, and login hashes the stored one and compares hex
                // digits ignoring case.
                return map("CreateState", md5(password).equalsIgnoreCase(p.get("User_Pwd")) ? "SUCCESS" : "Password error");
            }
            case "1011/updatepwd/editpwd.aspx":
                // Only an existing phone can change its password, and no old password is asked
                // for.
                if (!users.containsKey(p.get("User_Phone"))) {
                    return map("CreateState", "Account does not exist");
                }
                users.put(p.get("User_Phone"), p.get("User_Pwd"));
                return map("CreateState", "SUCCESS");
            case "8055/api/sendsms/send": {
                // Six digits with leading zeros: nextInt giving 4217 sends "004217", which is also
                // returned in the answer.
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(p.get("TELMobile"), code);
                return map("yzm", code);
            }

            // 统计
            case "1013/api/insert_activation.aspx":
            case "1013/api/download_open.aspx":
                // The request's own parameter map is stored, tagged with the route that received
                // it.
                p.put("route", route);
                statistics.add(p);
                return map("State", "SUCCESS", "CreateState", "SUCCESS");

            // 反馈
            case "8055/feedback.aspx/insert": {
                String text = p.getOrDefault("FeedbackText", "");
                // the app appends "-<app name><version>" to what the user typed
                String reply = "您反馈的“" + text.replaceFirst("-[^-]*$", "") + "”已收到，我们会尽快处理，感谢您的支持！";
                // Inserted at index 0 so the list is kept newest first.
                feedback.computeIfAbsent(p.get("UserID"), k -> new ArrayList<>())
                        .add(0, map("Accont", p.get("UserID"), "FeedbackText", text, "CreDateTime", now(), "ReTxt", reply));
                return map("state", true);
            }
            case "8055/ret_feedback.aspx":
                // An unknown user gets an empty JSON array, not a 404.
                return feedback.getOrDefault(p.get("UserID"), new ArrayList<>());

            // 目录
            case "8055/carouse.aspx":
                // Each banner's pngurl is turned into a full 8054 URL.
                return filter("banners", o -> true, res, "pngurl");
            case "8055/api/musicwordsmodel/getmusicselected":
                // The type is compared ignoring case, and each ring entry has to carry a
                // "selected" field.
                return filter("rings", o -> o.get("selected").getAsBoolean() && str(o, "type").equalsIgnoreCase(p.get("type")), res);
            case "8055/api/musicwordsmodel/getphonering":
                return filter("rings", o -> str(o, "type").equals("call"), res);
            case "8055/api/musicwordsmodel/musicinfo":
                return filter("rings", o -> str(o, "type").equalsIgnoreCase(p.get("type")), res);
            case "8055/api/musicwordsmodel/getalarmring":
                return filter("rings", o -> str(o, "type").equals("alarm"), res);
            case "8055/api/musicwordsmodel/getmusicbymusicname":
                // contains() on an empty or missing Music_name matches every ring.
                return filter("rings", o -> str(o, "filename").contains(p.getOrDefault("Music_name", "")), res);
            case "8055/voice.aspx":
            case "8055/voice.asmx/selectall":
                return filter("voices", o -> true, res);
            case "8055/bell_demo.aspx":
                // With no ClassName, the whole showcase is returned.
                return filter("showcase", o -> p.getOrDefault("ClassName", "").isEmpty() || str(o, "ClassName").equals(p.get("ClassName")), res, "Bell_File_Name");
            case "8055/complete.asmx/completeselect":
                return filter("templates", o -> str(o, "CompleteClass").equals(p.get("CompleteClass")), res);
            case "8055/backmusic.asmx/selectmusic":
                return filter("music", o -> true, res);
            case "8055/api/musicwordsmodel/messagelist":
                return map("content", filter("messages", o -> true, res));

            // 价格与会员
            case "8055/api/appmessage/getprice":
                // The price is returned exactly as it is written in the catalogue.
                return map("price", str(catalogue.getAsJsonObject("prices"), "upload"));
            case "8055/api/anchor/getprice":
                return map("list", new Object[]{map("price", str(catalogue.getAsJsonObject("prices"), "realperson"))});
            case "8055/props.aspx":
                return filter("props", o -> true, res);
            case "8055/svip/android_vip_price.aspx":
                return map("apistate", "SUCCESS", "Message", "", "Code", filter("vipPrices", o -> true, res));
            case "8055/svip/svip_existence.aspx":
                // membership comes only from a confirmed payment, and none is confirmed here
                return map("apistate", "SUCCESS", "Message", "not a member", "Code",
                        map("SVIP_ID", "0", "Timer", "", "Price", "", "Cre_Datetime", "", "Due_Datetime", ""));

            // 订单: created unpaid, listed per user
            case "8055/create_order.aspx":
                try {
                    // A missing or non-numeric Payment throws NullPointerException or
                    // NumberFormatException, both caught below as "ERROR".
                    return map("merNo", order(p, Double.parseDouble(p.get("Payment"))).get("merNo"));
                } catch (RuntimeException e) {
                    return map("merNo", "ERROR");
                }
            case "8055/pay/wechat_order.aspx": {
                // An order already made by create_order is reused; otherwise one is made here with
                // price in cents, so "990" becomes 9.9.
                Map<String, Object> order = find(orders, "order_no", p.get("order_no"));
                if (order == null) {
                    order = order(p, Double.parseDouble(p.get("price")) / 100);
                }
                // The prepay id is "wx" plus the order number, inside a minimal XML reply.
                String xml = "<xml><mch_id>local</mch_id><prepay_id>wx" + order.get("merNo") + "</prepay_id></xml>";
                return map("codeState", "SUCCESS", "order", map("xml", xml));
            }
            case "8055/pay/alipay_signature.aspx": {
                Map<String, Object> order = find(orders, "merNo", p.get("merNo"));
                if (order == null) {
                    return map("codeState", "ERROR");
                }
                // Links the order to a bell upload number when the app passes one.
                if (p.containsKey("upload_no")) {
                    order.put("upload_no", p.get("upload_no"));
                }
                String info = "out_trade_no=" + order.get("merNo") + "&total_amount=" + p.get("price")
                        + "&subject=" + p.get("subject") + "&body=" + p.get("body");
                // The sign is only the MD5 hex of the info string.
                return map("codeState", "SUCCESS", "resultCode", info + "&sign=" + md5(info));
            }
            case "8055/oredselect.aspx": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> order : orders) {
                    // Orders made from different routes may carry either spelling of the app-name
                    // field.
                    Object app = order.containsKey("APP_Name") ? order.get("APP_Name") : order.get("APPName");
                    // The AppName filter applies only when the request carries one.
                    if (String.valueOf(p.get("UserName")).equals(order.get("UserName")) && (!p.containsKey("AppName") || p.get("AppName").equals(app))) {
                        list.add(order);
                    }
                }
                return list;
            }
            case "8055/api/anchor/getalldubbing": {
                // real-person orders of this user; no payment is confirmed here, so each stays 待支付
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> order : orders) {
                    if (order.containsKey("Dubbing_Id") && String.valueOf(p.get("user_Id")).equals(order.get("UserId"))) {
                        // The order's Dubbing_Id has to name an anchor in the catalogue; otherwise
                        // get(0) throws and the request gets 500.
                        JsonObject anchor = filter("anchors", o -> str(o, "id").equals(order.get("Dubbing_Id")), res, "img_url").get(0).getAsJsonObject();
                        list.add(map("name", str(anchor, "name"), "img_url", str(anchor, "img_url"), "credatetime", order.get("CreDatetime"),
                                "dubbing_state", "待支付", "username", order.get("UserName")));
                    }
                }
                return map("list", list);
            }
            case "8055/api/anchor/getanchorinfo":
                // Id selects anchors by their type field, and both image and content paths become
                // full URLs.
                return map("list", filter("anchors", o -> str(o, "type").equals(p.get("Id")), res, "img_url", "content_url"));

            // 上传
            case "8055/bell_upload.aspx": {
                // Only a file sent in the field named data_file counts as a bell upload.
                String[] file = files.get("data_file");
                if (file == null) {
                    return map("UploadState", "ERROR");
                }
                // The first upload of a run raises serial from 0 to 1 and gets "100001".
                String no = String.valueOf(100000 + (++serial));
                Map<String, Object> bell = new LinkedHashMap<>(p);
                bell.put("upload_no", no);
                // store() returns a path such as "Upload/bell_100001.mp3", which is relative to
                // the 8054 file server.
                bell.put("path", store("Upload/bell_" + no, file));
                bells.add(bell);
                return map("UploadState", "SUCCESS", "upload_no", no);
            }
            case "8055/video_upload.aspx": {
                // Takes the first file whatever its field name; a request with no file throws and
                // gets 500.
                String[] file = files.values().iterator().next();
                Map<String, Object> video = map("UserName", p.get("UserName"), "Video_File", res + store("Upload/video_" + (++serial), file),
                        "FileURl", res, "Video_File_Name", p.get("File_Name"));
                videos.add(video);
                return video;
            }
            case "8055/video_select.aspx": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> video : videos) {
                    // Videos are matched by comparing MobilePhone with the UserName they were
                    // uploaded with.
                    if (String.valueOf(p.get("MobilePhone")).equals(video.get("UserName"))) {
                        list.add(video);
                    }
                }
                return list;
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> order(Map<String, String> p, double payment) {
        // Order number: 14 digits of the current time followed by the serial, so two orders in the
        // same second still differ.
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++serial);
        Map<String, Object> order = new LinkedHashMap<>(p);
        order.put("merNo", no);
        order.put("OrderNo", no);
        order.put("OrderId", serial);
        order.put("CreDatetime", now());
        order.put("Payment", payment);
        // Amount 0, state 0 and zy 未支付 mark every order as unpaid, and no route here changes them.
        order.put("Amount", 0);
        order.put("state", 0);
        order.put("zy", "未支付");
        orders.add(order);
        return order;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> o : list) {
            // A null or empty value never matches, so a missing order_no or merNo finds nothing.
            if (value != null && !value.isEmpty() && value.equals(o.get(key))) {
                return o;
            }
        }
        return null;
    }

    /** Copies of a catalogue section's entries that {@code keep} accepts, with the named paths made full URLs. */
    private static JsonArray filter(String section, Predicate<JsonObject> keep, String res, String... urls) {
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray(section)) {
            // The copy keeps the URL prefix out of the shared catalogue; without it, every request
            // would add the prefix again.
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (keep.test(o)) {
                for (String key : urls) {
                    // A missing key becomes the bare base URL, because str() gives "".
                    o.addProperty(key, res + str(o, key));
                }
                out.add(o);
            }
        }
        return out;
    }

    /** Every .mp3/.png path the catalogue names, with the first Chinese text of its entry to say. */
    private static void collectMedia(JsonElement e, String text) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                collectMedia(item, text);
            }
        } else if (e.isJsonObject()) {
            String said = null;
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                // The first field, in the object's order, whose value has any non-ASCII character
                // gives the text to speak.
                if (said == null && field.getValue().isJsonPrimitive() && !field.getValue().getAsString().matches("\\p{ASCII}*")) {
                    said = field.getValue().getAsString();
                }
            }
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                // Children get this object's text or null, not the parent's, so an object with no
                // Chinese field falls back to the default.
                collectMedia(field.getValue(), said);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().matches(".*\\.(mp3|png)")) {
            // Keyed in lower case to match request paths, and the original spelling is kept for
            // the file name on disk.
            media.put(e.getAsString().toLowerCase(Locale.ROOT), new String[]{e.getAsString(), text == null ? "彩铃" : text});
        }
    }

    private static byte[] file(String path) throws IOException, InterruptedException {
        // Uploaded files win over catalogue media with the same path.
        if (uploads.containsKey(path)) {
            return uploads.get(path);
        }
        String[] named = media.get(path);
        if (named == null) {
            return null;
        }
        File file = new File(MEDIA, named[0]);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            // Written under a .part name and renamed at the end, so a failed generation never
            // leaves a file that the exists() check would take as finished.
            File part = new File(file.getPath() + ".part");
            if (file.getName().endsWith(".png")) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics graphics = image.getGraphics();
                // The colour comes from the low 24 bits of the name's hash, so the same path
                // always gets the same colour.
                graphics.setColor(new Color(named[0].hashCode() & 0xFFFFFF));
                graphics.fillRect(0, 0, 64, 64);
                ImageIO.write(image, "png", part);
            } else if (new ProcessBuilder("sh", "-c", "espeak-ng -v cmn --stdout \"$0\" | ffmpeg -loglevel error -y -i - -f mp3 \"$1\"",
                    named[1], part.getPath()).inheritIO().start().waitFor() != 0) {
                throw new IOException("espeak-ng | ffmpeg failed for " + named[0]);
            }
            part.renameTo(file);
        }
        return Files.readAllBytes(file.toPath());
    }

    private static String store(String name, String[] file) {
        // The extension comes from the uploaded file name: "ring.MP3" gives
        // "Upload/bell_100001.MP3", while the key below is lower-cased.
        String path = name + (file[0].contains(".") ? file[0].substring(file[0].lastIndexOf('.')) : "");
        // The body was read as ISO-8859-1, one char per byte, so encoding it back gives the
        // original bytes.
        uploads.put(path.toLowerCase(Locale.ROOT), file[1].getBytes(ISO_8859_1));
        return path;
    }

    /** Splits a multipart body: text parts into {@code p}, file parts into {@code files} as {file name, bytes in ISO-8859-1}. */
    private static void multipart(String contentType, byte[] body, Map<String, String> p, Map<String, String[]> files) {
        // Parts are delimited by "--" followed by the boundary value taken from the header.
        String boundary = "--" + contentType.replaceFirst(".*boundary=", "");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            // The preamble and the closing "--" piece have no blank line and are skipped.
            if (split < 0) {
                continue;
            }
            String head = new String(part.substring(0, split).getBytes(ISO_8859_1), UTF_8);
            // Drops the CRLF that comes before the next delimiter.
            String content = part.substring(split + 4, part.length() - 2);
            // \b keeps "filename=" from being read as the field name.
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find() && fileName.find()) {
                files.put(name.group(1), new String[]{fileName.group(1), content});
            } else if (name.find(0)) {
                // Text fields are decoded again as UTF-8.
                p.put(name.group(1), new String(content.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    private static Map<String, String> params(String raw) throws IOException {
        // Keys ignore case, so p.get("User_Phone") also finds "user_phone".
        Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or with an empty name are dropped.
                if (eq > 0) {
                    // URLDecoder also turns '+' into a space.
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String str(JsonObject o, String key) {
        // A missing key gives "", so the route predicates compare safely.
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String text) throws Exception {
        // %032x pads with zeros, so a digest with leading zero bits still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
    }
}
