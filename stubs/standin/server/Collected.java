// Part of the stand-in backend (see StandinServer): what each user collected (my collection,
// and the collect button of a dynamic). An item is a relationid of a class_status ("1" a
// dynamic, "2" a news link); the area that keeps those items gives their content through
// sources. Error code: 6001 nothing to collect (no relationid).
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class Collected {

    /** class_status to a lookup of an item's content (anchorid, anchor, headurl, title, new_abstract, picture, create_dt). */
    public static final Map<String, Function<String, Map<String, Object>>> sources = new HashMap<>();

    /** User id to the collected "class_status:relationid" keys, oldest first. */
    private static final Map<String, List<String>> collected = new HashMap<>();

    private final Routes routes;

    Collected(Routes routes) {
        this.routes = routes;
        routes.add("/collection/collectList", this::list);
        routes.add("/collection/newCollection", this::toggle);
    }

    public static synchronized boolean isCollected(String userId, String classStatus, String relationid) {
        return collected.getOrDefault(userId, new ArrayList<>()).contains(classStatus + ":" + relationid);
    }

    public static synchronized void setCollected(String userId, String classStatus, String relationid, boolean on) {
        List<String> keys = collected.computeIfAbsent(userId, k -> new ArrayList<>());
        keys.remove(classStatus + ":" + relationid);
        if (on) {
            keys.add(classStatus + ":" + relationid);
        }
    }

    /** status "1" collects, "2" un-collects. */
    private Object toggle(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        String relationid = r.param("relationid");
        if (relationid == null || relationid.isEmpty()) {
            throw new Routes.Fail("6001", "收藏内容不存在");
        }
        boolean on = "1".equals(r.param("status"));
        setCollected(userId, r.param("class_status"), relationid, on);
        return on ? "收藏成功" : "已取消收藏";
    }

    /** Newest first. */
    private Object list(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (Collected.class) {
            for (String key : collected.getOrDefault(userId, new ArrayList<>())) {
                String classStatus = key.substring(0, key.indexOf(':'));
                String relationid = key.substring(key.indexOf(':') + 1);
                Function<String, Map<String, Object>> source = sources.get(classStatus);
                Map<String, Object> content = source == null ? null : source.apply(relationid);
                Map<String, Object> row = new LinkedHashMap<>();
                if (content != null) {
                    row.putAll(content);
                }
                row.put("relationid", relationid);
                row.put("class_status", classStatus);
                row.put("iscollection", true);
                rows.add(0, row);
            }
        }
        return Routes.page(rows, r);
    }
}
