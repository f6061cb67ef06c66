/*
 * Callback that hands its implementer a count of tasks.
 */
package com.alvotor.listener;

public interface OnExecutorServicePoolListener {
	public void OnResult(long countNumberOfTasks);
}
