/*
 * A node of the widget tree. Children form a doubly linked sibling list with first and last
 * pointers. Style values are looked up from inline declarations, the shared rules in
 * DisplayHolder.styleRules, the parent and widget defaults, and are cached by name until setDirty.
 * Layout runs through the style's Layout, with a preferred size cached for one width and a
 * needsLayout flag cleared by validate. Bindings fill attributes from the nearest DataProvider,
 * and attach and detach callbacks run only while a Board is reachable through the parents.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base widget: a node of the widget tree with its tag, id, classes and style, bounds, painting,
 * focus hooks and data bindings.
 */
public class Component {

    public static final Insets DEFAULT_MARGIN = new Insets();
    public static final Insets DEFAULT_PADDING = new Insets();
    public static final Insets DEFAULT_BORDER = new Insets();
    public static final Alignment DEFAULT_ALIGNMENT = Alignment.START;
    public static final Gap DEFAULT_GAP = new Gap(0, 0);
    /**
     * getDefaultStyleValue returns this one shared layout object for every component without a
     * layout style.
     */
    public static final Layout DEFAULT_LAYOUT = new LinearLayout(false, Alignment.FILL);

    /**
     * Shared by every component as the fallback of getWeight and getMinimumSize, so changing its
     * fields would change that fallback everywhere.
     */
    private static final Dimension NO_SIZE = new Dimension();
    private static final IntPoint NO_SPAN = new IntPoint(1, 1);
    // Cached "no value" (Hashtable holds no null).
    private static final Object NONE = new Object();

    private final String tag;
    private String id;
    private String[] classes;
    LinkedItemList inlineStyle;
    /**
     * Maps a style name to its resolved value or NONE. It is created on the first lookup and
     * dropped by clearStyle.
     */
    private Hashtable styleCache;

    public Component parent;
    public Component nextSibling;
    public Component previousSibling;
    private Component firstChild;
    private Component lastChild;
    public Object attachment;
    /**
     * Set only on board layers. getBoard walks up the parents to the nearest non-null one.
     */
    public Board board;

    public LinkedItemList bindings;
    /**
     * This widget's own model. getDataProvider falls back to the nearest ancestor's model when it
     * is null.
     */
    private DataProvider model;

    private int x, y, width, height;
    /**
     * True until the first validate, and set again by a size change or by invalidate. validate
     * then calls layoutContent once.
     */
    private boolean needsLayout = true;
    /**
     * Preferred size for cachedWidth only. A query with any other width measures again.
     */
    private Dimension cachedSize;
    private int cachedWidth;
    private boolean visible = true;
    // Font style bits set by TextComponent.setStyle.
    int textStyle;

    public Component() {
        this(null);
    }

    public Component(String tag) {
        this.tag = tag;
    }

    // ---- identity, attributes, style lookup

    public String getName() {
        return tag;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns true when the attribute is handled here, so subclasses try their own names first and
     * then defer. Changing only the id does not call setDirty, so cached style values stay as they
     * were.
     */
    public boolean setAttribute(String name, String value) {
        if ("id".equals(name)) {
            id = value;
        } else if ("class".equals(name)) {
            classes = StyleProperty.words(value);
            setDirty(true);
        } else if ("style".equals(name)) {
            // A new list replaces the old inline declarations rather than adding to them.
            inlineStyle = new LinkedItemList();
            StyleProperty.parseDeclarations(value, inlineStyle);
            setDirty(true);
        } else if ("visible".equals(name)) {
            setVisible(EngineTask.parseBoolean(value));
            setDirty(true);
        } else {
            return false;
        }
        return true;
    }

    public Object getAttribute(String name) {
        return null;
    }

    public boolean getBoolAttribute(String name) {
        return false;
    }

    /**
     * applyBinding hands over the raw bound object only when isObjectAttribute is true for the
     * attribute. These base versions answer false, so every binding reaches the widget as a
     * string.
     */
    public boolean setObjectAttribute(String name, Object value) {
        return false;
    }

    public boolean isObjectAttribute(String name) {
        return false;
    }

    /**
     * Exact, case-sensitive match. False when no class attribute was set.
     */
    final boolean hasClass(String name) {
        if (classes != null) {
            for (int i = 0; i < classes.length; i++) {
                if (classes[i].equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The widget's default for a style property. */
    protected Object getDefaultStyleValue(String name) {
        // Only "layout" has a default at this level; subclasses add their own.
        return "layout".equals(name) ? DEFAULT_LAYOUT : null;
    }

    /**
     * Style lookup: inline declarations, then the last matching stylesheet rule declaring the key,
     * then the parent when inherited, then getDefaultStyleValue. Cached until setDirty.
     */
    protected Object getStyleValue(String name, boolean inherited) {
        if (styleCache == null) {
            styleCache = new Hashtable();
        }
        Object v = styleCache.get(name);
        // A null here always means the value has not been computed yet, because a missing result
        // is stored as NONE.
        if (v == null) {
            // Inline declarations take priority over any stylesheet rule.
            v = findDeclared(inlineStyle, name);
            if (v == null) {
                // the last matching rule that declares the key wins
                for (StyleRule r = (StyleRule) DisplayHolder.styleRules.first; r != null; r = (StyleRule) r.getNext()) {
                    Object d = findDeclared(r.properties, name);
                    // The selector is tested only for rules that declare the key. A later matching
                    // rule overwrites an earlier one, so with two matching rules that both set
                    // color, the second in list order wins whatever their selectors.
                    if (d != null && r.selector.matches(this)) {
                        v = d;
                    }
                }
            }
            // In this class only getFont and getColor ask for inherited values. The parent's
            // lookup also fills the parent's own cache.
            if (v == null && inherited && parent != null) {
                v = parent.getStyleValue(name, true);
            }
            if (v == null) {
                v = getDefaultStyleValue(name);
            }
            // Storing NONE means a missing value is not searched for again until clearStyle.
            styleCache.put(name, v == null ? NONE : v);
        }
        return v == NONE ? null : v;
    }

    /** The value of the last declaration of key in list, or null. */
    private static Object findDeclared(LinkedItemList list, String key) {
        Object v = null;
        if (list != null) {
            for (StyleProperty n = (StyleProperty) list.first; n != null; n = (StyleProperty) n.getNext()) {
                // Declarations with a null value are skipped, so they cannot hide an earlier one
                // for the same key.
                if (n.key.equals(key) && n.value != null) {
                    v = n.value;
                }
            }
        }
        return v;
    }

    public String[] getPseudoClasses() {
        return null;
    }

    public boolean isPseudoClassActive(String name) {
        return false;
    }

    /** Parses a stylesheet ("sel, sel { key: value; ... }", comments) and appends its rules. */
    public static void parseStyleSheet(String css, LinkedItemList rules) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < css.length()) {
            int commentStart = css.indexOf("/*", i);
            if (commentStart < 0) {
                sb.append(css.substring(i));
                break;
            }
            sb.append(css.substring(i, commentStart));
            int commentEnd = css.indexOf("*/", commentStart + 2);
            i = commentEnd < 0 ? css.length() : commentEnd + 2;
        }
        String s = sb.toString();
        i = 0;
        int open;
        while ((open = s.indexOf('{', i)) >= 0) {
            int close = s.indexOf('}', open);
            // Without a closing brace the body runs to the end of the text.
            if (close < 0) {
                close = s.length();
            }
            String body = s.substring(open + 1, close);
            // Everything between the previous closing brace and this opening brace is read as
            // selector text.
            String sels = s.substring(i, open);
            int start = 0;
            // Each comma group becomes its own rule with its own parsed copy of the declarations.
            // An empty group, as after a trailing comma, has no words and is skipped.
            while (start <= sels.length()) {
                int comma = sels.indexOf(',', start);
                if (comma < 0) {
                    comma = sels.length();
                }
                String[] parts = StyleProperty.words(sels.substring(start, comma));
                if (parts.length > 0) {
                    Selector path = null;
                    // For "b c", the rule's selector is c, and its parent link points to b.
                    for (int p = 0; p < parts.length; p++) {
                        Selector v = new Selector(parts[p]);
                        v.parent = path;
                        path = v;
                    }
                    StyleRule rule = new StyleRule(path);
                    StyleProperty.parseDeclarations(body, rule.properties);
                    rules.append(rule);
                }
                start = comma + 1;
            }
            i = close + 1;
        }
    }

    // ---- tree

    public Component getFirstChild() {
        return firstChild;
    }

    public Component getLastChild() {
        return lastChild;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public Component addChild(Component c) {
        insertBefore(c, null, false);
        return this;
    }

    /** Inserts c before ref (after it when after); a null ref appends. */
    public void insertBefore(Component c, Component ref, boolean after) {
        if (c == ref) {
            return;
        }
        // Only a move within this parent is unlinked first. A move skips the add callbacks and
        // attachment but still invalidates.
        boolean moved = c.parent == this;
        if (moved) {
            unlink(c);
        }
        // With children A and B, insertBefore(C, A, true) takes next = B and prev = A, giving A,
        // C, B.
        Component next = ref == null ? null : after ? ref.nextSibling : ref;
        Component prev = next == null ? lastChild : next.previousSibling;
        c.parent = this;
        c.previousSibling = prev;
        c.nextSibling = next;
        if (prev == null) {
            firstChild = c;
        } else {
            prev.nextSibling = c;
        }
        if (next == null) {
            lastChild = c;
        } else {
            next.previousSibling = c;
        }
        // Order matters: the style cache is cleared before onChildAdded, where a board layer
        // pushes the child's focus handler, and before onAdded.
        if (!moved) {
            // ancestor selectors may match differently under the new parent
            c.clearStyle(true);
            onChildAdded(c);
            c.onAdded(this);
        }
        onChildChanged(c, false);
        // Attachment callbacks run only when this parent is already reachable from a board, parent
        // first and then down the subtree.
        if (!moved && isAttached()) {
            c.attachTree(true);
        }
    }

    public void insertFirst(Component c) {
        insertBefore(c, firstChild, false);
    }

    /**
     * Fixes the sibling links and the first and last pointers but leaves c.parent as it is;
     * callers set it.
     */
    private void unlink(Component c) {
        if (c.previousSibling == null) {
            firstChild = c.nextSibling;
        } else {
            c.previousSibling.nextSibling = c.nextSibling;
        }
        if (c.nextSibling == null) {
            lastChild = c.previousSibling;
        } else {
            c.nextSibling.previousSibling = c.previousSibling;
        }
        c.nextSibling = c.previousSibling = null;
    }

    /**
     * Pre-order: each widget gets its callback before its children.
     */
    private void attachTree(boolean attach) {
        if (attach) {
            onAttach();
        } else {
            onDetach();
        }
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            c.attachTree(attach);
        }
    }

    public void removeChildren() {
        // Each dispose takes the current first child out of the list, so the loop ends once the
        // list is empty. Only direct children lose their bindings.
        while (firstChild != null) {
            firstChild.dispose();
        }
    }

    public void removeFromParent() {
        Component p = parent;
        if (p != null) {
            synchronized (WorkerThread.instance.lock) {
                // Read before unlinking, because once parent is null getBoard can no longer reach
                // the board.
                boolean attached = isAttached();
                p.unlink(this);
                parent = null;
                // Callback order is onChildDetached, onChildRemoved (where a board layer removes
                // the focus handler), onRemoved, then invalidation of the old parent's chain, then
                // onDetach over the subtree.
                p.onChildDetached(this);
                p.onChildRemoved(this);
                onRemoved(p);
                p.onChildChanged(this, true);
                if (attached) {
                    attachTree(false);
                }
            }
        }
    }

    /** Removes the widget from its parent and drops its bindings. */
    public void dispose() {
        removeFromParent();
        // A later bind no longer applies this widget's bindings.
        bindings = null;
    }

    public Component getChild(String name) {
        return findChild(name);
    }

    /**
     * Depth-first search through the whole subtree, including children with their own focus
     * handler; the first widget whose id matches is returned. The id argument must be non-null.
     */
    public Component findChild(String id) {
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            if (id.equals(c.id)) {
                return c;
            }
            Component f = c.findChild(id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    public Board getBoard() {
        return board != null ? board : parent == null ? null : parent.getBoard();
    }

    public boolean isAttached() {
        return getBoard() != null;
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    protected void onAdded(Component parent) {
    }

    protected void onRemoved(Component parent) {
    }

    protected void onChildAdded(Component c) {
    }

    protected void onChildRemoved(Component c) {
    }

    protected void onChildDetached(Component c) {
    }

    protected void onChildChanged(Component c, boolean removed) {
        // Subclasses that override this should keep the invalidation if their layout depends on
        // their children.
        invalidate();
    }

    // ---- data side (bindings)

    public DataProvider getDataProvider() {
        return model != null ? model : parent == null ? null : parent.getDataProvider();
    }

    /** Sets the model and applies the bindings of this widget and of descendants without a model. */
    public void bind(DataProvider c) {
        // Bindings are applied at once, for this widget and for descendants that use this model.
        model = c;
        applyBindings();
    }

    private void applyBindings() {
        if (bindings != null) {
            DataProvider c = getDataProvider();
            for (Binding b = (Binding) bindings.first; b != null; b = b.next) {
                applyBinding(b, c);
            }
            if (c != null) {
                c.addView(this);
            }
        }
        for (Component ch = firstChild; ch != null; ch = ch.nextSibling) {
            // A descendant with its own model is skipped together with its subtree, since its
            // bindings follow that model.
            if (ch.model == null) {
                ch.applyBindings();
            }
        }
    }

    private void applyBinding(Binding b, DataProvider c) {
        String expression = b.expression;
        // The whole-value case: exactly one name, a trimmed expression of just "@{name}", and an
        // object attribute. The raw value is passed on, or null when no provider exists.
        if (b.names.length == 1 && expression.trim().equals("@{" + b.names[0] + "}") && isObjectAttribute(b.attribute)) {
            setObjectAttribute(b.attribute, c == null ? null : c.getBoundValue(b.names[0]));
            return;
        }
        StringBuffer sb = new StringBuffer();
        int i = 0;
        int p;
        // "Hi @{name}!" with name bound to "Ann" gives "Hi Ann!". A null value, or no provider,
        // gives "Hi !". Every "@{" needs a later "}", or the substring call throws.
        while ((p = expression.indexOf("@{", i)) >= 0) {
            int q = expression.indexOf('}', p);
            sb.append(expression.substring(i, p));
            Object v = c == null ? null : c.getBoundValue(expression.substring(p + 2, q));
            if (v != null) {
                sb.append(String.valueOf(v));
            }
            i = q + 1;
        }
        sb.append(expression.substring(i));
        // A binding on the "text" attribute is valid only on a TextComponent, because of this
        // cast.
        if ("text".equals(b.attribute)) {
            ((TextComponent) this).setText(sb.toString());
        } else {
            setAttribute(b.attribute, sb.toString());
        }
    }

    public boolean handleListChange(byte type, String key, DataProvider item, ItemCursor cur) {
        return false;
    }

    public boolean isSelectable() {
        return true;
    }

    // ---- geometry, style getters, layout

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    protected void setBounds(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        // A move alone does not trigger relayout; only a size change does.
        if (w != width || h != height) {
            width = w;
            height = h;
            needsLayout = true;
        }
    }

    public int getVisibleWidth() {
        return width;
    }

    public int getVisibleHeight() {
        return height;
    }

    void validate() {
        if (needsLayout) {
            needsLayout = false;
            layoutContent();
        }
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            // Hidden children keep their last layout until they are shown and validated again.
            if (c.isVisible()) {
                c.validate();
            }
        }
    }

    public Dimension getPreferredSize(int width) {
        if (isSizeDirty(width)) {
            Dimension d = new Dimension();
            Layout l = getLayout();
            if (l != null) {
                l.measure(this, width, d);
            } else {
                Insets i = getInsets();
                Dimension m = getMinimumSize();
                d.width = i.left + i.right + m.width;
                d.height = i.top + i.bottom + m.height;
            }
            cachedSize = d;
            cachedWidth = width;
        }
        return cachedSize;
    }

    protected boolean isSizeDirty(int width) {
        return cachedSize == null || cachedWidth != width;
    }

    protected Dimension getCachedSize() {
        return cachedSize;
    }

    /** Track weights (style "weight"); 0,0 = measured size. */
    public Dimension getWeight() {
        Object v = getStyleValue("weight", false);
        return v != null ? (Dimension) v : NO_SIZE;
    }

    /**
     * The copy lets a layout change the cell without touching the cached preferred size; child
     * points back to the widget.
     */
    public Dimension createCell(int w) {
        Dimension p = getPreferredSize(w);
        Dimension d = new Dimension(p.width, p.height);
        d.child = this;
        return d;
    }

    public IntPoint getSpan() {
        Object v = getStyleValue("span", false);
        return v != null ? (IntPoint) v : NO_SPAN;
    }

    public Dimension getMinimumSize() {
        Object v = getStyleValue("min-size", false);
        return v != null ? (Dimension) v : NO_SIZE;
    }

    public Insets getInsets() {
        Insets m = getMargin();
        Insets b = getBorder();
        Insets p = getPadding();
        // Each side adds margin, border and padding, in a new object on every call.
        return new Insets(m.top + b.top + p.top, m.right + b.right + p.right,
                m.bottom + b.bottom + p.bottom, m.left + b.left + p.left);
    }

    /** Margin. */
    public Insets getMargin() {
        Object v = getStyleValue("margin", false);
        return v != null ? (Insets) v : DEFAULT_MARGIN;
    }

    /** Padding. */
    public Insets getPadding() {
        Object v = getStyleValue("padding", false);
        return v != null ? (Insets) v : DEFAULT_PADDING;
    }

    /** Border (reserves space only). */
    public Insets getBorder() {
        Object v = getStyleValue("border", false);
        return v != null ? (Insets) v : DEFAULT_BORDER;
    }

    public Alignment getAlignment() {
        Object v = getStyleValue("align", false);
        return v != null ? (Alignment) v : DEFAULT_ALIGNMENT;
    }

    /** Gaps between children. */
    public Gap getGap() {
        Object v = getStyleValue("gap", false);
        return v != null ? (Gap) v : DEFAULT_GAP;
    }

    public Layout getLayout() {
        return (Layout) getStyleValue("layout", false);
    }

    /** Layout data. */
    public LayoutData getLayoutData() {
        return (LayoutData) getStyleValue("layout-data", false);
    }

    protected void layoutContent() {
        Layout l = getLayout();
        if (l != null) {
            l.arrange(this);
        }
    }

    /** Hit test; x, y in the parent's coordinates. */
    public Component getChildAt(int x, int y) {
        return getChildAt(x, y, getWidth(), getHeight(), getWidth(), getHeight());
    }

    /**
     * w and h are not used here; the bounds test uses contentWidth and contentHeight. Children are
     * tried from last to first, so the one painted on top wins. This widget is returned when no
     * visible child is hit, and its own visibility is not checked.
     */
    public Component getChildAt(int x, int y, int w, int h, int contentWidth, int contentHeight) {
        x -= getX();
        y -= getY();
        if (x < 0 || y < 0 || x >= contentWidth || y >= contentHeight) {
            return null;
        }
        for (Component c = lastChild; c != null; c = c.previousSibling) {
            Component hit;
            if (c.isVisible() && (hit = c.getChildAt(x, y)) != null) {
                return hit;
            }
        }
        return this;
    }

    public Font getFont() {
        Object v = getStyleValue("font-style", true);
        // The style bits are ORed with textStyle. Face and size are always system and small.
        int bits = (v != null ? ((Integer) v).intValue() : 0) | textStyle;
        return Font.getFont(Font.FACE_SYSTEM, bits, Font.SIZE_SMALL);
    }

    public Colour getColor() {
        return (Colour) getStyleValue("color", true);
    }

    public boolean isTransparent() {
        return getBackground() == null && getBackgroundImages() == null;
    }

    public Colour getBackground() {
        return (Colour) getStyleValue("bg-color", false);
    }

    public Image[] getBackgroundImages() {
        return (Image[]) getStyleValue("bg-image", false);
    }

    // ---- invalidation and painting

    /** Repaint only. */
    public void refresh() {
        // Only sets the engine's flushPending flag; no cached size or layout is dropped.
        GameEngine e = DisplayHolder.getEngine();
        if (e != null) {
            e.flushPending = true;
        }
    }

    /** Relayout and repaint: drops cached sizes up to the root. */
    public void invalidate() {
        // Only the ancestor chain loses its caches; siblings keep theirs.
        for (Component c = this; c != null; c = c.parent) {
            c.cachedSize = null;
            c.needsLayout = true;
        }
        GameEngine e = DisplayHolder.getEngine();
        if (e != null) {
            e.refresh();
        }
    }

    /** Style state changed: drops the cached style values (of the subtree when deep). */
    public void setDirty(boolean deep) {
        clearStyle(deep);
        invalidate();
    }

    private void clearStyle(boolean deep) {
        styleCache = null;
        if (deep) {
            // A deep clear also drops the descendants' size caches, so they are measured again
            // with the new style.
            for (Component c = firstChild; c != null; c = c.nextSibling) {
                c.clearStyle(true);
                c.cachedSize = null;
                c.needsLayout = true;
            }
        }
    }

    public void paint(Graphics g) {
        if (isVisible()) {
            paintComponent(g);
        }
    }

    protected void paintComponent(Graphics g) {
        // The clip is saved because clipRect can only narrow it. Children paint in this translated
        // system, so their x and y are relative to this widget.
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.translate(x, y);
        g.clipRect(0, 0, width, height);
        paintBackground(g);
        paintContent(g);
        g.translate(-x, -y);
        g.setClip(cx, cy, cw, ch);
    }

    protected void paintBackground(Graphics g) {
        Colour bg = getBackground();
        if (bg != null) {
            Insets m = getMargin();
            g.setColor(bg.getRgb());
            // The background colour fills the area inside the margins; border and padding are
            // painted over it.
            g.fillRect(m.left, m.top, width - m.left - m.right, height - m.top - m.bottom);
        }
        Image[] imgs = getBackgroundImages();
        // Only the first image is drawn, centred on the whole bounds without regard to the
        // margins.
        if (imgs != null && imgs[0] != null) {
            g.drawImage(imgs[0], width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    protected void paintContent(Graphics g) {
        paintChildren(g);
    }

    protected void paintChildren(Graphics g) {
        // Painted first to last, so later siblings appear on top, which matches the hit test
        // order.
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            if (c.isVisible()) {
                c.paint(g);
            }
        }
    }

    // ---- visibility, focus, events

    public void setVisible(boolean visible) {
        this.visible = visible;
        invalidate();
    }

    public boolean isVisible() {
        return visible;
    }

    /** This or an ancestor is the active Navigator's focused item. */
    public boolean hasFocus() {
        Board b = getBoard();
        // When the focused item is a button inside a container, both the button and the container
        // answer true.
        Navigator n = b == null ? null : b.getActiveFocusHandler();
        Component f = n == null ? null : n.getFocused();
        for (Component c = this; c != null; c = c.parent) {
            if (c == f) {
                return true;
            }
        }
        return false;
    }

    public boolean isFocusable() {
        return false;
    }

    public Navigator getFocusHandler() {
        return null;
    }

    public Navigator getNavigator() {
        // Includes this widget itself; returns the nearest focus handler up the chain.
        for (Component c = this; c != null; c = c.parent) {
            Navigator n = c.getFocusHandler();
            if (n != null) {
                return n;
            }
        }
        return null;
    }

    /**
     * Next shown focusable widget after from in tree order (before it when !forward) inside root,
     * never root or from itself, not entering children with their own focus handler. dir, stop
     * and the three flags are not used.
     */
    public Component findFocusable(Component root, Component from, Component stop, boolean forward,
            Alignment dir, boolean a, boolean b, boolean c) {
        Vector all = new Vector();
        root.collect(all, true);
        int n = all.size();
        // With the list A, B, C: from B forward gives C and backward gives A, if those are
        // focusable and shown. From C forward gives null, because the search does not wrap. A from
        // that is not in the list starts at the first or last entry.
        int at = from == null ? -1 : all.indexOf(from);
        if (at < 0) {
            at = forward ? -1 : n;
        }
        for (int i = forward ? at + 1 : at - 1; i >= 0 && i < n; i += forward ? 1 : -1) {
            Component w = (Component) all.elementAt(i);
            if (w.isFocusable() && w.isShownIn(root)) {
                return w;
            }
        }
        return null;
    }

    /**
     * The root itself is left out. A child with its own focus handler is left out together with
     * its subtree.
     */
    private void collect(Vector all, boolean isRoot) {
        if (!isRoot) {
            all.addElement(this);
        }
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            if (c.getFocusHandler() == null) {
                c.collect(all, false);
            }
        }
    }

    private boolean isShownIn(Component root) {
        // Every widget from this one up to root, but not root itself, must be visible.
        for (Component c = this; c != null && c != root; c = c.parent) {
            if (!c.isVisible()) {
                return false;
            }
        }
        return true;
    }

    public boolean onFocusChange(byte type) {
        return false;
    }

    /** focusChanged on the ancestors of item and on its descendants. */
    public void notifyFocusChange(Component item, boolean lost) {
        // Ancestors are told nearest first, then descendants depth-first. The item itself is not
        // notified, and this widget is used only for the call.
        for (Component c = item.parent; c != null; c = c.parent) {
            c.focusChanged(item, lost);
        }
        item.notifyDescendants(item, lost);
    }

    private void notifyDescendants(Component item, boolean lost) {
        for (Component c = firstChild; c != null; c = c.nextSibling) {
            c.focusChanged(item, lost);
            c.notifyDescendants(item, lost);
        }
    }

    protected void focusChanged(Component item, boolean lost) {
        if (lost) {
            onBlur(item);
        } else {
            onFocus(item);
        }
    }

    protected void onFocus(Component item) {
    }

    protected void onBlur(Component item) {
    }

    public boolean handleKey(byte type, int code) {
        return false;
    }

    /** Hits land on the deepest widget; what it does not handle goes on to its parent. */
    public boolean handlePointer(byte type, int x, int y) {
        // The root, which has no parent, returns false, so an event that no widget handles ends
        // there unhandled.
        return parent != null && parent.handlePointer(type, x, y);
    }

    public boolean handleGlobalKey(byte type, int code) {
        return false;
    }

    public boolean acceptsKey(int code, byte type) {
        return false;
    }

    public boolean acceptsEvent(byte type) {
        return false;
    }

    public boolean activate() {
        return false;
    }
}
