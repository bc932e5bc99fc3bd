/*
 * Reads and writes the XML files of a project with JAXB: program.prj (the AdcProject), program.alg
 * (a saved project comparison) and task library files (.adtkl, deflated behind
 * TaskLibrary.magicBytes). A project read from a folder keeps that folder as its scratch directory,
 * where the loader then finds the other project files. Task files are written by DataWriter. The
 * int results are 0 for success and 1 for failure; reads give null on failure.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.core.xml.XmlMappingManager;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class ProjectSerializer {

	private static JAXBContext context;

	/** The context of all model packages, shared by the readers and writers of project files. */
	static synchronized JAXBContext getContext() throws JAXBException {
		if (context == null) {
			context = JAXBContext.newInstance(XmlMappingManager.MODEL_PACKAGES + ":com.renlalio.data");
		}
		return context;
	}

	public AdcProject readProject(String path) {
		AdcProject project = (AdcProject) read(path, null);
		if (project != null) {
			project.setTempProjDirName(new File(path).getAbsoluteFile().getParent());
		}
		return project;
	}

	public int writeProject(AdcProject project, String path) {
		return write(project, path, null);
	}

	public ProjectAnalogy readAnalogy(String path) {
		return (ProjectAnalogy) read(path, null);
	}

	public int writeAnalogy(ProjectAnalogy analogy, String path) {
		return write(analogy, path, null);
	}

	/** Reads a task library file; the group remembers it as its store. */
	public TaskLibrary.TaskGroup readTaskGroup(String path) {
		TaskLibrary.TaskGroup group = (TaskLibrary.TaskGroup) read(path, TaskLibrary.magicBytes);
		if (group != null) {
			group.setStore(path);
		}
		return group;
	}

	/** Writes the group to its store. */
	public int writeTaskGroup(TaskLibrary.TaskGroup group) {
		return write(group, group.getStore(), TaskLibrary.magicBytes);
	}

	public int writeTask(TaskFiles.TaskFileEntry entry) {
		return new DataWriter().writeTask(entry);
	}

	/** With a header, the file holds those bytes and then the deflated XML. */
	private Object read(String path, byte[] header) {
		try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
			InputStream xml = in;
			if (header != null) {
				byte[] head = in.readNBytes(header.length);
				if (!Arrays.equals(head, header)) {
					ErrorLogger.log(ErrorLogger.ERROR, path + " is not a file of this kind");
					return null;
				}
				xml = new InflaterInputStream(in);
			}
			try {
				return getContext().createUnmarshaller().unmarshal(xml);
			} finally {
				xml.close();
			}
		} catch (IOException | JAXBException | RuntimeException ex) {
			ErrorLogger.log(ErrorLogger.ERROR, "Cannot unmarshal " + path + ": " + ex);
			return null;
		}
	}

	private int write(Object object, String path, byte[] header) {
		try (OutputStream file = new BufferedOutputStream(new FileOutputStream(path))) {
			OutputStream out = file;
			if (header != null) {
				file.write(header);
				out = new DeflaterOutputStream(file);
			}
			Marshaller marshaller = getContext().createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			try {
				marshaller.marshal(object, out);
			} finally {
				out.close();
			}
			return 0;
		} catch (IOException | JAXBException | RuntimeException ex) {
			ErrorLogger.log(ErrorLogger.ERROR, "Cannot marshal " + path + ": " + ex);
			return 1;
		}
	}
}
