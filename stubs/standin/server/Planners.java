// Part of the stand-in backend (see StandinServer): the home tab, planners and EVA matching.
// Planners, companies, banners, business codes, the discount section and reviews
// come from seed.json (the home page's Q&A items are Questions'); it keeps in memory who follows whom and who
// liked which review, per user. Other areas read follows and planners through the static methods
// below. Error codes: 3001 no such planner, 3002 no such review.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Planners {

    private static final Map<String, JsonObject> planners = new LinkedHashMap<>();
    private static final Map<String, Set<String>> follows = new HashMap<>();
    private static final Map<String, Set<String>> likes = new HashMap<>();
    private static final List<JsonObject> remarks = new ArrayList<>();
    private static Seed seed;
    private static long discountEndTime;

    private final Accounts accounts;

    private Planners(Routes routes, Seed seed) {
        this.accounts = routes.accounts;
        Planners.seed = seed;
        planners.clear();
        for (JsonElement p : seed.array("planners")) {
            planners.put(text(p.getAsJsonObject(), "id"), p.getAsJsonObject());
        }
        remarks.clear();
        for (JsonElement m : seed.array("remarks")) {
            remarks.add(m.getAsJsonObject());
        }
        discountEndTime = System.currentTimeMillis() + seed.json.getAsJsonObject("discount").get("hours").getAsLong() * 3600000L;
        routes.add("/vcCarouselFigureController/carouselFigureList", r -> seed.array("banners"));
        routes.add("/vcDiscountAnchorController/getVcDiscountAnchorList", r -> discountSection());
        routes.add("/vcDiscountAnchorController/getVcDiscountAnchorMore", this::discountMore);
        routes.add("/vcCompany/getCompanyList", r -> page(r, seed.array("companies"), "list", false));
        routes.add("/vcChoiceAnchorController/getVcChoiceAnchorList", r -> handpicked());
        routes.add("/anchorList/getComList", this::companyPlanners);
        routes.add("/vcBusinessCode/list", r -> seed.array("businessCodes"));
        routes.add("/anchorList/choice", this::choice);
        routes.add("/anchor/anchorInfo", this::anchorInfo);
        routes.add("/apiUtils/gold", r -> seed.json.get("gold"));
        routes.add("/attent/postAttent", this::postAttent);
        routes.add("/anchor/remarkList", this::remarkList);
        routes.add("/advisory/thumbs", this::thumbs);
        routes.add("/advisory/times", r -> advisoryTimes());
        routes.add("/anchor/getAllCom", this::allCompanies);
        routes.add("/anchorList/match", this::match);
    }

    /** Registers the paths of this area (one line in Routes). */
    static void install(Routes routes, Seed seed) {
        new Planners(routes, seed);
    }

    // ---- public API for the other areas ----

    /** The ids of all planners, in seed order. */
    public static synchronized List<String> plannerIds() {
        return new ArrayList<>(planners.keySet());
    }

    public static synchronized boolean isPlanner(String id) {
        return planners.containsKey(id);
    }

    /** A planner's seed fields as text (anchorName, headUrl, company, position, price...); empty for an unknown id. */
    public static synchronized Map<String, String> card(String anchorId) {
        Map<String, String> card = new LinkedHashMap<>();
        JsonObject p = anchorId == null ? null : planners.get(anchorId);
        if (p != null) {
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    card.put(e.getKey(), e.getValue().getAsString());
                }
            }
            card.put("fansCount", String.valueOf(fansCount(anchorId)));
        }
        return card;
    }

    public static synchronized boolean follows(String userId, String anchorId) {
        Set<String> set = follows.get(userId);
        return set != null && set.contains(anchorId);
    }

    public static synchronized void setFollow(String userId, String anchorId, boolean on) {
        Set<String> set = follows.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        if (on) {
            set.add(anchorId);
        } else {
            set.remove(anchorId);
        }
    }

    /** The planners this user follows, in the order followed. */
    public static synchronized List<String> followedBy(String userId) {
        Set<String> set = follows.get(userId);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    /** The seed's fans plus the users who follow the planner now. */
    public static synchronized int fansCount(String anchorId) {
        int count = planners.get(anchorId).get("fans").getAsInt();
        for (Set<String> set : follows.values()) {
            if (set.contains(anchorId)) {
                count++;
            }
        }
        return count;
    }

    /** Keeps a review of a planner (the consult area's rating), shown by /anchor/remarkList. */
    public static synchronized void addRemark(String anchorId, String userId, String nickName, String headUrl, String content, String createString) {
        JsonObject m = new JsonObject();
        m.addProperty("markId", String.valueOf(9001 + remarks.size()));
        m.addProperty("anchorid", anchorId);
        m.addProperty("userid", userId);
        m.addProperty("nickName", nickName);
        m.addProperty("headUrl", headUrl);
        m.addProperty("content", content);
        m.addProperty("thums", 0);
        m.addProperty("createString", createString);
        remarks.add(0, m);
    }

    // ---- paths ----

    private static Object discountSection() {
        List<Map<String, Object>> vos = new ArrayList<>();
        for (JsonObject p : planners.values()) {
            if (p.has("discountPrice")) {
                Map<String, Object> vo = new LinkedHashMap<>();
                vo.put("userid", text(p, "id"));
                vo.put("anchorName", text(p, "anchorName"));
                vo.put("company", text(p, "company"));
                vo.put("position", text(p, "position"));
                vo.put("tjphoto", text(p, "tjphoto"));
                vo.put("discountPrice", text(p, "discountPrice"));
                vo.put("primePrice", text(p, "primePrice"));
                vos.add(vo);
            }
        }
        if (vos.isEmpty()) {
            return null;
        }
        JsonObject d = seed.json.getAsJsonObject("discount");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("discountTitle", text(d, "discountTitle"));
        data.put("discountEndTime", discountEndTime);
        data.put("nowTime", System.currentTimeMillis());
        data.put("isdisplay", System.currentTimeMillis() < discountEndTime ? text(d, "isdisplay") : "2");
        data.put("vcDiscountAnchorVos", vos);
        return data;
    }

    private Object discountMore(StandinServer.Request r) {
        List<Object> rows = new ArrayList<>();
        for (JsonObject p : planners.values()) {
            if (p.has("discountPrice")) {
                rows.add(row(p, r.param("userid"), "anchorid", "tabList"));
            }
        }
        return page(r, rows, "list", false);
    }

    private static Object handpicked() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject p : planners.values()) {
            if (p.get("choice").getAsBoolean()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userid", text(p, "id"));
                row.put("anchorName", text(p, "anchorName"));
                row.put("company", text(p, "company"));
                row.put("position", text(p, "position"));
                row.put("tjphoto", text(p, "tjphoto"));
                row.put("lableList", tagNames(p));
                rows.add(row);
            }
        }
        return rows;
    }

    private Object companyPlanners(StandinServer.Request r) {
        List<Object> rows = new ArrayList<>();
        for (JsonObject p : planners.values()) {
            if (text(p, "company").equals(r.param("companyName"))) {
                Map<String, Object> row = row(p, r.param("userid"), "anchorid", "tabList");
                row.put("descript", text(p, "descript"));
                row.put("price", text(p, "price"));
                row.put("jobYear", text(p, "workYear"));
                row.put("reserveStatus", text(p, "reserveStatus"));
                rows.add(row);
            }
        }
        return page(r, rows, "list", true);
    }

    private Object choice(StandinServer.Request r) {
        String business = r.param("businessCode");
        String online = r.param("onStatusCode");
        String sex = r.param("sexCode");
        int years = intParam(r, "jobYearCode", 1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : planners.values()) {
            int workYear = Integer.parseInt(text(p, "workYear"));
            if ((business == null || business.isEmpty() || inCategory(p, business))
                    && ("2".equals(online) ? "2".equals(text(p, "onlineStatus"))
                    : "3".equals(online) ? "1".equals(text(p, "onlineStatus"))
                    : !"4".equals(online) || "1".equals(text(p, "reserveStatus")))
                    && ("2".equals(sex) ? "1".equals(text(p, "sex")) : !"3".equals(sex) || "2".equals(text(p, "sex")))
                    && (years == 2 ? workYear <= 3 : years == 3 ? workYear > 3 && workYear <= 5
                    : years == 4 ? workYear > 5 && workYear <= 10 : years != 5 || workYear > 10)) {
                found.add(p);
            }
        }
        // robotCode: 1 as seeded, 2 satisfaction, 3 fans, 4 consulting minutes, 5 consultations.
        String sortBy = new String[]{null, null, "mark", "fans", "advisorTime", "nomber"}[Math.max(0, Math.min(5, intParam(r, "robotCode", 1)))];
        if (sortBy != null) {
            found.sort(Comparator.comparingDouble((JsonObject p) -> sortBy.equals("fans") ? fansCount(text(p, "id")) : Double.parseDouble(text(p, sortBy))).reversed());
        }
        List<Object> rows = new ArrayList<>();
        for (JsonObject p : found) {
            Map<String, Object> row = row(p, r.param("userid"), "userid", "tagList");
            row.put("fansCount", fansCount(text(p, "id")));
            row.put("excluStatus", "0");
            rows.add(row);
        }
        return page(r, rows, "list", true);
    }

    private Object anchorInfo(StandinServer.Request r) throws Routes.Fail {
        JsonObject p = planner(r.param("anchorid"));
        String id = text(p, "id");
        Map<String, Object> data = new LinkedHashMap<>();
        for (String name : new String[]{"anchorName", "sex", "company", "position", "major", "school", "workYear",
                "price", "descript", "address", "onlineStatus", "answerCount", "dynamicCount", "mark", "nomber", "advisorTime"}) {
            data.put(name, text(p, name));
        }
        data.put("headurl", text(p, "headUrl"));
        data.put("fansCount", String.valueOf(fansCount(id)));
        data.put("attentStatus", follows(r.param("userid"), id) ? "1" : "2");
        int remarkCount = 0;
        for (JsonObject m : remarks) {
            if (text(m, "anchorid").equals(id)) {
                remarkCount++;
            }
        }
        data.put("remarkCount", String.valueOf(remarkCount));
        List<Map<String, Object>> images = new ArrayList<>();
        for (JsonElement url : p.getAsJsonArray("images")) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("imageId", String.valueOf(images.size() + 1));
            image.put("imageUrl", url.getAsString());
            images.add(image);
        }
        data.put("imageList", images);
        data.put("tabList", tags(p, false));
        data.put("sysCertName", named(p.getAsJsonArray("sysCertName")));
        data.put("customCertName", p.getAsJsonArray("customCertName"));
        data.put("sysHonorName", named(p.getAsJsonArray("sysHonorName")));
        data.put("customHonorName", p.getAsJsonArray("customHonorName"));
        return data;
    }

    private Object postAttent(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = accounts.user(r);
        String id = text(planner(r.param("attenid")), "id");
        boolean on = "1".equals(r.param("status"));
        setFollow(user.id, id, on);
        if ("api.consult.example".equals(r.host)) {
            // the bill screen after a consultation reads the answer as an object
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("attenid", id);
            data.put("status", r.param("status"));
            return data;
        }
        return on ? "关注成功" : "已取消关注";
    }

    private Object remarkList(StandinServer.Request r) {
        String userId = r.param("userid");
        List<Object> rows = new ArrayList<>();
        for (JsonObject m : remarks) {
            if (text(m, "anchorid").equals(r.param("anchorid"))) {
                String markId = text(m, "markId");
                Map<String, Object> row = new LinkedHashMap<>();
                for (String name : new String[]{"markId", "userid", "nickName", "headUrl", "content", "createString"}) {
                    row.put(name, text(m, name));
                }
                row.put("thumsNum", String.valueOf(m.get("thums").getAsInt() + likers(markId)));
                row.put("thumsStatus", likes.getOrDefault(userId, new HashSet<>()).contains(markId) ? "1" : "2");
                rows.add(row);
            }
        }
        return page(r, rows, "list", true);
    }

    private Object thumbs(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = accounts.user(r);
        String markId = r.param("markId");
        boolean known = false;
        for (JsonObject m : remarks) {
            known |= text(m, "markId").equals(markId);
        }
        if (!known) {
            throw new Routes.Fail("3002", "评价不存在");
        }
        Set<String> set = likes.computeIfAbsent(user.id, k -> new HashSet<>());
        if ("1".equals(r.param("thumType"))) {
            set.add(markId);
        } else {
            set.remove(markId);
        }
        return Accounts.result("1".equals(r.param("thumType")) ? "点赞成功" : "已取消点赞");
    }

    private static Object advisoryTimes() {
        int minutes = 0;
        for (JsonObject p : planners.values()) {
            minutes += Integer.parseInt(text(p, "advisorTime"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("advisoryTime", String.valueOf(minutes));
        return data;
    }

    private Object allCompanies(StandinServer.Request r) throws Routes.Fail {
        accounts.user(r);
        List<Object> names = new ArrayList<>();
        for (JsonElement c : seed.array("companies")) {
            names.add(text(c.getAsJsonObject(), "companyName"));
        }
        return page(r, names, "list", false);
    }

    private Object match(StandinServer.Request r) {
        String company = r.param("company");
        String tagList = r.param("tagList");
        String category = r.param("leveTab");
        List<Object> rows = new ArrayList<>();
        int lowest = Integer.MAX_VALUE;
        for (JsonObject p : planners.values()) {
            boolean topic = tagList != null && !tagList.isEmpty() ? overlaps(p, tagList.split("\\|"))
                    : category == null || category.isEmpty() || inCategory(p, category);
            if (topic && (company == null || company.isEmpty() || company.equals(text(p, "company")))) {
                Map<String, Object> row = row(p, r.param("userid"), "anchorid", "tabList");
                row.put("descript", text(p, "descript"));
                row.put("onLineStatus", text(p, "onlineStatus"));
                rows.add(row);
                lowest = Math.min(lowest, Integer.parseInt(text(p, "price")));
            }
        }
        Map<String, Object> matchList = page(r, rows, "list", true);
        boolean more = (Boolean) matchList.get("hasNextPage");
        matchList.put("nextPage", more ? String.valueOf(intParam(r, "pageNum", 1) + 1) : "0");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("matchList", matchList);
        data.put("matchPrice", rows.isEmpty() ? "0" : String.valueOf(lowest));
        return data;
    }

    // ---- helpers ----

    private static JsonObject planner(String id) throws Routes.Fail {
        JsonObject p = id == null ? null : planners.get(id);
        if (p == null) {
            throw new Routes.Fail("3001", "规划师不存在");
        }
        return p;
    }

    /** A planner as the list screens show it, under the id key and tag-list key that screen reads. */
    private static Map<String, Object> row(JsonObject p, String userId, String idKey, String tagKey) {
        String id = text(p, "id");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(idKey, id);
        for (String name : new String[]{"anchorName", "headUrl", "company", "position", "mark", "nomber", "advisorTime"}) {
            row.put(name, text(p, name));
        }
        row.put("fansCount", String.valueOf(fansCount(id)));
        row.put("attentStatus", follows(userId, id) ? "1" : "2");
        row.put(tagKey, tags(p, true));
        return row;
    }

    private static List<Map<String, Object>> tags(JsonObject p, boolean withId) {
        List<Map<String, Object>> tags = new ArrayList<>();
        for (JsonElement code : p.getAsJsonArray("business")) {
            Map<String, Object> tag = new LinkedHashMap<>();
            if (withId) {
                tag.put("tagId", code.getAsString());
            }
            tag.put("tagName", busName(code.getAsString()));
            tags.add(tag);
        }
        return tags;
    }

    private static List<String> tagNames(JsonObject p) {
        List<String> names = new ArrayList<>();
        for (JsonElement code : p.getAsJsonArray("business")) {
            names.add(busName(code.getAsString()));
        }
        return names;
    }

    private static String busName(String code) {
        for (JsonElement category : seed.array("businessCodes")) {
            for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("cBusinessCodeVos")) {
                if (text(sub.getAsJsonObject(), "id").equals(code)) {
                    return text(sub.getAsJsonObject(), "busName");
                }
            }
        }
        return code;
    }

    private static boolean inCategory(JsonObject p, String categoryId) {
        for (JsonElement category : seed.array("businessCodes")) {
            if (text(category.getAsJsonObject(), "id").equals(categoryId)) {
                List<String> subs = new ArrayList<>();
                for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("cBusinessCodeVos")) {
                    subs.add(text(sub.getAsJsonObject(), "id"));
                }
                return overlaps(p, subs.toArray(new String[0]));
            }
        }
        return false;
    }

    private static boolean overlaps(JsonObject p, String[] codes) {
        for (JsonElement code : p.getAsJsonArray("business")) {
            for (String c : codes) {
                if (c.equals(code.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<Map<String, Object>> named(JsonArray names) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement n : names) {
            Map<String, Object> named = new LinkedHashMap<>();
            named.put("name", n.getAsString());
            list.add(named);
        }
        return list;
    }

    private static int likers(String markId) {
        int count = 0;
        for (Set<String> set : likes.values()) {
            if (set.contains(markId)) {
                count++;
            }
        }
        return count;
    }

    /** The page that pageNum/pageSize ask for, under the given key, with hasNextPage where the screen reads it. */
    private static Map<String, Object> page(StandinServer.Request r, Iterable<?> all, String key, boolean withNext) {
        List<Object> items = new ArrayList<>();
        for (Object o : all) {
            items.add(o);
        }
        int size = intParam(r, "pageSize", 10);
        int from = Math.min(items.size(), (intParam(r, "pageNum", 1) - 1) * size);
        int to = Math.min(items.size(), from + size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, new ArrayList<>(items.subList(from, to)));
        if (withNext) {
            data.put("hasNextPage", to < items.size());
        }
        return data;
    }

    private static int intParam(StandinServer.Request r, String name, int otherwise) {
        String value = r.param(name);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- for the planner's own screens (PlannerWork) ----

    /** Adds an approved applicant as a planner; the object stays the applicant's profile, so later edits show here too. */
    public static synchronized void addPlanner(JsonObject p) {
        planners.put(text(p, "id"), p);
    }

    /** The reviews of a planner, newest first, with nickName, headUrl, content, createString and thumsNum. */
    public static synchronized List<Map<String, String>> remarksOf(String anchorId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonObject m : remarks) {
            if (text(m, "anchorid").equals(anchorId)) {
                Map<String, String> row = new LinkedHashMap<>();
                for (String name : new String[]{"nickName", "headUrl", "content", "createString"}) {
                    row.put(name, text(m, name));
                }
                row.put("thumsNum", String.valueOf(m.get("thums").getAsInt() + likers(text(m, "markId"))));
                rows.add(row);
            }
        }
        return rows;
    }
}
