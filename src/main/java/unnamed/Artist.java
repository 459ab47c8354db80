/*
 * Holds one record: ids, title, bio, a stage link, a start and end time, optional link strings, a
 * favourite flag and day labels. toBytesArtist writes these fields as a fixed binary layout.
 * getTimeState places the current clock before, inside or after the time window.
 * ArtistScheduleComparator sorts records by the same start and end times.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Artist {

    public int id;
    public int recordId;
    public String title;
    public String bio;
    public int stageId;
    public int stageRecordId;
    /**
     * Milliseconds in the same base as System.currentTimeMillis, since getTimeState compares them
     * with it directly.
     */
    public long startTime;
    public long endTime;
    public long updatedTime;
    public String url;
    public String facebookUrl;
    public String myspaceUrl;
    public String twitterUrl;
    public String festivalUrl;
    public String image;
    public boolean favorite;
    public String timeRange;
    public String dayName;
    public int dayIndex;

    /**
     * stageRecordId and recordId start at -1 until they are assigned.
     */
    public Artist() {
        stageRecordId = -1;
        recordId = -1;
    }

    public final int getRecordId() {
        return recordId;
    }

    public final void setFavorite(final boolean favorite) {
        this.favorite = favorite;
    }

    public final boolean isFavorite() {
        return favorite;
    }

    /**
     * The field order is fixed and readers must match it. Null optional strings are written as "".
     * dayName, timeRange, image, title and bio must be non-null. favorite is stored as 1 or 0.
     */
    public final byte[] toBytesArtist() throws IOException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(bos);

        dos.writeInt(id);
        dos.writeInt(recordId);
        // Each writeUTF string is limited to 65535 encoded bytes; a longer bio or title makes
        // DataOutputStream throw UTFDataFormatException, so nothing is returned.
        dos.writeUTF(title);
        dos.writeUTF(bio);
        dos.writeInt(stageId);
        dos.writeInt(stageRecordId);
        dos.writeLong(startTime);
        dos.writeLong(endTime);
        dos.writeLong(updatedTime);
        dos.writeUTF((url == null ? "" : url));
        dos.writeUTF((facebookUrl == null ? "" : facebookUrl));
        dos.writeUTF((myspaceUrl == null ? "" : myspaceUrl));
        dos.writeUTF((twitterUrl == null ? "" : twitterUrl));
        dos.writeUTF((festivalUrl == null ? "" : festivalUrl));
        dos.writeInt(favorite? 1 : 0);
        dos.writeInt(dayIndex);
        dos.writeUTF(dayName);
        dos.writeUTF(timeRange);
        dos.writeUTF(image);

        // Closing the data stream first flushes it; closing the ByteArrayOutputStream has no
        // effect, so toByteArray still returns the bytes.
        dos.close();
        bos.close();

        return bos.toByteArray();
    }

    /**
     * Returns 1 before the start, -1 after the end and 0 inside, with both ends counted as inside.
     * With start 1000 and end 2000: now 999 gives 1, now 2000 gives 0 and now 2001 gives -1.
     */
    public final int getTimeState() {
        final long now = System.currentTimeMillis();

        if (now < startTime){
            return 1;
        }
        if (now > endTime){
            return -1;
        }
        return 0;
    }

    public final int getDayIndex(){
        return dayIndex;
    }
}
