package unnamed;

/**
 * Base of the text widgets: holds the text and the font style bits.
 */
public class TextComponent extends Component {

    protected String text;

    public TextComponent(String tag) {
        super(tag);
    }

    public TextComponent setText(String text) {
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
