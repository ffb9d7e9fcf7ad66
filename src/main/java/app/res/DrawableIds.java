/*
 * Holds a single drawable resource id as a named constant.
 */
package app.res;

public final class DrawableIds {

  public static final int drawableId = 0x7f060038;

}
