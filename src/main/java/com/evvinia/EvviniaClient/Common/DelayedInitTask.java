/*
 * Timer task that creates a high-accuracy location client on the engine's application context. It
 * attaches a LocationReceiver that writes each fix into the engine, stores the client on the
 * engine and starts it.
 */
package com.evvinia.EvviniaClient.Common;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.TimerTask;

/**
 * 启动3秒后开始定位；定位结果由LocationReceiver写入引擎的经纬度。
 */
final class DelayedInitTask extends TimerTask {
	private final ClientEngine engine;

	DelayedInitTask(ClientEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void run() {
		LocationClient client = new LocationClient(engine.context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		client.setLocOption(option);
		client.registerLocationListener(new LocationReceiver(engine));
		engine.locationClient = client;
		client.start();
	}
}
