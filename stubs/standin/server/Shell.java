// Part of the stand-in backend (see StandinServer): the app shell's paths. It
// keeps the latest published version of the app with its APK (served at /download/eva.apk) and
// each planner's on/off-duty state. The RongCloud token of a user is "<app user id>@stand-in" (see
// the RongIMClient stand-in: the part before '@' is the IM user id); updateRoToken issues it again. The published version is the one the app carries (versionCode 1)
// until publishVersion sets a newer one. Error codes: 4002 not logged in (Accounts), 1008 status
// neither 1 nor 2.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Shell {

    private static final Map<String, String> plannerStates = new HashMap<>();
    private static final Map<String, Object> version = new LinkedHashMap<>();
    private static byte[] apk;

    private final Routes routes;

    Shell(Routes routes) {
        this.routes = routes;
        publishVersion(1, "0", "");
        routes.add("/vcAppVersionController/getLatestVersion", this::latestVersion);
        routes.add("/download/eva.apk", r -> new StandinServer.Response(200, "application/vnd.android.package-archive", apk()));
        routes.add("/vcAnchorStatus/anchorOnline", this::anchorOnline);
        routes.add("/api/ro/getRoToken", this::roToken);
        routes.add("/api/ro/updateRoToken", this::roToken);
    }

    /**
     * Publishes a version of the app: verSeq its versionCode, level "0" optional, "1" forced,
     * "2" optional without the later-counter; present the text of the update dialog.
     */
    public static synchronized void publishVersion(int verSeq, String level, String present) {
        apk = ("stand-in APK of eva version " + verSeq + "\n").getBytes(StandardCharsets.UTF_8);
        version.put("id", verSeq);
        version.put("verSeq", String.valueOf(verSeq));
        version.put("verPublic", "1." + (verSeq - 1));
        version.put("upgradeLevel", level);
        version.put("appPresent", present);
        version.put("appSize", String.valueOf(apk.length));
        version.put("appDownloadUrl", "https://api.service.example/download/eva.apk");
        version.put("appFilename", "eva.apk");
    }

    /** For tests: a planner's last reported state ("1" off duty, "2" on duty), null if never. */
    public static synchronized String plannerState(String userId) {
        return plannerStates.get(userId);
    }

    private static synchronized byte[] apk() {
        return apk;
    }

    private Object latestVersion(StandinServer.Request r) {
        synchronized (Shell.class) {
            Map<String, Object> data = new LinkedHashMap<>(version);
            data.put("osType", r.param("osType"));
            data.put("appStoreName", r.param("appStoreName"));
            data.put("createAt", System.currentTimeMillis());
            return data;
        }
    }

    private Object anchorOnline(StandinServer.Request r) throws Routes.Fail {
        Accounts.Account user = routes.accounts.user(r);
        String status = r.param("status");
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new Routes.Fail("1008", "状态不正确");
        }
        synchronized (Shell.class) {
            plannerStates.put(user.id, status);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", user.id);
        data.put("status", status);
        return data;
    }

    private Object roToken(StandinServer.Request r) throws Routes.Fail {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roToken", routes.accounts.user(r).id + "@stand-in");
        return data;
    }
}
