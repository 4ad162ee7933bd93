package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Screen size and per-action key state for the running MIDlet.
 */
public interface GameContext {
	MIDlet getMidlet();
	
	int getScreenWidth();
	
	int getScreenHeight();
	
	boolean isKeyPressed(int action);
	
	boolean isKeyHeld(int action);
	
	boolean isKeyReleased(int action);
	
	boolean isKeyRepeated(int action);
	
}
