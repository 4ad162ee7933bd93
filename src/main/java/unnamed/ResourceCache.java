/*
 * Loads images and sprite data once each from basePath/key.png or basePath/key.dat and keeps them
 * by key in separate tables until the matching clear method empties them.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ResourceCache {
  public static String basePath = "/res";
  private Hashtable imageCache;
  private Hashtable dataCache;

  public ResourceCache() {
    imageCache = new Hashtable();
    dataCache = new Hashtable();
  }

  public AnimatedSprite getData(String key) {
    if (dataCache.containsKey(key)) {
      return (AnimatedSprite) dataCache.get(key);
    }
    AnimatedSprite data = ImageLoader.
        loadSpriteSheet(basePath + "/" + key + ".dat");
    dataCache.put(key, data);
    return data;
  }

  /**
   * Calls loadImage on every request, even when the sprite came from the cache.
   */
  public AnimatedSprite getReadyData(String key) {
    AnimatedSprite sprite = getData(key);
    sprite.loadImage();
    return sprite;
  }

  public void clearDataCache() {
    dataCache.clear();
  }

  public Image getImage(String key) {
    if (imageCache.containsKey(key)) {
      return (Image) imageCache.get(key);
    }
    Image image = ImageLoader.loadImage(basePath + "/" + key + ".png");
    imageCache.put(key, image);
    return image;
  }

  public void clearImageCache() {
    imageCache.clear();
  }

  public void clearAll() {
    clearDataCache();
    clearImageCache();
  }
}
