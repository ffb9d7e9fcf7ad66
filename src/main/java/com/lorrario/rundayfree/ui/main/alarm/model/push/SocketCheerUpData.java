/*
 * Adds nothing to BasePushData: it declares no fields, no constructor and no CREATOR of its own.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.push;

public class SocketCheerUpData extends BasePushData {
}
