/*
 * Mutable rotation, scale, translation and flip state for an image, starting from reset values: no
 * rotation, scale 1, no offset, not flipped. rotate wraps the angle, zoom applies relative steps
 * only inside the min and max scale, and translate adds to the offsets. The setters replace scale
 * and offsets directly without any bounds check.
 */
package app.transform;

import androidx.annotation.FloatRange;

public class ImageTransform {

  /**
   * The rotation in degrees.
   */
  @FloatRange(from = 0, to = 360)
  private float rotation;

  /**
   * The scale factor.
   */
  private float scale;

  /**
   * The translate x property.
   */
  private float translateX;


  /**
   * The translate y property.
   */
  private float translateY;


  /**
   * Only reset writes this field; isFlipped reads it.
   */
  private boolean flipped;

  public ImageTransform() {
    reset();
  }

  /**
   * Subclasses may override the bounds; zoom reads them on each call.
   */
  protected float getMaxScale() {
    return 0.8f;
  }

  protected float getMinScale() {
    return 0.2f;
  }


  public float getRotation() {
    return rotation;
  }

  public float getScale() {
    return scale;
  }

  public float getTranslateX() {
    return translateX;
  }

  public float getTranslateY() {
    return translateY;
  }

  public float  getInitialScale() {
    return  0.4f;
  }

  public boolean isFlipped() {
    return flipped;
  }

  public void rotate(float degrees) {
    // Java % keeps the sign: 350 + 20 gives 10, while 0 - 90 gives -90.
    this.rotation = (this.rotation + degrees) % 360;
  }

  public void zoom(float zoom) {
    float newScale = scale + zoom;
    // A step landing outside 0.2 to 0.8 is dropped, not clamped; from scale 1, zoom(-0.3) gives
    // 0.7 and is kept, but zoom(0.1) is ignored.
    if (newScale >= getMinScale() && newScale <= getMaxScale()) {
      this.scale = newScale;
    }
  }

  public void translate(float x, float y) {
    this.translateX = translateX + x;
    this.translateY = translateY + y;
  }

  protected void reset() {
    this.rotation = 0;
    this.scale = 1f;
    this.flipped = false;
    this.translateX = 0;
    this.translateY = 0;
  }

  /**
   * Bypasses the zoom bounds, so any value is accepted.
   */
  public void setScale(float scale) {
    this.scale = scale;
  }

  public void setTranslateX(float translateX) {
    this.translateX = translateX;
  }

  public void setTranslateY(float translateY) {
    this.translateY = translateY;
  }
}
