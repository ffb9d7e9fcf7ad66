/*
 * Carries no data: the listener must know the current template and colour itself.
 */
package callback;

/**
 * Told by the share editor's motion view when the user asks for the template's other colour.
 */
public interface MotionListener {

    void changeTemplateColor();
}
