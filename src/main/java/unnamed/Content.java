package unnamed;

/** Layout data of a child: AlignedContent or Defaults. */
public interface Content {
}
