package com.lannolia.supergame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 欢迎界面: the launcher entry. It opens MainActivity and finishes.
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
