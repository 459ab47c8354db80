package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SearchEntry {

    public int kind;
    public int sequence;
    public String title;
    public String label;
    public int flags;
    public int slot;
    public long startTime;
    public long endTime;
    public long updatedTime;
    public String description;
    public String author;
    public String link;
    public String source;
    public String category;
    public String note;
    public boolean active;
    public String region;
    public String locale;
    public int priority;

    /**
     * slot and sequence start at -1 until they are assigned.
     */
    public SearchEntry() {
        slot = -1;
        sequence = -1;
    }

    public final int getSequence() {
        return sequence;
    }

    public final void setFavorite(final boolean a) {
        this.active = a;
    }

    public final boolean isFavorite() {
        return active;
    }

    /**
     * The field order is fixed and readers must match it. Null optional strings are written as "".
     * locale, region, note, title and label must be non-null. active is stored as 1 or 0.
     */
    public final byte[] toBytesArtist() throws IOException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(bos);

        dos.writeInt(kind);
        dos.writeInt(sequence);
        dos.writeUTF(title);
        dos.writeUTF(label);
        dos.writeInt(flags);
        dos.writeInt(slot);
        dos.writeLong(startTime);
        dos.writeLong(endTime);
        dos.writeLong(updatedTime);
        dos.writeUTF((description == null ? "" : description));
        dos.writeUTF((author == null ? "" : author));
        dos.writeUTF((link == null ? "" : link));
        dos.writeUTF((source == null ? "" : source));
        dos.writeUTF((category == null ? "" : category));
        dos.writeInt(active? 1 : 0);
        dos.writeInt(priority);
        dos.writeUTF(locale);
        dos.writeUTF(region);
        dos.writeUTF(note);

        dos.close();
        bos.close();

        return bos.toByteArray();
    }

    /**
     * Returns 1 before startTime, -1 after endTime, and 0 inside the window. Both ends are
     * inclusive, so ct == endTime gives 0.
     */
    public final int getTimeState() {
        final long ct = System.currentTimeMillis();

        if (ct < startTime){
            return 1;
        }
        if (ct > endTime){
            return -1;
        }
        return 0;
    }

    public final int getPriority(){
        return priority;
    }
}
