/*
 * On entry, clears the cache base path and shows the intro screen.
 */
package unnamed;

public class StartScreen extends Scene {
	public void onSceneEnter() {
		ResourceCache.basePath = "";

		addChild(new IntroScreen());
	}
}
