/*
 * Packs routine commands into Bundles and carries them out. createBundle stores an action name
 * and, when given, a routine, an event and a list of routine names under fixed keys.
 * processCommand reads the action back and calls the matching method on a RoutineManagerInterface
 * wrapped in a RoutineManagerDecorator. bundlesEqual compares two such bundles key by key. All
 * three methods rely on the same keys and action strings, so a bundle must be built with
 * createBundle, or with the same keys, for the other two to read it.
 */
package com.raltatia.datacollection.routines;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.threading.RunMeasurementManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class centralizes various processing options for routines, to use in various operations
 * across the library. For instance, it defines bundles that are used to transmit information
 * about routines and events.
 */
public class RoutineManagerHelper
{
    /**
     * Bundle keys shared by createBundle, processCommand and bundlesEqual; only the action key is
     * public, and EXTRA_EVENT is also visible inside this package.
     */
    public static final String EXTRA_ACTION_NAME = "extras_action_name";
    private static final String EXTRA_ROUTINE_NAME = "extras_routine_name";
    private static final String EXTRA_ROUTINE = "extras_routine";
    static final String EXTRA_EVENT = "extras_event";

    /**
     * Action names that processCommand switches on; a bundle whose action matches none of them is
     * ignored.
     */
    public static final String ACTION_NEW_EVENT = "ACTION_NEW_EVENT";
    public static final String ACTION_ADD_ROUTINE = "ACTION_ADD_ROUTINE";
    public static final String ACTION_DELETE_ROUTINE = "ACTION_DELETE_ROUTINE";
    public static final String ACTION_DELETE_ALL = "ACTION_DELETE_ALL";
    public static final String ACTION_CANCEL_ALL_ALARMS = "ACTION_CANCEL_ALL_ALARMS";
    public static final String ACTION_CANCEL_ALL_JOBS = "ACTION_CANCEL_ALL_JOBS";

    public static Bundle createBundle(String actionName, Routine routine,
            ScheduleManager.Event event, List<String> routineName)
    {
        // The capacity of 3 is only a sizing hint: up to four entries can be stored and the Bundle
        // grows as needed.
        Bundle bundle = new Bundle(3);
        bundle.putString(RoutineManagerHelper.EXTRA_ACTION_NAME, actionName);
        if (routine != null)
        {
            bundle.putSerializable(RoutineManagerHelper.EXTRA_ROUTINE, routine);
        }
        if (event != null)
        {
            bundle.putSerializable(RoutineManagerHelper.EXTRA_EVENT, event);
        }
        if (routineName != null)
        {
            // The names are copied into a new ArrayList because putStringArrayList takes an
            // ArrayList; later changes to the caller's list do not reach the bundle.
            bundle.putStringArrayList(RoutineManagerHelper.EXTRA_ROUTINE_NAME,
                    new ArrayList<>(routineName));
        }
        return bundle;
    }

    /**
     * Call the method corresponding to bundle action.
     */
    public static void processCommand(Bundle bundle, RoutineManagerInterface rmi)
    {
        // Each call builds a fresh RoutineManagerDecorator around the RunMeasurementManager
        // instance and rmi, and every action below goes through it rather than through rmi
        // directly.
        RoutineManagerInterface decorator =
                new RoutineManagerDecorator(RunMeasurementManager.getInstance(), rmi);

        String actionName = bundle.getString(EXTRA_ACTION_NAME);
        @SuppressWarnings("all") final String msg =
                "processCommand() called with: actionName = [" + actionName + "]";

        // Switching on a null String throws NullPointerException, so a bundle without an action
        // name fails here.
        switch (actionName)
        {
            case ACTION_NEW_EVENT:
                ArrayList<String> routines = bundle.getStringArrayList(EXTRA_ROUTINE_NAME);
                Serializable eventSerializable = bundle.getSerializable(EXTRA_EVENT);
                ScheduleManager.Event event;
                // A missing event and DEVICE_BOOT both become REFRESH_BASE_ROUTINES; any other
                // stored value is cast to Event.
                if (eventSerializable == null)
                {
                    event = ScheduleManager.Event.REFRESH_BASE_ROUTINES;
                } else if (eventSerializable == ScheduleManager.Event.DEVICE_BOOT)
                {
                    event = ScheduleManager.Event.REFRESH_BASE_ROUTINES;
                } else
                {
                    event = (ScheduleManager.Event) eventSerializable;
                }
                // The routine-name list must be present for this action, because a null list
                // throws at the loop. Each name receives the same event in list order, so ["a",
                // "b"] makes two calls.
                for (String routine : routines)
                {
                    decorator.performTasksForEvent(event, routine);
                }
                break;
            case ACTION_ADD_ROUTINE:
                // If no routine was stored under the key, updateRoutine receives null.
                Routine routine = (Routine) bundle.getSerializable(EXTRA_ROUTINE);
                decorator.updateRoutine(routine);
                break;
            case ACTION_DELETE_ROUTINE:
                ArrayList<String> routinesToDelete =
                        bundle.getStringArrayList(EXTRA_ROUTINE_NAME);
                decorator.deleteRoutines(routinesToDelete);
                break;
            case ACTION_DELETE_ALL:
                decorator.resetRoutines();
                break;
            case ACTION_CANCEL_ALL_JOBS:
                decorator.cancelJobs();
                break;
            case ACTION_CANCEL_ALL_ALARMS:
                decorator.scheduleReceivers();
                break;
            // Unknown action names end up here and do nothing.
            default:
                break;
        }
    }


    @SuppressWarnings("PMD.BooleanGetMethodName")
    public static boolean bundlesEqual(@NonNull Bundle left, @NonNull Bundle right)
    {
        // Action names match when both are absent, or when both are present and equal by
        // String.equals.
        boolean haveSameAction = (left.getString(EXTRA_ACTION_NAME) == null
                && right.getString(EXTRA_ACTION_NAME) == null) ||
                (left.getString(EXTRA_ACTION_NAME) != null
                        && right.getString(EXTRA_ACTION_NAME) != null
                        && left.getString(EXTRA_ACTION_NAME)
                        .equals(right.getString(EXTRA_ACTION_NAME)));
        Serializable leftEvent = left.getSerializable(EXTRA_EVENT);
        Serializable rightEvent = right.getSerializable(EXTRA_EVENT);
        // Events are compared with ==, which is enough because each enum constant exists once; a
        // value under the key that is not an Event never matches, not even itself.
        boolean haveSameEvent = (leftEvent == null && rightEvent == null) ||
                (leftEvent != null && rightEvent != null && leftEvent instanceof ScheduleManager.Event
                        && rightEvent instanceof ScheduleManager.Event && leftEvent == rightEvent);
        Serializable leftRoutine = left.getSerializable(EXTRA_ROUTINE);
        Serializable rightRoutine = right.getSerializable(EXTRA_ROUTINE);
        // Routines are compared with Routine.equals, and two absent routines count as equal.
        boolean haveSameRoutine = (leftRoutine == null && rightRoutine == null) ||
                (leftRoutine != null && rightRoutine != null && leftRoutine instanceof Routine
                        && rightRoutine instanceof Routine && leftRoutine.equals(rightRoutine));
        ArrayList<String> leftRoutineName = left.getStringArrayList(EXTRA_ROUTINE_NAME);
        ArrayList<String> rightRoutineName = right.getStringArrayList(EXTRA_ROUTINE_NAME);
        // Name lists must hold the same strings in the same order, so ["a", "b"] and ["b", "a"]
        // are unequal.
        boolean allRestComparisonsTrue = (leftRoutineName == null && rightRoutineName == null) ||
                (leftRoutineName != null && rightRoutineName != null &&
                        Arrays.equals(leftRoutineName.toArray(), rightRoutineName.toArray()));
        return
                haveSameAction
                        && haveSameEvent
                        && haveSameRoutine
                        && allRestComparisonsTrue;

    }
}
