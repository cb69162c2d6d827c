/*
 * Holds a request payload and writes it as UTF-8, matching the charset that contentType()
 * declares.
 */
package bodies;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import collect.ParameterMap;

/**
 * A request body. Kind 2: raw text; kind 3: a URL-encoded form of parameters.
 */
public class RequestBody {
    public final int kind;
    public String text;
    public ParameterMap parameters;

    public RequestBody(int kind) {
        this.kind = kind;
    }

    public String contentType() {
        return kind == 3 ? "application/x-www-form-urlencoded; charset=UTF-8" : "text/plain; charset=UTF-8";
    }

    public void writeTo(OutputStream out) throws IOException {
        // Any kind other than 3 writes text, so kind 2 and unknown kinds behave alike.
        out.write((kind == 3 ? parameters.encode() : text).getBytes(StandardCharsets.UTF_8));
    }
}
