// Stand-in for the transport-order REST server (the app maker's own server, which can't be had):
// a small HTTP server on 127.0.0.1 that answers every endpoint the app calls from the
// in-memory state of Store, seeded from a JSON file.
//
// Alone:      java -cp <test classes>:<gson jar> standin.TransportServer stubs/seed.json 8080
// In-process: TransportServer s = TransportServer.start(seedPath, 0); s.port(); s.store(); s.stop();
// Chat accounts: with -Dstandin.prosodyConfig=<prosody.cfg.lua> (or the 3-argument start), each
// login runs `prosodyctl --config <cfg> register <user> localhost <sessionId>`.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static standin.Store.arr;
import static standin.Store.arrOf;
import static standin.Store.bool;
import static standin.Store.dbl;
import static standin.Store.num;
import static standin.Store.obj;
import static standin.Store.objOf;
import static standin.Store.str;

public final class TransportServer {
    // errorCode values the app reads; 1099 is a request the app never sends.
    static final int RELOGIN = 1000, BAD_LOGIN = 1001, UNIT_NOT_FOUND = 1003, NOT_DISPATCHED = 1012,
            QUEUE_NO_STATUS = 1030, NO_STATE = 1041, UNIT_WRONG_STATE = 1045, ORDER_WRONG_STATE = 1061,
            NO_ORDERS_FOUND = 1072, BAD_REQUEST = 1099;

    /** A 400 answer with an errorCode. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final JsonObject extra;

        ApiError(int code, String message) {
            this(code, message, null);
        }

        ApiError(int code, String message, JsonObject extra) {
            super(message);
            this.code = code;
            this.extra = extra;
        }
    }

    /** One request: path parameters, URL-decoded and trimmed query, JSON body and the session's user. */
    static final class Req {
        final List<String> params = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        JsonObject user;

        String param(int i) { return params.get(i); }
        String unitId() { return str(user, "unitId"); }
    }

    interface Handler {
        JsonElement handle(Req q);
    }

    private record Route(String method, String[] parts, Handler handler, boolean open) { }

    private final Store s;
    private final String prosodyConfig;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;

    public TransportServer(Store store, String prosodyConfig) {
        this.s = store;
        this.prosodyConfig = prosodyConfig == null || prosodyConfig.isBlank() ? null : prosodyConfig;
        // Literal paths go before {} paths that could match them.
        open("POST", "api/login", this::login);
        route("PUT", "api/logout", this::logout);
        route("GET", "api/configuration", q -> one("mobileAppConfiguration", s.configuration.deepCopy()));
        route("GET", "api/deviation-structure", q -> s.deviationStructure.deepCopy());
        route("GET", "api/transport-orders", this::list);
        route("GET", "api/transport-orders/history", this::history);
        route("GET", "api/transport-orders/{}", q -> one("transportOrder", s.render(toOf(q.param(0)))));
        route("GET", "api/transport-orders/{}/deviations", this::deviations);
        route("PUT", "api/transport-orders/accept", this::accept);
        route("PUT", "api/transport-orders/reject", this::reject);
        route("PUT", "api/transport-orders/start", this::startOrder);
        route("PUT", "api/transport-orders/execute-stop", this::executeStop);
        route("PUT", "api/transport-orders/deliver", this::deliver);
        route("PUT", "api/transport-orders/return", this::returnOrder);
        route("PUT", "api/transport-orders/deviation", this::deviation);
        route("PUT", "api/transport-orders/note", this::note);
        route("PUT", "api/transport-orders/activities", this::activities);
        route("PUT", "api/transport-orders/charges", this::charges);
        route("PUT", "api/customer-orders/goods-items", this::goodsItems);
        route("GET", "api/value-added-services", this::valueAddedServices);
        route("PUT", "api/customer-orders/value-added-services", this::updateVas);
        route("POST", "api/customer-orders/load-materials-exchange", this::saveLoadMaterial);
        route("PUT", "api/customer-orders/load-materials-exchange", this::saveLoadMaterial);
        route("DELETE", "api/customer-orders/load-materials-exchange", this::deleteLoadMaterial);
        route("POST", "api/customer-orders/from-template", this::fromTemplate);
        route("POST", "api/customer-orders/address/add", q -> address(q, true));
        route("POST", "api/customer-orders/address/update", q -> address(q, false));
        route("POST", "api/customer-orders/sub-customer", this::updateSubCustomer);
        route("DELETE", "api/customer-orders/{}", this::deleteCustomerOrder);
        route("DELETE", "api/customer-orders/{}/sub-customer", this::deleteSubCustomer);
        route("GET", "api/units/queue-positions", this::queuePositions);
        route("GET", "api/units/order-sum", this::orderSum);
        route("PUT", "api/units/pause/start", q -> pause(q, true));
        route("PUT", "api/units/pause/end", q -> pause(q, false));
        route("GET", "api/units/{}/state", this::unitState);
        route("GET", "api/units/{}/co-templates", this::templates);
        route("POST", "api/customers/search", this::searchCustomers);
        route("POST", "api/customers/sub-customers", this::createSubCustomer);
        route("GET", "api/customers/{}/sub-customers", this::subCustomers);
        route("GET", "api/v1/customers", this::customersV1);
        route("GET", "api/v1/customers/{}/sub-customers", this::subCustomersV1);
        route("POST", "api/addresses/search", this::searchAddress);
        route("POST", "api/exchange-points/search",
                q -> exchangePoints(str(q.body, "exchangePointType"), str(q.body, "likeExchangePointName")));
        route("GET", "api/exchange-points", q -> exchangePoints(q.query.get("typeOid"), q.query.get("like")));
        route("GET", "api/asset-individuals", this::assetIndividuals);
        route("PUT", "api/asset-individuals", this::putAssetIndividual);
        route("PUT", "api/asset-rental-agreements/asset-type", this::putAssetType);
        route("GET", "api/documents", this::documents);
        route("POST", "api/documents", this::addDocuments);
        route("GET", "api/documents/{}", this::document);
        route("POST", "api/notifications/delivery-confirmation", this::mailNotification);
        route("GET", "api/messages/{}", this::message);
        route("POST", "api/messages", this::postMessage);
        route("GET", "api/articles", q -> one("articles", arr(s.vehicleArticles, String.valueOf(str(q.user, "vehicleId"))).deepCopy()));
        route("GET", "api/vehicles/{}/articles", q -> one("articles", arr(s.vehicleArticles, q.param(0)).deepCopy()));
        route("POST", "api/geo-positions/units/code/{}", this::geoPosition);
    }

    public static TransportServer start(Path seed, int port) throws IOException {
        return start(seed, port, System.getProperty("standin.prosodyConfig"));
    }

    public static TransportServer start(Path seed, int port, String prosodyConfig) throws IOException {
        TransportServer server = new TransportServer(new Store(seed), prosodyConfig);
        server.listen(port);
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path seed = Path.of(args.length > 0 ? args[0] : "stubs/seed.json");
        TransportServer server = start(seed, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("standin: transport-order server on http://127.0.0.1:" + server.port() + "/ (seed " + seed + ")");
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    /** The in-memory state, for tests to read. */
    public Store store() { return s; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void route(String method, String path, Handler h) {
        routes.add(new Route(method, path.split("/"), h, false));
    }

    private void open(String method, String path, Handler h) {
        routes.add(new Route(method, path.split("/"), h, true));
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            answer = dispatch(ex);
        } catch (ApiError e) {
            status = 400;
            JsonObject o = e.extra == null ? new JsonObject() : e.extra;
            o.addProperty("errorCode", e.code);
            o.addProperty("message", e.getMessage());
            answer = o;
        } catch (RuntimeException e) {
            status = 400;
            JsonObject o = new JsonObject();
            o.addProperty("errorCode", BAD_REQUEST);
            o.addProperty("message", String.valueOf(e));
            answer = o;
        }
        if (status != 200 || answer.isJsonObject() && answer.getAsJsonObject().has("errorCode")) {
            System.out.println("standin: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " " + answer);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement dispatch(HttpExchange ex) throws IOException {
        Req q = new Req();
        String path = ex.getRequestURI().getRawPath();
        int api = path.indexOf("api/");
        String[] parts = (api >= 0 ? path.substring(api) : path.replaceFirst("^/+", "")).split("/");
        for (int i = 0; i < parts.length; i++) parts[i] = decode(parts[i].replace("+", "%2B"));
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String kv : rawQuery.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) q.query.put(decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
            }
        }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            JsonElement body = JsonParser.parseString(text);
            if (body.isJsonObject()) q.body = body.getAsJsonObject();
        }
        Route found = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            if (r.parts.length != parts.length) continue;
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) match = r.parts[i].equals("{}") || r.parts[i].equals(parts[i]);
            if (!match) continue;
            pathKnown = true;
            if (r.method.equals(ex.getRequestMethod())) {
                found = r;
                for (int i = 0; i < parts.length; i++) if (r.parts[i].equals("{}")) q.params.add(parts[i]);
                break;
            }
        }
        if (found == null) {
            throw new ApiError(BAD_REQUEST, (pathKnown ? "method not allowed: " : "no such endpoint: ") + ex.getRequestMethod() + " " + path);
        }
        synchronized (s) {
            if (!found.open) {
                String sid = ex.getRequestHeaders().getFirst("ALY-sessionId");
                if (sid == null || sid.isBlank()) sid = str(q.body, "sessionId");
                String userName = sid == null ? null : s.sessions.get(sid.trim());
                if (userName == null) throw new ApiError(RELOGIN, "unknown or expired session");
                q.user = s.users.get(userName.toLowerCase(Locale.ROOT));
            }
            return found.handler.handle(q);
        }
    }

    private static String decode(String v) {
        return URLDecoder.decode(v, StandardCharsets.UTF_8).trim();
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject ok() {
        return one("status", new JsonPrimitive("OK"));
    }

    // ---- identifiers: the keys under which a request body names its order ----

    private static final String[] ID_KEYS = {"transportOrderOid", "transportOrderNumber", "orderOid", "orderNumber", "oid"};
    private static final String[] ID_OBJECTS = {"transportOrderIdentifier", "orderIdentifier", "customerOrderIdentifier"};

    private static List<Long> idCandidates(JsonObject body) {
        List<Long> ids = new ArrayList<>();
        for (String k : ID_KEYS) if (!k.equals("oid") && num(body, k) > 0) ids.add(num(body, k));
        for (String o : ID_OBJECTS) {
            for (String k : ID_KEYS) if (num(obj(body, o), k) > 0) ids.add(num(obj(body, o), k));
        }
        return ids;
    }

    private JsonObject toOf(String id) {
        JsonObject to = null;
        try {
            to = s.findTransportOrder(Long.parseLong(id));
        } catch (NumberFormatException ignored) {
            // not a number: no such order
        }
        if (to == null) throw new ApiError(NO_ORDERS_FOUND, "no transport order " + id);
        return to;
    }

    private JsonObject toOf(Req q) {
        for (long id : idCandidates(q.body)) {
            JsonObject to = s.findTransportOrder(id);
            if (to != null) return to;
        }
        for (long id : idCandidates(q.body)) {
            JsonObject co = s.findCustomerOrder(id);
            if (co != null) {
                for (JsonObject to : s.transportOrders.values()) if (s.orderOf(to) == co) return to;
            }
        }
        throw new ApiError(NO_ORDERS_FOUND, "no transport order in " + idCandidates(q.body));
    }

    private JsonObject coOf(Req q) {
        for (long id : idCandidates(q.body)) {
            JsonObject co = s.findCustomerOrder(id);
            if (co != null) return co;
        }
        return coOf(toOf(q));
    }

    private JsonObject coOf(JsonObject to) {
        JsonObject co = s.orderOf(to);
        if (co == null) throw new ApiError(NO_ORDERS_FOUND, "transport order without a customer order");
        return co;
    }

    /** The TO of the request, which must be in the session's unit. */
    private JsonObject myTo(Req q) {
        JsonObject to = toOf(q);
        if (!String.valueOf(q.unitId()).equals(str(to, "unitId"))) {
            throw new ApiError(NO_ORDERS_FOUND, "transport order not in unit " + q.unitId());
        }
        return to;
    }

    private static long toOid(JsonObject to) {
        return num(objOf(to, "transportOrderIdentifier"), "oid");
    }

    private static long toNumber(JsonObject to) {
        return num(objOf(to, "transportOrderIdentifier"), "transportOrderNumber");
    }

    private static String state(JsonObject to) {
        return String.valueOf(str(to, "state"));
    }

    private static void set(JsonObject to, String state, String lastEvent) {
        to.addProperty("state", state);
        to.addProperty("lastEvent", lastEvent);
    }

    /** Lenient base64 (Android DEFAULT has line breaks), answered without them. */
    private static String base64(String b64) {
        if (b64 == null) return null;
        try {
            return Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(b64));
        } catch (IllegalArgumentException e) {
            throw new ApiError(BAD_REQUEST, "bad base64: " + e.getMessage());
        }
    }

    // ---- session and config ----

    private JsonElement login(Req q) {
        String name = str(q.body, "userName");
        JsonObject user = name == null ? null : s.users.get(name.trim().toLowerCase(Locale.ROOT));
        if (user == null || !String.valueOf(str(user, "password")).equals(str(q.body, "password"))) {
            throw new ApiError(BAD_LOGIN, "wrong user name or password");
        }
        String userName = str(user, "userName");
        String sid = s.sessionOf(userName);
        if (sid == null) {
            sid = UUID.randomUUID().toString().replace("-", "");
            s.sessions.put(sid, userName);
        }
        if (str(q.body, "uniqueIdentifier") != null) user.addProperty("uniqueIdentifier", str(q.body, "uniqueIdentifier"));
        registerChatAccount(userName, sid);
        JsonObject r = new JsonObject();
        for (String k : new String[]{"userName", "password", "uniqueIdentifier", "unitId", "vehicleId", "allowedChange",
                "terminalName", "printerName", "userType"}) r.addProperty(k, str(user, k));
        r.addProperty("sessionId", sid);
        r.addProperty("allowedOrderChange", bool(user, "allowedOrderChange"));
        r.addProperty("allowedToCreateSubCustomer", bool(user, "allowedToCreateSubCustomer"));
        return r;
    }

    /** The chat password is the session id: (re)set it in prosody. */
    private void registerChatAccount(String userName, String sid) {
        if (prosodyConfig == null) return;
        try {
            Process p = new ProcessBuilder("prosodyctl", "--config", prosodyConfig, "register", userName, "localhost", sid)
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!p.waitFor(30, TimeUnit.SECONDS) || p.exitValue() != 0) {
                System.err.println("standin: prosodyctl register " + userName + " failed: " + out);
            }
        } catch (IOException | InterruptedException e) {
            System.err.println("standin: prosodyctl register " + userName + " failed: " + e);
        }
    }

    private JsonElement logout(Req q) {
        s.sessions.values().removeIf(u -> u.equals(str(q.user, "userName")));
        return ok();
    }

    // ---- transport orders ----

    private JsonElement list(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject to : s.transportOrders.values()) {
            String st = state(to);
            if (String.valueOf(q.unitId()).equals(str(to, "unitId"))
                    && (st.equals("OPERATIVE_DISPATCHED") || st.equals("OPERATIVE_AGREED") || st.equals("OPERATIVE_STARTED"))) {
                out.add(s.render(to));
            }
        }
        // The app has its own message for this code on the list (no_order_found_1072).
        if (out.isEmpty()) throw new ApiError(NO_ORDERS_FOUND, "no active transport orders for unit " + q.unitId());
        return one("transportOrders", out);
    }

    private JsonElement history(Req q) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMdd");
        LocalDate from, to;
        try {
            from = LocalDate.parse(q.query.getOrDefault("dateFrom", ""), f);
            to = LocalDate.parse(q.query.getOrDefault("dateTo", ""), f);
        } catch (RuntimeException e) {
            throw new ApiError(BAD_REQUEST, "dates are yyyyMMdd");
        }
        String unit = String.valueOf(q.query.getOrDefault("unitId", q.unitId()));
        JsonArray out = new JsonArray();
        for (JsonObject t : s.transportOrders.values()) {
            String st = state(t);
            LocalDate d = Store.dateOf(str(t, "finishedTime"));
            if (unit.equals(str(t, "unitId")) && (st.equals("OPERATIVE_FINISHED") || st.equals("OPERATIVE_COMPLETED"))
                    && d != null && !d.isBefore(from) && !d.isAfter(to)) {
                out.add(s.render(t));
            }
        }
        return one("transportOrders", out);
    }

    private JsonElement deviations(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject d : s.deviations.getOrDefault(toOid(toOf(q.param(0))), List.of())) {
            JsonObject c = new JsonObject();
            for (Map.Entry<String, JsonElement> e : d.entrySet()) if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue());
            out.add(c);
        }
        return one("transportOrderDeviations", out);
    }

    private JsonElement accept(Req q) {
        JsonObject to = myTo(q);
        if (state(to).equals("OPERATIVE_DISPATCHED")) {
            set(to, "OPERATIVE_AGREED", "ASSIGNMENT_ACCEPTED");
            to.addProperty("acceptedTime", Store.now());
        } else if (!state(to).equals("OPERATIVE_AGREED")) {
            throw new ApiError(ORDER_WRONG_STATE, "cannot accept an order in state " + state(to));
        }
        return ok();
    }

    private JsonElement reject(Req q) {
        JsonObject to = myTo(q);
        if (!state(to).equals("OPERATIVE_DISPATCHED") && !state(to).equals("OPERATIVE_AGREED")) {
            throw new ApiError(ORDER_WRONG_STATE, "cannot reject an order in state " + state(to));
        }
        set(to, "OPERATIVE_PENDING", "ASSIGNMENT_REJECTED");
        to.remove("unitId");
        to.remove("unitName");
        return ok();
    }

    private JsonElement startOrder(Req q) {
        JsonObject to = myTo(q);
        if (state(to).equals("OPERATIVE_AGREED")) {
            set(to, "OPERATIVE_STARTED", "ASSIGNMENT_STARTED");
            to.addProperty("startedTime", Store.now());
        } else if (!state(to).equals("OPERATIVE_STARTED")) {
            throw new ApiError(ORDER_WRONG_STATE, "cannot start an order in state " + state(to));
        }
        return ok();
    }

    private JsonElement executeStop(Req q) {
        JsonObject to = myTo(q);
        long stop = num(q.body, "stopOid");
        JsonArray events = Store.arrOf(to, "_stopEvents");
        for (JsonElement e : events) {
            if (num(e.getAsJsonObject(), "stopOid") == stop && String.valueOf(str(q.body, "executeStopType"))
                    .equals(str(e.getAsJsonObject(), "executeStopType"))) return ok();   // a resend
        }
        if (!state(to).equals("OPERATIVE_AGREED") && !state(to).equals("OPERATIVE_STARTED")) {
            throw new ApiError(ORDER_WRONG_STATE, "cannot execute a stop of an order in state " + state(to));
        }
        JsonObject ev = new JsonObject();
        ev.addProperty("stopOid", stop);
        for (String k : new String[]{"executeStopType", "actionCode", "eventTime", "latitude", "longitude"}) {
            ev.add(k, q.body.get(k));
        }
        events.add(ev);
        // FinishOrderActivity's DELIVER departure is the finish of a pickup or linehaul leg
        String leg = String.valueOf(str(to, "legType"));
        if ((leg.equals("PICKUP") || leg.equals("LINEHAUL")) && "DELIVER".equalsIgnoreCase(str(q.body, "executeStopType"))) {
            set(to, "OPERATIVE_FINISHED", "ASSIGNMENT_FINISHED");
            to.addProperty("finishedTime", Store.now());
        }
        return ok();
    }

    private JsonElement deliver(Req q) {
        JsonObject to = myTo(q);
        if (state(to).equals("OPERATIVE_FINISHED") && to.has("_proofOfDelivery")) return ok();   // a resend
        if (!state(to).equals("OPERATIVE_STARTED") && !state(to).equals("OPERATIVE_AGREED")) {
            throw new ApiError(ORDER_WRONG_STATE, "cannot deliver an order in state " + state(to));
        }
        JsonObject pod = new JsonObject();
        for (String k : new String[]{"portOid", "latitude", "longitude", "eventTime", "receiverName", "receiverId"}) {
            pod.add(k, q.body.get(k));
        }
        pod.addProperty("signature", base64(str(q.body, "signature")));
        to.add("_proofOfDelivery", pod);
        set(to, "OPERATIVE_FINISHED", "ASSIGNMENT_FINISHED");
        to.addProperty("finishedTime", Store.now());
        return ok();
    }

    private JsonElement returnOrder(Req q) {
        JsonObject to = myTo(q);
        if (!state(to).equals("OPERATIVE_AGREED") && !state(to).equals("OPERATIVE_STARTED")
                && !state(to).equals("OPERATIVE_DISPATCHED")) {
            throw new ApiError(ORDER_WRONG_STATE, "cannot return an order in state " + state(to));
        }
        addDeviation(q, to, obj(q.body, "deviation"), null);
        set(to, str(q.body, "newState"), "ASSIGNMENT_RETURNED");
        to.addProperty("_returnComment", str(q.body, "comment"));
        to.remove("unitId");
        to.remove("unitName");
        return ok();
    }

    private JsonElement deviation(Req q) {
        JsonObject to = toOf(q);
        JsonObject port = null;
        long portOid = num(q.body, "orderPortOid");
        for (JsonElement p : arr(to, "ports")) if (portOid > 0 && num(p.getAsJsonObject(), "oid") == portOid) port = p.getAsJsonObject();
        addDeviation(q, to, q.body, port);
        return ok();
    }

    /** Records a deviation, as the transport-order deviations endpoint answers it, from the oids of the deviation structure. */
    private void addDeviation(Req q, JsonObject to, JsonObject d, JsonObject port) {
        long typeOid = num(d, "deviationTypeOid"), causeOid = num(d, "deviationCauseOid"), actionOid = num(d, "deviationActionOid");
        String type = String.valueOf(typeOid), cause = String.valueOf(causeOid), action = String.valueOf(actionOid);
        for (JsonElement t : arr(s.deviationStructure, "deviationTypes")) {
            if (num(t.getAsJsonObject(), "oid") != typeOid) continue;
            type = str(t.getAsJsonObject(), "name");
            for (JsonElement c : arr(t.getAsJsonObject(), "causes")) {
                if (num(c.getAsJsonObject(), "oid") != causeOid) continue;
                cause = str(c.getAsJsonObject(), "cause");
                for (JsonElement a : arr(c.getAsJsonObject(), "actions")) {
                    if (num(a.getAsJsonObject(), "oid") == actionOid) action = str(a.getAsJsonObject(), "action");
                }
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("deviationType", type);
        r.addProperty("deviationCause", cause);
        r.addProperty("deviationMeasure", action);
        r.addProperty("deviationDesciption", str(d, "comment"));
        r.addProperty("deviationTime", Store.now());
        r.add("transportOrderIdentifier", one("transportOrderNumber", new JsonPrimitive(toNumber(to))));
        String party = str(q.body, "partyName");
        r.addProperty("stopPlaceName", party != null ? party : port != null ? str(port, "partyName") : null);
        long unit = num(obj(q.body, "unitIdentifier"), "unitId");
        if (unit == 0) unit = num(q.user, "unitId");
        r.addProperty("unitId", unit);
        r.addProperty("vehicleId", str(q.user, "vehicleId"));
        JsonObject conf = obj(q.body, "confirmation");
        JsonObject c = new JsonObject();
        c.addProperty("stakeholderName", str(conf, "stakeholderName"));
        c.addProperty("stakeholderOrg", str(conf, "stakeholderOrg"));
        r.add("confirmation", c);
        JsonArray images = new JsonArray();
        for (JsonElement i : arr(obj(d, "images"), "suppliedBinaryImages")) if (!i.isJsonNull()) images.add(base64(i.getAsString()));
        r.add("_images", images);
        if (conf != null) {
            r.addProperty("_stakeholderIdentity", str(conf, "stakeholderIdentity"));
            r.addProperty("_signature", base64(str(conf, "stakeholderSignature")));
        }
        r.addProperty("_orderPortOid", port == null ? null : num(port, "oid"));
        r.add("_latitude", q.body.get("latitude"));
        r.add("_longitude", q.body.get("longitude"));
        s.deviations.computeIfAbsent(toOid(to), k -> new ArrayList<>()).add(r);
    }

    private JsonElement note(Req q) {
        JsonObject to = toOf(q);
        String note = str(q.body, "note");
        String old = str(to, "note");
        if ("APPEND".equalsIgnoreCase(str(q.body, "updateNoteType")) && old != null && !old.isEmpty()) {
            note = note == null ? old : old + "\n" + note;
        }
        to.addProperty("note", note);
        return ok();
    }

    private JsonElement activities(Req q) {
        JsonObject to = toOf(q);
        JsonArray list = Store.arrOf(to, "activities");
        for (JsonElement e : arr(q.body, "createOrderActivities")) {
            JsonObject a = activity(e.getAsJsonObject(), new JsonObject());
            a.addProperty("oid", s.newOid());
            list.add(a);
        }
        for (JsonElement e : arr(q.body, "updateOrderActivities")) {
            for (JsonElement a : list) {
                if (num(a.getAsJsonObject(), "oid") == num(e.getAsJsonObject(), "oid")) activity(e.getAsJsonObject(), a.getAsJsonObject());
            }
        }
        for (JsonElement e : arr(q.body, "deleteOrderActivities")) {
            long oid = num(e.getAsJsonObject(), "oid");
            for (int i = list.size() - 1; i >= 0; i--) if (num(list.get(i).getAsJsonObject(), "oid") == oid) list.remove(i);
        }
        return ok();
    }

    private static JsonObject activity(JsonObject in, JsonObject a) {
        for (String k : new String[]{"externalId", "activity", "loadingDate", "loadingExchangePointName", "unloadingDate",
                "unloadingExchangePointName"}) {
            if (in.has(k)) a.add(k, in.get(k));
        }
        // typed text: numbers for the app's Activity (quantity, hours: Double; executions: Int)
        if (in.has("quantity")) a.addProperty("quantity", num0(dbl(in, "quantity")));
        if (in.has("hours")) a.addProperty("hours", num0(dbl(in, "hours")));
        if (in.has("executions")) a.addProperty("executions", num(in, "executions"));
        if (obj(in, "quantityUnit") != null) a.addProperty("quantityUnit", str(obj(in, "quantityUnit"), "name"));
        return a;
    }

    // ---- charges, goods, VAS, load material ----

    private JsonObject article(String code) {
        for (Map.Entry<String, JsonElement> v : s.vehicleArticles.entrySet()) {
            for (JsonElement a : v.getValue().getAsJsonArray()) {
                if (code != null && code.equalsIgnoreCase(str(a.getAsJsonObject(), "articleCode"))) return a.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement charges(Req q) {
        JsonObject co = coOf(q);
        JsonArray rows = Store.arrOf(co, "transportCharges");
        for (JsonElement e : arr(q.body, "deleteChargeRow")) {
            JsonObject row = chargeRow(rows, e.getAsJsonObject());
            if (row != null) rows.remove(row);
        }
        for (JsonElement e : arr(q.body, "updateChargeRow")) {
            JsonObject row = chargeRow(rows, e.getAsJsonObject());
            if (row == null) throw new ApiError(BAD_REQUEST, "no charge row " + e);
            fillCharge(row, e.getAsJsonObject());
        }
        for (JsonElement e : arr(q.body, "createChargeRow")) {
            JsonObject row = new JsonObject();
            row.add("debitRowIdentifier", one("oid", new JsonPrimitive(s.newOid())));
            row.addProperty("debitRowFunction", "ADDITIONAL");
            row.addProperty("editable", true);
            row.addProperty("editableQuantity", true);
            fillCharge(row, e.getAsJsonObject());
            rows.add(row);
        }
        return ok();
    }

    private static JsonObject chargeRow(JsonArray rows, JsonObject in) {
        long oid = num(obj(in, "debitRowIdentifier"), "oid");
        for (JsonElement r : rows) {
            if (num(obj(r.getAsJsonObject(), "debitRowIdentifier"), "oid") == oid) {
                if (!bool(r.getAsJsonObject(), "editable") && !bool(r.getAsJsonObject(), "editableQuantity")) {
                    throw new ApiError(ORDER_WRONG_STATE, "charge row " + oid + " is not editable");
                }
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    /** Sets a charge row from a create/update item; totals = quantity × the article's price. */
    private void fillCharge(JsonObject row, JsonObject in) {
        JsonObject artId = obj(in, "articleIdentifier");
        String code = str(artId, "id");
        JsonObject art = article(code);
        double oldQty = Store.dbl(row, "quantity") == null ? 0 : Store.dbl(row, "quantity");
        double oldTotal = Store.dbl(row, "carrierTotalPrice") == null ? 0 : Store.dbl(row, "carrierTotalPrice");
        if (code != null && (obj(row, "article") == null || !code.equals(str(obj(row, "article"), "id")))) {
            JsonObject a = new JsonObject();
            a.addProperty("id", code);
            a.addProperty("description", art == null ? code : str(art, "description"));
            String group = art != null && str(art, "articleGroup") != null ? str(art, "articleGroup") : str(artId, "group");
            a.add("alfaIdentifier", one("id", new JsonPrimitive(String.valueOf(group))));
            row.add("article", a);
            if (art != null) {
                row.addProperty("priceMatrix", bool(art, "priceMatrix"));
                row.addProperty("xSort", str(art, "xSort"));
                row.addProperty("ySort", str(art, "ySort"));
            }
        }
        if (in.has("specification")) row.add("specification", in.get("specification"));
        JsonObject qs = obj(in, "quantitySpecification");
        Double qty = dbl(qs, "quantity");
        String unit = str(qs, "quantityUnit");
        if (unit == null && art != null && !row.has("quantityUnit")) unit = str(art, "quantityUnit");
        if (qty != null) row.addProperty("quantity", qty);
        if (unit != null) row.addProperty("quantityUnit", unit);
        for (JsonElement f : arr(in, "debitFreightObjects")) {
            long id = num(f.getAsJsonObject(), "id");
            Double v = dbl(f.getAsJsonObject(), "value");
            if (id == 6 && v != null) row.addProperty("xValue", v);
            if (id == 7 && v != null) row.addProperty("yValue", v);
        }
        JsonObject ref = obj(in, "reference");
        if (ref != null) row.add("reference", ref);
        for (int i = 1; i <= 4; i++) if (in.has("freeText" + i)) row.add("freeText" + i, in.get("freeText" + i));
        Double price = dbl(in, "price");
        if (price == null && art != null) price = dbl(art, "price");
        if (price == null) price = oldQty != 0 ? oldTotal / oldQty : 0;
        double markup = oldTotal > 0 ? num0(dbl(row, "customerTotalPrice")) / oldTotal : 1;
        double total = Math.round(price * num0(dbl(row, "quantity")) * 100) / 100.0;
        row.addProperty("carrierTotalPrice", total);
        row.addProperty("customerTotalPrice", Math.round(total * markup * 100) / 100.0);
    }

    private static double num0(Double d) {
        return d == null ? 0 : d;
    }

    private JsonElement goodsItems(Req q) {
        JsonObject co = coOf(q);
        JsonArray rows = Store.arrOf(co, "goodsRows");
        for (JsonElement e : arr(q.body, "deleteGoodsItems")) {
            long oid = num(e.getAsJsonObject(), "oid");
            for (int i = rows.size() - 1; i >= 0; i--) if (num(rows.get(i).getAsJsonObject(), "oid") == oid) rows.remove(i);
        }
        for (JsonElement e : arr(q.body, "updateGoodsItems")) {
            JsonObject row = null;
            for (JsonElement r : rows) if (num(r.getAsJsonObject(), "oid") == num(e.getAsJsonObject(), "oid")) row = r.getAsJsonObject();
            if (row == null) throw new ApiError(BAD_REQUEST, "no goods row " + num(e.getAsJsonObject(), "oid"));
            goodsRow(row, e.getAsJsonObject());
        }
        for (JsonElement e : arr(q.body, "addGoodsItems")) {
            JsonObject row = new JsonObject();
            row.addProperty("oid", s.newOid());
            row.add("packages", new JsonArray());
            goodsRow(row, e.getAsJsonObject());
            rows.add(row);
        }
        // controlTotals follow the rows
        JsonObject ct = objOf(co, "controlTotals");
        Map<String, Double> byType = new LinkedHashMap<>();
        String[] sums = {"numberOfPackages", "grossWeight", "volume", "palletPlaces", "loadingMetres"};
        double[] totals = new double[sums.length];
        for (JsonElement r : rows) {
            JsonObject d = objOf(r.getAsJsonObject(), "plannedDimension");
            for (int i = 0; i < sums.length; i++) totals[i] += num0(dbl(d, sums[i]));
            String type = str(obj(r.getAsJsonObject(), "packagingType"), "id");
            if (type != null) byType.merge(type, num0(dbl(d, "numberOfPackages")), Double::sum);
        }
        for (int i = 0; i < sums.length; i++) ct.addProperty(sums[i], totals[i]);
        StringBuilder summary = new StringBuilder();
        byType.forEach((t, n) -> summary.append(summary.length() > 0 ? ", " : "")
                .append(n == Math.rint(n) ? String.valueOf(n.longValue()) : String.valueOf(n)).append(' ').append(t));
        ct.addProperty("goodsTypeSummary", summary.toString());
        return ok();
    }

    private void goodsRow(JsonObject row, JsonObject in) {
        JsonObject d = objOf(row, "plannedDimension");
        for (String k : new String[]{"numberOfPackages", "grossWeight", "volume", "palletPlaces", "loadingMetres"}) {
            Double v = dbl(in, k);
            if (v != null && v != -1) d.addProperty(k, v);
        }
        if (in.has("stackable")) d.addProperty("stackable", bool(in, "stackable"));
        JsonObject size = obj(in, "goodsSize");
        for (String k : new String[]{"length", "width", "height"}) if (dbl(size, k) != null) d.addProperty(k, dbl(size, k));
        String type = str(in, "packageTypeId");
        if (type != null) {
            JsonObject pt = new JsonObject();
            pt.addProperty("id", type);
            for (JsonElement t : arr(objOf(s.configuration, "BASIC_DATA"), "PACKAGE_TYPES")) {
                if (type.equals(str(t.getAsJsonObject(), "id"))) pt.addProperty("oid", num(t.getAsJsonObject(), "oid"));
            }
            row.add("packagingType", pt);
        }
    }

    private JsonElement valueAddedServices(Req q) {
        String service = q.query.get("serviceOid"), customer = q.query.get("customerOid");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.valueAddedServices) {
            JsonObject v = e.getAsJsonObject();
            if (matches(v, "serviceOids", service) && matches(v, "customerOids", customer)) out.add(v.deepCopy());
        }
        return one("valueAddedServices", out);
    }

    private static boolean matches(JsonObject o, String listKey, String value) {
        if (!o.has(listKey)) return true;
        for (JsonElement e : arr(o, listKey)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private JsonElement updateVas(Req q) {
        JsonObject co = coOf(q);
        JsonArray charges = Store.arrOf(co, "vasCharges");
        for (JsonElement e : arr(q.body, "updateValueAddedServices")) {
            long vasOid = num(e.getAsJsonObject(), "vasOid");
            for (JsonElement c : charges) {
                if (num(obj(c.getAsJsonObject(), "vasInfoIdentifier"), "oid") == vasOid) {
                    c.getAsJsonObject().addProperty("quantity", num(e.getAsJsonObject(), "quantity"));
                }
            }
        }
        for (JsonElement e : arr(q.body, "createValueAddedServices")) {
            String name = str(e.getAsJsonObject(), "vasId");
            JsonObject vas = null;
            for (JsonElement v : s.valueAddedServices) {
                if (String.valueOf(name).equals(str(v.getAsJsonObject(), "name"))) vas = v.getAsJsonObject();
            }
            if (vas == null) throw new ApiError(BAD_REQUEST, "no value-added service " + name);
            JsonObject c = new JsonObject();
            JsonObject id = new JsonObject();
            id.addProperty("oid", num(vas, "oid"));
            id.addProperty("id", name);
            c.add("identifier", id);
            c.add("vasInfoIdentifier", one("oid", new JsonPrimitive(s.newOid())));
            c.addProperty("volumeLabel", str(vas, "publicName"));
            c.addProperty("quantity", num(e.getAsJsonObject(), "quantity"));
            charges.add(c);
        }
        return ok();
    }

    private JsonElement saveLoadMaterial(Req q) {
        JsonObject co = coOf(q);
        JsonObject in = obj(q.body, "loadMaterialsExchange");
        if (in == null) throw new ApiError(BAD_REQUEST, "no loadMaterialsExchange");
        JsonArray beans = Store.arrOf(co, "loadMaterialsExchangeBeans");
        JsonObject bean = null;
        for (JsonElement b : beans) if (num(in, "oid") > 0 && num(b.getAsJsonObject(), "oid") == num(in, "oid")) bean = b.getAsJsonObject();
        if (bean == null) {
            if (num(in, "oid") > 0) throw new ApiError(BAD_REQUEST, "no load material exchange " + num(in, "oid"));
            bean = new JsonObject();
            bean.addProperty("oid", s.newOid());
            beans.add(bean);
        }
        long typeOid = num(obj(in, "loadMaterialsType"), "oid");
        if (typeOid > 0) {
            JsonObject type = one("oid", new JsonPrimitive(typeOid));
            for (JsonElement t : arr(objOf(s.configuration, "BASIC_DATA"), "LOAD_MATERIAL_TYPES")) {
                if (num(t.getAsJsonObject(), "oid") == typeOid) type = t.getAsJsonObject().deepCopy();
            }
            bean.add("loadMaterialsType", type);
        }
        bean.addProperty("quantity", num(in, "quantity"));
        for (String k : new String[]{"shipperAccountId", "consigneeAccountId"}) if (in.has(k)) bean.add(k, in.get(k));
        return ok();
    }

    private JsonElement deleteLoadMaterial(Req q) {
        coOf(q).add("loadMaterialsExchangeBeans", new JsonArray());
        return ok();
    }

    // ---- customer orders, addresses, sub-customers ----

    private JsonElement deleteCustomerOrder(Req q) {
        JsonObject co = s.findCustomerOrder(parse(q.param(0)));
        if (co == null) co = coOf(toOf(q.param(0)));
        JsonObject target = co;
        s.transportOrders.values().removeIf(to -> s.orderOf(to) == target);
        s.customerOrders.values().remove(co);
        return new JsonObject();
    }

    private static long parse(String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private JsonElement fromTemplate(Req q) {
        long tplOid = num(obj(q.body, "templateIdentifier"), "oid");
        JsonObject tpl = null;
        for (JsonElement t : s.templates) if (num(t.getAsJsonObject(), "oid") == tplOid) tpl = t.getAsJsonObject();
        if (tpl == null) throw new ApiError(BAD_REQUEST, "no template " + tplOid);
        String target = str(q.body, "targetState");
        if (target == null) target = "OPERATIVE_AGREED";
        String unitId = str(obj(q.body, "unitIdentifier"), "unitId");
        if (unitId == null) unitId = q.unitId();
        JsonObject cust = objOf(tpl, "customerId").deepCopy();
        JsonObject customerId = new JsonObject();
        customerId.addProperty("oid", num(cust, "oid"));
        customerId.addProperty("number", num(cust, "number"));
        customerId.addProperty("name", str(cust, "name"));
        customerId.addProperty("subCustomer", str(cust, "subCustomer"));
        long chosen = num(obj(q.body, "customerIdentifier"), "oid");
        JsonObject c = chosen > 0 ? s.findCustomer(chosen) : s.findCustomer(num(cust, "oid"));
        if (chosen > 0 && c == null) throw new ApiError(BAD_REQUEST, "no customer " + chosen);
        if (c != null) {
            customerId.addProperty("oid", num(c, "oid"));
            customerId.addProperty("number", num(c, "number"));
            customerId.addProperty("id", str(c, "customerCode"));
            customerId.addProperty("customerCode", str(c, "customerCode"));
            customerId.addProperty("name", str(c, "name"));
            if (chosen > 0) customerId.addProperty("subCustomer", (String) null);
            for (JsonElement sc : arr(c, "subCustomers")) {
                if (num(sc.getAsJsonObject(), "oid") == chosen) customerId.addProperty("subCustomer", str(sc.getAsJsonObject(), "name"));
            }
        }
        long coOid = s.newOid(), toOid = s.newOid(), coNumber = s.newNumber(), toNumber = s.newNumber();
        JsonObject co = new JsonObject();
        JsonObject oi = new JsonObject();
        oi.addProperty("oid", coOid);
        oi.addProperty("orderOid", coOid);
        oi.addProperty("orderNumber", coNumber);
        co.add("orderIdentifier", oi);
        co.add("customerId", customerId);
        co.addProperty("consignmentId", String.valueOf(coNumber));
        JsonObject contact = objOf(tpl, "contact");
        JsonObject oc = new JsonObject();
        for (String k : new String[]{"email", "phone", "employeeName"}) oc.add(k, contact.get(k));
        co.add("contact", oc);
        co.add("controlTotals", new JsonObject());
        co.add("serviceRequirements", one("deliveryConfirmation", new JsonPrimitive("NONE")));
        co.addProperty("transportWorkflow", "DISTRIBUTION");
        co.addProperty("transportLegScheme", str(tpl, "transportLegScheme"));
        JsonArray vas = new JsonArray();
        for (JsonElement v : arr(tpl, "vasCharges")) {
            JsonObject copy = v.getAsJsonObject().deepCopy();
            copy.add("vasInfoIdentifier", one("oid", new JsonPrimitive(s.newOid())));
            vas.add(copy);
        }
        co.add("vasCharges", vas);
        JsonArray ports = new JsonArray(), stops = new JsonArray();
        for (JsonElement st : arr(tpl, "stops")) {
            JsonObject t = st.getAsJsonObject(), p = new JsonObject();
            p.addProperty("oid", s.newOid());
            p.addProperty("partyName", str(t, "partyName"));
            p.addProperty("streetName", str(t, "streetName"));
            p.addProperty("streetNumber", str(t, "streetNumber"));
            p.addProperty("postCode", str(t, "postalCode"));
            p.addProperty("cityName", str(t, "cityName"));
            p.addProperty("country", str(t, "country"));
            p.addProperty("x", num0(dbl(t, "x")));
            p.addProperty("y", num0(dbl(t, "y")));
            p.addProperty("workType", str(t, "workType"));
            p.addProperty("coordinateSystem", str(t, "coordinateSystem"));
            p.addProperty("typeOfGeoCoding", str(t, "typeOfGeoCoding"));
            p.addProperty("additionalAddressInfo", str(t, "additionalInfo"));
            p.add("contactInformation", oc.deepCopy());
            ports.add(p);
            JsonObject stop = new JsonObject();
            stop.add("contactInformation", oc.deepCopy());
            stops.add(stop);
        }
        co.add("stops", stops);
        JsonObject to = new JsonObject();
        JsonObject ti = new JsonObject();
        ti.addProperty("oid", toOid);
        ti.addProperty("transportOrderOid", toOid);
        ti.addProperty("transportOrderNumber", toNumber);
        to.add("transportOrderIdentifier", ti);
        to.addProperty("legType", "DELIVERY");
        JsonObject req = new JsonObject();
        JsonObject service = obj(objOf(tpl, "serviceRequirements"), "serviceId");
        req.add("serviceId", service == null ? new JsonObject() : service.deepCopy());
        req.add("transportMeansType", new JsonObject());
        req.add("dispatchOperation", new JsonObject());
        to.add("transportRequirements", req);
        to.add("ports", ports);
        to.addProperty("plannedStartTime", str(q.body, "requestedTimestamp"));
        to.addProperty("carrierInstruction", str(tpl, "carrierInstruction"));
        to.addProperty("_orderOid", coOid);
        boolean dispatched = target.equals("OPERATIVE_AGREED") || target.equals("OPERATIVE_PLANNED");
        set(to, target, dispatched ? "ASSIGNMENT_ACCEPTED" : "NONE");
        if (dispatched) {
            to.addProperty("unitId", unitId);
            to.addProperty("unitName", str(s.units.get(unitId), "unitName"));
            if (target.equals("OPERATIVE_AGREED")) to.addProperty("acceptedTime", Store.now());
        }
        s.customerOrders.put(coOid, co);
        s.transportOrders.put(toOid, to);
        JsonObject ids = new JsonObject();
        ids.add("orderIdentifier", oi.deepCopy());
        ids.add("transportOrderIdentifier", ti.deepCopy());
        if (!dispatched) throw new ApiError(NOT_DISPATCHED, "created but not dispatched", ids);
        ids.addProperty("status", "OK");
        return ids;
    }

    private JsonElement address(Req q, boolean add) {
        JsonObject to = toOf(q);
        JsonObject port = null;
        long portOid = num(obj(q.body, "portIdentifier"), "oid");
        if (add) {
            port = new JsonObject();
            port.addProperty("oid", s.newOid());
            port.addProperty("workType", "DELIVER_WORK_TYPE");
            port.addProperty("partyType", "NONE");
            port.addProperty("coordinateSystem", "LAT_LONG");
            port.addProperty("typeOfGeoCoding", "NOT_GEOCODED");
            Store.arrOf(to, "ports").add(port);
        } else {
            for (JsonElement p : arr(to, "ports")) if (num(p.getAsJsonObject(), "oid") == portOid) port = p.getAsJsonObject();
            if (port == null) throw new ApiError(BAD_REQUEST, "no port " + portOid + " in transport order " + toNumber(to));
        }
        String[][] fields = {{"partyName", "partyName"}, {"streetName", "streetName"}, {"streetNumber", "streetNumber"},
                {"postCode", "postCode"}, {"cityName", "city"}, {"country", "country"},
                {"additionalAddressInfo", "additionalAddressInfo"}, {"typeOfGeoCoding", "typeOfGeocoding"}};
        for (String[] f : fields) {
            String v = str(q.body, f[1]);
            if (v != null || add) port.addProperty(f[0], v);
        }
        if (str(port, "typeOfGeoCoding") == null) port.addProperty("typeOfGeoCoding", "NOT_GEOCODED");
        if (dbl(q.body, "x") != null) port.addProperty("x", dbl(q.body, "x"));
        if (dbl(q.body, "y") != null) port.addProperty("y", dbl(q.body, "y"));
        JsonObject contact = obj(q.body, "contactInformation");
        if (contact != null || add) port.add("contactInformation", contact == null ? new JsonObject() : contact);
        return ok();
    }

    private JsonElement updateSubCustomer(Req q) {
        JsonObject co = coOf(q);
        objOf(co, "customerId").addProperty("subCustomer", str(q.body, "subCustomerName"));
        JsonObject contact = obj(q.body, "contactInformation");
        if (contact != null) {
            JsonObject c = new JsonObject();
            for (String k : new String[]{"email", "phone", "employeeName"}) c.add(k, contact.get(k));
            co.add("contact", c);
        }
        co.addProperty("customerReference", str(q.body, "customerReference"));
        return ok();
    }

    private JsonElement deleteSubCustomer(Req q) {
        JsonObject co = s.findCustomerOrder(parse(q.param(0)));
        if (co == null) co = coOf(toOf(q.param(0)));
        objOf(co, "customerId").addProperty("subCustomer", (String) null);
        return ok();
    }

    private JsonElement searchCustomers(Req q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.customers) {
            JsonObject c = e.getAsJsonObject();
            if (String.valueOf(str(q.body, "customerCode")).trim().equalsIgnoreCase(str(c, "customerCode"))) {
                JsonObject r = new JsonObject();
                r.addProperty("customerOid", num(c, "oid"));
                r.addProperty("customerName", str(c, "name"));
                r.addProperty("mandatorySubCustomer", bool(c, "mandatorySubCustomer"));
                out.add(r);
            }
        }
        return one("customers", out);
    }

    private JsonObject customerOrFail(long oid) {
        for (JsonElement c : s.customers) if (num(c.getAsJsonObject(), "oid") == oid) return c.getAsJsonObject();
        throw new ApiError(BAD_REQUEST, "no customer " + oid);
    }

    private JsonElement subCustomers(Req q) {
        JsonObject c = customerOrFail(parse(q.param(0)));
        boolean onlyPermitted = Boolean.parseBoolean(q.query.get("onlyPermittedForNewOrders"));
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(c, "subCustomers")) {
            JsonObject sc = e.getAsJsonObject();
            if (onlyPermitted && sc.has("permittedForNewOrders") && !bool(sc, "permittedForNewOrders")) continue;
            JsonObject r = new JsonObject();
            r.addProperty("name", str(sc, "name"));
            r.addProperty("forcedBookingContact", bool(sc, "forcedBookingContact"));
            r.addProperty("forcedCustomerReference", bool(sc, "forcedCustomerReference"));
            out.add(r);
        }
        JsonObject r = one("subCustomers", out);
        r.addProperty("newSubCustomerFormatMask", str(c, "newSubCustomerFormatMask"));
        return r;
    }

    private JsonElement createSubCustomer(Req q) {
        JsonObject c = customerOrFail(num(obj(q.body, "customerIdentifier"), "oid"));
        String name = str(q.body, "newSubcustomerId");
        if (name == null || name.isBlank()) throw new ApiError(BAD_REQUEST, "no sub-customer name");
        JsonArray list = Store.arrOf(c, "subCustomers");
        for (JsonElement e : list) if (name.equals(str(e.getAsJsonObject(), "name"))) return ok();   // a resend
        JsonObject sc = new JsonObject();
        sc.addProperty("oid", s.newOid());
        sc.addProperty("name", name);
        sc.addProperty("forcedBookingContact", bool(q.body, "forcedBookingContact"));
        sc.addProperty("forcedCustomerReference", bool(q.body, "forcedCustomerReference"));
        sc.addProperty("permittedForNewOrders", true);
        list.add(sc);
        return ok();
    }

    private static JsonObject customerV1(JsonObject c, JsonObject sub) {
        JsonObject r = new JsonObject();
        r.addProperty("oid", num(sub != null ? sub : c, "oid"));
        r.addProperty("name", str(c, "name"));
        r.addProperty("customerNumber", str(c, "number"));
        r.addProperty("orgNumber", str(c, "orgNumber"));
        r.add("address", obj(c, "address") == null ? new JsonObject() : obj(c, "address").deepCopy());
        r.addProperty("subCustomerName", sub == null ? null : str(sub, "name"));
        r.addProperty("mandatorySubCustomer", bool(c, "mandatorySubCustomer"));
        return r;
    }

    private JsonElement customersV1(Req q) {
        String like = lower(q.query.get("name"));
        JsonArray out = new JsonArray();
        for (JsonElement e : s.customers) {
            if (lower(str(e.getAsJsonObject(), "name")).contains(like)) out.add(customerV1(e.getAsJsonObject(), null));
        }
        return one("customers", out);
    }

    private JsonElement subCustomersV1(Req q) {
        JsonObject c = customerOrFail(parse(q.param(0)));
        String like = lower(q.query.get("name"));
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(c, "subCustomers")) {
            if (lower(str(e.getAsJsonObject(), "name")).contains(like)) out.add(customerV1(c, e.getAsJsonObject()));
        }
        return one("customers", out);
    }

    /** Known addresses (exchange points and order ports) that match the filters. */
    private JsonElement searchAddress(Req q) {
        String street = lower(str(q.body, "likeStreetName")), number = lower(str(q.body, "streetNumber")),
                post = lower(str(q.body, "filterPostNumber")), city = lower(str(q.body, "filterCity")),
                country = lower(str(q.body, "filterCountry"));
        List<JsonObject> known = new ArrayList<>();
        for (JsonElement e : s.exchangePoints) {
            JsonObject p = e.getAsJsonObject(), a = new JsonObject();
            a.addProperty("streetName", str(p, "streetName"));
            a.addProperty("streetNumber", str(p, "streetNumber"));
            a.addProperty("postNumber", str(p, "postNumber"));
            a.addProperty("city", str(p, "city"));
            a.addProperty("country", str(p, "country"));
            a.addProperty("lat", dbl(p, "lat"));
            a.addProperty("lng", dbl(p, "lng"));
            known.add(a);
        }
        for (JsonObject to : s.transportOrders.values()) {
            for (JsonElement e : arr(to, "ports")) {
                JsonObject p = e.getAsJsonObject(), a = new JsonObject();
                a.addProperty("streetName", str(p, "streetName"));
                a.addProperty("streetNumber", str(p, "streetNumber"));
                a.addProperty("postNumber", str(p, "postCode"));
                a.addProperty("city", str(p, "cityName"));
                a.addProperty("country", str(p, "country"));
                a.addProperty("lat", dbl(p, "x"));
                a.addProperty("lng", dbl(p, "y"));
                known.add(a);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : known) {
            if (lower(str(a, "streetName")).contains(street) && lower(str(a, "streetNumber")).startsWith(number)
                    && lower(str(a, "postNumber")).replace(" ", "").startsWith(post.replace(" ", ""))
                    && lower(str(a, "city")).contains(city) && lower(str(a, "country")).contains(country) && !out.contains(a)) out.add(a);
        }
        return one("addresses", out);
    }

    private static String lower(String v) {
        return v == null ? "" : v.trim().toLowerCase(Locale.ROOT);
    }

    /** Exchange points of a type (its oid or id) whose name holds the text. */
    private JsonElement exchangePoints(String type, String like) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.exchangePoints) {
            JsonObject p = e.getAsJsonObject();
            JsonObject t = obj(p, "exchangePointType");
            boolean typeOk = type == null || type.isBlank() || type.trim().equals(str(t, "oid"))
                    || type.trim().equalsIgnoreCase(str(t, "id"));
            if (typeOk && lower(str(p, "name")).contains(lower(like))) out.add(p.deepCopy());
        }
        return one("exchangePoints", out);
    }

    private JsonElement assetIndividuals(Req q) {
        String like = lower(q.query.get("like"));
        JsonArray out = new JsonArray();
        for (JsonElement e : s.assetIndividuals) {
            if (lower(str(e.getAsJsonObject(), "assetIndividualIdentity")).contains(like)) out.add(e.deepCopy());
        }
        return one("assetIndividuals", out);
    }

    private JsonObject rentalOrder(Req q) {
        String booking = str(obj(q.body, "assetRentalAgreementIdentifier"), "id");
        for (JsonObject co : s.customerOrders.values()) {
            if (booking != null && booking.equals(str(co, "wasteContainerBookingId"))) return co;
        }
        throw new ApiError(NO_ORDERS_FOUND, "no asset rental agreement " + booking);
    }

    private JsonElement putAssetIndividual(Req q) {
        JsonObject co = rentalOrder(q);
        String asset = str(obj(q.body, "assetIdentifier"), "id");
        JsonObject individual = null;
        for (JsonElement e : s.assetIndividuals) {
            if (String.valueOf(asset).equals(str(e.getAsJsonObject(), "assetIndividualIdentity"))) individual = e.getAsJsonObject();
        }
        if (individual == null) throw new ApiError(BAD_REQUEST, "no asset individual " + asset);
        boolean deployed = "DEPLOYED_ASSET_INDIVIDUAL".equals(str(q.body, "operationType"));
        individual.addProperty("status", deployed ? "DEPLOYED" : "RETURNED");
        individual.addProperty("bookingId", str(co, "wasteContainerBookingId"));
        JsonObject where = obj(obj(q.body, "deployedLocation"), "address");
        String place = deployed ? str(where, "name", "streetName") : str(q.body, "depotLocationName");
        individual.add("location", one("portName", new JsonPrimitive(String.valueOf(place))));
        individual.addProperty("freeText", str(q.body, "freeText"));
        if (deployed) {
            co.addProperty("wasteContainerId", asset);
            co.addProperty("wasteContainerType", str(individual, "assetType"));
        }
        return ok();
    }

    private JsonElement putAssetType(Req q) {
        JsonObject co = rentalOrder(q);
        long oid = num(obj(q.body, "assetTypeIdentifier"), "oid");
        for (JsonElement t : s.assetTypes) {
            if (num(t.getAsJsonObject(), "oid") == oid) {
                co.addProperty("wasteContainerType", str(t.getAsJsonObject(), "id"));
                return ok();
            }
        }
        throw new ApiError(BAD_REQUEST, "no asset type " + oid);
    }

    // ---- documents, mail, messages ----

    private static JsonObject publicDocument(JsonObject d) {
        JsonObject r = d.deepCopy();
        r.remove("base64File");
        r.remove("fileName");
        return r;
    }

    private JsonElement documents(Req q) {
        long owner = parse(q.query.get("ownerOid"));
        String level = String.valueOf(q.query.get("level"));
        JsonArray out = new JsonArray();
        if (level.equals("DEBIT_ROW")) {
            for (JsonObject d : s.documentsOfDebitRow(owner)) out.add(publicDocument(d));
        } else {
            JsonObject to = s.findTransportOrder(owner);
            for (JsonElement e : s.documents) {
                for (JsonElement t : arr(e.getAsJsonObject(), "transportOrders")) {
                    if (to != null && num(t.getAsJsonObject(), "transportOrderNumber") == toNumber(to)) {
                        out.add(publicDocument(e.getAsJsonObject()));
                        break;
                    }
                }
            }
        }
        return one("externalDocuments", out);
    }

    private JsonElement document(Req q) {
        for (JsonElement e : s.documents) {
            JsonObject d = e.getAsJsonObject();
            if (num(d, "oid") == parse(q.param(0))) {
                JsonObject r = d.deepCopy();
                r.add("document", d.deepCopy());
                return r;
            }
        }
        throw new ApiError(BAD_REQUEST, "no document " + q.param(0));
    }

    private JsonElement addDocuments(Req q) {
        for (JsonElement e : arr(q.body, "documents")) {
            JsonObject in = e.getAsJsonObject(), d = new JsonObject();
            d.addProperty("oid", s.newOid());
            for (String k : new String[]{"documentType", "documentId", "mimeType", "description", "fileName",
                    "capturedDateTimeStamp", "currentDateTimeStamp"}) d.add(k, in.get(k));
            d.addProperty("base64File", base64(str(in, "base64File")));
            d.add("createdBy", one("userId", new JsonPrimitive(str(q.user, "userName"))));
            JsonArray rows = new JsonArray(), tos = new JsonArray(), cos = new JsonArray();
            for (JsonElement re : arr(in, "references")) {
                JsonObject ref = re.getAsJsonObject();
                long tOid = num(obj(ref, "transportOrderIdentifier"), "transportOrderOid");
                JsonObject to = s.findTransportOrder(tOid);
                if (to != null) tos.add(one("transportOrderNumber", new JsonPrimitive(toNumber(to))));
                JsonObject cid = obj(ref, "customerOrderIdentifier");
                JsonObject co = s.findCustomerOrder(num(cid, "orderOid", "orderNumber"));
                if (co == null && to != null) co = s.orderOf(to);
                if (co != null) cos.add(one("orderNumber", new JsonPrimitive(num(objOf(co, "orderIdentifier"), "orderNumber"))));
                long row = num(ref, "cOdebitRowOid");
                if (row > 0) rows.add(one("oid", new JsonPrimitive(row)));
            }
            if (tos.isEmpty()) throw new ApiError(NO_ORDERS_FOUND, "document without a known transport order");
            d.add("debitRows", rows);
            d.add("transportOrders", tos);
            d.add("orders", cos);
            s.documents.add(d);
        }
        return ok();
    }

    private JsonElement mailNotification(Req q) {
        JsonObject r = q.body.deepCopy();
        r.remove("sessionId");
        r.addProperty("requestedBy", str(q.user, "userName"));
        r.addProperty("time", Store.now());
        s.mailNotifications.add(r);
        return ok();
    }

    private JsonElement message(Req q) {
        for (JsonElement e : s.messages) {
            if (num(e.getAsJsonObject(), "id") == parse(q.param(0))) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                if (!m.has("addedAtTime")) m.addProperty("addedAtTime", 0);
                if (!m.has("isNew")) m.addProperty("isNew", true);
                return m;
            }
        }
        throw new ApiError(BAD_REQUEST, "no message " + q.param(0));
    }

    private JsonElement postMessage(Req q) {
        long id = 0;
        for (JsonElement e : s.messages) id = Math.max(id, num(e.getAsJsonObject(), "id"));
        JsonObject m = new JsonObject();
        m.addProperty("id", id + 1);
        m.addProperty("timestamp", Store.now());
        m.addProperty("sender", str(q.user, "userName"));
        m.addProperty("message", str(q.body, "message"));
        m.addProperty("unitId", q.unitId());
        s.messages.add(m);
        return ok();
    }

    // ---- units ----

    private JsonObject unitOf(String unitId) {
        JsonObject u = unitId == null ? null : s.units.get(unitId);
        if (u == null) throw new ApiError(UNIT_NOT_FOUND, "no unit " + unitId);
        return u;
    }

    /** null (no state), PAUSED, or IN_WORK/EMPTY from the unit's started orders. */
    private String unitStatus(JsonObject unit) {
        String st = str(unit, "unitStatus");
        if (st == null || st.equals("PAUSED")) return st;
        for (JsonObject to : s.transportOrders.values()) {
            if (String.valueOf(str(unit, "unitId")).equals(str(to, "unitId")) && state(to).equals("OPERATIVE_STARTED")) return "IN_WORK";
        }
        return "EMPTY";
    }

    private JsonElement unitState(Req q) {
        String st = unitStatus(unitOf(q.param(0)));
        if (st == null) throw new ApiError(NO_STATE, "unit " + q.param(0) + " has no state");
        return one("unitStatus", new JsonPrimitive(st));
    }

    private JsonElement pause(Req q, boolean start) {
        JsonObject unit = unitOf(q.unitId());
        String st = unitStatus(unit);
        if (st == null) throw new ApiError(NO_STATE, "unit " + q.unitId() + " has no state");
        if (start == st.equals("PAUSED")) throw new ApiError(UNIT_WRONG_STATE, "unit is " + st);
        unit.addProperty("unitStatus", start ? "PAUSED" : "ACTIVE");
        unit.addProperty(start ? "pauseStartedTime" : "pauseEndedTime", Store.now());
        return ok();
    }

    private JsonElement queuePositions(Req q) {
        JsonObject unit = unitOf(q.unitId());
        if (unitStatus(unit) == null) throw new ApiError(NO_STATE, "unit " + q.unitId() + " has no state");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.queues) {
            JsonArray ids = arr(e.getAsJsonObject(), "unitIds");
            for (int i = 0; i < ids.size(); i++) {
                if (ids.get(i).getAsString().equals(q.unitId())) {
                    JsonObject p = new JsonObject();
                    p.addProperty("queueName", str(e.getAsJsonObject(), "queueName"));
                    p.addProperty("queuePosition", i + 1);
                    out.add(p);
                }
            }
        }
        if (out.isEmpty()) throw new ApiError(QUEUE_NO_STATUS, "unit " + q.unitId() + " is in no queue");
        return one("queuePositions", out);
    }

    /** Today's finished orders of the unit and their carrier price. */
    private JsonElement orderSum(Req q) {
        JsonObject unit = unitOf(q.unitId());
        if (unitStatus(unit) == null) throw new ApiError(NO_STATE, "unit " + q.unitId() + " has no state");
        int count = 0;
        double sum = 0;
        for (JsonObject to : s.transportOrders.values()) {
            if (q.unitId().equals(str(to, "unitId")) && LocalDate.now().equals(Store.dateOf(str(to, "finishedTime")))) {
                count++;
                for (JsonElement c : arr(s.orderOf(to), "transportCharges")) sum += num0(dbl(c.getAsJsonObject(), "carrierTotalPrice"));
            }
        }
        String currency = str(unit, "currency");
        return one("transportOrderSum", new JsonPrimitive(String.format(Locale.US, "%d / %.2f%s", count, sum,
                currency == null ? "" : " " + currency)));
    }

    private JsonElement templates(Req q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.templates) {
            if (matches(e.getAsJsonObject(), "unitIds", q.param(0))) out.add(e.deepCopy());
        }
        return one("orderTemplates", out);
    }

    private JsonElement geoPosition(Req q) {
        unitOf(q.param(0));
        JsonObject p = new JsonObject();
        p.addProperty("lat", dbl(q.body, "lat"));
        p.addProperty("lng", dbl(q.body, "lng"));
        p.addProperty("timestamp", num(q.body, "timestamp"));
        p.addProperty("receivedTime", Store.now());
        p.addProperty("userName", str(q.user, "userName"));
        s.geoPositions.computeIfAbsent(q.param(0), k -> new ArrayList<>()).add(p);
        return ok();
    }
}
