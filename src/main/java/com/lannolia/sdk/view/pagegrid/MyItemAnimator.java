package com.lannolia.sdk.view.pagegrid;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Animates the cells of a PageRecyclerView: after a removal the following cells change and fade
 * to their new items, and a page left empty fades out.
 */
public class MyItemAnimator extends DefaultItemAnimator {
}
