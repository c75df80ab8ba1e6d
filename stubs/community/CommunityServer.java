package community;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the community server that part 001 talks to (the real one is a host, not rebuilt).
 * Keeps users, friend requests, friends, messages and scores per arena in memory. Protocol: GET
 * /action?name=value&... with URL-encoded values; the answer is UTF-8 text, first line OK or ERR,
 * a paged answer's second line "pageCount\tpageIndex", then one record a line, fields split by tab.
 * Run: java stubs/community/CommunityServer.java PORT (bound to 127.0.0.1).
 */
public final class CommunityServer {

    static final class User {
        final String id, mobile, name;
        final Set<String> friends = new LinkedHashSet<>();
        final Map<String, String> requests = new LinkedHashMap<>(); // from user id -> message
        final List<String> inbox = new ArrayList<>(); // "from\ttext"

        User(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
            this.name = "玩家" + mobile.substring(Math.max(0, mobile.length() - 4));
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Map<String, Integer>> scores = new HashMap<>(); // arena -> user id -> best

    public static HttpServer start(int port) throws IOException {
        CommunityServer state = new CommunityServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", state::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("community stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        String answer;
        try {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            synchronized (this) {
                answer = answer(ex.getRequestURI().getPath().substring(1), q);
            }
        } catch (RuntimeException e) {
            answer = "ERR " + e.getMessage();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String action, Map<String, String> q) {
        switch (action) {
        case "login": {
            String mobile = need(q, "mobile");
            User u = byMobile(mobile);
            if (u == null) {
                u = new User(String.valueOf(users.size() + 1), mobile);
                users.put(u.id, u);
            }
            return "OK\n" + u.id + "\t" + u.name;
        }
        case "score": {
            User u = user(q, "uid");
            int score = Integer.parseInt(need(q, "score"));
            scores.computeIfAbsent(need(q, "arena"), k -> new HashMap<>()).merge(u.id, score, Math::max);
            return "OK";
        }
        case "records": {
            List<Map.Entry<String, Integer>> all = new ArrayList<>(scores.getOrDefault(need(q, "arena"), new HashMap<>()).entrySet());
            all.sort((a, b) -> b.getValue() - a.getValue());
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) {
                lines.add((i + 1) + "\t" + users.get(all.get(i).getKey()).name + "\t" + all.get(i).getValue());
            }
            return page(lines, q);
        }
        case "friends": {
            List<String> lines = new ArrayList<>();
            for (String id : user(q, "uid").friends) {
                User f = users.get(id);
                lines.add(f.id + "\t" + f.name + "\t" + f.mobile + "\t" + f.mobile);
            }
            return page(lines, q);
        }
        case "requests": {
            List<String> lines = new ArrayList<>();
            for (Map.Entry<String, String> r : user(q, "uid").requests.entrySet()) {
                User f = users.get(r.getKey());
                lines.add(f.id + "\t" + f.name + "\t" + f.mobile + "\t" + r.getValue());
            }
            return page(lines, q);
        }
        case "request": {
            User from = user(q, "uid");
            User to = byMobile(need(q, "mobile"));
            if (to == null || to == from) {
                return "ERR no such user";
            }
            to.requests.put(from.id, q.getOrDefault("msg", ""));
            return "OK";
        }
        case "accept": {
            User u = user(q, "uid");
            User from = user(q, "from");
            if (u.requests.remove(from.id) == null) {
                return "ERR no such request";
            }
            u.friends.add(from.id);
            from.friends.add(u.id);
            return "OK";
        }
        case "ignore":
            return user(q, "uid").requests.remove(need(q, "from")) == null ? "ERR no such request" : "OK";
        case "remove": {
            User u = user(q, "uid");
            User f = user(q, "friend");
            u.friends.remove(f.id);
            f.friends.remove(u.id);
            return "OK";
        }
        case "message": {
            User u = user(q, "uid");
            user(q, "to").inbox.add(u.id + "\t" + need(q, "text"));
            return "OK";
        }
        case "inbox":
            return "OK\n" + String.join("\n", user(q, "uid").inbox);
        default:
            return "ERR unknown action " + action;
        }
    }

    /** One page of the lines: page counted from 1, put back inside 1..pageCount. */
    private static String page(List<String> lines, Map<String, String> q) {
        int size = Math.max(1, Integer.parseInt(q.getOrDefault("size", "10")));
        int count = Math.max(1, (lines.size() + size - 1) / size);
        int index = Math.min(count, Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))));
        StringBuilder sb = new StringBuilder("OK\n" + count + "\t" + index);
        for (String line : lines.subList((index - 1) * size, Math.min(lines.size(), index * size))) {
            sb.append('\n').append(line);
        }
        return sb.toString();
    }

    private static String need(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return v;
    }

    private User user(Map<String, String> q, String name) {
        User u = users.get(need(q, name));
        if (u == null) {
            throw new IllegalArgumentException("no such user");
        }
        return u;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }
}
