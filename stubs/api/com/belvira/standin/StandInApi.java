/*
 * Stand-in for the app's backend API (the /appv2/ paths of ApiUrls) and for the map directions
 * service, for runs and tests on this machine; not the real services. It is a small HTTP server on
 * 127.0.0.1 that computes every answer from the records in data.json (next to this class on the
 * class path), with dates counted from today.
 */
package com.belvira.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInApi {

    private static final String[] MONTHS = {"января", "февраля", "марта", "апреля", "мая", "июня",
            "июля", "августа", "сентября", "октября", "ноября", "декабря"};
    private static final String[] WEEKDAYS = {"Воскресенье", "Понедельник", "Вторник", "Среда",
            "Четверг", "Пятница", "Суббота"};
    private static final int POSTS_PER_PAGE = 10;

    private static StandInApi sInstance;

    private final JSONObject mData;
    private final int mPort;
    private final List<String> mTokens = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer mServer;

    /**
     * First call: binds 127.0.0.1 on a free port and points the system properties
     * belvira.api.url and belvira.directions.url at it. Later calls return the same server.
     */
    public static synchronized StandInApi start() {
        if (sInstance == null) {
            try {
                sInstance = new StandInApi();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("belvira.api.url", sInstance.baseUrl());
            System.setProperty("belvira.directions.url", sInstance.baseUrl() + "/maps/api/directions/json");
        }
        return sInstance;
    }

    public static void main(String[] args) {
        System.out.println("Stand-in API: " + start().baseUrl() + "/appv2/cities");
    }

    private StandInApi() throws IOException, JSONException {
        mData = new JSONObject(readData());
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mPort = mServer.getAddress().getPort();
        listen();
    }

    /**
     * "http://127.0.0.1:PORT", the value of belvira.api.url.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + mPort;
    }

    /**
     * The JSON bodies POSTed to {city}/add_android_token, in arrival order.
     */
    public List<String> tokens() {
        synchronized (mTokens) {
            return new ArrayList<String>(mTokens);
        }
    }

    /**
     * Stops listening, so requests fail at the transport level until resume().
     */
    public synchronized void pause() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    /**
     * Listens again on the same port.
     */
    public synchronized void resume() {
        if (mServer == null) {
            try {
                mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", mPort), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            listen();
        }
    }

    private void listen() {
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int code = 200;
                String body;
                try {
                    body = answer(exchange).toString();
                } catch (NotFound e) {
                    code = 404;
                    body = "{\"errors\":[" + JSONObject.quote(e.getMessage()) + "]}";
                } catch (Exception e) {
                    code = 500;
                    body = "{\"errors\":[" + JSONObject.quote("Ошибка сервера: " + e) + "]}";
                }
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(code, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        mServer.start();
    }

    private JSONObject answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/maps/api/directions/json")) {
            return directions(exchange.getRequestURI().getRawQuery());
        }
        if (!path.startsWith("/appv2/")) {
            throw new NotFound("Нет такого адреса: " + path);
        }
        String[] parts = path.substring("/appv2/".length()).split("/");
        if (parts.length == 1 && parts[0].equals("cities")) {
            return data("cities", cities());
        }
        String city = city(parts[0]).getString("url");
        String what = parts.length > 1 ? parts[1] : "";
        if (parts.length == 2) {
            if (what.equals("cinema")) {
                return new JSONObject().put("data", new JSONObject()
                        .put("today", films(city, 0)).put("tomorrow", films(city, 1)));
            } else if (what.equals("films")) {
                return data("films", films(city, -1));
            } else if (what.equals("cinemaplaces")) {
                return data("items", cinemaPlaces(city));
            } else if (what.equals("cats")) {
                return data("cats", cats(city));
            } else if (what.equals("add_android_token") && exchange.getRequestMethod().equals("POST")) {
                mTokens.add(readBody(exchange.getRequestBody()));
                return new JSONObject().put("status", "ok");
            }
        } else if (parts.length == 3 && what.equals("events")) {
            if (parts[2].equals("today")) {
                return data("days", eventDays(city, 0, 0));
            } else if (parts[2].equals("tomorrow")) {
                return data("days", eventDays(city, 1, 1));
            } else if (parts[2].equals("week")) {
                return data("days", eventDays(city, 0, 6));
            }
        } else if (parts.length == 3) {
            int id = id(parts[2]);
            if (what.equals("film")) {
                return new JSONObject().put("data", filmDetails(find("films", id, city)));
            } else if (what.equals("filmreviews")) {
                return new JSONObject().put("data", reviews("film", find("films", id, city).getInt("id")));
            } else if (what.equals("item")) {
                return new JSONObject().put("data", itemDetails(findItemOrEvent(id, city)));
            } else if (what.equals("reviews")) {
                return new JSONObject().put("data", reviews("item", findItemOrEvent(id, city).getInt("id")));
            } else if (what.equals("photos")) {
                return new JSONObject().put("data", photos(findItemOrEvent(id, city)));
            } else if (what.equals("items")) {
                return data("items", itemsOfCat(city, id));
            } else if (what.equals("blog")) {
                return new JSONObject().put("data", blogPage(city, id));
            }
        }
        throw new NotFound("Нет такого адреса: " + path);
    }

    // ----- answers -----

    private JSONArray cities() throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray cities = mData.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            result.put(new JSONObject()
                    .put("title", c.getString("title"))
                    .put("url", c.getString("url"))
                    .put("xc", String.valueOf(c.getDouble("lon")))
                    .put("yc", String.valueOf(c.getDouble("lat")))
                    .put("logo", baseUrl() + "/img/logo_" + c.getString("url") + ".png")
                    .put("tabs", c.getString("tabs")));
        }
        return result;
    }

    /**
     * day 0 or 1: a day of the {city}/cinema answer (films with seances that day, each with a
     * flat seance list); -1: the {city}/films list (every film, seances split into today and
     * tomorrow, a day without seances left out).
     */
    private JSONArray films(String city, int day) throws JSONException {
        JSONArray result = new JSONArray();
        List<JSONObject> films = ofCity("films", city);
        for (int i = 0; i < films.size(); i++) {
            JSONObject f = films.get(i);
            JSONArray today = seances(f, 0);
            JSONArray tomorrow = seances(f, 1);
            JSONObject film = new JSONObject()
                    .put("film_id", f.getInt("id"))
                    .put("film_name", f.getString("title"))
                    .put("film_img", "/upload/film_" + f.getInt("id") + "_s.jpg")
                    .put("tech", f.getString("tech"))
                    .put("lang", f.getString("lang"));
            if (day >= 0) {
                JSONArray ofDay = day == 0 ? today : tomorrow;
                if (ofDay.length() > 0) {
                    result.put(film.put("seanses", ofDay));
                }
            } else {
                JSONObject seances = new JSONObject();
                if (today.length() > 0) {
                    seances.put("today", today);
                }
                if (tomorrow.length() > 0) {
                    seances.put("tomorrow", tomorrow);
                }
                Calendar from = day(f.getInt("from"));
                result.put(film.put("seanses", seances)
                        .put("time_from", "с " + from.get(Calendar.DAY_OF_MONTH) + " " + MONTHS[from.get(Calendar.MONTH)])
                        .put("type", f.getString("type"))
                        .put("order", String.valueOf(i + 1))
                        .put("isAvaliable", today.length() + tomorrow.length() > 0 ? "1" : "0"));
            }
        }
        return result;
    }

    private JSONArray seances(JSONObject film, int day) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray seances = film.getJSONArray("seances");
        for (int i = 0; i < seances.length(); i++) {
            JSONObject s = seances.getJSONObject(i);
            if (s.getInt("day") != day) {
                continue;
            }
            JSONObject cinema = find("items", s.getInt("cinema"), film.getString("city"));
            JSONArray times = s.getJSONArray("times");
            for (int j = 0; j < times.length(); j++) {
                result.put(new JSONObject()
                        .put("time", times.getString(j))
                        .put("cinema", cinema.getString("title"))
                        .put("cimena_id", cinema.getInt("id"))
                        .put("cin_discount", cinema.getString("discount_short")));
            }
        }
        return result;
    }

    private JSONObject filmDetails(JSONObject f) throws JSONException {
        int id = f.getInt("id");
        return new JSONObject()
                .put("film_id", id)
                .put("title", f.getString("title"))
                .put("tech", f.getString("tech"))
                .put("lang", f.getString("lang"))
                .put("trailer", f.getBoolean("trailer") ? baseUrl() + "/trailer/" + id + ".mp4" : "")
                .put("description", f.getString("text"))
                .put("director", f.getString("director"))
                .put("photo", "/upload/film_" + id + ".jpg")
                .put("photo_big", "/upload/film_" + id + "_b.jpg")
                .put("country", f.getString("country"))
                .put("cast", f.getString("cast"))
                .put("type", f.getString("type"))
                .put("during", f.getString("during"))
                .put("imdb", f.getString("imdb"))
                .put("kinopoisk", f.getString("kinopoisk"));
    }

    /**
     * key is "film" or "item": the reviews of that record; each time is unix seconds as text,
     * unique per review (noon of its day plus the review id in minutes).
     */
    private JSONObject reviews(String key, int id) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray reviews = mData.getJSONArray("reviews");
        for (int i = 0; i < reviews.length(); i++) {
            JSONObject r = reviews.getJSONObject(i);
            if (r.optInt(key) == id) {
                Calendar time = day(-r.getInt("ago"));
                time.set(Calendar.HOUR_OF_DAY, 12);
                time.set(Calendar.MINUTE, r.getInt("id"));
                result.put(new JSONObject()
                        .put("author_name", r.getString("author"))
                        .put("author_img", baseUrl() + "/img/author_" + r.getInt("id") + ".png")
                        .put("review", r.getString("text"))
                        .put("time", String.valueOf(time.getTimeInMillis() / 1000)));
            }
        }
        return new JSONObject().put("item_id", id).put("reviews", result);
    }

    private JSONArray cinemaPlaces(String city) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject item : ofCity("items", city)) {
            if (item.optBoolean("cinema")) {
                result.put(new JSONObject()
                        .put("item_id", item.getInt("id"))
                        .put("title", item.getString("title"))
                        .put("adress", item.getString("address"))
                        .put("phone", item.getString("phone"))
                        .put("photo", "/upload/item_" + item.getInt("id") + "_s.jpg"));
            }
        }
        return result;
    }

    /**
     * The item/{id} answer; for an event, the event at its place.
     */
    private JSONObject itemDetails(JSONObject record) throws JSONException {
        JSONObject item = details(record);
        JSONArray cats = new JSONArray();
        if (record.has("cat")) {
            cats.put(record.getInt("cat"));
        }
        return item.put("cats", cats)
                .put("worktime", item.remove("work_time"))
                .put("new", item.remove("vip"));
    }

    /**
     * Detail fields shared by item/{id} and items/{cat}, under the items/{cat} keys (work_time,
     * vip); xc is the longitude and yc the latitude.
     */
    private JSONObject details(JSONObject record) throws JSONException {
        int id = record.getInt("id");
        JSONObject place = record;
        String photo = "/upload/item_" + id;
        String workTime = record.optString("worktime");
        String additional = "";
        if (record.has("place")) {
            place = find("items", record.getInt("place"), record.getString("city"));
            photo = "/upload/event_" + id;
            Calendar day = day(record.getInt("day"));
            workTime = dayText(record.getInt("day"), day) + ", " + record.getString("time");
            additional = place.getString("title");
        }
        String link = record.optString("link");
        return new JSONObject()
                .put("item_id", id)
                .put("stars", String.valueOf(record.optInt("stars")))
                .put("rating", String.valueOf(record.optInt("rating")))
                .put("title", record.getString("title"))
                .put("discount", record.optString("discount"))
                .put("adress", place.getString("address"))
                .put("phone", place.getString("phone"))
                .put("photo", photo + "_s.jpg")
                .put("photo_big", photo + ".jpg")
                .put("work_time", workTime)
                .put("xc", String.valueOf(place.getDouble("lon")))
                .put("yc", String.valueOf(place.getDouble("lat")))
                .put("link", link)
                .put("link_title", link.length() > 0 ? "Сайт" : "")
                .put("content", record.getString("text"))
                .put("additional", additional)
                .put("discount_short", record.optString("discount_short"))
                .put("vip", record.optBoolean("vip") ? "1" : "0");
    }

    /**
     * Items of a subcategory, or of every subcategory of a category.
     */
    private JSONArray itemsOfCat(String city, int cat) throws JSONException {
        List<Integer> subs = new ArrayList<Integer>();
        for (JSONObject c : ofCity("cats", city)) {
            JSONArray podCats = c.getJSONArray("sub");
            for (int i = 0; i < podCats.length(); i++) {
                int sub = podCats.getJSONObject(i).getInt("id");
                if (c.getInt("id") == cat || sub == cat) {
                    subs.add(sub);
                }
            }
        }
        if (subs.isEmpty()) {
            throw new NotFound("Нет такой категории: " + cat);
        }
        JSONArray result = new JSONArray();
        for (JSONObject item : ofCity("items", city)) {
            if (subs.contains(item.getInt("cat"))) {
                result.put(details(item));
            }
        }
        return result;
    }

    private JSONArray cats(String city) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject c : ofCity("cats", city)) {
            JSONArray podCats = new JSONArray();
            JSONArray subs = c.getJSONArray("sub");
            for (int i = 0; i < subs.length(); i++) {
                podCats.put(new JSONObject()
                        .put("cat_id", subs.getJSONObject(i).getInt("id"))
                        .put("title", subs.getJSONObject(i).getString("title")));
            }
            result.put(new JSONObject()
                    .put("cat_id", c.getInt("id"))
                    .put("title", c.getString("title"))
                    .put("color", c.getString("color"))
                    .put("podcats", podCats));
        }
        return result;
    }

    private JSONObject photos(JSONObject record) throws JSONException {
        JSONArray result = new JSONArray();
        int id = record.getInt("id");
        for (int i = 1; i <= record.optInt("photos"); i++) {
            result.put(new JSONObject()
                    .put("photo_small", "/upload/photo_" + id + "_" + i + "_s.jpg")
                    .put("photo_large", "/upload/photo_" + id + "_" + i + ".jpg"));
        }
        return new JSONObject().put("item_id", id).put("photos", result);
    }

    /**
     * Days from today+first to today+last that have events; timestamp is the day's midnight and
     * an event's time its start, both unix seconds (the time as a string).
     */
    private JSONArray eventDays(String city, int first, int last) throws JSONException {
        JSONArray result = new JSONArray();
        List<JSONObject> events = ofCity("events", city);
        for (int d = first; d <= last; d++) {
            Calendar day = day(d);
            JSONArray dayEvents = new JSONArray();
            for (JSONObject e : events) {
                if (e.getInt("day") != d) {
                    continue;
                }
                JSONObject place = find("items", e.getInt("place"), city);
                String[] hm = e.getString("time").split(":");
                long time = day.getTimeInMillis() / 1000 + Integer.parseInt(hm[0]) * 3600 + Integer.parseInt(hm[1]) * 60;
                dayEvents.put(new JSONObject()
                        .put("item_id", e.getInt("id"))
                        .put("title", e.getString("title"))
                        .put("address", place.getString("title") + ", " + place.getString("address"))
                        .put("time", String.valueOf(time))
                        .put("photo", "/upload/event_" + e.getInt("id") + ".jpg"));
            }
            if (dayEvents.length() > 0) {
                result.put(new JSONObject()
                        .put("date_text", dayText(d, day))
                        .put("timestamp", day.getTimeInMillis() / 1000)
                        .put("events", dayEvents));
            }
        }
        return result;
    }

    /**
     * blog/{page}: page 1 is the newest POSTS_PER_PAGE posts; a page past the last is empty.
     */
    private JSONArray blogPage(String city, int page) throws JSONException {
        if (page < 1) {
            throw new NotFound("Нет такой страницы: " + page);
        }
        List<JSONObject> sorted = ofCity("posts", city);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.optInt("ago") - b.optInt("ago");
            }
        });
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * POSTS_PER_PAGE; i < Math.min(page * POSTS_PER_PAGE, sorted.size()); i++) {
            JSONObject p = sorted.get(i);
            Calendar time = day(-p.getInt("ago"));
            time.set(Calendar.HOUR_OF_DAY, 9);
            time.set(Calendar.MINUTE, p.getInt("id") % 60);
            result.put(new JSONObject()
                    .put("post_id", p.getInt("id"))
                    .put("title", p.getString("title"))
                    .put("img", baseUrl() + "/img/post_" + p.getInt("id") + ".jpg")
                    .put("author", p.getString("author"))
                    .put("time", text(time)));
        }
        return result;
    }

    /**
     * origin and destination are "lat,lon"; the route goes along the longitude first, then along
     * the latitude, through five points.
     */
    private JSONObject directions(String query) throws JSONException {
        double[] from = null;
        double[] to = null;
        String mode = "driving";
        // Only origin, destination and mode are read; any other parameter, including a key, is
        // ignored, whereas the public Directions service refuses a request without a valid key.
        for (String param : (query == null ? "" : query).split("&")) {
            String[] kv = param.split("=", 2);
            // Only %2C and %2c are decoded; any other percent-escape or a plus sign stays as sent,
            // whereas the public service would decode it.
            String value = kv.length > 1 ? kv[1].replace("%2C", ",").replace("%2c", ",") : "";
            // origin and destination must each be two numbers; an address, which the public
            // service geocodes, gives null here and so an INVALID_REQUEST answer.
            if (kv[0].equals("origin")) {
                from = latLng(value);
            } else if (kv[0].equals("destination")) {
                to = latLng(value);
            } else if (kv[0].equals("mode")) {
                mode = value;
            }
        }
        if (from == null || to == null) {
            return new JSONObject().put("status", "INVALID_REQUEST").put("routes", new JSONArray());
        }
        // A fixed L-shaped path rather than a road route. For origin (53.9045, 27.5615) and
        // destination (53.899, 27.556), the points are the origin, (53.9045, 27.55875), (53.9045,
        // 27.556), (53.90175, 27.556) and the destination.
        double[][] points = {from, {from[0], (from[1] + to[1]) / 2}, {from[0], to[1]},
                {(from[0] + to[0]) / 2, to[1]}, to};
        double meters = 0;
        for (int i = 1; i < points.length; i++) {
            meters += distance(points[i - 1], points[i]);
        }
        // Duration comes from a constant speed of 5, 15 or 40 km/h by mode, with any unknown mode
        // counted as driving. The public service instead bases it on roads and traffic.
        double speed = mode.equals("walking") ? 5 : mode.equals("bicycling") ? 15 : 40;
        long seconds = Math.round(meters / (speed * 1000 / 3600));
        // The single leg carries only distance, duration and its two end locations, without the
        // steps list the public service sends.
        JSONObject leg = new JSONObject()
                .put("distance", new JSONObject().put("value", Math.round(meters))
                        .put("text", String.format(new Locale("ru"), "%.1f км", meters / 1000)))
                .put("duration", new JSONObject().put("value", seconds)
                        .put("text", (seconds / 60 + 1) + " мин."))
                .put("start_location", new JSONObject().put("lat", from[0]).put("lng", from[1]))
                .put("end_location", new JSONObject().put("lat", to[0]).put("lng", to[1]));
        JSONObject route = new JSONObject()
                .put("overview_polyline", new JSONObject().put("points", encode(points)))
                .put("legs", new JSONArray().put(leg));
        return new JSONObject().put("status", "OK").put("routes", new JSONArray().put(route));
    }

    private static double[] latLng(String value) {
        String[] parts = value.split(",");
        try {
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /**
     * The encoded polyline format: per point the lat and lon deltas in 1e-5 degrees, each as
     * 5-bit chunks plus 63.
     */
    private static String encode(double[][] points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0;
        long lastLon = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lon = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lon - lastLon, sb);
            lastLat = lat;
            lastLon = lon;
        }
        return sb.toString();
    }

    private static void encodeValue(long value, StringBuilder sb) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    // ----- records -----

    private JSONObject city(String url) throws JSONException {
        for (JSONObject c : records("cities")) {
            if (c.getString("url").equals(url)) {
                return c;
            }
        }
        throw new NotFound("Нет такого города: " + url);
    }

    private JSONObject find(String kind, int id, String city) throws JSONException {
        for (JSONObject r : ofCity(kind, city)) {
            if (r.getInt("id") == id) {
                return r;
            }
        }
        throw new NotFound("Не найдено: " + id);
    }

    private JSONObject findItemOrEvent(int id, String city) throws JSONException {
        for (JSONObject r : ofCity("events", city)) {
            if (r.getInt("id") == id) {
                return r;
            }
        }
        return find("items", id, city);
    }

    private List<JSONObject> ofCity(String kind, String city) throws JSONException {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject r : records(kind)) {
            if (r.getString("city").equals(city)) {
                result.add(r);
            }
        }
        return result;
    }

    private List<JSONObject> records(String kind) throws JSONException {
        List<JSONObject> result = new ArrayList<JSONObject>();
        JSONArray array = mData.getJSONArray(kind);
        for (int i = 0; i < array.length(); i++) {
            result.add(array.getJSONObject(i));
        }
        return result;
    }

    private static int id(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new NotFound("Неверный номер: " + text);
        }
    }

    private static JSONObject data(String key, JSONArray value) throws JSONException {
        return new JSONObject().put("data", new JSONObject().put(key, value));
    }

    // ----- dates -----

    /**
     * Midnight of today + offset days, local time.
     */
    private static Calendar day(int offset) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, offset);
        return day;
    }

    /**
     * "Сегодня, 17 декабря", "Завтра, 18 декабря", then the weekday.
     */
    private static String dayText(int offset, Calendar day) {
        String name = offset == 0 ? "Сегодня" : offset == 1 ? "Завтра" : WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
        return name + ", " + day.get(Calendar.DAY_OF_MONTH) + " " + MONTHS[day.get(Calendar.MONTH)];
    }

    private static String text(Calendar time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time.getTime());
    }

    private static String readData() throws IOException {
        InputStream in = StandInApi.class.getResourceAsStream("data.json");
        if (in == null) {
            throw new IOException("data.json is not on the class path next to StandInApi");
        }
        return readBody(in);
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /**
     * An unknown city, id or path: answered 404 with {"errors":[message]}.
     */
    private static class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }
}
