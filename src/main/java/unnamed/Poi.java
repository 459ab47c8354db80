package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A point of interest. type 0 is a partner; coordinates keeps the raw "x,y;x,y;..." text.
 */
public final class Poi {

    public int id;
    public int parentId;
    public int recordId;
    public long updatedTime;
    public String name;
    public String image;
    public String url;
    public String description;
    public String coordinates;
    public int type;
    public int priority;

    /**
     * Same order as StorageManager.readPoi; null strings are written as "".
     */
    public byte[] toBytesPoi() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeInt(id);
        dos.writeInt(parentId);
        dos.writeInt(recordId);
        dos.writeLong(updatedTime);
        dos.writeUTF(name == null ? "" : name);
        dos.writeUTF(image == null ? "" : image);
        dos.writeUTF(url == null ? "" : url);
        dos.writeUTF(description == null ? "" : description);
        dos.writeUTF(coordinates == null ? "" : coordinates);
        dos.writeInt(type);
        dos.writeInt(priority);
        dos.close();
        return bos.toByteArray();
    }

    public void setCoordinates(String s) {
        coordinates = s;
    }

    public int getType() {
        return type;
    }

    public String getWebsite() {
        return url;
    }

    public String getImagePath() {
        return image;
    }

    /** The record id: the map and the POI lookups use record ids. */
    public int getRecordId() {
        return recordId;
    }
}
