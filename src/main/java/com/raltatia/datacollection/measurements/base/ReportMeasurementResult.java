/*
 * Collects the values of a report (problem type and subtype, sentiment, free-text detail, a
 * manually placed location with its context, app experience and custom question fields) and turns
 * them into ContentValues keyed by the SaveableField constant names. Setters fill the fields.
 * getFieldValue maps each constant to its field, and toContentValues or toSessionContentValues
 * walks every constant in declaration order, passing each value to DbUtils.putValue. The static
 * column helpers hand the same constant array to DbUtils, so row keys and table columns come from
 * one list and stay in step.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class ReportMeasurementResult implements Saveable, SessionSaveable {
    @Nullable
    private String problemType;
    /**
     * Like every primitive field here, this is never null. A report that never calls
     * setProblemTypeInt still writes 0 under RP_PROBLEM_TYPE_INT, while the unset String companion
     * writes null.
     */
    private int problemTypeInt;

    @Nullable
    private String problemSubtype;
    private int problemSubtypeInt;

    @Nullable
    private String sentiment;
    private boolean sentimentAdjusted;
    private int sentimentInt;

    @Nullable
    private String detail;
    private boolean detailAdjusted;

    private boolean locationAdjusted;
    /**
     * Both coordinates are written on every save whatever locationAdjusted holds, so an unadjusted
     * report stores 0.0 for both unless the setters were called.
     */
    private double manLat;
    private double manLng;
    /**
     * Saved as its numeric code rather than its name; null becomes a null RP_MAN_LOC_CONTEXT
     * value.
     */
    @Nullable private LocationContext locationContext;

    @Nullable private String appQoePackage;
    @Nullable private String appQoeActivity;
    /**
     * Boxed Integer, unlike the other int fields, so an absent value saves as null instead of 0.
     */
    @Nullable private Integer appQoeLastUsed;
    @Nullable private String appQoeExperience;
    @Nullable private String appQoeComment;

    @Nullable private String custQuestionId;
    @Nullable private String custQuestionText;
    @Nullable private String custResponseId;
    @Nullable private String custResponseText;

    /**
     * Only code reaches the database: UNKNOWN saves -1, INDOORS 0 and OUTDOORS 1. Reordering
     * constants leaves stored values intact, but changing a code changes what existing rows mean.
     */
    public enum LocationContext {
        UNKNOWN(-1),
        INDOORS(0),
        OUTDOORS(1);

        /**
         * The -1 initializer runs first and is then replaced by the constructor argument, so each
         * constant ends up with the code it passes.
         */
        int code = -1;

        LocationContext(int code) {
            this.code = code;
        }
    }

    @Override
    @Nullable
    public final ScheduleManager.Event getEvent() {
        // Report results raise no schedule event, so callers get null here rather than an Event
        // constant and must handle that.
        return null;
    }

    /**
     * Fields that can be saved in the database
     */
    public enum SaveableField implements DbField {
        /**
         * The first argument is the minimum database version carrying the column, returned by
         * getVersion. RP_MAN_LOC_CONTEXT, the APPQOE group and the CUST group carry higher numbers
         * than the base columns at 3000000. A new constant also needs a case in getFieldValue, or
         * it saves null through the default branch.
         */
        RP_PROBLEM_TYPE(3000000, String.class),
        RP_PROBLEM_TYPE_INT(3000000, Integer.class),
        RP_PROBLEM_SUBTYPE(3000000, String.class),
        RP_PROBLEM_SUBTYPE_INT(3000000, Integer.class),
        RP_SENTIMENT_ADJ(3000000, Boolean.class),
        RP_SENTIMENT(3000000, String.class),
        RP_SENTIMENT_INT(3000000, Integer.class),
        RP_DETAIL_ADJ(3000000, Boolean.class),
        RP_DETAIL(3000000, String.class),
        RP_LOC_ADJ(3000000, Boolean.class),
        RP_MAN_LAT(3000000, Double.class),
        RP_MAN_LNG(3000000, Double.class),
        RP_MAN_LOC_CONTEXT(3019000, Integer.class),

        RP_APPQOE_PACKAGE(3022000, String.class),
        RP_APPQOE_ACTIVITY(3022000, String.class),
        RP_APPQOE_LAST_USED(3022000, Integer.class),
        RP_APPQOE_EXPERIENCE(3022000, String.class),
        RP_APPQOE_COMMENT(3022000, String.class),

        RP_CUST_QUESTION_ID(3024000, String.class),
        RP_CUST_QUESTION_TXT(3024000, String.class),
        RP_CUST_RESPONSE_ID(3024000, String.class),
        RP_CUST_RESPONSE_TXT(3024000, String.class);


        /**
         * Type of the values in the DB field
         */
        final Class valueClass;
        /**
         * Exposed through getVersion; DbUtils.alterTableStatements receives the constants together
         * with the old and new version numbers.
         */
        final int minVersion;

        /**
         * Constructor of a saveable field
         *
         * @param valueClass type of the field value
         */

        SaveableField(int minVersion, final Class valueClass) {
            this.valueClass = valueClass;
            this.minVersion = minVersion;
        }

        @Override
        public final String getName() {
            // The column name is the constant name itself, so renaming a constant renames both its
            // column and its ContentValues key.
            return name();
        }

        @Override
        public final Class getType() {
            return valueClass;
        }

        @Override
        public final int getVersion() {
            return minVersion;
        }
    }

    /**
     *
     * @return the value stored for the given field
     */
    @Nullable private Object getFieldValue(DbField field) {
        Object rtn;
        // The cast requires one of this class's own constants: any other DbField throws
        // ClassCastException, and a null field throws NullPointerException at the switch.
        switch ((SaveableField) field) {
            case RP_PROBLEM_TYPE:
                rtn = problemType;
                break;
            case RP_PROBLEM_TYPE_INT:
                // Primitive int, boolean and double fields are autoboxed here, so these cases
                // never return null.
                rtn = problemTypeInt;
                break;
            case RP_PROBLEM_SUBTYPE:
                rtn = problemSubtype;
                break;
            case RP_PROBLEM_SUBTYPE_INT:
                rtn = problemSubtypeInt;
                break;
            case RP_SENTIMENT_ADJ:
                rtn = sentimentAdjusted;
                break;
            case RP_SENTIMENT:
                rtn = sentiment;
                break;
            case RP_SENTIMENT_INT:
                rtn = sentimentInt;
                break;
            case RP_DETAIL_ADJ:
                rtn = detailAdjusted;
                break;
            case RP_DETAIL:
                rtn = detail;
                break;
            case RP_LOC_ADJ:
                rtn = locationAdjusted;
                break;
            case RP_MAN_LAT:
                rtn = manLat;
                break;
            case RP_MAN_LNG:
                rtn = manLng;
                break;
            case RP_MAN_LOC_CONTEXT:
                // For example, OUTDOORS yields Integer 1, while no context yields null rather than
                // UNKNOWN's -1.
                rtn = locationContext == null ? null : locationContext.code;
                break;

            case RP_APPQOE_PACKAGE:
                rtn = appQoePackage;
                break;
            case RP_APPQOE_ACTIVITY:
                rtn = appQoeActivity;
                break;
            case RP_APPQOE_LAST_USED:
                rtn = appQoeLastUsed;
                break;
            case RP_APPQOE_EXPERIENCE:
                rtn = appQoeExperience;
                break;
            case RP_APPQOE_COMMENT:
                rtn = appQoeComment;
                break;
            case RP_CUST_QUESTION_ID:
                rtn = custQuestionId;
                break;
            case RP_CUST_QUESTION_TXT:
                rtn = custQuestionText;
                break;
            case RP_CUST_RESPONSE_ID:
                rtn = custResponseId;
                break;
            case RP_CUST_RESPONSE_TXT:
                rtn = custResponseText;
                break;
            // Every constant has a case above, so this branch only matters if a constant is added
            // without one.
            default:
                rtn = null;
                break;
        }

        return rtn;
    }
    /**
     * Builds the column definitions from the full constant array; suffixes is passed through
     * unchanged to DbUtils.columnDefinitions.
     */
    public static String getColumnNames(DbUtils.AddSuffixes suffixes) {
        return DbUtils.columnDefinitions(SaveableField.values(), suffixes);
    }

    @NonNull
    public static List<String> getColumnNamesRange(int newVersion, int oldVersion,
                                                   String tableName,
                                                   DbUtils.AddSuffixes suffixes) {
        // Passes both version numbers and the table name to DbUtils, along with the full constant
        // list, each constant carrying its own minimum version.
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(),
                suffixes);
    }

    @Override
    @NonNull
    public final ContentValues toContentValues(@NonNull final ContentValues contentValues) {
        // Each constant is offered to DbUtils.putValue in declaration order; how a null value is
        // stored is left to putValue.
        for (DbField saveableField : SaveableField.values()) {
            DbUtils.putValue(contentValues, saveableField.getName(), getFieldValue(saveableField));
        }

        return contentValues;
    }

    @Override
    @NonNull
    public final ContentValues toSessionContentValues(@NonNull final ContentValues contentValues,
                                                      @NonNull final MeasurementManager
                                                              .SessionPoint sessionPoint) {
        // Same walk as toContentValues, but each key gets sessionPoint.value appended (RP_DETAIL
        // followed by that value), so values for different session points land under different
        // keys.
        for (DbField saveableField : SaveableField.values()) {
            DbUtils.putValue(contentValues, saveableField.getName() + sessionPoint.value,
                    getFieldValue(saveableField));
        }

        return contentValues;
    }

    @Expose
    public void setDetail(String detail) {
        // Stored as given without checks; null clears the detail, which then saves as null.
        this.detail = detail;
    }

    @Expose
    public void setDetailAdj(boolean detailAdj) {
        this.detailAdjusted = detailAdj;
    }

    @Expose
    public void setLocAdj(boolean locAdj) {
        this.locationAdjusted = locAdj;
    }

    @Expose
    public void setManLat(double manLat) {
        // No range check on latitude or longitude; values are saved as given.
        this.manLat = manLat;
    }

    @Expose
    public void setManLng(double manLng) {
        this.manLng = manLng;
    }

    @Expose
    public void setProblemSubtype(String problemSubtype) {
        this.problemSubtype = problemSubtype;
    }

    @Expose
    public void setProblemSubtypeInt(int problemSubtypeInt) {
        this.problemSubtypeInt = problemSubtypeInt;
    }

    @Expose
    public void setProblemType(String problemType) {
        this.problemType = problemType;
    }

    @Expose
    public void setProblemTypeInt(int problemTypeInt) {
        this.problemTypeInt = problemTypeInt;
    }

    @Expose
    public void setSentiment(String sentiment) {
        this.sentiment = sentiment;
    }

    @Expose
    public void setSentimentAdjusted(boolean sentimentAdjusted) {
        this.sentimentAdjusted = sentimentAdjusted;
    }

    @Expose
    public void setSentimentInt(int sentimentInt) {
        this.sentimentInt = sentimentInt;
    }

    @Expose
    public void setLocationContext(LocationContext context) {
        // Passing null removes the context, so RP_MAN_LOC_CONTEXT saves null.
        this.locationContext = context;
    }

    public class AppQoeReporter {
    }

    public class CustomQuestionResponder {
    }
}
