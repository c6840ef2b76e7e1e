/*
 * Defines the Room table "job_report", a time-stamped log of a job tag and an optional sub-tag.
 * Room constructs rows with the three-argument constructor, because the two-argument one is marked
 * @Ignore, and it sets id through the public field or setId. Unlike the other entities alongside
 * it, this class has no Gson names and is not Serializable.
 */
package io.vallelin.sharedroom.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import io.vallelin.sharedroom.model.IJobReport;

import java.util.Date;

@Entity(tableName = "job_report",
        indices = {
                @Index(value = {"time"}),
                @Index(value = {"time", "subJobTag"}),
                @Index(value = {"time", "jobTag"})
        }
)
public class JobReportEntity implements IJobReport {

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "time")
    public long time;

    @ColumnInfo(name = "jobTag")
    public String jobTag;

    @ColumnInfo(name = "subJobTag")
    public String subJobTag;

    // Leaves subJobTag null, which Room stores as SQL NULL. Such rows still appear in the (time,
    // subJobTag) index.
    @Ignore
    public JobReportEntity(String jobTag, long time) {
        this.time = time;
        this.jobTag = jobTag;
    }

    // Room matches these parameters to the columns jobTag, subJobTag and time by name. Renaming a
    // parameter without renaming its field breaks that match.
    public JobReportEntity(String jobTag, String subJobTag, long time){
        this.time = time;
        this.jobTag = jobTag;
        this.subJobTag = subJobTag;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getJobTag() {
        return jobTag;
    }

    @Override
    public String getSubJobTag() {
        return subJobTag;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJobTag(String jobTag) {
        this.jobTag = jobTag;
    }

    public void setSubJobTag(String subJobTag) {
        this.subJobTag = subJobTag;
    }

    public void setTime(long time) {
        this.time = time;
    }

    // Formats time with java.util.Date, which reads it as milliseconds since the epoch and prints
    // it in the default time zone. The stored value itself stays a raw long.
    @Override
    public String toString() {
        return "JobReportEntity{" +
                "id=" + id +
                ", time=" + new Date(time) +
                ", jobTag='" + jobTag + '\'' +
                ", subJobTag='" + subJobTag + '\'' +
                '}';
    }

}
