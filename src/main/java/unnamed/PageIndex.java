package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PageIndex {

    public int kind;
    public int sequence;
    public String title;
    public String label;
    public int flags;

    public PageIndex(){
        sequence = -1;
    }

    public int[] pageIndices;
    public int[] pageSizes;

    /**
     * Splits "index,size" pairs separated by ';'. For example, "3,120;4,80" gives pageIndices
     * {3,4} and pageSizes {120,80}. A bad number prints the stack trace, and the remaining slots
     * stay 0.
     */
    public final void parseEntries(String entries) {
        try {
            Tokenizer tk = new Tokenizer(entries, ";");
            pageIndices = new int[tk.countTokens()];
            pageSizes = new int[tk.countTokens()];
            int index = 0;
            while (tk.hasMoreTokens()) {
                String token = tk.nextToken();
                Tokenizer tk2 = new Tokenizer(token, ",");
                // Get page index
                pageIndices[index] = Integer.parseInt(tk2.nextToken());
                pageSizes[index] = Integer.parseInt(tk2.nextToken());
                index++;
            }
        } catch (final NumberFormatException ne) {
            ne.printStackTrace();
        }
    }

    /**
     * Writes the same "index,size;index,size" format that parseEntries reads. Empty arrays give
     * "". Both arrays must already be set.
     */
    private String serializePairs() {
        final StringBuffer buf = new StringBuffer();
        for (int i = 0; i < pageIndices.length; i++) {
            buf.append(pageIndices[i] + "," + pageSizes[i]);
            if (i != pageIndices.length - 1) {
                buf.append(";");
            }
        }
        return buf.toString();
    }

    /**
     * Fields are written in a fixed order, so readers must follow it. title and label must be
     * non-null.
     */
    public final byte[] toBytesStage() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeInt(kind);
        dos.writeInt(sequence);
        dos.writeUTF(title);
        dos.writeUTF(label);
        dos.writeInt(flags);
        dos.writeUTF(serializePairs());
        dos.close();
        bos.close();
        return bos.toByteArray();
    }
}
