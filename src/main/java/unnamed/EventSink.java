package unnamed;

public interface EventSink {
	/** Opens the artist with the given record id. */
	void openArtist(int artistId);
}
