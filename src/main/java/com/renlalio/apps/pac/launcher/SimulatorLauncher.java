/*
 * Starts the controller simulator and the local back-end services as separate programs and reports
 * the port each one serves. The command line and the port of each target come from the application
 * settings (SIMULATOR_COMMAND_<target>, SIMULATOR_PORT_<target>, and BACKEND_PORT_<service> for the
 * back-end services); a program already running is not started twice. Listeners registered for a
 * target hear its port once the program is started.
 */
package com.renlalio.apps.pac.launcher;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.system.AdcSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;

public class SimulatorLauncher {

    private static SimulatorLauncher instance;

    private final Map<AdcSystem.Target, Process> processes = new EnumMap<>(AdcSystem.Target.class);
    private final Map<AdcSystem.Target, List<IntConsumer>> portListeners = new EnumMap<>(AdcSystem.Target.class);

    public static synchronized SimulatorLauncher getInstance() {
        if (instance == null)
            instance = new SimulatorLauncher();
        return instance;
    }

    private SimulatorLauncher() {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> processes.values().forEach(Process::destroy)));
    }

    /** The port the target serves, 0 when none is set. */
    public int getPort(AdcSystem.Target target) {
        return AppSettings.getInt("SIMULATOR_PORT_" + target.name(), 0);
    }

    public int getPort(AdcSystem.BackendService service) {
        return AppSettings.getInt("BACKEND_PORT_" + service.name(), 0);
    }

    /** Tells the listener the target's port once the target is started. */
    public synchronized void addPortListener(IntConsumer listener, AdcSystem.Target target) {
        portListeners.computeIfAbsent(target, t -> new ArrayList<>()).add(listener);
        Process running = processes.get(target);
        if (running != null && running.isAlive())
            listener.accept(getPort(target));
    }

    public synchronized boolean isRunning(AdcSystem.Target target) {
        Process running = processes.get(target);
        return running != null && running.isAlive();
    }

    /**
     * Starts the target's program unless it runs already, and reports its port.
     *
     * @return the port, or 0 when no command or port is set
     * @throws IOException when the program cannot be started
     */
    public synchronized int launch(AdcSystem.Target target) throws IOException {
        int port = getPort(target);
        String command = AppSettings.getString("SIMULATOR_COMMAND_" + target.name(), null);
        if (command == null || command.trim().isEmpty() || port == 0)
            return 0;
        if (!isRunning(target)) {
            ProcessBuilder builder = new ProcessBuilder(command.trim().split("\\s+"));
            builder.environment().put("SIMULATOR_PORT", Integer.toString(port));
            builder.inheritIO();
            processes.put(target, builder.start());
        }
        portListeners.getOrDefault(target, List.of()).forEach(l -> l.accept(port));
        return port;
    }
}
