package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

/** A wave level's boss falls: statistics, achievements and rank pages, score and money saved, then the bonus stage. */
public class LevelEndTest {
	@Test
	public void bossDownResultsRankThenBonus() {
		final StageScene field = LevelStartTest.level0();
		LevelStartTest.tutorial();
		field.getMapLayer().setOffset(1024 - 240, 0); // the end of level 0's map
		waitFor("level 1", 30000, new Condition() {
			public boolean holds() {
				return field.getLevelIndex() == 1 && field.getState() == 0;
			}
		});
		field.transitionTo(3, 1); // what the end of level 2's map does
		waitFor("level 3", 10000, new Condition() {
			public boolean holds() {
				return field.getLevelIndex() == 3 && field.getState() == 0;
			}
		});
		press(FIRE);
		SaveData.roundKills = 20000; // enough for rank A
		final int score = SaveData.score, money = SaveData.money;
		waitFor("the statistics page", 60000, new Condition() {
			public boolean holds() {
				if (active() instanceof DialogPanel)
					press(FIRE);
				Actor boss = (Actor) find(HelicopterBoss.class);
				if (boss != null && boss.getHealth() > 0) {
					boss.setHealth(1);
					field.getTarget().setPosition(boss.getLeft() - field.getMapLayer().getScrollX(), boss.getTop() - 24);
				}
				return field.getState() == 3;
			}
		});
		assertTrue(SaveData.score > score && SaveData.money > money);
		int saved = SaveData.money;
		SaveData.money = -1;
		SaveData.load();
		assertEquals(saved, SaveData.money);
		assertEquals(1, SaveData.stage);
		press(FIRE);
		assertEquals(7, field.getState());
		while (field.getState() == 7)
			press(FIRE);
		assertEquals(8, field.getState());
		assertTrue(field.isPassed());
		press(FIRE);
		waitFor("the bonus stage", 10000, new Condition() {
			public boolean holds() {
				return field.getLevelIndex() == 20;
			}
		});
	}
}
