/*
 * Writes a plain-text performance report to system_perf.txt in the given directory when run. When
 * the ComSpec variable is set, it runs PowerShell CIM queries and systeminfo.exe through
 * runCommand. The callback passed to runCommand receives each command's output lines and records
 * CPU, system and per-interface network figures. It then samples the total CPU time of every live
 * OS process and every JVM thread twice, one second apart, and prints the difference as a
 * percentage alongside process details, memory pool usage and thread stacks. All sections go
 * through one PrintWriter, each preceded by writeTimestamp, and the writer closes when the run
 * ends.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SystemPerfReport extends PausableLogger
{
  private static String reportFileName = "system_perf.txt";
  private File reportFile = null;

  public SystemPerfReport(String dir)
  {
    reportFile = new File(dir, reportFileName);
  }

  @Override
  public void run()
  {
    // Used to spread each process's CPU time over all cores, so a fully busy machine adds up to
    // about 100%.
    int cores = Runtime.getRuntime().availableProcessors();
    // Opening the writer creates or truncates the report file; if it cannot be opened, the
    // IOException below is logged and nothing is written.
    try (PrintWriter pw = new PrintWriter(reportFile))
    {
	  	String comSpec = System.getenv("ComSpec");
	  	// Without ComSpec the three command-based sections are skipped and the report starts with
	  	// the process list.
	  	if (comSpec != null)
	  	{
	  		// The directory holding the command interpreter is the base for both systeminfo.exe
	  		// and the PowerShell path below.
	  		Path pathCmdExe = Path.of(comSpec).getParent();
	      Path pathPowerShellExe = pathCmdExe.resolve("WindowsPowerShell").resolve("v1.0").resolve("powershell.exe");

	      // Builds the single script argument passed to powershell.exe, listing only the named
	      // fields of each instance of the given CIM class.
	      BiFunction<String, String, String> query = (table, fields) -> "CimInstance " + table + " | Format-List " + fields;
	  		writeTimestamp(pw);
	      pw.println("System Information:");
	      pw.print(String.format("%-27s", "CPU:"));
	  		// The four suffixes pair in order with the four non-empty lines that Format-List
	  		// prints for each processor, Name through NumberOfLogicalProcessors, and repeat per processor.
	  		Iterator<String> cpuSuffixes = Stream.generate(() -> new String[] {"", " Mhz", " Cores", " Logical Processors"}).flatMap(Arrays::stream).iterator();
	      // The greedy ".*: " removes each "Field : " label so only values remain; they are joined
	      // with commas after the "CPU:" label, which is padded to 27 columns.
	      runCommand(pw, s -> pw.println(s.filter(l -> !l.isEmpty()).map(l -> l.replaceAll(".*: ", "") + cpuSuffixes.next()).collect(Collectors.joining(", "))), pathPowerShellExe, query.apply("Win32_Processor", "Name,CurrentClockSpeed,NumberOfCores,NumberOfLogicalProcessors"));
	      pw.println();
	  		writeTimestamp(pw);
	      // The systeminfo output is copied line for line, minus blank lines.
	      runCommand(pw, s -> s.filter(l -> !l.isEmpty()).forEach(l -> pw.println(l)), pathCmdExe.resolve("systeminfo.exe"));
	  		pw.println();
	  		writeTimestamp(pw);
	      pw.println("Network Usage:");
	      // reduce hands back the previous line's value as n, so when the CurrentBandwidth line
	      // arrives, n holds the BytesTotalPersec value of the same interface.
	      runCommand(pw, s -> s.filter(l -> !l.isEmpty()).reduce("", (n, l) ->
	      {
	      	// Removes a label made of word characters and spaces up to ": ", leaving only the
	      	// value.
	      	String p = l.replaceAll("^[\\w ]*: ", "");
	      	if (l.startsWith("Name"))
	      	{
	      		pw.print(p);
	      	}
	      	else if (l.startsWith("CurrentBandwidth"))
	      	{
	      		try
	      		{
	      			// Bytes per second times 8 gives bits per second. For example, 125000 B/s is
	      			// 1,000,000 bit/s, and with a bandwidth of 100000000 this prints 1,000 /
	      			// 100,000 Kbps (1.00%).
	      			long used = Long.parseLong(n) * 8;
	      			long total = Long.parseLong(p);
		      		pw.println(String.format(": %,d / %,d Kbps (%.2f%%)", used / 1000, total / 1000, 100f * used / total));
	      		}
	      		catch (Exception e)
	      		{
	      			// A value that does not parse is logged, and that interface's name is left
	      			// without its usage figures.
	      			ErrorLogger.log(e);
	      		}
	      	}
	      	return p;
	      }), pathPowerShellExe, query.apply("Win32_PerfFormattedData_Tcpip_NetworkInterface", "Name,BytesTotalPersec,CurrentBandwidth"));
  			pw.println();
	  	}

	  	// A process whose CPU time cannot be read counts as zero milliseconds.
	  	Function<ProcessHandle, Long> totCpu = p -> p.info().totalCpuDuration().orElse(Duration.ZERO).toMillis();
	  	Map<ProcessHandle, Long> os0 = ProcessHandle.allProcesses().filter(p -> p.isAlive()).collect(Collectors.toMap(p -> p, totCpu));
	  	try {
				// This one-second pause is the window the process percentages below are measured
				// over.
				Thread.sleep(1000);
			} catch (InterruptedException ignore) {}
	  	writeTimestamp(pw);
      pw.println("System processes:");
	  	// The second sample covers only processes from the first, so a process started during the
	  	// window is not listed.
	  	Map<ProcessHandle, Long> os = os0.keySet().stream().collect(Collectors.toMap(p -> p, totCpu));
	  	long javaPid = ProcessHandle.current().pid();
  		// Percent = delta ms / cores / 10, because 1000 ms of one core in the one-second window is
  		// 100%; for example, 800 ms on 4 cores gives 200 / 10 = 20.00%. "> " marks this JVM, and a
  		// process without a parent shows 0.
  		os0.forEach((p, c) -> pw.println((p.pid() == javaPid ? "> " : "") + String.format("%.2f", (os.get(p) - c) / cores / 10f) + "%, " + p.pid() + ", " + (p.parent().isPresent() ? p.parent().get().pid() : 0) + ", " + p.info().command().orElse("") + " " + p.info().arguments().stream().flatMap(a -> Stream.of(a)).collect(Collectors.joining(" "))));
      pw.println();

      ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
	  	// First sample of per-thread CPU time in nanoseconds, keyed by a ThreadInfo snapshot that
	  	// also supplies the name, state and stack printed later.
	  	Map<ThreadInfo, Long> java0 = Stream.of(threadBean.dumpAllThreads(true, true)).collect(Collectors.toMap(t -> t, t -> threadBean.getThreadCpuTime(t.getThreadId())));
	  	try {
				Thread.sleep(1000);
			} catch (InterruptedException ignore) {}
	  	// Decimal thousand, so figures are in units of 1000 bytes; a pool max of -1 prints as 0
	  	// after the integer division.
	  	final int KB = 1000;
	  	writeTimestamp(pw);
	  	// peek prints the pool name, and the forEach completes the same line with that pool's
	  	// usage.
	  	ManagementFactory.getMemoryPoolMXBeans().stream().peek(p -> pw.print("Java memory pool " + p.getName())).map(p -> p.getUsage()).forEach(m -> pw.println(String.format(": %,d Kbytes used, %,d Kbytes committed, %,d Kbytes max", m.getUsed() / KB, m.getCommitted() / KB, m.getMax() / KB)));
      pw.println();
	  	writeTimestamp(pw);
      pw.println("Java threads:");
  		long currentId = Thread.currentThread().getId();
  		// 1e9 ns in one second is 100% of one core, hence the divide by 1e7; for example,
  		// 250,000,000 ns prints 25.00%. "> " marks the thread writing this report, and each frame
  		// of its snapshot follows on a tab-indented line.
  		java0.forEach((t, c) -> Stream.of(t).peek(ti -> pw.println((t.getThreadId() == currentId ? "> " : "") + String.format("%.2f", (threadBean.getThreadCpuTime(t.getThreadId()) - c) / 1e7f) + "%, " + ti.getThreadName() + ", State: " + ti.getThreadState())).forEach(ti -> Stream.of(ti.getStackTrace()).forEach(l -> pw.println("\t" + l.toString()))));
      writeTimestamp(pw);
    }
    catch (IOException e)
    {
      ErrorLogger.log(e);
    }
  }

  /**
   * Starts the command with its arguments, hands its standard output lines to callback, then waits
   * for the process to exit. The lines must be consumed inside callback because the reader closes
   * afterward. A missing or non-executable command does nothing, and start or interrupt failures
   * are logged.
   */
  private void runCommand(PrintWriter pw, Consumer<Stream<String>> callback, Path command, String... parms)
  {
  	if (Files.isExecutable(command))
  	{
    	ProcessBuilder compileProcess = new ProcessBuilder(Stream.concat(Stream.of(command.toString()), Stream.of(parms)).toArray(s -> new String[s]));
      try
      {
  	    Process process = compileProcess.start();
        try (BufferedReader results = new BufferedReader(new InputStreamReader(process.getInputStream())))
        {
        	callback.accept(results.lines());
        	process.waitFor();
        }
      }
      catch (IOException | InterruptedException e)
      {
  			ErrorLogger.log(e);
      }
  	}
  }
}
