/*
 * Checks enemy-side rules on the level 0 field: gun damage at upgrade level 3 and the kill it
 * counts, a type 0 monster's box height per sequence, and a barrel blast that hurts a nearby
 * enemy. One field, set up once, serves every test in the class.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Enemy-side rules on the quiet level 0 field: gun damage by upgrade level, kill counts, blasts. */
public class EnemyRulesTest {
	static StageScene field;

	@BeforeClass
	public static void start() {
		// Plays from the title through the story into level 0, so the field is live and updating.
		field = LevelStartTest.level0();
	}

	static void gunShotAt(Actor enemy) {
		// Effect 9 is placed 16 pixels above the enemy's top, the same offset BonusStagesTest uses
		// when aiming the sight.
		field.addItem(BattlePools.spawnBattleEffect(field.getPlayer().getStage(), 9, enemy.getLeft(), enemy.getTop() - 16));
	}

	@Test
	public void gunHitsByUpgradeLevelAndKillsCount() throws Exception {
		final SoldierUnit unit = BattlePools.spawnSpecialEnemy(field.getPlayer().getStage(), 0, 0, 0, 1, 0);
		field.addEffect(unit);
		int kills = ((int[]) PlayTest.get(field, "killCounts"))[2];
		// With item type 0 at level 3, one shot takes 40 of the soldier's 50 health.
		SaveData.upgradeLevels[SaveData.itemTypes[0]] = 3;
		gunShotAt(unit);
		assertEquals(50 - 40, unit.getHealth());
		// The soldier stays unhittable for a while after a hit, so the second shot waits until it
		// can land.
		waitFor("the soldier hittable again", 5000, new Condition() {
			public boolean holds() {
				return unit.isHittable();
			}
		});
		gunShotAt(unit);
		waitFor("the dead soldier gone", 5000, new Condition() {
			public boolean holds() {
				return unit.getScene() == null;
			}
		});
		assertEquals(kills + 1, ((int[]) PlayTest.get(field, "killCounts"))[2]);
	}

	@Test
	public void typeZeroMonsterBoxFollowsRowsOfSix() {
		Monster monster = new Monster(field.getPlayer().getStage(), 0, 2, 15, 120, 170);
		// Playing sequence 13 grows the box from 45 to 52.
		assertEquals(45, monster.getSprite().height);
		monster.play(13);
		assertEquals(52, monster.getSprite().height);
	}

	@Test
	public void barrelBlastHitsTheEnemiesBesideIt() {
		NpcSprite barrel = new NpcSprite(field.getPlayer().getStage(), 3, 120, 170);
		field.addEnemy(barrel);
		EnemyUnit near = BattlePools.spawnTerrorEnemy(field.getPlayer().getStage(), 0, 0, 0);
		near.setPosition(124, 170);
		field.addEffect(near);
		// One hit sets off the barrel. The enemy 4 pixels to its side loses all its health, and
		// the barrel stops being hittable.
		barrel.hit(1);
		assertEquals(0, near.getHealth());
		assertFalse(barrel.isHittable());
	}
}
