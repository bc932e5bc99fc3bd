package com.renlalio.common.model.project;

import java.io.Serializable;

/**
 *  Contains definition classes used by Project, Program and Task data.
 */
public class AdcProjectDefine {
	
	/**
	 *  Type definition class for the base of project type.
	 */
	public static class ProjectBase implements Serializable {
	}

	/**
	 *  Type definition class for project type.
	 */
	public static class ProjectType implements Serializable {
	}

	/**
	 *  Type definition class for the protection type.
	 */
	public static class ProtectionType implements Serializable {
	}

	/**
	 *  Type definition class for the task type.
	 */
	public static class TaskType implements Serializable {
	}
	
	/**
	 *  Type definition class for text of task types.
	 */
	public static class TaskTypeText implements Serializable {
	}

	/**
	 *  Type definition class for execution option of a PID-task.
	 */
	public static class PidExecOption implements Serializable {
	}
}
