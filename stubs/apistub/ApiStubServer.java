package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's own API server (PreferenceHandler.getCoreurl): answers the calls of
 * Network/NetworkCalls from stubs/apistub/data.json and serves the placeholder images under
 * /images/. Image paths in the data are answered as urls on this server, except the achievements'
 * star paths, which the app compares as text.
 */
public class ApiStubServer {

    static final Path DIR = Paths.get("stubs", "apistub");

    private final HttpServer server;
    private final String url;
    private final JsonObject data;

    private ApiStubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String json = new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8);
        data = new Gson().fromJson(json.replaceAll("\"/images/(leagues|clans|bases)/", "\"" + url + "images/$1/"), JsonObject.class);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiStubServer start() throws IOException {
        return new ApiStubServer();
    }

    public String getUrl() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json";
        if (path.startsWith("/images/")) {
            Path file = DIR.resolve(path.substring(1));
            if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                type = "image/png";
            }
        } else {
            JsonElement answer = answer(path, form(exchange));
            if (answer != null)
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2)
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    /**
     * The answer for a call, or null for an unknown call or tag (404).
     */
    private JsonElement answer(String path, Map<String, String> form) {
        JsonObject player = find("players", form.get("user_tag"));
        JsonObject clan = find("clans", form.get("clan_tag"));
        switch (path) {
            case "/api/v2/player/basic_info/":
                return player == null ? null : player.get("basicInfo");
            case "/api/v1/player/builder_base_info/":
                return player == null ? null : player.get("builderBase");
            case "/api/v1/player/troops/":
                return player == null ? null : player.get("troops");
            case "/api/v2/player/achievements/":
                return player == null ? null : player.get("achievements");
            case "/api/v1/clan/members/":
                return clan;
            case "/api/v1/clan/logo/":
                if (clan == null)
                    return null;
                JsonObject logo = new JsonObject();
                logo.add("clanLogoUrl", clan.getAsJsonObject("basicDetails").get("clanLogoUrl"));
                return logo;
            case "/api/v2/bases/":
                JsonObject bases = find("bases", form.get("baseType"));
                JsonElement list = bases == null ? null : bases.get(form.get("currentTownhallVersion"));
                return list == null ? new JsonArray() : list;
            case "/api/v2/get_pro_details/":
                return data.get("proDetails");
            case "/api/v1/update/":
                JsonObject versions = data.getAsJsonObject("update");
                int version = Integer.parseInt(form.get("currentVersion"));
                JsonObject update = new JsonObject();
                update.addProperty("isNormalUpdateAvailable", version < versions.get("latestVersion").getAsInt());
                update.addProperty("isForceUpdateAvailable", version < versions.get("lowestSupportedVersion").getAsInt());
                return update;
            default:
                return null;
        }
    }

    private JsonObject find(String group, String key) {
        JsonElement found = key == null ? null : data.getAsJsonObject(group).get(key);
        return found == null ? null : found.getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("API server stand-in at " + start().getUrl());
    }
}
