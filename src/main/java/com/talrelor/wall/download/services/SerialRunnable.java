/*
 * Wraps a Runnable for SerialExecutor, calling scheduleNext in a finally block so the next queued
 * job starts even if this one throws.
 */
package com.talrelor.wall.download.services;

final class SerialRunnable
    implements Runnable
{
	final SerialExecutor serial;

    public final void run()
    {
        try
        {
        	r.run();
        }
        finally
        {
        	serial.scheduleNext();
        }
    }

    private final Runnable r;
    SerialRunnable(SerialExecutor executor,Runnable r)
    {
    	serial = executor;
    	this.r = r;
    }
}
