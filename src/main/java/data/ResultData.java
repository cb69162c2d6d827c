package data;

/**
 * One output for the page: a code and its data.
 */
public final class ResultData {
    public final int code;
    public final String data;

    public ResultData(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
