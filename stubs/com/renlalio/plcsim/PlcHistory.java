/*
 * Part of the stand-in for a controller (see PlcSimulator); it is no device. What the stand-in
 * records: two error lists (0 critical, 1 non-critical), two event lists (0 system, 1 user), each
 * keeping its newest entries, and the alarm log. The lists are read as system structure values:
 * a record count short, then per record zero-terminated texts, date, time and error text for an
 * error, date, time, project name, user name and event text for an event (see CpuErrorRequest).
 * An alarm has an id, a state (0 triggered, 1 acknowledged, 2 resolved), a time and a text.
 */
package com.renlalio.plcsim;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

class PlcHistory {

    private static final int MAX_ENTRIES = 64;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    static final class Alarm {
        final int id;
        int state;
        long time;
        final String text;

        Alarm(int id, int state, long time, String text) {
            this.id = id;
            this.state = state;
            this.time = time;
            this.text = text;
        }
    }

    @SuppressWarnings("unchecked")
    private final List<String[]>[] errors = new List[] { new ArrayList<>(), new ArrayList<>() };
    @SuppressWarnings("unchecked")
    private final List<String[]>[] events = new List[] { new ArrayList<>(), new ArrayList<>() };
    private final List<Alarm> alarms = new ArrayList<>();

    void addError(boolean critical, LocalDateTime time, String text) {
        add(errors[critical ? 0 : 1], new String[] { DATE.format(time), TIME.format(time), text });
    }

    void addEvent(boolean user, LocalDateTime time, String project, String userName, String text) {
        add(events[user ? 1 : 0], new String[] { DATE.format(time), TIME.format(time), project, userName, text });
    }

    private static void add(List<String[]> list, String[] record) {
        if (list.size() >= MAX_ENTRIES) {
            list.remove(0);
        }
        list.add(record);
    }

    boolean hasCriticalErrors() {
        return !errors[0].isEmpty();
    }

    void clearErrors() {
        errors[0].clear();
        errors[1].clear();
    }

    void clear() {
        clearErrors();
        events[0].clear();
        events[1].clear();
        alarms.clear();
    }

    byte[] encodeErrors(int list) {
        return encode(errors[list]);
    }

    byte[] encodeEvents(int list) {
        return encode(events[list]);
    }

    private static byte[] encode(List<String[]> records) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(records.size() >> 8);
        out.write(records.size());
        for (String[] record : records) {
            for (String field : record) {
                out.writeBytes((field == null ? "" : field).getBytes(StandardCharsets.ISO_8859_1));
                out.write(0);
            }
        }
        return out.toByteArray();
    }

    /** Raises an alarm, or sets the state of the one with the id, at the given CPU time. */
    void setAlarm(int id, int state, LocalDateTime time, String text) {
        long millis = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (Alarm alarm : alarms) {
            if (alarm.id == id) {
                alarm.state = state;
                alarm.time = millis;
                return;
            }
        }
        alarms.add(new Alarm(id, state, millis, text == null ? "" : text));
    }

    /** The alarm at the index, or null past the end. */
    Alarm getAlarm(int index) {
        return index >= 0 && index < alarms.size() ? alarms.get(index) : null;
    }

    int getAlarmCount() {
        return alarms.size();
    }
}
