package unnamed;

/**
 * Two-step layout contract: measure fills in a size for a given width, and arrange positions the
 * children.
 */
public interface Layout {

	void measure(Component component, int width, Dimension size);
	
	void arrange(Component component);
}
