/*
 * Replacement server for tests and the start (stubs/server), not the app's real server.
 * MainApi: the /m/... endpoints of login, user, forms, attachments, consults, my applications and
 * the update check, answered from the Store with the reply keys the app's callers read.
 * The info/policy endpoints are InfoApi's.
 */
package newhy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MainApi {

    static final String[] AUDIT_KEYS = {
            "communityName", "communityUser", "communityRen", "communityState", "communityIdea", "communityTime",
            "streetName", "streetUser", "streetRen", "streetState", "streetIdea", "streetTime",
            "countyName", "countyUser", "countyRen", "countyState", "countyIdea", "countyTime",
            "streetAuditor", "streetAgree", "streetAdvice", "streetJob", "streetAudittime",
            "cityAuditor", "cityAgree", "cityAdvice", "cityTime", "cityAudittime", "nojobAdvice", "jobAdvice"};
    static final String[] PRIVATE_KEYS = {"password", "email", "phone", "mobile", "remarks"};

    private final Store store;
    private final InfoApi infoApi;

    public MainApi(Store store, InfoApi infoApi) {
        this.store = store;
        this.infoApi = infoApi;
    }

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("errorcode", "0");
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.addProperty("errorcode", code);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject wrong(String msg) {
        return fail("1", msg);
    }

    private static String str(JsonObject o, String key) {
        return Store.str(o, key);
    }

    /** The reply for path, or null when the path is not one of these endpoints. */
    public JsonObject call(String path, JsonObject req, JsonObject citizen) throws IOException {
        // endpoints that need no login
        if ("/m/citizen/login".equals(path)) {
            return login(req);
        } else if ("/m/frontlogin/profjgxh".equals(path)) {
            return dictionary("profjgxh");
        } else if ("/m/frontlogin/preConsultation".equals(path)) {
            return dictionary("preConsultation");
        } else if ("/m/frontlogin/blind".equals(path)) {
            return dictionary("blind");
        } else if ("/m/worker/employment/guidePreAdd".equals(path)) {
            return dictionary("guidePreAdd");
        } else if ("/m/worker/employment/jobPreAdd".equals(path)) {
            return dictionary("jobPreAdd");
        } else if ("/m/frontlogin/prosbFamilyReform".equals(path)) {
            JsonObject o = dictionary("prosbFamilyReform");
            o.addProperty("data2", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            return o;
        } else if ("/m/frontlogin/cjetdic".equals(path)) {
            if (!isProjectType(str(req, "type"))) {
                return wrong("康复项目类型有误");
            }
            return dictionary("cjetdic");
        } else if ("/m/appupdate/update".equals(path)) {
            return update(req);
        } else if ("/m/lxcl/attachment/callback".equals(path)) {
            JsonArray list = store.attachments(str(req, "style"), str(req, "relationId"));
            if (list.size() == 0) {
                return null;
            }
            JsonObject o = ok("查询成功");
            o.add("data", list);
            return o;
        }
        boolean known = path.equals("/m/citizen/getCitizenInfo") || path.equals("/m/frontlogin/updatePsw")
                || path.startsWith("/m/sys/user/") || path.startsWith("/m/worker/employment/")
                || (path.startsWith("/m/frontlogin/") && isMainFrontlogin(path.substring("/m/frontlogin/".length())));
        if (!known) {
            return null;
        }
        if (citizen == null) {
            return fail("100", "请先登录");
        }
        if ("/m/citizen/getCitizenInfo".equals(path)) {
            JsonObject user = citizen.deepCopy();
            for (String k : PRIVATE_KEYS) {
                user.remove(k);
            }
            JsonObject o = ok("查询成功");
            o.add("data", user);
            return o;
        } else if ("/m/frontlogin/updatePsw".equals(path)) {
            if (!str(citizen, "password").equals(str(req, "oldPassword"))) {
                return wrong("原密码错误");
            }
            if (str(req, "newPassword").trim().isEmpty()) {
                return wrong("新密码不能为空");
            }
            store.setPassword(citizen, str(req, "newPassword"));
            return ok("修改成功");
        } else if ("/m/sys/user/preUpdateInfo".equals(path)) {
            JsonObject d = new JsonObject();
            for (String k : new String[]{"id", "name", "email", "remarks", "phone", "mobile"}) {
                d.addProperty(k, str(citizen, k));
            }
            JsonObject o = ok("查询成功");
            o.add("data", d);
            return o;
        } else if ("/m/sys/user/updateInfo".equals(path)) {
            return updateInfo(req, citizen);
        } else if ("/m/frontlogin/DataInquiry".equals(path)) {
            if (req.has("idcard") && !str(req, "idcard").equals(str(citizen, "citizenId"))) {
                return wrong("身份证号与登录用户不符");
            }
            JsonObject o = ok("查询成功");
            o.addProperty("data", store.applications(citizen, null).size());
            o.addProperty("data2", policyCount(citizen));
            o.addProperty("data3", store.consults(citizen).size());
            return o;
        } else if ("/m/frontlogin/addblind".equals(path)) {
            return addBlind(req, citizen);
        } else if ("/m/frontlogin/addRehabilitation".equals(path)) {
            return addRehabilitation(req, citizen);
        } else if ("/m/frontlogin/addfjspbt".equals(path) || "/m/frontlogin/addfjgxh".equals(path)) {
            return addDevice(req, citizen);
        } else if ("/m/frontlogin/addsbFamilyReform".equals(path)) {
            return addFamilyReform(req, citizen);
        } else if ("/m/worker/employment/guideAdd".equals(path)) {
            return addTraining(req, citizen);
        } else if ("/m/worker/employment/jobAdd".equals(path)) {
            return addJob(req, citizen);
        } else if ("/m/frontlogin/Consultation".equals(path)) {
            return addConsult(req, citizen);
        } else if ("/m/frontlogin/wdzx".equals(path)) {
            return consultList(req, citizen);
        } else if ("/m/frontlogin/hflb".equals(path)) {
            return replies(req, citizen);
        } else if ("/m/frontlogin/MyApply".equals(path)) {
            return myApply(citizen);
        } else if ("/m/frontlogin/spxq".equals(path)) {
            return applicationDetail(req, citizen);
        }
        return null;
    }

    private static boolean isMainFrontlogin(String name) {
        for (String n : new String[]{"DataInquiry", "addblind", "addRehabilitation", "addfjspbt", "addfjgxh",
                "addsbFamilyReform", "Consultation", "wdzx", "hflb", "MyApply", "spxq"}) {
            if (n.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isProjectType(String type) {
        return "1".equals(type) || "2".equals(type) || "4".equals(type) || "6".equals(type)
                || "7".equals(type) || "8".equals(type);
    }

    private JsonObject dictionary(String name) {
        JsonObject o = ok("查询成功");
        o.add("data", store.dictionary(name).deepCopy());
        return o;
    }

    private JsonObject login(JsonObject req) {
        String citizenId = str(req, "citizenId").trim();
        String password = str(req, "password").trim();
        if (citizenId.isEmpty() || password.isEmpty()) {
            return wrong("身份证号和密码不能为空");
        }
        String token = store.login(citizenId, password);
        if (token == null) {
            return wrong("身份证号或密码错误");
        }
        JsonObject o = ok("登录成功");
        o.addProperty("data", token);
        return o;
    }

    private JsonObject update(JsonObject req) {
        int version;
        try {
            version = Integer.parseInt(str(req, "version").trim());
        } catch (NumberFormatException e) {
            return wrong("版本号有误");
        }
        boolean newer = store.latestVersion() > version;
        JsonObject d = new JsonObject();
        d.addProperty("isForce", newer && store.latestForced() ? "1" : "0");
        d.addProperty("isUpdate", newer ? "1" : "0");
        d.addProperty("version", store.latestVersion());
        d.addProperty("address", store.apkPath());
        JsonObject o = ok(newer ? "有新版本" : "已是最新版本");
        o.add("data", d);
        return o;
    }

    private int policyCount(JsonObject citizen) {
        return infoApi.call("/m/frontlogin/spzc", new JsonObject(), citizen).get("count").getAsInt();
    }

    private JsonObject updateInfo(JsonObject req, JsonObject citizen) {
        if (req.has("id") && !str(req, "id").equals(str(citizen, "id"))) {
            return wrong("用户信息不存在");
        }
        String email = str(req, "email").trim();
        String phone = str(req, "phone").trim();
        String mobile = str(req, "mobile").trim();
        if (!email.isEmpty() && !email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
            return wrong("邮箱格式不正确");
        }
        if (!mobile.isEmpty() && !mobile.matches("^1\\d{10}$")) {
            return wrong("手机号码格式不正确");
        }
        if (!phone.isEmpty() && !phone.matches("^\\d{7,12}$")) {
            return wrong("固定电话格式不正确");
        }
        citizen.addProperty("email", email);
        citizen.addProperty("phone", phone);
        citizen.addProperty("mobile", mobile);
        citizen.addProperty("remarks", str(req, "remarks"));
        return ok("修改成功");
    }

    /** Null when every named field is filled, else the message for the first empty one. */
    private static String required(JsonObject req, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            if (str(req, pairs[i]).trim().isEmpty()) {
                return pairs[i + 1] + "不能为空";
            }
        }
        return null;
    }

    /** Null when req.key is absent, empty, or a value of the dictionary list; else a message. */
    private String checkDic(JsonObject req, String key, String dic, String list, String label) {
        String v = str(req, key);
        if (v.isEmpty() || store.inDictionary(dic, list, v)) {
            return null;
        }
        return label + "的取值有误";
    }

    /** Null when every item of the comma list req.key (e.g. "1,3,") is a dictionary value. */
    private String checkDicList(JsonObject req, String key, String dic, String list, String label) {
        for (String v : str(req, key).split(",")) {
            if (!v.trim().isEmpty() && !store.inDictionary(dic, list, v.trim())) {
                return label + "的取值有误";
            }
        }
        return null;
    }

    private static String first(String... messages) {
        for (String m : messages) {
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    private JsonObject addBlind(JsonObject req, JsonObject citizen) {
        String error = first(required(req, "address", "家庭住址", "guardianTel", "联系电话"),
                checkDic(req, "eduDegree", "blind", "xueli", "学历"),
                checkDic(req, "ecoSource", "blind", "jingjilaiyuan", "经济来源"),
                checkDicList(req, "indeRange", "blind", "duxingfanwei", "独行范围"),
                checkDicList(req, "walkAlone", "blind", "duxingxunlian", "独行训练"),
                checkDicList(req, "walkDirect", "blind", "suixingzhidao", "随行指导"),
                checkDicList(req, "guideTool", "blind", "daomangyongju", "导盲用具"),
                checkDicList(req, "counseling", "blind", "xinlizixun", "心理咨询"),
                checkDicList(req, "knowledgePopu", "blind", "zhishipiji", "知识普及"),
                checkDicList(req, "referralService", "blind", "zhuanjiefuwu", "转介服务"));
        if (error != null) {
            return wrong(error);
        }
        JsonObject a = store.addApplication(citizen, "1", req);
        JsonObject o = ok("提交成功");
        o.addProperty("data2", str(a, "id"));
        o.addProperty("data3", "dxxz");
        return o;
    }

    private JsonObject addRehabilitation(JsonObject req, JsonObject citizen) {
        if (!isProjectType(str(req, "projectType"))) {
            return wrong("康复项目类型有误");
        }
        String error = first(required(req, "guardianName", "监护人姓名", "guardianTel", "联系电话",
                "guardianAddress", "家庭住址"),
                checkDic(req, "accountType", "cjetdic", "hukouleixing", "户口类型"),
                checkDic(req, "familyEconomic", "cjetdic", "jiatingjingjizhuangkuang", "家庭经济状况"),
                checkDic(req, "medicalInsurance", "cjetdic", "xiangshouyiliaobaoxiang", "享受医疗保险情况"));
        if (error != null) {
            return wrong(error);
        }
        JsonObject a = store.addApplication(citizen, "4", req);
        JsonObject o = ok("提交成功");
        o.addProperty("data", str(a, "id"));
        o.addProperty("data2", "kf");
        return o;
    }

    private JsonObject addDevice(JsonObject req, JsonObject citizen) {
        String error = first(required(req, "familyEconomic", "家庭经济状况", "medicalInsurance", "享受医疗保险情况",
                "applicationer", "申请人", "applictionTime", "申请时间"),
                checkDic(req, "familyEconomic", "profjgxh", "jiatingjingjizhuangkuang", "家庭经济状况"),
                checkDic(req, "medicalInsurance", "profjgxh", "xiangshouyibaozhuangkuang", "享受医疗保险情况"));
        if (error != null) {
            return wrong(error);
        }
        if (req.has("kfInstrumentDetailList") && req.get("kfInstrumentDetailList").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("kfInstrumentDetailList")) {
                if (!knownDevice(str(e.getAsJsonObject(), "instrumentId"))) {
                    return wrong("辅具目录中没有所选辅具");
                }
            }
        }
        JsonObject a = store.addApplication(citizen, "2", req);
        JsonObject o = ok("申请提交成功");
        o.addProperty("data", str(a, "id"));
        o.addProperty("data2", "fj");
        return o;
    }

    private boolean knownDevice(String id) {
        for (JsonElement e : store.dictionary("profjgxh").getAsJsonObject().getAsJsonArray("fujumulu")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject addFamilyReform(JsonObject req, JsonObject citizen) {
        String error = first(required(req, "address", "家庭地址", "linkTel", "联系电话", "livingCondition", "居住情况",
                "livingArea", "居住面积", "reformContent", "改造内容", "proposerName", "申请人", "proposerDate", "申请时间"),
                checkDic(req, "livingCondition", "prosbFamilyReform", "juzhuqingkuang", "居住情况"),
                checkDicList(req, "reformContent", "prosbFamilyReform", "gaizaoneirong", "改造内容"));
        if (error == null && "2".equals(str(req, "livingCondition"))) {
            error = required(req, "livingFloor", "居住楼层");
        }
        if (error != null) {
            return wrong(error);
        }
        JsonObject a = store.addApplication(citizen, "3", req);
        JsonObject o = ok("提交成功");
        o.addProperty("data", str(a, "id"));
        o.addProperty("data2", "jtwza");
        return o;
    }

    private JsonObject addTraining(JsonObject req, JsonObject citizen) {
        String error = first(required(req, "trainType", "培训类别", "tel", "联系电话"),
                checkDic(req, "trainType", "guidePreAdd", "hunyin", "培训类别"));
        if (error != null) {
            return wrong(error);
        }
        JsonObject a = store.addApplication(citizen, "5", req);
        JsonObject o = ok("提交成功");
        o.addProperty("data", str(a, "id"));
        return o;
    }

    private JsonObject addJob(JsonObject req, JsonObject citizen) {
        String error = first(required(req, "marriage", "婚姻状况", "education", "学历", "englishLevel", "英语水平",
                "salaryRequirment", "薪资要求", "tel", "联系电话", "homeAddress", "住址", "major", "专业",
                "jobRequirements", "择业要求"),
                checkDic(req, "marriage", "jobPreAdd", "hunyin", "婚姻状况"),
                checkDic(req, "education", "jobPreAdd", "xueli", "学历"),
                checkDic(req, "englishLevel", "jobPreAdd", "englishLevel", "英语水平"),
                checkDic(req, "salaryRequirment", "jobPreAdd", "xinzi", "薪资要求"));
        if (error != null) {
            return wrong(error);
        }
        JsonObject a = store.addApplication(citizen, "6", req);
        JsonObject o = ok("提交成功");
        o.addProperty("data", str(a, "id"));
        return o;
    }

    private JsonObject addConsult(JsonObject req, JsonObject citizen) {
        String error = first(required(req, "title", "咨询标题", "content", "咨询内容"),
                checkDic(req, "type", "preConsultation", null, "咨询类型"));
        if (error == null && !"1".equals(str(req, "ext1")) && !"2".equals(str(req, "ext1"))) {
            error = "咨询方式有误";
        }
        if (error != null) {
            return wrong(error);
        }
        JsonObject c = store.addConsult(citizen, req);
        JsonObject o = ok("提交咨询成功");
        o.addProperty("data", str(c, "id"));
        o.addProperty("data2", "zxConsulting");
        return o;
    }

    private JsonObject consultView(JsonObject c) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "title", "content", "createDate", "type", "ext1"}) {
            v.addProperty(k, str(c, k));
        }
        JsonObject owner = store.citizen(str(c, "owner"));
        v.addProperty("name", str(owner, "name"));
        v.addProperty("state", c.getAsJsonArray("replies").size() > 0 ? "01" : "00");
        JsonArray sounds = store.attachments("zxConsulting", str(c, "id"));
        v.addProperty("soundFlag", sounds.size() > 0);
        v.add("soundList", sounds);
        return v;
    }

    /** Newest first (the store keeps insertion order; dates have one-second steps). */
    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(list);
        Collections.reverse(sorted);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "createDate").compareTo(str(a, "createDate"));
            }
        });
        return sorted;
    }

    private JsonObject consultList(JsonObject req, JsonObject citizen) {
        int pageNo;
        int pageSize;
        try {
            pageNo = req.has("pageNo") ? Integer.parseInt(str(req, "pageNo").trim()) : 1;
            pageSize = req.has("pageSize") ? Integer.parseInt(str(req, "pageSize").trim()) : 10;
        } catch (NumberFormatException e) {
            return wrong("分页参数有误");
        }
        if (pageNo < 1 || pageSize < 1) {
            return wrong("分页参数有误");
        }
        if (req.has("idcard") && !str(req, "idcard").equals(str(citizen, "citizenId"))) {
            return wrong("身份证号与登录用户不符");
        }
        String content = str(req, "content").trim();
        String state = str(req, "state");
        String type = str(req, "type");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : newestFirst(store.consults(citizen))) {
            JsonObject v = consultView(c);
            if (!content.isEmpty() && !str(v, "title").contains(content) && !str(v, "content").contains(content)) {
                continue;
            }
            if (!state.isEmpty() && !state.equals(str(v, "state"))) {
                continue;
            }
            if (!type.isEmpty() && !type.equals(str(v, "type"))) {
                continue;
            }
            rows.add(v);
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++) {
            list.add(rows.get(i));
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("count", rows.size());
        JsonObject o = ok("查询成功");
        o.add("data", d);
        return o;
    }

    private JsonObject replies(JsonObject req, JsonObject citizen) {
        JsonObject c = store.findConsult(str(req, "consultingId"));
        if (c == null || !str(c, "owner").equals(str(citizen, "citizenId"))) {
            return wrong("咨询不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("replies")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            for (String k : new String[]{"id", "name", "content", "createDate"}) {
                v.addProperty(k, str(r, k));
            }
            JsonArray sounds = store.attachments("zxReply", str(r, "id"));
            v.addProperty("soundFlag", sounds.size() > 0);
            v.add("soundList", sounds);
            list.add(v);
        }
        JsonObject o = ok("查询成功");
        o.add("data", list);
        return o;
    }

    private JsonObject myApply(JsonObject citizen) {
        JsonObject d = new JsonObject();
        for (int t = 1; t <= 6; t++) {
            JsonArray list = new JsonArray();
            for (JsonObject a : newestFirst(store.applications(citizen, String.valueOf(t)))) {
                JsonObject v = new JsonObject();
                String code = Store.auditCode(a);
                v.addProperty("id", str(a, "id"));
                v.addProperty("type", String.valueOf(t));
                v.addProperty("createDate", str(a, "createDate"));
                v.addProperty("createTime", str(a, "createDate"));
                v.addProperty("updateDate", str(a, "createDate"));
                v.addProperty("updateTime", str(a, "createDate"));
                v.addProperty("state", t == 2 || t == 4 || t == 6 ? code : "");
                v.addProperty("auditState", t == 3 ? code : "");
                v.addProperty("ext1", t == 5 ? code : "");
                v.addProperty("ext2", t == 1 ? code : "");
                list.add(v);
            }
            d.add(Store.TYPE_KEYS[t - 1], list);
        }
        JsonObject o = ok("查询成功");
        o.add("data", d);
        return o;
    }

    private JsonObject applicationDetail(JsonObject req, JsonObject citizen) {
        JsonObject a = store.findApplication(str(req, "id"));
        if (a == null || !str(a, "owner").equals(str(citizen, "citizenId")) || !str(a, "type").equals(str(req, "type"))) {
            return wrong("申请不存在");
        }
        int type = Integer.parseInt(str(a, "type"));
        JsonObject d = new JsonObject();
        d.addProperty("id", str(a, "id"));
        d.addProperty("type", str(a, "type"));
        d.addProperty("title", Store.TYPE_NAMES[type - 1]);
        d.addProperty("time", str(a, "createDate"));
        d.addProperty("state", Store.auditCode(a));
        d.addProperty("photoPath", str(citizen, "photoPath"));
        for (String k : AUDIT_KEYS) {
            if (a.has(k)) {
                d.addProperty(k, str(a, k));
            }
        }
        JsonObject o = ok("查询成功");
        o.add("data", d);
        return o;
    }

    /** FILE_UP: the text parts style/relationId and the uploadify files. */
    public JsonObject upload(String style, String relationId, List<String> names, List<byte[]> files)
            throws IOException {
        if (relationId.isEmpty() || !store.relationExists(relationId)) {
            return wrong("附件关联的记录不存在");
        }
        if (files.isEmpty()) {
            return wrong("没有上传文件");
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < files.size(); i++) {
            list.add(store.addAttachment(style, relationId, names.get(i), files.get(i)));
        }
        JsonObject o = ok("上传成功");
        o.add("data", list);
        return o;
    }
}
