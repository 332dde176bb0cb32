// Part of the stand-in backend (see StandinServer): answers each path with the app's response
// wrapper {"errorCode","msg","data"} ("0000" is success), computing the data from what the app
// sent and what the stand-in keeps. Each Api class registers the paths of one area.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Routes {

    /** Answers one path: the data of a success, or a Fail (or a whole StandinServer.Response, sent as it is). */
    public interface Api {
        Object handle(StandinServer.Request request) throws Fail;
    }

    /** An answer with an error code, which the app's JsonCallback hands to onError. */
    public static final class Fail extends Exception {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Accounts accounts;
    public final standin.server.pay.PayGateway pay;

    Routes(Seed seed) throws Exception {
        accounts = new Accounts(this, seed);
        pay = new standin.server.pay.PayGateway(this);
        Planners.install(this, seed);
        Questions.install(this, seed);
        new Wallet(this); new Bookings(this); new MyPlanners(this); new Collected(this);
        new Consults(this);
        new Dynamics(this); new Messages(this);
        new Shell(this); new Pages(this);
        new PlannerWork(this, seed); new Policies(this, seed);
    }

    public void add(String path, Api api) {
        if (apis.put(path, api) != null) {
            throw new IllegalStateException("two Api classes answer " + path);
        }
    }

    /** Keeps an uploaded file and gives the URL that serves it back. */
    String keepFile(String name, byte[] content) {
        String path = "/files/" + files.size() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, content);
        return "https://api.service.example" + path;
    }

    synchronized StandinServer.Response handle(StandinServer.Request request) {
        byte[] file = files.get(request.path);
        if (file != null) {
            return new StandinServer.Response(200, "image/jpeg", file);
        }
        Api api = apis.get(request.path);
        if (api == null) {
            return wrap(404, "404", "no such path: " + request.path, null);
        }
        try {
            Object result = api.handle(request);
            if (result instanceof StandinServer.Response) {
                return (StandinServer.Response) result;
            }
            return wrap(200, "0000", "成功", result);
        } catch (Fail f) {
            return wrap(200, f.code, f.getMessage(), null);
        }
    }

    private StandinServer.Response wrap(int status, String code, String msg, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", code);
        body.addProperty("msg", msg);
        body.add("data", gson.toJsonTree(data));
        return new StandinServer.Response(status, "application/json;charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
