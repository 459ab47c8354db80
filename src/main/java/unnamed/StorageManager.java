package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Menaxhues i persistencës së të dhënave në RecordStore.
 *
 * Konfigurimi i RecordStores:
 * - "news": programet
 * - "stages": skenat
 * - "artist": artistët
 * - "pois": pikat e interesit
 * - "time": kohët e ruajtura sipas çelësit
 * - "pages": faqet
 * - "twitter": cicërimat
 */
public final class StorageManager {

    /**
     * These fields stay null until openStores runs. Any other method called earlier throws
     * NullPointerException.
     */
    public RecordStore newsStore, artistStore;
    public RecordStore stagesStore;
    public RecordStore poisStore;
    public RecordStore timeStore;
    public RecordStore pagesStore;
    public RecordStore tweetsStore;

    /**
     * All seven stores are created if missing. If one open fails, the stores opened before it stay
     * assigned and open, and the later fields stay null.
     */
    public void openStores() {
        try {
            newsStore = RecordStore.openRecordStore("news", true);
            stagesStore = RecordStore.openRecordStore("stages", true);
            artistStore = RecordStore.openRecordStore("artist", true);
            poisStore = RecordStore.openRecordStore("pois", true);
            timeStore = RecordStore.openRecordStore("time", true);
            pagesStore = RecordStore.openRecordStore("pages", true);
            tweetsStore = RecordStore.openRecordStore("twitter", true);
        } catch (RecordStoreException e) {
            // DataException is thrown from methods with no throws clause, so it is unchecked.
            // Callers see every RMS failure only as DataException.
            throw new DataException(e);
        }
    }

    // ===== Menaxhimi i Programeve =====

    public int saveNews(ProgramRecord program) {
        // The lookup is by program.id and scans and decodes every record. An update reuses the
        // existing record id, so the stored record is overwritten rather than duplicated.
        ProgramRecord existing = findNews(program.id);
        if (existing == null) {
            return insertNews(program);
        } else {
            int recId = existing.index;
            program.index = recId;
            try {
                newsStore.setRecord(recId, program.toBytes(), 0, program.toBytes().length);
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (InvalidRecordIDException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (RecordStoreException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The update path always returns -1, including when serialization fails with an
            // IOException that is only printed. Only an insert returns a record id.
            return -1;
        }
    }

    /**
     * Deletes by program id. Nothing happens when no record has that id.
     */
    public void deleteNews(int id) {
        ProgramRecord r = findNews(id);
        if (r != null) {
            int recId = r.index;
            try {
                newsStore.deleteRecord(recId);
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (InvalidRecordIDException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (RecordStoreException e) {
                e.printStackTrace();
                throw new DataException(e);
            }
        }
    }

    /**
     * The long argument is compared with the id decoded by readNews. Returns the first match in
     * enumeration order, or null.
     */
    private ProgramRecord findNews(long id) {
        Vector v = listNews();
        for (int i = 0, n = v.size(); i < n; i++) {
            ProgramRecord r = (ProgramRecord) v.elementAt(i);
            if (r.id == id) {
                return (ProgramRecord) v.elementAt(i);
            }
        }
        return null;
    }

    public Vector listNews() {
        Vector ret = new Vector();
        try {
            // With no filter or comparator, RecordEnumeration returns records in an undefined
            // order, so this vector is not in insertion order.
            RecordEnumeration re = newsStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int recId = re.nextRecordId();
                ret.addElement(readNews(recId));
            }
            re.destroy();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return ret;
    }

    public ProgramRecord readNews(int recId) {
        byte[] data = null;
        ProgramRecord record = null;
        try {
            data = newsStore.getRecord(recId);
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        try {
            record = new ProgramRecord();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // Fields must be read in the order the record was written. Reordering either side
            // makes existing records decode into the wrong fields or fail.
            record.id = dis.readInt();
            record.index = dis.readInt();
            record.startTime = dis.readLong();
            record.endTime = dis.readLong();
            record.title = dis.readUTF();
            record.genre = dis.readUTF();
            record.description = dis.readUTF();

            dis.close();
            bis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return record;
    }

    private int insertNews(ProgramRecord program) {
        byte[] data = null;
        try {
            data = program.toBytes();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            // Two-step insert: add to obtain the id, store it in index, serialize again, then
            // overwrite. The returned value is the RecordStore id, not program.id.
            int recId = newsStore.addRecord(data, 0, data.length);
            program.index = recId;
            try {
                data = program.toBytes();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            newsStore.setRecord(recId, data, 0, data.length);
            return recId;
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
    }

    // ===== Menaxhimi i Cicërimave =====

    public Vector listTweets() {
        Vector ret = new Vector();
        try {
            RecordEnumeration re = tweetsStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int recId = re.nextRecordId();
                ret.addElement(readTweet(recId));
            }
            re.destroy();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return ret;
    }

    private SerializedRecord readTweet(int recId) {
        byte[] data = null;
        SerializedRecord record = null;
        try {
            data = tweetsStore.getRecord(recId);
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        try {
            record = new SerializedRecord();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // Tweet layout: a long id, then the int type that saveTweet fills with the record id,
            // then three UTF strings and a long timestamp.
            record.id = dis.readLong();
            record.type = dis.readInt();
            record.path = dis.readUTF();
            record.name = dis.readUTF();
            record.extra = dis.readUTF();
            record.timestamp = dis.readLong();

            dis.close();
            bis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return record;
    }

    public void trimTweets() {
        try {
            // Trimming starts only above 25 records. At 25 or fewer, nothing is sorted or deleted.
            if(tweetsStore.getNumRecords() > 25) {
                Vector tweets = SlideEffect.sortVector(listTweets(), new TimeComparator(), true);
                for (int i = 0; i < tweets.size(); i++) {
                    // Deleting from the store does not shrink the vector, so size() stays fixed.
                    // With 30 tweets, i runs from 0 to 4 and deletes five. At i = 5, 30 - 5 = 25
                    // and the method returns, keeping the last 25 entries of the sorted order.
                    if(tweets.size()-i <= 25) {
                        return;
                    }
                    SerializedRecord t = (SerializedRecord) tweets.elementAt(i);
                    // saveTweet puts the record id into the type field, so this deletes the store
                    // record that holds this tweet.
                    tweetsStore.deleteRecord(t.type);
                }
            }
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
    }

    /**
     * Every call appends a new record; there is no lookup by id, so saving the same tweet twice
     * stores it twice.
     */
    int saveTweet(SerializedRecord tweet) {
        byte[] data = null;
        try {
            data = tweet.toBytes();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            int recId = tweetsStore.addRecord(data, 0, data.length);
            // The record id is only known after addRecord. It is copied into type, the tweet is
            // serialized again, and the record is overwritten so the stored bytes carry its own
            // id.
            tweet.type = recId;
            try {
                data = tweet.toBytes();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            tweetsStore.setRecord(recId, data, 0, data.length);
            return recId;
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
    }

    // ===== Menaxhimi i Artistëve =====

    public void updateArtist(SearchEntry artist) {
        // artist.sequence must already be a valid record id. Otherwise the
        // InvalidRecordIDException surfaces as a DataException.
        try {
            artistStore.setRecord(artist.sequence, artist.toBytesArtist(), 0, artist.toBytesArtist().length);
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (IOException e) {
            // A serialization failure is only printed, and the stored record stays unchanged.
            e.printStackTrace();
        }
    }

    public int saveArtist(SearchEntry artist) {
        // Artists are matched on kind. The RecordStore id lives in sequence.
        SearchEntry existing = findArtist(artist.kind);
        if (existing == null) {
            return insertArtist(artist);
        } else {
            int recId = existing.sequence;
            artist.sequence = recId; artist.active = existing.active;
            updateArtist(artist);
        }
        // Only the insert branch returns a record id. An update falls through to -1.
        return -1;
    }

    private SearchEntry findArtist(int recId) {
        Vector v = listArtists();
        for (int i = 0, n = v.size(); i < n; i++) {
            SearchEntry r = (SearchEntry) v.elementAt(i);
            if (r.kind == recId) {
                return (SearchEntry) v.elementAt(i);
            }
        }
        return null;
    }

    /**
     * The argument is a kind value that is looked up first. Nothing happens when no artist has it.
     */
    public void deleteArtist(int id) {
        SearchEntry r = findArtist(id);
        if (r != null) {
            int recId = r.sequence;
            try {
                artistStore.deleteRecord(recId);
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (InvalidRecordIDException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (RecordStoreException e) {
                e.printStackTrace();
                throw new DataException(e);
            }
        }
    }

    /**
     * The argument is a RecordStore id passed straight to readArtist. This differs from
     * deleteArtist, which takes a kind value.
     */
    public SearchEntry getArtist(int id) { return readArtist(id); }

    public Vector listArtists() {
        Vector ret = new Vector();
        try {
            RecordEnumeration re = artistStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int recId = re.nextRecordId();
                ret.addElement(readArtist(recId));
            }
            re.destroy();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return ret;
    }

    /** Kthen vetëm artistët me flamurin aktiv. */
    public Vector listFavoriteArtists() {
        Vector ret = new Vector();
        try {
            RecordEnumeration re = artistStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int rec = re.nextRecordId();
                SearchEntry r = readArtist(rec);
                if (r.active) ret.addElement(r);
            }
            re.destroy();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return ret;
    }

    /** Kthen artistët që kanë slot-in e dhënë. */
    public Vector listArtistsByKind(int generalStage) {
        Vector ret = new Vector();
        try {
            RecordEnumeration re = artistStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int rec = re.nextRecordId();
                SearchEntry r = readArtist(rec);
                // Matches on slot, not kind.
                if (r.slot == generalStage) ret.addElement(r);
            }
            re.destroy();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return ret;
    }

    public SearchEntry readArtist(int recId) {
        byte[] data = null;
        SearchEntry record = null;
        try {
            data = artistStore.getRecord(recId);
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        try {
            record = new SearchEntry();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // The record id is the second int (sequence). updateArtist and deleteArtist use it to
            // address the record.
            record.kind = dis.readInt();
            record.sequence = dis.readInt();
            record.title = dis.readUTF();
            record.label = dis.readUTF();
            record.flags = dis.readInt();
            record.slot = dis.readInt();
            record.startTime = dis.readLong();
            record.endTime = dis.readLong();
            record.updatedTime = dis.readLong();
            record.description = dis.readUTF();
            record.author = dis.readUTF();
            record.link = dis.readUTF();
            record.source = dis.readUTF();
            record.category = dis.readUTF();
            // Only a stored 1 counts as active. Any other value reads as false.
            record.active = 1 == dis.readInt();
            record.priority = dis.readInt();
            record.locale = dis.readUTF();
            record.region = dis.readUTF();
            record.note = dis.readUTF();

            dis.close();
            bis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return record;
    }

    private int insertArtist(SearchEntry artist) {
        byte[] data = null;
        try {
            data = artist.toBytesArtist();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            // Same two-step insert as for news, with the record id kept in sequence.
            int recId = artistStore.addRecord(data, 0, data.length);
            artist.sequence = recId;
            try {
                data = artist.toBytesArtist();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            artistStore.setRecord(recId, data, 0, data.length);
            return recId;
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
    }

    // ===== Menaxhimi i Stage =====

    public PageIndex findStage(int recId) {
        // Stages are matched on kind, and the record id is taken from sequence. Every call decodes
        // all stages.
        Vector v = listStages();
        for (int i = 0, n = v.size(); i < n; i++) {
            PageIndex r = (PageIndex) v.elementAt(i);
            if (r.kind == recId) {
                return (PageIndex) v.elementAt(i);
            }
        }
        return null;
    }

    public void deleteStage(int id) {
        PageIndex r = findStage(id);
        if (r != null) {
            int recId = r.sequence;
            try {
                stagesStore.deleteRecord(recId);
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (InvalidRecordIDException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (RecordStoreException e) {
                e.printStackTrace();
                throw new DataException(e);
            }
        }
    }

    public int saveStage(PageIndex stage) {
        PageIndex existing = findStage(stage.kind);
        if (existing == null) {
            return insertStage(stage);
        } else {
            int recId = existing.sequence;
            stage.sequence = recId;
            try {
                // The existing record id is reused, so the stage is overwritten in place.
                stagesStore.setRecord(stage.sequence, stage.toBytesStage(), 0, stage.toBytesStage().length);
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (InvalidRecordIDException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (RecordStoreException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // -1 marks an update, or a serialization failure that was only printed.
            return -1;
        }
    }

    public int countStages() {
        try {
            return stagesStore.getNumRecords();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            // Unlike the other methods, a closed store yields -1 here instead of a DataException.
            return -1;
        }
    }

    public PageIndex findStageByCode(int code) {
        try {
            RecordEnumeration re = stagesStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int recId = re.nextRecordId();
                PageIndex record = readStage(recId);
                // Compares flags with code and returns the first match in enumeration order, or
                // null.
                if(record.flags == code) {
                    re.destroy();
                    return record;
                }
            }
            re.destroy();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return null;
    }

    public Vector listStages() {
        Vector ret = new Vector();
        try {
            RecordEnumeration re = stagesStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int recId = re.nextRecordId();
                ret.addElement(readStage(recId));
            }
            re.destroy();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return ret;
    }

    public PageIndex readStage(int recId) {
        byte[] data = null;
        PageIndex record = null;
        try {
            data = stagesStore.getRecord(recId);
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        try {
            record = new PageIndex();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            record.kind = dis.readInt();
            record.sequence = dis.readInt();
            record.title = dis.readUTF();
            record.label = dis.readUTF();
            record.flags = dis.readInt();
            // The last field is a single UTF string, handed to parseEntries to fill the stage's
            // entries.
            String json = dis.readUTF();
            record.parseEntries(json);

            dis.close();
            bis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return record;
    }

    private int insertStage(PageIndex stage) {
        byte[] data = null;
        try {
            data = stage.toBytesStage();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            // Same two-step insert, with the record id kept in sequence.
            int recId = stagesStore.addRecord(data, 0, data.length);
            stage.sequence = recId;
            try {
                data = stage.toBytesStage();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            stagesStore.setRecord(recId, data, 0, data.length);
            return recId;
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
    }

    // ===== Menaxhimi i POI =====

    public int savePoi(SortableItem poi) {
        // POIs are matched on id, and recordId holds the store id. An update reuses it, so no
        // duplicate record is added.
        SortableItem existing = findPoi(poi.id);
        if (existing == null) {
            return insertPoi(poi);
        } else {
            int recId = existing.recordId;
            poi.recordId = recId;
            try {
                poisStore.setRecord(poi.recordId, poi.toBytesPoi(), 0, poi.toBytesPoi().length);
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (InvalidRecordIDException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (RecordStoreException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    public SortableItem findPoi(int id) {
        Vector v = listPois();
        for (int i = 0, n = v.size(); i < n; i++) {
            SortableItem r = (SortableItem) v.elementAt(i);
            if (r.id == id) {
                return (SortableItem) v.elementAt(i);
            }
        }
        return null;
    }

    public void deletePoi(int id) {
        SortableItem r = findPoi(id);
        if (r != null) {
            int recId = r.recordId;
            try {
                poisStore.deleteRecord(recId);
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (InvalidRecordIDException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (RecordStoreException e) {
                e.printStackTrace();
                throw new DataException(e);
            }
        }
    }

    /**
     * The argument is a RecordStore id, not the POI id used by findPoi and deletePoi.
     */
    public SortableItem getPoi(int id) { return readPoi(id); }

    public Vector listPois() {
        Vector ret = new Vector();
        try {
            RecordEnumeration re = poisStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int recId = re.nextRecordId();
                ret.addElement(readPoi(recId));
            }
            re.destroy();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return ret;
    }

    public Vector listUniquePois() {
        Vector ret = new Vector();
        Vector disableFilter = new Vector();
        try {
            RecordEnumeration re = poisStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int rec = re.nextRecordId();
                SortableItem r = readPoi(rec);
                // Names are compared lowercased, so names differing only in case count as one POI.
                // Which record is kept depends on the undefined enumeration order.
                if(!disableFilter.contains(r.name.toLowerCase())) {
                    ret.addElement(r);
                    disableFilter.addElement(r.name.toLowerCase());
                }
            }
            re.destroy();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return ret;
    }

    public Vector listPoisByStatus(int status) {
        Vector ret = new Vector();
        Vector disableFilter = new Vector();
        try {
            RecordEnumeration re = poisStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int rec = re.nextRecordId();
                SortableItem r = readPoi(rec);
                // Keeps only items with the given status, deduplicated by lowercased name as in
                // listUniquePois.
                if (r.status == status && !disableFilter.contains(r.name.toLowerCase())) {
                    ret.addElement(r);
                    disableFilter.addElement(r.name.toLowerCase());
                }
            }
            re.destroy();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return ret;
    }

    public SortableItem readPoi(int recId) {
        byte[] data = null;
        SortableItem record = null;
        try {
            data = poisStore.getRecord(recId);
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        try {
            record = new SortableItem();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // The POI layout holds three ints before the timestamp: id, index and recordId. The
            // store id is the third, and the save and delete paths use recordId.
            record.id = dis.readInt();
            record.parentId = dis.readInt();
            record.recordId = dis.readInt();
            record.updatedTime = dis.readLong();
            record.name = dis.readUTF();
            record.image = dis.readUTF();
            record.url = dis.readUTF();
            record.description = dis.readUTF();
            // Tags are stored as one UTF string and split by parseTags.
            record.parseCoordinates(dis.readUTF());
            record.status = dis.readInt();
            record.priority = dis.readInt();

            dis.close();
            bis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return record;
    }

    private int insertPoi(SortableItem poi) {
        byte[] data = null;
        try {
            data = poi.toBytesPoi();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            // Same two-step insert, with the record id kept in recordId. id and index are left as
            // given.
            int recId = poisStore.addRecord(data, 0, data.length);
            poi.recordId = recId;
            try {
                data = poi.toBytesPoi();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            poisStore.setRecord(recId, data, 0, data.length);
            return recId;
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
    }

    // ===== Menaxhimi i Faqeve =====

    private Page findPage(int id) {
        // Pages are matched on id, and recordId holds the store id. The whole store is decoded on
        // each lookup.
        Vector v = listPages();
        for (int i = 0, n = v.size(); i < n; i++) {
            Page r = (Page) v.elementAt(i);
            if (r.id == id) {
                return (Page) v.elementAt(i);
            }
        }
        return null;
    }

    public void deletePage(int id) {
        Page r = findPage(id);
        if (r != null) {
            int recId = r.recordId;
            try {
                pagesStore.deleteRecord(recId);
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (InvalidRecordIDException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (RecordStoreException e) {
                e.printStackTrace();
                throw new DataException(e);
            }
        }
    }

    public Vector listPages() {
        Vector ret = new Vector();
        try {
            RecordEnumeration re = pagesStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int recId = re.nextRecordId();
                ret.addElement(readPage(recId));
            }
            re.destroy();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        return ret;
    }

    public int savePage(Page page) {
        Page existing = findPage(page.id);
        if (existing == null) {
            return insertPage(page);
        } else {
            int recId = existing.recordId;
            page.recordId = recId;
            try {
                // The existing record id is reused, so the page is overwritten in place. The
                // method returns -1 on this path.
                pagesStore.setRecord(page.recordId, page.toBytes(), 0, page.toBytes().length);
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (InvalidRecordIDException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (RecordStoreException e) {
                e.printStackTrace();
                throw new DataException(e);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    public Page readPage(int recId) {
        byte[] data = null;
        Page record = null;
        try {
            data = pagesStore.getRecord(recId);
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        try {
            record = new Page();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // Page layout: id, then the record id, two UTF strings and a long timestamp.
            record.id = dis.readInt();
            record.recordId = dis.readInt();
            record.title = dis.readUTF();
            record.description = dis.readUTF();
            record.updatedTime = dis.readLong();

            dis.close();
            bis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return record;
    }

    private int insertPage(Page page) {
        byte[] data = null;
        try {
            data = page.toBytes();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            // Same two-step insert, with the record id kept in recordId.
            int recId = pagesStore.addRecord(data, 0, data.length);
            page.recordId = recId;
            try {
                data = page.toBytes();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            pagesStore.setRecord(recId, data, 0, data.length);
            return recId;
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
    }

    public void saveTime(long time, int streamId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Each time record is 12 bytes, a 4-byte key followed by an 8-byte time. getTimeByKey
            // and findTimeRecordId read this layout.
            dos.writeInt(streamId);
            dos.writeLong(time);
            dos.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // ByteArrayOutputStream.close has no effect, so the written bytes are still available
        // here.
        byte[] data = bos.toByteArray();
        try {
            try {
                // When no stored record has this key, findTimeRecordId returns -1. setRecord
                // rejects that id with an exception, and the catch below adds a new record
                // instead. An existing key is therefore rewritten in place, and a new key is
                // appended once.
                int id = findTimeRecordId(streamId);
                timeStore.setRecord(id, data, 0, data.length);
            } catch (Exception ex) {
                timeStore.addRecord(data, 0, data.length);
            }
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
    }

    public long getTimeByKey(int key) {
        try {
            RecordEnumeration re = timeStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int rec = re.nextRecordId();
                byte[] data = timeStore.getRecord(rec);

                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bis);
                int streamId = dis.readInt();
                long timeRecord = dis.readLong();

                dis.close();
                bis.close();

                if (key == streamId) {
                    re.destroy();
                    return timeRecord;
                }
            }
            re.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        // -1 comes back when no record has the key, and also after an IOException while decoding.
        return -1;
    }

    private int findTimeRecordId(int key) {
        try {
            RecordEnumeration re = timeStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int rec = re.nextRecordId();
                byte[] data = timeStore.getRecord(rec);

                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bis);
                // Only the key is decoded, because the time is not needed to locate the record.
                int streamId = dis.readInt();

                dis.close();
                bis.close();

                if (key == streamId) {
                    re.destroy();
                    return rec;
                }
            }
            re.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
            throw new DataException(e);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            throw new DataException(e);
        }
        // -1 means not found. saveTime relies on setRecord rejecting this id to fall back to
        // adding a record.
        return -1;
    }
}
