/*
 * Stores an element's bounds, its visible, active and enabled flags, and the parent container it
 * is attached to. The bounds and visibility setters compare the old and new values, then fire
 * empty hooks (onMove, onResize, onShow, onHide) that subclasses override; setRawBounds skips
 * those hooks. Scroll and root-scene queries go through the parent and fall back to 0 or null when
 * the entity is detached.
 */
package unnamed;

public class Entity {
	
	public static final ResourceCache RESOURCES = new ResourceCache();

	// the parent scene that this entity is attached to
	private Container scene = null;
	
	// re-used rectangle to construct return values
	protected Rect scratchRect = new Rect();

	// the current bounds of the entity
	private int left, top, width, height;

	// the current "visible" flag
	private boolean visible = true;

	// the current "active" flag
	private boolean active = true;	
	
	private boolean enabled = true;

	public Entity(int left, int top, int width, int height) {
		// Uses setRawBounds so that no move or resize hook runs during construction, before a
		// subclass's own fields are initialized.
		setRawBounds(left, top, width, height);
	}

	public Entity() {
	}
	
	public Scene getRootScene() {
		// get the root scene through the parent, if attached
		return scene == null ? null : scene.getRootScene();
	}

	public Container getScene() {
		return scene;
	}

	protected void setScene(Container scene) {
		this.scene = scene;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getScrollX() {
		return scene == null ? 0 : scene.getScrollX();
	}

	public int getScrollY() {
		return scene == null ? 0 : scene.getScrollY();
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isActive() {
		return active;
	}
	// sets the bounds without calling onMove or onResize
	public void setRawBounds(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;		
	}
	
	/**
	 * With a null argument the shared scratchRect is filled and returned, so any later write to
	 * scratchRect changes that result; callers that keep it must copy it.
	 */
	public Rect copyBounds(Rect rect) {
		if (rect == null) {
			return scratchRect.set(left, top, width, height);
		}

		rect.x = left;
		rect.y = top;
		rect.width = width;
		rect.height = height;

		return rect;
	}

	public void setBounds(int left, int top, int width, int height) {
		// Both flags are computed before the fields change, and the hooks fire only after all four
		// fields are stored; moving (0,0,10,10) to (5,0,10,10) calls just onMove(5, 0).
		boolean hasMoved = left != this.left || top != this.top;
		boolean hasResized = width != this.width || height != this.height;

		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;

		if (hasMoved)
			onMove(left, top);
		if (hasResized)
			onResize(width, height);
	}

	public void setBounds(Rect rect) {
		setBounds(rect.x, rect.y, rect.width, rect.height);
	}

	public void setPosition(int left, int top) {
		setBounds(left, top, width, height);
	}

	public void setSize(int width, int height) {
		setBounds(left, top, width, height);
	}

	/**
	 * Adds a delta to every component, e.g. translate(2, 0, 0, -1) on (10,10,20,20) gives
	 * (12,10,20,19) and fires both hooks.
	 */
	public void translate(int dx, int dy, int dw, int dh) {
		setBounds(left + dx, top + dy, width + dw, height + dh);
	}

	public void setVisible(boolean visible) {
		// The hooks run only on a real change; setting the current value again fires nothing.
		boolean changed = this.visible != visible;
		this.visible = visible;		
		if (changed) {
			if (this.visible) {
				onShow();
			}
			else {
				onHide();
			}
		}				
	}	

	/**
	 * Unlike setVisible, this runs no hook.
	 */
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public void draw(Painter painter) 	{}
	public void update()			  	{}	
	public void onAttach() 				{}
	public void onDetach()				{}
	public void onMove(int x, int y)	{}
	public void onResize(int w, int h)	{}
	public void onShow()				{}
	public void onHide()				{}		
	public void onEnter()			    {}	
	public void onExit()			    {}
	public void onKeyPressed(int keyCode)	{}
	public void onKeyReleased(int keyCode)	{}
	public void onKeyHeld(int keyCode)		{}	
	public void onTouch(int x, int y)	{}
	public void onRelease(int x, int y)	{}
	public void onHover(int x, int y)   {}

	public void onScreenHidden() {
	}
	
	public void removeFromScene() {
		// Does nothing when detached; otherwise the parent's removeChild does the removal.
		if (getScene() != null) {
			getScene().removeChild(this);
		}
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
}
