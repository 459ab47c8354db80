package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Stage {

    public int id;
    public int recordId;
    public String title;
    public String description;
    public int priority;

    public Stage(){
        recordId = -1;
    }

    public int[] xCoordinates;
    public int[] yCoordinates;

    /**
     * Splits "x,y" points separated by ';'. For example, "3,120;4,80" gives xCoordinates
     * {3,4} and yCoordinates {120,80}. A bad number prints the stack trace, and the remaining slots
     * stay 0.
     */
    public final void parseCoordinates(String entries) {
        try {
            Tokenizer tk = new Tokenizer(entries, ";");
            xCoordinates = new int[tk.countTokens()];
            yCoordinates = new int[tk.countTokens()];
            int index = 0;
            while (tk.hasMoreTokens()) {
                String token = tk.nextToken();
                Tokenizer tk2 = new Tokenizer(token, ",");
                // x, then y
                xCoordinates[index] = Integer.parseInt(tk2.nextToken());
                yCoordinates[index] = Integer.parseInt(tk2.nextToken());
                index++;
            }
        } catch (final NumberFormatException ne) {
            ne.printStackTrace();
        }
    }

    /**
     * Writes the same "x,y;x,y" format that parseCoordinates reads. Empty arrays give
     * "". Both arrays must already be set.
     */
    private String formatCoordinates() {
        final StringBuffer buf = new StringBuffer();
        for (int i = 0; i < xCoordinates.length; i++) {
            buf.append(xCoordinates[i] + "," + yCoordinates[i]);
            if (i != xCoordinates.length - 1) {
                buf.append(";");
            }
        }
        return buf.toString();
    }

    /**
     * Fields are written in a fixed order, so readers must follow it. title and description must
     * be non-null.
     */
    public final byte[] toBytesStage() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeInt(id);
        dos.writeInt(recordId);
        dos.writeUTF(title);
        dos.writeUTF(description);
        dos.writeInt(priority);
        dos.writeUTF(formatCoordinates());
        dos.close();
        bos.close();
        return bos.toByteArray();
    }
}
