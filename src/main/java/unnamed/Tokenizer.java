package unnamed;

import java.util.NoSuchElementException;

/*
 * A string tokenizer modelled on java.util.StringTokenizer.
 */
public final class Tokenizer {

    private String input;
    private String delimiters;
    private boolean returnDelims;
    private int pos = 0;
    /**
     * Position found by hasMoreTokens, reused by nextToken; -1 means no cached position.
     */
    private int peekPos = -1;
    private int length;
    /**
     * Highest delimiter char. Chars above it skip the indexOf lookup.
     */
    private char maxDelim;
    /**
     * Set when the delimiters change, so nextToken ignores a position cached under the old set.
     */
    private boolean pendingDelims = false;
    

    /**
     * Constructs a tokenizer for the specified string, using whitespace
     * characters as delimiters. Delimiter characters themselves will not be
     * treated as tokens.
     * 
     * @param str
     *            a string to be parsed.
     */
    public Tokenizer( String str ) {
        this( str, " \t\n\r\f", false );
    }

    /**
     * Constructs a tokenizer for the specified string. The characters in the
     * <code>delim</code> argument are the delimiters for separating tokens.
     * Delimiter characters themselves will not be treated as tokens.
     * 
     * @param str
     *            a string to be parsed.
     * @param delim
     *            the delimiters.
     */
    public Tokenizer( String str, String delim ) {
        this( str, delim, false );
    }

    private Tokenizer( String str, String delim, boolean returnDelims ) {
        this.pendingDelims = false;
        this.input   = str;
        // str must be non-null.
        this.length  = str.length();
        this.delimiters = delim;
        this.returnDelims = false;
        computeMaxDelim();
    }

    /**
     * Calculates the number of times that this tokenizer's
     * <code>nextToken</code> method can be called before it generates an
     * exception.
     * 
     * @return the number of tokens remaining in the string using the current
     *         delimeter set.
     */
    public final int countTokens() {
        // Works on a local index, so pos is not advanced.
        int count = 0;
        int index = pos;
        while (index < length) {
            index = skipDelimiters(index);
            if (index >= length)
                break;
            index = scanToken(index);
            count++;
        }
        return count;
    }

    /**
     * Returns true if more tokens are available from this tokenizer's string.
     * If this method returns <tt>true</tt>, then a subsequent call to
     * <tt>nextToken</tt> with no argument will successfully return a token.
     * Token delimiters encountered whenever looking for tokens are ignored.
     * 
     * @return <code>true</code> if and only if there is at least one token in
     *         the string after the current position.
     */
    public final boolean hasMoreTokens() {
        peekPos = skipDelimiters(pos);
        if (peekPos < length)
            return true;
        return false;
    }

    /**
     * Returns the next token from this tokenizer.
     * 
     * @return the next token from this tokenizer.
     * @exception NoSuchElementException
     *                if there are no more tokens in this tokenizer's string.
     */
    public final String nextToken() {
        // The cached peek is reused only if the delimiter set is unchanged since it was taken.
        pos = (peekPos >= 0 && !pendingDelims) ? peekPos : skipDelimiters(pos);
        pendingDelims = false;
        peekPos = -1;
        if (pos >= length)
            throw new NoSuchElementException();
        int start = pos;
        pos = scanToken(pos);
        return input.substring(start, pos);
    }

    /**
     * Returns the next token in this tokenizer's string. First, the set of
     * characters considered to be delimiters by this tokenizer's current
     * delimeter set is changed to be the characters in the string
     * <code>delim</code>. Then the next token in the string after the current
     * position is returned. The current delimiter set is not restored.
     * 
     * @param delims
     *            the new delimiters.
     * @return the next token, after switching to the new delimeter set.
     * 
     * @exception NoSuchElementException
     *                if there are no more tokens in this tokenizer's string.
     */
    public final String nextTokenWithDelims( String delims ) {
        delimiters = delims;
        pendingDelims = true;
        computeMaxDelim();
        return nextToken();
    }

    /**
     * Returns the index of the first delimiter at or after index, or length if there is none.
     */
    private int scanToken(int index) {
        int end = index;

        while (end < length) {
            char c = input.charAt(end);
            if (c <= maxDelim && delimiters.indexOf(c) >= 0)
                break;
            end++;
        }
        if (returnDelims && end == index) {
            char c = input.charAt(end);
            if (c <= maxDelim && delimiters.indexOf(c) >= 0)
                end++;
        }
        return end;
    }

    /**
     * Null delimiters give maxDelim 0; the next skipDelimiters call then throws
     * NullPointerException.
     */
    private void computeMaxDelim() {
        if (delimiters == null) {
            maxDelim = 0;
            return;
        }
        char max = 0;
        for (int i = 0; i < delimiters.length(); i++) {
            char c = delimiters.charAt(i);
            if (max < c)
                max = c;
        }
        maxDelim = max;
    }

    private int skipDelimiters(int index) {
        if (delimiters == null)
            throw new NullPointerException();

        int start = index;

        while (!returnDelims && start < length) {
            char c = input.charAt(start);
            if (c > maxDelim || delimiters.indexOf(c) < 0) {
                break;
            }
            start++;
        }
        return start;
    }
}
