package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A stored tweet; it can be serialized to a byte array.
 */
public final class Tweet {

    public long id;

    public int recordId;

    public String author;

    public String text;

	public String authorImageUrl;

    public long timestamp;

    /**
     * Builds a byte array containing the data for this record.
     * @return the byte array with the serialized data
     */
    public final byte[] toBytes() throws IOException {
        // The write order defines the format: id as 8 bytes, recordId as 4, then author, text and
        // authorImageUrl as modified UTF-8 each with a 2-byte length, then timestamp as 8 bytes. writeUTF throws
        // on a null string or one over 65535 encoded bytes.
        final ByteArrayOutputStream out;
        final DataOutputStream dos;

        out = new ByteArrayOutputStream();
        dos = new DataOutputStream(out);

        dos.writeLong(this.id);
        dos.writeInt(this.recordId);
        dos.writeUTF(this.author);
        dos.writeUTF(this.text);
        dos.writeUTF(this.authorImageUrl);

        dos.writeLong(this.timestamp);

        // Closing flushes the data stream before the bytes are taken.
        dos.close();

        out.close();

        return out.toByteArray();
    }

}
