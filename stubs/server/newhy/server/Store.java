/*
 * Replacement server for tests and the start (stubs/server), not the app's real server.
 * Store: the state of one server run, loaded from stubs/server/seed.json; uploaded files live
 * under a fresh temp folder that the server deletes when it stops.
 */
package newhy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Store {

    public static final String[] TYPE_KEYS = {"dxxz", "fj", "jtwza", "kf", "guideList", "jobList"};
    public static final String[] TYPE_NAMES = {"盲人定向行走", "辅具申请", "家庭无障碍改造", "康复救助", "盲导中心培训", "求职申请"};

    private final File folder;
    private final JsonArray citizens;
    private final JsonObject dictionaries;
    private final List<JsonObject> consults = new ArrayList<JsonObject>();
    private final List<JsonObject> applications = new ArrayList<JsonObject>();
    private final List<JsonObject> attachments = new ArrayList<JsonObject>();
    private final List<JsonObject> surveys = new ArrayList<JsonObject>();
    private final Map<String, JsonObject> tokens = new HashMap<String, JsonObject>();
    private int latestVersion;
    private boolean latestForced;
    private String apkPath;

    public Store(File seedFile, File folder) throws IOException {
        this.folder = folder;
        Reader reader = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8);
        JsonObject seed;
        try {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        citizens = seed.getAsJsonArray("citizens");
        dictionaries = seed.getAsJsonObject("dictionaries");
        for (JsonElement e : seed.getAsJsonArray("consults")) {
            consults.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("applications")) {
            applications.add(e.getAsJsonObject());
        }
        JsonObject v = seed.getAsJsonObject("latestVersion");
        latestVersion = v.get("version").getAsInt();
        latestForced = "1".equals(str(v, "isForce"));
        apkPath = str(v, "address");
        int i = 0;
        for (JsonElement e : citizens) {
            JsonObject c = e.getAsJsonObject();
            writePhoto(str(c, "photoPath"), i++);
        }
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A small solid PNG per citizen, so each photoPath answers with an image. */
    private void writePhoto(String path, int index) throws IOException {
        if (path.isEmpty()) {
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(index % 2 == 0 ? new Color(0x3F, 0x7F, 0xBF) : new Color(0xBF, 0x5F, 0x7F));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.fillOval(20, 8, 24, 24);
        g.fillRect(14, 36, 36, 28);
        g.dispose();
        File file = file(path);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    public File folder() {
        return folder;
    }

    /** A path relative to the temp folder (as the app requests it) → the file there. */
    public File file(String relativePath) {
        return new File(folder, relativePath.replaceFirst("^/+", ""));
    }

    // ---- citizens and tokens ----

    public synchronized JsonObject citizen(String citizenId) {
        for (JsonElement e : citizens) {
            if (str(e.getAsJsonObject(), "citizenId").equals(citizenId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized String login(String citizenId, String password) {
        JsonObject c = citizen(citizenId);
        if (c == null || !str(c, "password").equals(password)) {
            return null;
        }
        String token = newId();
        tokens.put(token, c);
        return token;
    }

    public synchronized JsonObject citizenForToken(String token) {
        return tokens.get(token);
    }

    public synchronized void setPassword(JsonObject citizen, String password) {
        citizen.addProperty("password", password);
    }

    // ---- dictionaries ----

    public JsonElement dictionary(String name) {
        return dictionaries.get(name);
    }

    /** True when value is one of the values of the dictionary list name.key (key null: name is a list). */
    public boolean inDictionary(String name, String key, String value) {
        JsonElement d = dictionaries.get(name);
        JsonArray list = key == null ? d.getAsJsonArray() : d.getAsJsonObject().getAsJsonArray(key);
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "value").equals(value)) {
                return true;
            }
        }
        return false;
    }

    // ---- update ----

    public synchronized void setLatestVersion(int versionCode, boolean forced, String apkPath) {
        this.latestVersion = versionCode;
        this.latestForced = forced;
        this.apkPath = apkPath;
    }

    public synchronized int latestVersion() {
        return latestVersion;
    }

    public synchronized boolean latestForced() {
        return latestForced;
    }

    public synchronized String apkPath() {
        return apkPath;
    }

    // ---- applications ----

    public synchronized JsonObject addApplication(JsonObject citizen, String type, JsonObject form) {
        JsonObject a = new JsonObject();
        a.addProperty("id", newId());
        a.addProperty("owner", str(citizen, "citizenId"));
        a.addProperty("type", type);
        a.addProperty("createDate", now());
        JsonObject f = form.deepCopy();
        f.remove("token");
        a.add("form", f);
        applications.add(a);
        return a;
    }

    public synchronized List<JsonObject> applications(JsonObject citizen, String type) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : applications) {
            if (str(a, "owner").equals(str(citizen, "citizenId")) && (type == null || str(a, "type").equals(type))) {
                list.add(a);
            }
        }
        return list;
    }

    public synchronized JsonObject findApplication(String id) {
        for (JsonObject a : applications) {
            if (str(a, "id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** An approval step, as the county/street/community/city staff would record it (tests use this). */
    public synchronized void setAudit(String applicationId, String key, String value) {
        findApplication(applicationId).addProperty(key, value);
    }

    /**
     * The audit code the list shows (DataParseUtil.getAuditState, or getWorkApplyState for type 6),
     * computed from the approval steps stored on the record.
     */
    public static String auditCode(JsonObject a) {
        String type = str(a, "type");
        if ("6".equals(type)) {
            if (!str(a, "cityAuditor").isEmpty() || !str(a, "cityAudittime").isEmpty()) {
                return "4";
            }
            if ("1".equals(str(a, "streetJob"))) {
                return "2";
            }
            if ("2".equals(str(a, "streetJob"))) {
                return "3";
            }
            return "1";
        }
        if ("5".equals(type)) {
            String city = str(a, "cityAgree");
            String street = str(a, "streetAgree");
            if ("1".equals(city)) {
                return "10";
            }
            if ("2".equals(city)) {
                return "3";
            }
            if ("1".equals(street)) {
                return "14";
            }
            if ("2".equals(street)) {
                return "15";
            }
            return "11";
        }
        String county = str(a, "countyState");
        String street = str(a, "streetState");
        String community = str(a, "communityState");
        if (!county.isEmpty()) {
            return "1".equals(county) ? "10" : "3";
        }
        if (!street.isEmpty()) {
            return "1".equals(street) ? "14" : "15";
        }
        if (!community.isEmpty()) {
            return "1".equals(community) ? "12" : "13";
        }
        return "11";
    }

    // ---- consults ----

    public synchronized JsonObject addConsult(JsonObject citizen, JsonObject request) {
        JsonObject c = new JsonObject();
        c.addProperty("id", newId());
        c.addProperty("owner", str(citizen, "citizenId"));
        c.addProperty("title", str(request, "title"));
        c.addProperty("content", str(request, "content"));
        c.addProperty("type", str(request, "type"));
        c.addProperty("ext1", str(request, "ext1"));
        c.addProperty("createDate", now());
        c.add("replies", new JsonArray());
        consults.add(c);
        return c;
    }

    public synchronized List<JsonObject> consults(JsonObject citizen) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : consults) {
            if (str(c, "owner").equals(str(citizen, "citizenId"))) {
                list.add(c);
            }
        }
        return list;
    }

    public synchronized JsonObject findConsult(String id) {
        for (JsonObject c : consults) {
            if (str(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** A reply from the service staff (the app cannot send one; tests and seeds do). */
    public synchronized JsonObject addReply(String consultId, String name, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("id", newId());
        r.addProperty("name", name);
        r.addProperty("content", content);
        r.addProperty("createDate", now());
        findConsult(consultId).getAsJsonArray("replies").add(r);
        return r;
    }

    // ---- attachments ----

    public synchronized boolean relationExists(String relationId) {
        return findApplication(relationId) != null || findConsult(relationId) != null;
    }

    public synchronized JsonObject addAttachment(String style, String relationId, String fileName, byte[] bytes)
            throws IOException {
        int dot = fileName.lastIndexOf('.');
        String ext = dot >= 0 ? fileName.substring(dot + 1) : "";
        String newFileName = newId() + (ext.isEmpty() ? "" : "." + ext);
        String dir = "upload/" + (style.isEmpty() ? "file" : style) + "/";
        File file = file(dir + newFileName);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        JsonObject f = new JsonObject();
        f.addProperty("id", newId());
        f.addProperty("relationId", relationId);
        f.addProperty("style", style);
        f.addProperty("fileName", fileName);
        f.addProperty("fileExt", ext);
        f.addProperty("newFileName", newFileName);
        f.addProperty("filePath", dir);
        f.addProperty("fileSize", String.valueOf(bytes.length));
        f.addProperty("createDate", now());
        attachments.add(f);
        return f;
    }

    public synchronized JsonArray attachments(String style, String relationId) {
        JsonArray list = new JsonArray();
        for (JsonObject f : attachments) {
            if (str(f, "relationId").equals(relationId) && (style == null || str(f, "style").equals(style))) {
                list.add(f.deepCopy());
            }
        }
        return list;
    }

    // ---- requirement survey ----

    public synchronized void addSurvey(JsonObject survey) {
        survey.addProperty("createDate", now());
        surveys.add(survey);
    }

    public synchronized List<JsonObject> surveys() {
        return new ArrayList<JsonObject>(surveys);
    }
}
