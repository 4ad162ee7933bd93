/*
 * A short-lived effect that plays one given sequence of the boss effect animation at a point and
 * removes itself from its scene on rewind.
 */
package unnamed;

public class BossEffect extends AnimatedSprite {
	private BattleScene owner;

	public BossEffect(BattleScene owner, int x, int y, int sequence, int transform) {
		super(Assets.load("char_boss3_texiao"));
		setPosition(x, y);
		play(sequence);
		setTransform(transform);
		this.owner = owner;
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
