// Stand-in for RxLifecycle's RxFragmentActivity (served only on the old support library): an androidx FragmentActivity; no Rx-lifecycle API is called.
package com.trello.rxlifecycle.components.support;

import androidx.fragment.app.FragmentActivity;

public class RxFragmentActivity extends FragmentActivity {
}
