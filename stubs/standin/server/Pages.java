// Part of the stand-in backend (see StandinServer): the small HTML pages that the app's web screens
// open and that no other area serves: the home banner page (seed banner cfType 100, whose
// #USERID# the app fills in) and the insurance page of InsurWebActivity, which hands its share
// data to the app through the mobile_obj bridge (initShare) and names itself through setTitle.
// The agreement and privacy pages are served by Accounts, the news page by Dynamics, the Alipay
// cashier by Wallet.
package standin.server;

import java.nio.charset.StandardCharsets;

public final class Pages {

    Pages(Routes routes) {
        routes.add("/h5/robot.html", this::robot);
        routes.add("/h5/insure.html", this::insure);
    }

    private Object robot(StandinServer.Request r) {
        String user = r.param("userid");
        String greeting = user == null || user.isEmpty() || user.contains("#") ? "您好" : "您好，用户" + escape(user);
        return page("炫酷小精灵", "<p>" + greeting + "！我是您的保险小精灵，有问题随时问我。</p>", "");
    }

    private Object insure(StandinServer.Request r) {
        String product = r.param("product") == null ? "安心意外险" : escape(r.param("product"));
        String self = "https://" + r.host + r.path + (r.param("product") == null ? "" : "?product=" + escape(r.param("product")));
        String script = "<script>if(window.mobile_obj){window.mobile_obj.initShare(JSON.stringify({title:'" + product
                + "',subtitle:'" + product + "，保障一整年',imageUrl:'https://" + r.host + "/img/insure.jpg',shareUrl:'" + self
                + "',contentId:'1'}));}</script>";
        return page(product, "<p>" + product + "：意外身故、伤残与医疗，一份保障一整年。</p><a id=\"APP\" href=\"#\">立即投保</a>", script);
    }

    private static StandinServer.Response page(String title, String body, String script) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3 id=\"tempTitle\">"
                + title + "</h3>" + body + script + "</body></html>";
        return new StandinServer.Response(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
