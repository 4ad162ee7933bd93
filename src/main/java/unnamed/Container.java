/*
 * Holds an ordered list of child entities in a growable array. addChild and removeChild keep each
 * child's scene pointer and the attach and detach hooks in step with membership. draw shifts the
 * painter to this entity's position, then draws the background, the content and the children.
 * Children are first reordered by their top when needsSort is set. update runs updateSelf and then
 * each child's update, but only while active. The methods that change or read the child list are
 * synchronized, but draw, update and their helpers walk the array without that lock.
 */
package unnamed;

public class Container extends Entity
{
    /**
     * Slots 0 to childCount - 1 hold the children in draw and update order. Slots from childCount
     * up are null. The array starts with 8 slots.
     */
    public Entity[] children;
    public int childCount;
    /**
     * Nothing in this class sets this to true. renderChildren clears it once it has sorted.
     */
    public boolean needsSort;

    public Container(int x, int y, int w, int h) {
        super(x, y, w, h);
        children = new Entity[8];
        childCount = 0;
        needsSort = false;
    }

    public Container() {
        children = new Entity[8];
        childCount = 0;
        needsSort = false;
    }

    public synchronized Entity addChild(Entity component) {
        if (component == null) {
            throw new RuntimeException("component == null");
        }
        // Walks up from this container through getScene(). If the component is this container or
        // one of its ancestors, adding it would make a loop. For example, if A contains B, then
        // B.addChild(A) finds A as B's scene and throws.
        if (component instanceof Container) {
            for (Container ancestor = this; ancestor != null; ancestor = ancestor.getScene()) {
                if (ancestor == component) {
                    throw new IllegalArgumentException("adding container's parent to itself");
                }
            }
        }
        // Detaching from the old parent first keeps a child in only one array. Re-adding a child
        // that is already here moves it to the end, so it is drawn last.
        if (component.getScene() != null) {
            component.getScene().removeChild(component);
        }
        // Grows only when every slot is full. With 8 children in 8 slots, the new array has 8*4+1
        // = 33 slots.
        if (childCount > children.length - 1) {
            Entity[] bigger = new Entity[childCount * 4 + 1];
            copyArray(children, 0, bigger, 0, childCount);
            children = bigger;
        }
        // The hooks run before the child is stored, so onChildAdded sees neither the new slot nor
        // the incremented count.
        component.setScene(this);
        component.onAttach();
        onChildAdded(component);
        children[childCount] = component;
        childCount++;
        return component;
    }

    /**
     * Returns quietly for null or for a child of another container. Later children shift left to
     * keep their order; for example, removing a from [a, b, c] leaves [b, c, null] with a count of
     * 2. The hooks run after the slot is cleared.
     */
    public synchronized void removeChild(Entity component) {
        if (component == null) {
            return;
        }
        if (component.getScene() != this) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            if (children[i] == component) {
                if (i < childCount - 1) {
                    System.arraycopy(children, i + 1, children, i, childCount - i - 1);
                }
                children[--childCount] = null;
                onChildRemoved(component);
                component.onDetach();
                component.setScene(null);
                return;
            }
        }
    }

    /**
     * If a and b are the same entity, the else-if never records idxB, so nothing is swapped. A
     * null argument throws on getScene().
     */
    public synchronized void swapChildren(Entity a, Entity b) {
        if (a.getScene() != this || b.getScene() != this) {
            return;
        }
        int idxA = -1;
        int idxB = -1;
        for (int i = 0; i < childCount; i++) {
            if (children[i] == a) {
                idxA = i;
            } else if (children[i] == b) {
                idxB = i;
            }
        }
        if (idxA == -1 || idxB == -1) {
            return;
        }
        Entity tmp = children[idxA];
        children[idxA] = children[idxB];
        children[idxB] = tmp;
    }

    /**
     * Hooks run for each child in index order. The array keeps its current length.
     */
    public synchronized void removeAllChildren() {
        for (int i = 0; i < childCount; i++) {
            onChildRemoved(children[i]);
            children[i].onDetach();
            children[i].setScene(null);
            children[i] = null;
        }
        childCount = 0;
    }

    public synchronized Entity getChild(int index) {
        if (index < 0 || index >= childCount) {
            return null;
        }
        return children[index];
    }

    public synchronized Entity getLastChild() {
        return (childCount > 0) ? children[childCount - 1] : null;
    }

    /**
     * Returns the backing array itself, not a copy. Its length can exceed childCount, and the
     * extra slots are null.
     */
    public synchronized Entity[] getChildren() {
        return children;
    }

    public synchronized int getChildCount() {
        return childCount;
    }

    /**
     * Content and children draw relative to this entity's position, and the translation is undone
     * afterwards.
     */
    public void draw(Painter painter) {
        if (!isVisible()) {
            return;
        }
        int offsetX = getLeft();
        int offsetY = getTop();
        painter.translate(offsetX, offsetY);
        renderBackground(painter);
        renderContent(painter);
        renderChildren(painter);
        painter.translate(-offsetX, -offsetY);
    }

    protected void renderBackground(Painter painter) {
    }

    protected void renderContent(Painter painter) {
    }

    /**
     * The exchange sort puts lower tops first, so children lower on screen paint over those above.
     * For example, tops [5, 2, 9] become [2, 5, 9]. Because the array itself is reordered, update
     * order and getChild indices change too.
     */
    protected void renderChildren(Painter painter) {
        // order children by their y offset once after a change was flagged
        if (needsSort && childCount >= 2) {
            needsSort = false;
            for (int i = 0; i < childCount; i++) {
                for (int j = i + 1; j < childCount; j++) {
                    if (children[i].getTop() > children[j].getTop()) {
                        Entity tmp = children[i];
                        children[i] = children[j];
                        children[j] = tmp;
                    }
                }
            }
        }
        for (int k = 0; k < childCount; k++) {
            children[k].draw(painter);
        }
    }

    /**
     * An inactive container skips its own update and those of all its descendants.
     */
    public void update() {
        if (!isActive()) {
            return;
        }
        updateSelf();
        updateChildren();
    }

    protected void updateSelf() {
    }

    protected void updateChildren() {
        for (int i = 0; i < childCount; i++) {
            children[i].update();
        }
    }

    public void onChildAdded(Entity component) {
    }

    public void onChildRemoved(Entity entity) {
    }

    /**
     * Copies one element at a time from index 0 upward. addChild uses it only with two different
     * arrays.
     */
    public void copyArray(Entity[] src, int srcPos, Entity[] dst, int dstPos, int len) {
        for (int i = 0; i < len; i++) {
            dst[dstPos + i] = src[srcPos + i];
        }
    }
}
