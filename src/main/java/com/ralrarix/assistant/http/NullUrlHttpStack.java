package com.ralrarix.assistant.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.IOException;
import java.util.Map;

/**
 * HTTP stack of the request queue. Requests without a URL build their result from local data, so
 * they get an empty 200 reply without touching the network. The system property "api.base", when
 * set, replaces the service origin of every other request.
 */
public final class NullUrlHttpStack extends HurlStack {

    static final String ORIGIN = "https://api.service.example";

    public NullUrlHttpStack() {
        // The rewrite applies only to URLs starting with ORIGIN, and only when api.base is
        // non-empty. For example, api.base "B" turns ORIGIN + "/rest/n/music/info" into
        // "B/rest/n/music/info".
        super(new UrlRewriter() {
            @Override
            public String rewriteUrl(String url) {
                // Read on every request, so a changed property takes effect without rebuilding the
                // stack.
                String base = System.getProperty("api.base");
                if (base != null && !base.isEmpty() && url.startsWith(ORIGIN)) {
                    return base + url.substring(ORIGIN.length());
                }
                return url;
            }
        });
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        String url = request.getUrl();
        // A null or empty URL gets an empty 200 body, so the request's parseResponse runs on local
        // data without a connection.
        if (url == null || url.isEmpty()) {
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
            response.setEntity(new ByteArrayEntity(new byte[0]));
            return response;
        }
        return super.performRequest(request, additionalHeaders);
    }
}
