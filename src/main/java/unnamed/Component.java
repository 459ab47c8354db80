package unnamed;

/**
 * Base of the text widgets: holds the text and the font style bits.
 */
public class Component extends Component2 {

    protected String text;

    public Component(String tag) {
        super(tag);
    }

    public Component setText(String text) {
        this.text = text;
        invalidate();
        return this;
    }

    public String getText() {
        return text;
    }

    public String getDisplayText() {
        return text;
    }

    /** Font style bits: 1 bold, 2 italic, 4 underline. */
    public void setStyle(int bits) {
        textStyle = bits;
        invalidate();
    }
}
