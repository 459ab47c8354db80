package unnamed;

public class MenuItemHost extends Component2 {

    public ScreenView menuOwner;
}
