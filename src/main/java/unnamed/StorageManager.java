/*
 * Persists news items, tweets, artists, stages, points of interest, info pages and keyed
 * timestamps in seven MIDP record stores. openStores opens the stores, and every other method uses
 * them, so openStores must run first. Each kind follows one shape: a read method decodes one
 * record in a fixed field order, list methods enumerate and decode every record, find methods scan
 * that list for an entity id, and save methods overwrite the match or insert. Inserts write each
 * record twice so its bytes hold its own RecordStore id in recordId, which updates and deletes
 * then use. Store errors become DataException, while serialization IOExceptions are only printed.
 */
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
 * Keeps the app's data in RecordStores.
 *
 * Record stores:
 * - "news": news items
 * - "stages": stages
 * - "artist": artists
 * - "pois": points of interest
 * - "time": times stored by key
 * - "pages": info pages
 * - "twitter": tweets
 */
public final class StorageManager {

    /**
     * Each field is one store, null until openStores assigns it. Every method below reads these
     * fields directly, so calling any of them before openStores ends in a NullPointerException
     * rather than a DataException.
     */
    public RecordStore newsStore, artistStore;
    public RecordStore stagesStore;
    public RecordStore poisStore;
    public RecordStore timeStore;
    public RecordStore pagesStore;
    public RecordStore tweetsStore;

    /**
     * Opens each store by name with createIfNecessary true, so a first run gets empty stores
     * instead of an error. The stores open in a fixed order. If one fails, the fields assigned
     * before it keep their open stores and the rest stay as they were.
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
            // Wraps the checked RecordStoreException, so callers only handle the unchecked
            // DataException.
            throw new DataException(e);
        }
    }

    // ===== News =====

    public int saveNews(NewsItem news) {
        // The lookup is by news id and scans and decodes every record. An update reuses the
        // existing record id, so the stored record is overwritten rather than duplicated.
        NewsItem existing = findNews(news.id);
        if (existing == null) {
            return insertNews(news);
        } else {
            // The record id comes from the decoded stored item. It is copied onto the incoming
            // item before serialization, so the rewritten bytes keep the same recordId and still
            // point at their own record.
            int recId = existing.recordId;
            news.recordId = recId;
            try {
                // toBytes runs twice here, once for the data and once for the length, so it has to
                // produce identical bytes on both calls for the length to fit.
                newsStore.setRecord(recId, news.toBytes(), 0, news.toBytes().length);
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
            // Updates return -1, while insertNews returns the new record id. MIDP record ids start
            // at 1, so a positive result means an insert happened.
            return -1;
        }
    }

    /**
     * Deletes by news id. Nothing happens when no record has that id.
     */
    public void deleteNews(int id) {
        // The argument is a news id, not a RecordStore id. findNews decodes the whole store to map
        // it to the stored recordId.
        NewsItem r = findNews(id);
        if (r != null) {
            int recId = r.recordId;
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
     * Linear scan over a fresh decode of every news record, returning the first match in
     * enumeration order or null. If two records share a news id, only the first one found is ever
     * updated or deleted.
     */
    private NewsItem findNews(long id) {
        Vector v = listNews();
        for (int i = 0, n = v.size(); i < n; i++) {
            NewsItem r = (NewsItem) v.elementAt(i);
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    /**
     * Enumerates with no filter and no comparator, so the order is whatever the implementation
     * yields, not insertion or id order. Each record goes through readNews.
     */
    public Vector listNews() {
        Vector ret = new Vector();
        try {
            // keepUpdated is false, so the enumeration is a snapshot and does not track records
            // added or removed during the loop.
            RecordEnumeration re = newsStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int recId = re.nextRecordId();
                ret.addElement(readNews(recId));
            }
            // destroy releases the enumeration once iteration has finished normally.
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

    /**
     * Fetches the raw bytes by RecordStore id, then decodes them. Any RecordStore failure,
     * including an unknown id, becomes a DataException. An IOException while decoding is only
     * printed, and the item is still returned.
     */
    public NewsItem readNews(int recId) {
        byte[] data = null;
        NewsItem record = null;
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
            // The item exists before decoding starts. After an IOException it keeps the fields
            // read up to that point, and the rest hold their defaults.
            record = new NewsItem();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // The read order has to match what NewsItem.toBytes writes: int id, int recordId, long
            // updatedTime, long publishedTime, then title, url and description as UTF strings.
            // Adding or reordering a field on one side shifts every later field on the other.
            record.id = dis.readInt();
            record.recordId = dis.readInt();
            record.updatedTime = dis.readLong();
            record.publishedTime = dis.readLong();
            record.title = dis.readUTF();
            record.url = dis.readUTF();
            record.description = dis.readUTF();

            dis.close();
            bis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return record;
    }

    private int insertNews(NewsItem news) {
        byte[] data = null;
        try {
            // This first serialization carries whatever recordId the item already had. Those bytes
            // only reserve a slot and are replaced below.
            data = news.toBytes();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            // Two-step insert: add to obtain the id, store it in recordId, serialize again,
            // then overwrite. The returned value is the RecordStore id, not the news id.
            int recId = newsStore.addRecord(data, 0, data.length);
            news.recordId = recId;
            try {
                data = news.toBytes();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Overwrites the slot just added with bytes that now hold the slot's own id. addRecord
            // and setRecord run as two separate store operations.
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

    // ===== Tweets =====

    public Vector listTweets() {
        // Same unfiltered snapshot enumeration as listNews. trimTweets relies on it to get every
        // tweet together with the recordId stored in its bytes.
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

    /**
     * Same fetch-then-decode shape as readNews. Store errors become DataException, and a decoding
     * IOException is printed while the partly filled tweet is returned.
     */
    private Tweet readTweet(int recId) {
        byte[] data = null;
        Tweet record = null;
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
            // Created before decoding, so a short or damaged record still yields a Tweet with
            // default values for the unread fields.
            record = new Tweet();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // Tweet layout: a long id, then the int recordId that saveTweet fills with the record id,
            // then three UTF strings and a long timestamp.
            record.id = dis.readLong();
            record.recordId = dis.readInt();
            record.author = dis.readUTF();
            record.text = dis.readUTF();
            record.authorImageUrl = dis.readUTF();
            record.timestamp = dis.readLong();

            dis.close();
            bis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return record;
    }

    /**
     * Caps the tweet store at 25 records by deleting from the front of a sorted list until 25
     * remain. Example: with 30 records, i runs from 0 to 4 and deletes five tweets, and at i = 5
     * the check 30 - 5 <= 25 returns. Stores with 25 or fewer records are left untouched.
     */
    public void trimTweets() {
        try {
            // getNumRecords is checked first, so no tweet is decoded or sorted unless the store is
            // over the limit.
            if(tweetsStore.getNumRecords() > 25) {
                // The true flag and the direction of the order come from sortVector and
                // TweetIdComparator, so those two decide which tweets are at the front and get
                // deleted.
                Vector tweets = SlideEffect.sortVector(listTweets(), new TweetIdComparator(), true);
                for (int i = 0; i < tweets.size(); i++) {
                    // The Vector is a decoded copy and does not shrink as records are deleted.
                    // After deleting i tweets, size minus i records remain, and the loop stops
                    // when that reaches 25.
                    if(tweets.size()-i <= 25) {
                        return;
                    }
                    Tweet t = (Tweet) tweets.elementAt(i);
                    // saveTweet puts the record id into the recordId field, so this deletes the store
                    // record that holds this tweet.
                    tweetsStore.deleteRecord(t.recordId);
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
     * Always adds a new record and returns its RecordStore id. There is no lookup by tweet id, so
     * saving the same tweet twice stores two records, and only trimTweets ever removes them.
     */
    int saveTweet(Tweet tweet) {
        byte[] data = null;
        try {
            data = tweet.toBytes();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            // A failed toBytes above leaves data null, and this call then throws a
            // NullPointerException, which none of the catches below handle.
            int recId = tweetsStore.addRecord(data, 0, data.length);
            // The record id is only known after addRecord. It is copied into recordId, the tweet is
            // serialized again, and the record is overwritten so the stored bytes carry its own
            // id.
            tweet.recordId = recId;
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

    // ===== Artists =====

    public void updateArtist(Artist artist) {
        // artist.recordId must already be a valid record id. Otherwise the
        // InvalidRecordIDException surfaces as a DataException.
        try {
            // toBytesArtist runs twice, for the bytes and for their length. If it throws,
            // setRecord is never reached, the stored artist stays as it was, and the exception is
            // only printed.
            artistStore.setRecord(artist.recordId, artist.toBytesArtist(), 0, artist.toBytesArtist().length);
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
    }

    public int saveArtist(Artist artist) {
        // Artists are matched on id. The RecordStore id lives in recordId.
        Artist existing = findArtist(artist.id);
        if (existing == null) {
            return insertArtist(artist);
        } else {
            int recId = existing.recordId;
            // The stored favourite flag replaces the incoming one. Re-saving an artist, for
            // example from fresh data, keeps whatever favourite value is already stored, whatever
            // the incoming item says.
            artist.recordId = recId; artist.favorite = existing.favorite;
            updateArtist(artist);
        }
        // Reached only after an update. The insert path returns the new record id above.
        return -1;
    }

    /**
     * Decodes every artist through listArtists and returns the first whose id equals artistId, or
     * null. saveArtist and deleteArtist both pay this full decode on each call.
     */
    private Artist findArtist(int artistId) {
        Vector v = listArtists();
        for (int i = 0, n = v.size(); i < n; i++) {
            Artist r = (Artist) v.elementAt(i);
            if (r.id == artistId) {
                return r;
            }
        }
        return null;
    }

    /**
     * The argument is an artist id that is looked up first. Nothing happens when no artist has it.
     */
    public void deleteArtist(int id) {
        Artist r = findArtist(id);
        if (r != null) {
            // recordId was read from the stored bytes. Because every insert rewrites its record
            // with its own id, this addresses the record just decoded.
            int recId = r.recordId;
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
     * deleteArtist, which takes an artist id.
     */
    public Artist getArtist(int recordId) { return readArtist(recordId); }

    /**
     * Decodes every stored artist in enumeration order. This is the base for findArtist, and
     * through it for saveArtist and deleteArtist.
     */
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

    /** Returns only the artists marked as favourite. */
    public Vector listFavoriteArtists() {
        // Filters after full decoding, so every artist record is read and decoded even when only a
        // few are favourites.
        Vector ret = new Vector();
        try {
            RecordEnumeration re = artistStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int rec = re.nextRecordId();
                Artist r = readArtist(rec);
                // favorite was already turned into a boolean by readArtist, so only records that
                // stored 1 pass this filter.
                if (r.favorite) ret.addElement(r);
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

    /** Returns the artists of the stage with the given record id. */
    public Vector listArtistsByStage(int stageRecordId) {
        // Decodes every artist and keeps those whose stored stageRecordId equals the argument. The
        // result is in enumeration order, not time order.
        Vector ret = new Vector();
        try {
            RecordEnumeration re = artistStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int rec = re.nextRecordId();
                Artist r = readArtist(rec);
                // Matches on stageRecordId, not stageId.
                if (r.stageRecordId == stageRecordId) ret.addElement(r);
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

    /**
     * Same fetch-then-decode shape as readNews, with many more fields. An unknown id becomes a
     * DataException. A decoding IOException is printed, and the partly filled artist is returned.
     */
    public Artist readArtist(int recId) {
        byte[] data = null;
        Artist record = null;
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
            record = new Artist();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // The record id is the second int (recordId). updateArtist and deleteArtist use it to
            // address the record.
            record.id = dis.readInt();
            record.recordId = dis.readInt();
            // The remaining fields must be read in exactly the order toBytesArtist writes them:
            // two UTF strings, two ints, three longs, five UTF strings, the favourite int, the day
            // int, then three UTF strings. Changing one side without the other misreads every
            // later field.
            record.title = dis.readUTF();
            record.bio = dis.readUTF();
            record.stageId = dis.readInt();
            record.stageRecordId = dis.readInt();
            record.startTime = dis.readLong();
            record.endTime = dis.readLong();
            record.updatedTime = dis.readLong();
            record.url = dis.readUTF();
            record.facebookUrl = dis.readUTF();
            record.myspaceUrl = dis.readUTF();
            record.twitterUrl = dis.readUTF();
            record.festivalUrl = dis.readUTF();
            // Only a stored 1 counts as favourite. Any other value reads as false.
            record.favorite = 1 == dis.readInt();
            record.dayIndex = dis.readInt();
            record.dayName = dis.readUTF();
            record.timeRange = dis.readUTF();
            record.image = dis.readUTF();

            dis.close();
            bis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return record;
    }

    private int insertArtist(Artist artist) {
        byte[] data = null;
        try {
            // Every field, including the favourite flag, is written as given. Only recordId is
            // replaced after the first write.
            data = artist.toBytesArtist();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            // Same two-step insert as for news, with the record id kept in recordId.
            int recId = artistStore.addRecord(data, 0, data.length);
            artist.recordId = recId;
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

    // ===== Stages =====

    public Stage findStage(int stageId) {
        // Stages are matched on id, and the record id is taken from recordId. Every call decodes
        // all stages.
        Vector v = listStages();
        for (int i = 0, n = v.size(); i < n; i++) {
            Stage r = (Stage) v.elementAt(i);
            if (r.id == stageId) {
                return r;
            }
        }
        return null;
    }

    /**
     * The argument is a stage id resolved through findStage, not a RecordStore id. Nothing happens
     * when no stage has it.
     */
    public void deleteStage(int id) {
        Stage r = findStage(id);
        if (r != null) {
            int recId = r.recordId;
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

    /**
     * Upserts by stage id. A matching record is overwritten in place at its stored record id and
     * -1 is returned. Otherwise insertStage adds a record and returns its new id.
     */
    public int saveStage(Stage stage) {
        Stage existing = findStage(stage.id);
        if (existing == null) {
            return insertStage(stage);
        } else {
            int recId = existing.recordId;
            stage.recordId = recId;
            try {
                // The recordId inside the new bytes equals the record being overwritten, so the
                // stored stage keeps pointing at itself.
                stagesStore.setRecord(stage.recordId, stage.toBytesStage(), 0, stage.toBytesStage().length);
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

    /**
     * Counts records without decoding any. Unlike the list methods, a closed store yields -1
     * rather than a DataException, so a negative result means the store could not be read.
     */
    public int countStages() {
        try {
            return stagesStore.getNumRecords();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Stops at the first stage whose priority matches, so it decodes only as many records as
     * needed. destroy runs on both the match path and the end of the loop.
     */
    public Stage findStageByPriority(int priority) {
        try {
            RecordEnumeration re = stagesStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int recId = re.nextRecordId();
                Stage record = readStage(recId);
                // Compares the priorities and returns the first match in enumeration order, or
                // null.
                if(record.priority == priority) {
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

    /**
     * Decodes every stage in enumeration order. findStage, and through it saveStage and
     * deleteStage, go through this full list on each call.
     */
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

    /**
     * Fetches by RecordStore id. Store errors become DataException, and a decoding IOException is
     * printed while the partly built stage is returned.
     */
    public Stage readStage(int recId) {
        byte[] data = null;
        Stage record = null;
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
            record = new Stage();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // Layout: int id, int recordId, title and description as UTF, int priority, then the
            // coordinates text. toBytesStage has to write the same sequence.
            record.id = dis.readInt();
            record.recordId = dis.readInt();
            record.title = dis.readUTF();
            record.description = dis.readUTF();
            record.priority = dis.readInt();
            // The last field is a single UTF string, the polygon coordinates text, parsed by
            // parseCoordinates.
            record.parseCoordinates(dis.readUTF());

            dis.close();
            bis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return record;
    }

    /**
     * Same two-step insert as insertNews. addRecord reserves the id, the id goes into recordId,
     * and the record is rewritten with bytes that include it. Returns the new RecordStore id.
     */
    private int insertStage(Stage stage) {
        byte[] data = null;
        try {
            data = stage.toBytesStage();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            int recId = stagesStore.addRecord(data, 0, data.length);
            stage.recordId = recId;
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

    // ===== Points of interest =====

    public int savePoi(Poi poi) {
        // Upserts by POI id like saveStage. Returns the new record id on insert and -1 on update.
        Poi existing = findPoi(poi.id);
        if (existing == null) {
            return insertPoi(poi);
        } else {
            int recId = existing.recordId;
            poi.recordId = recId;
            try {
                // Serializes twice for bytes and length. If toBytesPoi throws, the stored record
                // is left unchanged and the exception is only printed.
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

    /**
     * Public scan by POI id over a full decode of the store. Returns the first match in
     * enumeration order, or null.
     */
    public Poi findPoi(int id) {
        Vector v = listPois();
        for (int i = 0, n = v.size(); i < n; i++) {
            Poi r = (Poi) v.elementAt(i);
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    /**
     * The argument is a POI id resolved through findPoi. Nothing happens when no POI has it.
     */
    public void deletePoi(int id) {
        Poi r = findPoi(id);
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
     * Takes a RecordStore id, not a POI id, and decodes that record directly without a scan. An
     * unknown id surfaces as a DataException from readPoi.
     */
    public Poi getPoi(int recordId) { return readPoi(recordId); }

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

    /**
     * Keeps the first POI of each name, comparing names in lower case, so "Bar" and "bar" count as
     * one and the later one is dropped. Which duplicate survives depends on enumeration order.
     */
    public Vector listUniquePois() {
        Vector ret = new Vector();
        // Holds the lower-cased names already kept. contains is a linear search with equals, so
        // the work grows with the square of the number of distinct names.
        Vector seenNames = new Vector();
        try {
            RecordEnumeration re = poisStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int rec = re.nextRecordId();
                Poi r = readPoi(rec);
                if(!seenNames.contains(r.name.toLowerCase())) {
                    ret.addElement(r);
                    seenNames.addElement(r.name.toLowerCase());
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

    /**
     * Only POIs of the given type are ever added to seenNames. A name used by a POI of another
     * type therefore does not block a match here, unlike in listUniquePois.
     */
    public Vector listPoisByType(int type) {
        Vector ret = new Vector();
        Vector seenNames = new Vector();
        try {
            RecordEnumeration re = poisStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int rec = re.nextRecordId();
                Poi r = readPoi(rec);
                // Keeps only items of the given type, deduplicated by lowercased name as in
                // listUniquePois.
                if (r.type == type && !seenNames.contains(r.name.toLowerCase())) {
                    ret.addElement(r);
                    seenNames.addElement(r.name.toLowerCase());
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

    /**
     * Fetches by RecordStore id. Store errors become DataException, and a decoding IOException is
     * printed while the partly filled POI is returned.
     */
    public Poi readPoi(int recId) {
        byte[] data = null;
        Poi record = null;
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
            record = new Poi();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);

            // The POI layout holds three ints before the timestamp: id, parentId and recordId. The
            // store id is the third, and the save and delete paths use recordId.
            record.id = dis.readInt();
            record.parentId = dis.readInt();
            record.recordId = dis.readInt();
            record.updatedTime = dis.readLong();
            record.name = dis.readUTF();
            record.image = dis.readUTF();
            record.url = dis.readUTF();
            record.description = dis.readUTF();
            // The coordinates are stored as one UTF string and kept as text.
            record.setCoordinates(dis.readUTF());
            // type and priority come last, after the coordinates string. toBytesPoi has to keep
            // this order for these two ints to land correctly.
            record.type = dis.readInt();
            record.priority = dis.readInt();

            dis.close();
            bis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return record;
    }

    private int insertPoi(Poi poi) {
        byte[] data = null;
        try {
            data = poi.toBytesPoi();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            // Same two-step insert, with the record id kept in recordId. id and parentId are left as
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

    // ===== Pages =====

    private Page findPage(int id) {
        // Linear scan by page id over a full decode of the pages store. Returns the first match,
        // or null.
        Vector v = listPages();
        for (int i = 0, n = v.size(); i < n; i++) {
            Page r = (Page) v.elementAt(i);
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    /**
     * The argument is a page id resolved through findPage, not a RecordStore id. Nothing happens
     * when no page has it.
     */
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

    /**
     * Decodes every page in enumeration order. findPage, and through it savePage and deletePage,
     * rely on this full list.
     */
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

    /**
     * Upserts by page id with the same return convention as the other save methods: the new record
     * id on insert, -1 on update.
     */
    public int savePage(Page page) {
        Page existing = findPage(page.id);
        if (existing == null) {
            return insertPage(page);
        } else {
            int recId = existing.recordId;
            page.recordId = recId;
            try {
                // The item carries the existing record id before serialization, so the rewritten
                // bytes keep a recordId equal to the record they sit in.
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

    /**
     * Fetches by RecordStore id. Store errors become DataException, and a decoding IOException is
     * printed while the partly filled page is returned.
     */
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

            // Page layout: int id, int recordId, title and description as UTF strings, then long
            // updatedTime. This must match what Page.toBytes writes.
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

    /**
     * Same two-step insert as the other kinds. The first write reserves the record id, recordId
     * takes that value, and the rewrite stores bytes that include it. Returns the new RecordStore
     * id.
     */
    private int insertPage(Page page) {
        byte[] data = null;
        try {
            data = page.toBytes();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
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

    /**
     * Stores one record per key, holding a 4-byte int key followed by an 8-byte long time: 12
     * bytes in all. Saving an existing key overwrites that record. A new key adds a record.
     */
    public void saveTime(long time, int key) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeInt(key);
            dos.writeLong(time);
            // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray below
            // still returns the written bytes.
            dos.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = bos.toByteArray();
        try {
            try {
                // When no record has the key, findTimeRecordId returns -1. setRecord then throws
                // InvalidRecordIDException, and the broad catch turns that into an insert. Any
                // other failure here, including an unchecked DataException from the lookup, also
                // leads to an insert attempt.
                int id = findTimeRecordId(key);
                timeStore.setRecord(id, data, 0, data.length);
            } catch (Exception ex) {
                // Failures of this insert are outside the inner catch and reach the outer
                // handlers, which wrap them in DataException.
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

    /**
     * Scans every time record and returns the time stored with the first matching key. It returns
     * -1 when no key matches or decoding fails, so a stored time of -1 reads the same as a missing
     * key.
     */
    public long getTimeByKey(int key) {
        try {
            RecordEnumeration re = timeStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int rec = re.nextRecordId();
                byte[] data = timeStore.getRecord(rec);

                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bis);
                // Each record starts with the key int and then the time long, the same order
                // saveTime writes.
                int storedKey = dis.readInt();
                long storedTime = dis.readLong();

                dis.close();
                bis.close();

                if (key == storedKey) {
                    re.destroy();
                    return storedTime;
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
        return -1;
    }

    /**
     * Reads only the leading key int of each record and returns that record's RecordStore id, or
     * -1 when no key matches. saveTime relies on -1 never being a valid record id, since MIDP ids
     * start at 1.
     */
    private int findTimeRecordId(int key) {
        try {
            RecordEnumeration re = timeStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int rec = re.nextRecordId();
                byte[] data = timeStore.getRecord(rec);

                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bis);
                // Only the key is decoded. The trailing time long is not needed to find the
                // record.
                int storedKey = dis.readInt();

                dis.close();
                bis.close();

                if (key == storedKey) {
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
        return -1;
    }
}
