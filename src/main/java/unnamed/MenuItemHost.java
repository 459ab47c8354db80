/*
 * A component holding the ScreenView whose extra menus MenuItem refreshes after activation.
 */
package unnamed;

public class MenuItemHost extends Component {

    public ScreenView menuOwner;
}
