/*
 * Runs JavaScript in Rhino and returns the value of a named function as a string. The one-argument
 * form wraps an expression in a function with a random eight-letter name and calls it with no
 * arguments.
 */
package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;

public class RhinoUtils {

    public static String evaluate(@NonNull String script) {
        String function = StringUtils.getRandom(8);
        // For example, "1+2" becomes a function whose body is `return 1+2`, so the input must be a
        // single expression.
        script = String.format("function %s() { return %s }", function, script);
        return evaluate(script, function);
    }

    public static String evaluate(@NonNull String script, @NonNull String function) {
        return evaluate(script, function, new Object[0]);
    }

    public static String evaluate(@NonNull String script, @NonNull String function,
                                  @NonNull Object[] args) {
        Context currentContext = Context.enter();
        // Sets up the standard JavaScript globals without the Java package bridges.
        ScriptableObject scriptableObject = currentContext.initSafeStandardObjects();
        // Level -1 makes Rhino interpret the script instead of generating JVM bytecode, which
        // Android cannot load.
        currentContext.setOptimizationLevel(-1);
        currentContext.evaluateString(scriptableObject, script, "script", 1, null);
        // The name must refer to a function the script defines; otherwise the cast fails.
        Function jsFunction = (Function) scriptableObject.get(function, scriptableObject);
        Object result = jsFunction.call(currentContext, scriptableObject, scriptableObject, args);
        // Converts the result by JavaScript rules, so the number 3 becomes "3".
        return Context.toString(result);
    }

}
