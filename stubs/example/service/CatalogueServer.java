// Stand-in for the music catalogue service: an HTTP server that answers category, search and
// track queries from a small catalogue file and serves the audio and cover files it names.
package example.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CatalogueServer extends JsonServer {

    private static final int PAGE_SIZE = 3;
    private static final String NO_MORE = "no_more";
    private static final String FILES_PREFIX = "/files/";

    private final String hostname;
    private final File filesDir;
    private final List<Category> categories;
    private final List<Track> tracks;

    public CatalogueServer(String hostname, int port, File catalogueDir) {
        super(hostname, port);
        this.hostname = hostname;
        this.filesDir = new File(catalogueDir, "files");
        Catalogue catalogue;
        try (Reader in = Files.newBufferedReader(new File(catalogueDir, "catalogue.json").toPath(),
                StandardCharsets.UTF_8)) {
            catalogue = gson.fromJson(in, Catalogue.class);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read catalogue in " + catalogueDir, e);
        }
        this.categories = Collections.unmodifiableList(
                catalogue.categories == null ? new ArrayList<>() : catalogue.categories);
        this.tracks = Collections.unmodifiableList(
                catalogue.tracks == null ? new ArrayList<>() : catalogue.tracks);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        Map<String, String> params = firstValues(session);
        String base = baseUrl(session);
        if ("/rest/n/music/categories".equals(uri)) {
            return categories();
        }
        if ("/rest/n/music/category".equals(uri)) {
            return category(params, base);
        }
        if ("/rest/n/music/search".equals(uri)) {
            return search(params, base);
        }
        if ("/rest/n/music/info".equals(uri)) {
            return info(params, base);
        }
        if (uri != null && uri.startsWith(FILES_PREFIX)) {
            return file(uri.substring(FILES_PREFIX.length()));
        }
        return error(Response.Status.NOT_FOUND, "not found");
    }

    private Response categories() {
        JsonArray channels = new JsonArray();
        for (Category c : categories) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            channels.add(o);
        }
        JsonObject body = ok();
        body.add("channels", channels);
        return json(Response.Status.OK, body);
    }

    private Response category(Map<String, String> params, String base) {
        Category category = findCategory(params.get("categoryId"));
        if (category == null) {
            return error(Response.Status.OK, "no such category");
        }
        List<Track> found = new ArrayList<>();
        for (Track t : tracks) {
            if (t.categoryId == category.id) {
                found.add(t);
            }
        }
        return page(found, params.get("pcursor"), base);
    }

    private Response search(Map<String, String> params, String base) {
        String keyword = params.get("keyword");
        keyword = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<Track> found = new ArrayList<>();
        if (keyword.isEmpty()) {
            return page(found, null, base);
        }
        for (Track t : tracks) {
            if (contains(t.name, keyword) || contains(t.artist, keyword)) {
                found.add(t);
            }
        }
        return page(found, params.get("pcursor"), base);
    }

    private Response info(Map<String, String> params, String base) {
        Track track = findTrack(params.get("musicId"));
        if (track == null) {
            return error(Response.Status.NOT_FOUND, "no such music");
        }
        JsonObject body = ok();
        for (Map.Entry<String, JsonElement> e : trackJson(track, base).entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        body.addProperty("url", base + FILES_PREFIX + track.audio);
        if (track.lyrics != null && !track.lyrics.isEmpty()) {
            body.addProperty("lyrics", track.lyrics);
        }
        return json(Response.Status.OK, body);
    }

    private Response file(String name) {
        if (name.isEmpty() || name.contains("..") || name.contains("/") || name.contains("\\")) {
            return error(Response.Status.NOT_FOUND, "not found");
        }
        File f = new File(filesDir, name);
        if (!f.isFile()) {
            return error(Response.Status.NOT_FOUND, "not found");
        }
        byte[] data;
        try {
            data = Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return error(Response.Status.INTERNAL_ERROR, "cannot read file");
        }
        return newFixedLengthResponse(Response.Status.OK, mimeType(name),
                new ByteArrayInputStream(data), data.length);
    }

    /** One page of PAGE_SIZE tracks starting at the index given by the cursor. */
    private Response page(List<Track> list, String cursor, String base) {
        int start;
        if (cursor == null || cursor.isEmpty()) {
            start = 0;
        } else {
            try {
                start = Integer.parseInt(cursor);
            } catch (NumberFormatException e) {
                start = -1;
            }
            if (start < 0 || start > list.size()) {
                return error(Response.Status.OK, "bad cursor");
            }
        }
        int end = Math.min(start + PAGE_SIZE, list.size());
        JsonArray music = new JsonArray();
        for (Track t : list.subList(start, end)) {
            music.add(trackJson(t, base));
        }
        JsonObject body = ok();
        body.addProperty("pcursor", end >= list.size() ? NO_MORE : String.valueOf(end));
        body.add("music", music);
        return json(Response.Status.OK, body);
    }

    private JsonObject trackJson(Track t, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("type", t.type);
        o.addProperty("artist", t.artist);
        o.addProperty("description", t.description);
        o.addProperty("avatar", base + FILES_PREFIX + t.cover);
        return o;
    }

    private Category findCategory(String idText) {
        Long id = parseId(idText);
        if (id != null) {
            for (Category c : categories) {
                if (c.id == id) {
                    return c;
                }
            }
        }
        return null;
    }

    private Track findTrack(String idText) {
        Long id = parseId(idText);
        if (id != null) {
            for (Track t : tracks) {
                if (t.id == id) {
                    return t;
                }
            }
        }
        return null;
    }

    private static Long parseId(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean contains(String field, String lowerKeyword) {
        return field != null && field.toLowerCase(Locale.ROOT).contains(lowerKeyword);
    }

    /** "http://host:port" for links to this server: the Host header's host, else the bound host. */
    private String baseUrl(IHTTPSession session) {
        String host = session.getHeaders().get("host");
        if (host != null && !host.isEmpty()) {
            if (host.indexOf(':') >= 0) {
                host = host.substring(0, host.indexOf(':'));
            }
        } else {
            host = hostname == null || hostname.isEmpty() ? "localhost" : hostname;
        }
        return "http://" + host + ":" + getListeningPort();
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    /** Layout of catalogue.json. */
    static final class Catalogue {
        List<Category> categories;
        List<Track> tracks;
    }

    static final class Category {
        long id;
        String name;
    }

    static final class Track {
        long id;
        long categoryId;
        String name;
        String type;
        String artist;
        String description;
        String audio;
        String cover;
        String lyrics;
    }
}
