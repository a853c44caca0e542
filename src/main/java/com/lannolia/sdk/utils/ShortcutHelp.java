/*
 * Adds, checks and removes home-screen shortcuts through launcher install and uninstall broadcasts
 * and the launcher's favorites content provider. Each public method first stores its Context in a
 * shared static field that the private helpers read, so the helpers work only after a public call.
 * createShortCut targets a game-centre alias, passes the game as JSON, and broadcasts once the
 * icon loads. creatFolder builds an icon on a worker thread, installs one shortcut to the shortcut
 * list screen and rewrites that icon in the launcher database.
 */
package com.lannolia.sdk.utils;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lannolia.ghost.util.DisplayUtils;
import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.util.GameUtils;
import com.lannolia.sdk.ui.ShortcutListActivity;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ShortcutHelp {

    private static final String ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String DUPLICATE = "duplicate";
    /**
     * Overwritten by every public call. Callbacks read it later, so they see whichever context was
     * stored last.
     */
    private static Context context = null;
    /**
     * Target component for game shortcuts. While pkg is empty, createShortCut fills both from the
     * caller's package plus ".GameCenterAlias"; later calls reuse them.
     */
    public static String pkg ="";
    public static String cls = "";

    public static void createShortCut(Context context, Game game) {
    	ShortcutHelp.context = context;
    	if("".equals(pkg) || pkg == null){
    		pkg = context.getPackageName();
        	cls = pkg+".GameCenterAlias";
    	}
    	
        // Duplicates are detected by title alone. If the provider query fails, hasShortcut reports
        // false and creation goes ahead.
        if (!hasShortcut(context, game.getName())) {
        	final Intent intent =  new Intent(Intent.ACTION_MAIN);
            ComponentName componentName = new ComponentName(pkg, cls);
            intent.setComponent(componentName);
            intent.putExtra("jsonGame", GameUtils.game2Json(game));
            intent.putExtra("launch_mode", 4);
            
            final  Intent shortcut = new Intent(ACTION);
            shortcut.putExtra(DUPLICATE, false);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, game.getName());

            // The icon is loaded at launcher-icon size and the broadcast is sent from this
            // listener, so createShortCut returns before the shortcut exists.
            VolleyUtil.getImageLoader(context).get(
                    game.getIcon(),
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        	// On a load failure the bundled launcher icon is used instead.
                        	send(intent,shortcut,BitmapFactory.decodeResource(
                                    ShortcutHelp.context.getResources(),
                                    R.drawable.mrq_ic_launcher));
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            // Responses without a bitmap, such as an immediate cache miss, are
                            // ignored; only a response carrying a bitmap triggers send.
                            if(response.getBitmap()!=null){
                                send(intent,shortcut,response.getBitmap());
                            }
                        }
                    },
                    DisplayUtils.getIcLauncherSize(),
                    DisplayUtils.getIcLauncherSize()
            );
        } else {
            ToastUtil.toastShort(context, "桌面快捷方式已存在");
        }
    }

    /**
     * Completes the install intent with the icon and target, broadcasts it through the stored
     * context, and shows a confirmation toast.
     */
    private static void send(Intent intent,Intent shortcut, Bitmap bitmap) {
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(shortcut);
        ToastUtil.toastShort(context, "本游戏已添加到桌面咯~");
    }

	public static void creatFolder(Context context) {

		ShortcutHelp.context = context;
		// Icon creation runs off the calling thread, and its callback performs both the broadcast
		// and the database update.
		new Thread(new Runnable() {

			@Override
			public void run() {
				BitmapOperate.createShortcutFolderIcon(ShortcutHelp.context,
						new BitmapOperate.CallBack() {

							@Override
							public void onSuccessed(Bitmap bitmap) {
								String folderName = "游戏";
								// The install is skipped when a shortcut with this title already
								// exists. The icon update below runs in either case, so an
								// existing folder shortcut gets the new picture.
								if (!hasShortcut(ShortcutHelp.context, folderName)) {
									// 发送到桌面
									Intent intent = new Intent(
											"com.android.launcher.action.INSTALL_SHORTCUT");
									intent.putExtra(
											Intent.EXTRA_SHORTCUT_NAME,
											folderName);
									intent.putExtra(
											Intent.EXTRA_SHORTCUT_ICON,
											bitmap);
									intent.putExtra("duplicate", false);

									Intent launchIntent = new Intent(
											Intent.ACTION_MAIN);
									launchIntent.setClass(ShortcutHelp.context,
											ShortcutListActivity.class);
									intent.putExtra(
											Intent.EXTRA_SHORTCUT_INTENT,
											launchIntent);
									ShortcutHelp.context.sendBroadcast(intent);
								}
								updateShortcutsIcon(folderName, bitmap);
							}

						});

			}

		}).start();

	}

	/** 修改快捷方式图标 **/
	private static void updateShortcutsIcon(String folderName, Bitmap bitmap) {
		// The icon is stored as a full-quality PNG byte array in the icon column of rows whose
		// title matches exactly.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		ContentValues values = new ContentValues();
		values.put("icon", os.toByteArray());
		String url = getShortcutUrl();
		try {
			context.getContentResolver()
					.update(Uri.parse(url), values,
							String.format("title=\"%s\"", folderName), null);

		} catch (SecurityException e) {
			System.out.println("没有权限---------------------");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("快捷图标更新失败---------------------");
		}
	}

	public static boolean hasShortcut(Context context, String title) {
		ShortcutHelp.context = context;
		boolean isInstalled = false;
		ContentResolver cr = context.getContentResolver();
		Cursor c = null;
		// Any query failure leaves the cursor null, which is reported as not installed.
		try {
			String uri = getShortcutUrl();
			c = cr.query(Uri.parse(uri), new String[] { "title" },
					"title=? ", new String[] { title }, null);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("快捷图标查询失败------------------------");
		}
		if (c != null) {
			// One matching row is enough to count as installed. The cursor is closed either way.
			if (c.getCount() > 0) {
				isInstalled = true;
			}
			c.close();
		}
		return isInstalled;
	}

    /**
     * Sends an uninstall broadcast naming the shortcut by its text and targeting the given
     * component; no result comes back.
     */
    public static void delShortcut(Context context,String txt,String pkg,String className) {
        ShortcutHelp.context = context;
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,txt);
        ComponentName comp = new ComponentName(pkg, className);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,new Intent(Intent.ACTION_MAIN).setComponent(comp));
        context.sendBroadcast(shortcut);
    }

    private static String getShortcutUrl() {
		String pName = getAuthorityFromPermission();
		if (pName == null || "".equals(pName)) {
			pName = getLauncherPackageName();
			if (pName == null || "".equals(pName)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
					return "content://com.android.launcher2.settings/favorites?notify=true";
				else
					return "content://com.android.launcher3.settings/favorites?notify=true";

			} else {
				return "content://" + pName + ".settings/favorites?notify=true";
			}
		} else {
			return "content://" + pName + "/favorites?notify=true";
		}
	}

	private static String getAuthorityFromPermission() {
		String permission = "com.android.launcher.permission.READ_SETTINGS";
		// Scans every installed package's providers and returns the first authority whose read or
		// write permission equals this permission, or null when none does.
		List<PackageInfo> packInfos = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packInfos != null) {
			for (PackageInfo info : packInfos) {
				ProviderInfo[] providers = info.providers;
				if (providers != null) {
					for (ProviderInfo provider : providers) {

						if (permission.equals(provider.readPermission)) {
							return provider.authority;
						}

						if (permission.equals(provider.writePermission)) {
							return provider.authority;
						}

					}

				}
			}
		}
		return null;
	}

	private static String getLauncherPackageName() {

		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);

		final ResolveInfo res = context.getPackageManager().resolveActivity(
				intent, 0);
		if (res.activityInfo == null) {
			// should not happen. A home is always installed, isn't it?
			return null;
		}
		// A home activity in package "android" is the chooser shown when no default launcher is
		// set, so no single package is reported.
		if (res.activityInfo.packageName.equals("android")) {
			// 有多个桌面程序存在，且未指定默认项时;
			return null;
		} else {
			return res.activityInfo.packageName;
		}
	}

}
