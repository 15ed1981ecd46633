// Stand-in for the NetEase NIM UIKit (not served): hides contact-list items (true = hidden).
package com.netease.nim.uikit.business.contact.core.item;

import java.io.Serializable;

public interface ContactItemFilter extends Serializable {
    boolean filter(AbsContactItem item);
}
