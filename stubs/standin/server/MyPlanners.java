// Part of the stand-in backend (see StandinServer): the Mine tab's "my planners". The
// list is the planners the user follows (kept by Planners) plus the exclusive one; each user has
// at most one exclusive planner, kept here. Error code: 3001 no such planner (from Planners).
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MyPlanners {

    private static final Map<String, String> exclusive = new HashMap<>();

    private final Routes routes;

    MyPlanners(Routes routes) {
        this.routes = routes;
        routes.add("/anchorList/mPlanner", this::list);
        routes.add("/attent/postExclu", this::postExclu);
    }

    /** The user's exclusive planner, or null. */
    public static synchronized String exclusiveOf(String userId) {
        return exclusive.get(userId);
    }

    private Object list(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        List<String> ids = Planners.followedBy(userId);
        String mine = exclusiveOf(userId);
        if (mine != null && !ids.contains(mine)) {
            ids.add(0, mine);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : ids) {
            Map<String, String> card = Planners.card(id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userid", id);
            for (String name : new String[]{"anchorName", "headUrl", "position", "mark", "nomber", "advisorTime"}) {
                row.put(name, card.get(name));
            }
            row.put("fansCount", Planners.fansCount(id));
            row.put("attentStatus", Planners.follows(userId, id) ? "1" : "2");
            row.put("excluStatus", id.equals(mine) ? "1" : "2");
            rows.add(row);
        }
        return Routes.page(rows, r);
    }

    /** exclu "1" makes attenid the user's only exclusive planner, "2" drops it. */
    private Object postExclu(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        String anchorId = r.param("attenid");
        if (!Planners.isPlanner(anchorId)) {
            throw new Routes.Fail("3001", "规划师不存在");
        }
        synchronized (MyPlanners.class) {
            if ("1".equals(r.param("exclu"))) {
                exclusive.put(userId, anchorId);
                return "已设为专属规划师";
            }
            exclusive.remove(userId, anchorId);
            return "已取消专属";
        }
    }
}
