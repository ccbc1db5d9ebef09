// Part of the service stand-ins (MatchServer, CatalogueServer): the JSON answers and query
// parameters they share.
package example.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class JsonServer extends NanoHTTPD {

    static final String JSON = "application/json; charset=utf-8";

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    JsonServer(String hostname, int port) {
        super(hostname, port);
    }

    static JsonObject ok() {
        JsonObject body = new JsonObject();
        body.addProperty("result", 0);
        return body;
    }

    /** The first value of each query parameter. */
    static Map<String, String> firstValues(IHTTPSession session) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            if (!e.getValue().isEmpty()) {
                values.put(e.getKey(), e.getValue().get(0));
            }
        }
        return values;
    }

    Response error(Response.Status status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("result", 1);
        body.addProperty("error_msg", message);
        return json(status, body);
    }

    Response json(Response.Status status, JsonObject body) {
        return newFixedLengthResponse(status, JSON, gson.toJson(body));
    }
}
