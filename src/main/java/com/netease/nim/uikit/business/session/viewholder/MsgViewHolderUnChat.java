/*
 * Declares an empty message view holder class in the session view-holder package.
 */
package com.netease.nim.uikit.business.session.viewholder;

public class MsgViewHolderUnChat {
}
