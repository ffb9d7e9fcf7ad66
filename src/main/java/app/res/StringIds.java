/*
 * Holds a single string resource id as a named constant.
 */
package app.res;

public final class StringIds {

  public static final int stringId = 0x7f0e0222;

}
