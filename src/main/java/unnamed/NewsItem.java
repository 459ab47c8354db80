package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class NewsItem {
    public int id;
    public int recordId = -1;
    public long updatedTime;
    public long publishedTime;
    public String title;
    public String url;
    public String description;
    
    public NewsItem() {}
    
    /**
     * Writes two ints, two longs, then three modified-UTF strings. Readers must use this exact
     * order, and writeUTF requires title, url and description to be non-null.
     */
    public final byte[] toBytes() throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final DataOutputStream stream = new DataOutputStream(buffer);
        stream.writeInt(id);
        stream.writeInt(recordId);
        stream.writeLong(updatedTime);
        stream.writeLong(publishedTime);
        stream.writeUTF(title);
        stream.writeUTF(url);
        stream.writeUTF(description);
        stream.close();
        buffer.close();
        return buffer.toByteArray();
    }
}
