/*
 * An ArrayList subtype that declares Serializable and adds no members of its own.
 */
package com.lorrario.rundayfree.ui.common.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SerializedList<E> extends ArrayList<E> implements Serializable {
}
