// Part of the stand-in backend (see StandinServer): the message center. It keeps in
// memory the messages sent to each user (what the app's push would have carried), of msgType
// 1 system, 2 booking reply, 3 Q&A, 4 coupon; other areas add them through send(...). A message
// carries gtContentstate and gtTranscontent, which the list screen routes by as push does.
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Messages {

    private static final List<Map<String, String>> messages = new ArrayList<>();

    private final Routes routes;

    Messages(Routes routes) {
        this.routes = routes;
        routes.add("/vcGtMsgLogController/getLatestMsg", this::latest);
        routes.add("/vcGtMsgLogController/vcGtMsgList", this::list);
        routes.add("/vcGtMsgLogController/remarkReaded", this::markRead);
        routes.add("/vcGtMsgLogController/isHaveUnreadMsg", this::hasUnread);
    }

    /** Sends a message of msgType ("1".."4") to a user, unread. */
    public static synchronized void send(String userId, String msgType, String title, String text,
                                         String contentState, String transContent) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(messages.size() + 1));
        m.put("userid", userId);
        m.put("msgType", msgType);
        m.put("gtTitle", title);
        m.put("msgAppText", text);
        m.put("gtContentstate", contentState);
        m.put("gtTranscontent", transContent);
        m.put("note1", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        m.put("gtMsgState", "0");
        messages.add(m);
    }

    /** One row per msgType 1..4 with the newest message's text and time (empty when there is none). */
    private Object latest(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        List<Map<String, String>> rows = new ArrayList<>();
        synchronized (Messages.class) {
            for (int type = 1; type <= 4; type++) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("userid", userId);
                row.put("msgType", String.valueOf(type));
                row.put("msgAppText", "");
                row.put("note1", "");
                for (Map<String, String> m : messages) {
                    if (m.get("userid").equals(userId) && m.get("msgType").equals(String.valueOf(type))) {
                        row.putAll(m);
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** The user's messages of one msgType, newest first. */
    private Object list(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        List<Map<String, String>> rows = new ArrayList<>();
        synchronized (Messages.class) {
            for (Map<String, String> m : messages) {
                if (m.get("userid").equals(userId) && m.get("msgType").equals(r.param("msgType"))) {
                    rows.add(0, new LinkedHashMap<>(m));
                }
            }
        }
        return Routes.page(rows, r);
    }

    private Object markRead(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        synchronized (Messages.class) {
            for (Map<String, String> m : messages) {
                if (m.get("userid").equals(userId) && m.get("msgType").equals(r.param("msgType"))) {
                    m.put("gtMsgState", "1");
                }
            }
        }
        return "success";
    }

    /** Whether any message, comment notice or like notice of the user is unread. */
    private Object hasUnread(StandinServer.Request r) throws Routes.Fail {
        String userId = routes.accounts.user(r).id;
        synchronized (Messages.class) {
            for (Map<String, String> m : messages) {
                if (m.get("userid").equals(userId) && "0".equals(m.get("gtMsgState"))) {
                    return true;
                }
            }
        }
        return Dynamics.hasUnreadNotices(userId);
    }
}
