package com.torterex.passenger;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.controller.ControllerStandIn;
import standin.stream.StreamSender;

/**
 * The drone beside the phone, for the start and the job tests: the controller stand-in, its Wi-Fi in
 * range of the phone and known to it, that starts the live stream sender towards the phone once it
 * grants video, and hands the sender the gimbal pitch requests it reads (kept here, in order).
 */
public class Drone implements ControllerStandIn.Listener {

    public final ControllerStandIn controller = new ControllerStandIn(InetAddress.getLoopbackAddress(), 0, this);
    public final List<Integer> pitches = new CopyOnWriteArrayList<>();
    public volatile StreamSender stream;

    public Drone start(PhoneHost phone) throws IOException {
        controller.start();
        phone.controllerInRange(controller.getPort());
        return this;
    }

    public void stop() {
        controller.stop();
        if (stream != null) {
            stream.stop();
        }
    }

    @Override
    public void onFrame(int command, byte[] payload) {
        if (command == ControllerStandIn.PITCH_REQUEST) {
            int pitch = ControllerStandIn.pitch(payload);
            pitches.add(pitch);
            if (stream != null) {
                stream.pitch(pitch);
            }
        }
    }

    @Override
    public void onVideoGranted(InetAddress phone) {
        try {
            if (stream == null) {
                stream = new StreamSender(StreamSender.CLIP, new InetSocketAddress(phone, StreamSender.PHONE_PORT));
            }
            stream.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
