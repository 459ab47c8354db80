package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base class for parsers that read content from an input stream.
 */
public abstract class StreamParser {
  /**
   * Implementations read from is and report its elements and texts to handler, reporting failures as IOException or
   * ApiException.
   */
  public abstract void parse(InputStream is, ParseHandler handler)
          throws IOException, ApiException;
}
