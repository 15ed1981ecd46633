/*
 * Callback that carries a user id for attention, shield or blacklist changes.
 */
package com.ralbeno.lover.listener;

public interface StateListener {


    void AttentionState(String userId);

    void ShieldState(String userId);

    void BlacklistState(String userId);
}
