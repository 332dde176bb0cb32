// Part of the stand-in backend (see StandinServer): answers each path with the app's response
// wrapper {"errorCode","msg","data"} ("0000" is success), computing the data from what the app
// sent and what the stand-in keeps. Each Api class registers the paths of one area. The pictures
// that the seed files name (/img/...), the share cards' logo and uploaded files that are no
// picture answer with a plain 64x64 PNG in the colour of their kind (seed.json "pictureColours":
// the file name without its digits, "upload" for an uploaded file).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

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

    /** The picture that share cards without a picture of their own show. */
    static final String SHARE_PICTURE = "https://api.service.example/img/logo.jpg";

    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> pictures = new HashSet<>();
    private final JsonObject colours;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Accounts accounts;
    public final standin.server.pay.PayGateway pay;

    Routes(Seed seed) throws Exception {
        colours = seed.json.getAsJsonObject("pictureColours");
        for (String name : new String[]{"seed.json", "dynamics.json"}) {
            try (InputStream in = Routes.class.getResourceAsStream(name)) {
                Matcher m = Pattern.compile("https://[^/\"]+(/img/[^\"]+)").matcher(new String(StandinServer.readAll(in), StandardCharsets.UTF_8));
                while (m.find()) {
                    pictures.add(m.group(1));
                }
            }
        }
        pictures.add(java.net.URI.create(SHARE_PICTURE).getPath());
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

    /** One page {list, hasNextPage} of rows by pageNum (from 1) and pageSize. */
    static Map<String, Object> page(List<?> rows, StandinServer.Request r) {
        int pageNum = Math.max(1, Integer.parseInt(r.param("pageNum") == null ? "1" : r.param("pageNum")));
        int pageSize = Integer.parseInt(r.param("pageSize") == null ? "10" : r.param("pageSize"));
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(rows.subList(from, to)));
        data.put("hasNextPage", to < rows.size());
        return data;
    }

    synchronized StandinServer.Response handle(StandinServer.Request request) {
        byte[] file = files.get(request.path);
        String head = file == null ? "" : new String(file, 0, Math.min(4, file.length), StandardCharsets.ISO_8859_1);
        if (head.startsWith("\u00ff\u00d8\u00ff") || head.equals("\u0089PNG") || head.startsWith("GIF8") || head.equals("RIFF")) {
            return new StandinServer.Response(200, "image/jpeg", file);
        }
        if (file != null || pictures.contains(request.path)) {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1).replaceAll("\\..*", "");
            return new StandinServer.Response(200, "image/png", placeholder(file != null ? "upload" : name.replaceAll("[0-9]", "").replaceAll("-+$", "")));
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

    /** A plain 64x64 PNG in the colour of this kind of picture (grey for a kind the seed gives none). */
    private byte[] placeholder(String kind) {
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Integer.parseInt(colours.has(kind) ? colours.get(kind).getAsString() : "9E9E9E", 16));
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private StandinServer.Response wrap(int status, String code, String msg, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", code);
        body.addProperty("msg", msg);
        body.add("data", gson.toJsonTree(data));
        return new StandinServer.Response(status, "application/json;charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
