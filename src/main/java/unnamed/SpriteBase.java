/*
 * Abstract Container base without members of its own, extended by ShakeSprite and TiledBackground.
 */
package unnamed;

public abstract class SpriteBase extends Container {
}
