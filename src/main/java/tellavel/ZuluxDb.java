package tellavel;

import javax.microedition.rms.RecordStore;

/**
 * The game's record stores: a first-run mark, the highest cleared level, and one star and one
 * score record a level (record ids are 1-based, as the level is).
 */
public class ZuluxDb {

    int READ_db() {
        return read("zulux", 1);
    }

    void INSERT_db(String value) {
        write("zulux", 1, value);
    }

    int READ_LEVEL() {
        return read("level", 1);
    }

    void INSERT_LEVEL(String value) {
        write("level", 1, value);
    }

    void writeStar() {
        // Seeds levels 1..30 in id order, so each record takes the id of its level.
        for (int i = 1; i <= 30; i++) {
            write("star", i, "0");
        }
    }

    void writeScore() {
        for (int i = 1; i <= 30; i++) {
            write("score", i, "0");
        }
    }

    int Read_Star(int level) {
        return read("star", level);
    }

    int Read_Score(int level) {
        return read("score", level);
    }

    void Write_Star(int level, int stars) {
        write("star", level, "" + stars);
    }

    void Write_Score(int level, int score) {
        write("score", level, "" + score);
    }

    /** The number kept in a record, or 0 where there is none. */
    int read(String store, int id) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            try {
                // An id never added and a value that is not a number both throw, and both give 0.
                return Integer.parseInt(new String(rs.getRecord(id)));
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    void write(String store, int id, String value) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            byte[] data = value.getBytes();
            // addRecord takes getNextRecordID, not id, so a new id has to be the next one.
            if (id < rs.getNextRecordID()) {
                rs.setRecord(id, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            // Errors are only printed; the caller cannot tell that a write failed.
            System.out.println("db err =" + e);
        }
    }
}
