/*
 * Turns markup tag names into new widget objects and markup key names into the key codes used by
 * the event handlers.
 */
package unnamed;

/**
 * Creates the widget for a markup tag (lower case); null for an unknown tag.
 */
public class BaseItemFactory {

    /**
     * Each call builds a new widget. "container" is the only tag built as a plain Component, and
     * it carries the tag as its name. A tag with other casing, such as "Button", gives null.
     */
    public Component createItem(String tag) {
        if ("screen".equals(tag)) {
            return new ScreenView();
        } else if ("popupbox".equals(tag)) {
            return new PopupBox();
        } else if ("text".equals(tag)) {
            return new TextItem();
        } else if ("textarea".equals(tag)) {
            return new TextArea();
        } else if ("button".equals(tag)) {
            return new Button();
        } else if ("list".equals(tag)) {
            return new ItemList();
        } else if ("menuitem".equals(tag)) {
            return new MenuItem();
        } else if ("container".equals(tag)) {
            return new Component("container");
        } else if ("picture".equals(tag)) {
            return new Picture();
        } else if ("scrollpane".equals(tag)) {
            return new ScrollPane();
        } else if ("tabfolder".equals(tag)) {
            return new TabFolder();
        } else if ("tabitem".equals(tag)) {
            return new TabItem();
        } else if ("choice".equals(tag)) {
            return new Choice();
        } else if ("checkbox".equals(tag)) {
            return new CheckBox();
        }
        return null;
    }

    /** Key names of the markup to internal key codes; anything else is a number. */
    public static int parseKeyCode(String name) {
        // The named codes are distinct powers of two from 1 to 64. Fire is 16, the code
        // ActionComponent reacts to.
        if ("up".equals(name)) {
            return 1;
        } else if ("down".equals(name)) {
            return 2;
        } else if ("left".equals(name)) {
            return 4;
        } else if ("right".equals(name)) {
            return 8;
        } else if ("fire".equals(name)) {
            return 16;
        } else if ("softleft".equals(name)) {
            return 32;
        } else if ("softright".equals(name)) {
            return 64;
        }
        // A numeric name such as "35" gives 35. Any other name, or null, makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(name);
    }
}
