/*
 * Describes the kinds of system a command can target, each with parallel lists of bus types and
 * routes walked in scan order, plus the comparison targets used to diff two controllers. A caller
 * starts with beginScan for a firmware version, then calls moveNext and reads getBusType, getRoute
 * and currentTarget for each permitted step. Steps whose route is scan are dropped when the
 * firmware is older than the threshold in isScanAllowed. computeDiffs runs every target's comparer
 * and concatenates the results.
 */
package com.renlalio.common.model.system;

import com.renlalio.common.model.plc.AdcPlc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.AdcVersions;
import unnamed.Command;
import unnamed.DeviceInfo;
import unnamed.PlcComparer;
import unnamed.PlcDifference;

public class SystemCatalog extends Command {
    public enum SystemKind implements DeviceInfo {
        /**
         * ALL walks three steps: the system bus over the cpu route, then the system and gs buses
         * over the scan route, and it compares with every DiffTarget.
         */
        ALL("System",
                Arrays.asList(DeviceInfo.BusType.system, DeviceInfo.BusType.system, DeviceInfo.BusType.gs),
                Arrays.asList(DeviceInfo.RouteType.cpu, DeviceInfo.RouteType.scan, DeviceInfo.RouteType.scan),
                EnumSet.allOf(DiffTarget.class)),

        MAIN("CPU & GS Drive",
                Arrays.asList(DeviceInfo.BusType.system, DeviceInfo.BusType.gs),
                Arrays.asList(DeviceInfo.RouteType.cpu, DeviceInfo.RouteType.scan),
                EnumSet.of(DiffTarget.plc, DiffTarget.gs)),
        PLC("CPU",
                Arrays.asList(DeviceInfo.BusType.system),
                Arrays.asList(DeviceInfo.RouteType.cpu),
                EnumSet.of(DiffTarget.plc)),
        /**
         * GS reuses MAIN's bus and route lists, so it scans the same two steps but compares only
         * drives.
         */
        GS("GS Drive",
                MAIN.starters,
                MAIN.routes,
                EnumSet.of(DiffTarget.gs)) {
            /**
             * The steps are MAIN's, so the CPU step gives plc and the drive step gives gs.
             */
            @Override
            public DiffTarget currentTarget() {
                return getBusType() == DeviceInfo.BusType.gs ? DiffTarget.gs : DiffTarget.plc;
            }
        },

        PX("Protos X",
                Arrays.asList(DeviceInfo.BusType.system),
                Arrays.asList(DeviceInfo.RouteType.scan),
                EnumSet.of(DiffTarget.px)),

        AMC("AMC",
                Arrays.asList(DeviceInfo.BusType.system),
                Arrays.asList(DeviceInfo.RouteType.cpu),
                EnumSet.of(DiffTarget.amc));

        private String name;
        private List<DeviceInfo.BusType> starters;
        private List<RouteType> routes;
        private List<DiffTarget> targets;

        /**
         * index and iter hold the scan position; since each constant is a single shared instance,
         * one beginScan restarts the walk for every holder of that constant.
         */
        private int index;
        private Iterator<Integer> iter;

        /**
         * Scan routes are permitted only from the firmware version given by fwVersion4401 upward;
         * both beginScan and availableRoutes use this gate.
         */
        public static boolean isScanAllowed(int version) {
            return version >= AdcVersions.fwVersion4401.getIntValue();
        }

        /**
         * Each target pairs a display label and a solution text with the comparer that produces
         * its list of differences.
         */
        public enum DiffTarget {
            /**
             * plc and amc share compareController and differ only in the boolean passed to it.
             */
            plc("CPU", (plcDiff, plcRef) -> {
                return PlcComparer.compareController(plcDiff, plcRef, true);
            }),
            px("Protos X", "with less terminals", (plcDiff, plcRef) -> {
                return PlcComparer.compareProtosX(plcDiff, plcRef);
            }),
            gs("GS drive", (plcQry, plcRef) -> {
                return PlcComparer.compareDrive(plcQry, plcRef);
            }),
            amc("AMC", (plcDiff, plcRef) -> {
                return PlcComparer.compareController(plcDiff, plcRef, false);
            });

            private String label;
            private String solution;
            private BiFunction<AdcPlc, AdcPlc, List<PlcDifference>> diff;

            /**
             * Targets built without a solution text get the default "later".
             */
            DiffTarget(String label, BiFunction<AdcPlc, AdcPlc, List<PlcDifference>> diff) {
                this(label, "later", diff);
            }

            DiffTarget(String label, String solution, BiFunction<AdcPlc, AdcPlc, List<PlcDifference>> diff) {
                this.label = label;
                this.solution = solution;
                this.diff = diff;
            }

            public List<PlcDifference> computeDiff(AdcPlc plcQry, AdcPlc plcRef) {
                return diff.apply(plcQry, plcRef);
            }

            public String getSolution() {
                return solution;
            }

            @Override
            public String toString() {
                return label;
            }
        }

        private SystemKind(String name, List<DeviceInfo.BusType> starters, List<DeviceInfo.RouteType> routes, EnumSet<DiffTarget> targets) {
            this.name = name;
            this.starters = starters;
            this.routes = routes;
            // Copying the EnumSet into a list keeps declaration order (plc, px, gs, amc) and
            // allows positional lookup in currentTarget.
            this.targets = new ArrayList<DiffTarget>(targets);
        }

        public boolean containsAnyTarget(DiffTarget... targets) {
            return Stream.of(targets).anyMatch(t -> this.targets.contains(t));
        }

        /**
         * Builds an iterator over step positions, skipping any whose route is scan when the
         * firmware is too old; for ALL on old firmware only position 0 survives. It must be called
         * before moveNext, which otherwise has no iterator to read.
         */
        public void beginScan(int version) {
            index = 0;
            iter = IntStream.range(0, starters.size())
                    .filter(idx -> isScanAllowed(version) || routes.get(idx) != DeviceInfo.RouteType.scan)
                    .iterator();
        }

        /**
         * Advances to the next permitted position; after it returns false, index keeps the last
         * position, and before the first call it is the 0 set by beginScan.
         */
        public boolean moveNext() {
            boolean result = iter.hasNext();
            if (result) {
                index = iter.next();
            }

            return result;
        }

        @Override
        public DeviceInfo.BusType getBusType() {
            return index < starters.size() ? starters.get(index) : null;
        }

        @Override
        public DeviceInfo.RouteType getRoute() {
            return index < routes.size() ? routes.get(index) : null;
        }

        /**
         * Uses the same position as the scan step; for MAIN at position 1 this gives gs, and a
         * position past the end of targets gives null.
         */
        public DiffTarget currentTarget() {
            return index < targets.size() ? targets.get(index) : null;
        }

        /**
         * Results are concatenated in target order, so for MAIN the controller differences come
         * before the drive differences.
         */
        public List<PlcDifference> computeDiffs(AdcPlc plcQry, AdcPlc plcRef) {
            return targets
                    .stream()
                    .flatMap((diffTarget) -> diffTarget.computeDiff(plcQry, plcRef).stream())
                    .collect(Collectors.toList());
        }

        /**
         * The TreeSet removes duplicates and orders by RouteType's declaration order, so ALL
         * yields cpu and scan once each, or only cpu when scanning is not allowed.
         */
        public Set<DeviceInfo.RouteType> availableRoutes(int currentFw) {
            return routes
                    .stream()
                    .filter(route -> isScanAllowed(currentFw) || route != DeviceInfo.RouteType.scan)
                    .collect(Collectors.toCollection(TreeSet::new));
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
