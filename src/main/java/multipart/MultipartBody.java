/*
 * Builds a multipart/form-data request body. Text parts and files are queued with addPart and
 * addFile. writeTo then streams every text part first, then each file with its header and bytes,
 * and finally the closing delimiter. The boundary is fixed when the object is built and is shared
 * by contentType and writeTo, so both must come from the same instance.
 */
package multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import bodies.RequestBody;

/**
 * multipart/form-data: text fields, then files.
 */
public final class MultipartBody extends RequestBody {
    /**
     * Using nanoTime makes the boundary differ between instances.
     */
    public final String boundary = "----lt" + System.nanoTime();
    public final List<StringPart> parts = new ArrayList<>();
    /**
     * Each entry is {field name, MIME type or null, File}, which writeTo reads back by index.
     */
    public final List<Object[]> files = new ArrayList<>();

    public MultipartBody() {
        super(1);
    }

    public void addPart(StringPart part) {
        parts.add(part);
    }

    public void addFile(String name, String mime, File file) {
        files.add(new Object[]{name, mime, file});
    }

    @Override
    public String contentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (StringPart part : parts) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.name + "\"\r\n\r\n" + part.value + "\r\n");
        }
        for (Object[] file : files) {
            File data = (File) file[2];
            // A null MIME type is sent as application/octet-stream, and the filename is the File's
            // own name without its path.
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[0] + "\"; filename=\"" + data.getName()
                    + "\"\r\nContent-Type: " + (file[1] == null ? "application/octet-stream" : file[1]) + "\r\n\r\n");
            try (InputStream in = new FileInputStream(data)) {
                byte[] buffer = new byte[16384];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            // A CRLF ends the file's bytes before the next delimiter.
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
    }

    static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
