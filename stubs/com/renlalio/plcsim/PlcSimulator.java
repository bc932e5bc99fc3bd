/*
 * A stand-in for a controller (PLC), so that the program's controller features can be run and tested
 * without a device. It is no controller and runs no ladder logic: it answers the program's UDP
 * requests from the state it keeps (see PlcCpu), reading them and building its answers with the
 * program's own message classes.
 *
 * It listens on the UDP port of AppConfig.getUdpPort() at the address of
 * AppConfig.getDefaultHost() (both can be given as arguments instead), and on the discovery
 * multicast group of AppConfig.getDiscoveryGroup() at the same port, joined on every interface
 * that can. Discovery reports the address it listens at (the loopback address when it listens on
 * all), which is where the program then connects.
 *
 * Start: java com.renlalio.plcsim.PlcSimulator [address] [port] [--cpu=P3-550] [--project=file.adpro]
 * --cpu picks the CPU model of the default hardware; --project takes the hardware the project
 * configures and loads the project as if it had been transferred. In a test:
 *   PlcSimulator plc = new PlcSimulator(InetAddress.getLoopbackAddress(), 0).start();
 *   ... plc.getPort(), plc.getCpu() ...
 *   plc.stop();
 * Port 0 takes a free port. The program reaches it through a link to that address and port, or,
 * for discovery, with -Dappconfig.udpPort set to the port before the program's classes load.
 */
package com.renlalio.plcsim;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ErrorLogger;

public class PlcSimulator {

    public static final String DEFAULT_CPU = "P3-550";

    private final InetAddress address;
    private final int requestedPort;
    private final PlcRack rack;
    private final File project;
    private DatagramSocket socket;
    private MulticastSocket multicast;
    private PlcCpu cpu;
    private final List<Thread> listeners = new ArrayList<>();

    public PlcSimulator(InetAddress address, int port) {
        this(address, port, PlcRack.ofCpu(DEFAULT_CPU), null);
    }

    /**
     * @param cpuPartNumber the CPU model of the default hardware, used without a project
     * @param project a project file whose hardware and project the stand-in takes, or null
     */
    public PlcSimulator(InetAddress address, int port, String cpuPartNumber, File project) throws IOException {
        this(address, port, project != null ? PlcRack.fromProject(project) : PlcRack.ofCpu(cpuPartNumber), project);
    }

    private PlcSimulator(InetAddress address, int port, PlcRack rack, File project) {
        this.address = address;
        this.requestedPort = port;
        this.rack = rack;
        this.project = project;
    }

    public synchronized PlcSimulator start() throws IOException {
        if (socket != null) {
            return this;
        }
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(address, requestedPort));
        cpu = new PlcCpu(rack, address, socket.getLocalPort());
        if (project != null) {
            cpu.loadProject(project);
        }
        multicast = openMulticast(socket.getLocalPort());
        listen(socket);
        if (multicast != null) {
            listen(multicast);
        }
        return this;
    }

    public synchronized void stop() {
        if (socket == null) {
            return;
        }
        socket.close();
        if (multicast != null) {
            multicast.close();
        }
        for (Thread thread : listeners) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        listeners.clear();
        socket = null;
        multicast = null;
    }

    public synchronized int getPort() {
        return socket == null ? requestedPort : socket.getLocalPort();
    }

    public InetAddress getAddress() {
        return address;
    }

    /** The CPU's state, once started. */
    public synchronized PlcCpu getCpu() {
        return cpu;
    }

    /** A socket on the discovery group and port, or null when the group cannot be joined. */
    private static MulticastSocket openMulticast(int port) {
        MulticastSocket s = null;
        try {
            s = new MulticastSocket(null);
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(port));
            InetSocketAddress group = new InetSocketAddress(InetAddress.getByName(AppConfig.getDiscoveryGroup()), port);
            int joined = 0;
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                try {
                    if (nic.isUp() && nic.supportsMulticast()) {
                        s.joinGroup(group, nic);
                        joined++;
                    }
                } catch (IOException e) {
                    // Interfaces that cannot join are left out
                }
            }
            if (joined == 0) {
                s.close();
                return null;
            }
            return s;
        } catch (IOException e) {
            ErrorLogger.log(e);
            if (s != null) {
                s.close();
            }
            return null;
        }
    }

    private void listen(DatagramSocket s) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[AppConfig.getBufferSize()];
            while (!s.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    s.receive(packet);
                    byte[] answer = cpu.answer(Arrays.copyOf(packet.getData(), packet.getLength()), packet.getAddress());
                    if (answer != null) {
                        s.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                    }
                } catch (SocketException e) {
                    // closed by stop
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
            }
        }, "PLC stand-in " + s.getLocalSocketAddress());
        thread.setDaemon(true);
        listeners.add(thread);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        String host = AppConfig.getDefaultHost();
        int port = AppConfig.getUdpPort();
        String cpuPartNumber = DEFAULT_CPU;
        File project = null;
        for (String arg : args) {
            if (arg.startsWith("--cpu=")) {
                cpuPartNumber = arg.substring(6);
            } else if (arg.startsWith("--project=")) {
                project = new File(arg.substring(10));
            } else if (arg.matches("\\d+")) {
                port = Integer.parseInt(arg);
            } else {
                host = arg;
            }
        }
        PlcSimulator plc = new PlcSimulator(InetAddress.getByName(host), port, cpuPartNumber, project).start();
        System.out.println("PLC stand-in " + plc.rack.getCpuPartNumber() + " at " + plc.getAddress().getHostAddress() + ":"
                + plc.getPort() + (plc.multicast != null ? ", discovery on " + AppConfig.getDiscoveryGroup() : ""));
        Thread.currentThread().join();
    }
}
