package http;

/**
 * The response as it came: its bytes.
 */
public final class StringRequestTask implements HttpRequest.Parser {
    @Override
    public Object parse(byte[] body, String contentType) {
        return body;
    }
}
