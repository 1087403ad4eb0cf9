/*
 * Immutable holder for a count, a timestamp and start and end times, set once through a
 * package-private constructor; a count of -1 means no count, which hasCount reports.
 */
package com.garnedor.hussar.core.util;

public class FileData
{
  final long startTime;
  final long endTime;
  final long timestamp;
  final int count;

  public long getTimesTamp()
  {
    return this.timestamp;
  }

  boolean hasCount()
  {
    return this.count != -1;
  }

  public int getCount()
  {
    return this.count;
  }

  public long getEndTime()
  {
    return this.endTime;
  }

  public long getStartTime()
  {
    return this.startTime;
  }

  FileData(int count, long timestamp, long startTime, long endTime)
  {
    this.count = count;
    this.timestamp = timestamp;
    this.startTime = startTime;
    this.endTime = endTime;
  }
}
