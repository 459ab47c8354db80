package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The one static facade: engine, resources, the markup loader, popups, actions and strings.
 */
public class DisplayHolder {

    /** True: the left soft key (32) is the first one; first menus sit on the left. */
    public static boolean leftSoftKeyFirst = true;

    static final MessageDispatcher dispatcher = new MessageDispatcher();
    static BaseItemFactory factory;
    static GameEngine engine;
    static final LinkedItemList styleRules = new LinkedItemList();

    public static GameEngine getEngine() {
        return engine;
    }

    /**
     * The start sequence: engine (registers EngineTask), factory, stylesheet, worker thread,
     * display, then AppController as the action handler, which runs its own start().
     */
    public static void start(MIDlet midlet, BaseItemFactory itemFactory) {
        engine = new GameEngine();
        factory = itemFactory;
        try {
            InputStream in = openResource("style.css");
            InputStreamReader r = new InputStreamReader(in, "UTF-8");
            StringBuffer css = new StringBuffer();
            char[] buf = new char[1024];
            int n;
            while ((n = r.read(buf)) != -1) {
                css.append(buf, 0, n);
            }
            r.close();
            Component.parseStyleSheet(css.toString(), styleRules);
        } catch (IOException e) {
            // no stylesheet: no rules
            System.out.println("style.css: " + e);
        }
        WorkerThread.instance.start();
        Display.getDisplay(midlet).setCurrent(engine);
        dispatcher.addHandler(AppController.instance);
    }

    /** Throws IllegalArgumentException when the resource is missing. */
    public static void checkResource(String path) {
        InputStream in = DisplayHolder.class.getResourceAsStream("/" + path);
        if (in == null) {
            throw new IllegalArgumentException(path);
        }
        try {
            in.close();
        } catch (IOException e) {
        }
    }

    public static InputStream openResource(String path) throws IOException {
        InputStream in = DisplayHolder.class.getResourceAsStream("/" + path);
        if (in == null) {
            throw new IOException("Resource not found: " + path);
        }
        return in;
    }

    /** Loads and binds a screen; it is not shown. */
    public static ScreenView loadScreen(String path, DataProvider data) {
        ScreenView s = (ScreenView) loadFile(path);
        s.bind(data);
        return s;
    }

    /** Loads, binds and shows a popup file whose root is a popupbox. */
    public static PopupBox showPopup(String path, DataProvider data) {
        PopupBox box = (PopupBox) loadFile(path);
        box.bind(data);
        engine.board.addPopup(box);
        return box;
    }

    /**
     * Builds and shows a popup around content; label1/label2 (string keys) give the first and
     * second menu items with their actions. durationMs -1 = no auto-close. spare is unused.
     */
    public static PopupBox showPopup(String id, int durationMs, Object content, String label1, String action1,
            String label2, String action2, String spare) {
        PopupBox box = new PopupBox();
        box.setAttribute("id", id);
        box.setDuration(durationMs);
        box.setContent(content);
        if (label1 != null) {
            MenuItem m = box.getFirstMenuItem();
            m.addChild(new TextItem().setText(getString(label1)));
            m.action = action1;
        }
        if (label2 != null) {
            MenuItem m = box.getSecondMenuItem();
            m.addChild(new TextItem().setText(getString(label2)));
            m.action = action2;
        }
        engine.board.addPopup(box);
        return box;
    }

    private static Component loadFile(String path) {
        InputStream in;
        try {
            in = openResource(path);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        try {
            return loadComponent(in, null);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Parses markup into a widget tree and returns its root unbound (the caller binds). A child
     * element is first looked up as a part of its parent (getChild(tag)); else the factory creates
     * it. Values with @{...} become Bindings; &lt;renderer&gt; keeps its inner markup as text.
     */
    public static Component loadComponent(InputStream in, DataProvider data) {
        try {
            KXmlParser p = new KXmlParser();
            p.setInput(in, null);
            p.nextTag();
            Component root = factory.createItem(p.getName());
            readElement(p, root);
            return root;
        } catch (XmlPullParserException e) {
            throw new IllegalArgumentException(e.getMessage());
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /** Reads the attributes and the content of the element the parser stands on into w. */
    private static void readElement(XmlPullParser p, Component w) throws XmlPullParserException, IOException {
        for (int i = 0; i < p.getAttributeCount(); i++) {
            setValue(w, p.getAttributeName(i), p.getAttributeValue(i));
        }
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() == XmlPullParser.TEXT) {
                String text = p.getText().trim();
                if (text.length() > 0) {
                    if (w instanceof TextComponent) {
                        setValue(w, "text", text);
                    } else {
                        // a label: the element text of a button, menu item or row item
                        Component label = new TextItem();
                        w.addChild(label);
                        setValue(label, "text", text);
                    }
                }
            } else if (p.getEventType() == XmlPullParser.START_TAG) {
                String tag = p.getName();
                if ("renderer".equals(tag)) {
                    w.setAttribute("renderer", readInner(p));
                } else {
                    Component part = w.getChild(tag);
                    if (part == null) {
                        part = factory.createItem(tag);
                        w.addChild(part);
                    }
                    readElement(p, part);
                }
            }
        }
    }

    /** Sets an attribute (or the text), or records a Binding when the value holds @{...}. */
    private static void setValue(Component w, String name, String value) {
        if (value.indexOf("@{") >= 0) {
            Vector names = new Vector();
            int i = 0;
            while ((i = value.indexOf("@{", i)) >= 0) {
                int end = value.indexOf('}', i);
                names.addElement(value.substring(i + 2, end));
                i = end + 1;
            }
            Binding b = new Binding();
            b.attribute = name;
            b.expression = value;
            b.names = new String[names.size()];
            names.copyInto(b.names);
            if (w.bindings == null) {
                w.bindings = new LinkedItemList();
            }
            w.bindings.append(b);
        } else if ("text".equals(name)) {
            ((TextComponent) w).setText(value);
        } else {
            w.setAttribute(name, value);
        }
    }

    /** The inner markup of the current element, written back as text; the parser ends on its end tag. */
    private static String readInner(XmlPullParser p) throws XmlPullParserException, IOException {
        StringBuffer sb = new StringBuffer();
        int depth = 1;
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.START_TAG) {
                depth++;
                sb.append('<').append(p.getName());
                for (int i = 0; i < p.getAttributeCount(); i++) {
                    sb.append(' ').append(p.getAttributeName(i)).append("=\"");
                    escape(sb, p.getAttributeValue(i));
                    sb.append('"');
                }
                sb.append('>');
            } else if (ev == XmlPullParser.END_TAG) {
                if (--depth == 0) {
                    return sb.toString();
                }
                sb.append("</").append(p.getName()).append('>');
            } else if (ev == XmlPullParser.TEXT) {
                escape(sb, p.getText());
            }
        }
    }

    private static void escape(StringBuffer sb, String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&') {
                sb.append("&amp;");
            } else if (c == '<') {
                sb.append("&lt;");
            } else if (c == '"') {
                sb.append("&quot;");
            } else {
                sb.append(c);
            }
        }
    }

    /**
     * Parses an action "name" or "name(a, b, ...)" into {message, args}; "this" becomes owner,
     * "#id" the widget with that id nearest to owner, every other token a String.
     */
    public static Object evaluateScript(String script, Component owner) {
        if (script == null) {
            return null;
        }
        script = script.trim();
        int open = script.indexOf('(');
        if (open < 0) {
            return new Object[] {script, null};
        }
        String name = script.substring(0, open).trim();
        String inner = script.substring(open + 1, script.lastIndexOf(')')).trim();
        Object[] args = null;
        if (inner.length() > 0) {
            Vector v = new Vector();
            int start = 0;
            while (true) {
                int comma = inner.indexOf(',', start);
                String token = (comma < 0 ? inner.substring(start) : inner.substring(start, comma)).trim();
                if ("this".equals(token)) {
                    v.addElement(owner);
                } else if (token.startsWith("#")) {
                    v.addElement(findById(owner, token.substring(1)));
                } else {
                    v.addElement(token);
                }
                if (comma < 0) {
                    break;
                }
                start = comma + 1;
            }
            args = new Object[v.size()];
            v.copyInto(args);
        }
        return new Object[] {name, args};
    }

    /** Walks up from w: the ancestor itself when its id matches, else a match in its subtree. */
    private static Component findById(Component w, String id) {
        for (; w != null; w = w.parent) {
            if (id.equals(w.getId())) {
                return w;
            }
            Component found = w.findChild(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void runScript(Object parsed) {
        if (parsed != null) {
            Object[] script = (Object[]) parsed;
            dispatcher.dispatch(script[0], (Object[]) script[1]);
        }
    }

    public static String getString(String key) {
        if ("PLEASE_SELECT".equals(key)) {
            return "PLEASE SELECT";
        }
        // SELECT, CANCEL and BACK read as their keys; unknown keys return the key.
        return key;
    }
}
