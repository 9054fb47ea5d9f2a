package com.melrivel.callkit.module.turntable.dialog;

/**
 * Base of the wheel dialogs' builders.
 */
public abstract class SingleDialogBuilder {
}
