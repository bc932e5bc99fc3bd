/*
 * The Scan Time dialog's task reads the average scan time from the CPU (the dialog itself
 * cannot open headless, so its task's request is sent and its reply read as handleReply reads it).
 */
package com.renlalio.apps.pac.action;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.plcsim.PlcStandIn;

import java.lang.reflect.Constructor;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import unnamed.AppSettings2;
import unnamed.Reply;
import unnamed.Request;

class ScanTimeActionTest {

    @Test
    void readsTheScanTime() throws Exception {
        try (PlcStandIn standIn = new PlcStandIn()) {
            standIn.cpu().setScanTime(125);
            Constructor<?> task = Class.forName(ScanTimeAction.class.getName() + "$ScanTimeTask")
                    .getDeclaredConstructor(ScanTimeAction.class);
            task.setAccessible(true);
            Object scanTimeTask = task.newInstance(ScanTimeAction.getInstance());
            Request request = (Request) scanTimeTask.getClass().getMethod("createRequest").invoke(scanTimeTask);
            CompletableFuture<Reply> reply = new CompletableFuture<>();
            request.setReplyHandler((s, r) -> reply.complete(r));
            AppSettings2.getInstance().submit(request);
            Reply answer = reply.get(10, TimeUnit.SECONDS);
            assertEquals(0, answer.getStatus());
            byte[] bytes = (byte[]) ((Vector<?>) answer.getData()).get(1);
            int tenths = 0;
            for (int i = 2; i < Math.min(bytes.length, 6); i++) {
                tenths = tenths << 8 | bytes[i] & 0xff;
            }
            assertEquals(12.5, tenths / 10.0);
        }
    }
}
