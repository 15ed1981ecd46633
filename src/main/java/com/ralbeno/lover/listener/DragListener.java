/*
 * Callback that reports two boolean states: drag selection and delete.
 */
package com.ralbeno.lover.listener;

public interface DragListener {
    public void dragState(boolean selectDel);

    public void deleteState(boolean b);
}
