/*
 * Static one-call wrappers that build trigger URIs and priority queues and set JobInfo.Builder's
 * content-trigger options, plus an empty noOp.
 */
package com.syvoto.mobile.igsmart.viewModel.home;

import android.app.job.JobInfo;
import android.net.Uri;

import java.util.Comparator;
import java.util.PriorityQueue;

public abstract class JobInfoHelpers {
  public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flag) {
    return new JobInfo.TriggerContentUri(uri, flag);
  }

  /**
   * The queue is raw, and a null comparator makes PriorityQueue fall back to natural ordering.
   */
  public static PriorityQueue createPriorityQueue(Comparator comparator) {
    return new PriorityQueue(comparator);
  }

  public static void noOp() {
    // No operation.
  }

  /**
   * Both delays are in milliseconds: the update delay waits after each content change, and the max
   * delay caps the total wait.
   */
  public static void setTriggerUpdateDelay(JobInfo.Builder builder, long delay) {
    builder.setTriggerContentUpdateDelay(delay);
  }

  public static void addTriggerContentUri(JobInfo.Builder builder, JobInfo.TriggerContentUri uri) {
    builder.addTriggerContentUri(uri);
  }

  public static void setTriggerMaxDelay(JobInfo.Builder builder, long delay) {
    builder.setTriggerContentMaxDelay(delay);
  }
}
