package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Screen size and the special key codes of the running MIDlet.
 */
public interface GameContext {
	MIDlet getMidlet();
	
	int getScreenWidth();
	
	int getScreenHeight();
	
	boolean isLeftSoftKey(int keyCode);
	
	boolean isRightSoftKey(int keyCode);
	
	boolean isClearKey(int keyCode);
	
	boolean isBackKey(int keyCode);
	
}
