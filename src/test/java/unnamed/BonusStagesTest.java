package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Bonus levels 20-22: play with the keys, results, pay-out (saved), medal page, then the armory. */
public class BonusStagesTest {
	@BeforeClass
	public static void start() {
		toTitle(false);
		// a faster frame keeps the whole stages short
		GameScreen.frameMillis = 15;
	}

	static int count(StageScene s, String table, int slot) throws Exception {
		java.lang.reflect.Field f = StageScene.class.getDeclaredField(table);
		f.setAccessible(true);
		return ((int[]) f.get(s))[slot];
	}

	/** To level 0 (new game, or on from the armory), then into the bonus level as confirmAction does. */
	static StageScene enter(final int level) {
		if (!(active() instanceof ArmorUpgradeScreen)) {
			press(FIRE);
			MenusTest.on(ScrollingTextScreen.class);
		}
		press(SOFT_LEFT);
		MenusTest.on(StoryScreen.class);
		press(FIRE);
		final StageScene s = ((BattleScene) waitForEntity(BattleScene.class, 10000)).getBattleField();
		waitFor("level 0", 20000, new Condition() {
			public boolean holds() {
				return s.getState() == 0;
			}
		});
		s.resetStats();
		s.transitionTo(level, 1);
		waitFor("level " + level, 20000, new Condition() {
			public boolean holds() {
				if (active() instanceof DialogPanel)
					press(FIRE);
				return s.getState() == 0 && s.getLevelIndex() == level;
			}
		});
		SaveData.money = 0;
		return s;
	}

	/** Aims at whatever can be hit until the results show; checks the targets, kills, pay-out and save. */
	static int play(StageScene s, int slot, int targets) throws Exception {
		long end = System.currentTimeMillis() + 120000;
		while (s.getState() != 9) {
			assertTrue("the results", System.currentTimeMillis() < end);
			if (active() instanceof DialogPanel)
				press(FIRE);
			Actor aimed = null;
			boolean gunmen = count(s, "killCounts", 6) > 0;
			for (int i = 0; s.getState() == 0 && i < s.getEnemies().getChildCount(); i++) {
				Actor e = (Actor) s.getEnemies().getChild(i);
				// one candy carrier, then gunmen (EnemySprite's strong chain, sequences 5 to 8) before anyone else
				if (e.isHittable() && !e.isEnabled() && (aimed == null || e instanceof EnemySprite && e.getSequence() >= 5 == gunmen))
					aimed = e;
			}
			if (aimed != null)
				aim(s, aimed);
			tick(1);
		}
		assertEquals(targets, count(s, "targetCounts", slot));
		assertTrue(count(s, "killCounts", slot) > 0);
		int reward = SaveData.money;
		SaveData.money = -1;
		SaveData.load();
		assertEquals(reward, SaveData.money);
		return reward;
	}

	/** Results -> medal page (if any medal) -> armory. */
	static void leave(StageScene s, boolean medal) {
		press(FIRE);
		assertEquals(medal, s.getState() == 10);
		if (medal)
			press(FIRE);
		MenusTest.on(ArmorUpgradeScreen.class);
	}

	/** Mole cells by number key (the middle cell of each side by arrow); anything else by the arrows. */
	static void aim(StageScene s, Actor e) {
		if (e instanceof ChargeSprite) {
			for (int c = 0; c < 9; c++)
				if (Math.abs(BattleScene.cellPositions[c][0] - e.getLeft()) < 20
						&& Math.abs(BattleScene.cellPositions[c][1] + 20 - e.getTop()) < 20)
					press(c % 2 == 1 ? new int[] { UP, LEFT, RIGHT, DOWN }[c / 2] : '1' + c);
			return;
		}
		// a flyer moves left in direction 2 and right in 3: aim a little ahead
		int lead = e instanceof FlyingEnemy ? (e.getDirection() == 2 ? -12 : 12) : 0;
		int dx = e.getLeft() + lead - s.getTarget().getLeft(), dy = e.getTop() - 16 - s.getTarget().getTop();
		if (Math.abs(dx) > 6)
			hold(dx < 0 ? LEFT : RIGHT, Math.abs(dx) / 20 + 1);
		if (Math.abs(dy) > 6)
			hold(dy < 0 ? UP : DOWN, Math.abs(dy) / 20 + 1);
	}

	@Test
	public void moleNumberKeysHitAllThirtyTargets() throws Exception {
		StageScene s = enter(20);
		assertEquals(1000, play(s, 7, 30));
		leave(s, true);
	}

	@Test
	public void airshipsAreShotDownWithTheSight() throws Exception {
		StageScene s = enter(21);
		int reward = play(s, 8, 30), kills = count(s, "killCounts", 8);
		assertEquals(StageScene.bonusRewards[kills >= 30 ? 3 : kills >= 25 ? 2 : kills >= 20 ? 1 : 0], reward);
		leave(s, kills == 30);
	}

	@Test
	public void shotCandyCarrierSpoilsTheGunmenReward() throws Exception {
		StageScene s = enter(22);
		assertEquals(200, play(s, 9, 10));
		assertEquals(30, count(s, "targetCounts", 6));
		assertTrue(count(s, "killCounts", 6) > 0);
		leave(s, count(s, "killCounts", 9) == 10);
	}

	@Test
	public void rewardTierByKillsDoubledWhenBought() {
		// level, slot, kills, candy carriers hit, bought, pay-out
		int[][] cases = { { 20, 7, 30, 0, 0, 1000 }, { 20, 7, 29, 0, 1, 1600 }, { 21, 8, 20, 0, 0, 500 },
				{ 21, 8, 19, 0, 0, 200 }, { 22, 9, 9, 0, 0, 800 }, { 22, 9, 10, 1, 0, 200 } };
		for (int i = 0; i < cases.length; i++) {
			int[] c = cases[i];
			StageScene s = new StageScene(null, c[0], 0, 0, 240, 320);
			for (int k = 0; k < c[2]; k++)
				s.incKill(c[1]);
			if (c[3] > 0)
				s.incKill(6);
			SaveData.money = 0;
			PurchaseDialog.scratchBytes[2] = (byte) (c[4] * PurchaseDialog.itemTable[2][0]);
			s.computeBonusScore();
			assertEquals("case " + i, c[5], SaveData.money);
		}
		PurchaseDialog.scratchBytes[2] = 0;
	}
}
