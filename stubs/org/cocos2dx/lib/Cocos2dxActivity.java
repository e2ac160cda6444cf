/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it declares the answers
 * the engine asks of its subclass, and puts a plain view where the game's view would be.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.view.View;

public abstract class Cocos2dxActivity extends Activity {

	public abstract int getPlatformCode();

	public abstract boolean getDebugMode();

	public abstract boolean enableEvent();

	protected void setupNativeEnvironment() {
		setContentView(new View(this));
	}
}
