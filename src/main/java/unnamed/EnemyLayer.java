/*
 * Applies damage to the actor children of this container through Actor.hit, so each target's
 * isHittable decides whether the damage takes effect.
 */
package unnamed;

public class EnemyLayer extends Container {

    /**
     * Hits every Actor that is not an NpcSprite with 1000. The loop covers the whole backing
     * array, and the null slots fail the instanceof test.
     */
    public void killAllEnemies() {
        Entity[] entities = getChildren();
        for (int i = 0; i < entities.length; i++) {
            if (entities[i] instanceof Actor && !(entities[i] instanceof NpcSprite)) {
                ((Actor) entities[i]).hit(1000);
            }
        }
    }

    /**
     * Actor.applyEffect passes its skillId as the damage argument. Every actor that
     * source.canTarget accepts is hit, and each hit is followed by onCollide.
     */
    public void applyAreaEffect(Actor source, int damage) {
        Entity[] entities = getChildren();
        for (int j = 0; j < entities.length; j++) {
            if (entities[j] instanceof Actor) {
                Actor e = (Actor) entities[j];
                if (source.canTarget(e)) {
                    e.hit(damage);
                    source.onCollide(e);
                }
            }
        }
    }

    /**
     * Stops after the first enemy hit, unlike applyAreaEffect, which hits every enemy that
     * source.canTarget accepts.
     */
    public boolean tryApplyEffect(Actor source, int damage) {
        Entity[] entities = getChildren();
        for (int j = 0; j < entities.length; j++) {
            if (entities[j] instanceof Actor) {
                Actor e = (Actor) entities[j];
                if (source.canTarget(e)) {
                    e.hit(damage);
                    source.onCollide(e);
                    return true;
                }
            }
        }
        return false;
    }
}
