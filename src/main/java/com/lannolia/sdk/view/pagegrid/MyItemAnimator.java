package com.lannolia.sdk.view.pagegrid;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The item animator of a PageRecyclerView: the support library's default item animations, with
 * nothing of its own.
 */
public class MyItemAnimator extends DefaultItemAnimator {
}
