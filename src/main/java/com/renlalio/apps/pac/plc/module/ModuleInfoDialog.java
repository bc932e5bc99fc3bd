/*
 * Reads the information a module reports about itself (module id, firmware version, part and
 * serial numbers, revisions) from the connected CPU and shows it. The request runs through the
 * application's client context; the dialog shows a waiting text until the reply arrives, then the
 * values, or the failure.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.comm.data.ModuleInfoData;
import com.renlalio.comm.data.ModuleKey;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.AdcModuleDefine;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import unnamed.AppSettings2;
import unnamed.CommProtocol;
import unnamed.Request;

public class ModuleInfoDialog extends BaseDialog {

	private final AdcModuleKey moduleKey;
	private final int moduleId;
	private final JTextArea text = new JTextArea(10, 40);

	public ModuleInfoDialog(Window owner, AdcModuleKey moduleKey, int moduleId) {
		super(owner, "Module Info", true);
		this.moduleKey = moduleKey;
		this.moduleId = moduleId;
		text.setEditable(false);
		text.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JScrollPane scroll = new JScrollPane(text);
		scroll.setPreferredSize(new Dimension(420, 220));
		getContentPane().add(scroll, BorderLayout.CENTER);
		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		addCancelButton(close);
		setDefaultButton(close);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Sends the request and shows the dialog until the user closes it. */
	public void showDialog() {
		String expected = AdcModuleDefine.getPartNumber(moduleId);
		text.setText("Reading module information" + (expected != null ? " for " + expected : "") + "...");
		if (DeviceRegistry.getProjectLink() == null) {
			text.setText("No CPU is connected.");
		} else {
			ModuleKey key = new ModuleKey(false, true, moduleKey.getGroup(), moduleKey.getBase(), moduleKey.getSlot());
			AppSettings2.getContext().submit(new Request(DeviceRegistry.getProjectLink(),
					CommProtocol.CommandType.RETRIEVE_MODULE_INFO, new Vector<>(Arrays.asList(key)),
					(source, reply) -> SwingUtilities.invokeLater(() -> showReply(reply.getStatus(), reply.getData()))));
		}
		setVisible(true);
	}

	public void open() {
		showDialog();
	}

	private void showReply(int status, Object data) {
		if (data instanceof ModuleInfoData) {
			ModuleInfoData info = (ModuleInfoData) data;
			String part = AdcModuleDefine.getPartNumber(info.getModuleId());
			text.setText("Module: " + (part != null ? part : "id " + info.getModuleId()) + "\n"
					+ "Firmware version: " + info.getVersion() + "\n" + info);
		} else {
			text.setText("The module information could not be read (status " + status + ").");
		}
	}
}
