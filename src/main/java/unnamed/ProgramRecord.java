package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ProgramRecord {
    public int id;
    public int index = -1;
    public long startTime;
    public long endTime;
    public String title;
    public String genre;
    public String description;
    
    public ProgramRecord() {}
    
    /**
     * Writes two ints, two longs, then three modified-UTF strings. Readers must use this exact
     * order, and writeUTF requires title, genre and description to be non-null.
     */
    public final byte[] toBytes() throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final DataOutputStream stream = new DataOutputStream(buffer);
        stream.writeInt(id);
        stream.writeInt(index);
        stream.writeLong(startTime);
        stream.writeLong(endTime);
        stream.writeUTF(title);
        stream.writeUTF(genre);
        stream.writeUTF(description);
        stream.close();
        buffer.close();
        return buffer.toByteArray();
    }
}
