/*
 * Index-based lookup of a display label and an int value per entry.
 */
package app.locale;

public interface ItemLabelSource {

  public String getLabel(int index);

  public int getValue(int index);

}
