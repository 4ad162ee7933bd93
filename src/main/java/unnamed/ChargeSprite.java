/*
 * Runs a sprite whose animation sequence, offset by durations[value], doubles as its phase. Phase
 * 0 is enabled. activate moves it to phase 1 with a countdown drawn from timers and reports
 * incTarget(7). Phase 1 times out into phase 2, and rewind returns phase 2 to 0. onHealthChanged
 * starts phase 3, which ends in phase 0 with incKill(7). value must be 0 or 1 to index durations.
 */
package unnamed;

public class ChargeSprite extends StatusSprite {

    public ChargeSprite(BattleScene scene, int type, int x, int y) {
        super(scene, Assets.load("map_bg1_06"), x, y);
        this.value = type;
        play(durations[value] + 0);
        setEnabled(true);
    }

    public void activate() {
        play(durations[value] + 1);
        countdown = timers[MathUtil.random(timers.length)];
        setEnabled(false);
        getStage().getBattleField().incTarget(7);
    }

    public Rect getSprite() {
        return scratchRect.set(getLeft() + hitboxOffsets[value][0],
                getTop() + hitboxOffsets[value][1], hitboxOffsets[value][2],
                hitboxOffsets[value][3]);
    }

    public void onDelayEnd() {
        switch (getSequence() - durations[value]) {
            case 1:
                if (countdown-- <= 0)
                    play(durations[value] + 2);
                break;
            case 3:
                // The post-decrement check fires one call after the countdown reaches zero, so
                // with the countdown of 8 set by onHealthChanged, phase 3 ends on the ninth call.
                if (countdown-- <= 0) {
                    play(durations[value] + 0);
                    setEnabled(true);
                    getStage().getBattleField().incKill(7);
                }
                break;
        }
    }

    public void rewind() {
        switch (getSequence() - durations[value]) {
            case 2:
                play(durations[value] + 0);
                setEnabled(true);
                break;
        }
    }

    public boolean isHittable() {
        int s = getSequence() - durations[value];
        return s == 1 || s == 2;
    }

    public void onHealthChanged() {
        play(durations[value] + 3);
        countdown = 8;
    }

    public void onDamaged(int dmg) {
        takeDamage(dmg);
    }

    private static final int[] durations = { 36, 40 };
    private static final int[] timers = {
            60, 50, 40, 30, 20, 10 };
    private int countdown;
    private static final int[][] hitboxOffsets = { { -14, -40, 28, 40 }, { -14, -40, 28, 40 } };
}
