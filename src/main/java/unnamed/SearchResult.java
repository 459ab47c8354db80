/*
 * Attributes subtype that adds no fields or methods.
 */
package unnamed;

public final class SearchResult extends Attributes {
}
