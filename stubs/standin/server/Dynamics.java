// Part of the stand-in backend (see StandinServer): the social feed and the industry news.
// It keeps in memory the dynamics posted (their images through Routes.keepFile), their
// comments and likes, and per news item its reads, likes and followers; the comment and like
// notices go to the author of the dynamic (or of the comment replied to). A few dynamics of seed
// planners and the news items come from dynamics.json. Follows of planners are Planners'; the
// collect button is Collected's, which reads a dynamic ("1") or a news item ("2") from here.
// Error codes: 6666 no such dynamic (deleted), 7001 no such comment, 7002 not your dynamic,
// 7003 no such news item.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Dynamics {

    static final class Dynamic {
        int id;
        String authorId, userName, headurl, position, company, title, category, createTime;
        List<String> pictures = new ArrayList<>();
        int seedPraises;
        Set<String> praisers = new LinkedHashSet<>();
        int transmits;
        boolean deleted;
    }

    static final class Comment {
        String id, userid, userName, headurl, content, type, replyUsername, createTime;
        int dynamicId;
    }

    static final class News {
        int id, readNum, seedPraises;
        String source, company, title, summary, picBig, createTime;
        Set<String> praisers = new HashSet<>();
        Set<String> followers = new HashSet<>();
    }

    /** A comment ("com") or like ("zan") notice, as comList / zanList show it. */
    static final class Notice {
        String toUserId, kind, fromUserId;
        int dynamicId;
        boolean read;
        Map<String, Object> row = new LinkedHashMap<>();
    }

    private static final List<Dynamic> dynamics = new ArrayList<>();
    private static final List<Comment> comments = new ArrayList<>();
    private static final List<News> news = new ArrayList<>();
    private static final List<Notice> notices = new ArrayList<>();

    private final Routes routes;

    Dynamics(Routes routes) throws IOException {
        this.routes = routes;
        load();
        Collected.sources.put("1", id -> collectedDynamic(id));
        Collected.sources.put("2", id -> collectedNews(id));
        routes.add("/dynamic/getHotDynamicList", this::hot);
        routes.add("/dynamic/selConcernDynamicList", this::followed);
        routes.add("/dynamic/getDynamicDetail", this::detail);
        routes.add("/dynamic/getDynamicComments", this::comments);
        routes.add("/dynamic/commentDynamic", this::comment);
        routes.add("/dynamic/praiseDynamic", r -> praise(r, true));
        routes.add("/dynamic/cancelPraise", r -> praise(r, false));
        routes.add("/dynamic/delDynamic", this::delete);
        routes.add("/dynamic/newDynamic", this::post);
        routes.add("/dynamic/dynamicList", this::list);
        routes.add("/dynamic/concernLczx", r -> followNews(r, true));
        routes.add("/dynamic/cancelConcernLczx", r -> followNews(r, false));
        routes.add("/lczxnewspraise/clickZan", this::likeNews);
        routes.add("/lczxnews/list", this::newsList);
        routes.add("/lczxnews/detail_view", this::newsPage);
        routes.add("/vcShareConfig/getDynamicShareConfig", this::shareConfig);
        routes.add("/vcGtMsgLogController/comList", r -> notices(r, "com"));
        routes.add("/vcGtMsgLogController/zanList", r -> notices(r, "zan"));
        routes.add("/vcGtMsgLogController/updateToReaded", this::markRead);
    }

    private static synchronized void load() throws IOException {
        JsonObject seed;
        try (InputStream in = Dynamics.class.getResourceAsStream("dynamics.json")) {
            seed = JsonParser.parseString(new String(StandinServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        dynamics.clear();
        comments.clear();
        news.clear();
        notices.clear();
        for (JsonElement e : seed.getAsJsonArray("dynamics")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, String> card = Planners.card(o.get("authorId").getAsString());
            Dynamic d = new Dynamic();
            d.id = dynamics.size() + 1;
            d.authorId = card.get("id");
            d.userName = card.get("anchorName");
            d.headurl = card.get("headUrl");
            d.position = card.get("position");
            d.company = card.get("company");
            d.title = o.get("title").getAsString();
            d.category = o.get("category").getAsString();
            d.createTime = o.get("createTime").getAsString();
            d.seedPraises = o.get("praises").getAsInt();
            for (JsonElement p : o.getAsJsonArray("pictures")) {
                d.pictures.add(p.getAsString());
            }
            dynamics.add(d);
        }
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject o = e.getAsJsonObject();
            News n = new News();
            n.id = news.size() + 1;
            n.source = o.get("source").getAsString();
            n.company = o.get("company").getAsString();
            n.title = o.get("title").getAsString();
            n.summary = o.get("summary").getAsString();
            n.picBig = o.get("picBig").getAsString();
            n.readNum = o.get("readNum").getAsInt();
            n.createTime = o.get("createTime").getAsString();
            news.add(n);
        }
    }

    // ---- the feeds ----

    /** Dynamics and news together, the most liked first (the newest among equals). */
    private Object hot(StandinServer.Request r) {
        String userId = r.param("userid");
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (Dynamics.class) {
            for (Dynamic d : live()) {
                rows.add(feedRow(d, userId));
            }
            for (News n : news) {
                rows.add(feedRow(n, userId));
            }
        }
        rows.sort((a, b) -> (int) b.get("praiseAmount") != (int) a.get("praiseAmount")
                ? (int) b.get("praiseAmount") - (int) a.get("praiseAmount")
                : ((String) b.get("createTime")).compareTo((String) a.get("createTime")));
        return Routes.page(rows, r).get("list");
    }

    /** The dynamics of the planners the user follows and the news items the user follows, newest first. */
    private Object followed(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (Dynamics.class) {
            for (Dynamic d : live()) {
                if (Planners.follows(userId, d.authorId)) {
                    rows.add(feedRow(d, userId));
                }
            }
            for (News n : news) {
                if (n.followers.contains(userId)) {
                    rows.add(feedRow(n, userId));
                }
            }
        }
        rows.sort((a, b) -> ((String) b.get("createTime")).compareTo((String) a.get("createTime")));
        return Routes.page(rows, r);
    }

    private static Map<String, Object> feedRow(Dynamic d, String userId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", "1");
        row.put("dynamicId", d.id);
        row.put("financialId", d.authorId);
        row.put("financialName", d.userName);
        row.put("headUrl", d.headurl);
        row.put("company", d.company);
        row.put("position", d.position);
        row.put("title", d.title);
        row.put("pictures", d.pictures);
        row.put("praiseAmount", praises(d));
        row.put("praiseStatus", d.praisers.contains(userId) ? "1" : "2");
        row.put("concernStatus", Planners.follows(userId, d.authorId) ? "1" : "2");
        row.put("commentAmount", String.valueOf(commentsOf(d.id).size()));
        row.put("transmitAmount", String.valueOf(d.transmits));
        row.put("createTime", d.createTime);
        return row;
    }

    private static Map<String, Object> feedRow(News n, String userId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", "2");
        row.put("dynamicId", n.id);
        row.put("financialName", n.source);
        row.put("company", n.company);
        row.put("title", n.title);
        row.put("content", n.summary);
        row.put("picturesColumn", n.picBig);
        row.put("praiseAmount", n.seedPraises + n.praisers.size());
        row.put("praiseStatus", n.praisers.contains(userId) ? "1" : "2");
        row.put("concernStatus", n.followers.contains(userId) ? "1" : "2");
        row.put("commentAmount", "0");
        row.put("transmitAmount", "0");
        row.put("createTime", n.createTime);
        return row;
    }

    /** A planner's dynamics (lcsuserid), newest first, with ckuserid's like and follow state. */
    private Object list(StandinServer.Request r) {
        String viewer = r.param("ckuserid");
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (Dynamics.class) {
            List<Dynamic> live = live();
            for (int i = live.size() - 1; i >= 0; i--) {
                Dynamic d = live.get(i);
                if (d.authorId.equals(r.param("lcsuserid"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", String.valueOf(d.id));
                    row.put("userName", d.userName);
                    row.put("headurl", d.headurl);
                    row.put("position", d.position);
                    row.put("title", d.title);
                    row.put("picture", String.join(";", d.pictures));
                    row.put("praiseAmount", String.valueOf(praises(d)));
                    row.put("praiseStatus", d.praisers.contains(viewer) ? "1" : "2");
                    row.put("concernStatus", Planners.follows(viewer, d.authorId) ? "1" : "2");
                    row.put("commentAmount", String.valueOf(commentsOf(d.id).size()));
                    row.put("transmitAmount", String.valueOf(d.transmits));
                    row.put("createTime", d.createTime);
                    rows.add(row);
                }
            }
        }
        return Routes.page(rows, r);
    }

    // ---- one dynamic ----

    private Object detail(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        synchronized (Dynamics.class) {
            Dynamic d = dynamic(r.param("dynamicId"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userid", d.authorId);
            data.put("userName", d.userName);
            data.put("headurl", d.headurl);
            data.put("position", d.position);
            data.put("createTime", d.createTime);
            data.put("title", d.title);
            data.put("picture", d.pictures.isEmpty() ? null : String.join(";", d.pictures));
            data.put("praiseAmount", String.valueOf(praises(d)));
            data.put("praiseStatus", d.praisers.contains(userId) ? "1" : "2");
            data.put("transmitAmount", String.valueOf(d.transmits));
            data.put("collectionStatus", Collected.isCollected(userId, "1", String.valueOf(d.id)) ? "1" : "2");
            data.put("concernStatus", Planners.follows(userId, d.authorId) ? "1" : "2");
            return data;
        }
    }

    /** Newest first, as {pageNum, pageCount, total, list}; none for a deleted dynamic (its detail answers 6666). */
    private Object comments(StandinServer.Request r) throws Routes.Fail {
        routes.accounts.user(r);
        synchronized (Dynamics.class) {
            List<Comment> of = new ArrayList<>();
            for (Dynamic d : live()) {
                if (String.valueOf(d.id).equals(r.param("dynamicId"))) {
                    of = commentsOf(d.id);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Comment c : of) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", c.id);
                row.put("userid", c.userid);
                row.put("userName", c.userName);
                row.put("userHeaderUrl", c.headurl);
                row.put("createTime", c.createTime);
                row.put("content", c.content);
                row.put("type", c.type);
                row.put("replyUsername", c.replyUsername);
                rows.add(0, row);
            }
            Map<String, Object> data = Routes.page(rows, r);
            int size = Integer.parseInt(r.param("pageSize") == null ? "10" : r.param("pageSize"));
            data.put("pageNum", Integer.parseInt(r.param("pageNum") == null ? "1" : r.param("pageNum")));
            data.put("pageCount", (rows.size() + size - 1) / size);
            data.put("total", rows.size());
            return data;
        }
    }

    /** type "1" comments the dynamic (a notice to its author), "2" replies to comment replyId (a notice to that comment's author). */
    private Object comment(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = routes.accounts.user(r);
        synchronized (Dynamics.class) {
            Dynamic d = dynamic(r.param("dynamicId"));
            Comment replied = null;
            if ("2".equals(r.param("type"))) {
                for (Comment c : comments) {
                    if (c.id.equals(r.param("replyId"))) {
                        replied = c;
                    }
                }
                if (replied == null) {
                    throw new Routes.Fail("7001", "评论不存在");
                }
            }
            Comment c = new Comment();
            c.id = String.valueOf(comments.size() + 1);
            c.dynamicId = d.id;
            c.userid = user.id;
            c.userName = user.nickname;
            c.headurl = user.headurl;
            c.content = r.param("content");
            c.type = replied == null ? "1" : "2";
            c.replyUsername = replied == null ? null : replied.userName;
            c.createTime = now();
            comments.add(c);
            String to = replied == null ? d.authorId : replied.userid;
            if (!to.equals(user.id)) {
                Notice n = notice(to, "com", user, d);
                n.row.put("ztype", c.type);
                n.row.put("content", c.content);
                n.row.put("note1", c.id);
                if (replied != null) {
                    n.row.put("username2", replied.userName);
                    n.row.put("tcontent", replied.content);
                }
            }
            return replied == null ? "评论成功" : "回复成功";
        }
    }

    private Object praise(StandinServer.Request r, boolean on) throws Routes.Fail {
        Accounts.Account user = routes.accounts.user(r);
        synchronized (Dynamics.class) {
            Dynamic d = dynamic(r.param("dynamicId"));
            if (on && d.praisers.add(user.id) && !d.authorId.equals(user.id)) {
                notice(d.authorId, "zan", user, d);
            } else if (!on && d.praisers.remove(user.id)) {
                notices.removeIf(n -> n.kind.equals("zan") && n.dynamicId == d.id && n.fromUserId.equals(user.id));
            }
            return on ? "点赞成功" : "已取消点赞";
        }
    }

    private Object delete(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = routes.accounts.user(r);
        synchronized (Dynamics.class) {
            Dynamic d = dynamic(r.param("dynamicId"));
            if (!d.authorId.equals(user.id)) {
                throw new Routes.Fail("7002", "只能删除自己的动态");
            }
            d.deleted = true;
            return "删除成功";
        }
    }

    /** A multipart post: title, businessCategory and the images under pirList. */
    private Object post(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = routes.accounts.user(r);
        Map<String, String> card = Planners.card(user.id);
        Dynamic d = new Dynamic();
        d.authorId = user.id;
        d.userName = user.nickname;
        d.headurl = user.headurl;
        d.position = card.get("position");
        d.company = card.get("company");
        d.title = r.param("title");
        d.category = r.param("businessCategory");
        d.createTime = now();
        for (Map.Entry<String, byte[]> image : Forms.files(r, "pirList").entrySet()) {
            d.pictures.add(routes.keepFile(image.getKey(), image.getValue()));
        }
        synchronized (Dynamics.class) {
            d.id = dynamics.size() + 1;
            dynamics.add(d);
        }
        return "发布成功";
    }

    private Object shareConfig(StandinServer.Request r) throws Routes.Fail {
        routes.accounts.user(r);
        synchronized (Dynamics.class) {
            Dynamic d = dynamic(r.param("dynamicId"));
            d.transmits++;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shareTitle", d.userName + "的动态");
            data.put("shareText", d.title);
            data.put("sharePicUrl", d.pictures.isEmpty() ? d.headurl : d.pictures.get(0));
            data.put("shareUrl", "https://api.portal.example/pages/share/dynamic.html?dynamicId=" + d.id);
            data.put("shareRemark", r.param("shareRemark"));
            return data;
        }
    }

    // ---- news ----

    private Object newsList(StandinServer.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (Dynamics.class) {
            for (int i = news.size() - 1; i >= 0; i--) {
                News n = news.get(i);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", n.id);
                row.put("title", n.title);
                row.put("summary", n.summary);
                row.put("readNum", String.valueOf(n.readNum));
                row.put("picBig", n.picBig);
                rows.add(row);
            }
        }
        return Routes.page(rows, r);
    }

    /** The detail page the web screen shows; each view counts one read. */
    private Object newsPage(StandinServer.Request r) throws Routes.Fail {
        synchronized (Dynamics.class) {
            News n = news(r.param("newsId"));
            n.readNum++;
            String html = "<html><head><meta charset=\"utf-8\"><title>" + n.title + "</title></head><body><h3>" + n.title
                    + "</h3><p>" + n.source + " " + n.createTime + " 阅读 " + n.readNum + "</p><p>" + n.summary + "</p></body></html>";
            return new StandinServer.Response(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Toggles the caller's like of a news item; answers "1" when it is now liked, "2" when not. */
    private Object likeNews(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        synchronized (Dynamics.class) {
            News n = news(r.param("newsId"));
            if (n.praisers.remove(userId)) {
                return "2";
            }
            n.praisers.add(userId);
            return "1";
        }
    }

    private Object followNews(StandinServer.Request r, boolean on) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        synchronized (Dynamics.class) {
            News n = news(r.param("lczxId"));
            if (on) {
                n.followers.add(userId);
            } else {
                n.followers.remove(userId);
            }
            return "success";
        }
    }

    // ---- notices ----

    /** The caller's comment or like notices, newest first. */
    private Object notices(StandinServer.Request r, String kind) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (Dynamics.class) {
            for (Notice n : notices) {
                if (n.kind.equals(kind) && n.toUserId.equals(userId)) {
                    rows.add(0, n.row);
                }
            }
        }
        return Routes.page(rows, r);
    }

    /** type "1" marks the like notices read, "2" the comment notices. */
    private Object markRead(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        String kind = "1".equals(r.param("type")) ? "zan" : "com";
        synchronized (Dynamics.class) {
            for (Notice n : notices) {
                if (n.kind.equals(kind) && n.toUserId.equals(userId)) {
                    n.read = true;
                }
            }
        }
        return "success";
    }

    /** Whether the user has a comment or like notice not yet marked read (Messages' unread state). */
    static synchronized boolean hasUnreadNotices(String userId) {
        for (Notice n : notices) {
            if (!n.read && n.toUserId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static Notice notice(String to, String kind, Accounts.Account from, Dynamic d) {
        Notice n = new Notice();
        n.toUserId = to;
        n.kind = kind;
        n.fromUserId = from.id;
        n.dynamicId = d.id;
        n.row.put("beid", String.valueOf(d.id));
        n.row.put("userid1", from.id);
        n.row.put("username1", from.nickname);
        n.row.put("pic1", from.headurl);
        n.row.put("time1", now());
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("userid", d.authorId);
        vo.put("username", d.userName);
        vo.put("headurl", d.headurl);
        vo.put("position", d.position);
        vo.put("time", d.createTime);
        vo.put("title", d.title);
        vo.put("picture", d.pictures.isEmpty() ? null : String.join(";", d.pictures));
        n.row.put("vcZanAnchorVo", vo);
        notices.add(n);
        return n;
    }

    // ---- helpers ----

    private static List<Dynamic> live() {
        List<Dynamic> live = new ArrayList<>();
        for (Dynamic d : dynamics) {
            if (!d.deleted) {
                live.add(d);
            }
        }
        return live;
    }

    private static Dynamic dynamic(String id) throws Routes.Fail {
        for (Dynamic d : dynamics) {
            if (!d.deleted && String.valueOf(d.id).equals(id)) {
                return d;
            }
        }
        throw new Routes.Fail("6666", "动态不存在或已删除");
    }

    private static News news(String id) throws Routes.Fail {
        for (News n : news) {
            if (String.valueOf(n.id).equals(id)) {
                return n;
            }
        }
        throw new Routes.Fail("7003", "资讯不存在");
    }

    private static List<Comment> commentsOf(int dynamicId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.dynamicId == dynamicId) {
                list.add(c);
            }
        }
        return list;
    }

    private static int praises(Dynamic d) {
        return d.seedPraises + d.praisers.size();
    }

    private static synchronized Map<String, Object> collectedDynamic(String id) {
        try {
            Dynamic d = dynamic(id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("anchorid", d.authorId);
            row.put("anchor", d.userName);
            row.put("headurl", d.headurl);
            row.put("title", d.title);
            row.put("picture", String.join(";", d.pictures));
            row.put("create_dt", d.createTime);
            return row;
        } catch (Routes.Fail deleted) {
            return null;
        }
    }

    private static synchronized Map<String, Object> collectedNews(String id) {
        try {
            News n = news(id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("anchor", n.source);
            row.put("title", n.title);
            row.put("new_abstract", n.summary);
            row.put("picture", n.picBig);
            row.put("create_dt", n.createTime);
            return row;
        } catch (Routes.Fail unknown) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }


    // ---- for tests ----

    /** For tests: keeps a dynamic of the given author as /dynamic/newDynamic would, with these picture URLs; gives its id. */
    public static synchronized String addDynamic(String authorId, String userName, String title, String... pictures) {
        Dynamic d = new Dynamic();
        d.id = dynamics.size() + 1;
        d.authorId = authorId;
        d.userName = userName;
        d.title = title;
        d.category = "1";
        d.createTime = now();
        d.pictures.addAll(Arrays.asList(pictures));
        dynamics.add(d);
        return String.valueOf(d.id);
    }

    /** For tests: what the stand-in keeps of the live dynamics (id, authorId, title, category, pictures, praises, comments), oldest first. */
    public static synchronized List<Map<String, Object>> kept() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Dynamic d : live()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(d.id));
            m.put("authorId", d.authorId);
            m.put("title", d.title);
            m.put("category", d.category);
            m.put("pictures", new ArrayList<>(d.pictures));
            m.put("praises", praises(d));
            List<String> texts = new ArrayList<>();
            for (Comment c : commentsOf(d.id)) {
                texts.add(c.content);
            }
            m.put("comments", texts);
            list.add(m);
        }
        return list;
    }
}
