/*
 * Part of the stub server (see StubServer): one received request with its query, form-encoded
 * fields and multipart parts read out, the way Retrofit's @Query, @Field and @Part send them.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public class Request {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** The path without the leading slash, e.g. "users/login". */
    public final String path;
    private final RecordedRequest recorded;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    Request(RecordedRequest recorded) {
        this.recorded = recorded;
        HttpUrl url = recorded.getRequestUrl();
        path = url.encodedPath().substring(1);
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String type = recorded.getHeader("Content-Type");
        byte[] body = recorded.getBody().readByteArray();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            HttpUrl form = HttpUrl.get("http://localhost/?" + new String(body, StandardCharsets.UTF_8));
            for (String name : form.queryParameterNames()) {
                params.put(name, form.queryParameter(name));
            }
        } else if (type != null && type.startsWith("multipart/")) {
            readParts(body, "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()));
        }
    }

    /** Splits a multipart body at its boundary; parts with a filename are files, others text. */
    private void readParts(byte[] body, String boundary) {
        byte[] separator = ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary.getBytes(StandardCharsets.ISO_8859_1), 0) + boundary.length() + 2;
        while (start > boundary.length() + 1 && start < body.length) {
            int end = indexOf(body, separator, start);
            if (end < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headersEnd + 4, end - headersEnd - 4);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    files.put(name.group(1), content.toByteArray());
                } else {
                    params.put(name.group(1), new String(content.toByteArray(), StandardCharsets.UTF_8));
                }
            }
            start = end + separator.length + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public String header(String name) {
        return recorded.getHeader(name);
    }

    /** A query parameter, form field or text part, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** A required parameter; its absence is a 400 with a message. */
    public String required(String name) throws StubServer.HttpError {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new StubServer.HttpError(400, name + " is required");
        }
        return value;
    }

    /** The bytes of an uploaded file part; 400 when it is missing. */
    public byte[] requiredFile(String name) throws StubServer.HttpError {
        byte[] file = files.get(name);
        if (file == null) {
            throw new StubServer.HttpError(400, name + " is required");
        }
        return file;
    }

    /** The bytes of an uploaded file part, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }
}
