/*
 * Holds a single layout resource id as a named constant.
 */
package app.res;

public final class LayoutIds {

  public static final int layoutId = 0x7f030009;

}
