// Stand-in for the app's android.volley fork (not served): a multipart/form-data body of file and binary parts.
package android.volley.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartEntity {

    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final List<Object[]> parts = new ArrayList<Object[]>();

    /** 文件内容在生成请求体时读取，文件名取 file.getName(). */
    public void addFilePart(String key, File file) {
        parts.add(new Object[]{key, file});
    }

    /** 以 key 作文件名的二进制内容. */
    public void addBinaryPart(String key, byte[] data) {
        parts.add(new Object[]{key, data});
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public byte[] toByteArray() throws IOException {
        Charset utf8 = Charset.forName("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] part : parts) {
            String key = (String) part[0];
            byte[] data;
            String fileName;
            if (part[1] instanceof File) {
                File file = (File) part[1];
                data = Files.readAllBytes(file.toPath());
                fileName = file.getName();
            } else {
                data = (byte[]) part[1];
                fileName = key;
            }
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(utf8));
            out.write(data);
            out.write("\r\n".getBytes(utf8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(utf8));
        return out.toByteArray();
    }
}
