/*
 * Polls the discovery status of one GS drive on a background thread and reports the result to the
 * reply handler. It replies with code 711 and the created drive, 715 when there is no drive, or
 * 710 on failure.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcModuleDefine;

import java.util.Vector;

public class GsDriveDiscoveryTask extends RequestThread
{
	private int driveIndex = 0;
	private DeviceInfo.RouteType config;
	private int retryCount = 0;

	/**
	 * Constructor for task thread that executes in the background.
	 *
	 * @param requestingObject
	 *            object that requested to launch the task
	 * @param driveIndex
	 *            index of the drive to discover
	 * @param config
	 *            route config for GS drive
	 * @param replyHandler
	 *            reply object to receive the reply from the task thread
	 */
	public GsDriveDiscoveryTask(Object requestingObject, int driveIndex, DeviceInfo.RouteType config,
			ReplyHandler replyHandler)
	{
		super(requestingObject, replyHandler, true);
		this.driveIndex = driveIndex;
		this.config = config;
	}

	/**
	 * The task when the thread is started. This code will execute in a thread
	 * to send the command, then return the response to the reply handler.
	 */
	@Override
	public void run()
	{
		while (true)
		{
			requestDiscoveryStatus();
			int rc = getReplyCode();
			if (rc == 0)
			{
				// The reply data holds the status, the subnet id, and then a third value passed to
				// createGsDrive; a subnet id of 0 or less means no drive.
				Vector<Integer> p = (Vector<Integer>) getReplyData();
				int statusCode = p.get(0);
				int subnetId = p.get(1);
				if (subnetId > 0)
				{
					replyWith(711, AdcModuleDefine.createGsDrive(subnetId, p.get(2), statusCode));
				}
				else
				{
					replyWith(715, null);
				}
				break;
			}
			else if (rc == 11 && retryCount <= 10)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					// deliberately ignore
				}
				retryCount++;
				continue;
			}
			else
			{
				replyWith(710, null);
				break;
			}
		}
		stopThread();
	}

	private void requestDiscoveryStatus()
	{
		Vector<Object> request = new Vector<Object>();
		request.add(driveIndex);
		request.add(config);
		// The current retry count is sent with each request.
		request.add(retryCount);
		sendRequestWithData(Commands.CommandType.GET_GSDRIVE_DISCOVERY_STATUS, request);
	}
}
