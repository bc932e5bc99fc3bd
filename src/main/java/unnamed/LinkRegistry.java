/*
 * Keeps, per controller link key, a listener, a compilation result and one long-running executor,
 * and routes each RungList action to a way of sending and polling. register must run first for a
 * link, because execute fails without a stored data source. Actions whose replies arrive over time
 * send once through CommandSender, then start a CommandExecutor on its own thread; that executor
 * polls and pushes decoded replies to the listener. All map access goes through synchronized
 * methods on the single instance.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Hashtable;

public class LinkRegistry extends WorkerThread {

    private static LinkRegistry instance = null;

    /**
     * Every call rebinds the owner to the current context, so later executes use whichever context
     * fetched the instance most recently.
     */
    public static synchronized LinkRegistry getInstance() {
        if (instance == null) {
            instance = new LinkRegistry();
        }

        instance.setOwner(AppSettings2.getContext());

        return instance;
    }

    private Hashtable<String, RungStatusListener> listeners = new Hashtable<>();
    private Hashtable<String, CompilationResult> dataSources = new Hashtable<>();
    private Hashtable<String, CommandExecutor> tasks = new Hashtable<>();

    private LinkRegistry() {
    }

    public Hashtable<String, RungStatusListener> getListeners() {
        return listeners;
    }

    public Hashtable<String, CompilationResult> getDataSources() {
        return dataSources;
    }

    public Hashtable<String, CommandExecutor> getTasks() {
        return tasks;
    }

    /**
     * Returns 0 on success and 1 when the link yields no key. Entries are stored only if absent,
     * so registering a key again keeps the first listener and source but still returns 0.
     */
    public synchronized int register(AdcProjectLink link, CompilationResult source, RungStatusListener listener) {
        String linkKey = ProjectLinkIds.getId(link);
        if (linkKey == null) {
            return 1; // Key Failure
        }

        putListener(linkKey, listener);
        putDataSource(linkKey, source);

        return 0; // Success
    }

    /**
     * Holds the registry lock for the whole call, including blocking sends, so executes for all
     * links run one at a time. Returns 0, 1, or the sender's result code; action 15 and any action
     * without a case return 1.
     */
    public synchronized int execute(AdcProjectLink link, RungList command) {
        final int SUCCESS = 0;
        final int FAIL = 1;

        int res = FAIL;

        // Can only process controllers that support this.
        String linkKey = ProjectLinkIds.getId(link);
        if (linkKey == null) {
            return FAIL; // Key Failure
        }

        // Can only process commands that have been registered.
        CompilationResult source = findDataSource(linkKey);
        if (source == null) {
            return FAIL; // Bad state failure
        }

        RungStatusListener listener;

        switch (command.getAction()) {
            case 1:
            case 3:
            case 5:
                // Actions 1, 3 and 5 go through CommandWaiter alone, and no executor thread is
                // started for them.
                res = new CommandWaiter()
                        .submit(getOwner(), link, command, source);
                break;

            case 7:
                res = new CommandSender().sendCommand(getOwner(), link, command, source);
                // The poll thread starts only after the send returns 0. Any other result code is
                // returned unchanged.
                if (res != SUCCESS) {
                    break;
                }

                listener = (RungStatusListener) findListener(linkKey);
                CommandExecutor task = new CommandExecutor(getOwner(), link, command, source, listener);
                // Only action 7 stores its executor, so only it can later be stopped by action 13.
                // An earlier executor stored for the key is stopped and replaced by this one.
                CommandExecutor previousTask = removeTask(linkKey);
                if (previousTask != null) {
                    previousTask.setFinished(true);
                }
                putTask(linkKey, task);
                startTask(task);
                res = SUCCESS;
                break;

            case 9:
                res = new CommandSender().sendCommand(getOwner(), link, command, source);
                if (res != SUCCESS) {
                    break;
                }

                listener = (RungStatusListener) findListener(linkKey);
                res = SUCCESS;
                startTask(new CommandExecutor(getOwner(), link, command, source, listener));
                break;

            case 11:
                res = new CommandSender().sendCommand(getOwner(), link, command, source);
                if (res != SUCCESS) {
                    break;
                }

                listener = (RungStatusListener) findListener(linkKey);
                res = SUCCESS;
                startTask(new CommandExecutor(getOwner(), link, command, source, listener));
                break;

            // Stops the running task of this link before sending.
            case 13: {
                CommandExecutor runningTask = findTask(linkKey);
                if (runningTask != null) {
                    // Setting finished lets the running loop exit at its next check. The map entry
                    // is removed whether or not one was found.
                    runningTask.setFinished(true);
                }
                removeTask(linkKey);

                res = new CommandSender().sendCommand(getOwner(), link, command, source);
                if (res != SUCCESS) {
                    break;
                }

                listener = (RungStatusListener) findListener(linkKey);
                res = SUCCESS;
                startTask(new CommandExecutor(getOwner(), link, command, source, listener));
                break;
            }

            case 17:
                // Nothing is sent for 17, and res stays FAIL, so 1 is returned even though the
                // poll thread still starts.
                listener = (RungStatusListener) findListener(linkKey);
                startTask(new CommandExecutor(getOwner(), link, command, source, listener));
                break;

            case 19:
                // Action 19 only sends; no poll thread follows.
                res = new CommandSender().sendCommandAsync(getOwner(), link, command, source);
                break;
        }

        return res;
    }

    private void startTask(CommandExecutor task) {
        // Each executor runs on its own new thread. Apart from action 7's entry in tasks, nothing
        // here keeps a reference to it.
        new Thread(task).start();
    }

    private synchronized ListenerBase findListener(String linkKey) {
        Object obj = getListeners().get(linkKey);
        if (obj != null) {
            return (ListenerBase) obj;
        }

        return null;
    }

    private synchronized ListenerBase putListener(String linkKey, RungStatusListener listener) {
        // Put-if-absent: an existing listener for the key is kept, and the argument is returned
        // either way.
        if (getListeners().get(linkKey) == null) {
            getListeners().put(linkKey, listener);
        }

        return listener;
    }

    private synchronized CompilationResult findDataSource(String linkKey) {
        Object obj = getDataSources().get(linkKey);
        if (obj != null) {
            return (CompilationResult) obj;
        }

        return null;
    }

    private synchronized CompilationResult putDataSource(String linkKey, CompilationResult source) {
        if (getDataSources().get(linkKey) == null) {
            getDataSources().put(linkKey, source);
        }

        return source;
    }

    private synchronized CommandExecutor findTask(String linkKey) {
        Object obj = getTasks().get(linkKey);
        if (obj != null) {
            return (CommandExecutor) obj;
        }

        return null;
    }

    private synchronized CommandExecutor putTask(String linkKey, CommandExecutor task) {
        if (getTasks().get(linkKey) == null) {
            getTasks().put(linkKey, task);
        }

        return task;
    }

    private synchronized CommandExecutor removeTask(String linkKey) {
        Object obj = getTasks().remove(linkKey);
        if (obj != null) {
            return (CommandExecutor) obj;
        }

        return null;
    }

    @Override
    public void reset() {
        // Stored executors are told to finish, then the three maps are emptied after the base reset.
        // register must run again before execute can succeed.
        for (CommandExecutor storedTask : tasks.values()) {
            storedTask.setFinished(true);
        }
        super.reset();
        listeners.clear();
        dataSources.clear();
        tasks.clear();
    }
}
