/*
 * Part of the replacement server for tests and the start (stubs/server), not the real server.
 * Answers the calls of the information screens (work guides and their attachments, offices,
 * the six subsidy tables, grid staff, whole-life records, policies) from stubs/server/seed-info.json,
 * with the keys the calling activities read.
 */
package newhy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InfoApi {

    /**
     * Path of the whole-life call; the server sets newhy.whole_life_url to baseUrl + this path.
     */
    public static final String WHOLE_LIFE_PATH = "/jncl/m/life/appwebLifeInfo/lifeView";

    private static final String FILE_SEE = "/m/lxcl/attachment/callback";
    private static final Pattern DATE = Pattern.compile("(\\d{4})(?:年|-)(\\d{1,2})(?:月|-)(\\d{1,2})日?");

    private final JsonObject seed;

    public InfoApi(File seedInfoFile) {
        try {
            Reader reader = new InputStreamReader(new FileInputStream(seedInfoFile), StandardCharsets.UTF_8);
            try {
                seed = JsonParser.parseReader(reader).getAsJsonObject();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + seedInfoFile, e);
        }
    }

    /**
     * Answers one call, or null when the path is not one of the information calls
     * (and for FILE_SEE when the relationId is not a seeded guide, so the stored uploads can answer).
     */
    public JsonObject call(String path, JsonObject request, JsonObject citizen) {
        if ("/m/frontlogin/bszn".equals(path)) {
            return list(seed.getAsJsonArray("guides"), request, "data");
        } else if (FILE_SEE.equals(path)) {
            return attachments(request);
        } else if ("/m/frontlogin/bsjg".equals(path)) {
            return list(seed.getAsJsonArray("offices"), request, "data");
        } else if (path.startsWith("/m/frontlogin/") && seed.getAsJsonObject("subsidies")
                .has(path.substring("/m/frontlogin/".length()))) {
            return subsidy(path.substring("/m/frontlogin/".length()), citizen);
        } else if ("/m/frontlogin/wghfw".equals(path)) {
            if (citizen == null) {
                return fail("100", "登录状态已失效,请重新登录");
            }
            // The staff of the citizen's own street; none when the street has no staff on record.
            JsonElement staff = seed.getAsJsonObject("gridStaff").get(text(citizen, "jiedaoCode"));
            JsonObject reply = ok(staff == null ? "暂无数据" : "查询成功");
            if (staff != null) {
                for (String key : new String[]{"data2", "data", "data3"}) {
                    reply.add(key, staff.getAsJsonObject().get(key).deepCopy());
                }
            }
            return reply;
        } else if (WHOLE_LIFE_PATH.equals(path)) {
            return wholeLife(request);
        } else if ("/m/frontlogin/serachPolicy".equals(path)) {
            return searchPolicy(request, policies());
        } else if ("/m/frontlogin/proserachPolicy".equals(path)) {
            JsonObject reply = ok("查询成功");
            reply.add("data", seed.getAsJsonArray("policyIssueTypes").deepCopy());
            return reply;
        } else if ("/m/frontlogin/spzc".equals(path)) {
            if (citizen == null) {
                return fail("100", "登录状态已失效,请重新登录");
            }
            // The fitting list answers its page in "data" and the number found in "count".
            JsonObject reply = searchPolicy(request, fitPolicies(citizen));
            if (reply.get("result").getAsBoolean()) {
                JsonObject data = reply.remove("data").getAsJsonObject();
                reply.add("data", data.get("list"));
                reply.add("count", data.get("count"));
            }
            return reply;
        }
        return null;
    }

    private JsonObject list(JsonArray all, JsonObject request, String key) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : all) {
            rows.add(e.getAsJsonObject());
        }
        JsonObject reply = ok("查询成功");
        if (request.has("pageNo") || request.has("pageSize")) {
            int pageNo = number(request, "pageNo", 1);
            int pageSize = number(request, "pageSize", Math.max(1, rows.size()));
            if (pageNo < 1 || pageSize < 1) {
                return fail("1", "分页参数有误");
            }
            rows = page(rows, pageNo, pageSize);
        }
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            data.add(row.deepCopy());
        }
        reply.add(key, data);
        return reply;
    }

    private JsonObject attachments(JsonObject request) {
        String relationId = text(request, "relationId");
        String style = text(request, "style");
        boolean guide = false;
        for (JsonElement e : seed.getAsJsonArray("guides")) {
            if (relationId.equals(text(e.getAsJsonObject(), "id"))) {
                guide = true;
            }
        }
        if (!guide) {
            return null;
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("attachments")) {
            JsonObject file = e.getAsJsonObject();
            if (relationId.equals(text(file, "relationId")) && (style.length() == 0 || style.equals(text(file, "style")))) {
                data.add(file.deepCopy());
            }
        }
        JsonObject reply = ok(data.size() > 0 ? "查询成功" : "暂无附件");
        reply.add("data", data);
        return reply;
    }

    private JsonObject subsidy(String table, JsonObject citizen) {
        if (citizen == null) {
            return fail("100", "登录状态已失效,请重新登录");
        }
        JsonArray data = new JsonArray();
        JsonElement rows = seed.getAsJsonObject("subsidies").getAsJsonObject(table).get(text(citizen, "citizenId"));
        if (rows != null) {
            for (JsonElement e : rows.getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                // Rows without a name are the citizen's own: the person comes from the citizen record.
                if (!row.has("name")) {
                    row.addProperty("name", text(citizen, "name"));
                    row.addProperty("idcard", text(citizen, "citizenId"));
                    row.addProperty("cardNum", text(citizen, "cardNum"));
                    row.addProperty("sex", text(citizen, "gender"));
                }
                data.add(row);
            }
        }
        JsonObject reply = ok(data.size() > 0 ? "查询成功" : "暂无数据");
        reply.add("data2", data);
        return reply;
    }

    private JsonObject wholeLife(JsonObject request) {
        String citizenId = text(request, "citizenId");
        if (citizenId.length() == 0) {
            return fail("1", "身份证号不能为空");
        }
        JsonObject reply = ok("查询成功");
        JsonElement record = seed.getAsJsonObject("wholeLife").get(citizenId);
        if (record == null) {
            return reply; // no record: no "data", "data2" or "data3"
        }
        for (String key : new String[]{"data", "data2", "data3"}) {
            if (record.getAsJsonObject().has(key)) {
                reply.add(key, record.getAsJsonObject().get(key).deepCopy());
            }
        }
        return reply;
    }

    /**
     * One page of the policies, out of the given ones, that the request's fields select, with
     * their count.
     */
    private JsonObject searchPolicy(JsonObject request, List<JsonObject> policies) {
        int pageNo = number(request, "pageNo", 1);
        int pageSize = number(request, "pageSize", 10);
        if (pageNo < 1 || pageSize < 1) {
            return fail("1", "分页参数有误");
        }
        String begin = date(text(request, "beginPublishDate"));
        String end = date(text(request, "endPublishDate"));
        if (begin == null || end == null) {
            return fail("1", "日期格式有误");
        }
        String title = text(request, "title").trim();
        String reference = text(request, "reference").trim();
        String issueNumber = text(request, "issueNumber").trim();
        String issuetype = text(request, "issuetype").trim();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject policy : policies) {
            String day = text(policy, "publishDate");
            day = day.length() > 10 ? day.substring(0, 10) : day;
            if (text(policy, "title").contains(title)
                    && text(policy, "reference").contains(reference)
                    && text(policy, "issueNumber").contains(issueNumber)
                    && (issuetype.length() == 0 || issuetype.equals(text(policy, "issuetype")))
                    && (begin.length() == 0 || day.compareTo(begin) >= 0)
                    && (end.length() == 0 || day.compareTo(end) <= 0)) {
                found.add(policy);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject policy : page(found, pageNo, pageSize)) {
            list.add(policy.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("count", found.size());
        JsonObject reply = ok(found.size() > 0 ? "查询成功" : "暂无数据");
        reply.add("data", data);
        return reply;
    }

    /**
     * Policies, newest first, whose target groups hold the citizen's kind (O15_n → A_n) and level
     * (O16_m → B_m in idtLevel<n>; an empty level list means every level).
     */
    private List<JsonObject> fitPolicies(JsonObject citizen) {
        String kind = suffix(text(citizen, "idtKind"));
        String level = suffix(text(citizen, "idtLevel"));
        List<JsonObject> fit = new ArrayList<JsonObject>();
        for (JsonObject policy : policies()) {
            if (items(text(policy, "idtKind")).contains("A_" + kind)) {
                List<String> levels = items(text(policy, "idtLevel" + kind));
                if (levels.isEmpty() || levels.contains("B_" + level)) {
                    fit.add(policy);
                }
            }
        }
        return fit;
    }

    private List<JsonObject> policies() {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("policies")) {
            all.add(e.getAsJsonObject());
        }
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return text(b, "publishDate").compareTo(text(a, "publishDate"));
            }
        });
        return all;
    }

    private static List<JsonObject> page(List<JsonObject> rows, int pageNo, int pageSize) {
        long from = (long) (pageNo - 1) * pageSize;
        if (from >= rows.size()) {
            return new ArrayList<JsonObject>();
        }
        return rows.subList((int) from, (int) Math.min(rows.size(), from + pageSize));
    }

    private static List<String> items(String commaList) {
        List<String> items = new ArrayList<String>();
        for (String item : commaList.split(",")) {
            if (item.trim().length() > 0) {
                items.add(item.trim());
            }
        }
        return items;
    }

    private static String suffix(String key) {
        return key.substring(key.lastIndexOf('_') + 1);
    }

    /**
     * "yyyy年MM月dd日" (as the date picker writes it) or "yyyy-MM-dd" → "yyyy-MM-dd"; "" stays "";
     * anything else is null.
     */
    private static String date(String text) {
        text = text.trim();
        if (text.length() == 0) {
            return "";
        }
        Matcher m = DATE.matcher(text);
        if (!m.matches()) {
            return null;
        }
        return String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    private static int number(JsonObject request, String key, int byDefault) {
        String value = text(request, key).trim();
        if (value.length() == 0) {
            return byDefault;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject ok(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", true);
        reply.addProperty("errorcode", "0");
        reply.addProperty("msg", msg);
        return reply;
    }

    private static JsonObject fail(String errorcode, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", false);
        reply.addProperty("errorcode", errorcode);
        reply.addProperty("msg", msg);
        return reply;
    }
}
