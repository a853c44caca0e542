/*
 * Crosswalk activity whose runtime-ready hook does nothing.
 */
package com.lannolia.ghost.crosswalk;

import org.xwalk.core.XWalkActivity;

public class XnonActivity extends XWalkActivity {

	@Override
	protected void onXWalkReady() {
	}
}
