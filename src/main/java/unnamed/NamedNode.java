package unnamed;

public class NamedNode implements DoublyLinked {

	public String key;
	public String label;
	public Object value;

	private NamedNode prev;
	private NamedNode next; 

	public NamedNode(String key, String label) {
		// The key is stored lower-case; a null key throws NullPointerException.
		this.key = key.toLowerCase();
		this.label = label;
	}

	public final DoublyLinked getNext() {
		return next;
	}

	public final DoublyLinked getPrev() {
		return prev;
	}

	public final void setNext(DoublyLinked next) {
		this.next= (NamedNode) next;
	}

	public final void setPrev(DoublyLinked prev) {
		this.prev = (NamedNode) prev;
	}
	
	public NamedNode() { }
	
	/**
	 * Big-endian read: bytes 00 00 01 02 give 258. Returns 0 for null or for arrays shorter than
	 * 4.
	 */
	public static int readInt(byte[] bytes, int offset) {
		int result = 0;

		if (bytes != null && bytes.length >= 4) {
			for (int i = 0; i < 4; i++) {
				result += (bytes[offset + i] & 0xFF) << ((3 - i) << 3);
			}
		}

		return result;
	}
	
}
