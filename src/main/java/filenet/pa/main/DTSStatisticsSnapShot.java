/*
 * Holds two average cube processing times in seconds, fixed at construction, as a serializable
 * value. The getters return them unchanged and nothing alters them afterwards.
 */
package filenet.pa.main;

import java.io.Serializable;

/**
 * Cube processing times at one moment.
 */
public class DTSStatisticsSnapShot implements Serializable
{
	private static final long serialVersionUID = 470L;

	private float m_avgCube;
	private float m_avgWIPCube;

	public DTSStatisticsSnapShot(float avgCubeProcessingTimeInSec, float avgWIPCubeProcessingTimeInSec)
	{
		m_avgCube = avgCubeProcessingTimeInSec;
		m_avgWIPCube = avgWIPCubeProcessingTimeInSec;
	}

	public float getAvgCubeProcessingTimeInSec()
	{
		return m_avgCube;
	}

	public float getAvgWIPCubeProcessingTimeInSec()
	{
		return m_avgWIPCube;
	}
}
