/*
 * Animation centred on the screen that advances on each update and removes itself from its scene
 * on rewind.
 */
package unnamed;

public class ClearEffect extends AnimatedSprite {
	public ClearEffect() {
		super(Assets.load("clear"));
		setPosition(GameScreen.getInstance().getWidth() >> 1, GameScreen.getInstance().getHeight() >> 1);
	}

	@Override
	public void rewind() {
		getScene().removeChild(this);
	}

	@Override
	public void update() {
		animate();
	}
}
