/*
 * Where posted questions go; CrowdClient turns it into issandbox and isinternal flags.
 */
package org.calretec.crowdservice.crowdclient;

public enum PostMode
{
	INTERNAL,SANDBOX,MTURK;
}
