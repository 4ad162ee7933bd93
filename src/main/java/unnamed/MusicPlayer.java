/*
 * Singleton that plays one looping MIDI resource through the Mobile Media API. It remembers the
 * last requested path so that re-enabling music restarts it. Disabling stops and releases the
 * player.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class MusicPlayer {
   private static final MusicPlayer instance = new MusicPlayer();
   private boolean enabled = true;
   private String currentTrack;
   private Player player;

   public static final MusicPlayer getInstance() {
      return instance;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
      if(enabled) {
         this.playCurrent();
      } else {
         this.stop();
      }

   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void playCurrent() {
      this.play(this.currentTrack);
   }

   /**
    * The path is stored before stop and before the enabled check, so a track requested while music
    * is disabled starts later when setEnabled(true) calls playCurrent. A null path only stops
    * playback. Loop count -1 repeats indefinitely. Exceptions are printed, not thrown.
    */
   public void play(String resourcePath) {
      try {
         this.currentTrack = resourcePath;
         this.stop();
         if(!this.enabled) {
            return;
         }

         if(this.currentTrack != null) {
            if(this.player == null) {
               this.player = Manager.createPlayer(getClass().getResourceAsStream(resourcePath), "audio/midi");
               this.player.realize();
               this.player.prefetch();
               this.player.setLoopCount(-1);
               this.player.start();
            } else {
               this.player.start();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Stops, deallocates and closes the player, then nulls it so the next play builds a new one.
    */
   public void stop() {
      try {
         if(this.player != null) {
            this.player.stop();
            this.player.deallocate();
            this.player.close();
            this.player = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
