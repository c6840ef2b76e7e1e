/*
 * Declares the Room queries and batch writes for the job_report table, where each row holds a
 * time, a jobTag and a subJobTag that may be null. Every time-window query uses strict bounds at
 * both ends and returns the newest rows first.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.vallelin.sharedroom.db.entity.JobReportEntity;

import java.util.List;

@Dao
public interface JobReportDao extends BaseDao {

    @Query("SELECT * FROM job_report ORDER BY time DESC")
    List<JobReportEntity> loadJobReportsSync();

    /**
     * floor and ceiling are exclusive. With floor 100 and ceiling 200, a row at 150 is returned
     * but rows at 100 or 200 are not.
     */
    @Query("SELECT * FROM job_report where time > :floor and time < :ceiling ORDER BY time DESC")
    List<JobReportEntity> loadJobReportsSync(long floor, long ceiling);

    @Query("SELECT * FROM job_report where time > :floor and time < :ceiling and jobTag = :jobTag ORDER BY time DESC")
    List<JobReportEntity> loadJobReportsJobTagSync(String jobTag, long floor, long ceiling);

    /**
     * The IN list is expanded to one placeholder per array element at call time, so the SQL text
     * changes with the array length.
     */
    @Query("SELECT * FROM job_report where time > :floor and time < :ceiling and jobTag IN (:jobTags) ORDER BY time DESC")
    List<JobReportEntity> loadJobReportsJobTagsSync(String[] jobTags, long floor, long ceiling);

    @Query("SELECT * FROM job_report where time > :floor and time < :ceiling and subJobTag = :subJobTag ORDER BY time DESC")
    List<JobReportEntity> loadJobReportsSubJobTagSync(String subJobTag, long floor, long ceiling);

    @Query("SELECT * FROM job_report where time > :floor and time < :ceiling and jobTag = :jobTag and subJobTag is not null ORDER BY time DESC")
    List<JobReportEntity> loadJobReportsWhereSubJobTagExists(String jobTag, long floor, long ceiling);

    @Query("SELECT * FROM job_report where time > :floor and time < :ceiling and jobTag = :jobTag and subJobTag = :subJobTag ORDER BY time DESC")
    List<JobReportEntity> loadJobReportsTagsSync(String jobTag, String subJobTag, long floor, long ceiling);

    /**
     * REPLACE makes an insert that collides with an existing key overwrite that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(JobReportEntity... jobReportEntity);

    @Delete
    void deleteAll(JobReportEntity... jobReportEntities);
}
