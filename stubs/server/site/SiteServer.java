// Stand-in for the shop site: a small working replacement of its JSON answers (index.php?tp=...), for running and testing the app here.
package site;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Answers index.php?tp=... for any host from site.json; registrations and likes live in memory only. */
public class SiteServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final JsonObject site;
    private final Map<String, Set<String>> likes = new HashMap<String, Set<String>>(); // note id -> uids that like it

    private SiteServer(HttpServer server, JsonObject site) {
        this.server = server;
        this.site = site;
    }

    public static SiteServer start(int port) throws IOException {
        Reader in = new InputStreamReader(SiteServer.class.getResourceAsStream("/site/site.json"), "UTF-8");
        JsonObject site;
        try {
            site = GSON.fromJson(in, JsonObject.class);
        } finally {
            in.close();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final SiteServer s = new SiteServer(http, site);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.handle(exchange);
            }
        });
        http.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SiteServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("site stand-in on 127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            JsonObject answer = "/index.php".equals(exchange.getRequestURI().getPath()) ? route(q) : null;
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            // LoginActivity and RegisterActivity read the login answers as GBK.
            String charset = get(q, "tp").equals("front/login") ? "GBK" : "UTF-8";
            byte[] body = GSON.toJson(answer).getBytes(charset);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=" + charset);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            exchange.close();
        }
    }

    /** The answer for tp (and op), or null for a request the site does not know. */
    private JsonObject route(Map<String, String> q) {
        String tp = get(q, "tp");
        String op = get(q, "op");
        String uid = q.containsKey("uid") ? q.get("uid") : "0";
        if (tp.equals("front/init")) {
            return init(uid);
        } else if (tp.equals("front/login") && op.equals("login")) {
            return login(q);
        } else if (tp.equals("front/login") && op.equals("reg")) {
            return reg(q);
        } else if (tp.equals("front/search") && op.equals("hotsearch")) {
            return answer("1", "成功", site.get("hotsearch"));
        } else if (tp.equals("front/notes") && op.equals("more")) {
            return more(get(q, "id"));
        } else if (tp.equals("front/notes") && op.equals("showcatnote")) {
            return showcatnote(get(q, "id"), uid);
        } else if (tp.equals("front/notes") && op.equals("zan")) {
            return zan(get(q, "note_id"), uid);
        } else if (tp.equals("ios/qq")) {
            JsonObject data = new JsonObject();
            data.add("android", site.get("qq_key"));
            return answer("1", "成功", data);
        }
        return null;
    }

    private JsonObject init(String uid) {
        JsonObject home = site.getAsJsonObject("home");
        JsonObject data = new JsonObject();
        data.add("eye", home.get("eye"));
        JsonObject bargain = new JsonObject();
        bargain.add("kanjia", home.getAsJsonObject("bargain").get("kanjia"));
        // The bargain runs until midnight: count_down is the time left in milliseconds.
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        end.add(Calendar.DAY_OF_MONTH, 1);
        JsonArray countDown = new JsonArray();
        countDown.add(String.valueOf(end.getTimeInMillis() - System.currentTimeMillis()));
        bargain.add("count_down", countDown);
        bargain.add("sub_title", home.getAsJsonObject("bargain").get("sub_title"));
        data.add("bargain", bargain);
        data.add("tryout", home.get("tryout"));
        data.add("goodstype", home.get("goodstype"));
        JsonObject user = find("users", "uid", uid);
        JsonObject init = new JsonObject();
        init.addProperty("logo", user == null ? "" : user.get("logo").getAsString());
        init.addProperty("username", user == null ? "" : user.get("username").getAsString());
        data.add("init", init);
        return answer("1", "成功", data);
    }

    private JsonObject login(Map<String, String> q) {
        String type = get(q, "type");
        JsonObject user = null;
        if (type.equals("1")) {
            user = find("users", "phone", get(q, "phone"));
            if (user == null || !user.get("password").getAsString().equals(get(q, "password"))) {
                return answer("0", "手机号或密码错误", new JsonObject());
            }
        } else if (type.equals("2") || type.equals("3") || type.equals("4")) {
            JsonArray users = site.getAsJsonArray("users");
            for (int i = 0; i < users.size(); i++) {
                JsonElement bound = users.get(i).getAsJsonObject().getAsJsonObject("bind").get(type);
                if (bound != null && !bound.getAsString().isEmpty() && (bound.getAsString().equals(get(q, "accesstoken"))
                        || bound.getAsString().equals(get(q, "unionid")))) {
                    user = users.get(i).getAsJsonObject();
                }
            }
            if (user == null) {
                return answer("2", "该账号尚未绑定", new JsonObject());
            }
        } else {
            return null;
        }
        JsonObject data = new JsonObject();
        String[] keys = {"uid", "car_num", "phone", "username", "hb", "hbopen"};
        for (int i = 0; i < keys.length; i++) {
            data.add(keys[i], user.get(keys[i]));
        }
        return answer("1", "登录成功", data);
    }

    private JsonObject reg(Map<String, String> q) {
        String phone = get(q, "phone");
        if (phone.isEmpty() || get(q, "code").isEmpty() || get(q, "password").isEmpty()) {
            return answer("0", "请填写手机号、验证码和密码", new JsonObject());
        }
        if (find("users", "phone", phone) != null) {
            return answer("0", "该手机号已注册", new JsonObject());
        }
        JsonArray users = site.getAsJsonArray("users");
        int max = 0;
        for (int i = 0; i < users.size(); i++) {
            max = Math.max(max, Integer.parseInt(users.get(i).getAsJsonObject().get("uid").getAsString()));
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(max + 1));
        user.addProperty("phone", phone);
        user.addProperty("password", get(q, "password"));
        user.addProperty("username", phone);
        user.addProperty("logo", "");
        user.addProperty("car_num", "0");
        user.addProperty("hb", "0");
        user.addProperty("hbopen", "0");
        user.add("bind", new JsonObject());
        users.add(user);
        JsonObject data = new JsonObject();
        data.add("uid", user.get("uid"));
        data.add("car_num", user.get("car_num"));
        return answer("1", "注册成功", data);
    }

    private JsonObject more(String parent) {
        JsonArray cats = site.getAsJsonArray("categories");
        JsonArray data = new JsonArray();
        for (int i = 0; i < cats.size(); i++) {
            JsonObject c = cats.get(i).getAsJsonObject();
            if (c.get("parentid").getAsString().equals(parent)) {
                JsonObject item = new JsonObject();
                item.add("id", c.get("id"));
                item.add("icon", c.get("icon"));
                item.add("typename", c.get("typename"));
                data.add(item);
            }
        }
        return answer("1", "成功", data);
    }

    private JsonObject showcatnote(String catid, String uid) {
        boolean all = find("categories", "id", catid) == null;
        JsonArray notes = site.getAsJsonArray("notes");
        JsonArray list = new JsonArray();
        for (int i = 0; i < notes.size(); i++) {
            JsonObject n = notes.get(i).getAsJsonObject();
            if (all || n.get("catid").getAsString().equals(catid)) {
                JsonObject item = new JsonObject();
                String[] keys = {"id", "title", "content", "images", "shoucang", "ontime", "uid", "logo", "username"};
                for (int k = 0; k < keys.length; k++) {
                    item.add(keys[k], n.get(keys[k]));
                }
                String id = n.get("id").getAsString();
                item.addProperty("zan", zanCount(n));
                item.addProperty("iszan", likers(id).contains(uid) ? "1" : "0");
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("noteinfo", list);
        return answer("1", "成功", data);
    }

    private JsonObject zan(String noteId, String uid) {
        JsonObject note = find("notes", "id", noteId);
        if (note == null) {
            return answer("0", "笔记不存在", new JsonObject());
        }
        Set<String> set = likers(noteId);
        boolean now = !set.contains(uid);
        if (now) {
            set.add(uid);
        } else {
            set.remove(uid);
        }
        JsonObject data = new JsonObject();
        data.addProperty("action", now ? "1" : "0");
        data.addProperty("zan", zanCount(note));
        return answer("1", now ? "点赞成功" : "已取消点赞", data);
    }

    /** The note's like count: its count in site.json plus the likes given here. */
    private String zanCount(JsonObject note) {
        return String.valueOf(Integer.parseInt(note.get("zan").getAsString()) + likers(note.get("id").getAsString()).size());
    }

    private Set<String> likers(String noteId) {
        Set<String> set = likes.get(noteId);
        if (set == null) {
            set = new HashSet<String>();
            likes.put(noteId, set);
        }
        return set;
    }

    private JsonObject find(String list, String key, String value) {
        JsonArray array = site.getAsJsonArray(list);
        for (int i = 0; i < array.size(); i++) {
            JsonObject o = array.get(i).getAsJsonObject();
            if (o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject answer(String status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static String get(Map<String, String> q, String key) {
        return q.containsKey(key) ? q.get(key) : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) {
            return q;
        }
        String[] pairs = raw.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            String key = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
            String value = eq < 0 ? "" : pairs[i].substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // a bad escape stays as sent
            }
            q.put(key, value);
        }
        return q;
    }
}
