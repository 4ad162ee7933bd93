package unnamed;

import java.io.File;

import javax.imageio.ImageIO;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Boots the real MIDlet headless in MicroEmulator (once per JVM: surefire forks one JVM per test
 * class) and drives it with key codes.
 */
public class GameDriver {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	public static final int STAR = 42, POUND = 35;

	public interface Condition {
		boolean holds() throws Exception;
	}

	private static boolean booted;

	/** Starts the game and waits until the start screen is shown. */
	public static synchronized void boot() {
		if (!booted) {
			booted = true;
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] { "--resizableDevice", "240", "320", "--appclassloader", "system",
					"com.julian.game.StellMidlet" });
		}
		waitFor("the start screen", 20000, new Condition() {
			public boolean holds() {
				return GameScreen.getInstance().getScene() != null && MIDletBridge.getMIDletAccess() != null
						&& MIDletBridge.getMIDletAccess().getDisplayAccess() != null;
			}
		});
	}

	/** Boots, skips the logos through IntroScreen's own stage switch and answers the music prompt. */
	public static TitleScreen toTitle(boolean music) {
		boot();
		final IntroScreen intro = (IntroScreen) waitForEntity(IntroScreen.class, 20000);
		waitFor("the first logo", 10000, new Condition() {
			public boolean holds() throws Exception {
				java.lang.reflect.Field stage = IntroScreen.class.getDeclaredField("stage");
				stage.setAccessible(true);
				return stage.getInt(intro) >= 1;
			}
		});
		intro.setStage(3);
		tick(3);
		press(music ? SOFT_LEFT : SOFT_RIGHT);
		return (TitleScreen) waitForEntity(TitleScreen.class, 10000);
	}

	public static void press(int keyCode) {
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.keyPressed(keyCode);
		tick(2);
		display.keyReleased(keyCode);
		tick(2);
	}

	/** Holds the key for the given number of frames. */
	public static void hold(int keyCode, int frames) {
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.keyPressed(keyCode);
		tick(frames);
		display.keyReleased(keyCode);
		tick(2);
	}

	/** Waits about n frames of the game loop. */
	public static void tick(int frames) {
		try {
			Thread.sleep(frames * (GameScreen.frameMillis + 10));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static void waitFor(String what, long timeoutMillis, Condition condition) {
		long end = System.currentTimeMillis() + timeoutMillis;
		Exception last = null;
		while (System.currentTimeMillis() < end) {
			try {
				if (condition.holds()) {
					return;
				}
			} catch (Exception e) {
				last = e;
			}
			tick(1);
		}
		throw new AssertionError("timed out waiting for " + what + (last != null ? ": " + last : ""));
	}

	/** The first entity of that class in the scene tree, or null. */
	public static Entity find(Class type) {
		Scene scene = GameScreen.getInstance().getScene();
		return scene == null ? null : find(scene, type);
	}

	private static Entity find(Entity entity, Class type) {
		if (type.isInstance(entity)) {
			return entity;
		}
		if (entity instanceof Container) {
			Entity[] children = ((Container) entity).getChildren();
			for (int i = 0; i < children.length; i++) {
				Entity found = children[i] == null ? null : find(children[i], type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static Entity waitForEntity(final Class type, long timeoutMillis) {
		waitFor(type.getName(), timeoutMillis, new Condition() {
			public boolean holds() {
				return find(type) != null;
			}
		});
		return find(type);
	}

	/** The entity that receives the keys. */
	public static Entity active() {
		return GameScreen.getInstance().getScene().resolveActive();
	}

	/** Saves the screen as target/shots/name.png and returns it. */
	public static java.awt.image.BufferedImage screenshot(String name) {
		java.awt.image.BufferedImage image = (java.awt.image.BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay()
				.getDisplayImage()).getImage();
		try {
			File dir = new File("target/shots");
			dir.mkdirs();
			ImageIO.write(image, "png", new File(dir, name + ".png"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return image;
	}
}
