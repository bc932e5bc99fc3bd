/*
 * Creates a new project: the user names the project and picks its CPU; once that is answered OK
 * the open project is closed, and the new project gets the default task, the CPU in the local
 * base, and becomes the open project.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.undoedits.AddModuleEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import unnamed.AdcVersions;
import unnamed.AppStatus;
import unnamed.ResourceLoader;

public class NewProjectAction extends StatefulAction {

    private static NewProjectAction instance = null;

    public static synchronized NewProjectAction getInstance() {
        if (instance == null) {
            instance = new NewProjectAction();
        }
        return instance;
    }

    protected NewProjectAction() {
        super("New Project...", new ImageIcon(ResourceLoader.loadImageResource("apps/images/new.png")));
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_N);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK));
        putValue("SHORTNAME", "New");
        putValue(Action.SHORT_DESCRIPTION, "Create a new project");
    }

    @Override
    public void performAction(ActionEvent e) {
        List<AdcModuleDefine.ModelDef> cpus = AdcModuleDefine.getModelDefList(AdcCpuModule.class);
        JComboBox<String> cpuBox = new JComboBox<>(cpus.stream().map(d -> d.getPartNumber()).toArray(String[]::new));
        JTextField nameField = new JTextField("Project1");
        JPanel panel = new JPanel(new GridLayout(4, 1, 4, 4));
        panel.add(new JLabel("Project name:"));
        panel.add(nameField);
        panel.add(new JLabel("CPU:"));
        panel.add(cpuBox);
        if (JOptionPane.showConfirmDialog(AdcSwingUtil.mainFrame(), panel, "New Project",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
            return;
        String name = nameField.getText().trim();
        if (name.isEmpty())
            name = "Project1";
        newProject(e, name, cpuBox.getSelectedIndex() < 0 ? null : cpus.get(cpuBox.getSelectedIndex()));
    }

    /**
     * The box answered OK: closes the open project, asking first about its changes, and makes the
     * new project of the name and CPU the open project, handed to the connected CPU as an opened one.
     */
    public void newProject(ActionEvent e, String name, AdcModuleDefine.ModelDef cpu) {
        if (ProjectContext.getProject() != null && !CloseProjectAction.getInstance().closeProject(e))
            return;
        AdcProject project = createProject(name, cpu);
        ProjectContext.assignProject(project);
        ViewEventBus.post(new ProjectStateEvent(project, ProjectStateEvent.ProjectState.OPENED));
        DeviceRegistry.updateProject(project, DeviceRegistry.getCurrentDevice());
        AppStatus.setMode(1);
    }

    /**
     * A new project of the name, with its CPU in slot 0 of the local base.
     */
    public static AdcProject createProject(String name, AdcModuleDefine.ModelDef cpu) {
        AdcProject project = AdcProject.NewProject();
        // At the current project version, as ProjectLoader gives a project it reads.
        project.setVersionId(AdcVersions.swProjLast);
        project.setProjectName(name);
        project.setLastFileName(name + ".adpro");
        // No file yet: Save goes through Save As, starting in the project folder under the project's name.
        project.setPathName(new File(AppSettings.getProjectDir(), project.getLastFileName()).getAbsolutePath());
        project.setSavable(false);
        if (cpu != null) {
            Object module = AdcModuleDefine.createModelObject(cpu.getId());
            if (module instanceof AdcModule) {
                AdcBaseGroup local = project.getPlcConfig().getLocalBaseGroup();
                // The local base is the smallest base of the CPU's family.
                AdcModuleDefine.getModelDefList(AdcBaseChassis.class).stream()
                        .filter(d -> d.getDeclaringClass() == cpu.getDeclaringClass()).findFirst()
                        .ifPresent(d -> local.addBaseChassis(1, (AdcBaseChassis) d.createModelObject()));
                // The CPU goes into slot 0 as the hardware editor adds a module: its ports are named
                // and its tags made. The edit works on the project current when it is built.
                AdcBaseChassis base = local.getBaseChassis(1);
                if (base != null) {
                    AdcProject current = AdcSystem.getProject();
                    AdcSystem.setProject(project);
                    new AddModuleEdit(project.getPlcConfig(), local, base, 0, (AdcModule) module, false).redo();
                    AdcSystem.setProject(current);
                }
            }
        }
        return project;
    }
}
