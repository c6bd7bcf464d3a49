/*
 * Replacement server for tests and the start (stubs/server), not the app's real server.
 * RequirePage: the requirement-survey web page that RequirementInvestigationActivity opens in its
 * WebView (REQUIRE_URL + "name=..&sfzNum=.."), and the answer to its form, which the Store keeps.
 */
package newhy.server;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequirePage {

    static final String[][] NEEDS = {
            {"kangfu", "康复服务"}, {"fuju", "辅助器具"}, {"jiaoyu", "教育"}, {"jiuye", "就业"},
            {"shebao", "社会保障"}, {"tuoyang", "托养照料"}, {"wuzhangai", "无障碍改造"}};

    static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(key, map.containsKey(key) ? map.get(key) + "," + value : value);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>残疾人需求调查</title></head><body style=\"font-size:16px;padding:8px\">"
                + body + "</body></html>";
    }

    /** The form (GET preAdd) or the answer to a submitted form (POST add). */
    static String answer(Store store, boolean submit, String query) {
        Map<String, String> p = params(query);
        String name = p.containsKey("name") ? p.get("name") : "";
        String citizenId = p.containsKey("sfzNum") ? p.get("sfzNum") : "";
        JsonObject citizen = store.citizen(citizenId);
        if (citizen == null || !Store.str(citizen, "name").equals(name)) {
            return page("<h3>残疾人需求调查</h3><p id=\"error\">未找到该残疾人的登记信息</p>"
                    + "<script>alert('未找到该残疾人的登记信息');</script>");
        }
        if (!submit) {
            StringBuilder b = new StringBuilder();
            b.append("<h3>残疾人需求调查</h3><form method=\"post\" action=\"add\">")
                    .append("<p>姓名：").append(escape(name)).append("</p>")
                    .append("<p>身份证号：").append(escape(citizenId)).append("</p>")
                    .append("<input type=\"hidden\" name=\"name\" value=\"").append(escape(name)).append("\">")
                    .append("<input type=\"hidden\" name=\"sfzNum\" value=\"").append(escape(citizenId)).append("\">")
                    .append("<p>需要的服务：</p>");
            for (String[] n : NEEDS) {
                b.append("<label><input type=\"checkbox\" name=\"need\" value=\"").append(n[0]).append("\">")
                        .append(n[1]).append("</label><br>");
            }
            b.append("<p>其他需求：<br><textarea name=\"other\" rows=\"3\" cols=\"30\"></textarea></p>")
                    .append("<input type=\"submit\" value=\"提交\"></form>");
            return page(b.toString());
        }
        String needs = p.containsKey("need") ? p.get("need") : "";
        String other = p.containsKey("other") ? p.get("other").trim() : "";
        if (needs.isEmpty() && other.isEmpty()) {
            return page("<h3>残疾人需求调查</h3><p id=\"error\">请至少选择一项需求</p>"
                    + "<script>alert('请至少选择一项需求');history.back();</script>");
        }
        JsonObject survey = new JsonObject();
        survey.addProperty("citizenId", citizenId);
        survey.addProperty("name", name);
        survey.addProperty("needs", needs);
        survey.addProperty("other", other);
        store.addSurvey(survey);
        return page("<h3>残疾人需求调查</h3><p id=\"done\">提交成功，感谢您的参与！</p>"
                + "<script>alert('提交成功');</script>");
    }
}
