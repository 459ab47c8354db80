/*
 * Platform descriptor whose equality and hash rest on the numeric id alone; the name only serves
 * toString.
 */
package unnamed;

public final class Platform {
	public int id;
	private String name;

	Platform(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public final boolean equals(final Object other) {
		return (other == this) || ((other != null) && (other instanceof Platform) && (this.id == ((Platform) other).id));
	}

	public final int hashCode() {
		return this.id;
	}

	public final String toString() {
		return name;
	}
}
