/*
 * Builds the provisioning configuration (HmiConfig.json) that goes to an HMI panel with the HMI
 * project: which project and HMI edit it belongs to, its page groups with their pages and the
 * kind of certificate each one's web server uses, and the panel's own device certificate when one
 * was read from it. The text is JSON in UTF-8.
 */
package unnamed;

import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.project.AdcProject;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class HmiConfigBuilder {

	private final AdcProject project;

	public HmiConfigBuilder(AdcProject project) {
		this.project = project;
	}

	/** deviceCertificate may be null when the panel needs none. */
	public byte[] build(byte[] deviceCertificate) {
		HMIDataManager manager = HMIDataManager.getInstance();
		JsonObject config = new JsonObject();
		config.addProperty("project", project.getProjectName());
		config.addProperty("projectKey", String.valueOf(project.getProjectKey()));
		config.addProperty("instanceId", manager.getInstanceId());
		JsonArray groups = new JsonArray();
		for (HMI hmi : manager.getHMIs()) {
			JsonObject group = new JsonObject();
			group.addProperty("name", hmi.getName());
			group.addProperty("certificateType", hmi.getCertificateType());
			JsonArray pages = new JsonArray();
			for (Editor page : hmi.getEditors()) {
				pages.add(page.getName());
			}
			group.add("pages", pages);
			groups.add(group);
		}
		config.add("hmis", groups);
		if (deviceCertificate != null) {
			config.addProperty("deviceCertificate", Base64.getEncoder().encodeToString(deviceCertificate));
		}
		return new GsonBuilder().setPrettyPrinting().create().toJson(config).getBytes(StandardCharsets.UTF_8);
	}
}
