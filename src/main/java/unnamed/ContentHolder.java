package unnamed;

public class ContentHolder extends Component2 {

    public Content content;

    public ContentHolder(String tag) {
        super(tag);
    }
}
