// Stand-in for the NetEase NIM UIKit (not served): an item of a contact list.
package com.netease.nim.uikit.business.contact.core.item;

public abstract class AbsContactItem {
}
