// Part of the stand-in backend (see StandinServer): the seed data file seed.json beside this
// class (hosts that the certificate names; planners, companies, banners, business codes).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Seed {

    final JsonObject json;

    private Seed(JsonObject json) {
        this.json = json;
    }

    static Seed load() throws IOException {
        try (InputStream in = Seed.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("standin/server/seed.json is not on the class path");
            }
            return new Seed(JsonParser.parseString(new String(StandinServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    List<String> hosts() {
        List<String> hosts = new ArrayList<>();
        for (JsonElement host : array("hosts")) {
            hosts.add(host.getAsString());
        }
        return hosts;
    }

    JsonArray array(String name) {
        return json.getAsJsonArray(name);
    }
}
