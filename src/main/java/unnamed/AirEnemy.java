/*
 * A boss that starts in sequence 3 and can't be hit until that sequence has looped ten times.
 * After that it idles in sequence 1, and each delay end picks at random either a move to a random
 * x (sequences 4 and 6) or an attack (sequences 11 to 13). Frame callbacks carry out the move or
 * apply the attack effect, and rewind returns finished sequences to 1. The armed flag is set in
 * rewind and read by isHittable. At zero health the board is cleared, the stage ends and the boss
 * leaves the scene.
 */
package unnamed;

public class AirEnemy extends Boss {

	private int targetX;
	private boolean armed = false;
	private int countdown;
	public Rect zone = new Rect();
	public AirEnemy(BattleScene battleScene) {
		// Spawns 120 to the right of the map's current scroll offset, at y 212.
		super( battleScene, 4, Assets.load( "biansuo" ), battleScene.getBattleField().getMapLayer().getScrollX() + 120, 212 );
		play( 3 );
		countdown = 10;
	}
	
	public Rect getSprite() {
		// Returns the shared scratchRect, so the box is overwritten by the next call. For example,
		// with left 100 and top 200 the box is x 84 to 116 and y 118 to 166.
		return scratchRect.set( getLeft() - 16, getTop() - 82, 32, 48 ); 
	}
	
	@Override 
	public void onDamaged(int damage) {
		super.onDamaged(damage);
		takeDamage(damage);
	}
	
	
	@Override
	public boolean isHittable(){
		// Until the countdown arms it, the boss ignores all hits.
		return armed && getHealth() > 0;
	}
	
	public Rect getAttackArea() {
		// A column 64 wide centered on getLeft, reaching 320 down from getTop; the public zone
		// rect is reused on every call.
		return zone.set(getLeft() - 32, getTop(), 64, 320); 
	}
	
	public boolean canTarget( Actor other ) {
		if (other.isHittable()) {
			return getAttackArea().intersects(other.getSprite()); 
		}
		return false;
	}
	
	@Override
	public void onHealthChanged() {
		if (getHealth() <= 0) {
			getStage().getBattleField().clearBoard();
			getStage().getBattleField().endStage();
			getScene().removeChild(this);
			play(10);
		}
	}
	
	@Override
	public void rewind() {
		switch( getSequence() ) {
		case 1:
			setFrame( 0 );
			break;
		case 2:
			play( 1 );
			break;
		case 3:
			// 倒计时结束后才可被击中
			if (!armed) {
				// Counts down once per pass of sequence 3; countdown starts at 10, so the tenth
				// pass arms the boss and switches to sequence 2.
				countdown--;
				if (countdown <= 0) {
					play(2);
					armed = true;	
					getStage().getBattleField().checkTransition();
				}else {
					play(3);
				}
			}
			break;
		case 4:
			play( 1 );
			break;
		case 5:
			play( 9 );
			break;
		case 6:
			play( 1 );
			break;
		case 11:
		case 12:
		case 13:
			
			play( 1 );
			break;
		}
	}
	
	@Override
	public void onDelayEnd() {
		// A dead boss picks no new action.
		if (getHealth() <= 0) return;
		switch( getSequence() ) {
		case 1:
			// A result of 0 moves and 1 attacks; sequence 1 is the only one that chooses.
			switch ( MathUtil.random(2) ){
				case 0: // 水平移动
				{
					// 创建目标座標
					int x = MathUtil.randomRange(20, 220);
					targetX = x;
					// 向左边移动
					if ( x < getLeft() ) {
						// A target equal to getLeft falls to the right-moving sequence 6.
						play( 4 );
					}
					// 向右边移动
					else {
						play( 6 );
					}
				} 
				break;
				case 1:
				{
					switch ( MathUtil.random(3) ) {
					case 0:
						play( 11 );
						break;
					case 1:
						play( 12 );
						break;
					case 2:
						play( 13 );
						break;
					}
				}
				break;
			}
			break;
		}
	}
	
	@Override
	public void onFrameChanged( int oldFrame, int frame ) {
		switch(  getSequence() ) {
		case 4:
			// 飞至目标座標
			if (frame == 3) {
				// The position jumps on frame 3 rather than sliding, and the vertical position is
				// kept.
				setPosition(targetX , getTop() );
			}
			break;
		case 6:
			// 飞至目标座標
			if (frame == 3) {
				setPosition(targetX , getTop() );
			}
			break;
		case 11:
			if (frame == 4) {
				getStage().getSpriteLayer().tryApplyEffect( this, 180 );
			}
			break;
		case 12:
			if (frame == 4) {
				getStage().getSpriteLayer().tryApplyEffect( this, 180 );
			}
			break;
		case 13:
		{
			// Sequence 13 applies the effect twice, where 11 and 12 apply it once.
			if (frame == 4 || frame == 9) {
				getStage().getSpriteLayer().tryApplyEffect( this, 180 );
			}
		}
		break;
		}
	}
	
}
