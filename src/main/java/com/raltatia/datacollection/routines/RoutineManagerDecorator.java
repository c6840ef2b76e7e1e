/*
 * Wraps another RoutineManagerInterface and forwards each method to the runner as a RoutineTask
 * built with the SDK context. Each task's perform method calls the same method on the delegate
 * with the arguments captured when the call was made. When the delegate's work runs, and on which
 * thread, is decided by RunMeasurementManager.execute.
 */
package com.raltatia.datacollection.routines;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.threading.RunMeasurementManager;

import java.util.List;

public class RoutineManagerDecorator implements RoutineManagerInterface {
    @NonNull
    private final RunMeasurementManager runner;
    @NonNull
    private final RoutineManagerInterface delegate;


    /**
     * Package-private, so instances are made inside the routines package with the runner and the
     * manager to wrap.
     */
    RoutineManagerDecorator(@NonNull RunMeasurementManager runner, @NonNull RoutineManagerInterface delegate) {
        this.runner = runner;
        this.delegate = delegate;
    }

    @Override
    public final void resetRoutines() {
        runner.execute(new RoutineTask(RaltaTiaNdcSdk.context) {
            @Override
            public final void perform() {
                delegate.resetRoutines();
            }
        });
    }

    @Override
    public final void updateRoutine(final Routine routine) {
        runner.execute(new RoutineTask(RaltaTiaNdcSdk.context) {
            @Override
            public final void perform() {
                delegate.updateRoutine(routine);
            }
        });
    }

    @Override
    public final void performTasksForEvent(final ScheduleManager.Event event, final String routineName) {
        runner.execute(new RoutineTask(RaltaTiaNdcSdk.context) {
            @Override
            final void perform() {
                delegate.performTasksForEvent(event, routineName);
            }
        });
    }

    @Override
    public final void deleteRoutine(final String routineName) {
        runner.execute(new RoutineTask(RaltaTiaNdcSdk.context) {
            @Override
            public final void perform() {
                delegate.deleteRoutine(routineName);
            }
        });
    }

    @Override
    public final void deleteRoutines(final List<String> routineNames) {
        runner.execute(new RoutineTask(RaltaTiaNdcSdk.context) {
            @Override
            final void perform() {
                delegate.deleteRoutines(routineNames);
            }
        });
    }

    @Override
    public final void scheduleReceivers() {
        runner.execute(new RoutineTask(RaltaTiaNdcSdk.context) {
            @Override
            final void perform() {
                delegate.scheduleReceivers();
            }
        });
    }

    @Override
    public final void cancelJobs() {
        runner.execute(new RoutineTask(RaltaTiaNdcSdk.context) {
            @Override
            final void perform() {
                delegate.cancelJobs();
            }
        });
    }
}
