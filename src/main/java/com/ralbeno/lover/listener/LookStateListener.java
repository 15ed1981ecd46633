/*
 * Callback that carries an article id for visibility or deletion actions.
 */
package com.ralbeno.lover.listener;

public interface LookStateListener {
    void visibleArticle(String id);

    void delArticle(String id);
}
