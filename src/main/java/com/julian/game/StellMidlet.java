package com.julian.game;

import javax.microedition.midlet.MIDlet;

import unnamed.GameContext;
import unnamed.GameScreen;
import unnamed.StartScreen;

/**
 * The MIDlet: starts the game canvas with its back buffer and shows the start screen, and answers
 * the canvas's questions about the screen and the keys.
 */
public class StellMidlet extends MIDlet implements GameContext {
	public static StellMidlet instance;

	private static final int SCREEN_WIDTH = 240;
	private static final int SCREEN_HEIGHT = 320;
	private static final int KEY_SOFT_LEFT = -6;
	private static final int KEY_SOFT_RIGHT = -7;
	private static final int KEY_CLEAR = -8;
	private static final int KEY_BACK = -11;

	protected void startApp() {
		if (instance == null) {
			instance = this;
			GameScreen.start(this, true);
			new StartScreen().showSelf();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		GameScreen.getInstance().requestExit();
	}

	public MIDlet getMidlet() {
		return this;
	}

	public int getScreenWidth() {
		return SCREEN_WIDTH;
	}

	public int getScreenHeight() {
		return SCREEN_HEIGHT;
	}

	/** The left soft key. */
	public boolean isLeftSoftKey(int keyCode) {
		return keyCode == KEY_SOFT_LEFT;
	}

	/** The right soft key. */
	public boolean isRightSoftKey(int keyCode) {
		return keyCode == KEY_SOFT_RIGHT;
	}

	/** The clear key. */
	public boolean isClearKey(int keyCode) {
		return keyCode == KEY_CLEAR;
	}

	/** The back key. */
	public boolean isBackKey(int keyCode) {
		return keyCode == KEY_BACK;
	}
}
