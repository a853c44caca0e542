/*
 * Reacts to each broadcast it receives by checking Wi-Fi: if Wi-Fi is not connected, it stops
 * WIFIPreloadGame and WiFiPreloadService and pauses all downloads through DownloadUtil. When Wi-Fi
 * is connected it does nothing, and nothing is restarted.
 */
package com.lannolia.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannolia.ghost.download.DownloadUtil;
import com.lannolia.ghost.util.NetWorkHelp;
import com.lannolia.sdk.service.WIFIPreloadGame;
import com.lannolia.sdk.service.WiFiPreloadService;

public class NetworkChangeReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetWorkHelp.isWifiConnected(context)) {
            /**停止预加载服务*/
            context.stopService(new Intent(context, WIFIPreloadGame.class));
            context.stopService(new Intent(context, WiFiPreloadService.class));
            /**暂停所有正在下载的任务*/
            DownloadUtil.getInstance(context).pauseAll();
        }
    }
}
