/*
 * Callback pair for a dialog offering agree and exit choices.
 */
package com.ralbeno.lover.listener;

public interface AgreeDialogListener {
    public void agree();
    public void exit();
}
