// Stand-in for the transport-order REST server (the app maker's own server, which can't be had):
// its in-memory state, loaded from a seed JSON file (stubs/seed.json for runs; tests may use their own).
//
// Seed rules:
// * Relative times: any string "@today", "@today-N HH:mm" or "@today+N HH:mm" is replaced at load by
//   that local time N days before/after the server's start date, as yyyy-MM-dd'T'HH:mm:ss.SSSZ
//   (under keys ending in "DateTimeStamp", documents' yyyy-MM-dd HH:mm:ss). History orders hold
//   e.g. "finishedTime": "@today-1 14:30", so a history range counted from today finds them.
// * transportOrders[] hold their customer order inline under "order". TOs with the same order oid
//   share one customer order (the first copy counts). Each TO is answered with the current customer
//   order; TO.transportCharges mirrors order.transportCharges, TO.deviations and metaData are
//   computed from the kept deviations, documents, VAS, activities, goods and dangerous goods.
//   A TO's "deviationRecords" (the shape the transport-order deviations endpoint answers) seed its deviations.
// * units[].unitStatus: null = the unit has no state; "PAUSED"; any other value = active, answered as
//   IN_WORK while the unit has a started order, else EMPTY. units[].currency names the order sum's.
// * queues[]: {"queueName","unitIds":[...]}: a unit's place is its index + 1.
// * vehicleArticles: vehicleId -> articles; an article's "price" prices the charge rows made of it.
// * customers[].subCustomers[]: {"oid","name","forcedBookingContact","forcedCustomerReference",
//   "permittedForNewOrders"}; valueAddedServices[].serviceOids/customerOids (absent = any);
//   coTemplates[].unitIds (absent = any unit); exchangePoints[].typeOid.
// * Keys starting with "_" are kept by the server and never sent to the app.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {
    static final String TS = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final Pattern RELATIVE = Pattern.compile("@today(?:([+-]\\d+))?(?: (\\d{1,2}):(\\d{2}))?");

    final Map<String, JsonObject> users = new LinkedHashMap<>();      // lower-case userName -> user
    final Map<String, String> sessions = new HashMap<>();             // session id -> userName
    final Map<String, JsonObject> units = new LinkedHashMap<>();
    final Map<Long, JsonObject> transportOrders = new LinkedHashMap<>();
    final Map<Long, JsonObject> customerOrders = new LinkedHashMap<>();
    final Map<Long, List<JsonObject>> deviations = new HashMap<>();  // TO oid -> records, as the transport-order deviations endpoint answers them
    final Map<String, List<JsonObject>> geoPositions = new HashMap<>();
    final JsonArray queues, templates, customers, exchangePoints, assetIndividuals, assetTypes,
            valueAddedServices, messages, documents, mailNotifications = new JsonArray();
    final JsonObject vehicleArticles, configuration, deviationStructure;
    private long nextOid = 5000, nextNumber = 500000;

    public Store(Path seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        resolveTimes(seed, null, LocalDate.now());
        scanIds(seed, null);
        for (JsonElement e : arr(seed, "users")) {
            users.put(str(e.getAsJsonObject(), "userName").toLowerCase(Locale.ROOT), e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "units")) units.put(str(e.getAsJsonObject(), "unitId"), e.getAsJsonObject());
        for (JsonElement e : arr(seed, "transportOrders")) {
            JsonObject to = e.getAsJsonObject();
            JsonObject co = to.has("order") ? to.remove("order").getAsJsonObject() : new JsonObject();
            long coOid = num(objOf(co, "orderIdentifier"), "oid");
            customerOrders.putIfAbsent(coOid, co);
            to.addProperty("_orderOid", coOid);
            long oid = num(objOf(to, "transportOrderIdentifier"), "oid");
            List<JsonObject> records = new ArrayList<>();
            if (to.has("deviationRecords")) {
                for (JsonElement d : to.remove("deviationRecords").getAsJsonArray()) records.add(d.getAsJsonObject());
            }
            deviations.put(oid, records);
            transportOrders.put(oid, to);
        }
        queues = arr(seed, "queues");
        templates = arr(seed, "coTemplates");
        customers = arr(seed, "customers");
        exchangePoints = arr(seed, "exchangePoints");
        assetIndividuals = arr(seed, "assetIndividuals");
        assetTypes = arr(seed, "assetTypes");
        valueAddedServices = arr(seed, "valueAddedServices");
        messages = arr(seed, "messages");
        documents = arr(seed, "documents");
        vehicleArticles = objOf(seed, "vehicleArticles");
        configuration = objOf(seed, "mobileAppConfiguration");
        deviationStructure = objOf(seed, "deviationStructure");
    }

    // ---- read access for tests (each answers a copy) ----

    /** The transport order with this oid or number as the app gets it, or null. */
    public synchronized JsonObject transportOrder(long oidOrNumber) {
        JsonObject to = findTransportOrder(oidOrNumber);
        return to == null ? null : render(to);
    }

    /** The server's own record of a transport order, with its kept "_" fields (proof of delivery, stop events...). */
    public synchronized JsonObject transportOrderRecord(long oidOrNumber) {
        JsonObject to = findTransportOrder(oidOrNumber);
        return to == null ? null : to.deepCopy();
    }

    public synchronized JsonObject customerOrder(long oidOrNumber) {
        JsonObject co = findCustomerOrder(oidOrNumber);
        return co == null ? null : co.deepCopy();
    }

    public synchronized List<JsonObject> deviationsOf(long transportOrderOid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : deviations.getOrDefault(transportOrderOid, List.of())) out.add(d.deepCopy());
        return out;
    }

    public synchronized List<JsonObject> geoPositionsOf(String unitId) {
        return new ArrayList<>(geoPositions.getOrDefault(unitId, List.of()));
    }

    public synchronized JsonObject unit(String unitId) {
        JsonObject u = units.get(unitId);
        return u == null ? null : u.deepCopy();
    }

    /** The live session id of a user, or null when logged out. */
    public synchronized String sessionOf(String userName) {
        for (Map.Entry<String, String> e : sessions.entrySet()) if (e.getValue().equalsIgnoreCase(userName)) return e.getKey();
        return null;
    }

    public synchronized JsonObject customer(long oid) {
        JsonObject c = findCustomer(oid);
        return c == null ? null : c.deepCopy();
    }

    public synchronized JsonArray documents() { return documents.deepCopy(); }
    public synchronized JsonArray messages() { return messages.deepCopy(); }
    public synchronized JsonArray mailNotifications() { return mailNotifications.deepCopy(); }
    public synchronized JsonArray assetIndividuals() { return assetIndividuals.deepCopy(); }

    // ---- lookups ----

    JsonObject findTransportOrder(long v) {
        if (v <= 0) return null;
        for (JsonObject to : transportOrders.values()) {
            JsonObject id = objOf(to, "transportOrderIdentifier");
            if (num(id, "oid") == v || num(id, "transportOrderOid") == v || num(id, "transportOrderNumber") == v) return to;
        }
        return null;
    }

    JsonObject findCustomerOrder(long v) {
        if (v <= 0) return null;
        for (JsonObject co : customerOrders.values()) {
            JsonObject id = objOf(co, "orderIdentifier");
            if (num(id, "oid") == v || num(id, "orderOid") == v || num(id, "orderNumber") == v) return co;
        }
        return null;
    }

    JsonObject orderOf(JsonObject to) {
        return customerOrders.get(num(to, "_orderOid"));
    }

    /** A customer or (with its parent's fields) a sub-customer, by oid. */
    JsonObject findCustomer(long oid) {
        for (JsonElement e : customers) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "oid") == oid) return c;
            for (JsonElement s : arr(c, "subCustomers")) {
                if (num(s.getAsJsonObject(), "oid") == oid) return c;
            }
        }
        return null;
    }

    long newOid() { return nextOid++; }
    long newNumber() { return nextNumber++; }

    // ---- the TO as the app gets it ----

    JsonObject render(JsonObject to) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : to.entrySet()) {
            if (!e.getKey().startsWith("_")) r.add(e.getKey(), e.getValue().deepCopy());
        }
        JsonObject co = orderOf(to);
        JsonObject order = co == null ? new JsonObject() : co.deepCopy();
        for (String k : new String[]{"goodsRows", "packages", "transportCharges", "vasCharges", "loadMaterialsExchangeBeans",
                "stops", "dangerousGoods", "equipmentItemTypeBeanBeans", "propertyBeans"}) arrOf(order, k);
        for (String k : new String[]{"orderIdentifier", "customerId", "contact", "controlTotals", "serviceRequirements"}) objOf(order, k);
        r.add("order", order);
        arrOf(r, "ports");
        arrOf(r, "activities");
        objOf(r, "transportRequirements");
        long number = num(objOf(r, "transportOrderIdentifier"), "transportOrderNumber");
        boolean hasDocuments = false;
        for (JsonElement d : documents) {
            for (JsonElement t : arr(d.getAsJsonObject(), "transportOrders")) {
                hasDocuments |= num(t.getAsJsonObject(), "transportOrderNumber") == number;
            }
        }
        for (JsonElement c : arr(order, "transportCharges")) {
            long row = num(obj(c.getAsJsonObject(), "debitRowIdentifier"), "oid");
            c.getAsJsonObject().addProperty("documentAttached", row > 0 && !documentsOfDebitRow(row).isEmpty());
        }
        r.add("transportCharges", arr(order, "transportCharges").deepCopy());
        List<JsonObject> devs = deviations.getOrDefault(num(objOf(to, "transportOrderIdentifier"), "oid"), List.of());
        JsonArray simple = new JsonArray();
        for (JsonObject d : devs) {
            JsonObject s = new JsonObject();
            s.add("cause", d.get("deviationCause"));
            s.add("measure", d.get("deviationMeasure"));
            s.add("type", d.get("deviationType"));
            simple.add(s);
        }
        r.add("deviations", simple);
        boolean hasPackages = false;
        for (JsonElement g : arr(order, "goodsRows")) hasPackages |= arr(g.getAsJsonObject(), "packages").size() > 0;
        JsonObject md = objOf(r, "metaData");
        md.addProperty("isHasPod", str(obj(to, "_proofOfDelivery"), "signature") != null || bool(md, "isHasPod"));
        md.addProperty("isHasDocuments", hasDocuments);
        md.addProperty("isHasDeviations", !devs.isEmpty());
        md.addProperty("isHasVAS", arr(order, "vasCharges").size() > 0);
        md.addProperty("isHasPackages", hasPackages);
        md.addProperty("isHasDangerousSubstance", arr(order, "dangerousGoods").size() > 0);
        md.addProperty("isHasOrderActivities", arr(r, "activities").size() > 0);
        return r;
    }

    List<JsonObject> documentsOfDebitRow(long row) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement d : documents) {
            for (JsonElement b : arr(d.getAsJsonObject(), "debitRows")) {
                if (num(b.getAsJsonObject(), "oid") == row) { out.add(d.getAsJsonObject()); break; }
            }
        }
        return out;
    }

    // ---- time ----

    static String now() {
        return new SimpleDateFormat(TS, Locale.US).format(new Date());
    }

    /** The local date of a timestamp the server wrote (TS), or null. */
    static LocalDate dateOf(String ts) {
        if (ts == null) return null;
        try {
            return new SimpleDateFormat(TS, Locale.US).parse(ts).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        } catch (ParseException e) {
            return null;
        }
    }

    private static void resolveTimes(JsonElement e, String key, LocalDate today) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                JsonElement v = c.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    c.setValue(relative(v.getAsString(), c.getKey(), today));
                } else {
                    resolveTimes(v, c.getKey(), today);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement v = a.get(i);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) a.set(i, relative(v.getAsString(), key, today));
                else resolveTimes(v, key, today);
            }
        }
    }

    private static JsonPrimitive relative(String s, String key, LocalDate today) {
        Matcher m = RELATIVE.matcher(s);
        if (!m.matches()) return new JsonPrimitive(s);
        LocalDateTime t = today.plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1)))
                .atTime(m.group(2) == null ? 12 : Integer.parseInt(m.group(2)), m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
        if (key != null && key.endsWith("DateTimeStamp")) {
            return new JsonPrimitive(t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
        return new JsonPrimitive(new SimpleDateFormat(TS, Locale.US).format(Date.from(t.atZone(ZoneId.systemDefault()).toInstant())));
    }

    /** New oids start above every seed oid, new numbers above every seed order number. */
    private void scanIds(JsonElement e, String key) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) scanIds(c.getValue(), c.getKey());
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) scanIds(c, key);
        } else if (key != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            long v = e.getAsLong();
            if (key.equals("oid") || key.endsWith("Oid")) nextOid = Math.max(nextOid, v + 1);
            if (key.equals("orderNumber") || key.equals("transportOrderNumber")) nextNumber = Math.max(nextNumber, v + 1);
        }
    }

    // ---- lenient JSON access ----

    static String str(JsonObject o, String... keys) {
        if (o == null) return null;
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return null;
    }

    static Double dbl(JsonObject o, String... keys) {
        String s = str(o, keys);
        if (s == null) return null;
        try {
            return Double.parseDouble(s.trim().replace(',', '.'));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /** The first of the keys that holds a number; 0 when none does. */
    static long num(JsonObject o, String... keys) {
        for (String k : keys) {
            Double d = dbl(o, k);
            if (d != null) return d.longValue();
        }
        return 0;
    }

    static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return s != null && Boolean.parseBoolean(s.trim());
    }

    static JsonObject obj(JsonObject o, String... keys) {
        if (o == null) return null;
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        }
        return null;
    }

    /** The array under the first key that holds one, else a new detached empty array. */
    static JsonArray arr(JsonObject o, String... keys) {
        if (o != null) {
            for (String k : keys) {
                JsonElement e = o.get(k);
                if (e != null && e.isJsonArray()) return e.getAsJsonArray();
            }
        }
        return new JsonArray();
    }

    static JsonArray arrOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(key, e);
        }
        return e.getAsJsonArray();
    }

    static JsonObject objOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            o.add(key, e);
        }
        return e.getAsJsonObject();
    }
}
