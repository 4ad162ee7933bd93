/*
 * Root container whose last child is the active one: adding a child exits the current top and
 * enters the new child, and removing one exits it and re-enters whatever is now last. showSelf
 * installs the scene on GameScreen.
 */
package unnamed;

public class Scene extends Container {
	public Scene getRootScene() {
		return this;
	}

	public void onSceneEnter() {
	}

	public void onSceneExit() {
	}

	public void onResume() {
	}

	public void onSuspend() {
	}

	public Entity resolveActive() {
		return getChildCount() > 0 ? getLastChild() : this;
	}

	public void onChildAdded(Entity child) {
		if (getChildCount() > 0) {
			getLastChild().onExit();
		}
		if (child != null) {
			child.onEnter();
		}
	}

	public void onChildRemoved(Entity child) {
		if (child != null) {
			child.onExit();
		}
		if (getLastChild() != null) {
			getLastChild().onEnter();
		}
	}

	public void showSelf() {
		GameScreen.getInstance().setScene(this);
	}
}
