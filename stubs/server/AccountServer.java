// Stand-in for the maker's account server: a small HTTP server on 127.0.0.1.
// It takes the JSON POSTs of account.login.AccountApi / LoginService (login by type/openId or by token, logout,
// cancel account, per-user game data put/get) and answers {code, msg, data}: code "0" is success, data of a login
// is the LoginDateBean shape. A login with bindToken binds the account to that session's (visitor) user.
// Users, their accounts, sessions (tokens) and game data are kept in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountServer extends LocalServer {
    public static final String OK = "0";
    public static final String BAD_REQUEST = "1001";
    public static final String TOKEN_INVALID = "1002";
    public static final String ACCOUNT_BOUND = "1003";
    /** Visitor accounts: type 5, subType 0; third-party accounts: type 2 with the platform's subType. */
    private static final int TYPE_VISITOR = 5;
    /**
     * The member of a game-data answer that holds {key: value}: the client (account.callback.BaseLoginListener)
     * reads it under a name that is blank in its code, so the answer uses that same blank name.
     */
    private static final String DATA_MEMBER = "";

    private static final class Account {
        final int type;
        final int subType;
        final String openId;

        Account(int type, int subType, String openId) {
            this.type = type;
            this.subType = subType;
            this.openId = openId;
        }
    }

    private static final class User {
        final String userId;
        final List<Account> accounts = new ArrayList<>();
        String name = "";
        String icon = "";
        String deviceId = "";
        final Map<String, String> data = new LinkedHashMap<>();
        String dataDate = "";
        int dataVer;

        User(String userId) {
            this.userId = userId;
        }

        /** The account the profile shows: the last bound third-party one, else the visitor one. */
        Account main() {
            Account main = accounts.get(0);
            for (Account a : accounts) {
                if (a.type != TYPE_VISITOR) {
                    main = a;
                }
            }
            return main;
        }
    }

    /** account key (type:subType:openId) -> user */
    private final Map<String, User> users = new LinkedHashMap<>();
    /** token -> userId */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, User> byId = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private int nextId = 10001;

    @Override
    protected void contexts(HttpServer http) {
        http.createContext("/account/", this::handle);
    }

    /** The paths and bodies received, as "path body". */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    public synchronized int userCount() {
        return byId.size();
    }

    /** Whether the token opens a session now. */
    public synchronized boolean hasSession(String token) {
        return token != null && sessions.containsKey(token);
    }

    /** The game data stored for this user and key, or null. */
    public synchronized String getData(String userId, String key) {
        User user = byId.get(userId);
        return user == null ? null : user.data.get(key);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = body(exchange);
        JsonObject answer;
        synchronized (this) {
            requests.add(path + " " + body);
            try {
                JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                answer = route(path, request);
            } catch (RuntimeException e) {
                answer = result(BAD_REQUEST, String.valueOf(e.getMessage()));
            }
        }
        answer(exchange, answer);
    }

    private JsonObject route(String path, JsonObject request) {
        if (path.endsWith("/login")) {
            return login(request);
        }
        User user = userOf(request);
        if (user == null) {
            return result(TOKEN_INVALID, "token invalid");
        }
        if (path.endsWith("/logout")) {
            sessions.remove(str(request, "token"));
            return result(OK, "logout");
        } else if (path.endsWith("/cancel")) {
            sessions.values().removeIf(user.userId::equals);
            users.values().removeIf(user::equals);
            byId.remove(user.userId);
            return result(OK, "cancelled");
        } else if (path.endsWith("/data/put")) {
            String key = str(request, "key");
            if (key.isEmpty()) {
                return result(BAD_REQUEST, "no key");
            }
            user.data.put(key, str(request, "value"));
            user.dataVer++;
            user.dataDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            return result(OK, "saved");
        } else if (path.endsWith("/data/get")) {
            String key = str(request, "key");
            JsonObject values = new JsonObject();
            if (user.data.containsKey(key)) {
                values.addProperty(key, user.data.get(key));
            }
            JsonObject answer = result(OK, "ok");
            answer.add(DATA_MEMBER, values);
            return answer;
        }
        return result(BAD_REQUEST, "unknown path " + path);
    }

    private JsonObject login(JsonObject request) {
        User user;
        String token = str(request, "token");
        if (!token.isEmpty()) {
            user = byId.get(sessions.get(token));
            if (user == null) {
                return result(TOKEN_INVALID, "token invalid");
            }
            sessions.remove(token);
        } else {
            int type = num(request, "type");
            int subType = num(request, "subType");
            String openId = str(request, "openId");
            String deviceId = str(request, "deviceId");
            if (type == TYPE_VISITOR) {
                // a visitor is known by its device; without one each login makes a new visitor
                openId = deviceId.isEmpty() ? UUID.randomUUID().toString() : deviceId;
            } else if (openId.isEmpty()) {
                return result(BAD_REQUEST, "no openId");
            }
            String account = type + ":" + subType + ":" + openId;
            user = users.get(account);
            String bindToken = str(request, "bindToken");
            if (!bindToken.isEmpty()) {
                User visitor = byId.get(sessions.get(bindToken));
                if (visitor == null) {
                    return result(TOKEN_INVALID, "token invalid");
                } else if (user != null && user != visitor) {
                    return result(ACCOUNT_BOUND, "account already bound to another user");
                } else if (user == null) {
                    visitor.accounts.add(new Account(type, subType, openId));
                    users.put(account, visitor);
                }
                user = visitor;
            } else if (user == null) {
                user = new User(String.valueOf(nextId++));
                user.accounts.add(new Account(type, subType, openId));
                users.put(account, user);
                byId.put(user.userId, user);
            }
            user.deviceId = deviceId;
            if (request.has("name")) {
                user.name = str(request, "name");
            }
            if (request.has("icon")) {
                user.icon = str(request, "icon");
            }
        }
        String newToken = UUID.randomUUID().toString().replace("-", "");
        sessions.put(newToken, user.userId);
        JsonObject answer = result(OK, "login success");
        answer.add("data", dateBean(user, newToken));
        return answer;
    }

    /** The LoginDateBean shape; accountInfo leaves loginType out (the client derives it from type/subType). */
    private static JsonObject dateBean(User user, String token) {
        JsonArray accounts = new JsonArray();
        for (Account a : user.accounts) {
            JsonObject account = new JsonObject();
            account.addProperty("type", a.type);
            account.addProperty("subType", a.subType);
            account.addProperty("openId", a.openId);
            accounts.add(account);
        }
        Account main = user.main();
        boolean visitor = main.type == TYPE_VISITOR;
        JsonObject info = new JsonObject();
        info.addProperty("userName", user.name);
        info.addProperty("icon", user.icon);
        info.addProperty("openId", main.openId);
        info.addProperty("userType", String.valueOf(main.subType));
        info.addProperty("visitorFlag", visitor);
        info.addProperty("deviceId", user.deviceId);
        JsonObject bean = new JsonObject();
        bean.addProperty("status", "0");
        bean.addProperty("leaveDay", "0");
        bean.addProperty("token", token);
        bean.addProperty("userId", user.userId);
        bean.addProperty("gameDataDate", user.dataDate);
        bean.addProperty("gameDataVer", String.valueOf(user.dataVer));
        bean.addProperty("authCredential", UUID.randomUUID().toString());
        bean.add("accountInfo", accounts);
        bean.add("userInfo", info);
        return bean;
    }

    private User userOf(JsonObject request) {
        String userId = sessions.get(str(request, "token"));
        return userId == null ? null : byId.get(userId);
    }

    private static int num(JsonObject o, String name) {
        String s = str(o, name);
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }
}
