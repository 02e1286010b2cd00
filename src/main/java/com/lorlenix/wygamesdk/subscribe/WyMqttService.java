/*
 * Subscribes the logged-in user to a per-user MQTT topic and shows each arriving message as a
 * toast. subUnTopic first drops the previous topic through unsub. It then builds a new client only
 * when there is none or the broker URL has changed, connects if needed, and subscribes. The client
 * and topic fields are the state these calls share, and messageArrived is reached through the
 * callback set on the client.
 */
package com.lorlenix.wygamesdk.subscribe;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.common.WyGameImpl;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.*;

import org.eclipse.paho.client.mqttv3.*;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/** Push: the logged-in user's topic on the broker from init's config; a message is a toast. */
public class WyMqttService implements MqttCallback {
    private static final WyMqttService sInstance = new WyMqttService();
    private MqttClient client;
    private String topic;

    public static WyMqttService getInstance() {
        return sInstance;
    }

    public void subUnTopic() {
        // With no login or no broker URL from init, nothing is subscribed and the old topic is
        // left as it is.
        if (WyGameImpl.sLoginInfo == null || TextUtils.isEmpty(AppConfig.brokerUrl)) {
            return;
        }
        try {
            // Runs before topic is overwritten below, so it removes the previous user's topic, for
            // example after a switch of account.
            unsub();
            if (client == null || !client.getServerURI().equals(AppConfig.brokerUrl)) {
                client = new MqttClient(AppConfig.brokerUrl, MqttClient.generateClientId(), new MemoryPersistence());
                client.setCallback(this);
            }
            if (!client.isConnected()) {
                client.connect();
            }
            topic = "wygame/user/" + WyGameImpl.sLoginInfo.userId;
            client.subscribe(topic);
        } catch (MqttException e) {
            LogUtils.log("push: " + e);
        }
    }

    public void unsub() {
        try {
            if (client != null && client.isConnected() && topic != null) {
                client.unsubscribe(topic);
            }
        } catch (MqttException e) {
            LogUtils.log("push: " + e);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        ToastUtils.show(new String(message.getPayload(), StandardCharsets.UTF_8));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
