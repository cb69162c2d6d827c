package parser;

import java.nio.charset.Charset;

import http.HttpRequest;

/**
 * The response as text, in the charset it names (UTF-8 when none).
 */
public final class TextParser implements HttpRequest.Parser {
    @Override
    public Object parse(byte[] body, String contentType) {
        String charset = "UTF-8";
        if (contentType != null && contentType.toLowerCase().contains("charset=")) {
            charset = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
        }
        return new String(body, Charset.forName(charset));
    }
}
