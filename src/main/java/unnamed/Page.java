package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An info page: feed id, record id, title, HTML description and change time.
 */
public final class Page {

    public int id;
    public int recordId;
    public String title;
    public String description;
    public long updatedTime;

    /**
     * Same order as StorageManager.readPage; title and description must be non-null.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeInt(id);
        dos.writeInt(recordId);
        dos.writeUTF(title);
        dos.writeUTF(description);
        dos.writeLong(updatedTime);
        dos.close();
        return bos.toByteArray();
    }
}
