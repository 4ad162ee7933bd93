/*
 * Loads and plays a frame-based sprite animation. The data holds three tables: source rectangles
 * in one image, shapes that each list parts (rect, transform, x, y), and sequences that each list
 * frames as triples whose first value picks a shape and second gives its duration. animate
 * advances ticks and frames through setFrame, firing onFrameChanged and onSequenceChanged hooks
 * for subclasses; renderContent draws the current frame's shape. A copy shares another sprite's
 * tables and image but starts with fresh playback state.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class AnimatedSprite extends SpriteBase {
	/**
	 * Row of hitParts being played.
	 */
	private int sequenceId;
	private int transform;
	/**
	 * Position within that row's triples.
	 */
	private int frame;
	private int loopCount;
	private String imagePath;
	private Image image;
	/**
	 * Each entry is x, y, width, height in the image.
	 */
	private short[][] rects;
	/**
	 * One row per shape, flattened quadruples: rect index, transform, x offset, y offset.
	 */
	private short[][] parts;
	/**
	 * One row per sequence, flattened triples: shape index, duration, a third byte.
	 */
	private short[][] hitParts;
	/**
	 * Counts up to frameDuration; the frame advances on the call after tick reaches it.
	 */
	private int tick;
	private int frameDuration;
	/**
	 * False right after play or reset; the next animate then only primes the duration instead of
	 * advancing.
	 */
	private boolean started;
	private boolean looping;
	private boolean ended;

	public AnimatedSprite(AnimatedSprite source) {
		sequenceId = 0;
		transform = 0;
		frame = 0;
		loopCount = 0;
		imagePath = "";
		image = UiStyle.BLANK_IMAGE;
		rects = null;
		parts = null;
		hitParts = null;
		tick = 0;
		frameDuration = 0;
		started = false;
		looping = true;
		ended = false;
		copyFrom(source);
	}

	/**
	 * Tables and image are shared by reference, not cloned; a null source keeps the current ones.
	 * Playback state is always reset.
	 */
	public void copyFrom(AnimatedSprite that) {
		if (that != null) {
			imagePath = that.imagePath;
			image = that.image;
			rects = that.rects;
			parts = that.parts;
			hitParts = that.hitParts;
		}
		reset();
	}

	/**
	 * With image null afterwards, paintAt draws nothing.
	 */
	public void release() {
		imagePath = null;
		image = null;
		rects = null;
		parts = null;
		hitParts = null;
	}

	/**
	 * Clears playback state only; loaded tables and image stay.
	 */
	public void reset() {
		sequenceId = 0;
		transform = 0;
		frame = 0;
		loopCount = 0;
		tick = 0;
		frameDuration = 0;
		started = false;
		looping = true;
		ended = false;
	}

	public AnimatedSprite(String filename) throws IOException {
		this(new ResourceSource(filename));
	}

	public AnimatedSprite(ResourceSource res) throws IOException {
		this(res.openDataStream());
	}

	public AnimatedSprite(DataInputStream data) throws IOException {
		sequenceId = 0;
		transform = 0;
		frame = 0;
		loopCount = 0;
		imagePath = "";
		image = UiStyle.BLANK_IMAGE;
		rects = null;
		parts = null;
		hitParts = null;
		tick = 0;
		frameDuration = 0;
		started = false;
		looping = true;
		ended = false;
		load(data);
		data.close();
	}

	/**
	 * Format: UTF image path; an unsigned-byte rect count with four shorts each; a byte shape
	 * count, each with a byte part count of byte rect, byte transform, short x, short y; a byte
	 * sequence count, each with a byte frame count of byte, short, byte. Every count is 0 to 255.
	 */
	public void load(DataInputStream data) throws IOException {
		imagePath = data.readUTF();
		int rectCount = data.readUnsignedByte();
		rects = new short[rectCount][4];
		for (int i = 0; i < rectCount; i++) {
			rects[i][0] = data.readShort();
			rects[i][1] = data.readShort();
			rects[i][2] = data.readShort();
			rects[i][3] = data.readShort();
		}
		parts = new short[data.readUnsignedByte()][];
		for (int i = 0; i < parts.length; i++) {
			// Four stored values per part, so 3 parts give a 12-entry row.
			int partLength = data.readUnsignedByte() * 4;
			parts[i] = new short[partLength];
			for (int j = 0; j < partLength; j += 4) {
				parts[i][j + 0] = (short) data.readUnsignedByte();
				parts[i][j + 1] = (short) data.readUnsignedByte();
				parts[i][j + 2] = data.readShort();
				parts[i][j + 3] = data.readShort();
			}
		}
		hitParts = new short[data.readUnsignedByte()][];
		for (int i = 0; i < hitParts.length; i++) {
			int frameLength = data.readUnsignedByte() * 3;
			hitParts[i] = new short[frameLength];
			for (int j = 0; j < frameLength; j += 3) {
				hitParts[i][j + 0] = (short) data.readUnsignedByte();
				hitParts[i][j + 1] = data.readShort();
				hitParts[i][j + 2] = (short) data.readUnsignedByte();
			}
		}
	}

	/**
	 * Loads only when no real image is set, so sprites copied from a loaded one reuse its image.
	 */
	public void loadImage() {
		if (image == null || image == UiStyle.BLANK_IMAGE) {
			image = Assets.getImage(imagePath);
		}
	}

	public int getRectX(int rect) {
		return rects[rect][0];
	}

	public int getRectY(int rect) {
		return rects[rect][1];
	}

	public int getRectWidth(int rect) {
		return rects[rect][2];
	}

	public int getRectHeight(int rect) {
		return rects[rect][3];
	}

	public int getPartCount(int sequence) {
		return parts[sequence].length >> 2;
	}

	public int getPartRect(int sequence, int index) {
		return parts[sequence][index * 4 + 0];
	}

	public int getPartTransform(int sequence, int index) {
		return parts[sequence][index * 4 + 1];
	}

	public int getPartX(int sequence, int index) {
		return parts[sequence][index * 4 + 2];
	}

	public int getPartY(int sequence, int index) {
		return parts[sequence][index * 4 + 3];
	}

	public int getHitPart(int sequence, int index) {
		return hitParts[sequence][index * 3 + 0];
	}

	public int getFrameDuration(int sequence, int index) {
		return hitParts[sequence][index * 3 + 1];
	}

	public boolean isLastHitFrame(int sequence, int index) {
		// With 5 frames the last index is 4; an empty row gives -1, so any index counts as last.
		return index >= hitParts[sequence].length / 3 - 1;
	}

	public void setTransform(int matrix) {
		transform = matrix;
	}

	/**
	 * A frame with duration 2 is shown for three calls after setFrame: tick goes 1, 2, then the
	 * frame advances. At the last frame a looping sprite calls rewind, which subclasses may
	 * override; otherwise ended is set and stays set on every later call.
	 */
	public void animate() {
		if (started) {
			if (tick < frameDuration) {
				tick++;
			} else if (isAtLastFrame()) {
				if (looping) {
					rewind();
				} else {
					ended = true;
				}
			} else {
				setFrame(frame + 1);
			}
		} else {
			tick = 0;
			frameDuration = getFrameDuration(sequenceId, frame);
			started = true;
		}
	}

	/**
	 * The hook fires only when the number changes, so rewinding a one-frame sequence fires
	 * nothing; tick and duration are reset either way.
	 */
	public void setFrame(int frame) {
		int previous = this.frame;
		this.frame = frame;
		if (previous != this.frame) {
			onFrameChanged(previous, this.frame);
		}
		tick = 0;
		frameDuration = getFrameDuration(sequenceId, this.frame);
	}

	public int getSequence() {
		return sequenceId;
	}

	public int getFrame() {
		return frame;
	}

	public boolean isAtLastFrame() {
		return isLastHitFrame(sequenceId, frame);
	}

	/**
	 * Changes the row only; frame, tick and duration are left as they were.
	 */
	public void setSequence(int sequence) {
		sequenceId = sequence;
	}

	/**
	 * The sequence is switched before setFrame(0) so the duration comes from the new row, and a
	 * frame hook already sees the new sequence. Replaying the same sequence restarts it without
	 * the sequence hook.
	 */
	public void play(int sequence) {
		int previous = sequenceId;
		sequenceId = sequence;
		started = false;
		setFrame(0);
		ended = false;
		if (previous != sequenceId) {
			onSequenceChanged(previous, sequenceId);
		}
	}

	public void rewind() {
		setFrame(0);
	}

	public void onSequenceChanged(int oldSequence, int newSequence) {
	}

	public void onFrameChanged(int oldFrame, int newFrame) {
	}

	/**
	 * The frame's first value picks a shape row, which paintFrame receives as its sequence
	 * argument.
	 */
	public void paintAt(Painter painter, int sequence, int frame, int transform) {
		if (image != null) {
			int part = getHitPart(sequence, frame);
			paintFrame(painter, part, transform);
		}
	}

	public void paintFrame(Painter painter, int sequence, int transform) {
		int partCount = getPartCount(sequence);
		int partRect = 0;
		int partTransform = 0;
		int partX = 0;
		int partY = 0;
		int srcX = 0;
		int srcY = 0;
		int srcW = 0;
		int srcH = 0;
		int rotation = 0;
		int drawX = 0;
		int drawY = 0;
		int scrollX = getScrollX();
		int scrollY = getScrollY();
		// When UiStyle.enabled is set, a red cross marks the origin and each part gets a green
		// outline.
		if (UiStyle.enabled) {
			painter.setColor(16711680);
			painter.drawLine(-160, 0, 160, 0);
			painter.drawLine(0, -160, 0, 160);
			painter.setColor(255);
		}
		for (int i = 0; i < partCount; i++) {
			int rect = getPartRect(sequence, i);
			int partTrans = getPartTransform(sequence, i);
			int px = getPartX(sequence, i);
			int py = getPartY(sequence, i);
			int sx = getRectX(rect);
			int sy = getRectY(rect);
			int sw = getRectWidth(rect);
			int sh = getRectHeight(rect);
			// The drawing transform comes from ROTATION_TABLE indexed by the part's transform and
			// the sprite's.
			int rot = UiStyle.ROTATION_TABLE[partTrans][transform];
			int dx = -scrollX;
			int dy = -scrollY;
			// The sprite transform flips or swaps the part offset: with transform 2 a part at (10,
			// 5) lands at (-10, 5); transforms 4 to 7 swap the axes.
			switch (transform) {
			case 0:
				dx += px;
				dy += py;
				break;
			case 1:
				dx += px;
				dy -= py;
				break;
			case 2:
				dx -= px;
				dy += py;
				break;
			case 3:
				dx -= px;
				dy -= py;
				break;
			case 4:
				dx += py;
				dy += px;
				break;
			case 5:
				dx -= py;
				dy += px;
				break;
			case 6:
				dx += py;
				dy -= px;
				break;
			case 7:
				dx -= py;
				dy -= px;
			}
			// Shifts by the source size so a flipped region mirrors the unflipped one: with rot 2,
			// dx -10 and width 20 it becomes -30, spanning -30 to -10 as the mirror of 10 to 30.
			switch (rot) {
			case 1:
				dy -= sh;
				break;
			case 2:
				dx -= sw;
				break;
			case 3:
				dx -= sw;
				dy -= sh;
				break;
			case 5:
				dx -= sh;
				break;
			case 6:
				dy -= sw;
				break;
			case 7:
				dx -= sh;
				dy -= sw;
			}
			// Parts wholly outside the screen, after adding the painter's translation, are
			// skipped, but only while GameScreen.running is set.
			if (GameScreen.running) {
				int screenW = GameScreen.getInstance().getWidth();
				int screenH = GameScreen.getInstance().getHeight();
				int translateX = painter.getTranslateX();
				int translateY = painter.getTranslateY();
				if (dx + translateX > screenW || dy + translateY > screenH || dx + translateX + sw < 0 || dy + translateY + sh < 0) {
					continue;
				}
			}
			painter.drawSprite(image, sx, sy, sw, sh, rot, dx, dy, 0);
			if (UiStyle.enabled) {
				painter.setColor(65280);
				painter.drawRect(dx - sx, dy - sy, sw, sh);
			}
		}
	}

	public void renderContent(Painter painter) {
		paintAt(painter, sequenceId, frame, transform);
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public boolean isEnded() {
		return ended;
	}

}
