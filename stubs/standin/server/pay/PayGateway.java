// Stand-in for the pay SDK's own server (com.brarivio.pay.sdk, "Bangfubao"), which can't be had
// here; part of the stand-in backend (see standin.server.StandinServer). It speaks the SDK's wire
// format: HttpManager posts {"<protocol no>":{"requestHeader":{..},"body":{..}}} to
// /bfbpay/gateway and gets {"responseHeader":{"RSP_CD","RSP_MSG","SERVER_TIME","SUPPORT_VERSION"},
// "body":{..}} back ("000000" is success), signed in the "sign" header, with a new session in the
// "access_token" header when the user is recognised. CertCheckTool's merchant check is a form POST
// to /bfbpay/checkMerchantSign answered "returnCode=..&returnMsg=..". The help pages
// (/protocol/<n>.html) and BRHActivity's test page are small HTML pages. The answers are computed
// from what the SDK sent and what PayBook keeps.
//
// Money that would really move through a bank or a card charge (recharge, paying an order,
// transfer, withdrawal, repayment, phone top-up) answers unpaid, the SDK's failure path, unless a
// test has set bankSettles. Only tests set it; the app never does and it is off by default.
package standin.server.pay;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import standin.server.Routes;
import standin.server.StandinServer;

public final class PayGateway {

    /** Test switch: when true, the stand-in bank settles charges and payouts. Never set by app code. */
    public static volatile boolean bankSettles;

    /** A failed answer: its RSP_CD and RSP_MSG. */
    static final class PayFail extends Exception {
        final String code;

        PayFail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One protocol call as the SDK sent it. */
    static final class Call {
        final String protocol;
        final JsonObject header;
        final JsonObject body;
        final String token;
        /** Set by a handler that opens a session; sent back in the access_token header. */
        String newToken;

        Call(String protocol, JsonObject header, JsonObject body, String token) {
            this.protocol = protocol;
            this.header = header;
            this.body = body;
            this.token = token;
        }

        String head(String name) {
            return text(header, name);
        }

        String get(String name) {
            return text(body, name);
        }
    }

    interface Handler {
        JsonObject handle(Call call) throws PayFail;
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    public final PayBook book;
    private final PayCrypto crypto;
    private final PayMoney money;

    public PayGateway(Routes routes) throws Exception {
        JsonObject seed;
        try (java.io.InputStream in = PayGateway.class.getResourceAsStream("pay-seed.json")) {
            if (in == null) {
                throw new java.io.IOException("standin/server/pay/pay-seed.json is not on the class path");
            }
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            seed = JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        crypto = new PayCrypto(seed.get("cardKey").getAsString());
        book = new PayBook(seed, crypto);
        book.register(this);
        money = new PayMoney(book);
        money.register(this);
        new PayMore(book, money).register(this);
        routes.add("/bfbpay/gateway", this::gateway);
        routes.add("/bfbpay/checkMerchantSign", this::checkMerchantSign);
        for (JsonElement e : seed.getAsJsonArray("pages")) {
            JsonObject page = e.getAsJsonObject();
            String title = page.get("title").getAsString();
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                    + title + "</h3><p>" + page.get("text").getAsString() + "</p></body></html>";
            routes.add(page.get("path").getAsString(), r -> page(html));
        }
    }

    void on(String protocol, Handler handler) {
        handlers.put(protocol, handler);
    }

    Handler handler(String protocol) {
        return handlers.get(protocol);
    }

    /** The merchSign a host app of this known merchant passes to the SDK (checkUserAuthentication, payWithToken). */
    public String merchSign(String merchantId) {
        if (!book.merchants.containsKey(merchantId)) {
            throw new IllegalArgumentException("not a merchant the stand-in knows: " + merchantId);
        }
        String fields = "charset=02&merchantId=" + merchantId + "&service=CustomerInfoRequest&signType=RSA&transTime="
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "&version=1.0";
        return fields + "&merchantSign=" + crypto.signHex(fields) + "&merchantCert=" + crypto.certHex();
    }

    /**
     * Registers an order of a known merchant, as the merchant's own server would before handing
     * the order token to its app (pay(act, token), payWithToken). Gives the token.
     */
    public String merchantOrder(String merchantId, String orderId, String amount, String productDesc) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("mer_id", merchantId);
        data.addProperty("order_id", orderId);
        data.addProperty("req_id", orderId);
        data.addProperty("total_amount", amount);
        data.addProperty("product_desc", productDesc);
        data.addProperty("order_time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        data.addProperty("currency", "CNY");
        data.addProperty("service", "ADDirectPayment");
        data.addProperty("version", "1.0");
        synchronized (book) {
            return money.keepOrder(data);
        }
    }

    private Object checkMerchantSign(StandinServer.Request r) {
        String merchantId = r.param("merchantId");
        String fields = "charset=" + r.param("charset") + "&merchantId=" + merchantId + "&service=" + r.param("service")
                + "&signType=" + r.param("signType") + "&transTime=" + r.param("transTime") + "&version=" + r.param("version");
        String answer;
        if (merchantId == null || !book.merchants.containsKey(merchantId)) {
            answer = "returnCode=MCS00001&returnMsg=商户未登记";
        } else if (!crypto.checkHex(fields, r.param("merchantSign"))) {
            answer = "returnCode=MCS00002&returnMsg=商户签名验证失败";
        } else {
            answer = "returnCode=000000&returnMsg=验签成功";
        }
        return new StandinServer.Response(200, "text/plain;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private Object gateway(StandinServer.Request r) {
        String code = "000000";
        String message = "交易成功";
        JsonObject body = new JsonObject();
        Call call = null;
        try {
            JsonObject request = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            String protocol = request.keySet().iterator().next();
            JsonObject wrapped = request.getAsJsonObject(protocol);
            call = new Call(protocol, obj(wrapped, "requestHeader"), obj(wrapped, "body"), r.header("access_token"));
            Handler handler = handlers.get(protocol);
            if (handler == null) {
                throw new PayFail("URM00001", "不支持的交易: " + protocol);
            }
            synchronized (book) {
                body = handler.handle(call);
            }
        } catch (PayFail f) {
            code = f.code;
            message = f.getMessage();
        } catch (RuntimeException e) {
            code = "URM00002";
            message = "报文格式错误";
        }
        JsonObject header = new JsonObject();
        header.addProperty("RSP_CD", code);
        header.addProperty("RSP_MSG", message);
        header.addProperty("SERVER_TIME", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        header.addProperty("SUPPORT_VERSION", "1.0");
        JsonObject reply = new JsonObject();
        reply.add("responseHeader", header);
        reply.add("body", body == null ? new JsonObject() : body);
        String text = reply.toString();
        StandinServer.Response response = new StandinServer.Response(200, "application/json;charset=UTF-8",
                text.getBytes(StandardCharsets.UTF_8));
        response.headers.put("sign", crypto.sign(text));
        if (call != null && call.newToken != null) {
            response.headers.put("access_token", call.newToken);
        }
        return response;
    }

    private static StandinServer.Response page(String html) {
        return new StandinServer.Response(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
