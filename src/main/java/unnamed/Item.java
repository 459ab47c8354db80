package unnamed;

public class Item extends Component3 {

    public Item(String tag) {
        super(tag);
    }
}
