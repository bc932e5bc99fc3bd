/*
 * Describes the scan libraries a CPU type runs, each tied to binary and auxiliary files in the
 * system library directory, and copies those files into a project folder when needed. Each
 * constant reads its binary's version and checks an embedded signature once, when the enum loads.
 * A registry maps module classes to libraries, and the default getScanLib looks up the caller's
 * own class.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.VersionReader;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.VersionId;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.ErrorLogger;
import unnamed.FileUtils2;

public interface ScanModule {
	public static ScanLib getScanLib(Class<? extends ScanModule> cls) {
		// Subclasses sort before superclasses, so the first key cls is assignable to is the most
		// specific registered type; get() throws NoSuchElementException when none matches.
		return ScanLib.scanLibByCpuType.entrySet().stream()
			.filter(e->e.getKey().isAssignableFrom(cls))
			.map(Map.Entry::getValue)
			.findFirst().get();
	}
	
	public static void addScanLib(Class<? extends ScanModule> cls, ScanLib scanLib) {
		ScanLib.scanLibByCpuType.put(cls, scanLib);
	}
	
    public static boolean isScanLibVerified() {
        return Stream.of(ScanLib.values())
            .anyMatch(scanLib->scanLib.releaseSigned);
    }
    
	static enum ScanLib {
		SCAN(true, true) {
			{appAware = false;}
			@Override boolean needsFileCopy(int selectedIndex, AdcProjectLink projectLink) {
				// SCAN always copies when the selected index is 0, and otherwise only when the
				// project link is incompatible.
				return selectedIndex == 0 || !isCompatible(projectLink);
			}
		},
		ARM_A(true, false),
		ARM_M(true, false);
		
		final List<File> binFiles;

		private final List<File> auxFiles;
		private int managedVer;
		private final boolean releaseSigned;
		private final boolean bigEndian;
		
		// More specific classes sort first so that lookups find the closest match
		static private final TreeMap<Class<? extends ScanModule>, ScanLib> scanLibByCpuType = new TreeMap<>(
            (a,b)->a==b ? 0 : a.isAssignableFrom(b) ? 1 : b.isAssignableFrom(a) ? -1 : a.getName().compareTo(b.getName()));
		/**
		 * Matched by index to auxFiles: the lst file goes directly under the source directory, the
		 * war file under web_srvr.
		 */
		private static final List<String> auxDestDirs = Arrays.asList("", "web_srvr");
		boolean appAware = true;
		ScanLib(boolean managedByAdc, boolean big_endian) {
			this.bigEndian = big_endian;
			String lower = name().toLowerCase();
			int under = lower.indexOf('_');
			// Example: ARM_A gives "arm_a" and base "arm_prj.", so arm_prj.lst, arm_prj.war and
			// arm_a_lib.bin; SCAN gives scan_prj.lst, scan_prj.war and scan_lib.bin.
			String base = lower.substring(0, under < 0 ? lower.length() : under) + "_prj.";
			String dir = AdcSystem.getLibraryDir();
			auxFiles = Stream.of("lst", "war")
				.map(ext->new File(dir, base+ext))
				.collect(Collectors.toList());
			// The second binary entry is null; makeFiles skips null entries both when checking and
			// when copying.
			binFiles = Stream.of(new File(dir, lower+"_lib.bin"), null)
				.collect(Collectors.toList());
			boolean signed = false;
			if (managedByAdc) {
				File binFile = binFiles.get(0);
				if (binFile.isFile()) {
					VersionId verId = VersionReader.readVersion(binFile);
					managedVer = verId!=null ? verId.getIntValue() : 0;
					String sigPub = 
					    "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEF150mvAag7Y1XLI5DFgirk3trai8H11Xxu0DaTUjFeSDa3mJX0E9luq7LpuAlbatnFwCUwifZJ7EASKYPsSg8Q=="+
					    "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEXcWFgJwS93MJqqdFIyAwXt3yFQ4cdWucQRbY7I/3Q/CbieGpdGpw9UnFDVl37JaGNWGpEu4pHVf5OWQSely9og=="+
					    "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEqO6p5FZLpGHsKECsh7EIDMXCCVdmlBASS/LHo4Nbh/R5wqp8Z6T1l29DHIiFlK4J0Y7ASrJns8tM5lWWl/XP9g=="+
					    "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEYdYUqItWpNLcicPMlBy/sCy7C4UrXYR7NfqdPlaNH8iqgdEtxIDiGi+pqIcCAFStWLUWGWPrPFi+ZOxrpIUymA=="+
					    "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE9Z/kw9nj9uvl2JNgjrhcvaaZ4EMcEWdDbWiVcSr01cCqbLwhNo+GX5ga8RQS9q6gi6sG3XLAsI+YSozTYqjI7w==";
					try {
						byte[] data = Files.readAllBytes(binFile.toPath());
						// Verification runs only when these two header bytes match; otherwise, or
						// if any step throws, releaseSigned stays false.
						if (data[28] == (byte)0x80 && data[29] == 0) {
						    // The signed region runs from byte 0 to this offset, which is the
						    // big-endian 4-byte value at offset 32 plus 40; the signature starts 4
						    // bytes later and runs to the end of the file.
						    int sigOff = new BigInteger(data, 32, 4).intValue() + 40;
						    int kitid = new BigInteger(data, 36, 2).intValue();
						    // Each encoded public key is 124 characters long
						    int sigEnd = kitid * 124;
						    String sigAlgorithm = kitid<=5 ? "SHA256withECDSA" : "SHA256withRSA";
						    Signature sig = Signature.getInstance(sigAlgorithm);
						    KeyFactory fact = KeyFactory.getInstance("EC"); 
        					// kitid picks a 124-character slice of sigPub: kitid 1 takes
        					// characters 0 to 124, and kitid 2 takes 124 to 248.
        					sig.initVerify(fact.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(sigPub.substring(sigEnd-124, sigEnd)))));
							sig.update(Arrays.copyOfRange(data, 0, sigOff));
							boolean validSig = sig.verify(Arrays.copyOfRange(data, sigOff+4, data.length));
							signed = validSig;
						}
					} catch (Exception ex) {
						ErrorLogger.log(ex);
					}
				} else
					ErrorLogger.log(new FileNotFoundException("Cannot find scan file '" + binFile.getPath() + "'"));
			}
			releaseSigned = signed;
		}
		public AdcVersionId getVersionId() {
		    return new AdcVersionId(managedVer);
		}
		public boolean isCompatible(AdcProjectLink projectLink) {
			// Compatible when the project was built for this library at its current version, or
			// whenever it runs in simulator mode.
			return projectLink.getScanLib() == this && managedVer == projectLink.getScanLibVersion()
			        || projectLink.isSimulatorMode();
		}
		public List<File> makeFiles(File srcDir, List<String> destBinNames, List<String> destAuxPaths, AdcProjectLink projectLink, 
				int createOption, int fileIndex) throws FileNotFoundException {
			List<File> allFiles = new ArrayList<>(); 
			List<File> destBinFiles = destBinNames.stream()
					.map(name->new File(srcDir, name))
					.toList();
			List<File> destAuxFiles = IntStream.range(0, Math.min(auxFiles.size(), destAuxPaths.size()))
				.mapToObj(i->new File(new File(srcDir, auxDestDirs.get(i)), destAuxPaths.get(i)))
				.collect(Collectors.toList());
			// Copies when a create option is given, when there is no project link, or when a
			// non-simulator project needs a copy; the returned list names the destination files
			// either way.
			if (createOption != 0 || projectLink == null
			        || !projectLink.isSimulatorMode() && needsFileCopy(fileIndex, projectLink)) {
				// Every required binary is checked before any is copied, so a missing one aborts
				// with nothing copied; destBinNames needs an entry at each non-null binary's
				// index.
				for (File file : binFiles)
					if (file != null && !file.isFile())
						throw new FileNotFoundException("Cannot find the required file '"+file.getName()+"'");
				IntStream.range(0, binFiles.size())
					.filter(i->binFiles.get(i) != null)
					.forEach(i->FileUtils2.copyPath(binFiles.get(i).getPath(), destBinFiles.get(i).getPath()));
				// Missing auxiliary files are skipped; parent directories are created before each
				// copy.
				IntStream.range(0, Math.min(auxFiles.size(), destAuxFiles.size()))
					.forEach(j->Stream.of(auxFiles.get(j)).filter(File::isFile)
						.forEach(i->Stream.of(destAuxFiles.get(j)).peek(f->f.getParentFile().mkdirs())
							.forEach(f->FileUtils2.copyRecursive(i, f))));
			}
			allFiles.addAll(destBinFiles);
			destAuxFiles.forEach(i->allFiles.add(i));
			return allFiles;
		}
		
        public boolean isAppAware() { return appAware; }
		boolean needsFileCopy(int selectedIndex, AdcProjectLink projectLink) {
		    return !isCompatible(projectLink);
		}
		public boolean isBigEndian() { return bigEndian; }
	}
	default ScanLib getScanLib() {
		return getScanLib(getClass());
	}
}
