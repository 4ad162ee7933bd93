package unnamed;

/**
 * Looping decoration sprite placed on its parent at (x, y); it animates itself on every tick.
 */
public class DecorationSprite extends AnimatedSprite {
	public DecorationSprite(AnimatedSprite sprite, int x, int y) {
		super(sprite);
		setPosition(x, y);
	}

	@Override
	public void update() {
		animate();
	}
}
